/*
 * Holds each structure's biome placement rule as a constant built from Forge biome dictionary
 * types, and a caller asks a rule whether a biome may host the structure by calling allows. Every
 * rule here gets its forbidden list from never, which puts the shared NEVER types first. Some
 * constants are one shared Rule instance, so AIRPORT and RACETRACK always agree, as do GENTLE,
 * CANDY_STORE and PLAZA.
 */
package com.quadalia.worldgen;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeDictionary.Type;

/**
 * Which biomes each structure may generate in, expressed as Forge biome
 * dictionary types.
 */
public final class BearBiomeRules
{
    private BearBiomeRules() {}

    /**
     * One placement rule: none of the forbidden types may hold, and at least
     * one of the {@code allowed} types must. An empty {@code allowed} means
     * "no positive constraint".
     */

    public static final class Rule
    {
        private final Type[] allowed;
        private final Type[] forbidden;

        /**
         * Keeps the two arrays as passed, without copying them.
         */
        Rule(Type[] allowed, Type[] forbidden)
        {
            this.allowed = allowed;
            this.forbidden = forbidden;
        }

        public boolean allows(Biome biome)
        {
            // Forbidden types are checked first, so a biome tagged both SNOWY and BEACH fails
            // TOWER even though SNOWY is on its allowed list.
            for ( int i = 0; i < forbidden.length; i++ )
                if (BiomeDictionary.hasType( biome, forbidden[i] ))
                    return false;

            // A biome that got past the forbidden check is accepted outright when the allowed list
            // is empty, which is how ANYWHERE_OVERWORLD and UNDERGROUND admit any biome not
            // excluded.
            if (allowed.length == 0)
                return true;

            for ( int i = 0; i < allowed.length; i++ )
                if (BiomeDictionary.hasType( biome, allowed[i] ))
                    return true;

            // The allowed list is non-empty and none of its types matched.
            return false;
        }
    }

    private static Rule rule(Type[] allowed, Type[] forbidden)
    {
        return new Rule( allowed, forbidden );
    }

    /**
     * Returns the array Java builds for the varargs call, so types() with no arguments gives the
     * zero-length array that means no positive constraint.
     */
    private static Type[] types(Type... of)
    {
        return of;
    }

    /** Never in the nether, the end, the void or a mushroom biome. */

    private static final Type[] NEVER = types( Type.NETHER, Type.END, Type.VOID, Type.MUSHROOM );

    /** {@link #NEVER} plus the given types. */

    private static Type[] never(Type... alsoForbidden)
    {
        // Builds a fresh array, for example never(Type.OCEAN) gives five entries: NETHER, END,
        // VOID, MUSHROOM, then OCEAN. NEVER is declared above every rule constant, so it is
        // already set when their static initialisers call this.
        Type[] all = new Type[NEVER.length + alsoForbidden.length];

        System.arraycopy( NEVER, 0, all, 0, NEVER.length );
        System.arraycopy( alsoForbidden, 0, all, NEVER.length, alsoForbidden.length );

        return all;
    }

    public static final Rule TOWER = rule(
            types( Type.PLAINS, Type.FOREST, Type.CONIFEROUS, Type.SNOWY,
                   Type.MOUNTAIN, Type.HILLS, Type.SANDY, Type.MESA ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SWAMP, Type.JUNGLE ) );

    /** The airport and the racetrack share one rule. */

    public static final Rule AIRPORT = rule(
            types( Type.PLAINS, Type.SNOWY, Type.SANDY ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.MESA,
                   Type.SWAMP, Type.JUNGLE, Type.FOREST, Type.MOUNTAIN ) );

    /**
     * The same object as AIRPORT, not a copy.
     */
    public static final Rule RACETRACK = AIRPORT;

    /** Any overworld biome that is not ocean or river. */

    public static final Rule ANYWHERE_OVERWORLD = rule(
            types(),
            never( Type.OCEAN, Type.RIVER ) );

    /** Any overworld biome that is not ocean. */

    public static final Rule UNDERGROUND = rule(
            types(),
            never( Type.OCEAN ) );

    public static final Rule CAMP = rule(
            types( Type.PLAINS, Type.FOREST, Type.CONIFEROUS, Type.SNOWY,
                   Type.MOUNTAIN, Type.HILLS, Type.JUNGLE ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY,
                   Type.MESA, Type.SWAMP ) );

    /** Plains, forest or snowy ground with no rough or wet terrain. */

    public static final Rule GENTLE = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA,
                   Type.SWAMP, Type.JUNGLE, Type.MOUNTAIN, Type.CONIFEROUS ) );

    /**
     * CANDY_STORE and PLAZA below both point at the GENTLE instance.
     */
    public static final Rule CANDY_STORE = GENTLE;

    public static final Rule PLAZA = GENTLE;

    /**
     * Matches GENTLE except that CONIFEROUS is not forbidden, so a forest biome also tagged
     * CONIFEROUS passes here but fails GENTLE.
     */
    public static final Rule CHICKEN_FACTORY = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA, Type.SWAMP, Type.JUNGLE, Type.MOUNTAIN ) );

    public static final Rule CASTLE = rule(
            types( Type.PLAINS, Type.FOREST, Type.CONIFEROUS, Type.SNOWY, Type.MOUNTAIN, Type.HILLS ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA, Type.SWAMP, Type.JUNGLE ) );

    /**
     * Adds HILLS to the CHICKEN_FACTORY forbidden types, so hilly plains or forest are turned
     * away.
     */
    public static final Rule CITY = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA,
                   Type.SWAMP, Type.JUNGLE, Type.MOUNTAIN, Type.HILLS ) );

    public static final Rule GAS_STATION = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY, Type.SANDY, Type.MESA ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SWAMP, Type.JUNGLE ) );

    public static final Rule GIANT_STATUE = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY, Type.MOUNTAIN, Type.HILLS, Type.SANDY, Type.MESA ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SWAMP, Type.JUNGLE ) );

    /**
     * Allows SWAMP, which most other rules here forbid.
     */
    public static final Rule HOUSE = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY, Type.SWAMP ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA, Type.JUNGLE, Type.MOUNTAIN ) );

    /**
     * The only rule that lists BEACH as allowed, and BEACH is left out of its forbidden list so
     * that it can match.
     */
    public static final Rule LOOKOUT = rule(
            types( Type.PLAINS, Type.FOREST, Type.SNOWY, Type.MOUNTAIN, Type.HILLS, Type.BEACH ),
            never( Type.OCEAN, Type.RIVER, Type.SANDY, Type.MESA, Type.SWAMP, Type.JUNGLE ) );

    public static final Rule MINE = rule(
            types( Type.PLAINS, Type.SNOWY, Type.MOUNTAIN, Type.HILLS, Type.SANDY, Type.MESA, Type.CONIFEROUS ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SWAMP, Type.JUNGLE ) );

    /**
     * Only biomes tagged SANDY or MESA qualify.
     */
    public static final Rule PYRAMID = rule(
            types( Type.SANDY, Type.MESA ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH ) );

    public static final Rule RUINS = rule(
            types( Type.PLAINS, Type.FOREST, Type.CONIFEROUS, Type.SNOWY,
                   Type.MOUNTAIN, Type.HILLS, Type.SANDY, Type.MESA, Type.JUNGLE, Type.SWAMP ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH ) );

    /** Rivers only. */

    public static final Rule BRIDGE = rule(
            types( Type.RIVER ),
            never( Type.OCEAN ) );

    /**
     * Admits SWAMP and JUNGLE but rejects SANDY, MESA and MOUNTAIN.
     */
    public static final Rule RACCOON_BURROW = rule(
            types( Type.PLAINS, Type.FOREST, Type.CONIFEROUS, Type.SNOWY, Type.SWAMP, Type.JUNGLE ),
            never( Type.OCEAN, Type.RIVER, Type.BEACH, Type.SANDY, Type.MESA, Type.MOUNTAIN ) );
}
