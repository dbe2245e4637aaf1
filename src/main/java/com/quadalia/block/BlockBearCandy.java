/*
 * Candy block that is consumed by an empty-handed use. The server heals and feeds the player, adds
 * two timed effects, plays two sounds and spawns particles, then removes the block.
 */
package com.quadalia.block;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** Edible candy block: using it with an empty hand eats it and grants effects */
public class BlockBearCandy extends Block
{
    public BlockBearCandy()
    {
        super(Material.field_151580_n, MapColor.field_151651_C);
        func_149672_a(SoundType.field_185854_g);
        func_149711_c(0.6F);
        func_149663_c("quadalia.bear_candy");
        setRegistryName("quadalia", "bear_candy");
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
    {
        // hand must be empty, otherwise the held item is used instead
        if (!player.func_184586_b(hand).func_190926_b())
            return false;

        // Everything below runs only on the server. The client still returns true so the click
        // counts as handled, and the block's removal reaches it from the server.
        if (!world.field_72995_K)
        {
            // Heals 4 health (two hearts) and adds 4 food with a saturation modifier of 0.5.
            player.func_70691_i(4.0F);
            player.func_71024_bL().func_75122_a(4, 0.5F);
            // sugar rush
            player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 900, 1));
            // Both effects last 900 ticks, which is 45 seconds at 20 ticks per second. The first
            // effect is at amplifier 1 (level II) and this one is at 0.
            player.func_70690_d(new PotionEffect(MobEffects.field_76422_e, 900, 0));

            world.func_184133_a(null, pos, SoundEvents.field_187537_bA, SoundCategory.BLOCKS, 1.0F, 1.3F);
            world.func_184133_a(null, pos, SoundEvents.field_187739_dZ, SoundCategory.BLOCKS, 0.7F, 1.4F);

            if (world instanceof WorldServer)
            {
                // item-crack particles of the candy itself
                WorldServer server = (WorldServer) world;
                Item thisItem = Item.func_150898_a(this);
                // Spawns 18 particles around a point 0.8 above the block's base, spread 0.3 on
                // each axis, at speed 0.06. The item's numeric id with damage 0 gives them the
                // candy's texture.
                server.func_175739_a(EnumParticleTypes.ITEM_CRACK, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.8, pos.func_177952_p() + 0.5, 18,
                        0.3, 0.3, 0.3, 0.06, Item.func_150891_b(thisItem), 0);
            }

            world.func_175698_g(pos);
        }

        return true;
    }
}
