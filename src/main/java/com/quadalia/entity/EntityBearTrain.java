package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;
import com.quadalia.worldgen.HighwayLayout;
import com.google.common.base.Predicate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** A train that drives itself along the highway, stopping at a station every
 *  STATION_EVERY blocks. A riding player can drive it: forward to go faster,
 *  back to brake and reverse, look steeply up to sound the horn. */
public class EntityBearTrain extends EntityLiving {
    private static final DataParameter<Boolean> AUTO = EntityDataManager.<Boolean>func_187226_a(EntityBearTrain.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> ALONG_X = EntityDataManager.<Boolean>func_187226_a(EntityBearTrain.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> FORWARD = EntityDataManager.<Boolean>func_187226_a(EntityBearTrain.class, DataSerializers.field_187198_h);

    public static final int STATION_EVERY = 256;
    private static final double AUTO_SPEED = 0.39;    // unmanned cruise
    private static final double DRIVE_SPEED = 0.56;   // driver standing on the gas
    private static final int WORKER_JOINS_AT = 20;    // worker on deck a second after spawning
    private static final int DIG_EVERY = 12;          // worker: one swing per this many ticks
    private static final int DIG_ATTEMPTS = 8;        // worker: gives up after this many failed swings
    private static final int BLOCKED_GIVE_UP = 30;    // no passage in 1.5s -> turn back
    private static final int WALL_LOOK_HEIGHT = 3;    // how many blocks up a wall is checked

    /** Blocks the worker is willing to dig through. */
    private static final Set<Block> DIGGABLE = new HashSet<Block>(Arrays.asList(
        Blocks.field_150346_d, Blocks.field_150349_c, Blocks.field_150391_bh, Blocks.field_150348_b,
        Blocks.field_150424_aL, Blocks.field_150354_m, Blocks.field_150405_ch, Blocks.field_150406_ce,
        Blocks.field_150364_r, Blocks.field_150363_s, Blocks.field_150362_t, Blocks.field_150361_u,
        Blocks.field_150433_aE, Blocks.field_150431_aC, Blocks.field_150432_aD, Blocks.field_150403_cj,
        Blocks.field_185778_de, Blocks.field_150365_q, Blocks.field_150366_p, Blocks.field_150352_o,
        Blocks.field_150450_ax, Blocks.field_150439_ay, Blocks.field_150369_x, Blocks.field_150482_ag,
        Blocks.field_150412_bA, Blocks.field_150449_bY, Blocks.field_150351_n, Blocks.field_150435_aG,
        ModBlocks.BEAR_STONE, ModBlocks.BEAR_DIRT, ModBlocks.BEAR_GRASS,
        ModBlocks.BEAR_SAND, ModBlocks.BEAR_LEAVES, ModBlocks.BEAR_WOOD,
        ModBlocks.BEAR_TUFT, ModBlocks.BEAR_CANDY, ModBlocks.BEAR_COAL_ORE,
        ModBlocks.BEAR_IRON_ORE, ModBlocks.BEAR_DIAMOND_ORE, ModBlocks.BEAR_ORE
    ));

    private int stopTicks;
    /** The train is stopped at a station right now. */
    public boolean isAtStation() {
        return stopTicks > 0;
    }

    /**
     * Integer.MIN_VALUE works as "no station yet" because floorDiv of any int by 256 is at least
     * -8388608, so it never equals a real station index.
     */
    private int lastStation = Integer.MIN_VALUE;
    private int hornCooldown;
    private int blockedTicks;
    private double lastAlong; // along-line position a tick ago — not moving means blocked
    private int digCooldown;
    private int digFailures;
    private boolean announcedDigging;
    private int heldDoors;
    private boolean announcedNext;
    private boolean turnedBackOffLine;
    private double throttle;
    private Double railCentre; // centre of the rail under the train; null = use the highway's lane

    public float wheelSpin;
    public float wheelSpinO;

    /** Wheel turn in degrees per block rolled. */
    private static final double DEGREES_PER_BLOCK = 273.0;

    /** Six seats as (along, across) offsets in the train's frame. WORKER_SEAT is the worker's. */
    private static final double[][] SEATS = {
        {-0.88, -0.28}, {-0.88, 0.28}, {-1.72, -0.28}, {-1.72, 0.28},
        {0.88, -0.28}, {0.88, 0.28}
    };
    private static final double SEAT_Y = 0.87;
    private static final int WORKER_SEAT = 4;
    private static final float LOOK_ROUND = 105.0f;

    public EntityBearTrain(World world) {
        super(world);
        // The width of 3.0 is also used to place the nose samples in aheadSamples.
        func_70105_a(3.0f, 2.8f);
        field_70138_W = 1.0f;
        // Together with func_70692_ba returning false, the train never despawns.
        func_110163_bv();
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(120.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
    }

    @Override
    protected void func_184651_r() {
        // No AI tasks: the train drives itself.
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // New trains default to unmanned, along x and toward +x.
        field_70180_af.func_187214_a(AUTO, Boolean.TRUE);
        field_70180_af.func_187214_a(ALONG_X, Boolean.TRUE);
        field_70180_af.func_187214_a(FORWARD, Boolean.TRUE);
    }

    public boolean isAuto() {
        return field_70180_af.<Boolean>func_187225_a(AUTO);
    }

    public void setAuto(boolean value) {
        field_70180_af.func_187227_b(AUTO, value);
    }

    private boolean alongX() {
        return field_70180_af.<Boolean>func_187225_a(ALONG_X);
    }

    /** +1 runs toward +x / +z, -1 the other way. */
    private int dir() {
        return field_70180_af.<Boolean>func_187225_a(FORWARD) ? 1 : -1;
    }

    private float trackYaw() {
        // Minecraft yaw 0 faces +z, 90 -x, 180 -z and 270 +x, so this faces the direction of
        // travel.
        return alongX() ? (dir() > 0 ? 270.0f : 90.0f) : (dir() > 0 ? 0.0f : 180.0f);
    }

    private void faceTheLine() {
        // All four yaw fields are set so body, head and the previous yaw used for interpolation
        // never lag the turn.
        field_70177_z = field_70126_B = field_70759_as = field_70761_aq = trackYaw();
    }

    /**
     * Spawns a silent, persistent bear and seats it as the driver, unless one is
     * already aboard.
     */
    public void addDriver() {
        // Only the server spawns bears; the bear is spawned before it is seated.
        if (field_70170_p.field_72995_K || driverBear() != null) return;
        EntityBear bear = new EntityBear(field_70170_p);
        bear.func_70012_b(field_70165_t, field_70163_u + 1.0, field_70161_v, field_70177_z, 0);
        bear.func_110163_bv();
        bear.func_174810_b(true);
        field_70170_p.func_72838_d(bear);
        bear.func_184205_a(this, true);
    }

    private EntityBear driverBear() {
        for (Entity e : func_184188_bt()) if (e instanceof EntityBear) return (EntityBear) e;
        return null;
    }

    /**
     * Spawns a silent, persistent worker bear and seats it, unless one is already
     * aboard or the train is full.
     */
    public void addWorker() {
        // A full train takes no worker.
        if (field_70170_p.field_72995_K || workerBear() != null || func_184188_bt().size() >= SEATS.length) return;
        EntityBearWorker crow = new EntityBearWorker(field_70170_p);
        crow.func_70012_b(field_70165_t, field_70163_u + 1.0, field_70161_v, field_70177_z, 0);
        crow.func_110163_bv();
        crow.func_174810_b(true);
        field_70170_p.func_72838_d(crow);
        crow.func_184205_a(this, true);
    }

    private EntityBearWorker workerBear() {
        for (Entity e : func_184188_bt()) if (e instanceof EntityBearWorker) return (EntityBearWorker) e;
        return null;
    }

    /** Sets the axis the train runs along and its direction (+1 = toward positive coordinates). */
    public void setupRoute(boolean alongX, int direction) {
        field_70180_af.func_187227_b(ALONG_X, alongX);
        field_70180_af.func_187227_b(FORWARD, direction > 0);
        faceTheLine();
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // The client only animates and faces the line; all driving runs on the server.
        if (field_70170_p.field_72995_K) {
            // Wheels turn with the distance rolled.
            wheelSpinO = wheelSpin;
            double rolled = Math.sqrt((field_70165_t - field_70169_q) * (field_70165_t - field_70169_q)
                + (field_70161_v - field_70166_s) * (field_70161_v - field_70166_s));
            wheelSpin = wheelSpin + (float) (rolled * DEGREES_PER_BLOCK);
            if (wheelSpin >= 360.0f) {
                // Both values are wrapped by the same whole turns so the interpolation between
                // them never jumps. Worked numbers: 350 + 0.1 * 273 = 377.3 becomes 17.3, and the
                // old 350 becomes -10.
                float turns = (float) Math.floor(wheelSpin / 360.0f);
                wheelSpin -= turns * 360.0f;
                wheelSpinO -= turns * 360.0f;
            }
            puffSmoke();
            // Keep facing along the line on the client too.
            faceTheLine();
            return;
        }

        // A second after spawning, the worker climbs aboard.
        if (field_70173_aa == WORKER_JOINS_AT) {
            addWorker();
        }
        if (hornCooldown > 0) hornCooldown--;

        // When the train itself rides something, it neither drives nor stays blocked.
        if (this.func_184218_aH()) {
            throttle = 0;
            forgetTheObstruction();
            return;
        }

        // While stopped at a station the train does not steer.
        if (stopTicks <= 0 && field_70173_aa % 2 == 0) {
            followTheRails();
        }

        // AUTO is synced data, so clients see whether a player is driving.
        setAuto(ridingPlayer() == null);
        driveItself();
    }

    private BlockPos standingOn() {
        return new BlockPos(field_70165_t, field_70163_u, field_70161_v);
    }

    /** Follows track under the train: steers along it and holds its centre as the lane. */
    private void followTheRails() {
        BlockPos here = railUnder(standingOn());
        if (here == null) {
            railCentre = null;
            return;
        }
        IBlockState state = field_70170_p.func_180495_p(here);
        // Assumes BEAR_TRACK states carry the pillar axis property. Reading it from a state
        // without it throws.
        boolean rails = state.func_177229_b(BlockRotatedPillar.field_176298_M) == EnumFacing.Axis.X;
        steerAlongTrack(here, rails);
        // Steering may have switched axis, so the centre is read across the axis now in use.
        // Running along x, the lane is the track's z + 0.5.
        rails = alongX();
        railCentre = (rails ? here.func_177952_p() : here.func_177958_n()) + 0.5;
    }

    /** The lane to hold: the rail centre when on track, the highway's track centre when
     *  on the line, otherwise wherever the train already is. */
    private double laneCentre() {
        if (railCentre != null) {
            return railCentre;
        }
        double across = alongX() ? field_70161_v : field_70165_t;
        // Off the rails and off the line, the current cross position is returned, so there is no
        // sideways pull.
        return HighwayLayout.distanceToLine((int) Math.floor(across)) == 0
            ? HighwayLayout.trackCenter(across) : across;
    }

    private boolean onHighwayLine() {
        return HighwayLayout.isOnLine((int) Math.floor(field_70165_t), (int) Math.floor(field_70161_v));
    }

    /** The first track block found around the given position, from its level down to
     *  two blocks below. */
    private BlockPos railUnder(BlockPos around) {
        // Up to 27 blocks are checked: the train's level first, then one and two below, each a 3x3
        // patch. Within a level, the lowest dx, then lowest dz, wins.
        for (int dy = 0; dy >= -2; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos at = around.func_177982_a(dx, dy, dz);
                    if (field_70170_p.func_180495_p(at).func_177230_c() == ModBlocks.BEAR_TRACK) {
                        return at;
                    }
                }
            }
        }
        return null;
    }

    /** Whether there is track within the given number of blocks that way, at the same
     *  level or one block up or down. */
    private boolean trackTowards(BlockPos from, EnumFacing way, int steps) {
        for (int step = 1; step <= steps; step++) {
            BlockPos ahead = from.func_177967_a(way, step);
            // Checks one above, level and one below, so slopes of one block still count as track.
            for (int dy = 1; dy >= -1; dy--) {
                if (field_70170_p.func_180495_p(ahead.func_177981_b(dy)).func_177230_c() == ModBlocks.BEAR_TRACK) {
                    return true;
                }
            }
        }
        return false;
    }

    private void steerAlongTrack(BlockPos here, boolean railsAlongX) {
        EnumFacing going = headingDirection();
        // Straight on wins: corners are looked for only when there is no track ahead.
        if (trackTowards(here, going, 3)) {
            // Track ahead but laid across the other axis: take its axis and keep the sign of the
            // direction.
            if (railsAlongX != alongX()) {
                field_70180_af.func_187227_b(ALONG_X, railsAlongX);
                // The along coordinate changes meaning with the axis, so the old station index no
                // longer applies.
                lastStation = Integer.MIN_VALUE;
            }
            return;
        }

        EnumFacing left = going.func_176735_f();
        EnumFacing right = going.func_176746_e();
        boolean canLeft = trackTowards(here, left, 3);
        boolean canRight = trackTowards(here, right, 3);
        if (canLeft != canRight) {
            turnOnto(canLeft ? left : right);
            return;
        }
        if (canLeft) {
            turnOnto(field_70146_Z.nextBoolean() ? left : right);
            return;
        }

        // Dead end: turn straight back and sound it.
        field_70180_af.func_187227_b(FORWARD, dir() < 0);
        lastStation = Integer.MIN_VALUE;
        announcedNext = false;
        func_184185_a(SoundEvents.field_193807_ew, 1.2f, 0.7f);
    }

    private void turnOnto(EnumFacing way) {
        field_70180_af.func_187227_b(ALONG_X, way.func_176740_k() == EnumFacing.Axis.X);
        field_70180_af.func_187227_b(FORWARD, way.func_176743_c() == EnumFacing.AxisDirection.POSITIVE);
        // Cleared so the lane comes from the highway or the current position until followTheRails
        // finds the new rail.
        railCentre = null;
        lastStation = Integer.MIN_VALUE; // that corner was not a station
    }

    private EnumFacing headingDirection() {
        if (alongX()) return (dir() > 0 ? EnumFacing.EAST : EnumFacing.WEST);
        return (dir() > 0 ? EnumFacing.SOUTH : EnumFacing.NORTH);
    }

    /** Smoke puffs from the chimneys every few ticks while the train moves. */
    private void puffSmoke() {
        double speed = Math.sqrt((field_70165_t - field_70169_q) * (field_70165_t - field_70169_q)
            + (field_70161_v - field_70166_s) * (field_70161_v - field_70166_s));
        if (speed < 0.02 || field_70173_aa % 3 != 0) return;
        double angle = Math.toRadians(-field_70177_z + 90.0);
        double sx = -2.37; // chimneys at the back, one on each side
        for (double sz : new double[] {-1.12, 1.12}) {
            double wx = sx * Math.cos(angle) + sz * Math.sin(angle);
            double wz = -sx * Math.sin(angle) + sz * Math.cos(angle);
            field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, field_70165_t + wx, field_70163_u + 2.7, field_70161_v + wz,
                0.0, 0.05 + speed * 0.1, 0.0);
        }
    }

    /** Server-side driving: station stops, throttle, blocked track and turning back
     *  when the train has left the line. */
    private void driveItself() {
        EntityPlayer rider = ridingPlayer();
        int along = (int) Math.floor(alongX() ? field_70165_t : field_70161_v);
        int toStation = distanceToNextStop(along);

        if (rider != null) {
            driverExtras(rider);
            // Clearing stopTicks here skips the whole station block below, so the train leaves at
            // once.
            if (rider.field_191988_bg > 0 && stopTicks > 0) { // gas always wins over the brakes
                stopTicks = 0;
                heldDoors = 0;
                announcedNext = false;
            }
        }

        if (stopTicks > 0) {
            throttle = 0;
            brakeToAStop();
            // Boarding rush: if someone is sprinting nearby, hold the doors a little
            // longer — only a few times per stop.
            if (stopTicks < 20 && heldDoors < 80 && someoneRunningForIt()) {
                // Each hold restarts the count at 30 and adds 30 to heldDoors. Holds happen at 0,
                // 30 and 60, so a stop gets at most three. heldDoors is cleared when the count
                // reaches zero.
                stopTicks = 30;
                heldDoors += 30;
                func_184185_a(SoundEvents.field_193807_ew, 1.0f, 1.6f);
            }
            stopTicks--;
            // Counting down to exactly zero plays the closing sound once per stop.
            if (stopTicks == 0) {
                heldDoors = 0;
                announcedNext = false;
                func_184185_a(SoundEvents.field_193807_ew, 1.4f, 0.9f); // doors to, clear
            }
            lookAfterPassengers();
            return;
        }

        // floorDiv, not plain division, so negative coordinates fall into the right stretch: along
        // -1 is station -1, not 0.
        int station = Math.floorDiv(along, STATION_EVERY);
        // Stops fire within 2 blocks of the stop, and only once per stretch because lastStation is
        // then set. Every turn-back or axis change resets lastStation so the next station is not
        // skipped.
        if (rider == null && station != lastStation && toStation <= 2 && platformWasBuilt(along)) {
            // Unmanned: stop once at each station whose platform was built.
            lastStation = station;
            // 80 ticks is four seconds at 20 ticks a second.
            stopTicks = 80;
            throttle = 0;
            func_184185_a(SoundEvents.field_193807_ew, 1.6f, 1.2f); // arriving
            return;
        }

        if (!announcedNext && toStation <= 40) {
            announcedNext = true;
        }
        double wanted = 1.0;
        // Slows over the last 26 blocks, with a floor of 0.12 so the train still creeps into the
        // 2-block stop window. At 13 blocks out, wanted is 0.5.
        if (rider == null && toStation < 26) wanted = Math.max(0.12, toStation / 26.0);
        // Holding back brings wanted to zero; reversing follows once slow enough.
        if (rider != null && rider.field_191988_bg < 0) wanted = 0;

        // Only unmanned trains halt and honk for someone on the track. The horn repeats at most
        // every 60 ticks.
        if (rider == null && trackBlocked()) {
            wanted = 0;
            if (hornCooldown <= 0) {
                hornCooldown = 60;
                func_184185_a(SoundEvents.field_187679_dF, 2.4f, 0.3f);
            }
        }

        // Throttle eases down faster than up: 0.06 per tick down, 0.02 up. From 0 to full takes 50
        // ticks; from full to 0 takes about 17.
        throttle = wanted < throttle ? Math.max(wanted, throttle - 0.06) : Math.min(wanted, throttle + 0.02);
        double top = rider != null && rider.field_191988_bg > 0 ? DRIVE_SPEED : AUTO_SPEED;
        // Night runs at 80%. An unmanned train at full throttle at night moves 0.39 * 0.8 = 0.312
        // blocks per tick.
        rollAlongLine(top * throttle * (field_70170_p.func_72935_r() ? 1.0 : 0.8));

        lookAfterPassengers();

        // No rail underfoot and off the highway: the train took a wrong turn, so it
        // turns back once.
        if (railCentre != null || func_onLineCheck()) {
            // Turns back only once while lost. Without the flag it would flip every tick until it
            // found rail or line again.
            turnedBackOffLine = false;
        } else if (!turnedBackOffLine) {
            turnedBackOffLine = true;
            field_70180_af.func_187227_b(FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            func_184185_a(SoundEvents.field_187679_dF, 1.6f, 0.4f);
        }
    }

    private boolean func_onLineCheck() {
        return onHighwayLine();
    }

    /** Whether a platform was built at this stretch of the line. */
    private boolean platformWasBuilt(int along) {
        return HighwayLayout.distanceToLine(along) >= 40;
    }

    /** Blocks to the next stop in the current direction; stops sit 9 blocks into each stretch. */
    private int distanceToNextStop(int along) {
        int into = Math.floorMod(along, STATION_EVERY);
        int togo = dir() > 0 ? (9 - into) : (into - 9);
        // floorMod keeps the result in 0..255 whatever the sign of along. Worked numbers: along 10
        // heading +1 gives 9 - 10 = -1, so 255 (the stop was just passed); along -3 heading +1
        // gives into 253, togo -244, so 12, and -3 + 12 lands on the stop at 9.
        return Math.floorMod(togo, STATION_EVERY);
    }

    private boolean trackBlocked() {
        // Measured against the lane centre, not the hull's position.
        double centre = laneCentre();
        // Looks 7 blocks ahead along the heading.
        Vec3d reach = forward().func_186678_a(7.0);
        List<Entity> ahead = field_70170_p.func_175674_a(this,
            func_174813_aQ().func_72321_a(reach.field_72450_a, 0, reach.field_72449_c),
            new Predicate<Entity>() {
                @Override
                public boolean apply(Entity e) {
                    // Passengers are riding, so the train's own riders never count as a blockage.
                    return e != null && e.func_70089_S() && !e.func_184218_aH()
                        && (e instanceof EntityPlayer || e instanceof EntityBear || e instanceof EntityRaccoon);
                }
            });
        for (Entity e : ahead) {
            double across = alongX() ? e.field_70161_v : e.field_70165_t;
            // Counts only within 1.6 blocks of the lane centre across and 2.5 blocks up or down.
            if (Math.abs(across - centre) <= 1.6 && Math.abs(e.field_70163_u - field_70163_u) <= 2.5) return true;
        }
        return false;
    }

    /** A nearby player sprinting who is not aboard and not riding anything. */
    private boolean someoneRunningForIt() {
        for (EntityPlayer p : field_70170_p.<EntityPlayer>func_72872_a(EntityPlayer.class,
                func_174813_aQ().func_186662_g(12.0))) {
            // Only sprinting players who are neither aboard nor riding anything count.
            if (p.func_70051_ag() && !func_184196_w(p) && !p.func_184218_aH()) return true;
        }
        return false;
    }

    /** The driver looks at the nearest player, or straight ahead. */
    private void lookAfterPassengers() {
        EntityBear driver = driverBear();
        if (driver == null) return;
        // The driver watches the nearest player within 12 blocks, or else faces the train's yaw.
        EntityPlayer watching = field_70170_p.func_72890_a(this, 12.0);
        if (watching != null) driver.func_70671_ap().func_75651_a(watching, 40.0f, 30.0f);
        else driver.func_70034_d(field_70177_z);
    }

    /** Bleeds the speed off to zero with a short slide. */
    private void brakeToAStop() {
        // Each tick keeps 60% of the speed: 0.39, then 0.234, then about 0.14.
        field_70159_w *= 0.6;
        field_70179_y *= 0.6;
        field_70181_x -= 0.08;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
    }

    private void handleObstacle() {
        int wall = wallHeightAhead();
        // Step height is one block (set in the constructor), so a one-high rise is climbed rather
        // than treated as a wall.
        if (wall <= 1) {
            forgetTheObstruction();
            return; // nothing above one block ahead: the train steps over it
        }

        field_70159_w = 0;
        field_70179_y = 0;
        throttle = 0;
        blockedTicks += 1;

        // The worker digs a way through, if aboard and allowed to.
        EntityBearWorker worker = workerBear();
        // While the worker digs, the method returns before the give-up check. The train turns back
        // only after 8 failed swings in a row, or with no worker, or with mobGriefing off. The
        // first swing comes at once, since a cleared cooldown drops to -1. Swings then come every
        // 12 ticks, so the 8th failure lands near tick 85 of being blocked, already past
        // BLOCKED_GIVE_UP.
        if (worker != null && digFailures < DIG_ATTEMPTS && func_mayDigCheck()) {
            digCooldown -= 1;
            if (digCooldown <= 0) {
                digCooldown = DIG_EVERY;
                worker.swingHammer();
                if (digOneBlock()) {
                    digFailures = 0;
                    blockedTicks = 0;
                    if (!announcedDigging) {
                        announcedDigging = true;
                        announce("Worker bear digging out");
                    }
                } else {
                    // Nothing diggable ahead.
                    digFailures += 1;
                }
            }
            return;
        }

        // Stuck too long with no way through: turn back and say so.
        if (blockedTicks > BLOCKED_GIVE_UP) {
            forgetTheObstruction();
            field_70180_af.func_187227_b(FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            func_184185_a(SoundEvents.field_187679_dF, 1.2f, 0.5f);
            announce("Line blocked, turning back");
        }
    }

    private boolean func_mayDigCheck() {
        return mayDig();
    }

    /** Clears the blocked and digging state. */
    private void forgetTheObstruction() {
        blockedTicks = 0;
        digCooldown = 0;
        digFailures = 0;
        announcedDigging = false;
    }

    private boolean mayDig() {
        return field_70170_p.func_82736_K().func_82766_b("mobGriefing");
    }

    /** Breaks the lowest diggable block ahead, dropping it. */
    private boolean digOneBlock() {
        BlockPos target = lowestDiggableBlock();
        if (target == null) return false;
        // Breaks the block with its drops.
        field_70170_p.func_175655_b(target, true);
        func_184185_a(SoundEvents.field_187689_f, 0.8f, 1.8f);
        if (field_70170_p instanceof WorldServer) {
            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.CRIT,
                target.func_177958_n() + 0.5, target.func_177956_o() + 0.5, target.func_177952_p() + 0.5,
                14, 0.3, 0.3, 0.3, 0.05);
        }
        return true;
    }

    private BlockPos lowestDiggableBlock() {
        // Level by level upward across all three samples, so the lowest diggable block is always
        // taken first.
        for (int up = 0; up < WALL_LOOK_HEIGHT; up++) {
            for (Vec3d spot : aheadSamples()) {
                BlockPos at = new BlockPos(spot.field_72450_a, field_70163_u + 0.1, spot.field_72449_c).func_177981_b(up);
                if (canDig(at)) return at;
            }
        }
        return null;
    }

    private boolean canDig(BlockPos at) {
        IBlockState state = field_70170_p.func_180495_p(at);
        Block block = state.func_177230_c();
        // Air and blocks without a collision box are not dug; they do not block anyway.
        if (block.isAir(state, field_70170_p, at) || state.func_185890_d(field_70170_p, at) == Block.field_185506_k) return false;
        if (block == ModBlocks.BEAR_TRACK) return false; // never dig up the rails
        // Negative hardness marks a block that cannot be broken, such as bedrock.
        if (state.func_185887_b(field_70170_p, at) < 0.0f) return false; // unbreakable
        if (field_70170_p.func_175625_s(at) != null) return false; // leave tile entities alone
        return DIGGABLE.contains(block);
    }

    /** How tall the wall ahead stands, if it stands at all. */
    private int wallHeightAhead() {
        int max = 0;
        for (Vec3d spot : aheadSamples()) {
            max = Math.max(max, wallHeightAt(spot));
        }
        return max;
    }

    /** Three points just ahead of the nose: centre and both sides. */
    private Vec3d[] aheadSamples() {
        Vec3d here = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        // Width is 3.0, so samples sit 2.1 blocks ahead of the centre and 1.4 either side of it.
        Vec3d ahead = here.func_178787_e(forward().func_186678_a(field_70130_N * 0.5 + 0.6));
        double corner = field_70130_N * 0.5 - 0.1;
        Vec3d across = alongX() ? new Vec3d(0, 0, corner) : new Vec3d(corner, 0, 0);
        return new Vec3d[] { ahead, ahead.func_178787_e(across), ahead.func_178788_d(across) };
    }

    private boolean blocksTheWay(BlockPos at) {
        // Anything with a collision box blocks the way.
        IBlockState state = field_70170_p.func_180495_p(at);
        return state.func_185890_d(field_70170_p, at) != Block.field_185506_k;
    }

    private int wallHeightAt(Vec3d spot) {
        // The +0.1 keeps a y a hair below a whole number from reading the block one level down.
        BlockPos foot = new BlockPos(spot.field_72450_a, field_70163_u + 0.1, spot.field_72449_c);
        int high = 0; // highest blocking level, counted from the feet
        for (int up = 0; up < WALL_LOOK_HEIGHT; up++) {
            if (!blocksTheWay(foot.func_177981_b(up))) continue;
            // This is the highest blocking level, not a solid run. Air at the feet with a block
            // above still counts as height 2. The result is 0..WALL_LOOK_HEIGHT.
            high = up + 1;
        }
        return high;
    }

    private Vec3d forward() {
        return alongX() ? new Vec3d(dir(), 0, 0) : new Vec3d(0, 0, dir());
    }

    private void rollAlongLine(double speed) {
        double centre = laneCentre();
        double drift = centre - (alongX() ? field_70161_v : field_70165_t);
        // Sideways pull is 6% of the drift, capped at 0.1 per tick. A drift of 0.5 pulls 0.03; a
        // drift of 3 would pull 0.18 and is capped.
        double correction = Math.max(-0.1, Math.min(0.1, drift * 0.06));
        field_70159_w = alongX() ? speed * dir() : correction;
        field_70179_y = alongX() ? correction : speed * dir();
        field_70181_x -= 0.08;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);

        double along = alongX() ? field_70165_t : field_70161_v;
        // Progress is judged by movement along the line only. Less than 0.02 blocks since the last
        // roll counts as stuck and hands over to handleObstacle.
        boolean gotSomewhere = Math.abs(along - lastAlong) > 0.02;
        lastAlong = along;
        if (gotSomewhere) forgetTheObstruction(); else handleObstacle();
        faceTheLine();
    }

    private void announce(String message) {
        for (EntityPlayer player : field_70170_p.<EntityPlayer>func_72872_a(EntityPlayer.class, func_174813_aQ().func_186662_g(24.0))) {
            player.func_146105_b(new TextComponentString(message), true); // shown on the action bar
        }
    }

    @Override
    public Entity func_184179_bs() {
        return null; // no passenger steers directly; the rider's input is read in driveItself
    }

    private EntityPlayer ridingPlayer() {
        for (Entity e : func_184188_bt()) if (e instanceof EntityPlayer) return (EntityPlayer) e;
        return null;
    }

    /** Pressing back while nearly stopped reverses. Looking steeply up sounds the horn. */
    private void driverExtras(EntityPlayer rider) {
        // Reverse fires once per press: back has to be released before it works again.
        if (rider.field_191988_bg >= 0) {
            reverseArmed = true;
        } else if (reverseArmed && field_70159_w * field_70159_w + field_70179_y * field_70179_y < 0.004) {
            reverseArmed = false;
            field_70180_af.func_187227_b(FORWARD, dir() < 0);
            lastStation = Integer.MIN_VALUE;
            announcedNext = false;
            func_184185_a(SoundEvents.field_193807_ew, 1.2f, 0.8f);
        }
        // Pitch below -60 is looking steeply up. The horn then waits 40 ticks.
        if (rider.field_70125_A < -60.0f && hornCooldown <= 0) {
            hornCooldown = 40;
            func_184185_a(SoundEvents.field_187679_dF, 2.5f, 0.3f); // the horn
            if (field_70170_p instanceof WorldServer) {
                ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.CLOUD, field_70165_t, field_70163_u + 2.8, field_70161_v, 12, 0.4, 0.2, 0.4, 0.05);
            }
        }
    }

    private boolean reverseArmed = true; // release-then-press rule for reversing

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (func_184188_bt().size() >= SEATS.length) {
            if (!field_70170_p.field_72995_K) {
                player.func_146105_b(new TextComponentString("Train is full"), true);
            }
            // Returns true on both sides so a click on a full train is consumed.
            return true;
        }
        if (!field_70170_p.field_72995_K) {
            player.func_184220_m(this);
            func_184185_a(SoundEvents.field_193807_ew, 1.0f, 1.3f);
        }
        return true;
    }

    @Override
    protected boolean func_184219_q(Entity passenger) {
        return func_184188_bt().size() < SEATS.length;
    }

    @Override
    public void func_184232_k(Entity passenger) {
        if (!func_184196_w(passenger)) return;
        EntityPlayer driving = ridingPlayer();
        int seat;
        if (passenger instanceof EntityBearWorker) {
            seat = WORKER_SEAT;                      // the worker's seat, always
        } else if (passenger != driving) {
            // seats fill in boarding order (the worker doesn't count)
            int nth = 0;
            for (Entity e : func_184188_bt()) {
                if (e == passenger) break;
                if (!(e instanceof EntityBearWorker)) nth++;
            }
            if (driving != null && nth == 0) nth = 1; // seat 0 is the driver's;
            // A seated bear can take seat 0 only when no player is aboard.
            seat = Math.max(driving != null ? 1 : 0, Math.min(nth, SEATS.length - 1)); // a rider never takes it
            // Seats at or past the worker's move up one, capped at the last seat.
            if (workerBear() != null && seat >= WORKER_SEAT) seat = Math.min(seat + 1, SEATS.length - 1);
        } else {
            seat = 0;
        }
        double sx = SEATS[seat][0], sz = SEATS[seat][1];
        double angle = Math.toRadians(-field_70177_z + 90.0);
        // Rotates the seat offset by the train's yaw. At yaw 0, offset (-0.88, -0.28) lands at x -
        // 0.28, z + 0.88.
        double wx = sx * Math.cos(angle) + sz * Math.sin(angle);
        double wz = -sx * Math.sin(angle) + sz * Math.cos(angle);
        passenger.func_70107_b(field_70165_t + wx, field_70163_u + SEAT_Y + passenger.func_70033_W(), field_70161_v + wz);
        sitStill(passenger);
    }

    /** Keeps a rider's body facing along the train and its view within LOOK_ROUND
     *  degrees of straight ahead. */
    private void sitStill(Entity rider) {
        if (rider instanceof EntityLivingBase) {
            ((EntityLivingBase) rider).field_70761_aq = field_70177_z;
        }
        // Wraps the difference into -180..180 before clamping. Yaw and previous yaw shift by the
        // same amount so the view does not snap between frames. Train yaw 0 and rider yaw 150 end
        // with the rider at 105.
        float off = MathHelper.func_76142_g(rider.field_70177_z - field_70177_z);
        float allowed = MathHelper.func_76131_a(off, -LOOK_ROUND, LOOK_ROUND);
        rider.field_70126_B += allowed - off;
        rider.field_70177_z += allowed - off;
        rider.func_70034_d(rider.field_70177_z);
    }

    @Override
    public void func_184190_l(Entity rider) {
        sitStill(rider); // riders turn with the train
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
        super.func_70628_a(wasRecentlyHit, lootingModifier);
        // The train item is always dropped on death, besides normal loot.
        func_70099_a(new ItemStack(ModItems.BEAR_TRAIN_ITEM), 0.0f);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Only axis and direction are saved. Stop, throttle, station and blocked state start fresh
        // after a reload.
        compound.func_74757_a("AlongX", alongX());
        compound.func_74768_a("Direction", dir());
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        field_70180_af.func_187227_b(ALONG_X, compound.func_74767_n("AlongX"));
        // A missing key reads as 0, so the train runs forward.
        field_70180_af.func_187227_b(FORWARD, compound.func_74762_e("Direction") >= 0);
    }

}
