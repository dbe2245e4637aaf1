// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup implements Predicate<EquipmentSlot> {
    ANY("any", s -> true), MAINHAND("mainhand", s -> s == EquipmentSlot.MAINHAND), OFFHAND("offhand", s -> s == EquipmentSlot.OFFHAND),
    HAND("hand", s -> s.getType() == EquipmentSlot.Type.HAND), FEET("feet", s -> s == EquipmentSlot.FEET), LEGS("legs", s -> s == EquipmentSlot.LEGS),
    CHEST("chest", s -> s == EquipmentSlot.CHEST), HEAD("head", s -> s == EquipmentSlot.HEAD),
    ARMOR("armor", EquipmentSlot::isArmor), BODY("body", s -> s == EquipmentSlot.BODY);
    private final String key; private final Predicate<EquipmentSlot> test;
    EquipmentSlotGroup(String key, Predicate<EquipmentSlot> test) { this.key = key; this.test = test; }
    public boolean test(EquipmentSlot s) { return test.test(s); }
    public String getSerializedName() { return key; }
    public static EquipmentSlotGroup bySlot(EquipmentSlot s) {
        switch (s) { case MAINHAND: return MAINHAND; case OFFHAND: return OFFHAND; case FEET: return FEET; case LEGS: return LEGS;
            case CHEST: return CHEST; case HEAD: return HEAD; default: return BODY; }
    }
}
