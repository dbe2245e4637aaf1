package com.quadalia.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A persistent worker bear: wanders a little, looks at players, and swings a
 *  hammer when told to. */
public class BearWorkerEntity extends PathfinderMob {

    /** Ticks per hammer swing. */
    public static final int SWING_TICKS = 12;

    /** Server-set tick counter the renderer reads to drive the swing. */
    private static final EntityDataAccessor<Integer> DATA_SWING =
            SynchedEntityData.defineId(BearWorkerEntity.class, EntityDataSerializers.INT);

    /**
     * Client-side. Restarted every 41 ticks by the timeout below.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    /** Client-side, runs while the worker is actually on the move. */
    public final AnimationState walkAnimationState = new AnimationState();
    private int idleAnimationTimeout;

    public BearWorkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Set in the constructor, so every worker, including loaded ones, never despawns.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // 0 means not swinging.
        builder.define(DATA_SWING, 0);
    }

    @Override
    protected void registerGoals() {
        // Priority 0 makes staying afloat win over wandering and looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Wander a little when left idle so the worker isn't a statue.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.4));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    /** Ticks left in the current hammer swing; 0 when not swinging. */
    public int getSwingTicks() { return this.entityData.get(DATA_SWING); }
    public boolean isWorking() { return getSwingTicks() > 0; }

    /** Start one hammer strike unless one is already running. */
    public void swingHammer() {
        // A call during a running swing is ignored and does not restart the sound.
        if (getSwingTicks() <= 0) {
            this.entityData.set(DATA_SWING, SWING_TICKS);
            this.playSound(SoundEvents.ANVIL_LAND, 0.5f, 1.9f);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // Restart the idle loop every couple of seconds.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.start(this.tickCount);
            } else {
                --this.idleAnimationTimeout;
            }
            // Walk animation whenever the worker is moving.
            if (this.walkAnimation.isMoving()) {
                this.walkAnimationState.startIfStopped(this.tickCount);
            } else {
                this.walkAnimationState.stop();
            }
        } else if (getSwingTicks() > 0) {
            // The server counts down one per tick, and clients follow through the synced value.
            this.entityData.set(DATA_SWING, getSwingTicks() - 1);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.POLAR_BEAR_AMBIENT; }
    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.POLAR_BEAR_HURT; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.POLAR_BEAR_DEATH; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saved so a swing in progress finishes after a reload.
        tag.putInt("Swing", getSwingTicks());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, meaning not swinging.
        this.entityData.set(DATA_SWING, tag.getInt("Swing"));
    }
}
