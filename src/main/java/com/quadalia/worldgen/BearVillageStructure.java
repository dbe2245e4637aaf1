package com.quadalia.worldgen;

import com.quadalia.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Places a fixed town plan at a chunk's corner once the site passes the road, water and slope
 * checks. Those checks cover 56 by 58 blocks from the origin.
 */
public class BearVillageStructure extends Structure {

    /**
     * max_slope is optional in the JSON and defaults to 6: the largest allowed gap between the
     * highest and lowest sampled surface.
     */
    public static final MapCodec<BearVillageStructure> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    settingsCodec(instance),
                    Codec.INT.optionalFieldOf("max_slope", 6).forGetter(s -> s.maxSlope)
            ).apply(instance, BearVillageStructure::new));

    /**
     * The town plan: a template and its offset, in blocks, from the village origin.
     */
    private record Plot(String template, int dx, int dz) {}

    private static final List<Plot> PLOTS = List.of(
            new Plot("bear_plaza", 20, 2),
            new Plot("bear_house", 0, 0),
            new Plot("bear_house", 40, 0),
            new Plot("bear_house", 0, 22),
            new Plot("bear_house", 21, 24),
            new Plot("bear_candy_store", 39, 22),
            new Plot("bear_camp", 1, 43),
            new Plot("bear_lookout", 44, 46));

    // How far from the origin the road check and the terrain samples reach, in blocks.
    private static final int REACH_X = 56;
    private static final int REACH_Z = 58;

    // Terrain is sampled on a 6x6 grid every 12 blocks. A sample within
    // WATER_MARGIN blocks above sea level must be dry land.
    private static final int SAMPLE_STEP = 12;
    private static final int SAMPLES_X = 6;
    private static final int SAMPLES_Z = 6;
    private static final int WATER_MARGIN = 4;

    private final int maxSlope;

    public BearVillageStructure(StructureSettings settings, int maxSlope) {
        super(settings);
        this.maxSlope = maxSlope;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos pos = context.chunkPos();
        int startX = pos.getMinBlockX();
        int startZ = pos.getMinBlockZ();

        // Keep towns off the highways, which run along every 1024th block line.
        // A chunk lying on exactly one road line, away from the crossings, moves
        // the town to sit 21 blocks past that line, beside the road; any other
        // candidate is rejected below if its area comes near a road.
        int rx = Math.floorMod(startX, 1024);
        // Chunk corners are multiples of 16, and so is 1024, so rz < 16 means rz is 0 and the
        // chunk's first row lies on a road line.
        int rz = Math.floorMod(startZ, 1024);
        boolean onEastWestLine = rz < 16;    // chunk lies on an east-west road line
        boolean onNorthSouthLine = rx < 16;  // chunk lies on a north-south road line
        boolean adjusted = false;
        // Exactly one line. A chunk on both lines sits on a crossing and is never moved.
        if (onEastWestLine != onNorthSouthLine) {
            // Only between 160 and 864 along the road, keeping 160 blocks from each crossing. The
            // shift puts the origin 21 blocks past the line; for example, startZ 2048 becomes
            // 2069.
            if (onEastWestLine && rx >= 160 && rx <= 864) {
                startZ += 21 - rz;
                adjusted = true;
            } else if (onNorthSouthLine && rz >= 160 && rz <= 864) {
                startX += 21 - rx;
                adjusted = true;
            }
        }

        // A site moved beside a road skips this check.
        if (!adjusted) {
            // Not moved beside a road: reject the site if any part of it is near one.
            for (int sx = 0; sx <= REACH_X; sx += 16) {
                for (int sz = 0; sz <= REACH_Z; sz += 16) {
                    if (HighwayFeature.isNearRoad(startX + sx, startZ + sz, 8)) {
                        return Optional.empty();
                    }
                }
            }
        }

        int minHeight = Integer.MAX_VALUE;
        int maxHeight = Integer.MIN_VALUE;

        // One index walks the 6x6 grid: i % 6 picks the column and i / 6 the row.
        for (int i = 0; i < SAMPLES_X * SAMPLES_Z; i++) {
            // Columns run 0, 12 to 48, then a last one clamped to REACH_X: i = 5 gives 60, which
            // becomes 56. Rows likewise end at 58.
            int sx = Math.min((i % SAMPLES_X) * SAMPLE_STEP, REACH_X);
            int sz = Math.min((i / SAMPLES_X) * SAMPLE_STEP, REACH_Z);
            int wx = startX + sx;
            int wz = startZ + sz;

            int seaLevel = context.chunkGenerator().getSeaLevel();
            // The _WG heightmaps are the generation-stage ones, usable before the chunk exists.
            int height = context.chunkGenerator().getFirstOccupiedHeight(wx, wz, Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());

            // Reject samples below sea level.
            if (height < seaLevel) return Optional.empty();
            if (height <= seaLevel + WATER_MARGIN) {
                // Near sea level the sample must be dry: the surface heightmap
                // counts water and the ocean-floor one does not, so if they
                // differ there is water at this point.
                int floor = context.chunkGenerator().getFirstOccupiedHeight(wx, wz, Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
                if (height != floor) return Optional.empty();
            }

            minHeight = Math.min(minHeight, height);
            maxHeight = Math.max(maxHeight, height);
        }

        // For example, samples from 64 to 71 differ by 7 and fail the default limit of 6; a gap
        // equal to the limit passes.
        if (maxHeight - minHeight > this.maxSlope) {
            return Optional.empty();
        }

        // Build at the lowest sampled point.
        int generationY = minHeight;
        // Copied into finals for the lambda, since startX and startZ are reassigned above.
        final int originX = startX;
        final int originZ = startZ;

        // Place each plot's template relative to the origin; missing templates are skipped.
        Consumer<StructurePiecesBuilder> pieceAdder = builder -> {
            for (Plot plot : PLOTS) {
                ResourceLocation template = ResourceLocation.fromNamespaceAndPath(
                        "quadalia", plot.template());
                StructureTemplate loaded = context.structureTemplateManager()
                        .get(template).orElse(null);
                if (loaded == null) {
                    continue;
                }
                // Templates taller than 14 blocks are sunk one block into the ground.
                Vec3i footprint = loaded.getSize();
                boolean tall = footprint.getY() > 14;
                int sink = tall ? 1 : 0;
                BlockPos origin = new BlockPos(
                        originX + plot.dx(), generationY - sink, originZ + plot.dz());
                builder.addPiece(new BearBuildingPiece(context.structureTemplateManager(),
                        template, origin));
            }
        };

        // The stub sits at the origin at the lowest sampled height, so on sloped sites it is below
        // the surface at higher samples.
        return Optional.of(new GenerationStub(new BlockPos(startX, generationY, startZ), pieceAdder));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.BEAR_VILLAGE.get();
    }
}
