// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.grower;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** Which configured feature a sapling grows into. */
public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
                      Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) {
        this.name = name;
        this.megaTree = megaTree;
        this.tree = tree;
        this.flowers = flowers;
    }

    public String name() { return name; }

    /** Places the tree feature at pos in place of the sapling; puts the sapling back if it fails. */
    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        // The game tries a 2x2 mega tree first and a flowers variant near flowers; this stub only
        // places the plain tree feature, so megaTree and flowers are never read.
        if (tree.isEmpty()) return false;
        Holder<ConfiguredFeature<?, ?>> feature = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(tree.get()).orElse(null);
        if (feature == null) return false;
        BlockState replacement = level.getFluidState(pos).createLegacyBlock();
        level.setBlock(pos, replacement, 4);
        if (feature.value().place(level, generator, random, pos)) {
            if (level.getBlockState(pos) == replacement) level.sendBlockUpdated(pos, state, replacement, 2);
            return true;
        }
        level.setBlock(pos, state, 4);
        return false;
    }
}
