// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect kind: category, colour, per-tick action and attribute modifiers scaled by level. */
public class MobEffect {
    private record Template(ResourceLocation id, double amount, AttributeModifier.Operation operation) {}
    private final Map<Holder<Attribute>, Template> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    public void onEffectAdded(LivingEntity entity, int amplifier) {}
    public boolean isInstantenous() { return false; }
    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation k = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this);
            // An effect missing from the registry gets "effect.unknown" here, where the game's
            // description-id helper gives "effect.unregistered_sadface"; the game also turns
            // slashes in the path into dots, which this concatenation does not.
            descriptionId = k == null ? "effect.unknown" : "effect." + k.getNamespace() + "." + k.getPath();
        }
        return descriptionId;
    }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new Template(id, amount, op));
        return this;
    }
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attr, t) -> {
            AttributeInstance i = map.getInstance(attr);
            if (i != null) { i.removeModifier(t.id()); i.addPermanentModifier(new AttributeModifier(t.id(), t.amount() * (amplifier + 1), t.operation())); }
        });
    }
    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((attr, t) -> { AttributeInstance i = map.getInstance(attr); if (i != null) i.removeModifier(t.id()); });
    }
}
