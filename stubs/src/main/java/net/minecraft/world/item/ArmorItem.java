// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/** Worn in one equipment slot; gives its material's armour and toughness there. */
public class ArmorItem extends Item implements Equipable {
    protected final Type type;
    protected final Holder<ArmorMaterial> material;
    private ItemAttributeModifiers defaultModifiers;

    /**
     * Unlike the game's constructor, this stub registers no dispenser behaviour, so a dispenser
     * does not equip this armour.
     */
    public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers() {
        if (defaultModifiers == null) {
            EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(type.getSlot());
            ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.getName());
            ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder()
                    .add(Attributes.ARMOR, new AttributeModifier(id, getDefense(), AttributeModifier.Operation.ADD_VALUE), group)
                    .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, getToughness(), AttributeModifier.Operation.ADD_VALUE), group);
            float kb = material.value().knockbackResistance();
            if (kb > 0) {
                b.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, kb, AttributeModifier.Operation.ADD_VALUE), group);
            }
            defaultModifiers = b.build();
        }
        return defaultModifiers;
    }

    public Type getType() { return type; }

    public Holder<ArmorMaterial> getMaterial() { return material; }

    public int getDefense() { return material.value().getDefense(type); }

    public float getToughness() { return material.value().toughness(); }

    @Override public int getEnchantmentValue() { return material.value().enchantmentValue(); }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        return material.value().repairIngredient().get().test(repair) || super.isValidRepairItem(stack, repair);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return swapWithEquipmentSlot(this, level, player, hand);
    }

    @Override
    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }

    @Override
    public Holder<SoundEvent> getEquipSound() { return material.value().equipSound(); }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
        BOOTS(EquipmentSlot.FEET, 13, "boots"),
        BODY(EquipmentSlot.BODY, 16, "body");

        private final EquipmentSlot slot;
        /**
         * Stored but never read here, while the game's Type also has getDurability, which
         * multiplies it by a factor.
         */
        private final int unitDurability;
        private final String name;

        Type(EquipmentSlot slot, int unitDurability, String name) {
            this.slot = slot;
            this.unitDurability = unitDurability;
            this.name = name;
        }

        public EquipmentSlot getSlot() { return slot; }

        public String getName() { return name; }

    }
}
