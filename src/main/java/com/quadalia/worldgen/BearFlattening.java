package com.quadalia.worldgen;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps flattened block names to their 1.12.2 names, with the block state
 * properties the old names carried the variant in.
 */

public final class BearFlattening
{
    private BearFlattening() {}

    /** Property name of the colour variant. */

    public static final String COLOUR = "color";

    /**
     * The 1.12.2 side of one flattened name: the old block name, and the
     * properties that select the flattened variant.
     *
     * <p>An empty {@link #folded} is a plain rename.
     */

    public static final class Legacy
    {
        /** The 1.12.2 block name. */

        public final String name;

        /** Property name to the value that selects the variant. */

        public final Map<String, String> folded;

        Legacy(String name, Map<String, String> folded)
        {
            this.name = name;
            this.folded = folded;
        }
    }

    /** Flattened name to its 1.12.2 form. */

    private static final Map<String, Legacy> NAMES = new HashMap<String, Legacy>();

    /**
     * Every plain rename shares the one empty map. A later registration under the same flat name
     * replaces the earlier one.
     */
    private static void plain(String flat, String legacy)
    {
        NAMES.put( flat, new Legacy( legacy, Collections.<String, String> emptyMap() ) );
    }

    /**
     * The one-entry map is wrapped unmodifiable, so callers cannot alter the table through a
     * Legacy.
     */
    private static void folded(String flat, String legacy, String property, String value)
    {
        Map<String, String> one = new LinkedHashMap<String, String>();

        one.put( property, value );
        NAMES.put( flat, new Legacy( legacy, Collections.unmodifiableMap( one ) ) );
    }

    /** Flattened colour prefix to the 1.12.2 colour value. */

    private static final String[][] COLOURS =
    {
        { "white", "white" }, { "orange", "orange" }, { "magenta", "magenta" }, { "light_blue", "light_blue" },
        { "yellow", "yellow" }, { "lime", "lime" }, { "pink", "pink" }, { "gray", "gray" },
        { "light_gray", "silver" }, { "cyan", "cyan" }, { "purple", "purple" }, { "blue", "blue" },
        { "brown", "brown" }, { "green", "green" }, { "red", "red" }, { "black", "black" }
    };

    private static final String[] WOODS =
    {
        "oak", "spruce", "birch", "jungle", "acacia", "dark_oak"
    };

    /**
     * Static initialisers run in source order, so this block must stay below NAMES, COLOURS and
     * WOODS or it would meet them as null.
     */
    static
    {
        for ( String[] colour : COLOURS )
        {
            // light_gray is the one colour whose value differs: minecraft:light_gray_wool becomes
            // minecraft:wool with color=silver.
            String flat = "minecraft:" + colour[0];
            String value = colour[1];

            folded( flat + "_wool", "minecraft:wool", COLOUR, value );
            folded( flat + "_carpet", "minecraft:carpet", COLOUR, value );
            folded( flat + "_concrete", "minecraft:concrete", COLOUR, value );
            folded( flat + "_concrete_powder", "minecraft:concrete_powder", COLOUR, value );
            folded( flat + "_terracotta", "minecraft:stained_hardened_clay", COLOUR, value );
            folded( flat + "_stained_glass", "minecraft:stained_glass", COLOUR, value );
            folded( flat + "_stained_glass_pane", "minecraft:stained_glass_pane", COLOUR, value );
            folded( flat + "_bed", "minecraft:bed", COLOUR, value );
        }

        for ( String wood : WOODS )
        {
            String flat = "minecraft:" + wood;

            // The variant value is the wood name as is, so minecraft:dark_oak_planks becomes
            // minecraft:planks with variant=dark_oak.
            folded( flat + "_planks", "minecraft:planks", "variant", wood );
            folded( flat + "_slab", "minecraft:wooden_slab", "variant", wood );

            // Acacia and dark oak live in the second log and leaves blocks.
            boolean second = "acacia".equals( wood ) || "dark_oak".equals( wood );
            String log = second ? "minecraft:log2" : "minecraft:log";
            String leaf = second ? "minecraft:leaves2" : "minecraft:leaves";

            folded( flat + "_log", log, "variant", wood );
            folded( flat + "_leaves", leaf, "variant", wood );
        }

        folded( "minecraft:granite", "minecraft:stone", "variant", "granite" );
        // Polished stones map to the smooth_ variant values.
        folded( "minecraft:polished_granite", "minecraft:stone", "variant", "smooth_granite" );
        folded( "minecraft:diorite", "minecraft:stone", "variant", "diorite" );
        folded( "minecraft:polished_diorite", "minecraft:stone", "variant", "smooth_diorite" );
        folded( "minecraft:andesite", "minecraft:stone", "variant", "andesite" );
        folded( "minecraft:polished_andesite", "minecraft:stone", "variant", "smooth_andesite" );

        folded( "minecraft:stone_bricks", "minecraft:stonebrick", "variant", "stonebrick" );
        folded( "minecraft:mossy_stone_bricks", "minecraft:stonebrick", "variant", "mossy_stonebrick" );
        folded( "minecraft:cracked_stone_bricks", "minecraft:stonebrick", "variant", "cracked_stonebrick" );
        folded( "minecraft:chiseled_stone_bricks", "minecraft:stonebrick", "variant", "chiseled_stonebrick" );

        plain( "minecraft:bricks", "minecraft:brick_block" );
        plain( "minecraft:terracotta", "minecraft:hardened_clay" );

        /* Plain renames with no property folded in. */

        plain( "minecraft:grass_block", "minecraft:grass" );
        plain( "minecraft:cobweb", "minecraft:web" );
        plain( "minecraft:cobblestone_stairs", "minecraft:stone_stairs" );

        plain( "minecraft:dirt_path", "minecraft:grass_path" );

        // The 1.12.2 name maps to itself, so input already in that form also resolves.
        plain( "minecraft:grass_path", "minecraft:grass_path" );

        /* Both air variants are plain air on 1.12.2. */

        plain( "minecraft:cave_air", "minecraft:air" );
        plain( "minecraft:void_air", "minecraft:air" );
    }

    /**
     * @return the 1.12.2 form of this flattened name, or {@code null} when
     *         the map does not know it
     */

    public static Legacy of(String flatName)
    {
        // Other 1.12.2 names, such as minecraft:wool, are not keys and give null.
        return NAMES.get( flatName );
    }
}
