// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;
    public static final Set<RelativeMovement> ALL = Set.of(values());
    public static final Set<RelativeMovement> ROTATION = Set.of(X_ROT, Y_ROT);
    public static Set<RelativeMovement> unpack(int mask) { Set<RelativeMovement> s = EnumSet.noneOf(RelativeMovement.class); for (RelativeMovement r : values()) if ((mask & (1 << r.ordinal())) != 0) s.add(r); return s; }
}
