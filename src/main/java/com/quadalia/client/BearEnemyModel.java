/*
 * Builds the enemy bear's single-part layer and wraps the part tree baked from it. On every frame
 * it resets the bone and poses it again from the entity's age and limb swing. Shape and motion
 * both come from constants here, while the wave and triangle helpers come from Bear2Model. The
 * constructor must receive a root baked from createBodyLayer, because it fetches the bone by name,
 * and setupAnim moves nothing else.
 */
package com.quadalia.client;

import com.quadalia.entity.BearEnemyEntity;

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
 * The enemy bear: one part, "bone", with every cube; a slow idle roll and forward rock, and a
 * walking roll and bob on top.
 */
public class BearEnemyModel extends HierarchicalModel<BearEnemyEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_enemy"), "main");

    /**
     * A full bob moves the pivot from y -7 to -8, one unit up.
     */
    private static final float WALK_BOB = -1.0F;
    /**
     * Peak angles in degrees; DEG turns them into the radians ModelPart expects.
     */
    private static final float IDLE_ROLL = 3.0F, IDLE_PITCH = 2.0F, WALK_ROLL = 7.0F;
    private static final float DEG = (float) (Math.PI / 180.0);

    private final ModelPart root;
    private final ModelPart bone;

    public BearEnemyModel(ModelPart root) {
        this.root = root;
        // Cached once so each frame skips the lookup by name.
        this.bone = root.getChild("bone");
    }

    /** 128x128 texture; the paws end at y = 31 below the pivot (0, -7, -6), on the ground. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // With the pivot at y -7, paw bottoms at 31 land at model y 24, a block and a half below
        // the origin.
        root.addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, 7.0F, -2.0F, 16.0F, 20.0F, 16.0F)
                .texOffs(0, 41).addBox(-6.0F, -3.0F, 1.0F, 11.0F, 10.0F, 11.0F)
                .texOffs(52, 48).addBox(-8.0F, 27.0F, 12.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(44, 54).addBox(-8.0F, 27.0F, -2.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(44, 48).addBox(6.0F, 27.0F, 12.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(60, 41).addBox(-1.0F, 25.0F, 14.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(52, 54).addBox(6.0F, 27.0F, -2.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(44, 41).addBox(-3.0F, 1.0F, -2.0F, 5.0F, 4.0F, 3.0F)
                .texOffs(0, 0).addBox(4.0F, -4.0F, 4.0F, 2.0F, 2.0F, 2.0F)
                .texOffs(0, 0).addBox(-7.0F, -4.0F, 3.0F, 2.0F, 2.0F, 2.0F)
                // arms
                .texOffs(-2, 0).addBox(-12.0F, 15.0F, 5.0F, 4.0F, 2.0F, 2.0F)
                .texOffs(2, 0).addBox(8.0F, 14.0F, 5.0F, 4.0F, 2.0F, 2.0F),
                PartPose.offset(0.0F, -7.0F, -6.0F));
        // Must match the texture's size, since texOffs values are divided by it to get UVs.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(BearEnemyEntity bear, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Restores offset (0, -7, -6) and zero rotation first, or the += steps below would pile up
        // frame after frame.
        root().getAllParts().forEach(ModelPart::resetPose);
        // Idle: roll sway over 48 ticks, forward rock of 0..2° over 24.
        bone.zRot += IDLE_ROLL * Bear2Model.wave(ageInTicks, 48.0F) * DEG;
        // At ageInTicks 6, triangle gives 0.5 and the rock is 1°.
        bone.xRot += IDLE_PITCH * Bear2Model.triangle(ageInTicks, 24.0F) * DEG;
        // Walk motion plays at full size once the bear moves at all; limbSwingAmount only gates it
        // and doesn't scale it.
        if (limbSwingAmount > 0.01F) {
            // -7° to +7° and back every 10 ticks; the pivot lifts up to 1 unit every 5.
            bone.zRot += (-WALK_ROLL + 2.0F * WALK_ROLL * Bear2Model.triangle(ageInTicks, 10.0F)) * DEG;
            bone.y += WALK_BOB * Bear2Model.triangle(ageInTicks, 5.0F);
        }
    }
}
