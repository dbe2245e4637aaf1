package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Lays a grid of highways, one line every 1024 blocks along each axis. Each
 * line holds a road deck (lanes 0..8), a rail bed (lanes 9..12) and station
 * platforms (lanes 13..17), with gate arches spanning the line.
 */
public class HighwayFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Lines start where a coordinate is a multiple of this. Because it is a multiple of 16, lane 0
     * of a line always opens a chunk, so lanes 0..15 of a cross-section share one chunk.
     */
    public static final int SPACING = 1024;
    /** width of the road deck in lanes */
    public static final int WIDTH = 9;
    /** gate arches stand where the position along a line is 256 modulo this */
    private static final int GATE_EVERY = 512;
    /** the lane holding the track */
    public static final int RAIL_LANE = 11;
    /** outer lane of the rail bed */
    private static final int RAIL_EDGE = 12;
    /** outer lane of the station platform */
    public static final int PLATFORM_EDGE = 17;
    /** a station every 256 blocks along a line */
    public static final int STATION_EVERY = 256;
    /** no platform within this distance of a crossing line */
    public static final int JUNCTION_CLEARANCE = 40;
    /** length of a platform along the line */
    public static final int PLATFORM_LEN = 18;
    /** middle of a platform along the line */
    public static final int PLATFORM_STOP = 9;

    /**
     * True only for a ServerLevel in the overworld. A client level or any other dimension gives
     * false.
     */
    public static boolean hasRoads(LevelAccessor level) {
        return level instanceof ServerLevel server && server.dimension() == Level.OVERWORLD;
    }

    /**
     * Distance from a coordinate to lanes 0..17 of the nearest line, and 0 on them. For example,
     * 1000 is lane 1000 and gives min(983, 24) = 24, while -1 is lane 1023 and gives 1.
     */
    public static int distanceToLine(int coord) {
        int lane = Math.floorMod(coord, SPACING);
        if (lane <= PLATFORM_EDGE) return 0;
        return Math.min(lane - PLATFORM_EDGE, SPACING - lane);
    }

    public static boolean isOnLine(int x, int z) {
        return distanceToLine(x) == 0 || distanceToLine(z) == 0;
    }

    /** On a junction tie, follow the east-west line through it. */
    public static boolean roadRunsAlongX(int x, int z) {
        // Compares the distance across each line, and the closer line wins.
        return distanceToLine(z) <= distanceToLine(x);
    }

    /** Coordinate of lane 0 of the nearest line. */
    private static double nearestLaneBase(double coord) {
        // Math.floor keeps negatives right, so -10 gives base -1024. Offsets above 520.5 snap to
        // the next line, so 600 gives 1024 and 520 gives 0.
        double base = Math.floor(coord / SPACING) * SPACING;
        return coord - base > SPACING / 2.0 + 8.5 ? base + SPACING : base;
    }

    /** World coordinate of the middle of the nearest road deck. */
    public static double laneCenter(double coord) {
        // For example, 1030 gives 1024 + 4.5 = 1028.5, the middle of lanes 0..8.
        return nearestLaneBase(coord) + WIDTH / 2.0;
    }

    /** Same, but shifted to one side of the deck depending on the direction of travel. */
    public static double laneCenter(double coord, int direction) {
        // A positive direction takes the larger offset and any other value the smaller. Both
        // offsets stay inside lanes 0..8.
        return nearestLaneBase(coord) + (direction > 0 ? 6.4799999999999995 : 2.5200000000000005);
    }

    /**
     * One column of a station platform: the deck, supports, headroom, lamp
     * posts, shop wall, roof and a chest.
     */
    private void buildPlatform(WorldGenLevel level, int wx, int wz, int lane, int along, int roadY, boolean ew) {
        // Only the first 18 blocks of each 256-block period hold a platform, and there 'into' runs
        // 0..17.
        int into = Math.floorMod(along, STATION_EVERY);
        if (into >= PLATFORM_LEN) return;
        // 'along' is the coordinate along this line, so this is the distance to the crossing line.
        // No platform is built within 40 blocks of it.
        if (distanceToLine(along) < JUNCTION_CLEARANCE) return;
        int deck = roadY;
        // Platform lanes 13..17 give 1..5 here. The stone edge sits next to the rail bed and the
        // rest is planks.
        int fromRail = lane - RAIL_EDGE;
        BlockState floor = fromRail == 1
                ? ModBlocks.BEAR_STONE.get().defaultBlockState()
                : ModBlocks.BEAR_PLANKS.get().defaultBlockState();
        level.setBlock(new BlockPos(wx, deck, wz), floor, 2);
        // Fill stone under the deck down to solid ground, at most eight blocks.
        for (int y = deck - 1; y >= deck - 8; y--) {
            BlockPos below = new BlockPos(wx, y, wz);
            // Water and replaceable blocks count as empty and are filled too.
            if (!level.getBlockState(below).isAir()
                    && level.getFluidState(below).isEmpty()
                    && !level.getBlockState(below).canBeReplaced()) break;
            level.setBlock(below, ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
        }
        // Headroom above the platform.
        for (int y = 1; y <= 6; y++) {
            BlockPos above = new BlockPos(wx, deck + y, wz);
            if (!level.getBlockState(above).isAir()) level.setBlock(above, Blocks.AIR.defaultBlockState(), 2);
        }
        // lamp posts along the track side: at both ends and in the middle
        if (fromRail == 2 && (into == 3 || into == PLATFORM_STOP || into == PLATFORM_LEN - 3)) {
            for (int y = 1; y <= 3; y++) {
                level.setBlock(new BlockPos(wx, deck + y, wz), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
            }
            level.setBlock(new BlockPos(wx, deck + 4, wz), ModBlocks.BEAR_TORCH.get().defaultBlockState(), 2);
        }
        // shop wall on the outer side, with a window every fourth block
        if (fromRail == 5) {
            for (int y = 1; y <= 3; y++) {
                BlockPos shop = new BlockPos(wx, deck + y, wz);
                // Windows sit in the middle row where into is 1, 5, 9, 13 or 17.
                BlockState wall = y == 2 && Math.floorMod(into, 4) == 1
                        ? ModBlocks.BEAR_GLASS.get().defaultBlockState()
                        : ModBlocks.BEAR_PLANKS.get().defaultBlockState();
                level.setBlock(shop, wall, 2);
            }
        }
        // roof over the outer part of the platform
        if (fromRail >= 3 && into >= 2 && into <= PLATFORM_LEN - 3) {
            level.setBlock(new BlockPos(wx, deck + 4, wz), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
        }
        // a chest at the start of the platform
        if (fromRail == 4 && into == 2) {
            level.setBlock(new BlockPos(wx, deck + 1, wz), Blocks.CHEST.defaultBlockState(), 2);
        }
    }

    // --- the rail line ---------------------------------------------------------------------

    /** Center of the track block on the nearest line. */
    public static double trackCenter(double coord) {
        // For example, 1030 gives 1024 + 11.5 = 1035.5, and railBlock floors that to 1035, which
        // is lane 11.
        return nearestLaneBase(coord) + RAIL_LANE + 0.5;
    }

    /** Block coordinate of the track on the nearest line. */
    public static int railBlock(double coord) {
        return (int) Math.floor(trackCenter(coord));
    }

    /** True if this 16x16 chunk overlaps the road, rail or platform lanes of a line. */
    private static boolean chunkTouchesRoad(int chunkMinX, int chunkMinZ) {
        // Chunk corners are multiples of 16, so a chunk starting at lane 16 still counts for lanes
        // 16 and 17.
        int laneX = Math.floorMod(chunkMinX, SPACING);
        int laneZ = Math.floorMod(chunkMinZ, SPACING);
        // An east-west line occupies lanes 0..17 where z is near a multiple of 1024:
        boolean alongX = laneZ <= PLATFORM_EDGE || laneZ >= SPACING - 15;
        // A north-south line occupies lanes 0..17 where x is near a multiple of 1024:
        boolean alongZ = laneX <= PLATFORM_EDGE || laneX >= SPACING - 15;
        return alongX || alongZ;
    }

    /** True when a column lies within a margin of a road deck. */
    public static boolean isNearRoad(int x, int z, int margin) {
        int laneEW = Math.floorMod(z, SPACING);
        int laneNS = Math.floorMod(x, SPACING);
        // For example, with margin 3, lanes 0..11 and 1022..1023 count on either axis.
        return laneEW < WIDTH + margin || laneEW > SPACING - margin
                || laneNS < WIDTH + margin || laneNS > SPACING - margin;
    }

    public HighwayFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        ChunkGenerator generator = ctx.chunkGenerator();
        RandomState randomState = level.getLevel().getChunkSource().randomState();
        // The origin is treated as the minimum corner, and the loops fill origin + 0..15 on both
        // axes.
        BlockPos origin = ctx.origin();

        // Skip chunks no line passes through.
        if (!chunkTouchesRoad(origin.getX(), origin.getZ())) {
            return false;
        }

        // These are per-call caches of anchor and surface heights. The heights come from generator
        // noise, not from placed blocks, so a neighbouring chunk recomputes the same values and
        // the decks meet at chunk borders.
        Map<Long, Integer> anchors = new HashMap<>();
        Map<Long, Integer> ground = new HashMap<>();
        boolean placed = false;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int wx = origin.getX() + dx;
                int wz = origin.getZ() + dz;
                int laneEW = Math.floorMod(wz, SPACING);
                int laneNS = Math.floorMod(wx, SPACING);
                // A column with both flags true is a junction. It is built as part of the
                // east-west line, or of the north-south line where the east-west lane is a
                // platform, with the junction flag set.
                boolean ew = laneEW <= PLATFORM_EDGE;
                boolean ns = laneNS <= PLATFORM_EDGE;
                if (!ew && !ns) {
                    continue;
                }
                boolean alongEW = ew && !(ns && laneEW > RAIL_EDGE);
                int lane = alongEW ? laneEW : laneNS;
                int along = alongEW ? wx : wz;
                placeColumn(level, generator, randomState, wx, wz, lane, along, ew && ns, alongEW, anchors, ground);
                placed = true;
            }
        }
        // Gate arches stand where the position along a line is 256 modulo 512.
        boolean gateNearby = (Math.floorMod(origin.getX(), GATE_EVERY) <= GATE_EVERY / 2
                && Math.floorMod(origin.getX(), GATE_EVERY) + 16 > GATE_EVERY / 2)
                || (Math.floorMod(origin.getZ(), GATE_EVERY) <= GATE_EVERY / 2
                && Math.floorMod(origin.getZ(), GATE_EVERY) + 16 > GATE_EVERY / 2);
        // Gates are placed after every column of the chunk, so the columns' headroom clearing
        // cannot erase them. For example, a chunk at x 256 mod 512 covers 256..271 and passes,
        // while one at 240 covers 240..255 and does not.
        for (int dx = 0; gateNearby && dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int wx = origin.getX() + dx;
                int wz = origin.getZ() + dz;
                // Each arch is triggered by a single column, lane 0 at a gate position. That
                // column's coordinates are passed as along and lineBase.
                boolean ewGate = Math.floorMod(wz, SPACING) == 0 && Math.floorMod(wx, GATE_EVERY) == GATE_EVERY / 2;
                boolean nsGate = Math.floorMod(wx, SPACING) == 0 && Math.floorMod(wz, GATE_EVERY) == GATE_EVERY / 2;
                if (ewGate) placeGate(level, generator, randomState, true, wx, wz, anchors);
                else if (nsGate) placeGate(level, generator, randomState, false, wz, wx, anchors);
            }
        }
        return placed;
    }

    /**
     * Gate profile, top row first: B = brown terracotta, L = polished
     * granite, . = left alone.
     */
    private static final String[] GATE_ROWS = {
            "..BBB.......BBB..",
            "..BBB.......BBB..",
            "..LLL.......LLL..",
            "...LLLLLLLLLLL...",
            "..LLLLLLLLLLLLL..",
            ".LLLLLLLLLLLLLLL.",
            ".LLLLLLLLLLLLLLL.",
            ".LLBBLLLLLLLBBLL.",
            ".LLBBLLLLLLLBBLL.",
            ".LLLLLLBBBLLLLLL.",
            ".LLLLLLBBBLLLLLL.",
            ".LLLLLLLLLLLLLLL.",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL",
            "LLLL.........LLLL"};
    private static final int TUNNEL_FROM = 5;
    private static final int TUNNEL_HEIGHT = 6;

    /**
     * One gate arch across the line: the profile, lamps on top, footings
     * under the legs and headroom over the rail lanes.
     */
    private void placeGate(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                           boolean ew, int along, int lineBase, Map<Long, Integer> anchors) {
        // Lane 4 is the same center placeColumn uses, so the arch reads the deck's anchor heights
        // from the shared cache and stands on the deck.
        int center = lineBase + 4;
        int a0 = Math.floorDiv(along, 48) * 48;
        float t = (along - a0) / 48.0F;
        int h0 = anchorHeight(level, generator, randomState, ew, a0, center, anchors);
        int h1 = anchorHeight(level, generator, randomState, ew, a0 + 48, center, anchors);
        int roadY = Math.round(Mth.lerp(t, h0, h1)) - 1;
        BlockState light = Blocks.POLISHED_GRANITE.defaultBlockState();
        BlockState brown = Blocks.BROWN_TERRACOTTA.defaultBlockState();
        for (int r = 0; r < GATE_ROWS.length; r++) {
            // Rows are read bottom up, so row r sits r + 1 above the deck.
            String row = GATE_ROWS[GATE_ROWS.length - 1 - r];
            int y = roadY + 1 + r;
            for (int c = 0; c < row.length(); c++) {
                char ch = row.charAt(c);
                if (ch == '.') continue;
                // Columns 0..16 map to lanes -4..12 across the line.
                int across = lineBase - 4 + c;
                BlockPos pos = ew ? new BlockPos(along, y, across) : new BlockPos(across, y, along);
                level.setBlock(pos, ch == 'B' ? brown : light, 2);
            }
        }
        // Lamps on top of the two towers.
        for (int c : new int[]{3, 13}) {
            int across = lineBase - 4 + c;
            BlockPos lamp = ew ? new BlockPos(along, roadY + 1 + GATE_ROWS.length, across)
                    : new BlockPos(across, roadY + 1 + GATE_ROWS.length, along);
            level.setBlock(lamp, ModBlocks.BEAR_TORCH.get().defaultBlockState(), 2);
        }
        // Footings under the legs, down to solid ground.
        for (int c : new int[]{0, 1, 2, 3, 13, 14, 15, 16}) {
            int across = lineBase - 4 + c;
            for (int y = roadY; y >= roadY - 12; y--) {
                BlockPos pos = ew ? new BlockPos(along, y, across) : new BlockPos(across, y, along);
                BlockState s = level.getBlockState(pos);
                if (!s.isAir() && level.getFluidState(pos).isEmpty() && !s.canBeReplaced()) break;
                level.setBlock(pos, light, 2);
            }
        }
        // headroom over the rail lanes under the arch
        for (int lane = 9; lane <= 13; lane++) {
            int across = lineBase + lane;
            for (int y = roadY + 1; y <= roadY + 6; y++) {
                BlockPos pos = ew ? new BlockPos(along, y, across) : new BlockPos(across, y, along);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }

    /**
     * Tunnel lining for one road column: a stone ceiling, walls on the edge
     * lanes and lamps along them.
     */
    private void lineTunnel(WorldGenLevel level, BlockPos roadPos, int lane, int along, boolean intersection) {
        BlockState stone = ModBlocks.BEAR_STONE.get().defaultBlockState();
        // The lid sits one above the six blocks of tunnel headroom that placeColumn clears.
        int lidY = TUNNEL_HEIGHT + 1;
        level.setBlock(roadPos.above(lidY), stone, 2);
        boolean edge = !intersection && (lane == 0 || lane == WIDTH - 1);
        if (edge) {
            // Walls fill only air, at heights 1..6.
            for (int y = 1; y <= lidY - 1; y++) {
                BlockPos side = roadPos.above(y);
                if (level.getBlockState(side).isAir()) level.setBlock(side, stone, 2);
            }
            // lamps on the walls (junctions have no walls)
            if (Math.floorMod(along, 7) == 0) {
                level.setBlock(roadPos.above(3), ModBlocks.BEAR_TORCH.get().defaultBlockState(), 2);
            }
        }
    }

    /** Generated surface height at a point on the line. */
    private int sampleSurface(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                              boolean ew, int along, int center) {
        int x = ew ? along : center;
        int z = ew ? center : along;
        return generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    }

    /** Generated surface height at a given position along and across the line, cached. */
    private int rawGround(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                          boolean ew, int along, int perpendicular, Map<Long, Integer> ground) {
        // along goes in the high 32 bits and perpendicular in the low 32, with bit 62 flipped for
        // east-west lines.
        long key = ((long) along << 32) ^ (perpendicular & 0xFFFFFFFFL) ^ (ew ? (1L << 62) : 0L);
        Integer known = ground.get(key);
        if (known != null) return known;
        int gx = ew ? along : perpendicular;
        int gz = ew ? perpendicular : along;
        int height = generator.getBaseHeight(gx, gz, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        ground.put(key, height);
        return height;
    }

    /**
     * Road height at an anchor: the surface averaged along the line around
     * it, never below one block above sea level. Cached.
     */
    private int anchorHeight(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                             boolean ew, int a, int center, Map<Long, Integer> anchors) {
        long key = ((long) a << 32) ^ (center & 0xFFFFFFFFL) ^ (ew ? (1L << 62) : 0L);
        Integer known = anchors.get(key);
        if (known != null) return known;
        // Average the surface over 48 blocks either side, every 24 blocks.
        int total = 0;
        int taken = 0;
        // This takes five samples, at a - 48, -24, 0, +24 and +48. For example, 64, 66, 70, 68 and
        // 62 sum to 330, giving an average of 66.
        for (int step = -48; step <= 48; step += 24) {
            total += sampleSurface(level, generator, randomState, ew, a + step, center);
            taken++;
        }
        int average = Math.round(total / (float) taken);
        // The deck never sinks below the sea.
        int seaLevelCap = generator.getSeaLevel() + 1;
        // With sea level 63 the anchor is at least 64, and the deck, one below it, is at least 63.
        int height = Math.max(average, seaLevelCap);
        anchors.put(key, height);
        return height;
    }

    private void placeColumn(WorldGenLevel level, ChunkGenerator generator, RandomState randomState,
                             int wx, int wz, int lane, int along, boolean intersection, boolean ew,
                             Map<Long, Integer> anchors, Map<Long, Integer> ground) {
        // This is lane 4 of the line regardless of the column's lane, so all lanes of a
        // cross-section share one anchor pair and one deck level.
        int center = ew ? wz - lane + 4 : wx - lane + 4;
        // floorDiv keeps negative positions right: along -10 gives a0 -48 and t 38/48.
        int a0 = Math.floorDiv(along, 48) * 48;
        float t = (along - a0) / 48.0F;
        // For example, h0 64, h1 72 and along 12 past a0 give t 0.25, lerp 66 and roadY 65.
        int h0 = anchorHeight(level, generator, randomState, ew, a0, center, anchors);
        int h1 = anchorHeight(level, generator, randomState, ew, a0 + 48, center, anchors);
        // Deck level at this column: linear between the anchors 48 blocks apart.
        int roadY = Math.round(Mth.lerp(t, h0, h1)) - 1;
        int floorY = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, wx, wz) - 1;
        // Water at this column lifts the deck above its surface.
        int waterY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, wx, wz) - 1;
        // floorY is the top solid block and waterY the top block of any kind. A fluid above the
        // floor counts as water, and the deck goes one above its surface.
        boolean overWater = waterY > floorY
                && !level.getFluidState(new BlockPos(wx, waterY, wz)).isEmpty();
        if (overWater) roadY = Math.max(roadY, waterY + 1);

        // A deck within four blocks of the bottom or eight of the top of the build range leaves
        // the column untouched.
        if (roadY < level.getMinBuildHeight() + 4 || roadY > level.getMaxBuildHeight() - 8) {
            return;
        }

        // Lanes beyond the rail bed belong to the stations.
        if (lane > RAIL_EDGE) {
            buildPlatform(level, wx, wz, lane, along, roadY, ew);
            return;
        }

        // Lanes 9..12.
        if (lane > 8) {
            // The rail bed: track on the rail lane, stone beside it.
            BlockState road = lane == RAIL_LANE
                    ? ModBlocks.BEAR_TRACK.get().defaultBlockState()
                            .setValue(RotatedPillarBlock.AXIS, ew ? Direction.Axis.X : Direction.Axis.Z)
                    : ModBlocks.BEAR_STONE.get().defaultBlockState();
            BlockPos railPos = new BlockPos(wx, roadY, wz);
            level.setBlock(railPos, road, 2);
            // The rail line tunnels when the ground at the track rises more
            // than five blocks above the bed.
            int railMiddle = (ew ? wz : wx) - lane + RAIL_LANE;
            int railGround = rawGround(level, generator, randomState, ew, along, railMiddle, ground);
            boolean railTunnel = railGround > roadY + TUNNEL_FROM;
            // In a tunnel six blocks are cleared and a stone lid sits at 7. In the open eight
            // blocks are cleared.
            int railHead = railTunnel ? TUNNEL_HEIGHT : 8;
            for (int y = 1; y <= railHead; y++) {
                BlockPos above = railPos.above(y);
                if (!level.getBlockState(above).isAir()) level.setBlock(above, Blocks.AIR.defaultBlockState(), 2);
            }
            if (railTunnel) {
                level.setBlock(railPos.above(railHead + 1), ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
                // lamps on the outer lane of the rail tunnel, standing on its stone
                if (lane == RAIL_EDGE && Math.floorMod(along, 9) == 0) {
                    level.setBlock(railPos.above(), ModBlocks.BEAR_TORCH.get().defaultBlockState(), 2);
                }
            }
            // support column down to solid ground, the sea floor or twelve blocks
            for (int y = roadY - 1; y >= Math.max(floorY, roadY - 12); y--) {
                BlockPos below = new BlockPos(wx, y, wz);
                if (!level.getBlockState(below).isAir() && level.getFluidState(below).isEmpty()
                        && !level.getBlockState(below).canBeReplaced()) {
                    break;
                }
                level.setBlock(below, ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
            }
            return;
        }

        BlockState road;
        if (overWater) {
            // over water the road becomes a wooden bridge
            road = lane == 0 || lane == 8
                    ? ModBlocks.BEAR_WOOD.get().defaultBlockState()
                    : ModBlocks.BEAR_PLANKS.get().defaultBlockState();
        } else if (lane == 0 || lane == 8) {
            road = ModBlocks.BEAR_STONE.get().defaultBlockState();
        } else if (lane == 1 || lane == WIDTH - 2) {
            // Solid white edge lines, left out at junctions.
            road = intersection ? Blocks.GRAY_CONCRETE.defaultBlockState() : Blocks.WHITE_CONCRETE.defaultBlockState();
        } else if (lane == WIDTH / 2 && Math.floorMod(along, 4) < 2 && !intersection) {
            road = Blocks.WHITE_CONCRETE.defaultBlockState();
        } else {
            road = Blocks.GRAY_CONCRETE.defaultBlockState();
        }

        BlockPos roadPos = new BlockPos(wx, roadY, wz);
        level.setBlock(roadPos, road, 2);

        // The road tunnels when the ground at the deck's center rises more
        // than five blocks above it.
        int groundHere = rawGround(level, generator, randomState, ew, along, center, ground);
        // Ground is sampled at lane 4, so the whole deck cross-section tunnels or stays open
        // together.
        boolean tunnelling = groundHere > roadY + TUNNEL_FROM;
        int headroom = tunnelling ? TUNNEL_HEIGHT : 9;
        for (int y = 1; y <= headroom; y++) {
            BlockPos above = roadPos.above(y);
            if (!level.getBlockState(above).isAir()) {
                level.setBlock(above, Blocks.AIR.defaultBlockState(), 2);
            }
        }
        // This runs after the headroom clearing, so the lid at 7 sits just above the six cleared
        // blocks.
        if (tunnelling) lineTunnel(level, roadPos, lane, along, intersection);

        // Support column: down to solid ground on land, wooden piles down to
        // the sea floor over water.
        if (!overWater) {
            for (int y = roadY - 1; y >= roadY - 24; y--) {
                BlockPos below = new BlockPos(wx, y, wz);
                BlockState s = level.getBlockState(below);
                if (!s.isAir() && level.getFluidState(below).isEmpty() && !s.canBeReplaced()) {
                    break;
                }
                level.setBlock(below, ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
            }
        } else if ((lane == 0 || lane == 8) && Math.floorMod(along, 6) == 0) {
            // piles on the edge lanes every six blocks
            for (int y = roadY - 1; y >= floorY; y--) {
                level.setBlock(new BlockPos(wx, y, wz), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
            }
        }

        // Tunnels and junctions get no railing. In tunnels the edge lanes are walls.
        if ((lane == 0 || lane == 8) && !intersection && !tunnelling) {
            // Railing on the edge lanes: a lamp post every twelve blocks and
            // a post on every odd block between.
            int mod = Math.floorMod(along, 12);
            // For example, along 24 gets a lamp post, 25 a post and 26 nothing.
            if (mod == 0) {
                level.setBlock(roadPos.above(), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
                level.setBlock(roadPos.above(2), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
                level.setBlock(roadPos.above(3), ModBlocks.BEAR_TORCH.get().defaultBlockState(), 2);
            } else if (mod % 2 == 1) {
                level.setBlock(roadPos.above(), ModBlocks.BEAR_WOOD.get().defaultBlockState(), 2);
            }
        }
    }
}
