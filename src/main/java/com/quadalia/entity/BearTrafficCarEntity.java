package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;
import com.quadalia.worldgen.HighwayFeature;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The NPC traffic car. Unlike the player-ridden {@link BearCarEntity}, this
 * one drives itself: it follows the highway lane it was spawned on, keeps a
 * gap from whatever is ahead, and honks at players and cars in its way.
 */
public class BearTrafficCarEntity extends Mob {

    /** Cruise speed (blocks/tick). */
    private static final double CRUISE = 0.42;

    /** +1 / -1 along the lane axis. */
    private int direction = 1;
    /** True if this car drives along the X axis (so its lane varies in Z). */
    private boolean alongX = true;
    /**
     * Client-only wheel angle, plus its value from the previous tick. It grows by horizontal
     * distance × 150, so at 0.42 blocks/tick it grows by 63 per tick.
     */
    public float wheelSpin, wheelSpinO;
    /** Top speed after this car's individual temperament. */
    private double topSpeed = CRUISE;

    /**
     * Pedal position: 1 = full gas, 0 = stopped. Eased toward the level the
     * road ahead allows — braking fast, accelerating gently.
     */
    private double throttle = 1.0;
    /**
     * Ticks until the car may honk at something ahead again. roadAhead sets it to 60.
     */
    private int hornCooldown;
    /** Ticks at a standstill; the car turns around after a while. */
    private int stuckTicks;
    /** Ticks parked against terrain taller than one block — turn back after a
     *  while instead of standing still. */
    private int blockedTicks;
    /**
     * blockedTicks must exceed this, so the car turns on the 41st consecutive blocked tick.
     */
    private static final int BLOCKED_BEFORE_TURNING = 40;
    /** Set once the riders have jumped out; no new driver is spawned. */
    private boolean driverBailed;
    /** Consecutive ticks at a standstill; the driver gets grumpy once this
     *  gets long. */
    private int jamTicks;
    /** Ticks left parked at a gas pump, and the wait before the next stop. */
    private int refuelTicks;
    /**
     * This only counts down while the car has a driver. A new or reloaded car cannot stop at a
     * pump for its first 600 driven ticks.
     */
    private int refuelCooldown = 600;
    /** Cooldown between waves at passing players. */
    private int waveCooldown;
    /** The last living thing that hurt the car; bailing riders go after it. */
    private LivingEntity blamedFor;
    /** Set after turning around off the road so the car turns only once. */
    private boolean turnedBackOffRoad;
    /** Ticks left racing another car: boosts speed and puffs smoke. */
    private int raceTicks;

    /** Per-seat offsets: {x along the car, z across}. Seat 0 is the driver's. */
    private static final double[][] SEATS = {
            {-0.234, 0.031},   // 0 driver
            {0.42, -0.36},     // 1 back seat
            {0.42, 0.36},      // 2 back seat
    };

    public BearTrafficCarEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /**
     * At 30 health, the riders bail once health drops below 12 (40%).
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    /**
     * No AI goals: all movement comes from tick().
     */
    @Override
    protected void registerGoals() {}

    /** Spawn facing one way or the other along whichever axis the lane runs on. */
    public void setupRoute(boolean alongX, int direction) {
        this.alongX = alongX;
        this.direction = direction;
        // The random factor is 0.75 to 1.25, so top speed is 0.315 to 0.525 blocks/tick.
        this.topSpeed = CRUISE * (0.75 + getRandom().nextDouble() * 0.5);
        // Yaw 270 faces +X, 90 faces -X, 0 faces +Z and 180 faces -Z.
        setYRot(alongX
                ? (direction > 0 ? 270 : 90)
                : (direction > 0 ? 0 : 180));
        yBodyRot = yHeadRot = getYRot();
    }

    /** Put a bear driver in it, sometimes with a passenger. */
    public void addDriver() {
        // Server only. A bear already in seat 0 means no second crew is added, so calling this
        // again after a reload adds nobody.
        if (level().isClientSide || driver() != null) return;
        // About one car in three carries a second bear.
        int riders = getRandom().nextInt(3) == 0 ? 2 : 1;
        for (int i = 0; i < riders; i++) {
            BearEntity b = ModEntityTypes.BEAR.get().create(level());
            // If creation fails, that rider is skipped.
            if (b == null) continue;
            b.moveTo(getX(), getY() + 0.5, getZ(), getYRot(), 0);
            b.setPersistenceRequired();
            b.setSilent(true);
            // The bear is added to the level first, then boards.
            level().addFreshEntity(b);
            b.startRiding(this, true);
        }
    }

    /**
     * Only the first passenger counts, and only if it is a bear. Returns null when the car is
     * empty.
     */
    private BearEntity driver() {
        return getPassengers().isEmpty() || !(getPassengers().get(0) instanceof BearEntity b)
                ? null : b;
    }

    /** The car is badly hurt: everyone jumps out, and the riders go after
     *  whoever hurt it. */
    private void bailOut() {
        // Set first, so bailOut runs once and the deferred driver spawn never refills the car.
        driverBailed = true;
        playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.6f, 0.4f);
        // Iterates over a copy, because stopRiding removes the rider from the passenger list.
        for (Entity p : new ArrayList<>(getPassengers())) {
            p.stopRiding();
            if (p instanceof BearEntity b) {
                b.setSilent(false);
                // The random direction is normalised together with y. Its horizontal part is
                // therefore under 0.6, and y is replaced with 0.45 below.
                Vec3 out = new Vec3(getRandom().nextDouble() - 0.5, 0.45,
                        getRandom().nextDouble() - 0.5).normalize().scale(0.6);
                b.setDeltaMovement(out.x, 0.45, out.z);
                // Makes the server send the new velocity to clients.
                b.hurtMarked = true;
                // Bears don't forgive a kick.
                if (blamedFor != null && blamedFor.isAlive()) {
                    b.setTarget(blamedFor);
                    b.playSound(SoundEvents.POLAR_BEAR_WARNING, 1.4f, 0.9f);
                }
            }
        }
        // Forget the grudge once it has been handed to the riders.
        blamedFor = null;
    }

    @Override
    public void tick() {
        super.tick();
        // Client: just turn our horizontal movement into wheel rotation.
        if (level().isClientSide) {
            wheelSpinO = wheelSpin;
            // xo/zo hold last tick's position, so this is the distance moved this tick.
            double vx = getX() - xo, vz = getZ() - zo;
            wheelSpin += (float) (Math.sqrt(vx * vx + vz * vz) * 150.0);
            return;
        }
        // Deferred driver spawn, one tick after the car was added.
        if (tickCount == 1 && !driverBailed) addDriver();
        if (hornCooldown > 0) hornCooldown--;
        // Grudge cleared when the blamed entity died or was removed.
        if (blamedFor != null
                && (blamedFor.isRemoved() || !blamedFor.isAlive())) blamedFor = null;
        // Below 40% health the riders bail.
        if (!driverBailed && getHealth() < getMaxHealth() * 0.4f) bailOut();

        // The driver eyes a nearby player, otherwise faces the road.
        BearEntity drv = driver();
        if (drv != null) {
            Player watcher = level().getNearestPlayer(this, 10.0);
            if (watcher != null) {
                drv.getLookControl().setLookAt(watcher, 40.0f, 30.0f);
            } else {
                drv.setYHeadRot(getYRot());
            }
        }

        // Headlights at night: a light particle in front of the nose.
        if (level().isNight() && (tickCount % 3) == 0
                && level() instanceof ServerLevel sl) {
            Vec3 ahead = alongX ? new Vec3(direction, 0, 0) : new Vec3(0, 0, direction);
            Vec3 nose = ahead.scale(1.4);
            sl.sendParticles(ParticleTypes.END_ROD,
                    getX() + nose.x, getY() + 0.55, getZ() + nose.z,
                    1, 0.25, 0.05, 0.25, 0);
        }

        // Pick a throttle level from the free road ahead, then ease the pedal toward it.
        double gap = roadAhead();
        double wanted = gap < 3.5 ? 0.0 : gap < 6.5 ? 0.35 : 1.0;
        throttle = wanted < throttle
                ? Math.max(wanted, throttle - 0.25)   // brake hard
                : Math.min(wanted, throttle + 0.05);  // roll on gently

        // Runs before the refuel override below, so a pump stop started here already zeroes the
        // throttle this tick.
        driveLikeABear(gap);

        // Parked while the pump fills.
        if (refuelTicks > 0) {
            // refuelTicks counts down only here. driveLikeABear returns early while it is
            // positive.
            refuelTicks--;
            throttle = 0.0;
        }
        // Drive along the lane axis, steering gently back to the lane centre.
        double laneCentre = HighwayFeature.laneCenter(alongX ? getZ() : getX(), direction);
        double drift = laneCentre - (alongX ? getZ() : getX());
        // Steering is 5% of the lane drift, capped at ±0.08 blocks/tick. Any drift of 1.6 blocks
        // or more hits the cap.
        double correction = Math.max(-0.08, Math.min(0.08, drift * 0.05));
        // Example: 0.42 × 1.3 (racing) × 0.75 (night) ≈ 0.41 blocks/tick at full throttle.
        double speed = topSpeed
                * throttle
                * (raceTicks > 0 ? 1.3 : 1.0)
                * (level().isNight() ? 0.75 : 1.0);
        Vec3 move = alongX ? new Vec3(speed * direction, 0, correction) : new Vec3(correction, 0, speed * direction);
        // The inherited mob update applies gravity and moves the car by this velocity; only the
        // horizontal motion is replaced.
        setDeltaMovement(move.x, getDeltaMovement().y, move.z);
        if (horizontalCollision) {
            // A wall taller than one block: stop, and turn around after a while.
            setDeltaMovement(getDeltaMovement().x, 0.0, getDeltaMovement().z);
            int wallHeight = wallHeightAhead();
            // A one-block step is climbable with maxUpStep 1.0, so only taller walls stop the car.
            if (wallHeight > 1) {
                throttle = 0.0;
                if (++blockedTicks > BLOCKED_BEFORE_TURNING) {
                    blockedTicks = 0;
                    direction = -direction;
                    playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.2f, 0.5f);
                }
            } else {
                blockedTicks = 0;
            }
        } else {
            blockedTicks = 0;
        }
        // Face the lane direction; body and head follow yRot.
        setYRot(alongX
                ? (direction > 0 ? 270 : 90)
                : (direction > 0 ? 0 : 180));
        yBodyRot = yHeadRot = getYRot();

        // Stopped long enough: turn around.
        if (throttle < 0.05) {
            // The car reverses after more than 200 consecutive ticks with throttle under 0.05.
            if (++stuckTicks > 200) { stuckTicks = 0; direction = -direction; }
        } else {
            stuckTicks = 0;
        }

        // Left the road: turn around once, then wait until back on it.
        if (!HighwayFeature.isNearRoad(
                (int) Math.floor(getX()), (int) Math.floor(getZ()), 2)) {
            // The car reverses once per stretch off the road. Otherwise it would flip every tick
            // while still off it.
            if (!turnedBackOffRoad) {
                turnedBackOffRoad = true;
                direction = -direction;
            }
        } else {
            turnedBackOffRoad = false;
        }

        // Runs after movement, so pushes act on this tick's final position.
        keepClearOfOtherCars();
    }

    /** Height of the solid wall right in front, up to 4 blocks. */
    private int wallHeightAhead() {
        Vec3 face = alongX ? new Vec3(direction, 0, 0) : new Vec3(0, 0, direction);
        // Probes 0.6 blocks past the front edge of the car, along the lane direction.
        Vec3 probe = position().add(face.scale(getBbWidth() * 0.5 + 0.6));
        BlockPos base = BlockPos.containing(
                probe.x, getY() + 0.1, probe.z);
        int high = 0;
        // A non-solid block at foot level does not end the scan; a gap higher up does. Example:
        // air at 0, solid at 1, air at 2 gives 2.
        for (int i = 0; i < 4; i++) {
            if (level().getBlockState(base.above(i)).isSolidRender(level(), base.above(i)))
                high = i + 1;
            else if (i > 0) break;
        }
        return high;
    }

    /** Another traffic car got close — push apart and slow down. */
    private void keepClearOfOtherCars() {
        for (BearTrafficCarEntity other : level().getEntitiesOfClass(
                BearTrafficCarEntity.class, getBoundingBox().inflate(0.2))) {
            if (other == this) continue;
            double dx = getX() - other.getX(), dz = getZ() - other.getZ();
            double d2 = dx * dx + dz * dz;
            if (d2 > 2.5 * 2.5) continue;
            // Push away from the other car; pick a fixed direction if both overlap exactly.
            if (d2 < 0.0001) { dx = 0.3; dz = 0; d2 = 0.09; }
            double d = Math.sqrt(d2);
            // Example: at 1.5 blocks apart, the push is 0.16 blocks per tick. Both cars do this on
            // their own ticks.
            double push = (2.5 - d) * 0.16;
            // setPos moves the car without collision checks.
            setPos(getX() + (dx / d) * push, getY(), getZ() + (dz / d) * push);
            // Also ease the throttle so we don't crowd it again.
            throttle = Math.min(throttle, 0.2);
        }
    }

    /**
     * The driver's behaviour: stops at gas pumps, races cars in the same lane,
     * grumbles in jams and waves at passing players. Time-gated so it doesn't spam.
     */
    private void driveLikeABear(double gap) {
        BearEntity drv = driver();
        // No driver, nothing to do but run down the race timer.
        if (drv == null) {
            if (raceTicks > 0) raceTicks--;
            return;
        }
        if (!(level() instanceof ServerLevel sl)) return;
        // Particles appear just above the driver's head.
        double dx = drv.getX(), dy = drv.getEyeY() + 0.3, dz = drv.getZ();

        if (refuelCooldown > 0) refuelCooldown--;

        // Stop at a nearby pump, with a long cooldown before the next stop.
        if (refuelTicks <= 0 && refuelCooldown <= 0 && (tickCount % 20) == 0
                && nearAGasPump()) {
            // The car parks for 200 ticks. The 3,000-tick cooldown starts counting from the start
            // of the stop.
            refuelTicks = 200;
            refuelCooldown = 3000;
            playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 0.9f, 1.1f);
        }
        // While refuelling there is no racing, jam honking or waving, and jamTicks does not grow.
        if (refuelTicks > 0) {
            if (refuelTicks % 10 == 0)
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        dx, dy, dz, 2, 0.25, 0.2, 0.25, 0);
            // Nothing else happens while refuelling.
            return;
        }
        // Racing: at full throttle, a nearby car in the same lane and direction
        // starts a race for both cars.
        if (raceTicks > 0) {
            raceTicks--;
            // Occasional smoke under the wheels.
            if (raceTicks % 8 == 0) {
                sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        getX(), getY() + 0.15, getZ(), 2, 0.4, 0.05, 0.4, 0.01);
            }
        } else if ((tickCount % 40) == 0 && throttle > 0.8) {
            // Look for a same-lane same-direction car within 6 blocks.
            for (BearTrafficCarEntity other : level().getEntitiesOfClass(
                    BearTrafficCarEntity.class, getBoundingBox().inflate(6.0))) {
                if (other == this) continue;
                if (other.alongX != alongX) continue;
                if (other.direction != direction) continue;
                raceTicks = 200;
                other.raceTicks = 200;
                playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.2f, 1.3f);
                break;
            }
        }
        // Honk-at-jam: after a few seconds of standstill, honk periodically.
        if (throttle < 0.05) {
            jamTicks++;
            // The first angry honk comes at 80 stalled ticks, then one every 40.
            if (jamTicks > 60 && (jamTicks % 40) == 0) {
                playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.6f, 0.5f);
                sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                        dx, dy, dz, 3, 0.3, 0.2, 0.3, 0);
            }
        } else {
            jamTicks = 0;
        }
        // A wave at a passing player — only on open road.
        if (waveCooldown > 0) waveCooldown--;
        Player near = level().getNearestPlayer(this, 8.0);
        // Open road here means nothing within 5 blocks ahead and moving at over half throttle.
        if (near != null && gap > 5.0 && waveCooldown <= 0 && throttle > 0.5) {
            waveCooldown = 300;
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 0.7f, 1.6f);
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    dx, dy, dz, 4, 0.3, 0.25, 0.3, 0);
        }
    }

    /** Is a gas pump within a few blocks around the car? */
    private boolean nearAGasPump() {
        BlockPos here = blockPosition();
        // The box spans 13 × 6 × 13 blocks around the car and stops at the first pump found.
        for (BlockPos p : BlockPos.betweenClosed(
                here.offset(-6, -2, -6), here.offset(6, 3, 6))) {
            if (level().getBlockState(p)
                    .is(ModBlocks.BEAR_GAS_PUMP.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Remember who hurt us; bailing riders go after them.
        if (source.getEntity() instanceof LivingEntity le) {
            blamedFor = le;
        }
        return super.hurt(source, amount);
    }

    /**
     * Distance to whatever living thing occupies the lane ahead, out to 8
     * blocks, or 8 if clear. Coarse box test.
     */
    private double roadAhead() {
        double look = 8.0;
        Vec3 ahead = alongX ? new Vec3(direction, 0, 0) : new Vec3(0, 0, direction);
        // The box is stretched 8 blocks ahead and widened 0.6 sideways and 1.0 vertically.
        AABB scan = getBoundingBox().expandTowards(ahead.scale(look)).inflate(0.6, 1.0, 0.6);
        double nearest = look;
        for (Entity e : level().getEntities(this, scan,
                en -> en.isAlive() && en instanceof LivingEntity
                        && !hasPassenger(en))) {
            // Centre-to-centre distance along the lane. It can exceed 8 near the far edge; min
            // keeps the result at 8 or less.
            double along = alongX ? (e.getX() - getX()) * direction : (e.getZ() - getZ()) * direction;
            if (along <= 0) continue; // beside or behind us
            nearest = Math.min(nearest, along);
            // Honk for things worth noticing: players and cars.
            boolean notable = e instanceof Player
                    || e instanceof BearTrafficCarEntity || e instanceof BearCarEntity;
            // Only players and cars closer than 5 get a honk, at most once per 60 ticks.
            if (notable && along < 5 && hornCooldown <= 0) {
                hornCooldown = 60;
                playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.4f, 0.55f);
            }
        }
        return nearest;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Right-click just honks.
        if (!level().isClientSide) {
            playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.0f, 0.6f);
        }
        // SUCCESS on the client, CONSUME on the server.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only bears, and at most one per seat (three).
        return passenger instanceof BearEntity && getPassengers().size() < SEATS.length;
    }

    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (hasPassenger(passenger)) {
            // Passenger order is the seat number, clamped to the table.
            int seat = Math.max(0, Math.min(getPassengers().indexOf(passenger), SEATS.length - 1));
            double sx = SEATS[seat][0], sz = SEATS[seat][1];
            // Example: at yaw 270 (facing +X), seat {0.42, 0.36} lands at offset (-0.42, -0.36).
            // Negative x in SEATS is toward the nose.
            double rad = Math.toRadians(-getYRot() + 90);
            double wx = sx * Math.cos(rad) + sz * Math.sin(rad);
            double wz = -sx * Math.sin(rad) + sz * Math.cos(rad);
            // Seat offset rotated with the car; riders sit on the board.
            moveFunction.accept(passenger, getX() + wx, getY() + 0.45, getZ() + wz);
        }
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot shove the car. Car-to-car spacing is handled by
        // keepClearOfOtherCars.
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    /**
     * Matches wallHeightAhead: walls up to one block are driven over.
     */
    public float maxUpStep() { return 1.0f; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("AlongX", alongX);
        tag.putInt("Direction", direction);
        tag.putDouble("TopSpeed", topSpeed);
        tag.putBoolean("DriverBailed", driverBailed);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as false, so the car then drives along Z.
        alongX = tag.getBoolean("AlongX");
        // Any value ≥ 0, including a missing key, becomes +1, so direction is always ±1.
        direction = tag.getInt("Direction") >= 0 ? 1 : -1;
        // Older saves without TopSpeed fall back to the base cruise speed.
        topSpeed = tag.contains("TopSpeed") ? tag.getDouble("TopSpeed") : CRUISE;
        driverBailed = tag.getBoolean("DriverBailed");
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level,
                                       DamageSource source, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, source, hitByPlayer);
        // Always drops one car item on top of the regular loot.
        spawnAtLocation(new ItemStack(ModItems.BEAR_CAR_ITEM.get()));
    }
}
