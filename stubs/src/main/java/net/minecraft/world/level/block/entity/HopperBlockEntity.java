// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.entity;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** The hopper's static container helpers (finding a container at a spot, pushing a stack into one). */
public class HopperBlockEntity {
    private HopperBlockEntity() {}

    /** The block-entity container at pos, else a container entity in that block space, else null. */
    public static Container getContainerAt(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.hasBlockEntity() && level.getBlockEntity(pos) instanceof Container c) return c;
        List<Entity> found = level.getEntities((Entity) null, new AABB(pos), e -> e instanceof Container && e.isAlive());
        return found.isEmpty() ? null : (Container) found.get(level.random.nextInt(found.size()));
    }

    /** Puts as much of the stack as fits into the container (through the given face); returns what is left. */
    public static ItemStack addItem(Container from, Container to, ItemStack stack, Direction face) {
        if (to instanceof WorldlyContainer wc && face != null) {
            for (int slot : wc.getSlotsForFace(face)) {
                if (stack.isEmpty()) break;
                stack = tryMoveInItem(from, to, stack, slot, face);
            }
        } else {
            for (int slot = 0; slot < to.getContainerSize() && !stack.isEmpty(); slot++) {
                stack = tryMoveInItem(from, to, stack, slot, face);
            }
        }
        return stack;
    }

    private static boolean canPlaceItemInContainer(Container to, ItemStack stack, int slot, Direction face) {
        if (!to.canPlaceItem(slot, stack)) return false;
        return !(to instanceof WorldlyContainer wc) || wc.canPlaceItemThroughFace(slot, stack, face);
    }

    private static ItemStack tryMoveInItem(Container from, Container to, ItemStack stack, int slot, Direction face) {
        ItemStack there = to.getItem(slot);
        if (!canPlaceItemInContainer(to, stack, slot, face)) return stack;
        boolean moved = false;
        if (there.isEmpty()) {
            int n = Math.min(stack.getCount(), to.getMaxStackSize(stack));
            to.setItem(slot, stack.split(n));
            moved = true;
        } else if (there.getCount() < there.getMaxStackSize() && ItemStack.isSameItemSameComponents(there, stack)) {
            int room = Math.min(there.getMaxStackSize(), to.getMaxStackSize(there)) - there.getCount();
            int n = Math.min(stack.getCount(), room);
            if (n > 0) {
                stack.shrink(n);
                there.grow(n);
                moved = true;
            }
        }
        if (moved) to.setChanged();
        return stack;
    }
}
