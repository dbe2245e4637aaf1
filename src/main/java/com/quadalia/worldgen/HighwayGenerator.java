package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.Random;

import net.minecraft.block.BlockColored;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.BlockStone;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

/**
 * Builds the Bear Highway in the overworld. Geometry lives in {@link HighwayLayout}:
 * a road line every 1024 blocks on both axes, with rail lanes, stations and gates
 * beside the road.
 *
 * The road height follows anchor heights every 48 blocks, interpolated in between,
 * and is raised over water. Nothing is built below Y=4 or above Y=248.
 */
public class HighwayGenerator implements IWorldGenerator {

    /** Tunnel the road once the ground rises more than this many blocks above it. */
    private static final int TUNNEL_FROM = 5;
    /** Headroom inside a tunnel. */
    private static final int TUNNEL_HEIGHT = 6;

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        // Only dimension 0 gets a highway; every other dimension leaves before any biome or noise
        // lookup.
        if (world.field_73011_w.getDimension() != 0) return;
        // Block coordinates of the chunk's corner, so chunk 3 gives 48.
        int x0 = chunkX << 4, z0 = chunkZ << 4;
        if (!chunkTouchesRoad(x0, z0)) return;

        // These caches live for this one call only. Road heights come from biome data and the
        // world seed, not from placed blocks, so neighbouring chunks built in any order compute
        // the same heights and the road meets at chunk borders.
        java.util.Map<Long, Integer> anchors = new java.util.HashMap<>();
        java.util.Map<Long, Integer> ground = new java.util.HashMap<>();
        java.util.Map<Long, Integer> surface = new java.util.HashMap<>();
        for (int bx = 0; bx < 16; bx++) {
            for (int bz = 0; bz < 16; bz++) {
                int x = x0 + bx, z = z0 + bz;
                int bzRel = Math.floorMod(z, HighwayLayout.SPACING);
                int bxRel = Math.floorMod(x, HighwayLayout.SPACING);
                // nsRoad holds within the 18 lanes after a line of constant z; that road runs
                // along x.
                boolean nsRoad = bzRel <= HighwayLayout.PLATFORM_EDGE;
                boolean ewRoad = bxRel <= HighwayLayout.PLATFORM_EDGE;
                if (!nsRoad && !ewRoad) continue;
                // Where both lines cover a column, the nsRoad line wins: lanes are counted across
                // z and distance along x.
                int across = nsRoad ? bzRel : bxRel;
                int along = nsRoad ? x : z;
                placeColumn(world, x, z, across, along, nsRoad && ewRoad, nsRoad, anchors, ground, surface);
            }
        }

        // gate arches over each line, halfway between the gate interval marks
        int gateSpan = HighwayLayout.GATE_EVERY;
        // Gates sit at offset 256 in each 512 span. As x0 is a multiple of 16, this holds only for
        // the chunk whose corner offset is exactly 256, such as x0 = 768.
        boolean chunkInGate = (Math.floorMod(x0, gateSpan) <= gateSpan / 2 && Math.floorMod(x0, gateSpan) + 16 > gateSpan / 2)
                || (Math.floorMod(z0, gateSpan) <= gateSpan / 2 && Math.floorMod(z0, gateSpan) + 16 > gateSpan / 2);
        for (int bx = 0; chunkInGate && bx < 16; bx++) {
            for (int bz = 0; bz < 16; bz++) {
                int x = x0 + bx, z = z0 + bz;
                // A gate is placed once per line, at the line's base row, at 256 and 768 within
                // each 1024 span.
                boolean eastGate = Math.floorMod(z, HighwayLayout.SPACING) == 0
                        && Math.floorMod(x, gateSpan) == gateSpan / 2;
                boolean northGate = Math.floorMod(x, HighwayLayout.SPACING) == 0
                        && Math.floorMod(z, gateSpan) == gateSpan / 2;
                // For the other line x and z are swapped, so along is always the coordinate the
                // road runs on and seamBase the line's base.
                if (eastGate) placeGate(world, true, x, z, anchors, surface);
                else if (northGate) placeGate(world, false, z, x, anchors, surface);
            }
        }
    }

    /** Estimated surface height from the averaged biome heights around a column plus noise, cached per column. */
    private static int estimateSurface(World world, int x, int z, java.util.Map<Long, Integer> surface) {
        // x goes in the high and z in the low 32 bits, one key per column. The mask stops a
        // negative z from flipping x's bits.
        long key = ((long) x << 32) ^ (((long) z) & 0xFFFFFFFFL);
        Integer cached = surface.get(key);
        if (cached != null) return cached;

        float avgHeight = 0f;
        float avgAmp = 0f;
        // The column and the eight points 16 blocks around it are averaged, which smooths the step
        // at biome borders.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Biome biome = world.func_72959_q().func_180631_a(new BlockPos(x + dx * 16, 64, z + dz * 16));
                avgHeight += biome.func_185355_j();
                avgAmp += biome.func_185360_m();
            }
        }
        avgHeight /= 9f;
        avgAmp /= 9f;

        // Two noise fields weighted 0.7 and 0.3. The XOR seeds the second field differently from
        // the first.
        double noise = BearNoise.value(world.func_72905_C(), x, z, 96) * 0.7
                + BearNoise.value(world.func_72905_C() ^ 0x9E3779B97F4A7C15L, x, z, 32) * 0.3;
        // Example: avgHeight 0.125, avgAmp 0.05 and noise 0.5 give 64 + 2 + 0.8 = 66.8, so 67.
        int y = (int) Math.round(64.0 + avgHeight * 16.0 + noise * avgAmp * 32.0);
        surface.put(key, y);
        return y;
    }

    /** Raw local ground estimate under a highway alignment. */
    private static int rawGround(World world, boolean nsRoad, int along, int perpCenter,
                                 java.util.Map<Long, Integer> ground, java.util.Map<Long, Integer> surface) {
        // Bit 62 marks the axis, so lookups for the two road directions at the same numbers get
        // different keys.
        long key = ((long) along << 32) ^ (((long) perpCenter) & 0xFFFFFFFFL) ^ (nsRoad ? 1L << 62 : 0L);
        Integer cached = ground.get(key);
        if (cached != null) return cached;
        int x = nsRoad ? along : perpCenter;
        int z = nsRoad ? perpCenter : along;
        int y = estimateSurface(world, x, z, surface);
        ground.put(key, y);
        return y;
    }

    /** Road height at an anchor point: the average of five surface samples along the
     *  road, 24 blocks apart, kept at least one block above sea level. */
    private static int anchorHeight(World world, boolean nsRoad, int ax, int center,
                                    java.util.Map<Long, Integer> anchors, java.util.Map<Long, Integer> surface) {
        long key = ((long) ax << 32) ^ (((long) center) & 0xFFFFFFFFL) ^ (nsRoad ? 1L << 62 : 0L);
        Integer cached = anchors.get(key);
        if (cached != null) return cached;
        int sum = 0, n = 0;
        // Samples sit at -48, -24, 0, 24 and 48. Anchors 48 apart share three of them, which keeps
        // neighbouring anchors close.
        for (int along = -48; along <= 48; along += 24) {
            int x = nsRoad ? ax + along : center;
            int z = nsRoad ? center : ax + along;
            sum += estimateSurface(world, x, z, surface);
            n++;
        }
        // Example: samples 70, 72, 75, 71 and 69 give 357 / 5 = 71.4, so 71.
        int h = Math.round((float) sum / n);
        // The floor is applied before interpolation. With both ends at or above it, the whole span
        // between two anchors stays above it as well.
        h = Math.max(h, world.func_181545_F() + 1);
        anchors.put(key, h);
        return h;
    }

    /** Is any part of this chunk on a highway line? Cheap reject for all other chunks. */
    private static boolean chunkTouchesRoad(int x0, int z0) {
        int bx = Math.floorMod(x0, HighwayLayout.SPACING);
        int bz = Math.floorMod(z0, HighwayLayout.SPACING);
        // Corner offsets are multiples of 16, so a line is hit at offset 0 (lanes 0 to 15) or 16
        // (lanes 16 and 17).
        boolean nsTouch = bz <= HighwayLayout.PLATFORM_EDGE || bz >= HighwayLayout.SPACING - 15;
        boolean ewTouch = bx <= HighwayLayout.PLATFORM_EDGE || bx >= HighwayLayout.SPACING - 15;
        return nsTouch || ewTouch;
    }

    /** Topmost water or lava level in the column (-1 if none) and the first solid
     *  block below it, scanning at most 64 blocks down from the height map. */
    private static int[] waterHere(World world, int x, int z) {
        // The clamp keeps the scan inside the world height. The scan covers at most 64 blocks and
        // stops at y 0.
        int surfaceY = Math.min(world.func_189649_b(x, z), 255);
        int y = surfaceY;
        // waterTop stays -1 when no liquid is met, and floor stays 0 when no solid block is met.
        int waterTop = -1, floor = 0;
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();
        while (y >= 0 && y > surfaceY - 64) {
            scan.func_181079_c(x, y, z);
            Material m = world.func_180495_p(scan).func_185904_a();
            // Lava counts the same as water, so the road is also raised and piled over lava.
            if (m == Material.field_151586_h || m == Material.field_151587_i) {
                if (waterTop < 0) waterTop = y;
            } else if (!m.func_76220_a()) {
                // non-solid gap: keep scanning
            } else {
                floor = y;
                break;
            }
            y--;
        }
        return new int[]{waterTop, floor};
    }

    private void placeColumn(World world, int x, int z, int across, int along,
                             boolean crossing, boolean nsRoad,
                             java.util.Map<Long, Integer> anchors, java.util.Map<Long, Integer> ground,
                             java.util.Map<Long, Integer> surface) {
        // This is lane 4 of the line whatever lane the column is in. Every lane, rail and platform
        // included, gets the same height, so the line is level across.
        int center = nsRoad ? z - across + 4 : x - across + 4;

        // road height: interpolated between anchor heights every 48 blocks
        int k = Math.floorDiv(along, 48) * 48;
        // k is the anchor at or below along. floorDiv keeps negatives right: along -10 gives k -48
        // and frac 38/48.
        float frac = (along - k) / 48.0f;
        int h0 = anchorHeight(world, nsRoad, k, center, anchors, surface);
        int h1 = anchorHeight(world, nsRoad, k + 48, center, anchors, surface);
        // Example: h0 70, h1 82, along 100 give k 96 and frac 4/48, so 71, and tr is 70, one below
        // the interpolated height.
        int tr = Math.round(h0 + (h1 - h0) * frac) - 1;

        // over water the road is raised to one block above the surface
        int[] wh = waterHere(world, x, z);
        int waterTop = wh[0], waterFloor = wh[1];
        boolean water = waterTop >= 0;
        // Over liquid the height can only rise above the interpolated value.
        if (water) tr = Math.max(tr, waterTop + 1);

        // An out-of-range height drops the whole column, platform and rail lanes included.
        if (tr < 4 || tr > 248) return;

        // Platform lanes 13 to 17 are built at the same tr.
        if (across > HighwayLayout.RAIL_EDGE) {
            buildPlatform(world, x, z, across, along, tr);
            return;
        }

        // Lanes 9 to 12 are rail. Lane 11 takes the track turned along the line, the others take
        // stone.
        if (across > HighwayLayout.WIDTH - 1) {
            // Rail lanes: the track on its own lane with stone beside it, tunnelled
            // with a stone roof and torches where the ground rises over it.
            IBlockState deck = (across == HighwayLayout.RAIL_LANE)
                    ? ModBlocks.BEAR_TRACK.func_176223_P().func_177226_a(BlockRotatedPillar.field_176298_M,
                        nsRoad ? EnumFacing.Axis.X : EnumFacing.Axis.Z)
                    : ModBlocks.BEAR_STONE.func_176223_P();
            BlockPos floor = new BlockPos(x, tr, z);
            world.func_180501_a(floor, deck, 2);
            // This is the track lane, so all rail lanes decide on tunnelling from the ground at
            // the track.
            int railCenter = (nsRoad ? z : x) - across + HighwayLayout.RAIL_LANE;
            int railGround = rawGround(world, nsRoad, along, railCenter, ground, surface);
            boolean bored = railGround > tr + TUNNEL_FROM;
            int head = bored ? 6 : 8;
            for (int y = 1; y <= head; y++) {
                BlockPos clear = floor.func_177981_b(y);
                if (!world.func_175623_d(clear)) world.func_180501_a(clear, Blocks.field_150350_a.func_176223_P(), 2);
            }
            if (bored) {
                // In a tunnel the roof is at head + 1 = 7, the same height as the road roof, so
                // the ceiling is level across road and rail.
                world.func_180501_a(floor.func_177981_b(head + 1), ModBlocks.BEAR_STONE.func_176223_P(), 2);
                if (across == HighwayLayout.RAIL_EDGE && Math.floorMod(along, 9) == 0)
                    world.func_180501_a(floor.func_177984_a(), ModBlocks.BEAR_TORCH.func_176223_P(), 2);
            }
            // fill loose ground under the rail bed, at most 12 blocks down
            for (int y = tr - 1; y >= Math.max(waterFloor, tr - 12); y--) {
                // Over water the fill ends at the lakebed. Otherwise it ends at the first solid
                // block the scan met, or 12 down.
                BlockPos p = new BlockPos(x, y, z);
                if (!isLooseHere(world, p)) break;
                world.func_180501_a(p, ModBlocks.BEAR_STONE.func_176223_P(), 2);
            }
            return;
        }
        // Lanes 0 and 8 are edges, 1 and 7 white lines, and lane 4 a centre dash of two white and
        // two gray. At a crossing, everything between the edges is gray.
        IBlockState top;
        if (water) {
            top = ((across == 0 || across == HighwayLayout.WIDTH - 1)
                    ? ModBlocks.BEAR_WOOD : ModBlocks.BEAR_PLANKS).func_176223_P();
        } else {
            top = (across == 0 || across == HighwayLayout.WIDTH - 1) ? ModBlocks.BEAR_STONE.func_176223_P()
                    : (((across == 1 || across == HighwayLayout.WIDTH - 2) && !crossing) ? WHITE_CONCRETE
                       : ((across == 4 && Math.floorMod(along, 4) < 2 && !crossing) ? WHITE_CONCRETE : GRAY_CONCRETE));
        }
        BlockPos floor = new BlockPos(x, tr, z);
        world.func_180501_a(floor, top, 2);

        // clear headroom above the road: 9 blocks in the open, 6 in a tunnel,
        // where lineTunnel adds the roof and the edge walls
        int groundHere = rawGround(world, nsRoad, along, center, ground, surface);
        // Tested at the road centre, so all nine lanes tunnel together or not at all.
        boolean bored = groundHere > tr + TUNNEL_FROM;
        int carriage = bored ? 6 : 9;
        for (int y = 1; y <= carriage; y++) {
            BlockPos clear = floor.func_177981_b(y);
            if (!world.func_175623_d(clear)) world.func_180501_a(clear, Blocks.field_150350_a.func_176223_P(), 2);
        }
        // This must follow the clearing loop. Run first, the clearing would remove the edge walls
        // again.
        if (bored) lineTunnel(world, floor, across, along, crossing);

        // On land the loose ground below is filled. Over water only the piles go down.
        if (!water) {
            // fill loose ground under the road, at most 24 blocks down
            for (int y = tr - 1; y >= tr - 24; y--) {
                BlockPos p = new BlockPos(x, y, z);
                if (!isLooseHere(world, p)) break;
                world.func_180501_a(p, ModBlocks.BEAR_STONE.func_176223_P(), 2);
            }
        } else if ((across == 0 || across == HighwayLayout.WIDTH - 1) && Math.floorMod(along, 6) == 0) {
            // pier piles to the lakebed
            for (int y = tr - 1; y >= waterFloor; y--)
                world.func_180501_a(new BlockPos(x, y, z), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
        }

        // edge posts on open road: a log post with a torch every 12 blocks, low posts between
        if ((across == 0 || across == HighwayLayout.WIDTH - 1) && !crossing && !bored) {
            // s 0 gives a full post with a torch, odd s a low post, other even s nothing, so low
            // posts stand every other block.
            int s = Math.floorMod(along, 12);
            if (s == 0) {
                world.func_180501_a(floor.func_177984_a(), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
                world.func_180501_a(floor.func_177981_b(2), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
                world.func_180501_a(floor.func_177981_b(3), ModBlocks.BEAR_TORCH.func_176223_P(), 2);
            } else if (s % 2 == 1) {
                world.func_180501_a(floor.func_177984_a(), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
            }
        }
    }

    /**
     * Every fill loop goes down only while this holds, so each fill ends at the first block it
     * rejects.
     */
    private static boolean isLooseHere(World world, BlockPos p) {
        if (world.func_175623_d(p)) return true;
        Material m = world.func_180495_p(p).func_185904_a();
        return m.func_76224_d() || m.func_76222_j();
    }

    /** Tunnel roof seven blocks above the road; the edge lanes become walls with a torch every 7 blocks. */
    private void lineTunnel(World world, BlockPos floor, int across, int along, boolean crossing) {
        IBlockState stone = ModBlocks.BEAR_STONE.func_176223_P();
        // The roof sits one block above the six-block tunnel headroom.
        world.func_180501_a(floor.func_177981_b(7), stone, 2);
        boolean edge = across == 0 || across == HighwayLayout.WIDTH - 1;
        if (edge) {
            for (int y = 1; y <= 6; y++) {
                BlockPos wall = floor.func_177981_b(y);
                if (world.func_175623_d(wall)) world.func_180501_a(wall, stone, 2);
            }
            // There are no wall torches at a crossing, where the edge lane runs into the other
            // road.
            if (!crossing && Math.floorMod(along, 7) == 0) {
                world.func_180501_a(floor.func_177981_b(3), ModBlocks.BEAR_TORCH.func_176223_P(), 2);
            }
        }
    }

    /** Station platforms beside the rail: 18 blocks long every 256 blocks along the line. */
    private void buildPlatform(World world, int x, int z, int across, int along, int tr) {
        // Phases 0 to 17 of every 256 blocks are station.
        int phase = Math.floorMod(along, HighwayLayout.STATION_EVERY);
        if (phase >= HighwayLayout.PLATFORM_LEN) return;
        // no stations near a crossing line
        if (HighwayLayout.distanceToLine(along) < HighwayLayout.JUNCTION_CLEARANCE) return;

        // the lane next to the rail is a stone edge, the rest plank decking
        int lane = across - HighwayLayout.RAIL_EDGE;
        // lane is 1 to 5 for across 13 to 17.
        boolean front = lane == 1;
        int deckY = tr;
        IBlockState deck = front ? ModBlocks.BEAR_STONE.func_176223_P()
                                 : ModBlocks.BEAR_PLANKS.func_176223_P();
        world.func_180501_a(new BlockPos(x, deckY, z), deck, 2);
        // fill loose ground under the deck, at most 8 blocks down
        for (int y = deckY - 1; y >= deckY - 8; y--) {
            BlockPos p = new BlockPos(x, y, z);
            if (!isLooseHere(world, p)) break;
            world.func_180501_a(p, ModBlocks.BEAR_STONE.func_176223_P(), 2);
        }

        // head clearance
        for (int y = 1; y <= 6; y++) {
            // Clearing runs before the posts, wall and beams are placed, so it does not remove
            // them.
            BlockPos p = new BlockPos(x, deckY + y, z);
            if (!world.func_175623_d(p)) world.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);
        }
        // three lamp posts on the second lane
        if (lane == 2 && (phase == 3 || phase == 9 || phase == 15)) {
            for (int y = 1; y <= 3; y++) {
                world.func_180501_a(new BlockPos(x, deckY + y, z), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
            }
            world.func_180501_a(new BlockPos(x, deckY + 4, z), ModBlocks.BEAR_TORCH.func_176223_P(), 2);
        }
        // back wall with a window every fourth block
        if (lane == 5) {
            for (int y = 1; y <= 3; y++) {
                // Windows sit in the middle row at phases 1, 5, 9, 13 and 17.
                IBlockState wall = y == 2 && Math.floorMod(phase, 4) == 1
                        ? ModBlocks.BEAR_GLASS.func_176223_P() : ModBlocks.BEAR_PLANKS.func_176223_P();
                world.func_180501_a(new BlockPos(x, deckY + y, z), wall, 2);
            }
        }
        // roof beams over the back lanes
        if (lane >= 3 && phase >= 2 && phase <= HighwayLayout.PLATFORM_LEN - 3) {
            // Beams cover phases 2 to 15, leaving two open blocks at each end.
            world.func_180501_a(new BlockPos(x, deckY + 4, z), ModBlocks.BEAR_WOOD.func_176223_P(), 2);
        }
        // chest near the start of the platform
        if (lane == 4 && phase == 2) {
            // The chest stands under the phase-2 roof beam on lane 4.
            world.func_180501_a(new BlockPos(x, deckY + 1, z),
                    Blocks.field_150486_ae.func_176223_P(), 2);
        }
    }

    // gate arch, top row first: B = brown terracotta, L = polished granite, . = left alone
    private static final String[] GATE_ROWS = {       // 17 x 17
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
    private static final IBlockState POLISHED_GRANITE = Blocks.field_150348_b.func_176223_P()
            .func_177226_a(BlockStone.field_176247_a, BlockStone.EnumType.GRANITE_SMOOTH);
    private static final IBlockState BROWN_TERRACOTTA = Blocks.field_150406_ce.func_176223_P()
            .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.BROWN);
    private static final IBlockState WHITE_CONCRETE = Blocks.field_192443_dR.func_176223_P()
            .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.WHITE);
    private static final IBlockState GRAY_CONCRETE = Blocks.field_192443_dR.func_176223_P()
            .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.GRAY);

    /** Gate arch across the road, with torches on the two pillars, granite footings
     *  under them and the rail lanes kept clear. */
    private void placeGate(World world, boolean nsRoad, int along, int seamBase,
                           java.util.Map<Long, Integer> anchors, java.util.Map<Long, Integer> surface) {
        // same road height as the lane builder
        int center = seamBase + HighwayLayout.WIDTH / 2;
        int k = Math.floorDiv(along, 48) * 48; // same beat length as the lane builder
        float frac = (along - k) / 48.0f;
        // center is seamBase + 4, the key placeColumn uses, so the gate shares the road's anchors.
        int h0 = anchorHeight(world, nsRoad, k, center, anchors, surface);
        int h1 = anchorHeight(world, nsRoad, k + 48, center, anchors, surface);
        int tr = Math.round(h0 + (h1 - h0) * frac) - 1;

        // arch, bottom row one block above the road
        int rows = GATE_ROWS.length;
        for (int r = 0; r < rows; r++) {
            // Rows are listed top first, so reading from the end builds upward from tr + 1.
            String row = GATE_ROWS[rows - 1 - r];
            int y = tr + 1 + r;
            for (int i = 0; i < row.length(); i++) {
                char c = row.charAt(i);
                if (c == '.') continue;
                // v runs from seamBase - 4 to seamBase + 12. The open bottom middle (i 4 to 12)
                // spans road lanes 0 to 8, and the right pillar stands on rail lanes 9 to 12.
                int v = seamBase - HighwayLayout.WIDTH / 2 + i;
                BlockPos p = nsRoad ? new BlockPos(along, y, v) : new BlockPos(v, y, along);
                world.func_180501_a(p, c == 'B' ? BROWN_TERRACOTTA : POLISHED_GRANITE, 2);
            }
        }
        // torches on top of the two pillars
        for (int i : new int[]{3, 13}) {
            int v = seamBase - HighwayLayout.WIDTH / 2 + i;
            BlockPos p = nsRoad ? new BlockPos(along, tr + 1 + rows, v) : new BlockPos(v, tr + 1 + rows, along);
            world.func_180501_a(p, ModBlocks.BEAR_TORCH.func_176223_P(), 2);
        }
        // granite footings under the pillars, down to solid ground or 12 blocks
        for (int i : new int[]{0, 1, 2, 3, 13, 14, 15, 16}) {
            int v = seamBase - HighwayLayout.WIDTH / 2 + i;
            int plunge = 12;
            // The footing starts at tr itself, and only where the block there is loose.
            for (int y = tr; y >= tr - plunge; y--) {
                BlockPos p = nsRoad ? new BlockPos(along, y, v) : new BlockPos(v, y, along);
                if (!isLooseHere(world, p)) break;
                world.func_180501_a(p, POLISHED_GRANITE, 2);
            }
        }
        // keep lanes 9 to 13 clear for the rail
        for (int lane = 9; lane <= 13; lane++) {
            int v = seamBase + lane;
            for (int y = tr + 1; y <= tr + 6; y++) {
                BlockPos p = nsRoad ? new BlockPos(along, y, v) : new BlockPos(v, y, along);
                world.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);
            }
        }
    }
}
