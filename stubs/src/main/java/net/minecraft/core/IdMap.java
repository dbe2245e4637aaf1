// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

/** Values with small integer ids. */
public interface IdMap<T> extends Iterable<T> {
    int DEFAULT = -1;
    int getId(T value);
    T byId(int id);
    int size();
}
