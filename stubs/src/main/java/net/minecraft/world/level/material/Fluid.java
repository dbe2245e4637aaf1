// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid type (empty, water, lava); only source states are kept here. */
public class Fluid {
    private final FluidState defaultState;
    private final java.util.function.Supplier<BlockState> block;

    protected Fluid(java.util.function.Supplier<BlockState> block, int amount) {
        this.block = block;
        this.defaultState = new FluidState(this, amount);
    }

    public final FluidState defaultFluidState() { return defaultState; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }
    public boolean isSource(FluidState state) { return state.getAmount() == 8; }
    protected BlockState createLegacyBlock(FluidState state) { return block.get(); }

    @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
