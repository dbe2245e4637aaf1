// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.syncher;

/** The id and value kind of one synced entity field. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() { return id; }
    public EntityDataSerializer<T> getSerializer() { return serializer; }
    @Override public boolean equals(Object o) { return this == o || o instanceof EntityDataAccessor<?> a && id == a.id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
