package com.quadalia.worldgen;

import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.gen.IChunkGenerator;

/**
 * World provider for the Bear Dimension.
 *
 * Key properties:
 *  - Raised minimum light brightness.
 *  - Pink fog (FOG_R/G/B), scaled by the celestial angle.
 */
public class WorldProviderBear extends WorldProvider {

    /**
     * The DimensionType instance registered at startup.
     * Set by {@link ModDimensions}; read here via {@link #func_186058_p()}.
     */
    public static DimensionType TYPE;

    // -------------------------------------------------------------------------
    // Fog color — a faint pink.
    // -------------------------------------------------------------------------
    private static final double FOG_R = 1.0;
    private static final double FOG_G = 0.8196078431372549;
    private static final double FOG_B = 0.8784313725490196;

    // -------------------------------------------------------------------------
    // WorldProvider overrides
    // -------------------------------------------------------------------------

    @Override
    public DimensionType func_186058_p() {
        // TYPE stays null until ModDimensions.register() has run.
        return TYPE;
    }

    @Override
    public IChunkGenerator func_186060_c() {
        return new ChunkGeneratorBear(field_76579_a);
    }

    @Override
    protected void func_76572_b() {
        this.field_191067_f = true;
        this.field_76578_c = new BiomeProviderBear(field_76579_a.func_72905_C());
    }

    @Override
    protected void func_76556_a() {
        // Raise the minimum brightness to the ambient level.
        float ambient = 0.35f;
        // Fills 16 entries, indices 0 to 15. Index 0 gives (0/4)*0.65+0.35 = 0.35 and index 15
        // gives (1/1)*0.65+0.35 = 1.0, so no entry drops below the ambient level.
        for (int i = 0; i <= 15; i++) {
            float f = 1.0f - i / 15.0f;
            field_76573_f[i] = (1.0f - f) / (f * 3.0f + 1.0f) * (1.0f - ambient) + ambient;
        }
    }

    /**
     * Returns the pink fog color, darkened according to the celestial angle.
     */
    @Override
    public Vec3d func_76562_b(float celestialAngle, float partialTicks) {
        // All three channels share one factor f, so the fog keeps its pink hue and only its
        // brightness changes. At f = 1 it equals FOG_R/G/B exactly.
        float f = MathHelper.func_76134_b(celestialAngle * ((float) Math.PI * 2F)) * 2.0F + 0.5F;
        f = MathHelper.func_76131_a(f, 0.0F, 1.0F);
        return new Vec3d(FOG_R * (double) f, FOG_G * (double) f, FOG_B * (double) f);
    }

    @Override
    public boolean func_76569_d() {
        return true;
    }

    @Override
    public boolean func_76567_e() {
        return true;
    }

    @Override
    public double getMovementFactor() {
        return 1.0;   // 1:1 overworld movement scaling
    }

    @Override
    public String getSaveFolder() {
        return "bear_dimension";
    }

    @Override
    public int func_76557_i() {
        return 64;
    }
}
