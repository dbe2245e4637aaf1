// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.syncher;

/** How a synced value is copied (values are shared in one process, so no bytes are written). */
public interface EntityDataSerializer<T> {
    T copy(T value);
    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

    static <T> EntityDataSerializer<T> forValueType() { return v -> v; }
}
