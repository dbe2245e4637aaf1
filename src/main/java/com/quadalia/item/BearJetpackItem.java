package com.quadalia.item;

import com.quadalia.client.BearJetpackClientExtensions;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

/**
 * BEAR JETPACK. Worn as a chestplate; {@link #thrust} pushes the player up
 * while there is gas and the pack is not overheated.
 *
 * Two meters run: gas counts down per fired tick, heat climbs with it and
 * drains twice as fast when not firing. Once overheated it cannot be fired
 * until it has cooled down to COOL_ENOUGH.
 */
public class BearJetpackItem extends ArmorItem {

    // thrust: fixed engine force per tick
    private static final double LIFT_PER_TICK = 0.12;
    /**
     * Upward speed never exceeds this, however long thrust is held.
     */
    private static final double LIFT_CAP = 0.55;            // hard climb cap
    private static final double STEER = 0.03;               // small tug toward look

    // persistent-data keys for the meters
    private static final String GAS = "quadalia:jetpack_gas";
    private static final String HEAT = "quadalia:jetpack_heat";
    /**
     * Overheated flag: set when heat reaches MAX_HEAT, cleared at COOL_ENOUGH.
     */
    private static final String COOKING = "quadalia:jetpack_cooking";

    public static final int MAX_GAS = 1200;
    public static final int GAS_PER_CAN = 400;
    public static final int MAX_HEAT = 200;
    private static final int HEAT_RISE = 1;     // per fired tick
    private static final int HEAT_FALL = 2;     // per cold tick
    /**
     * With MAX_HEAT 200 and HEAT_FALL 2, an overheated pack needs (200 - 60) / 2 = 70 cold ticks
     * before it fires again.
     */
    private static final int COOL_ENOUGH = 60;  // must fall this far to refire
    private static final String WAS_FLYING = "quadalia:jetpack_flying";
    private static final String THRUST_TICKS = "quadalia:jetpack_thrust";
    private static final int PROOF_TICKS = 9;  // ticks of holding height before a flight counts
    private static final double HOLDING_HEIGHT = 0.02; // a player sinking no more than this per tick
    // while off the ground is holding lift.
    private static final int DUST_POINTS = 18;
    private static final double DUST_RING = 1.1;
    // descents up to this speed during a jetpack flight take no fall damage
    private static final double CONTROLLED_DESCENT = 0.55; // equals LIFT_CAP

    public BearJetpackItem(Properties props) {
        super(BearJetpackMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE,
                props.durability(BearJetpackMaterial.DURABILITY));
    }

    public static int gasOf(Player player) {
        return player.getPersistentData().getInt(GAS);
    }

    public static int heatOf(Player player) {
        return player.getPersistentData().getInt(HEAT);
    }

    public static boolean burntOut(Player player) {
        return player.getPersistentData().getBoolean(COOKING);
    }

    /** Adds one can of gas, up to MAX_GAS; false when the pack is already full. */
    public static boolean addGas(Player player) {
        int gas = gasOf(player);
        if (gas >= MAX_GAS) return false;
        // A can is used even if part of it is lost: 1000 gas plus 400 is capped at 1200.
        player.getPersistentData().putInt(GAS, Math.min(MAX_GAS, gas + GAS_PER_CAN));
        return true;
    }

    public static boolean canFire(Player player) {
        return gasOf(player) > 0 && !burntOut(player);
    }

    /** One meter tick, always runs (cooling and the gauge have to move even cold). */
    private void burn(Level level, Player player, boolean holding) {
        int gas = gasOf(player);
        int heat = heatOf(player);
        boolean cooking = burntOut(player);

        // Gas and heat are charged for every tick the player holds height as judged from motion in
        // wornTick, not from calls to thrust.
        if (holding && gas > 0 && !cooking) {
            gas -= 1;
            heat = Math.min(MAX_HEAT, heat + HEAT_RISE);
            // The flag is set on the same tick heat reaches MAX_HEAT, so the next tick is already
            // cold.
            if (heat >= MAX_HEAT) {
                cooking = true;
                if (!level.isClientSide)
                    level.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                            SoundSource.PLAYERS, 0.9f, 0.5f);  // hiss: vent it
            }
            // Plays once, on the tick gas reaches zero; later ticks fall into the cold branch.
            if (gas == 0 && !level.isClientSide)
                level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_EMPTY,
                        SoundSource.PLAYERS, 0.8f, 0.6f);
        } else {
            // A cold tick also happens when holding with no gas or while overheated.
            heat = Math.max(0, heat - HEAT_FALL);
            if (cooking && heat <= COOL_ENOUGH) {
                cooking = false;
                if (!level.isClientSide)
                    level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
                            SoundSource.PLAYERS, 0.5f, 1.6f);  // ready again
            }
        }
        // All three meters are rewritten every tick on both sides.
        player.getPersistentData().putInt(GAS, gas);
        player.getPersistentData().putInt(HEAT, heat);
        player.getPersistentData().putBoolean(COOKING, cooking);
    }

    /** Runs every tick the pack is worn: updates the meters, then the flight state. */
    public void wornTick(ItemStack stack, Level level, Player player) {
        // Positive when the player moved down since last tick.
        double drop = player.yOld - player.getY();
        // holding: airborne, not sinking faster than HOLDING_HEIGHT, and not
        // kept up by elytra, water, a ladder or a mount
        boolean holding = !player.onGround() && drop <= HOLDING_HEIGHT && !keptUpOtherwise(player);
        burn(level, player, holding);
        fly(stack, level, player);
    }

    /** Kept up by elytra, water, a ladder or a mount: the pack stays out and charges no gas. */
    public static boolean keptUpOtherwise(Player player) {
        return player.isFallFlying() || player.isInWater() || player.onClimbable() || player.isPassenger();
    }

    /** Tracks whether the player is on a jetpack flight and spares fall damage during it. */
    private void fly(ItemStack stack, Level level, Player player) {
        // just touched down: the landing effects, nothing else to do
        if (player.onGround()) {
            touchDown(level, player);
            return;
        }
        // gliding on elytra: the jetpack stays out of it
        if (player.isFallFlying()) return;

        double drop = player.yOld - player.getY();

        // count ticks spent holding height; enough of them mark this as a jetpack flight
        int thrusting = player.getPersistentData().getInt(THRUST_TICKS);
        // Sinking ticks only subtract one, so a brief dip does not wipe the count; nine holding
        // ticks mark a flight.
        thrusting = drop <= HOLDING_HEIGHT ? thrusting + 1 : Math.max(0, thrusting - 1);
        player.getPersistentData().putInt(THRUST_TICKS, thrusting);
        if (thrusting >= PROOF_TICKS) player.getPersistentData().putBoolean(WAS_FLYING, true);

        // Descents faster than CONTROLLED_DESCENT build fall distance again, so a hard drop still
        // hurts.
        if (drop <= CONTROLLED_DESCENT && player.getPersistentData().getBoolean(WAS_FLYING)) {
            player.resetFallDistance();
        }
    }

    /** Landing after a jetpack flight: clears the flight state and kicks up a ring of dust. */
    private void touchDown(Level level, Player player) {
        // Landing after an ordinary jump or fall does nothing.
        if (!player.getPersistentData().getBoolean(WAS_FLYING)) return;
        player.getPersistentData().putBoolean(WAS_FLYING, false);
        // Flight state is cleared on both sides before the client returns, keeping them in step.
        player.getPersistentData().putInt(THRUST_TICKS, 0);
        if (level.isClientSide) return;

        ServerLevel server = (ServerLevel) level;
        for (int i = 0; i < DUST_POINTS; i++) {
            // 18 points spread evenly, 20 degrees apart, pushed outward from the player.
            double a = i * Math.PI * 2.0 / DUST_POINTS;
            server.sendParticles(ParticleTypes.CLOUD, player.getX() + Math.cos(a) * DUST_RING, player.getY() + 0.1,
                    player.getZ() + Math.sin(a) * DUST_RING, 1, Math.cos(a) * 0.12, 0.02, Math.sin(a) * 0.12, 0.04);
        }
        server.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.25, player.getZ(),
                10, 0.35, 0.1, 0.35, 0.05);
        server.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 0.15, player.getZ(),
                6, 0.4, 0.05, 0.4, 0.02);
        level.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                SoundSource.PLAYERS, 0.7f, 0.9f);
        level.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_STEP,
                SoundSource.PLAYERS, 0.8f, 1.1f);
    }

    /** One tick of engine force; does nothing without gas or while overheated. */
    public static void thrust(Player player, Level level) {
        if (!canFire(player)) return;

        Vec3 motion = player.getDeltaMovement();
        // Adds 0.12 per tick up to 0.55; from standing still the cap is reached on the fifth tick,
        // gravity aside.
        double lift = Math.min(LIFT_CAP, motion.y + LIFT_PER_TICK);
        Vec3 look = player.getLookAngle();
        player.setDeltaMovement(motion.x + look.x * STEER, lift, motion.z + look.z * STEER);
        player.fallDistance = 0f;
        player.hasImpulse = true;
        player.resetFallDistance();

        if (level.isClientSide) {
            // exhaust flames on both sides of the pack
            for (int side = -1; side <= 1; side += 2) {
                // Horizontal vector at right angles to the look, 0.35 out to the left and right,
                // with flames set 0.3 behind.
                Vec3 across = new Vec3(-look.z, 0, look.x).normalize().scale(side * 0.35);
                level.addParticle(ParticleTypes.FLAME, player.getX() + across.x - look.x * 0.3, player.getY() + 0.6,
                        player.getZ() + across.z - look.z * 0.3, 0, -0.12, 0);
            }
        } else if (player.tickCount % 14 == 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.PLAYERS, 0.5f, 1.8f);
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The nested supplier keeps the client extensions class from loading on a dedicated
        // server.
        consumer.accept(DistExecutor.unsafeCallWhenOn(Dist.CLIENT,
                () -> () -> BearJetpackClientExtensions.INSTANCE));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.quadalia.bear_jetpack.fly")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.quadalia.bear_jetpack.fuel")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.quadalia.bear_jetpack.gauge")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Convenience for code that only cares about the chestplate. */
    public static boolean wornBy(Player player) {
        return player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof BearJetpackItem;
    }
}
