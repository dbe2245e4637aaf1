// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/** A spawn egg whose entity type is a supplier (a RegistryObject), so the egg may register before the type. */
public class ForgeSpawnEggItem extends SpawnEggItem {
    private static final List<ForgeSpawnEggItem> MOD_EGGS = new ArrayList<>();

    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Item.Properties props) {
        super(null, backgroundColor, highlightColor, props);
        this.typeSupplier = type;
        MOD_EGGS.add(this);
    }

    /** The egg's entity type, read from the supplier. */
    protected EntityType<?> getDefaultType() { return typeSupplier.get(); }

    @Override
    public EntityType<?> getType(ItemStack stack) {
        EntityType<?> fromStack = super.getType(stack);
        return fromStack != null ? fromStack : getDefaultType();
    }

    /** The Forge egg for an entity type, or null. */
    public static SpawnEggItem fromEntityType(EntityType<?> type) {
        for (ForgeSpawnEggItem egg : MOD_EGGS) {
            if (egg.getDefaultType() == type) return egg;
        }
        return null;
    }

    /** Host: every Forge egg made so far. */
    public static List<ForgeSpawnEggItem> forgeEggs() { return Collections.unmodifiableList(MOD_EGGS); }
}
