// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

/** Trading: payment slots 0 and 1, result slot 2, then the player's inventory (3-29) and hotbar (30-38). */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;

    public MerchantMenu(int containerId, Inventory inventory) { this(containerId, inventory, new ClientSideMerchant(inventory.player)); }

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        this.tradeContainer = new MerchantContainer(trader);
        addSlot(new Slot(tradeContainer, 0, 136, 37));
        addSlot(new Slot(tradeContainer, 1, 162, 37));
        addSlot(new MerchantResultSlot(inventory.player, trader, tradeContainer, 2, 220, 37));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 108 + col * 18, 142));
    }

    @Override public void slotsChanged(Container container) { tradeContainer.updateSellItem(); super.slotsChanged(container); }
    public void setSelectionHint(int hint) { tradeContainer.setSelectionHint(hint); }
    @Override public boolean stillValid(Player player) { return trader.stillValid(player); }
    public MerchantOffers getOffers() { return trader.getOffers(); }
    public void setOffers(MerchantOffers offers) { trader.overrideOffers(offers); }

    /** The trade chosen in the list: the payment goes back, then the offer's costs come over from the inventory. */
    public void tryMoveItems(int index) {
        if (index < 0 || index >= getOffers().size()) return;
        for (int i = 0; i < 2; i++) {
            ItemStack back = tradeContainer.getItem(i);
            if (back.isEmpty()) continue;
            if (!moveItemStackTo(back, 3, 39, true)) return;
            tradeContainer.setItem(i, back);
        }
        // Minecraft fills the payment slots only when both came back empty; here they are filled
        // even if part of a stack stayed behind.
        fillPayment(0, getOffers().get(index).getCostA());
        fillPayment(1, getOffers().get(index).getCostB());
    }

    private void fillPayment(int slot, ItemStack cost) {
        for (int i = 3; i < 39 && !cost.isEmpty(); i++) {
            ItemStack there = slots.get(i).getItem();
            if (!ItemStack.isSameItemSameComponents(there, cost)) continue;
            ItemStack in = tradeContainer.getItem(slot);
            int n = Math.min(cost.getMaxStackSize() - (in.isEmpty() ? 0 : in.getCount()), there.getCount());
            if (n <= 0) return;
            ItemStack moved = there.split(n);
            if (!in.isEmpty()) moved.grow(in.getCount());
            tradeContainer.setItem(slot, moved);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        if (index == 2) {
            if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, result);
        } else if (index < 2 ? !moveItemStackTo(stack, 3, 39, false) : !moveItemStackTo(stack, 0, 2, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        if (trader.isClientSide()) return;
        // Minecraft drops these items in the world when the player is dead or disconnected; here
        // they always go back to the inventory.
        for (int i = 0; i < 2; i++) {
            ItemStack back = tradeContainer.removeItemNoUpdate(i);
            if (!back.isEmpty()) player.getInventory().placeItemBackInInventory(back);
        }
    }
}
