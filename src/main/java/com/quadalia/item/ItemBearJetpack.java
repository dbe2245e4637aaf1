package com.quadalia.item;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Chest-slot jetpack. Fuel and heat are kept in the wearer's entity data.
 * Holding altitude burns fuel and heats the pack; overheating locks it
 * until it has cooled down. A flight that held altitude long enough has
 * its fall distance forgiven, and touching down from it leaves a ring of
 * dust, flame and smoke.
 */
public class ItemBearJetpack extends ItemArmor {

    private static final double LIFT_PER_TICK = 0.12D; // throttle climb rate
    /** Upper bound on the vertical speed thrust can give. */
    private static final double LIFT_CAP = 0.55D;
    private static final double STEER = 0.03D; // nosing where you look

    private static final String GAS = "quadalia:jetpack_gas";
    private static final String HEAT = "quadalia:jetpack_heat";
    private static final String COOKING = "quadalia:jetpack_cooking";
    /** A full pack: three cans. */
    public static final int MAX_GAS = 1_200;
    /**
     * Fuel burns one unit per tick, so a full pack (3 × 400) lasts 1200 ticks, 60 seconds of
     * burning. addGas caps the total, so a can added at 1000 fills only to 1200.
     */
    public static final int GAS_PER_CAN = 400;
    /**
     * Heat rises 1 per burning tick, so 200 ticks (10 s) of unbroken burning lock the pack.
     */
    public static final int MAX_HEAT = 200;
    private static final int HEAT_RISE = 1;
    private static final int HEAT_FALL = 2;
    /**
     * Cooling at 2 per tick, a locked pack takes (200 − 60) / 2 = 70 ticks to unlock.
     */
    private static final int COOL_ENOUGH = 60;
    private static final String WAS_FLYING = "quadalia:jetpack_flying";

    private static final String THRUST_TICKS = "quadalia:jetpack_thrust";
    private static final int PROOF_TICKS = 9; // ticks holding altitude before a flight counts
    private static final double HOLDING_HEIGHT = 0.02D; // per-tick drop still counted as holding altitude

    /**
     * 18 puffs, 20 degrees apart.
     */
    private static final int DUST_POINTS = 18;
    // radius of the landing dust ring
    private static final double DUST_RING = 1.1D;
    /**
     * Fall distance is forgiven only on ticks that drop at most this far.
     */
    private static final double CONTROLLED_DESCENT = 0.55D;

    public ItemBearJetpack() {
        super(BearJetpackMaterial.INSTANCE, 0, EntityEquipmentSlot.CHEST);

    }

    /** The fuel in the pack. */
    public static int gasOf(EntityPlayer player) {
        // A missing key reads as 0 (or false), so a new wearer starts empty, cool and unlocked.
        return player.getEntityData().func_74762_e(GAS);
    }

    public static int heatOf(EntityPlayer player) {
        return player.getEntityData().func_74762_e(HEAT);
    }

    public static boolean burntOut(EntityPlayer player) {
        return player.getEntityData().func_74767_n(COOKING);
    }

    /**
     * Adds one can of fuel to the pack. False when the pack is already
     * full, so the caller keeps its fuel.
     */
    public static boolean addGas(EntityPlayer player) {
        int gas = gasOf(player);
        if (gas >= MAX_GAS) {
            return false;
        }
        player.getEntityData().func_74768_a(GAS, Math.min(MAX_GAS, gas + GAS_PER_CAN));
        return true;
    }

    public static boolean canFire(EntityPlayer player) {
        return gasOf(player) > 0 && !burntOut(player);
    }

    /**
     * While burning, uses one unit of fuel per tick and heats the pack,
     * which locks up at full heat; otherwise the pack cools.
     */
    private void burn(World world, EntityPlayer player, boolean burning) {
        int gas = gasOf(player);
        int heat = heatOf(player);
        boolean cooking = burntOut(player);

        // While locked or empty, a burning tick takes the else branch and cools the pack, even in
        // the air. The gas > 0 test keeps fuel from going negative.
        if (burning && gas > 0 && !cooking) {
            gas--;
            heat = Math.min(MAX_HEAT, heat + HEAT_RISE);
            if (heat >= MAX_HEAT) {
                cooking = true;
                if (!world.field_72995_K) {
                    world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187646_bt,
                            SoundCategory.PLAYERS, 0.9F, 0.5F);
                }
            }
            // Plays once: on the next tick gas is 0 and this branch is skipped.
            if (gas == 0 && !world.field_72995_K) {
                world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187624_K,
                        SoundCategory.PLAYERS, 0.8F, 0.6F);
            }
        } else {
            // not burning: the pack cools
            heat = Math.max(0, heat - HEAT_FALL);
            // Once locked, the pack stays locked until heat falls to COOL_ENOUGH, not just below
            // MAX_HEAT.
            if (cooking && heat <= COOL_ENOUGH) {
                cooking = false;
                if (!world.field_72995_K) {
                    world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_193808_ex,
                            SoundCategory.PLAYERS, 0.5F, 1.6F);
                }
            }
        }

        player.getEntityData().func_74768_a(GAS, gas);
        player.getEntityData().func_74768_a(HEAT, heat);
        player.getEntityData().func_74757_a(COOKING, cooking);
    }

    // === Per-tick: gas, heat, hovering, landing dust ===

    @Override
    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {
        // prevPosY − posY is positive while falling.
        double falling = player.field_70167_r - player.field_70163_u;
        // Fuel and heat follow observed motion: any airborne tick that holds or gains height
        // counts as burning, including the rising part of a jump. Elytra, water, ladders and
        // riding never burn.
        boolean burning = !player.field_70122_E && !player.func_184613_cA()
                && falling <= HOLDING_HEIGHT && !player.func_70090_H()
                && !player.func_70617_f_() && !player.func_184218_aH();
        // burn runs before fly; both read the same per-tick drop.
        burn(world, player, burning);
        fly(world, player);
    }

    /**
     * Tracks whether the wearer is really flying: off the ground and not
     * gliding with an elytra. Enough ticks of holding altitude mark the
     * flight for a landing; touching down clears the mark.
     */
    private void fly(World world, EntityPlayer player) {
        // Landing is handled before anything else and clears the flight mark.
        if (player.field_70122_E) {
            touchDown(world, player);
            return;
        }
        // Gliding leaves the counter and mark untouched.
        if (player.func_184613_cA()) {
            return;
        }

        double drop = player.field_70167_r - player.field_70163_u;
        int thrusting = player.getEntityData().func_74762_e(THRUST_TICKS);
        // +1 on holding ticks, −1 otherwise, never below 0. Alternating hold and drop stays
        // between 0 and 1 and never reaches 9.
        thrusting = drop <= HOLDING_HEIGHT ? thrusting + 1 : Math.max(0, thrusting - 1);
        player.getEntityData().func_74768_a(THRUST_TICKS, thrusting);
        // Once set, the mark stays until touchDown, even if the counter falls again.
        if (thrusting >= PROOF_TICKS) {
            player.getEntityData().func_74757_a(WAS_FLYING, true);
        }

        // a marked flight forgives fall distance unless dropping fast
        if (drop <= CONTROLLED_DESCENT && player.getEntityData().func_74767_n(WAS_FLYING)) {
            // Clearing fall distance every such tick means a landing hurts only for distance
            // gathered on ticks dropping faster than 0.55.
            player.field_70143_R = 0.0F;
        }
    }

    /**
     * Landing after a marked flight: a ring of dust, a flame puff, smoke
     * and sounds.
     */
    private void touchDown(World world, EntityPlayer player) {
        // Only a marked flight leaves the landing ring; plain jumps do not.
        if (!player.getEntityData().func_74767_n(WAS_FLYING)) {
            return;
        }
        // Cleared on both sides before the client returns, so neither side replays the ring.
        player.getEntityData().func_74757_a(WAS_FLYING, false);
        player.getEntityData().func_74768_a(THRUST_TICKS, 0);
        if (world.field_72995_K) {
            return;
        }

        // Past the remote check the world is the server's, which sends these particles to nearby
        // clients.
        WorldServer server = (WorldServer) world;
        for (int i = 0; i < DUST_POINTS; i++) {
            double angle = i * Math.PI * 2D / DUST_POINTS;
            server.func_175739_a(EnumParticleTypes.CLOUD,
                    player.field_70165_t + Math.cos(angle) * DUST_RING, player.field_70163_u + 0.1D,
                    player.field_70161_v + Math.sin(angle) * DUST_RING, 1,
                    Math.cos(angle) * 0.12D, 0.02D, Math.sin(angle) * 0.12D, 0.04D);
        }
        server.func_175739_a(EnumParticleTypes.FLAME,
                player.field_70165_t, player.field_70163_u + 0.25D, player.field_70161_v,
                10, 0.35D, 0.1D, 0.35D, 0.05D);
        server.func_175739_a(EnumParticleTypes.SMOKE_LARGE,
                player.field_70165_t, player.field_70163_u + 0.15D, player.field_70161_v,
                6, 0.4D, 0.05D, 0.4D, 0.02D);
        world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187646_bt,
                SoundCategory.PLAYERS, 0.7F, 0.9F);
        world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187605_cG,
                SoundCategory.PLAYERS, 0.8F, 1.1F);
    }

    /**
     * One burn: climb, capped, plus a push in the facing direction. On the
     * client it shows flame from two nozzles; on the server it plays the
     * engine sound now and then.
     */
    public static void thrust(EntityPlayer player, World world) {
        // Does nothing when empty or locked. Fuel and heat are charged only in burn, never here.
        if (!canFire(player)) {
            return;
        }

        // E.g. rising 0.5 gives 0.62, capped to 0.55. Falling at 0.3 gives −0.18, so a fall takes
        // a few burns to stop.
        double lift = Math.min(LIFT_CAP, player.field_70181_x + LIFT_PER_TICK);
        Vec3d look = player.func_70040_Z();
        // The look vector has length 1, so steering adds at most 0.03 per tick on x and z.
        player.field_70159_w += look.field_72450_a * STEER;
        player.field_70181_x = lift;
        player.field_70179_y += look.field_72449_c * STEER;
        player.field_70143_R = 0.0F;
        // Marks the motion as changed so the server sends it to clients.
        player.field_70133_I = true;

        if (world.field_72995_K) {
            // one flame each side of the back, pointing down
            for (int side = -1; side <= 1; side += 2) {
                // A horizontal vector at right angles to the look, scaled to 0.35 each side;
                // flames sit 0.3 behind. Looking straight up or down leaves no horizontal part, so
                // both flames share one spot.
                Vec3d across = new Vec3d(-look.field_72449_c, 0.0D, look.field_72450_a)
                        .func_72432_b().func_186678_a(side * 0.35D);
                world.func_175688_a(EnumParticleTypes.FLAME,
                        player.field_70165_t + across.field_72450_a - look.field_72450_a * 0.3D, player.field_70163_u + 0.6D,
                        player.field_70161_v + across.field_72449_c - look.field_72449_c * 0.3D, 0.0D, -0.12D, 0.0D);
            }
        } else if (player.field_70173_aa % 14 == 0) {
            // Plays only on ticks where ticksExisted is a multiple of 14, about every 0.7 s.
            world.func_184133_a(null, player.func_180425_c(), SoundEvents.field_187646_bt,
                    SoundCategory.PLAYERS, 0.5F, 1.8F);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> lines, ITooltipFlag flag) {
        lines.add(TextFormatting.GRAY + I18n.func_74838_a("item.quadalia.bear_jetpack.fly"));
        lines.add(TextFormatting.GRAY + I18n.func_74838_a("item.quadalia.bear_jetpack.fuel"));
        lines.add(TextFormatting.DARK_GRAY + I18n.func_74838_a("item.quadalia.bear_jetpack.gauge"));
    }

    public static boolean wornBy(EntityPlayer player) {
        return player.func_184582_a(EntityEquipmentSlot.CHEST).func_77973_b() instanceof ItemBearJetpack;
    }
}
