/*
 * A bear animal that breeds on apples, is lured by fish or honeycomb, and can be tamed with Bear
 * Candy, armored, petted and told to sit. Three synced booleans (sitting, armored, candy-tamed)
 * are defined in defineSynchedData, written to NBT, and read back on load. The owner's UUID is a
 * plain field that is set only on the server or from NBT. mobInteract tries empty-hand petting
 * first, then candy, then armor, and only then the Animal default. tick enforces sitting after the
 * goals have run and, on the client, drives the idle and walk animation states.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class Bear2Entity extends Animal implements ArmoredBear, CandyTamed {

    public final AnimationState idleAnimationState = new AnimationState();
    /**
     * Countdown for the idle loop. It starts at 0, so the loop starts on the first client tick,
     * and it is then reset to 45 and counted down to 0, which restarts the loop every 46 ticks.
     */
    private int idleAnimationTimeout = 0;
    public final AnimationState walkAnimationState = new AnimationState();

    public Bear2Entity(EntityType<? extends Animal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void tick() {
        // Goals run inside super.tick, so the freeze below overrides whatever movement they set
        // this tick.
        super.tick();

        // A sitting bear stays put: kill the movement the goals asked for (follow
        // etc.) and stop the navigator so it can't try to walk back on its own.
        if (isSitting()) {
            getNavigation().stop();
            // Vertical motion is kept, so a sitting bear still falls or floats.
            setDeltaMovement(0, getDeltaMovement().y, 0);
        }

        // Animation states only matter for rendering, so they are only advanced on the client.
        if (level().isClientSide()) {
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 45;
                this.idleAnimationState.start(this.tickCount); // Start idle loop and sync to tickCount
            } else {
                --this.idleAnimationTimeout;
            }

            if (this.walkAnimation.isMoving()) {
                // startIfStopped leaves a running loop alone, so walking does not restart the
                // animation on every tick.
                this.walkAnimationState.startIfStopped(this.tickCount); // Start walking loop if not already started
            } else {
                this.walkAnimationState.stop(); // Stop walking loop when not moving
            }
        }
    }

    @Override
    protected void registerGoals() {
        // Bears can open doors (so they don't bonk into wooden ones) AND swim.
        if (getNavigation() instanceof net.minecraft.world.entity.ai.navigation.GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
        this.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.OpenDoorGoal(this, false)); // open doors and leave them open
        this.goalSelector.addGoal(0, new FloatGoal(this)); // swim
        this.goalSelector.addGoal(0, new BearDangerSenseGoal(this));

        this.goalSelector.addGoal(1, new BearFleeAndHealGoal(this));
        // The speed is a multiplier on MOVEMENT_SPEED: 0.25 × 1.35 gives 0.3375 while chasing.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.35, true)); // attack at 1.35x walking speed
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
        this.goalSelector.addGoal(6, new BreedGoal(this, 1));
        this.goalSelector.addGoal(6, new TemptGoal(this, 1.2, Ingredient.of(Items.COD, Items.SALMON, Items.HONEYCOMB), false)); // bears love honeycomb too
        this.goalSelector.addGoal(7, new FollowParentGoal(this, 1.25));
        this.goalSelector.addGoal(7, new BearPlayGoal(this));
        this.goalSelector.addGoal(8, new BearSniffGoal(this));
        this.goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 1));
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8f));
        this.goalSelector.addGoal(11, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new BearHurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(1, new BearProtectCubGoal(this));
        this.targetSelector.addGoal(2, new CandyOwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(3, new CandyOwnerHurtTargetGoal(this));
        // With mustSee true, a BearEnemyEntity is only picked as a target once the bear can see
        // it.
        this.targetSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, BearEnemyEntity.class, true));
    }
    public static AttributeSupplier.Builder createAttributes() {
        // MAX_HEALTH 14 is seven hearts, so each pet's 2-point heal restores one heart.
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 6)
                .add(Attributes.ATTACK_KNOCKBACK, 1)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Apples drive breeding through Animal's feeding logic, while the TemptGoal uses its own
        // fish and honeycomb list. Honeycomb lures the bear but does not breed it.
        return itemStack.is(Items.APPLE);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob ageableMob) {
        // create can return null, which the @Nullable return allows.
        return ModEntityTypes.BEAR2.get().create(serverLevel);
    }

    // === Iron Bear Armor ===
    // Right-click a bear while holding Iron Bear Armor to put it on. It gains armor while worn.
    private static final net.minecraft.network.syncher.EntityDataAccessor<Boolean> DATA_ARMORED =
            net.minecraft.network.syncher.SynchedEntityData.defineId(Bear2Entity.class, net.minecraft.network.syncher.EntityDataSerializers.BOOLEAN);

    @Override public boolean isArmored() { return this.entityData.get(DATA_ARMORED); }
    public void setArmored(boolean armored) { this.entityData.set(DATA_ARMORED, armored); }

    // === Save / load ===
    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // These keys must match the ones read in readAdditionalSaveData.
        tag.putBoolean("Sitting", isSitting());
        tag.putBoolean("BearArmor", isArmored());
        tag.putBoolean("CandyTamed", isCandyTamed());
        // The owner is written only when set, and it is read only when present, so an untamed bear
        // keeps a null owner after a reload.
        if (this.candyOwner != null) tag.putUUID("CandyOwner", this.candyOwner);
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setSitting(tag.getBoolean("Sitting"));
        setArmored(tag.getBoolean("BearArmor"));
        // The flag is written directly because no setter is declared for it.
        this.entityData.set(DATA_CANDY_TAMED, tag.getBoolean("CandyTamed"));
        if (tag.hasUUID("CandyOwner")) this.candyOwner = tag.getUUID("CandyOwner");
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Each accessor must be defined here before isSitting, isArmored or isCandyTamed reads it.
        builder.define(DATA_SITTING, false);
        builder.define(DATA_ARMORED, false);
        builder.define(DATA_CANDY_TAMED, false);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        net.minecraft.world.item.ItemStack held = player.getItemInHand(hand);

        // Empty hand: pet, or crouch to toggle sitting.
        InteractionResult petted = handlePetting(player, held);
        // A non-null result means an empty hand, which is always consumed, so the Animal default
        // never sees an empty-hand click. Null falls through to the item checks.
        if (petted != null) return petted;

        // The bear eats the candy you hold and befriends you (first feeder claims it).
        if (held.is(ModItems.BEAR_CANDY.get()) && !isCandyTamed()) {
            // State changes only on the server. The client still returns success, so the hand
            // swings without changing anything locally.
            if (!level().isClientSide) {
                // Creative players keep the item.
                if (!player.getAbilities().instabuild) held.shrink(1);
                this.entityData.set(DATA_CANDY_TAMED, true);
                this.candyOwner = player.getUUID();
                playSound(net.minecraft.sounds.SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
                ((net.minecraft.server.level.ServerLevel) level())
                        .sendParticles(net.minecraft.core.particles.ParticleTypes.HEART, getX(), getY() + 1.2, getZ(), 7, 0.5, 0.5, 0.5, 0.02);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }

        // Iron Bear Armor on a bear that isn't wearing any yet.
        if (held.is(ModItems.BEAR_IRON_BEAR_ARMOR.get()) && !isArmored()) {
            if (!level().isClientSide) {
                if (!player.getAbilities().instabuild) held.shrink(1);
                setArmored(true);
                // The ARMOR attribute is changed only here. setArmored by itself sets just the
                // flag.
                getAttribute(Attributes.ARMOR).setBaseValue(10); // metal pelt
                playSound(net.minecraft.sounds.SoundEvents.ARMOR_EQUIP_IRON.value(), 1.0F, 1.0F);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Reached with an item that matched no branch: a second candy on an already tamed bear, or
        // a second armor on an armored bear, also falls through to here.
        return super.mobInteract(player, hand);
    }

    /** Drop the worn armor when the bear dies so it isn't lost. */
    @Override
    protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        if (isArmored()) {
            // Spawns a single armor item, matching the single item consumed when it was equipped.
            spawnAtLocation(new net.minecraft.world.item.ItemStack(ModItems.BEAR_IRON_BEAR_ARMOR.get()));
        }
    }

    // === Candy taming ===
    // Feed a Bear Candy to a bear and it becomes your ally: it defends you and
    // turns against whatever attacks you or whatever you attack.
    private static final net.minecraft.network.syncher.EntityDataAccessor<Boolean> DATA_CANDY_TAMED =
            net.minecraft.network.syncher.SynchedEntityData.defineId(Bear2Entity.class, net.minecraft.network.syncher.EntityDataSerializers.BOOLEAN);
    /**
     * Not synced, so on the client this stays null even for a tamed bear.
     */
    private java.util.UUID candyOwner;

    @Override public boolean isCandyTamed() { return this.entityData.get(DATA_CANDY_TAMED); }
    @Override public java.util.UUID getCandyOwner() { return this.candyOwner; }

    // === Sit / stay (sitting freezes it still through every goal) ===
    private static final net.minecraft.network.syncher.EntityDataAccessor<Boolean> DATA_SITTING =
            net.minecraft.network.syncher.SynchedEntityData.defineId(Bear2Entity.class, net.minecraft.network.syncher.EntityDataSerializers.BOOLEAN);

    /** True while the bear is sitting on its behind (no movement). */
    public boolean isSitting() { return this.entityData.get(DATA_SITTING); }
    public void setSitting(boolean sitting) { this.entityData.set(DATA_SITTING, sitting); }

    protected void petMe(Player player) {
        if (level() instanceof net.minecraft.server.level.ServerLevel server) {
            // Four hearts appear just above eye height, and only when running on the server.
            server.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART, getX(), getEyeY() + 0.4, getZ(), 4, 0.35, 0.25, 0.35, 0.02);
        }
        playSound(net.minecraft.sounds.SoundEvents.FOX_AMBIENT, 1.0F, 1.3F);
        heal(2.0F);
    }

    /** Right-click with an empty hand to pet; crouch-right-click to toggle sit/stay. */
    protected InteractionResult handlePetting(Player player, net.minecraft.world.item.ItemStack held) {
        // Null signals "not handled" to mobInteract.
        if (!held.isEmpty()) return null;
        if (!level().isClientSide) {
            if (player.isCrouching()) {
                setSitting(!isSitting());
                // Stopping the current path as well means the bear does not keep walking until the
                // next tick's freeze.
                getNavigation().stop();
            } else {
                petMe(player);
            }
        }
        // On the client this gives SUCCESS, on the server CONSUME, for both the sit toggle and a
        // pet.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }
}
