// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;

/** Draws block entities; here it only carries what block-entity renderers are made with. */
public class BlockEntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet entityModelSet;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet) {
        this.font = font;
        this.entityModelSet = entityModelSet;
    }

    public Font font() {
        return font;
    }

    public EntityModelSet entityModelSet() {
        return entityModelSet;
    }
}
