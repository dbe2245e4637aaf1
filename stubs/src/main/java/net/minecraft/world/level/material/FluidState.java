// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/** The fluid in a block space. */
public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) { this.type = type; this.amount = amount; }

    public Fluid getType() { return type; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean isSource() { return !isEmpty() && type.isSource(this); }
    public int getAmount() { return amount; }
    public float getOwnHeight() { return amount / 9.0F; }
    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && type.is(tag); }
    public boolean is(Fluid fluid) { return type == fluid; }
    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }

    @Override public String toString() { return "FluidState{" + type + "}"; }
}
