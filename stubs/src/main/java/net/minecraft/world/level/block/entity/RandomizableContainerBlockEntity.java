// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container that may still hold an unrolled loot table, filled the first time it is opened or read. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(ResourceKey<LootTable> table, long seed) { this.lootTable = table; this.lootTableSeed = seed; }

    /** Rolls the pending loot table into the slots (once) and forgets it. */
    public void unpackLootTable(Player player) {
        if (lootTable == null || level == null || level.isClientSide) return;
        LootTable table = LootTable.byKey(lootTable);
        lootTable = null;
        if (table != null) table.fill(this, level.getRandom());
        setChanged();
    }

    @Override public ItemStack getItem(int slot) { unpackLootTable(null); return super.getItem(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { unpackLootTable(null); return super.removeItem(slot, amount); }
    @Override public boolean isEmpty() { unpackLootTable(null); return super.isEmpty(); }

    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (!tag.contains("LootTable")) return false;
        lootTable = LootTable.key(tag.getString("LootTable"));
        lootTableSeed = tag.getLong("LootTableSeed");
        return true;
    }
    protected boolean trySaveLootTable(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.putString("LootTable", lootTable.location().toString());
        if (lootTableSeed != 0L) tag.putLong("LootTableSeed", lootTableSeed);
        return true;
    }
}
