package com.quadalia.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The claws' grip on the paw. Pure geometry, shared by every pose pass that swings a leg.
 *
 * The claws don't follow the leg on their own, so every leg rotation must {@link #carry} them:
 * their position is swung about the leg's pivot by the leg's angle, so they stay at the paw.
 */
public final class RealBearBossClaws {
    /** Leg pivot, model space. */
    private static final float HIP_Y = -11.5F;
    private static final float HIP_Z = 0.8333F;
    /** Claw rest offset at the leg tip. */
    private static final float CLAW_REST_Y = -0.75F;
    private static final float CLAW_REST_Z = -3.25F;
    /** Joint arm: claw center measured from the leg pivot. */
    private static final float CLAW_ARM_Y = 10.75F;
    private static final float CLAW_ARM_Z = -4.0833F;

    private RealBearBossClaws() {}

    /** Keeps the claws tracking the leg swung {@code legXRot} about its pivot, toes turned with the leg. */
    public static void carry(ModelPart claws, float legXRot) {
        // Toes turn by the same angle as the leg.
        carry(claws, legXRot, legXRot);
    }

    /** Keeps the claws tracking the leg swung {@code legXRot} about its pivot, with an independent
     *  toe {@code xRot}. */
    public static void carry(ModelPart claws, float legXRot, float toe) {
        // Rotates the pivot-to-claw arm by the leg's angle about x and adds it to the pivot. At
        // legXRot 0 this gives y = -11.5 + 10.75 = -0.75 and z = 0.8333 - 4.0833 = -3.25, the rest
        // offset.
        float cos = Mth.cos(legXRot);
        float sin = Mth.sin(legXRot);
        // The toe angle is set outright, replacing any earlier claw pitch.
        claws.xRot = toe;
        claws.y = HIP_Y + CLAW_ARM_Y * cos - CLAW_ARM_Z * sin;
        claws.z = HIP_Z + CLAW_ARM_Y * sin + CLAW_ARM_Z * cos;
    }
}
