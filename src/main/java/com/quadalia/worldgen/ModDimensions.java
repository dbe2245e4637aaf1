package com.quadalia.worldgen;

import net.minecraft.world.DimensionType;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.FMLLog;

/**
 * Registers the Bear Dimension with Forge.
 *
 * The dimension ID is chosen once at registration time:
 *   1. If PREFERRED_ID (217) is free, use it.
 *   2. If it is already taken, fall back to Forge's next free ID.
 *
 * The resolved ID is stored and exposed via {@link #id()}.
 */
public final class ModDimensions {

    /** Preferred dimension ID. */
    private static final int PREFERRED_ID = 217;

    /** Resolved ID, set once during {@link #register()}. */
    private static int dimensionId = PREFERRED_ID;

    private ModDimensions() {}

    /**
     * Returns the dimension ID that was actually registered.
     * Returns the preferred ID before {@link #register()} is called.
     */
    public static int id() {
        return dimensionId;
    }

    /**
     * Resolves the dimension ID and registers the dimension type and
     * dimension with Forge.
     */
    public static void register() {
        // Only the preferred ID is checked. A second call to register() finds 217 taken by the
        // first call and picks another ID, so call it once.
        if (DimensionManager.isDimensionRegistered(PREFERRED_ID)) {
            // Preferred slot is taken — let Forge assign the next free index
            dimensionId = DimensionManager.getNextFreeDimId();
        }

        // The ID is resolved first because the type and the registerDimension call below must use
        // the same dimensionId.
        DimensionType type = DimensionType.register(
                "bear_dimension",   // dimension type name
                "_bear",            // suffix
                dimensionId,
                WorldProviderBear.class,
                false               // keepLoaded
        );
        // Set before registerDimension so TYPE is already non-null when the dimension is
        // registered.
        WorldProviderBear.TYPE = type;

        DimensionManager.registerDimension(dimensionId, type);

        FMLLog.log.info("{}: Bear Dimension registered as dimension {}",
                "quadalia", dimensionId);
    }
}
