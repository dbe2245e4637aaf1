package com.quadalia.worldgen;

import com.quadalia.entity.EntityBearTrader;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A bear village: a fixed set of structure templates laid out on one level
 * patch of ground beside the road, with traders standing at the stalls.
 */
public final class BearVillage
{
    private BearVillage() { }

    /** A template and the offset of its corner from the village origin. */
    private static final class Plot
    {
        final String template;
        final int dx, dz;

        Plot(String template, int dx, int dz)
        {
            this.template = template;
            this.dx = dx;
            this.dz = dz;
        }
    }

    /** The village's buildings and where each one's corner goes. */
    private static final Plot[] PLOTS = {
            new Plot("bear_plaza", 20, 2),
            new Plot("bear_house", 0, 0),
            new Plot("bear_house", 40, 0),
            new Plot("bear_house", 0, 22),
            new Plot("bear_house", 21, 24),
            new Plot("bear_candy_store", 39, 22),
            new Plot("bear_camp", 1, 43),
            new Plot("bear_lookout", 44, 46)};
    /** Size of the village footprint along x and z. */
    private static final int REACH_X = 56;
    private static final int REACH_Z = 58;
    private static final int TRADERS = 4;

    /** Distance passed to roadSideOrigin when moving the village beside the road. */
    private static final int VERGE = 21;
    /** Road clearance checked around the village footprint. */
    private static final int SWEEP_MARGIN = 8;
    /** Templates taller than this are sunk one block into the ground. */
    private static final int TOWER_HEIGHT = 14;

    static void place(World world, int chunkX, int chunkZ, BearStructureTable.Entry entry)
    {
        // This is the chunk corner plus 8; for chunk 3 it is block 56.
        int originX = chunkX * 16 + 8;
        int originZ = chunkZ * 16 + 8;
        // Move the village beside the road where there is one nearby, then
        // give up if its footprint still touches the road.
        long beside = BearStructureGen.roadSideOrigin(originX, originZ, VERGE);
        // Long.MIN_VALUE means no road is near, and the origin stays put.
        if (beside != Long.MIN_VALUE)
        {
            originX = BearStructureGen.packedX(beside);
            originZ = BearStructureGen.packedZ(beside);
        }
        if (crossesRoad(originX, originZ))
        {
            return;
        }
        // The biome is checked at the village's centre.
        if (!entry.rule.allows(
                world.func_180494_b(new BlockPos(originX + 28, 64, originZ + 29))))
        {
            return;
        }
        int ground = BearStructureGen.levelGround(world, originX, originZ,
                REACH_X, REACH_Z, entry.maxSlope);
        // Integer.MIN_VALUE means no patch is level enough within maxSlope.
        if (ground == Integer.MIN_VALUE)
        {
            return;
        }
        for (int i = 0; i < PLOTS.length; i++)
        {
            Plot plot = PLOTS[i];
            BearTemplate template = BearTemplate.get(plot.template);
            if (template == null)
            {
                // A template that failed to load leaves only its own plot empty.
                continue;
            }
            int sink = template.size().func_177956_o() > TOWER_HEIGHT ? 1 : 0;
            BlockPos corner = new BlockPos(originX + plot.dx, ground - sink, originZ + plot.dz);
            template.placeAt(world, corner);
            // The foundation is poured after the template is placed, across the template's x and z
            // size.
            BearStructureGen.pourFoundation(world, corner,
                    template.size().func_177958_n(), template.size().func_177952_p());
        }
        stockTheStalls(world, originX, originZ);
    }

    /**
     * Whether any point of a 16-block grid over the village footprint, edges
     * included, is near the road.
     */
    private static boolean crossesRoad(int originX, int originZ)
    {
        // Both across and down come to 4, so the x samples are at 0, 16, 32, 48 and 56 (64 is
        // capped to REACH_X), and z likewise ends at 58: a 5 by 5 grid.
        int across = (REACH_X + 16) >> 4;
        int down = (REACH_Z + 16) >> 4;
        for (int ix = 0; ix <= across; ix++)
        {
            for (int iz = 0; iz <= down; iz++)
            {
                if (HighwayLayout.isNearRoad(originX + Math.min(ix << 4, REACH_X),
                        originZ + Math.min(iz << 4, REACH_Z), SWEEP_MARGIN))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Spawns a row of traders, four blocks apart, wherever there is room
     *  for them to stand. */
    private static void stockTheStalls(World world, int originX, int originZ)
    {
        for (int i = 0; i < TRADERS; i++)
        {
            // Traders stand at x offsets 22, 26, 30 and 34, and z offset 12.
            int x = originX + 22 + (i * 4);
            int z = originZ + 12;
            BlockPos at = world.func_175672_r(new BlockPos(x, 0, z));
            // A trader needs air at its spot and the block above; otherwise that trader is
            // skipped.
            if (!world.func_175623_d(at) || !world.func_175623_d(at.func_177984_a()))
            {
                continue;
            }
            EntityBearTrader trader = new EntityBearTrader(world);
            trader.func_70012_b(x + 0.5D, at.func_177956_o(), z + 0.5D,
                    world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            trader.func_180482_a(world.func_175649_E(at), null);
            // Keeps the traders from despawning.
            trader.func_110163_bv();
            world.func_72838_d(trader);
        }
    }
}
