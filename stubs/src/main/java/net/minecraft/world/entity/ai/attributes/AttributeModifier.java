// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** A named change to an attribute value. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE("add_value", 0), ADD_MULTIPLIED_BASE("add_multiplied_base", 1), ADD_MULTIPLIED_TOTAL("add_multiplied_total", 2);
        private final String name; private final int id;
        Operation(String name, int id) { this.name = name; this.id = id; }
        public int id() { return id; }
        public String getSerializedName() { return name; }
        public static Operation byId(int i) { return values()[Math.max(0, Math.min(2, i))]; }
    }
    public boolean is(ResourceLocation other) { return id.equals(other); }
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("id", id.toString()); t.putDouble("amount", amount); t.putString("operation", operation.getSerializedName());
        return t;
    }
    public static AttributeModifier load(CompoundTag t) {
        ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
        if (id == null) return null;
        // An unknown or missing operation name becomes ADD_VALUE here, while the game decodes
        // through the modifier codec and returns null when that fails.
        Operation op = Operation.ADD_VALUE;
        for (Operation o : Operation.values()) if (o.getSerializedName().equals(t.getString("operation"))) op = o;
        return new AttributeModifier(id, t.getDouble("amount"), op);
    }
}
