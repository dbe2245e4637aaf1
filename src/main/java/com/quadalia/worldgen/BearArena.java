package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Finds the bear boss arena. The structure pass picks one chunk per region
 * for it, and an arena counts as present only once its sand floor is found
 * under the centre of the footprint.
 */
public final class BearArena
{
    /** Width of the arena footprint in blocks. */

    static final int SIZE = 53;

    /** The arena floor sits at the centre of the footprint. */

    private static final int HALF = SIZE / 2;

    public static final int FLOOR_RADIUS = 14;

    /** How far below the surface {@link #confirm} looks for the arena floor. */

    private static final int PROBE_DOWN = 24;

    /** Name of the arena's entry in the structure table. */

    private static final String NAME = "bear_boss_arena";

    private BearArena() {}

    /**
     * A confirmed arena: its centre column and the height to stand on.
     */

    public static final class Site {

        public final int centreX;

        public final int centreZ;

        /** The first block above the arena sand. */

        public final int floorY;

        Site(int centreX, int centreZ, int floorY)
        {
            this.centreX = centreX;
            this.centreZ = centreZ;
            this.floorY = floorY;
        }

        /** The centre column packed into a long, usable as a map key. */

        public long key()
        {
            // Y is fixed at 0, so the key depends only on the column.
            return new BlockPos(centreX, 0, centreZ).func_177986_g();
        }
    }

    /**
     * The arena whose footprint contains this position, or {@code null}.
     *
     * <p>Checks the arena's chosen chunk in this region and the eight regions
     * around it, since a footprint can reach across a region border.
     */

    public static Site around(World world, BlockPos where)
    {
        // Without a table entry for the arena there is nothing to look up, so every call returns
        // null.
        BearStructureTable.Entry entry = arenaEntry();

        if (entry == null)
            return null;

        long world_seed = world.func_72905_C();

        int mine_x = where.func_177958_n();
        int mine_z = where.func_177952_p();

        // Both the shift and floorDiv round toward negative infinity. So x = -1 is chunk -1 and,
        // with spacing 32, region -1, where plain division would give region 0.
        int region_cx = Math.floorDiv( mine_x >> 4, entry.spacing );
        int region_cz = Math.floorDiv( mine_z >> 4, entry.spacing );

        for ( int dx = -1; dx <= 1; dx++ )
            for ( int dz = -1; dz <= 1; dz++ )
            {
                // The nine regions are tried in a fixed order, and the first confirmed arena wins.
                long chosen = BearStructureGen.chosenChunk( entry, world_seed, region_cx + dx, region_cz + dz );

                // The footprint starts 8 blocks into the chosen chunk, so chunk 3 gives 56.
                int start_x = BearStructureGen.packedX( chosen ) * 16 + 8;
                int start_z = BearStructureGen.packedZ( chosen ) * 16 + 8;

                // 53 is SIZE. The range is half-open, so start_x + 53 is already outside.
                if (   mine_x < start_x || mine_x >= start_x + 53
                    || mine_z < start_z || mine_z >= start_z + 53)
                    continue;

                // 26 is HALF, so a start of 56 puts the centre column at 82.
                Site site = confirm( world, start_x + 26, start_z + 26 );

                if (site != null)
                    return site;
            }

        return null;
    }

    /** Walks down from just above the surface looking for the arena sand. */

    private static Site confirm(World world, int centre_x, int centre_z)
    {
        int top = world.func_189649_b(centre_x, centre_z) + 1;

        // Checks PROBE_DOWN + 1 rows, for example 70 down to 46 when top is 70, and never y = 0 or
        // below. floorY is the block above the sand found.
        for ( int y = top; y >= top - PROBE_DOWN && y > 0; y-- )
            if (world.func_180495_p( new BlockPos(centre_x, y, centre_z) ).func_177230_c() == ModBlocks.BEAR_SAND)
                return new Site( centre_x, centre_z, y + 1 );

        return null;
    }

    /** Cached once found. */

    private static BearStructureTable.Entry entry;

    /**
     * Only a hit is cached. While the name is missing, every call searches the table again, and
     * the first entry with the name wins.
     */
    private static BearStructureTable.Entry arenaEntry()
    {
        if (entry == null)
            for ( int i = 0; i < BearStructureTable.all().size(); i++ )
            {
                BearStructureTable.Entry candidate = BearStructureTable.all().get( i );

                if (NAME.equals( candidate.name ))
                {
                    entry = candidate;
                    break;
                }
            }

        return entry;
    }
}
