package com.quadalia.entity;

import com.quadalia.client.BossShake;

import java.util.ArrayDeque;
import java.util.EnumSet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

/**
 * A gun turret. It walks to a spot with a view of its target, deploys its
 * barrel and then attacks with bolt volleys, a charged beam, mortar shells
 * and a close-range stomp.
 *
 * Firing builds heat. At the cap the current attack is aborted and the
 * turret vents in place for {@link #OVERHEAT_TOTAL} ticks, taking extra
 * damage from attackers meanwhile.
 *
 * At or below 40% health it enrages: faster traverse, shorter wind-ups and
 * shorter cooldowns. Below half health ({@link #isMobile()}) its hull turns
 * faster and it backs away from close targets.
 *
 * The hull only turns as fast as {@link #CHASSIS_TURN} while the gun moves
 * freely within {@link #TRAVERSE_LIMIT} of the hull heading.
 */
public class TurretEntity extends Monster {
    // ======== Barrel geometry, in blocks ========
    /** Barrel hinge height above the feet. */
    public static final double BARREL_PIVOT_UP = 2.435;
    /** ...and forward of the entity origin. */
    public static final double BARREL_PIVOT_FORWARD = 0.274;
    /** Sideways offset of the barrel hinge. */
    public static final double BARREL_SIDE = 0.12;
    /** Hinge to muzzle. */
    public static final double BARREL_LENGTH = 4.015;
    private static final float DEG_TO_RAD = 0.017453292F;
    /** Barrel pitch limits, degrees (positive points down). */
    private static final float MAX_DEPRESSION = 20.0f;
    private static final float MAX_DEPRESSION_ENRAGED = 27.0f;
    private static final float MAX_ELEVATION = -68.0f;
    /** Aim yaw from the hull heading. Past this the hull turns. */
    private static final float TRAVERSE_LIMIT = 100.0f;
    /** How fast the hull turns when the gun passes the traverse limit. */
    private static final float CHASSIS_TURN = 1.6f;
    /** ...and when the turret is mobile. */
    private static final float CHASSIS_TURN_MOBILE = 4.5f;

    // ======== Deploy and stow ========
    /** Bolts are not started at targets closer than this. */
    public static final double DEAD_ZONE = 4.3;
    public static final int DEPLOY_TOTAL = 44;
    /** Ticks without a useful line of fire before the turret stows. */
    private static final int PATIENCE_BEFORE_MOVING = 70;
    public static final int STOW_TOTAL = 30;
    private static final double WANT_WITHIN = 22.0;
    /** Fraction of max health below which the turret turns faster and backs away. */
    private static final float MOBILE_BELOW = 0.5f;
    private static final double KITE_WITHIN = 9.0;
    /** Barrel pitch while stowed. */
    private static final float STOWED_PITCH = 34.0f;

    // ======== Bolts ========
    // Spin-up, then a 34-tick volley with a bolt every few ticks, then a
    // cooldown.
    public static final int SPINUP_TOTAL = 26;
    public static final int SPINUP_TOTAL_ENRAGED = 15;
    public static final int BOLT_TOTAL = 34;
    public static final int BOLT_EVERY = 5;
    public static final int BOLT_EVERY_ENRAGED = 3;
    public static final double BOLT_RANGE = 40.0;
    /** Maximum distance at which a volley is started. */
    private static final double BOLT_TRIGGER = 36.0;
    private static final float BOLT_DAMAGE = 3.0f;
    private static final float BOLT_DAMAGE_ENRAGED = 5.0f;
    private static final double BOLT_SLACK = 0.55;
    /** Aim rate in degrees per tick while a volley fires. */
    private static final float BOLT_TRACK = 2.2f;
    private static final float BOLT_TRACK_ENRAGED = 4.0f;
    /** The volley aims where the target stood this many ticks ago. */
    private static final int BOLT_LAG = 8;
    private static final int BOLT_LAG_ENRAGED = 3;
    private static final int BOLT_COOLDOWN = 70;
    private static final int BOLT_COOLDOWN_ENRAGED = 40;

    // ======== Beam ========
    // Charge, then a 50-tick burn, then a 16-tick rundown.
    public static final int BEAM_CHARGE_END = 36;
    public static final int BEAM_CHARGE_END_ENRAGED = 24;
    public static final int BEAM_FIRE_TICKS = 50;
    public static final int BEAM_RUNDOWN = 16;
    public static final double BEAM_RANGE = 26.0;
    private static final double BEAM_TRIGGER = 24.0;
    private static final float BEAM_DAMAGE = 4.0f;
    /** Hit radius around the beam line, added to the target's half width. */
    private static final double BEAM_SLACK = 1.0;
    /** Aim rate while the beam burns. */
    private static final float BEAM_TRACK = 0.8f;
    private static final float BEAM_TRACK_ENRAGED = 1.4f;
    private static final int BEAM_COOLDOWN = 220;
    private static final int BEAM_COOLDOWN_ENRAGED = 160;
    /** Damage type of the beam. */
    public static final ResourceKey<DamageType> BEAM_DAMAGE_TYPE = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("quadalia", "turret_beam"));

    // ======== Mortar ========
    // 48-tick cycle: the barrel lifts, the target's position is marked at
    // tick 14 and the shell lands there at tick 40.
    public static final int MORTAR_TOTAL = 48;
    public static final int MORTAR_MARK = 14;
    public static final int MORTAR_LAND = 40;
    /** Maximum distance for a mortar shot. */
    private static final double MORTAR_TRIGGER = 34.0;
    /** It cannot shell what stands on top of it. */
    private static final double MORTAR_MIN = 7.0;
    /** Blast radius. */
    private static final double MORTAR_RADIUS = 3.2;
    private static final float MORTAR_DAMAGE = 7.0f;
    private static final int MORTAR_COOLDOWN = 200;
    private static final int MORTAR_COOLDOWN_ENRAGED = 130;
    private static final float MORTAR_PITCH = -52.0f;

    // ======== Stomp ========
    // 22 ticks of wind-up, then the slam; 34-tick cycle.
    public static final int STOMP_TOTAL = 34;
    /** Tick at which the slam lands. */
    public static final int STOMP_LAND = 22;
    private static final double STOMP_TRIGGER = 5.2;
    private static final double STOMP_RADIUS = 5.5;
    private static final float STOMP_DAMAGE = 6.0f;
    /** Horizontal knockback of the slam. */
    private static final double STOMP_SHOVE = 0.85;
    /** Upward knockback of the slam. */
    private static final double STOMP_LIFT = 0.45;
    private static final int STOMP_COOLDOWN = 150;
    private static final int STOMP_COOLDOWN_ENRAGED = 90;

    // ======== Heat ========
    // Bolts, beam ticks and landing shells add heat; it cools while not
    // firing. At HEAT_MAX the turret vents for OVERHEAT_TOTAL ticks.
    private static final float HEAT_MAX = 100.0f;
    private static final float HEAT_PER_BOLT = 7.0f;
    private static final float HEAT_PER_BEAM_TICK = 1.4f;
    private static final float HEAT_PER_MORTAR = 22.0f;
    private static final float HEAT_COOL = 0.55f;
    /** Length of the vent in ticks. */
    public static final int OVERHEAT_TOTAL = 76;
    /** Damage multiplier against attackers' hits while venting. */
    private static final float VENT_EXTRA = 1.6f;

    /** Gun traverse rates, degrees per tick. */
    private static final float TRAVERSE = 6.0f;
    private static final float TRAVERSE_ENRAGED = 9.0f;
    private static final float IDLE_TRAVERSE = 1.4f;
    private static final float IDLE_SWEEP_WIDTH = 55.0f;
    private static final float IDLE_SWEEP_SPEED = 0.02f;
    private static final float IDLE_PITCH = 4.0f;
    private static final double CAMP_RADIUS = 3.0;
    /** Ticks a target may stay in one spot before it counts as camping. */
    private static final int CAMP_TICKS = 60;
    /** Ticks without a reachable target before the turret repairs itself. */
    private static final int PATIENCE = 200;
    /** Pause after each attack. */
    private static final int RECOVER_TICKS = 18;
    private static final float ENRAGE_AT = 0.4f;
    /** Hits closer to the muzzle than this are ignored. */
    private static final double LINE_START = 0.5;

    private static final EntityDataAccessor<Integer> DATA_STOW =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_DEPLOY =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_SPINUP =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_BOLTS =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_BEAM =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_OVERHEAT =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_MORTAR =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STOMP =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.INT);
    // Aim is synced so clients can draw the barrel.
    private static final EntityDataAccessor<Float> DATA_AIM_YAW =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_AIM_PITCH =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_ALERT =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_ENRAGED =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> DATA_HEAT =
            SynchedEntityData.defineId(TurretEntity.class, EntityDataSerializers.FLOAT);

    /** Where the gun looks, degrees. Server-authoritative. */
    private float aimYaw;
    private float aimPitch = STOWED_PITCH;
    /** Hull heading; the gun stays within TRAVERSE_LIMIT of it. */
    private float plantedYaw;
    private boolean planted;
    /** Server-authoritative: is the barrel up? */
    private boolean deployed;
    private int stowTicks;
    /** Consecutive ticks without a useful line of fire; the turret stows
     *  after PATIENCE_BEFORE_MOVING. */
    private int uselessTicks;
    /** 0..HEAT_MAX. */
    private float heat;

    private int unreachable;
    /** Ticks to wait after an attack before choosing the next. */
    private int recover;
    private int boltCooldown = 8;
    private int beamCooldown = 120;
    private int mortarCooldown = 90;
    private int stompCooldown = 60;
    /** Recent target positions, oldest first; the volley aims at the oldest. */
    private final ArrayDeque<Vec3> targetTrail = new ArrayDeque<>();
    /** Where the target has been standing, and for how long. */
    private Vec3 campSpot;
    private int campTicks;
    /** Where the pending shell is bound (server). */
    private Vec3 shellSpot;

    public TurretEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 40;
        // The turret never despawns.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 140.0)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.ARMOR_TOUGHNESS, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.17)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEPLOY, 0);
        builder.define(DATA_STOW, 0);
        builder.define(DATA_SPINUP, 0);
        builder.define(DATA_BOLTS, 0);
        builder.define(DATA_BEAM, 0);
        builder.define(DATA_OVERHEAT, 0);
        builder.define(DATA_MORTAR, 0);
        builder.define(DATA_STOMP, 0);
        builder.define(DATA_AIM_YAW, 0f);
        // Matches the field default, so clients draw the barrel stowed before the first update.
        builder.define(DATA_AIM_PITCH, STOWED_PITCH);
        builder.define(DATA_ALERT, false);
        builder.define(DATA_ENRAGED, false);
        builder.define(DATA_HEAT, 0f);
    }

    @Override
    protected void registerGoals() {
        // No melee goal: the weapon cycles run from tick().
        this.goalSelector.addGoal(1, new RepositionGoal());
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 32f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // With mustSee true, players it cannot see are not picked as targets.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override public boolean isPushable() { return false; }

    /**
     * Lets the head, which carries the aim yaw, turn up to 180 degrees from the body.
     */
    @Override public int getMaxHeadYRot() { return 180; }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Poison and wither never apply.
        if (effect.getEffect() == MobEffects.POISON || effect.getEffect() == MobEffects.WITHER) {
            return false;
        }
        return super.canBeAffected(effect);
    }

    // ---- synced state accessors (client readers) ----
    public int getDeployTicks() { return entityData.get(DATA_DEPLOY); }
    public int getSpinupTicks() { return entityData.get(DATA_SPINUP); }
    public int getBoltTicks() { return entityData.get(DATA_BOLTS); }
    public int getBeamTicks() { return entityData.get(DATA_BEAM); }
    public int getOverheatTicks() { return entityData.get(DATA_OVERHEAT); }
    public int getMortarTicks() { return entityData.get(DATA_MORTAR); }
    public int getStompTicks() { return entityData.get(DATA_STOMP); }
    public float getHeat() { return entityData.get(DATA_HEAT); }
    /** Aim as drawn on the client: interpolated between the previous and
     *  the latest synced value. */
    private float drawnYawO, drawnYaw, drawnPitchO, drawnPitch;
    private boolean drawnSeeded;

    public float getAimYaw() { return aimYaw(1.0F); }
    public float getAimPitch() { return aimPitch(1.0F); }
    public float aimYaw(float pt) {
        if (!level().isClientSide) return aimYaw;
        // Before the first client tick, the raw synced value is returned.
        if (!drawnSeeded) return entityData.get(DATA_AIM_YAW);
        // rotLerp takes the short way across ±180, while pitch uses a plain lerp.
        return Mth.rotLerp(pt, drawnYawO, drawnYaw);
    }
    public float aimPitch(float pt) {
        if (!level().isClientSide) return aimPitch;
        if (!drawnSeeded) return entityData.get(DATA_AIM_PITCH);
        return Mth.lerp(pt, drawnPitchO, drawnPitch);
    }

    /** Hull heading; the body rotation until the hull is planted. */
    public float getPlantedYaw() { return planted ? plantedYaw : yBodyRot; }

    /** Gun yaw relative to the hull, degrees. */
    public float traverseAngle(float pt) {
        return Mth.wrapDegrees(aimYaw(pt) - getPlantedYaw());
    }

    /** Whether it is tracking a target. */
    public boolean isAlert() { return entityData.get(DATA_ALERT); }

    public boolean isEnraged() { return entityData.get(DATA_ENRAGED); }

    public boolean isBusy() {
        // Stow is not counted, so isBusy is false while folding.
        return getDeployTicks() > 0 || getSpinupTicks() > 0 || getBoltTicks() > 0
                || getBeamTicks() > 0 || getOverheatTicks() > 0
                || getMortarTicks() > 0 || getStompTicks() > 0;
    }

    public boolean isBoltFiring() { return getBoltTicks() > 0; }
    public boolean isBeamFiring() {
        int t = getBeamTicks();
        // Matches the burn phase of tickBeam exactly. tickHeat uses this, so charge and rundown
        // ticks still cool.
        return t > beamChargeEnd() && t <= beamChargeEnd() + BEAM_FIRE_TICKS;
    }

    /** Ticks between bolts. */
    public int boltEvery() { return isEnraged() ? BOLT_EVERY_ENRAGED : BOLT_EVERY; }
    private float boltDamage() {
        return isEnraged() ? BOLT_DAMAGE_ENRAGED : BOLT_DAMAGE;
    }
    public int spinupTotal() { return isEnraged() ? SPINUP_TOTAL_ENRAGED : SPINUP_TOTAL; }
    public int beamChargeEnd() {
        return isEnraged() ? BEAM_CHARGE_END_ENRAGED : BEAM_CHARGE_END;
    }
    public int beamTotal() {
        // 102 ticks normally, 90 enraged.
        return beamChargeEnd() + BEAM_FIRE_TICKS + BEAM_RUNDOWN;
    }

    public float clock(int ticks, float partial) {
        return TurretGunPose.clock(ticks, level().isClientSide, partial);
    }

    /** Unit vector the barrel points along. */
    public Vec3 aimDirection() { return aimDirection(1.0F); }
    public Vec3 aimDirection(float pt) {
        float p = aimPitch(pt) * DEG_TO_RAD;
        // Pitch is positive downward, hence the minus on the y term. Pitch 20 gives a horizontal
        // length of 0.94 and y = -0.342.
        return flatForward(aimYaw(pt)).scale(Mth.cos(p)).add(0, -Mth.sin(p), 0);
    }

    /** The barrel hinge in world space. */
    public Vec3 barrelPivot() { return barrelPivot(1.0F); }
    public Vec3 barrelPivot(float pt) {
        Vec3 fwd = flatForward(getPlantedYaw());
        // Horizontal and perpendicular to fwd. For hull yaw 0, fwd is (0, 0, 1) and this is (1, 0,
        // 0).
        Vec3 right = new Vec3(fwd.z, 0, -fwd.x);
        // Interpolated on the client so the hinge follows the rendered position.
        Vec3 foot = level().isClientSide
                ? new Vec3(Mth.lerp(pt, xo, getX()), Mth.lerp(pt, yo, getY()),
                        Mth.lerp(pt, zo, getZ()))
                : position();
        return foot.add(0, BARREL_PIVOT_UP, 0)
                .add(fwd.scale(BARREL_PIVOT_FORWARD))
                .add(right.scale(BARREL_SIDE));
    }

    /** How far recoil pulls the barrel back during a volley, in blocks. */
    public float barrelRecoil(float pt) {
        int t = getBoltTicks();
        if (t <= 0) return 0;
        // Recoil is zero outside a volley.
        return TurretGunPose.recoil(TurretGunPose.sinceShot(clock(t, pt), boltEvery()));
    }

    /** The barrel tip in world space, recoil included. */
    public Vec3 barrelMuzzle() { return barrelMuzzle(1.0F); }
    public Vec3 barrelMuzzle(float pt) {
        double len = BARREL_LENGTH - barrelRecoil(pt);
        return barrelPivot(pt).add(aimDirection(pt).scale(len));
    }

    /** How far a ray along (from, dir) goes before hitting a block, up
     *  to {@code max}. */
    public double clearRange(Vec3 from, Vec3 dir, double max) {
        Vec3 end = from.add(dir.scale(max));
        // Uses block collision shapes with fluids ignored.
        BlockHitResult hit = level().clip(
                new ClipContext(from, end, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, this));
        return hit.getType() == HitResult.Type.MISS
                ? max : hit.getLocation().distanceTo(from);
    }

    /** Where the beam along the current aim stops: at the first block or
     *  at BEAM_RANGE. */
    public Vec3 beamEnd(float pt) {
        Vec3 from = barrelMuzzle(pt);
        Vec3 dir = aimDirection(pt);
        return from.add(dir.scale(clearRange(from, dir, BEAM_RANGE)));
    }

    // ------------------------------------------------------------------
    // Per-tick
    // ------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            // Client: keep the body on the synced hull heading and
            // remember the synced aim for interpolation.
            holdTheChassisForDrawing();
            rememberAimForDrawing();
            return;
        }
        ServerLevel level = (ServerLevel) this.level();
        if (this.isDeadOrDying()) {
            stopEverything();
            return;
        }
        // Runs before this tick's aiming, so it clamps the aim left by the previous tick. It also
        // plants the hull on the first server tick.
        holdTheChassis();
        backAwayWhileFiring(getTarget());

        LivingEntity target = getTarget();
        // A dead target is treated like no target for the rest of the tick.
        if (target != null && !target.isAlive()) target = null;

        checkEnrage();
        tickHeat(level);
        tickPatience(level, target);

        // ---- the vent ----
        if (getOverheatTicks() > 0) {
            tickVent(level);
            return;
        }

        // ---- deploy and stow ----
        if (deployed && !spotIsWorthKeeping(target) && !isBusy()) {
            // Reached only when no attack is running, so an attack in progress finishes before the
            // turret folds. Vent, spin-up and deploy stop it too, through isBusy.
            beginStow();
            return;
        }
        if (getStowTicks() > 0) {
            tickStow(level);
            return;
        }
        if (!deployed) {
            if (getDeployTicks() > 0) {
                tickDeploy(level);
                return;
            }
            // Deploy once the current spot has a view of the target.
            if (target != null && !walkingToASpot(target)) {
                // Deploys at once only when walkingToASpot finds sight within 22 blocks. Otherwise
                // RepositionGoal keeps walking.
                beginDeploy();
                return;
            }
            if (target == null) {
                sweep();
            }
            return;
        }

        if (isBusy()) {
            runAttack(level, target);
            return;
        }

        // Cooldowns count down only while deployed and idle. They run on into negatives, and any
        // value of 0 or less means ready.
        boltCooldown--;
        beamCooldown--;
        mortarCooldown--;
        stompCooldown--;
        if (recover > 0) recover--;
        if (target == null) {
            entityData.set(DATA_ALERT, false);
            targetTrail.clear();
            campSpot = null;
            campTicks = 0;
            sweep();
            return;
        }
        entityData.set(DATA_ALERT, true);
        watchForCamping(target);
        aimAt(chestOf(target), traverseRate());
        // During the recover pause the gun still tracks the target but starts nothing.
        if (recover > 0) return;
        chooseAttack(target);
    }

    /** Client: the body rotation follows the synced hull heading. */
    private void holdTheChassisForDrawing() {
        // The server writes the aim yaw into yHeadRot. Pinning the body to the synced hull yaw
        // keeps client body rotation from easing after the head. The client never runs
        // holdTheChassis, so getPlantedYaw reads this value there.
        yBodyRot = getYRot();
        yBodyRotO = yBodyRot;
    }

    /** Client: keeps the previous and the latest synced aim for
     *  interpolation. */
    private void rememberAimForDrawing() {
        float yaw = entityData.get(DATA_AIM_YAW);
        float pitch = entityData.get(DATA_AIM_PITCH);
        // The first sample fills both slots, so the barrel does not swing in from 0.
        if (!drawnSeeded) {
            drawnYawO = drawnYaw = yaw;
            drawnPitchO = drawnPitch = pitch;
            drawnSeeded = true;
            return;
        }
        drawnYawO = drawnYaw;
        drawnPitchO = drawnPitch;
        drawnYaw = yaw;
        drawnPitch = pitch;
    }

    /** Server: when the gun turns past TRAVERSE_LIMIT, the hull turns
     *  after it at a fixed rate and the gun is clamped inside the limit. */
    private void holdTheChassis() {
        if (!planted) {
            plantedYaw = getYRot();
            planted = true;
        }
        float off = Mth.wrapDegrees(aimYaw - plantedYaw);
        if (Math.abs(off) > TRAVERSE_LIMIT) {
            float turn = isMobile() ? CHASSIS_TURN_MOBILE : CHASSIS_TURN;
            // The hull turns at most turn degrees per tick toward the gun. Example: hull 0 and aim
            // 130 gives off 130. The hull moves to 1.6, and the line below pulls the aim back to
            // 101.6.
            plantedYaw = Mth.wrapDegrees(plantedYaw + Mth.clamp(off, -turn, turn));
            off = Mth.wrapDegrees(aimYaw - plantedYaw);
        }
        // Also rewraps aimYaw into -180..180, because step() never wraps its result.
        aimYaw = Mth.wrapDegrees(plantedYaw + Mth.clamp(off, -TRAVERSE_LIMIT, TRAVERSE_LIMIT));
        entityData.set(DATA_AIM_YAW, aimYaw);
        setYRot(plantedYaw);
        yRotO = plantedYaw;
        yBodyRot = plantedYaw;
        yBodyRotO = plantedYaw;
        yHeadRot = aimYaw;
        setXRot(aimPitch);
    }

    private void stopEverything() {
        entityData.set(DATA_DEPLOY, 0);
        entityData.set(DATA_SPINUP, 0);
        entityData.set(DATA_BOLTS, 0);
        entityData.set(DATA_BEAM, 0);
        entityData.set(DATA_OVERHEAT, 0);
        entityData.set(DATA_MORTAR, 0);
        entityData.set(DATA_STOMP, 0);
        entityData.set(DATA_ALERT, false);
    }

    /** Enrages once, at 40% health or below. */
    private void checkEnrage() {
        if (isEnraged()) return;
        // With 140 max health this trips at 56. DATA_ENRAGED is saved and never cleared, so enrage
        // is one-way.
        if (getHealth() / getMaxHealth() <= ENRAGE_AT) {
            entityData.set(DATA_ENRAGED, true);
            this.playSound(SoundEvents.BEACON_ACTIVATE, 2.5f, 0.5f);
            if (level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                        getX(), getY() + 2.0, getZ(), 30, 0.9, 0.8, 0.9, 0.04);
            }
        }
    }

    /** Cools while not firing; a hot barrel smokes. */
    private void tickHeat(ServerLevel level) {
        // Heat never drops while a weapon fires or while venting. Outside those it falls 0.55 per
        // tick, so 100 heat takes about 182 ticks to clear.
        boolean firing = getBoltTicks() > 0 || isBeamFiring() || getMortarTicks() > 0;
        if (!firing && getOverheatTicks() == 0) {
            heat = Math.max(0.0f, heat - HEAT_COOL);
        }
        // Synced as a fraction 0..1, not raw heat.
        entityData.set(DATA_HEAT, heat / HEAT_MAX);
        // Smoke appears above 65 heat, every sixth tick.
        if (heat > HEAT_MAX * 0.65f && tickCount % 6 == 0) {
            level.sendParticles(ParticleTypes.SMOKE,
                    getX(), getY() + 2.2, getZ(), 2, 0.4, 0.2, 0.4, 0.01);
        }
    }

    private void addHeat(float amount) {
        heat += amount;
        // Only the first crossing starts a vent. A second addHeat during the vent cannot restart
        // it.
        if (heat >= HEAT_MAX && getOverheatTicks() == 0) {
            beginVent();
        }
    }

    /** Aborts the running attack, puts its weapon on cooldown and starts
     *  the vent. Heat is clamped to the cap. */
    private void beginVent() {
        heat = HEAT_MAX;
        if (getSpinupTicks() > 0 || getBoltTicks() > 0) {
            // Math.max keeps a longer remaining cooldown from being shortened by the abort.
            boltCooldown = Math.max(boltCooldown, isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN);
        }
        if (getBeamTicks() > 0) {
            beamCooldown = Math.max(beamCooldown, isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN);
        }
        if (getMortarTicks() > 0) {
            mortarCooldown = Math.max(mortarCooldown, isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN);
        }
        entityData.set(DATA_SPINUP, 0);
        entityData.set(DATA_BOLTS, 0);
        entityData.set(DATA_BEAM, 0);
        entityData.set(DATA_MORTAR, 0);
        // The vent counter runs 1..OVERHEAT_TOTAL, so the vent lasts 76 ticks. tick() checks it
        // before anything else, so no attack, deploy or stow advances meanwhile.
        entityData.set(DATA_OVERHEAT, 1);
        shellSpot = null;
        targetTrail.clear();
        this.playSound(SoundEvents.FIRE_EXTINGUISH, 3.0f, 0.6f);
        this.playSound(SoundEvents.IRON_DOOR_OPEN, 2.0f, 0.6f);
    }

    /** Whether the turret is venting; attack cycles stop advancing then. */
    private boolean cookedOff() {
        return getOverheatTicks() > 0;
    }

    /** The vent: the barrel droops, smoke pours off and the heat falls to
     *  zero over OVERHEAT_TOTAL ticks. */
    private void tickVent(ServerLevel level) {
        int t = getOverheatTicks();
        // Heat falls linearly over the vent: t = 1 gives 98.7, t = 38 gives 50 and t = 76 gives 0.
        heat = HEAT_MAX * (1.0f - t / (float) OVERHEAT_TOTAL);
        // The barrel droops toward maxDepression at 1.6 degrees per tick.
        setAim(aimYaw, step(aimPitch, maxDepression(), 1.6f));
        Vec3 barrel = barrelPivot();
        level.sendParticles(ParticleTypes.CLOUD, barrel.x, barrel.y + 0.3, barrel.z, 3, 0.5, 0.3, 0.5, 0.03);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.8, getZ(), 2, 0.7, 0.5, 0.7, 0.02);
        if (t % 10 == 0) {
            this.playSound(SoundEvents.LAVA_EXTINGUISH, 1.4f, 0.7f + random.nextFloat() * 0.2f);
        }
        entityData.set(DATA_OVERHEAT, t + 1);
        if (t + 1 > OVERHEAT_TOTAL) {
            entityData.set(DATA_OVERHEAT, 0);
            heat = 0f;
            // After the vent: an 18-tick pause, and bolts held off for at least 20 ticks.
            recover = RECOVER_TICKS;
            boltCooldown = Math.max(boltCooldown, 20);
            this.playSound(SoundEvents.IRON_DOOR_CLOSE, 2.0f, 0.7f);
        }
    }

    // ------------------------------------------------------------------
    // Reposition
    // ------------------------------------------------------------------

    /** While not deployed, walks to a spot STAND_OFF blocks from the
     *  target on the turret's side of it. */
    private class RepositionGoal extends Goal {
        private static final double STAND_OFF = 12.0;
        /** Ticks between path updates. */
        private static final int REPATH_EVERY = 10;
        private int ticks;

        RepositionGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (deployed || getDeployTicks() > 0 || getStowTicks() > 0) return false;
            LivingEntity t = getTarget();
            return t != null && t.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            // Keep walking until walkingToASpot decides the spot will do.
            return canUse() && walking;
        }

        @Override
        public void start() {
            ticks = 0;
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }

        @Override
        public void tick() {
            LivingEntity target = TurretEntity.this.getTarget();
            if (target == null) return;
            getLookControl().setLookAt(target, 30f, 30f);
            // Repaths on its first tick and then every tenth tick.
            if (ticks++ % REPATH_EVERY != 0) return;

            // Stand back along the target-to-turret line.
            Vec3 pullback = new Vec3(getX() - target.getX(), 0, getZ() - target.getZ());
            // A target exactly on the turret would give a zero vector, so the turret backs off
            // along +x.
            if (pullback.lengthSqr() < 1.0E-4) pullback = new Vec3(1, 0, 0);
            pullback = pullback.normalize().scale(STAND_OFF);
            getNavigation().moveTo(target.getX() + pullback.x, getY(),
                    target.getZ() + pullback.z, 1.0);
        }
    }

    /** Set by walkingToASpot: whether the turret still needs to move. */
    private boolean walking = true;
    private static final double KITE_STEP = 0.11;

    /** Whether the turret must still move: true unless it sees the target
     *  within WANT_WITHIN. */
    private boolean walkingToASpot(LivingEntity target) {
        boolean goodHere = hasLineOfSight(target)
                && distanceToSqr(target) < WANT_WITHIN * WANT_WITHIN;
        // RepositionGoal reads this flag to decide whether to keep walking. It is updated only
        // while undeployed with a live target.
        walking = !goodHere;
        return walking;
    }


    /** Below half health the hull turns faster and the turret backs away
     *  from close targets. */
    public boolean isMobile() {
        // Below 70 health at the default 140.
        return getHealth() < getMaxHealth() * MOBILE_BELOW;
    }

    /** A mobile turret edges away from a target within KITE_WITHIN while
     *  the stomp is on cooldown and not running. */
    private void backAwayWhileFiring(LivingEntity target) {
        if (!isMobile()) return;
        if (target == null) return;
        // When the stomp is ready or running, it holds its ground so the close target stays within
        // stomp reach.
        if (stompCooldown > 0 && getStompTicks() <= 0) {
            if (distanceTo(target) > KITE_WITHIN) return;
            Vec3 away = new Vec3(getX() - target.getX(), 0, getZ() - target.getZ());
            if (away.lengthSqr() < 1.0E-4) return;
            away = away.normalize().scale(KITE_STEP);
            // Overwrites horizontal velocity with 0.11 blocks per tick away from the target and
            // keeps the vertical part.
            setDeltaMovement(away.x, getDeltaMovement().y, away.z);
        }
    }


    // ------------------------------------------------------------------
    // The rig
    // ------------------------------------------------------------------

    public int getStowTicks() { return entityData.get(DATA_STOW); }

    private void beginStow() {
        entityData.set(DATA_STOW, 1);
        entityData.set(DATA_BOLTS, 0);
        entityData.set(DATA_BEAM, 0);
        entityData.set(DATA_SPINUP, 0);
        deployed = false;
        uselessTicks = 0;
        this.playSound(SoundEvents.PISTON_CONTRACT, 2.2f, 0.6f);
    }

    private void tickStow(ServerLevel level) {
        int t = getStowTicks();
        float folded = t / (float) STOW_TOTAL;
        // Pitch rises linearly from level to 34 degrees; t = 15 gives 17.
        setAim(aimYaw, Mth.lerp(folded, 0f, STOWED_PITCH));
        if (t % 8 == 0) {
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    getX(), getY() + 0.2, getZ(), 4, 0.8, 0.1, 0.8, 0.01);
        }
        entityData.set(DATA_STOW, t + 1);
        // Stow lasts STOW_TOTAL ticks. The stow counter is saved, so a reload resumes folding.
        if (t + 1 > STOW_TOTAL) entityData.set(DATA_STOW, 0);
    }

    /** False once the target has been out of sight or out of range for
     *  PATIENCE_BEFORE_MOVING ticks in a row. */
    private boolean spotIsWorthKeeping(LivingEntity target) {
        // Without a live target the spot is always kept and the patience counter is left
        // untouched.
        if (target == null || !target.isAlive()) return true;
        boolean useful = hasLineOfSight(target)
                && distanceToSqr(target) < WANT_WITHIN * WANT_WITHIN;
        // The range and sight test matches walkingToASpot. A turret deployed under that test needs
        // 70 consecutive failing ticks before it stows.
        uselessTicks = useful ? 0 : uselessTicks + 1;
        return uselessTicks < PATIENCE_BEFORE_MOVING;
    }


    private void beginDeploy() {
        entityData.set(DATA_DEPLOY, 1);
        entityData.set(DATA_ALERT, true);
        this.playSound(SoundEvents.PISTON_EXTEND, 2.5f, 0.55f);
    }

    private void tickDeploy(ServerLevel level) {
        int t = getDeployTicks();
        // u runs from 1/44 to 1. The clamp keeps the easing input within 0..1.
        float u = t / (float) DEPLOY_TOTAL;
        // The barrel rises on an eased curve while turning toward the target.
        float rise = TurretGunPose.easeInOutCubic(Mth.clamp(u, 0f, 1f));
        LivingEntity target = getTarget();
        // Without a target the gun turns back to the hull heading.
        float gunWant = target != null ? yawTo(chestOf(target)) : plantedYaw;
        setAim(step(aimYaw, gunWant, 3.0f), Mth.lerp(rise, STOWED_PITCH, 0f));
        if (t % 8 == 0) {
            this.playSound(SoundEvents.IRON_TRAPDOOR_OPEN, 1.6f, 0.6f + rise * 0.5f);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    getX(), getY() + 0.2, getZ(), 5, 0.9, 0.1, 0.9, 0.01);
        }
        entityData.set(DATA_DEPLOY, t + 1);
        // The deploy lasts DEPLOY_TOTAL ticks. It ends with the same 18-tick pause as an attack,
        // so the barrel settles before the first shot.
        if (t + 1 > DEPLOY_TOTAL) {
            entityData.set(DATA_DEPLOY, 0);
            deployed = true;
            recover = RECOVER_TICKS;
            this.playSound(SoundEvents.BEACON_POWER_SELECT, 2.0f, 1.4f);
        }
    }

    // ------------------------------------------------------------------
    // Attack selection
    // ------------------------------------------------------------------

    /** Stomps a close target. Otherwise shells a target that is hidden or
     *  camping within mortar range when the mortar is ready; failing that,
     *  with line of sight, starts the beam or a bolt volley. */
    private void chooseAttack(LivingEntity target) {
        double dist = Math.sqrt(distanceToSqr(target));
        boolean clear = hasLineOfSight(target);

        // The stomp is checked first and ignores sight and heat.
        if (dist < STOMP_TRIGGER && stompCooldown <= 0) {
            // The stomp needs no sightline.
            beginStomp();
            return;
        }
        // Camping needs more than 60 ticks within 3 blocks of one spot. The counter resets when a
        // shell finishes its cycle.
        boolean camping = campTicks > CAMP_TICKS;
        // The mortar is used only when the target is hidden or camping, the mortar is ready, and
        // the target is strictly between MORTAR_MIN and MORTAR_TRIGGER. In every other case the
        // turret falls back to direct fire, and that needs a clear line.
        if ((clear && !camping)
                || mortarCooldown > 0 || dist <= MORTAR_MIN || dist >= MORTAR_TRIGGER) {
            if (!clear) return;
            // The beam takes precedence over bolts when both are ready. Between 6.3 and 24 blocks
            // a ready beam always wins, and bolts cover 4.3 to 36.
            if (beamCooldown <= 0 && dist > 6.3 && dist < BEAM_TRIGGER) {
                beginBeam();
                return;
            }
            if (boltCooldown <= 0 && dist > DEAD_ZONE && dist < BOLT_TRIGGER) {
                beginSpinup();
            }
            return;
        }
        beginMortar();
    }

    private void runAttack(ServerLevel level, LivingEntity target) {
        // Only one cycle runs at a time; this order decides which counter is read if several are
        // set.
        if (getStompTicks() > 0) tickStomp(level);
        else if (getMortarTicks() > 0) tickMortar(level, target);
        else if (getSpinupTicks() > 0) tickSpinup(level, target);
        else if (getBoltTicks() > 0) tickBolts(level, target);
        else if (getBeamTicks() > 0) tickBeam(level, target);
    }

    // ---- bolts ----

    private void beginSpinup() {
        entityData.set(DATA_SPINUP, 1);
        this.playSound(SoundEvents.BEACON_ACTIVATE, 1.8f, 1.3f);
    }

    private void tickSpinup(ServerLevel level, LivingEntity target) {
        int t = getSpinupTicks();
        int wind = spinupTotal();
        if (target != null) {
            rememberSpot(target);
            aimAt(chestOf(target), traverseRate());
        }
        // The aiming line grows larger and denser as the spin-up runs.
        float charge = t / (float) wind;
        // Dust size grows from about 0.3 to 1.2, and the count per point from 1 to 3.
        drawAimingLine(level, charge * 0.9f + 0.3f, 1 + Math.round(charge * 2));
        // Plays on every fourth tick.
        if ((t & 3) == 0) {
            this.playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.9f, 0.7f + charge * 1.2f);
        }
        if (t == wind) this.playSound(SoundEvents.BLAZE_SHOOT, 2.6f, 0.7f);
        entityData.set(DATA_SPINUP, t + 1);
        // The spin-up lasts exactly wind ticks. The volley counter starts at 1 on the next tick.
        if (t + 1 > wind) {
            entityData.set(DATA_SPINUP, 0);
            entityData.set(DATA_BOLTS, 1);
        }
    }

    private void tickBolts(ServerLevel level, LivingEntity target) {
        int t = getBoltTicks();

        if (target != null) {
            Vec3 follow = rememberSpot(target);
            aimAt(follow, isEnraged() ? BOLT_TRACK_ENRAGED : BOLT_TRACK);
        }

        // Counters start at 1, so bolts fire on t = 1, 6, 11 … 31 normally: 7 bolts and 49 heat.
        // Enraged they fire on t = 1, 4 … 34: 12 bolts and 84 heat. An enraged volley begun above
        // 16 heat therefore always vents.
        if ((t - 1) % boltEvery() == 0) {
            fireBolt(level);
        }

        // A bolt can start a vent through addHeat, and beginVent has already zeroed DATA_BOLTS.
        // Returning here keeps t + 1 from being written back, which would restart the volley
        // during the vent.
        if (cookedOff()) return;
        entityData.set(DATA_BOLTS, t + 1);
        if (t + 1 > BOLT_TOTAL) {
            entityData.set(DATA_BOLTS, 0);
            // The trail is cleared so the next volley does not aim at stale positions.
            boltCooldown = isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN;
            recover = RECOVER_TICKS;
            targetTrail.clear();
        }
    }

    /** One bolt along the barrel, stopped by the first block in its way. */
    private void fireBolt(ServerLevel level) {
        this.playSound(SoundEvents.BLAZE_SHOOT, 1.6f, 1.7f);
        Vec3 muzzle = barrelMuzzle();
        Vec3 dir = aimDirection();
        // The ray stops at block colliders and ignores fluids, so bolts pass through water.
        double flight = clearRange(muzzle, dir, BOLT_RANGE);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                muzzle.x, muzzle.y, muzzle.z, 6, 0.08, 0.08, 0.08, 0.05);

        hurtAlongLine(level, muzzle, dir, flight, BOLT_SLACK, damageSources().mobAttack(this),
                boltDamage(), 2);
        addHeat(HEAT_PER_BOLT);
    }

    /** Red dust along the current aim, up to the first block.
     *  {@code size} is the dust size, {@code stride} the particles per point. */
    private void drawAimingLine(ServerLevel level, float size, int stride) {
        DustParticleOptions aimDust = new DustParticleOptions(
                new Vector3f(1.0f, 0.15f, 0.10f), size);

        Vec3 muzzle = barrelMuzzle();
        Vec3 dir = aimDirection();
        double flight = clearRange(muzzle, dir, BOLT_RANGE);
        // One point every 1.4 blocks, so a clear 40-block line has 29 points.
        for (double d = 0; d < flight; d += 1.4) {
            Vec3 p = muzzle.add(dir.scale(d));
            level.sendParticles(aimDust, p.x, p.y, p.z, stride, 0.03, 0.03, 0.03, 0.0);
        }
    }

    // ---- beam ----

    private void beginBeam() {
        entityData.set(DATA_BEAM, 1);
        this.playSound(SoundEvents.CONDUIT_ACTIVATE, 2.2f, 0.7f);
    }

    /** Charge, burn, rundown. */
    private void tickBeam(ServerLevel level, LivingEntity target) {
        int t = getBeamTicks();
        // Phases by counter: 1..chargeEnd charges, the next 50 ticks burn, and the last 16 only
        // count. Normally that is 1..36, 37..86 and 87..102.
        if (t <= beamChargeEnd()) {
            if (target != null) {
                aimAt(chestOf(target), traverseRate());
            }
            gatherLight(level, t / (float) beamChargeEnd(), target);
            if (t == beamChargeEnd()) {
                this.playSound(SoundEvents.WARDEN_SONIC_BOOM, 3.0f, 0.7f);
            }
        } else if (t <= beamChargeEnd() + BEAM_FIRE_TICKS) {
            if (target != null) {
                // The burning beam tracks slowly.
                aimAt(chestOf(target), isEnraged() ? BEAM_TRACK_ENRAGED : BEAM_TRACK);
            }
            burnBeam(level);
            if (t % 8 == 0) {
                this.playSound(SoundEvents.BEACON_AMBIENT, 2.2f, 0.6f);
            }
        }

        // burnBeam can start a vent that zeroes DATA_BEAM. Returning here keeps the counter from
        // being written back, so the beam does not resume after the vent.
        if (cookedOff()) return;
        entityData.set(DATA_BEAM, t + 1);
        if (t + 1 > beamTotal()) {
            entityData.set(DATA_BEAM, 0);
            beamCooldown = isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN;
            recover = RECOVER_TICKS;
        }
    }

    /** Charge effect at the muzzle: more and tighter particles as the
     *  charge grows, plus a thread toward the target past 35%. */
    private void gatherLight(ServerLevel level, float u, LivingEntity target) {
        Vec3 o = barrelMuzzle();
        // Flames grow from 2 to 10 per tick while the spread tightens from 0.4 to 0.1.
        int flame = 2 + Math.round(u * 8);
        double r = 0.4 - u * 0.3;
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                o.x, o.y, o.z, flame, r, r, r, 0.01);
        level.sendParticles(ParticleTypes.GLOW, o.x, o.y, o.z, flame, r, r, r, 0.02);
        if (target == null || u < 0.35f) return;
        Vec3 axis = chestOf(target).subtract(o).normalize();
        DustParticleOptions threadDust = new DustParticleOptions(
                new Vector3f(1.0f, 0.55f, 0.12f), 0.6f + u);
        // Puts six particles on the thread, at 0.4, 0.95, 1.5, 2.05, 2.6 and 3.15 blocks.
        for (double d = 0.4; d < 3.2; d += 0.55) {
            Vec3 p = o.add(axis.scale(d));
            level.sendParticles(threadDust, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /** One tick of the beam: flames along the line up to the first block,
     *  then damage along it. */
    private void burnBeam(ServerLevel level) {
        Vec3 muzzle = barrelMuzzle();
        Vec3 dir = aimDirection();
        double flight = clearRange(muzzle, dir, BEAM_RANGE);
        for (double d = 0; d < flight; d += 0.9) {
            Vec3 p = muzzle.add(dir.scale(d));
            // Roughly one point in three emits a flame each tick.
            if (level.random.nextInt(3) == 0) {
                level.sendParticles(ParticleTypes.FLAME,
                        p.x, p.y, p.z, 1, 0.06, 0.06, 0.06, 0.0);
            }
        }
        hurtAlongLine(level, muzzle, dir, flight, BEAM_SLACK, beamDamageSource(),
                BEAM_DAMAGE, 4);
        // Fifty burn ticks at 1.4 add 70 heat.
        addHeat(HEAT_PER_BEAM_TICK);
    }

    private DamageSource beamDamageSource() {
        return new DamageSource(
                level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(BEAM_DAMAGE_TYPE), this);
    }

    // ---- mortar ----

    private void beginMortar() {
        entityData.set(DATA_MORTAR, 1);
        shellSpot = null;
        this.playSound(SoundEvents.IRON_TRAPDOOR_CLOSE, 2.0f, 0.5f);
    }

    private void tickMortar(ServerLevel level, LivingEntity target) {
        int t = getMortarTicks();
        // Turn toward the marked spot (or the target) and raise the barrel.
        float yawWant = shellSpot != null
                ? yawTo(shellSpot)
                : target != null ? yawTo(chestOf(target)) : aimYaw;
        // Before the mark the gun follows the target, and after it the marked spot. Pitch reaches
        // -52 from level in about 11 ticks at 5 degrees per tick.
        setAim(step(aimYaw, yawWant, traverseRate()),
                step(aimPitch, MORTAR_PITCH, 5.0f));

        // The target's feet are captured once here. After that the shell ignores where the target
        // goes.
        if (t == MORTAR_MARK) {
            if (target == null) {
                // No target to mark: abort the cycle.
                entityData.set(DATA_MORTAR, 0);
                // An aborted shot gets only 18 ticks of cooldown, not the full one.
                mortarCooldown = 18;
                return;
            }
            shellSpot = new Vec3(target.getX(), target.getY(), target.getZ());
            this.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 2.4f, 0.5f);
        }
        // Runs for t = 15..39, giving u from 1/26 to 25/26.
        if (shellSpot != null && t > MORTAR_MARK && t < MORTAR_LAND) {
            markGround(level, shellSpot, (t - MORTAR_MARK) / (float) (MORTAR_LAND - MORTAR_MARK));
        }
        if (t == MORTAR_LAND && shellSpot != null) {
            // The shell lands on the marked spot, not on the target.
            landShell(level, shellSpot);
            shellSpot = null;
        }

        // landShell can start a vent that zeroes DATA_MORTAR. Returning here keeps the cycle from
        // restarting, and the cooldown stays as beginVent set it.
        if (cookedOff()) return;
        entityData.set(DATA_MORTAR, t + 1);
        if (t + 1 > MORTAR_TOTAL) {
            entityData.set(DATA_MORTAR, 0);
            mortarCooldown = isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN;
            recover = RECOVER_TICKS;
            shellSpot = null;
            campTicks = 0;
        }
    }

    /** A ring on the ground at the marked spot, shrinking to the blast
     *  radius, and a flame arcing from the muzzle toward it. */
    private void markGround(ServerLevel level, Vec3 spot, float u) {
        DustParticleOptions brass = new DustParticleOptions(
                new Vector3f(1.0f, 0.35f, 0.05f), 1.0f + u);
        // Shrinks from 4.32 blocks toward 3.2. Here u only reaches 25/26, so the last ring is
        // about 3.24.
        double ringR = MORTAR_RADIUS * (1.35 - u * 0.35);
        for (int k = 0; k < 12; k++) {
            double ang = Math.PI * 2.0 / 12 * k;
            level.sendParticles(brass,
                    spot.x + Math.cos(ang) * ringR, spot.y + 0.15, spot.z + Math.sin(ang) * ringR,
                    1, 0, 0, 0, 0);
        }
        // The shell's flight: straight toward the spot, lifted on a parabola.
        double climb = u;
        Vec3 muzzle = barrelMuzzle();
        Vec3 pos = muzzle.add(spot.subtract(muzzle).scale(climb));
        // 20·u·(1 − u) peaks at 5 blocks when u = 0.5 and is 0 at both ends.
        double arc = 5.0 * climb * (1 - climb) * 4;
        level.sendParticles(ParticleTypes.FLAME, pos.x, pos.y + arc, pos.z, 2, 0.05, 0.05, 0.05, 0.0);
    }

    /** The shell's explosion at the marked spot. */
    private void landShell(ServerLevel level, Vec3 spot) {
        // A landing shell adds 22 heat and can start a vent within this tick.
        addHeat(HEAT_PER_MORTAR);
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 3.4f, 0.9f);
        level.sendParticles(ParticleTypes.EXPLOSION,
                spot.x, spot.y + 0.5, spot.z, 4, 0.7, 0.4, 0.7, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                spot.x, spot.y + 0.4, spot.z, 24, 1.2, 0.6, 1.2, 0.03);
        level.broadcastEntityEvent(this, EVENT_SHAKE_SHELL);
        AABB box = new AABB(spot, spot).inflate(MORTAR_RADIUS + 1.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, this::isFairGame)) {
            // Distance from the feet to the marked spot. The box below only narrows the search to
            // 4.2 blocks.
            double dist = e.position().distanceTo(spot);
            if (dist > MORTAR_RADIUS) continue;
            // Full damage at the centre, 0.4 at the edge.
            float k = 1.0f - (float) (dist / MORTAR_RADIUS) * 0.6f;
            // At the centre k is 1 and at 3.2 blocks it is 0.4. At 1.6 blocks that gives 0.7, or
            // 4.9 damage.
            e.hurt(damageSources().mobAttack(this), MORTAR_DAMAGE * k);
            // Ignites whatever passed the radius test, whether or not hurt took effect.
            e.igniteForSeconds(3);
            // Shoved outward from the centre.
            Vec3 blast = e.position().subtract(spot);
            // An entity standing exactly on the spot is shoved toward +z instead of along a zero
            // vector.
            if (blast.lengthSqr() < 1.0E-4) blast = new Vec3(0, 0, 1);
            blast = blast.normalize();
            e.push(blast.x * 0.5, 0.45, blast.z * 0.5);
        }
    }

    // ---- stomp ----

    private void beginStomp() {
        entityData.set(DATA_STOMP, 1);
        this.playSound(SoundEvents.PISTON_CONTRACT, 2.6f, 0.45f);
    }

    private void tickStomp(ServerLevel level) {
        int t = getStompTicks();
        // Wind-up runs t = 1..21, the slam lands on 22, and the remaining ticks to 34 only count
        // down.
        if (t < STOMP_LAND) {
            float u = t / (float) STOMP_LAND;
            if (t % 4 == 0) {
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        getX(), getY() + 0.15, getZ(), 5, 1.1, 0.05, 1.1, 0.01);
                this.playSound(SoundEvents.IRON_TRAPDOOR_CLOSE, 1.2f, 0.5f + u * 0.6f);
            }
        } else if (t == STOMP_LAND) {
            slam(level);
        }
        // No vent check is needed here, because the stomp adds no heat.
        entityData.set(DATA_STOMP, t + 1);
        if (t + 1 > STOMP_TOTAL) {
            entityData.set(DATA_STOMP, 0);
            stompCooldown = isEnraged() ? STOMP_COOLDOWN_ENRAGED : STOMP_COOLDOWN;
            recover = RECOVER_TICKS;
        }
    }

    private void slam(ServerLevel level) {
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 0.55f);
        this.playSound(SoundEvents.ANVIL_LAND, 2.4f, 0.6f);
        level.broadcastEntityEvent(this, EVENT_SHAKE_STOMP);
        // Dust rings out to the stomp radius.
        for (double r = 1.0; r < STOMP_RADIUS; r += 0.9) {
            // Rings at r = 1.0, 1.9, 2.8, 3.7 and 4.6, with 14 puffs each.
            for (int k = 0; k < 14; k++) {
                double ang = Math.PI * 2.0 / 14 * k;
                level.sendParticles(ParticleTypes.CLOUD,
                        getX() + Math.cos(ang) * r, getY() + 0.1, getZ() + Math.sin(ang) * r,
                        1, 0.05, 0.02, 0.05, 0.02);
            }
        }
        AABB box = getBoundingBox().inflate(STOMP_RADIUS);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, this::isFairGame)) {
            // A 3D distance from the turret's feet, so targets well above or below are missed even
            // inside the inflated box.
            if (distanceToSqr(e) > STOMP_RADIUS * STOMP_RADIUS) continue;
            // Airborne entities are skipped entirely and take no damage.
            if (!e.onGround()) continue;
            e.hurt(damageSources().mobAttack(this), STOMP_DAMAGE);
            // Only grounded targets are hit; they are shoved outward and up.
            Vec3 away = new Vec3(e.getX() - getX(), 0, e.getZ() - getZ());
            // A target exactly at the centre is thrown along the hull heading.
            if (away.lengthSqr() < 1.0E-4) away = flatForward(plantedYaw);
            away = away.normalize();
            e.push(away.x * STOMP_SHOVE, STOMP_LIFT, away.z * STOMP_SHOVE);
            // Marks the velocity change for sending to clients, so players feel the shove.
            e.hurtMarked = true;
        }
    }

    // ------------------------------------------------------------------
    // Aim helpers
    // ------------------------------------------------------------------

    private float traverseRate() {
        return isEnraged() ? TRAVERSE_ENRAGED : TRAVERSE;
    }

    /** How far down the barrel may point. */
    public float maxDepression() {
        return isEnraged() ? MAX_DEPRESSION_ENRAGED : MAX_DEPRESSION;
    }

    /** Middle of the target's bounding box. */
    private Vec3 chestOf(LivingEntity target) {
        // Aims at the middle of the bounding box, not the feet.
        return new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
    }

    /** Yaw from the barrel hinge to a point. */
    private float yawTo(Vec3 spot) {
        Vec3 barrel = barrelPivot();
        // atan2 measures from +x, and the -90 turns it into this game's yaw, where 0 faces +z. A
        // point due +x gives -90, and flatForward(-90) is (1, 0, 0).
        return (float) (Mth.atan2(spot.z - barrel.z, spot.x - barrel.x) * (180.0 / Math.PI)) - 90f;
    }

    /** Turns the gun toward a point at up to {@code rate} degrees per tick,
     *  pitch measured from the barrel hinge and clamped to its limits. */
    private void aimAt(Vec3 spot, float rate) {
        Vec3 barrel = barrelPivot();
        float wantYaw = yawTo(spot);
        double horiz = Math.sqrt(Mth.square(spot.x - barrel.x) + Mth.square(spot.z - barrel.z));
        // The minus makes pitch positive downward, like aimDirection.
        float wantPitch = (float) (-Mth.atan2(spot.y - barrel.y, horiz) * (180.0 / Math.PI));
        // MAX_ELEVATION is the negative bound because negative pitch points up.
        wantPitch = Mth.clamp(wantPitch, MAX_ELEVATION, maxDepression());
        setAim(step(aimYaw, wantYaw, rate), step(aimPitch, wantPitch, rate));
    }

    /** Idle: sweep the gun side to side over the hull, barrel nearly level
     *  when deployed and stowed otherwise. */
    private void sweep() {
        // One side-to-side sweep takes about 314 ticks, since 2π / 0.02 ≈ 314.
        float phase = Mth.sin(tickCount * IDLE_SWEEP_SPEED);
        float wantYaw = plantedYaw + phase * IDLE_SWEEP_WIDTH;
        float wantPitch = deployed ? IDLE_PITCH : STOWED_PITCH;
        setAim(step(aimYaw, wantYaw, IDLE_TRAVERSE), step(aimPitch, wantPitch, 1.0f));
    }

    public void setAim(float yaw, float pitch) {
        aimYaw = yaw;
        aimPitch = pitch;
        entityData.set(DATA_AIM_YAW, yaw);
        entityData.set(DATA_AIM_PITCH, pitch);
    }

    /**
     * Takes the shortest way round through wrapDegrees. Example: current 179 and wanted -179 gives
     * +2, clamped to rate, so the result is 181. The result itself is not wrapped.
     */
    private static float step(float current, float wanted, float rate) {
        return current + Mth.clamp(Mth.wrapDegrees(wanted - current), -rate, rate);
    }

    /** Horizontal unit vector for a yaw. */
    private static Vec3 flatForward(float yaw) {
        float r = yaw * DEG_TO_RAD;
        // Yaw 0 faces +z, and yaw 90 faces −x.
        return new Vec3(-Mth.sin(r), 0, Mth.cos(r));
    }

    // ------------------------------------------------------------------
    // Patience / targeting / damage
    // ------------------------------------------------------------------

    private Vec3 rememberSpot(LivingEntity target) {
        targetTrail.addLast(chestOf(target));
        int lag = isEnraged() ? BOLT_LAG_ENRAGED : BOLT_LAG;
        while (targetTrail.size() > lag) targetTrail.removeFirst();
        // The trail keeps at most lag positions, one added per call, and returns the oldest. The
        // spin-up feeds it too, so the volley opens already lagging.
        return targetTrail.getFirst();
    }

    /** Counts how long the target stays within 3 blocks of one spot. */
    private void watchForCamping(LivingEntity target) {
        Vec3 now = target.position();
        // 9.0 is 3 blocks squared.
        if (campSpot == null || campSpot.distanceToSqr(now) > 9.0) {
            campSpot = now;
            campTicks = 0;
            return;
        }
        campTicks++;
    }

    private void tickPatience(ServerLevel level, LivingEntity target) {
        boolean reachable = target != null
                && distanceToSqr(target) < 36.0 * 36.0
                && hasLineOfSight(target);
        // Counts every tick without a visible target within 36 blocks, including ticks with no
        // target at all.
        unreachable = reachable ? 0 : unreachable + 1;
        // With no reachable target for a while, it slowly repairs itself.
        if (unreachable > PATIENCE && getHealth() < getMaxHealth() && tickCount % 20 == 0) {
            // Regains 1.5 health every 20 ticks once the count passes 200. Venting does not stop
            // this.
            heal(1.5f);
            this.playSound(SoundEvents.IRON_TRAPDOOR_CLOSE, 1.0f, 1.6f);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    getX(), getY() + 1.6, getZ(), 3, 0.7, 0.7, 0.7, 0.0);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Attackers deal extra damage while it vents.
        if (getOverheatTicks() > 0 && source.getEntity() != null) {
            // Applies only when the source has an attacking entity. A 10-point hit becomes 16;
            // environmental damage is unchanged.
            amount *= VENT_EXTRA;
        }
        return super.hurt(source, amount);
    }

    private boolean isFairGame(LivingEntity e) {
        // Every area and line attack filters through this, so turrets and the listed entity
        // classes never take splash damage from it.
        return e != this && !(e instanceof TurretEntity)
                && !(e instanceof RealBearBossEntity)
                && !(e instanceof BearBossEntity)
                && !(e instanceof BearEnemyEntity);
    }

    /** Hurts living entities whose centres lie within {@code slack} plus
     *  half their width of the segment, and sets those that took damage
     *  on fire. */
    private void hurtAlongLine(ServerLevel level, Vec3 from, Vec3 dir, double length,
                               double slack, DamageSource source, float damage, int fireSeconds) {
        // The padding of slack + 1 makes the coarse box catch entities whose centres sit off the
        // segment. nearLine then makes the exact test.
        AABB box = new AABB(from, from.add(dir.scale(length))).inflate(slack + 1.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, this::isFairGame)) {
            if (!nearLine(from, dir, length, e, slack)) continue;
            // Only entities whose hurt call took effect are set alight.
            if (e.hurt(source, damage)) e.igniteForSeconds(fireSeconds);
        }
    }

    private boolean nearLine(Vec3 from, Vec3 dir, double length, LivingEntity e, double slack) {
        Vec3 center = e.position().add(0, e.getBbHeight() * 0.5, 0);
        Vec3 rel = center.subtract(from);
        double along = rel.dot(dir);
        // along is the projection onto dir, which is a unit vector. Centres behind the muzzle,
        // nearer than 0.5, or past the first block are excluded.
        if (along < LINE_START || along > length) return false;
        // Despite the name, this is first the hit radius and then its square. A bolt against a
        // 0.6-wide target gives a radius of 0.85, squared to 0.7225.
        double slackSqr = slack + e.getBbWidth() * 0.5;
        slackSqr *= slackSqr;
        return rel.subtract(dir.scale(along)).lengthSqr() < slackSqr;
    }

    // ---- screen shake for stomp and shell impacts, client only ----
    private static final byte EVENT_SHAKE_STOMP = 72;
    private static final byte EVENT_SHAKE_SHELL = 73;

    @Override
    public void handleEntityEvent(byte id) {
        // Both ids are consumed here and never reach super.handleEntityEvent.
        if (id == EVENT_SHAKE_STOMP || id == EVENT_SHAKE_SHELL) {
            float power = id == EVENT_SHAKE_STOMP ? 0.65f : 0.18f;
            // The nested supplier keeps BossShake from loading on a dedicated server.
            DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> () -> BossShake.begin(
                            getX(), getY(), getZ(), power));
            return;
        }
        super.handleEntityEvent(id);
    }

    // ---- sound ----
    @Override protected SoundEvent getAmbientSound() {
        // Silent unless tracking a target.
        return isAlert() ? SoundEvents.BEACON_AMBIENT : null;
    }
    @Override protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.IRON_GOLEM_DEATH; }
    @Override protected float getSoundVolume() { return 0.7f; }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Before the hull is planted this saves the body rotation.
        tag.putFloat("PlantedYaw", getPlantedYaw());
        tag.putBoolean("Deployed", deployed);
        tag.putInt("Stow", getStowTicks());
        tag.putBoolean("Enraged", isEnraged());
        tag.putFloat("Heat", heat);
        tag.putFloat("AimYaw", aimYaw);
        tag.putFloat("AimPitch", aimPitch);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without a saved heading the hull is planted on the next tick.
        if (tag.contains("PlantedYaw")) {
            plantedYaw = tag.getFloat("PlantedYaw");
            planted = true;
        }
        deployed = tag.getBoolean("Deployed");
        // Attack and vent counters are not saved, so a reloaded turret starts with no attack
        // running. Heat, stow progress and enrage are restored.
        entityData.set(DATA_STOW, tag.getInt("Stow"));
        entityData.set(DATA_ENRAGED, tag.getBoolean("Enraged"));
        heat = tag.getFloat("Heat");
        // Older data without AimPitch falls back to the idle pitch for the saved deploy state.
        setAim(tag.getFloat("AimYaw"),
                tag.contains("AimPitch") ? tag.getFloat("AimPitch")
                        : (deployed ? IDLE_PITCH : STOWED_PITCH));
    }

}
