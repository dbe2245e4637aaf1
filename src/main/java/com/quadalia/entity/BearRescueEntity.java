/*
 * Server-side state machine for a single-use rescue bear. assignRescue gives it a train UUID, a
 * rail block and an axis, and tick then drives WALKING_OVER, CARRYING and LEAVING in that order.
 * While walking it repaths to the train and, within LIFT_RANGE, mounts the train on itself as a
 * passenger. While carrying it heads for the rail block and, within DROP_RANGE horizontally, puts
 * the train on it and calls setupRoute with a direction read from the train's yaw. A lost train, a
 * player aboard, a missing drop point, a JOB_LIMIT overrun or removal each release or unprotect
 * the train or switch straight to LEAVING, after which the bear walks off and discards itself.
 */
package com.quadalia.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A bear that walks to its assigned train, carries it to the assigned block of
 * track, sets it down and sets up its route, then leaves.
 */
public class BearRescueEntity extends PathfinderMob {
    /**
     * Synced so clients can read isCarrying. It is set true in pickUp, false in release or when
     * the train is lost, and rebuilt from the saved stage on load.
     */
    private static final EntityDataAccessor<Boolean> DATA_CARRYING =
            SynchedEntityData.defineId(BearRescueEntity.class, EntityDataSerializers.BOOLEAN);

    private static final double LIFT_RANGE = 5.0D;
    private static final double DROP_RANGE = 4.0D;
    /**
     * CARRY_HEIGHT and CARRY_AHEAD are the rider offset used by positionRider, above the bear's
     * feet and ahead along its facing.
     */
    private static final double CARRY_HEIGHT = 3.9D;
    private static final double CARRY_AHEAD = 0.6D;
    private static final double WALK_SPEED = 1.0D;
    /**
     * Path requests are reissued only when tickCount is a multiple of this, not every tick.
     */
    private static final int REPATH_EVERY = 10;

    /** ~2 minutes. If rescuing isn't happening by then, give up and leave. */
    private static final int JOB_LIMIT = 2400;

    /**
     * Ticks to wait for the train to show up as a passenger before treating it
     * as lost.
     */
    private static final int RIDERS_SETTLED_AT = 20;

    /**
     * LEAVING lasts 200 ticks and then the bear is discarded. The leave target is 28 blocks away,
     * so the bear may vanish before it arrives.
     */
    private static final int LEAVE_TICKS = 200;
    private static final int LEAVE_DISTANCE = 28;

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    private int idleAnimationTimeout;

    private UUID trainId;
    private BlockPos dropAt;
    /**
     * Chooses which yaw bands dropDirection tests and is passed on to setupRoute. It defaults to
     * true but reads back as false when the save lacks the tag.
     */
    private boolean dropAlongX = true;
    private Stage stage = Stage.WALKING_OVER;
    /**
     * jobTicks counts every server tick in any stage, while leaveTicks counts only in LEAVING.
     */
    private int jobTicks;
    private int leaveTicks;

    /**
     * The ordinal is what gets saved, so reordering or inserting constants changes how existing
     * saves load.
     */
    private enum Stage {
        WALKING_OVER,
        CARRYING,
        LEAVING
    }

    public BearRescueEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 200.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.34D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CARRYING, false);
    }

    public boolean isCarrying() {
        return this.entityData.get(DATA_CARRYING);
    }

    public UUID getTrainId() {
        return this.trainId;
    }

    /**
     * Only the UUID is kept, and the train is looked up again each tick through targetTrain. Call
     * this before the first server tick, or walkToTrain finds no train or drop point and leaves at
     * once.
     */
    public void assignRescue(BearTrainEntity train, BlockPos rails, boolean alongX) {
        this.trainId = train.getUUID();
        this.dropAt = rails;
        this.dropAlongX = alongX;
    }

    @Override
    public float maxUpStep() {
        return 1.5f;
    }

    @Override
    public void tick() {
        // super.tick runs on both sides first; everything below the client branch is server-only
        // logic.
        super.tick();
        if (this.level().isClientSide) {
            // The idle animation restarts every 41 client ticks: it starts at timeout 0, then
            // counts 40 down to 0 before restarting.
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.start(this.tickCount);
            } else {
                this.idleAnimationTimeout--;
            }
            if (this.walkAnimation.isMoving()) {
                this.walkAnimationState.startIfStopped(this.tickCount);
            } else {
                this.walkAnimationState.stop();
            }
            return;
        }

        // One bad pathfind shouldn't strand it forever.
        if (++this.jobTicks > JOB_LIMIT && this.stage != Stage.LEAVING) {
            // jobTicks is pre-incremented, so giveUp fires on server tick 2401 unless the bear is
            // already LEAVING; the counter keeps rising while leaving but is ignored there.
            giveUp();
            return;
        }

        switch (this.stage) {
            case WALKING_OVER -> walkToTrain();
            case CARRYING -> carryToTheLine();
            case LEAVING -> wanderOff();
        }
    }

    private void walkToTrain() {
        BearTrainEntity train = targetTrain();
        // A train that is gone, dead or has a player riding it is never picked up.
        if (train == null || !train.isAlive() || playerAboard(train)) {
            startLeaving();
            return;
        }
        if (this.dropAt == null) {
            startLeaving();
            return;
        }
        this.getLookControl().setLookAt(train, 30.0f, 30.0f);
        if (this.tickCount % REPATH_EVERY == 0) {
            this.getNavigation().moveTo(train, WALK_SPEED);
        }
        // This is the full 3D distance, not squared, so the lift happens within 5 blocks including
        // height difference.
        if (this.distanceTo(train) <= LIFT_RANGE) {
            pickUp(train);
        }
    }

    private void pickUp(BearTrainEntity train) {
        this.getNavigation().stop();
        // Forced riding skips the usual mount checks, and canAddPassenger still limits the bear to
        // one BearTrainEntity.
        train.startRiding(this, true);
        this.entityData.set(DATA_CARRYING, true);
        this.stage = Stage.CARRYING;
        // The stage changes here, so the next tick goes to carryToTheLine.
        this.playSound(SoundEvents.POLAR_BEAR_WARNING, 3.0f, 0.5f);
    }

    private void carryToTheLine() {
        BearTrainEntity train = carriedTrain();
        // Give the passenger a beat to seat before treating it as lost.
        if (train == null && this.tickCount < RIDERS_SETTLED_AT) {
            // tickCount is this entity's age, so the grace only covers its first 20 ticks, not 20
            // ticks after pickUp.
            return;
        }
        // handBackTheTrain looks the train up by UUID and clears invulnerability only if it exists
        // and isn't riding anything.
        if (train == null || !train.isAlive()) {
            // Lost or dead on the way: walk home empty-pawed.
            handBackTheTrain();
            this.entityData.set(DATA_CARRYING, false);
            startLeaving();
            return;
        }

        // Reapplied every carrying tick. release, handBackTheTrain and remove are the paths that
        // turn it off again.
        train.setInvulnerable(true);

        // A player boarded while we were on the way.
        if (playerAboard(train)) {
            // setDownHere drops the train on the surface 2.5 blocks ahead instead of at the drop
            // point.
            setDownHere(train);
            return;
        }

        if (this.dropAt == null) {
            setDownHere(train);
            return;
        }

        if (this.tickCount % REPATH_EVERY == 0) {
            this.getNavigation().moveTo(
                    this.dropAt.getX() + 0.5D, this.dropAt.getY() + 1.0D, this.dropAt.getZ() + 0.5D,
                    WALK_SPEED);
        }

        // Only the horizontal distance to the block centre counts, so height is ignored. With dx 3
        // and dz 4 the distance is 5, which is above 4, so the bear keeps walking.
        double dx = this.getX() - (this.dropAt.getX() + 0.5D);
        double dz = this.getZ() - (this.dropAt.getZ() + 0.5D);
        if (Math.sqrt(dx * dx + dz * dz) <= DROP_RANGE) {
            setDownOnRails(train);
        }
    }

    private void setDownOnRails(BearTrainEntity train) {
        // Read the heading before the train is released.
        int dir = dropDirection(train);
        // release ends the riding first, so the moveTo below is not overridden by positionRider.
        release(train);
        // The train is centred on the rail block one block above its base y, keeping its yaw and
        // zeroing its pitch. Clearing motion and fallDistance keeps the drop from carry height
        // from carrying momentum or fall damage.
        train.moveTo(this.dropAt.getX() + 0.5D, this.dropAt.getY() + 1.0D, this.dropAt.getZ() + 0.5D,
                train.getYRot(), 0.0f);
        train.setDeltaMovement(Vec3.ZERO);
        train.fallDistance = 0.0f;
        // setupRoute receives the axis and a direction of 1 or -1.
        train.setupRoute(this.dropAlongX, dir);
        this.playSound(SoundEvents.IRON_GOLEM_REPAIR, 2.0f, 0.6f);
        startLeaving();
    }

    private int dropDirection(BearTrainEntity train) {
        // Picks the travel direction along the line from the train's heading.
        float yaw = Mth.wrapDegrees(train.getYRot());
        // Yaw 0 faces +Z, 90 faces -X and -90 faces +X. Along X, yaw within 45 of -90 gives 1 and
        // within 45 of 90 gives -1. Along Z, within 45 of 0 gives 1 and beyond 135 gives -1. Any
        // other yaw falls back to 1. For example, yaw 100 along X gives |100-90| = 10, so -1.
        if (this.dropAlongX) {
            if (Math.abs(yaw + 90.0f) < 45.0f) {
                return 1;
            }
            return Math.abs(yaw - 90.0f) < 45.0f ? -1 : 1;
        }
        if (Math.abs(yaw) < 45.0f) {
            return 1;
        }
        return Math.abs(yaw) > 135.0f ? -1 : 1;
    }

    private void setDownHere(BearTrainEntity train) {
        release(train);
        // The spot is 2.5 blocks along the bear's facing. The heightmap gives the top
        // motion-blocking block ignoring leaves, so the train lands on the surface rather than at
        // carry height.
        Vec3 ahead = this.position().add(this.getForward().scale(2.5D));
        int y = this.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(ahead.x), Mth.floor(ahead.z));
        train.moveTo(ahead.x, y, ahead.z, train.getYRot(), 0.0f);
        train.setDeltaMovement(Vec3.ZERO);
        train.fallDistance = 0.0f;
        startLeaving();
    }

    private void handBackTheTrain() {
        BearTrainEntity train = targetTrain();
        // The isPassenger check leaves protection alone while the train is still riding something.
        if (train != null && !train.isPassenger()) {
            train.setInvulnerable(false);
        }
    }

    private void release(BearTrainEntity train) {
        // The riding link is broken before the flag is cleared, so isCarrying turns false only
        // once the train is actually off.
        train.stopRiding();
        train.setInvulnerable(false);
        this.entityData.set(DATA_CARRYING, false);
    }

    private void giveUp() {
        // If the train is still mounted, setDownHere releases it and starts leaving itself, hence
        // the early return.
        BearTrainEntity train = carriedTrain();
        if (train != null) {
            // Set it down where it is.
            setDownHere(train);
            return;
        }
        // The CARRYING branch covers a train that dropped off the bear but may still be
        // invulnerable from the carry.
        if (this.stage == Stage.CARRYING) {
            handBackTheTrain();
        }
        startLeaving();
    }

    private void startLeaving() {
        this.stage = Stage.LEAVING;
        this.leaveTicks = 0;
        this.getNavigation().stop();
        // The heading is random, and the target lies 28 blocks away at surface height from the
        // heightmap.
        double angle = this.getRandom().nextDouble() * Math.PI * 2.0D;
        double lx = this.getX() + Math.cos(angle) * LEAVE_DISTANCE;
        double lz = this.getZ() + Math.sin(angle) * LEAVE_DISTANCE;
        int y = this.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(lx), Mth.floor(lz));
        this.getNavigation().moveTo(lx, y, lz, 1.0D);
    }

    private void wanderOff() {
        // The bear is discarded after 200 leaving ticks whether or not it reached its target.
        if (++this.leaveTicks >= LEAVE_TICKS) {
            this.discard();
        }
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.hasPassenger(passenger)) {
            return;
        }
        // The offset is 0.6 blocks along the facing. At yaw 0, ry is -90 degrees, so rx = 0.6*cos
        // = 0 and rz = -0.6*sin = 0.6, which puts the train just ahead along +Z, the way yaw 0
        // faces.
        double ry = Math.toRadians(-this.getYRot() - 90.0D);
        double rx = CARRY_AHEAD * Math.cos(ry);
        double rz = -CARRY_AHEAD * Math.sin(ry);
        moveFunction.accept(passenger,
                this.getX() + rx, this.getY() + CARRY_HEIGHT, this.getZ() + rz);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only one train at a time, and nothing else can ride the bear.
        return this.getPassengers().isEmpty() && passenger instanceof BearTrainEntity;
    }

    private BearTrainEntity carriedTrain() {
        for (Entity passenger : this.getPassengers()) {
            if (passenger instanceof BearTrainEntity train) {
                return train;
            }
        }
        return null;
    }

    private BearTrainEntity targetTrain() {
        if (this.trainId == null || !(this.level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        // Returns null when the entity isn't loaded on the server or isn't a BearTrainEntity.
        return serverLevel.getEntity(this.trainId) instanceof BearTrainEntity train ? train : null;
    }

    private static boolean playerAboard(BearTrainEntity train) {
        for (Entity passenger : train.getPassengers()) {
            if (passenger instanceof Player) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // A bear holding a train never despawns for distance; an empty one may.
        return !this.isVehicle();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Never strand the train invulnerable if the bear is removed mid-job.
        BearTrainEntity train = carriedTrain();
        // The else branch covers CARRYING after the passenger link is already gone, where the
        // train is found by UUID instead.
        if (train != null) {
            train.setInvulnerable(false);
        } else if (this.stage == Stage.CARRYING) {
            handBackTheTrain();
        }
        super.remove(reason);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.POLAR_BEAR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.POLAR_BEAR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.POLAR_BEAR_DEATH;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("LeaveTicks", this.leaveTicks);
        if (this.trainId != null) {
            tag.putUUID("RescueTrain", this.trainId);
        }
        if (this.dropAt != null) {
            tag.putInt("DropX", this.dropAt.getX());
            tag.putInt("DropY", this.dropAt.getY());
            tag.putInt("DropZ", this.dropAt.getZ());
        }
        tag.putBoolean("DropAlongX", this.dropAlongX);
        // Stage is stored by ordinal and clamped on load.
        tag.putInt("Stage", this.stage.ordinal());
        tag.putInt("JobTicks", this.jobTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.leaveTicks = tag.getInt("LeaveTicks");
        if (tag.hasUUID("RescueTrain")) {
            this.trainId = tag.getUUID("RescueTrain");
        }
        // DropY alone decides whether dropAt is restored; without it dropAt stays null and the
        // bear sets the train down where it is or leaves.
        if (tag.contains("DropY")) {
            this.dropAt = new BlockPos(tag.getInt("DropX"), tag.getInt("DropY"), tag.getInt("DropZ"));
        }
        this.dropAlongX = tag.getBoolean("DropAlongX");
        Stage[] stages = Stage.values();
        // Clamping keeps a bad ordinal from throwing; for example a saved 7 loads as LEAVING.
        this.stage = stages[Mth.clamp(tag.getInt("Stage"), 0, stages.length - 1)];
        this.jobTicks = tag.getInt("JobTicks");
        // The synced flag isn't saved, so it is derived from the stage here.
        this.entityData.set(DATA_CARRYING, this.stage == Stage.CARRYING);
    }
}
