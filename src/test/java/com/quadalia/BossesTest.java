package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.entity.BearBossEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.RealBearBossEntity;
import com.quadalia.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N11 bear boss, N12 real bear boss. */
class BossesTest {
    static final int X0 = PetsTest.X0, Z0 = PetsTest.Z0;
    private Host host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        level = player.serverLevel();
        PetsTest.yard(host);
        player.setGameMode(GameType.CREATIVE);
        PetsTest.run(host, "/tp 0.5 67 -20");
    }

    @AfterEach
    void stop() { host.stop(); }

    static <T extends Entity> T summon(Host host, Class<T> type, String id, double x, double z) {
        return PetsTest.summon(host, type, id, x, z);
    }

    /** A still, tough bear to be the target. */
    static BearEntity prey(Host host, double x, double z) {
        BearEntity prey = summon(host, BearEntity.class, "quadalia:bear", x, z);
        prey.setNoAi(true);
        prey.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        prey.setHealth(1000);
        return prey;
    }

    static boolean dropped(ServerLevel level, Entity at, Item item) {
        return !level.getEntitiesOfClass(ItemEntity.class, at.getBoundingBox().inflate(8), i -> i.getItem().is(item)).isEmpty();
    }

    private String bar() { return host.run("look player"); }

    @Test
    void n11_bearBossBarRidersRageChargeSlamLasersAndDrops() {
        BearBossEntity boss = summon(host, BearBossEntity.class, "quadalia:bear_boss", -10.5, 0.5);
        host.tick(2);
        assertEquals(4, boss.getPassengers().size());
        assertTrue(bar().contains("boss bar THE BEAR BOSS: 1.000 red"), bar());
        BearEntity prey = prey(host, 13.5, 0.5);
        boss.setTarget(prey);
        while (boss.tickCount < 59) host.tick(1);
        assertEquals(1000f, prey.getHealth());
        host.tick(1); // the lasers at 60 ticks, 6 to 40 blocks: 7 damage and fire
        assertEquals(993f, prey.getHealth(), 0.01);
        assertTrue(prey.getRemainingFireTicks() > 0);
        level.soundLog.clear();
        while (boss.tickCount < 100) host.tick(1);
        assertTrue(level.soundLog.toString().contains("ravager.roar"), "the slam leap at 100 ticks roars");
        assertFalse(level.soundLog.toString().contains("entity.generic.explode"), "no shockwave as it takes off");
        while (boss.tickCount < 199) host.tick(1);
        assertTrue(level.soundLog.toString().contains("entity.generic.explode"), "the slam lands");
        prey.moveTo(boss.getX() - 20, 67, boss.getZ());
        host.tick(1);
        assertTrue(boss.getDeltaMovement().horizontalDistance() > 1.4, "at 200 ticks it charges a target 8 to 30 blocks off");
        while (boss.tickCount % 300 != 0) host.tick(1);
        assertEquals(3, boss.getPassengers().size(), "a rider is thrown every 300 ticks");
        boss.setHealth(150f);
        host.tick(2);
        assertTrue(bar().contains("0.500 yellow"), bar());
        assertEquals(1, boss.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(7, boss.getPassengers().size(), "a second wave of four, forced on");
        boss.hurt(level.damageSources().generic(), 1000f);
        assertTrue(dropped(level, boss, ModItems.BEAR_BOSS_HEART.get()));
    }

    @Test
    void n11_ridersThrowingAtThePlayerKeepTheirSeats() {
        player.setGameMode(GameType.SURVIVAL);
        host.run("/effect give @s minecraft:resistance 1000 4");
        PetsTest.run(host, "/tp 0.5 67 0.5");
        BearBossEntity boss = summon(host, BearBossEntity.class, "quadalia:bear_boss", 12.5, 12.5);
        level.soundLog.clear();
        host.tick(290);
        assertTrue(level.soundLog.toString().contains("snowball.throw"), "the riders throw at the player");
        assertEquals(4, boss.getPassengers().size());
        assertTrue(boss.getPassengers().stream().allMatch(r -> ((LivingEntity) r).getHealth() == 24f), "no rider is hit by a throw");
    }

    private RealBearBossEntity realBoss() {
        RealBearBossEntity boss = summon(host, RealBearBossEntity.class, "quadalia:real_bear_boss", 0.5, 0.5);
        boss.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0); // it stands its ground, so distances hold
        host.tick(2); // and lands
        return boss;
    }

    private static int phase(Entity e) { return e.saveWithoutId(new CompoundTag()).getInt("Phase"); }

    @Test
    void n12_lethalHitsMoveStagesThenItDiesAndGoesAfterSixtyTicks() {
        RealBearBossEntity boss = realBoss();
        host.tick(1);
        String[] colours = {"", "red", "yellow", "purple", "white"};
        for (int stage = 2; stage <= 4; stage++) {
            assertTrue(boss.hurt(level.damageSources().generic(), 500f));
            assertEquals(200f, boss.getHealth());
            assertEquals(stage, phase(boss));
            assertEquals(stage >= 3, boss.isEnraged());
            host.tick(1);
            assertTrue(bar().contains("1.000 " + colours[stage]), bar());
        }
        boss.hurt(level.damageSources().generic(), 500f);
        assertTrue(boss.isDeadOrDying());
        assertTrue(dropped(level, boss, ModItems.BEAR_BOSS_HEART.get()));
        host.tick(59);
        assertFalse(boss.isRemoved());
        host.tick(1);
        assertTrue(boss.isRemoved());
        assertFalse(bar().contains("boss bar"), bar());
    }

    /** Puts the prey at x, z, lets the boss choose once, then lets the move finish with no target. */
    private String choose(RealBearBossEntity boss, LivingEntity prey, double x, double z) {
        boss.moveTo(X0 + 0.5, 67, Z0 + 0.5, 0, 0);
        prey.moveTo(X0 + x, prey.getY(), Z0 + z, 0, 0);
        boss.setTarget(prey);
        host.tick(2); // the choice, then its synced state
        String move = boss.getBrawlMove() != 0 ? "brawl" + boss.getBrawlMove() : boss.getBeamTicks() > 0 ? "beam"
                : boss.getLaserTicks() > 0 ? "laser" : boss.getHookTicks() > 0 ? "hook" : boss.getJumpTicks() > 0 ? "jump"
                : boss.isBusy() && boss.getTauntTicks() == 0 ? "leap or charge" : "none"; // a taunt may come with any choice
        boss.setTarget(null);
        for (int i = 0; i < 200 && boss.isBusy(); i++) host.tick(1);
        host.tick(30); // recovery
        return move;
    }

    @Test
    void n12_attackChoiceByDistanceAndStage() {
        RealBearBossEntity boss = realBoss();
        BearEntity prey = prey(host, 3.5, 0.5);
        prey.setInvulnerable(true); // no rage from landed blows, so no combos
        // stage 1: close in, the jump slam (cooldown 40) is not ready, so the filler swipe; at 9 blocks the barge
        assertEquals("brawl" + RealBearBossEntity.BRAWL_SWIPE, choose(boss, prey, 3.5, 0.5));
        assertEquals("brawl" + RealBearBossEntity.BRAWL_BARGE, choose(boss, prey, 9.5, 0.5));
        // close in with the jump ready: jump slam; after one landed jump, the hook while the jump cools
        assertEquals("jump", choose(boss, prey, 3.5, 0.5));
        assertEquals("hook", choose(boss, prey, 3.5, 0.5));
        // a target over 3 blocks up within 12: leap
        PetsTest.run(host, "/fill 5 67 0 5 71 0 minecraft:stone");
        prey.moveTo(X0 + 5.5, 72, Z0 + 0.5);
        assertEquals("leap or charge", choose(boss, prey, 5.5, 0.5));
        PetsTest.run(host, "/fill 5 67 0 5 71 0 minecraft:air");
        prey.moveTo(X0 + 5.5, 67, Z0 + 0.5);
        host.tick(5);
        boss.hurt(level.damageSources().generic(), 500f); // stage 2
        host.tick(100);
        assertEquals("none", choose(boss, prey, 20.5, 0.5)); // no laser with the arm asleep, no charge before stage 3
        boss.hurt(level.damageSources().generic(), 500f); // stage 3: charge at 7 to 20 blocks, after its 360 ticks
        host.tick(420); // 55 of pause, then 360 of cooldown
        assertEquals("leap or charge", choose(boss, prey, 16.5, 0.5));
        boss.hurt(level.damageSources().mobAttack(prey), 1f); // a living attacker wakes the laser arm
        assertTrue(boss.isRightArmAwake());
        host.tick(100);
        assertEquals("beam", choose(boss, prey, 10.5, 0.5)); // 6 to 14 blocks, clear rake: beam before laser
        assertEquals("laser", choose(boss, prey, 20.5, 0.5)); // 3 to 27 blocks
    }

    @Test
    void n12_aTargetThatJumpsCloseInTheCrouchIsGrabbedAndTheJumpIsOff() {
        RealBearBossEntity boss = realBoss();
        BearEntity prey = prey(host, 3.5, 0.5);
        prey.setInvulnerable(true);
        boss.hurt(level.damageSources().generic(), 500f); // stage 2
        host.tick(100);
        boss.setTarget(prey);
        for (int i = 0; i < 400 && boss.getJumpTicks() == 0; i++) host.tick(1);
        prey.moveTo(prey.getX(), prey.getY() + 1.5, prey.getZ()); // it jumps
        prey.setOnGround(false);
        host.tick(2);
        assertEquals(RealBearBossEntity.BRAWL_GRAB, boss.getBrawlMove());
        boss.setTarget(null);
        for (int i = 0; i < 200 && boss.isBusy(); i++) {
            host.tick(1);
            assertEquals(0, boss.getJumpTicks());
        }
        assertFalse(boss.isBusy());
    }

    @Test
    void n12_anEnragedLaserFeintTurnsIntoAJumpWithoutFiring() {
        RealBearBossEntity boss = realBoss();
        BearEntity prey = prey(host, 5.5, 0.5);
        prey.setInvulnerable(true);
        boss.hurt(level.damageSources().generic(), 500f);
        boss.hurt(level.damageSources().generic(), 500f); // stage 3: enraged, its laser fires from tick 4
        boss.hurt(level.damageSources().mobAttack(prey), 1f); // wakes the laser arm
        CompoundTag saved = boss.saveWithoutId(new CompoundTag());
        saved.putInt("JumpsUsed", 1); // a landed jump unlocks the feint
        boss.load(saved);
        host.tick(100);
        boss.setTarget(prey);
        boolean feinted = false;
        for (int i = 0; i < 40 && !feinted; i++) {
            for (int t = 0; t < 200 && boss.getLaserTicks() == 0; t++) host.tick(1);
            level.soundLog.clear();
            host.tick(16);
            feinted = boss.getJumpTicks() > 0;
            if (feinted) assertFalse(level.soundLog.toString().contains("blaze.shoot"), level.soundLog.toString());
            for (int t = 0; t < 200 && boss.isBusy(); t++) host.tick(1);
        }
        assertTrue(feinted);
    }

    @Test
    void n12_dodgeStaggerAndShieldKnockDown() {
        RealBearBossEntity boss = realBoss();
        BearEntity prey = prey(host, 5.5, 0.5); // 5 blocks: in dodge range, out of reach of every move
        prey.setInvulnerable(true); // and not a target worth chasing
        host.tick(2);
        // no living attacker: never a dodge; 8 or more staggers, less does not
        assertTrue(boss.hurt(level.damageSources().generic(), 7.9f));
        host.tick(1);
        assertEquals(0, boss.getStaggerTicks());
        host.tick(20);
        assertTrue(boss.hurt(level.damageSources().generic(), 8f));
        host.tick(1);
        assertTrue(boss.getStaggerTicks() > 0);
        assertTrue(bar().contains("Bear Boss  [ANGRY]"), bar()); // the two hits taken raised its rage past 45
        // a living attacker's hit of 3 or more is dodged 1 time in 2 by a roll
        boolean rolled = false;
        for (int i = 0; i < 20 && !rolled; i++) {
            host.tick(25);
            boss.moveTo(X0 + 0.5, 67, Z0 + 0.5, 0, 0);
            float before = boss.getHealth();
            rolled = !boss.hurt(level.damageSources().mobAttack(prey), 3f);
            if (rolled) {
                assertEquals(before, boss.getHealth());
                assertEquals(RealBearBossEntity.BRAWL_ROLL, boss.getBrawlMove());
            }
        }
        assertTrue(rolled);
        // with the laser arm awake (stage 2 on), an arrow flying at it is snapped out of the air
        boss.hurt(level.damageSources().mobAttack(prey), 1f); // under 3: no roll, and it wakes the arm
        boss.hurt(level.damageSources().generic(), 500f);
        host.tick(60);
        boss.setTarget(prey); // it reads arrows only while it has a target
        Arrow arrow = new Arrow(level, prey, new ItemStack(Items.ARROW), null);
        arrow.moveTo(boss.getX() + 10, boss.getY() + 1.3, boss.getZ());
        arrow.shoot(-1, 0, 0, 1.5f, 0);
        level.addFreshEntity(arrow);
        float before = boss.getHealth();
        host.tick(2);
        assertEquals(RealBearBossEntity.BRAWL_SNAP, boss.getBrawlMove());
        host.tick(10);
        assertTrue(arrow.isRemoved());
        assertEquals(before, boss.getHealth());
        // a blow on a raised shield knocks it down for 100 ticks
        player.setGameMode(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        host.run("use item");
        host.tick(6);
        assertTrue(player.isBlocking());
        boss.doHurtTarget(player);
        assertFalse(player.isUsingItem());
        assertTrue(player.getCooldowns().isOnCooldown(Items.SHIELD));
    }
}
