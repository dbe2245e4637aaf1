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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A rideable plane mob. The first player aboard flies it. With no player aboard it falls back to
 * plain Mob movement. It carries up to three riders.
 */
public class BearPlaneEntity extends Mob {

    private static final EntityDataAccessor<Integer> DATA_FUEL = SynchedEntityData.defineId(BearPlaneEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_UPGRADED = SynchedEntityData.defineId(BearPlaneEntity.class, EntityDataSerializers.BOOLEAN);
    // Throttle 0-100, scales the engine thrust; synced so the client can play the engine sound.
    private static final EntityDataAccessor<Integer> DATA_THROTTLE = SynchedEntityData.defineId(BearPlaneEntity.class, EntityDataSerializers.INT);
    /**
     * Fuel drops by 1 per moving tick. At 20 ticks a second, one gas can gives 3 minutes and a
     * full tank (5 cans) gives 15 minutes.
     */
    public static final int FUEL_PER_GAS = 3600;
    public static final int MAX_FUEL = 18000;
    private static final EntityDataAccessor<Integer> DATA_BANK = SynchedEntityData.defineId(BearPlaneEntity.class, EntityDataSerializers.INT);

    /**
     * Velocity added per tick along the nose at full throttle. With the diamond engine it is
     * 0.051.
     */
    private static final double MAX_THRUST = 0.03;
    /**
     * Replaces vanilla gravity while anyone rides (see tick).
     */
    private static final double GRAVITY = 0.04;
    private static final double STALL_SPEED = 0.42;
    /**
     * Each tick, air flight keeps 98.2% of velocity and rolling keeps 95.5%.
     */
    private static final double AIR_DRAG = 0.018;
    private static final double GROUND_DRAG = 0.045;
    // Plane mechanics in one place - every feel number comes from these.
    private static final float MAX_BANK = 45f;        // max tilt of the wings, degrees
    /**
     * Example: a view 14 degrees off the heading aims for 22.5 degrees of bank.
     */
    private static final float BANK_LOCK = 28f;       // mouse this far off the heading = full bank
    private static final float BANK_EASE = 0.11f;     // how fast the wings swing into a turn
    /**
     * At full 45 degree bank and cruise speed, tan(45) = 1, so the plane turns 2.6 degrees per
     * tick.
     */
    private static final float TURN_GAIN = 2.6f;      // airframe turn authority
    private static final double CRUISE = 0.9;         // speed at which the wings give full lift and turn rate
    /**
     * At cruise, lift is 0.0448 against 0.04 gravity. Level flight with wings flat needs about
     * 0.85 blocks per tick, where wingUp squared times 1.12 equals 1.
     */
    private static final double LIFT_MARGIN = 1.12;   // lift at cruise = gravity plus 12%
    private static final float PITCH_FOLLOW = 0.7f;   // how much of the camera pitch the nose copies
    private static final float PITCH_LIMIT = 38f;     // how far the nose can point up or down
    private static final float PITCH_EASE = 0.14f;    // how fast the nose swings to it
    private static final float GROUND_TURN = 2.5f;    // steering speed while rolling on the ground
    /**
     * Example: at 0.075 blocks per tick, ground turns run at half strength.
     */
    private static final double TAXI = 0.15;          // surface speed above which rolling turns scale in
    // Bank reaches the client rounded to whole degrees via the synced BANK int.
    private float bank;       // wing tilt, -45 to 45 degrees
    /**
     * Copied into XRot each tick, so it also sets the direction getLookAngle gives for thrust.
     */
    private float noseUp;     // nose pitch, -38 to 38 degrees
    /**
     * The airspeed measured at the start of the last tick, used by the prop effects.
     */
    private float propSpeed;

    // Propeller/wheel spin, ticked on the client from real movement.
    public float wheelSpin;
    public float wheelSpinO;
    public float propSpin;
    public float propSpinO;

    // Passenger seats are offsets in the plane's frame: x sideways, z toward the tail.
    // Yaw-based trig rotates the offset each tick so seats follow the plane's heading.
    private static final double[][] SEATS = {
        {0.0, -0.15},   // pilot
        {-0.4, 0.8},    // passengers
        {0.4, 0.8},
    };
    private static final double SEAT_Y = 0.55;
    // How far a rider may turn their head off the fuselage.
    private static final float LOOK_ROUND = 105f;

    public BearPlaneEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    protected void registerGoals() {}

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_UPGRADED, false);
        builder.define(DATA_THROTTLE, 0);
        builder.define(DATA_BANK, 0);
    }

    public float getBank() {
        return entityData.get(DATA_BANK);
    }

    public int getFuel() {
        return entityData.get(DATA_FUEL);
    }

    public void setFuel(int value) {
        // Clamps to 0 to MAX_FUEL, so fuel added beyond a full tank is dropped.
        entityData.set(DATA_FUEL, Math.max(0, Math.min(value, MAX_FUEL)));
    }

    public boolean isUpgraded() {
        return entityData.get(DATA_UPGRADED);
    }

    public int getThrottle() {
        return entityData.get(DATA_THROTTLE);
    }

    public float getAirspeed() {
        // On the client this is the distance actually moved since the previous tick. The server
        // reads velocity instead.
        if (level().isClientSide) {
            double dx = getX() - xo;
            double dy = getY() - yo;
            double dz = getZ() - zo;
            return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
        return (float) getDeltaMovement().length();
    }

    // Ridden, airborne and slower than stall speed.
    public boolean isStalling() {
        // isVehicle counts any passenger, not only a player pilot.
        return isVehicle() && !onGround() && getAirspeed() < STALL_SPEED;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Fuel", getFuel());
        tag.putBoolean("DiamondEngine", isUpgraded());
        // Bank and nose pitch are not saved and restart level after a load.
        tag.putInt("Throttle", getThrottle());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Goes through setFuel, so a loaded value is clamped like any other.
        setFuel(tag.getInt("Fuel"));
        entityData.set(DATA_UPGRADED, tag.getBoolean("DiamondEngine"));
        entityData.set(DATA_THROTTLE, tag.getInt("Throttle"));
    }

    public float getPropSpeed() {
        return propSpeed;
    }

    @Override
    public void tick() {
        super.tick();
        // A player pilot turns vanilla gravity off, and travel() then applies GRAVITY itself. A
        // plane with no player aboard falls normally.
        setNoGravity(ridingPlayer() != null);
        propSpeed = getAirspeed();
        // Fuel burns while someone is aboard and the plane is moving.
        if (!level().isClientSide && isVehicle() && getFuel() > 0
                && getDeltaMovement().lengthSqr() > 0.004) {
            setFuel(getFuel() - 1);
        }

        if (level().isClientSide) {
            wheelSpinO = wheelSpin;
            propSpinO = propSpin;
            double dx = getX() - xo;
            double dz = getZ() - zo;
            float hSpeed = (float) Math.sqrt(dx * dx + dz * dz);
            if (onGround() && hSpeed > 0.01f) {
                wheelSpin += hSpeed * 260f;
            }
            // Prop idles while someone is aboard and spins up with airspeed.
            if (isVehicle()) {
                // 24 is the idle spin per tick. Airspeed adds 420 per block per tick on top.
                propSpin += 24f + propSpeed * 420f;
            }
        }
        // Propwash spawns 2.2 blocks behind the plane along its look direction, every 4th tick.
        if (level().isClientSide && isVehicle() && propSpeed > 0.1f && tickCount % 4 == 0) {
            // Propwash trailing behind the plane.
            Vec3 dir = getLookAngle();
            level().addParticle(ParticleTypes.CLOUD,
                getX() - dir.x * 2.2, getY() + 0.4, getZ() - dir.z * 2.2, 0, 0, 0);
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(ModItems.BEAR_DIAMOND.get()) && !isUpgraded()) {
            if (!level().isClientSide) {
                // Creative players keep the item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                entityData.set(DATA_UPGRADED, true);
                playSound(SoundEvents.ANVIL_USE, 0.7f, 1.5f);
                player.displayClientMessage(Component.literal("Diamond engine fitted"), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (stack.is(ModItems.BEAR_GAS.get())) {
            if (!level().isClientSide) {
                if (!player.getAbilities().instabuild) stack.shrink(1);
                // The can is used up even when the tank is near full and the excess is clipped.
                setFuel(getFuel() + FUEL_PER_GAS);
                playSound(SoundEvents.BUCKET_FILL, 1f, 1.2f);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Sneaking skips boarding and falls through to the default interaction.
        if (getPassengers().size() < SEATS.length && !player.isSecondaryUseActive()) {
            if (!level().isClientSide) player.startRiding(this);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < SEATS.length;
    }

    // The first player among the passengers is the pilot.
    private Player ridingPlayer() {
        for (Entity rider : getPassengers()) {
            // The first Player in passenger order, even one who boarded after a non-player.
            if (rider instanceof Player p) return p;
        }
        return null;
    }

    // The pilot, if any, controls the plane.
    public LivingEntity getControllingPassenger() {
        return ridingPlayer();
    }

    // With a player piloting, this drives all of the plane's movement.
    @Override
    public void travel(Vec3 input) {
        // Non-player riders get vanilla movement with no throttle or flight.
        if (!(isVehicle() && getControllingPassenger() instanceof Player pilot)) {
            super.travel(input);
            return;
        }

        Vec3 vel = getDeltaMovement();
        double speed = vel.length();
        boolean onSurface = onGround();

        // Forward raises the throttle, back lowers it; it winds down when out of fuel.
        int throttle = getThrottle();
        // Holding forward takes throttle from 0 to 100 in 50 ticks. Holding back takes it down in
        // 34. With no fuel, the extra -4 means even full forward nets -2.
        if (pilot.zza > 0) throttle = Math.min(100, throttle + 2);
        else if (pilot.zza < 0) throttle = Math.max(0, throttle - 3);
        if (getFuel() <= 0) throttle = Math.max(0, throttle - 4);
        entityData.set(DATA_THROTTLE, throttle);

        // How far the pilot's view is off the plane's heading.
        float yaw = getYRot();
        // Wrapped to -180 to 180, so a view just across the rear does not flip the turn the long
        // way.
        float off = Mth.wrapDegrees(pilot.getYRot() - yaw);

        // Wing tilt is derived from the mouse. In the air it is a target that eases in
        // (wings swing into a turn, they never pop). On the ground there is no bank, and
        // this same number is what steers the wheels - one input, two uses.
        float wantBank = onSurface ? 0f : Mth.clamp(off / BANK_LOCK, -1f, 1f) * MAX_BANK;
        // Eases 11% of the gap per tick. About 69% of a new bank is reached after 10 ticks, with
        // no overshoot, so bank stays within plus or minus 45.
        bank += (wantBank - bank) * BANK_EASE;
        // Nose follows the camera pitch, trimmed so level flight is the mid screen.
        float wantPitch = onSurface ? 0f : Mth.clamp(pilot.getXRot() * PITCH_FOLLOW, -PITCH_LIMIT, PITCH_LIMIT);
        // The camera pitch is scaled by 0.7, so any camera angle past about 54 degrees pins the
        // nose at 38.
        noseUp += (wantPitch - noseUp) * PITCH_EASE;
        setXRot(noseUp);

        // Rolling turns by steering, airborne turns by BANKING: lift leans with the wings,
        // the leaned lift turns the plane.
        float turn;
        if (onSurface) {
            // Ground turning is at most 2.5 degrees per tick and fades to zero as speed drops from
            // TAXI to 0.
            turn = Mth.clamp(off, -GROUND_TURN, GROUND_TURN)
                * (float) Math.min(1, speed / TAXI);
        } else {
            turn = (float) (Math.tan(Math.toRadians(bank)) * TURN_GAIN * Math.min(1, speed / CRUISE));
        }
        setYRot(yaw + turn);
        yBodyRot = yHeadRot = getYRot();
        int shownBank = Math.round(bank);
        // Synced as whole degrees, so clients see bank move in 1-degree steps.
        if (shownBank != entityData.get(DATA_BANK)) entityData.set(DATA_BANK, shownBank);

        // Direction the nose points after this tick's turn and pitch.
        Vec3 nose = getLookAngle();

        double thrust = MAX_THRUST * (throttle / 100.0) * (isUpgraded() ? 1.7 : 1.0);
        vel = vel.add(nose.scale(thrust));

        // Lift grows with airspeed up to CRUISE, where it beats gravity by LIFT_MARGIN;
        // banking tilts part of it away.
        double wingUp = Math.min(1, speed / CRUISE);
        // Example: at 0.45 speed, wingUp is 0.5 and lift is 0.0112, far under gravity. A 45 degree
        // bank further scales lift by 0.707.
        double lift = GRAVITY * LIFT_MARGIN * wingUp * wingUp * Math.cos(Math.toRadians(bank));
        // Below stall speed on the ground, lift is zero, so only the surface holds the plane up.
        if (onSurface && speed < STALL_SPEED) lift = 0;  // no wing-borne lift on the ground
        vel = vel.add(0, lift - GRAVITY, 0);
        vel = vel.scale(1 - (onSurface ? GROUND_DRAG : AIR_DRAG));

        // Cap at top speed, higher with the diamond engine.
        double cap = isUpgraded() ? 2.2 : 1.5;
        // The cap is 1.5 blocks per tick, or 2.2 with the diamond engine. Normalizing keeps the
        // direction. A zero vector never exceeds the cap.
        if (vel.length() > cap) vel = vel.normalize().scale(cap);
        setDeltaMovement(vel);

        // Moves by this tick's velocity. The stall nudge below only affects the next tick.
        move(MoverType.SELF, vel);

        // A stalling plane sinks and gets nudged along its nose; the client plays a warning tone.
        if (!level().isClientSide && isStalling() && !onGround()) {
            setDeltaMovement(getDeltaMovement().add(nose.x * 0.004, -0.004, nose.z * 0.004));
        }
        if (level().isClientSide && isStalling() && tickCount % 20 == 0) {
            level().playLocalSound(getX(), getY(), getZ(), SoundEvents.NOTE_BLOCK_PLING.value(),
                SoundSource.NEUTRAL, 0.6f, 0.6f, false);
        }

        // Low-fuel warning every few seconds so the pilot can aim to land safely.
        if (!level().isClientSide && getFuel() > 0 && getFuel() < 400 && tickCount % 60 == 0) {
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 0.7f, 2.0f);
        }

        if (level().isClientSide) {
            if (throttle > 0 && tickCount % 4 == 0) {
                level().playLocalSound(getX(), getY(), getZ(),
                    SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(),
                    SoundSource.NEUTRAL, 0.3f, 0.5f + throttle / 90f, false);
            }
            // Wingtip vapor once moving fast enough.
            if (speed > 0.8 && !onGround() && tickCount % 3 == 0) {
                // A horizontal vector at right angles to the nose, 2.4 blocks long. d = -1 and d =
                // 1 mark the two wingtips.
                Vec3 side = new Vec3(-nose.z, 0, nose.x).scale(2.4);
                for (int d = -1; d <= 1; d += 2) {
                    level().addParticle(ParticleTypes.CLOUD,
                        getX() + side.x * d, getY() + 0.4, getZ() + side.z * d, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void die(DamageSource source) {
        // Riders get slow falling so they can float down from the wreck.
        if (!level().isClientSide) {
            for (Entity rider : getPassengers()) {
                if (rider instanceof LivingEntity living) {
                    living.addEffect(new MobEffectInstance(
                        MobEffects.SLOW_FALLING, 300, 0));
                    if (rider instanceof Player p) {
                        p.displayClientMessage(Component.literal("Parachute out"), true);
                    }
                }
            }
        }
        // Runs after the effects, while the riders are still aboard.
        super.die(source);
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!hasPassenger(passenger)) return;
        Player pilot = ridingPlayer();
        // A passenger boarding before any player gets the pilot's seat until a player shows up.
        int seat;
        if (passenger == pilot) {
            seat = 0;
        } else {
            seat = getPassengers().indexOf(passenger);
            // A non-player who boarded before the pilot moves back one seat. Example: with
            // [cow, player], the cow goes to seat 1 and the player takes seat 0.
            if (pilot != null && seat < getPassengers().indexOf(pilot)) seat++;
            // Keeps the seat in 1 to 2 when a pilot exists, and 0 to 2 otherwise.
            seat = Math.max(pilot != null ? 1 : 0, Math.min(seat, SEATS.length - 1));
        }
        double sx = SEATS[seat][0];
        double sz = SEATS[seat][1];
        // Rotate the seat offset by the plane's heading.
        double rad = Math.toRadians(-getYRot() + 180);
        double x = sx * Math.cos(rad) + sz * Math.sin(rad);
        double z = -sx * Math.sin(rad) + sz * Math.cos(rad);
        moveFunction.accept(passenger, getX() + x, getY() + SEAT_Y, getZ() + z);
        sitStill(passenger);
    }

    // Keeps a rider's body along the fuselage and lets the head turn at most
    // LOOK_ROUND degrees off it, adjusting both the current and previous yaw.
    private void sitStill(Entity rider) {
        rider.setYBodyRot(getYRot());
        float off = Mth.wrapDegrees(rider.getYRot() - getYRot());
        float allowed = Mth.clamp(off, -LOOK_ROUND, LOOK_ROUND);
        // The previous yaw shifts by the same amount so the rider's view does not swing back
        // through the clamped angle.
        rider.yRotO += allowed - off;
        rider.setYRot(rider.getYRot() + allowed - off);
        rider.setYHeadRot(rider.getYRot());
    }

    // Re-clamp a rider's view whenever they turn.
    @Override
    public void onPassengerTurned(Entity rider) {
        sitStill(rider);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Planes never despawn with distance.
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        // The plane item drops on top of the normal death loot.
        spawnAtLocation(new ItemStack(ModItems.BEAR_PLANE_ITEM.get()));
    }
}
