/*
 * Chooses where a single-template structure may start and builds its one piece.
 * findGenerationPoint starts at the chunk's minimum corner and, for road-side buildings, may shift
 * it beside a road line on a 1024-block grid. It then loads the template to learn its size. The
 * site is rejected if the footprint touches a road, dips below sea level, has water near sea
 * level, or varies in height by more than maxSlope. An accepted site gives a stub at the lowest
 * sampled surface minus sink, whose builder adds one BearBuildingPiece.
 */
package com.quadalia.worldgen;

import com.quadalia.registry.ModStructures;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Places a structure template NBT as a single-piece structure. */
public class BearBuildingStructure extends Structure {

    /**
     * template is required; sink defaults to 0, max_slope to 3, and both road flags to false. The
     * field order must match the constructor's parameters, since apply passes them by position.
     */
    public static final MapCodec<BearBuildingStructure> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Structure.settingsCodec(instance),
                    ResourceLocation.CODEC.fieldOf("template").forGetter(s -> s.template),
                    Codec.INT.optionalFieldOf("sink", 0).forGetter(s -> s.sink),
                    Codec.INT.optionalFieldOf("max_slope", 3).forGetter(s -> s.maxSlope),
                    Codec.BOOL.optionalFieldOf("road_side", false).forGetter(s -> s.roadSide),
                    Codec.BOOL.optionalFieldOf("avoid_road", false).forGetter(s -> s.avoidRoad)
            ).apply(instance, BearBuildingStructure::new));

    /** Columns this close above sea level must also be dry down to the seabed. */
    private static final int WATER_MARGIN = 4;

    private final ResourceLocation template;
    /**
     * Blocks by which the structure is lowered below the lowest sampled surface.
     */
    private final int sink;
    /**
     * Largest allowed gap between the highest and lowest sampled surface heights.
     */
    private final int maxSlope;
    private final boolean roadSide;
    private final boolean avoidRoad;

    public BearBuildingStructure(Structure.StructureSettings settings,
                                 ResourceLocation template,
                                 int sink, int maxSlope, boolean roadSide, boolean avoidRoad) {
        super(settings);
        this.template = template;
        this.sink = sink;
        this.maxSlope = maxSlope;
        this.roadSide = roadSide;
        this.avoidRoad = avoidRoad;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        int originX = chunk.getMinBlockX();
        int originZ = chunk.getMinBlockZ();

        // Road-side buildings in a chunk on a road line are moved to sit just
        // beside that road; anywhere else they must keep clear of the roads.
        boolean keepOffTheRoad = avoidRoad;
        if (roadSide) {
            // Chunk minimum corners and 1024 are both multiples of 16, so inZ and inX are
            // multiples of 16. Each test below under 16 therefore holds only when the chunk begins
            // exactly on a grid line.
            int inZ = Math.floorMod(originZ, 1024);
            int inX = Math.floorMod(originX, 1024);
            boolean nearEW = inZ < 16;
            boolean nearNS = inX < 16;
            int setback = 18;
            boolean placed = false;
            // Chunks on both lines, or on neither, are not moved. A chunk on one line moves only
            // if it lies 96 to 928 blocks along it, which keeps it 96 blocks from the crossings at
            // both ends of the cell.
            if (nearEW != nearNS) {
                if (nearEW && inX >= 96 && inX <= 928) {
                    // Example: originZ 2048 gives inZ 0, so with inX in range the origin moves to
                    // z 2066, 18 blocks past the line.
                    originZ = originZ - inZ + setback;
                    placed = true;
                } else if (nearNS && inZ >= 96 && inZ <= 928) {
                    originX = originX - inX + setback;
                    placed = true;
                }
            }
            // A road-side building that could not be moved falls back to the same road clearance
            // as avoid_road.
            if (!placed) keepOffTheRoad = true;
        }

        Optional<StructureTemplate> loaded = context.structureTemplateManager().get(template);
        // A template that cannot be loaded means no structure here.
        if (loaded.isEmpty()) return Optional.empty();

        Vec3i size = loaded.get().getSize();

        // The footprint must not touch a road.
        if (keepOffTheRoad) {
            // Samples run every 8 blocks, from 0 up to and including the template size on each
            // axis. Any sample flagged by HighwayFeature.isNearRoad with 6 rejects the site.
            for (int dx = 0; dx <= size.getX(); dx += 8) {
                for (int dz = 0; dz <= size.getZ(); dz += 8) {
                    if (HighwayFeature.isNearRoad(originX + dx, originZ + dz, 6)) {
                        return Optional.empty();
                    }
                }
            }
        }

        // Sample the footprint on a grid: land only, no steep cliffs.
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        // The sample step grows with the footprint, but is never below 12 blocks.
        int step = Math.max(12, Math.max(size.getX(), size.getZ()) / 10);
        // Example: a 48 by 48 template gives 48 / 10 = 4, raised to 12, so samples fall at 0, 12,
        // 24, 36 and 48 on each axis, 25 in all.
        for (int dx = 0; dx <= size.getX(); dx += step) {
            for (int dz = 0; dz <= size.getZ(); dz += step) {
                int sampleX = originX + dx;
                int sampleZ = originZ + dz;
                int sea = context.chunkGenerator().getSeaLevel();
                int surface = context.chunkGenerator().getFirstOccupiedHeight(
                        sampleX, sampleZ, Heightmap.Types.WORLD_SURFACE_WG,
                        context.heightAccessor(), context.randomState());
                // Any sampled column whose surface lies below sea level rejects the site.
                if (surface < sea) return Optional.empty();
                // Near sea level, reject columns that are water over a seabed.
                if (surface <= sea + WATER_MARGIN) {
                    int seabed = context.chunkGenerator().getFirstOccupiedHeight(
                            sampleX, sampleZ, Heightmap.Types.OCEAN_FLOOR_WG,
                            context.heightAccessor(), context.randomState());
                    // The two heightmaps differ where the column's top blocks, such as water,
                    // don't block motion, and such a column rejects the site.
                    if (surface != seabed) return Optional.empty();
                }
                lowest = Math.min(lowest, surface);
                highest = Math.max(highest, surface);
            }
        }
        // Example: samples from 64 to 68 differ by 4 and fail the default max_slope of 3.
        if (highest - lowest > maxSlope) return Optional.empty();

        // Using the lowest sample seats the template on the low side of the slope, and sink lowers
        // it further.
        BlockPos pos = new BlockPos(originX, lowest - sink, originZ);
        return Optional.of(new GenerationStub(pos,
                builder -> builder.addPiece(new BearBuildingPiece(
                        context.structureTemplateManager(), template, pos))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.BEAR_BUILDING.get();
    }
}
