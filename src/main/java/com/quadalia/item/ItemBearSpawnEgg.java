package com.quadalia.item;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A generic spawn egg: right-click on a block and the creature built by the
 * egg's factory appears against the clicked face, with the egg's two colours.
 */
public class ItemBearSpawnEgg extends Item {

    /** Builds the entity an egg produces in a given world. */
    public interface Factory {
        /**
         * Called once per use; the result is positioned and spawned with no null check, so a null
         * return would throw.
         */
        EntityLiving create(World world);
    }

    private final Factory factory;
    private final int baseColor;
    private final int spotColor;

    public ItemBearSpawnEgg(Factory factory, int baseColor, int spotColor) {
        this.factory = factory;
        this.baseColor = baseColor;
        this.spotColor = spotColor;
        func_77625_d(64);
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getSpotColor() {
        return spotColor;
    }

    /**
     * Hook run after the creature has been spawned - the Jimothy egg uses it to
     * turn what it spawns into Jimothy.
     */
    protected void afterSpawn(EntityLiving spawned, EntityPlayer player) {}

    /**
     * While field_72995_K is set this only returns SUCCESS. Otherwise it spawns one mob, runs
     * afterSpawn, then takes one egg unless field_75098_d is set.
     */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                          EnumHand hand, EnumFacing facing,
                                          float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        ItemStack stack = player.func_184586_b(hand);
        // The mob goes into the neighbouring block on the clicked face, not the clicked block. The
        // +0.5 centres it on X and Z.
        BlockPos target = pos.func_177972_a(facing);

        EntityLiving mob = factory.create(world);
        mob.func_70012_b(target.func_177958_n() + 0.5, target.func_177956_o(),
                target.func_177952_p() + 0.5,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        // Both extra yaw fields copy field_70177_z, so the random facing from the line above holds
        // for all three.
        mob.field_70759_as = mob.field_70177_z;
        mob.field_70761_aq = mob.field_70177_z;
        mob.func_180482_a(world.func_175649_E(target), null);
        world.func_72838_d(mob);
        mob.func_70642_aH();
        // Runs after the mob has been added to the world, so subclasses always get an entity that
        // is already spawned.
        afterSpawn(mob, player);

        if (!player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }
}
