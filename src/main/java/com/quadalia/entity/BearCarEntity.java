package com.quadalia.entity;

import com.quadalia.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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
import net.minecraft.world.phys.Vec3;

/** The Bear Car. Fill it with Bear Gas, then drive: it flattens mobs,
 *  smashes into walls, and only runs at speed while it has fuel. */
public class BearCarEntity extends Mob {
    /**
     * Synched so the client sees the upgrade and the fuel level, which gate its engine sound and
     * exhaust.
     */
    private static final EntityDataAccessor<Boolean> DATA_UPGRADED =
            SynchedEntityData.defineId(BearCarEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.defineId(BearCarEntity.class, EntityDataSerializers.INT);
    /** One bear gas canister = 3600 ticks (three minutes) of driving. */
    public static final int FUEL_PER_GAS = 600 * 6;
    /**
     * Five canisters: 3600 * 5 = 18000 ticks, fifteen minutes of driving.
     */
    public static final int MAX_FUEL = FUEL_PER_GAS * 5;
    /** Rider seat (front), car-local. */
    private static final double SEAT_X = -0.234, SEAT_Y = 0.45, SEAT_Z = 0.031;
    /** Ticks left of the boarding animation. */
    public int enterAnimTicks = 0;
    /**
     * Horizontal speed from the previous tick. Impact damage and reverse steering read it, so it
     * must be stored after both have run. It is not saved.
     */
    private double lastSpeed;
    private int hornCooldown;
    /** Smoothed steering position (-1..1), driven by the wheel each tick. */
    private float steer;
    /** Wheel degrees from straight ahead at full lock. */
    private static final float FULL_LOCK = 26f;
    /** Look-angle slack around center, in degrees, treated as straight. */
    private static final float DEAD_ZONE = 1.6f;
    /** Wheel easing: fraction of target closed per tick. */
    private static final float WHEEL_SPEED = 0.33f;
    /** Turn-rate curve: degrees per tick per unit of speed, capped at
     *  MAX_TURN, so turning is sluggish at low speed. */
    private static final float TURN_PER_SPEED = 21f, MAX_TURN = 7f;

    public BearCarEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        // empty: car AI is manual driving only
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_UPGRADED, false);
    }

    public int getFuel() {
        return entityData.get(DATA_FUEL);
    }

    public void setFuel(int fuel) {
        // Clamped to 0..MAX_FUEL, so gas beyond a full tank is lost: 16000 + 3600 stores 18000.
        entityData.set(DATA_FUEL, Math.max(0, Math.min(fuel, MAX_FUEL)));
    }

    public boolean isUpgraded() {
        return entityData.get(DATA_UPGRADED);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("SpeedUpgrade", isUpgraded());
        tag.putInt("Fuel", getFuel());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(DATA_UPGRADED, tag.getBoolean("SpeedUpgrade"));
        // Goes through setFuel so a stored value is clamped. A missing tag reads as 0, which means
        // an empty tank.
        setFuel(tag.getInt("Fuel"));
    }

    @Override
    public void tick() {
        super.tick();
        if (enterAnimTicks > 0) enterAnimTicks--;

        // server: fuel burn, ram damage, impacts.
        if (!level().isClientSide && isVehicle() && getFuel() > 0
                && getDeltaMovement().horizontalDistanceSqr() > 1.0e-4) {
            // Burns one unit per tick only while ridden and moving faster than 0.01 blocks a tick,
            // so an idling car keeps its fuel.
            setFuel(getFuel() - 1);
        }

        if (!level().isClientSide && isVehicle()) {
            double sp = getDeltaMovement().horizontalDistance();
            if (sp > 0.18) {
                for (LivingEntity hit : level().getEntitiesOfClass(LivingEntity.class,
                        getBoundingBox().inflate(0.4, 0, 0.4),
                        e -> e != this && !hasPassenger(e) && e.isAlive())) {
                    // At the 0.18 threshold this deals about 6.1 damage. It reaches the 20 cap at
                    // about 0.59 blocks a tick.
                    float dmg = (float) Math.min(20, sp * 34);
                    // Clears the post-hurt immunity so the ram always lands. A mob left in the box
                    // is hit again the next tick.
                    hit.invulnerableTime = 0;
                    hit.hurt(damageSources().mobAttack(this), dmg);
                    Vec3 kb = new Vec3(hit.getX() - getX(), 0,
                            hit.getZ() - getZ());
                    // A target at the car's exact centre has no usable direction, so it is thrown
                    // along the car's motion instead.
                    if (kb.lengthSqr() < 1.0e-4) kb = getDeltaMovement();
                    // Throw strength scales with speed: 0.3 gives 1.05, capped at 1.8.
                    kb = kb.normalize().scale(Math.min(1.8, sp * 3.5));
                    hit.push(kb.x, 0.45, kb.z);
                    // Forces the velocity change to be sent to clients.
                    hit.hurtMarked = true;
                    playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1f, 0.8f);
                    ((ServerLevel) level()).sendParticles(ParticleTypes.CRIT, hit.getX(),
                            hit.getY() + 0.8, hit.getZ(), 8, 0.3, 0.3, 0.3, 0.3);
                }
            }
        }

        // impact: slamming into terrain at speed hurts the car and
        // kills most of its speed.
        double speedNow = getDeltaMovement().horizontalDistance();
        if (!level().isClientSide && isVehicle()) {
            // The collision has already stopped this tick's motion, so the test uses the speed
            // from the previous tick. For example, 0.5 gives 6 damage, and the 8 cap is reached at
            // about 0.57.
            if (horizontalCollision && lastSpeed > 0.35) {
                float dmg = (float) Math.min(8, (lastSpeed - 0.3) * 30);
                hurt(damageSources().generic(), dmg);
                playSound(SoundEvents.ANVIL_LAND, 1.2f, 1.6f);
                ((ServerLevel) level()).sendParticles(ParticleTypes.CRIT, getX(),
                        getY() + 0.6, getZ(), 14, 0.5, 0.4, 0.5, 0.25);
                setDeltaMovement(getDeltaMovement().scale(0.15));
            }
            // low-fuel warning bell, roughly every 10 s below 400 units
            if (getFuel() > 0 && getFuel() < 400 && tickCount % 200 == 0) {
                playSound(SoundEvents.NOTE_BLOCK_BELL.value(),
                        0.6f, 2f);
            }
        }
        // speedNow was read before the crash damping, so lastSpeed holds the speed before the
        // impact.
        lastSpeed = speedNow;

        if (level().isClientSide && isVehicle() && getFuel() > 0 && tickCount % 4 == 0) {
            // Engine pitch rises with speed from 0.45 and stops at 1.55 once speed reaches about
            // 0.46.
            float pitch = 0.45f + (float) Math.min(1.1, speedNow * 2.4);
            level().playLocalSound(getX(), getY(), getZ(),
                    SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(),
                    SoundSource.NEUTRAL, 0.28f, pitch, false);
        }
        // night-only end-rod headlight
        if (level().isClientSide && isVehicle() && level().isNight() && tickCount % 2 == 0) {
            // Only the horizontal part of the look is used; the height is fixed.
            Vec3 dir = getLookAngle().scale(2.2);
            level().addParticle(ParticleTypes.END_ROD, getX() + dir.x,
                    getY() + 0.55, getZ() + dir.z, 0, 0, 0);
        }
        // exhaust while the motor runs
        if (level().isClientSide && isVehicle() && getFuel() > 0 && tickCount % 6 == 0) {
            // Same car-local-to-world rotation as the seats. At yaw 0 the (2.05, 0.05) offset
            // becomes (0.05, -2.05), just behind a car facing +Z.
            double yaw = Math.toRadians(-getYRot() + 90.0);
            double ex = 2.05, ez = 0.05;
            double wx = ex * Math.cos(yaw) + ez * Math.sin(yaw);
            double wz = -ex * Math.sin(yaw) + ez * Math.cos(yaw);
            level().addParticle(ParticleTypes.SMOKE, getX() + wx, getY() + 0.35,
                    getZ() + wz, 0, 0.03, 0);
        }
    }

    @Override
    protected void addPassenger(Entity passenger) {
        super.addPassenger(passenger);
        // start the boarding animation
        this.enterAnimTicks = 8;
    }

    /** Seat offsets (car-local, same frame as SEAT_X/Z, rotated by the
     *  car's facing). Slot 0 is the front seat; 1-2 the rear pair. */
    private static final double[][] SEATS = {
            {SEAT_X, SEAT_Z},
            {0.42, -0.36}, {0.42, 0.36},
    };
    /** How far a rider can swivel out of the travel direction before
     *  the seat holds them forward again. */
    private static final float LOOK_ROUND = 105f;
    protected boolean canAddPassenger(Entity passenger) {
        // One rider per SEATS entry, three in all.
        return getPassengers().size() < SEATS.length;
    }

    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (hasPassenger(passenger)) {
            // the driver takes the front seat whatever boarding order was
            // used; everyone else is pushed to the rear seats
            Player driving = ridingPlayer();
            int seat;
            if (passenger == driving) {
                seat = 0;
            } else {
                // A non-driver's seat follows its place in the passenger list.
                seat = getPassengers().indexOf(passenger);
                // A non-driver listed before the driver moves back one seat, so it never collides
                // with slot 0 or with a rider listed after the driver.
                if (driving != null && seat < getPassengers().indexOf(driving)) seat++;
                // With a driver present every other rider lands in 1..2; without one, 0..2.
                seat = Math.max(driving != null ? 1 : 0,
                        Math.min(seat, SEATS.length - 1));
            }
            double sx = SEATS[seat][0], sz = SEATS[seat][1];
            double rad = Math.toRadians(-getYRot() + 90.0);
            double ox = sx * Math.cos(rad) + sz * Math.sin(rad);
            double oz = -sx * Math.sin(rad) + sz * Math.cos(rad);
            // Every seat shares the same height, SEAT_Y.
            moveFunction.accept(passenger, getX() + ox, getY() + SEAT_Y, getZ() + oz);
            sitStill(passenger);
        }
    }

    /** Face the rider's body with the car's heading, letting their head
     *  look up to LOOK_ROUND degrees round before it is held back. */
    private void sitStill(Entity rider) {
        rider.setYBodyRot(getYRot());
        float off = Mth.wrapDegrees(rider.getYRot() - getYRot());
        float allowed = Mth.clamp(off, -LOOK_ROUND, LOOK_ROUND);
        // shift yRotO by the same snap so the clamp isn't interpolated
        rider.yRotO += allowed - off;
        rider.setYRot(rider.getYRot() + allowed - off);
        rider.setYHeadRot(rider.getYRot());
    }

    @Override
    public void onPassengerTurned(Entity rider) {
        // let the rider look around a little, but the seat holds them
        // facing front
        sitStill(rider);
    }


    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Fits only once. After that a diamond falls through to the boarding check below.
        if (stack.is(ModItems.BEAR_DIAMOND.get()) && !isUpgraded()) {
            if (!level().isClientSide) {
                // Creative players keep the item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                entityData.set(DATA_UPGRADED, true);
                playSound(SoundEvents.ANVIL_USE, 0.7f, 1.4f);
                player.displayClientMessage(
                        Component.literal("Diamond engine fitted"),
                        true);
            }
            // Success on both sides: the client swings the arm and the server applies the change.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // bear gas tops up the tank, one canister at a time
        if (stack.is(ModItems.BEAR_GAS.get())) {
            if (!level().isClientSide) {
                // The canister is used even when the tank is full; setFuel drops the excess.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                setFuel(getFuel() + FUEL_PER_GAS);
                playSound(SoundEvents.BUCKET_FILL, 1f, 1f);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // anyone can jump in while a seat is free
        if (getPassengers().size() < SEATS.length && !player.isSecondaryUseActive()) {
            if (!level().isClientSide) player.startRiding(this);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    /** The first riding player, who drives. */
    private Player ridingPlayer() {
        for (Entity rider : getPassengers()) {
            // Only a player can drive. Non-player passengers never take control, whatever their
            // place in the list.
            if (rider instanceof Player p) return p;
        }
        return null;
    }

    /** The riding player controls the car. */
    public LivingEntity getControllingPassenger() {
        // Null when no player rides, so then nothing steers the car.
        return ridingPlayer();
    }

    @Override
    protected void tickRidden(Player player, Vec3 input) {
        super.tickRidden(player, input);
        steerFrom(player);
        if (hornCooldown > 0) hornCooldown--;
        // brake: holding S while moving bleeds horizontal speed
        if (player.zza < 0 && getDeltaMovement().horizontalDistance() > 0.12) {
            setDeltaMovement(getDeltaMovement().multiply(0.72, 1.0, 0.72));
            if (!level().isClientSide) {
                // horn while braking, with a cooldown
                if (hornCooldown <= 0
                        && getDeltaMovement().horizontalDistance() > 0.12) {
                    hornCooldown = 25;
                    playSound(SoundEvents.NOTE_BLOCK_BASS.value(),
                            1.5f, 0.55f);
                }
                // smoke puff while braking hard (rubber burning)
                if (getDeltaMovement().horizontalDistance() > 0.15) {
                    ((ServerLevel) level()).sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            getX(), getY() + 0.1, getZ(), 4, 0.5, 0.0, 0.5, 0.01);
                }
            }
        }
    }

    private void steerFrom(Player player) {
        // WHERE THE WHEEL POINTS. Driver's view straight ahead = wheel
        // dead center; the look angle sets the wheel, and A/D push it
        // further to either side.
        float wanted = Mth.wrapDegrees(player.getYRot() - getYRot());
        // Looking 13° off centre sets the wheel to 0.5, and 26° or more gives full lock. Under
        // 1.6° counts as straight.
        float target = Math.abs(wanted) < DEAD_ZONE ? 0f
                : Mth.clamp(wanted / FULL_LOCK, -1f, 1f);
        // A strafe input of 1 with a straight look moves the target to -0.55.
        target = Mth.clamp(target - player.xxa * 0.55f, -1f, 1f);
        // Easing from 0 toward 1 gives 0.33, then 0.55, then 0.70.
        steer += (target - steer) * WHEEL_SPEED;

        // YAW FROM STEER ALONE, rate scaled by real speed.
        double sp = getDeltaMovement().horizontalDistance();
        // At 0.2 blocks a tick this is 4.2° a tick. The 7° cap is reached at a third of a block a
        // tick, so a standing car cannot turn.
        float rate = Math.min(MAX_TURN, (float) (sp * TURN_PER_SPEED));
        // reverse (held S) mirrors the turn
        boolean backwards = player.zza < 0 && lastSpeed > 0.02;
        setYRot(getYRot() + steer * rate * (backwards ? -1f : 1f));
        yBodyRot = yHeadRot = getYRot();
        setXRot(0f); // keep the car level
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 input) {
        // only forward input moves the car; sideways input feeds the
        // wheel in steerFrom
        float forward = player.zza;
        // Reverse runs at 40% of the input; sideways input is dropped here.
        if (forward < 0) forward *= 0.4f; // a whisper of backing up
        return new Vec3(0, 0, forward);
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        float base = (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
        // no gas = slow coast
        float mult = isUpgraded() ? 3.4f : 2.2f;
        // With the default 0.25 base this gives 0.55 fuelled, 0.85 upgraded, and 0.02 when empty.
        return getFuel() > 0 ? base * mult : base * 0.08f;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false; // the car takes no fall damage
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false; // the car never despawns
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, source, hitByPlayer);
        // breaking the car drops it as an item
        spawnAtLocation(new ItemStack(ModItems.BEAR_CAR_ITEM.get()));
    }
}
