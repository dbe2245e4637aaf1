package com.quadalia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Renders the Bear Gun as an item: held in hand, on the ground and in the
 * inventory. It uses the animation of {@link ModelBearGun#setupAnim} and draws
 * the model with {@link ModelBearGun#renderGun}.
 */
public class RenderBearGunItem extends TileEntityItemStackRenderer {

	private static final ResourceLocation TEXTURE = new ResourceLocation("quadalia", "textures/item/bear_gun.png");
	private final ModelBearGun model = new ModelBearGun();

	@Override
	public void func_179022_a(ItemStack stack) {
		Minecraft mc = Minecraft.func_71410_x();

		// Progress of the holder's cooldown on this item; 0 once cooled down.
		float progress = 0.0F;
		// Without a player, progress stays 0 and the gun draws as cooled down.
		if (mc.field_71439_g != null)
			progress = mc.field_71439_g.func_184811_cZ().func_185143_a(stack.func_77973_b(), mc.func_184121_ak());

		GlStateManager.func_179094_E();
		// Centre in the item's block space and flip the model upright.
		GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
		// A negative x and y scale turns the model 180° about z without mirroring it.
		GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
		GlStateManager.func_179129_p();
		model.setupAnim(progress);
		mc.func_110434_K().func_110577_a(TEXTURE);
		// 0.0625 is 1/16: one model unit per texture pixel, 16 per block.
		model.renderGun(0.0625F);
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}
}
