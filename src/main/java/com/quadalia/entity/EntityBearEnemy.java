/*
 * Defines a hostile bear mob by setting its hitbox, its stats and two prioritized AI task lists.
 * The first list decides how it moves and fights, and the second decides what it targets. Each
 * tick the game runs whichever compatible goals have the lowest priority numbers. Its own goal
 * classes share the same lists with the vanilla ones.
 */
package com.quadalia.entity;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILeapAtTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIOpenDoor;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathNavigateGround;
import net.minecraft.world.World;

/**
 * A hostile bear that hunts players, other bears and raccoons, with a
 * wide follow range.
 */
public class EntityBearEnemy extends EntityMob
{
	public EntityBearEnemy(World world)
	{
		super(world);
		this.func_70105_a(0.75F, 0.9375F);
	}

	@Override
	protected void func_184651_r()
	{
		// The navigator check guards the cast, and turning on this door option lets the
		// door-opening goal below find paths through doorways.
		if (this.func_70661_as() instanceof PathNavigateGround)
		{
			((PathNavigateGround) this.func_70661_as()).func_179691_c(true);
		}

		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		this.field_70714_bg.func_75776_a(0, new BearDangerSenseGoal(this));
		this.field_70714_bg.func_75776_a(1, new BearEnrageGoal(this));
		this.field_70714_bg.func_75776_a(2, new EnemyBearFlankGoal(this));
		this.field_70714_bg.func_75776_a(2, new EntityAIOpenDoor(this, false));
		this.field_70714_bg.func_75776_a(2, new EntityAILeapAtTarget(this, 0.42F));
		// Moves at 1.3 times base speed, and the true flag keeps it chasing a target it can no
		// longer see.
		this.field_70714_bg.func_75776_a(3, new EntityAIAttackMelee(this, 1.3D, true));
		this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 1.0D));
		this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
		this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));

		// Retaliation outranks the hunt lists, so whatever last hurt it becomes the target before
		// any player, bear or raccoon. The true flag also calls nearby bears of this type to help.
		this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
		// The true flag means each hunt needs a line of sight to its target.
		this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPlayer.class, true));
		this.field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget<>(this, EntityBear.class, true));
		this.field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget<>(this, EntityBear2.class, true));
		this.field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget<>(this, EntityRaccoon.class, true));
	}

	@Override
	protected void func_110147_ax()
	{
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.28D);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0D);
		// wide follow range so it notices targets from far away
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
	}
}
