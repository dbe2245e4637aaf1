// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops a container's items into the world as item entities. */
public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.getX(), pos.getY(), pos.getZ(), container);
    }

    public static void dropContents(Level level, Entity entity, Container container) {
        dropContents(level, entity.getX(), entity.getY(), entity.getZ(), container);
    }

    public static void dropContents(Level level, BlockPos pos, NonNullList<ItemStack> items) {
        for (ItemStack s : items) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), s);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, x, y, z, container.getItem(i));
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            // The spawn point differs from the game: here x and z get up to 0.375 of random offset
            // around the centre and y is always +0.5, while the game floors each coordinate and
            // spreads x, y and z randomly.
            double ox = x + 0.5 + (level.random.nextDouble() - 0.5) * 0.75;
            double oy = y + 0.5;
            double oz = z + 0.5 + (level.random.nextDouble() - 0.5) * 0.75;
            ItemEntity item = new ItemEntity(level, ox, oy, oz, stack.split(level.random.nextInt(21) + 10));
            item.setDeltaMovement(level.random.triangle(0.0, 0.11485), level.random.triangle(0.2, 0.11485),
                    level.random.triangle(0.0, 0.11485));
            level.addFreshEntity(item);
        }
    }
}
