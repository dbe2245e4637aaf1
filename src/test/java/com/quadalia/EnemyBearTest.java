/*
 * Checks the hostile bear in a running server host: the order in which it picks targets, its rage
 * at low health and its call to idle mates, how two bears split around one prey, and the boss that
 * spawns with riders. Each test starts a fresh host and prepares the yard through PetsTest.yard.
 * It summons mobs at horizontal offsets through PetsTest.summon, advances time with "/tick"
 * console lines or host.tick, and then reads entity state directly. The host is stopped after
 * every test, so mobs and game-mode changes never carry over.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.entity.BearBossEntity;
import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.RaccoonEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N3: the enemy bear hunts, enrages, calls its mates and flanks; the boss carries enemy bears. */
class EnemyBearTest {
    private Host host;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        PetsTest.yard(host);
    }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Lets tests give only the class, registry id and x/z position; the height is left to
     * PetsTest.summon.
     */
    private <T extends net.minecraft.world.entity.Entity> T summon(Class<T> type, String id, double x, double z) {
        return PetsTest.summon(host, type, id, x, z);
    }

    @Test
    void n3_enemyBearHuntsPlayersThenPetsAndRaccoons() {
        BearEnemyEntity enemy = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 10.5, 0.5);
        // 100 ticks give the enemy time to pick the survival player and land a hit, so health
        // drops below the full 20.
        host.run("/tick 100");
        assertSame(player, enemy.getTarget());
        // The console's "look player" output is used only as the failure message.
        assertTrue(player.getHealth() < 20f, host.run("look player"));

        // with no player to hunt it goes for bears, and raccoons last
        player.setGameMode(GameType.CREATIVE);
        player.setHealth(20f);
        enemy.setTarget(null);
        // The raccoon and the bear stand at the same distance on opposite sides (z 6.5 and -6.5 at
        // x 14.5), so goal priority decides the target, not range.
        RaccoonEntity raccoon = summon(RaccoonEntity.class, "quadalia:raccoon", 14.5, 6.5);
        BearEntity bear = summon(BearEntity.class, "quadalia:bear", 14.5, -6.5);
        host.run("/tick 40"); // the bear goal outranks the raccoon goal
        assertSame(bear, enemy.getTarget());
        // With the bear gone, the raccoon is the only prey left; the loop polls up to 100 single
        // ticks and stops as soon as the target switches.
        bear.discard();
        for (int i = 0; i < 100 && enemy.getTarget() != raccoon; i++) host.tick(1);
        assertSame(raccoon, enemy.getTarget());
    }

    @Test
    void n3_belowFortyPercentItEnragesOnceAndCallsIdleMates() {
        player.setGameMode(GameType.CREATIVE);
        BearEnemyEntity enemy = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 4.5, 0.5);
        BearEnemyEntity mate = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 4.5, 20.5);
        RaccoonEntity prey = summon(RaccoonEntity.class, "quadalia:raccoon", -6.5, 0.5);
        // An invulnerable prey stays alive as a fixed target for the whole test.
        prey.setInvulnerable(true);
        enemy.setTarget(prey);
        // Health is set by hand, so the check runs on the enemy's own ticks rather than on a hit.
        enemy.setHealth(10f); // 24 max: 40% is 9.6, so not yet
        host.run("/tick 4");
        assertNull(enemy.getEffect(MobEffects.MOVEMENT_SPEED));
        // 9 is below the 9.6 threshold, so the next four ticks must trigger the rage.
        enemy.setHealth(9f);
        host.run("/tick 4");
        // Amplifier 1 is Speed II; Strength only has to be present.
        assertEquals(1, enemy.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertNotNull(enemy.getEffect(MobEffects.DAMAGE_BOOST));
        // The mate started 20 blocks away with no target, so sharing the prey shows the enraged
        // bear called it.
        assertSame(prey, mate.getTarget());
    }

    @Test
    void n3_enemyBearsHuntingOnePreyTakeDifferentSides() {
        player.setGameMode(GameType.CREATIVE);
        RaccoonEntity prey = summon(RaccoonEntity.class, "quadalia:raccoon", 0.5, 0.5);
        prey.setInvulnerable(true);
        // With its AI off the prey stays still, so the ring's centre does not move while the two
        // bears choose their spots.
        prey.setNoAi(true);
        BearEnemyEntity a = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 12.5, 0.5);
        BearEnemyEntity b = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 12.5, 2.5);
        a.setTarget(prey);
        b.setTarget(prey);
        host.run("/tick 4");
        // each heads for its own slice of a 5-block ring round the prey: the first east, the second west
        assertTrue(a.getNavigation().getTargetPos().getX() >= PetsTest.X0 + 4, String.valueOf(a.getNavigation().getTargetPos()));
        assertTrue(b.getNavigation().getTargetPos().getX() <= PetsTest.X0 - 4, String.valueOf(b.getNavigation().getTargetPos()));
    }

    @Test
    void n3_theBossCarriesFourEnemyBears() {
        player.setGameMode(GameType.CREATIVE);
        BearBossEntity boss = summon(BearBossEntity.class, "quadalia:bear_boss", 0.5, 12.5);
        // Two ticks are enough for the boss to have taken its riders.
        host.run("/tick 2");
        assertEquals(4, boss.getPassengers().size());
        assertTrue(boss.getPassengers().stream().allMatch(p -> p instanceof BearEnemyEntity));
    }
}
