package com.quadalia.block;

import net.minecraft.util.StringRepresentable;

/**
 * How a belt runs through its block: straight on, or bending in from the left or the right.
 * The serialized names are the values of the "shape" property in the blockstate file.
 */
public enum ConveyorShape implements StringRepresentable {
    STRAIGHT("straight"),
    LEFT("left"),
    RIGHT("right");

    private final String name;

    ConveyorShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        // Changing a constant's string changes stored states and model names.
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
