package com.quadalia;

import com.quadalia.entity.Bear2Entity;
import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.PetHelper;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.item.BearJetpackItem;
import com.quadalia.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Second round of companion perks: feeding treats, shared damage, a victory bounce, the
 * jetpack tick, and the little world perks (bear paths, rest under bear planks, a greeting on join).
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public class BearFeatures2 {

    /** Feeding a treat fully heals your pet and buffs it for two minutes. */
    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ItemStack held = player.getItemInHand(event.getHand());
        if (player.level().isClientSide || !(target instanceof Animal pet)) return;
        if (!PetHelper.isMyOwner(pet, player)) return;
        // && binds tighter than ||: bears take apples, raccoons take cooked chicken.
        boolean treat = (pet instanceof BearEntity || pet instanceof Bear2Entity)
                && held.is(Items.APPLE)
                || (pet instanceof RaccoonEntity && held.is(Items.COOKED_CHICKEN));
        if (!treat) return;
        // Creative players keep the treat.
        if (!player.getAbilities().instabuild) held.shrink(1);
        // 2400 ticks is two minutes; amplifier 1 gives Strength II.
        pet.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 2400, 1));
        pet.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 2400, 0));
        pet.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 2400, 0));
        pet.heal(pet.getMaxHealth());
        pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.2f, 1.4f);
        if (pet.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, pet.getX(), pet.getEyeY() + 0.5, pet.getZ(),
                    8, 0.4, 0.3, 0.4, 0);
        }
        // Cancelled so the default interaction for this hand does not also run.
        event.setCanceled(true);
    }

    /** Your companions soak a share of the hits you take. */
    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;
        List<Animal> nearby = player.level().getEntitiesOfClass(Animal.class,
                player.getBoundingBox().inflate(8), a -> PetHelper.isMyOwner(a, player) && a.isAlive());
        if (nearby.isEmpty()) return;
        // Only the first pet found within 8 blocks takes a share.
        Animal guard = nearby.get(0);
        // Takes 30% of the hit but always leaves the guard at least 1 health. With 10 damage and a
        // 2-health guard, 1 is shared and the player takes 9.
        float shared = Math.min(event.getAmount() * 0.30f, guard.getHealth() - 1.0f);
        if (shared <= 0f) return;
        event.setAmount(event.getAmount() - shared);
        // Lowers health directly, so the guard's armor and its own damage events are not involved.
        guard.setHealth(guard.getHealth() - shared);
        guard.playSound(SoundEvents.POLAR_BEAR_HURT, 0.9f, 1.2f);
        if (player.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.DAMAGE_INDICATOR, guard.getX(), guard.getEyeY(),
                    guard.getZ(), 3, 0.2, 0.2, 0.2, 0);
        }
    }

    /** An enemy bear's death sends nearby bears and raccoons into a triumphant bounce. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead.level().isClientSide || !(dead instanceof BearEnemyEntity)) return;
        if (!(dead.level() instanceof ServerLevel sl)) return;
        // Bears and raccoons react whether or not anyone owns them.
        for (Animal pet : sl.getEntitiesOfClass(Animal.class, dead.getBoundingBox().inflate(12),
                a -> a instanceof BearEntity || a instanceof Bear2Entity
                        || a instanceof RaccoonEntity)) {
            pet.playSound(SoundEvents.POLAR_BEAR_AMBIENT, 1.0f, 1.6f);
            // Only pets on the ground hop, adding 0.35 upward speed.
            if (pet.onGround()) pet.setDeltaMovement(pet.getDeltaMovement().add(0, 0.35, 0));
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, pet.getX(), pet.getEyeY() + 0.4,
                    pet.getZ(), 4, 0.3, 0.2, 0.3, 0);
        }
    }

    /** The Bear Jetpack ticks while worn in the chest slot. */
    @SubscribeEvent
    public static void onJetpackTick(TickEvent.PlayerTickEvent event) {
        // Runs on both client and server, since there is no side check.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.getItem() instanceof BearJetpackItem jetpack) {
            jetpack.wornTick(chest, player.level(), player);
        }
    }

    /** Standing on a bear path or concrete gives a speed boost; sleeping under bear planks regenerates. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level = player.level();
        // Server only, and only while standing on the ground.
        if (level.isClientSide || !player.onGround()) return;
        BlockPos under = player.blockPosition().below();
        BlockState floor = level.getBlockState(under);
        if (floor.is(ModBlocks.BEAR_TRACK.get()) || floor.is(Blocks.GRAY_CONCRETE)
                || floor.is(Blocks.WHITE_CONCRETE)) {
            // A 30-tick Speed II, renewed every tick while standing on the floor, so it fades soon
            // after leaving it.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 1, true, false));
        }
        // Checks the block two above the player's position.
        if (player.isSleeping() && level.getBlockState(player.blockPosition().above(2))
                .is(ModBlocks.BEAR_PLANKS.get())) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, true, false));
        }
    }

    /** Greets the player with the mod version on every login. */
    @SubscribeEvent
    public static void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        event.getEntity().displayClientMessage(
                Component.literal("Bear's Bizarre " + modVersion() + ", try /beardimension"), false);
    }

    private static String modVersion() {
        return ModList.get().getModContainerById("quadalia")
                .map(c -> c.getModInfo().getVersion().toString()).orElse("");
    }
}
