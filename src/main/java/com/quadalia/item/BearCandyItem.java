package com.quadalia.item;

import com.quadalia.entity.RaccoonEntity;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** A treat for raccoons. Shift + use gives the nearest raccoon a task; each task costs one candy. */
public class BearCandyItem extends BlockItem {

    public BearCandyItem(Block block, Properties props) {
        super(block, props);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target,
                                                  InteractionHand hand) {
        if (player.isCrouching() && target instanceof Chicken) {
            Level level = player.level();
            // The client answers SUCCESS so the hand swings; the raccoon, its task and the candy
            // only change on the server.
            if (level.isClientSide) return InteractionResult.SUCCESS;

            // Finds the closest raccoon in the player's bounding box grown by 16 blocks on every
            // side.
            RaccoonEntity raccoon = level.getEntitiesOfClass(RaccoonEntity.class,
                            player.getBoundingBox().inflate(16)).stream()
                    .min(Comparator.comparingDouble(r -> r.distanceToSqr(player)))
                    .orElse(null);
            if (raccoon == null) {
                player.displayClientMessage(Component.literal("No raccoon nearby"), true);
                // CONSUME without a raccoon keeps the candy, but the click is not passed on to
                // anything else.
                return InteractionResult.CONSUME;
            }

            raccoon.setTargetAnimal(target.getUUID());
            // task 5: fetch the animal
            raccoon.setTask(RaccoonEntity.TASK_CATCH, target.blockPosition());
            player.displayClientMessage(Component.literal("Fetching that chicken"), true);
            // Creative players keep the candy; everyone else pays one per task.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Player player = ctx.getPlayer();
        // shift + right-click aims the nearest raccoon instead of placing the candy.
        // Checked in this order:
        //   carrying something -> deliver it here
        //   dropped item       -> collect it, then a chest is shown next
        //   chest              -> work this chest
        //   holding a block    -> place it here
        //   otherwise          -> take this block
        if (player != null && player.isCrouching()) {
            Level level = ctx.getLevel();
            // Client side stops here as well, so every raccoon order is decided on the server
            // only.
            if (level.isClientSide) return InteractionResult.SUCCESS;

            RaccoonEntity raccoon = level.getEntitiesOfClass(RaccoonEntity.class,
                    player.getBoundingBox().inflate(16)).stream()
                    .min(Comparator.comparingDouble(r -> r.distanceToSqr(player)))
                    .orElse(null);
            if (raccoon == null) {
                player.displayClientMessage(Component.literal("No raccoon nearby"), true);
                return InteractionResult.CONSUME;
            }

            var clicked = ctx.getClickedPos();

            // already carrying something: this candy says where it has to go (task 6)
            if (raccoon.isVehicle()) {
                // A replaceable block is used directly; otherwise the drop spot is the neighbour
                // on the clicked face.
                BlockPos dropAt = level.getBlockState(clicked).canBeReplaced()
                        ? clicked : clicked.relative(ctx.getClickedFace());
                raccoon.setTask(RaccoonEntity.TASK_DROPOFF, dropAt);
                player.displayClientMessage(Component.literal("Delivering it there"), true);
                if (!player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
                return InteractionResult.CONSUME;
            }

            // loose item on the ground: collect it (task 4) and remember its kind as the filter
            ItemEntity loose =
                    level.getEntitiesOfClass(ItemEntity.class,
                                    new AABB(clicked).inflate(1.5)).stream().findFirst().orElse(null);
            if (loose != null) {
                // The filter is the item kind only, not the stack's count or data.
                raccoon.setFilterItem(loose.getItem().getItem());
                raccoon.setTask(RaccoonEntity.TASK_PICKUP, loose.blockPosition());
                player.displayClientMessage(Component.literal("Collecting "
                        + loose.getItem().getHoverName().getString() + ", now show a chest"), true);
                if (!player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
                return InteractionResult.CONSUME;
            }

            // Read before the chest check but only used once the click is known not to be a chest.
            boolean holdingBlock = raccoon.getMainHandItem().getItem() instanceof BlockItem;

            if (level.getBlockState(clicked).is(Blocks.CHEST)) {
                // the chest becomes the work chest; an empty-handed raccoon starts
                // with task 4, one holding something with task 3
                raccoon.startWorkMode(clicked);
                if (raccoon.getMainHandItem().isEmpty()) {
                    raccoon.setTask(RaccoonEntity.TASK_PICKUP, clicked);
                } else {
                    raccoon.setTask(RaccoonEntity.TASK_DEPOSIT, clicked);
                }
                player.displayClientMessage(Component.literal("Working this chest"), true);
                if (!player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
                return InteractionResult.CONSUME;
            }

            if (holdingBlock) {
                // place the held block at the clicked spot (task 2)
                BlockPos placeAt = level.getBlockState(clicked).canBeReplaced()
                        ? clicked : clicked.relative(ctx.getClickedFace());
                raccoon.setTask(RaccoonEntity.TASK_PLACE, placeAt);
                player.displayClientMessage(Component.literal("Placing its block there"), true);
            } else {
                // hands free: fetch what is there (task 1), if it can be taken at all
                if (level.getBlockState(clicked).getDestroySpeed(level, clicked) < 0f) {
                    player.displayClientMessage(Component.literal("Cannot take that block"), true);
                    return InteractionResult.CONSUME;
                }
                raccoon.setWorkBlock(level.getBlockState(clicked).getBlock());
                raccoon.setWorkOrigin(clicked);
                raccoon.setTask(RaccoonEntity.TASK_FETCH, clicked);
                player.displayClientMessage(Component.literal("Fetching that block"), true);
            }
            if (!player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
            return InteractionResult.CONSUME;
        }

        // Without crouching (or with no player) the candy is placed as its block.
        return super.useOn(ctx);
    }
}
