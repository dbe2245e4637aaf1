// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

/** A few ints a menu keeps in step with its client copy (e.g. furnace burn and cook times). */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
