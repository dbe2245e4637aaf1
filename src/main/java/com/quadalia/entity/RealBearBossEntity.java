/*
 * A four-stage boss monster whose attacks run entirely on the server as tick counters, which the
 * client reads back through synced entity data to animate arms, beams and laser lines. Each server
 * tick refreshes the synced flags and drains cooldowns, faster when rage is high, and updates the
 * scores that read the player's habits (blocking, flanking, camping, hugging). It then either
 * advances the attack in progress through runAttack, or, when idle, answers arrows, continues a
 * combo or picks a new attack in chooseAttack. A hit that would be lethal before the last stage
 * refills health and moves to the next stage through hurt, surviveOnAnotherBar and enterStage,
 * which cancel any running attack and start a pause. Three inner goals handle movement only while
 * no attack is running: guarding its back, circling, and a melee chase that never strikes.
 */
package com.quadalia.entity;

import com.quadalia.client.BossShake;
import com.quadalia.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

/**
 * Attack state is split between synced counters (laser, beam, hook, brawl, taunt, stagger, flinch,
 * jump) that the client can see, and private counters (leap, charge) known only to the server. A
 * counter of 0 means idle, and a running attack counts up from 1 until it passes its total.
 */
public class RealBearBossEntity extends Monster {

    /**
     * Laser timeline in ticks: the arm charges and draws a sighting line until the fire start,
     * fires bolts until the fire end, and stops once the counter passes the total. Calm the window
     * is 23 to 56 of 70; enraged it is 4 to 40 of 44, so the enraged laser fires almost at once.
     */
    public static final int LASER_TOTAL = 70;
    public static final int LASER_TOTAL_ENRAGED = 44;
    public static final int LASER_FIRE_START = 23;
    public static final int LASER_FIRE_END = 56;
    public static final int LASER_FIRE_START_ENRAGED = 4;
    public static final int LASER_FIRE_END_ENRAGED = 40;
    /**
     * Beam timeline: ticks 1 to 30 gather light in the hand, ticks 31 to 90 strike every tick, and
     * ticks 91 to 110 do nothing before the counter resets, which holds the boss still after the
     * sweep.
     */
    public static final int BEAM_CHARGE_END = 30;
    public static final int BEAM_FIRE_END = 90;
    public static final int BEAM_TOTAL = 110;

    /**
     * Jump timeline, with air = jumpTicks − JUMP_CROUCH: the crouch runs while air is below 0, the
     * launch happens at air 0, falling is frozen for air 12 to 21, and landing is accepted from
     * air 4 on the ground or forced at air 50. JUMP_LAND counts the landing ticks, and JUMP_FAKED
     * is the jump cooldown used when the crouch turns into a grab.
     */
    private static final int JUMP_CROUCH = 16;
    private static final int JUMP_HANG_START = 12;
    private static final int JUMP_HANG_END = 22;
    private static final int JUMP_AIR_MIN = 4;
    private static final int JUMP_AIR_MAX = 50;
    private static final int JUMP_LAND = 6;
    private static final int JUMP_FAKED = 30;

    /**
     * Ids stored in DATA_BRAWL, where 0 means no brawl move. Combo arrays mix these ids with the
     * STEP_ ids (20 to 23), so the two sets must never overlap.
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

    /**
     * Each brawl move has a total length, a land tick on which its blow lands (rush never skips
     * it), a reach measured from the boss's centre, damage and a cooldown that is set when the
     * blow lands.
     */
    public static final int JAB_TOTAL = 11;
    private static final int JAB_LAND = 4;
    private static final float JAB_DAMAGE = 4.0F;
    private static final double JAB_REACH = 3.6D;
    private static final int JAB_COOLDOWN = 26;

    public static final int SWIPE_TOTAL = 17;
    private static final int SWIPE_LAND = 7;
    private static final float SWIPE_DAMAGE = 7.0F;
    private static final double SWIPE_REACH = 4.2D;
    private static final int SWIPE_COOLDOWN = 38;

    public static final int SPIN_TOTAL = 30;
    private static final int SPIN_LAND = 15;
    private static final float SPIN_DAMAGE = 8.0F;
    private static final double SPIN_REACH = 4.6D;
    private static final int SPIN_COOLDOWN = 170;

    /**
     * Barge turns toward the target until tick 9, then drives forward at BARGE_SPEED until tick 22
     * or its first hit, then brakes. It is started only when the target is between 5.5 and 12
     * blocks away.
     */
    public static final int BARGE_TOTAL = 28;
    private static final int BARGE_WINDUP = 9;
    private static final int BARGE_DRIVE_END = 22;
    private static final float BARGE_DAMAGE = 9.0F;
    private static final double BARGE_REACH = 3.2D;
    private static final double BARGE_SPEED = 0.62D;
    private static final int BARGE_COOLDOWN = 150;
    private static final double BARGE_MIN = 5.5D;
    private static final double BARGE_MAX = 12.0D;

    /**
     * The backhop launches backward, away from the aim, on tick 3 and then coasts until tick 18.
     */
    public static final int BACKHOP_TOTAL = 18;
    private static final int BACKHOP_LAUNCH = 3;
    private static final double BACKHOP_POWER = 0.72D;
    private static final double BACKHOP_LIFT = 0.34D;
    private static final int BACKHOP_COOLDOWN = 200;

    /**
     * The roll sidesteps a hit: ROLL_CLEAR is how many blocks to the side must be free,
     * ROLL_ONE_IN makes it a 1-in-2 chance, ROLL_BLOCKED is the short cooldown used when neither
     * side has room, and hits below ROLL_WORTH_IT damage are never dodged.
     */
    public static final int ROLL_TOTAL = 16;
    private static final int ROLL_LAUNCH = 1;
    private static final double ROLL_POWER = 1.1D;
    private static final int ROLL_CLEAR = 2;
    private static final int ROLL_COOLDOWN = 150;
    private static final int ROLL_ONE_IN = 2;
    private static final int ROLL_BLOCKED = 20;
    private static final float ROLL_WORTH_IT = 3.0F;

    /**
     * Snap shoots down an incoming arrow on tick 2. Arrows are searched for within SNAP_RANGE
     * blocks.
     */
    public static final int SNAP_TOTAL = 10;
    private static final int SNAP_FIRE = 2;
    private static final int SNAP_COOLDOWN = 70;
    private static final double SNAP_RANGE = 16.0D;

    /**
     * Height above the feet used as the beam's damage-line origin and for the rake wall check. It
     * is also subtracted from an arrow's distance when estimating how many ticks it needs to
     * arrive.
     */
    private static final double BODY_CLEAR = 1.55D;

    /**
     * Minimum cosine between an arrow's velocity and the direction to the boss's middle for the
     * arrow to count as incoming. 0.86 allows a little over 30 degrees off line.
     */
    private static final double ARROW_AIMED = 0.86D;

    /**
     * Grab: turn toward the target until tick 9, catch on tick 9, carry until tick 29, throw on
     * tick 30, and the move ends after tick 40. The chooser grabs only after the target has stayed
     * within HUG_RANGE for more than HUG_LIMIT consecutive ticks.
     */
    public static final int GRAB_TOTAL = 40;
    public static final int GRAB_CATCH = 9;
    public static final int GRAB_THROW = 30;
    private static final double GRAB_REACH = 4.5D;
    private static final float GRAB_DAMAGE = 6.0F;
    private static final float THROW_DAMAGE = 5.0F;
    private static final double THROW_POWER = 1.65D;
    private static final double THROW_LIFT = 0.95D;
    private static final int GRAB_COOLDOWN = 220;
    private static final int HUG_LIMIT = 90;
    private static final double HUG_RANGE = 3.6D;
    
    /**
     * Jump-landing knockback for grounded victims. In stage 1 an airborne victim only gets the
     * smaller AIRBORNE_SHOVE and no damage.
     */
    private static final double SLAM_SHOVE = 0.75D;
    private static final double SLAM_LIFT = 0.38D;
    private static final double AIRBORNE_SHOVE = 0.3D;

    /**
     * Entity event ids broadcast to clients to start a screen shake: the big one on a jump landing
     * and the small one on a barge hit. handleEntityEvent intercepts both before the superclass
     * sees them.
     */
    private static final byte EVENT_SHAKE_BIG = 70;

    private static final byte EVENT_SHAKE_SMALL = 71;
    /**
     * Hook aims until tick 9, then hits everything in a wide cone in front and shoves it sideways.
     */
    private static final int HOOK_TOTAL = 20;
    private static final int HOOK_LAND = 9;
    private static final double HOOK_REACH = 4.2D;
    private static final float HOOK_DAMAGE = 7.0F;
    private static final int HOOK_COOLDOWN = 45;

    /**
     * LEAP_GIVE_UP is the short cooldown used when the target is lost mid-leap. HOOK_AFTER_JUMPS
     * is the number of finished jump landings needed before hooks, feints and combo hook steps
     * unlock.
     */
    private static final int LEAP_COOLDOWN = 100;
    private static final int LEAP_GIVE_UP = 20;
    private static final int HOOK_AFTER_JUMPS = 1;

    /**
     * The leap applies its impulse at tick 12 and ends after tick 16. The charge dashes at tick 18
     * and deals contact damage until it ends after tick 38.
     */
    private static final int LEAP_WINDUP = 12;
    private static final int LEAP_TOTAL = 16;

    private static final int CHARGE_WINDUP = 18;
    private static final int CHARGE_TOTAL = 38;

    /**
     * LASER_TRIGGER is the largest target distance at which a laser starts. LASER_RANGE is the
     * longest the bolt line can reach before blocks cut it short.
     */
    public static final double LASER_TRIGGER = 27.0D;
    public static final double LASER_RANGE = 32.0D;

    private static final float LASER_DAMAGE = 4.0F;

    /**
     * A bolt fires when (t − fireStart) is a multiple of this. The calm laser fires on ticks 23,
     * 27, …, 55, which is nine bolts. The enraged laser fires a bolt on every tick of its window.
     */
    public static final int LASER_BOLT_EVERY = 4;
    public static final int LASER_BOLT_EVERY_ENRAGED = 1;

    /**
     * Largest turn, in degrees per tick, that the firing laser makes toward the lagged target
     * position, for both yaw and pitch.
     */
    private static final float LASER_TRACK = 1.15F;

    private static final float LASER_TRACK_ENRAGED = 9.0F;

    /**
     * Size of the target trail. The laser aims at its oldest sample, so once the trail is full the
     * calm laser points where the target was 9 ticks earlier and the enraged one 1 tick earlier.
     */
    private static final int LASER_LAG = 10;

    private static final int LASER_LAG_ENRAGED = 2;

    /**
     * Largest yaw turn, in degrees per tick, while the beam fires.
     */
    private static final float BEAM_TRACK = 1.1F;

    /**
     * Beam length before blocks cut it short. It is also the upper distance bound for starting a
     * beam.
     */
    private static final double BEAM_RANGE = 14.0D;

    private static final float BEAM_DAMAGE = 5.0F;

    /**
     * The beam starts only beyond this distance, and rakeIsClear needs nearly this much open space
     * along each of its test rays.
     */
    private static final double BEAM_MIN = 6.0D;

    /**
     * Ticks wantsBeam may keep failing while walking into position before it gives up.
     */
    private static final int BEAM_PATIENCE = 60;

    /**
     * Beam cooldown applied after giving up. chooseAttack clears any smaller remaining beam
     * cooldown when it reads a turtle or camper.
     */
    private static final int BEAM_RETHINK = 60;

    private static final double BEAM_HEIGHT = 1.55D;

    /**
     * Angle in radians between the three test rays in rakeIsClear.
     */
    private static final float BEAM_SWEEP = 0.45F;

    private static final float BEAM_SWEEP_ENRAGED = 0.75F;

    private static final float BEAM_PASSES = 1.0F;

    private static final float BEAM_PASSES_ENRAGED = 2.0F;

    /**
     * Jump landing hits a box 6 blocks out horizontally and 3 vertically. JUMP_POWER is the upward
     * launch speed.
     */
    private static final double JUMP_RADIUS = 6.0D;
    private static final float JUMP_DAMAGE = 12.0F;
    private static final double JUMP_POWER = 1.15D;

    /**
     * Horizontal launch speed toward the target on the jump.
     */
    private static final double JUMP_REACH = 0.55D;
    private static final float CHARGE_DAMAGE = 9.0F;

    /**
     * Ticks of shield cooldown forced on a blocking player who is hit.
     */
    private static final int SHIELD_KNOCKDOWN = 100;

    /**
     * Key of the beam's custom damage type. beamDamageSource resolves it again on each strike
     * tick.
     */
    public static final ResourceKey<DamageType> BEAM_DAMAGE_TYPE =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    ResourceLocation.fromNamespaceAndPath("quadalia", "bear_beam"));

    /**
     * After most attacks, chooseAttack, the chase boost and circling all wait this many ticks.
     */
    private static final int RECOVER_TICKS = 25;

    /**
     * Rage runs from 0 to 100. A blow dealt adds damage × 2.4 and damage taken adds damage × 3.2,
     * both rounded, and rage leaks 1 point every 30 ticks. At 45 cooldowns drain 2 per tick, and
     * at 80 combo links shorten. Below 45% health, windups run two counter steps per tick. A
     * target that stays within 3 blocks for 70 ticks is read as camping, and that is remembered
     * for 60 ticks.
     */
    private static final int RAGE_MAX = 100;
    private static final float RAGE_PER_HIT_DEALT = 2.4F;
    private static final float RAGE_PER_HIT_TAKEN = 3.2F;
    private static final int RAGE_LEAK_EVERY = 30;
    private static final int RAGE_FAST = 45;
    private static final int RAGE_BOILING = 80;
    private static final float TELL_RUSH_FROM = 0.45F;
    private static final double CAMP_RADIUS = 3.0D;
    private static final int CAMP_TICKS = 70;
    private static final int CAMP_MEMORY = 60;    

    /**
     * Guard: each side's damage total is capped at 45 and fades by 1 every 25 ticks. A difference
     * below 14 gives no turn, and above it the body turns up to 38 degrees. For example, right 30
     * and left 0 gives (30 − 14) / 31 × 38 ≈ 19.6 degrees.
     */
    private static final float GUARD_FROM = 14.0F;
    private static final float GUARD_CAP = 45.0F;
    private static final float GUARD_MAX_TURN = 38.0F;
    private static final int GUARD_FORGET_EVERY = 25;

    /**
     * Combo step ids for attacks that are not brawl moves. They start at 20 so they never collide
     * with BRAWL_ ids.
     */
    private static final int STEP_HOOK = 20;
    private static final int STEP_JUMP = 21;
    private static final int STEP_LASER = 22;
    private static final int STEP_BEAM = 23;

    /**
     * Combo steps wait LINK_TICKS after the previous move ends, shortened by LINK_RUSH at boiling
     * rage. Combos start only at rage 20 or more, on a 1-in-2 roll. ATTACK_BRAKE and PAUSE_BRAKE
     * are the fractions of horizontal speed kept each braking tick, and STOPPED is the speed below
     * which a component is zeroed.
     */
    private static final int LINK_TICKS = 7;
    private static final int LINK_RUSH = 3;
    private static final int COMBO_FROM_RAGE = 20;
    private static final int COMBO_ONE_IN = 2;
    private static final int CHARGE_COOLDOWN = 360;
    private static final double CHARGE_MAX = 20.0D;
    private static final double ATTACK_BRAKE = 0.72D;
    private static final double PAUSE_BRAKE = 0.8D;
    private static final double STOPPED = 0.006D;
    /**
     * nearLine ignores entities less than this far along the line, so nothing at or behind the
     * muzzle is hit. A hit of at least STAGGER_FROM damage while idle staggers the boss.
     */
    private static final double LINE_START = 0.5D;
    private static final float STAGGER_FROM = 8.0F;
    private static final int STAGGER_TICKS = 13;
    /**
     * Taunt lasts 34 ticks and is tried at most once per 1200 ticks, on a 1-in-4 roll, only when
     * the target is at least 15 blocks away. Laugh bursts start 9 ticks in and repeat every 5
     * ticks from a mouth point 2.15 up and 0.35 ahead.
     */
    private static final int TAUNT_TICKS = 34;
    private static final int TAUNT_COOLDOWN = 20 * 60;
    private static final int TAUNT_ONE_IN = 4;
    private static final double MOUTH_UP = 2.15D;
    private static final double MOUTH_OUT = 0.35D;
    private static final int LAUGH_START = 9;
    private static final int LAUGH_EVERY = 5;
    private static final double TAUNT_FROM = 15.0D;
    /**
     * Each shield knockdown adds 2 to the turtle score, capped at 8, and the boss reads a turtle
     * from 4. The flank score gains 1 per idle tick with the target behind, capped at 110, and
     * reads a flanker from 50. Both scores lose 1 every 40 ticks.
     */
    private static final int FLINCH_TICKS = 11;
    public static final int DEATH_TICKS = 60;
    private static final int TURTLE_WISE = 4;
    private static final int TURTLE_CAP = 8;
    private static final int FLANK_WISE = 50;
    private static final int FLANK_CAP = 110;
    private static final int FORGET_EVERY = 40;
    /**
     * A feint starts a laser on a 1-in-5 roll within 13 blocks, aborts it at tick 15 into a jump,
     * and costs a laser cooldown of 120. Each stage change freezes the boss for 55 ticks, and
     * there are 4 stages in all.
     */
    private static final int FEINT_ABORT = 15;
    private static final int FEINT_ONE_IN = 5;
    private static final double FEINT_RANGE = 13.0D;
    private static final int FEINT_COST = 120;
    private static final int TURTLE_HURRY = 60;
    private static final int PHASE_PAUSE = 55;
    private static final int STAGES = 4;
    /**
     * Ticks the target may stay out of reach before the boss starts to heal.
     */
    private static final int PATIENCE = 160;

    /**
     * Synced counters for the laser and beam: 0 when idle, otherwise the current tick of the
     * attack. The client reads them through the getters below.
     */
    private static final EntityDataAccessor<Integer> DATA_LASER =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Integer> DATA_BEAM =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Boolean> DATA_ENRAGED =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Written on every laser and beam tick so that client-side currentAimYaw and currentAimPitch
     * match the server's private aimYaw and aimPitch.
     */
    private static final EntityDataAccessor<Float> DATA_AIM_YAW =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Float> DATA_AIM_PITCH =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Mirrors the private jumpTicks once per tick. The leap and charge counters are not synced.
     */
    private static final EntityDataAccessor<Integer> DATA_JUMP =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    /**
     * Mirrors of the stagger, taunt and flinch counters, written in tickReactions every tick.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGGER =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_TAUNT =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FLINCH =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    /**
     * Hook tick counter. DATA_BRAWL holds the running brawl move id and DATA_BRAWL_TICK its tick,
     * both 0 when idle.
     */
    private static final EntityDataAccessor<Integer> DATA_HOOK =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Integer> DATA_BRAWL =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Integer> DATA_BRAWL_TICK =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.INT);

    /**
     * Set on the first damage from a living source and saved to NBT. The laser, feints and arrow
     * snaps need it.
     */
    private static final EntityDataAccessor<Boolean> DATA_RIGHT_ARM =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * DATA_FLATOUT is true while the chase gear is above 0.35, and DATA_SPRINT mirrors isHunting.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLATOUT =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> DATA_SPRINT =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * True while the charge dashes, while hunting, or when squared horizontal speed exceeds 0.14.
     */
    private static final EntityDataAccessor<Boolean> DATA_RUNNING =
            SynchedEntityData.defineId(RealBearBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Boss bar with ten notches. Its progress is the health fraction of the current stage, set
     * each server tick, and its colour follows the stage.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Starting values delay the first laser, beam, jump, leap and charge. Cooldowns drain in tick
     * and may go below 0, since every check uses <= 0.
     */
    private int laserCooldown = 60;
    private int beamCooldown = 140;
    private int jumpCooldown = 40;
    private int leapCooldown = 60;
    private int chargeCooldown = 100;
    /**
     * landTicks counts the landing ticks of a jump. While chasing, outpaced counts ticks below
     * OUTPACED_UNDER speed.
     */
    private int recover;
    private int landTicks;
    private int outpaced;
    /**
     * Chase boost from 0 to 1, ramped by RAMP_RATE per tick in tickChase and scaling FLAT_OUT.
     */
    private double gear;
    /**
     * Finished jump landings. The count is saved, and hooks unlock once it reaches
     * HOOK_AFTER_JUMPS.
     */
    private int jumpsUsed;
    private int hookCooldown;
    private int jabCooldown;
    private int swipeCooldown;
    private int spinCooldown;
    private int bargeCooldown;
    private int backhopCooldown;
    /**
     * Set on the barge's first hit, which ends the drive early so one barge hits only once.
     */
    private boolean bargeHit;
    /**
     * Side of the last roll attempt, +1 or −1, or 0 when neither side had room. hurt and
     * answerArrows read it right after beginRoll to learn whether a roll started.
     */
    private int rollWay;
    private int rollCooldown;
    private int snapCooldown;
    private int grabCooldown;
    private int hugTicks;
    /**
     * Entity carried during a grab, mounted as the boss's passenger from the catch until the
     * throw.
     */
    private LivingEntity held;
    private int rage;
    /**
     * Rage tier last shown in the boss bar name. Starting at −1 forces the name to be set on the
     * first tick.
     */
    private int shownRageTier = -1;
    /**
     * Where the target was first seen standing still, and for how long. campMemory counts down the
     * remaining camper reading.
     */
    private Vec3 campSpot;
    private int campTicks;
    private int campMemory;
    /**
     * Damage taken on each side relative to the aim direction, used by guardTurn to angle the
     * body.
     */
    private float leftHurt;
    private float rightHurt;
    /**
     * Running combo from COMBOS, the index of the next step, and the ticks left before that step.
     * A null combo means none is running.
     */
    private int[] combo;
    private int comboAt;
    private int comboLink;
    /**
     * Arrow picked for the current snap. hurt uses it to destroy that arrow if it lands before the
     * snap fires.
     */
    private AbstractArrow snapAt;
    /**
     * Consecutive calls in which wantsBeam failed while trying to get into position.
     */
    private int beamSetup;
    private int circleCooldown;
    private int staggerTicks;
    private int tauntTicks;
    private int tauntCooldown;
    private int flinchTicks;
    /**
     * True while the current laser is a feint that will be turned into a jump.
     */
    private boolean feinting;

    private int turtleScore;

    private int flankScore;
    private int phasePause;

    private int jumpTicks;
    private int leapTicks;
    private int chargeTicks;
    /**
     * Server-side aim in degrees. Yaw uses Minecraft's convention, where 0 faces +Z, and a
     * positive pitch points down.
     */
    private float aimYaw;
    private float aimPitch;
    /**
     * Consecutive ticks the target has been unreachable, counted in tickPatience.
     */
    private int unreachable;
    /**
     * Stage from 1 to 4, where 3 and above is enraged. It is saved to NBT.
     */
    private int phase = 1;
    /**
     * Guards surviveOnAnotherBar against running again while it refills health and changes stage.
     */
    private boolean standingBackUp;

    /**
     * Persistence keeps the boss from despawning, and the boss bar darkens the sky for players who
     * can see it.
     */
    public RealBearBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 120;
        this.setPersistenceRequired();
        this.bossEvent.setDarkenScreen(true);
        this.bossEvent.setVisible(true);
    }

    /**
     * 200 health per stage. Stages 1 to 3 each refill it once when a lethal hit comes, so a full
     * fight takes four bars.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    /**
     * Each accessor declared above must be defined here before get or set is used, or the entity
     * fails at runtime.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_LASER, 0);
        builder.define(DATA_BEAM, 0);
        builder.define(DATA_ENRAGED, false);
        builder.define(DATA_RUNNING, false);
        builder.define(DATA_JUMP, 0);
        builder.define(DATA_SPRINT, false);
        builder.define(DATA_FLATOUT, false);
        builder.define(DATA_BRAWL, 0);
        builder.define(DATA_BRAWL_TICK, 0);
        builder.define(DATA_RIGHT_ARM, false);
        builder.define(DATA_HOOK, 0);
        builder.define(DATA_STAGGER, 0);
        builder.define(DATA_TAUNT, 0);
        builder.define(DATA_FLINCH, 0);
        builder.define(DATA_AIM_YAW, 0.0F);
        builder.define(DATA_AIM_PITCH, 0.0F);
    }

    /**
     * Guard-back and circle share priority 0 and the MOVE and LOOK flags, so only one of them runs
     * at a time. The melee goal only paths, because its strike is overridden as empty; all damage
     * comes from the attacks in tick. Targeting retaliates first, then picks the nearest player.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new BossGuardBackGoal());
        this.goalSelector.addGoal(0, new BossCircleGoal());
        this.goalSelector.addGoal(1, new BossMeleeGoal());
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public int getLaserTicks() {
        return this.entityData.get(DATA_LASER);
    }

    public int getBeamTicks() {
        return this.entityData.get(DATA_BEAM);
    }

    public boolean isEnraged() {
        return this.entityData.get(DATA_ENRAGED);
    }

    public boolean isRunning() {
        return this.entityData.get(DATA_RUNNING);
    }

    public int getJumpTicks() {
        return this.entityData.get(DATA_JUMP);
    }

    public int getHookTicks() {
        return this.entityData.get(DATA_HOOK);
    }

    public int getStaggerTicks() {
        return this.entityData.get(DATA_STAGGER);
    }

    public int getTauntTicks() {
        return this.entityData.get(DATA_TAUNT);
    }

    public int getFlinchTicks() {
        return this.entityData.get(DATA_FLINCH);
    }

    public int getBrawlMove() {
        return this.entityData.get(DATA_BRAWL);
    }

    public int getBrawlTicks() {
        return this.entityData.get(DATA_BRAWL_TICK);
    }

    public boolean isRightArmAwake() {
        return this.entityData.get(DATA_RIGHT_ARM);
    }

    public boolean isFlatOut() {
        return this.entityData.get(DATA_FLATOUT);
    }

    public boolean isSprinting() {
        return this.entityData.get(DATA_SPRINT);
    }

    /**
     * True while any attack is running. Stagger and flinch do not count, so they never block new
     * attacks. Laser, beam, hook, brawl and taunt are read from synced data; jump, leap and charge
     * from private fields.
     */
    public boolean isBusy() {
        return getTauntTicks() > 0
                || getBrawlMove() != 0
                || getLaserTicks() > 0
                || getBeamTicks() > 0
                || getHookTicks() > 0
                || jumpTicks > 0
                || leapTicks > 0
                || chargeTicks > 0;
    }

    /**
     * The order matters: super.tick moves the entity first, the client stops there, and the server
     * then updates flags, handles the stage pause, drains cooldowns, reads the fight and either
     * advances the running attack or decides what to start.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            
            return;
        }
        ServerLevel server = (ServerLevel) this.level();
        float pct = this.getHealth() / this.getMaxHealth();
        this.bossEvent.setProgress(pct);

        // A dying boss clears its synced attack counters so the client stops drawing attacks
        // during the death animation.
        if (this.isDeadOrDying()) {
            this.entityData.set(DATA_LASER, 0);
            this.entityData.set(DATA_BEAM, 0);
            this.entityData.set(DATA_HOOK, 0);
            this.entityData.set(DATA_BRAWL, 0);
            this.entityData.set(DATA_BRAWL_TICK, 0);
            this.entityData.set(DATA_JUMP, 0);

            this.entityData.set(DATA_TAUNT, 0);
            return;
        }

        // Squared horizontal speed; running is shown above 0.14.
        double speed = this.getDeltaMovement().horizontalDistanceSqr();
        this.entityData.set(DATA_JUMP, jumpTicks);
        this.entityData.set(DATA_SPRINT, this.isHunting());
        this.entityData.set(DATA_RUNNING,
                chargeTicks > CHARGE_WINDUP || this.isHunting() || speed > 0.14D);

        // The beam is cast in place, so pathing is cancelled on each beam tick.
        if (getBeamTicks() > 0) this.getNavigation().stop();

        LivingEntity target = this.getTarget();
        // This runs before the stage-pause check, so the boss can heal during a pause.
        tickPatience(server, target);
        // During a stage pause the boss brakes, watches the target and skips everything below, so
        // cooldowns do not drain. The roar plays once, at pause tick 27 (55 / 2 in integer
        // division).
        if (phasePause > 0) {
            phasePause--;
            this.getNavigation().stop();
            slideToStop(PAUSE_BRAKE);
            if (target != null) this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            if (phasePause % 3 == 0)
                server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.4D, this.getZ(), 6, 1.0D, 0.9D, 1.0D, 0.02D);
            if (phasePause == PHASE_PAUSE / 2)
                this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, phase >= 3 ? 0.45F : 0.7F);
            return;
        }
        if (recover > 0) recover--;

        // At rage 45 or more each cooldown below drains 2 per tick. For example, a 26-tick jab
        // cooldown clears in 13 ticks. The roll, snap, grab, circle and taunt cooldowns always
        // drain 1.
        int drain = rageStep();
        laserCooldown -= drain;
        beamCooldown -= drain;
        jumpCooldown -= drain;
        leapCooldown -= drain;
        chargeCooldown -= drain;
        hookCooldown -= drain;
        jabCooldown -= drain;
        swipeCooldown -= drain;
        spinCooldown -= drain;
        bargeCooldown -= drain;

        backhopCooldown -= drain;

        rollCooldown--;
        snapCooldown--;
        grabCooldown--;
        showRage(server);
        circleCooldown--;
        tauntCooldown--;
        fadeFlank();
        readTheFight(target);
        watchForCamping(server, target);
        tickReactions();
        tickChase(server, target);

        if (isBusy()) {
            runAttack(server, target);
            return;
        }
        if (target != null && target.isAlive()) {
            angleGuard(target);

            maybeTaunt(target);
            // An arrow response drops any combo in progress, and the idle tick ends there.
            if (answerArrows(target)) { combo = null; return; }

            // While a combo is linked, chooseAttack is skipped even when recover is 0.
            if (tickCombo(target)) return;

            if (recover > 0) return;
            chooseAttack(target);
        }
    }

    /**
     * Switches stage: cancels every running attack, sets minimum cooldowns, and starts a 55-tick
     * pause plus the recover delay. Stage 4 first zeroes the laser and beam cooldowns, so they
     * leave the pause at 30 unless a feint was running.
     */
    private void enterStage(int want) {
        if (want == this.phase) return;
        this.phase = want;
        this.entityData.set(DATA_ENRAGED, want >= 3);
        this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, want >= 3 ? 0.5F : 0.8F);
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.6D, this.getZ(), 40, 1.2D, 1.0D, 1.2D, 0.05D);
        }
        this.bossEvent.setColor(want == 1 ? BossEvent.BossBarColor.RED
                : want == 2 ? BossEvent.BossBarColor.YELLOW
                : want == 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);
        if (want >= 4) { laserCooldown = 0; beamCooldown = 0; }
        this.entityData.set(DATA_LASER, 0);
        this.entityData.set(DATA_BEAM, 0);
        this.entityData.set(DATA_HOOK, 0);
        this.entityData.set(DATA_BRAWL, 0);
        this.entityData.set(DATA_BRAWL_TICK, 0);
        leapTicks = 0;
        chargeTicks = 0;
        bargeHit = false;

        hookCooldown = Math.max(hookCooldown, HOOK_COOLDOWN);
        leapCooldown = Math.max(leapCooldown, LEAP_COOLDOWN);
        chargeCooldown = Math.max(chargeCooldown, CHARGE_COOLDOWN);
        snapAt = null;
        // This reads feinting before it is cleared below, so a feint cut short by a stage change
        // still pays its laser cost.
        if (feinting) laserCooldown = Math.max(laserCooldown, FEINT_COST);
        this.getNavigation().stop();
        jumpTicks = 0;
        landTicks = 0;
        feinting = false;
        combo = null;
        phasePause = PHASE_PAUSE;
        recover = RECOVER_TICKS;
        laserCooldown = Math.max(laserCooldown, 30);
        beamCooldown = Math.max(beamCooldown, BEAM_CHARGE_END);
    }

    /**
     * Returns true, taking the hit without applying damage, only when the hit would bring health
     * to 0 or below before the last stage. For example, at 3 health in stage 2 an 8-damage hit
     * refills 200 health and enters stage 3, which is enraged. In stage 4 it always returns false
     * and the hit can kill.
     */
    private boolean surviveOnAnotherBar(float amount) {
        if (this.level().isClientSide || standingBackUp || phase >= STAGES) return false;

        if (this.getHealth() - amount > 0.0F) return false;
        standingBackUp = true;
        this.setHealth(this.getMaxHealth());
        enterStage(phase + 1);
        standingBackUp = false;
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 1.4D, this.getZ(), 6, 1.2D, 0.8D, 1.2D, 0.0D);
        }
        this.playSound(SoundEvents.RAVAGER_ROAR, 4.0F, 0.45F);
        return true;
    }

    /**
     * The target counts as reachable when alive, within 27 blocks and in sight. After more than
     * 160 unreachable ticks the boss heals 2 health every 20 ticks until it is full or the target
     * is reachable again.
     */
    private void tickPatience(ServerLevel server, LivingEntity target) {
        boolean reachable = target != null && target.isAlive()
                && this.distanceToSqr(target) < 27.0D * 27.0D
                && this.hasLineOfSight(target);
        unreachable = reachable ? 0 : unreachable + 1;
        if (unreachable > PATIENCE && this.getHealth() < this.getMaxHealth() && this.tickCount % 20 == 0) {

            this.heal(2.0F);
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 1.3F);
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 1.8D, this.getZ(), 4, 0.8D, 0.8D, 0.8D, 0.0D);
        }
    }

    /**
     * Tries the attacks in a fixed priority order: leap at a high target, beam, feint, laser,
     * hook, main brawl moves, jump, charge, then a filler swipe or jab. Each start normally
     * returns at once, so one attack begins per call. In the last stage the beam sets
     * startedSomething instead, letting a laser start in the same call so both run together.
     */
    private void chooseAttack(LivingEntity target) {
        double distSqr = this.distanceToSqr(target);
        double up = target.getY() - this.getY();

        // The leap is for targets more than 3 blocks above and within 12 blocks.
        if (leapCooldown <= 0 && this.onGround() && up > 3.0D && distSqr < 12.0D * 12.0D) {
            leapTicks = 1;
            this.playSound(SoundEvents.RAVAGER_STEP, 2.0F, 0.6F);
            return;
        }
        boolean lastStand = phase >= STAGES;
        boolean startedSomething = false;
        // Reading a turtle or camper cuts a beam cooldown that has drained below BEAM_RETHINK
        // straight to 0.
        if ((readsTurtle() || readsCamper()) && beamCooldown > 0 && beamCooldown < BEAM_RETHINK) beamCooldown = 0;
        // wantsBeam also walks the boss toward beam range when it fails, so this call can move the
        // boss even when no beam starts.
        if (armsUnlocked() && beamCooldown <= 0 && wantsBeam(target, distSqr)) {
            this.entityData.set(DATA_BEAM, 1);
            beamSetup = 0;
            aimYaw = yawTo(target);
            aimPitch = 0.0F;
            this.playSound(SoundEvents.WARDEN_SONIC_CHARGE, 3.0F, 0.7F);

            if (lastStand) startedSomething = true; else return;
        }
        // A feint needs the same readiness as a laser plus the jump being ready and on the ground,
        // since the abort turns into a jump.
        if (rightArmReady() && laserCooldown <= 0 && jumpCooldown <= 0 && this.onGround()
                && jumpsUsed >= HOOK_AFTER_JUMPS && !feinting && distSqr < FEINT_RANGE * FEINT_RANGE
                && this.getRandom().nextInt(FEINT_ONE_IN) == 0 && this.hasLineOfSight(target)) {
            feinting = true;
            this.entityData.set(DATA_LASER, 1);
            aimYaw = yawTo(target);
            aimPitch = pitchTo(target);
            this.playSound(SoundEvents.GUARDIAN_ATTACK, 2.5F, 1.4F);
            return;
        }
        if (rightArmReady() && laserCooldown <= 0
                && distSqr > 3.0D * 3.0D && distSqr < LASER_TRIGGER * LASER_TRIGGER
                && this.hasLineOfSight(target)) {
            feinting = false;
            this.entityData.set(DATA_LASER, 1);
            aimYaw = yawTo(target);
            aimPitch = pitchTo(target);
            this.playSound(SoundEvents.GUARDIAN_ATTACK, 2.5F, 1.4F);
            maybeCombo(STEP_LASER);
            return;
        }
        if (startedSomething) return;

        // The hook is chosen only while the jump is cooling down, or when the target is read as a
        // turtle.
        boolean hookNow = jumpCooldown > 0 || readsTurtle();
        if (hookCooldown <= 0 && this.onGround() && jumpsUsed >= HOOK_AFTER_JUMPS
                && distSqr < HOOK_REACH * HOOK_REACH && hookNow) {
            this.entityData.set(DATA_HOOK, 1);
            aimYaw = yawTo(target);
            aimPitch = 0.0F;
            this.playSound(SoundEvents.RAVAGER_ATTACK, 2.0F, 1.2F);
            maybeCombo(STEP_HOOK);
            return;
        }
        if (chooseBrawl(target, distSqr, false)) return;
        // distSqr < 20 means within about 4.47 blocks.
        if (jumpCooldown <= 0 && this.onGround() && distSqr < 20.0D) {
            maybeCombo(STEP_JUMP);
            jumpTicks = 1;
            aimYaw = yawTo(target);
            aimPitch = 0.0F;
            this.playSound(SoundEvents.RAVAGER_STEP, 2.5F, 0.5F);
            return;
        }
        // The charge is only used from stage 3, at 7 to 20 blocks with a clear line.
        if (phase >= 3 && chargeCooldown <= 0 && this.onGround()
                && distSqr > 7.0D * 7.0D && distSqr < CHARGE_MAX * CHARGE_MAX && this.hasLineOfSight(target)) {
            chargeTicks = 1;
            aimYaw = yawTo(target);
            aimPitch = 0.0F;
            this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, 0.6F);
            return;
        }
        // Filler only swipes or jabs, and may start nothing, leaving the boss to the goals this
        // tick.
        chooseBrawl(target, distSqr, true);
    }

    private boolean armsUnlocked() {
        return phase >= 2;
    }

    private boolean rightArmReady() {
        return armsUnlocked() && isRightArmAwake();
    }

    /**
     * Main path, in order: grab a hugging target, backhop to make beam room or when every close
     * attack is cooling, spin against flankers or crowds, barge a distant target. Filler mode
     * tries only swipe then jab. Both paths need the boss on the ground.
     */
    private boolean chooseBrawl(LivingEntity target, double distSqr, boolean filler) {
        if (!this.onGround()) return false;
        double dist = Math.sqrt(distSqr);
        if (filler) {

            if (swipeCooldown <= 0 && dist < SWIPE_REACH) {
                startBrawl(BRAWL_SWIPE); maybeCombo(BRAWL_SWIPE); return true;
            }
            if (jabCooldown <= 0 && dist < JAB_REACH) {
                startBrawl(BRAWL_JAB); maybeCombo(BRAWL_JAB); return true;
            }
            return false;
        }

        if (grabCooldown <= 0 && hugTicks > HUG_LIMIT && dist < GRAB_REACH) {
            hugTicks = 0;
            aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            return true;
        }
        // When the beam is ready but the target is too close, the boss hops back to open distance.
        // nothingLeft covers a close target while jab, swipe and hook are all cooling down.
        boolean makeBeamRoom = armsUnlocked() && beamCooldown <= 0 && dist < 4.199999999999999D;
        boolean nothingLeft = dist < JAB_REACH && jabCooldown > 0 && swipeCooldown > 0 && hookCooldown > 0;
        if (backhopCooldown <= 0 && (makeBeamRoom || nothingLeft)) {
            aimYaw = yawTo(target);
            startBrawl(BRAWL_BACKHOP);
            maybeCombo(BRAWL_BACKHOP);
            return true;
        }
        if (armsUnlocked() && spinCooldown <= 0 && dist < SPIN_REACH && (readsFlanker() || crowded())) {
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.4F, 1.25F);
            startBrawl(BRAWL_SPIN);
            maybeCombo(BRAWL_SPIN);
            return true;
        }
        if (bargeCooldown <= 0 && dist > BARGE_MIN && dist < BARGE_MAX
                && this.hasLineOfSight(target)) {
            aimYaw = yawTo(target);
            startBrawl(BRAWL_BARGE);
            maybeCombo(BRAWL_BARGE);
            return true;
        }
        return false;
    }

    /**
     * True when more than one valid target stands in the bounding box grown by the spin reach.
     */
    private boolean crowded() {
        return this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(SPIN_REACH),
                this::isFairGame).size() > 1;
    }

    /**
     * Starts a beam only with line of sight from 6 to 14 blocks, and either clear room for the
     * sweep or a camping target. Otherwise it counts the failure and walks toward beam range. On
     * the 61st failure it resets the count, sets a 60-tick beam cooldown and stops trying.
     */
    private boolean wantsBeam(LivingEntity target, double distSqr) {
        if (!hasLineOfSight(target)) return false;
        boolean spaced = distSqr > BEAM_MIN * BEAM_MIN && distSqr < BEAM_RANGE * BEAM_RANGE;
        if (spaced && rakeIsClear(target)) return true;
        if (spaced && readsCamper()) return true;
        beamSetup++;
        if (beamSetup > BEAM_PATIENCE) { beamSetup = 0; beamCooldown = BEAM_RETHINK; return false; }
        walkToBeamRange(target, Math.sqrt(distSqr));
        return false;
    }

    /**
     * Casts three horizontal rays from body height: toward the target and 0.45 rad to each side.
     * Each must run at least 5.5 of 6 blocks before hitting a block collider.
     */
    private boolean rakeIsClear(LivingEntity target) {
        Vec3 from = new Vec3(this.getX(), this.getY() + BODY_CLEAR, this.getZ());
        double aim = Math.atan2(target.getZ() - this.getZ(), target.getX() - this.getX());
        for (int i = -1; i <= 1; i++) {
            double a = aim + i * BEAM_SWEEP;
            Vec3 dir = new Vec3(Math.cos(a), 0.0D, Math.sin(a));
            if (clearRange(from, dir, BEAM_MIN) < BEAM_MIN - 0.5D) return false;
        }
        return true;
    }

    /**
     * Picks the point on the line from the target through the boss, 10 blocks from the target,
     * which is halfway between BEAM_MIN and BEAM_RANGE. It paths there faster when too close. If
     * the boss stands on the target, the +X direction is used.
     */
    private void walkToBeamRange(LivingEntity target, double dist) {

        Vec3 away = new Vec3(this.getX() - target.getX(), 0.0D, this.getZ() - target.getZ());
        if (away.lengthSqr() < 1.0E-4D) away = new Vec3(1.0D, 0.0D, 0.0D);
        away = away.normalize();
        double want = (BEAM_MIN + BEAM_RANGE) * 0.5D;
        Vec3 spot = new Vec3(target.getX(), this.getY(), target.getZ()).add(away.scale(want));
        this.getNavigation().moveTo(spot.x, spot.y, spot.z, dist < BEAM_MIN ? 1.15D : 1.0D);
    }

    /**
     * Advances exactly one running attack per tick, with one exception: laser and beam can both
     * run, and then the beam does not steer so that it does not fight the laser for the aim. Moves
     * that travel keep their momentum; all others are braked to 72% of horizontal speed each tick.
     */
    private void runAttack(ServerLevel server, LivingEntity target) {
        this.getNavigation().stop();
        boolean travelling = leapTicks > 0 || jumpTicks > JUMP_CROUCH || chargeTicks > CHARGE_WINDUP
                || getBrawlMove() == BRAWL_BARGE || getBrawlMove() == BRAWL_BACKHOP;
        if (!travelling) slideToStop(ATTACK_BRAKE);

        if (getBrawlMove() != BRAWL_NONE) tickBrawl(server, target);
        else if (getHookTicks() > 0) tickHook(server, target);
        else if (getLaserTicks() > 0 || getBeamTicks() > 0) {
            boolean laser = getLaserTicks() > 0;

            if (laser) tickLaser(server, target);

            if (getBeamTicks() > 0) tickBeam(server, target, !laser);
        }
        else if (jumpTicks > 0) tickJump(server, target);
        else if (leapTicks > 0) tickLeap(server, target);
        else if (chargeTicks > 0) tickCharge(server);
    }

    /**
     * Feint: abort at tick 15 into a jump. Charge: aim straight at the target and draw a
     * brightening sighting line. Firing: swing at limited speed toward where the target was a few
     * ticks ago, firing bolts on schedule. Finally set a cooldown by stage.
     */
    private void tickLaser(ServerLevel server, LivingEntity target) {
        int t = getLaserTicks();
        boolean enraged = isEnraged();
        // A feint keeps the calm charge, so even enraged it reaches FEINT_ABORT before firing.
        int fireStart = enraged && !feinting ? LASER_FIRE_START_ENRAGED : LASER_FIRE_START;
        int fireEnd = enraged ? LASER_FIRE_END_ENRAGED : LASER_FIRE_END;
        int total = enraged ? LASER_TOTAL_ENRAGED : LASER_TOTAL;

        // Setting jumpTicks here hands the tick over to tickJump next tick, since the laser
        // counter is now 0.
        if (feinting && t >= FEINT_ABORT) {
            feinting = false;
            this.entityData.set(DATA_LASER, 0);
            laserCooldown = FEINT_COST;
            jumpTicks = 1;

            aimPitch = 0.0F;
            this.playSound(SoundEvents.RAVAGER_STEP, 2.5F, 0.5F);
            return;
        }

        if (t < fireStart) {
            if (target != null) {
                // keep the trail filled while aiming straight at the target
                laggedSpot(target);
                aimYaw = yawTo(target);
                aimPitch = pitchTo(target);
            }
            faceAim();
            // glow runs from 0 to just under 1 over the charge, so dust size grows from 0.3 toward
            // 1.2 and count from 1 to 3.
            float glow = t / (float) fireStart;
            drawLaserLine(server, 0.3F + glow * 0.9F, 1 + Math.round(glow * 2.0F));
            if (t == fireStart - 1) this.playSound(SoundEvents.BLAZE_SHOOT, 2.5F, 0.8F);
        } else if (t <= fireEnd) {

            if (target != null) {
                Vec3 behind = laggedSpot(target);
                float swing = isEnraged() ? LASER_TRACK_ENRAGED : LASER_TRACK;
                aimYaw = trackYaw(aimYaw, yawTo(behind), swing);
                aimPitch = trackYaw(aimPitch, pitchTo(behind), swing);
            }
            faceAim();
            int every = enraged ? LASER_BOLT_EVERY_ENRAGED : LASER_BOLT_EVERY;
            if ((t - fireStart) % every == 0) fireBolt(server);
        }
        this.entityData.set(DATA_AIM_YAW, aimYaw);
        this.entityData.set(DATA_AIM_PITCH, aimPitch);
        // Below 45% health the charge advances 2 steps per tick until the tick before fireStart.
        // For example, the calm laser goes 1, 3, 5, … 21, 22, 23 and fires on schedule.
        this.entityData.set(DATA_LASER, t + 1 + rush(t, fireStart));
        if (t + 1 > total) {
            this.entityData.set(DATA_LASER, 0);
            // The laser cooldown is 20 ticks from stage 3, 150 in stage 2 and 190 in stage 1.
            laserCooldown = phase >= 3 ? 20 : phase == 2 ? 150 : 190;
            if (!isEnraged()) recover = RECOVER_TICKS;
            // The trail is emptied so the next laser does not aim at stale positions.
            targetTrail.clear();
        }
    }

    /**
     * Dust every 1.4 blocks from the muzzle up to the first block the line meets.
     */
    private void drawLaserLine(ServerLevel server, float size, int count) {
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.10F), size);
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        for (double d = 0.0D; d < reach; d += 1.4D) {
            Vec3 p = from.add(dir.scale(d));
            server.sendParticles(dust, p.x, p.y, p.z, count, 0.03D, 0.03D, 0.03D, 0.0D);
        }
    }

    /**
     * Every valid target whose middle lies within 1 block plus half its width of the bolt line, at
     * least 0.5 blocks along it and before the wall, takes 4 damage and burns for 2 seconds.
     */
    private void fireBolt(ServerLevel server) {
        this.playSound(SoundEvents.BLAZE_SHOOT, 1.6F, 1.6F);
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        double reach = clearRange(from, dir, LASER_RANGE);
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK, from.x, from.y, from.z, 8, 0.1D, 0.1D, 0.1D, 0.05D);
        for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(LASER_RANGE), this::isFairGame)) {
            if (!nearLine(from, dir, reach, hit, 1.0D)) continue;
            landBlow(hit, this.damageSources().mobAttack(this), LASER_DAMAGE);
            hit.igniteForSeconds(2.0F);
        }
    }

    private void tickBeam(ServerLevel server, LivingEntity target) {
        tickBeam(server, target, true);
    }

    /**
     * steer = false leaves the aim to a laser running at the same time. Only the charge and fire
     * windows act; ticks past the fire end just count down.
     */
    private void tickBeam(ServerLevel server, LivingEntity target, boolean steer) {
        int t = getBeamTicks();
        float width = isEnraged() ? BEAM_SWEEP_ENRAGED : BEAM_SWEEP;

        if (t <= BEAM_CHARGE_END) {
            if (target != null && steer) aimYaw = yawTo(target);
            if (steer) faceAim();
            gatherLightInHand(server, t / (float) BEAM_CHARGE_END, target);
            if (t == BEAM_CHARGE_END) this.playSound(SoundEvents.WARDEN_SONIC_BOOM, 3.0F, 0.6F);
        } else if (t <= BEAM_FIRE_END) {
            if (target != null && steer) aimYaw = trackYaw(aimYaw, yawTo(target), BEAM_TRACK);
            if (steer) faceAim();
            strikeBeam(server);
            if (t % 8 == 0) this.playSound(SoundEvents.BEACON_AMBIENT, 2.0F, 0.6F);
        }
        this.entityData.set(DATA_AIM_YAW, aimYaw);
        this.entityData.set(DATA_AIM_PITCH, aimPitch);
        this.entityData.set(DATA_BEAM, t + 1 + rush(t, BEAM_CHARGE_END));
        if (t + 1 > BEAM_TOTAL) {
            this.entityData.set(DATA_BEAM, 0);
            beamCooldown = isEnraged() ? 150 : 200;
            recover = RECOVER_TICKS;
        }
    }

    /**
     * Particle count rises from 2 to 10 and spread narrows from 0.35 to 0.10 as the charge
     * completes. From 35% charge, a dotted thread up to 3 blocks long points at the target's eyes.
     */
    private void gatherLightInHand(ServerLevel server, float charge, LivingEntity target) {
        Vec3 hand = beamMuzzle();

        int glow = 2 + Math.round(charge * 8.0F);
        double spread = 0.35D - charge * 0.25D;
        server.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, hand.x, hand.y, hand.z, glow, spread, spread, spread, 0.01D);
        server.sendParticles(ParticleTypes.GLOW, hand.x, hand.y, hand.z, glow, spread, spread, spread, 0.02D);
        if (target == null || charge < 0.35F) return;
        Vec3 toward = target.getEyePosition().subtract(hand).normalize();
        DustParticleOptions thread = new DustParticleOptions(new Vector3f(1.0F, 0.55F, 0.12F), 0.6F + charge);
        for (double d = 0.4D; d < 3.0D; d += 0.55D) {
            Vec3 spot = hand.add(toward.scale(d));
            server.sendParticles(thread, spot.x, spot.y, spot.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Damage and wall reach are measured along a line from body height, not from the hand. The
     * flame drawing starts at the hand and drops toward that line over the first 4 blocks: a hand
     * 0.5 above the line is drawn 0.25 lower at 2 blocks. Crouching targets that are not riding
     * anything are not hit.
     */
    private void strikeBeam(ServerLevel server) {
        Vec3 dir = beamDirection();
        Vec3 from = beamMuzzle();
        Vec3 ground = new Vec3(this.getX(), this.getY() + BODY_CLEAR, this.getZ());
        double reach = clearRange(ground, dir, BEAM_RANGE);

        for (double d = 0.0D; d < reach; d += 0.5D) {
            Vec3 along = from.add(dir.scale(d));

            double drop = Math.min(1.0D, d / 4.0D) * (from.y - this.getY() - BODY_CLEAR);
            Vec3 p = new Vec3(along.x, along.y - drop, along.z);
            if (server.random.nextInt(3) == 0)
                server.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 1, 0.05D, 0.05D, 0.05D, 0.0D);
        }

        DamageSource burn = beamDamageSource();
        for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(BEAM_RANGE), this::isFairGame)) {
            if (hit.isCrouching() && !hit.isPassenger()) continue;
            if (!nearLine(ground, dir, reach, hit, 1.4D)) continue;
            landBlow(hit, burn, BEAM_DAMAGE);
            hit.igniteForSeconds(4.0F);
        }
    }

    /**
     * quadalia:bear_beam must exist in the damage type registry, or these OrThrow lookups
     * throw.
     */
    private DamageSource beamDamageSource() {
        return new DamageSource(this.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(BEAM_DAMAGE_TYPE), this);
    }

    /**
     * Crouch until jumpTicks 15, launch at 16, then fly. The landing effect runs once, when
     * landTicks is still 0, and counts toward jumpsUsed. The jump ends when landTicks passes
     * JUMP_LAND.
     */
    private void tickJump(ServerLevel server, LivingEntity target) {
        int air = jumpTicks - JUMP_CROUCH;
        if (air < 0) {
            crouchForJump(server, target);
            // A grab in the crouch has cleared jumpTicks and so ended the jump: leave it at 0.
            if (jumpTicks == 0) return;
            // rush speeds up only the crouch, never the flight.
            jumpTicks += rush(jumpTicks, JUMP_CROUCH);
        }
        else if (air == 0) launchJump(server, target);
        else {
            boolean down = this.onGround() || this.verticalCollisionBelow;
            if (air >= JUMP_AIR_MIN && (down || air >= JUMP_AIR_MAX)) {
                if (landTicks == 0) {
                    landJump(server);
                    jumpsUsed++;
                    jumpCooldown = isEnraged() ? 100 : 160;
                    recover = RECOVER_TICKS;
                }
                landTicks++;
                if (landTicks > JUMP_LAND) { jumpTicks = 0; landTicks = 0; return; }
                jumpTicks++;
                return;
            }
            hangInAir(server, air);
        }
        jumpTicks++;
    }

    /**
     * From stage 2 an airborne target within grab reach turns the crouch into a grab at once.
     * Otherwise the boss faces the target while a smoke ring shrinks: radius about 3.15 at
     * jumpTicks 1 and 1.05 at jumpTicks 15.
     */
    private void crouchForJump(ServerLevel server, LivingEntity target) {

        if (phase >= 2 && target != null && grabCooldown <= 0 && !target.onGround()
                && this.distanceToSqr(target) < GRAB_REACH * GRAB_REACH) {
            jumpTicks = 0;
            landTicks = 0;
            jumpCooldown = JUMP_FAKED;
            aimYaw = yawTo(target);
            startBrawl(BRAWL_GRAB);
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.8F, 1.4F);
            return;
        }
        if (target != null) aimYaw = yawTo(target);
        faceAim();
        double gather = 1.0D - jumpTicks / (double) JUMP_CROUCH;
        double r = 0.9D + gather * JUMP_RADIUS * 0.4D;
        for (int i = 0; i < 14; i++) {
            double a = i * Mth.TWO_PI / 14.0F;
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    this.getX() + Math.cos(a) * r, this.getY() + 0.1D, this.getZ() + Math.sin(a) * r,
                    1, 0.0D, 0.03D, 0.0D, 0.01D);
        }
        if (jumpTicks == JUMP_CROUCH - 1) this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, 1.5F);
    }

    /**
     * Launches toward the target at JUMP_REACH horizontally. If no target exists or it stands
     * directly on top, the boss launches along its aim.
     */
    private void launchJump(ServerLevel server, LivingEntity target) {
        Vec3 across = target == null ? Vec3.ZERO
                : new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        Vec3 out = across.lengthSqr() < 1.0E-4D ? aimDirection() : across.normalize();
        this.setDeltaMovement(out.x * JUMP_REACH, JUMP_POWER, out.z * JUMP_REACH);
        this.hasImpulse = true;
        this.playSound(SoundEvents.RAVAGER_ROAR, 4.0F, 0.6F);
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 2.5F, 1.6F);
        server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.1D, this.getZ(), 50, 1.5D, 0.1D, 1.5D, 0.14D);
        server.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.2D, this.getZ(), 4, 1.2D, 0.1D, 1.2D, 0.0D);
    }

    /**
     * Between air ticks 12 and 21 any vertical speed below 0.1 is zeroed, so the boss hangs at the
     * top of its arc before the slam.
     */
    private void hangInAir(ServerLevel server, int air) {
        Vec3 fly = this.getDeltaMovement();
        if (air >= JUMP_HANG_START && air < JUMP_HANG_END && fly.y < 0.1D)
            this.setDeltaMovement(fly.x, 0.0D, fly.z);
        server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.3D, this.getZ(), 3, 0.7D, 0.2D, 0.7D, 0.01D);
        if (air == JUMP_HANG_END) this.playSound(SoundEvents.RAVAGER_ROAR, 4.0F, 0.4F);
    }

    /**
     * Hits every valid target in a 6 × 3 × 6 box around the bounding box for 12 damage, knocks
     * shields down and throws victims outward and up. In stage 1 airborne targets are only pushed,
     * which rewards jumping the slam.
     */
    private void landJump(ServerLevel server) {
        this.level().broadcastEntityEvent(this, EVENT_SHAKE_BIG);
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 4.0F, 0.4F);
        this.playSound(SoundEvents.RAVAGER_STEP, 4.0F, 0.4F);
        server.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.3D, this.getZ(), 10, 2.0D, 0.4D, 2.0D, 0.0D);
        for (int i = 0; i < 36; i++) {
            double a = i * Mth.TWO_PI / 36.0F;
            server.sendParticles(ParticleTypes.CLOUD,
                    this.getX() + Math.cos(a) * JUMP_RADIUS, this.getY() + 0.1D,
                    this.getZ() + Math.sin(a) * JUMP_RADIUS, 2, 0.1D, 0.1D, 0.1D, 0.05D);
        }

        for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(JUMP_RADIUS, 3.0D, JUMP_RADIUS), this::isFairGame)) {
            Vec3 away = new Vec3(hit.getX() - this.getX(), 0.0D, hit.getZ() - this.getZ());
            away = away.lengthSqr() < 1.0E-4D ? new Vec3(1.0D, 0.0D, 0.0D) : away.normalize();
            if (!hit.onGround() && phase < 2) {
                hit.push(away.x * AIRBORNE_SHOVE, 0.0D, away.z * AIRBORNE_SHOVE);
                continue;
            }
            landBlow(hit, this.damageSources().mobAttack(this), JUMP_DAMAGE);
            knockShieldDown(hit);
            hit.push(away.x * SLAM_SHOVE, SLAM_LIFT, away.z * SLAM_SHOVE);
        }
    }

    /**
     * The aim tracks the target until tick 9, and on tick 9 everything in reach with a facing
     * cosine above 0.35 is hit and pushed 90 degrees sideways from the aim.
     */
    private void tickHook(ServerLevel server, LivingEntity target) {
        int t = getHookTicks();
        if (target != null) { if (t < HOOK_LAND) aimYaw = yawTo(target); faceAim(); }
        if (t == HOOK_LAND) {
            this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0F, 0.6F);
            Vec3 fist = aimDirection().scale(2.0D);
            server.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX() + fist.x, this.getY() + 1.5D, this.getZ() + fist.z, 2, 0.3D, 0.2D, 0.3D, 0.0D);
            for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(HOOK_REACH), this::isFairGame)) {
                if (!inFrontOf(hit, HOOK_REACH, 0.35D)) continue;
                landBlow(hit, this.damageSources().mobAttack(this), HOOK_DAMAGE);
                knockShieldDown(hit);
                Vec3 across = aimDirection().yRot(Mth.HALF_PI);
                hit.push(across.x * 0.9D, 0.35D, across.z * 0.9D);
            }
        }
        // Below 45% health the windup skips ahead, but tick 9 itself is never skipped.
        this.entityData.set(DATA_HOOK, t + 1 + rush(t, HOOK_LAND));
        if (t + 1 > HOOK_TOTAL) { this.entityData.set(DATA_HOOK, 0); hookCooldown = HOOK_COOLDOWN; }
    }

    /**
     * Keeps the given fraction of horizontal speed, zeroing any component already below STOPPED so
     * the boss comes to a full stop instead of creeping.
     */
    private void slideToStop(double keep) {
        Vec3 move = this.getDeltaMovement();
        double x = Math.abs(move.x) < STOPPED ? 0.0D : move.x * keep;
        double z = Math.abs(move.z) < STOPPED ? 0.0D : move.z * keep;
        this.setDeltaMovement(x, move.y, z);
    }

    /**
     * Boosts the chase only when idle, grounded, past recover and more than 15 blocks from the
     * target. After 20 slow ticks gear climbs by 0.09 per tick, and velocity is blended 35% toward
     * gear × 0.5 along the target line. In any other case gear falls by 0.09 per tick.
     */
    private void tickChase(ServerLevel server, LivingEntity target) {
        boolean chasing = target != null && target.isAlive()
                && !isBusy() && this.onGround()
                && recover <= 0;
        double gap = chasing ? this.distanceTo(target) : 0.0D;

        if (!chasing || gap < FLAT_OUT_UNTIL) {
            outpaced = 0;
            gear = Math.max(0.0D, gear - RAMP_RATE);
        } else {
            double speed = Math.sqrt(this.getDeltaMovement().horizontalDistanceSqr());

            if (speed < OUTPACED_UNDER) outpaced++;
            else outpaced = Math.max(0, outpaced - 1);

            gear = outpaced >= OUTPACED_FOR
                    ? Math.min(1.0D, gear + RAMP_RATE)
                    : Math.max(0.0D, gear - RAMP_RATE);
        }
        // The flat-out flag appears once gear passes 0.35, four ramp steps from 0.
        this.entityData.set(DATA_FLATOUT, gear > 0.35D);

        if (gear <= 0.0D || target == null) return;

        Vec3 at = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        if (at.lengthSqr() < 1.0E-4D) return;
        Vec3 want = at.normalize().scale(FLAT_OUT * gear);

        Vec3 move = this.getDeltaMovement();
        this.setDeltaMovement(Mth.lerp(0.35D, move.x, want.x), move.y, Mth.lerp(0.35D, move.z, want.z));

        if (this.tickCount % 2 == 0)
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.1D, this.getZ(),
                    2, 0.4D, 0.02D, 0.4D, 0.01D);
    }

    /**
     * A dodge needs the roll ready, an idle and grounded boss, at least 3 damage that does not
     * bypass armour, a living direct attacker within a fixed squared distance, and a 1-in-2 roll.
     * Projectiles never qualify, since their direct entity is not living.
     */
    private boolean canSlip(DamageSource source, float amount) {
        if (rollCooldown > 0 || this.isBusy() || !this.onGround()) return false;
        if (amount < ROLL_WORTH_IT || source.is(DamageTypeTags.BYPASSES_ARMOR)) return false;
        Entity from = source.getDirectEntity();
        if (!(from instanceof LivingEntity) || from == this) return false;
        if (this.distanceToSqr(from) > 28.224000000000004D) return false;
        return this.getRandom().nextInt(ROLL_ONE_IN) == 0;
    }

    /**
     * Each row starts with the move that opens it. maybeCombo only picks rows whose first id
     * equals the move just started, and tickCombo plays the rest in order.
     */
    private static final int[][] COMBOS = {
            {BRAWL_JAB, BRAWL_JAB, STEP_HOOK},
            {STEP_HOOK, STEP_JUMP},
            {BRAWL_JAB, BRAWL_SWIPE, BRAWL_BACKHOP},
            {BRAWL_SWIPE, BRAWL_SPIN},
            {BRAWL_BARGE, BRAWL_SWIPE},
            {BRAWL_BACKHOP, STEP_LASER},
            {STEP_LASER, STEP_BEAM}};

    /**
     * comboAt starts at 1 because the opener is already running, and the link delay counts down
     * only after it finishes, since tickCombo runs only while idle.
     */
    private void maybeCombo(int opener) {
        if (combo != null || rage < COMBO_FROM_RAGE) return;
        if (this.getRandom().nextInt(COMBO_ONE_IN) != 0) return;
        List<int[]> fits = new ArrayList<>();
        for (int[] set : COMBOS)
            if (set[0] == opener && canRunEvery(set)) fits.add(set);
        if (fits.isEmpty()) return;
        combo = fits.get(this.getRandom().nextInt(fits.size()));
        comboAt = 1;
        comboLink = LINK_TICKS;
    }

    /**
     * Checks the unlock state of every step up front. Distance is checked later, step by step.
     */
    private boolean canRunEvery(int[] set) {
        for (int step : set) if (!canRunStep(step)) return false;
        return true;
    }

    /**
     * The laser needs the awakened right arm; beam, spin and backhop need stage 2; the hook needs
     * a finished jump.
     */
    private boolean canRunStep(int step) {
        return switch (step) {
            case STEP_LASER -> rightArmReady();
            case STEP_BEAM, BRAWL_SPIN, BRAWL_BACKHOP -> armsUnlocked();
            case STEP_HOOK -> jumpsUsed >= HOOK_AFTER_JUMPS;
            default -> true;
        };
    }

    /**
     * Returns true to keep chooseAttack from running: while the link counts down and when a step
     * starts. When a step can no longer run or fails to start, the combo is dropped and the boss
     * chooses normally that same tick. The last step sets recover.
     */
    private boolean tickCombo(LivingEntity target) {
        if (combo == null) return false;

        if (comboLink > 0) { comboLink--; return true; }
        if (comboAt >= combo.length || !canRunStep(combo[comboAt])) { combo = null; return false; }
        int step = combo[comboAt];
        comboAt++;
        if (!startStep(step, target)) { combo = null; return false; }
        if (comboAt >= combo.length) {
            combo = null;
            recover = RECOVER_TICKS;
        }
        return true;
    }

    /**
     * Range checks allow 1 extra block over the normal reach for jab, swipe and hook. The barge
     * and beam keep their strict windows. Spin and backhop have no range check.
     */
    private boolean startStep(int step, LivingEntity target) {
        if (target == null || !target.isAlive()) return false;
        double dist = this.distanceTo(target);
        aimYaw = yawTo(target);
        switch (step) {
            case BRAWL_JAB -> { if (dist > JAB_REACH + 1.0D) return false; startBrawl(BRAWL_JAB); }
            case BRAWL_SWIPE -> { if (dist > SWIPE_REACH + 1.0D) return false; startBrawl(BRAWL_SWIPE); }
            case BRAWL_SPIN -> startBrawl(BRAWL_SPIN);
            case BRAWL_BARGE -> { if (dist < BARGE_MIN || dist > BARGE_MAX) return false; startBrawl(BRAWL_BARGE); }
            case BRAWL_BACKHOP -> startBrawl(BRAWL_BACKHOP);
            case STEP_HOOK -> { if (dist > HOOK_REACH + 1.0D) return false; this.entityData.set(DATA_HOOK, 1); this.playSound(SoundEvents.RAVAGER_ATTACK, 2.0F, 1.2F); }
            case STEP_JUMP -> { if (!this.onGround()) return false; jumpTicks = 1; aimPitch = 0.0F; this.playSound(SoundEvents.RAVAGER_STEP, 2.5F, 0.5F); }
            case STEP_LASER -> { if (!hasLineOfSight(target) || dist > LASER_TRIGGER) return false; feinting = false; this.entityData.set(DATA_LASER, 1); aimPitch = pitchTo(target); this.playSound(SoundEvents.GUARDIAN_ATTACK, 2.5F, 1.4F); }
            case STEP_BEAM -> { if (!hasLineOfSight(target) || dist < BEAM_MIN || dist > BEAM_RANGE) return false; this.entityData.set(DATA_BEAM, 1); beamSetup = 0; aimPitch = 0.0F; this.playSound(SoundEvents.WARDEN_SONIC_CHARGE, 3.0F, 0.7F); }
            default -> { return false; }
        }
        // Links are 7 ticks, or max(2, 7 − 3) = 4 at rage 80 or more.
        comboLink = Math.max(2, LINK_TICKS - (rage >= RAGE_BOILING ? LINK_RUSH : 0));
        recover = 0;
        return true;
    }

    /**
     * The first position seen becomes an anchor, and moving more than 3 blocks from it resets it.
     * After 70 ticks near the anchor, the camper memory is refreshed to 60 every tick and the spot
     * smokes every 5 ticks.
     */
    private void watchForCamping(ServerLevel server, LivingEntity target) {
        if (campMemory > 0) campMemory--;
        if (target == null || !target.isAlive()) { campSpot = null; campTicks = 0; return; }
        Vec3 now = target.position();
        if (campSpot == null || campSpot.distanceToSqr(now) > CAMP_RADIUS * CAMP_RADIUS) {
            campSpot = now;
            campTicks = 0;
            return;
        }
        campTicks++;
        if (campTicks < CAMP_TICKS) return;
        campMemory = CAMP_MEMORY;
        if (this.tickCount % 5 == 0)
            server.sendParticles(ParticleTypes.SMOKE,
                    now.x, now.y + 0.1D, now.z, 6, 0.4D, 0.05D, 0.4D, 0.01D);
    }

    /**
     * Turns the body off the target line by guardTurn while the head keeps watching the target. A
     * positive turn, from more damage on the right, raises the yaw.
     */
    private void angleGuard(LivingEntity target) {
        float turn = guardTurn();
        if (turn == 0.0F || isBusy() || phasePause > 0) return;
        float at = yawTo(target);
        this.setYRot(at + turn);
        this.yBodyRot = at + turn;
        this.yHeadRot = at;
    }

    private boolean readsCamper() {
        return campMemory > 0;
    }

    /**
     * For example, with left 40 and right 10 the lean is −30, giving −(16 / 31) × 38 ≈ −19.6
     * degrees.
     */
    private float guardTurn() {
        float lean = rightHurt - leftHurt;
        if (Math.abs(lean) < GUARD_FROM) return 0.0F;
        float over = (Math.abs(lean) - GUARD_FROM) / (GUARD_CAP - GUARD_FROM);
        float turn = Mth.clamp(over, 0.0F, 1.0F) * GUARD_MAX_TURN;
        return lean > 0.0F ? turn : -turn;
    }

    private void fadeFlank() {
        if (this.tickCount % GUARD_FORGET_EVERY != 0) return;
        leftHurt = Math.max(0.0F, leftHurt - 1.0F);
        rightHurt = Math.max(0.0F, rightHurt - 1.0F);
    }

    /**
     * Uses the aim direction, not the body rotation, to decide the side. Attacks with no entity
     * source are ignored.
     */
    private void rememberFlank(DamageSource source, float amount) {
        Entity from = source.getEntity();
        if (from == null) return;
        Vec3 to = new Vec3(from.getX() - this.getX(), 0.0D, from.getZ() - this.getZ());
        if (to.lengthSqr() < 1.0E-4D) return;
        Vec3 facing = aimDirection();

        // cross product sign tells which side the hit came from
        double side = facing.x * to.z - facing.z * to.x;
        // Each side's total is capped at GUARD_CAP.
        if (side > 0.0D) rightHurt = Math.min(GUARD_CAP, rightHurt + amount);
        else leftHurt = Math.min(GUARD_CAP, leftHurt + amount);
    }

    /**
     * Adds one extra step below 45% health, but only while t < land − 1, so the land tick is never
     * jumped over. For the jab, with land 4, the ticks run 1, 3, 4.
     */
    private int rush(int t, int land) {
        if (t >= land - 1) return 0;
        return this.getHealth() / this.getMaxHealth() < TELL_RUSH_FROM ? 1 : 0;
    }

    /**
     * Rounds before clamping. For example, a 4-damage bolt adds round(9.6) = 10.
     */
    private void addRage(float amount) {
        rage = Mth.clamp(rage + Math.round(amount), 0, RAGE_MAX);
    }

    private int rageStep() {
        return rage >= RAGE_FAST ? 2 : 1;
    }

    /**
     * Rage leaks 1 point every 30 ticks here. The boss bar is renamed only when the tier changes;
     * smoke appears every third tick from tier 1 and flame at tier 2.
     */
    private void showRage(ServerLevel server) {

        if (this.tickCount % RAGE_LEAK_EVERY == 0 && rage > 0) rage--;
        int tier = rage >= RAGE_BOILING ? 2 : rage >= RAGE_FAST ? 1 : 0;
        if (tier != shownRageTier) {
            shownRageTier = tier;
            this.bossEvent.setName(Component.literal(
                    tier == 2 ? "Bear Boss  [FURIOUS]" : tier == 1 ? "Bear Boss  [ANGRY]" : "Bear Boss"));
        }
        if (tier == 0 || this.tickCount % 3 != 0) return;
        server.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 2.0D, this.getZ(),
                tier == 2 ? 4 : 2, 0.5D, 0.4D, 0.5D, 0.02D);
        if (tier == 2)
            server.sendParticles(ParticleTypes.SMALL_FLAME, this.getX(), this.getY() + 2.1D, this.getZ(),
                    1, 0.5D, 0.3D, 0.5D, 0.01D);
    }

    /**
     * hugTicks counts consecutive ticks with the target within 3.6 blocks, even during attacks.
     * The flank score grows only while idle with the target within 8 blocks and behind the aim,
     * meaning a dot product below −0.2.
     */
    private void readTheFight(LivingEntity target) {
        if (target != null && this.distanceToSqr(target) < HUG_RANGE * HUG_RANGE) hugTicks++;
        else hugTicks = 0;
        if (this.tickCount % FORGET_EVERY == 0) {
            if (turtleScore > 0) turtleScore--;
            if (flankScore > 0) flankScore--;
        }
        if (target == null || isBusy()) return;

        Vec3 to = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        if (to.lengthSqr() > 1.0E-4D && to.lengthSqr() < 8.0D * 8.0D
                && aimDirection().dot(to.normalize()) < -0.2D)
            flankScore = Math.min(flankScore + 1, FLANK_CAP);
    }

    public boolean readsTurtle() {
        return turtleScore >= TURTLE_WISE;
    }

    public boolean readsFlanker() {
        return flankScore >= FLANK_WISE;
    }

    /**
     * Stagger and flinch only count down here and feed animation. A taunt also stops pathing and
     * brakes, roars 6 ticks in and laughs.
     */
    private void tickReactions() {
        if (staggerTicks > 0) staggerTicks--;
        if (flinchTicks > 0) flinchTicks--;

        if (tauntTicks > 0) {
            tauntTicks--;
            this.getNavigation().stop();
            slideToStop(PAUSE_BRAKE);

            if (tauntTicks == TAUNT_TICKS - 6) this.playSound(SoundEvents.RAVAGER_ROAR, 3.5F, 0.75F);
            laugh();
        }
        this.entityData.set(DATA_STAGGER, staggerTicks);
        this.entityData.set(DATA_FLINCH, flinchTicks);
        this.entityData.set(DATA_TAUNT, tauntTicks);
    }

    /**
     * since runs from 1 to 34 over the taunt, so laugh bursts fall on ticks 10, 15, 20, 25 and 30.
     */
    private void laugh() {
        if (!(this.level() instanceof ServerLevel server)) return;

        int since = TAUNT_TICKS - tauntTicks;
        if (since < LAUGH_START || since % LAUGH_EVERY != 0) return;
        Vec3 mouth = mouthPosition();
        Vec3 out = aimDirection();
        server.sendParticles(ParticleTypes.SWEEP_ATTACK,
                mouth.x + out.x * 0.5D, mouth.y, mouth.z + out.z * 0.5D,
                1, 0.12D, 0.12D, 0.12D, 0.0D);
        server.sendParticles(ParticleTypes.EXPLOSION,
                mouth.x + out.x * 0.9D, mouth.y, mouth.z + out.z * 0.9D,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        server.sendParticles(ParticleTypes.CLOUD,
                mouth.x + out.x * 0.4D, mouth.y, mouth.z + out.z * 0.4D,
                5, 0.15D, 0.1D, 0.15D, 0.06D);
        this.playSound(SoundEvents.RAVAGER_CELEBRATE, 2.2F, 0.6F);
    }

    private Vec3 mouthPosition() {
        Vec3 out = aimDirection();
        return new Vec3(this.getX() + out.x * MOUTH_OUT,
                this.getY() + MOUTH_UP,
                this.getZ() + out.z * MOUTH_OUT);
    }

    /**
     * The 1200-tick cooldown is spent before the 1-in-4 roll, so a failed roll still waits a full
     * minute before trying again.
     */
    private void maybeTaunt(LivingEntity target) {

        if (tauntCooldown > 0 || tauntTicks > 0 || !this.onGround() || isBusy()) return;
        if (this.distanceToSqr(target) < TAUNT_FROM * TAUNT_FROM) return;
        tauntCooldown = TAUNT_COOLDOWN;
        if (this.getRandom().nextInt(TAUNT_ONE_IN) != 0) return;
        tauntTicks = TAUNT_TICKS;
        aimYaw = yawTo(target);
        faceAim();
        this.getNavigation().stop();
    }

    /**
     * Brawl counters start at 1. tickBrawl reads this on the boss's next idle check, since isBusy
     * now reports true.
     */
    private void startBrawl(int move) {
        this.entityData.set(DATA_BRAWL, move);
        this.entityData.set(DATA_BRAWL_TICK, 1);
    }

    /**
     * Runs the current move's tick, then advances the counter, skipping ahead below 45% health
     * until the land tick. The move ends when the counter passes its total: a jab runs ticks 1 to
     * 11 and clears when next would be 12.
     */
    private void tickBrawl(ServerLevel server, LivingEntity target) {
        int move = getBrawlMove();
        int t = getBrawlTicks();
        switch (move) {
            case BRAWL_JAB -> tickJab(server, target, t);
            case BRAWL_SWIPE -> tickSwipe(server, target, t);
            case BRAWL_SPIN -> tickSpin(server, t);
            case BRAWL_BARGE -> tickBarge(server, target, t);
            case BRAWL_BACKHOP -> tickBackhop(server, target, t);
            case BRAWL_ROLL -> tickRoll(server, target, t);
            case BRAWL_SNAP -> tickSnap(server, t);
            case BRAWL_GRAB -> tickGrab(server, target, t);
            default -> this.entityData.set(DATA_BRAWL, BRAWL_NONE);
        }
        int next = t + 1 + rush(t, brawlLand(move));
        this.entityData.set(DATA_BRAWL_TICK, next);
        if (next > brawlLength(move)) {
            this.entityData.set(DATA_BRAWL, BRAWL_NONE);
            this.entityData.set(DATA_BRAWL_TICK, 0);
        }
    }

    private int brawlLand(int move) {
        return switch (move) {
            case BRAWL_JAB -> JAB_LAND;
            case BRAWL_SWIPE -> SWIPE_LAND;
            case BRAWL_SPIN -> SPIN_LAND;
            case BRAWL_BARGE -> BARGE_WINDUP;
            case BRAWL_BACKHOP -> BACKHOP_LAUNCH;
            case BRAWL_ROLL -> ROLL_LAUNCH;
            case BRAWL_SNAP -> SNAP_FIRE;
            case BRAWL_GRAB -> GRAB_CATCH;
            default -> 0;
        };
    }

    private int brawlLength(int move) {
        return switch (move) {
            case BRAWL_JAB -> JAB_TOTAL;
            case BRAWL_SWIPE -> SWIPE_TOTAL;
            case BRAWL_SPIN -> SPIN_TOTAL;
            case BRAWL_BARGE -> BARGE_TOTAL;
            case BRAWL_BACKHOP -> BACKHOP_TOTAL;
            case BRAWL_ROLL -> ROLL_TOTAL;
            case BRAWL_SNAP -> SNAP_TOTAL;
            case BRAWL_GRAB -> GRAB_TOTAL;
            default -> 0;
        };
    }

    /**
     * Faces the target until the land tick, then strikes a cone with a facing cosine above 0.45.
     */
    private void tickJab(ServerLevel server, LivingEntity target, int t) {
        if (target != null && t < JAB_LAND) { aimYaw = yawTo(target); faceAim(); }
        if (t != JAB_LAND) return;
        this.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.6F, 1.3F);
        strikeInFront(server, JAB_REACH, 0.45D, JAB_DAMAGE, 0.35D, 0.1D);
        jabCooldown = JAB_COOLDOWN;
    }

    /**
     * The swipe's cone is wider than the jab's, with a cosine above 0.15, and pushes harder.
     */
    private void tickSwipe(ServerLevel server, LivingEntity target, int t) {
        if (target != null && t < SWIPE_LAND) { aimYaw = yawTo(target); faceAim(); }
        if (t != SWIPE_LAND) return;
        this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0F, 0.9F);
        Vec3 arc = aimDirection().scale(2.2D);
        server.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX() + arc.x, this.getY() + 1.6D, this.getZ() + arc.z, 1, 0.4D, 0.2D, 0.4D, 0.0D);
        strikeInFront(server, SWIPE_REACH, 0.15D, SWIPE_DAMAGE, 0.55D, 0.15D);
        swipeCooldown = SWIPE_COOLDOWN;
    }

    /**
     * On the land tick, every valid target within 4.6 blocks of the centre is hit whatever its
     * direction, then pushed outward.
     */
    private void tickSpin(ServerLevel server, int t) {
        if (t < SPIN_LAND) {
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.1D, this.getZ(), 3, 0.9D, 0.05D, 0.9D, 0.02D);
            return;
        }
        if (t != SPIN_LAND) return;
        this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.6F, 0.55F);
        for (int i = 0; i < 24; i++) {
            double a = i * Mth.TWO_PI / 24.0F;
            server.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    this.getX() + Math.cos(a) * SPIN_REACH * 0.7D, this.getY() + 1.3D,
                    this.getZ() + Math.sin(a) * SPIN_REACH * 0.7D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(SPIN_REACH), this::isFairGame)) {
            if (this.distanceToSqr(hit) > SPIN_REACH * SPIN_REACH) continue;
            landBlow(hit, this.damageSources().mobAttack(this), SPIN_DAMAGE);
            knockShieldDown(hit);
            Vec3 away = new Vec3(hit.getX() - this.getX(), 0.0D, hit.getZ() - this.getZ());
            away = away.lengthSqr() < 1.0E-4D ? new Vec3(1.0D, 0.0D, 0.0D) : away.normalize();
            hit.push(away.x * 0.7D, 0.3D, away.z * 0.7D);
        }
        spinCooldown = SPIN_COOLDOWN;
    }

    /**
     * During the windup the boss faces the target and brakes. During the drive it moves at a fixed
     * speed and hits the first valid target in front, which ends the drive. After that it brakes
     * and sets the cooldown until the move ends.
     */
    private void tickBarge(ServerLevel server, LivingEntity target, int t) {
        if (t <= BARGE_WINDUP) {
            if (target != null) aimYaw = yawTo(target);
            faceAim();
            bargeHit = false;
            slideToStop(ATTACK_BRAKE);
            if (t == BARGE_WINDUP) this.playSound(SoundEvents.RAVAGER_ROAR, 2.6F, 1.1F);
            return;
        }
        if (t <= BARGE_DRIVE_END && !bargeHit) {
            Vec3 out = aimDirection();
            this.setDeltaMovement(out.x * BARGE_SPEED, this.getDeltaMovement().y, out.z * BARGE_SPEED);
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.1D, this.getZ(), 2, 0.4D, 0.02D, 0.4D, 0.02D);
            for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(BARGE_REACH), this::isFairGame)) {
                if (!inFrontOf(hit, BARGE_REACH, 0.2D)) continue;
                landBlow(hit, this.damageSources().mobAttack(this), BARGE_DAMAGE);
                knockShieldDown(hit);
                hit.push(out.x * 1.1D, 0.42D, out.z * 1.1D);
                this.playSound(SoundEvents.RAVAGER_ATTACK, 2.4F, 0.8F);
                this.level().broadcastEntityEvent(this, EVENT_SHAKE_SMALL);
                bargeHit = true;
                return;
            }
            return;
        }
        slideToStop(ATTACK_BRAKE);
        bargeCooldown = BARGE_COOLDOWN;
    }

    /**
     * The boss faces the target each tick and leaps backward, away from its aim, on tick 3.
     */
    private void tickBackhop(ServerLevel server, LivingEntity target, int t) {
        if (target != null) { aimYaw = yawTo(target); faceAim(); }
        if (t != BACKHOP_LAUNCH) return;
        Vec3 back = aimDirection().scale(-1.0D);
        this.setDeltaMovement(back.x * BACKHOP_POWER, BACKHOP_LIFT, back.z * BACKHOP_POWER);
        this.hasImpulse = true;
        this.playSound(SoundEvents.RAVAGER_STEP, 2.0F, 1.4F);
        server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.1D, this.getZ(), 14, 0.6D, 0.05D, 0.6D, 0.06D);
        backhopCooldown = BACKHOP_COOLDOWN;
    }

    /**
     * Only keeps facing the target; beginRoll already applied the sideways impulse.
     */
    private void tickRoll(ServerLevel server, LivingEntity target, int t) {
        if (target != null) { aimYaw = yawTo(target); faceAim(); }
    }

    /**
     * Faces the tracked arrow while it lives and breaks it on tick 2. If the arrow is already
     * gone, the snap just clears it and still costs the cooldown.
     */
    private void tickSnap(ServerLevel server, int t) {
        AbstractArrow shot = snapAt;
        if (shot != null && shot.isAlive()) {
            aimYaw = (float) (Mth.atan2(shot.getZ() - this.getZ(), shot.getX() - this.getX()) * (180.0D / Math.PI)) - 90.0F;
            faceAim();
        }
        if (t != SNAP_FIRE) return;
        snapCooldown = SNAP_COOLDOWN;
        this.playSound(SoundEvents.BLAZE_SHOOT, 2.0F, 1.9F);
        if (shot != null && shot.isAlive()) breakArrow(shot);
        else snapAt = null;
    }

    /**
     * Discarding removes the arrow, and the reference is cleared if it was the snap target.
     */
    private void breakArrow(AbstractArrow shot) {
        Vec3 hit = shot.position();
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK, hit.x, hit.y, hit.z, 14, 0.15D, 0.15D, 0.15D, 0.22D);
            server.sendParticles(ParticleTypes.SMALL_FLAME, hit.x, hit.y, hit.z, 8, 0.1D, 0.1D, 0.1D, 0.05D);
        }
        this.playSound(SoundEvents.FIRE_EXTINGUISH, 1.4F, 1.7F);
        shot.discard();
        if (snapAt == shot) snapAt = null;
    }

    /**
     * Finds the nearest arrow not shot by the boss, moving faster than 0.2 blocks per tick, within
     * 16 blocks and aimed at the boss's middle. An awakened right arm snaps it. Otherwise a roll
     * needs at least 2 ticks of estimated flight. For example, an arrow 10 blocks out at 2 blocks
     * per tick gives (10 − 1.55) / 2 ≈ 4.2.
     */
    private boolean answerArrows(LivingEntity target) {
        if (snapCooldown > 0 && rollCooldown > 0) return false;
        AbstractArrow incoming = null;
        double nearest = Double.MAX_VALUE;
        double flight = 0.0D;
        for (AbstractArrow flying : this.level().getEntitiesOfClass(AbstractArrow.class,
                this.getBoundingBox().inflate(SNAP_RANGE))) {
            if (flying.getOwner() == this) continue;
            Vec3 speed = flying.getDeltaMovement();
            if (speed.lengthSqr() < 0.04D) continue;
            Vec3 toMe = this.position().add(0.0D, this.getBbHeight() * 0.5D, 0.0D).subtract(flying.position());
            double away = toMe.length();
            if (away < 1.0E-4D || away > SNAP_RANGE) continue;
            if (speed.normalize().dot(toMe.scale(1.0D / away)) < ARROW_AIMED) continue;
            if (away >= nearest) continue;
            nearest = away;
            incoming = flying;
            flight = (away - BODY_CLEAR) / speed.length();
        }
        if (incoming == null) return false;
        if (rightArmReady() && snapCooldown <= 0) {
            snapAt = incoming;
            startBrawl(BRAWL_SNAP);
            return true;
        }
        if (rollCooldown <= 0 && flight >= 2.0D) {
            beginRoll(target);
            return rollWay != 0;
        }
        return false;
    }

    /**
     * Tries a random side first, then the other. With no room on either side, rollWay is 0, the
     * cooldown is only 20 ticks and no move starts.
     */
    private void beginRoll(LivingEntity target) {
        if (target != null) aimYaw = yawTo(target);
        Vec3 side = aimDirection().yRot(Mth.HALF_PI);
        int want = this.getRandom().nextBoolean() ? 1 : -1;
        rollWay = roomToRoll(side.scale(want)) ? want
                : roomToRoll(side.scale(-want)) ? -want : 0;
        if (rollWay == 0) { rollCooldown = ROLL_BLOCKED; return; }
        rollCooldown = ROLL_COOLDOWN;
        startBrawl(BRAWL_ROLL);
        Vec3 across = side.scale(rollWay);
        this.setDeltaMovement(across.x * ROLL_POWER, 0.22D, across.z * ROLL_POWER);
        this.hasImpulse = true;
        this.playSound(SoundEvents.RAVAGER_STEP, 1.8F, 1.5F);
        if (this.level() instanceof ServerLevel server)
            server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.1D, this.getZ(), 12, 0.5D, 0.05D, 0.5D, 0.05D);
    }

    /**
     * Checks the blocks 1 and 2 steps out at waist height, 0.5 above the feet, for full solid
     * blocks.
     */
    private boolean roomToRoll(Vec3 way) {
        for (int step = 1; step <= ROLL_CLEAR; step++) {
            BlockPos at = BlockPos.containing(this.getX() + way.x * step, this.getY() + 0.5D, this.getZ() + way.z * step);
            if (this.level().getBlockState(at).isSolidRender(this.level(), at)) return false;
        }
        return true;
    }

    /**
     * Windup until tick 9, catch on 9, carry on 10 to 29, throw on 30, then idle until the move
     * ends after tick 40.
     */
    private void tickGrab(ServerLevel server, LivingEntity target, int t) {
        if (t < GRAB_CATCH) {
            if (target != null) aimYaw = yawTo(target);
            faceAim();
            if (t == 1) this.playSound(SoundEvents.RAVAGER_ROAR, 2.4F, 1.35F);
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
        if (t == GRAB_THROW) throwThem(server);
    }

    /**
     * Takes the first valid target in reach with a facing cosine above 0.1 and mounts it on the
     * boss, which canAddPassenger allows only during a grab. With nobody in front, the move ends
     * at once and the grab cooldown is set.
     */
    private void catchSomebody(ServerLevel server) {
        for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(GRAB_REACH), this::isFairGame)) {
            if (!inFrontOf(victim, GRAB_REACH, 0.1D)) continue;
            held = victim;
            victim.stopRiding();
            victim.startRiding(this, true);
            landBlow(victim, this.damageSources().mobAttack(this), GRAB_DAMAGE);
            knockShieldDown(victim);
            this.playSound(SoundEvents.RAVAGER_ATTACK, 2.6F, 0.7F);
            return;
        }
        this.entityData.set(DATA_BRAWL, BRAWL_NONE);
        this.entityData.set(DATA_BRAWL_TICK, 0);
        grabCooldown = GRAB_COOLDOWN;
        this.playSound(SoundEvents.PLAYER_ATTACK_NODAMAGE, 1.6F, 0.8F);
    }

    /**
     * Remounts a victim that got off, and zeroes its fall distance so height gained while carried
     * does not add to later fall damage.
     */
    private void holdOn(ServerLevel server) {

        if (held == null || !held.isAlive()) return;
        if (!held.isPassenger()) held.startRiding(this, true);
        held.fallDistance = 0.0F;
        if (this.tickCount % 3 == 0)
            server.sendParticles(ParticleTypes.CRIT, held.getX(), held.getY() + 0.6D, held.getZ(),
                    3, 0.25D, 0.25D, 0.25D, 0.02D);
    }

    /**
     * held is cleared first, so a victim that died while carried leaves no stale reference.
     * hurtMarked makes the thrown velocity reach a player's client.
     */
    private void throwThem(ServerLevel server) {
        grabCooldown = GRAB_COOLDOWN;
        LivingEntity victim = held;
        held = null;
        if (victim == null || !victim.isAlive()) return;
        victim.stopRiding();
        Vec3 out = aimDirection();
        victim.setDeltaMovement(out.x * THROW_POWER, THROW_LIFT, out.z * THROW_POWER);
        victim.hurtMarked = true;
        landBlow(victim, this.damageSources().mobAttack(this), THROW_DAMAGE);
        this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, 1.1F);
        server.sendParticles(ParticleTypes.EXPLOSION, victim.getX(), victim.getY() + 0.8D, victim.getZ(),
                2, 0.2D, 0.2D, 0.2D, 0.0D);
    }

    /**
     * Hits each valid target in the cone and pushes it along the aim, not directly away from the
     * boss.
     */
    private void strikeInFront(ServerLevel server, double reach, double spread, float damage,
                               double shove, double lift) {
        for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(reach), this::isFairGame)) {
            if (!inFrontOf(hit, reach, spread)) continue;
            landBlow(hit, this.damageSources().mobAttack(this), damage);
            knockShieldDown(hit);
            Vec3 out = aimDirection();
            hit.push(out.x * shove, lift, out.z * shove);
        }
    }

    /**
     * Rage grows only when the hit is accepted. For example, a 7-damage swipe adds round(16.8) =
     * 17.
     */
    private boolean landBlow(LivingEntity hit, DamageSource source, float damage) {
        if (!hit.hurt(source, damage)) return false;
        addRage(damage * RAGE_PER_HIT_DEALT);
        return true;
    }

    /**
     * spread is the minimum cosine between the aim and the direction to the target. A target
     * overlapping the boss's centre always counts as in front.
     */
    private boolean inFrontOf(LivingEntity other, double reach, double spread) {
        if (this.distanceToSqr(other) > reach * reach) return false;
        Vec3 to = new Vec3(other.getX() - this.getX(), 0.0D, other.getZ() - this.getZ());
        if (to.lengthSqr() < 1.0E-4D) return true;
        return aimDirection().dot(to.normalize()) > spread;
    }

    /**
     * Smoke during the windup, then one impulse on tick 12: 0.45 toward the target and 0.45 + 0.12
     * × climb up, capped at 1.5. A target 5 blocks up gives 1.05.
     */
    private void tickLeap(ServerLevel server, LivingEntity target) {
        if (target == null || !target.isAlive()) { leapTicks = 0; leapCooldown = LEAP_GIVE_UP; return; }
        if (leapTicks < LEAP_WINDUP) {
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.2D, this.getZ(), 6, 1.0D, 0.1D, 1.0D, 0.01D);
        } else if (leapTicks == LEAP_WINDUP && target != null) {
            Vec3 across = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
            double climb = Math.max(0.0D, target.getY() - this.getY());
            Vec3 hop = (across.lengthSqr() < 1.0E-4D ? Vec3.ZERO : across.normalize().scale(0.45D))
                    .add(0.0D, Math.min(1.5D, 0.45D + climb * 0.12D), 0.0D);
            this.setDeltaMovement(hop);
            this.hasImpulse = true;
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 1.2F);
        }
        leapTicks++;
        if (leapTicks > LEAP_TOTAL) { leapTicks = 0; leapCooldown = LEAP_COOLDOWN; }
    }

    /**
     * Faces the aim set at the start, dashes at 1.35 on tick 18, and then hits anything touching
     * its slightly grown bounding box on each remaining tick. At the end it sets the cooldown and
     * recover.
     */
    private void tickCharge(ServerLevel server) {
        if (chargeTicks < CHARGE_WINDUP) {
            faceAim();
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.2D, this.getZ(), 8, 1.2D, 0.1D, 1.2D, 0.02D);
        } else if (chargeTicks == CHARGE_WINDUP) {
            Vec3 run = aimDirection().scale(1.35D);
            this.setDeltaMovement(run.x, 0.2D, run.z);
            this.hasImpulse = true;
            this.playSound(SoundEvents.RAVAGER_STEP, 3.0F, 0.5F);
        } else {
            for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(0.6D, 0.5D, 0.6D), this::isFairGame)) {
                landBlow(hit, this.damageSources().mobAttack(this), CHARGE_DAMAGE);
                knockShieldDown(hit);
                Vec3 away = aimDirection().scale(1.1D);
                hit.push(away.x, 0.45D, away.z);
            }
        }
        chargeTicks++;
        if (chargeTicks > CHARGE_TOTAL) { chargeTicks = 0; chargeCooldown = CHARGE_COOLDOWN; recover = RECOVER_TICKS; }
    }

    /**
     * Replaces the default death handling: smoke every 4 ticks and removal once deathTime reaches
     * 60, done on the server only.
     */
    @Override
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= DEATH_TICKS && !this.level().isClientSide() && !this.isRemoved()) {
            this.level().broadcastEntityEvent(this, (byte) 60);
            this.remove(Entity.RemovalReason.KILLED);
        }
        if (this.level() instanceof ServerLevel server && deathTime % 4 == 0)
            server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 1.0D, this.getZ(), 4, 0.7D, 0.5D, 0.7D, 0.01D);
    }

    /**
     * Order matters: the snap arrow is intercepted first, then a dodge may cancel the hit, then a
     * lethal hit may become a stage change. Only after that does vanilla damage run, followed by
     * the rage, flank, right-arm and stagger reactions.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {

        if (!this.level().isClientSide && getBrawlMove() == BRAWL_SNAP && snapAt != null
                && source.getDirectEntity() == snapAt) {
            breakArrow(snapAt);
            return false;
        }
        if (!this.level().isClientSide && canSlip(source, amount)) {
            beginRoll(source.getEntity() instanceof LivingEntity swung ? swung : this.getTarget());
            if (rollWay != 0) return false;
        }
        // A stage change returns true without calling super.hurt, so no vanilla damage, hurt sound
        // or knockback is applied.
        if (surviveOnAnotherBar(amount)) return true;
        boolean hurt = super.hurt(source, amount);
        if (hurt) {
            // Taking damage raises rage by amount × RAGE_PER_HIT_TAKEN, rounded. An 8-damage hit
            // adds 26, from 25.6 rounded.
            addRage(amount * RAGE_PER_HIT_TAKEN);
            rememberFlank(source, amount);
        }

        // The right arm wakes on the first accepted positive damage whose source is a living
        // entity.
        if (hurt && amount > 0.0F && source.getEntity() instanceof LivingEntity
                && !this.entityData.get(DATA_RIGHT_ARM)) {
            this.entityData.set(DATA_RIGHT_ARM, true);
            this.playSound(SoundEvents.RAVAGER_ROAR, 3.0F, 0.9F);
            if (this.level() instanceof ServerLevel server)
                server.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.6D, this.getZ(),
                        30, 1.0D, 0.8D, 1.0D, 0.1D);
        }
        // A hit of 8 or more while idle and outside a pause staggers the boss and nudges it 0.22
        // away from the attacker.
        if (hurt && amount >= STAGGER_FROM && !isBusy() && phasePause <= 0) {
            staggerTicks = STAGGER_TICKS;
            this.playSound(SoundEvents.RAVAGER_HURT, 1.6F, 0.8F);
            Entity from = source.getEntity();
            if (from != null) {
                Vec3 back = new Vec3(this.getX() - from.getX(), 0.0D, this.getZ() - from.getZ());
                if (back.lengthSqr() > 1.0E-4D) {
                    back = back.normalize().scale(0.22D);
                    this.setDeltaMovement(this.getDeltaMovement().add(back.x, 0.0D, back.z));
                }
            }
        }
        return hurt;
    }

    /**
     * Any vanilla melee hit also knocks a blocking player's shield down.
     */
    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hurt = super.doHurtTarget(target);
        knockShieldDown(target);
        return hurt;
    }

    /**
     * Hitting a blocking player teaches the turtle score, puts shields on a 100-tick cooldown and
     * lowers the shield. The boss flinches only when idle.
     */
    private void knockShieldDown(Entity hit) {
        if (hit instanceof Player player && player.isBlocking()) {
            turtleScore = Math.min(turtleScore + 2, TURTLE_CAP);

            player.getCooldowns().addCooldown(Items.SHIELD, SHIELD_KNOCKDOWN);
            player.stopUsingItem();
            if (!isBusy()) flinchTicks = FLINCH_TICKS;
            player.level().broadcastEntityEvent(player, (byte) 30);
        }
    }

    /**
     * Excludes the boss itself, other bosses of this type and the two other named bear types from
     * every area attack.
     */
    private boolean isFairGame(LivingEntity other) {
        return other != this
                && !(other instanceof RealBearBossEntity)
                && !(other instanceof BearBossEntity)
                && !(other instanceof BearEnemyEntity);
    }

    /**
     * Recent target eye positions, filled only while the laser aims and cleared when it ends.
     */
    private final ArrayDeque<Vec3> targetTrail = new ArrayDeque<>();

    /**
     * Farther than this from the target with no attack running counts as hunting.
     */
    private static final double HUNT_FROM = 11.0D;

    /**
     * Top horizontal speed at full gear. Boosting starts only beyond FLAT_OUT_UNTIL blocks, after
     * OUTPACED_FOR ticks slower than OUTPACED_UNDER, and gear changes by RAMP_RATE per tick.
     */
    private static final double FLAT_OUT = 0.5D;

    private static final double FLAT_OUT_UNTIL = 15.0D;

    private static final double OUTPACED_UNDER = 0.14D;

    private static final int OUTPACED_FOR = 20;

    private static final double RAMP_RATE = 0.09D;

    /**
     * Arm geometry for muzzle positions: arm length from shoulder to hand, and each shoulder's
     * height and signed offset along the boss's right vector.
     */
    private static final double ARM_LENGTH = 1.18D;

    private static final double LASER_SHOULDER_Y = 1.73D;

    private static final double LASER_SHOULDER_X = -0.9D;

    private static final double BEAM_SHOULDER_Y = 1.69D;

    private static final double BEAM_SHOULDER_X = 0.93D;

    /**
     * Where a grabbed rider is held: this far ahead along the aim and this high above the feet.
     */
    private static final double FIST_OUT = 2.1D;

    private static final double FIST_UP = 2.0D;

    /**
     * Adds the newest eye position, trims to the lag length and returns the oldest sample.
     */
    private Vec3 laggedSpot(LivingEntity target) {
        targetTrail.addLast(new Vec3(target.getX(), target.getEyeY(), target.getZ()));
        int lag = isEnraged() ? LASER_LAG_ENRAGED : LASER_LAG;
        while (targetTrail.size() > lag) targetTrail.removeFirst();
        return targetTrail.getFirst();
    }

    /**
     * Minecraft yaw: atan2 gives the angle from +X, and subtracting 90 makes 0 face +Z. A target
     * due east gives −90, and aimDirection(−90) is (1, 0, 0).
     */
    private float yawTo(Vec3 spot) {
        return (float) (Mth.atan2(spot.z - this.getZ(), spot.x - this.getX()) * (180.0D / Math.PI)) - 90.0F;
    }

    /**
     * Measured from the laser muzzle, not the eyes. It is negative when the spot is above the
     * muzzle, matching Minecraft's pitch sign.
     */
    private float pitchTo(Vec3 spot) {
        Vec3 muzzle = laserMuzzle();
        double flat = Math.sqrt(Mth.square(spot.x - muzzle.x) + Mth.square(spot.z - muzzle.z));
        return (float) (-Mth.atan2(spot.y - muzzle.y, flat) * (180.0D / Math.PI));
    }

    private float yawTo(LivingEntity target) {
        return (float) (Mth.atan2(target.getZ() - this.getZ(), target.getX() - this.getX()) * (180.0D / Math.PI)) - 90.0F;
    }

    private float pitchTo(LivingEntity target) {
        Vec3 muzzle = laserMuzzle();
        double flat = Math.sqrt(Mth.square(target.getX() - muzzle.x) + Mth.square(target.getZ() - muzzle.z));
        double rise = target.getEyeY() - muzzle.y;
        return (float) (-Mth.atan2(rise, flat) * (180.0D / Math.PI));
    }

    /**
     * Wraps the difference into −180 to 180 before clamping, so the turn takes the short way. From
     * 170 toward −170 with step 1.15 gives 171.15. The same method is used for pitch.
     */
    private float trackYaw(float from, float to, float step) {
        return from + Mth.clamp(Mth.wrapDegrees(to - from), -step, step);
    }

    /**
     * Snaps body, head and rotation to the aim. The movement goals are not stopped here.
     */
    private void faceAim() {
        this.setYRot(aimYaw);
        this.setXRot(aimPitch);
        this.yBodyRot = aimYaw;
        this.yHeadRot = aimYaw;
    }

    /**
     * True for the laser counter after the fire start through the fire end, using the enraged
     * window when enraged.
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
     * Laser endpoint at the first block along the current aim, or at full range.
     */
    public Vec3 laserEnd() {
        Vec3 from = laserMuzzle();
        Vec3 dir = laserDirection();
        return from.add(dir.scale(clearRange(from, dir, LASER_RANGE)));
    }

    public Vec3 beamEnd() {
        return beamEnd(0.0F);
    }

    /**
     * partial is the render frame fraction, passed on to the arm pose.
     */
    public Vec3 beamEnd(float partial) {
        Vec3 from = beamMuzzle(partial);
        Vec3 dir = beamDirection(partial);
        return from.add(dir.scale(clearRange(from, dir, BEAM_RANGE)));
    }

    /**
     * True only while idle, grounded, not taunting and more than 11 blocks from a living target.
     */
    public boolean isHunting() {
        LivingEntity target = this.getTarget();
        return target != null && target.isAlive() && this.onGround()
                && getTauntTicks() == 0
                && getBrawlMove() == BRAWL_NONE && getLaserTicks() == 0 && getBeamTicks() == 0
                && getHookTicks() == 0 && jumpTicks == 0 && leapTicks == 0 && chargeTicks == 0
                && this.distanceToSqr(target) > HUNT_FROM * HUNT_FROM;
    }

    /**
     * Fraction of normal movement allowed per attack. Taunt, beam and barge get none; the laser
     * gets 0.25 calm or 0.85 enraged; the hook 0.15; other brawl moves 0.2; backhop and roll are
     * left free.
     */
    private double movementAllowance() {

        if (getTauntTicks() > 0 || getBeamTicks() > 0) return 0.0D;
        if (getLaserTicks() > 0) return isEnraged() ? 0.85D : 0.25D;
        if (getHookTicks() > 0) return 0.15D;
        if (getBrawlMove() != BRAWL_NONE) {

            return getBrawlMove() == BRAWL_BACKHOP || getBrawlMove() == BRAWL_ROLL
                    ? 1.0D
                    : getBrawlMove() == BRAWL_BARGE ? 0.0D : 0.2D;
        }
        return 1.0D;
    }

    /**
     * A reduced allowance scales both the AI's movement input and the horizontal velocity left
     * after the vanilla move.
     */
    @Override
    public void travel(Vec3 input) {
        double allowed = movementAllowance();
        if (allowed >= 1.0D) {
            super.travel(input);
            return;
        }
        super.travel(input.multiply(allowed, 1.0D, allowed));
        Vec3 moving = this.getDeltaMovement();
        this.setDeltaMovement(moving.x * allowed, moving.y, moving.z * allowed);
    }

    /**
     * Horizontal unit vector for the aim yaw. The server uses its private aimYaw and the client
     * the synced copy.
     */
    public Vec3 aimDirection() {
        float rad = currentAimYaw() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(rad), 0.0D, Mth.cos(rad));
    }

    private float currentAimYaw() {
        return this.level().isClientSide ? this.entityData.get(DATA_AIM_YAW) : aimYaw;
    }

    private float currentAimPitch() {
        return this.level().isClientSide ? this.entityData.get(DATA_AIM_PITCH) : aimPitch;
    }

    /**
     * Tilts the aim by pitch: a positive pitch points down, since y is −sin(pitch).
     */
    public Vec3 laserDirection() {
        float pitch = currentAimPitch() * Mth.DEG_TO_RAD;
        return aimDirection().scale(Mth.cos(pitch)).add(0.0D, -Mth.sin(pitch), 0.0D);
    }

    /**
     * armPitch is in radians. At 0 the arm hangs straight down, so the hand sits 1.18 below the
     * shoulder; at −π/2 it points forward at shoulder height, 1.18 ahead. The shoulder is offset
     * sideways along the right vector.
     */
    private Vec3 handPosition(double sideOffset, double shoulderY, float armPitch, float armYaw) {
        double lift = -armPitch;
        double reach = ARM_LENGTH * Math.sin(lift);
        double drop = -ARM_LENGTH * Math.cos(lift);
        Vec3 forward = armDirection(armYaw);
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
        return this.position()
                .add(right.scale(sideOffset))
                .add(0.0D, shoulderY + drop, 0.0D)
                .add(forward.scale(reach));
    }

    /**
     * Adds armYaw, in radians, to the aim yaw.
     */
    public Vec3 armDirection(float armYaw) {
        float rad = currentAimYaw() * Mth.DEG_TO_RAD + armYaw;
        return new Vec3(-Mth.sin(rad), 0.0D, Mth.cos(rad));
    }

    /**
     * Laser arm lift comes from the BearBossArmPose timing and is 0 when idle or when the pose
     * reports the laser done.
     */
    public float laserArmPitch() {
        int t = getLaserTicks();
        if (t <= 0) return 0.0F;
        boolean enraged = isEnraged();
        float time = BearBossArmPose.laserTime(t, enraged, 0.0F);
        return BearBossArmPose.laserDone(time)
                ? 0.0F
                : BearBossArmPose.laserArmX(time, enraged, this.tickCount);
    }

    /**
     * Beam pose time. The client side and the partial frame are passed through so the client can
     * interpolate.
     */
    public float beamClock(float partial) {
        return BearBossArmPose.beamTime(getBeamTicks(), this.level().isClientSide, partial);
    }

    /**
     * Beam arm pitch and yaw are 0 once the pose reports the beam done.
     */
    public float beamArmPitch(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t)
                ? 0.0F
                : BearBossArmPose.beamArmX(beamClock(partial), this.tickCount);
    }

    public float beamArmYaw(float partial) {
        int t = getBeamTicks();
        return BearBossArmPose.beamDone(t)
                ? 0.0F
                : BearBossArmPose.beamArmY(beamClock(partial), isEnraged(), this.tickCount);
    }

    /**
     * Muzzle positions use the live arm pose, so laser bolts and the beam leave from where the arm
     * is drawn.
     */
    public Vec3 laserMuzzle() {
        return handPosition(LASER_SHOULDER_X, LASER_SHOULDER_Y, laserArmPitch(), 0.0F);
    }

    public Vec3 beamMuzzle() {
        return beamMuzzle(0.0F);
    }

    public Vec3 beamMuzzle(float partial) {
        return handPosition(BEAM_SHOULDER_X, BEAM_SHOULDER_Y, beamArmPitch(partial), beamArmYaw(partial));
    }

    public Vec3 beamDirection() {
        return beamDirection(0.0F);
    }

    /**
     * The beam points along the arm's yaw, so its sweep comes from the arm pose, not from aimYaw
     * alone.
     */
    public Vec3 beamDirection(float partial) {
        return armDirection(beamArmYaw(partial));
    }

    /**
     * Clips against block colliders and ignores fluids. Returns the distance to the first block
     * hit, or max when nothing is hit.
     */
    public double clearRange(Vec3 from, Vec3 dir, double max) {
        Vec3 to = from.add(dir.scale(max));
        BlockHitResult wall = this.level().clip(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        return wall.getType() == HitResult.Type.MISS ? max : wall.getLocation().distanceTo(from);
    }

    /**
     * Projects the target's middle onto the line. It counts when the projection lies between 0.5
     * and length and the perpendicular distance is under slack plus half the target's width. A
     * 0.6-wide player with slack 1 must be within 1.3.
     */
    private boolean nearLine(Vec3 from, Vec3 dir, double length, LivingEntity other, double slack) {
        Vec3 to = other.position().add(0.0D, other.getBbHeight() * 0.5D, 0.0D).subtract(from);
        double along = to.dot(dir);
        if (along < LINE_START || along > length) return false;
        double gap = slack + other.getBbWidth() * 0.5D;
        return to.subtract(dir.scale(along)).lengthSqr() < gap * gap;
    }

    /**
     * Both shake ids are handled here and kept from the superclass. The shake runs only on a
     * physical client, at full strength for the landing and 0.45 for the barge.
     */
    @Override
    public void handleEntityEvent(byte id) {
        if (id != EVENT_SHAKE_BIG && id != EVENT_SHAKE_SMALL) {
            super.handleEntityEvent(id);
            return;
        }

        float power = id == EVENT_SHAKE_BIG ? 1.0F : 0.45F;
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> BossShake.begin(this.getX(), this.getY(), this.getZ(), power));
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    /**
     * Only a grab can mount anything, and only one passenger at a time.
     */
    @Override
    protected boolean canAddPassenger(Entity rider) {
        return this.getPassengers().isEmpty() && getBrawlMove() == BRAWL_GRAB;
    }

    /**
     * Holds the grabbed rider out in front at fist height, following the aim.
     */
    @Override
    protected void positionRider(Entity rider, MoveFunction move) {
        if (!this.hasPassenger(rider)) return;
        Vec3 out = aimDirection().scale(FIST_OUT);
        move.accept(rider, this.getX() + out.x, this.getY() + FIST_UP, this.getZ() + out.z);
    }

    /**
     * Not pushable, immune to fall damage from its own jumps, and never despawns by distance.
     */
    @Override
    public boolean canBeCollidedWith() { return true; }

    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }

    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.RAVAGER_AMBIENT; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.RAVAGER_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.RAVAGER_DEATH; }

    /**
     * Only stage, jump count, right arm and rage are saved.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Phase", phase);
        tag.putInt("JumpsUsed", jumpsUsed);
        tag.putBoolean("RightArm", this.entityData.get(DATA_RIGHT_ARM));
        tag.putInt("Rage", rage);
    }

    /**
     * A missing Phase tag means stage 1. Enraged and the bar colour are derived again from the
     * stage, and rage is clamped into range.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        phase = tag.contains("Phase") ? tag.getInt("Phase") : 1;
        jumpsUsed = tag.getInt("JumpsUsed");
        this.entityData.set(DATA_RIGHT_ARM, tag.getBoolean("RightArm"));
        rage = Mth.clamp(tag.getInt("Rage"), 0, RAGE_MAX);
        this.entityData.set(DATA_ENRAGED, phase >= 3);
        this.bossEvent.setColor(phase == 1 ? BossEvent.BossBarColor.RED
                : phase == 2 ? BossEvent.BossBarColor.YELLOW
                : phase == 3 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);
    }

    /**
     * Fixed drops on top of the loot table: one heart, 4 to 6 diamonds, and fixed stacks of candy,
     * gas and iron.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, source, hitByPlayer);
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_BOSS_HEART.get()));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_DIAMOND.get(), 4 + this.random.nextInt(3)));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_CANDY.get(), 6));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_GAS.get(), 3));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_IRON.get(), 5));
    }

    /**
     * Strafes around the target when nothing is ready, so the boss does not just walk in. It runs
     * for up to 50 ticks and then rests 80.
     */
    private class BossCircleGoal extends Goal {
        private static final double NEAR = 5.0D;
        private static final double FAR = 13.0D;
        private static final int SPELL = 50;
        private static final int REST = 80;
        private static final float STEP = Mth.HALF_PI * 0.5F;

        private int ticks;
        private int way = 1;

        BossCircleGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            RealBearBossEntity boss = RealBearBossEntity.this;
            if (boss.circleCooldown > 0 || boss.isBusy() || boss.recover > 0 || boss.phasePause > 0 || !boss.onGround()) {
                return false;
            }
            // Circling yields when the laser, jump, hook or barge is ready, so chooseAttack can
            // use them. The && binds tighter, so the laser only counts once the arm is awake.
            if (boss.rightArmReady() && boss.laserCooldown <= 0 || boss.jumpCooldown <= 0
                    || boss.hookCooldown <= 0 || boss.bargeCooldown <= 0) {
                return false;
            }
            LivingEntity target = boss.getTarget();
            if (target == null || !target.isAlive() || !boss.hasLineOfSight(target)) return false;
            double d = boss.distanceToSqr(target);
            // Circles only between 5 and 13 blocks from a visible target.
            return d > NEAR * NEAR && d < FAR * FAR;
        }

        @Override
        public boolean canContinueToUse() {
            return ticks < SPELL && canUse();
        }

        @Override
        public void start() {
            ticks = 0;
            way = RealBearBossEntity.this.getRandom().nextBoolean() ? 1 : -1;
        }

        @Override
        public void stop() {
            RealBearBossEntity.this.circleCooldown = REST;
            RealBearBossEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            ticks++;
            RealBearBossEntity boss = RealBearBossEntity.this;
            LivingEntity target = boss.getTarget();
            if (target == null) return;

            boss.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // Repaths on ticks 1, 9, 17 and so on: the point 45 degrees further around the target,
            // at the current distance clamped to 6 to 12 blocks.
            if (ticks % 8 != 1) return;

            Vec3 out = new Vec3(boss.getX() - target.getX(), 0.0D, boss.getZ() - target.getZ());
            if (out.lengthSqr() < 1.0E-4D) return;
            double radius = Mth.clamp(out.length(), 6.0D, 12.0D);
            Vec3 spot = out.normalize().yRot(STEP * way).scale(radius);
            boss.getNavigation().moveTo(target.getX() + spot.x, boss.getY(), target.getZ() + spot.z, 1.0D);
        }
    }

    /**
     * When a flanker is read, walks to a nearby spot with blocks behind it relative to the target
     * and holds there for up to 90 ticks. Stopping clears the flank score.
     */
    private class BossGuardBackGoal extends Goal {
        private static final int LOOK = 7;
        private static final int HOLD = 90;
        private static final double ARRIVED = 2.5D;

        private BlockPos spot;
        private int ticks;

        BossGuardBackGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            RealBearBossEntity boss = RealBearBossEntity.this;
            if (!boss.readsFlanker() || boss.isBusy() || boss.phasePause > 0 || !boss.onGround()) return false;
            LivingEntity target = boss.getTarget();
            if (target == null || !target.isAlive()) return false;
            spot = findWall(target);
            return spot != null;
        }

        @Override
        public boolean canContinueToUse() {
            RealBearBossEntity boss = RealBearBossEntity.this;
            return ticks < HOLD && spot != null && !boss.isBusy() && boss.readsFlanker()
                    && boss.getTarget() != null;
        }

        @Override
        public void start() {
            ticks = 0;
            RealBearBossEntity boss = RealBearBossEntity.this;
            boss.getNavigation().moveTo(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D, 1.1D);
        }

        @Override
        public void stop() {
            RealBearBossEntity.this.flankScore = 0;
            spot = null;
            RealBearBossEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            ticks++;
            RealBearBossEntity boss = RealBearBossEntity.this;
            LivingEntity target = boss.getTarget();
            if (target != null) boss.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // The boss stops once within 2.5 blocks of the spot, and otherwise repaths every 10
            // ticks.
            if (spot != null && boss.position().distanceToSqr(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D) < ARRIVED * ARRIVED) {
                boss.getNavigation().stop();
            } else if (ticks % 10 == 1 && spot != null) {
                boss.getNavigation().moveTo(spot.getX() + 0.5D, spot.getY(), spot.getZ() + 0.5D, 1.1D);
            }
        }

        // picks a standable spot near the boss with solid blocks behind it, away from the target
        private BlockPos findWall(LivingEntity target) {
            RealBearBossEntity boss = RealBearBossEntity.this;
            BlockPos from = boss.blockPosition();
            BlockPos best = null;
            double bestScore = -1.0D;
            // Scans a 15 × 15 square at the boss's foot level.
            for (int dx = -LOOK; dx <= LOOK; dx++) {
                for (int dz = -LOOK; dz <= LOOK; dz++) {
                    BlockPos at = from.offset(dx, 0, dz);
                    if (!standable(at)) continue;
                    Vec3 behind = new Vec3(at.getX() + 0.5D - target.getX(), 0.0D,
                            at.getZ() + 0.5D - target.getZ());
                    // Spots within 2 blocks of the target are skipped.
                    if (behind.lengthSqr() < 4.0D) continue;
                    behind = behind.normalize();
                    int backing = 0;
                    // Checks 1 and 2 steps along the rounded direction away from the target; each
                    // counts when both the foot and head blocks are solid.
                    for (int step = 1; step <= 2; step++) {
                        BlockPos wall = at.offset((int) Math.round(behind.x * step), 0,
                                (int) Math.round(behind.z * step));
                        if (solid(wall) && solid(wall.above())) backing++;
                    }
                    if (backing == 0) continue;
                    // Backing outweighs distance. Two backing blocks 3 away score 17 and beat one
                    // backing block 1 away at 9.
                    double score = backing * 10.0D - Math.sqrt(from.distSqr(at));
                    if (score > bestScore) {
                        bestScore = score;
                        best = at;
                    }
                }
            }
            return best;
        }

        /**
         * Needs a solid floor and three air blocks above it.
         */
        private boolean standable(BlockPos at) {
            RealBearBossEntity boss = RealBearBossEntity.this;
            return solid(at.below())
                    && boss.level().getBlockState(at).isAir()
                    && boss.level().getBlockState(at.above()).isAir()
                    && boss.level().getBlockState(at.above(2)).isAir();
        }

        private boolean solid(BlockPos at) {
            return RealBearBossEntity.this.level().getBlockState(at)
                    .isSolidRender(RealBearBossEntity.this.level(), at);
        }
    }

    /**
     * Only provides pathing toward the target: the strike is empty, and the goal yields whenever
     * an attack is running.
     */
    private class BossMeleeGoal extends MeleeAttackGoal {
        BossMeleeGoal() {
            super(RealBearBossEntity.this, 1.0D, true);
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target) { }

        @Override
        public boolean canUse() {
            return !RealBearBossEntity.this.isBusy() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !RealBearBossEntity.this.isBusy() && super.canContinueToUse();
        }
    }

}
