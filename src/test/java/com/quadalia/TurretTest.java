package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.entity.BearEntity;
import com.quadalia.entity.TurretEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N13 turret. */
class TurretTest {
    private Host host;
    private ServerLevel level;
    private BearEntity prey;

    @BeforeEach
    void start() {
        host = Host.start();
        level = host.player().serverLevel();
        PetsTest.yard(host);
        host.player().setGameMode(GameType.CREATIVE);
        PetsTest.run(host, "/tp 0.5 67 -20");
        prey = BossesTest.prey(host, 15.5, 0.5);
        prey.setInvulnerable(true);
    }

    @AfterEach
    void stop() { host.stop(); }

    private static CompoundTag data(TurretEntity t) { return t.saveWithoutId(new CompoundTag()); }

    @Test
    void n13_walksToASightlineDeploysStowsEnragesAndShrugsOffPoison() {
        TurretEntity turret = BossesTest.summon(host, TurretEntity.class, "quadalia:turret", -20.5, 0.5);
        turret.setTarget(prey); // 36 blocks off: too far to deploy
        for (int i = 0; i < 600 && turret.getDeployTicks() == 0; i++) host.tick(1);
        assertTrue(turret.getDeployTicks() > 0);
        assertTrue(turret.distanceTo(prey) < 22 && turret.getX() > BossesTest.X0 - 20, "it walked into range");
        host.tick(43);
        assertFalse(data(turret).getBoolean("Deployed"));
        host.tick(1);
        assertTrue(data(turret).getBoolean("Deployed"), "deployed after 44 ticks");
        // a wall hides the target: 70 ticks without a sightline (and no attack running), then it stows
        int wall = (int) Math.floor(turret.getX() - BossesTest.X0) + 3;
        PetsTest.run(host, "/fill " + wall + " 67 -6 " + wall + " 75 6 minecraft:stone");
        for (int i = 0; i < 300 && turret.getStowTicks() == 0; i++) host.tick(1);
        assertTrue(turret.getStowTicks() > 0);
        // at 40% health it enrages; below half it backs off from a target within 9 blocks while the stomp cools
        TurretEntity hurt = BossesTest.summon(host, TurretEntity.class, "quadalia:turret", 0.5, 12.5);
        hurt.setHealth(56f);
        hurt.setTarget(prey);
        prey.moveTo(hurt.getX() + 6, 67, hurt.getZ());
        host.tick(1);
        assertTrue(hurt.isEnraged());
        assertTrue(hurt.getDeltaMovement().x < -0.1, "backs away: " + hurt.getDeltaMovement());
        assertFalse(turret.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertFalse(turret.addEffect(new MobEffectInstance(MobEffects.WITHER, 100)));
        assertTrue(turret.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100)));
    }

    /** A deployed turret at the centre, left idle with no target for the given ticks. */
    private TurretEntity deployed(int idle) {
        level.getEntitiesOfClass(TurretEntity.class, prey.getBoundingBox().inflate(64)).forEach(TurretEntity::discard);
        TurretEntity turret = BossesTest.summon(host, TurretEntity.class, "quadalia:turret", -10.5, 0.5);
        CompoundTag tag = data(turret);
        tag.putBoolean("Deployed", true);
        turret.load(tag);
        host.tick(idle);
        return turret;
    }

    /** Puts the prey d blocks east of the turret and lets it choose once. */
    private String choose(TurretEntity turret, double d) {
        prey.moveTo(turret.getX() + d, 67, turret.getZ(), 0, 0);
        turret.setTarget(prey);
        host.tick(1);
        return turret.getStompTicks() > 0 ? "stomp" : turret.getMortarTicks() > 0 ? "mortar"
                : turret.getBeamTicks() > 0 ? "beam" : turret.getSpinupTicks() > 0 ? "bolts" : "none";
    }

    @Test
    void n13_attackChoiceByRangeAndSight() {
        // ready cooldowns: bolts 8, stomp 60, mortar 90, beam 120 idle ticks
        assertEquals("stomp", choose(deployed(125), 3)); // under 5.2 blocks
        assertEquals("beam", choose(deployed(125), 15)); // 6.3 to 24 with a sightline: the beam before bolts
        assertEquals("bolts", choose(deployed(20), 15)); // beam not ready: bolts, 4.3 to 36
        assertEquals("bolts", choose(deployed(125), 30)); // past the beam's 24
        PetsTest.run(host, "/fill -3 67 -3 -3 75 3 minecraft:stone");
        assertEquals("mortar", choose(deployed(125), 15)); // hidden, 7 to 34: shelled
        assertEquals("none", choose(deployed(20), 15)); // hidden and the mortar not ready: nothing
    }

    @Test
    void n13_overheatVentsAndTakesMoreDamageMeanwhile() {
        TurretEntity turret = deployed(20);
        float before = turret.getHealth();
        turret.hurt(level.damageSources().mobAttack(prey), 10f);
        float normal = before - turret.getHealth();
        host.tick(20);
        CompoundTag tag = data(turret);
        tag.putFloat("Heat", 99f);
        turret.load(tag);
        assertEquals("bolts", choose(turret, 15));
        for (int i = 0; i < 60 && turret.getOverheatTicks() == 0; i++) host.tick(1);
        assertTrue(turret.getOverheatTicks() > 0, "the first bolt tips it over 100 heat");
        assertEquals(0, turret.getBoltTicks());
        before = turret.getHealth();
        turret.hurt(level.damageSources().mobAttack(prey), 10f);
        assertTrue(before - turret.getHealth() >= normal * 1.59f, normal + " then " + (before - turret.getHealth()));
        host.tick(80);
        assertEquals(0, turret.getOverheatTicks(), "vents for 76 ticks");
        assertEquals(0f, turret.getHeat());
    }
}
