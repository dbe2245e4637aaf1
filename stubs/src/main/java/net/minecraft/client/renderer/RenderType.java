// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (shader state plus texture). Two render types with the same name and texture are equal. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    private final boolean translucent;

    protected RenderType(String name, ResourceLocation texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.translucent = translucent;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, false);
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture, false);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture, true);
    }

    public static RenderType armorCutoutNoCull(ResourceLocation texture) {
        return new RenderType("armor_cutout_no_cull", texture, false);
    }

    public static RenderType lightning() {
        return new RenderType("lightning", null, true);
    }

    public static RenderType solid() {
        return new RenderType("solid", null, false);
    }

    public static RenderType cutout() {
        return new RenderType("cutout", null, false);
    }

    public static RenderType translucent() {
        return new RenderType("translucent", null, true);
    }

    /** Stand-in accessor: the render type's name (e.g. "entity_cutout_no_cull"). */
    public String name() {
        return name;
    }

    /** Stand-in accessor: the texture bound, or null for untextured types. */
    public ResourceLocation texture() {
        return texture;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }
}
