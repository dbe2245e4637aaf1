// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

/** How the server carries out a player's block and item actions (what the client's packets ask for). */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.serverLevel();
    }

    public void setLevel(ServerLevel level) { this.level = level; }

    /** Right-click on a block: Forge's RightClickBlock, then the block's use with the item, the block's own use, then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        PlayerInteractEvent.RightClickBlock event = ForgeEventFactory.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) return event.getCancellationResult();
        // Spectators get no special case here, unlike the game, where a spectator can only open a
        // block's menu and never uses the block or item.
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean skipBlock = player.isSecondaryUseActive() && holding;
        if (event.getUseBlock() == Event.Result.ALLOW || (event.getUseBlock() != Event.Result.DENY && !skipBlock)) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) return withItem.result();
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult own = state.useWithoutItem(level, player, hit);
                if (own.consumesAction()) return own;
            }
        }
        if (stack.isEmpty() || event.getUseItem() == Event.Result.DENY || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (player.isCreative()) {
            int count = stack.getCount();
            InteractionResult r = stack.useOn(context);
            stack.setCount(count);
            return r;
        }
        return stack.useOn(context);
    }

    /** Right-click with an item in the air: Forge's RightClickItem, then the item's use; the hand gets the returned stack. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Spectators are not refused here, unlike the game, which returns PASS for a spectator's
        // item use.
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack after = result.getObject();
        if (after == stack && after.getCount() == count && !player.isUsingItem()) return result.getResult();
        if (result.getResult() == InteractionResult.FAIL && !player.isUsingItem()) return result.getResult();
        if (player.isCreative() && after != ItemStack.EMPTY) after.setCount(Math.max(after.getCount(), count));
        player.setItemInHand(hand, after.isEmpty() ? ItemStack.EMPTY : after);
        return result.getResult();
    }

    /** Breaks a block as the player: Forge's BreakEvent, the block's own hooks, drops when the tool is right (not in creative). */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        // Nothing stops adventure or spectator players from breaking blocks here, unlike the game,
        // which refuses when block actions are restricted for the game mode.
        if (!ForgeEventFactory.onBlockBreak(level, pos, state, player)) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState willDestroy = block.playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) block.destroy(level, pos, willDestroy);
        if (player.isCreative()) return removed;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean correct = player.hasCorrectToolForDrops(willDestroy);
        tool.mineBlock(level, willDestroy, pos, player);
        if (removed && correct) block.playerDestroy(level, player, pos, willDestroy, blockEntity, used);
        return removed;
    }
}
