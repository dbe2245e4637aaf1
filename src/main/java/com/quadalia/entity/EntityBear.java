/*
 * Defines a breedable bear that keeps three synchronized boolean flags (sitting, armored and
 * candy-tamed) plus an owner UUID held in a plain field, and registers a large set of movement and
 * targeting goals. One interaction dispatcher routes player clicks: an empty hand pets the bear or
 * toggles sitting, a BEAR_CANDY block item tames it and records the owner, and the iron bear armor
 * item sets the armor flag and an armor attribute. The living-update tick enforces sitting by
 * clearing the path and horizontal motion. The flags and owner are written to NBT and read back,
 * loading reapplies the armor attribute, and death drops the worn armor.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIOpenDoor;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.pathfinding.PathNavigateGround;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Satisfies the ArmoredBear, CandyTamed and SittableBear interfaces through the getters below;
 * every flag lives in the data manager except the owner, which is an ordinary field.
 */
public class EntityBear extends EntityAnimal implements ArmoredBear, CandyTamed, SittableBear {

    /**
     * Boolean data-manager keys. Each one is registered with a false default in the init method
     * below, and every getter and setter goes through these keys, so the values are shared with
     * clients.
     */
    private static final DataParameter<Boolean> SITTING = EntityDataManager.<Boolean>func_187226_a(EntityBear.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> ARMORED = EntityDataManager.<Boolean>func_187226_a(EntityBear.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> CANDY_TAMED = EntityDataManager.<Boolean>func_187226_a(EntityBear.class, DataSerializers.field_187198_h);

    /**
     * UUID of the player who first fed candy. It is null until then and is not a data-manager
     * entry. It is assigned only in the interaction branch where field_72995_K is false, or when
     * loading NBT.
     */
    private UUID candyOwner;

    public EntityBear(World world) {
        super(world);
        // Hitbox of 0.75 wide by 0.9375 tall.
        this.func_70105_a(0.75F, 0.9375F);
    }

    @Override
    protected void func_70088_a() {
        // The base init runs first so its own entries exist. The three flags then start false, so
        // a newly made bear is standing, unarmored and untamed until NBT or a click changes that.
        super.func_70088_a();
        this.field_70180_af.func_187214_a(SITTING, Boolean.FALSE);
        this.field_70180_af.func_187214_a(ARMORED, Boolean.FALSE);
        this.field_70180_af.func_187214_a(CANDY_TAMED, Boolean.FALSE);
    }

    @Override
    protected void func_184651_r() {
        // The option is switched on only for ground navigators; the instanceof guard makes other
        // navigator types skip it instead of throwing a ClassCastException.
        if (this.func_70661_as() instanceof PathNavigateGround) {
            ((PathNavigateGround) this.func_70661_as()).func_179691_c(true);
        }

        // Lower numbers win when goals compete. Precedence comes from the number and not from
        // listing order, so the door goal added first still sits at priority 2.
        this.field_70714_bg.func_75776_a(2, new EntityAIOpenDoor(this, false));
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(0, new BearDangerSenseGoal(this));
        this.field_70714_bg.func_75776_a(1, new BearFleeAndHealGoal(this));
        // Melee chase at 1.35 times base speed; each hit it lands goes through the overridden
        // attack method below.
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 1.35D, true));
        this.field_70714_bg.func_75776_a(2, new BearFollowGoal(this));
        this.field_70714_bg.func_75776_a(2, new BearRoarGoal(this));
        this.field_70714_bg.func_75776_a(2, new BearGreetGoal(this));
        this.field_70714_bg.func_75776_a(2, new BearRideAlongGoal(this));
        this.field_70714_bg.func_75776_a(3, new BearBegGoal(this));
        this.field_70714_bg.func_75776_a(3, new BearGiftGoal(this));
        this.field_70714_bg.func_75776_a(4, new BearShelterGoal(this));
        this.field_70714_bg.func_75776_a(4, new BearHoneyGoal(this));
        this.field_70714_bg.func_75776_a(4, new BearScavengeGoal(this));
        this.field_70714_bg.func_75776_a(4, new BearSleepGoal(this));
        this.field_70714_bg.func_75776_a(5, new BearFishGoal(this));
        this.field_70714_bg.func_75776_a(5, new BearEatGoal(this));
        this.field_70714_bg.func_75776_a(6, new EntityAIMate(this, 1.0D));
        // Players holding Items.field_151115_aP are followed at 1.2 times speed.
        this.field_70714_bg.func_75776_a(6, new EntityAITempt(this, 1.2D, Items.field_151115_aP, false));
        this.field_70714_bg.func_75776_a(7, new EntityAIFollowParent(this, 1.25D));
        this.field_70714_bg.func_75776_a(7, new BearPlayGoal(this));
        this.field_70714_bg.func_75776_a(8, new BearSniffGoal(this));
        this.field_70714_bg.func_75776_a(9, new EntityAIWanderAvoidWater(this, 1.0D));
        this.field_70714_bg.func_75776_a(10, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(11, new EntityAILookIdle(this));
        // Targeting uses a separate list with its own priorities: the hurt-by and cub goals come
        // first, then the two candy-owner goals, and the nearest visible EntityBearEnemy comes
        // last.
        this.field_70715_bh.func_75776_a(1, new BearHurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(1, new BearProtectCubGoal(this));
        this.field_70715_bh.func_75776_a(2, new CandyOwnerHurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(3, new CandyOwnerHurtTargetGoal(this));
        this.field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget<>(this, EntityBearEnemy.class, true));
    }

    @Override
    protected void func_110147_ax() {
        // The attack method reads this attribute as damage. It must be added to the map here,
        // because the lookups below return an instance only for registered attributes.
        super.func_110147_ax();
        this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        // Base values are 10 for field_111267_a, 0.25 for field_111263_d, 4 for the damage
        // attribute and 24 for field_111265_b.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0D);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        // Uses the computed value, modifiers included. With base 4 and no modifiers, each hit asks
        // the target to take 4.
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this), damage);
        // Knockback and the bear's own slowdown happen only when the target accepted the damage; a
        // refused hit gets neither.
        if (hit) {
            // Targets that are not living skip the knockback but still reach the hook at the end.
            if (target instanceof EntityLivingBase) {
                ((EntityLivingBase) target).func_70653_a(this, 0.5F,
                        this.field_70165_t - target.field_70165_t,
                        this.field_70161_v - target.field_70161_v);
                // The bear keeps 60% of its horizontal motion after a hit, so a motion of 0.5
                // becomes 0.3.
                this.field_70159_w *= 0.6D;
                this.field_70179_y *= 0.6D;
            }
            this.func_174815_a(this, target);
        }
        // The calling melee goal learns from this whether the hit landed.
        return hit;
    }

    @Override
    public void func_70636_d() {
        // Sitting is enforced after the base update. Any path is dropped and horizontal motion is
        // zeroed so no momentum carries into the next tick. Vertical motion is left alone, so a
        // sitting bear still falls.
        super.func_70636_d();
        if (this.isSitting()) {
            this.func_70661_as().func_75499_g();
            this.field_70159_w = 0.0D;
            this.field_70179_y = 0.0D;
        }
    }

    @Override
    public boolean isSitting() {
        return (Boolean) this.field_70180_af.func_187225_a(SITTING);
    }

    public void setSitting(boolean sitting) {
        // Only the flag changes here; the tick handler clears the path on its next pass.
        this.field_70180_af.func_187227_b(SITTING, sitting);
    }

    @Override
    public boolean isArmored() {
        return (Boolean) this.field_70180_af.func_187225_a(ARMORED);
    }

    public void setArmored(boolean armored) {
        // Only the flag changes here. The interaction and load code set the armor attribute
        // separately.
        this.field_70180_af.func_187227_b(ARMORED, armored);
    }

    @Override
    public boolean isCandyTamed() {
        return (Boolean) this.field_70180_af.func_187225_a(CANDY_TAMED);
    }

    @Override
    public UUID getCandyOwner() {
        // Null for an untamed bear, and also for a tamed bear whose NBT had no owner tag.
        return this.candyOwner;
    }

    public boolean func_70877_b(ItemStack stack) {
        // Only a non-empty stack of Items.field_151034_e counts. The empty check comes first, so
        // an empty stack never matches.
        return !stack.func_190926_b() && stack.func_77973_b() == Items.field_151034_e;
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        // The partner is ignored. Every child is a fresh EntityBear in this world, with all flags
        // false and no owner.
        return new EntityBear(this.field_70170_p);
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);

        // An empty hand is always used up here, so empty-hand clicks never reach the candy check,
        // the armor check or the base class.
        if (this.handlePetting(player, held)) {
            return true;
        }

        // Candy works only once. On a tamed bear the click falls through the armor check to the
        // base class, and the first feeder stays the owner.
        if (held.func_77973_b() == Item.func_150898_a(ModBlocks.BEAR_CANDY) && !this.isCandyTamed()) {
            // State changes only where field_72995_K is false, yet both sides return true, so the
            // click counts as handled everywhere.
            if (!this.field_70170_p.field_72995_K) {
                // Players with field_75098_d set keep their candy; everyone else loses exactly
                // one.
                if (!player.field_71075_bZ.field_75098_d) {
                    held.func_190918_g(1);
                }
                // The tamed flag goes through the data manager, while the owner UUID is kept only
                // in the field.
                this.field_70180_af.func_187227_b(CANDY_TAMED, Boolean.TRUE);
                this.candyOwner = player.func_110124_au();
                this.func_184185_a(SoundEvents.field_187537_bA, 1.0F, 1.0F);
                // Seven hearts spread up to 0.5 on each axis around a point 1.2 above the bear's
                // feet, at speed 0.02.
                if (this.field_70170_p instanceof WorldServer) {
                    ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.HEART,
                            this.field_70165_t, this.field_70163_u + 1.2D, this.field_70161_v, 7,
                            0.5D, 0.5D, 0.5D, 0.02D, new int[0]);
                }
            }
            return true;
        }

        // Armor is applied once. After the flag is set, further armor clicks fall through to the
        // base class.
        if (held.func_77973_b() == ModItems.BEAR_IRON_BEAR_ARMOR && !this.isArmored()) {
            if (!this.field_70170_p.field_72995_K) {
                if (!player.field_71075_bZ.field_75098_d) {
                    held.func_190918_g(1);
                }
                this.setArmored(true);
                // Sets field_188791_g to a base of 10. The load method sets the same value
                // whenever the flag is true, which keeps the attribute and the flag in step.
                this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(10.0D);
                this.func_184185_a(SoundEvents.field_187725_r, 1.0F, 1.0F);
            }
            return true;
        }

        return super.func_184645_a(player, hand);
    }

    /**
     * Petting: empty hand. Sneaking toggles sitting; otherwise the bear is
     * petted. Any held item is left to the candy and armor checks.
     */
    protected boolean handlePetting(EntityPlayer player, ItemStack stack) {
        if (!stack.func_190926_b()) return false;
        // Returns true on both sides, but only the side where field_72995_K is false toggles or
        // pets.
        if (!this.field_70170_p.field_72995_K) {
            if (player.func_70093_af()) {
                this.setSitting(!this.isSitting());
                // Clearing the path right after the toggle halts a walking bear at once. It also
                // runs when the bear stands up, which does no harm.
                this.func_70661_as().func_75499_g();
            } else {
                this.petMe();
            }
        }
        return true;
    }

    /**
     * Response to a pet: hearts above the head, a purr and a little heal.
     */
    protected void petMe() {
        // Particles need a WorldServer; the sound and heal below run either way.
        if (this.field_70170_p instanceof WorldServer) {
            WorldServer world = (WorldServer) this.field_70170_p;
            // Four hearts start 0.4 above eye height and scatter up to 0.35 sideways and 0.25
            // vertically.
            world.func_175739_a(EnumParticleTypes.HEART,
                    this.field_70165_t, this.field_70163_u + this.func_70047_e() + 0.4D, this.field_70161_v,
                    4, 0.35D, 0.25D, 0.35D, 0.02D, new int[0]);
        }

        this.func_184185_a(SoundEvents.field_190026_er, 1.0F, 1.3F);

        // Heals 2 points: a bear at 7 of its 10 max health goes to 9, and one at 9 stops at the
        // cap of 10.
        this.func_70691_i(2.0F);
    }

    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
        // Normal loot drops first, and the armor is added on top whenever this method runs for an
        // armored bear, whatever the looting level.
        super.func_70628_a(wasRecentlyHit, lootingModifier);
        if (this.isArmored()) {
            // A vertical offset of 0 drops the item at the bear's own height.
            this.func_70099_a(new ItemStack(ModItems.BEAR_IRON_BEAR_ARMOR), 0.0F);
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        // These keys must match those read in the load method. The owner is written only when set,
        // as a compound built from the UUID.
        super.func_70014_b(nbt);
        nbt.func_74757_a("Sitting", this.isSitting());
        nbt.func_74757_a("BearArmor", this.isArmored());
        nbt.func_74757_a("CandyTamed", this.isCandyTamed());
        if (this.candyOwner != null) {
            nbt.func_74782_a("CandyOwner", NBTUtil.func_186862_a(this.candyOwner));
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        // Missing keys read as false, so a tag without them loads a standing, unarmored, untamed
        // bear.
        this.setSitting(nbt.func_74767_n("Sitting"));
        this.setArmored(nbt.func_74767_n("BearArmor"));
        // The candy flag has no setter, so it is restored through the data manager directly.
        this.field_70180_af.func_187227_b(CANDY_TAMED, nbt.func_74767_n("CandyTamed"));
        // Type 10 is the NBT compound type. An absent or differently typed entry leaves the owner
        // unchanged, which is null for a fresh bear.
        if (nbt.func_150297_b("CandyOwner", 10)) {
            this.candyOwner = NBTUtil.func_186860_b(nbt.func_74775_l("CandyOwner"));
        }
        // Re-derives the armor attribute from the loaded flag. An unarmored bear's field_188791_g
        // is not touched here.
        if (this.isArmored()) {
            this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(10.0D);
        }
    }
}
