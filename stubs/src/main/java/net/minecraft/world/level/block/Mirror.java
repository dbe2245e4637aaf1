// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirroring applies to something facing the given way. */
    public Rotation getRotation(Direction facing) {
        boolean alongAxis = facing.getAxis() == (this == LEFT_RIGHT ? Direction.Axis.Z : Direction.Axis.X);
        return this != NONE && alongAxis ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
    public Direction mirror(Direction facing) {
        if (this == FRONT_BACK && facing.getAxis() == Direction.Axis.X) return facing.getOpposite();
        if (this == LEFT_RIGHT && facing.getAxis() == Direction.Axis.Z) return facing.getOpposite();
        return facing;
    }
}
