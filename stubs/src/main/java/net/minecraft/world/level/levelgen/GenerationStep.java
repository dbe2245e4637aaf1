// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

/** Generation steps; features run per decoration step in this order. */
public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES,
        STRONGHOLDS, UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION,
        TOP_LAYER_MODIFICATION;

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

        public static Decoration byName(String name) {
            for (Decoration d : values()) if (d.getName().equals(name)) return d;
            return SURFACE_STRUCTURES;
        }
    }
}
