// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

/** The live attribute instances of one living entity, made on demand from its supplier. */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> dirty = new HashSet<>();
    private final AttributeSupplier supplier;
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    /**
     * Modified instances only go into this set, which nothing here reads; the game also keeps
     * client-syncable instances apart so it can send them to clients.
     */
    private void onDirty(AttributeInstance i) { dirty.add(i); }
    public AttributeInstance getInstance(Holder<Attribute> a) {
        return attributes.computeIfAbsent(a, k -> supplier.createInstance(this::onDirty, k));
    }
    public boolean hasAttribute(Holder<Attribute> a) { return attributes.get(a) != null || supplier.hasAttribute(a); }
    public boolean hasModifier(Holder<Attribute> a, ResourceLocation id) {
        AttributeInstance i = attributes.get(a);
        return i != null ? i.getModifier(id) != null : supplier.hasModifier(a, id);
    }
    public double getValue(Holder<Attribute> a) { AttributeInstance i = attributes.get(a); return i != null ? i.getValue() : supplier.getValue(a); }
    public double getBaseValue(Holder<Attribute> a) { AttributeInstance i = attributes.get(a); return i != null ? i.getBaseValue() : supplier.getBaseValue(a); }
    public double getModifierValue(Holder<Attribute> a, ResourceLocation id) {
        AttributeInstance i = attributes.get(a); return i != null ? i.getModifier(id).amount() : supplier.getModifierValue(a, id);
    }
    public ListTag save() {
        ListTag l = new ListTag();
        for (AttributeInstance i : attributes.values()) l.add(i.save());
        return l;
    }
    public void load(ListTag l) {
        for (int n = 0; n < l.size(); n++) {
            CompoundTag t = l.getCompound(n);
            ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
            // Malformed or unregistered ids are skipped silently here, where the game logs a
            // warning for each.
            if (id == null) continue;
            BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(h -> { AttributeInstance i = getInstance(h); if (i != null) i.load(t); });
        }
    }
}
