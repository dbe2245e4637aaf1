package com.quadalia.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Declarative list of every overworld structure. Region size/separation control density
 * (smaller {@code spacing} = more often); salts keep each structure on its own grid.
 * Rarity multiplies every spacing, so raising it makes structures sparser without
 * touching the per-structure intent here.
 */
public final class BearStructureTable {

    /**
     * place has no branch for AVOID_ROAD. It follows the SURFACE path, where the road rule already
     * applies to every lot.
     */
    public enum Style {
        /** Free-standing building on open land. */
        SURFACE,
        /** Roadside building snapped to a fixed offset beside the highway. */
        ROADSIDE,
        /** Building that must avoid the highway (city). */
        AVOID_ROAD,
        /** Built into the stone within a depth band. */
        UNDERGROUND,
        /** Spans water between two banks; rejected by terrain otherwise. */
        BRIDGE,
        /** Laid out by the village generator rather than as a single template. */
        VILLAGE
    }

    /**
     * spacing and separation are in chunks, already multiplied by RARITY. sink is blocks below the
     * levelled ground, and maxSlope is the allowed height spread. minY and maxY matter only for
     * UNDERGROUND and are 0 otherwise.
     */
    public static final class Entry {
        public final String name;
        public final int spacing;
        public final int separation;
        public final int salt;
        public final int sink;
        public final int maxSlope;
        public final Style style;
        public final BearBiomeRules.Rule rule;
        public final int minY;
        public final int maxY;

        Entry(String name, int spacing, int separation, int salt, int sink, int maxSlope,
              Style style, BearBiomeRules.Rule rule, int minY, int maxY) {
            this.name = name;
            this.spacing = spacing;
            this.separation = separation;
            this.salt = salt;
            this.sink = sink;
            this.maxSlope = maxSlope;
            this.style = style;
            this.rule = rule;
            this.minY = minY;
            this.maxY = maxY;
        }
    }

    /**
     * Filled only by the static initializer. Its order is the order generate tries the entries.
     */
    private static final List<Entry> ALL = new ArrayList<Entry>();
    private static final double RARITY = 2.0;

    private BearStructureTable() {
    }

    /**
     * Example: 60 becomes 120 chunks and 26 becomes 52. Both values scale, so spacing must still
     * exceed separation after rounding, and max keeps each value at least 1.
     */
    private static int spread(int chunks) {
        return Math.max(1, (int) Math.round(chunks * RARITY));
    }

    private static void surface(String name, int spacing, int separation, int salt,
                                int sink, int maxSlope, BearBiomeRules.Rule rule) {
        ALL.add(new Entry(name, spread(spacing), spread(separation), salt, sink, maxSlope,
                Style.SURFACE, rule, 0, 0));
    }

    private static void special(String name, int spacing, int separation, int salt,
                                int sink, int maxSlope, Style style, BearBiomeRules.Rule rule) {
        ALL.add(new Entry(name, spread(spacing), spread(separation), salt, sink, maxSlope,
                style, rule, 0, 0));
    }

    private static void underground(String name, int spacing, int separation, int salt,
                                    int minY, int maxY) {
        ALL.add(new Entry(name, spread(spacing), spread(separation), salt, 0, 0,
                Style.UNDERGROUND, BearBiomeRules.UNDERGROUND, minY, maxY));
    }

    /** Maps a height in the -64..63 range onto the 0..63 range. */
    private static int depth(int y) {
        // Example: -30 maps to 17 and 20 maps to 42. The ends -64 and 63 land on 0 and 63.
        return Math.round((y + 64) * 63.0f / 127.0f);
    }

    static {
        // Everyday surface structures.
        surface("bear_airport", 60, 26, 611010, 0, 5, BearBiomeRules.AIRPORT);
        surface("bear_boss_arena", 80, 32, 611011, 0, 6, BearBiomeRules.ANYWHERE_OVERWORLD);
        surface("bear_camp", 28, 12, 611003, 0, 5, BearBiomeRules.CAMP);
        surface("bear_candy_store", 36, 15, 611009, 0, 5, BearBiomeRules.CANDY_STORE);
        surface("bear_castle", 48, 20, 771201, 0, 6, BearBiomeRules.CASTLE);
        surface("bear_chicken_factory", 40, 16, 771204, 0, 5, BearBiomeRules.CHICKEN_FACTORY);
        surface("bear_giant_statue", 52, 22, 771203, 0, 6, BearBiomeRules.GIANT_STATUE);
        surface("bear_house", 26, 11, 611001, 0, 5, BearBiomeRules.HOUSE);
        // bear_lookout and bear_mine share spacing 34 and separation 14, so only their salts put
        // them on different chunks.
        surface("bear_lookout", 34, 14, 611004, 0, 5, BearBiomeRules.LOOKOUT);
        // Surface mine: sunk deep into the ground and only allowed on nearly flat land.
        surface("bear_mine", 34, 14, 611007, 16, 3, BearBiomeRules.MINE);
        surface("bear_plaza", 44, 18, 611005, 0, 5, BearBiomeRules.PLAZA);
        // Sunk one block into the ground.
        surface("bear_pyramid", 40, 16, 611012, 1, 6, BearBiomeRules.PYRAMID);
        surface("bear_racetrack", 56, 24, 771202, 0, 6, BearBiomeRules.RACETRACK);
        // Sunk 3 blocks below the lowest sample, and only on ground varying by 3 or less.
        surface("bear_ruins", 28, 12, 611006, 3, 3, BearBiomeRules.RUINS);
        surface("bear_tower", 32, 13, 611002, 0, 5, BearBiomeRules.TOWER);
        surface("raccoon_burrow", 24, 10, 611008, 0, 5, BearBiomeRules.RACCOON_BURROW);
        // Roadside / driving.
        special("bear_gas_station", 24, 10, 771206, 0, 5, Style.ROADSIDE, BearBiomeRules.GAS_STATION);
        // The city keeps clear of the highway.
        special("bear_city", 64, 28, 771210, 1, 10, Style.AVOID_ROAD, BearBiomeRules.CITY);
        // Villages are handed to the village generator instead of placing one template.
        special("bear_village", 44, 18, 611013, 0, 6, Style.VILLAGE, BearBiomeRules.ANYWHERE_OVERWORLD);
        special("bear_bridge", 40, 16, 611014, 0, 8, Style.BRIDGE, BearBiomeRules.BRIDGE);
        // Underground: placed at a random height within each depth band.
        underground("bear_cave_den", 26, 10, 814522, depth(-30), depth(20));
        // Mapped bands: cave_den is 17..42 and cave_home is 22..37.
        underground("bear_cave_home", 40, 16, 771233, depth(-20), depth(10));
        // Mapped band 12..37.
        underground("bear_ore_stash", 22, 8, 902817, depth(-40), depth(10));
    }

    /**
     * A read-only view, so callers cannot add or remove entries.
     */
    public static List<Entry> all() {
        return Collections.unmodifiableList(ALL);
    }
}
