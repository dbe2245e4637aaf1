// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** Finds the renderer of an entity: by skin model for players, by entity type otherwise. */
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    private final EntityModelSet entityModels;

    public EntityRenderDispatcher(EntityModelSet entityModels) {
        this.entityModels = entityModels;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> r = playerRenderers.get(player.getSkin().model());
            if (r == null) r = playerRenderers.get(PlayerSkin.Model.WIDE);
            return (EntityRenderer<? super T>) r;
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /**
     * Draws an entity with its renderer at (x, y, z) relative to the camera, facing {@code yaw}.
     * An entity with no renderer is skipped.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    /** Stand-in: install the renderers made from the registered providers. */
    public void setRenderers(Map<EntityType<?>, EntityRenderer<?>> renderers,
            Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers) {
        this.renderers = renderers;
        this.playerRenderers = playerRenderers;
    }

    /** Stand-in accessor: renderers by entity type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    /** Stand-in accessor: player renderers by skin model. */
    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    public EntityModelSet entityModels() {
        return entityModels;
    }
}
