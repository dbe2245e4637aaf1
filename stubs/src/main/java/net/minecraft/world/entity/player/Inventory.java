// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The player's 36 main slots (0-8 hotbar), 4 armour slots and the offhand slot. */
public class Inventory implements Container {
    public static final int SELECTION_SIZE = 9, SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public static boolean isHotbarSlot(int i) { return i >= 0 && i < SELECTION_SIZE; }
    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable() && dest.getCount() < getMaxStackSize(dest);
    }
    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged() || !stack.isStackable()) {
            if (slot == -1) slot = getFreeSlot();
            // The game's inventory also sets a pop animation time on stacks it adds; this stub
            // never does, here or in addResource.
            if (slot >= 0) { items.set(slot, stack.copy()); stack.setCount(0); setChanged(); return true; }
            if (player.getAbilities().instabuild) { stack.setCount(0); return true; }
            return false;
        }
        int before;
        do { before = stack.getCount(); if (slot == -1) stack.setCount(addResource(stack)); else stack.setCount(addResource(slot, stack)); }
        while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.getAbilities().instabuild) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }
    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.getCount() : addResource(slot, stack);
    }
    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack dest = getItem(slot);
        if (dest.isEmpty()) { dest = stack.copyWithCount(0); setItem(slot, dest); }
        int room = Math.min(getMaxStackSize(dest) - dest.getCount(), count);
        if (room <= 0) return count;
        dest.grow(room);
        setChanged();
        return count - room;
    }
    /**
     * The game's version can also send a slot update packet to the player; this stub only places
     * or drops.
     */
    public void placeItemBackInInventory(ItemStack stack) {
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) slot = getFreeSlot();
            if (slot == -1) { player.drop(stack, false); break; }
            int room = stack.getMaxStackSize() - getItem(slot).getCount();
            if (add(slot, stack.split(room))) { /* placed */ }
        }
    }
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) if (l.get(i) == stack) { l.set(i, ItemStack.EMPTY); return; }
    }
    private NonNullList<ItemStack> listFor(int[] slot) {
        int i = slot[0];
        for (NonNullList<ItemStack> l : compartments) { if (i < l.size()) { slot[0] = i; return l; } i -= l.size(); }
        return null;
    }
    @Override public ItemStack removeItem(int index, int count) {
        int[] s = {index}; NonNullList<ItemStack> l = listFor(s);
        if (l == null || l.get(s[0]).isEmpty()) return ItemStack.EMPTY;
        ItemStack r = l.get(s[0]).split(count);
        setChanged();
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int index) {
        int[] s = {index}; NonNullList<ItemStack> l = listFor(s);
        if (l == null) return ItemStack.EMPTY;
        ItemStack r = l.get(s[0]); l.set(s[0], ItemStack.EMPTY); return r;
    }
    @Override public void setItem(int index, ItemStack stack) {
        int[] s = {index}; NonNullList<ItemStack> l = listFor(s);
        if (l != null) { l.set(s[0], stack); setChanged(); }
    }
    @Override public ItemStack getItem(int index) {
        int[] s = {index}; NonNullList<ItemStack> l = listFor(s);
        return l == null ? ItemStack.EMPTY : l.get(s[0]);
    }
    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() {
        for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false;
        return true;
    }
    /**
     * Does nothing; the game's inventory counts changes here for others to detect.
     */
    @Override public void setChanged() {}
    /**
     * Only the owner passes; the game's check accepts any player within reach of the owner.
     */
    @Override public boolean stillValid(Player p) { return p == player && !p.isRemoved(); }
    @Override public void clearContent() { for (NonNullList<ItemStack> l : compartments) l.clear(); }
    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
    public boolean contains(TagKey<Item> tag) {
        for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty() && s.is(tag)) return true;
        return false;
    }
    public void tick() {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++)
            if (!l.get(i).isEmpty()) l.get(i).inventoryTick(player.level(), player, i, selected == i);
    }
    public void dropAll() {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++)
            if (!l.get(i).isEmpty()) { player.drop(l.get(i), true, false); l.set(i, ItemStack.EMPTY); }
    }
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
    public ListTag save(ListTag list) {
        var reg = player.registryAccess();
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            CompoundTag t = new CompoundTag(); t.putByte("Slot", (byte) slot);
            list.add(s.save(reg, t));
        }
        return list;
    }
    public void load(ListTag list) {
        clearContent();
        var reg = player.registryAccess();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.parse(reg, t).orElse(ItemStack.EMPTY);
            if (slot < 36) items.set(slot, s); else if (slot >= 100 && slot < 104) armor.set(slot - 100, s); else if (slot == 150) offhand.set(0, s);
        }
    }
}
