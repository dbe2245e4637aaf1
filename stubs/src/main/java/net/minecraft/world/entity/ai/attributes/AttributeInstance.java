// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** Base value plus modifiers: (base + adds) * (1 + sum of base-multipliers) * product(1 + total-multipliers), clamped. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanent = new HashSet<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.value().getDefaultValue();
    }
    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double v) { if (v != baseValue) { baseValue = v; setDirty(); } }
    protected void setDirty() { dirty = true; onDirty.accept(this); }
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }
    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        setDirty();
    }
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); permanent.add(m.id()); }
    public void removeModifier(AttributeModifier m) { removeModifier(m.id()); }
    public boolean removeModifier(ResourceLocation id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) { setDirty(); return true; }
        return false;
    }
    public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation op) {
        return modifiers.values().stream().filter(m -> m.operation() == op).toList();
    }
    public double getValue() {
        if (dirty) { cachedValue = calculateValue(); dirty = false; }
        return cachedValue;
    }
    private double calculateValue() {
        double base = baseValue;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_VALUE)) base += m.amount();
        double v = base;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) v += base * m.amount();
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) v *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(v);
    }
    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue; modifiers.clear(); permanent.clear();
        modifiers.putAll(other.modifiers); permanent.addAll(other.permanent); setDirty();
    }
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        // If the attribute has no registry key, this stub saves the id as "unknown", unlike the
        // game, which throws an IllegalStateException when serializing an unregistered attribute.
        t.putString("id", attribute.unwrapKey().map(k -> k.location().toString()).orElse("unknown"));
        t.putDouble("base", baseValue);
        ListTag l = new ListTag();
        for (ResourceLocation id : permanent) { AttributeModifier m = modifiers.get(id); if (m != null) l.add(m.save()); }
        if (!l.isEmpty()) t.put("modifiers", l);
        return t;
    }
    public void load(CompoundTag t) {
        baseValue = t.getDouble("base");
        ListTag l = t.getList("modifiers", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) {
            AttributeModifier m = AttributeModifier.load(l.getCompound(i));
            if (m != null) { modifiers.put(m.id(), m); permanent.add(m.id()); }
        }
        setDirty();
    }
}
