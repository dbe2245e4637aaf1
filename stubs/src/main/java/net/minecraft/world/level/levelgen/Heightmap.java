// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Heightmap kinds; a column's height is the first block above the topmost block the type counts. */
public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = s -> !s.isAir();
    private static final Predicate<BlockState> SOLID = s -> s.blocksMotion();
    private static final Predicate<BlockState> BLOCKING = s -> s.blocksMotion() || !s.getFluidState().isEmpty();

    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG", NOT_AIR),
        WORLD_SURFACE("WORLD_SURFACE", NOT_AIR),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", SOLID),
        OCEAN_FLOOR("OCEAN_FLOOR", SOLID),
        MOTION_BLOCKING("MOTION_BLOCKING", BLOCKING),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES",
                s -> BLOCKING.test(s) && !(s.getBlock() instanceof LeavesBlock));

        private final String key;
        private final Predicate<BlockState> opaque;

        Types(String key, Predicate<BlockState> opaque) {
            this.key = key;
            this.opaque = opaque;
        }


        /** True for states this heightmap counts as the top of a column. */
        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
