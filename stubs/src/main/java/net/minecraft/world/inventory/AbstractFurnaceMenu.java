// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

/**
 * Furnace-style menu: slot 0 ingredient, 1 fuel, 2 result, then the player's 27 inventory slots and
 * 9 hotbar slots. Data: 0 lit time, 1 lit duration, 2 cooking progress, 3 cooking total time.
 */
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    public static final int INGREDIENT_SLOT = 0;
    public static final int FUEL_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    public static final int SLOT_COUNT = 3;
    public static final int DATA_COUNT = 4;
    private static final int INV_SLOT_START = 3;
    private static final int INV_SLOT_END = 30;
    private static final int USE_ROW_SLOT_START = 30;
    private static final int USE_ROW_SLOT_END = 39;

    private final Container container;
    private final ContainerData data;
    protected final Level level;
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private final RecipeBookType recipeBookType;

    protected AbstractFurnaceMenu(MenuType<?> menuType, RecipeType<? extends AbstractCookingRecipe> recipeType,
                                  RecipeBookType recipeBookType, int containerId, Inventory inventory) {
        this(menuType, recipeType, recipeBookType, containerId, inventory,
                new net.minecraft.world.SimpleContainer(SLOT_COUNT), new SimpleContainerData(DATA_COUNT));
    }

    protected AbstractFurnaceMenu(MenuType<?> menuType, RecipeType<? extends AbstractCookingRecipe> recipeType,
                                  RecipeBookType recipeBookType, int containerId, Inventory inventory,
                                  Container container, ContainerData data) {
        super(menuType, containerId);
        this.recipeType = recipeType;
        this.recipeBookType = recipeBookType;
        checkContainerSize(container, SLOT_COUNT);
        checkContainerDataCount(data, DATA_COUNT);
        this.container = container;
        this.data = data;
        this.level = inventory.player.level();
        addSlot(new Slot(container, INGREDIENT_SLOT, 56, 17));
        addSlot(new FurnaceFuelSlot(this, container, FUEL_SLOT, 56, 53));
        addSlot(new FurnaceResultSlot(inventory.player, container, RESULT_SLOT, 116, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addDataSlots(data);
    }

    /**
     * In the game this menu extends RecipeBookMenu, and this method and the grid, size,
     * result-slot and book-type getters below override it. This stub extends AbstractContainerMenu
     * instead, so these methods override nothing, and the recipe-matching, stacked-contents and
     * shouldMoveToInventory hooks that the recipe book calls are absent.
     */
    public void clearCraftingContent() {
        getSlot(INGREDIENT_SLOT).set(ItemStack.EMPTY);
        getSlot(RESULT_SLOT).set(ItemStack.EMPTY);
    }

    public int getResultSlotIndex() { return RESULT_SLOT; }

    public int getGridWidth() { return 1; }

    public int getGridHeight() { return 1; }

    public int getSize() { return 3; }

    public RecipeBookType getRecipeBookType() { return recipeBookType; }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index == RESULT_SLOT) {
                if (!moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, true)) return ItemStack.EMPTY;
                slot.onQuickCraft(stack, result);
            } else if (index != FUEL_SLOT && index != INGREDIENT_SLOT) {
                if (canSmelt(stack)) {
                    if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
                } else if (isFuel(stack)) {
                    if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
                } else if (index >= INV_SLOT_START && index < INV_SLOT_END) {
                    if (!moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false)) return ItemStack.EMPTY;
                } else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END
                        && !moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
            if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, stack);
        }
        return result;
    }

    protected boolean canSmelt(ItemStack stack) {
        return level.getRecipeManager().getRecipeFor(recipeType, new SingleRecipeInput(stack), level).isPresent();
    }

    protected boolean isFuel(ItemStack stack) {
        return ForgeHooks.getBurnTime(stack, recipeType) > 0;
    }

    /**
     * The game's menu also has getBurnProgress and getLitProgress, which turn data slots 2-3 and
     * 0-1 into the arrow and flame progress. This stub has neither, so isLit is the only method
     * here that reads the data.
     */
    public boolean isLit() { return data.get(0) > 0; }
}
