package com.quadalia.client;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.entity.Entity;

/**
 * Player model that holds body and arms at fixed heights, then hands client players to
 * BearJetpackPose.
 */
public class ModelBearPlayer extends ModelPlayer {

    /** Rest heights of the body and arms, recorded at construction. */
    private final float restBodyY;
    private final float restArmY;

    public ModelBearPlayer(float modelSize, boolean smallArms) {
        super(modelSize, smallArms);
        // Read after super so these keep the heights the vanilla constructor set.
        this.restBodyY = this.field_78115_e.field_78797_d;
        this.restArmY = this.field_178723_h.field_78797_d;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch, float scaleFactor, Entity entityIn) {
        // Vanilla player posture.
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks,
                netHeadYaw, headPitch, scaleFactor, entityIn);

        // Pin body and arm heights to their rest values before the jetpack pose.
        this.field_78115_e.field_78797_d = this.restBodyY;
        this.field_178723_h.field_78797_d = this.restArmY;
        // Both arms take the height recorded from the same arm.
        this.field_178724_i.field_78797_d = this.restArmY;

        // Any other entity keeps the vanilla pose with the pinned heights.
        if (entityIn instanceof AbstractClientPlayer) {
            BearJetpackPose.pose(this, (AbstractClientPlayer) entityIn, ageInTicks);
        }
    }
}
