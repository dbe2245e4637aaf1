// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(() -> Blocks.AIR.defaultBlockState(), 0));
    public static final Fluid WATER = register("water", new Fluid(() -> Blocks.WATER.defaultBlockState(), 8));
    public static final Fluid LAVA = register("lava", new Fluid(() -> Blocks.LAVA.defaultBlockState(), 8));

    private static Fluid register(String name, Fluid fluid) { return Registry.register(BuiltInRegistries.FLUID, name, fluid); }
}
