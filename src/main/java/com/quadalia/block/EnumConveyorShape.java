/*
 * Values for a conveyor shape block property; each constant's name, returned by both func_176610_l
 * and toString, is its lowercase state value.
 */
package com.quadalia.block;

import net.minecraft.util.IStringSerializable;

/** Conveyor shapes: straight, left turn, right turn. */
public enum EnumConveyorShape implements IStringSerializable
{
    STRAIGHT("straight"),
    LEFT("left"),
    RIGHT("right");

    private final String name;

    EnumConveyorShape(String name)
    {
        this.name = name;
    }

    @Override
    public String func_176610_l()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
