package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import net.minecraft.world.gen.feature.WorldGenTrees;

/**
 * Generates trees made of Bear wood and Bear leaves, using the
 * {@link WorldGenTrees} base class.
 */
public final class WorldGenBearTree extends WorldGenTrees {

    /**
     * BEAR_WOOD and BEAR_LEAVES are dereferenced here, so ModBlocks must be initialised before
     * construction.
     */
    public WorldGenBearTree(boolean notify) {
        // minTreeHeight=4, vinesGrow=false
        super(notify, 4, ModBlocks.BEAR_WOOD.func_176223_P(), ModBlocks.BEAR_LEAVES.func_176223_P(), false);
    }
}
