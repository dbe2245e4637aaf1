package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;
import com.quadalia.worldgen.HighwayLayout;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A Bear car that drives itself along the highways with a bear crew inside. At low health the crew
 * bails out and goes after whoever did the damage.
 *
 * Steering: each tick the car eases its throttle toward how much road is in front of it: full pace,
 * then crawling, then a dead stop behind a blocker. Blockers are living things that aren't our own
 * crew; standing walls zero the throttle, and after a while of being wall-stuck it turns around.
 */
public class EntityBearTrafficCar extends EntityLiving implements BearRoadVehicle {

    /** Cruising speed before the per-car random factor. */
    private static final double CRUISE = 0.42;

    // ── Route state ───────────────────────────────────────────────────────
    private int direction = 1;          // +1 or -1 along the axis
    /**
     * True when travelling along X. Lane centring then corrects Z; otherwise it corrects X.
     */
    private boolean alongX = true;

    // ── Client-only wheel spin ────────────────────────────────────────────
    public float wheelSpin;
    public float wheelSpinO;

    private double topSpeed = CRUISE;
    private double throttle = 1.0;      // eased 0..1: how much road is in front of me
    private int    hornCooldown;
    private int    stuckTicks;          // barely moving: turn around after a while
    private int    blockedTicks;        // pushing against a wall: reverse only after sitting here a while
    private boolean driverBailed;       // the crew has bailed out; no new crew is added
    private int    jamTicks;            // holding a stop too long: the honk turns to anger
    private int    refuelTicks;         // parked at the pump
    private int    refuelCooldown = 600; // ticks until the next refuel stop is allowed
    private int    waveCooldown;
    private EntityLivingBase blamedFor; // last living attacker: the bears go after it when they bail out
    private boolean turnedBackOffRoad;  // already reversed once for being off the road
    private int    raceTicks;           // racing another car heading the same way: faster

    /**
     * This counts consecutive ticks against a wall, with throttle held at 0. Reversal comes on the
     * 41st tick, well before the 200-tick stall rule below would fire.
     */
    private static final int BLOCKED_BEFORE_TURNING = 40;

    /** Local seat offsets (forward, sideways) per passenger. */
    private static final double[][] SEATS = { {-0.234, 0.031}, {0.42, -0.36}, {0.42, 0.36} };

    public EntityBearTrafficCar(World world) {
        super(world);
        this.func_70105_a(1.6F, 1.2F);
        // Climbs one-block steps.
        this.field_70138_W = 1.0F;
    }

    @Override
    protected void func_184651_r() { }   // pure vehicle: no AI, no goals

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
    }

    /** Sets the axis and heading, and picks a random top speed around cruising speed. */
    public void setupRoute(boolean alongX, int direction) {
        this.alongX = alongX;
        this.direction = direction;
        // The factor is 0.75..1.25, so topSpeed lies between 0.315 and 0.525.
        this.topSpeed = CRUISE * (0.75 + field_70146_Z.nextDouble() * 0.5);
        // Along X, +1 gives yaw 270 and -1 gives 90. Along Z, +1 gives 0 and -1 gives 180. The
        // tick rebuilds yaw with the same mapping.
        this.field_70177_z = alongX ? (direction > 0 ? 270.0F : 90.0F)
                                    : (direction > 0 ? 0.0F : 180.0F);
        this.field_70761_aq = field_70177_z;
        this.field_70759_as = field_70177_z;
    }

    /** Put a crew in: a solo driver most of the time, two bears otherwise. */
    public void addDriver() {
        // A filled first seat means the crew exists, so repeat calls never stack bears.
        if (field_70170_p.field_72995_K || driver() != null) return;
        // One time in three the crew is two bears.
        int crew = field_70146_Z.nextInt(3) == 0 ? 2 : 1;
        for (int i = 0; i < crew; i++) {
            EntityBear b = new EntityBear(field_70170_p);
            b.func_70012_b(field_70165_t, field_70163_u + 0.5, field_70161_v, field_70177_z, 0);
            b.func_110163_bv();
            // This pairs with the func_174810_b(false) call in bailOut.
            b.func_174810_b(true);
            field_70170_p.func_72838_d(b);
            // Mounting happens after spawning; func_184219_q accepts only bears, up to three.
            b.func_184205_a(this, true);
        }
    }

    /** The bear in the first seat, or null if there is none. */
    private EntityBear driver() {
        // Seat order is passenger-list order, and index 0 is the driver.
        if (func_184188_bt().isEmpty()) return null;
        Entity e = func_184188_bt().get(0);
        return e instanceof EntityBear ? (EntityBear) e : null;
    }

    /**
     * Low health: the crew bails out. Everyone is dismounted and thrown off in a random direction, and
     * goes after whoever damaged the car.
     */
    private void bailOut() {
        // This is set first so the health check in the tick never calls bailOut again. It is
        // saved, so a reloaded car gets no new crew.
        driverBailed = true;
        func_184185_a(SoundEvents.field_187679_dF, 1.6F, 0.4F);
        // Iterate over a copy so that dismounting riders cannot disturb the loop.
        List<Entity> crew = new ArrayList<Entity>(func_184188_bt());
        for (int i = 0; i < crew.size(); i++) {
            Entity e = crew.get(i);
            e.func_184210_p();
            if (e instanceof EntityBear) {
                EntityBear b = (EntityBear) e;
                b.func_174810_b(false);  // riders were silenced while in the car
                // The 0.45 vertical part only shrinks the horizontal share after normalising.
                // Random offsets of (0.5, 0.5) give about 0.36 on each axis. Vertical motion is
                // then set to a flat 0.45.
                Vec3d v = new Vec3d(field_70146_Z.nextDouble() - 0.5, 0.45, field_70146_Z.nextDouble() - 0.5)
                        .func_72432_b().func_186678_a(0.6);
                b.field_70159_w = v.field_72450_a; b.field_70181_x = 0.45; b.field_70179_y = v.field_72449_c;
                b.field_70133_I = true;
                // …know who it was that did this, though:
                if (blamedFor != null && blamedFor.func_70089_S()) {
                    b.func_70624_b(blamedFor);
                    b.func_184185_a(SoundEvents.field_190031_ew, 1.4F, 0.9F);
                }
            }
        }
        // Blame is dropped here, and driverBailed stays true, so this runs once per car.
        blamedFor = null;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The client only animates the wheels from the distance moved since the last tick, and
        // skips all driving logic. Moving 0.42 blocks adds 63 to wheelSpin.
        if (field_70170_p.field_72995_K) {
            wheelSpinO = wheelSpin;
            double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
            wheelSpin += (float)(Math.sqrt(dx * dx + dz * dz) * 150.0);
            return;
        }

        // ── First server tick: put a crew in ──
        if (this.field_70173_aa == 1 && !driverBailed) addDriver();

        if (hornCooldown > 0) hornCooldown--;
        // Forget an attacker that has died.
        if (blamedFor != null && (blamedFor.field_70128_L || !blamedFor.func_70089_S())) blamedFor = null;
        // Below 40% health the crew bails out.
        if (!driverBailed && func_110143_aJ() < func_110138_aP() * 0.4F) bailOut();
        EntityBear driver = driver();
        if (driver != null) {
            // The driver looks at a player within 10 blocks; otherwise it faces the car's heading.
            EntityPlayer watch = field_70170_p.func_72890_a(this, 10.0);
            if (watch != null) driver.func_70671_ap().func_75651_a(watch, 40.0F, 30.0F);
            else driver.field_70759_as = field_70177_z;
        }

        // ── At night: a headlight glow ahead of the nose ──
        if (!field_70170_p.func_72935_r() && (this.field_70173_aa % 3 == 0) && field_70170_p instanceof WorldServer) {
            // The unit vector along the heading puts the glow 1.4 blocks ahead of the centre.
            Vec3d top = alongX ? new Vec3d(direction, 0, 0) : new Vec3d(0, 0, direction);
            top = top.func_186678_a(1.4);
            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.END_ROD,
                    field_70165_t + top.field_72450_a, field_70163_u + 0.55, field_70161_v + top.field_72449_c,
                    1, 0.25, 0.05, 0.25, 0.0);
        }

        // ── Steering: ease toward the road ahead, and hang back behind blockers ──
        double ahead = roadAhead();
        // <3.5 free: stop. 3.5..6.5: crawl. else full pace.
        double want = (ahead < 3.5) ? 0.0 : (ahead < 6.5) ? 0.35 : 1.0;
        // Braking drops up to 0.25 per tick, while accelerating adds at most 0.05. Full to stop
        // takes 4 ticks, and stop to full takes 20.
        throttle = (want < throttle)
                ? Math.max(want, throttle - 0.25)     // brake hard
                : Math.min(want, throttle + 0.05);    // pull away gently
        // This runs before the pump hold, so a stop begun in driveLikeABear zeroes throttle on the
        // same tick.
        driveLikeABear(ahead);
        if (refuelTicks > 0) { refuelTicks--; throttle = 0; }   // parked at the pump
        // Steer back toward the lane centre if we've drifted.
        double fixed = HighwayLayout.laneCenter(alongX ? field_70161_v : field_70165_t, direction);
        double drift = fixed - (alongX ? field_70161_v : field_70165_t);
        // The correction is 5% of the drift, capped at ±0.08. One block off gives 0.05, and 1.6 or
        // more gives 0.08.
        double lateral = Math.max(-0.08, Math.min(0.08, drift * 0.05));

        // Racing: 30% faster.
        double crazy = raceTicks > 0 ? 1.3 : 1.0;
        // Slower at night.
        double pace = topSpeed * throttle * crazy * (field_70170_p.func_72935_r() ? 1.0 : 0.75);
        // Horizontal motion is overwritten each tick. Only the vertical part builds up, at 0.08
        // per tick.
        field_70159_w = alongX ? pace * direction : lateral;
        field_70181_x -= 0.08;
        field_70179_y = alongX ? lateral : pace * direction;
        this.func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        if (this.field_70123_F) {
            field_70181_x = 0;
            // Only a real wall (more than one block high) counts, and only after sitting against it a
            // while, so brushing a kerb never turns the car around.
            if (wallHeightAhead() > 1) {
                throttle = 0;
                // Past the limit the count restarts, so a car still stuck after turning needs
                // another 41 ticks.
                if (++blockedTicks > BLOCKED_BEFORE_TURNING) {
                    blockedTicks = 0;
                    direction = -direction;
                    func_184185_a(SoundEvents.field_187679_dF, 1.2F, 0.5F);
                }
            } else {
                // Any tick without a tall wall ahead restarts the count, so the ticks must be
                // consecutive.
                blockedTicks = 0;
            }
        } else {
            blockedTicks = 0;
        }
        // Yaw is rebuilt from direction every tick, so the reversals above show at once.
        this.field_70177_z = alongX ? (direction > 0 ? 270.0F : 90.0F)
                                    : (direction > 0 ? 0.0F : 180.0F);
        this.field_70761_aq = field_70177_z;
        this.field_70759_as = field_70177_z;

        // Stopped for too long: turn around.
        if (throttle < 0.05) {
            if (++stuckTicks > 200) {
                stuckTicks = 0;
                direction = -direction;
            }
        } else {
            stuckTicks = 0;
        }

        // Off the road: reverse once; if still off-road afterwards, hold course instead of flip-flopping.
        int fx = (int) Math.floor(field_70165_t), fz = (int) Math.floor(field_70161_v);
        if (!HighwayLayout.isNearRoad(fx, fz, 2)) {
            if (!turnedBackOffRoad) {
                turnedBackOffRoad = true;
                direction = -direction;
            }
        } else {
            turnedBackOffRoad = false;
        }
        // This runs after moving. The throttle cap it sets becomes the start of the next tick's
        // easing.
        keepClearOfOtherCars();
    }

    /** Height of the solid block column directly ahead: 0 is open, >=2 is a real wall. */
    private int wallHeightAhead() {
        Vec3d f = alongX ? new Vec3d(direction, 0, 0) : new Vec3d(0, 0, direction);
        // The probe sits half the width plus 0.6 ahead: 1.4 blocks for this 1.6-wide car.
        Vec3d probe = new Vec3d(field_70165_t, field_70163_u, field_70161_v)
                .func_178787_e(f.func_186678_a(field_70130_N * 0.5 + 0.6));
        // The +0.1 keeps a car resting on a block face probing its own level, not the block below.
        BlockPos base = new BlockPos(probe.field_72450_a, field_70163_u + 0.1, probe.field_72449_c);
        int h = 0;
        // An empty bottom block does not end the scan, so a solid block one up alone reads as 2.
        // At most four blocks are checked, so h is 0..4.
        for (int i = 0; i < 4; i++) {
            if (field_70170_p.func_180495_p(base.func_177981_b(i)).func_185915_l()) h = i + 1;
            else if (i > 0) break;   // gap above: the column ends here
        }
        return h;
    }

    /** Cars within 2.5 blocks of each other get nudged apart and slow down. */
    private void keepClearOfOtherCars() {
        // The box grown by 0.2 finds only near cars; the 2.5 test trims the corners.
        List<EntityBearTrafficCar> others = field_70170_p.func_72872_a(
                EntityBearTrafficCar.class, this.func_174813_aQ().func_186662_g(0.2));
        for (int i = 0; i < others.size(); i++) {
            EntityBearTrafficCar o = others.get(i);
            if (o == this) continue;
            double ox = field_70165_t - o.field_70165_t, oz = field_70161_v - o.field_70161_v;
            double d = ox * ox + oz * oz;
            if (d > 2.5 * 2.5) continue;                      // not in anyone's face
            // This avoids dividing by zero; len then becomes 0.3.
            if (d < 0.0001) { ox = 0.3; oz = 0; d = 0.09; }   // exactly coincident: peel apart on +X
            double len = Math.sqrt(d);
            // Cars one block apart get pushed (2.5 − 1) × 0.16 = 0.24.
            double push = (2.5 - len) * 0.16;   // gentle: a nudge, not a wall
            // Only this car moves here; the other one nudges itself on its own tick.
            func_70107_b(field_70165_t + (ox / len) * push, field_70163_u, field_70161_v + (oz / len) * push);
            // Each close neighbour caps throttle at 0.2.
            throttle = Math.min(throttle, 0.2);
        }
    }

    /** Driver behaviour, ticked by the car: refuelling, racing, honking in jams and waving. */
    private void driveLikeABear(double ahead) {
        EntityBear me = driver();
        // After a bailout there is no driver, so none of this runs except the race timer
        // countdown.
        if (me == null || !(field_70170_p instanceof WorldServer)) {
            if (raceTicks > 0) raceTicks--;
            return;
        }
        WorldServer ws = (WorldServer) field_70170_p;
        // Effects appear just above the driver's eyes.
        double x = me.field_70165_t, y = me.field_70163_u + me.func_70047_e() + 0.3, z = me.field_70161_v;

        // ── Refuel when passing a gas pump ──
        if (refuelCooldown > 0) refuelCooldown--;
        // The pump search scans 13 × 6 × 13 = 1014 blocks, so it runs only on every 20th tick.
        if (refuelTicks <= 0 && refuelCooldown <= 0 && (this.field_70173_aa % 20 == 0)) {
            if (nearAGasPump()) {
                refuelTicks = 200;          // ~10 s at the pump
                // The cooldown keeps counting during the stop itself.
                refuelCooldown = 3000;
                func_184185_a(SoundEvents.field_187679_dF, 0.9F, 1.1F);
            }
        }
        if (refuelTicks > 0) {
            if (refuelTicks % 10 == 0)
                ws.func_175739_a(EnumParticleTypes.VILLAGER_HAPPY,
                        x, y, z, 2, 0.25, 0.2, 0.25, 0.0);
            // Racing, jam honks and waving are all skipped while parked.
            return;                          // nothing else while refuelling
        }

        // ── Street racing: a nearby car heading the same way starts a race for both ──
        if (raceTicks > 0) {
            raceTicks--;
            if (raceTicks % 8 == 0)
                ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE,
                        field_70165_t, field_70163_u + 0.15, field_70161_v, 2, 0.4, 0.05, 0.4, 0.01);
        } else if ((this.field_70173_aa % 40 == 0) && throttle > 0.8) {
            // This is checked every 40 ticks, only near full pace, within 6 blocks.
            List<EntityBearTrafficCar> trouble = field_70170_p.func_72872_a(
                    EntityBearTrafficCar.class, func_174813_aQ().func_186662_g(6.0));
            for (int i = 0; i < trouble.size(); i++) {
                EntityBearTrafficCar o = trouble.get(i);
                // The partner gets the same timer, so it does not start a race of its own.
                if (o != this && o.alongX == alongX && o.direction == direction) {
                    raceTicks = 200;
                    o.raceTicks = 200;
                    func_184185_a(SoundEvents.field_187679_dF, 1.2F, 1.3F);
                    break;
                }
            }
        }

        // ── Stuck in a jam: after 3 s, angry honks every 2 s until moving again ──
        if (throttle < 0.05) {
            // The first honk comes at tick 80, then at 120, 160 and so on.
            if (++jamTicks > 60 && jamTicks % 40 == 0) {
                func_184185_a(SoundEvents.field_187679_dF, 1.6F, 0.5F);
                ws.func_175739_a(EnumParticleTypes.VILLAGER_ANGRY,
                        x, y, z, 3, 0.3, 0.2, 0.3, 0.0);
            }
        } else jamTicks = 0;

        // ── Wave at a nearby player while the road ahead is clear ──
        if (waveCooldown > 0) waveCooldown--;
        EntityPlayer thanked = field_70170_p.func_72890_a(this, 8.0);
        // A wave needs a player within 8 blocks, more than 5 blocks of clear road, and over half
        // throttle.
        if (thanked != null && ahead > 5.0 && waveCooldown <= 0 && throttle > 0.5) {
            waveCooldown = 300;
            func_184185_a(SoundEvents.field_193807_ew, 0.7F, 1.6F);
            ws.func_175739_a(EnumParticleTypes.VILLAGER_HAPPY,
                    x, y, z, 4, 0.3, 0.25, 0.3, 0.0);
        }
    }

    /** Whether a gas pump block is within six blocks. */
    private boolean nearAGasPump() {
        BlockPos c = func_180425_c();
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-6, -2, -6), c.func_177982_a(6, 3, 6))) {
            if (field_70170_p.func_180495_p(p).func_177230_c() == ModBlocks.BEAR_GAS_PUMP) return true;
        }
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource src, float amount) {
        // Remember the attacker for the crew.
        if (src.func_76346_g() instanceof EntityLivingBase) {
            blamedFor = (EntityLivingBase) src.func_76346_g();
        }
        return super.func_70097_a(src, amount);
    }

    /** Blocks of free road ahead along our travel axis (lane-width slab; living things block). */
    private double roadAhead() {
        // With nothing ahead the result is 8, above the 6.5 full-pace threshold.
        double look = 8.0;
        Vec3d f = alongX ? new Vec3d(direction, 0, 0) : new Vec3d(0, 0, direction);
        // The box stretches only forward along the heading, then widens 0.6 sideways and 1 up and
        // down.
        AxisAlignedBB slab = this.func_174813_aQ()
                .func_72321_a(f.field_72450_a * look, f.field_72448_b * look, f.field_72449_c * look)
                .func_72314_b(0.6, 1.0, 0.6);
        double closest = look;
        List<Entity> hits = field_70170_p.func_175674_a(this, slab,
                new Predicate<Entity>() {
                    // Living things that aren't our own crew.
            @Override
            public boolean apply(Entity e) {
                return e != null && e.func_70089_S() && e instanceof EntityLivingBase
                        && !EntityBearTrafficCar.this.func_184196_w(e);
            }
        });
        for (int i = 0; i < hits.size(); i++) {
            Entity e = hits.get(i);
            double along = alongX
                    ? (e.field_70165_t - field_70165_t) * direction
                    : (e.field_70161_v - field_70161_v) * direction;
            // Distance is centre to centre, so a 3.5 stop leaves about 1.9 blocks between two
            // 1.6-wide cars.
            if (along <= 0) continue;        // behind us
            closest = Math.min(closest, along);
            // Players and cars close ahead get a honk.
            boolean awake = e instanceof EntityPlayer || e instanceof EntityBearTrafficCar
                    || e instanceof EntityBearCar;
            // A honk sounds at most once every 60 ticks.
            if (awake && along < 5.0 && hornCooldown <= 0) {
                hornCooldown = 60;
                func_184185_a(SoundEvents.field_187679_dF, 1.4F, 0.55F);
            }
        }
        return closest;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Players can't ride it: interacting just honks.
        if (!field_70170_p.field_72995_K) {
            func_184185_a(SoundEvents.field_187679_dF, 1.0F, 0.6F);
        }
        return true;
    }

    @Override
    protected boolean func_184219_q(Entity passenger) {
        // This caps riders at three, one per SEATS row.
        return passenger instanceof EntityBear && func_184188_bt().size() < SEATS.length;
    }

    @Override
    public void func_184232_k(Entity passenger) {
        if (!func_184196_w(passenger)) return;
        int seat = func_184188_bt().indexOf(passenger);
        // The clamp keeps the index inside SEATS.
        seat = Math.max(0, Math.min(seat, SEATS.length - 1));
        double lx = SEATS[seat][0], lz = SEATS[seat][1];
        // The local offset is rotated by the car's yaw so the seats turn with the heading.
        double yaw = Math.toRadians(-field_70177_z + 90.0);
        double rx = lx * Math.cos(yaw) + lz * Math.sin(yaw);
        double rz = -lx * Math.sin(yaw) + lz * Math.cos(yaw);
        // Riders sit 0.45 above the car's base, plus their own riding offset.
        passenger.func_70107_b(field_70165_t + rx, field_70163_u + 0.45 + passenger.func_70033_W(), field_70161_v + rz);
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Only route, speed and the bailout flag are saved; all timers restart after loading.
        tag.func_74757_a("AlongX", alongX);
        tag.func_74768_a("Direction", direction);
        tag.func_74780_a("TopSpeed", topSpeed);
        tag.func_74757_a("DriverBailed", driverBailed);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        alongX = tag.func_74767_n("AlongX");
        // Any stored value that is not negative loads as +1, including 0.
        direction = tag.func_74762_e("Direction") >= 0 ? 1 : -1;
        // A tag without TopSpeed falls back to CRUISE.
        topSpeed = tag.func_74764_b("TopSpeed") ? tag.func_74769_h("TopSpeed") : CRUISE;
        driverBailed = tag.func_74767_n("DriverBailed");
    }

    @Override
    public boolean func_70104_M() {
        return false;   // not pushed around by other entities
    }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) { }

    @Override
    protected void func_184610_a(boolean byPlayer, int looting, DamageSource source) {
        super.func_184610_a(byPlayer, looting, source);
        // Drops a bear car item.
        this.func_70099_a(new ItemStack(ModItems.BEAR_CAR_ITEM), 0.0F);
    }
}
