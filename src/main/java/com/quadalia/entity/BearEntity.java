/*
 * A tameable, armorable bear mob with three synched flags: sitting, armored and candy-tamed. They
 * are registered in defineSynchedData, saved and loaded with the entity, and switched by player
 * interaction. mobInteract tries empty-hand petting first, then bear candy, then iron bear armor,
 * and finally the Animal default, which handles apple feeding and breeding through isFood. tick
 * pins a sitting bear in place and, on the client only, drives the idle and walk animation states.
 * registerGoals wires the movement and target goals, and BearFollowGoal reads isSitting to hold
 * still.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class BearEntity extends Animal implements ArmoredBear, CandyTamed {

    /**
     * Client-only animation state: tick restarts the idle animation whenever idleAnimationTimeout
     * reaches zero, and keeps the walk animation running only while the limbs move.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    private int idleAnimationTimeout = 0;
    public final AnimationState walkAnimationState = new AnimationState();

    public BearEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();

        // Stopping navigation and zeroing only X and Z each tick keeps a sitting bear in place but
        // leaves its vertical motion, so it still falls or floats.
        if (isSitting()) {
            this.getNavigation().stop();
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        }

        if (this.level().isClientSide()) {
            // The timeout is reset to 40 on each restart and drops by one per tick, so the idle
            // animation restarts every 41 ticks: it restarts at tick 1, counts 40 down to 0 over
            // ticks 2 to 41, and restarts at tick 42.
            if (idleAnimationTimeout <= 0) {
                idleAnimationTimeout = 40;
                idleAnimationState.start(this.tickCount);
            } else {
                idleAnimationTimeout--;
            }

            // startIfStopped keeps the walk animation from being reset on every tick while the
            // bear keeps moving.
            if (this.walkAnimation.isMoving()) {
                walkAnimationState.startIfStopped(this.tickCount);
            } else {
                walkAnimationState.stop();
            }
        }
    }

    @Override
    protected void registerGoals() {
        // OpenDoorGoal only acts on paths through doors, so the ground navigator is allowed to
        // plan through and open them; the false passed below leaves doors open after the bear
        // passes.
        if (this.getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
        // Lower numbers win: when two goals need the same MOVE or LOOK flag, the one with the
        // smaller priority runs, so the priority 0 and 1 goals preempt following, foraging and
        // wandering.
        this.goalSelector.addGoal(2, new OpenDoorGoal(this, false));
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(0, new BearDangerSenseGoal(this));
        this.goalSelector.addGoal(1, new BearFleeAndHealGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.35D, true));
        this.goalSelector.addGoal(2, new BearFollowGoal(this));
        this.goalSelector.addGoal(2, new BearRoarGoal(this));
        this.goalSelector.addGoal(2, new BearGreetGoal(this));
        this.goalSelector.addGoal(2, new BearRideAlongGoal(this));
        this.goalSelector.addGoal(3, new BearBegGoal(this));
        this.goalSelector.addGoal(3, new BearGiftGoal(this));
        this.goalSelector.addGoal(4, new BearShelterGoal(this));
        this.goalSelector.addGoal(4, new BearHoneyGoal(this));
        this.goalSelector.addGoal(4, new BearScavengeGoal(this));
        this.goalSelector.addGoal(4, new BearSleepGoal(this));
        this.goalSelector.addGoal(5, new BearFishGoal(this));
        this.goalSelector.addGoal(5, new BearEatGoal(this));
        this.goalSelector.addGoal(6, new BreedGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new TemptGoal(this, 1.2D, Ingredient.of(
                Items.COD, Items.SALMON, Items.HONEYCOMB), false));
        this.goalSelector.addGoal(7, new FollowParentGoal(this, 1.25D));
        this.goalSelector.addGoal(7, new BearPlayGoal(this));
        this.goalSelector.addGoal(8, new BearSniffGoal(this));
        this.goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(11, new RandomLookAroundGoal(this));

        // Target goals run in their own selector, and their priorities order which one may set the
        // target that MeleeAttackGoal chases; any visible BearEnemyEntity is the lowest-priority
        // choice.
        this.targetSelector.addGoal(1, new BearHurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(1, new BearProtectCubGoal(this));
        this.targetSelector.addGoal(2, new CandyOwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(3, new CandyOwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, BearEnemyEntity.class, true));
    }

    /**
     * Base values for a newly spawned bear; ARMOR keeps its inherited default here and is raised
     * to 10 only when armor is equipped in mobInteract.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    /**
     * Only apples count as food, so only apples feed or breed the bear through the Animal default
     * in mobInteract. The cod, salmon and honeycomb used by TemptGoal lure the bear but are not
     * food.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.APPLE);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return ModEntityTypes.BEAR.get().create(level);
    }

    private static final EntityDataAccessor<Boolean> DATA_ARMORED =
            SynchedEntityData.defineId(BearEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Every accessor this class reads or writes must be defined here; all three flags start false
     * until save data or interaction changes them.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SITTING, false);
        builder.define(DATA_ARMORED, false);
        builder.define(DATA_CANDY_TAMED, false);
    }

    @Override
    public boolean isArmored() {
        return this.entityData.get(DATA_ARMORED);
    }

    /**
     * Changes only the flag. The ARMOR attribute is raised separately in mobInteract, so setting
     * armor through this method alone gives no armor points.
     */
    public void setArmored(boolean armored) {
        this.entityData.set(DATA_ARMORED, armored);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // These keys must match readAdditionalSaveData; CandyOwner is written only once a player
        // has tamed the bear.
        tag.putBoolean("Sitting", this.isSitting());
        tag.putBoolean("BearArmor", this.isArmored());
        tag.putBoolean("CandyTamed", this.isCandyTamed());
        if (candyOwner != null) tag.putUUID("CandyOwner", candyOwner);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.setSitting(tag.getBoolean("Sitting"));
        this.setArmored(tag.getBoolean("BearArmor"));
        // The tamed flag has no public setter, so it is written to entityData directly. Absent
        // keys read back as false, and a missing CandyOwner leaves the current owner field as it
        // is.
        this.entityData.set(DATA_CANDY_TAMED, tag.getBoolean("CandyTamed"));
        if (tag.hasUUID("CandyOwner")) candyOwner = tag.getUUID("CandyOwner");
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A non-null result means the hand was empty, so every empty-hand click ends here and
        // never reaches the candy, armor or breeding branches.
        InteractionResult petted = handlePetting(player, stack);
        if (petted != null) return petted;
        // Taming happens once: after that, more candy falls through to the armor check and then
        // the default, so another player cannot take over ownership.
        if (stack.is(ModItems.BEAR_CANDY.get()) && !isCandyTamed()) {
            if (!this.level().isClientSide) {
                // Creative players, who have instabuild, keep their item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                this.entityData.set(DATA_CANDY_TAMED, true);
                candyOwner = player.getUUID();
                this.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
                ((ServerLevel) this.level()).sendParticles(ParticleTypes.HEART,
                        this.getX(), this.getY() + 1.2D, this.getZ(), 7, 0.5D, 0.5D, 0.5D, 0.02D);
            }
            // Both sides return success so the client plays the swing, while only the server
            // changes state.
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        if (stack.is(ModItems.BEAR_IRON_BEAR_ARMOR.get()) && !isArmored()) {
            if (!this.level().isClientSide) {
                if (!player.getAbilities().instabuild) stack.shrink(1);
                this.setArmored(true);
                // Armor protection comes from the base ARMOR attribute, which is set to 10 here
                // alongside the flag.
                this.getAttribute(Attributes.ARMOR).setBaseValue(10.0D);
                this.playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.0F, 1.0F);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    /**
     * An armored bear always drops its iron bear armor item on death, in addition to its normal
     * loot.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, source, hitByPlayer);
        if (isArmored()) {
            this.spawnAtLocation(new ItemStack(ModItems.BEAR_IRON_BEAR_ARMOR.get()));
        }
    }

    private static final EntityDataAccessor<Boolean> DATA_CANDY_TAMED =
            SynchedEntityData.defineId(BearEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Owner of a candy-tamed bear. It is set only on the server in mobInteract or from save data,
     * and it is not part of the synched data.
     */
    private UUID candyOwner;

    @Override
    public boolean isCandyTamed() {
        return this.entityData.get(DATA_CANDY_TAMED);
    }

    @Override
    @Nullable
    public UUID getCandyOwner() {
        return candyOwner;
    }

    /**
     * Read every tick to hold the bear in place, and by BearFollowGoal to suppress following.
     */
    private static final EntityDataAccessor<Boolean> DATA_SITTING =
            SynchedEntityData.defineId(BearEntity.class, EntityDataSerializers.BOOLEAN);

    public boolean isSitting() {
        return this.entityData.get(DATA_SITTING);
    }

    public void setSitting(boolean sitting) {
        this.entityData.set(DATA_SITTING, sitting);
    }

    /**
     * Called only from the server branch of handlePetting; it heals 2 health, a fifth of the 10
     * base maximum.
     */
    protected void petMe(Player player) {
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HEART,
                    this.getX(), this.getEyeY() + 0.4D, this.getZ(),
                    4, 0.35D, 0.25D, 0.35D, 0.02D);
        }
        this.playSound(SoundEvents.FOX_AMBIENT, 1.0F, 1.3F);
        this.heal(2.0F);
    }

    // Empty hand: crouch toggles sitting, otherwise pets; returns null when holding an item
    protected InteractionResult handlePetting(Player player, ItemStack stack) {
        if (!stack.isEmpty()) return null;
        if (!this.level().isClientSide) {
            // Crouching toggles sitting; stopping navigation here halts movement at once instead
            // of on the next tick.
            if (player.isCrouching()) {
                setSitting(!isSitting());
                this.getNavigation().stop();
            } else {
                petMe(player);
            }
        }
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }
}
