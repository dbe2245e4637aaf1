package com.quadalia.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Jimothy's hat (64x32 texture): a brim and a crown on one part, "hat", at the origin, so the
 * cubes sit wherever the caller's transform (the raccoon's head) puts them. JimothyHatLayer bakes
 * and draws it.
 */
public final class JimothyHatModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "jimothy_hat"), "main");

    private JimothyHatModel() {}

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("hat", CubeListBuilder.create()
                // brim, then the crown standing on it, inset 1 in X and 2 in Z
                .texOffs(0, 0).addBox(-6.0F, -5.0F, -5.0F, 8.0F, 1.0F, 10.0F)
                .texOffs(0, 12).addBox(-5.0F, -11.0F, -3.0F, 6.0F, 6.0F, 6.0F),
                PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }
}
