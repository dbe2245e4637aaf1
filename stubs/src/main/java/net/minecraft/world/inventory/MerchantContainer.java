// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Two payment slots and the result of the offer they pay for. */
public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(3, ItemStack.EMPTY);
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) { this.merchant = merchant; }
    @Override public int getContainerSize() { return 3; }
    @Override public boolean isEmpty() { return itemStacks.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return itemStacks.get(slot); }
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = itemStacks.get(slot);
        if (slot == 2 && !stack.isEmpty()) return ContainerHelper.removeItem(itemStacks, slot, stack.getCount());
        ItemStack out = ContainerHelper.removeItem(itemStacks, slot, amount);
        if (!out.isEmpty() && slot != 2) updateSellItem();
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(itemStacks, slot); }
    @Override
    public void setItem(int slot, ItemStack stack) {
        // Minecraft also trims a stack above the slot's maximum size when it is set; here it is
        // stored as given.
        itemStacks.set(slot, stack);
        if (slot != 2) updateSellItem();
    }
    @Override public boolean stillValid(Player player) { return merchant.getTradingPlayer() == player; }
    @Override public void setChanged() { updateSellItem(); }
    @Override public void clearContent() { for (int i = 0; i < 3; i++) itemStacks.set(i, ItemStack.EMPTY); }

    public void updateSellItem() {
        activeOffer = null;
        ItemStack a = itemStacks.get(0), b = itemStacks.get(1);
        if (a.isEmpty()) { a = b; b = ItemStack.EMPTY; }
        MerchantOffer offer = null;
        if (!a.isEmpty()) {
            MerchantOffers offers = merchant.getOffers();
            offer = offers.getRecipeFor(a, b, selectionHint);
            if (offer == null || offer.isOutOfStock()) { activeOffer = offer; offer = offers.getRecipeFor(b, a, selectionHint); }
        }
        if (offer != null && !offer.isOutOfStock()) {
            // Minecraft also records the offer's experience (futureXp) here and resets it to zero
            // when no offer fits; this class keeps no such value.
            activeOffer = offer;
            itemStacks.set(2, offer.assemble());
        } else {
            itemStacks.set(2, ItemStack.EMPTY);
        }
        merchant.notifyTradeUpdated(itemStacks.get(2));
    }
    public MerchantOffer getActiveOffer() { return activeOffer; }
    public void setSelectionHint(int hint) { selectionHint = hint; updateSellItem(); }
}
