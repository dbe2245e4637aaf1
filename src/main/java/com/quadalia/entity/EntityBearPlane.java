package com.quadalia.entity;

import com.quadalia.registry.ModItems;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

/**
 * BearPlane — flyable. Feed it bear gas or upgrade the engine with a
 * diamond bear.
 *
 *  - Banks into the turns toward where the pilot looks.
 *  - Throttle pushes it along the nose; fall below stall speed and it drops.
 *  - Driver flies; up to two mates ride along.
 */
public class EntityBearPlane extends EntityLiving
        implements BearRideable, BearRoadVehicle {

    // synced state
    private static final DataParameter<Integer> FUEL =
            EntityDataManager.func_187226_a(EntityBearPlane.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> UPGRADED =
            EntityDataManager.func_187226_a(EntityBearPlane.class, DataSerializers.field_187198_h);
    private static final DataParameter<Integer> THROTTLE =
            EntityDataManager.func_187226_a(EntityBearPlane.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> BANK =
            EntityDataManager.func_187226_a(EntityBearPlane.class, DataSerializers.field_187192_b);

    public static final int FUEL_PER_GAS = 3600; // one bear-gas fill ~3 min of flight
    /**
     * Five bear-gas fills.
     */
    public static final int MAX_FUEL = 18000;
    private static final double MAX_THRUST = 0.030;   // full-throttle accel along the nose
    private static final double GRAVITY = 0.040;
    private static final double STALL_SPEED = 0.42;   // blocks/tick below which lift dies
    private static final double AIR_DRAG = 0.018;   // base speed bleed per tick in the air
    private static final double GROUND_DRAG = 0.045;   // heavy bleed on the runway (taxi)
    private static final float MAX_BANK = 45f;
    private static final float BANK_LOCK = 28f;     // look-aim degrees to reach full bank
    private static final float BANK_EASE = 0.11f;   // bank roll-in/out per tick (higher = snappier)
    private static final float TURN_GAIN = 2.6f;    // deg/tick turn rate at 45 deg of bank

    private static final double CRUISE = 0.90;   // speed at which lift and air turning reach full
    private static final double LIFT_MARGIN = 1.12;   // wing area that makes "just right" actually fly
    private static final float PITCH_FOLLOW = 0.70f;   // fraction of look-pitch the nose follows
    private static final float PITCH_LIMIT = 38f;
    private static final float PITCH_EASE = 0.14f;
    private static final float GROUND_TURN = 2.5f;    // max ground yaw, deg/tick
    private static final double TAXI = 0.15;   // speed at which ground steering reaches full

    private static final float LOOK_ROUND = 105f;   // how far riders may look away from the nose

    private float bank;             // smoothed roll, degrees
    private float noseUp;           // smoothed pitch, degrees, up is positive
    private float propSpeed;        // airspeed, drives the propeller
    public float wheelSpin, wheelSpinO;
    public float propSpin, propSpinO;

    // ride anchors, body coords
    private static final double SEAT_Y = 0.55;
    /**
     * Index 0 is the pilot's seat. The length of this table caps how many riders may board.
     */
    private static final double[][] SEATS = {
        {0.0, -0.15},   // pilot
        {-0.40, 0.8}, {0.40, 0.8},   // passengers, left and right
    };

    public EntityBearPlane(World world) {
        super(world);
        func_70105_a(2.4f, 1.2f);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(40.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
    }

    @Override
    protected void func_184651_r() {
        // the plane flies: no ground goals
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(FUEL, 0);
        field_70180_af.func_187214_a(UPGRADED, false);
        field_70180_af.func_187214_a(THROTTLE, 0);
        field_70180_af.func_187214_a(BANK, 0);
    }

    // ---- getters ----
    public float getBank() { return ((Integer) field_70180_af.func_187225_a(BANK)).intValue(); }
    public int getFuel() { return ((Integer) field_70180_af.func_187225_a(FUEL)).intValue(); }
    /**
     * Out-of-range values are clamped to 0..MAX_FUEL. Fuel past full is dropped.
     */
    public void setFuel(int v) { field_70180_af.func_187227_b(FUEL, Math.max(0, Math.min(v, MAX_FUEL))); }
    public boolean isUpgraded() { return ((Boolean) field_70180_af.func_187225_a(UPGRADED)).booleanValue(); }
    public int getThrottle() { return ((Integer) field_70180_af.func_187225_a(THROTTLE)).intValue(); }

    /** Blocks moved per tick: position change on the client, motion on the server. */
    public float getAirspeed() {
        if (field_70170_p.field_72995_K) {
            double dx = field_70165_t - field_70169_q;
            double dy = field_70163_u - field_70167_r;
            double dz = field_70161_v - field_70166_s;
            return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
        return (float) Math.sqrt(field_70159_w * field_70159_w
                + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
    }

    /** Off the ground, under the wing for level flight: it will shudder and let go. */
    public boolean isStalling() {
        // All three must hold: ridden, off the ground, and under 0.42.
        return func_184207_aI() && !field_70122_E && getAirspeed() < STALL_SPEED;
    }

    /** Airspeed, spins the prop in the renderer. */
    public float getPropSpeed() { return propSpeed; }

    // ---- NBT ----
    @Override
    public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        c.func_74768_a("Fuel", getFuel());
        c.func_74757_a("DiamondEngine", isUpgraded());
        c.func_74768_a("Throttle", getThrottle());
    }

    @Override
    public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        // Saved fuel goes through setFuel, so it is clamped on load.
        setFuel(c.func_74762_e("Fuel"));
        field_70180_af.func_187227_b(UPGRADED, c.func_74767_n("DiamondEngine"));
        field_70180_af.func_187227_b(THROTTLE, c.func_74762_e("Throttle"));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        func_189654_d(ridingPlayer() != null);
        propSpeed = getAirspeed();
        // fuel burns while ridden and moving
        if (!field_70170_p.field_72995_K && func_184207_aI() && getFuel() > 0
                && field_70159_w * field_70159_w + field_70181_x * field_70181_x
                + field_70179_y * field_70179_y > 0.004) {
            setFuel(getFuel() - 1);
        }

        if (field_70170_p.field_72995_K) {
            wheelSpinO = wheelSpin; propSpinO = propSpin;
            // wheels turn as the plane rolls along the ground
            double rx = field_70165_t - field_70169_q, rz = field_70161_v - field_70166_s;
            float horiz = (float) Math.sqrt(rx * rx + rz * rz);
            // The 0.01 floor ignores jitter. At 0.1 blocks per tick the wheels turn 26 deg.
            if (field_70122_E && horiz > 0.01f) wheelSpin += horiz * 260f;
            // the prop idles while ridden and spins faster with speed
            if (func_184207_aI()) propSpin += 24f + propSpeed * 420f;
        }
        // exhaust puffs off the tail while moving
        if (field_70170_p.field_72995_K && func_184207_aI() && propSpeed > 0.1f
                && field_70173_aa % 4 == 0) {
            net.minecraft.util.math.Vec3d back = func_70676_i(1f);
            // Only the horizontal part of the look vector places the puff, 2.2 blocks behind, on
            // every 4th tick.
            field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.CLOUD,
                    field_70165_t - back.field_72450_a * 2.2,
                    field_70163_u + 0.4,
                    field_70161_v - back.field_72449_c * 2.2, 0, 0, 0);
        }
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // The upgrade applies only once. A diamond offered to an upgraded plane falls through to
        // boarding.
        if (held.func_77973_b() == ModItems.BEAR_DIAMOND && !isUpgraded()) {
            // Both sides return true so the click is consumed. Only the server changes state.
            if (!field_70170_p.field_72995_K) {
                if (!player.field_71075_bZ.field_75098_d) held.func_190918_g(1);
                field_70180_af.func_187227_b(UPGRADED, true);
                func_184185_a(SoundEvents.field_187698_i, 0.7f, 1.5f);
                player.func_146105_b(new net.minecraft.util.text.TextComponentString("Diamond engine fitted"), true);
            }
            return true;
        }
        if (held.func_77973_b() == ModItems.BEAR_GAS) {
            if (!field_70170_p.field_72995_K) {
                if (!player.field_71075_bZ.field_75098_d) held.func_190918_g(1);
                setFuel(getFuel() + FUEL_PER_GAS);
                func_184185_a(SoundEvents.field_187630_M, 1.0f, 1.2f);
            }
            return true;
        }
        if (func_184188_bt().size() < SEATS.length && !player.func_70093_af()) {
            if (!field_70170_p.field_72995_K) player.func_184220_m(this);
            return true;
        }
        return super.func_184645_a(player, hand);
    }

    @Override
    protected boolean func_184219_q(Entity entity) {
        // At most three riders, one per SEATS entry, of any entity type.
        return func_184188_bt().size() < SEATS.length; // anyone may take a seat
    }

    private EntityPlayer ridingPlayer() {
        // The first player in the passenger list drives, whatever order riders boarded in.
        // Non-players never drive.
        for (Entity e : func_184188_bt()) if (e instanceof EntityPlayer) return (EntityPlayer) e;
        return null;
    }

    @Override
    public Entity func_184179_bs() { return ridingPlayer(); }

    /** steered by its rider */
    @Override
    public boolean func_82171_bF() { return true; }

    /**
     * Flight model while a player rides: forward input sets the throttle,
     * look yaw banks and turns the plane, look pitch sets the nose.
     */
    @Override
    public void func_191986_a(float strafe, float vertical, float forward) {
        EntityPlayer driver = ridingPlayer();
        // With no player aboard, the plane falls back to the default movement.
        if (driver == null) { super.func_191986_a(strafe, vertical, forward); return; }

        net.minecraft.util.math.Vec3d vel =
                new net.minecraft.util.math.Vec3d(field_70159_w, field_70181_x, field_70179_y);
        // This is measured before thrust, lift and drag. Turning, lift and contrails all use the
        // previous tick's speed.
        double speed = vel.func_72433_c();
        boolean grounded = field_70122_E;

        int throttle = getThrottle();
        // W opens the throttle, S closes it; an empty tank winds it down
        if (driver.field_191988_bg > 0) throttle = Math.min(100, throttle + 2);
        else if (driver.field_191988_bg < 0) throttle = Math.max(0, throttle - 3);
        // With W held on an empty tank, the net change is -2 per tick, so a full throttle winds
        // down in 50 ticks. With no input it takes 25 ticks.
        if (getFuel() <= 0) throttle = Math.max(0, throttle - 4);
        field_70180_af.func_187227_b(THROTTLE, throttle);

        // bank toward where the pilot looks
        float relX = MathHelper.func_76142_g(driver.field_70177_z - field_70177_z);
        // Looking 14 deg off the nose gives half bank, 22.5 deg. Looking 28 deg or more gives the
        // full 45.
        float wantBank = grounded ? 0f : MathHelper.func_76131_a(relX / BANK_LOCK, -1f, 1f) * MAX_BANK;
        // Each tick closes 11% of the gap to the wanted bank, so the roll eases in and never
        // overshoots.
        bank += (wantBank - bank) * BANK_EASE;

        // the nose follows the pilot's look pitch in the air
        float wantPitch = grounded ? 0f : MathHelper.func_76131_a(driver.field_70125_A * PITCH_FOLLOW, -PITCH_LIMIT, PITCH_LIMIT);
        noseUp += (wantPitch - noseUp) * PITCH_EASE;
        field_70125_A = noseUp;

        // yaw: at taxi speed you swing the whole chassis on the wheels; in the
        // air the wings meet you, a bank turning the nose onto the look-line
        float yaw;
        if (grounded) {
            // The plane does not turn at rest. At 0.075 it gets half of the 2.5 deg per tick, and
            // full steering from 0.15 up.
            yaw = MathHelper.func_76131_a(relX, -GROUND_TURN, GROUND_TURN)
                    * (float) Math.min(1.0, speed / TAXI);
        } else {
            // tan(45) = 1, so full bank at cruise turns 2.6 deg per tick. At half cruise speed
            // (0.45) it turns 1.3 deg per tick.
            yaw = (float) (Math.tan(Math.toRadians(bank)) * TURN_GAIN * Math.min(1.0, speed / CRUISE));
        }
        field_70177_z += yaw;
        // The other two yaw fields follow the plane's yaw.
        field_70761_aq = field_70759_as = field_70177_z;

        int bankInt = Math.round(bank);
        // The synced bank is written only when its whole-degree value changes.
        if (bankInt != ((Integer) field_70180_af.func_187225_a(BANK)).intValue())
            field_70180_af.func_187227_b(BANK, bankInt);

        // thrust out the nose
        net.minecraft.util.math.Vec3d fwd = func_70676_i(1f);
        // Full throttle adds 0.030 per tick, or 0.051 with the diamond engine.
        double thrust = MAX_THRUST * (throttle / 100.0) * (isUpgraded() ? 1.7 : 1.0);
        vel = vel.func_178787_e(fwd.func_186678_a(thrust));

        // lift grows with speed up to cruise and weakens with bank
        double aoa = Math.min(1.0, speed / CRUISE);
        // At cruise with wings level, lift is 0.040 * 1.12 = 0.0448, so the plane climbs 0.0048
        // per tick. It breaks even near 0.85 speed. At 45 deg of bank, cos gives 0.707, lift drops
        // to about 0.032, and it sinks. At stall speed 0.42, lift is only about 0.0098.
        double lift = GRAVITY * LIFT_MARGIN * aoa * aoa * Math.cos(Math.toRadians(bank));
        // Below lift-off speed the wheels get no lift at all. Above 0.42 the same formula applies
        // on the runway as in the air.
        if (grounded && speed < STALL_SPEED) lift = 0; // and they stay glued down below lift-off
        vel = vel.func_72441_c(0, lift - GRAVITY, 0);

        // drag, heavier on the runway; then cap the top speed
        double drag = grounded ? GROUND_DRAG : AIR_DRAG;
        // Drag is applied before the cap. The cap then clamps the speed to 1.5, or 2.2 when
        // upgraded, keeping the direction.
        vel = vel.func_186678_a(1.0 - drag);
        double cap = isUpgraded() ? 2.2 : 1.5;
        if (vel.func_72433_c() > cap) vel = vel.func_72432_b().func_186678_a(cap);

        field_70159_w = vel.field_72450_a;
        field_70181_x = vel.field_72448_b;
        field_70179_y = vel.field_72449_c;
        func_70091_d(net.minecraft.entity.MoverType.SELF, vel.field_72450_a, vel.field_72448_b, vel.field_72449_c);

        // stall: nose dips and the airframe cries
        if (!field_70170_p.field_72995_K && isStalling() && !field_70122_E) {
            // These nudges come after the move, so they take effect on the next tick's velocity.
            field_70159_w += fwd.field_72450_a * 0.004;
            field_70181_x -= 0.004;
            field_70179_y += fwd.field_72449_c * 0.004;
        }
        // Once a second on the client while stalling.
        if (field_70170_p.field_72995_K && isStalling() && field_70173_aa % 20 == 0)
            field_70170_p.func_184134_a(field_70165_t, field_70163_u, field_70161_v,
                    SoundEvents.field_189107_dL, net.minecraft.util.SoundCategory.NEUTRAL,
                    0.6f, 0.6f, false);
        // low-fuel warning
        if (!field_70170_p.field_72995_K && getFuel() > 0 && getFuel() < 400 && field_70173_aa % 60 == 0)
            func_184185_a(SoundEvents.field_193807_ew, 0.7f, 2.0f);

        if (field_70170_p.field_72995_K) {
            // engine sound while the throttle is open
            if (throttle > 0 && field_70173_aa % 4 == 0)
                field_70170_p.func_184134_a(field_70165_t, field_70163_u, field_70161_v,
                        SoundEvents.field_187679_dF, net.minecraft.util.SoundCategory.NEUTRAL,
                        0.3f, 0.5f + throttle / 90.0f, false);
        }
        // contrails off the wingtips at speed in the air
        if (field_70170_p.field_72995_K && speed > 0.8 && !field_70122_E && field_70173_aa % 3 == 0) {
            // This is horizontal and at right angles to the nose. It is not normalised, so wingtip
            // puffs move inward as the nose pitches up.
            net.minecraft.util.math.Vec3d right = new net.minecraft.util.math.Vec3d(-fwd.field_72449_c, 0, fwd.field_72450_a).func_186678_a(2.4);
            for (int s = -1; s <= 1; s += 2)
                field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.CLOUD,
                        field_70165_t + right.field_72450_a * s,
                        field_70163_u + 0.4,
                        field_70161_v + right.field_72449_c * s, 0, 0, 0);
        }
    }

    @Override
    public void func_70645_a(net.minecraft.util.DamageSource source) {
        // rider bails on a parachute (feather fall) when the plane goes
        if (!field_70170_p.field_72995_K) {
            // Every living rider gets the effect for 300 ticks at amplifier 3. Only players get
            // the message.
            for (Entity e : func_184188_bt()) if (e instanceof EntityLivingBase) {
                ((EntityLivingBase) e).func_70690_d(new net.minecraft.potion.PotionEffect(
                        net.minecraft.init.MobEffects.field_76429_m, 20 * 15, 3));
                if (e instanceof EntityPlayer) ((EntityPlayer) e).func_146105_b(new net.minecraft.util.text.TextComponentString("Parachute out"), true);
            }
        }
        super.func_70645_a(source);
    }

    /** riders are placed by func_184232_k */
    @Override
    public double func_70042_X() { return 0.0; }

    /**
     * Pins every rider to their seat each tick; the pilot takes the front seat,
     * the others the passenger seats.
     */
    @Override
    public void func_184232_k(Entity rider) {
        if (!func_184196_w(rider)) return; // not one of our passengers
        EntityPlayer pilot = ridingPlayer();
        int si;
        if (rider == pilot) si = 0;
        else {
            int idx = func_184188_bt().indexOf(rider);
            // A rider ahead of the pilot in the passenger list would get index 0. It is pushed to
            // the end instead, so it lands in a passenger seat and never in the pilot's.
            if (pilot != null && idx == 0) idx = func_184188_bt().size(); // slot 0 is still the driver's
            // With a pilot aboard, the floor of 1 keeps other riders out of seat 0. Indexes past
            // the last seat collapse onto seat 2.
            si = Math.max(pilot != null ? 1 : 0, Math.min(idx, SEATS.length - 1));
        }
        double tx = SEATS[si][0], tz = SEATS[si][1];
        // Seat offsets are rotated by the plane's yaw. At yaw 0 the pilot offset {0, -0.15}
        // becomes (0, +0.15), and the left seat {-0.40, 0.8} becomes (+0.40, -0.8).
        double ryaw = Math.toRadians(-field_70177_z + 180.0);
        double rx = tx * Math.cos(ryaw) + tz * Math.sin(ryaw);
        double rz = -tx * Math.sin(ryaw) + tz * Math.cos(ryaw);
        rider.func_70107_b(field_70165_t + rx, field_70163_u + SEAT_Y + rider.func_70033_W(), field_70161_v + rz);
        sitStill(rider);
    }

    /** turns the rider's body with the plane and limits how far they look around */
    private void sitStill(Entity e) {
        if (e instanceof EntityLivingBase) {
            EntityLivingBase elb = (EntityLivingBase) e;
            elb.field_70761_aq = field_70177_z;
        }
        // Rider yaw is held within 105 deg of the nose. An offset of 150 is pulled back by 45.
        float off = MathHelper.func_76142_g(e.field_70177_z - field_70177_z);
        float rel = MathHelper.func_76131_a(off, -LOOK_ROUND, LOOK_ROUND);
        // Both yaw fields shift by the same amount, so their difference is kept.
        e.field_70126_B += rel - off;
        e.field_70177_z += rel - off;
        e.func_70034_d(e.field_70177_z);
    }

    @Override
    public void func_184190_l(Entity e) { sitStill(e); }

    @Override
    public void func_180430_e(float dist, float mult) {
        // no fall damage
    }

    @Override
    public boolean func_70104_M() { return false; } // not pushed by other entities

    @Override
    protected boolean func_70692_ba() { return false; }

    @Override
    protected void func_70628_a(boolean hit, int looting) {
        super.func_70628_a(hit, looting);
        func_70099_a(new ItemStack(ModItems.BEAR_PLANE_ITEM), 0f);
    }
}
