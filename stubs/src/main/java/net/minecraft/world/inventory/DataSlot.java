// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

/** One synced int of a menu. */
public abstract class DataSlot {
    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int get() { return data.get(index); }
            @Override public void set(int value) { data.set(index, value); }
        };
    }

    public static DataSlot shared(int[] values, int index) {
        return new DataSlot() {
            @Override public int get() { return values[index]; }
            @Override public void set(int value) { values[index] = value; }
        };
    }

    public abstract int get();

    public abstract void set(int value);
}
