// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

/** An attribute kind: default value, clamp range via sanitizeValue. */
public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    private boolean syncable;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double getDefaultValue() { return defaultValue; }
    public Attribute setSyncable(boolean s) { syncable = s; return this; }
    public double sanitizeValue(double v) { return v; }
    public String getDescriptionId() { return descriptionId; }
}
