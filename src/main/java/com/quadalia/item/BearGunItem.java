package com.quadalia.item;

import com.quadalia.client.BearGunItemRenderer;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

/**
 * BEAR GUN. Use fires a snowball along the player's look, then the gun cools
 * down for a moment. No ammunition or durability is spent.
 */
public class BearGunItem extends Item {

    /** 30 ticks is 1.5 seconds between shots. */
    private static final int COOLDOWN_TICKS = 30;

    public BearGunItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Checked on both sides; while cooling down the use fails and nothing fires.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }
        // Pitch varies randomly between 0.8 and 1.2.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 1.0f, 0.8f + level.getRandom().nextFloat() * 0.4f);
        // Set on both sides, so the client blocks repeat clicks itself.
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);

        if (!level.isClientSide) {
            // Speed 1.5 and spread 1.0, the same as a thrown snowball.
            Snowball shot = new Snowball(level, player);
            shot.setItem(new ItemStack(Items.SNOWBALL));
            shot.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.5f, 1.0f);
            level.addFreshEntity(shot);
        }

        player.awardStat(Stats.ITEM_USED.get(this));
        player.swing(hand);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Drawn with BearGunModel and its recoil; the nested supplier keeps the client class off a server.
        consumer.accept(DistExecutor.unsafeCallWhenOn(Dist.CLIENT,
                () -> () -> BearGunItemRenderer.EXTENSIONS));
    }
}
