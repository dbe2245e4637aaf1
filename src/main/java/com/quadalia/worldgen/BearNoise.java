package com.quadalia.worldgen;

/**
 * Value noise as a pure function of seed and position: random values at
 * the corners of a square grid, blended with a smoothstep.
 */

public final class BearNoise
{
    private BearNoise() {}

    /**
     * Smooth noise in {@code [-1, 1]}; {@code gridSize} is how many blocks
     * one grid cell spans.
     */

    public static double value(long seed, int x, int z, int gridSize)
    {
        // floorDiv keeps negative positions in the cell below them: x = -1 with gridSize 16 is
        // cell -1 at fraction 15/16. A gridSize of 0 throws ArithmeticException.
        int ix = Math.floorDiv( x, gridSize );
        int iz = Math.floorDiv( z, gridSize );

        double fx = smoothStep( ( x - (double) ix * gridSize ) / gridSize );
        double fz = smoothStep( ( z - (double) iz * gridSize ) / gridSize );

        double a = corner( seed, ix, iz );
        double b = corner( seed, ix + 1, iz );
        double c = corner( seed, ix, iz + 1 );
        double d = corner( seed, ix + 1, iz + 1 );

        double top = a + ( b - a ) * fx;
        double bottom = c + ( d - c ) * fx;

        return top + ( bottom - top ) * fz;
    }

    /** The textbook cubic, so cells blend instead of creasing. */

    private static double smoothStep(double t)
    {
        return t * t * ( 3.0 - 2.0 * t );
    }

    /** One corner's value from a fixed hash mix, no allocation. */

    private static double corner(long seed, int ix, int iz)
    {
        long h = seed;

        h ^= ix * 0x9E3779B97F4A7C15L;
        h ^= iz * 0xC2B2AE3D27D4EB4FL;
        h = ( h ^ ( h >>> 30 ) ) * 0xBF58476D1CE4E5B9L;
        h = ( h ^ ( h >>> 27 ) ) * 0x94D049BB133111EBL;
        h = h ^ ( h >>> 31 );

        // The top 53 bits fill a double's mantissa exactly, giving [0, 1) before the map to [-1,
        // 1).
        return ( ( h >>> 11 ) / (double) ( 1L << 53 ) ) * 2.0 - 1.0;
    }
}
