package com.quadalia.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;

/**
 * Player model that holds body and arms at fixed heights, then hands client players to
 * BearJetpackPose.
 */
public class BearPlayerModel extends PlayerModel<AbstractClientPlayer> {

    /** Rest heights of the body and arms, recorded at construction. */
    private final float restBodyY;
    private final float restArmY;

    public BearPlayerModel(ModelPart root, boolean slim) {
        super(root, slim);
        // Read after super so these keep the heights the vanilla constructor set.
        this.restBodyY = this.body.y;
        this.restArmY = this.rightArm.y;
    }

    @Override
    public void setupAnim(AbstractClientPlayer entityIn, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Vanilla player posture.
        super.setupAnim(entityIn, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Pin body and arm heights to their rest values before the jetpack pose.
        this.body.y = this.restBodyY;
        this.rightArm.y = this.restArmY;
        // Both arms take the height recorded from the same arm.
        this.leftArm.y = this.restArmY;

        // Every entity this model draws is a client player.
        BearJetpackPose.pose(this, entityIn, ageInTicks);
    }
}
