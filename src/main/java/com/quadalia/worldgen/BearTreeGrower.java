/*
 * Supplies one shared TreeGrower, named "quadalia:bear_wood", that grows the bear_wood_tree
 * configured feature and has no mega-tree or flowering variant.
 */
package com.quadalia.worldgen;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Tree grower for bear wood saplings; grows the bear_wood_tree configured feature.
 */
public final class BearTreeGrower {
    private BearTreeGrower() {}

    /**
     * Looked up in the configured-feature registry under this id when a sapling grows.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> BEAR_WOOD_TREE_KEY = ResourceKey.create(
            Registries.CONFIGURED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_wood_tree"));

    /**
     * Must stay below BEAR_WOOD_TREE_KEY, since static fields initialize in order and an earlier
     * placement would capture null.
     */
    public static final TreeGrower INSTANCE = new TreeGrower(
            "quadalia:bear_wood",
            Optional.empty(),
            Optional.of(BEAR_WOOD_TREE_KEY),
            Optional.empty());
}
