/*
 * Draws the worker mob as the shared bear model with the bear texture, then adds render layers
 * that draw a hat and a hammer over it.
 */
package com.quadalia.client;

import com.quadalia.entity.BearWorkerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BearWorkerRenderer extends MobRenderer<BearWorkerEntity, BearWorkerModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("quadalia", "textures/entity/bear.png");

    public BearWorkerRenderer(EntityRendererProvider.Context context) {
        // BearWorkerModel wraps the same baked BearModel layer as the trader and leans its bone
        // child during swings; 0.40F is the shadow radius.
        super(context, new BearWorkerModel(context.bakeLayer(BearModel.LAYER_LOCATION)), 0.40F);
        // The hat layer bakes its own geometry from its layer location, while the hammer layer
        // takes only the parent renderer. Layers draw after the model, in the order they are
        // added.
        this.addLayer(new WorkerHatLayer(this, context.bakeLayer(WorkerHatLayer.LAYER_LOCATION)));
        this.addLayer(new WorkerHammerLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(BearWorkerEntity worker) {
        return TEXTURE;
    }
}
