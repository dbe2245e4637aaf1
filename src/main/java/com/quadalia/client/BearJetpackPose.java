package com.quadalia.client;

import com.quadalia.item.BearJetpackItem;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

/**
 * Poses a player wearing the jetpack: arms reach forward to hold the pack
 * once flight has lasted a few ticks, legs trail and swing, and a crouching
 * landing plays after a flight ends on the ground.
 */
public final class BearJetpackPose {
    private BearJetpackPose() {}

    /** The level hold: arms forward, tucked in toward the body. */
    private static final float REACH = -1.42f;
    private static final float TUCK = 0.19f;
    /** A full climb leans the arms back a little. */
    private static final float THRUST_LEAN = -0.16f;
    private static final float SWAY = 0.035f;
    private static final float SWAY_SPEED = 0.08f;

    /**
     * The legs swing opposite each other; climbing pulls them one way,
     * falling the other.
     */
    private static final float LEG_SWING = 0.42f;
    private static final float LEG_SPEED = 0.19f;
    private static final float RISE_PULL = 2.6f;
    private static final float DROP_PULL = 6.5f;
    private static final float RISE_LIMIT = 0.75f;
    private static final double DEAD_ENGINE = -0.08;
    private static final float FULL_CLIMB = 12f;
    private static final float LEGS_APART = 0.06f;

    /** Airborne ticks needed before the flight pose takes over. */
    private static final int PROOF_TICKS = 9;
    /** Largest per-tick drop that still counts toward the proof. */
    private static final double HOLDING_HEIGHT = 0.02;

    /**
     * FLOWN counts airborne ticks per player. COUNTED_AT holds the tick last counted, so a player
     * drawn several times in one tick is counted once. Weak keys let entries go with the player
     * object.
     */
    private static final java.util.Map<AbstractClientPlayer, Integer> FLOWN = new WeakHashMap<>();
    private static final java.util.Map<AbstractClientPlayer, Integer> COUNTED_AT = new WeakHashMap<>();

    /**
     * The landing: a quick impact, a held bottom, then a recovery with a
     * small rebound, all in ticks.
     */
    private static final java.util.Map<AbstractClientPlayer, Integer> LANDED = new WeakHashMap<>();
    private static final float HARD_LANDING = 12f;
    private static final float IMPACT = 2f;
    private static final float BOTTOM = 4f;
    private static final float LANDING_TICKS = 15f;
    /** Scales the landing's depth by how far the player fell. */
    private static final java.util.Map<AbstractClientPlayer, Float> LANDING_WEIGHT = new WeakHashMap<>();
    private static final java.util.Map<AbstractClientPlayer, Double> PEAK = new WeakHashMap<>();
    /** Which foot goes forward on landing. */
    private static final java.util.Map<AbstractClientPlayer, Float> LEAD_FOOT = new WeakHashMap<>();
    private static final float FULL_CROUCH_DROP = 8f;
    private static final float LAND_SINK = 4.6f;
    private static final float HEAD_DROP = 5.4f;
    private static final float ARM_DROP = 4.2f;
    private static final float LEG_BACK = 3.4f;
    private static final float LAND_LEAN = 0.6f;
    private static final float HEAD_NOD = 0.14f;
    private static final float FOOT_LEAD = 0.3f;
    private static final float FOOT_TRAIL = 0.14f;
    private static final float LAND_APART = 0.11f;
    private static final float LAND_ARM_X = 0.8f;
    private static final float LAND_ARM_Z = 0.3f;
    private static final float ARM_SWING = 0.34f;
    private static final float REBOUND = 0.18f;

    /** Ticks for the arms to take hold after the proof, and to let go after landing. */
    private static final float TAKE_HOLD = 5f;
    private static final float LET_GO = 4f;

    /**
     * This plays the landing pose for LANDING_TICKS after LANDED is set and does nothing
     * otherwise. It is also called on every grounded frame.
     */
    private static void landing(net.minecraft.client.model.PlayerModel<?> model, AbstractClientPlayer player, float ageInTicks) {
        Integer at = LANDED.get(player);
        if (at == null) return;
        // This includes the partial tick for smooth motion. For example, landed at tick 95, now
        // tick 100, ageInTicks 100.4 gives 5.4.
        float since = (player.tickCount - at) + (ageInTicks - Mth.floor(ageInTicks));
        // Once the landing is over, its state is dropped so later frames keep the vanilla pose.
        if (since >= LANDING_TICKS) { LANDED.remove(player); LEAD_FOOT.remove(player); return; }

        float dip;
        if (since < IMPACT) {
            float x = since / IMPACT;
            dip = 1f - (1f - x) * (1f - x); // ease-out into the crouch
        } else if (since < BOTTOM) {
            dip = 1f;
        } else {
            // The recovery runs over ticks 4 to 15. The rebound starts at x 0.6 (about tick 10.6)
            // and dips below standing by at most REBOUND near tick 12.8.
            float x = (since - BOTTOM) / (LANDING_TICKS - BOTTOM);
            dip = 1f - (x * x * (3f - 2f * x)); // back to standing
            dip -= REBOUND * Mth.sin(Mth.clamp((x - 0.6f) / 0.4f, 0f, 1f) * Mth.PI);
        }
        dip *= LANDING_WEIGHT.getOrDefault(player, 1f);
        dip = Mth.clamp(dip, -REBOUND, 1f);
        float side = LEAD_FOOT.getOrDefault(player, 1f);

        model.body.xRot = LAND_LEAN * dip;
        model.body.y = LAND_SINK * dip;
        model.head.y = HEAD_DROP * dip;
        model.head.xRot += HEAD_NOD * dip;

        // These positions are set outright, not added, so at dip 0 they rest at the player model's
        // own pivots: legs at 12, arms at 2.
        model.rightLeg.y = 12f + dip;
        model.leftLeg.y = 12f + dip;
        model.rightLeg.z = 0.1f + LEG_BACK * dip;
        model.leftLeg.z = 0.1f + LEG_BACK * dip;
        // One foot forward, one back; the lead foot is picked at landing.
        model.rightLeg.xRot = -(side > 0 ? FOOT_LEAD : -FOOT_TRAIL) * dip;
        model.leftLeg.xRot = -(side > 0 ? -FOOT_TRAIL : FOOT_LEAD) * dip;
        model.rightLeg.zRot = LAND_APART * dip;
        model.leftLeg.zRot = -LAND_APART * dip;
        model.rightLeg.yRot = 0f;
        model.leftLeg.yRot = 0f;

        model.rightArm.y = 2f + ARM_DROP * dip;
        model.leftArm.y = 2f + ARM_DROP * dip;
        model.rightArm.xRot = -(LAND_ARM_X - ARM_SWING * side) * dip;
        model.leftArm.xRot = -(LAND_ARM_X + ARM_SWING * side) * dip;
        model.rightArm.zRot = LAND_ARM_Z * dip;
        model.leftArm.zRot = -LAND_ARM_Z * dip;
        model.rightArm.yRot = 0f;
        model.leftArm.yRot = 0f;

        // Ease the arms out of the flight hold over the first ticks.
        float letGo = Mth.clamp(1f - since / LET_GO, 0f, 1f);
        letGo = letGo * letGo * (3f - 2f * letGo);
        if (letGo > 0f) {
            model.rightArm.xRot = Mth.lerp(letGo, model.rightArm.xRot, REACH);
            model.leftArm.xRot = Mth.lerp(letGo, model.leftArm.xRot, REACH);
            model.rightArm.zRot = Mth.lerp(letGo, model.rightArm.zRot, TUCK);
            model.leftArm.zRot = Mth.lerp(letGo, model.leftArm.zRot, -TUCK);
            model.rightArm.y = Mth.lerp(letGo, model.rightArm.y, 2f);
            model.leftArm.y = Mth.lerp(letGo, model.leftArm.y, 2f);
        }

        // The outer skin layer is copied after all posing so it matches the parts beneath it.
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightPants.copyFrom(model.rightLeg);
        model.leftPants.copyFrom(model.leftLeg);
        model.jacket.copyFrom(model.body);
        model.hat.copyFrom(model.head);
    }

    /**
     * This must run after the vanilla animation. It blends from the model's current rotations
     * rather than replacing them.
     */
    public static void pose(net.minecraft.client.model.PlayerModel<?> model, AbstractClientPlayer player, float ageInTicks) {
        if (!BearJetpackItem.wornBy(player)) return;

        // This is the movement per tick in blocks; a positive value means climbing.
        double rise = player.getY() - player.yOld;
        if (player.onGround()) {
            Integer was = FLOWN.remove(player);
            // Only a flight that reached PROOF_TICKS gets a landing, so a short hop or fall plays
            // none.
            if (was != null && was >= PROOF_TICKS) {
                LANDED.put(player, player.tickCount);
                // The drop from the flight's peak sets how deep the landing goes.
                float drop = (float) (PEAK.getOrDefault(player, player.getY()) - player.getY());
                // The drop is from the highest Y seen in flight. For example, 4 blocks gives
                // weight 0.5, and 8 or more gives 1. With no peak recorded, the drop is 0 and the
                // weight is the floor of 0.25.
                LANDING_WEIGHT.put(player, Mth.clamp(drop / FULL_CROUCH_DROP, 0.25f, 1f));
                LEAD_FOOT.put(player, player.tickCount % 2 == 0 ? 1f : -1f);
                if (player == net.minecraft.client.Minecraft.getInstance().player) {
                    // Only the local player's camera shakes. For example, a drop from the peak of 6
                    // gives hard 0.5 and a shake of 0.25. Drops under 1.8 blocks (0.15 × 12) give
                    // none.
                    float hard = Mth.clamp(drop / HARD_LANDING, 0f, 1f);
                    if (hard > 0.15f) BossShake.begin(player.getX(), player.getY(), player.getZ(), hard * 0.5f);
                }
            }
            // The next flight starts with a fresh peak and a fresh count.
            PEAK.remove(player);
            COUNTED_AT.remove(player);
            landing(model, player, ageInTicks);
            return;
        }

        int held = FLOWN.getOrDefault(player, 0);
        // Count each airborne tick once, however many times this player is drawn.
        Integer counted = COUNTED_AT.get(player);
        if (counted == null || counted != player.tickCount) {
            COUNTED_AT.put(player, player.tickCount);
            if (held < PROOF_TICKS) {
                // Before the proof, falling too fast wears the count down.
                held = -rise <= HOLDING_HEIGHT ? held + 1 : Math.max(0, held - 1);
            } else {
                // The cap keeps the int from growing without bound on a long flight. The grip is
                // already full after TAKE_HOLD ticks.
                held = Math.min(held + 1, PROOF_TICKS + 10000);
            }
            FLOWN.put(player, held);
            PEAK.merge(player, player.getY(), Math::max);
        }
        if (held < PROOF_TICKS) return; // airborne, but not flying yet: leave the arms to vanilla

        float sway = Mth.sin(ageInTicks * SWAY_SPEED) * SWAY;
        // A rise of 1/12 block per tick or more gives the full lean. For example, 0.04 gives 0.48.
        // Falling gives 0.
        float climbing = Mth.clamp((float) rise * FULL_CLIMB, 0f, 1f);
        float frac = ageInTicks - Mth.floor(ageInTicks);
        // Blend from the vanilla pose into the hold over the first ticks of flight.
        float grip = Mth.clamp((held - PROOF_TICKS + frac) / TAKE_HOLD, 0f, 1f);
        grip = grip * grip * (3f - 2f * grip);
        float reach = REACH + THRUST_LEAN * climbing + sway;
        model.rightArm.xRot = Mth.lerp(grip, model.rightArm.xRot, reach);
        model.leftArm.xRot = Mth.lerp(grip, model.leftArm.xRot, reach);
        model.rightArm.zRot = Mth.lerp(grip, model.rightArm.zRot, TUCK);
        model.leftArm.zRot = Mth.lerp(grip, model.leftArm.zRot, -TUCK);
        model.rightArm.yRot = Mth.lerp(grip, model.rightArm.yRot, 0f);
        model.leftArm.yRot = Mth.lerp(grip, model.leftArm.yRot, 0f);

        float swing = Mth.sin(ageInTicks * LEG_SPEED) * LEG_SWING;
        // For example, a rise of 0.2 gives 0.52, capped at 0.75. A fall of 0.1 gives -0.65,
        // reaching -0.75 beyond about 0.115 per tick.
        float pull = rise > 0.0 ? Mth.clamp((float) rise * RISE_PULL, 0f, RISE_LIMIT)
                : Mth.clamp((float) rise * DROP_PULL, -RISE_LIMIT, 0f);
        model.rightLeg.xRot = Mth.lerp(grip, model.rightLeg.xRot, swing + pull);
        model.leftLeg.xRot = Mth.lerp(grip, model.leftLeg.xRot, -swing + pull);
        model.rightLeg.zRot = Mth.lerp(grip, model.rightLeg.zRot, LEGS_APART);
        model.leftLeg.zRot = Mth.lerp(grip, model.leftLeg.zRot, -LEGS_APART);
        model.rightLeg.yRot = Mth.lerp(grip, model.rightLeg.yRot, 0f);
        model.leftLeg.yRot = Mth.lerp(grip, model.leftLeg.yRot, 0f);

        // The body and head are left alone in flight, so only the limb overlays need copying.
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);
        model.rightPants.copyFrom(model.rightLeg);
        model.leftPants.copyFrom(model.leftLeg);
    }
}
