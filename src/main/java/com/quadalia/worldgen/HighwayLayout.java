package com.quadalia.worldgen;

/**
 * The Bear Highway road grid.
 *
 * Every {@link #SPACING} blocks on both axes a highway line runs: lanes 0 to 8
 * across the line are road, 9 to 12 rail, 13 to 17 station platforms. Roads cross
 * where the lines meet.
 */
public final class HighwayLayout {

    private HighwayLayout() {}

    /** Block span between neighbouring highway lines. */
    public static final int SPACING = 1024;
    /** Road lanes across a line. */
    public static final int WIDTH = 9;
    /** Interval along a line at which gates are placed. */
    public static final int GATE_EVERY = 512;
    /** Lane carrying the track. */
    public static final int RAIL_LANE = 11;
    /** Last rail lane; the platforms start after it. */
    public static final int RAIL_EDGE = 12;
    /** Outermost platform lane. */
    public static final int PLATFORM_EDGE = 17;
    /** A station every N blocks along a line. */
    public static final int STATION_EVERY = 256;
    /** No station within this many blocks of a crossing line. */
    public static final int JUNCTION_CLEARANCE = 40;
    /** Station length along the line. */
    public static final int PLATFORM_LEN = 18;
    /** Middle of the platform along the line. */
    public static final int PLATFORM_STOP = 9;

    /** Distance (blocks) from {@code coord} to the nearest highway line. */
    public static int distanceToLine(int coord) {
        int m = Math.floorMod(coord, SPACING);
        // Example: 10 gives 0, 100 gives 83, and 1000 gives 24 to the next line.
        if (m <= PLATFORM_EDGE) return 0;          // anywhere on road, rail or platform counts as on the line
        return Math.min(m - PLATFORM_EDGE, SPACING - m);
    }

    /** True for blocks on the road, rail or platform lanes. */
    public static boolean isOnLine(int x, int z) {
        return distanceToLine(x) == 0 || distanceToLine(z) == 0;
    }

    /** Which way does the road ahead run from {@code (x,z)}? true = east-west. */
    public static boolean roadRunsAlongX(int x, int z) {
        // At a crossing both distances are 0 and this returns true, matching generate, which
        // builds crossings as the line running along x.
        return distanceToLine(z) <= distanceToLine(x);
    }

    /** Base coordinate of the nearest highway line. */
    private static double nearestLaneBase(double coord) {
        // floor keeps negatives in the cell below, so -1 gives base -1024. For the switch, 520
        // stays on base 0 and 521 moves to 1024.
        double base = Math.floor(coord / SPACING) * SPACING;
        // the switch to the next line lies a little past the middle of the cell
        return (coord - base) > 520.5 ? base + SPACING : base;
    }

    /** Centre of the road across the nearest line. */
    public static double laneCenter(double z) {
        // 4.5 is the middle of lane 4, the centre of lanes 0 to 8.
        return nearestLaneBase(z) + 4.5;
    }

    /** Direction-aware lane: one side of the road centre for positive directions,
     *  the other side otherwise. */
    public static double laneCenter(double z, int sign) {
        return nearestLaneBase(z) + (sign > 0 ? 6.4799999999999995 : 2.5200000000000005);
    }

    /** Centre of the rail lane across the nearest line. */
    public static double trackCenter(double along) {
        // This is the middle of lane 11; railBlock floors it to base + 11.
        return nearestLaneBase(along) + HighwayLayout.RAIL_LANE + 0.5;
    }

    /** The rail block coordinate across the nearest line. */
    public static int railBlock(double along) {
        return (int) Math.floor(trackCenter(along));
    }

    /** True if these world columns are within WIDTH + margin blocks after a
     *  highway line or within margin blocks before one. */
    public static boolean isNearRoad(int x, int z, int margin) {
        int mz = Math.floorMod(z, SPACING);
        int mx = Math.floorMod(x, SPACING);
        // The bounds are strict. Margin 0 gives road lanes 0 to 8 only, and margin 3 gives offsets
        // 0 to 11 plus 1022 and 1023.
        return mz < (WIDTH + margin) || mz > (SPACING - margin)
            || mx < (WIDTH + margin) || mx > (SPACING - margin);
    }
}
