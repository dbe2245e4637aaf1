package com.quadalia.client;

import com.quadalia.entity.Bear2Entity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Bear2: one part, "bone", with every cube; a slow roll sway and a small rise when idle, and a
 * faster roll and bob on top while walking.
 */
public class Bear2Model extends HierarchicalModel<Bear2Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear2"), "main");

    /** Negative values raise the pivot (model y grows downward). */
    private static final float IDLE_RISE = -0.3F, WALK_BOB = -0.8F;
    private static final float IDLE_ROLL = 2.5F, WALK_ROLL = 10.0F;
    private static final float DEG = (float) (Math.PI / 180.0);

    private final ModelPart root;
    private final ModelPart bone;

    public Bear2Model(ModelPart root) {
        this.root = root;
        this.bone = root.getChild("bone");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(48, 31).addBox(30.0F, -2.0F, -8.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 0).addBox(16.0F, -17.0F, -8.0F, 16.0F, 15.0F, 16.0F)
                .texOffs(48, 35).addBox(16.0F, -2.0F, -8.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 55).addBox(29.0F, -22.0F, -14.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(48, 51).addBox(17.0F, -22.0F, -14.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(48, 47).addBox(24.0F, -5.0F, 8.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(48, 43).addBox(30.0F, -2.0F, 6.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 31).addBox(18.0F, -21.0F, -15.0F, 12.0F, 9.0F, 12.0F)
                .texOffs(48, 39).addBox(16.0F, -2.0F, 6.0F, 2.0F, 2.0F, 2.0F),
                PartPose.offset(-24.0F, 24.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /** 0..1..0 ramp over {@code period} ticks. */
    static float triangle(float ticks, float period) {
        float x = (ticks % period) / period;
        return x < 0.5F ? x * 2.0F : (1.0F - x) * 2.0F;
    }

    /** -1..1 triangle wave over {@code period} ticks, peaking a quarter of the way through. */
    static float wave(float ticks, float period) {
        float x = (ticks % period) / period;
        if (x < 0.25F) return x * 4.0F;
        if (x < 0.75F) return 2.0F - x * 4.0F;
        return x * 4.0F - 4.0F;
    }

    @Override
    public void setupAnim(Bear2Entity bear, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Back to rest, since the steps below add.
        root().getAllParts().forEach(ModelPart::resetPose);
        bone.zRot += IDLE_ROLL * wave(ageInTicks, 40.0F) * DEG;
        bone.y += IDLE_RISE * triangle(ageInTicks, 20.0F);
        if (limbSwingAmount > 0.01F) {
            // -10° to +10° and back every 12 ticks, with a bob every 6.
            bone.zRot += (-WALK_ROLL + 2.0F * WALK_ROLL * triangle(ageInTicks, 12.0F)) * DEG;
            bone.y += WALK_BOB * triangle(ageInTicks, 6.0F);
        }
    }
}
