// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    /** The offer at index if the stacks pay for it, else the first offer they pay for. */
    public MerchantOffer getRecipeFor(ItemStack a, ItemStack b, int index) {
        if (index > 0 && index < size()) {
            MerchantOffer o = get(index);
            return o.satisfiedBy(a, b) ? o : null;
        }
        for (MerchantOffer o : this) if (o.satisfiedBy(a, b)) return o;
        return null;
    }

    public MerchantOffers copy() {
        MerchantOffers c = new MerchantOffers();
        for (MerchantOffer o : this) c.add(o.copy());
        return c;
    }
}
