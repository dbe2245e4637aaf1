/*
 * Turns a right-click with an empty hand into a one-off blessing: on the server it grants three
 * potion effects lasting BLESSING_TICKS and stamps the player's entity data with the world time
 * the blessing ends. It also plays a sound and a particle burst. Further clicks before that time
 * only show a resting message. The horizontal facing comes from the placer, is stored in metadata
 * and is turned by a Rotation.
 */
package com.quadalia.block;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A carved bear statue. Right-clicking it with an empty hand gives the
 * player three timed buffs; the statue then rests for that player until the
 * buffs would have run out.
 */
public class BlockBearStatue extends BlockHorizontal
{
    /** 2 minutes, in ticks. */
    private static final int BLESSING_TICKS = 2400;
    /**
     * Key in the player's entity data tag, not in the block, so the rest period follows the player
     * to every statue; an absent key reads as 0, which lets a first click through.
     */
    private static final String RESTING_UNTIL = "BearStatueRestingUntil";

    public BlockBearStatue()
    {
        super(Material.field_151575_d, MapColor.field_151676_q);
        func_149672_a(SoundType.field_185848_a);
        func_149711_c(2.0F);
        func_149663_c("quadalia.bear_statue");
        setRegistryName("quadalia", "bear_statue");
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_185512_D, EnumFacing.SOUTH));
    }

    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, field_185512_D);
    }

    @Override
    public IBlockState func_176203_a(int meta)
    {
        // Metadata maps through the facing index; down and up are not horizontal, so those values
        // fall back to SOUTH, keeping the property in its horizontal range.
        EnumFacing facing = EnumFacing.func_82600_a(meta);
        if (facing.func_176740_k() == EnumFacing.Axis.Y)
            facing = EnumFacing.SOUTH;
        return func_176223_P().func_177226_a(field_185512_D, facing);
    }

    @Override
    public int func_176201_c(IBlockState state)
    {
        return state.func_177229_b(field_185512_D).func_176745_a();
    }

    @Override
    public IBlockState func_185499_a(IBlockState state, Rotation rotation)
    {
        return state.func_177226_a(field_185512_D, rotation.func_185831_a(state.func_177229_b(field_185512_D)));
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing,
                                     float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer)
    {
        // Uses the opposite of the placer's horizontal facing, so the statue looks back at whoever
        // set it down.
        return func_176223_P().func_177226_a(field_185512_D, placer.func_174811_aO().func_176734_d());
    }

    /**
     * Both this and the full-cube check return false, so the statue counts as a non-opaque,
     * partial block.
     */
    @Override
    public boolean func_149662_c(IBlockState state)
    {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state)
    {
        return false;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                 EnumHand hand, EnumFacing face, float hitX, float hitY, float hitZ)
    {
        // A held item makes this return false and leaves the click to the item.
        if (!player.func_184586_b(hand).func_190926_b())
            return false;
        // Only the server grants effects; the client still returns true below, so the click counts
        // as handled on both sides.
        if (!world.field_72995_K)
        {
            long now = world.func_82737_E();
            // Strictly greater: when now equals the stored end tick the statue blesses again.
            // Example: blessed at tick 10000, it rests through 12399 and answers again at 12400.
            if (player.getEntityData().func_74763_f(RESTING_UNTIL) > now)
            {
                player.func_146105_b(new TextComponentString("Statue is resting"), true);
                return true;
            }
            // The rest period equals the effect duration, so the next blessing is only possible
            // once these 2400-tick effects would have run out.
            player.getEntityData().func_74772_a(RESTING_UNTIL, now + BLESSING_TICKS);
            player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, BLESSING_TICKS, 0));
            player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, BLESSING_TICKS, 0));
            player.func_70690_d(new PotionEffect(MobEffects.field_180152_w, BLESSING_TICKS, 0));
            world.func_184133_a(null, pos, SoundEvents.field_190031_ew, SoundCategory.BLOCKS, 1.2F, 1.3F);
            // Particle spawning needs the server world; twenty particles appear 1.2 above the
            // block's base, centred on it.
            if (world instanceof WorldServer)
                ((WorldServer) world).func_175739_a(
                        EnumParticleTypes.VILLAGER_HAPPY,
                        pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.2, pos.func_177952_p() + 0.5,
                        20, 0.5, 0.6, 0.5, 0.02);
        }
        return true;
    }
}
