// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture in an atlas; here only its name (the whole 0..1 UV range is used). */
public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public ResourceLocation atlasLocation() {
        return atlasLocation;
    }

    /** Stand-in accessor: the texture this sprite stands for. */
    public ResourceLocation name() {
        return name;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{" + name + "}";
    }
}
