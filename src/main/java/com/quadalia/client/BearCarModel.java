/*
 * Defines the car's mesh and animates it. createBodyLayer builds one body part and four wheel
 * children from a shared cube list. The constructor fetches the wheels by the same child names, so
 * those names must match in both places. Each frame, setupAnim clears every part's pose and then
 * sets one rotation on all four wheels.
 */
package com.quadalia.client;

import com.quadalia.entity.BearCarEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The Bear Car model: one body part and four wheels that spin with the
 * limb swing.
 */
public class BearCarModel extends HierarchicalModel<BearCarEntity> {

    /**
     * Key that pairs this model with its baked layer, namespace quadalia, path bear_car, layer
     * main.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_car"), "main");

    private final ModelPart root;
    private final ModelPart wheelFrontLeft;
    private final ModelPart wheelFrontRight;
    private final ModelPart wheelRearLeft;
    private final ModelPart wheelRearRight;

    /**
     * root must come from baking createBodyLayer's definition, or the getChild lookups below find
     * no wheels.
     */
    public BearCarModel(ModelPart root) {
        this.root = root;
        this.wheelFrontLeft = root.getChild("wheel_front_left");
        this.wheelFrontRight = root.getChild("wheel_front_right");
        this.wheelRearLeft = root.getChild("wheel_rear_left");
        this.wheelRearRight = root.getChild("wheel_rear_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Box coordinates are pixels relative to the pivot. Every body box has negative y, which
        // reaches upward in model space, and the pivot offset of 24 moves the whole body down. For
        // example, the tallest box spans y -31 to -12 around that pivot.
        partdefinition.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-18.0F, -8.0F, -31.0F, 34.0F, 6.0F, 7.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-18.0F, -12.0F, -24.0F, 34.0F, 10.0F, 12.5F, new CubeDeformation(0.0F))
                .texOffs(0, 100).addBox(-18.0F, -31.0F, -11.5F, 34.0F, 19.0F, 13.5F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-18.0F, -6.0F, 2.0F, 34.0F, 4.0F, 17.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-18.0F, -14.0F, 2.0F, 4.0F, 8.0F, 17.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(12.0F, -14.0F, 2.0F, 4.0F, 8.0F, 17.0F, new CubeDeformation(0.0F))
                .texOffs(0, 0).addBox(-18.0F, -14.0F, 16.0F, 34.0F, 8.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(160, 16).addBox(-12.0F, -11.0F, -32.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(160, 16).addBox(8.0F, -11.0F, -32.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(160, 32).addBox(-16.0F, -11.0F, 19.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(160, 32).addBox(13.0F, -11.0F, 19.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(160, 0).addBox(-16.0F, -34.0F, -11.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(160, 0).addBox(13.0F, -34.0F, -11.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // The box spans -2.5 to 2.5, -4 to 4 and -4 to 4, so it is centred on its pivot and xRot
        // spins it about its own axle.
        CubeListBuilder wheel = CubeListBuilder.create()
                .texOffs(200, 0).addBox(-2.5F, -4.0F, -4.0F, 5.0F, 8.0F, 8.0F, new CubeDeformation(0.0F));
        // Left wheels sit at x -17 and right wheels at 13, front at z -10 and rear at 8. A y of
        // 19.5 plus a half-height of 4 puts each wheel's bottom at 23.5.
        partdefinition.addOrReplaceChild("wheel_front_left", wheel, PartPose.offset(-17.0F, 19.5F, -10.0F));
        partdefinition.addOrReplaceChild("wheel_front_right", wheel, PartPose.offset(13.0F, 19.5F, -10.0F));
        partdefinition.addOrReplaceChild("wheel_rear_left", wheel, PartPose.offset(-17.0F, 19.5F, 8.0F));
        partdefinition.addOrReplaceChild("wheel_rear_right", wheel, PartPose.offset(13.0F, 19.5F, 8.0F));

        // The 256×256 texture size has room for texOffs as far as 200.
        return LayerDefinition.create(meshdefinition, 256, 256);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(BearCarEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Resetting first stops the rotations set in the previous frame from carrying over.
        root().getAllParts().forEach(ModelPart::resetPose);

        // All four wheels roll with the limb swing.
        float spin = limbSwing * 0.7F;
        // All four wheels get the same angle and none is steered, so they roll in unison.
        wheelFrontLeft.xRot = spin;
        wheelFrontRight.xRot = spin;
        wheelRearLeft.xRot = spin;
        wheelRearRight.xRot = spin;
    }
}
