// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

/** The crafting output: taking it uses up one of each grid ingredient and leaves their remainders. */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    @Override
    public ItemStack remove(int amount) {
        if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
        return super.remove(amount);
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        removeCount += amount;
        checkTakeAchievements(stack);
    }

    @Override
    protected void onSwapCraft(int amount) { removeCount += amount; }

    @Override
    protected void checkTakeAchievements(ItemStack stack) {
        // Unlike the game, this stub only calls onCraftedBy: it fires no Forge crafting event and
        // awards no used recipe.
        if (removeCount > 0) stack.onCraftedBy(player.level(), player, removeCount);
        removeCount = 0;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        CraftingInput input = craftSlots.asCraftInput();
        NonNullList<ItemStack> remaining = player.level().getRecipeManager()
                .getRemainingItemsFor(RecipeType.CRAFTING, input, player.level());
        // Grid slot i is paired with remainder i directly, while the game offsets the index by the
        // positioned input's left and top.
        for (int i = 0; i < remaining.size() && i < craftSlots.getContainerSize(); i++) {
            ItemStack inGrid = craftSlots.getItem(i);
            ItemStack rest = remaining.get(i);
            if (!inGrid.isEmpty()) {
                craftSlots.removeItem(i, 1);
                inGrid = craftSlots.getItem(i);
            }
            if (!rest.isEmpty()) {
                if (inGrid.isEmpty()) {
                    craftSlots.setItem(i, rest);
                } else if (ItemStack.isSameItemSameComponents(inGrid, rest)) {
                    rest.grow(inGrid.getCount());
                    craftSlots.setItem(i, rest);
                } else if (!player.getInventory().add(rest)) {
                    player.drop(rest, false);
                }
            }
        }
    }
}
