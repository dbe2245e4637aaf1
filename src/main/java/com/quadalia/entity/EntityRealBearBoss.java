/*
 * Runs a four-stage bear boss that picks timed attacks on the server each tick and mirrors their
 * progress to the client through synced data values. The main tick does these steps in order: it
 * updates the boss bar, counts down the cooldowns (most of them faster at high rage), and reads
 * the fight (camping, shield use, flanking, closeness). It then answers incoming arrows, advances
 * any running combo, and otherwise calls chooseAttack. While a move runs, runAttack advances one
 * move family per tick; the laser and beam are the only pair that can share a tick. Most moves are
 * a counter that starts at 1, strikes on a fixed tick, resets to 0 after its total and sets a
 * cooldown. Lethal damage before stage 4 refills health and advances the stage, so the boss has
 * four bars, and the pose and muzzle getters read the synced aim so both sides compute the same
 * geometry.
 */
package com.quadalia.entity;

import com.quadalia.QuadaLia;
import com.google.common.base.Predicate;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Nearly all fight state lives in plain server fields. Only what the client model draws is
 * mirrored into the DataParameters below, and the server code writes those values while it runs:
 * move counters, aim angles, the enraged and running flags, and the right-arm flag.
 */
public class EntityRealBearBoss extends EntityMob {
    // Laser, right arm. Ticks.
    public static final int LASER_TOTAL = 70;
    /**
     * Calm laser: it charges while the counter is below 23, fires bolts from 23 to 56, then idles
     * until the counter passes 70. Enraged, it charges below 4, fires from 4 to 40 and resets
     * after 44. A feint keeps the calm 23-tick charge, so it can reach FEINT_ABORT before any
     * bolt.
     */
    public static final int LASER_TOTAL_ENRAGED = 44;
    public static final int LASER_FIRE_START = 23;
    public static final int LASER_FIRE_END = 56;
    public static final int LASER_FIRE_START_ENRAGED = 4;
    public static final int LASER_FIRE_END_ENRAGED = 40;
    // Beam, left arm. Ticks.
    public static final int BEAM_CHARGE_END = 30;  // ~1.5s gather
    public static final int BEAM_FIRE_END = 90;  // ~3s sweep
    /**
     * After the sweep ends at tick 90, the left arm idles until the counter passes 110; then
     * tickBeam resets BEAM to 0 and starts the beam cooldown.
     */
    public static final int BEAM_TOTAL = 110;

    // Ticks
    private static final int JUMP_CROUCH = 16;  // ~0.8s gather
    private static final int JUMP_HANG_START = 12;  // hover window start
    private static final int JUMP_HANG_END = 22;  // hover window end
    private static final int JUMP_AIR_MIN = 4;  // never slam on the takeoff frame
    /**
     * After this many air ticks, tickJump lands the slam even if neither the ground flag nor the
     * collision flag is set, so a jump off a ledge still ends.
     */
    private static final int JUMP_AIR_MAX = 50;
    /**
     * Ticks the slam pose holds after landing; landTicks counts them before jumpTicks returns to
     * 0.
     */
    private static final int JUMP_LAND = 6;
    private static final int JUMP_FAKED = 30;

    /**
     * Move ids written to the synced BRAWL value, where 0 means no brawl move. The same numbers
     * serve as combo step ids, and the other combo steps use 20 to 23, so the two sets never
     * clash.
     */
    public static final int BRAWL_NONE = 0;
    public static final int BRAWL_JAB = 1;
    public static final int BRAWL_SWIPE = 2;
    public static final int BRAWL_SPIN = 3;
    public static final int BRAWL_BARGE = 4;
    public static final int BRAWL_BACKHOP = 5;
    public static final int BRAWL_ROLL = 6;
    public static final int BRAWL_SNAP = 7;
    public static final int BRAWL_GRAB = 8;

    // Ticks, full
    public static final int JAB_TOTAL = 11;
    /**
     * In each brawl move's group, TOTAL is the length after which the move ends. LAND (or WINDUP,
     * LAUNCH, FIRE, CATCH) is the tick the blow or launch happens, and rush never advances the
     * counter past that tick. REACH is in blocks and COOLDOWN is in ticks.
     */
    private static final int JAB_LAND = 4;
    private static final float JAB_DAMAGE = 4.0F;
    private static final double JAB_REACH = 3.6;
    private static final int JAB_COOLDOWN = 26;

    public static final int SWIPE_TOTAL = 17;
    private static final int SWIPE_LAND = 7;
    private static final float SWIPE_DAMAGE = 7.0F;
    private static final double SWIPE_REACH = 4.2;
    private static final int SWIPE_COOLDOWN = 38;
    // Full circle, hits all around.
    public static final int SPIN_TOTAL = 30;
    /**
     * The spin lands on tick 15 on everything within SPIN_REACH in any direction, and its long
     * cooldown is set on that tick whether or not anything was hit.
     */
    private static final int SPIN_LAND = 15;
    private static final float SPIN_DAMAGE = 8.0F;
    private static final double SPIN_REACH = 4.6;
    private static final int SPIN_COOLDOWN = 170;
    /**
     * Barge: the boss faces the target through tick 9, then drives forward at BARGE_SPEED through
     * tick 22 until it hits something, then brakes for the rest of its 28 ticks.
     */
    public static final int BARGE_TOTAL = 28;
    private static final int BARGE_WINDUP = 9;   // wind-up, facing the target
    private static final int BARGE_DRIVE_END = 22;   // driving forward
    private static final float BARGE_DAMAGE = 9.0F;
    private static final double BARGE_REACH = 3.2;
    /**
     * Horizontal speed written on each drive tick, in blocks per tick, replacing the previous
     * horizontal motion.
     */
    private static final double BARGE_SPEED = 0.62;
    private static final int BARGE_COOLDOWN = 150;
    /**
     * Barge is only chosen with the target between these distances, so it closes a gap rather than
     * hitting at point blank.
     */
    private static final double BARGE_MIN = 5.5;
    private static final double BARGE_MAX = 12.0;
    /**
     * Backhop: the boss faces the target and on tick 3 is kicked backwards and slightly upward.
     * chooseBrawl uses it to make room for the beam or when every close blow is on cooldown.
     */
    public static final int BACKHOP_TOTAL = 18;
    private static final int BACKHOP_LAUNCH = 3;
    private static final double BACKHOP_POWER = 0.72;  // horizontal kick
    private static final double BACKHOP_LIFT = 0.34;  // small hop, not a jump
    private static final int BACKHOP_COOLDOWN = 200;
    public static final int ROLL_TOTAL = 16;     // ticks, full
    /**
     * The roll launches inside beginRoll. A land tick of 1 makes rush return 0 on every roll tick,
     * so a roll always lasts its full 16 ticks.
     */
    private static final int ROLL_LAUNCH = 1;
    /**
     * Sideways speed set at the roll launch, alongside 0.22 upward.
     */
    private static final double ROLL_POWER = 1.1;
    private static final int ROLL_CLEAR = 2;      // clear this many blocks that way or we don't roll
    private static final int ROLL_COOLDOWN = 150;
    private static final int ROLL_ONE_IN = 2;
    private static final int ROLL_BLOCKED = 20;     // retry delay after finding no room
    private static final float ROLL_WORTH_IT = 3.0F;
    /**
     * Snap: the arrow is broken on tick 2. If its damage arrives earlier while the snap runs,
     * func_70097_a breaks it then. The move itself ends after 10 ticks.
     */
    public static final int SNAP_TOTAL = 10;
    private static final int SNAP_FIRE = 2;
    private static final int SNAP_COOLDOWN = 70;
    /**
     * answerArrows ignores arrows farther than this from the boss's middle.
     */
    private static final double SNAP_RANGE = 16.0;
    /**
     * Subtracted from an arrow's distance before dividing by its speed, to estimate the ticks
     * until it reaches the body rather than the centre.
     */
    private static final double BODY_CLEAR = 1.55;
    /**
     * Minimum cosine between an arrow's velocity and the line to the boss's middle. 0.86 lets an
     * arrow be about 31 degrees off and still count as incoming.
     */
    private static final double ARROW_AIMED = 0.86;

    /**
     * Grab: the boss turns toward the target until tick 9, catches on tick 9, holds through tick
     * 29, throws on tick 30, and the move ends after 40.
     */
    public static final int GRAB_TOTAL = 40;
    public static final int GRAB_CATCH = 9;
    public static final int GRAB_THROW = 30;
    private static final double GRAB_REACH = 4.5;
    private static final float GRAB_DAMAGE = 6.0F;
    private static final float THROW_DAMAGE = 5.0F;
    /**
     * The throw replaces the held entity's motion: 1.65 horizontally along the facing and 0.95
     * upward.
     */
    private static final double THROW_POWER = 1.65;
    private static final double THROW_LIFT = 0.95;
    private static final int GRAB_COOLDOWN = 220;
    /**
     * Number of consecutive ticks a target must stay within HUG_RANGE before chooseBrawl may grab
     * it.
     */
    private static final int HUG_LIMIT = 90;
    private static final double HUG_RANGE = 3.6;
    /**
     * Slam push added to each struck target's motion. AIRBORNE_SHOVE is the weaker stage-1 push,
     * with no lift, for targets that are in the air.
     */
    private static final double SLAM_SHOVE = 0.75;
    private static final double SLAM_LIFT = 0.38;
    private static final double AIRBORNE_SHOVE = 0.3;
    /**
     * Entity event ids sent by landJump and tickBarge and turned into a camera shake by
     * func_70103_a; the big one is full power, the small one 0.35.
     */
    private static final byte EVENT_SHAKE_BIG = 70;
    private static final byte EVENT_SHAKE_SMALL = 71;

    /**
     * Hook: the boss turns toward the target until tick 9, hits on tick 9 with a sideways shove,
     * and the move ends after 20. It only unlocks once jumpsUsed reaches HOOK_AFTER_JUMPS.
     */
    private static final int HOOK_TOTAL = 20;
    private static final int HOOK_LAND = 9;
    private static final double HOOK_REACH = 4.2;
    private static final float HOOK_DAMAGE = 7.0F;
    private static final int HOOK_COOLDOWN = 45;
    /**
     * Cooldown after a completed leap. LEAP_GIVE_UP is the shorter one used when the target is
     * lost mid-leap.
     */
    private static final int LEAP_COOLDOWN = 100;
    private static final int LEAP_GIVE_UP = 20;

    // The hook only unlocks after this many slams.
    private static final int HOOK_AFTER_JUMPS = 1;

    /**
     * Leap: smoke until tick 12, launch on 12, end after 16. Charge: face the stored aim until 18,
     * launch on 18, then hit anything touching the body until the move ends after 38.
     */
    private static final int LEAP_WINDUP = 12;
    private static final int LEAP_TOTAL = 16;
    private static final int CHARGE_WINDUP = 18;
    private static final int CHARGE_TOTAL = 38;

    /**
     * The laser only starts within this many blocks, and tickPatience uses the same radius to
     * decide whether the target is reachable. Once fired, bolts reach up to LASER_RANGE or the
     * first block.
     */
    public static final double LASER_TRIGGER = 27.0;
    public static final double LASER_RANGE   = 32.0;   // blocks, full
    private static final float LASER_DAMAGE = 4.0F;
    // Bolt spawn cadence across the fire window.
    public static final int LASER_BOLT_EVERY = 4;
    public static final int LASER_BOLT_EVERY_ENRAGED = 1;
    // Tracking speed, deg/tick.
    private static final float LASER_TRACK = 1.15F;
    /**
     * Example: a lagged aim point 20 degrees off takes about 18 ticks to catch up on calm tracking
     * and 3 ticks enraged.
     */
    private static final float LASER_TRACK_ENRAGED = 9.0F;
    // We aim where the target WAS, this many ticks ago.
    private static final int LASER_LAG = 10;
    /**
     * laggedSpot keeps at most this many samples and aims at the oldest. Enraged that point is one
     * sample back; calm it is nine.
     */
    private static final int LASER_LAG_ENRAGED = 2;
    /**
     * Beam yaw turn limit per tick during the sweep; the beam's pitch is held at 0.
     */
    private static final float BEAM_TRACK = 1.1F;
    /**
     * Beam hits reach 14 blocks. The beam is only chosen with the target between 6 and 14 blocks
     * away, and walkToBeamRange heads for the midpoint, 10 blocks out.
     */
    private static final double BEAM_RANGE = 14.0;
    private static final float BEAM_DAMAGE = 5.0F;
    private static final double BEAM_MIN = 6.0;
    /**
     * Number of ticks spent walking into beam range before giving up. A turtling or camping read
     * also clears any beam cooldown below this value in chooseAttack.
     */
    private static final int BEAM_PATIENCE = 60;
    /**
     * Beam cooldown set after a failed attempt to reach range.
     */
    private static final int BEAM_RETHINK = 60;
    /**
     * Height of the horizontal line that beam hits are tested along. The drawn beam starts at the
     * hand and eases down to this line.
     */
    private static final double BEAM_HEIGHT = 1.55;
    /**
     * Radians on each side of the aim that rakeIsClear probes for walls.
     */
    private static final float BEAM_SWEEP = 0.45F;
    private static final float BEAM_SWEEP_ENRAGED = 0.75F;
    private static final float BEAM_PASSES = 1.0F;
    private static final float BEAM_PASSES_ENRAGED = 2.0F;

    /**
     * Slam radius drawn as the particle ring in landJump. The hit area is the body box widened by
     * this much on each side, which makes it a square around the ring.
     */
    private static final double JUMP_RADIUS = 6.0;
    private static final float JUMP_DAMAGE = 12.0F;
    /**
     * Launch speeds for the slam: 1.15 upward and 0.55 horizontally toward the target.
     */
    private static final double JUMP_POWER = 1.15;
    private static final double JUMP_REACH = 0.55;
    private static final float CHARGE_DAMAGE = 9.0F;
    /**
     * Ticks the blocking player's shield item is put on cooldown by knockShieldDown.
     */
    private static final int SHIELD_KNOCKDOWN = 100;

    /**
     * Idle ticks after a finished move before chooseAttack may pick again. Combos and arrow
     * answers are checked before recover and are not held by it.
     */
    private static final int RECOVER_TICKS = 25;

    /**
     * Rage is an int from 0 to 100. Hits dealt add 2.4 per damage point and hits taken add 3.2,
     * rounded, and it leaks 1 every 30 ticks. At 45 most cooldowns fall by 2 per tick and the bar
     * reads angry; at 80 combo links shorten and the bar reads furious.
     */
    private static final int RAGE_MAX = 100;
    private static final float RAGE_PER_HIT_DEALT = 2.4F;
    private static final float RAGE_PER_HIT_TAKEN = 3.2F;
    private static final int RAGE_LEAK_EVERY = 30;
    private static final int RAGE_FAST = 45;
    private static final int RAGE_BOILING = 80;
    // Below this share of health the wind-ups run faster.
    private static final float TELL_RUSH_FROM = 0.45F;
    /**
     * A target counts as camping after 70 ticks within 3 blocks of one anchor spot; the read then
     * lasts 60 ticks after it leaves.
     */
    private static final double CAMP_RADIUS = 3.0;
    private static final int CAMP_TICKS = 70;
    private static final int CAMP_MEMORY = 60;
    /**
     * The side tallies must differ by at least 14 before the body turns; the turn grows to 38
     * degrees at a difference of 45.
     */
    private static final float GUARD_FROM = 14.0F;
    private static final float GUARD_CAP = 45.0F;
    private static final float GUARD_MAX_TURN = 38.0F;
    /**
     * Both side tallies drop by 1 every 25 ticks.
     */
    private static final int GUARD_FORGET_EVERY = 25;
    /**
     * Combo step ids for moves that are not brawl moves, kept above the brawl ids 0 to 8.
     */
    private static final int STEP_HOOK = 20;
    private static final int STEP_JUMP = 21;
    private static final int STEP_LASER = 22;
    private static final int STEP_BEAM = 23;
    /**
     * Idle ticks between combo steps; at rage 80 or more the link is 7 - 3 = 4 ticks.
     */
    private static final int LINK_TICKS = 7;
    private static final int LINK_RUSH = 3;
    /**
     * Combos are only considered at 20 rage or more, and then on half of the eligible openers.
     */
    private static final int COMBO_FROM_RAGE = 20;
    private static final int COMBO_ONE_IN = 2;
    /**
     * Charge cooldown, also enforced as a minimum on each stage change.
     */
    private static final int CHARGE_COOLDOWN = 360;
    /**
     * Charge is only chosen in stage 3 or later, with the target between 7 and 20 blocks away.
     */
    private static final double CHARGE_MAX = 20.0;
    /**
     * Per-tick multiplier on horizontal speed during stationary attacks; 0.72 leaves about 0.19 of
     * the speed after 5 ticks.
     */
    private static final double ATTACK_BRAKE = 0.72;
    /**
     * Gentler brake used during the stage pause and the taunt.
     */
    private static final double PAUSE_BRAKE = 0.8;
    /**
     * Below this horizontal speed, slideToStop sets the component to zero instead of shrinking it
     * forever.
     */
    private static final double STOPPED = 0.006;
    /**
     * Blocks along a line before nearLine counts a hit, so nothing at the muzzle or behind it is
     * struck.
     */
    private static final double LINE_START = 0.5;
    /**
     * A single hit of 8 or more damage staggers the boss for 13 ticks, but only when it is idle
     * and not in the stage pause.
     */
    private static final float STAGGER_FROM = 8.0F;
    private static final int STAGGER_TICKS = 13;
    /**
     * Taunt length in ticks; the roar plays 6 ticks in and the laughs start at LAUGH_START.
     */
    private static final int TAUNT_TICKS = 34;
    /**
     * The taunt cooldown is spent on every eligible check, so the 1-in-4 roll happens at most once
     * per 1200 ticks.
     */
    private static final int TAUNT_COOLDOWN = 1200;
    private static final int TAUNT_ONE_IN = 4;
    /**
     * The mouth point is 2.15 blocks above the feet and 0.35 blocks out along the aim.
     */
    private static final double MOUTH_UP = 2.15;
    private static final double MOUTH_OUT = 0.35;
    /**
     * Laughs fire when the ticks since the taunt began are at least 9 and a multiple of 5, which
     * gives 10, 15, 20, 25 and 30.
     */
    private static final int LAUGH_START = 9;
    private static final int LAUGH_EVERY = 5;
    private static final double TAUNT_FROM = 15.0;
    private static final int FLINCH_TICKS = 11;
    /**
     * Number of ticks the dying boss lingers before it drops experience and is removed.
     */
    public static final int DEATH_TICKS = 60;

    /**
     * Each knocked-down shield adds 2 to turtleScore, so two blocked hits read as turtling; the
     * score caps at 8.
     */
    private static final int TURTLE_WISE = 4;
    private static final int TURTLE_CAP = 8;
    /**
     * flankScore gains 1 per idle tick while the target is close and behind. It reads as flanking
     * at 50 and caps at 110.
     */
    private static final int FLANK_WISE = 50;
    private static final int FLANK_CAP   = 110;
    /**
     * Both turtleScore and flankScore drop by 1 every 40 ticks.
     */
    private static final int FORGET_EVERY = 40;
    /**
     * A feint laser is dropped for a slam once its counter reaches 15.
     */
    private static final int FEINT_ABORT = 15;
    /**
     * Chance of 1 in 5 that an eligible laser opens as a feint.
     */
    private static final int FEINT_ONE_IN = 5;
    private static final double FEINT_RANGE = 13.0;
    /**
     * Laser cooldown paid by a feint, including one cut short by a stage change.
     */
    private static final int FEINT_COST = 120;
    private static final int TURTLE_HURRY = 60;
    /**
     * Length of the stage-change pause, in ticks.
     */
    private static final int PHASE_PAUSE = 55;
    // Stage 3 enrages, stage 4 is the last.
    private static final int STAGES = 4;

    // Ticks without a reachable target before it starts to heal.
    private static final int PATIENCE = 160;

    /**
     * Values mirrored to the client: move counters (0 when idle), aim angles and state flags. Each
     * one gets a default in func_70088_a, which must happen before any getter reads it.
     */
    private static final DataParameter<Integer> LASER = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> BEAM = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> ENRAGED = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187198_h);
    private static final DataParameter<Float> AIM_YAW = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187193_c);
    private static final DataParameter<Float> AIM_PITCH = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187193_c);
    private static final DataParameter<Integer> JUMP = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> STAGGER = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> TAUNT = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> FLINCH = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> HOOK = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> BRAWL = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Integer> BRAWL_TICK = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> RIGHT_ARM = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> FLATOUT = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> SPRINT = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> RUNNING = EntityDataManager.func_187226_a(EntityRealBearBoss.class,
            DataSerializers.field_187198_h);

    /**
     * Boss bar: its fill follows the health share each tick, its colour follows the stage and its
     * name follows the rage tier.
     */
    private final BossInfoServer bossInfo;
    /**
     * These start values delay the first laser, beam, slam, leap and charge after spawn. Every
     * cooldown is free at 0 or below and keeps going negative while unused.
     */
    private int laserCooldown = 60;
    private int beamCooldown = 140;
    private int jumpCooldown = 40;
    private int leapCooldown = 60;
    private int chargeCooldown = 100;
    /**
     * Counts down by 1 per tick regardless of rage; chooseAttack waits while it is above 0.
     */
    private int recover;
    /**
     * Ticks spent in the slam's landing pose, counted from the landing tick.
     */
    private int landTicks;
    /**
     * outpaced counts ticks the boss has been slow while far from the target. gear is the 0 to 1
     * ramp that builds from it into the flat-out run.
     */
    private int outpaced;
    private double gear;
    /**
     * Number of completed slams. The hook, the feint and combo hook steps stay locked until it
     * reaches HOOK_AFTER_JUMPS. It is saved with the entity.
     */
    private int jumpsUsed;
    private int hookCooldown;
    private int jabCooldown;
    private int swipeCooldown;
    private int spinCooldown;
    private int bargeCooldown;
    private int backhopCooldown;
    /**
     * Set once the barge connects, so the remaining drive ticks brake instead of pushing; cleared
     * during the wind-up.
     */
    private boolean bargeHit;
    /**
     * Side of the last roll attempt, +1 or -1, or 0 when neither side had room.
     */
    private int rollWay;
    private int rollCooldown;
    private int snapCooldown;
    private int grabCooldown;
    /**
     * Consecutive ticks the target has stood within HUG_RANGE; reset to 0 whenever it is farther
     * away or absent.
     */
    private int hugTicks;
    /**
     * Entity caught by the grab, kept from the catch tick until the throw tick clears it.
     */
    private EntityLivingBase held;
    /**
     * Current rage, always clamped to 0..RAGE_MAX by addRage.
     */
    private int rage;
    /**
     * Starts at -1 so the first showRage call always writes the bar name.
     */
    private int shownRageTier = -1;
    /**
     * Anchor for the camping read. It is only replaced when the target leaves a 3-block radius
     * around it, so small steps do not move it.
     */
    private Vec3d campSpot;
    private int campTicks;
    private int campMemory;
    /**
     * Damage tallies by the side it came from relative to the facing, each capped at GUARD_CAP.
     */
    private float leftHurt;
    private float rightHurt;
    /**
     * The running combo string, or null. comboAt is the index of the next step (the opener at
     * index 0 has already run) and comboLink is the idle ticks left before that step.
     */
    private int[] combo;
    private int comboAt;
    private int comboLink;
    /**
     * Arrow chosen by answerArrows for the current snap; cleared once it is broken or found dead.
     */
    private EntityArrow snapAt;
    /**
     * Ticks spent trying to reach beam range; reset when a beam starts.
     */
    private int beamSetup;
    private int circleCooldown;
    private int staggerTicks;
    private int tauntTicks;
    private int tauntCooldown;
    private int flinchTicks;
    /**
     * True while the current laser is a bluff that tickLaser will turn into a slam at FEINT_ABORT.
     */
    private boolean feinting;
    /**
     * Counters for how the player fights, read by readsTurtle and readsFlanker and worn down over
     * time.
     */
    private int turtleScore;
    private int flankScore;
    /**
     * Ticks left of the stage pause. During the pause the tick skips all moves and freezes all
     * cooldowns.
     */
    private int phasePause;
    /**
     * Server-only counters for the slam, leap and charge; only jumpTicks is mirrored to the
     * client, as JUMP.
     */
    private int jumpTicks;
    private int leapTicks;
    private int chargeTicks;
    /**
     * Server-side aim in degrees. tickLaser and tickBeam copy it into AIM_YAW and AIM_PITCH, and
     * currentAimYaw reads that synced copy on the client.
     */
    private float aimYaw;
    private float aimPitch;
    /**
     * Consecutive ticks without a live, visible target within LASER_TRIGGER.
     */
    private int unreachable;
    /**
     * Stage 1 to 4, saved with the entity. The arms unlock from stage 2, enrage and the charge
     * from stage 3, and stage 4 is the only one where lethal damage kills.
     */
    private int phase = 1;
    // Guards against re-entry while the next bar is being filled.
    private boolean standingBackUp;
    /**
     * Recent target eye positions for the laser's lag, oldest first; cleared when a laser ends.
     */
    private final ArrayDeque<Vec3d> targetTrail = new ArrayDeque<>();
    /**
     * Filter used by every area hit, so attacks skip the boss itself and the listed allied types;
     * crowded uses it too.
     */
    private final Predicate<EntityLivingBase> fairGame = new Predicate<EntityLivingBase>() {
        @Override
        public boolean apply(EntityLivingBase other) {
            return isFairGame(other);
        }
    };

    /**
     * Builds the boss bar once. Players reach it through the two EntityPlayerMP overrides below,
     * and the main tick keeps its fill, colour and name current.
     */
    public EntityRealBearBoss(World world) {
        super(world);
        func_70105_a(2.5F, 2.2F);
        field_70728_aV = 120;
        func_110163_bv();
        bossInfo = new BossInfoServer(func_145748_c_(), BossInfo.Color.RED, BossInfo.Overlay.NOTCHED_10);
        bossInfo.func_186741_a(true);
        bossInfo.func_186758_d(true);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(9.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.32D);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.8D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(40.0D);
    }

    /**
     * Registers every synced value with its default: counters at 0, flags false and aim at 0. The
     * getters below assume each one is registered here.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(LASER, 0);
        field_70180_af.func_187214_a(BEAM, 0);
        field_70180_af.func_187214_a(ENRAGED, Boolean.FALSE);
        field_70180_af.func_187214_a(RUNNING, Boolean.FALSE);
        field_70180_af.func_187214_a(JUMP, 0);
        field_70180_af.func_187214_a(SPRINT, Boolean.FALSE);
        field_70180_af.func_187214_a(FLATOUT, Boolean.FALSE);
        field_70180_af.func_187214_a(BRAWL, 0);
        field_70180_af.func_187214_a(BRAWL_TICK, 0);
        field_70180_af.func_187214_a(RIGHT_ARM, Boolean.FALSE);
        field_70180_af.func_187214_a(HOOK, 0);
        field_70180_af.func_187214_a(STAGGER, 0);
        field_70180_af.func_187214_a(TAUNT, 0);
        field_70180_af.func_187214_a(FLINCH, 0);
        field_70180_af.func_187214_a(AIM_YAW, 0.0F);
        field_70180_af.func_187214_a(AIM_PITCH, 0.0F);
    }

    /**
     * Both priority-0 tasks take mutex 3, so guarding against a wall and circling never run
     * together. AIBossMelee only walks toward the target, because hits come from chooseAttack.
     * Targeting first answers whoever hurt the boss, then picks the nearest player.
     */
    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new AIGuardBack());
        field_70714_bg.func_75776_a(0, new AICircle());
        field_70714_bg.func_75776_a(1, new AIBossMelee());
        field_70714_bg.func_75776_a(4, new EntityAIWander(this, 0.8D));
        field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 24.0F));
        field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false, new Class[0]));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPlayer.class, true));
    }

    /**
     * Each player handed to this override, and to the next one, is passed on to bossInfo, which
     * keeps the bar's viewer list in step with these calls.
     */
    @Override
    public void func_184178_b(EntityPlayerMP player) {
        super.func_184178_b(player);
        bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(EntityPlayerMP player) {
        super.func_184203_c(player);
        bossInfo.func_186761_b(player);
    }

    /**
     * Each getter reads the synced value, so client and server get the same answer as long as the
     * server keeps writing it.
     */
    public int getLaserTicks() {
        return field_70180_af.func_187225_a(LASER);
    }

    public int getBeamTicks() {
        return field_70180_af.func_187225_a(BEAM);
    }

    public boolean isEnraged() {
        return field_70180_af.func_187225_a(ENRAGED);
    }

    public boolean isRunning() {
        return field_70180_af.func_187225_a(RUNNING);
    }

    public int getJumpTicks() {
        return field_70180_af.func_187225_a(JUMP);
    }

    public int getHookTicks() {
        return field_70180_af.func_187225_a(HOOK);
    }

    public int getStaggerTicks() {
        return field_70180_af.func_187225_a(STAGGER);
    }

    public int getTauntTicks() {
        return field_70180_af.func_187225_a(TAUNT);
    }

    public int getFlinchTicks() {
        return field_70180_af.func_187225_a(FLINCH);
    }

    public int getBrawlMove() {
        return field_70180_af.func_187225_a(BRAWL);
    }

    public int getBrawlTicks() {
        return field_70180_af.func_187225_a(BRAWL_TICK);
    }

    public boolean isRightArmAwake() {
        return field_70180_af.func_187225_a(RIGHT_ARM);
    }

    public boolean isFlatOut() {
        return field_70180_af.func_187225_a(FLATOUT);
    }

    public boolean bossSprinting() {
        return field_70180_af.func_187225_a(SPRINT);
    }

    /**
     * True while any timed move runs. Stagger and flinch are not included, so they never block a
     * new move. A single BRAWL check covers all eight brawl moves, including roll, snap and grab.
     */
    public boolean isBusy() {
        return getTauntTicks() > 0 || getBrawlMove() != BRAWL_NONE || getLaserTicks() > 0
                || getBeamTicks() > 0 || getHookTicks() > 0 || jumpTicks > 0 || leapTicks > 0
                || chargeTicks > 0;
    }

    /**
     * Per-tick driver. After the client returns early, the order is: boss bar, death check, synced
     * flags, patience, stage pause, cooldowns, fight reads, reactions and chase. Then a running
     * move takes the tick, or the idle boss guards, taunts, answers arrows, continues a combo or
     * picks a new attack.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // The client relies only on the synced values. Everything after this line is server logic,
        // which is why the world can be cast to WorldServer.
        if (field_70170_p.field_72995_K) return;
        WorldServer server = (WorldServer) field_70170_p;
        // Health share for the bar; for example, 150 of 200 shows 0.75. The bar refills at each
        // stage because the health is reset there.
        final float HP_BAR = func_110143_aJ() / func_110138_aP();
        bossInfo.func_186735_a(HP_BAR);

        // While dying, only the move counters are cleared; stagger, flinch and the server-side
        // timers keep their values.
        if (func_110143_aJ() <= 0.0F) {
            // Nothing stays armed while dying.
            field_70180_af.func_187227_b(LASER, 0);
            field_70180_af.func_187227_b(BEAM, 0);
            field_70180_af.func_187227_b(HOOK, 0);
            field_70180_af.func_187227_b(BRAWL, 0);
            field_70180_af.func_187227_b(BRAWL_TICK, 0);
            field_70180_af.func_187227_b(JUMP, 0);
            field_70180_af.func_187227_b(TAUNT, 0);
            return;
        }

        // Squared horizontal speed, so the 0.14 threshold below means about 0.37 blocks per tick.
        double groundSpeed = field_70159_w * field_70159_w + field_70179_y * field_70179_y;
        // Synced copy of jumpTicks for the client model.
        field_70180_af.func_187227_b(JUMP, jumpTicks);
        field_70180_af.func_187227_b(SPRINT, isHunting());
        // RUNNING is set while the charge is past its wind-up, while hunting, or whenever the boss
        // is simply moving fast.
        boolean moving = chargeTicks > CHARGE_WINDUP || isHunting() || groundSpeed > 0.14;
        field_70180_af.func_187227_b(RUNNING, moving);

        // The beam roots the boss by dropping path following on every tick it runs.
        if (getBeamTicks() > 0) {
            func_70661_as().func_75499_g();
        }

        EntityLivingBase target = func_70638_az();
        // The heal check runs before the pause, so the unreachable counter keeps counting during a
        // stage change.
        tickPatience(server, target);
        // Stage pause: no cooldowns, reads or moves. The boss brakes, watches the target, smokes
        // on every third tick, and roars once on the 28th tick, when phasePause has dropped to 27.
        if (phasePause > 0) {
            phasePause--;
            func_70661_as().func_75499_g();
            slideToStop(PAUSE_BRAKE);
            if (target != null) func_70671_ap().func_75651_a(target, 30f, 30f);
            if (phasePause % 3 == 0)
                server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t,
                        field_70163_u + 1.4D, field_70161_v, 6, 1.0D, 0.9D, 1.0D, 0.02D);
            // Deeper roar pitch from stage 3 on.
            if (phasePause == PHASE_PAUSE - 28)
                func_184185_a(ROAR, 3.0F, phase >= 3 ? 0.45F : 0.7F);
            return;
        }
        // recover is counted down here but only checked after arrows and combos, right before
        // chooseAttack.
        if (recover > 0) {
            recover--;
        }
        // At rage 45 or more, every cooldown in this block drops by 2 per tick; for example, a
        // 150-tick barge cooldown clears in 75 ticks.
        int STEP = rageStep();
        laserCooldown -= STEP;
        beamCooldown -= STEP;
        jumpCooldown -= STEP;
        leapCooldown -= STEP;
        chargeCooldown -= STEP;
        hookCooldown -= STEP;
        jabCooldown -= STEP;
        swipeCooldown -= STEP;
        spinCooldown -= STEP;
        bargeCooldown -= STEP;
        backhopCooldown -= STEP;
        rollCooldown--;   // rage does not speed these up
        snapCooldown--;
        grabCooldown--;
        // showRage also leaks rage, so the tier shown reflects this tick's leak.
        showRage(server);
        circleCooldown--;
        tauntCooldown--;
        // The fight reads run before any move, so chooseAttack and the AI tasks see this tick's
        // scores.
        fadeFlank();
        readTheFight(target);
        watchForCamping(server, target);

        // Reactions and the chase run even during a move; the chase stands itself down when busy.
        tickReactions();
        tickChase(server, target);

        // A running move takes the whole tick, so arrows, combos and new choices wait until it
        // ends.
        if (isBusy()) {
            runAttack(server, target);
            return;
        }

        if (target == null || !target.func_70089_S()) {
            return;
        }

        // Only reached while idle with a live target.
        angleGuard(target);

        maybeTaunt(target);

        // An answered arrow, whether snapped or rolled from, drops any pending combo.
        if (answerArrows(target)) {
            combo = null;
            return;
        }
        // A combo, even one only waiting out its link, holds off both recover and chooseAttack.
        if (tickCombo(target)) {
            return;
        }

        // Skipped after a finished move until recover runs out.
        if (recover > 0) {
            return;
        }

        // chooseAttack may start nothing at all, for example when everything is on cooldown or out
        // of range.
        chooseAttack(target);
    }

    /**
     * Switches to stage want. It roars, throws smoke, recolours the bar (red, yellow, purple,
     * white), sets the enrage flag from stage 3, cancels every running move and combo, and starts
     * the pause. Calling it with the current stage does nothing.
     */
    private void enterStage(int want) {
        if (want == phase) {
            return;
        }
        phase = want;
        field_70180_af.func_187227_b(ENRAGED, want >= 3);
        func_184185_a(ROAR, 3.0F, want >= 3 ? 0.5F : 0.8F);
        if (field_70170_p instanceof WorldServer) {
            ((WorldServer) field_70170_p).func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t,
                    field_70163_u + 1.6D, field_70161_v, 40, 1.2D, 1.0D, 1.2D, 0.05D);
        }
        bossInfo.func_186745_a(
                want == 1 ? BossInfo.Color.RED : want == 2 ? BossInfo.Color.YELLOW :
                        want == 3 ? BossInfo.Color.PURPLE : BossInfo.Color.WHITE);
        // From stage 4 both ranged cooldowns are zeroed here and then raised to 30 below. After
        // the pause they are 30 ticks from ready, or 120 for the laser if it was a feint.
        if (want >= STAGES) {
            laserCooldown = 0;
            beamCooldown = 0;
        }

        // Clears every synced move counter; the server counters for the slam, leap and charge are
        // zeroed below.
        field_70180_af.func_187227_b(LASER, 0);
        field_70180_af.func_187227_b(BEAM, 0);
        field_70180_af.func_187227_b(HOOK, 0);
        field_70180_af.func_187227_b(BRAWL, 0);
        field_70180_af.func_187227_b(BRAWL_TICK, 0);
        leapTicks = 0;
        chargeTicks = 0;
        bargeHit = false;
        hookCooldown = Math.max(hookCooldown, HOOK_COOLDOWN);
        leapCooldown = Math.max(leapCooldown, LEAP_COOLDOWN);
        chargeCooldown = Math.max(chargeCooldown, CHARGE_COOLDOWN);
        snapAt = null;
        // A feint cut short by the stage change still costs its laser cooldown; this must run
        // before feinting is cleared below.
        if (feinting) {
            laserCooldown = Math.max(laserCooldown, FEINT_COST);
        }
        func_70661_as().func_75499_g();
        jumpTicks = 0;
        landTicks = 0;
        feinting = false;
        combo = null;
        // recover is set here too, but it only starts counting once the pause is over.
        phasePause = PHASE_PAUSE;
        recover = RECOVER_TICKS;
        laserCooldown = Math.max(laserCooldown, 30);
        beamCooldown = Math.max(beamCooldown, 30);
    }

    /**
     * Called before normal damage. If the hit would bring health to 0 or below in stages 1 to 3,
     * it refills health, advances the stage and reports the hit as taken without applying it.
     * Example: stage 1 at 5 health hit for 9 gives 5 - 9 <= 0, so the boss is back at 200 in stage
     * 2. In stage 4 it returns false, so the hit lands normally.
     */
    private boolean surviveOnAnotherBar(float amount) {
        if (field_70170_p.field_72995_K) return false;
        if (standingBackUp || phase >= STAGES) return false;
        float hp = func_110143_aJ();
        // Would this kill him?
        if (hp - amount > 0.0F) return false;
        standingBackUp = true;
        func_70606_j(func_110138_aP());
        enterStage(phase + 1);
        standingBackUp = false;
        if (field_70170_p instanceof WorldServer) {
            ((WorldServer) field_70170_p).func_180505_a(EnumParticleTypes.EXPLOSION_LARGE, true,
                    field_70165_t, field_70163_u + 1.4D, field_70161_v, 6, 1.2D, 0.8D, 1.2D, 0.0D);
        }
        func_184185_a(ROAR, 4.0F, 0.45F);
        return true;
    }

    /**
     * Counts ticks without a live, visible target within LASER_TRIGGER; any tick with such a
     * target resets the count. After 160 ticks the boss heals 2 on every 20th tick of its tick
     * counter until full, each time with a roar and particles.
     */
    private void tickPatience(WorldServer server, EntityLivingBase target) {
        boolean opening = target != null && target.func_70089_S()
                && func_70068_e(target) < LASER_TRIGGER * LASER_TRIGGER
                && func_70635_at().func_75522_a(target);
        unreachable = opening ? 0 : unreachable + 1;
        if (unreachable > PATIENCE && func_110143_aJ() < func_110138_aP() && field_70173_aa % 20 == 0) {
            func_70691_i(2.0F);
            func_184185_a(ROAR, 2.0F, 1.3F);
            server.func_180505_a(EnumParticleTypes.VILLAGER_HAPPY, true, field_70165_t,
                    field_70163_u + 1.8D, field_70161_v, 4, 0.8D, 0.8D, 0.8D, 0.0D);
        }
    }

    private static final SoundEvent ROAR = SoundEvents.field_190031_ew;
    private static final SoundEvent STEP = SoundEvents.field_190030_ev;
    private static final SoundEvent PUNCH = SoundEvents.field_187596_cD;
    private static final SoundEvent CHARGE_UP = SoundEvents.field_187514_aD;
    /**
     * Horizontal speed of the flat-out run at full gear, in blocks per tick; tickChase scales it
     * by gear.
     */
    private static final double FLAT_OUT = 0.5;
    /**
     * The run only builds while the target is at least 15 blocks away; closer than that, the gear
     * winds back down.
     */
    private static final double FLAT_OUT_UNTIL = 15.0;
    /**
     * Speeds below 0.14 blocks per tick count as being outpaced; after 20 such ticks the gear
     * climbs by 0.09 per tick.
     */
    private static final double OUTPACED_UNDER = 0.14;
    private static final int OUTPACED_FOR = 20;
    private static final double RAMP_RATE = 0.09;
    /**
     * isHunting needs the target more than 11 blocks away.
     */
    private static final double HUNT_FROM = 11.0;

    /**
     * Tries one attack per call in a fixed order: leap up to a higher target, beam, feint laser,
     * real laser, hook, utility brawl moves, slam, charge, and finally a plain swipe or jab. The
     * first one whose conditions hold starts, and the method returns, except that in stage 4 a
     * beam may be joined by a laser in the same call.
     */
    private void chooseAttack(EntityLivingBase target) {

        double distSqr = func_70068_e(target);
        double up = target.field_70163_u - field_70163_u;
        boolean furious = phase >= STAGES;

        // Leap only when the target stands more than 3 blocks higher and within 12 blocks (144
        // squared).
        if (leapCooldown <= 0 && field_70122_E && up > 3.0 && distSqr < 144.0) {
            leapTicks = 1;
            func_184185_a(STEP, 2.0F, 0.6F);
            return;
        }

        boolean startedSomething = false;

        // A turtling or camping target pulls a nearly ready beam forward: any remaining cooldown
        // below BEAM_PATIENCE is cleared.
        if ((readsTurtle() || readsCamper()) && beamCooldown > 0 && beamCooldown < BEAM_PATIENCE) {
            beamCooldown = 0;
        }
        // wantsBeam may also start walking toward beam range and return false, so the rest of the
        // list still runs this tick.
        if (armsUnlocked() && beamCooldown <= 0 && wantsBeam(target, distSqr)) {
            field_70180_af.func_187227_b(BEAM, 1);
            beamSetup = 0;
            aimYaw = yawTo(target);
            aimPitch = 0.0F;
            func_184185_a(CHARGE_UP, 3.0F, 0.7F);
            // Below stage 4 the beam ends the choice. In stage 4 the flag lets the lasers below
            // start alongside it, and anything later is skipped.
            if (!furious) {
                return;
            }
            startedSomething = true;   // the last stage may start the laser alongside
        }

        // Feint conditions: both the laser and the slam must be ready, at least one slam done, the
        // boss on the ground, the target within 13 blocks and visible, and a 1-in-5 roll won.
        if (rightArmReady() && laserCooldown <= 0 && jumpCooldown <= 0
                && field_70122_E && jumpsUsed >= HOOK_AFTER_JUMPS && !feinting
                && distSqr < FEINT_RANGE * FEINT_RANGE
                && field_70146_Z.nextInt(FEINT_ONE_IN) == 0
                && func_70635_at().func_75522_a(target)) {
            feinting = true;
            field_70180_af.func_187227_b(LASER, 1);
            aimYaw = yawTo(target);
            aimPitch = pitchTo(target);
            func_184185_a(SoundEvents.field_187675_cd, 2.5F, 1.4F);
            return;
        }

        // Real laser: the target must be visible and between 3 and 27 blocks away.
        if (rightArmReady() && laserCooldown <= 0 && distSqr > 3.0 * 3.0
                && distSqr < LASER_TRIGGER * LASER_TRIGGER
                && func_70635_at().func_75522_a(target)) {
            feinting = false;
            field_70180_af.func_187227_b(LASER, 1);
            aimYaw = yawTo(target);
            aimPitch = pitchTo(target);
            func_184185_a(SoundEvents.field_187675_cd, 2.5F, 1.4F);
            maybeCombo(STEP_LASER);
            return;
        }

        // Reached only in stage 4, when the beam started but neither laser did.
        if (startedSomething) {
            return;
        }
        // The hook is wanted while the slam is on cooldown, or at any time against a turtling
        // target.
        boolean hookNow = jumpCooldown > 0 || readsTurtle();

        // 4.2 * 4.2 matches HOOK_REACH.
        if (hookCooldown <= 0 && field_70122_E && jumpsUsed >= HOOK_AFTER_JUMPS && distSqr < 4.2 * 4.2 && hookNow) {
            field_70180_af.func_187227_b(HOOK, 1);
            aimYaw = yawTo(target);
            aimPitch = 0f;
            func_184185_a(PUNCH, 2.0F, 1.2F);
            maybeCombo(STEP_HOOK);
            return;
        }

        // Non-filler brawl: grab, backhop, spin or barge.
        if (chooseBrawl(target, distSqr, false)) {
            return;
        }

        // The slam is only chosen within about 4.5 blocks (20 squared) while on the ground.
        if (jumpCooldown <= 0 && field_70122_E && distSqr < 20.0) {
            maybeCombo(STEP_JUMP);
            jumpTicks = 1;
            aimYaw = yawTo(target);
            aimPitch = 0f;
            func_184185_a(STEP, 2.5F, 0.5F);
            return;
        }

        // Charge from stage 3, with the target between 7 and 20 blocks away and visible.
        if (phase >= 3 && chargeCooldown <= 0 && field_70122_E
                && distSqr > 7.0 * 7.0 && distSqr < CHARGE_MAX * CHARGE_MAX
                && func_70635_at().func_75522_a(target)) {
            chargeTicks = 1;
            aimYaw = yawTo(target);
            aimPitch = 0f;
            func_184185_a(ROAR, 3.0F, 0.6F);
            return;
        }

        // Last resort: a swipe or jab if one is ready and in reach; otherwise nothing starts this
        // tick.
        chooseBrawl(target, distSqr, true);
    }

    /**
     * Stage 2 unlocks the beam, the spin, the backhop and the grab during the crouch.
     */
    private boolean armsUnlocked() {
        return phase >= 2;
    }

    /**
     * The laser additionally needs the right arm, which stays asleep until the first hit from a
     * living attacker (see func_70097_a).
     */
    private boolean rightArmReady() {
        return armsUnlocked() && isRightArmAwake();
    }

    /**
     * With filler false it tries, in order, grab, backhop, spin and barge; with filler true only
     * swipe, then jab. Nothing starts off the ground. Returns true when a move started.
     */
    private boolean chooseBrawl(EntityLivingBase target, double distSqr, boolean filler) {
        if (!field_70122_E) {
            return false;
        }
        double dist = Math.sqrt(distSqr);

        if (filler) {
            if (swipeCooldown <= 0 && dist < SWIPE_REACH) {
                startBrawl(BRAWL_SWIPE);
                maybeCombo(BRAWL_SWIPE);
                return true;
            }
            if (jabCooldown <= 0 && dist < JAB_REACH) {
                startBrawl(BRAWL_JAB);
                maybeCombo(BRAWL_JAB);
                return true;
            }
            return false;
        }

        // Grab whoever has been standing in its face too long.
        if (grabCooldown <= 0 && hugTicks > HUG_LIMIT && dist < GRAB_REACH) {
            // hugTicks restarts, so the next grab needs another 90 ticks of closeness.
            hugTicks = 0;
            aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            return true;
        }

        // A ready beam makes the boss hop back when the target is within 4.2 blocks (70% of
        // BEAM_MIN), since wantsBeam only fires from 6 blocks out.
        boolean makeBeamRoom = armsUnlocked() && beamCooldown <= 0 && dist < BEAM_MIN * 0.7D;
        // The other backhop reason: the target is in jab reach but the jab, swipe and hook are all
        // on cooldown.
        boolean nothingLeft = dist < JAB_REACH && jabCooldown > 0 && swipeCooldown > 0 && hookCooldown > 0;
        if (backhopCooldown <= 0 && (makeBeamRoom || nothingLeft)) {
            aimYaw = yawTo(target);
            startBrawl(BRAWL_BACKHOP);
            maybeCombo(BRAWL_BACKHOP);
            return true;
        }
        // Spin only in stage 2 or later, against a flanker or when more than one target is near.
        if (armsUnlocked() && spinCooldown <= 0 && dist < SPIN_REACH
                && (readsFlanker() || crowded())) {
            func_184185_a(ROAR, 2.4F, 1.25F);
            startBrawl(BRAWL_SPIN);
            maybeCombo(BRAWL_SPIN);
            return true;
        }
        // The barge needs a clear sight line and the target between 5.5 and 12 blocks away.
        if (bargeCooldown <= 0 && dist > BARGE_MIN && dist < BARGE_MAX
                && func_70635_at().func_75522_a(target)) {
            aimYaw = yawTo(target);
            startBrawl(BRAWL_BARGE);
            maybeCombo(BRAWL_BARGE);
            return true;
        }
        return false;
    }

    /**
     * True when more than one fair-game entity is within SPIN_REACH of the body box, so a lone
     * target never counts as a crowd.
     */
    private boolean crowded() {
        return field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(SPIN_REACH), fairGame).size() > 1;
    }

    /**
     * Fires only on a visible target between 6 and 14 blocks away, and only if the rake is clear
     * of walls or the target is camping. Otherwise each call spends a tick walking toward range;
     * after 60 such ticks it gives up and puts the beam on a 60-tick cooldown.
     */
    private boolean wantsBeam(EntityLivingBase target, double distSqr) {
        if (!func_70635_at().func_75522_a(target)) {
            return false;
        }
        boolean spaced = distSqr > 6.0 * 6.0 && distSqr < 14.0 * 14.0;
        if (spaced && rakeIsClear(target)) {
            return true;
        }
        if (spaced && readsCamper()) {
            return true;
        }
        // beamSetup only resets when a beam starts or the boss gives up, so walking ticks from
        // separate attempts add together.
        beamSetup++;
        if (beamSetup > BEAM_PATIENCE) {
            // Gave up finding a spot; try again later.
            beamSetup = 0;
            beamCooldown = BEAM_RETHINK;
            return false;
        }
        // The boss walks whether it is too close, too far or blocked by walls.
        walkToBeamRange(target, Math.sqrt(distSqr));
        return false;
    }

    /**
     * Probes three horizontal rays from beam height: straight at the target and 0.45 radians
     * (about 26 degrees) to either side. Any ray blocked within 5.5 blocks rules the beam out. The
     * angle here is from atan2 in radians, unlike the degree yaw used for aiming.
     */
    private boolean rakeIsClear(EntityLivingBase target) {
        Vec3d from = new Vec3d(field_70165_t, field_70163_u + BEAM_HEIGHT, field_70161_v);
        double aim = Math.atan2(target.field_70161_v - field_70161_v,
                target.field_70165_t - field_70165_t);
        for (int i = -1; i <= 1; i++) {
            double a = aim + i * BEAM_SWEEP;
            Vec3d dir = new Vec3d(Math.cos(a), 0.0D, Math.sin(a));
            if (clearRange(from, dir, BEAM_MIN) < BEAM_MIN - 0.5) {
                return false;
            }
        }
        return true;
    }

    /**
     * Paths to a point on the line from the target through the boss, at the middle of the beam
     * band.
     */
    private void walkToBeamRange(EntityLivingBase target, double dist) {
        Vec3d away = new Vec3d(field_70165_t - target.field_70165_t, 0.0D,
                field_70161_v - target.field_70161_v);
        if (away.func_189985_c() < 0.0001D) {
            away = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        away = away.func_72432_b();
        // (6 + 14) / 2 = 10 blocks from the target. A zero offset between the two falls back to
        // the +x direction.
        double want = (BEAM_MIN + BEAM_RANGE) * 0.5D;
        Vec3d spot = new Vec3d(target.field_70165_t, field_70163_u, target.field_70161_v)
                .func_178787_e(away.func_186678_a(want));
        // A boss closer than BEAM_MIN backs off slightly faster, at a speed factor of 1.15.
        func_70661_as().func_75492_a(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c,
                dist < BEAM_MIN ? 1.15D : 1.0D);
    }

    /**
     * Drops path following and, unless the move itself is moving the boss, brakes it. Then it
     * advances the running move.
     */
    private void runAttack(WorldServer server, EntityLivingBase target) {
        func_70661_as().func_75499_g();
        // Moves that set their own velocity must not be braked: the leap, the slam after its
        // crouch, the charge after its wind-up, the barge and the backhop.
        boolean travelling = leapTicks > 0 || jumpTicks > JUMP_CROUCH
                || chargeTicks > CHARGE_WINDUP
                || getBrawlMove() == BRAWL_BARGE || getBrawlMove() == BRAWL_BACKHOP;
        if (!travelling) {
            slideToStop(ATTACK_BRAKE);
        }
        // The checks run in a fixed order, so only one family advances per tick; the laser and
        // beam are the only pair that can share a tick.
        if (getBrawlMove() != BRAWL_NONE) {
            tickBrawl(server, target);
        } else if (getHookTicks() > 0) {
            tickHook(server, target);
        } else if (getLaserTicks() > 0 || getBeamTicks() > 0) {
            boolean laser = getLaserTicks() > 0;
            if (laser) {
                tickLaser(server, target);
            }
            // Both arms can fire at once; the laser then owns the facing.
            if (getBeamTicks() > 0) {
                tickBeam(server, target, !laser);
            }
        } else if (jumpTicks > 0) {
            tickJump(server, target);
        } else if (leapTicks > 0) {
            tickLeap(server, target);
        } else if (chargeTicks > 0) {
            tickCharge(server);
        }
    }

    /**
     * True when the boss is on the ground, completely idle, and its live target is more than 11
     * blocks away. It drives the SPRINT and RUNNING flags.
     */
    public boolean isHunting() {
        EntityLivingBase target = func_70638_az();
        return target != null && target.func_70089_S() && field_70122_E
                && getTauntTicks() == 0 && getBrawlMove() == BRAWL_NONE && getLaserTicks() == 0
                && getBeamTicks() == 0 && getHookTicks() == 0 && jumpTicks == 0 && leapTicks == 0
                && chargeTicks == 0
                && func_70068_e(target) > HUNT_FROM * HUNT_FROM;
    }

    /**
     * Builds and spends the flat-out run. Sustained slowness at 15 blocks or more raises gear by
     * 0.09 per tick; otherwise gear falls by the same step. While gear is above 0, horizontal
     * motion is blended toward the target at FLAT_OUT * gear.
     */
    private void tickChase(WorldServer server, EntityLivingBase target) {
        // Far behind and barely moving: ramp up into a flat-out run.
        boolean openGround = target != null && target.func_70089_S() && !isBusy() && field_70122_E
                && recover <= 0;
        // Any busy, airborne, recovering or targetless tick winds the gear down and clears the
        // outpaced count.
        double gap = openGround ? func_70032_d(target) : 0.0D;
        if (!openGround || gap < FLAT_OUT_UNTIL) {
            outpaced = 0;
            gear = Math.max(0.0D, gear - RAMP_RATE);
        } else {
            double speed = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
            if (speed < OUTPACED_UNDER) {
                outpaced++;
            } else {
                outpaced = Math.max(0, outpaced - 1);
            }
            // Example: after 20 slow ticks gear climbs 0.09 per tick, reaching 0.36 after 4 more
            // ticks (enough for FLATOUT) and the 1.0 cap after 12.
            gear = outpaced >= OUTPACED_FOR
                    ? Math.min(1.0D, gear + RAMP_RATE)
                    : Math.max(0.0D, gear - RAMP_RATE);
        }
        // FLATOUT is a display flag with a threshold of 0.35, so the pose lags the actual push
        // slightly.
        field_70180_af.func_187227_b(FLATOUT, gear > 0.35D);

        if (gear <= 0.0D || target == null) {
            return;
        }
        Vec3d at = new Vec3d(target.field_70165_t - field_70165_t, 0.0D,
                target.field_70161_v - field_70161_v);
        if (at.func_189985_c() < 0.0001D) {
            return;
        }
        // At gear 1 the wanted speed is 0.5 blocks per tick; each tick the current motion moves
        // 35% of the way toward it through BearBossArmPose.lerp.
        Vec3d want = at.func_72432_b().func_186678_a(FLAT_OUT * gear);
        field_70159_w = BearBossArmPose.lerp(0.35D, field_70159_w, want.field_72450_a);
        field_70179_y = BearBossArmPose.lerp(0.35D, field_70179_y, want.field_72449_c);
        if (field_70173_aa % 2 == 0) {
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t, field_70163_u + 0.1D,
                    field_70161_v, 2, 0.4D, 0.02D, 0.4D, 0.01D);
        }
    }

    // Damps horizontal motion, snapping tiny values to zero.
    private void slideToStop(double keep) {
        // Example: 0.3 with keep 0.8 becomes 0.24, while 0.005 is set to 0 because it is under
        // STOPPED.
        field_70159_w = Math.abs(field_70159_w) < STOPPED ? 0.0D : field_70159_w * keep;
        field_70179_y = Math.abs(field_70179_y) < STOPPED ? 0.0D : field_70179_y * keep;
    }

    // Each string starts with its opener; the rest follow on a short link.
    private static final int[][] COMBOS = {
            {BRAWL_JAB, BRAWL_JAB, STEP_HOOK},
            {STEP_HOOK, STEP_JUMP},
            {BRAWL_JAB, BRAWL_SWIPE, BRAWL_BACKHOP},
            {BRAWL_SWIPE, BRAWL_SPIN},
            {BRAWL_BARGE, BRAWL_SWIPE},
            {BRAWL_BACKHOP, STEP_LASER},
            {STEP_LASER, STEP_BEAM}};
    /**
     * Arm length and shoulder height and sideways offset for each arm, used by handPosition. The
     * laser arm sits on the negative side of the right vector and the beam arm on the positive
     * side.
     */
    private static final double ARM_LENGTH = 1.18;
    private static final double LASER_SHOULDER_Y = 1.73;
    private static final double LASER_SHOULDER_X = -0.9;
    private static final double BEAM_SHOULDER_Y = 1.69;
    private static final double BEAM_SHOULDER_X = 0.93;

    /**
     * Called right after a move starts. When there is no combo yet, rage is at least 20 and a
     * 1-in-2 roll wins, it picks at random among the COMBOS strings that begin with this opener
     * and whose steps are all unlocked. The next step then waits LINK_TICKS idle ticks.
     */
    private void maybeCombo(int opener) {
        if (combo != null || rage < COMBO_FROM_RAGE) {
            return;
        }
        if (field_70146_Z.nextInt(COMBO_ONE_IN) != 0) {
            return;
        }
        List<int[]> fits = new ArrayList<>();
        for (int[] set : COMBOS) {
            if (set[0] == opener && canRunEvery(set)) {
                fits.add(set);
            }
        }
        if (fits.isEmpty()) {
            return;
        }
        // For example, a jab opener with both jab strings unlocked picks either one with equal
        // chance.
        combo = fits.get(field_70146_Z.nextInt(fits.size()));
        comboAt = 1;
        comboLink = LINK_TICKS;
    }

    /**
     * A string qualifies only if every step in it is unlocked right now.
     */
    private boolean canRunEvery(int[] set) {
        for (int step : set) {
            if (!canRunStep(step)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only unlocks are checked: the stage, the woken right arm and the slams done. Cooldowns are
     * not, so a step can repeat the move that just ran, as the second jab in the jab, jab, hook
     * string does.
     */
    private boolean canRunStep(int step) {
        if (step == STEP_LASER) {
            return rightArmReady();
        }
        if (step == STEP_BEAM || step == BRAWL_SPIN || step == BRAWL_BACKHOP) {
            return armsUnlocked();
        }
        if (step == STEP_HOOK) {
            return jumpsUsed >= HOOK_AFTER_JUMPS;
        }
        return true;
    }

    /**
     * Returns true while the combo owns the tick: either during the link countdown or when a step
     * just started. A step that is locked or fails its range check ends the combo and returns
     * false, so chooseAttack can still run this tick.
     */
    private boolean tickCombo(EntityLivingBase target) {
        if (combo == null) {
            return false;
        }
        // The link only counts down on idle ticks, because a running move returns earlier in the
        // main tick.
        if (comboLink > 0) {
            comboLink--;
            return true;
        }
        // The lock is checked again because the right arm or the stage may have changed since the
        // string was chosen.
        if (comboAt < combo.length && canRunStep(combo[comboAt])) {
            int step = combo[comboAt];
            comboAt++;
            if (!startStep(step, target)) {
                combo = null;
                return false;
            }
            // Finishing the last step ends the combo and starts the normal recover after it.
            if (comboAt >= combo.length) {
                combo = null;
                recover = RECOVER_TICKS;
            }
            return true;
        }
        // Reached when every step has already run or the next one is locked.
        combo = null;
        return false;
    }

    /**
     * Starts one combo step with its own looser range checks, re-aiming at the target first.
     * Returns false when the target is gone or out of range, or for an unknown id. On success it
     * sets the next link and cancels recover so the chain keeps its pace.
     */
    private boolean startStep(int step, EntityLivingBase target) {
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        double dist = func_70032_d(target);
        aimYaw = yawTo(target);
        if (step == BRAWL_JAB) {
            // Combo steps allow more room than a fresh choice: 4.6 blocks for a jab and 5.2 for a
            // swipe or hook.
            if (dist > 4.6) {
                return false;
            }
            startBrawl(BRAWL_JAB);
        } else if (step == BRAWL_SWIPE) {
            if (dist > 5.2) {
                return false;
            }
            startBrawl(BRAWL_SWIPE);
        } else if (step == BRAWL_SPIN) {
            startBrawl(BRAWL_SPIN);
        } else if (step == BRAWL_BARGE) {
            if (dist < BARGE_MIN || dist > BARGE_MAX) {
                return false;
            }
            startBrawl(BRAWL_BARGE);
        } else if (step == BRAWL_BACKHOP) {
            startBrawl(BRAWL_BACKHOP);
        } else if (step == STEP_HOOK) {
            if (dist > 5.2) {
                return false;
            }
            field_70180_af.func_187227_b(HOOK, 1);
            func_184185_a(PUNCH, 2.0F, 1.2F);
        } else if (step == STEP_JUMP) {
            if (!field_70122_E) {
                return false;
            }
            jumpTicks = 1;
            aimPitch = 0.0F;
            func_184185_a(STEP, 2.5F, 0.5F);
        } else if (step == STEP_LASER) {
            if (!func_70635_at().func_75522_a(target) || dist > LASER_TRIGGER) {
                return false;
            }
            feinting = false;
            field_70180_af.func_187227_b(LASER, 1);
            aimPitch = pitchTo(target);
            func_184185_a(SoundEvents.field_187675_cd, 2.5F, 1.4F);
        } else if (step == STEP_BEAM) {
            if (!func_70635_at().func_75522_a(target) || dist < BEAM_MIN || dist > BEAM_RANGE) {
                return false;
            }
            field_70180_af.func_187227_b(BEAM, 1);
            beamSetup = 0;
            aimPitch = 0.0F;
            func_184185_a(CHARGE_UP, 3.0F, 0.7F);
        } else {
            return false;
        }
        // Example: at rage 80 or more the link is max(2, 7 - 3) = 4 ticks, otherwise 7.
        comboLink = Math.max(2, LINK_TICKS - (rage >= RAGE_BOILING ? LINK_RUSH : 0));
        // Clearing recover here means only the final step of a combo leaves a recover pause.
        recover = 0;
        return true;
    }

    /**
     * Tracks whether the target stays put. After 70 ticks inside the 3-block anchor radius, each
     * further tick refreshes the 60-tick camping memory and marks the spot with smoke every 5th
     * tick. A dead or missing target clears the anchor.
     */
    private void watchForCamping(WorldServer server, EntityLivingBase target) {
        if (campMemory > 0) {
            campMemory--;
        }
        if (target == null || !target.func_70089_S()) {
            campSpot = null;
            campTicks = 0;
            return;
        }
        Vec3d now = target.func_174791_d();
        // Leaving the radius moves the anchor to the new position and restarts the count.
        if (campSpot == null || campSpot.func_72436_e(now) > CAMP_RADIUS * CAMP_RADIUS) {
            campSpot = now;
            campTicks = 0;
            return;
        }
        // campTicks keeps growing past 70 while the target stays, so the memory is refreshed every
        // tick after that.
        campTicks++;
        if (campTicks < CAMP_TICKS) {
            return;
        }
        campMemory = CAMP_MEMORY;
        if (field_70173_aa % 5 == 0) {
            server.func_180505_a(EnumParticleTypes.SMOKE_NORMAL, true, now.field_72450_a,
                    now.field_72448_b + 0.1D, now.field_72449_c, 6, 0.4D, 0.05D, 0.4D, 0.01D);
        }
    }

    // Turns the body to cover the side that has been hurt more.
    private void angleGuard(EntityLivingBase target) {
        // Example: with rightHurt 29.5 and leftHurt 0, guardTurn gives +19 degrees, so the body
        // faces 19 degrees off the target while the head stays on it. It does nothing with no
        // turn, while busy or during the pause.
        float turn = guardTurn();
        if (turn == 0.0F || isBusy() || phasePause > 0) {
            return;
        }
        float at = yawTo(target);
        field_70177_z = at + turn;
        field_70761_aq = at + turn;
        field_70759_as = at;
    }

    /**
     * Stays true for CAMP_MEMORY ticks after the target last camped.
     */
    private boolean readsCamper() {
        return campMemory > 0;
    }

    /**
     * Differences under 14 give no turn. From 14 to 45 the turn grows linearly to 38 degrees; for
     * example, a lean of 29.5 gives (29.5 - 14) / 31 = 0.5, so 19 degrees. The sign follows
     * whichever side took more.
     */
    private float guardTurn() {
        float lean = rightHurt - leftHurt;
        if (Math.abs(lean) < GUARD_FROM) {
            return 0.0F;
        }
        float over = (Math.abs(lean) - GUARD_FROM) / (GUARD_CAP - GUARD_FROM);
        float turn = MathHelper.func_76131_a(over, 0.0F, 1.0F) * GUARD_MAX_TURN;
        return lean > 0.0F ? turn : -turn;
    }

    /**
     * Runs every 25th tick, taking 1 from each tally and never going below 0.
     */
    private void fadeFlank() {
        if (field_70173_aa % GUARD_FORGET_EVERY != 0) {
            return;
        }
        leftHurt = Math.max(0.0F, leftHurt - 1.0F);
        rightHurt = Math.max(0.0F, rightHurt - 1.0F);
    }

    /**
     * Needs source.func_76346_g(); a source without one is ignored, as is an attacker at the
     * boss's exact spot. The sign of the horizontal cross product of the facing and the direction
     * to the attacker picks the tally, and the damage amount is added, capped at 45.
     */
    private void rememberFlank(DamageSource source, float amount) {
        Entity from = source.func_76346_g();
        if (from == null) {
            return;
        }
        Vec3d to = new Vec3d(from.field_70165_t - field_70165_t, 0.0D, from.field_70161_v - field_70161_v);
        if (to.func_189985_c() < 0.0001D) {
            return;
        }
        Vec3d facing = aimDirection();
        double side = facing.field_72450_a * to.field_72449_c - facing.field_72449_c * to.field_72450_a;
        if (side > 0.0D) {
            rightHurt = Math.min(GUARD_CAP, rightHurt + amount);
        } else {
            leftHurt = Math.min(GUARD_CAP, leftHurt + amount);
        }
    }

    // One extra tick per tick during a wind-up once health is low.
    private int rush(int t, int land) {
        // Returns 1 only while t is below land - 1 and health is under 45% of max, so a counter
        // moves by 2. Example with land 4: from t = 1 the counter goes to 3, then from 3 it goes
        // to 4. The strike tick itself is never skipped.
        if (t >= land - 1) {
            return 0;
        }
        return func_110143_aJ() / func_110138_aP() < TELL_RUSH_FROM ? 1 : 0;
    }

    /**
     * Rounds before clamping. For example, 4 damage dealt times 2.4 gives 9.6, which rounds to 10;
     * 10 damage taken times 3.2 adds 32.
     */
    private void addRage(float amount) {
        rage = MathHelper.func_76125_a(rage + Math.round(amount), 0, RAGE_MAX);
    }

    /**
     * Step 2 from rage 45; the roll, snap, grab, circle and taunt cooldowns are not scaled.
     */
    private int rageStep() {
        return rage >= RAGE_FAST ? 2 : 1;
    }

    /**
     * Leaks 1 rage every 30th tick, picks the tier (0 below 45, 1 from 45, 2 from 80), and
     * rewrites the bar name only when the tier changes. Tiers 1 and 2 smoke above the head every
     * third tick, and tier 2 adds a flame.
     */
    private void showRage(WorldServer server) {
        if (field_70173_aa % RAGE_LEAK_EVERY == 0 && rage > 0) {
            rage--;
        }
        int tier = rage >= RAGE_BOILING ? 2 : rage >= RAGE_FAST ? 1 : 0;
        if (tier != shownRageTier) {
            shownRageTier = tier;
            bossInfo.func_186739_a(new TextComponentString(tier == 2 ? "Bear Boss  [FURIOUS]"
                    : tier == 1 ? "Bear Boss  [ANGRY]" : "Bear Boss"));
        }
        if (tier != 0 && field_70173_aa % 3 == 0) {
            server.func_180505_a(EnumParticleTypes.SMOKE_NORMAL, true, field_70165_t, field_70163_u + 2.0D,
                    field_70161_v, tier == 2 ? 4 : 2, 0.5D, 0.4D, 0.5D, 0.02D);
            if (tier == 2) {
                server.func_180505_a(EnumParticleTypes.FLAME, true, field_70165_t, field_70163_u + 2.1D,
                        field_70161_v, 1, 0.5D, 0.3D, 0.5D, 0.01D);
            }
        }
    }

    /**
     * Updates the hug counter, decays the turtle and flank scores every 40 ticks, and, while idle,
     * adds a flank point whenever the target is within 8 blocks and more than about 101 degrees
     * off the facing (a dot product below -0.2).
     */
    private void readTheFight(EntityLivingBase target) {
        if (target != null && func_70068_e(target) < HUG_RANGE * HUG_RANGE) {
            hugTicks++;
        } else {
            hugTicks = 0;
        }
        if (field_70173_aa % FORGET_EVERY == 0) {
            if (turtleScore > 0) {
                turtleScore--;
            }
            if (flankScore > 0) {
                flankScore--;
            }
        }
        // Flanking is only counted while idle, so a target that runs behind the boss during its
        // own moves is not counted.
        if (target != null && !isBusy()) {
            Vec3d to = new Vec3d(target.field_70165_t - field_70165_t, 0.0D, target.field_70161_v - field_70161_v);
            // Target close and behind us.
            if (to.func_189985_c() > 0.0001D && to.func_189985_c() < 64.0D
                    && aimDirection().func_72430_b(to.func_72432_b()) < -0.2D) {
                flankScore = Math.min(flankScore + 1, FLANK_CAP);
            }
        }
    }

    /**
     * True after at least two shield knockdowns that have not yet decayed (2 points each,
     * threshold 4, losing 1 every 40 ticks).
     */
    public boolean readsTurtle() {
        return turtleScore >= TURTLE_WISE;
    }

    /**
     * True at 50 points, so about 50 idle ticks spent close and behind, minus decay.
     */
    public boolean readsFlanker() {
        return flankScore >= FLANK_WISE;
    }

    /**
     * Counts down stagger, flinch and the taunt, then mirrors all three to the client. While
     * taunting, the boss stands still, roars once and laughs on schedule.
     */
    private void tickReactions() {
        if (staggerTicks > 0) {
            staggerTicks--;
        }
        if (flinchTicks > 0) {
            flinchTicks--;
        }
        if (tauntTicks > 0) {
            tauntTicks--;
            func_70661_as().func_75499_g();
            slideToStop(PAUSE_BRAKE);
            // Six ticks into the taunt.
            if (tauntTicks == TAUNT_TICKS - 6) {
                func_184185_a(ROAR, 3.5F, 0.75F);
            }
            laugh();
        }
        field_70180_af.func_187227_b(STAGGER, staggerTicks);
        field_70180_af.func_187227_b(FLINCH, flinchTicks);
        field_70180_af.func_187227_b(TAUNT, tauntTicks);
    }

    /**
     * Bursts particles and a high roar from just in front of the mouth.
     */
    private void laugh() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer server = (WorldServer) field_70170_p;
        // Example: tauntTicks 24 gives since = 34 - 24 = 10, the first laugh; the later ones come
        // at 15, 20, 25 and 30.
        int since = TAUNT_TICKS - tauntTicks;
        if (since < LAUGH_START || since % LAUGH_EVERY != 0) {
            return;
        }
        Vec3d mouth = mouthPosition();
        Vec3d out = aimDirection();
        server.func_180505_a(EnumParticleTypes.SWEEP_ATTACK, true, mouth.field_72450_a + out.field_72450_a * 0.5D,
                mouth.field_72448_b, mouth.field_72449_c + out.field_72449_c * 0.5D, 1, 0.12D, 0.12D, 0.12D, 0.0D);
        server.func_180505_a(EnumParticleTypes.EXPLOSION_LARGE, true, mouth.field_72450_a + out.field_72450_a * 0.9D,
                mouth.field_72448_b, mouth.field_72449_c + out.field_72449_c * 0.9D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        server.func_180505_a(EnumParticleTypes.CLOUD, true, mouth.field_72450_a + out.field_72450_a * 0.4D,
                mouth.field_72448_b, mouth.field_72449_c + out.field_72449_c * 0.4D, 5, 0.15D, 0.1D, 0.15D, 0.06D);
        func_184185_a(ROAR, 2.2F, 1.5F);
    }

    /**
     * Built from the aim direction, so the mouth follows the synced aim on the client as well.
     */
    private Vec3d mouthPosition() {
        Vec3d out = aimDirection();
        return new Vec3d(field_70165_t + out.field_72450_a * MOUTH_OUT, field_70163_u + MOUTH_UP,
                field_70161_v + out.field_72449_c * MOUTH_OUT);
    }

    /**
     * Only when idle on the ground with the target at least 15 blocks away.
     */
    private void maybeTaunt(EntityLivingBase target) {
        if (tauntCooldown > 0 || tauntTicks > 0 || !field_70122_E || isBusy()) {
            return;
        }
        if (func_70068_e(target) < TAUNT_FROM * TAUNT_FROM) {
            return;
        }
        // The cooldown is spent even when the roll fails.
        tauntCooldown = TAUNT_COOLDOWN;
        if (field_70146_Z.nextInt(TAUNT_ONE_IN) != 0) {
            return;
        }
        tauntTicks = TAUNT_TICKS;
        aimYaw = yawTo(target);
        faceAim();
        func_70661_as().func_75499_g();
    }

    /**
     * Replaces any running brawl move and restarts its counter at 1; tickBrawl advances it from
     * the next tick.
     */
    private void startBrawl(int move) {
        field_70180_af.func_187227_b(BRAWL, move);
        field_70180_af.func_187227_b(BRAWL_TICK, 1);
    }

    /**
     * Right-arm laser. Before fireStart it aims straight at the target's eyes while filling the
     * lag trail, and draws a brightening aim line. From fireStart to fireEnd it turns toward the
     * lagged eye position and fires bolts. When the counter passes total it sets a stage-based
     * cooldown and clears the trail. A feint ends early in a slam.
     */
    private void tickLaser(WorldServer server, EntityLivingBase target) {
        int t = getLaserTicks();
        boolean enraged = isEnraged();
        // A feint keeps the calm charge, so even enraged it reaches FEINT_ABORT before firing.
        int fireStart = enraged && !feinting ? LASER_FIRE_START_ENRAGED : LASER_FIRE_START;
        int fireEnd = enraged ? LASER_FIRE_END_ENRAGED : LASER_FIRE_END;
        int total = enraged ? LASER_TOTAL_ENRAGED : LASER_TOTAL;
        if (feinting && t >= FEINT_ABORT) {
            // The laser was a bluff: drop it and jump instead.
            feinting = false;
            field_70180_af.func_187227_b(LASER, 0);
            laserCooldown = FEINT_COST;
            jumpTicks = 1;
            aimPitch = 0.0F;
            func_184185_a(STEP, 2.5F, 0.5F);
            return;
        }
        // Charge: the aim snaps to the target each tick, and laggedSpot is still called so the
        // trail is full when firing starts.
        if (t < fireStart) {
            if (target != null) {
                laggedSpot(target);
                aimYaw = yawTo(target);
                aimPitch = pitchTo(target);
            }
            // faceAim runs even with no target, keeping the body on the last aim.
            faceAim();
            // Example: at t = 11 of 23, glow is about 0.48, so 1 + round(0.96) = 2 motes per
            // point; by t = 22 it is 3.
            float glow = (float) t / fireStart;
            drawLaserLine(server, 1 + Math.round(glow * 2.0F));
            // Cue sound on the last charge tick.
            if (t == fireStart - 1) {
                func_184185_a(SoundEvents.field_187606_E, 2.5F, 0.8F);
            }
        } else if (t <= fireEnd) {
            if (target != null) {
                Vec3d behind = laggedSpot(target);
                float swing = isEnraged() ? LASER_TRACK_ENRAGED : LASER_TRACK;
                aimYaw = trackYaw(aimYaw, yawTo(behind), swing);
                aimPitch = trackYaw(aimPitch, pitchTo(behind), swing);
            }
            faceAim();
            int every = enraged ? LASER_BOLT_EVERY_ENRAGED : LASER_BOLT_EVERY;
            // Calm bolts fall on t = 23, 27, ..., 55 (9 bolts); enraged, every tick from 4 to 40
            // fires (37 bolts).
            if ((t - fireStart) % every == 0) {
                fireBolt(server);
            }
        }
        field_70180_af.func_187227_b(AIM_YAW, aimYaw);
        field_70180_af.func_187227_b(AIM_PITCH, aimPitch);
        // Charge ticks below fireStart - 1 advance by 2 at low health.
        field_70180_af.func_187227_b(LASER, t + 1 + rush(t, fireStart));
        // The laser ends once the next count would pass total.
        if (t + 1 > total) {
            field_70180_af.func_187227_b(LASER, 0);
            // Laser cooldown: 20 ticks from stage 3, 150 in stage 2, 190 otherwise. Recover is
            // skipped while enraged.
            laserCooldown = phase >= 3 ? 20 : phase == 2 ? 150 : 190;
            if (!isEnraged()) {
                recover = RECOVER_TICKS;
            }
            targetTrail.clear();
        }
    }

    // Aiming line shown during the charge.
    private void drawLaserLine(WorldServer server, int motes) {
        // Points every 1.4 blocks up to the first block in the way, each with the given number of
        // jittered motes.
        Vec3d from = laserMuzzle();
        Vec3d dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        for (double d = 0.0D; d < reach; d += 1.4D) {
            Vec3d p = from.func_178787_e(dir.func_186678_a(d));
            for (int i = 0; i < motes; i++) {
                double jx = (field_70146_Z.nextDouble() - 0.5D) * 0.06D;
                double jy = (field_70146_Z.nextDouble() - 0.5D) * 0.06D;
                double jz = (field_70146_Z.nextDouble() - 0.5D) * 0.06D;
                server.func_180505_a(EnumParticleTypes.REDSTONE, true, p.field_72450_a + jx, p.field_72448_b + jy,
                        p.field_72449_c + jz, 0, 1.0D, 0.15D, 0.1D, 1.0D);
            }
        }
    }

    /**
     * Each bolt is instant: it hits every fair-game entity whose middle lies within 1 block plus
     * half its width of the laser line, up to the first block in the way.
     */
    private void fireBolt(WorldServer server) {
        func_184185_a(SoundEvents.field_187606_E, 1.6F, 1.6F);
        Vec3d from = laserMuzzle();
        Vec3d dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        server.func_180505_a(EnumParticleTypes.FIREWORKS_SPARK, true, from.field_72450_a, from.field_72448_b,
                from.field_72449_c, 8, 0.1D, 0.1D, 0.1D, 0.05D);
        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(LASER_RANGE), fairGame);
        for (EntityLivingBase hit : caught) {
            if (nearLine(from, dir, reach, hit, 1.0D)) {
                landBlow(hit, DamageSource.func_76358_a(this), LASER_DAMAGE);
                hit.func_70015_d(2);
            }
        }
    }

    private void tickBeam(WorldServer server, EntityLivingBase target) {
        tickBeam(server, target, true);
    }

    /**
     * Left-arm beam. Up to tick 30 it gathers light, turning to the target only when steer is
     * true. From 31 to 90 it sweeps, turning at most BEAM_TRACK per tick and striking every tick.
     * It resets after 110. The laser passes steer false when both arms fire, so the beam follows
     * the laser's facing.
     */
    private void tickBeam(WorldServer server, EntityLivingBase target, boolean steer) {
        int t = getBeamTicks();
        if (t <= BEAM_CHARGE_END) {
            if (target != null && steer) {
                aimYaw = yawTo(target);
            }
            if (steer) {
                faceAim();
            }
            // Example: at t = 15 the charge is 0.5, which gives 6 glow particles spread 0.225.
            gatherLightInHand(server, t / (float) BEAM_CHARGE_END, target);
            if (t == BEAM_CHARGE_END) {
                func_184185_a(CHARGE_UP, 3.0F, 0.6F);
            }
        } else if (t <= BEAM_FIRE_END) {
            if (target != null && steer) {
                aimYaw = trackYaw(aimYaw, yawTo(target), BEAM_TRACK);
            }
            if (steer) {
                faceAim();
            }
            // strikeBeam runs on every sweep tick, so damage is dealt each tick the line touches a
            // target.
            strikeBeam(server);
            if (t % 8 == 0) {
                func_184185_a(SoundEvents.field_187810_eg, 2.0F, 0.6F);
            }
        }
        field_70180_af.func_187227_b(AIM_YAW, aimYaw);
        field_70180_af.func_187227_b(AIM_PITCH, aimPitch);
        // rush can speed up only the charge part; the sweep advances one tick at a time.
        field_70180_af.func_187227_b(BEAM, t + 1 + rush(t, BEAM_CHARGE_END));
        if (t + 1 > BEAM_TOTAL) {
            field_70180_af.func_187227_b(BEAM, 0);
            // Beam cooldown: 150 ticks enraged, otherwise 200.
            beamCooldown = isEnraged() ? 150 : 200;
            recover = RECOVER_TICKS;
        }
    }

    /**
     * Gathers particles at the hand, tighter and denser as charge rises from 0 to 1. From a charge
     * of 0.35 it also draws a short pointer toward the target's eyes.
     */
    private void gatherLightInHand(WorldServer server, float charge, EntityLivingBase target) {
        Vec3d hand = beamMuzzle();
        int glow = 2 + Math.round(charge * 8.0F);
        double spread = 0.35D - charge * 0.25D;
        server.func_180505_a(EnumParticleTypes.FLAME, true, hand.field_72450_a, hand.field_72448_b, hand.field_72449_c,
                glow, spread, spread, spread, 0.01D);
        server.func_180505_a(EnumParticleTypes.END_ROD, true, hand.field_72450_a, hand.field_72448_b,
                hand.field_72449_c, glow, spread, spread, spread, 0.02D);
        // No pointer before a charge of 0.35, which is about tick 11 of 30.
        if (target == null || charge < 0.35F) {
            return;
        }
        // A short pointer from the hand toward the target's eyes.
        Vec3d eyes = new Vec3d(target.field_70165_t, target.field_70163_u + target.func_70047_e(),
                target.field_70161_v);
        Vec3d toward = eyes.func_178788_d(hand).func_72432_b();
        for (double d = 0.4D; d < 3.0D; d += 0.55D) {
            Vec3d spot = hand.func_178787_e(toward.func_186678_a(d));
            server.func_180505_a(EnumParticleTypes.REDSTONE, true, spot.field_72450_a, spot.field_72448_b,
                    spot.field_72449_c, 0, 1.0D, 0.55D, 0.12D, 1.0D);
        }
    }

    /**
     * Hits are tested along a horizontal line at beam height from the body, out to the first
     * block. The drawn flames start at the hand and blend down to that line, and every fair-game
     * entity near the line is hit except one crouching without riding.
     */
    private void strikeBeam(WorldServer server) {
        Vec3d dir = beamDirection();
        Vec3d from = beamMuzzle();
        Vec3d ground = new Vec3d(field_70165_t, field_70163_u + BEAM_HEIGHT, field_70161_v);
        // The reach is measured from the body line, not the hand, so walls cut the hit line and
        // the drawn beam at the same distance.
        double reach = clearRange(ground, dir, BEAM_RANGE);
        for (double d = 0.0D; d < reach; d += 0.5D) {
            Vec3d along = from.func_178787_e(dir.func_186678_a(d));
            // The drawn beam eases from the hand down to the hit line over the first blocks.
            double drop = Math.min(1.0D, d / 4.0D) * (from.field_72448_b - field_70163_u - BEAM_HEIGHT);
            Vec3d p = new Vec3d(along.field_72450_a, along.field_72448_b - drop, along.field_72449_c);
            if (server.field_73012_v.nextInt(3) == 0) {
                server.func_180505_a(EnumParticleTypes.FLAME, true, p.field_72450_a, p.field_72448_b, p.field_72449_c,
                        1, 0.05D, 0.05D, 0.05D, 0.0D);
            }
        }
        // A fresh damage source is built for each sweep tick.
        DamageSource burn = new BeamDamage(this);
        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(BEAM_RANGE), fairGame);
        for (EntityLivingBase hit : caught) {
            // Crouching under it dodges, unless riding.
            if (hit.func_70093_af() && !hit.func_184218_aH() || !nearLine(ground, dir, reach, hit, 1.4D)) {
                continue;
            }
            landBlow(hit, burn, BEAM_DAMAGE);
            hit.func_70015_d(4);
        }
    }

    /**
     * Damage source for the beam; the 'bear_beam' key and the boss as its entity are fixed in the
     * constructor.
     */
    private static final class BeamDamage extends EntityDamageSource {
        BeamDamage(EntityRealBearBoss boss) {
            super("bear_beam", boss);
        }

        @Override
        public Vec3d func_188404_v() {
            return null;
        }
    }

    /**
     * Unit horizontal vector for the current aim yaw, converted from degrees with pi/180. yawTo
     * produces angles in the same convention, so facing yawTo(target) points this vector at the
     * target.
     */
    public Vec3d aimDirection() {
        float rad = currentAimYaw() * 0.017453292F;
        return new Vec3d(-MathHelper.func_76126_a(rad), 0.0D, MathHelper.func_76134_b(rad));
    }

    /**
     * The client reads the synced AIM_YAW, and the server reads its own field.
     */
    private float currentAimYaw() {
        return field_70170_p.field_72995_K ? field_70180_af.func_187225_a(AIM_YAW) : aimYaw;
    }

    private float currentAimPitch() {
        return field_70170_p.field_72995_K ? field_70180_af.func_187225_a(AIM_PITCH) : aimPitch;
    }

    /**
     * The aim direction tilted by the aim pitch, still of unit length, so a negative pitch points
     * upward.
     */
    public Vec3d laserDirection() {
        float pitch = currentAimPitch() * 0.017453292F;
        return aimDirection().func_186678_a(MathHelper.func_76134_b(pitch))
                .func_178787_e(new Vec3d(0.0D, -MathHelper.func_76126_a(pitch), 0.0D));
    }

    /**
     * Hand point for an arm hanging from a shoulder. At arm pitch 0 the hand is 1.18 below the
     * shoulder (reach 0); at pitch -pi/2 it is 1.18 straight ahead at shoulder height. sideOffset
     * moves the shoulder along the right vector.
     */
    private Vec3d handPosition(double sideOffset, double shoulderY, float armPitch, float armYaw) {
        double lift = -armPitch;
        double reach = ARM_LENGTH * Math.sin(lift);
        double drop = -ARM_LENGTH * Math.cos(lift);
        Vec3d forward = armDirection(armYaw);
        Vec3d right = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
        return new Vec3d(field_70165_t, field_70163_u, field_70161_v).func_178787_e(right.func_186678_a(sideOffset))
                .func_178787_e(new Vec3d(0.0D, shoulderY + drop, 0.0D)).func_178787_e(forward.func_186678_a(reach));
    }

    /**
     * armYaw is in radians and added to the aim yaw, so the beam can swing away from the body's
     * facing.
     */
    public Vec3d armDirection(float armYaw) {
        float rad = currentAimYaw() * 0.017453292F + armYaw;
        return new Vec3d(-MathHelper.func_76126_a(rad), 0.0D, MathHelper.func_76134_b(rad));
    }

    /**
     * Arm pitch for the laser pose, taken from BearBossArmPose for the current counter; 0 when
     * idle or when the pose reports it is done.
     */
    public float laserArmPitch() {
        int t = getLaserTicks();
        if (t <= 0) {
            return 0.0F;
        }
        boolean enraged = isEnraged();
        float time = BearBossArmPose.laserTime(t, enraged, 0.0F);
        return BearBossArmPose.laserDone(time) ? 0.0F : BearBossArmPose.laserArmX(time, enraged, field_70173_aa);
    }

    /**
     * Beam pose time from BearBossArmPose; partial is used for smooth client frames.
     */
    public float beamClock(float partial) {
        return BearBossArmPose.beamTime(getBeamTicks(), field_70170_p.field_72995_K, partial);
    }

    public float beamArmPitch(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t) ? 0.0F : BearBossArmPose.beamArmX(beamClock(partial), field_70173_aa);
    }

    public float beamArmYaw(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t) ? 0.0F
                : BearBossArmPose.beamArmY(beamClock(partial), isEnraged(), field_70173_aa);
    }

    /**
     * Muzzle positions; the no-argument beam versions use partial 0, which is what the server uses
     * for hits.
     */
    public Vec3d laserMuzzle() {
        return handPosition(LASER_SHOULDER_X, LASER_SHOULDER_Y, laserArmPitch(), 0.0F);
    }

    public Vec3d beamMuzzle() {
        return beamMuzzle(0.0F);
    }

    public Vec3d beamMuzzle(float partial) {
        return handPosition(BEAM_SHOULDER_X, BEAM_SHOULDER_Y, beamArmPitch(partial), beamArmYaw(partial));
    }

    public Vec3d beamDirection() {
        return beamDirection(0.0F);
    }

    public Vec3d beamDirection(float partial) {
        return armDirection(beamArmYaw(partial));
    }

    /**
     * Fire-window test on the synced counter, usable on either side.
     */
    public boolean isLaserFiring() {
        int t = getLaserTicks();
        boolean enraged = isEnraged();
        return t > (enraged ? LASER_FIRE_START_ENRAGED : LASER_FIRE_START)
                && t <= (enraged ? LASER_FIRE_END_ENRAGED : LASER_FIRE_END);
    }

    public boolean isBeamFiring() {
        int t = getBeamTicks();
        return t > BEAM_CHARGE_END && t <= BEAM_FIRE_END;
    }

    /**
     * End point of the laser at the first block in the way, up to 32 blocks.
     */
    public Vec3d laserEnd() {
        Vec3d from = laserMuzzle();
        Vec3d dir = laserDirection();
        return from.func_178787_e(dir.func_186678_a(clearRange(from, dir, LASER_RANGE)));
    }

    public Vec3d beamEnd() {
        return beamEnd(0.0F);
    }

    /**
     * Measured from the hand, while strikeBeam measures its hit line from the body at beam height.
     */
    public Vec3d beamEnd(float partial) {
        Vec3d from = beamMuzzle(partial);
        Vec3d dir = beamDirection(partial);
        return from.func_178787_e(dir.func_186678_a(clearRange(from, dir, BEAM_RANGE)));
    }

    // Whether the entity's middle lies within slack of the segment.
    private boolean nearLine(Vec3d from, Vec3d dir, double length, EntityLivingBase other, double slack) {
        // Projects the entity's middle onto the line. It fails if the projection lies before 0.5
        // or past length; otherwise it compares the squared side distance to (slack + half width)
        // squared. Example: slack 1.0 and width 0.6 give a gap of 1.3. dir must be unit length for
        // along to be in blocks.
        Vec3d to = new Vec3d(other.field_70165_t, other.field_70163_u + other.field_70131_O * 0.5D, other.field_70161_v)
                .func_178788_d(from);
        double along = to.func_72430_b(dir);
        if (along < LINE_START || along > length) {
            return false;
        }
        double gap = slack + other.field_70130_N * 0.5D;
        return to.func_178788_d(dir.func_186678_a(along)).func_189985_c() < gap * gap;
    }

    /**
     * Rage is only gained when the hit actually registers.
     */
    private boolean landBlow(EntityLivingBase hit, DamageSource source, float damage) {
        if (!hit.func_70097_a(source, damage)) {
            return false;
        }
        addRage(damage * RAGE_PER_HIT_DEALT);
        return true;
    }

    /**
     * Within reach by body distance, and within the cone where the cosine to the aim exceeds
     * spread; 0.35 allows about 69 degrees either side. An entity at the exact same spot counts as
     * in front.
     */
    private boolean inFrontOf(EntityLivingBase other, double reach, double spread) {
        if (func_70068_e(other) > reach * reach) {
            return false;
        }
        Vec3d to = new Vec3d(other.field_70165_t - field_70165_t, 0.0D, other.field_70161_v - field_70161_v);
        if (to.func_189985_c() < 0.0001D) {
            return true;
        }
        return aimDirection().func_72430_b(to.func_72432_b()) > spread;
    }

    /**
     * Adds the target's eye position, trims the trail to the lag length and returns the oldest
     * sample. It must be called once per tick to keep the lag in ticks.
     */
    private Vec3d laggedSpot(EntityLivingBase target) {
        targetTrail.addLast(new Vec3d(target.field_70165_t, target.field_70163_u + target.func_70047_e(),
                target.field_70161_v));
        int lag = isEnraged() ? LASER_LAG_ENRAGED : LASER_LAG;
        while (targetTrail.size() > lag) {
            targetTrail.removeFirst();
        }
        return targetTrail.getFirst();
    }

    /**
     * atan2 of the flat offset in degrees, minus 90, in the convention aimDirection expects.
     */
    private float yawTo(Vec3d spot) {
        return (float) (MathHelper.func_181159_b(spot.field_72449_c - field_70161_v, spot.field_72450_a - field_70165_t)
                * (180.0D / Math.PI)) - 90.0F;
    }

    /**
     * Measured from the laser muzzle, not the body, so the aim lines up with the drawn line. The
     * result is negative when the spot is above the muzzle.
     */
    private float pitchTo(Vec3d spot) {
        Vec3d muzzle = laserMuzzle();
        double dx = spot.field_72450_a - muzzle.field_72450_a;
        double dz = spot.field_72449_c - muzzle.field_72449_c;
        double flat = Math.sqrt(dx * dx + dz * dz);
        return (float) (-MathHelper.func_181159_b(spot.field_72448_b - muzzle.field_72448_b, flat) * (180.0D / Math.PI));
    }

    /**
     * Same yaw convention, aimed at the target's feet position.
     */
    private float yawTo(EntityLivingBase target) {
        return (float) (MathHelper.func_181159_b(target.field_70161_v - field_70161_v,
                target.field_70165_t - field_70165_t) * (180.0D / Math.PI)) - 90.0F;
    }

    /**
     * Pitch toward the target's eyes from the laser muzzle.
     */
    private float pitchTo(EntityLivingBase target) {
        Vec3d muzzle = laserMuzzle();
        double dx = target.field_70165_t - muzzle.field_72450_a;
        double dz = target.field_70161_v - muzzle.field_72449_c;
        double flat = Math.sqrt(dx * dx + dz * dz);
        double rise = target.field_70163_u + target.func_70047_e() - muzzle.field_72448_b;
        return (float) (-MathHelper.func_181159_b(rise, flat) * (180.0D / Math.PI));
    }

    // Turns from toward to by at most step degrees.
    private float trackYaw(float from, float to, float step) {
        // Example: from 10 toward 30 with step 1.15 gives 11.15; a smaller gap is closed in one
        // call.
        return from + MathHelper.func_76131_a(MathHelper.func_76142_g(to - from), -step, step);
    }

    /**
     * Writes the aim into the body, head and rotation fields so the model and movement face the
     * same way.
     */
    private void faceAim() {
        field_70177_z = aimYaw;
        field_70125_A = aimPitch;
        field_70761_aq = aimYaw;
        field_70759_as = aimYaw;
    }

    // Distance along dir until a block is hit, capped at max.
    public double clearRange(Vec3d from, Vec3d dir, double max) {
        // Traces a block ray only; entities do not stop it. It assumes dir is unit length so the
        // result is in blocks.
        Vec3d to = from.func_178787_e(dir.func_186678_a(max));
        RayTraceResult wall = field_70170_p.func_147447_a(from, to, false, true, false);
        return wall == null ? max : wall.field_72307_f.func_72438_d(from);
    }

    /**
     * Excludes the boss, other bosses of both bear types, the bear enemies and turrets.
     */
    private boolean isFairGame(EntityLivingBase other) {
        return other != this && !(other instanceof EntityRealBearBoss) && !(other instanceof EntityBearBoss)
                && !(other instanceof EntityBearEnemy) && !(other instanceof EntityTurret);
    }

    /**
     * Slam in three parts keyed on air = jumpTicks - 16. Below 0 it crouches, at 0 it launches,
     * and after that it hovers until it lands. The first landed tick deals the slam and counts it
     * in jumpsUsed; after 6 more ticks the counter returns to 0.
     */
    private void tickJump(WorldServer server, EntityLivingBase target) {
        // The crouch covers counter values 1 to 15; rush stops at 15, so the launch tick 16 is
        // always reached.
        int air = jumpTicks - JUMP_CROUCH;

        if (air < 0) {
            crouchForJump(server, target);
            // A grab in the crouch has cleared jumpTicks and so ended the jump: leave it at 0.
            if (jumpTicks == 0) {
                return;
            }
            // Rush advances the crouch by an extra tick at low health.
            jumpTicks += rush(jumpTicks, JUMP_CROUCH);
        } else if (air == 0) {
            launchJump(server, target);
        } else {
            // Either the ground flag or the collision flag counts as down, so a slam into a wall
            // also lands.
            boolean down = field_70122_E || field_70124_G;
            if (air >= JUMP_AIR_MIN && (down || air >= JUMP_AIR_MAX)) {
                // Only the first landing tick strikes; the rest just hold the pose.
                if (landTicks == 0) {
                    landJump(server);
                    jumpsUsed++;
                    jumpCooldown = isEnraged() ? 100 : 160;
                    recover = RECOVER_TICKS;
                }
                landTicks++;
                if (landTicks > JUMP_LAND) {
                    jumpTicks = 0;
                    landTicks = 0;
                    return;
                }
                jumpTicks++;
                return;
            }
            // Reached between air tick 1 and the landing.
            hangInAir(server, air);
        }
        jumpTicks++;
    }

    /**
     * Crouch tick. In stage 2 or later, a target that is in the air within 4.5 blocks with the
     * grab ready is grabbed instead, the slam is cancelled and put on a short 30-tick cooldown.
     * Otherwise the boss turns toward the target and draws a shrinking smoke ring.
     */
    private void crouchForJump(WorldServer server, EntityLivingBase target) {
        if (phase >= 2 && target != null && grabCooldown <= 0
                && !target.field_70122_E && func_70068_e(target) < 4.5 * 4.5) {
            // A target in the air close by gets grabbed instead.
            jumpTicks = 0;
            landTicks = 0;
            jumpCooldown = 30;
            aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            func_184185_a(ROAR, 2.8F, 1.4F);
            return;
        }
        if (target != null) {
            aimYaw = yawTo(target);
        }
        faceAim();
        // A smoke ring that shrinks as the crouch completes.
        double gather = 1.0D - jumpTicks / (double) JUMP_CROUCH;
        // Example: at jumpTicks 1 the ring radius is 0.9 + 0.9375 * 2.4 = 3.15; at 15 it is 1.05.
        double r = 0.9D + gather * JUMP_RADIUS * 0.4D;
        for (int i = 0; i < 14; i++) {
            double a = i * (float) Math.PI * 2.0F / 14.0F;
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true,
                    field_70165_t + Math.cos(a) * r, field_70163_u + 0.1D, field_70161_v + Math.sin(a) * r,
                    1, 0.0D, 0.03D, 0.0D, 0.01D);
        }
        if (jumpTicks == JUMP_CROUCH - 1) {
            func_184185_a(ROAR, 3.0F, 1.5F);
        }
    }

    /**
     * Leaps toward the target's current horizontal position, or along the aim when there is no
     * target or it stands on the same spot.
     */
    private void launchJump(WorldServer server, EntityLivingBase target) {
        Vec3d across = target == null ? new Vec3d(0.0D, 0.0D, 0.0D)
                : new Vec3d(target.field_70165_t - field_70165_t, 0.0D,
                target.field_70161_v - field_70161_v);
        Vec3d out = across.func_189985_c() < 0.0001D ? aimDirection() : across.func_72432_b();
        field_70159_w = out.field_72450_a * JUMP_REACH;
        field_70181_x = JUMP_POWER;
        field_70179_y = out.field_72449_c * JUMP_REACH;
        field_70160_al = true;
        field_70133_I = true;

        func_184185_a(ROAR, 4.0F, 0.6F);
        func_184185_a(SoundEvents.field_187539_bB, 2.5F, 1.6F);
        server.func_180505_a(EnumParticleTypes.CLOUD, true, field_70165_t, field_70163_u + 0.1D,
                field_70161_v, 50, 1.5D, 0.1D, 1.5D, 0.14D);
        server.func_180505_a(EnumParticleTypes.EXPLOSION_LARGE, true, field_70165_t, field_70163_u + 0.2D,
                field_70161_v, 4, 1.2D, 0.1D, 1.2D, 0.0D);
    }

    /**
     * Hover: from air tick 12 until 22, any vertical speed under 0.1 is held at 0, so the boss
     * hangs at the top of its arc.
     */
    private void hangInAir(WorldServer server, int air) {
        if (air >= JUMP_HANG_START && air < JUMP_HANG_END && field_70181_x < 0.1D) {
            field_70181_x = 0.0D;
        }
        server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t, field_70163_u + 0.3D,
                field_70161_v, 3, 0.7D, 0.2D, 0.7D, 0.01D);
        if (air == JUMP_HANG_END) {
            func_184185_a(ROAR, 4.0F, 0.4F);
        }
    }

    /**
     * Sends the big shake event, draws the radius ring and hits every fair-game entity in the box.
     * In stage 1, targets in the air are only pushed; everyone else takes JUMP_DAMAGE, loses a
     * raised shield and is thrown outward and up.
     */
    private void landJump(WorldServer server) {
        field_70170_p.func_72960_a(this, EVENT_SHAKE_BIG);
        func_184185_a(SoundEvents.field_187539_bB, 4.0F, 0.4F);
        func_184185_a(STEP, 4.0F, 0.4F);
        server.func_180505_a(EnumParticleTypes.EXPLOSION_LARGE, true, field_70165_t, field_70163_u + 0.3D,
                field_70161_v, 10, 2.0D, 0.4D, 2.0D, 0.0D);
        // Ring marking the slam radius.
        for (int i = 0; i < 36; i++) {
            double a = i * (float) Math.PI * 2.0F / 36.0F;
            server.func_180505_a(EnumParticleTypes.CLOUD, true,
                    field_70165_t + Math.cos(a) * JUMP_RADIUS, field_70163_u + 0.1D,
                    field_70161_v + Math.sin(a) * JUMP_RADIUS, 2, 0.1D, 0.1D, 0.1D, 0.05D);
        }

        // The box is widened 6 blocks sideways and 3 blocks up and down around the body.
        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_72314_b(JUMP_RADIUS, 3.0D, JUMP_RADIUS), fairGame);
        for (EntityLivingBase hit : caught) {
            Vec3d away = new Vec3d(hit.field_70165_t - field_70165_t, 0.0D,
                    hit.field_70161_v - field_70161_v);
            away = away.func_189985_c() < 0.0001D ? new Vec3d(1.0D, 0.0D, 0.0D) : away.func_72432_b();
            // In the first stage, anyone in the air is only pushed away.
            if (!hit.field_70122_E && phase < 2) {
                hit.func_70024_g(away.field_72450_a * AIRBORNE_SHOVE, 0.0D,
                        away.field_72449_c * AIRBORNE_SHOVE);
                hit.field_70133_I = true;
                continue;
            }
            landBlow(hit, DamageSource.func_76358_a(this), JUMP_DAMAGE);
            knockShieldDown(hit);
            hit.func_70024_g(away.field_72450_a * SLAM_SHOVE, SLAM_LIFT,
                    away.field_72449_c * SLAM_SHOVE);
            hit.field_70133_I = true;
        }
    }

    /**
     * Tracks the target until tick 9, then keeps facing the locked aim. On tick 9 it hits
     * everything within 4.2 blocks inside the cosine 0.35 cone.
     */
    private void tickHook(WorldServer server, EntityLivingBase target) {
        int t = getHookTicks();
        if (target != null) {
            if (t < HOOK_LAND) {
                aimYaw = yawTo(target);
            }
            faceAim();
        }

        // Hit tick. Entities caught are knocked sideways off the facing, not pushed away.
        if (t == HOOK_LAND) {
            func_184185_a(SoundEvents.field_187730_dW, 2.0F, 0.6F);
            Vec3d fist = aimDirection().func_186678_a(2.0D);
            server.func_180505_a(EnumParticleTypes.SWEEP_ATTACK, true, field_70165_t + fist.field_72450_a,
                    field_70163_u + 1.5D, field_70161_v + fist.field_72449_c, 2, 0.3D, 0.2D, 0.3D, 0.0D);

            List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                    func_174813_aQ().func_186662_g(HOOK_REACH), fairGame);
            for (EntityLivingBase hit : caught) {
                if (inFrontOf(hit, HOOK_REACH, 0.35)) {
                    landBlow(hit, DamageSource.func_76358_a(this), HOOK_DAMAGE);
                    knockShieldDown(hit);
                    // Knocks sideways.
                    Vec3d across = aimDirection().func_178785_b((float) Math.PI / 2.0F);
                    hit.func_70024_g(across.field_72450_a * 0.9D, 0.35D, across.field_72449_c * 0.9D);
                    hit.field_70133_I = true;
                }
            }
        }

        // The hook ends after 20 ticks and only then sets its cooldown.
        field_70180_af.func_187227_b(HOOK, t + 1 + rush(t, HOOK_LAND));
        if (t + 1 > HOOK_TOTAL) {
            field_70180_af.func_187227_b(HOOK, 0);
            hookCooldown = HOOK_COOLDOWN;
        }
    }

    /**
     * Steps the current brawl move, then advances its counter by 1, or 2 during a low-health
     * wind-up. An unknown id clears the move. The move ends once the counter passes its length.
     */
    private void tickBrawl(WorldServer server, EntityLivingBase target) {
        int move = getBrawlMove();
        int t = getBrawlTicks();

        if (move == BRAWL_JAB) {
            tickJab(server, target, t);
        } else if (move == BRAWL_SWIPE) {
            tickSwipe(server, target, t);
        } else if (move == BRAWL_SPIN) {
            tickSpin(server, t);
        } else if (move == BRAWL_BARGE) {
            tickBarge(server, target, t);
        } else if (move == BRAWL_BACKHOP) {
            tickBackhop(server, target, t);
        } else if (move == BRAWL_ROLL) {
            tickRoll(target);
        } else if (move == BRAWL_SNAP) {
            tickSnap(t);
        } else if (move == BRAWL_GRAB) {
            tickGrab(server, target, t);
        } else {
            field_70180_af.func_187227_b(BRAWL, 0);
        }

        // brawlLand gives the tick rush must not step past; 0 for an unknown move.
        int next = t + 1 + rush(t, brawlLand(move));
        field_70180_af.func_187227_b(BRAWL_TICK, next);
        if (next > brawlLength(move)) {
            field_70180_af.func_187227_b(BRAWL, 0);
            field_70180_af.func_187227_b(BRAWL_TICK, 0);
        }
    }

    /**
     * Tick of each move's blow or launch, used only by rush.
     */
    private int brawlLand(int move) {
        if (move == BRAWL_JAB) return JAB_LAND;
        if (move == BRAWL_SWIPE) return SWIPE_LAND;
        if (move == BRAWL_SPIN) return SPIN_LAND;
        if (move == BRAWL_BARGE) return BARGE_WINDUP;
        if (move == BRAWL_BACKHOP) return BACKHOP_LAUNCH;
        if (move == BRAWL_ROLL) return ROLL_LAUNCH;
        if (move == BRAWL_SNAP) return SNAP_FIRE;
        if (move == BRAWL_GRAB) return GRAB_CATCH;
        return 0;
    }

    private int brawlLength(int move) {
        if (move == BRAWL_JAB) return JAB_TOTAL;
        if (move == BRAWL_SWIPE) return SWIPE_TOTAL;
        if (move == BRAWL_SPIN) return SPIN_TOTAL;
        if (move == BRAWL_BARGE) return BARGE_TOTAL;
        if (move == BRAWL_BACKHOP) return BACKHOP_TOTAL;
        if (move == BRAWL_ROLL) return ROLL_TOTAL;
        if (move == BRAWL_SNAP) return SNAP_TOTAL;
        if (move == BRAWL_GRAB) return GRAB_TOTAL;
        return 0;
    }

    /**
     * Tracks the target until tick 4, then strikes once: 4 damage within 3.6 blocks inside the
     * cosine 0.45 cone, pushing 0.35 forward and 0.1 up.
     */
    private void tickJab(WorldServer server, EntityLivingBase target, int t) {
        if (target != null && t < JAB_LAND) {
            aimYaw = yawTo(target);
            faceAim();
        }
        if (t != JAB_LAND) {
            return;
        }
        func_184185_a(SoundEvents.field_187727_dV, 1.6F, 1.3F);
        strikeInFront(JAB_REACH, 0.45, JAB_DAMAGE, 0.35, 0.1);
        jabCooldown = JAB_COOLDOWN;
    }

    /**
     * Tracks the target until tick 7, then strikes once: 7 damage within 4.2 blocks in a wide cone
     * (cosine 0.15), pushing 0.55 forward and 0.15 up.
     */
    private void tickSwipe(WorldServer server, EntityLivingBase target, int t) {
        if (target != null && t < SWIPE_LAND) {
            aimYaw = yawTo(target);
            faceAim();
        }
        if (t != SWIPE_LAND) {
            return;
        }
        func_184185_a(SoundEvents.field_187730_dW, 2.0F, 0.9F);
        Vec3d arc = aimDirection().func_186678_a(2.2D);
        server.func_180505_a(EnumParticleTypes.SWEEP_ATTACK, true, field_70165_t + arc.field_72450_a,
                field_70163_u + 1.6D, field_70161_v + arc.field_72449_c, 1, 0.4D, 0.2D, 0.4D, 0.0D);
        strikeInFront(SWIPE_REACH, 0.15, SWIPE_DAMAGE, 0.55, 0.15);
        swipeCooldown = SWIPE_COOLDOWN;
    }

    /**
     * Smoke until tick 15, then one ring strike on everything within 4.6 blocks of the centre,
     * each pushed outward 0.7 and up 0.3.
     */
    private void tickSpin(WorldServer server, int t) {
        if (t < SPIN_LAND) {
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t,
                    field_70163_u + 0.1D, field_70161_v, 3, 0.9D, 0.05D, 0.9D, 0.02D);
            return;
        }
        if (t != SPIN_LAND) {
            return;
        }
        func_184185_a(SoundEvents.field_187730_dW, 2.6F, 0.55F);
        for (int i = 0; i < 24; i++) {
            double a = i * (float) Math.PI * 2.0F / 24.0F;
            server.func_180505_a(EnumParticleTypes.SWEEP_ATTACK, true,
                    field_70165_t + Math.cos(a) * SPIN_REACH * 0.7D, field_70163_u + 1.3D,
                    field_70161_v + Math.sin(a) * SPIN_REACH * 0.7D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(SPIN_REACH), fairGame);
        for (EntityLivingBase hit : caught) {
            if (func_70068_e(hit) <= SPIN_REACH * SPIN_REACH) {
                landBlow(hit, DamageSource.func_76358_a(this), SPIN_DAMAGE);
                knockShieldDown(hit);
                Vec3d away = new Vec3d(hit.field_70165_t - field_70165_t, 0.0D, hit.field_70161_v - field_70161_v);
                away = away.func_189985_c() < 0.0001D ? new Vec3d(1.0D, 0.0D, 0.0D) : away.func_72432_b();
                hit.func_70024_g(away.field_72450_a * 0.7D, 0.3D, away.field_72449_c * 0.7D);
                hit.field_70133_I = true;
            }
        }
        spinCooldown = SPIN_COOLDOWN;
    }

    /**
     * The wind-up ticks face the target and brake. On each drive tick the horizontal speed is set
     * along the aim and anything inside the cosine 0.2 cone within 3.2 blocks is checked, but only
     * the first hit counts. After a hit or the drive's end, every remaining tick brakes and sets
     * the cooldown.
     */
    private void tickBarge(WorldServer server, EntityLivingBase target, int t) {
        if (t <= BARGE_WINDUP) {
            if (target != null) {
                aimYaw = yawTo(target);
            }
            faceAim();
            bargeHit = false;
            slideToStop(ATTACK_BRAKE);
            if (t == BARGE_WINDUP) {
                func_184185_a(ROAR, 2.6F, 1.1F);
            }
            return;
        }
        if (t <= BARGE_DRIVE_END && !bargeHit) {
            Vec3d out = aimDirection();
            field_70159_w = out.field_72450_a * BARGE_SPEED;
            field_70179_y = out.field_72449_c * BARGE_SPEED;
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t, field_70163_u + 0.1D,
                    field_70161_v, 2, 0.4D, 0.02D, 0.4D, 0.02D);

            List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                    func_174813_aQ().func_186662_g(BARGE_REACH), fairGame);
            for (EntityLivingBase hit : caught) {
                if (inFrontOf(hit, BARGE_REACH, 0.2)) {
                    landBlow(hit, DamageSource.func_76358_a(this), BARGE_DAMAGE);
                    knockShieldDown(hit);
                    hit.func_70024_g(out.field_72450_a * 1.1D, 0.42D, out.field_72449_c * 1.1D);
                    hit.field_70133_I = true;
                    func_184185_a(PUNCH, 2.4F, 0.8F);
                    field_70170_p.func_72960_a(this, EVENT_SHAKE_SMALL);
                    bargeHit = true;
                    return;
                }
            }
            return;
        }
        slideToStop(ATTACK_BRAKE);
        bargeCooldown = BARGE_COOLDOWN;
    }

    /**
     * Faces the target every tick; on tick 3 it kicks the boss directly away from its facing.
     */
    private void tickBackhop(WorldServer server, EntityLivingBase target, int t) {
        if (target != null) {
            aimYaw = yawTo(target);
            faceAim();
        }
        if (t != BACKHOP_LAUNCH) {
            return;
        }
        Vec3d back = aimDirection().func_186678_a(-1.0D);
        field_70159_w = back.field_72450_a * BACKHOP_POWER;
        field_70181_x = BACKHOP_LIFT;
        field_70179_y = back.field_72449_c * BACKHOP_POWER;
        field_70160_al = true;
        field_70133_I = true;
        func_184185_a(STEP, 2.0F, 1.4F);
        server.func_180505_a(EnumParticleTypes.CLOUD, true, field_70165_t, field_70163_u + 0.1D,
                field_70161_v, 14, 0.6D, 0.05D, 0.6D, 0.06D);
        backhopCooldown = BACKHOP_COOLDOWN;
    }

    /**
     * The roll's motion was set in beginRoll; each tick here only keeps the boss facing the
     * target.
     */
    private void tickRoll(EntityLivingBase target) {
        if (target != null) {
            aimYaw = yawTo(target);
            faceAim();
        }
    }

    // Swats the incoming arrow out of the air.
    private void tickSnap(int t) {
        // Turns toward the arrow while it lives. On tick 2 it breaks the arrow, or forgets it if
        // it is already dead, and always starts the snap cooldown.
        EntityArrow shot = snapAt;
        if (shot != null && !shot.field_70128_L) {
            aimYaw = (float) (MathHelper.func_181159_b(shot.field_70161_v - field_70161_v,
                    shot.field_70165_t - field_70165_t) * (180.0D / Math.PI)) - 90.0F;
            faceAim();
        }
        if (t != SNAP_FIRE) {
            return;
        }

        snapCooldown = SNAP_COOLDOWN;
        func_184185_a(SoundEvents.field_187606_E, 2.0F, 1.9F);
        if (shot == null || shot.field_70128_L) {
            snapAt = null;
            return;
        }
        breakArrow(shot);
    }

    /**
     * Throws sparks at the arrow, kills it, and clears snapAt only if it was this arrow.
     */
    private void breakArrow(EntityArrow shot) {
        if (field_70170_p instanceof WorldServer) {
            WorldServer server = (WorldServer) field_70170_p;
            server.func_180505_a(EnumParticleTypes.FIREWORKS_SPARK, true, shot.field_70165_t,
                    shot.field_70163_u, shot.field_70161_v, 14, 0.15D, 0.15D, 0.15D, 0.22D);
            server.func_180505_a(EnumParticleTypes.FLAME, true, shot.field_70165_t, shot.field_70163_u,
                    shot.field_70161_v, 8, 0.1D, 0.1D, 0.1D, 0.05D);
        }
        func_184185_a(SoundEvents.field_187646_bt, 1.4F, 1.7F);
        shot.func_70106_y();
        if (snapAt == shot) {
            snapAt = null;
        }
    }

    // Snaps the nearest arrow heading at us, or rolls out of its way.
    private boolean answerArrows(EntityLivingBase target) {
        // Finds the nearest arrow that is not the boss's own, moves faster than 0.2 blocks per
        // tick, lies within 16 blocks and heads within about 31 degrees of the boss's middle. It
        // prefers a snap; otherwise it rolls if the arrow is at least 2 ticks out. Returns true
        // only when a snap or roll began.
        if (snapCooldown > 0 && rollCooldown > 0) {
            return false;
        }

        EntityArrow incoming = null;
        double nearest = Double.MAX_VALUE;
        double flight = 0.0D;
        List<EntityArrow> flyingAll = field_70170_p.func_72872_a(EntityArrow.class,
                func_174813_aQ().func_186662_g(SNAP_RANGE));
        for (EntityArrow flying : flyingAll) {
            if (flying.field_70250_c == this) {
                continue;
            }
            Vec3d speed = new Vec3d(flying.field_70159_w, flying.field_70181_x, flying.field_70179_y);
            if (speed.func_189985_c() < 0.04D) {
                continue;
            }
            Vec3d toMe = new Vec3d(field_70165_t, field_70163_u + field_70131_O * 0.5D, field_70161_v)
                    .func_178788_d(new Vec3d(flying.field_70165_t, flying.field_70163_u, flying.field_70161_v));
            double away = toMe.func_72433_c();
            if (away < 0.0001D || away > SNAP_RANGE) {
                continue;
            }

            // Coming at us.
            if (speed.func_72432_b().func_72430_b(toMe.func_186678_a(1.0D / away)) < ARROW_AIMED) {
                continue;
            }
            if (away < nearest) {
                nearest = away;
                incoming = flying;
                // Example: an arrow 10 blocks off at speed 2 gives (10 - 1.55) / 2, about 4.2
                // ticks, enough to roll.
                flight = (away - BODY_CLEAR) / speed.func_72433_c();
            }
        }
        if (incoming == null) {
            return false;
        }

        // The snap needs the right arm and takes priority over the roll.
        if (rightArmReady() && snapCooldown <= 0) {
            snapAt = incoming;
            startBrawl(BRAWL_SNAP);
            return true;
        }

        // A roll blocked on both sides still spends the short 20-tick cooldown.
        if (rollCooldown <= 0 && flight >= 2.0D) {
            beginRoll(target);
            return rollWay != 0;
        }
        return false;
    }

    /**
     * Faces the target, picks a random side and falls back to the other, then launches sideways at
     * 1.1 with a small hop. With no room on either side it sets rollWay to 0 and a short retry
     * cooldown. Callers read rollWay to know whether the roll happened.
     */
    private void beginRoll(EntityLivingBase target) {
        if (target != null) {
            aimYaw = yawTo(target);
        }
        Vec3d side = aimDirection().func_178785_b((float) Math.PI / 2.0F);

        int want = field_70146_Z.nextBoolean() ? 1 : -1;
        rollWay = roomToRoll(side.func_186678_a(want)) ? want
                : roomToRoll(side.func_186678_a(-want)) ? -want : 0;
        if (rollWay == 0) {
            rollCooldown = ROLL_BLOCKED;
            return;
        }

        rollCooldown = ROLL_COOLDOWN;
        startBrawl(BRAWL_ROLL);
        Vec3d across = side.func_186678_a(rollWay);
        field_70159_w = across.field_72450_a * ROLL_POWER;
        field_70181_x = 0.22D;
        field_70179_y = across.field_72449_c * ROLL_POWER;
        field_70160_al = true;
        field_70133_I = true;
        func_184185_a(STEP, 1.8F, 1.5F);
        if (field_70170_p instanceof WorldServer) {
            ((WorldServer) field_70170_p).func_180505_a(EnumParticleTypes.CLOUD, true,
                    field_70165_t, field_70163_u + 0.1D, field_70161_v, 12, 0.5D, 0.05D, 0.5D, 0.05D);
        }
    }

    /**
     * Checks the blocks 1 and 2 steps along the unit side vector at half a block above the feet,
     * using the same block test as AIGuardBack.solid.
     */
    private boolean roomToRoll(Vec3d way) {
        for (int step = 1; step <= ROLL_CLEAR; step++) {
            BlockPos at = new BlockPos(field_70165_t + way.field_72450_a * step, field_70163_u + 0.5D,
                    field_70161_v + way.field_72449_c * step);
            if (field_70170_p.func_180495_p(at).func_185915_l()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Grab timeline: track the target until tick 9, catch on 9, hold through 29, throw on 30. The
     * move runs to tick 40 after a throw, but ends at once on a miss.
     */
    private void tickGrab(WorldServer server, EntityLivingBase target, int t) {
        if (t < GRAB_CATCH) {
            if (target != null) {
                aimYaw = yawTo(target);
            }
            faceAim();
            if (t == 1) {
                func_184185_a(ROAR, 2.4F, 1.35F);
            }
            return;
        }
        if (t == GRAB_CATCH) {
            catchSomebody(server);
            return;
        }
        if (t < GRAB_THROW) {
            holdOn(server);
            return;
        }
        if (t == GRAB_THROW) {
            throwThem(server);
        }
    }

    /**
     * Takes the first fair-game entity within 4.5 blocks inside the wide cosine 0.1 cone, attaches
     * it to the boss as a rider and hits it for 6. With no one there, the move ends at once and
     * the grab goes on cooldown.
     */
    private void catchSomebody(WorldServer server) {
        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(GRAB_REACH), fairGame);
        for (EntityLivingBase victim : caught) {
            if (!inFrontOf(victim, GRAB_REACH, 0.1)) {
                continue;
            }
            held = victim;
            victim.func_184210_p();
            victim.func_184205_a(this, true);
            landBlow(victim, DamageSource.func_76358_a(this), GRAB_DAMAGE);
            knockShieldDown(victim);
            func_184185_a(PUNCH, 2.6F, 0.7F);
            return;
        }
        // Missed: end the move and go on cooldown.
        field_70180_af.func_187227_b(BRAWL, 0);
        field_70180_af.func_187227_b(BRAWL_TICK, 0);
        grabCooldown = GRAB_COOLDOWN;
        func_184185_a(SoundEvents.field_187724_dU, 1.6F, 0.8F);
    }

    /**
     * Each held tick re-attaches the victim if it has come loose and resets its field_70143_R; a
     * dead or missing victim is skipped.
     */
    private void holdOn(WorldServer server) {
        if (held == null || !held.func_70089_S()) {
            return;
        }
        if (!held.func_184218_aH()) {
            held.func_184205_a(this, true);
        }
        held.field_70143_R = 0.0F;
        if (field_70173_aa % 3 == 0) {
            server.func_180505_a(EnumParticleTypes.CRIT, true, held.field_70165_t,
                    held.field_70163_u + 0.6D, held.field_70161_v, 3, 0.25D, 0.25D, 0.25D, 0.02D);
        }
    }

    /**
     * Clears held before checking the victim, so a dead or missing victim still ends the hold. The
     * grab cooldown starts here.
     */
    private void throwThem(WorldServer server) {
        grabCooldown = GRAB_COOLDOWN;
        EntityLivingBase victim = held;
        // A live victim is detached, flung along the facing and hit for THROW_DAMAGE.
        held = null;
        if (victim == null || !victim.func_70089_S()) {
            return;
        }

        victim.func_184210_p();
        Vec3d out = aimDirection();
        victim.field_70159_w = out.field_72450_a * THROW_POWER;
        victim.field_70181_x = THROW_LIFT;
        victim.field_70179_y = out.field_72449_c * THROW_POWER;
        victim.field_70133_I = true;
        landBlow(victim, DamageSource.func_76358_a(this), THROW_DAMAGE);
        func_184185_a(ROAR, 3.0F, 1.1F);
        server.func_180505_a(EnumParticleTypes.EXPLOSION_LARGE, true, victim.field_70165_t,
                victim.field_70163_u + 0.8D, victim.field_70161_v, 2, 0.2D, 0.2D, 0.2D, 0.0D);
    }

    /**
     * Shared by the jab and swipe: hits every fair-game entity in the cone and reach, knocks its
     * shield down and pushes it along the facing.
     */
    private void strikeInFront(double reach, double spread, float damage, double shove, double lift) {
        List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                func_174813_aQ().func_186662_g(reach), fairGame);
        for (EntityLivingBase hit : caught) {
            if (!inFrontOf(hit, reach, spread)) {
                continue;
            }
            landBlow(hit, DamageSource.func_76358_a(this), damage);
            knockShieldDown(hit);
            Vec3d out = aimDirection();
            hit.func_70024_g(out.field_72450_a * shove, lift, out.field_72449_c * shove);
            hit.field_70133_I = true;
        }

    }

    // Leaps up toward a target standing above it.
    private void tickLeap(WorldServer server, EntityLivingBase target) {
        // Smoke until tick 12, then one launch toward a higher target, after which the boss flies
        // until the leap ends after 16. Losing the target mid-leap cancels it with a 20-tick
        // cooldown.
        if (target == null || !target.func_70089_S()) {
            leapTicks = 0;
            leapCooldown = LEAP_GIVE_UP;
            return;
        }

        if (leapTicks < LEAP_WINDUP) {
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t, field_70163_u + 0.2D,
                    field_70161_v, 6, 1.0D, 0.1D, 1.0D, 0.01D);
        } else if (leapTicks == LEAP_WINDUP) {
            Vec3d across = new Vec3d(target.field_70165_t - field_70165_t, 0.0D,
                    target.field_70161_v - field_70161_v);
            double climb = Math.max(0.0D, target.field_70163_u - field_70163_u);
            Vec3d flat = across.func_189985_c() < 0.0001D ? new Vec3d(0.0D, 0.0D, 0.0D)
                    : across.func_72432_b().func_186678_a(0.45D);
            field_70159_w = flat.field_72450_a;
            // Example: a target 5 blocks up gives 0.45 + 5 * 0.12 = 1.05 upward; anything above
            // 8.75 blocks is capped at 1.5.
            field_70181_x = Math.min(1.5D, 0.45D + climb * 0.12D);
            field_70179_y = flat.field_72449_c;
            field_70160_al = true;
            field_70133_I = true;
            func_184185_a(ROAR, 2.0F, 1.2F);
        }

        leapTicks++;
        if (leapTicks > LEAP_TOTAL) {
            leapTicks = 0;
            leapCooldown = LEAP_COOLDOWN;
        }
    }

    /**
     * Holds the aim set at the start while it smokes, launches forward at 1.35 on tick 18, then
     * hits everything touching the slightly widened body box on each later tick until the charge
     * ends after 38.
     */
    private void tickCharge(WorldServer server) {
        if (chargeTicks < CHARGE_WINDUP) {
            faceAim();
            server.func_180505_a(EnumParticleTypes.SMOKE_LARGE, true, field_70165_t, field_70163_u + 0.2D,
                    field_70161_v, 8, 1.2D, 0.1D, 1.2D, 0.02D);
        } else if (chargeTicks == CHARGE_WINDUP) {
            Vec3d run = aimDirection().func_186678_a(1.35D);
            field_70159_w = run.field_72450_a;
            field_70181_x = 0.2D;
            field_70179_y = run.field_72449_c;
            field_70160_al = true;
            field_70133_I = true;
            func_184185_a(STEP, 3.0F, 0.5F);
        } else {
            // The hit check runs every tick after launch, so a target that stays in contact can be
            // struck again.
            List<EntityLivingBase> caught = field_70170_p.func_175647_a(EntityLivingBase.class,
                    func_174813_aQ().func_72314_b(0.6D, 0.5D, 0.6D), fairGame);
            for (EntityLivingBase hit : caught) {
                landBlow(hit, DamageSource.func_76358_a(this), CHARGE_DAMAGE);
                knockShieldDown(hit);
                Vec3d away = aimDirection().func_186678_a(1.1D);
                hit.func_70024_g(away.field_72450_a, 0.45D, away.field_72449_c);
                hit.field_70133_I = true;
            }
        }

        chargeTicks++;
        if (chargeTicks > CHARGE_TOTAL) {
            chargeTicks = 0;
            chargeCooldown = CHARGE_COOLDOWN;
            recover = RECOVER_TICKS;
        }
    }

    // Chance to roll away from a close, solid hit.
    private boolean canSlip(DamageSource source, float amount) {
        // Half the time, an idle boss on the ground dodges a hit of 3 or more damage from a nearby
        // living direct attacker by rolling; sources for which func_76363_c() is true never
        // trigger it. The distance limit is compared against the squared distance.
        if (rollCooldown > 0 || isBusy() || !field_70122_E) {
            return false;
        }
        if (amount < 3.0F || source.func_76363_c()) {
            return false;
        }

        Entity from = source.func_76364_f();
        if (!(from instanceof EntityLivingBase) || from == this) {
            return false;
        }

        if (func_70068_e(from) > 28.224000000000004D) {
            return false;
        }
        return field_70146_Z.nextInt(2) == 0;
    }

    /**
     * Each dying tick raises the death counter and, every 4th tick, puffs smoke. When the counter
     * reaches 60 on the server, the boss drops its experience, sends entity event 60 and removes
     * itself.
     */
    @Override
    protected void func_70609_aI() {
        this.field_70725_aQ++;
        if (this.field_70725_aQ >= DEATH_TICKS && !this.field_70170_p.field_72995_K && !this.field_70128_L) {
            // As the default death does: a boss a player struck lately drops its experience, split
            // into the largest orb sizes that fit.
            if (this.field_70718_bc > 0 && this.func_146066_aG() && this.field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
                int xp = this.func_70693_a(this.field_70717_bb);
                while (xp > 0) {
                    int lump = EntityXPOrb.func_70527_a(xp);
                    xp -= lump;
                    this.field_70170_p.func_72838_d(new EntityXPOrb(this.field_70170_p, this.field_70165_t, this.field_70163_u, this.field_70161_v, lump));
                }
            }
            this.field_70170_p.func_72960_a(this, (byte) 60);
            this.func_70106_y();
        }
        if (this.field_70170_p instanceof WorldServer && field_70725_aQ % 4 == 0) {
            ((WorldServer) this.field_70170_p).func_180505_a(EnumParticleTypes.SMOKE_LARGE, true,
                    this.field_70165_t, this.field_70163_u + 1.0D, this.field_70161_v, 4, 0.7D, 0.5D, 0.7D, 0.01D);
        }
    }

    /**
     * Incoming damage passes through these checks in order: a running snap intercepts its own
     * arrow, a slip roll can avoid the hit, and lethal damage before stage 4 becomes a stage
     * change. Only a hit that reaches super and registers adds rage, records its side, can wake
     * the right arm and can stagger.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Damage from the arrow being snapped is refused, and the arrow is broken on the spot.
        if (!this.field_70170_p.field_72995_K && getBrawlMove() == BRAWL_SNAP
                && snapAt != null && source.func_76364_f() == snapAt) {
            breakArrow(snapAt);
            return false;
        }
        // The hit is avoided only if the roll actually started; otherwise it goes on.
        if (!this.field_70170_p.field_72995_K && canSlip(source, amount)) {
            Entity swung = source.func_76346_g();
            beginRoll(swung instanceof EntityLivingBase ? (EntityLivingBase) swung
                    : func_70638_az());
            if (rollWay != 0) {
                return false;
            }
        }
        // Reported as taken without reaching super, so no rage, flank memory or stagger comes from
        // the finishing blow.
        if (surviveOnAnotherBar(amount)) {
            return true;
        }
        // Rage is added at 3.2 per damage point only when the hit registers.
        boolean hurt = super.func_70097_a(source, amount);
        if (hurt) {
            addRage(amount * RAGE_PER_HIT_TAKEN);
        }
        if (hurt) {
            rememberFlank(source, amount);
        }
        // The first hit from a living attacker wakes the right arm.
        if (hurt && amount > 0.0F && source.func_76346_g() instanceof EntityLivingBase
                && !field_70180_af.func_187225_a(RIGHT_ARM)) {
            field_70180_af.func_187227_b(RIGHT_ARM, true);
            func_184185_a(ROAR, 3.0F, 0.9F);
            if (field_70170_p instanceof WorldServer) {
                ((WorldServer) field_70170_p).func_180505_a(EnumParticleTypes.FIREWORKS_SPARK, true,
                        field_70165_t, field_70163_u + 1.6D, field_70161_v, 30, 1.0D, 0.8D, 1.0D, 0.1D);
            }
        }
        // Example: a 9-damage hit while idle staggers for 13 ticks and nudges the boss 0.22 away
        // from the attacker.
        if (hurt && amount >= STAGGER_FROM && !isBusy() && phasePause <= 0) {
            staggerTicks = STAGGER_TICKS;
            func_184185_a(SoundEvents.field_190029_eu, 1.6F, 0.8F);
            Entity from = source.func_76346_g();
            if (from != null) {
                Vec3d back = new Vec3d(field_70165_t - from.field_70165_t, 0.0D,
                        field_70161_v - from.field_70161_v);
                if (back.func_189985_c() > 0.0001D) {
                    back = back.func_72432_b().func_186678_a(0.22D);
                    field_70159_w += back.field_72450_a;
                    field_70179_y += back.field_72449_c;
                }
            }
        }
        return hurt;
    }

    /**
     * Any hit made through this method also knocks down a raised shield.
     */
    @Override
    public boolean func_70652_k(Entity target) {
        boolean hurt = super.func_70652_k(target);
        knockShieldDown(target);
        return hurt;
    }

    // Disables a raised shield and remembers that the player blocks.
    private void knockShieldDown(Entity hit) {
        // Only acts on a player whose func_184585_cz() is true. It puts the player's shield item
        // on a 100-tick cooldown, lowers it, adds 2 to turtleScore (capped at 8), flinches an idle
        // boss and sends entity event 30 to the player.
        if (!(hit instanceof EntityPlayer)) {
            return;
        }
        final EntityPlayer player = (EntityPlayer) hit;
        if (!player.func_184585_cz()) {
            return;
        }
        turtleScore = Math.min(turtleScore + 2, TURTLE_CAP);
        player.func_184811_cZ().func_185145_a(Items.field_185159_cQ, SHIELD_KNOCKDOWN);
        player.func_184602_cy();           // lower the shield
        if (!isBusy()) {
            flinchTicks = FLINCH_TICKS;
        }
        field_70170_p.func_72960_a(player, (byte) 30);
    }

    /**
     * Client handler: the two shake ids become a camera shake through the proxy, full power for
     * the slam and 0.35 for the barge; every other id goes to super.
     */
    @Override
    public void func_70103_a(byte id) {
        if (id != EVENT_SHAKE_BIG && id != EVENT_SHAKE_SMALL) {
            super.func_70103_a(id);
            return;
        }
        float power = id == EVENT_SHAKE_BIG ? 1.0F : 0.35F;
        QuadaLia.proxy.shake(field_70165_t, field_70163_u, field_70161_v, power);
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_184222_aU() {
        return false;
    }

    @Override
    protected SoundEvent func_184639_G() {
        return SoundEvents.field_190026_er;
    }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource source) {
        return SoundEvents.field_190029_eu;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_190028_et;
    }

    /**
     * Only the stage, rage, right-arm flag and slam count persist; cooldowns, scores and move
     * timers restart from their field defaults after a reload.
     */
    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Phase", phase);
        tag.func_74768_a("Rage", rage);
        tag.func_74757_a("RightArm", isRightArmAwake());
        tag.func_74768_a("JumpsUsed", jumpsUsed);
    }

    /**
     * A stored stage below 1 is raised to 1. ENRAGED and the bar colour are rebuilt directly
     * because enterStage is not called, so no pause or roar plays on load.
     */
    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_74764_b("Phase")) {
            phase = Math.max(1, tag.func_74762_e("Phase"));
            field_70180_af.func_187227_b(ENRAGED, phase >= 3);
            bossInfo.func_186745_a(
                    phase == 1 ? BossInfo.Color.RED : phase == 2 ? BossInfo.Color.YELLOW :
                            phase == 3 ? BossInfo.Color.PURPLE : BossInfo.Color.WHITE);
        }
        rage = tag.func_74762_e("Rage");
        field_70180_af.func_187227_b(RIGHT_ARM, tag.func_74767_n("RightArm"));
        jumpsUsed = tag.func_74762_e("JumpsUsed");
    }

    // Share of normal walking allowed during each move.
    private double movementAllowance() {
        // Examples: 0 during a taunt, beam or barge, where the barge moves the boss by its own
        // velocity. 0.25 during a calm laser and 0.85 during an enraged one, 0.15 during a hook, 1
        // for a backhop or roll, and 0.2 for the other brawl moves.
        if (getTauntTicks() > 0 || getBeamTicks() > 0) {
            return 0.0D;
        }
        if (getLaserTicks() > 0) {
            return isEnraged() ? 0.85D : 0.25D;
        }
        if (getHookTicks() > 0) {
            return 0.15D;
        }
        if (getBrawlMove() != BRAWL_NONE) {
            if (getBrawlMove() == BRAWL_BACKHOP || getBrawlMove() == BRAWL_ROLL) {
                return 1.0D;
            }
            if (getBrawlMove() == BRAWL_BARGE) {
                return 0.0D;
            }
            return 0.2D;
        }
        return 1.0D;
    }

    /**
     * Below full allowance, both the walking input and the resulting horizontal motion are scaled,
     * so leftover speed does not carry the boss through a rooted move.
     */
    @Override
    public void func_191986_a(float strafe, float vertical, float forward) {
        double allowed = movementAllowance();
        if (allowed >= 1.0D) {
            super.func_191986_a(strafe, vertical, forward);
            return;
        }
        super.func_191986_a((float) (strafe * allowed), vertical, (float) (forward * allowed));
        field_70159_w *= allowed;
        field_70179_y *= allowed;
    }

    // Backs up against a wall when the target keeps getting behind it.
    private class AIGuardBack extends EntityAIBase {
        /**
         * Searches 7 blocks each way, holds the guard for up to 90 ticks, and stops pathing within
         * 2.5 blocks of the chosen spot.
         */
        private static final int LOOK = 7;
        private static final int HOLD = 90;
        private static final double ARRIVED = 2.5;
        private BlockPos spot;
        private int ticks;

        AIGuardBack() {
            func_75248_a(3);   // same mutex as the circle - they share the pathfinder
        }

        /**
         * Starts only against a flanker while idle, not paused and on the ground, and only if
         * findWall finds a spot.
         */
        @Override
        public boolean func_75250_a() {
            if (!readsFlanker() || isBusy() || phasePause > 0 || !field_70122_E) {
                return false;
            }
            EntityLivingBase target = func_70638_az();
            if (target == null || !target.func_70089_S()) {
                return false;
            }
            spot = findWall(target);
            return spot != null;
        }

        /**
         * Keeps going for up to 90 ticks while still idle and still reading a flanker.
         */
        @Override
        public boolean func_75253_b() {
            return ticks < HOLD && spot != null && !isBusy() && readsFlanker()
                    && func_70638_az() != null;
        }

        @Override
        public void func_75249_e() {
            ticks = 0;
            func_70661_as().func_75492_a(spot.func_177958_n() + 0.5D, spot.func_177956_o(),
                    spot.func_177952_p() + 0.5D, 1.1D);
        }

        /**
         * Stopping forgets the flank read entirely, so the guard is not retried until a new one
         * builds to 50.
         */
        @Override
        public void func_75251_c() {
            flankScore = 0;
            spot = null;
            func_70661_as().func_75499_g();
        }

        /**
         * Watches the target each tick and, while still away from the spot, repaths on ticks 1,
         * 11, 21 and so on.
         */
        @Override
        public void func_75246_d() {
            ticks++;
            EntityLivingBase target = func_70638_az();
            if (target != null) {
                func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            }
            if (spot == null) {
                return;
            }
            double dx = field_70165_t - (spot.func_177958_n() + 0.5D);
            double dz = field_70161_v - (spot.func_177952_p() + 0.5D);
            if (dx * dx + dz * dz < ARRIVED * ARRIVED) {
                func_70661_as().func_75499_g();
            } else if (ticks % 10 == 1) {
                func_70661_as().func_75492_a(spot.func_177958_n() + 0.5D, spot.func_177956_o(),
                        spot.func_177952_p() + 0.5D, 1.1D);
            }
        }

        // Nearby spot with solid blocks behind it, as seen from the target.
        private BlockPos findWall(EntityLivingBase target) {
            // Scans a 15 by 15 square at the boss's height for standable cells at least 2 blocks
            // from the target. For each, it looks 1 and 2 steps further along the line from the
            // target through the cell for a wall two blocks tall. The best score is 10 per backing
            // cell minus the cell's distance from the boss.
            BlockPos from = func_180425_c();
            BlockPos best = null;
            double bestScore = -1.0D;
            for (int dx = -LOOK; dx <= LOOK; dx++) {
                for (int dz = -LOOK; dz <= LOOK; dz++) {
                    BlockPos at = from.func_177982_a(dx, 0, dz);
                    if (!standable(at)) {
                        continue;
                    }
                    Vec3d behind = new Vec3d(at.func_177958_n() + 0.5D - target.field_70165_t, 0.0D,
                            at.func_177952_p() + 0.5D - target.field_70161_v);
                    // Squared distance under 4, so cells within 2 blocks of the target are
                    // skipped.
                    if (behind.func_189985_c() < 4.0D) {
                        continue;
                    }
                    behind = behind.func_72432_b();
                    int backing = 0;
                    for (int step = 1; step <= 2; step++) {
                        BlockPos wall = at.func_177982_a((int) Math.round(behind.field_72450_a * step), 0,
                                (int) Math.round(behind.field_72449_c * step));
                        if (solid(wall) && solid(wall.func_177984_a())) {
                            backing++;
                        }
                    }
                    if (backing == 0) {
                        continue;
                    }
                    // Example: two backing cells 5 blocks away score 15, beating one backing cell
                    // 1 block away at 9.
                    double score = backing * 10.0D - Math.sqrt(from.func_177951_i(at));
                    if (score > bestScore) {
                        bestScore = score;
                        best = at;
                    }
                }
            }
            return best;
        }

        /**
         * Needs a solid floor below and the three cells from the feet upward to pass the world's
         * func_175623_d check.
         */
        private boolean standable(BlockPos at) {
            return solid(at.func_177977_b()) && field_70170_p.func_175623_d(at)
                    && field_70170_p.func_175623_d(at.func_177984_a())
                    && field_70170_p.func_175623_d(at.func_177981_b(2));
        }

        private boolean solid(BlockPos at) {
            return field_70170_p.func_180495_p(at).func_185915_l();
        }
    }

    // Circles the target while the main attacks are on cooldown.
    private class AICircle extends EntityAIBase {
        /**
         * The boss circles between 5 and 13 blocks for up to 50 ticks, then rests 80; each repath
         * aims a quarter of pi further around the target, at a radius clamped to 6 to 12.
         */
        private static final double NEAR = 5.0;
        private static final double FAR = 13.0;
        private static final int SPELL = 50;
        private static final int REST = 80;
        private static final float STEP_ROUND = 0.7853982F;
        private int ticks;
        private int way = 1;

        AICircle() {
            func_75248_a(3);
        }

        /**
         * Starts only when idle, recovered, on the ground, outside the pause, and with the target
         * visible within the distance band.
         */
        @Override
        public boolean func_75250_a() {
            if (circleCooldown > 0 || isBusy() || recover > 0 || phasePause > 0 || !field_70122_E) {
                return false;
            }
            // Any ready main move (laser when the arm is ready, slam, hook or barge) vetoes
            // circling, so the boss only circles while everything is cooling down.
            if (rightArmReady() && laserCooldown <= 0 || jumpCooldown <= 0
                    || hookCooldown <= 0 || bargeCooldown <= 0) {
                return false;
            }
            EntityLivingBase target = func_70638_az();
            if (target == null || !target.func_70089_S()
                    || !func_70635_at().func_75522_a(target)) {
                return false;
            }
            double distSqr = func_70068_e(target);
            return distSqr > NEAR * NEAR && distSqr < FAR * FAR;
        }

        /**
         * Continues while the start conditions still hold, up to 50 ticks.
         */
        @Override
        public boolean func_75253_b() {
            return ticks < SPELL && func_75250_a();
        }

        @Override
        public void func_75249_e() {
            ticks = 0;
            way = field_70146_Z.nextBoolean() ? 1 : -1;   // re-rolled each start
        }

        @Override
        public void func_75251_c() {
            circleCooldown = REST;
            func_70661_as().func_75499_g();
        }

        /**
         * Every 8th tick it paths to the next point around the target, keeping the current
         * distance clamped to 6 to 12 blocks; the direction was set at start.
         */
        @Override
        public void func_75246_d() {
            ticks++;
            EntityLivingBase target = func_70638_az();
            if (target == null) {
                return;
            }
            func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            if (ticks % 8 != 1) {
                return;
            }

            Vec3d out = new Vec3d(field_70165_t - target.field_70165_t, 0.0D,
                    field_70161_v - target.field_70161_v);
            if (out.func_189985_c() < 0.0001D) {
                return;
            }
            // Example: at 15 blocks the boss paths to a point 12 blocks out, a quarter of pi
            // around the circle.
            double radius = MathHelper.func_151237_a(out.func_72433_c(), 6.0D, 12.0D);
            Vec3d spot = out.func_72432_b().func_178785_b(STEP_ROUND * way).func_186678_a(radius);
            func_70661_as().func_75492_a(target.field_70165_t + spot.field_72450_a, field_70163_u,
                    target.field_70161_v + spot.field_72449_c, 1.0D);
        }
    }

    /**
     * Vanilla melee chasing with a speed factor of 1.0, gated so it never runs while a move is
     * active.
     */
    private class AIBossMelee extends EntityAIAttackMelee {
        AIBossMelee() {
            super(EntityRealBearBoss.this, 1.0D, true);
        }

        @Override
        protected void func_190102_a(EntityLivingBase target, double distSqr) {
        }   // the boss's own moves do the hitting

        /**
         * Both checks add the busy gate, so the chase releases the pathfinder the moment a move
         * starts.
         */
        @Override
        public boolean func_75250_a() {
            return !isBusy() && super.func_75250_a();
        }

        @Override
        public boolean func_75253_b() {
            return !isBusy() && super.func_75253_b();
        }
    }
}
