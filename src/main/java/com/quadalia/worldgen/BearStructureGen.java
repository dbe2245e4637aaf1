package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Data-driven structure placer. For each chunk in the overworld it walks
 * {@link BearStructureTable}, asks whether the chunk is the "chosen" chunk for that
 * structure's grid region, and if so levels the site and places the matching template.
 *
 * <p>Roads are a hard constraint baked in here rather than sprinkled through the
 * templates: a building may never be put on or near a road. Roadside structures (gas
 * stations) are first snapped to a fixed setback beside the road.
 */
public final class BearStructureGen implements IWorldGenerator {

    /** Generator weight passed to Forge. */
    private static final int WEIGHT = 1000;
    /** Offset from a chunk's corner to where a structure's origin starts. */
    static final int DECORATION_OFFSET = 8;
    /** Keep this far clear of a road on every side. */
    static final int ROAD_MARGIN = 6;
    /** Deepest a foundation column reaches below a structure. */
    private static final int FOUNDATION_DEPTH = 12;

    // Sample spacing for the underground rock check.
    private static final int SWEEP_STEP = 8;
    /**
     * ROCK_STEP is the vertical spacing of the rock check. Halving SWEEP_STEP gives the horizontal
     * spacing, so there is a probe every 4 blocks on each axis.
     */
    private static final int ROCK_STEP = 4;
    /** Spacing, in blocks, of the ground-level sample grid. */
    static final int SAMPLE_STEP = 6;

    /** Sentinel for "no site found". */
    static final int NO_SITE = Integer.MIN_VALUE;
    /** Sentinel for "no roadside origin". */
    static final long NO_ROAD = Long.MIN_VALUE;

    private BearStructureGen() {
    }

    /**
     * Forge sorts world generators by this weight, and a higher weight runs later.
     */
    public static void register() {
        GameRegistry.registerWorldGenerator(new BearStructureGen(), WEIGHT);
    }

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator generator, IChunkProvider provider) {
        // Dimension 0 is the overworld. Every other dimension is skipped.
        if (world.field_73011_w.getDimension() != 0) {
            return;
        }
        // The Random Forge passes in is not used. All placement randomness comes from the world
        // seed, so the same seed yields the same structures.
        long seed = world.func_72905_C();
        // Entries are tried in table order. A later entry in the same chunk sees blocks an earlier
        // one placed, and alreadyBuiltOn can reject it.
        for (int i = 0; i < BearStructureTable.all().size(); i++) {
            BearStructureTable.Entry entry = BearStructureTable.all().get(i);
            if (!isChosenChunk(entry, seed, chunkX, chunkZ)) {
                continue;
            }
            try {
                place(entry, world, chunkX, chunkZ, siteRandom(entry, seed, chunkX, chunkZ));
            } catch (RuntimeException e) {
                // One bad template or biome must not take the whole chunk out with it.
                FMLLog.log.error("Bears Bizarre Adventure failed to generate {} at chunk {}, {}",
                        entry.name, chunkX, chunkZ, e);
            }
        }
    }

    /**
     * True when this chunk is the one place in its grid region each structure is
     * allowed to exist. The region's chunk position is deterministic from
     * {@code worldSeed}, so re-running generation on the same seed places the same
     * structures.
     */
    private static boolean isChosenChunk(BearStructureTable.Entry entry, long worldSeed,
                                         int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right region: with spacing 120, chunk -1 falls in
        // region -1, not region 0.
        long chosen = chosenChunk(entry, worldSeed,
                Math.floorDiv(chunkX, entry.spacing), Math.floorDiv(chunkZ, entry.spacing));
        return packedX(chosen) == chunkX && packedZ(chosen) == chunkZ;
    }

    /** The single chunk a region holds for {@code entry}, packed into a long. */
    static long chosenChunk(BearStructureTable.Entry entry, long worldSeed, int regionX, int regionZ) {
        // The salt gives each entry its own region layout, even when entries share a spacing.
        Random random = regionRandom(worldSeed, regionX, regionZ, entry.salt);
        // The separation keeps structures of neighbouring regions apart.
        int usable = entry.spacing - entry.separation;
        // Precondition: spacing must exceed separation, or nextInt throws
        // IllegalArgumentException. For bear_airport (120, 52) the offset is 0..67, so the last 52
        // chunks of each region are never chosen.
        return pack(regionX * entry.spacing + random.nextInt(usable),
                regionZ * entry.spacing + random.nextInt(usable));
    }

    private static Random regionRandom(long worldSeed, int regionX, int regionZ, int salt) {
        // The same region, world seed and salt always give the same chunk choice.
        return new Random(regionX * 341873128712L + regionZ * 132897987541L + worldSeed + salt);
    }

    private static Random siteRandom(BearStructureTable.Entry entry, long worldSeed,
                                     int chunkX, int chunkZ) {
        // Seeded from the chunk rather than the region, with an extra offset, so in-site
        // randomness such as the underground height is its own stream but still repeatable per
        // seed.
        return new Random(chunkX * 341873128712L + chunkZ * 132897987541L
                + worldSeed + entry.salt + 36513);
    }

    private static void place(BearStructureTable.Entry entry, World world, int chunkX, int chunkZ,
                              Random random) {
        // Villages are laid out by their own generator rather than as a single template,
        // so hand off before any of the single-lot logic below runs.
        if (entry.style == BearStructureTable.Style.VILLAGE) {
            // Villages skip the template lookup, the road rule, the biome check and levelling.
            BearVillage.place(world, chunkX, chunkZ, entry);
            return;
        }

        // An entry with no template is skipped without a log entry.
        BearTemplate template = BearTemplate.get(entry.name);
        if (template == null) {
            return;
        }
        int width = template.size().func_177958_n();
        int depth = template.size().func_177952_p();
        // The origin is the chunk's block corner plus 8: chunk 3 gives x 56.
        int originX = chunkX * 16 + DECORATION_OFFSET;
        int originZ = chunkZ * 16 + DECORATION_OFFSET;

        if (entry.style == BearStructureTable.Style.UNDERGROUND) {
            placeUnderground(entry, template, world, originX, originZ, random);
            return;
        }

        if (entry.style == BearStructureTable.Style.ROADSIDE) {
            // The setback is measured from the start of the 16-wide road band. If no snap applies,
            // the origin is unchanged and still faces the road rule below.
            long snapped = roadSideOrigin(originX, originZ, 18);
            if (snapped != NO_ROAD) {
                originX = packedX(snapped);
                originZ = packedZ(snapped);
            }
        }

        // The hard road rule, applied uniformly: a lot must lie clear of the road,
        // roadside lots included once they have been snapped beside it.
        if (crossesRoad(originX, originZ, width, depth)) {
            return;
        }

        // The biome is read at the footprint's centre only, so a footprint straddling biomes is
        // judged by that one point.
        BlockPos biomeProbe = new BlockPos(originX + width / 2, 64, originZ + depth / 2);
        if (!entry.rule.allows(world.func_180494_b(biomeProbe))) {
            return;
        }

        if (entry.style == BearStructureTable.Style.BRIDGE) {
            placeBridge(template, world, originX, originZ);
            return;
        }

        // Bridges have returned before this point, so they never need flat ground.
        int groundY = levelGround(world, originX, originZ, width, depth, entry.maxSlope);
        if (groundY == NO_SITE) {
            return;
        }

        // The base goes at the lowest sample minus sink, so no sampled point is left under empty
        // space.
        BlockPos origin = new BlockPos(originX, groundY - entry.sink, originZ);
        template.placeAt(world, origin);
        // This must follow placeAt. It fills downward from just below the origin and stops at the
        // first solid block.
        pourFoundation(world, origin, width, depth);
    }

    /**
     * Samples the ground across the plot's footprint and returns the lowest surface
     * height, or {@link #NO_SITE} when any sample is at or below sea level, liquid,
     * already built on, or the height spread exceeds {@code maxSlope}.
     */
    static int levelGround(World world, int originX, int originZ, int width, int depth, int maxSlope) {
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        int seaLevel = world.func_181545_F();
        // Sample a grid of SAMPLE_STEP blocks across the footprint, including its far edges.
        int columnsX = width / SAMPLE_STEP + 1;
        int columnsZ = depth / SAMPLE_STEP + 1;
        for (int ix = 0; ix <= columnsX; ix++) {
            for (int iz = 0; iz <= columnsZ; iz++) {
                // Example: width 20 gives columnsX 4 and x offsets 0, 6, 12, 18, 20. Math.min
                // clamps the last one to the far edge.
                int sampleX = originX + Math.min(ix * SAMPLE_STEP, width);
                int sampleZ = originZ + Math.min(iz * SAMPLE_STEP, depth);
                // The lookup finds the topmost solid or liquid block of the column, so a water
                // surface reaches the liquid check below.
                BlockPos top = world.func_175672_r(new BlockPos(sampleX, 0, sampleZ));
                // Refuse any footprint that reaches down to sea level.
                if (top.func_177956_o() <= seaLevel) {
                    return NO_SITE;
                }
                IBlockState topState = world.func_180495_p(top);
                if (topState.func_185904_a().func_76224_d()) {
                    return NO_SITE;
                }
                if (alreadyBuiltOn(world, sampleX, top.func_177956_o(), sampleZ)) {
                    return NO_SITE;
                }
                lowest = Math.min(lowest, top.func_177956_o());
                highest = Math.max(highest, top.func_177956_o());
            }
        }
        // Slope is the spread between the highest and lowest sample: with maxSlope 5, heights 70
        // and 76 reject the site.
        if (highest - lowest > maxSlope) {
            return NO_SITE;
        }
        return lowest;
    }

    /**
     * Whether a structure already stands on this column, so the grid cannot
     * double-book a lot. Building blocks found at or just above ground mean something
     * was built here.
     */
    private static boolean alreadyBuiltOn(World world, int sampleX, int groundY, int sampleZ) {
        // Five blocks per column, from one below the surface to three above it.
        for (int dy = -1; dy <= 3; dy++) {
            IBlockState state = world.func_180495_p(new BlockPos(sampleX, groundY + dy, sampleZ));
            if (state.func_177230_c() == ModBlocks.BEAR_PLANKS
                    || state.func_177230_c() == ModBlocks.BEAR_GLASS
                    || state.func_177230_c() == ModBlocks.BEAR_CANDY
                    || state.func_177230_c() == Blocks.field_150336_V
                    || state.func_177230_c() == Blocks.field_150417_aV
                    || state.func_177230_c() == Blocks.field_192443_dR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills air, liquid and replaceable blocks under the plot with bear stone, column by
     * column, down to solid ground or at most {@link #FOUNDATION_DEPTH} blocks.
     */
    static void pourFoundation(World world, BlockPos origin, int width, int depth) {
        // Covers every column of the width by depth footprint, not just the sample grid.
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < depth; dz++) {
                BlockPos below = new BlockPos(origin.func_177958_n() + dx, origin.func_177956_o() - 1,
                        origin.func_177952_p() + dz);
                // Each column gets at most FOUNDATION_DEPTH blocks, so over a deep drop a gap can
                // remain underneath.
                for (int i = 0; i < FOUNDATION_DEPTH; i++) {
                    // Stop the moment we reach anything solid: that is the ground.
                    IBlockState state = world.func_180495_p(below);
                    // Air, liquid and replaceable blocks all count as gaps and get overwritten.
                    if (!(state.func_177230_c().isAir(state, world, below)
                            || state.func_185904_a().func_76224_d()
                            || state.func_177230_c().func_176200_f(world, below))) {
                        break;
                    }
                    // Flag 2 sends the change to clients without neighbour block updates.
                    world.func_180501_a(below, ModBlocks.BEAR_STONE.func_176223_P(), 2);
                    below = below.func_177977_b();
                }
            }
        }
    }

    /**
     * Snap a lot that sits on the highway to a standing spot beside it.
     *
     * <p>Roads run along both axes every 1024 blocks. An origin inside a road band is
     * moved to {@code setback} blocks past the band's start, as long as it is not near
     * either end of the tile.
     *
     * @return a packed origin beside a road, or {@link #NO_ROAD}.
     */
    static long roadSideOrigin(int originX, int originZ, int setback) {
        // floorMod keeps offsets in 0..1023 for negative coordinates: -1000 gives 24.
        int offX = Math.floorMod(originX, 1024);
        int offZ = Math.floorMod(originZ, 1024);
        // A road band is the first 16 blocks of each 1024-block tile on that axis.
        boolean eastWest = offZ < 16;
        boolean northSouth = offX < 16;
        // Both false means off the road; both true means a crossing.
        if (eastWest == northSouth) {
            // Either off the road or on a crossing: no single shift fits.
            return NO_ROAD;
        }
        if (eastWest) {
            // Origins within 96 blocks of either tile end are refused, which keeps snapped lots
            // away from crossings.
            if (offX < 96 || offX > 928) {
                return NO_ROAD;
            }
            // Example: originZ 2056 has offZ 8, so with setback 18 it moves to 2066. x is
            // unchanged.
            return pack(originX, originZ - offZ + setback);
        }
        if (offZ < 96 || offZ > 928) {
            return NO_ROAD;
        }
        return pack(originX - offX + setback, originZ);
    }

    private static long pack(int x, int z) {
        // z is masked so a negative z does not sign-extend over x: pack(-1, 5) is
        // 0xFFFFFFFF00000005.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /**
     * Whether any point of a grid over the footprint lies near a road, as reported by
     * {@link HighwayLayout}. The check is arithmetic rather than based on the blocks in
     * the world.
     */
    static boolean crossesRoad(int originX, int originZ, int width, int depth) {
        // Sampled every 8 blocks plus the clamped far edges, each point tested with ROAD_MARGIN.
        int columnsX = width / 8 + 1;
        int columnsZ = depth / 8 + 1;
        for (int ix = 0; ix <= columnsX; ix++) {
            for (int iz = 0; iz <= columnsZ; iz++) {
                int sampleX = originX + Math.min(ix * 8, width);
                int sampleZ = originZ + Math.min(iz * 8, depth);
                if (HighwayLayout.isNearRoad(sampleX, sampleZ, ROAD_MARGIN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A bridge needs both land and water along its centerline: at least two samples of
     * each. The deck is laid at the height of the highest land sample.
     */
    private static void placeBridge(BearTemplate template, World world, int originX, int originZ) {
        int width = template.size().func_177958_n();
        int depth = template.size().func_177952_p();
        int seaLevel = world.func_181545_F();
        int water = 0;
        int land = 0;
        int deckY = NO_SITE;
        // Walk the bridge's own centerline.
        int centerZ = originZ + depth / 2;
        // Example: width 30 gives x offsets 0, 6, ..., 30, with 36 clamped to 30, so the far edge
        // is counted twice.
        int samples = width / 6 + 1;
        for (int i = 0; i <= samples; i++) {
            int sampleX = originX + Math.min(i * 6, width);
            BlockPos top = world.func_175672_r(new BlockPos(sampleX, 0, centerZ));
            // Land means non-liquid and above sea level. Anything else counts as water, including
            // dry ground at sea level.
            if (!world.func_180495_p(top).func_185904_a().func_76224_d()
                    && top.func_177956_o() > seaLevel) {
                land++;
                deckY = Math.max(deckY, top.func_177956_o());
            } else {
                water++;
            }
        }
        if (water < 2 || land < 2 || deckY == NO_SITE) {
            return;
        }
        // The deck sits at the highest land sample so it clears both banks. No levelling or
        // foundation is done for bridges.
        template.placeAt(world, new BlockPos(originX, deckY, originZ));
    }

    /**
     * Place at a random height in the entry's depth band, provided the volume stays
     * well below the surface, holds no liquid and is mostly solid rock.
     */
    private static void placeUnderground(BearStructureTable.Entry entry, BearTemplate template,
                                         World world, int originX, int originZ, Random random) {
        BlockPos biomeProbe = new BlockPos(originX, 64, originZ);
        if (!entry.rule.allows(world.func_180494_b(biomeProbe))) {
            return;
        }
        int sizeX = template.size().func_177958_n();
        int sizeY = template.size().func_177956_o();
        int sizeZ = template.size().func_177952_p();
        // The range includes both ends. maxY must be at least minY or nextInt throws.
        int targetY = entry.minY + random.nextInt(entry.maxY - entry.minY + 1);
        // Relief 6 keeps the top of the volume at least 6 blocks under the surface.
        targetY = validateUnderground(world, originX, originZ, sizeX, sizeY, sizeZ, targetY, 6);
        if (targetY == NO_SITE) {
            return;
        }
        template.placeAt(world, new BlockPos(originX, targetY, originZ));
    }

    private static int validateUnderground(World world, int originX, int originZ,
                                           int sizeX, int sizeY, int sizeZ,
                                           int baseY, int relief) {
        // The surface is measured only at the origin corner column.
        int surface = world.func_175672_r(new BlockPos(originX, 0, originZ)).func_177956_o();
        // Example: baseY 20 and sizeY 10 need a surface height of 36 or more.
        if (baseY + sizeY + relief > surface) {
            return NO_SITE;
        }

        int samples = 0;
        int solid = 0;
        // Probes every 4 blocks on each axis, plus the clamped far faces.
        int stepX = SWEEP_STEP / 2;
        int stepY = ROCK_STEP;
        int stepZ = SWEEP_STEP / 2;
        int acrossX = sizeX / stepX + 1;
        int acrossY = sizeY / stepY + 1;
        int acrossZ = sizeZ / stepZ + 1;
        for (int ix = 0; ix <= acrossX; ix++) {
            for (int iy = 0; iy <= acrossY; iy++) {
                for (int iz = 0; iz <= acrossZ; iz++) {
                    BlockPos probe = new BlockPos(originX + Math.min(ix * stepX, sizeX),
                            baseY + Math.min(iy * stepY, sizeY), originZ + Math.min(iz * stepZ, sizeZ));
                    IBlockState state = world.func_180495_p(probe);
                    // Any liquid inside the volume rules the site out.
                    if (state.func_185904_a().func_76224_d()) {
                        return NO_SITE;
                    }
                    samples++;
                    if (state.func_185904_a().func_76220_a()) {
                        solid++;
                    }
                }
            }
        }
        // At least 75% of the probes must be solid: 100 probes need 75.
        if (samples == 0 || solid * 4 < samples * 3) {
            return NO_SITE;
        }
        return baseY;
    }

    static int packedX(long packed) {
        // The arithmetic shift recovers a signed x.
        return (int) (packed >> 32);
    }

    static int packedZ(long packed) {
        // The int cast keeps the low 32 bits, recovering a signed z.
        return (int) packed;
    }
}
