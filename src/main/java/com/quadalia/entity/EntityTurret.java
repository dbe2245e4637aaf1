/*
 * Runs a gun turret enemy. On the server, each tick keeps its chassis planted and folds or unfolds
 * it between positions. Once deployed, it picks one of four attacks by distance, sight and
 * cooldown: bolts after a spin-up, a charged beam, a lobbed mortar shell, or a ground stomp. Every
 * sequence is a synced counter that is 0 when idle and counts up from 1, so the renderer can
 * animate from the same numbers. chooseAttack only starts a sequence when none is running, and
 * runAttack advances whichever counter is non-zero. Bolt, beam and mortar hits add heat, and
 * reaching HEAT_MAX forces a vent that blocks all firing. Clients only smooth the synced aim and
 * react to the two shake events.
 */
package com.quadalia.entity;

import com.quadalia.QuadaLia;
import com.google.common.base.Predicate;

import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Extends EntityMob, so the inherited tick, the two AI task lists and damage handling run first,
 * and this class layers its weapon state machine on top of them.
 */
public class EntityTurret extends EntityMob {

  /** Ticks for the turret to unfold and raise its barrels. */
  public static final int DEPLOY_TOTAL = 44;
  /** Ticks for the barrels to fold back down. */
  public static final int STOW_TOTAL = 30;
  /** Ticks the bolt barrel takes to spool before the first round. */
  public static final int SPINUP_TOTAL = 26;
  /**
   * Read through spinupTotal(), so enraging during a spin-up changes its end. At tick 20 the
   * normal end of 26 would still be ahead, but 15 is already passed, so the next tickSpinup
   * finishes it.
   */
  public static final int SPINUP_TOTAL_ENRAGED = 15;
  /** Overheat vent length: no weapon can fire until it ends. */
  public static final int OVERHEAT_TOTAL = 76;
  /** Ticks the beam takes to charge. */
  public static final int BEAM_CHARGE_END = 36;
  /**
   * Together with BEAM_FIRE_TICKS and BEAM_RUNDOWN this gives beamTotal(): 36 + 50 + 16 = 102
   * ticks normally, and 24 + 50 + 16 = 90 enraged.
   */
  public static final int BEAM_CHARGE_END_ENRAGED = 24;
  /** Ticks the beam burns once charged. */
  public static final int BEAM_FIRE_TICKS = 50;
  /** Ticks after the burn before the beam is done. */
  public static final int BEAM_RUNDOWN = 16;
  /**
   * Upper bound for clearRange in both beamEnd and burnBeam, so the drawn beam and the damaged
   * segment stop at the same block.
   */
  public static final double BEAM_RANGE = 26D;
  /** Full length of a mortar round. */
  public static final int MORTAR_TOTAL = 48;
  /** Tick the landing spot is picked. */
  public static final int MORTAR_MARK = 14;
  /** Tick the shell lands. */
  public static final int MORTAR_LAND = 40;
  /** Ground stomp length, and the tick the slam lands. */
  public static final int STOMP_TOTAL = 34;
  /**
   * Ticks 1 to 21 are the wind-up and tick 22 calls slam. Ticks 23 to 34 are the tail before the
   * stomp cooldown is set.
   */
  public static final int STOMP_LAND = 22;

  /** Closer than this the bolts won't start. */
  public static final double DEAD_ZONE = 4.3D;

  /** barrel pivot height above the feet */
  public static final double BARREL_PIVOT_UP = 2.435D;
  /** barrel pivot offset forward of the centre */
  public static final double BARREL_PIVOT_FORWARD = 0.274D;
  /** barrel pivot offset to the side */
  public static final double BARREL_SIDE = 0.12D;
  /** pivot-to-muzzle length */
  public static final double BARREL_LENGTH = 4.015D;

  /**
   * The MathHelper sine and cosine calls below take radians, while every stored angle is in
   * degrees.
   */
  private static final float DEG_TO_RAD = (float) (Math.PI / 180D);

  /** Furthest the barrels pitch down. */
  private static final float MAX_DEPRESSION = 20F;
  /**
   * Enraged depression limit. It is used by aimAt's pitch limit and as the droop target in
   * tickVent.
   */
  private static final float MAX_DEPRESSION_ENRAGED = 27F;
  /** Furthest the barrels pitch up. */
  private static final float MAX_ELEVATION = -68F;
  /** Barrel pitch while lobbing a mortar shell. */
  private static final float MORTAR_PITCH = -52F;

  /** Ticks deployed without a useful shot before it packs up. */
  private static final int PATIENCE_BEFORE_MOVING = 70;
  /** A spot is useful when the target is seen within this distance. */
  private static final double WANT_WITHIN = 22D;
  /** Below half health the hull can move. */
  private static final float MOBILE_BELOW = 0.5F;
  /** While mobile, a target this close makes it back away. */
  private static final double KITE_WITHIN = 9D;
  /** Speed of that backing away. */
  private static final double KITE_STEP = 0.11D;
  /** At rest the barrels point down. */
  private static final float STOWED_PITCH = 34F;

  /**
   * Length of the firing phase after spin-up. With a bolt on ticks 1, 1 + every, and so on, that
   * is 7 bolts at BOLT_EVERY (ticks 1, 6, ..., 31) and 12 when enraged (ticks 1, 4, ..., 34).
   */
  public static final int BOLT_TOTAL = 34;
  /** Ticks between bolts. */
  public static final int BOLT_EVERY = 5;
  public static final int BOLT_EVERY_ENRAGED = 3;
  /**
   * Ray length for both fireBolt and the spin-up aiming line, so the line shows where the bolts
   * would stop.
   */
  public static final double BOLT_RANGE = 40D;
  /**
   * chooseAttack starts bolts only below this distance. tickPatience also counts a seen target
   * inside it as reachable.
   */
  private static final double BOLT_TRIGGER = 36D;
  private static final float BOLT_DAMAGE = 3F;
  private static final float BOLT_DAMAGE_ENRAGED = 5F;
  /**
   * Half-width of a bolt's hit line. nearLine adds half the victim's width, so a 0.6-wide entity
   * is hit within 0.85 of the axis.
   */
  private static final double BOLT_SLACK = 0.55D;
  /**
   * Degrees per tick per axis while a burst fires, well below TRAVERSE (6). The barrels lag behind
   * a moving target during a burst.
   */
  private static final float BOLT_TRACK = 2.2F;
  private static final float BOLT_TRACK_ENRAGED = 4F;
  /**
   * Trail length for rememberSpot. Bolts aim at the oldest of 8 kept chest positions, 7 ticks old
   * (or the oldest of 3, 2 ticks old, enraged).
   */
  private static final int BOLT_LAG = 8;
  private static final int BOLT_LAG_ENRAGED = 3;
  /**
   * Set when a burst completes. It is also the floor beginVent applies when bolts were spinning up
   * or firing.
   */
  private static final int BOLT_COOLDOWN = 70;
  private static final int BOLT_COOLDOWN_ENRAGED = 40;

  /**
   * chooseAttack uses the beam only between 6.3 blocks and this distance. The beam's own reach is
   * BEAM_RANGE.
   */
  private static final double BEAM_TRIGGER = 24D;
  private static final float BEAM_DAMAGE = 4F;
  /**
   * Half-width of the beam's hit line, wider than the bolts'.
   */
  private static final double BEAM_SLACK = 1D;
  /**
   * Tracking rate during the burn phase. The charge phase still turns at the full traverseRate.
   */
  private static final float BEAM_TRACK = 0.8F;
  private static final float BEAM_TRACK_ENRAGED = 1.4F;
  private static final int BEAM_COOLDOWN = 220;
  private static final int BEAM_COOLDOWN_ENRAGED = 160;

  /**
   * Heat scale. HEAT is synced as heat / HEAT_MAX, and reaching this value in addHeat starts a
   * vent.
   */
  private static final float HEAT_MAX = 100F;
  /**
   * A normal burst of 7 bolts adds 49 heat and an enraged burst of 12 adds 84. An enraged burst
   * begun at 16 heat or more therefore vents before it ends.
   */
  private static final float HEAT_PER_BOLT = 7F;
  /**
   * Added on every burn tick, so a full 50-tick burn adds 70 heat.
   */
  private static final float HEAT_PER_BEAM_TICK = 1.4F;
  /**
   * Added when the shell lands, not when the mortar starts.
   */
  private static final float HEAT_PER_MORTAR = 22F;
  /**
   * Removed per tick in tickHeat while nothing fires. Bleeding off a full 100 takes about 182
   * ticks.
   */
  private static final float HEAT_COOL = 0.55F;
  /** Damage multiplier while venting. */
  private static final float VENT_EXTRA = 1.6F;
  /** Never more than this from its planted yaw. */
  private static final float TRAVERSE_LIMIT = 100F;
  /** body follows when the barrels must go past the limit */
  private static final float CHASSIS_TURN = 1.6F;
  /**
   * Chassis turn rate used by holdTheChassis once isMobile is true.
   */
  private static final float CHASSIS_TURN_MOBILE = 4.5F;
  /**
   * Degrees per tick on each axis for ordinary aiming, returned by traverseRate.
   */
  private static final float TRAVERSE = 6F;
  private static final float TRAVERSE_ENRAGED = 9F;

  /**
   * Idle sweep: yaw steps at most 1.4 degrees a tick toward plantedYaw + sin(tick * 0.02) * 55.
   * That is 55 degrees each side with a period of about 314 ticks.
   */
  private static final float IDLE_TRAVERSE = 1.4F;
  private static final float IDLE_SWEEP_WIDTH = 55F;
  private static final float IDLE_SWEEP_SPEED = 0.02F;
  private static final float IDLE_PITCH = 4F;

  /** A target that stays within this many blocks counts as standing still. */
  private static final double CAMP_RADIUS = 3D;
  /** Held this long, it counts as camping. */
  private static final int CAMP_TICKS = 60;
  /** Ticks without a reachable target before it starts healing. */
  private static final int PATIENCE = 200;
  /**
   * Idle deployed ticks after an attack, a deploy or a vent before chooseAttack runs again. Aiming
   * continues meanwhile.
   */
  private static final int RECOVER_TICKS = 18;
  /**
   * Health fraction at or below which checkEnrage sets ENRAGED. It is below MOBILE_BELOW, so the
   * hull becomes mobile before it enrages.
   */
  private static final float ENRAGE_AT = 0.4F;
  /** Hits closer than this along a line don't count. */
  private static final double LINE_START = 0.5D;

  /**
   * Upper distance for the mortar. With MORTAR_MIN, shells are used between 7 and 34 blocks.
   */
  private static final double MORTAR_TRIGGER = 34D;
  /** Closer than this the mortar isn't used. */
  private static final double MORTAR_MIN = 7D;
  /**
   * Blast radius, measured from the shell spot to each victim's position. The query box around the
   * spot is one block larger.
   */
  private static final double MORTAR_RADIUS = 3.2D;
  /**
   * Full damage at the centre; landShell scales it down to 40% at the rim.
   */
  private static final float MORTAR_DAMAGE = 7F;
  private static final int MORTAR_COOLDOWN = 200;
  private static final int MORTAR_COOLDOWN_ENRAGED = 130;

  /**
   * A stomp starts below this distance, and slam then reaches out to STOMP_RADIUS, a little
   * further.
   */
  private static final double STOMP_TRIGGER = 5.2D;
  private static final double STOMP_RADIUS = 5.5D;
  private static final float STOMP_DAMAGE = 6F;
  /**
   * Horizontal push and upward kick given to each stomp victim.
   */
  private static final double STOMP_SHOVE = 0.85D;
  private static final double STOMP_LIFT = 0.45D;
  private static final int STOMP_COOLDOWN = 150;
  private static final int STOMP_COOLDOWN_ENRAGED = 90;

  /**
   * Ids sent through func_72960_a by slam and landShell and matched in func_70103_a. Any other id
   * goes to the superclass.
   */
  private static final byte EVENT_SHAKE_STOMP = 72;
  private static final byte EVENT_SHAKE_SHELL = 73;

  /**
   * Synced sequence counters. Each is 0 when idle and counts up from 1 while its sequence runs, so
   * clients follow the same timing.
   */
  private static final DataParameter<Integer> STOW =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> DEPLOY =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> SPINUP =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> BOLTS =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> BEAM =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> OVERHEAT =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> MORTAR =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  private static final DataParameter<Integer> STOMP =
      EntityDataManager.<Integer>func_187226_a(EntityTurret.class, DataSerializers.field_187192_b);
  /**
   * Synced copies of aimYaw and aimPitch. Clients read them in rememberAimForDrawing and, before
   * seeding, directly in aimYaw and aimPitch.
   */
  private static final DataParameter<Float> AIM_YAW =
      EntityDataManager.<Float>func_187226_a(EntityTurret.class, DataSerializers.field_187193_c);
  private static final DataParameter<Float> AIM_PITCH =
      EntityDataManager.<Float>func_187226_a(EntityTurret.class, DataSerializers.field_187193_c);
  /**
   * ALERT also gates the ambient sound in func_184639_G.
   */
  private static final DataParameter<Boolean> ALERT =
      EntityDataManager.<Boolean>func_187226_a(EntityTurret.class, DataSerializers.field_187198_h);
  private static final DataParameter<Boolean> ENRAGED =
      EntityDataManager.<Boolean>func_187226_a(EntityTurret.class, DataSerializers.field_187198_h);
  /**
   * Heat as a 0-to-1 fraction of HEAT_MAX, written on every live server tick by tickHeat.
   */
  private static final DataParameter<Float> HEAT =
      EntityDataManager.<Float>func_187226_a(EntityTurret.class, DataSerializers.field_187193_c);

  /** server-side aim; clients read the synced copy */
  private float aimYaw;
  /** starts folded down */
  private float aimPitch = STOWED_PITCH;
  /** chassis heading; the barrels traverse around it */
  private float plantedYaw;
  /**
   * Set the first time holdTheChassis runs, or when a saved PlantedYaw is loaded. Until then
   * getPlantedYaw falls back to field_70761_aq.
   */
  private boolean planted;
  /** set up and able to fire */
  private boolean deployed;
  /** ticks deployed without a useful shot at the target */
  private int uselessTicks;
  /**
   * Server-side heat in HEAT_MAX units. It is zeroed when a vent ends and saved as Heat.
   */
  private float heat;
  /** ticks without a target in range and sight */
  private int unreachable;
  /** The breath after a round of work, standing still, before anything can start again. */
  private int recover;
  /** Per-weapon cooldowns. */
  private int boltCooldown = 8;
  /**
   * These starting values make the first bolts wait 8 idle deployed ticks, the beam 120, the
   * mortar 90 and the stomp 60. The counts keep falling below zero while idle; chooseAttack only
   * tests for <= 0.
   */
  private int beamCooldown = 120;
  private int mortarCooldown = 90;
  private int stompCooldown = 60;
  /** Camping detection: where the target settled, and for how long. */
  private Vec3d campSpot;
  private int campTicks;
  /** Where the current mortar shell will land. */
  private Vec3d shellSpot;
  /** Recent target positions; bolts aim at the oldest. */
  private final ArrayDeque<Vec3d> targetTrail = new ArrayDeque<>();
  /** Whether the folded turret still wants to reposition. */
  private boolean walking = true;
  /** Client-side interpolation pair for the synced aim. */
  private float drawnYaw;
  private float drawnYawO;
  private float drawnPitch;
  private float drawnPitchO;
  /**
   * False until the first client tick copies the synced aim into both halves of each pair. Before
   * that, aimYaw and aimPitch read the synced keys directly.
   */
  private boolean drawnSeeded;
  /**
   * Single entity filter shared by hurtAlongLine, landShell and slam; it delegates to isFairGame.
   */
  private final Predicate<EntityLivingBase> fairGame = new Predicate<EntityLivingBase>() {
    @Override
    public boolean apply(EntityLivingBase other) {
      return EntityTurret.this.isFairGame(other);
    }
  };

  public EntityTurret(World world) {
    super(world);

    this.func_70105_a(1.9F, 3.1F);
    this.field_70728_aV = 40;
    this.field_70178_ae = true;
    this.func_110163_bv();
  }

  @Override
  protected void func_110147_ax() {
    super.func_110147_ax();
    this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(140D);
    this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(14D);
    this.func_110148_a(SharedMonsterAttributes.field_189429_h).func_111128_a(6D);

    this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
    this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.17D);
    this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(8D);
    this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(48D);
  }

  @Override
  protected void func_70088_a() {
    super.func_70088_a();
    // Registers every synced key with its idle value. AIM_PITCH starts at STOWED_PITCH, so the
    // barrels draw folded before the first server update.
    this.field_70180_af.func_187214_a(DEPLOY, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(STOW, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(SPINUP, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(BOLTS, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(BEAM, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(OVERHEAT, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(MORTAR, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(STOMP, Integer.valueOf(0));
    this.field_70180_af.func_187214_a(AIM_YAW, Float.valueOf(0F));
    this.field_70180_af.func_187214_a(AIM_PITCH, Float.valueOf(STOWED_PITCH));
    this.field_70180_af.func_187214_a(ALERT, Boolean.FALSE);
    this.field_70180_af.func_187214_a(ENRAGED, Boolean.FALSE);
    this.field_70180_af.func_187214_a(HEAT, Float.valueOf(0F));
  }

  @Override
  protected void func_184651_r() {
    // AIReposition at priority 1 walks the folded hull toward a firing spot. The watch and
    // idle-look tasks sit below it.
    this.field_70714_bg.func_75776_a(1, new AIReposition());
    this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 32F));
    this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));

    // Targets whoever hurt it first, otherwise the nearest player.
    this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
    this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true));
  }

  @Override
  public float func_70047_e() {
    return (float) BARREL_PIVOT_UP;
  }

  @Override
  public boolean func_70104_M() {
    return false;
  }

  /** Barrels aim themselves, the base never gets a vote. */
  @Override
  protected float func_110146_f(float bodyWanted, float headPitch) {
    return headPitch;
  }

  /** Poison and wither don't take. */
  @Override
  public boolean func_70687_e(PotionEffect effect) {
    if (effect.func_188419_a() == MobEffects.field_76436_u
        || effect.func_188419_a() == MobEffects.field_82731_v) {
      return false;
    }
    return super.func_70687_e(effect);
  }

  /** Synced weapon timers: the render runs its animations off these. */
  public int getDeployTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(DEPLOY)).intValue();
  }

  public int getStowTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(STOW)).intValue();
  }

  public int getSpinupTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(SPINUP)).intValue();
  }

  public int getBoltTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(BOLTS)).intValue();
  }

  public int getBeamTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(BEAM)).intValue();
  }

  public int getOverheatTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(OVERHEAT)).intValue();
  }

  public int getMortarTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(MORTAR)).intValue();
  }

  public int getStompTicks() {
    return ((Integer) this.field_70180_af.func_187225_a(STOMP)).intValue();
  }

  public float getHeat() {
    return ((Float) this.field_70180_af.func_187225_a(HEAT)).floatValue();
  }

  public float getAimYaw() {
    // Partial tick 1 gives the newest value: on the server the live field, on a seeded client the
    // latest synced aim.
    return this.aimYaw(1F);
  }

  public float getAimPitch() {
    return this.aimPitch(1F);
  }

  /** Azimuth at the given partial tick; the server returns the live value. */
  public float aimYaw(float partialTicks) {
    if (!this.field_70170_p.field_72995_K) {
      return this.aimYaw;
    }
    // Before rememberAimForDrawing seeds the pair, use the raw synced value rather than blend from
    // unset fields.
    if (!this.drawnSeeded) {
      return ((Float) this.field_70180_af.func_187225_a(AIM_YAW)).floatValue();
    }
    // Blends the previous and latest synced yaw through TurretGunPose.rotLerp.
    return TurretGunPose.rotLerp(partialTicks, this.drawnYawO, this.drawnYaw);
  }

  /** Elevation at the given partial tick; the server returns the live value. */
  public float aimPitch(float partialTicks) {
    if (!this.field_70170_p.field_72995_K) {
      return this.aimPitch;
    }
    if (!this.drawnSeeded) {
      return ((Float) this.field_70180_af.func_187225_a(AIM_PITCH)).floatValue();
    }
    return TurretGunPose.lerp(partialTicks, this.drawnPitchO, this.drawnPitch);
  }

  /** The yaw the chassis is planted facing. */
  public float getPlantedYaw() {
    return this.planted ? this.plantedYaw : this.field_70761_aq;
  }

  /** Aim yaw relative to the chassis. */
  public float traverseAngle(float partialTicks) {
    return MathHelper.func_76142_g(this.aimYaw(partialTicks) - this.getPlantedYaw());
  }

  public boolean isAlert() {
    return ((Boolean) this.field_70180_af.func_187225_a(ALERT)).booleanValue();
  }

  public boolean isEnraged() {
    return ((Boolean) this.field_70180_af.func_187225_a(ENRAGED)).booleanValue();
  }

  /** Whether any deploy, weapon or vent sequence is running. */
  public boolean isBusy() {
    // DEPLOY counts as busy but STOW does not. The tick loop tests STOW on its own.
    return this.getDeployTicks() > 0
        || this.getSpinupTicks() > 0
        || this.getBoltTicks() > 0
        || this.getBeamTicks() > 0
        || this.getOverheatTicks() > 0
        || this.getMortarTicks() > 0
        || this.getStompTicks() > 0;
  }

  public boolean isBoltFiring() {
    return this.getBoltTicks() > 0;
  }

  public boolean isBeamFiring() {
    int beam = this.getBeamTicks();
    // True only in the burn window: with a charge of 36 that is ticks 37 to 86. Charging and
    // rundown ticks are false, so tickHeat keeps cooling during them.
    return beam > this.beamChargeEnd() && beam <= this.beamChargeEnd() + BEAM_FIRE_TICKS;
  }

  public int boltEvery() {
    return this.isEnraged() ? BOLT_EVERY_ENRAGED : BOLT_EVERY;
  }

  private float boltDamage() {
    return this.isEnraged() ? BOLT_DAMAGE_ENRAGED : BOLT_DAMAGE;
  }

  public int spinupTotal() {
    return this.isEnraged() ? SPINUP_TOTAL_ENRAGED : SPINUP_TOTAL;
  }

  public int beamChargeEnd() {
    return this.isEnraged() ? BEAM_CHARGE_END_ENRAGED : BEAM_CHARGE_END;
  }

  public int beamTotal() {
    return this.beamChargeEnd() + BEAM_FIRE_TICKS + BEAM_RUNDOWN;
  }

  public float clock(int weaponTicks, float partialTicks) {
    // Hands the raw counter and the side flag to TurretGunPose.clock; barrelRecoil feeds its
    // result into the recoil maths.
    return TurretGunPose.clock(weaponTicks, this.field_70170_p.field_72995_K, partialTicks);
  }

  /** Sets the aim and syncs it to clients. */
  public void setAim(float yawDegrees, float pitchDegrees) {
    // Every change of aimYaw or aimPitch goes through here or through holdTheChassis, which keeps
    // the synced keys equal to the server fields.
    this.aimYaw = yawDegrees;
    this.aimPitch = pitchDegrees;
    this.field_70180_af.func_187227_b(AIM_YAW, Float.valueOf(yawDegrees));
    this.field_70180_af.func_187227_b(AIM_PITCH, Float.valueOf(pitchDegrees));
  }

  /** Unit forward of a yaw, horizontal. */
  private static Vec3d flatForward(float yawDegrees) {
    // Yaw 0 faces +z, giving (0, 0, 1); yaw -90 faces +x, giving (1, 0, 0).
    float rad = yawDegrees * DEG_TO_RAD;
    return new Vec3d(-MathHelper.func_76126_a(rad), 0D, MathHelper.func_76134_b(rad));
  }

  /** Barrel axis for the current pose and partial tick. */
  public Vec3d aimDirection() {
    return this.aimDirection(1F);
  }

  public Vec3d aimDirection(float partialTicks) {
    // Positive pitch points down. The horizontal forward is scaled by cos(pitch) and y is
    // -sin(pitch), so the result stays unit length. At yaw 0 and the stowed pitch of 34 it is
    // about (0, -0.56, 0.83).
    float pitch = this.aimPitch(partialTicks) * DEG_TO_RAD;
    return flatForward(this.aimYaw(partialTicks))
        .func_186678_a(MathHelper.func_76134_b(pitch))
        .func_178787_e(new Vec3d(0D, -MathHelper.func_76126_a(pitch), 0D));
  }

  /** World point of the barrels' pivot. */
  public Vec3d barrelPivot() {
    return this.barrelPivot(1F);
  }

  public Vec3d barrelPivot(float partialTicks) {
    // The offsets follow the chassis heading, not the aim, so the pivot stays put while the
    // barrels traverse.
    Vec3d forward = flatForward(this.getPlantedYaw());
    /* perpendicular to forward, for the sideways offset */
    Vec3d side = new Vec3d(forward.field_72449_c, 0D, -forward.field_72450_a);
    // On the client the body position is blended from field_70169_q, field_70167_r and
    // field_70166_s toward the current coordinates by the partial tick. The server uses the
    // current coordinates only.
    Vec3d body =
        this.field_70170_p.field_72995_K
            ? new Vec3d(
                TurretGunPose.lerp(partialTicks, (float) this.field_70169_q, (float) this.field_70165_t),
                TurretGunPose.lerp(partialTicks, (float) this.field_70167_r, (float) this.field_70163_u),
                TurretGunPose.lerp(partialTicks, (float) this.field_70166_s, (float) this.field_70161_v))
            : new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    // Example: at planted yaw 0 the forward is (0, 0, 1) and the side is (1, 0, 0), so the pivot
    // sits at body + (0.12, 2.435, 0.274).
    return body.func_178787_e(new Vec3d(0D, BARREL_PIVOT_UP, 0D))
        .func_178787_e(forward.func_186678_a(BARREL_PIVOT_FORWARD))
        .func_178787_e(side.func_186678_a(BARREL_SIDE));
  }

  /** how far the tip has slid back along its axis since the last fire */
  public float barrelRecoil(float partialTicks) {
    // Recoil exists only while the bolt counter runs. Spin-up, beam and mortar use the full barrel
    // length.
    int ticks = this.getBoltTicks();
    if (ticks <= 0) {
      return 0F;
    }
    return TurretGunPose.recoil(
        TurretGunPose.sinceShot(this.clock(ticks, partialTicks), this.boltEvery()));
  }

  /** Tip of the barrels, live recoil included. */
  public Vec3d barrelMuzzle() {
    return this.barrelMuzzle(1F);
  }

  public Vec3d barrelMuzzle(float partialTicks) {
    // Recoil shortens the pivot-to-tip distance, so muzzle particles and hit lines start where the
    // drawn tip is.
    double length = BARREL_LENGTH - this.barrelRecoil(partialTicks);
    return this.barrelPivot(partialTicks)
        .func_178787_e(this.aimDirection(partialTicks).func_186678_a(length));
  }

  /** Distance along {@code dir} from {@code from} before blocks or {@code range} stop the shot. */
  public double clearRange(Vec3d from, Vec3d dir, double range) {
    Vec3d end = from.func_178787_e(dir.func_186678_a(range));
    // The first block the segment meets ends the shot; with no hit the whole range counts as
    // clear.
    RayTraceResult hit = this.field_70170_p.func_147447_a(from, end, false, true, false);
    return hit == null ? range : hit.field_72307_f.func_72438_d(from);
  }

  /** Where the beam visibly dies: the same clear-path test that decides the damage. */
  public Vec3d beamEnd(float partialTicks) {
    Vec3d from = this.barrelMuzzle(partialTicks);
    Vec3d dir = this.aimDirection(partialTicks);
    return from.func_178787_e(dir.func_186678_a(this.clearRange(from, dir, BEAM_RANGE)));
  }

  @Override
  public void func_70071_h_() {
    // The inherited tick runs first, including the AI tasks. The code below then reasserts the
    // planted heading and the aim.
    super.func_70071_h_();

    if (this.field_70170_p.field_72995_K) {
      /* the client only holds the body still and smooths the synced aim */
      this.holdTheChassisForDrawing();
      this.rememberAimForDrawing();
      return;
    }

    // Everything from here on runs only on the server.
    WorldServer world = (WorldServer) this.field_70170_p;
    // A dead turret zeroes every sequence counter except STOW, lowers ALERT, and does nothing
    // else.
    if (this.func_110143_aJ() <= 0F) {
      this.stopEverything();
      return;
    }

    // Runs before any aiming this tick, so the aim set on the previous tick is clamped to the
    // traverse limit and synced here.
    this.holdTheChassis();
    // Uses the raw attack target, before the alive filter below.
    this.backAwayWhileFiring(this.func_70638_az());

    // For the rest of this tick a dead target counts as no target.
    EntityLivingBase target = this.func_70638_az();
    if (target != null && !target.func_70089_S()) {
      target = null;
    }

    // Enrage, heat and patience tick on every live server tick, including while venting, stowing
    // or deploying.
    this.checkEnrage();
    this.tickHeat(world);
    this.tickPatience(world, target);

    // Venting overrides everything else: no stow, deploy or attack runs until the vent counter
    // returns to 0.
    if (this.getOverheatTicks() > 0) {
      this.tickVent(world);
      return;
    }

    // spotIsWorthKeeping runs on every deployed, non-venting tick because it updates uselessTicks.
    // The stow itself waits until no sequence is running.
    if (this.deployed && !this.spotIsWorthKeeping(target) && !this.isBusy()) {
      this.beginStow();
      return;
    }

    // Because STOW is not part of isBusy, it is tested here. While it runs, deployed is already
    // false.
    if (this.getStowTicks() > 0) {
      this.tickStow(world);
      return;
    }

    // Folded: finish a deploy in progress, start one once walkingToASpot accepts this spot, or
    // sweep with no target. With a target still unseen or too far, nothing happens here and
    // AIReposition does the walking.
    if (!this.deployed) {
      if (this.getDeployTicks() > 0) {
        this.tickDeploy(world);
      } else if (target != null && !this.walkingToASpot(target)) {
        this.beginDeploy();
      } else if (target == null) {
        this.sweep();
      }
      return;
    }

    // While a sequence runs, runAttack only advances it; no cooldowns tick and no new attack is
    // chosen.
    if (this.isBusy()) {
      this.runAttack(world, target);
      return;
    }

    /* cooldowns only run while deployed and idle */
    this.boltCooldown--;
    this.beamCooldown--;
    this.mortarCooldown--;
    this.stompCooldown--;
    // recover counts down on the same idle ticks, so each finished attack gives RECOVER_TICKS idle
    // ticks in which the turret only aims.
    if (this.recover > 0) {
      this.recover--;
    }

    // Losing the target lowers ALERT, forgets the bolt trail and the camping state, then sweeps.
    if (target == null) {
      this.field_70180_af.func_187227_b(ALERT, Boolean.FALSE);
      this.targetTrail.clear();
      this.campSpot = null;
      this.campTicks = 0;
      this.sweep();
      return;
    }

    this.field_70180_af.func_187227_b(ALERT, Boolean.TRUE);
    // Camping is counted only on idle deployed ticks with a target, not while an attack runs.
    this.watchForCamping(target);

    // Aims at the chest at full traverse rate even during recovery, so the next attack starts
    // already pointed.
    this.aimAt(this.chestOf(target), this.traverseRate());

    if (this.recover > 0) {
      return;
    }

    this.chooseAttack(target);
  }

  /** The client keeps the body facing where the server put it. */
  private void holdTheChassisForDrawing() {
    this.field_70761_aq = this.field_70177_z;
    this.field_70760_ar = this.field_70761_aq;
  }

  /** Shift the last synced aim into the interpolation pair. */
  private void rememberAimForDrawing() {
    float newYaw = ((Float) this.field_70180_af.func_187225_a(AIM_YAW)).floatValue();
    float newPitch = ((Float) this.field_70180_af.func_187225_a(AIM_PITCH)).floatValue();
    // The first client tick fills both halves with the synced value, so there is no blend from
    // unset fields.
    if (!this.drawnSeeded) {
      this.drawnYawO = newYaw;
      this.drawnYaw = newYaw;
      this.drawnPitchO = newPitch;
      this.drawnPitch = newPitch;
      this.drawnSeeded = true;
      return;
    }
    // After that, each tick shifts current into previous, giving aimYaw and aimPitch one tick of
    // history to blend across.
    this.drawnYawO = this.drawnYaw;
    this.drawnPitchO = this.drawnPitch;
    this.drawnYaw = newYaw;
    this.drawnPitch = newPitch;
  }

  /**
   * Keeps the body planted; it only turns when the aim would leave the traverse limit, and the aim
   * is clamped to that limit.
   */
  private void holdTheChassis() {
    // Captures the heading once, from field_70177_z, on the first server tick, unless a saved
    // PlantedYaw was loaded.
    if (!this.planted) {
      this.plantedYaw = this.field_70177_z;
      this.planted = true;
    }

    // Example with CHASSIS_TURN: planted 0 and aim 130 give off 130. The chassis turns to 1.6, off
    // becomes 128.4, and the aim is held at 1.6 + 100 = 101.6. The chassis keeps turning 1.6
    // degrees a tick while the target stays out there.
    float off = MathHelper.func_76142_g(this.aimYaw - this.plantedYaw);
    if (Math.abs(off) > TRAVERSE_LIMIT) {
      float turn = this.isMobile() ? CHASSIS_TURN_MOBILE : CHASSIS_TURN;
      this.plantedYaw = MathHelper.func_76142_g(this.plantedYaw
          + MathHelper.func_76131_a(off, -turn, turn));
      off = MathHelper.func_76142_g(this.aimYaw - this.plantedYaw);
    }
    // The limit always applies, so after this aimYaw is never more than TRAVERSE_LIMIT from
    // plantedYaw.
    this.aimYaw = MathHelper.func_76142_g(this.plantedYaw
        + MathHelper.func_76131_a(off, -TRAVERSE_LIMIT, TRAVERSE_LIMIT));
    // Synced here because the limit may have changed aimYaw without a setAim call.
    this.field_70180_af.func_187227_b(AIM_YAW, Float.valueOf(this.aimYaw));

    // Whatever the inherited tick set in these fields this tick is replaced by the planted heading
    // and the current aim.
    this.field_70177_z = this.plantedYaw;
    this.field_70126_B = this.plantedYaw;
    this.field_70761_aq = this.plantedYaw;
    this.field_70760_ar = this.plantedYaw;
    this.field_70759_as = this.aimYaw;
    this.field_70125_A = this.aimPitch;
  }

  /**
   * Zeroes every sequence counter except STOW and lowers ALERT. It is called on each tick the
   * turret has no health left.
   */
  private void stopEverything() {
    this.field_70180_af.func_187227_b(DEPLOY, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(OVERHEAT, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(STOMP, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(ALERT, Boolean.FALSE);
  }

  private void checkEnrage() {
    // One-way: once ENRAGED is set it stays set, and it is saved and reloaded.
    if (this.isEnraged()) {
      return;
    }

    // Uses the same health-over-maximum ratio that isMobile compares with MOBILE_BELOW.
    if (this.func_110143_aJ() / this.func_110138_aP() <= ENRAGE_AT) {
      this.field_70180_af.func_187227_b(ENRAGED, Boolean.TRUE);
      this.func_184185_a(SoundEvents.field_193782_bq, 2.5F, 0.5F);
      if (this.field_70170_p instanceof WorldServer) {
        ((WorldServer) this.field_70170_p)
            .func_180505_a(
                EnumParticleTypes.SMOKE_LARGE,
                true,
                this.field_70165_t,
                this.field_70163_u + 2D,
                this.field_70161_v,
                30,
                0.9D,
                0.8D,
                0.9D,
                0.04D);
      }
    }
  }

  /** Heat bleeds off whenever nothing is firing. */
  private void tickHeat(WorldServer world) {
    // Spin-up, beam charge and rundown, and stomps do not count as firing, so heat keeps bleeding
    // during them.
    boolean firing = this.getBoltTicks() > 0
        || this.isBeamFiring()
        || this.getMortarTicks() > 0;
    // During a vent, tickVent sets heat directly, so cooling is skipped.
    if (!firing && this.getOverheatTicks() == 0) {
      this.heat = Math.max(0F, this.heat - HEAT_COOL);
    }
    // Synced every tick as a 0-to-1 fraction, so a heat of 100 reads as 1.
    this.field_70180_af.func_187227_b(HEAT, Float.valueOf(this.heat / HEAT_MAX));

    /* smoke off a hot turret */
    if (this.heat > HEAT_MAX * 0.65F && this.field_70173_aa % 6 == 0) {
      world.func_180505_a(
          EnumParticleTypes.SMOKE_NORMAL,
          true,
          this.field_70165_t,
          this.field_70163_u + 2.2D,
          this.field_70161_v,
          2,
          0.4D,
          0.2D,
          0.4D,
          0.01D);
    }
  }

  private void addHeat(float amount) {
    // Only the first crossing starts a vent. Heat added while already venting is overwritten by
    // tickVent's ramp.
    this.heat += amount;
    if (this.heat >= HEAT_MAX && this.getOverheatTicks() == 0) {
      this.beginVent();
    }
  }

  /** Overheat: cancel the running weapons, put them on cooldown and start venting. */
  private void beginVent() {
    // Pinning heat at HEAT_MAX makes the vent's ramp start from full.
    this.heat = HEAT_MAX;
    // Cooldowns are only raised, never shortened, and only for a weapon that was running when the
    // vent began.
    if (this.getSpinupTicks() > 0 || this.getBoltTicks() > 0) {
      this.boltCooldown = Math.max(this.boltCooldown, this.isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN);
    }
    if (this.getBeamTicks() > 0) {
      this.beamCooldown = Math.max(this.beamCooldown, this.isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN);
    }
    if (this.getMortarTicks() > 0) {
      this.mortarCooldown = Math.max(this.mortarCooldown, this.isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN);
    }
    // All weapon counters are zeroed, so a weapon tick that checks cookedOff afterwards must not
    // write its counter back. The stomp counter is left alone; stomps add no heat.
    this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(OVERHEAT, Integer.valueOf(1));
    this.shellSpot = null;
    // The trail is refilled by the next spin-up.
    this.targetTrail.clear();
    this.func_184185_a(SoundEvents.field_187646_bt, 3F, 0.6F);
    this.func_184185_a(SoundEvents.field_187611_cI, 2F, 0.6F);
  }

  /**
   * Checked by the weapon ticks after they fire. If that shot just started a vent, they return
   * before writing ticks + 1, which would restart a sequence beginVent has just cleared.
   */
  private boolean cookedOff() {
    return this.getOverheatTicks() > 0;
  }

  private void tickVent(WorldServer world) {
    int ticks = this.getOverheatTicks();

    // Heat falls linearly across the vent: at tick 38 it is 100 * (1 - 38/76) = 50.
    this.heat = HEAT_MAX * (1F - (float) ticks / (float) OVERHEAT_TOTAL);

    /* the barrels droop while venting */
    this.setAim(this.aimYaw, stepToward(this.aimPitch, this.maxDepression(), 1.6F));

    Vec3d pivot = this.barrelPivot();
    world.func_180505_a(
        EnumParticleTypes.CLOUD,
        true,
        pivot.field_72450_a,
        pivot.field_72448_b + 0.3D,
        pivot.field_72449_c,
        3,
        0.5D,
        0.3D,
        0.5D,
        0.03D);
    world.func_180505_a(
        EnumParticleTypes.SMOKE_LARGE,
        true,
        this.field_70165_t,
        this.field_70163_u + 1.8D,
        this.field_70161_v,
        2,
        0.7D,
        0.5D,
        0.7D,
        0.02D);
    if (ticks % 10 == 0) {
      this.func_184185_a(SoundEvents.field_187659_cY, 1.4F, 0.7F + this.field_70146_Z.nextFloat() * 0.2F);
    }

    // The counter runs 1 to 76 and the write of 77 is replaced by 0, so a vent lasts
    // OVERHEAT_TOTAL ticks.
    this.field_70180_af.func_187227_b(OVERHEAT, Integer.valueOf(ticks + 1));
    if (ticks + 1 > OVERHEAT_TOTAL) {
      this.field_70180_af.func_187227_b(OVERHEAT, Integer.valueOf(0));
      this.heat = 0F;
      // After a vent the turret rests RECOVER_TICKS, and bolts wait at least 20 idle ticks.
      this.recover = RECOVER_TICKS;
      this.boltCooldown = Math.max(this.boltCooldown, 20);
      this.func_184185_a(SoundEvents.field_187608_cH, 2F, 0.7F);
    }
  }

  /** While folded with a target, walks to a spot STAND_OFF blocks from it. */
  private class AIReposition extends EntityAIBase {
    private static final double STAND_OFF = 12D;
    private static final int REPATH_EVERY = 10;
    private int ticks;

    AIReposition() {
      this.func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
      // Starts only while folded, with nothing deploying or stowing, and with a living target.
      return !EntityTurret.this.deployed
          && EntityTurret.this.getDeployTicks() == 0
          && EntityTurret.this.getStowTicks() == 0
          && EntityTurret.this.func_70638_az() != null
          && EntityTurret.this.func_70638_az().func_70089_S();
    }

    @Override
    public boolean func_75253_b() {
      // Keeps running only while walkingToASpot, called from the server tick, still sets walking.
      // Once the spot is good, the task stops and func_75251_c drops the path.
      return this.func_75250_a() && EntityTurret.this.walking;
    }

    @Override
    public void func_75249_e() {
      this.ticks = 0;
    }

    @Override
    public void func_75251_c() {
      EntityTurret.this.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
      EntityTurret turret = EntityTurret.this;
      EntityLivingBase target = turret.func_70638_az();
      if (target == null) {
        return;
      }
      // Looks at the target every tick but repaths only every REPATH_EVERY ticks, starting on the
      // first tick.
      turret.func_70671_ap().func_75651_a(target, 30F, 30F);

      if (this.ticks++ % REPATH_EVERY != 0) {
        return;
      }

      // The goal lies STAND_OFF blocks from the target, on the side the turret is already on. A
      // turret at x 20 and a target at x 0 give (1, 0, 0) * 12, so it heads for x 12.
      Vec3d away =
          new Vec3d(
              turret.field_70165_t - target.field_70165_t,
              0D,
              turret.field_70161_v - target.field_70161_v);
      // When standing on the target, a fixed +x direction avoids normalising a zero vector.
      if (away.func_189985_c() < 1.0E-4D) {
        away = new Vec3d(1D, 0D, 0D);
      }
      away = away.func_72432_b().func_186678_a(STAND_OFF);

      // Uses the turret's own height as the goal y.
      turret.func_70661_as()
          .func_75492_a(
              target.field_70165_t + away.field_72450_a,
              turret.field_70163_u,
              target.field_70161_v + away.field_72449_c,
              1D);
    }
  }

  /** True while the target is out of sight or too far to set up here. */
  private boolean walkingToASpot(EntityLivingBase target) {
    // Same test as spotIsWorthKeeping: seen and within 22 blocks, compared squared against 484.
    boolean goodHere =
        this.func_70635_at().func_75522_a(target)
            && this.func_70068_e(target) < WANT_WITHIN * WANT_WITHIN;
    // walking is shared with AIReposition.func_75253_b, which ends the walk once this turns false.
    this.walking = !goodHere;
    return this.walking;
  }

  /** Below half health the hull can move. */
  public boolean isMobile() {
    // Strictly below: at exactly half health the hull is not mobile.
    return this.func_110143_aJ() < this.func_110138_aP() * MOBILE_BELOW;
  }

  /** While mobile and the stomp is on cooldown, edges away from a close target. */
  private void backAwayWhileFiring(EntityLivingBase target) {
    // Does nothing unless mobile and with a target. It also does nothing while the stomp is ready
    // or running.
    if (!this.isMobile() || target == null || !(this.stompCooldown > 0 && this.getStompTicks() <= 0)) {
      return;
    }
    // KITE_WITHIN is compared with the straight distance, not the squared one.
    if (this.func_70032_d(target) > KITE_WITHIN) {
      return;
    }
    Vec3d away =
        new Vec3d(
            this.field_70165_t - target.field_70165_t,
            0D,
            this.field_70161_v - target.field_70161_v);
    if (away.func_189985_c() < 1.0E-4D) {
      return;
    }
    away = away.func_72432_b().func_186678_a(KITE_STEP);
    // Overwrites field_70159_w and field_70179_y with the x and z parts of a 0.11 step away from
    // the target; the y part is left alone.
    this.field_70159_w = away.field_72450_a;
    this.field_70179_y = away.field_72449_c;
  }

  private void beginStow() {
    // deployed is cleared at once, so the tick loop stops treating the turret as set up while it
    // folds.
    this.field_70180_af.func_187227_b(STOW, Integer.valueOf(1));
    this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(0));
    this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(0));
    this.deployed = false;
    this.uselessTicks = 0;

    this.func_184185_a(SoundEvents.field_187712_dQ, 2.2F, 0.6F);
  }

  private void tickStow(WorldServer world) {
    int ticks = this.getStowTicks();
    // fold runs from 1/30 up to 1 and is passed as the blend factor between 0 and STOWED_PITCH.
    float fold = (float) ticks / (float) STOW_TOTAL;
    float pitch = TurretGunPose.lerp(fold, 0F, STOWED_PITCH);

    this.setAim(this.aimYaw, pitch);

    Vec3d hull =
        new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    if (ticks % 8 == 0) {
      world.func_180505_a(
          EnumParticleTypes.SMOKE_LARGE,
          true,
          hull.field_72450_a,
          hull.field_72448_b + 0.2D,
          hull.field_72449_c,
          4,
          0.8D,
          0.1D,
          0.8D,
          0.01D);
    }

    // The counter runs 1 to 30 and then resets to 0. The next tick the folded branch may deploy
    // again, sweep, or wait for AIReposition.
    this.field_70180_af.func_187227_b(STOW, Integer.valueOf(ticks + 1));
    if (ticks + 1 > STOW_TOTAL) {
      this.field_70180_af.func_187227_b(STOW, Integer.valueOf(0));
    }
  }

  /** Gives up the spot after PATIENCE_BEFORE_MOVING ticks without a useful shot at a living target. */
  private boolean spotIsWorthKeeping(EntityLivingBase target) {
    // No living target keeps the spot, so a deployed turret without a target sweeps in place
    // instead of packing up.
    if (target == null || !target.func_70089_S()) {
      return true;
    }
    boolean useful = this.func_70635_at().func_75522_a(target) && this.func_70068_e(target) < WANT_WITHIN * WANT_WITHIN;
    // Any useful tick resets the count; PATIENCE_BEFORE_MOVING consecutive useless ticks (70) make
    // this false.
    this.uselessTicks = useful ? 0 : this.uselessTicks + 1;
    return this.uselessTicks < PATIENCE_BEFORE_MOVING;
  }

  private void beginDeploy() {
    // ALERT is raised at the start of the deploy, before any attack.
    this.field_70180_af.func_187227_b(DEPLOY, Integer.valueOf(1));
    this.field_70180_af.func_187227_b(ALERT, Boolean.TRUE);
    this.func_184185_a(SoundEvents.field_187715_dR, 2.5F, 0.55F);
  }

  private void tickDeploy(WorldServer world) {
    int ticks = this.getDeployTicks();
    // raise runs from 1/44 up to 1, bounded to 0..1 and eased by TurretGunPose.easeInOutCubic. It
    // blends the pitch from STOWED_PITCH toward level.
    float raise = TurretGunPose.easeInOutCubic(MathHelper.func_76131_a((float) ticks / (float) DEPLOY_TOTAL, 0F, 1F));

    EntityLivingBase target = this.func_70638_az();
    // While unfolding, the barrels turn toward the target's chest at 3 degrees a tick, or back
    // toward the planted heading without a target.
    float wantYaw = target != null ? this.yawTo(this.chestOf(target)) : this.plantedYaw;
    this.setAim(
        stepToward(this.aimYaw, wantYaw, 3F),
        TurretGunPose.lerp(raise, STOWED_PITCH, 0F));

    Vec3d hull =
        new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    if (ticks % 8 == 0) {
      this.func_184185_a(SoundEvents.field_187617_cK, 1.6F, 0.6F + raise * 0.5F);
      world.func_180505_a(
          EnumParticleTypes.SMOKE_LARGE,
          true,
          hull.field_72450_a,
          hull.field_72448_b + 0.2D,
          hull.field_72449_c,
          5,
          0.9D,
          0.1D,
          0.9D,
          0.01D);
    }

    this.field_70180_af.func_187227_b(DEPLOY, Integer.valueOf(ticks + 1));
    // After 44 ticks the turret counts as deployed and rests RECOVER_TICKS before choosing an
    // attack.
    if (ticks + 1 > DEPLOY_TOTAL) {
      this.field_70180_af.func_187227_b(DEPLOY, Integer.valueOf(0));
      this.deployed = true;
      this.recover = RECOVER_TICKS;
      this.func_184185_a(SoundEvents.field_189107_dL, 2F, 1.4F);
    }
  }

  /** Picks the next weapon by distance, sight and cooldowns. */
  private void chooseAttack(EntityLivingBase target) {
    // Measured from the hull, not from the barrels.
    double dist = Math.sqrt(this.func_70068_e(target));
    boolean seen = this.func_70635_at().func_75522_a(target);

    /* too close: stomp */
    if (dist < STOMP_TRIGGER && this.stompCooldown <= 0) {
      this.beginStomp();
      return;
    }

    // Camping needs more than CAMP_TICKS idle ticks within CAMP_RADIUS of one spot.
    boolean camping = this.campTicks > CAMP_TICKS;
    boolean shellFits =
        this.mortarCooldown <= 0 && dist > MORTAR_MIN && dist < MORTAR_TRIGGER;
    // The mortar answers targets that hide or camp, for example an unseen target at 20 blocks with
    // the mortar ready. A hidden target between STOMP_TRIGGER and MORTAR_MIN gets no attack at
    // all.
    if ((!seen || camping) && shellFits) {
      this.beginMortar();
      return;
    }

    /* beam and bolts need line of sight */
    if (!seen) {
      return;
    }

    // The beam wins when both fit: a seen target at 10 blocks gets the beam if it is ready, and
    // one at 30 blocks, past BEAM_TRIGGER, gets the bolts.
    if (this.beamCooldown <= 0 && dist > 6.3D && dist < BEAM_TRIGGER) {
      this.beginBeam();
      return;
    }

    // Bolts begin with a spin-up, and nothing starts inside DEAD_ZONE.
    if (this.boltCooldown <= 0 && dist > DEAD_ZONE && dist < BOLT_TRIGGER) this.beginSpinup();
  }

  private void runAttack(WorldServer world, EntityLivingBase target) {
    // Checked in a fixed order. Spin-up hands over to bolts by switching counters within a single
    // tick, so only one counter is non-zero.
    if (this.getStompTicks() > 0) {
      this.tickStomp(world);
    } else if (this.getMortarTicks() > 0) {
      this.tickMortar(world, target);
    } else if (this.getSpinupTicks() > 0) {
      this.tickSpinup(world, target);
    } else if (this.getBoltTicks() > 0) {
      this.tickBolts(world, target);
    } else if (this.getBeamTicks() > 0) {
      this.tickBeam(world, target);
    }
  }

  private void beginSpinup() {
    this.func_184185_a(SoundEvents.field_187789_eW, 1.8F, 1.3F);
    this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(1));
  }

  private void tickSpinup(WorldServer world, EntityLivingBase target) {
    int ticks = this.getSpinupTicks();
    int total = this.spinupTotal();

    if (target != null) {
      /* start filling the trail so the first bolts have a lagged spot to aim at */
      this.rememberSpot(target);
      this.aimAt(this.chestOf(target), this.traverseRate());
    }

    // charge runs from 1/total up to 1, so the motes per step grow from 1 to 3.
    float charge = (float) ticks / (float) total;

    /* the aiming line grows denser as the spin-up completes */
    int motes = 1 + Math.round(charge * 2F);
    this.drawAimingLine(world, motes);

    if (ticks % 4 == 0) {
      this.func_184185_a(SoundEvents.field_187685_dH, 0.9F, 0.7F + charge * 1.2F);
    }
    if (ticks == total) {
      this.func_184185_a(SoundEvents.field_187606_E, 2.6F, 0.7F);
    }

    this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(ticks + 1));
    // SPINUP is cleared and BOLTS set to 1 in the same tick, so isBusy never drops between the
    // two.
    if (ticks + 1 > total) {
      this.field_70180_af.func_187227_b(SPINUP, Integer.valueOf(0));
      this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(1));
    }
  }

  /** Fires a bolt every few ticks while tracking where the target was a moment ago. */
  private void tickBolts(WorldServer world, EntityLivingBase target) {
    int ticks = this.getBoltTicks();
    int every = this.boltEvery();

    if (target != null) {
      // Aims at the lagged spot from the trail at BOLT_TRACK, not at the live chest.
      Vec3d aimAt = this.rememberSpot(target);
      this.aimAt(aimAt, this.isEnraged() ? BOLT_TRACK_ENRAGED : BOLT_TRACK);
    }

    // Bolts fire on ticks 1, 1 + every, 1 + 2 * every, and so on.
    if ((ticks - 1) % every == 0) {
      this.fireBolt(world);
    }

    // A bolt that pushed heat to HEAT_MAX has already had BOLTS cleared by beginVent.
    if (this.cookedOff()) {
      return;
    }
    this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(ticks + 1));
    if (ticks + 1 > BOLT_TOTAL) {
      this.field_70180_af.func_187227_b(BOLTS, Integer.valueOf(0));
      // A completed burst sets the cooldown outright and clears the trail for the next spin-up.
      this.boltCooldown = this.isEnraged() ? BOLT_COOLDOWN_ENRAGED : BOLT_COOLDOWN;
      this.recover = RECOVER_TICKS;
      this.targetTrail.clear();
    }
  }

  private void fireBolt(WorldServer world) {
    this.func_184185_a(SoundEvents.field_187606_E, 1.6F, 1.7F);

    Vec3d muzzle = this.barrelMuzzle();
    Vec3d dir = this.aimDirection();
    // The bolt is instant: it damages along the clear segment this tick, with no projectile
    // entity.
    double reach = this.clearRange(muzzle, dir, BOLT_RANGE);

    world.func_180505_a(
        EnumParticleTypes.FIREWORKS_SPARK,
        true,
        muzzle.field_72450_a,
        muzzle.field_72448_b,
        muzzle.field_72449_c,
        6,
        0.08D,
        0.08D,
        0.08D,
        0.05D);

    // Uses the mob damage source for this turret and applies 2 burn seconds when a hit is
    // accepted.
    this.hurtAlongLine(
        world, muzzle, dir, reach, BOLT_SLACK,
        DamageSource.func_76358_a(this), this.boltDamage(), 2);
    // Heat is added after the damage, so the shot that reaches HEAT_MAX still lands.
    this.addHeat(HEAT_PER_BOLT);
  }

  /** The red aiming line out of the barrel during spin-up. */
  private void drawAimingLine(WorldServer world, int motes) {
    Vec3d muzzle = this.barrelMuzzle();
    Vec3d dir = this.aimDirection();
    double reach = this.clearRange(muzzle, dir, BOLT_RANGE);

    // Motes every 1.4 blocks along the clear reach, each jittered by up to 0.03 on each axis.
    for (double d = 0D; d < reach; d += 1.4D) {
      Vec3d p = muzzle.func_178787_e(dir.func_186678_a(d));
      for (int i = 0; i < motes; i++) {
        double jx = (this.field_70146_Z.nextDouble() - 0.5D) * 0.06D;
        double jy = (this.field_70146_Z.nextDouble() - 0.5D) * 0.06D;
        double jz = (this.field_70146_Z.nextDouble() - 0.5D) * 0.06D;
        world.func_180505_a(
            EnumParticleTypes.REDSTONE, true,
            p.field_72450_a + jx, p.field_72448_b + jy, p.field_72449_c + jz,
            0, 1.0D, 0.15D, 0.1D, 1.0D);
      }
    }
  }

  /** Charge, then burn a beam that tracks the target slowly. */
  private void beginBeam() {
    this.func_184185_a(SoundEvents.field_187675_cd, 2.2F, 0.7F);
    this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(1));
  }

  private void tickBeam(WorldServer world, EntityLivingBase target) {
    int ticks = this.getBeamTicks();
    int charge = this.beamChargeEnd();

    // Phases: charge on ticks 1 to charge, burn for the next BEAM_FIRE_TICKS, then rundown ticks
    // that only count up.
    if (ticks <= charge) {
      /* charging: light gathers at the muzzle */
      if (target != null) {
        this.aimAt(this.chestOf(target), this.traverseRate());
      }
      this.gatherLight(world, (float) ticks / (float) charge, target);
      if (ticks == charge) {
        this.func_184185_a(SoundEvents.field_187514_aD, 3F, 0.7F);
      }
    } else if (ticks <= charge + BEAM_FIRE_TICKS) {
      /* burning: the beam follows the target at a slower rate */
      if (target != null) {
        this.aimAt(this.chestOf(target), this.isEnraged() ? BEAM_TRACK_ENRAGED : BEAM_TRACK);
      }
      this.burnBeam(world);
      if (ticks % 8 == 0) {
        this.func_184185_a(SoundEvents.field_187810_eg, 2.2F, 0.6F);
      }
    }

    // Only a burn tick adds heat, so only the burn can trip this.
    if (this.cookedOff()) {
      return;
    }
    this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(ticks + 1));
    // Completion sets the cooldown outright and rests RECOVER_TICKS.
    if (ticks + 1 > this.beamTotal()) {
      this.field_70180_af.func_187227_b(BEAM, Integer.valueOf(0));
      this.beamCooldown = this.isEnraged() ? BEAM_COOLDOWN_ENRAGED : BEAM_COOLDOWN;
      this.recover = RECOVER_TICKS;
    }
  }

  /** Charge particles at the muzzle; late in the charge a short line points at the target. */
  private void gatherLight(WorldServer world, float charge, EntityLivingBase target) {
    Vec3d muzzle = this.barrelMuzzle();

    // glow grows from 2 to 10 particles and spread shrinks from 0.4 to 0.1 as charge reaches 1.
    int glow = 2 + Math.round(charge * 8F);
    double spread = 0.4D - charge * 0.3D;
    world.func_180505_a(
        EnumParticleTypes.FLAME, true,
        muzzle.field_72450_a, muzzle.field_72448_b, muzzle.field_72449_c,
        glow, spread, spread, spread, 0.01D);

    world.func_180505_a(
        EnumParticleTypes.END_ROD, true,
        muzzle.field_72450_a, muzzle.field_72448_b, muzzle.field_72449_c,
        glow, spread, spread, spread, 0.02D);

    // The pointer appears from 35% charge: with a charge of 36, from tick 13, since 13/36 is about
    // 0.36.
    if (target == null || charge < 0.35F) {
      return;
    }
    Vec3d toward = this.chestOf(target).func_178788_d(muzzle).func_72432_b();
    // Motes at 0.4, 0.95 and so on up to about 3.15 blocks toward the chest, whatever the barrel's
    // current aim.
    for (double d = 0.4D; d < 3.2D; d += 0.55D) {
      Vec3d spot = muzzle.func_178787_e(toward.func_186678_a(d));
      world.func_180505_a(
          EnumParticleTypes.REDSTONE, true,
          spot.field_72450_a, spot.field_72448_b, spot.field_72449_c,
          0, 1.0D, 0.55D, 0.12D, 1.0D);
    }
  }

  private void burnBeam(WorldServer world) {
    Vec3d muzzle = this.barrelMuzzle();
    Vec3d dir = this.aimDirection();
    double reach = this.clearRange(muzzle, dir, BEAM_RANGE);

    // One flame check every 0.9 blocks along the clear reach, drawn with one chance in three.
    for (double d = 0D; d < reach; d += 0.9D) {
      Vec3d p = muzzle.func_178787_e(dir.func_186678_a(d));
      if (world.field_73012_v.nextInt(3) == 0) {
        world.func_180505_a(
            EnumParticleTypes.FLAME, true,
            p.field_72450_a, p.field_72448_b, p.field_72449_c,
            1, 0.06D, 0.06D, 0.06D, 0.0D);
      }
    }

    // A named source tied to this turret, with func_188404_v overridden to return null. It is
    // built anew on each burn tick.
    DamageSource source =
        new EntityDamageSource("turret_beam", this) {
          @Override
          public Vec3d func_188404_v() {
            return null;
          }
        };
    // Wider line, 4 damage and 4 burn seconds, applied on every burn tick.
    this.hurtAlongLine(world, muzzle, dir, reach, BEAM_SLACK, source, BEAM_DAMAGE, 4);

    this.addHeat(HEAT_PER_BEAM_TICK);
  }

  /** Mortar: the landing spot is marked at MORTAR_MARK and the shell lands there at MORTAR_LAND. */
  private void beginMortar() {
    this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(1));
    // Cleared so the aim follows the target until the spot is marked.
    this.shellSpot = null;

    this.func_184185_a(SoundEvents.field_187614_cJ, 2F, 0.5F);
  }

  private void tickMortar(WorldServer world, EntityLivingBase target) {
    int ticks = this.getMortarTicks();

    /* face the marked spot once there is one, the target before that */
    float wantYaw =
        this.shellSpot != null
            ? this.yawTo(this.shellSpot)
            : target != null ? this.yawTo(this.chestOf(target)) : this.aimYaw;
    // Pitch rises toward MORTAR_PITCH at 5 degrees a tick; from level it gets there in 11 ticks,
    // before MORTAR_MARK.
    this.setAim(
        stepToward(this.aimYaw, wantYaw, this.traverseRate()),
        stepToward(this.aimPitch, MORTAR_PITCH, 5F));

    // With no target at the mark, the mortar aborts. It may be chosen again after RECOVER_TICKS
    // idle ticks, and no recover rest is set.
    if (ticks == MORTAR_MARK) {
      if (target == null) {
        /* nothing to shoot at: cancel */
        this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(0));
        this.mortarCooldown = RECOVER_TICKS;
        return;
      }
      /* the landing spot is where the target stands now */
      this.shellSpot = new Vec3d(target.field_70165_t, target.field_70163_u, target.field_70161_v);
      this.func_184185_a(SoundEvents.field_187631_bo, 2.4F, 0.5F);
    }

    if (this.shellSpot != null && ticks > MORTAR_MARK && ticks < MORTAR_LAND) {
      // progress goes from 1/26 at tick 15 to 25/26 at tick 39; at tick 27 it is 0.5.
      this.markGround(world, this.shellSpot, (ticks - MORTAR_MARK) / (float) (MORTAR_LAND - MORTAR_MARK));
    }

    // Landing can trip a vent; cookedOff then returns before the counter is written.
    if (ticks == MORTAR_LAND && this.shellSpot != null) {
      this.landShell(world, this.shellSpot);
      this.shellSpot = null;
    }

    if (this.cookedOff()) {
      return;
    }

    this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(ticks + 1));
    if (ticks + 1 > MORTAR_TOTAL) {
      this.field_70180_af.func_187227_b(MORTAR, Integer.valueOf(0));
      this.mortarCooldown = this.isEnraged() ? MORTAR_COOLDOWN_ENRAGED : MORTAR_COOLDOWN;
      this.recover = RECOVER_TICKS;
      this.shellSpot = null;
      // A finished mortar resets the camping count, so a camper needs another CAMP_TICKS before
      // the next camping shell.
      this.campTicks = 0;
    }
  }

  /** The landing marker: a shrinking ring on the ground and the shell arcing toward it. */
  private void markGround(WorldServer world, Vec3d spot, float progress) {
    // The ring shrinks from 1.35 to about 1 times MORTAR_RADIUS: at progress 0.5 it is 3.2 * 1.175
    // = 3.76 blocks.
    double halo = MORTAR_RADIUS * (1.35D - progress * 0.35D);
    for (int i = 0; i < 12; i++) {
      // Twelve points, 30 degrees apart.
      double a = i * (Math.PI / 6D);
      world.func_180505_a(
          EnumParticleTypes.REDSTONE,
          true,
          spot.field_72450_a + Math.cos(a) * halo,
          spot.field_72448_b + 0.15D,
          spot.field_72449_c + Math.sin(a) * halo,
          0,
          1.0D,
          0.35D,
          0.05D,
          1.0D);
    }

    /* the shell: a spark sliding along the muzzle -> spot chord, lifted into an arc */
    double travel = progress;
    Vec3d muzzle = this.barrelMuzzle();
    Vec3d along = muzzle.func_178787_e(spot.func_178788_d(muzzle).func_186678_a(travel));
    // A parabola over progress that peaks 5 blocks above the chord halfway: 5 * 0.5 * 0.5 * 4 = 5.
    double lift = 5D * travel * (1D - travel) * 4D;
    world.func_180505_a(
        EnumParticleTypes.FLAME,
        true,
        along.field_72450_a,
        along.field_72448_b + lift,
        along.field_72449_c,
        2,
        0.05D,
        0.05D,
        0.05D,
        0.0D);
  }

  private void landShell(WorldServer world, Vec3d spot) {
    // Heat is added first; a landing that overheats still deals its damage below, since the spot
    // is passed in.
    this.addHeat(HEAT_PER_MORTAR);
    this.func_184185_a(SoundEvents.field_187539_bB, 3.4F, 0.9F);

    world.func_180505_a(
        EnumParticleTypes.EXPLOSION_LARGE,
        true,
        spot.field_72450_a,
        spot.field_72448_b + 0.5D,
        spot.field_72449_c,
        4,
        0.7D,
        0.4D,
        0.7D,
        0.0D);
    world.func_180505_a(
        EnumParticleTypes.SMOKE_LARGE,
        true,
        spot.field_72450_a,
        spot.field_72448_b + 0.4D,
        spot.field_72449_c,
        24,
        1.2D,
        0.6D,
        1.2D,
        0.03D);
    this.field_70170_p.func_72960_a(this, EVENT_SHAKE_SHELL);

    double radius = MORTAR_RADIUS;
    // The cube reaches radius + 1 each way; the exact round test against radius follows.
    AxisAlignedBB box = new AxisAlignedBB(spot, spot).func_186662_g(radius + 1D);
    List<EntityLivingBase> caught = this.field_70170_p.func_175647_a(EntityLivingBase.class, box, this.fairGame);

    for (EntityLivingBase hit : caught) {
      double gap = hit.func_174791_d().func_72438_d(spot);
      if (gap > radius) {
        continue;
      }

      /* full damage at the centre, less toward the rim */
      float fall = 1F - (float) (gap / radius) * 0.6F;
      hit.func_70097_a(DamageSource.func_76358_a(this), MORTAR_DAMAGE * fall);
      // Every victim gets the same 3 burn seconds, whether or not the damage was accepted.
      hit.func_70015_d(3);

      Vec3d out = hit.func_174791_d().func_178788_d(spot);
      // A victim exactly on the spot is pushed along +z.
      if (out.func_189985_c() < 1.0E-4D) {
        out = new Vec3d(0D, 0D, 1D);
      }
      out = out.func_72432_b();
      // Outward push of 0.5 per horizontal unit with a fixed 0.45 upward, passed to func_70024_g.
      hit.func_70024_g(out.field_72450_a * 0.5D, 0.45D, out.field_72449_c * 0.5D);
      hit.field_70133_I = true;
    }
  }

  /** Winds up with puffs of smoke, then slams the ground around it. */
  private void beginStomp() {
    this.field_70180_af.func_187227_b(STOMP, Integer.valueOf(1));
    this.func_184185_a(SoundEvents.field_187712_dQ, 2.6F, 0.45F);
  }

  private void tickStomp(WorldServer world) {
    int ticks = this.getStompTicks();

    // Wind-up puffs every 4 ticks, with the sound's pitch rising from 0.5 toward 1.1 as wind nears
    // 1.
    if (ticks < STOMP_LAND) {
      float wind = (float) ticks / (float) STOMP_LAND;
      if (ticks % 4 == 0) {
        world.func_180505_a(
            EnumParticleTypes.SMOKE_LARGE,
            true,
            this.field_70165_t,
            this.field_70163_u + 0.15D,
            this.field_70161_v,
            5,
            1.1D,
            0.05D,
            1.1D,
            0.01D);
        this.func_184185_a(SoundEvents.field_187614_cJ, 1.2F, 0.5F + wind * 0.6F);
      }
    } else if (ticks == STOMP_LAND) {
      this.slam(world);
    }

    this.field_70180_af.func_187227_b(STOMP, Integer.valueOf(ticks + 1));
    if (ticks + 1 > STOMP_TOTAL) {
      this.field_70180_af.func_187227_b(STOMP, Integer.valueOf(0));
      this.stompCooldown = this.isEnraged() ? STOMP_COOLDOWN_ENRAGED : STOMP_COOLDOWN;
      this.recover = RECOVER_TICKS;
    }
  }

  private void slam(WorldServer world) {
    this.func_184185_a(SoundEvents.field_187539_bB, 3F, 0.55F);
    this.func_184185_a(SoundEvents.field_187689_f, 2.4F, 0.6F);

    this.field_70170_p.func_72960_a(this, EVENT_SHAKE_STOMP);

    // Rings every 0.9 blocks, from 1 out to just under STOMP_RADIUS, with 14 points each.
    for (double r = 1D; r < STOMP_RADIUS; r += 0.9D) {
      for (int i = 0; i < 14; i++) {
        double a = i * (Math.PI * 2D / 14D);
        world.func_180505_a(
            EnumParticleTypes.CLOUD,
            true,
            this.field_70165_t + Math.cos(a) * r,
            this.field_70163_u + 0.1D,
            this.field_70161_v + Math.sin(a) * r,
            1,
            0.05D,
            0.02D,
            0.05D,
            0.02D);
      }
    }

    AxisAlignedBB box =
        this.func_174813_aQ().func_186662_g(STOMP_RADIUS);
    for (EntityLivingBase hit : this.field_70170_p.func_175647_a(EntityLivingBase.class, box, this.fairGame)) {
      // Only victims whose field_70122_E is true are hurt and shoved.
      if (this.func_70068_e(hit) > STOMP_RADIUS * STOMP_RADIUS || !hit.field_70122_E) {
        continue;
      }
      hit.func_70097_a(DamageSource.func_76358_a(this), STOMP_DAMAGE);
      Vec3d out =
          new Vec3d(
              hit.field_70165_t - this.field_70165_t,
              0D,
              hit.field_70161_v - this.field_70161_v);
      if (out.func_189985_c() < 1.0E-4D) {
        // A victim directly on top is pushed along the planted heading.
        out = flatForward(this.plantedYaw);
      }
      out = out.func_72432_b();
      // Shove of 0.85 outward and 0.45 up.
      hit.func_70024_g(out.field_72450_a * STOMP_SHOVE, STOMP_LIFT, out.field_72449_c * STOMP_SHOVE);
      hit.field_70133_I = true;
    }
  }

  /* ================= aiming ================= */

  private float traverseRate() {
    return this.isEnraged() ? TRAVERSE_ENRAGED : TRAVERSE;
  }

  public float maxDepression() {
    return this.isEnraged() ? MAX_DEPRESSION_ENRAGED : MAX_DEPRESSION;
  }

  private Vec3d chestOf(EntityLivingBase target) {
    // Aim point at half of field_70131_O above the target's y.
    return new Vec3d(
        target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5D, target.field_70161_v);
  }

  private float yawTo(Vec3d spot) {
    Vec3d pivot = this.barrelPivot();
    // Measured from the pivot. A spot straight along +z gives atan2 of 90 degrees, minus 90 is yaw
    // 0, matching flatForward(0); a spot along +x gives -90.
    return (float)
            (MathHelper.func_181159_b(
                    spot.field_72449_c - pivot.field_72449_c, spot.field_72450_a - pivot.field_72450_a)
                * 57.29577951308232D)
        - 90F;
  }

  /** Turns the barrels toward the spot by at most {@code rate} degrees per axis. */
  private void aimAt(Vec3d spot, float rate) {
    Vec3d pivot = this.barrelPivot();

    float wantYaw = this.yawTo(spot);
    // Horizontal distance from the pivot, the base for the pitch angle.
    double flat =
        Math.sqrt(
            TurretGunPose.square(spot.field_72450_a - pivot.field_72450_a)
                + TurretGunPose.square(spot.field_72449_c - pivot.field_72449_c));
    // Upward is negative: a spot 3 blocks above and 10 blocks out gives about -16.7 degrees.
    float wantPitch =
        (float)
            (-MathHelper.func_181159_b(spot.field_72448_b - pivot.field_72448_b, flat)
                * 57.29577951308232D);
    // Kept between MAX_ELEVATION (-68, up) and maxDepression (20, or 27 enraged, down).
    wantPitch = MathHelper.func_76131_a(wantPitch, MAX_ELEVATION, this.maxDepression());

    // Yaw and pitch each move at most rate toward the wanted angle. holdTheChassis then holds the
    // yaw to the traverse limit on the next tick.
    this.setAim(stepToward(this.aimYaw, wantYaw, rate), stepToward(this.aimPitch, wantPitch, rate));
  }

  /** Idle search: the barrels sway side to side around the planted yaw. */
  private void sweep() {
    float sweep =
        MathHelper.func_76126_a(this.field_70173_aa * IDLE_SWEEP_SPEED) * IDLE_SWEEP_WIDTH;

    float rest = this.deployed ? IDLE_PITCH : STOWED_PITCH;
    this.setAim(stepToward(this.aimYaw, this.plantedYaw + sweep, IDLE_TRAVERSE), stepToward(this.aimPitch, rest, 1F));
  }

  private static float stepToward(float from, float to, float rate) {
    // The difference is wrapped before it is limited, so going from 170 toward -170 steps +rate
    // across 180 rather than back round through 0.
    return from + MathHelper.func_76131_a(MathHelper.func_76142_g(to - from), -rate, rate);
  }

  /** Records the target's chest and returns the oldest remembered spot, so the bolts trail it. */
  private Vec3d rememberSpot(EntityLivingBase target) {
    // The new spot goes in first, so with an empty trail the returned spot is the current chest.
    this.targetTrail.addLast(this.chestOf(target));
    int lag = this.isEnraged() ? BOLT_LAG_ENRAGED : BOLT_LAG;
    while (this.targetTrail.size() > lag) {
      this.targetTrail.removeFirst();
    }
    return this.targetTrail.getFirst();
  }

  /** Counts ticks the target has stayed in one place; moving out of it starts the count over. */
  private void watchForCamping(EntityLivingBase target) {
    Vec3d now = target.func_174791_d();
    // Leaving the 3-block circle moves the camp spot to the new position and restarts the count.
    if (this.campSpot == null || this.campSpot.func_72436_e(now) > CAMP_RADIUS * CAMP_RADIUS) {
      this.campSpot = now;
      this.campTicks = 0;
    } else {
      this.campTicks++;
    }
  }

  /** With no reachable target for long enough, it slowly heals. */
  private void tickPatience(WorldServer world, EntityLivingBase target) {
    boolean reachable =
        target != null && this.func_70068_e(target) < BOLT_TRIGGER * BOLT_TRIGGER && this.func_70635_at().func_75522_a(target);
    this.unreachable = reachable ? 0 : this.unreachable + 1;

    // After 200 unreachable ticks, while hurt, heals 1.5 once every 20 ticks. Any reachable tick
    // resets the count.
    if (this.unreachable > PATIENCE && this.func_110143_aJ() < this.func_110138_aP() && this.field_70173_aa % 20 == 0) {
      this.func_70691_i(1.5F);
      this.func_184185_a(SoundEvents.field_187614_cJ, 1F, 1.6F);
      world.func_180505_a(
          EnumParticleTypes.VILLAGER_HAPPY,
          true,
          this.field_70165_t,
          this.field_70163_u + 1.6D,
          this.field_70161_v,
          3,
          0.7D,
          0.7D,
          0.7D,
          0.0D);
    }
  }

  private boolean isFairGame(EntityLivingBase other) {
    // Excludes itself, every turret, EntityBearBoss and EntityBearEnemy from all line and area
    // hits.
    return other != this
        && !(other instanceof EntityTurret)
        && !(other instanceof EntityBearBoss)
        && !(other instanceof EntityBearEnemy);
  }

  /** Hurts and burns everything close enough to the line. */
  private void hurtAlongLine(
      WorldServer world,
      Vec3d from,
      Vec3d dir,
      double length,
      double halfWidth,
      DamageSource source,
      float damage,
      int burnSeconds) {
    // Box around the segment, padded by halfWidth + 1, as a coarse filter before nearLine's exact
    // test.
    AxisAlignedBB box =
        new AxisAlignedBB(from, from.func_178787_e(dir.func_186678_a(length)))
            .func_186662_g(halfWidth + 1D);

    for (EntityLivingBase hit : this.field_70170_p.func_175647_a(EntityLivingBase.class, box, this.fairGame)) {
      if (!this.nearLine(from, dir, length, hit, halfWidth)) {
        continue;
      }
      // Burn is only applied when func_70097_a accepts the hit.
      if (hit.func_70097_a(source, damage)) {
        hit.func_70015_d(burnSeconds);
      }
    }
  }

  /** Whether the entity's middle lies within the line's width, between LINE_START and {@code length} along it. */
  private boolean nearLine(Vec3d from, Vec3d dir, double length, EntityLivingBase other, double halfWidth) {
    // Vector from the line start to the entity's middle, half of field_70131_O above its position.
    Vec3d to = other.func_174791_d().func_178787_e(new Vec3d(0D, other.field_70131_O * 0.5D, 0D)).func_178788_d(from);
    // Projection onto dir, which assumes dir is unit length, as aimDirection's is.
    double along = to.func_72430_b(dir);
    // Entities behind the muzzle, within LINE_START of it, or past the reach are skipped.
    if (along < LINE_START || along > length) {
      return false;
    }
    double gap = halfWidth + other.field_70130_N * 0.5D;
    // Squared perpendicular distance against the squared gap. A 0.6-wide entity on a bolt line,
    // with a slack of 0.55, is hit within 0.85.
    return to.func_178788_d(dir.func_186678_a(along)).func_189985_c() < gap * gap;
  }

  /* ================= damage ================= */

  @Override
  public boolean func_70097_a(DamageSource source, float amount) {
    // Only damage whose func_76346_g is non-null gets the vent bonus: 10 becomes 16.
    if (this.getOverheatTicks() > 0 && source.func_76346_g() != null) {
      amount *= VENT_EXTRA;
    }
    return super.func_70097_a(source, amount);
  }

  /* ================= client ================= */

  @Override
  public void func_70103_a(byte id) {
    if (id != EVENT_SHAKE_STOMP && id != EVENT_SHAKE_SHELL) {
      super.func_70103_a(id);
      return;
    }
    /* the stomp shakes hard, the shell only a little */
    float trauma = id == EVENT_SHAKE_STOMP ? 0.65F : 0.18F;
    // The shake is centred on the turret's position as seen on the receiving side.
    QuadaLia.proxy.shake(
        this.field_70165_t, this.field_70163_u, this.field_70161_v, trauma);
  }

  @Override
  protected SoundEvent func_184639_G() {
    // No ambient sound unless ALERT is set.
    return this.isAlert() ? SoundEvents.field_187810_eg : null;
  }

  @Override
  protected SoundEvent func_184601_bQ(DamageSource source) {
    return SoundEvents.field_187602_cF;
  }

  @Override
  protected SoundEvent func_184615_bR() {
    return SoundEvents.field_187599_cE;
  }

  @Override
  protected float func_70599_aP() {
    return 0.7F;
  }

  /* ================= save ================= */

  @Override
  public void func_70014_b(NBTTagCompound tag) {
    // Writes planted yaw, deployed, stow progress, enrage, heat and aim. The other sequence
    // counters, cooldowns and trail are not written, so a reload starts them from their initial
    // values.
    super.func_70014_b(tag);
    tag.func_74776_a("PlantedYaw", this.getPlantedYaw());
    tag.func_74757_a("Deployed", this.deployed);
    tag.func_74768_a("Stow", this.getStowTicks());
    tag.func_74757_a("Enraged", this.isEnraged());
    tag.func_74776_a("Heat", this.heat);
    tag.func_74776_a("AimYaw", this.aimYaw);
    tag.func_74776_a("AimPitch", this.aimPitch);
  }

  @Override
  public void func_70037_a(NBTTagCompound tag) {
    super.func_70037_a(tag);
    // When present, the loaded turret keeps its saved heading instead of taking field_70177_z on
    // its first tick.
    if (tag.func_74764_b("PlantedYaw")) {
      this.plantedYaw = tag.func_74760_g("PlantedYaw");
      this.planted = true;
    }
    this.deployed = tag.func_74767_n("Deployed");
    // A stow in progress resumes at its saved tick.
    this.field_70180_af.func_187227_b(STOW, Integer.valueOf(tag.func_74762_e("Stow")));
    this.field_70180_af.func_187227_b(ENRAGED, Boolean.valueOf(tag.func_74767_n("Enraged")));
    this.heat = tag.func_74760_g("Heat");

    /* without a saved pitch, fall back to the resting pitch */
    this.setAim(tag.func_74760_g("AimYaw"), tag.func_74764_b("AimPitch") ? tag.func_74760_g("AimPitch") : this.deployed ? IDLE_PITCH : STOWED_PITCH);
  }
}
