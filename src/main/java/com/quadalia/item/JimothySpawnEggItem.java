package com.quadalia.item;

import com.quadalia.entity.RaccoonEntity;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Jimothy's egg. It spawns a raccoon like the raccoon egg, then asks it to
 * become Jimothy and tells the player.
 */
public class JimothySpawnEggItem extends ForgeSpawnEggItem {

    public JimothySpawnEggItem(Properties props) {
        // Same colours as the raccoon egg.
        super(ModEntityTypes.RACCOON, 0x5C5954, 0x000000, props);
    }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        if (!(ctx.getLevel() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        Player player = ctx.getPlayer();
        // The raccoon goes into the neighbouring block on the clicked face, centred on x and z.
        BlockPos target = ctx.getClickedPos().relative(ctx.getClickedFace());

        RaccoonEntity raccoon = ModEntityTypes.RACCOON.get().create(server);
        if (raccoon == null) return InteractionResult.FAIL;
        raccoon.moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5,
                server.getRandom().nextFloat() * 360.0f, 0.0f);
        // Head and body copy the random facing.
        raccoon.yHeadRot = raccoon.getYRot();
        raccoon.yBodyRot = raccoon.getYRot();
        raccoon.finalizeSpawn(server, server.getCurrentDifficultyAt(target), MobSpawnType.SPAWN_EGG, null);
        server.addFreshEntity(raccoon);
        raccoon.playAmbientSound();
        // Runs after the raccoon is in the world.
        raccoon.makeJimothy();
        if (player != null) player.displayClientMessage(Component.literal("It's Jimothy!"), true);

        if (player == null || !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
