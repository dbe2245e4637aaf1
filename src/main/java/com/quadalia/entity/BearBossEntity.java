/*
 * Runs every attack from tick, which returns at once on the client, so all of the boss's behaviour
 * happens on the server. Each tick updates the boss bar, seats a wave of four riders whenever
 * minionsSpawned is false, may throw a rider, enters rage at half health, counts down the charge,
 * slam and laser timers, and starts a charge, leap or laser volley. It then resolves a slam on
 * landing and shoves overlapping mobs out. Rage makes the timers fall by two per tick and clears
 * minionsSpawned to bring a second wave. positionRider seats riders at the PERCHES offsets.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Bear Boss: a huge boss that carries smaller bears on its body and throws them at its
 * target, charges, leaps into ground slams and fires eye lasers. Below half health it rages
 * (faster, stronger, quicker attack timers) and gets a second wave of riders.
 */
public class BearBossEntity extends Monster {

    /**
     * Players join and leave this bar through startSeenByPlayer and stopSeenByPlayer; the
     * constructor replaces the name given here.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.getDisplayName(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Ticks until the next slam leap, reset to 140 after each leap. slamming stays true from the
     * leap until landing, and while it is true neither a new leap nor the lasers can start.
     */
    private int slamCooldown = 100;
    private boolean slamming = false;

    /**
     * Reset to 70 after each volley, which works out to about 35 ticks between volleys while
     * raging.
     */
    private int laserCooldown = 60;

    /**
     * While this is false, the next server tick spawns four riders; rage sets it back to false
     * once to bring a second wave.
     */
    private boolean minionsSpawned = false;
    private boolean raging = false;

    /**
     * Reset to 300 after a charge, or to 160 while raging, which at two per tick means 80 ticks.
     */
    private int chargeCooldown = 200;

    /** Rider seat offsets in the boss's local frame, rotated by its yaw when seating riders. */
    private static final Vec3[] PERCHES = {
            new Vec3(0.0, 11.3, 0.0),
            new Vec3(3.2, 6.6, -0.4),
            new Vec3(-3.2, 6.6, -0.4),
            new Vec3(1.6, 8.7, 0.6),
            new Vec3(-1.4, 3.2, 1.0),
    };

    public BearBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 100;
        this.setPersistenceRequired();
        this.bossEvent.setName(Component.literal("THE BEAR BOSS"));
        this.bossEvent.setDarkenScreen(true);
        this.bossEvent.setCreateWorldFog(true);
        this.bossEvent.setVisible(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Rage begins when health falls to 150 of these 300 points.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 24.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument means only players the boss can see are picked, and HurtByTargetGoal
        // at priority 1 is checked before this goal.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below runs on the server only, which is why the later casts to ServerLevel
        // hold.
        if (this.level().isClientSide) return;

        // Boss bar tracks health and changes colour as it drops.
        float pct = this.getHealth() / this.getMaxHealth();
        this.bossEvent.setProgress(pct);
        // Example: 120 of 300 health gives 0.4, which shows yellow; exactly 0.25 already shows
        // purple.
        this.bossEvent.setColor(pct > 0.5f ? BossEvent.BossBarColor.RED
                : pct > 0.25f ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.PURPLE);

        if (!this.minionsSpawned) {
            this.minionsSpawned = true;
            ServerLevel server = (ServerLevel) this.level();
            // Each rider is placed five blocks up and then forced onto the boss, where
            // positionRider moves it to its perch. A null create is skipped, leaving a smaller
            // wave.
            for (int i = 0; i < 4; i++) {
                BearEnemyEntity minion = ModEntityTypes.BEAR_ENEMY.get().create(server);
                if (minion == null) continue;
                minion.moveTo(this.getX(), this.getY() + 5.0, this.getZ(), this.getYRot(), 0);
                minion.setPersistenceRequired();
                server.addFreshEntity(minion);
                minion.startRiding(this, true);
            }
        }

        // Every 300 ticks with a target, throw the first rider at it.
        if (this.getTarget() != null && !this.getPassengers().isEmpty() && this.tickCount % 300 == 0) {
            // This runs only on ticks that are multiples of 300, so a tick without a target waits
            // for the next multiple. stopRiding comes first so the rider is no longer held at its
            // perch when its launch of 1.4 sideways and 0.9 up is set.
            Entity thrown = this.getPassengers().get(0);
            thrown.stopRiding();
            Vec3 at = new Vec3(this.getTarget().getX() - this.getX(), 0,
                    this.getTarget().getZ() - this.getZ()).normalize();
            thrown.setDeltaMovement(at.x * 1.4, 0.9, at.z * 1.4);
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 1.2f);
        }

        // --- Rage mode at 50% ---
        if (!this.raging && pct <= 0.5f) {
            // Rage fires once, when pct first reaches 0.5 or below; raging is saved, so a reloaded
            // boss does not trigger it again. Both effects are level II (amplifier 1) and last
            // 100000 ticks.
            this.raging = true;
            this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100000, 1));
            this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100000, 1));
            this.playSound(SoundEvents.RAVAGER_ROAR, 4.0f, 0.5f);
            ((ServerLevel) this.level()).sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(),
                    this.getY() + 6.0, this.getZ(), 80, 3.0, 3.0, 3.0, 0.1);
            // The rider spawn check has already run earlier in this tick, so the second wave
            // appears on the next tick.
            this.minionsSpawned = false; // reinforcements round 2
        }
        int rageStep = this.raging ? 2 : 1; // rage ticks the attack timers faster

        // Stepping by two can take a timer below zero, for example from 1 to -1. Every check uses
        // <= 0, so such a timer still counts as ready.
        if (this.slamCooldown > 0) this.slamCooldown -= rageStep;
        if (this.chargeCooldown > 0) this.chargeCooldown -= rageStep;

        // --- Charge: dash along the ground toward a mid-range target ---
        if (this.chargeCooldown <= 0 && this.getTarget() != null && this.onGround()
                && this.distanceToSqr(this.getTarget()) > 64.0 && this.distanceToSqr(this.getTarget()) < 900.0) {
            // Charges only at targets between 8 and 30 blocks away (64 and 900 squared), with a
            // horizontal speed of 1.5 and a 0.25 hop. hasImpulse flags the new motion as changed.
            Vec3 run = new Vec3(this.getTarget().getX() - this.getX(), 0,
                    this.getTarget().getZ() - this.getZ()).normalize().scale(1.5);
            this.setDeltaMovement(run.x, 0.25, run.z);
            this.hasImpulse = true;
            this.chargeCooldown = this.raging ? 160 : 300;
            this.playSound(SoundEvents.RAVAGER_STEP, 3.0f, 0.5f);
            ((ServerLevel) this.level()).sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(),
                    this.getY() + 0.3, this.getZ(), 30, 2.0, 0.2, 2.0, 0.02);
        }

        // --- Ground slam: leap toward the target, then a shockwave on landing ---
        LivingEntity target = this.getTarget();
        // Leaps only at targets within 20 blocks (400 squared), moving 0.9 toward the target and
        // 1.15 up.
        if (!this.slamming && this.slamCooldown <= 0 && this.onGround() && target != null
                && this.distanceToSqr(target) < 400.0) {
            Vec3 toTarget = new Vec3(target.getX() - this.getX(), 0, target.getZ() - this.getZ());
            Vec3 leap = toTarget.normalize().scale(0.9).add(0, 1.15, 0);
            this.setDeltaMovement(leap);
            this.slamming = true;
            this.slamCooldown = 140;
            this.playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.7f);
        }

        // --- Eye lasers: a beam from each eye that hurts and ignites the target ---
        if (this.laserCooldown > 0) this.laserCooldown -= rageStep;
        // A volley needs a target between 6 and 40 blocks away and in sight, and no slam in
        // progress.
        if (!this.slamming && this.laserCooldown <= 0 && target != null
                && this.distanceToSqr(target) > 36.0 && this.distanceToSqr(target) < 1600.0
                && this.hasLineOfSight(target)) {
            this.fireEyeLasers(target);
            this.laserCooldown = 70;
        }

        // On the leap tick the boss is still on the ground but its y motion is 1.15. This check
        // therefore waits until the boss has risen and come back down.
        if (this.slamming && this.onGround() && this.getDeltaMovement().y <= 0.0) {
            this.slamming = false;
            ServerLevel server = (ServerLevel) this.level();
            server.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.5, this.getZ(),
                    12, 3.0, 0.5, 3.0, 0.0);
            this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 2.0f, 0.8f);
            // The shockwave reaches 6 blocks past the hitbox sideways and 2 blocks up or down. It
            // spares every BearBossEntity and every BearEnemyEntity, which is the riders' type.
            List<LivingEntity> hit = server.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(6.0, 2.0, 6.0),
                    e -> e != this && !(e instanceof BearBossEntity) && !(e instanceof BearEnemyEntity));
            for (LivingEntity victim : hit) {
                victim.hurt(this.damageSources().mobAttack(this), 10.0f);
                // The 0.2 in y only tilts the direction slightly. For example, a victim 4 blocks
                // east is pushed about 1.6 east, and the upward push is always 0.6.
                Vec3 away = new Vec3(victim.getX() - this.getX(), 0.2,
                        victim.getZ() - this.getZ()).normalize().scale(1.6);
                victim.push(away.x, 0.6, away.z);
            }
        }

        // Push anything stuck inside the boss's hitbox out sideways.
        List<LivingEntity> collided = this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().deflate(0.1),
                e -> e != this && !(e instanceof BearBossEntity) && !e.isPassengerOfSameVehicle(this));
        // The filter excludes riders, because they share the boss as their root vehicle.
        for (LivingEntity victim : collided) {
            Vec3 diff = new Vec3(victim.getX() - getX(), 0, victim.getZ() - getZ());
            // An offset under 0.01 blocks has no usable direction, so a fixed push of 0.4 along x
            // is used instead.
            Vec3 shove = diff.lengthSqr() < 1.0e-4 ? new Vec3(0.4, 0, 0) : diff.normalize().scale(0.4);
            victim.push(shove.x, 0.08, shove.z);
        }
    }

    /** At most one rider per perch. */
    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // There are five perches, so a sixth passenger is refused.
        return this.getPassengers().size() < PERCHES.length;
    }

    /** Seats each rider at its perch, rotated with the boss's current yaw. */
    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        // Riders take perches in the order of the passenger list; Math.min maps any index past the
        // last perch onto the last perch.
        int i = this.getPassengers().indexOf(passenger);
        if (i < 0) return;
        // Example: at yaw 90 the perch (3.2, 6.6, -0.4) rotates to about (0.4, 6.6, 3.2).
        Vec3 perch = PERCHES[Math.min(i, PERCHES.length - 1)].yRot((float) Math.toRadians(-this.getYRot()));
        moveFunction.accept(passenger, this.getX() + perch.x, this.getY() + perch.y, this.getZ() + perch.z);
    }

    /**
     * Draws a red dust beam from each eye to the target, then hurts and ignites it.
     */
    private void fireEyeLasers(LivingEntity target) {
        ServerLevel server = (ServerLevel) this.level();
        this.playSound(SoundEvents.GUARDIAN_ATTACK, 2.0f, 0.6f);
        // Eye positions follow the boss's facing.
        Vec3 look = this.getLookAngle();
        // This vector is horizontal and at right angles to the facing, 0.9 blocks long, so eye -1
        // and eye 1 sit on opposite sides.
        Vec3 side = new Vec3(-look.z, 0, look.x).normalize().scale(0.9); // sideways offset of each eye
        Vec3 aim = new Vec3(target.getX(), target.getEyeY(), target.getZ());
        DustParticleOptions laser = new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.1f), 2.0f);
        for (int eye = -1; eye <= 1; eye += 2) {
            // Each eye sits 10.5 blocks up and 2.2 blocks along the look direction, with pitch
            // included.
            Vec3 from = new Vec3(this.getX(), this.getY() + 10.5, this.getZ())
                    .add(look.scale(2.2)).add(side.scale(eye));
            Vec3 dir = aim.subtract(from);
            // The beam has two particles per block, spaced 0.5 apart; a 20-block beam, for
            // example, draws 40 particles per eye.
            int steps = (int) (dir.length() * 2.0);
            Vec3 step = dir.normalize().scale(0.5);
            Vec3 p = from;
            for (int i = 0; i < steps; i++) {
                server.sendParticles(laser, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                p = p.add(step);
            }
        }
        // Damage and fire apply once per volley, not once per eye.
        target.hurt(this.damageSources().mobAttack(this), 7.0f);
        target.igniteForSeconds(3.0f);
    }

    @Override
    public boolean canBeCollidedWith() {
        // Other entities collide with the boss as a solid box.
        return true;
    }

    @Override
    public boolean isPushable() {
        return false; // mobs can't shove the boss around
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource damageSource) {
        // The boss takes no fall damage, so landing from a slam leap costs it nothing.
        return false;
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

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only these two flags are saved; the cooldowns and slamming start again from their
        // initial values after a reload.
        tag.putBoolean("MinionsSpawned", this.minionsSpawned);
        tag.putBoolean("Raging", this.raging);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key is read as false.
        this.minionsSpawned = tag.getBoolean("MinionsSpawned");
        this.raging = tag.getBoolean("Raging");
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_BOSS_HEART.get()));
        // Drops 4 to 6 gems.
        int gems = 4 + this.random.nextInt(3);
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_DIAMOND.get(), gems));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_CANDY.get(), 6));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_GAS.get(), 3));
        this.spawnAtLocation(new ItemStack(ModItems.BEAR_IRON.get(), 5));
    }
}
