package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * One structure template placed as a building: the template at its corner, unrotated, then a bear
 * stone foundation poured under its footprint so it never floats.
 */
public class BearBuildingPiece extends TemplateStructurePiece {

    /** Deepest a foundation column goes, the same as TemplateBuildingFeature and /bearairport. */
    private static final int FOUNDATION_DEPTH = 12;

    /** A new piece with the template's corner at the given position. */
    public BearBuildingPiece(StructureTemplateManager manager, ResourceLocation template, BlockPos corner) {
        super(ModStructures.BEAR_BUILDING_PIECE.get(), 0, manager, template, template.toString(),
                makeSettings(), corner);
    }

    /** A piece read back from a saved chunk; the settings are rebuilt the same way. */
    public BearBuildingPiece(StructureTemplateManager manager, CompoundTag tag) {
        super(ModStructures.BEAR_BUILDING_PIECE.get(), tag, manager, location -> makeSettings());
    }

    /**
     * No rotation or mirror, as TemplateBuildingFeature and /bearairport place their templates.
     * Structure blocks left in a template are not placed.
     */
    private static StructurePlaceSettings makeSettings() {
        return new StructurePlaceSettings().addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    /** Bear templates carry no data markers. */
    @Override
    protected void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level,
                                    RandomSource random, BoundingBox box) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        super.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, pivot);

        // Foundation: fill the gap below down to solid ground. Only the columns of the chunk being
        // built are poured, so each column is filled once, by its own chunk.
        Vec3i size = this.template.getSize();
        BlockState stone = ModBlocks.BEAR_STONE.get().defaultBlockState();
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                int wx = this.templatePosition.getX() + x;
                int wz = this.templatePosition.getZ() + z;
                if (wx < chunkBox.minX() || wx > chunkBox.maxX() || wz < chunkBox.minZ() || wz > chunkBox.maxZ()) {
                    continue;
                }
                BlockPos c = new BlockPos(wx, this.templatePosition.getY() - 1, wz);
                int guard = 0;
                // Each column gets at most 12 blocks. The fill goes down through air, fluid and
                // replaceable blocks until it meets anything else.
                while (guard++ < FOUNDATION_DEPTH && (level.getBlockState(c).isAir()
                        || !level.getFluidState(c).isEmpty()
                        || level.getBlockState(c).canBeReplaced())) {
                    level.setBlock(c, stone, 2);
                    c = c.below();
                }
            }
        }
    }
}
