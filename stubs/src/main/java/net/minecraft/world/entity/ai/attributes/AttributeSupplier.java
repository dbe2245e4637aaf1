// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;

/** The attributes an entity type has, with base values. */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;
    /**
     * Map.copyOf has no fixed iteration order, so attributes() need not follow the order the
     * Builder added them in, unlike the game's supplier, whose immutable map keeps that order.
     */
    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) { this.instances = Map.copyOf(instances); }
    private AttributeInstance getAttributeInstance(Holder<Attribute> a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.unwrapKey().map(Object::toString).orElse("?"));
        return i;
    }
    public double getValue(Holder<Attribute> a) { return getAttributeInstance(a).getValue(); }
    public double getBaseValue(Holder<Attribute> a) { return getAttributeInstance(a).getBaseValue(); }
    public double getModifierValue(Holder<Attribute> a, net.minecraft.resources.ResourceLocation id) {
        AttributeModifier m = getAttributeInstance(a).getModifier(id);
        if (m == null) throw new IllegalArgumentException("Can't find modifier " + id);
        return m.amount();
    }
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> a) {
        AttributeInstance template = instances.get(a);
        if (template == null) return null;
        AttributeInstance i = new AttributeInstance(a, onDirty);
        i.replaceFrom(template);
        return i;
    }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a); }
    public boolean hasModifier(Holder<Attribute> a, net.minecraft.resources.ResourceLocation id) {
        AttributeInstance i = instances.get(a); return i != null && i.getModifier(id) != null;
    }
    public java.util.Set<Holder<Attribute>> attributes() { return instances.keySet(); }
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;
        public Builder() {}
        public Builder(AttributeSupplier base) { builder.putAll(base.instances); }
        private AttributeInstance create(Holder<Attribute> a) {
            AttributeInstance i = new AttributeInstance(a, x -> { if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + a); });
            builder.put(a, i);
            return i;
        }
        public Builder add(Holder<Attribute> a) { create(a); return this; }
        public Builder add(Holder<Attribute> a, double value) { create(a).setBaseValue(value); return this; }
        public void combine(Builder other) { builder.putAll(other.builder); }
        public boolean hasAttribute(Holder<Attribute> a) { return builder.containsKey(a); }
        public AttributeSupplier build() { instanceFrozen = true; return new AttributeSupplier(builder); }
    }
}
