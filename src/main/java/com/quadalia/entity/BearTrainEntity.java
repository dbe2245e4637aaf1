package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;
import com.quadalia.worldgen.HighwayFeature;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

/**
 * A train that follows bear track along the highway lines.
 *
 * <p>It has no AI goals: it rolls along its assigned line, stopping at
 * stations while nobody is driving. A player riding it gets the throttle,
 * reverse and the horn. A worker bear rides along and digs through walls
 * in the way when mob griefing is allowed.</p>
 */
public class BearTrainEntity extends Mob {

    /**
     * True while no player rides; it decides unmanned stopping and braking.
     */
    private static final EntityDataAccessor<Boolean> DATA_AUTO =
            SynchedEntityData.defineId(BearTrainEntity.class, EntityDataSerializers.BOOLEAN);
    /** Which world axis the rails run along: true for X, false for Z. */
    private static final EntityDataAccessor<Boolean> DATA_ALONG_X =
            SynchedEntityData.defineId(BearTrainEntity.class, EntityDataSerializers.BOOLEAN);
    /** Which way the train heads along its axis: true for +X/+Z, false for -X/-Z. */
    private static final EntityDataAccessor<Boolean> DATA_FORWARD =
            SynchedEntityData.defineId(BearTrainEntity.class, EntityDataSerializers.BOOLEAN);

    /** Distance between stops, in blocks. */
    public static final int STATION_EVERY = 256;

    /** Autonomous cruising speed. */
    private static final double AUTO_SPEED = 0.39;
    /** Top speed while a player holds the throttle forward. */
    private static final double DRIVE_SPEED = 0.56;

    /** Tick at which the worker bear is seated. */
    private static final int WORKER_JOINS_AT = 20;
    /** Ticks between digs at the wall, one block each time. */
    private static final int DIG_EVERY = 12;
    /** Failed digs at a wall before giving up and turning back. */
    private static final int DIG_ATTEMPTS = 8;
    /** Ticks blocked without digging before turning back. */
    private static final int BLOCKED_GIVE_UP = 30;

    /** How many blocks up the wall ahead is checked. */
    private static final int WALL_LOOK_HEIGHT = 3;

    /** What the locomotive is prepared to dig out of the way. */
    private static final List<TagKey<Block>> DIGGABLE = List.of(
            BlockTags.DIRT, BlockTags.BASE_STONE_OVERWORLD, BlockTags.BASE_STONE_NETHER,
            BlockTags.SAND, BlockTags.TERRACOTTA, BlockTags.LOGS, BlockTags.LEAVES, BlockTags.SNOW,
            BlockTags.ICE, BlockTags.COAL_ORES, BlockTags.IRON_ORES, BlockTags.COPPER_ORES,
            BlockTags.GOLD_ORES, BlockTags.REDSTONE_ORES, BlockTags.LAPIS_ORES,
            BlockTags.DIAMOND_ORES, BlockTags.EMERALD_ORES);

    /** Ticks left to wait at a station. Zero while running. */
    private int stopTicks;
    /** True while stopped at a station. */
    public boolean isAtStation() {
        return stopTicks > 0;
    }

    /**
     * MIN_VALUE is never a station index for an int coordinate (floorDiv by 256 stays far inside
     * int range). Resetting to it lets the next station be stopped at even if it is the one last
     * stopped at.
     */
    private int lastStation = Integer.MIN_VALUE;

    /**
     * Shared by the driver's horn and the blocked-track horn.
     */
    private int hornCooldown;
    /** Ticks spent with the track ahead blocked, for the automatic reverse. */
    private int blockedTicks;
    /**
     * Position along the line at the end of the previous roll, for the stalled test.
     */
    private double lastAlong;
    /** Ticks until the worker next digs at the wall. */
    private int digCooldown;
    /** Failed digs at the current wall, for the turn-back cap. */
    private int digFailures;
    /**
     * Set once per obstruction so the digging message is sent once, then cleared when the
     * obstruction is forgotten.
     */
    private boolean announcedDigging;
    /** Extra ticks the doors have been held open at this stop, so boarding can't wait forever. */
    private int heldDoors;
    /** Whether the next station has been announced. */
    private boolean announcedNext;
    /** Set once the train has reversed after leaving the highway line. */
    private boolean turnedBackOffLine;
    /** Ramped accelerator value: eased here, then fed to the motion. */
    private double throttle;

    /**
     * The rail's position across the line — the {@code z} of an east-west
     * track, the {@code x} of a north-south one — or null when no rail was
     * found underfoot.
     */
    private Double railCentre;
    /** Re-armed once the rider stops pulling back, so holding back reverses only once. */
    private boolean reverseArmed = true;

    /** Wheel angle in degrees, for rendering. */
    public float wheelSpin;
    /**
     * The previous tick's wheel angle, kept for interpolation.
     */
    public float wheelSpinO;
    /** Wheel rotation per block travelled, in degrees. */
    private static final double DEGREES_PER_BLOCK = 273.0;

    /**
     * Rider seat offsets, (along-train, sideways) in blocks, rotated with
     * the body. The first is the driver's seat.
     */
    private static final double[][] SEATS = {
            {-0.88, -0.28},                  // driver
            {-0.88, 0.28},
            {-1.72, -0.28}, {-1.72, 0.28},
            {0.88, -0.28}, {0.88, 0.28},
    };
    /** Seat height above the train's position. */
    private static final double SEAT_Y = 0.87;
    /** The seat reserved for the worker bear. */
    private static final int WORKER_SEAT = 4;
    /** Below this speed the train counts as stopped. */
    private static final double CRAWLING = 0.02;
    /** Riders turn freely only this far either side of facing forward. */
    private static final float LOOK_ROUND = 105.0F;

    public BearTrainEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway this keeps the train from despawning.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    protected void registerGoals() {
        // Deliberately empty: the train drives itself in tick().
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_AUTO, true);
        builder.define(DATA_ALONG_X, true);
        builder.define(DATA_FORWARD, true);
    }

    public boolean isAuto() {
        return entityData.get(DATA_AUTO);
    }

    public void setAuto(boolean auto) {
        entityData.set(DATA_AUTO, auto);
    }

    private boolean alongX() {
        return entityData.get(DATA_ALONG_X);
    }

    private int dir() {
        return entityData.get(DATA_FORWARD) ? 1 : -1;
    }

    private float trackYaw() {
        // Minecraft yaw: 0 faces +Z, 90 faces -X, growing clockwise seen from above.
        if (alongX()) {
            return dir() > 0 ? 270.0F : 90.0F;
        }
        return dir() > 0 ? 0.0F : 180.0F;
    }

    /** Points the body along the track. */
    private void faceTheLine() {
        float yaw = trackYaw();
        setYRot(yaw);
        // yRotO is set too, so the renderer has no old yaw to swing from.
        yRotO = yaw;
        yHeadRot = yaw;
        yBodyRot = yaw;
    }

    /** Seats a driver bear if there isn't one yet. */
    public void addDriver() {
        if (level().isClientSide || driverBear() != null) {
            return;
        }
        BearEntity bear = ModEntityTypes.BEAR.get().create(level());
        if (bear != null) {
            bear.moveTo(getX(), getY() + 1.0, getZ(), getYRot(), 0.0F);
            bear.setPersistenceRequired();
            bear.setSilent(true);
            level().addFreshEntity(bear);
            bear.startRiding(this, true);
        }
    }

    private BearEntity driverBear() {
        for (Entity rider : getPassengers()) {
            if (rider instanceof BearEntity bear) {
                return bear;
            }
        }
        return null;
    }

    /** Seats a worker bear; does nothing if the train is full. */
    public void addWorker() {
        // Forced riding skips canAddPassenger, so the seat count is checked here.
        if (level().isClientSide || workerBear() != null || getPassengers().size() >= SEATS.length) {
            return;
        }
        com.quadalia.entity.BearWorkerEntity worker =
                com.quadalia.registry.ModEntityTypes.BEAR_WORKER.get().create(level());
        if (worker != null) {
            worker.moveTo(getX(), getY() + 1.0, getZ(), getYRot(), 0.0F);
            worker.setPersistenceRequired();
            worker.setSilent(true);
            level().addFreshEntity(worker);
            worker.startRiding(this, true);
        }
    }

    private com.quadalia.entity.BearWorkerEntity workerBear() {
        for (Entity rider : getPassengers()) {
            if (rider instanceof com.quadalia.entity.BearWorkerEntity worker) {
                return worker;
            }
        }
        return null;
    }

    /** Assigns which rails to follow and faces the train along them. */
    public void setupRoute(boolean alongX, int direction) {
        entityData.set(DATA_ALONG_X, alongX);
        entityData.set(DATA_FORWARD, direction > 0);
        faceTheLine();
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            // The wheel angle is render state, integrated from the distance travelled.
            wheelSpinO = wheelSpin;
            double dx = getX() - xo;
            double dz = getZ() - zo;
            double rolled = Math.sqrt(dx * dx + dz * dz);
            wheelSpin += (float) (rolled * DEGREES_PER_BLOCK);
            if (wheelSpin >= 360.0F) {
                float turns = (float) Math.floor(wheelSpin / 360.0F);
                // The same whole turns are taken from both values, so interpolation between them
                // never sweeps backwards across the wrap.
                wheelSpin -= turns * 360.0F;
                wheelSpinO -= turns * 360.0F;
            }
            puffSmoke();
            // Axis and heading arrive as synced data, so the client re-derives the facing each
            // tick.
            faceTheLine();
            return;
        }
        // tickCount starts again from zero after a reload, so the worker rejoins on each load.
        // addWorker refuses a second worker.
        if (tickCount == WORKER_JOINS_AT) {
            addWorker();
        }
        if (hornCooldown > 0) {
            hornCooldown--;
        }

        // Forgetting the obstruction stops a stale blocked count from triggering a turn-back after
        // the train is set down.
        if (isPassenger()) {
            // Carried by something else: the train doesn't drive.
            throttle = 0;
            forgetTheObstruction();
            return;
        }

        // Look for the rails every other tick while running.
        if (stopTicks <= 0 && tickCount % 2 == 0) {
            followTheRails();
        }

        // Recomputed every tick and synced, which is why it is not saved.
        setAuto(ridingPlayer() == null);
        driveItself();
    }

    /** Finds the rail underfoot, steers along the track and records the rail's centre line. */
    private void followTheRails() {
        BlockPos here = railUnder(blockPosition());
        if (here == null) {
            railCentre = null;
            return;
        }
        BlockState state = level().getBlockState(here);
        boolean railsAlongX = state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.X;
        if (!level().isClientSide) {
            steerAlongTrack(here, railsAlongX);
            railsAlongX = alongX();
        } else if (railsAlongX != alongX()) {
            railsAlongX = alongX();
        }
        // The block centre of the found rail: a rail at z = 12 gives 12.5.
        railCentre = (railsAlongX ? here.getZ() : here.getX()) + 0.5;
    }

    /**
     * The cross-line position to drive at: the last rail found, else the
     * highway's track centre when on a line, else where the train stands.
     */
    private double laneCentre() {
        if (railCentre != null) {
            return railCentre;
        }
        double across = alongX() ? getZ() : getX();
        return HighwayFeature.distanceToLine((int) Math.floor(across)) == 0
                ? HighwayFeature.trackCenter(across)
                : across;
    }

    /** Whether the train stands on a highway line. */
    private boolean onHighwayLine() {
        return HighwayFeature.isOnLine((int) Math.floor(getX()),
                (int) Math.floor(getZ()));
    }

    private BlockPos railUnder(BlockPos around) {
        // Searches from foot level down two layers, each a 3x3 square. The first hit wins, in this
        // order, so the highest layer is preferred.
        for (int dy = 0; dy >= -2; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos at = around.offset(dx, dy, dz);
                    if (level().getBlockState(at).is(ModBlocks.BEAR_TRACK.get())) {
                        return at;
                    }
                }
            }
        }
        return null;
    }

    /** Whether track runs within a few blocks that way, up to one block up or down. */
    private boolean trackTowards(BlockPos from, Direction way, int steps) {
        for (int step = 1; step <= steps; step++) {
            BlockPos ahead = from.relative(way, step);
            // Checks one block up first, then level, then down, so sloped track still counts.
            for (int dy = 1; dy >= -1; dy--) {
                if (level().getBlockState(ahead.above(dy)).is(ModBlocks.BEAR_TRACK.get())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Follows the track as laid: straight on, into a turn, or back from a dead end. */
    private void steerAlongTrack(BlockPos here, boolean railsAlongX) {
        Direction going = headingDirection();
        if (trackTowards(here, going, 3)) {
            if (railsAlongX != alongX()) {
                // The track ahead runs along the other axis.
                entityData.set(DATA_ALONG_X, railsAlongX);
                // The along coordinate now reads the other axis, so the remembered station index
                // no longer applies.
                lastStation = Integer.MIN_VALUE;
            }
            return;
        }
        Direction left = going.getCounterClockWise();
        Direction right = going.getClockWise();
        boolean canLeft = trackTowards(here, left, 3);
        boolean canRight = trackTowards(here, right, 3);
        if (canLeft != canRight) {
            turnOnto(canLeft ? left : right);
        } else if (canLeft) {
            // Track both ways: pick one at random.
            turnOnto(getRandom().nextBoolean() ? left : right);
        } else {
            // Dead end: reverse.
            entityData.set(DATA_FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.2F, 0.7F);
        }
    }

    private void turnOnto(Direction way) {
        entityData.set(DATA_ALONG_X, way.getAxis() == Direction.Axis.X);
        entityData.set(DATA_FORWARD, way.getAxisDirection() == Direction.AxisDirection.POSITIVE);
        // Cleared so laneCentre falls back until the next rail scan, which runs every other tick;
        // the old centre was on the other axis.
        railCentre = null;
        lastStation = Integer.MIN_VALUE;
    }

    private Direction headingDirection() {
        if (alongX()) {
            return dir() > 0 ? Direction.EAST : Direction.WEST;
        }
        return dir() > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Puffs smoke from both funnels while the train is moving. */
    private void puffSmoke() {
        double dx = getX() - xo;
        double dz = getZ() - zo;
        double speed = Math.sqrt(dx * dx + dz * dz);
        // Puffs only every third tick, and only above 0.02 blocks a tick of movement.
        if (speed < CRAWLING || (tickCount % 3) != 0) {
            return;
        }
        // Funnel offsets rotated with the body's yaw.
        double angle = Math.toRadians(-getYRot() + 90.0);
        double sx = -2.37;
        for (double sz : new double[]{ -1.12, 1.12 }) {
            double wx = sx * Math.cos(angle) + sz * Math.sin(angle);
            double wz = -sx * Math.sin(angle) + sz * Math.cos(angle);
            level().addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    getX() + wx, getY() + 2.7, getZ() + wz,
                    0.0, 0.05 + speed * 0.1, 0.0);
        }
    }

    /**
     * The standing behaviour of the train: cruise the line, brake for the
     * next station, wait, go again.
     */
    private void driveItself() {
        Player rider = ridingPlayer();
        int along = (int) Math.floor(alongX() ? getX() : getZ());
        int toStation = distanceToNextStop(along);

        if (rider != null) {
            driverExtras(rider);
            // Pushing forward also sets DRIVE_SPEED as the top speed below.
            if (rider.zza > 0.0F && stopTicks > 0) {
                // Pushing forward ends a station stop.
                stopTicks = 0;
                heldDoors = 0;
                announcedNext = false;
            }
        }

        if (stopTicks > 0) {
            throttle = 0;
            brakeToAStop();
            // Someone sprinting nearby as the doors close gets them held open.
            if (stopTicks < 20 && heldDoors < 80 && someoneRunningForIt()) {
                stopTicks = 30;
                heldDoors += 30;
                playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 1.6F);
            }
            stopTicks--;
            if (stopTicks == 0) {
                heldDoors = 0;
                announcedNext = false;
                playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.4F, 0.9F);
            }
            lookAfterPassengers();
            return;
        }

        int station = Math.floorDiv(along, STATION_EVERY);
        // At most one stop per station index; lastStation is reset whenever the heading or axis
        // changes.
        if (rider == null && station != lastStation && toStation <= 2 && platformWasBuilt(along)) {
            // Only an unmanned train stops at stations, once per station.
            lastStation = station;
            // Stops last 80 ticks unless a rider pushes forward or someone runs for the doors.
            stopTicks = 80;
            throttle = 0;
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.6F, 1.2F);
            return;
        }

        if (!announcedNext && toStation <= 40) {
            announcedNext = true;
        }

        double wanted = 1.0;
        if (rider == null && toStation < 26 && platformWasBuilt(along + dir() * toStation)) {
            // Slows in proportion to the distance left: 13 blocks gives 0.5. The 0.12 floor keeps
            // the train creeping into the two-block stopping window instead of stalling short of
            // it.
            wanted = Math.max(0.12, toStation / 26.0);
        }
        if (rider != null && rider.zza < 0.0F) {
            wanted = 0.0;
        }
        if (rider == null && trackBlocked()) {
            wanted = 0.0;
            if (hornCooldown <= 0) {
                hornCooldown = 60;
                playSound(SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), 2.4F, 0.3F);
            }
        }

        // Ease the accelerator toward its target — faster to close than to
        // open, so braking still feels prompt.
        throttle = wanted < throttle ? Math.max(wanted, throttle - 0.06) : Math.min(wanted, throttle + 0.02);

        // At night this is scaled by 0.8: unmanned cruising becomes 0.39 × 0.8 = 0.312 blocks a
        // tick.
        double top = rider != null && rider.zza > 0.0F ? DRIVE_SPEED : AUTO_SPEED;
        rollAlongLine(top * throttle * (level().isNight() ? 0.8 : 1.0));
        lookAfterPassengers();

        // turnedBackOffLine limits this to one reversal until a rail or the line is found again;
        // otherwise the train would flip direction every tick.
        if (railCentre == null && !onHighwayLine()) {
            // Off the highway with no rail underfoot: reverse, once.
            if (!turnedBackOffLine) {
                turnedBackOffLine = true;
                entityData.set(DATA_FORWARD, dir() < 0);
                lastStation = Integer.MIN_VALUE;
                announcedNext = false;
                playSound(SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), 1.6F, 0.4F);
            }
        } else {
            turnedBackOffLine = false;
        }
    }

    /** Whether a platform stands at {@code along}: at least 40 blocks from the nearest line. */
    private boolean platformWasBuilt(int along) {
        return HighwayFeature.distanceToLine(along) >= 40;
    }

    /** Blocks to the next stop ahead; stops sit 9 blocks into each station span. */
    private int distanceToNextStop(int along) {
        // Example with STATION_EVERY 256: along 300 gives into 44, so heading +1 is floorMod(9 -
        // 44, 256) = 221 blocks to go and heading -1 is 35. At along 265 both give 0. floorMod
        // keeps negative coordinates in range: along -10 gives into 246.
        int into = Math.floorMod(along, STATION_EVERY);
        int togo = dir() > 0 ? 9 - into : into - 9;
        return Math.floorMod(togo, STATION_EVERY);
    }

    /** Whether a player, bear or raccoon stands on the track just ahead. */
    private boolean trackBlocked() {
        double centre = laneCentre();
        // The box reaches 7 blocks ahead, and the train itself is excluded. Passengers never
        // count, so riders cannot block their own train.
        for (Entity e : level().getEntities(this,
                getBoundingBox().expandTowards(forward().scale(7.0)),
                other -> other.isAlive() && !other.isPassenger()
                        && (other instanceof Player || other instanceof BearEntity || other instanceof RaccoonEntity))) {
            double across = alongX() ? e.getZ() : e.getX();
            // Only entities within 1.6 blocks of the lane centre and 2.5 blocks of height stop the
            // train.
            if (Math.abs(across - centre) > 1.6) {
                continue;
            }
            if (Math.abs(e.getY() - getY()) > 2.5) {
                continue;
            }
            return true;
        }
        return false;
    }

    /** A player sprinting nearby counts as someone who wants to come aboard. */
    private boolean someoneRunningForIt() {
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(12.0))) {
            // Players already riding this train or anything else are not waiting to board.
            if (player.isSprinting() && !hasPassenger(player) && !player.isPassenger()) {
                return true;
            }
        }
        return false;
    }

    /** Turns the driver bear's head toward a nearby player, or forward along the train. */
    private void lookAfterPassengers() {
        BearEntity driver = driverBear();
        if (driver == null) {
            return;
        }
        Player watching = level().getNearestPlayer(this, 12.0);
        if (watching != null) {
            driver.getLookControl().setLookAt(watching, 40.0F, 30.0F);
        } else {
            driver.setYHeadRot(getYRot());
        }
    }

    /** Bleeds off horizontal speed while still applying gravity. */
    private void brakeToAStop() {
        setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
        // Horizontal speed falls by 40% a tick (0.39, 0.234, 0.14 and so on), while the inherited
        // mob update moves the train and its gravity still pulls the train onto the track.
    }

    /**
     * Something is in the way. The worker digs through it if allowed;
     * otherwise the train turns back after a while.
     */
    private void handleObstacle() {
        int wall = wallHeightAhead();
        // A wall of height 1 is left to maxUpStep to climb, so it never counts as blocked.
        if (wall <= 1) {
            // One block can be stepped up.
            forgetTheObstruction();
            return;
        }
        setDeltaMovement(0.0, getDeltaMovement().y, 0.0);
        throttle = 0;
        blockedTicks++;

        com.quadalia.entity.BearWorkerEntity worker = workerBear();
        if (worker != null && digFailures < DIG_ATTEMPTS && mayDig()) {
            // The decrement happens before the test, so a fresh wall with cooldown 0 is dug at
            // once, then every DIG_EVERY ticks. blockedTicks keeps counting meanwhile, but the
            // early return skips the give-up check until digging is no longer possible.
            if (--digCooldown <= 0) {
                digCooldown = DIG_EVERY;
                worker.swingHammer();
                // A dug block is progress and forgives earlier failures.
                if (digOneBlock(worker)) {
                    digFailures = 0;
                    blockedTicks = 0;
                    if (!announcedDigging) {
                        announcedDigging = true;
                        announce("Worker bear digging out");
                    }
                } else {
                    digFailures++;
                }
            }
            return;
        }

        // Reached without a worker, with mob griefing off, or after DIG_ATTEMPTS failed digs. The
        // train turns back on the 31st stalled tick.
        if (blockedTicks > BLOCKED_GIVE_UP) {
            forgetTheObstruction();
            entityData.set(DATA_FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.2F, 0.5F);
            announce("Line blocked, turning back");
        }
    }

    private void forgetTheObstruction() {
        blockedTicks = 0;
        digCooldown = 0;
        digFailures = 0;
        announcedDigging = false;
    }

    /** {@code /gamerule mobGriefing false} stops the digging. */
    private boolean mayDig() {
        return level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    /** Clears the lowest diggable block in the way. */
    private boolean digOneBlock(com.quadalia.entity.BearWorkerEntity worker) {
        BlockPos target = lowestDiggableBlock();
        if (target == null) {
            return false;
        }
        // Drops the block's items, with the break credited to the worker.
        level().destroyBlock(target, true, worker);
        playSound(SoundEvents.ANVIL_LAND, 0.8F, 1.8F);
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CRIT,
                    target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5,
                    14, 0.3, 0.3, 0.3, 0.05);
        }
        return true;
    }

    private BlockPos lowestDiggableBlock() {
        // Layers are scanned bottom up, so the lowest blocking block goes first and the train can
        // step up onto what remains.
        for (int up = 0; up < WALL_LOOK_HEIGHT; up++) {
            for (Vec3 spot : aheadSamples()) {
                BlockPos at = BlockPos.containing(spot.x, getY() + 0.1, spot.z).above(up);
                if (canDig(at)) {
                    return at;
                }
            }
        }
        return null;
    }

    /**
     * Only natural terrain may be dug: never track, unbreakable blocks or
     * blocks with a block entity.
     */
    private boolean canDig(BlockPos at) {
        BlockState state = level().getBlockState(at);
        // Blocks with no collision are never dug, since they do not stop the train.
        if (state.isAir() || state.getCollisionShape(level(), at).isEmpty()) {
            return false;
        }
        // Own track here means a blocked line, not a wall to hammer down.
        if (state.is(ModBlocks.BEAR_TRACK.get())) {
            return false;
        }
        // Unbreakable blocks stay.
        if (state.getDestroySpeed(level(), at) < 0) {
            return false;
        }
        // So does anything with a block entity, such as spawners or containers.
        if (level().getBlockEntity(at) != null) {
            return false;
        }

        for (TagKey<Block> natural : DIGGABLE) {
            if (state.is(natural)) {
                return true;
            }
        }
        if (state.is(Blocks.GRAVEL) || state.is(Blocks.CLAY)) {
            return true;
        }
        // The mod's own terrain blocks.
        for (RegistryObject<Block> ground : List.of(
                ModBlocks.BEAR_STONE, ModBlocks.BEAR_DIRT, ModBlocks.BEAR_GRASS,
                ModBlocks.BEAR_SAND, ModBlocks.BEAR_LEAVES, ModBlocks.BEAR_WOOD,
                ModBlocks.BEAR_TUFT, ModBlocks.BEAR_CANDY, ModBlocks.BEAR_COAL_ORE,
                ModBlocks.BEAR_IRON_ORE, ModBlocks.BEAR_DIAMOND_ORE, ModBlocks.BEAR_ORE)) {
            if (state.is(ground.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Height of the wall ahead, the highest of the points sampled across
     * the body's width.
     */
    private int wallHeightAhead() {
        int high = 0;
        for (Vec3 spot : aheadSamples()) {
            high = Math.max(high, wallHeightAt(spot));
        }
        return high;
    }

    private Vec3[] aheadSamples() {
        // Samples start 0.6 past the front face.
        Vec3 ahead = position().add(forward().scale(getBbWidth() * 0.5 + 0.6));
        // Side samples sit 0.1 inside the body's edges, so blocks just beside the lane are not
        // treated as in the way.
        double corner = getBbWidth() * 0.5 - 0.1;
        Vec3 across = alongX() ? new Vec3(0, 0, corner) : new Vec3(corner, 0, 0);
        return new Vec3[]{ ahead, ahead.add(across), ahead.subtract(across) };
    }

    /** Whether the block has any collision. */
    private boolean blocksTheWay(BlockPos at) {
        return !level().getBlockState(at).getCollisionShape(level(), at).isEmpty();
    }

    /** How tall the wall at one ahead-point is, in blocks — zero if there is none. */
    private int wallHeightAt(Vec3 spot) {
        BlockPos foot = BlockPos.containing(spot.x, getY() + 0.1, spot.z);
        int high = 0;
        for (int up = 0; up < WALL_LOOK_HEIGHT; up++) {
            if (blocksTheWay(foot.above(up))) {
                // Records the highest blocked layer, not the height of a solid run. A single block
                // at up 2 over empty space still reads as 3.
                high = up + 1;
            }
        }
        return high;
    }

    /** Climbs one block at a time. */
    @Override
    public float maxUpStep() {
        return 1.0F;
    }

    private Vec3 forward() {
        return alongX() ? new Vec3(dir(), 0, 0) : new Vec3(0, 0, dir());
    }

    /** Rolls forward along the line and lets gravity settle it onto the track. */
    private void rollAlongLine(double speed) {
        // Pull gently back toward the lane centre.
        double centre = laneCentre();
        double drift = centre - (alongX() ? getZ() : getX());
        // The correction is 6% of the drift, capped at 0.1 a tick. A drift of 0.5 gives 0.03, and
        // any drift beyond about 1.67 blocks hits the cap.
        double correction = Math.max(-0.1, Math.min(0.1, drift * 0.06));
        Vec3 move = alongX()
                ? new Vec3(speed * dir(), 0, correction)
                : new Vec3(correction, 0, speed * dir());
        // The inherited mob update applies gravity and moves the train by this velocity; only the
        // horizontal motion is set fresh every tick.
        setDeltaMovement(move.x, getDeltaMovement().y, move.z);

        double along = alongX() ? getX() : getZ();
        // Progress is measured along the line only. Sideways lane correction alone does not count
        // as getting somewhere, so a train stuck at a wall still reaches handleObstacle.
        boolean gotSomewhere = Math.abs(along - lastAlong) > 0.02;
        lastAlong = along;

        if (gotSomewhere) {
            forgetTheObstruction();
        } else {
            handleObstacle();
        }

        faceTheLine();
    }

    private void announce(String message) {
        for (Player nearby : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(24.0))) {
            nearby.displayClientMessage(Component.literal(message), true);
        }
    }

    @Override
    public LivingEntity getControllingPassenger() {
        // Always null: the train moves itself and riders are only passengers.
        return null;
    }

    private Player ridingPlayer() {
        for (Entity rider : getPassengers()) {
            if (rider instanceof Player player) {
                return player;
            }
        }
        return null;
    }

    /** Player controls beyond the throttle: reverse and the horn. */
    private void driverExtras(Player rider) {
        if (rider.zza >= 0.0F) {
            reverseArmed = true;
        } else if (reverseArmed && getDeltaMovement().horizontalDistanceSqr() < 0.004) {
            // Pulling back at a standstill sends the train the other way.
            reverseArmed = false;
            entityData.set(DATA_FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.2F, 0.8F);
        }

        // Looking steeply up sounds the horn.
        if (rider.getXRot() < -60.0F && hornCooldown <= 0) {
            hornCooldown = 40;
            playSound(SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), 2.5F, 0.3F);
            if (level() instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 2.8, getZ(), 12, 0.4, 0.2, 0.4, 0.05);
            }
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Checked on both sides so the client returns the same result without seating anyone.
        if (getPassengers().size() >= SEATS.length) {
            if (!level().isClientSide) {
                player.displayClientMessage(Component.literal("Train is full"), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (!level().isClientSide) {
            player.startRiding(this);
            playSound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 1.3F);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Caps passengers at the six seats; forced riding skips this check.
        return getPassengers().size() < SEATS.length;
    }

    /**
     * Seats each passenger: a riding player drives from seat 0, the worker
     * has its own seat, and everyone else fills the rest in boarding order.
     */
    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (!hasPassenger(passenger)) {
            return;
        }
        Player driving = ridingPlayer();
        int seat;
        if (passenger instanceof com.quadalia.entity.BearWorkerEntity) {
            seat = WORKER_SEAT;
        } else if (passenger == driving) {
            seat = 0;
        } else {
            // Counted among the non-workers boarded before this one.
            int nth = 0;
            for (Entity rider : getPassengers()) {
                if (rider == passenger) {
                    break;
                }
                if (!(rider instanceof com.quadalia.entity.BearWorkerEntity)) {
                    nth++;
                }
            }
            // Seat 0 belongs to a driving player.
            if (driving != null && nth == 0) {
                nth = 1;
            }
            // Example with passengers [driver bear, player, worker, villager]: the player drives
            // from seat 0, the bear counts nth 0, is bumped to 1 and sits in seat 1, and the
            // villager counts the two boarded before it and sits in seat 2. The result is clamped
            // to the last seat.
            seat = Math.max(driving != null ? 1 : 0, Math.min(nth, SEATS.length - 1));
            // Skip the worker's seat while it is taken.
            if (workerBear() != null && seat >= WORKER_SEAT) {
                seat = Math.min(seat + 1, SEATS.length - 1);
            }
        }
        double sx = SEATS[seat][0];
        double sz = SEATS[seat][1];
        // Rotate into world space with the body's yaw.
        double angle = Math.toRadians(-getYRot() + 90.0);
        double wx = sx * Math.cos(angle) + sz * Math.sin(angle);
        double wz = -sx * Math.sin(angle) + sz * Math.cos(angle);
        moveFunction.accept(passenger, getX() + wx, getY() + SEAT_Y, getZ() + wz);
        sitStill(passenger);
    }

    /**
     * Keeps a passenger's body facing along the train and its look within
     * {@link #LOOK_ROUND} degrees either side.
     */
    private void sitStill(Entity rider) {
        rider.setYBodyRot(getYRot());
        float off = Mth.wrapDegrees(rider.getYRot() - getYRot());
        float allowed = Mth.clamp(off, -LOOK_ROUND, LOOK_ROUND);
        // yRotO is shifted by the same amount, so the clamp does not show as a sudden turn.
        // Example: train yaw 0, rider yaw 150 gives a shift of -45, leaving the rider at 105.
        rider.yRotO += allowed - off;
        rider.setYRot(rider.getYRot() + allowed - off);
        rider.setYHeadRot(rider.getYRot());
    }

    @Override
    public void onPassengerTurned(Entity rider) {
        sitStill(rider);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("AlongX", alongX());
        tag.putInt("Direction", dir());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(DATA_ALONG_X, tag.getBoolean("AlongX"));
        // Direction is saved as +1 or -1. A missing tag reads as 0 and counts as forward; a
        // missing AlongX reads as false, the Z axis.
        entityData.set(DATA_FORWARD, tag.getInt("Direction") >= 0);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, source, hitByPlayer);
        // Drops the train item so it can be placed again.
        spawnAtLocation(new ItemStack(ModItems.BEAR_TRAIN_ITEM.get()));
    }
}
