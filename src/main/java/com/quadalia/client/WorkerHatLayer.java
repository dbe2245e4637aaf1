/*
 * Draws a worker's hat from its own small mesh rather than from the worker model. createLayer
 * defines the mesh as an empty "hat" part holding a dome and a brim, and the constructor looks up
 * that "hat" child in the baked root it is given, so the root must come from this definition. Each
 * render applies the parent model's body-part transform first, so the hat follows the body, then
 * draws it in a cutout pass with back faces kept.
 */
package com.quadalia.client;

import com.quadalia.entity.BearWorkerEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A worker's hat: its own small model (a dome and a brim), drawn in the body's
 * space in a cutout pass.
 */
public class WorkerHatLayer extends RenderLayer<BearWorkerEntity, BearWorkerModel> {

    /**
     * Names the mesh built by createLayer, under quadalia:worker_hat with the "main" layer, so it
     * can be registered and baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("quadalia", "worker_hat"), "main");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/block/bear_sand.png");

    /** Hat position, in model pixels from the body's pivot. */
    private static final float HAT_X = 5f; // 0.3125 blocks
    private static final float HAT_Y = -13f; // 0.8125 blocks
    private static final float HAT_Z = -7.5f; // 0.46875 blocks

    /**
     * The empty parent part; rendering it draws the dome and brim as its children, with the hat
     * offset already applied.
     */
    private final ModelPart hat;

    public WorkerHatLayer(RenderLayerParent<BearWorkerEntity, BearWorkerModel> parent, ModelPart root) {
        super(parent);
        this.hat = root.getChild("hat");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // An empty parent part places the hat; the dome and brim hang off it.
        PartDefinition hat = root.addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.offset(HAT_X, HAT_Y, HAT_Z));
        // The dome spans y from -3 to 0, so it rises above the part's origin, and it is 7 pixels
        // wide and deep.
        hat.addOrReplaceChild("dome", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.5f, -3f, -3.5f, 7f, 3f, 7f, new CubeDeformation(0f)),
                PartPose.ZERO);
        // The brim is 9 by 9 and straddles the dome's base (y -0.5 to 0.5); on z it runs from -5
        // to 4, so it sticks out 1.5 pixels past the dome toward negative z and 0.5 toward
        // positive z.
        hat.addOrReplaceChild("brim", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.5f, -0.5f, -5f, 9f, 1f, 9f, new CubeDeformation(0f)),
                PartPose.ZERO);

        // 16x16 texture.
        return LayerDefinition.create(mesh, 16, 16);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, BearWorkerEntity worker,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // Push and pop keep the body transform from leaking into whatever renders after this
        // layer.
        pose.pushPose();
        // Follow the body so the hat moves with it.
        getParentModel().bodyPart().translateAndRotate(pose);
        // The no-cull type keeps back faces, so the underside of the brim and the dome's inner
        // faces are not dropped.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        hat.render(pose, vc, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
