/*
 * Exercises the mod's bears, bear2s and raccoons inside a headless Host. Each test starts a fresh
 * host, flattens a stone yard round world (512, 512), stands the player in it, and summons mobs
 * through console lines. run() shifts the coordinates in those lines from yard-relative to world
 * positions. Tests alternate console actions (interact, attack, sneak, /tp) with ticking, then
 * judge behaviour from entity state, held items and the level's sound and particle logs.
 * RaccoonTest and StartTest use the same Host, and RaccoonTest reuses the static helpers yard,
 * run, summon, within and pen, so their coordinate convention must hold for both files.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.quadalia.entity.Bear2Entity;
import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N1 and N2: bears, bear2 and raccoons, tamed with candy, and their goals. */
class PetsTest {
    /**
     * Set by start() before every test; player and level come from this host and are only usable
     * until stop() ends it.
     */
    private Host host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        level = player.serverLevel();
        // yard needs the live host and its player, so it runs after both are fetched.
        yard(host);
    }

    /** The yard's centre, far from the highways (and their traffic) that cross at 0 0. */
    static final int X0 = 512, Z0 = 512;

    /** Runs a console line whose x y z triples are given from the yard's centre. */
    static String run(Host host, String line) {
        // Number words are counted within each run of consecutive numbers. Positions 0 and 2 of
        // every triple get X0 and Z0 added, position 1 (y) is kept, and any non-number word
        // restarts the count. For example "/fill -24 60 -24 24 66 24 minecraft:stone" becomes
        // "/fill 488 60 488 536 66 536 minecraft:stone". A lone number is shifted too, so tick
        // counts and entity ids must go straight to host.run.
        String[] w = line.split(" ");
        for (int i = 0, run = 0; i < w.length; i++) {
            if (!w[i].matches("-?[0-9.]+")) { run = 0; continue; }
            // Stripping a trailing ".0" turns 488.0 back into "488", so whole block coordinates
            // stay integers for commands that need them.
            if (run % 3 != 1) w[i] = String.valueOf(Double.parseDouble(w[i]) + (run % 3 == 0 ? X0 : Z0)).replaceAll("\\.0$", "");
            run++;
        }
        return host.run(String.join(" ", w));
    }

    private String run(String line) { return run(host, line); }

    /** A flat stone yard at y 66, open sky above, noon, the player in the middle at 0.5 67 0.5 and nothing else. */
    static void yard(Host host) {
        // Stone from y 60 to 66 over the 49 by 49 square makes y 66 the yard floor; the two air
        // fills clear y 67 to 92 above it in two slabs.
        run(host, "/fill -24 60 -24 24 66 24 minecraft:stone");
        run(host, "/fill -24 67 -24 24 79 24 minecraft:air");
        run(host, "/fill -24 80 -24 24 92 24 minecraft:air");
        // The player ends up on the centre of the floor block at world 512.5, 67, 512.5.
        run(host, "/tp 0.5 67 0.5");
        host.run("/time set noon");
        // the fill pops off torches round its edge, and the world may have spawned animals
        ServerPlayer player = host.player();
        // Everything but the player within 64 blocks is discarded, reaching past the 24-block yard
        // edge, so tests start with no stray drops or mobs.
        player.serverLevel().getEntitiesOfClass(Entity.class, new AABB(player.blockPosition()).inflate(64), e -> e != player)
                .forEach(Entity::discard);
    }

    @AfterEach
    void stop() { host.stop(); }

    /** Summons through the console and returns the new entity. */
    static <T extends Entity> T summon(Host host, Class<T> type, String id, double x, double z) {
        // Only x and z are yard-relative; y is always 67, one above the floor.
        return summoned(host, type, run(host, "/summon " + id + " " + x + " 67 " + z));
    }

    /** The entity a /summon line's output names ("... (#id)"). */
    static <T extends Entity> T summoned(Host host, Class<T> type, String out) {
        // lastIndexOf takes the final "(#" in the output, and the id runs up to the next ")". A
        // missing id fails the assertion with the whole output shown; an entity of another class
        // makes cast throw ClassCastException.
        int at = out.lastIndexOf("(#");
        assertTrue(at > 0, out);
        Entity e = host.player().serverLevel().getEntity(Integer.parseInt(out.substring(at + 2, out.indexOf(')', at))));
        return type.cast(e);
    }

    private void hold(ItemStack stack) { player.setItemInHand(InteractionHand.MAIN_HAND, stack); }

    /**
     * The id is sent unshifted because host.run is called directly; callers test the returned
     * text, for instance for "CONSUME".
     */
    private String interact(Entity e) { return host.run("interact " + e.getId()); }

    private <T extends Entity> List<T> near(Class<T> type, double r) {
        // The box is the player's block grown by r on every side, so it is a cube centred on the
        // player, not a sphere.
        return level.getEntitiesOfClass(type, new AABB(player.blockPosition()).inflate(r));
    }

    /** The closest the two came over the next ticks. */
    private double closest(Entity a, Entity b, int ticks) {
        // The current distance counts as a sample, and one more is taken after each single tick,
        // so an approach lasting one tick is caught.
        double best = a.distanceTo(b);
        for (int i = 0; i < ticks; i++) {
            host.tick(1);
            best = Math.min(best, a.distanceTo(b));
        }
        return best;
    }

    @Test
    void n1_bearTamedWithCandySitsIsPettedWearsArmourAndDropsIt() {
        // Two candies: the first tames this bear, leaving 1 in hand, and the second goes to the
        // bear2 below.
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", 3.5, 0.5);
        hold(new ItemStack(ModItems.BEAR_CANDY.get(), 2));
        assertTrue(interact(bear).contains("CONSUME"));
        assertTrue(bear.isCandyTamed());
        assertEquals(player.getUUID(), bear.getCandyOwner());
        assertEquals(1, player.getMainHandItem().getCount());
        Bear2Entity big = summon(host, Bear2Entity.class, "quadalia:bear2", -3.5, 0.5);
        interact(big);
        assertEquals(player.getUUID(), big.getCandyOwner());

        // sneak-use with an empty hand sits it; it then stays put
        hold(ItemStack.EMPTY);
        host.run("sneak on");
        interact(bear);
        host.run("sneak off");
        assertTrue(bear.isSitting());
        run("/tp 20.5 67 0.5");
        host.run("/tick 100");
        // With the owner moved 17 blocks east for 100 ticks, the seated bear must still be within
        // 0.3 of its summon spot.
        assertEquals(X0 + 3.5, bear.getX(), 0.3);

        // a plain use pets it: 2 health back
        bear.setHealth(5f);
        interact(bear);
        // 5 + 2 = 7 checks that petting heals exactly 2.
        assertEquals(7f, bear.getHealth());

        hold(new ItemStack(ModItems.BEAR_IRON_BEAR_ARMOR.get()));
        interact(bear);
        assertTrue(bear.isArmored());
        // An armour value of 10 plus an empty hand show the single armour item left the player for
        // the bear.
        assertEquals(10.0, bear.getAttributeValue(Attributes.ARMOR));
        assertTrue(player.getMainHandItem().isEmpty());

        bear.kill();
        // One tick lets the death drops spawn as item entities before the search within 32 blocks.
        host.run("/tick 1");
        assertTrue(near(ItemEntity.class, 32).stream().anyMatch(i -> i.getItem().is(ModItems.BEAR_IRON_BEAR_ARMOR.get())));
    }

    /**
     * One candy tames it, then the hand is emptied so later uses in the test are not feeding.
     */
    private BearEntity tamedBear(double x, double z) {
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", x, z);
        hold(new ItemStack(ModItems.BEAR_CANDY.get()));
        interact(bear);
        hold(ItemStack.EMPTY);
        return bear;
    }

    @Test
    void n1_tamedBearDefendsItsOwnerButNeverTurnsOnIt() {
        BearEntity bear = tamedBear(2.5, 0.5);
        RaccoonEntity victim = summon(host, RaccoonEntity.class, "quadalia:raccoon", -2.5, 0.5);
        Bear2Entity bully = summon(host, Bear2Entity.class, "quadalia:bear2", 0.5, 6.5);
        host.run("/tick 2");

        // the owner hits it: no revenge
        host.run("attack " + bear.getId());
        host.run("/tick 4");
        assertEquals(null, bear.getTarget());

        // what the owner hits, the bear attacks
        host.run("attack " + victim.getId());
        host.run("/tick 4");
        assertSame(victim, bear.getTarget());

        // what hurts the owner, the bear attacks
        player.hurt(level.damageSources().mobAttack(bully), 1f);
        host.run("/tick 4");
        assertSame(bully, bear.getTarget());
    }

    @Test
    void n1_bearsGuardCubsOfEitherKind() {
        BearEntity mum = summon(host, BearEntity.class, "quadalia:bear", 2.5, 0.5);
        Bear2Entity cub = summon(host, Bear2Entity.class, "quadalia:bear2", 4.5, 4.5);
        cub.setBaby(true);
        RaccoonEntity bully = summon(host, RaccoonEntity.class, "quadalia:raccoon", 8.5, 8.5);
        // The baby is a bear2 and the adult a plain bear, so the guard must work across the two
        // kinds; damage credited to the raccoon must turn the adult on it within 24 ticks.
        cub.hurt(level.damageSources().mobAttack(bully), 1f);
        host.run("/tick 24");
        assertSame(bully, mum.getTarget());
    }

    /** Ticks one at a time until the condition holds (true) or the ticks run out (false). */
    static boolean within(Host host, int ticks, java.util.function.BooleanSupplier cond) {
        // The condition is checked before each tick and once after the last, so one already true
        // costs no ticks, and ticks = 0 still checks once.
        for (int i = 0; i < ticks; i++) {
            if (cond.getAsBoolean()) return true;
            host.tick(1);
        }
        return cond.getAsBoolean();
    }

    private boolean within(int ticks, java.util.function.BooleanSupplier cond) { return within(host, ticks, cond); }

    /**
     * Both logs are matched by substring, so "fox.sniff" passes for any logged line that contains
     * it.
     */
    private boolean heard(String sound) { return level.soundLog.stream().anyMatch(l -> l.contains(sound)); }

    private boolean seen(String particle) { return level.particleLog.stream().anyMatch(l -> l.contains(particle)); }

    private ItemEntity drop(net.minecraft.world.item.Item item, double x, double z) {
        // X0 and Z0 are added by hand because no console line, and so no run() shift, is involved.
        ItemEntity e = new ItemEntity(level, X0 + x, 67, Z0 + z, new ItemStack(item));
        e.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO); // it lies where it is put
        level.addFreshEntity(e);
        return e;
    }

    @Test
    void n1_goals_hurtBearFleesAndHealsAndShunsDanger() {
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", 0.5, 4.5);
        RaccoonEntity foe = summon(host, RaccoonEntity.class, "quadalia:raccoon", 0.5, 6.5);
        // noAi keeps the raccoon still, so any growth in distance comes from the bear moving away.
        foe.setNoAi(true);
        bear.setHealth(3f);
        // Health of 3 plus a recorded attacker give the flee goal its trigger without any damage
        // being dealt.
        bear.setLastHurtByMob(foe);
        // The bear starts 2 blocks from the raccoon and must get more than 8 away within 100
        // ticks.
        assertTrue(within(100, () -> bear.distanceTo(foe) > 8), "bear at " + bear.position());
        foe.discard();
        // With the raccoon gone, health must climb from 3 to at least 5 within 200 ticks.
        assertTrue(within(200, () -> bear.getHealth() >= 5f));

        BearEntity other = summon(host, BearEntity.class, "quadalia:bear", -9.5, -9.5);
        // The magma replaces the floor block beside the second bear's spot at (-9.5, -9.5);
        // passing needs it to walk west past x = -12, at least 2.5 blocks.
        run("/setblock -8 66 -10 minecraft:magma_block");
        assertTrue(within(60, () -> other.getX() < X0 - 12), "bear at " + other.position());
    }

    @Test
    void n1_goals_roarScattersMonstersAndBearsBegAndSniff() {
        pen(host);
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", -2.5, -2.5);
        // an enemy in a pit under the pen: within roaring range, out of sight
        run("/fill 0 61 0 1 63 1 minecraft:air");
        BearEnemyEntity enemy = summon(host, BearEnemyEntity.class, "quadalia:bear_enemy", 1.0, 1.0);
        // summon stood the enemy on the floor at y 67; moveTo drops it into the pocket at y 61.
        enemy.moveTo(X0 + 1.0, 61, Z0 + 1.0);
        enemy.setNoAi(true);
        // The roar is judged by the speed effect it leaves on the enemy, awaited up to 600 ticks,
        // and by the logged ravager roar.
        assertTrue(within(600, () -> enemy.getEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SPEED) != null));
        assertTrue(heard("ravager.roar"));
        enemy.discard();

        assertTrue(within(400, () -> heard("fox.sniff")));
        // Honeycomb in hand and a spot 2 blocks south of the centre, still inside the pen, should
        // bring the bear to beg; happy_villager particles mark it.
        hold(new ItemStack(Items.HONEYCOMB));
        run("/tp 0.5 67 2.5");
        assertTrue(within(160, () -> seen("happy_villager")));
    }

    @Test
    void n1_goals_tamedBearGreetsRidesAlongAndBringsGifts() {
        BearEntity bear = tamedBear(2.5, 0.5);
        BearCarEntity car = summon(host, BearCarEntity.class, "quadalia:bear_car", -4.5, 0.5);
        player.startRiding(car);
        // Within 300 ticks the tamed bear must be riding the car the owner sits in.
        assertTrue(within(300, () -> bear.getVehicle() == car), "bear at " + bear.position());
        // Everyone dismounts and the car is removed before the gift check.
        player.stopRiding();
        bear.stopRiding();
        car.discard();

        // The bone lies 4 blocks east of the player; passing means it reached the inventory or
        // lies within 3.5 blocks of the player.
        drop(Items.BONE, 4.5, 0.5);
        assertTrue(within(1200, () -> player.getInventory().countItem(Items.BONE) > 0
                || near(ItemEntity.class, 32).stream().anyMatch(i -> i.getItem().is(Items.BONE) && i.distanceTo(player) < 3.5)), "bear at " + bear.position());

        // Clearing the log means only sounds made after the player's return can pass the ambient
        // check.
        level.soundLog.clear();
        // Sitting keeps the bear in place, as the first test checks, while the owner is 61 blocks
        // north for 20 ticks. It stands again before the owner returns 3 blocks north of the
        // centre, where its ambient sound counts as the greeting.
        bear.setSitting(true);
        run("/tp 0.5 67 -60.5");
        host.run("/tick 20");
        bear.setSitting(false);
        run("/tp 0.5 67 -2.5");
        assertTrue(within(100, () -> heard("polar_bear.ambient")));
    }

    /** A pen of 11 by 11 blocks round the yard's centre with walls 3 high (a chest or hive inside is no step out). */
    static void pen(Host host) {
        // Stone from -6 to 6 and then air from -5 to 5, both from y 67 to 69, leave a one-block
        // wall ring round an 11 by 11 floor.
        run(host, "/fill -6 67 -6 6 69 6 minecraft:stone");
        run(host, "/fill -5 67 -5 5 69 5 minecraft:air");
    }

    @Test
    void n1_goals_bearSheltersRaidsHivesEatsAndSleeps() {
        pen(host);
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", -2.5, -2.5);
        // A 4 by 4 stone roof at y 70, one above the wall tops, covers the pen's south-east inner
        // corner, giving the bear covered floor to reach.
        run("/fill 2 70 2 5 70 5 minecraft:stone");
        host.run("/weather rain");
        assertTrue(within(400, () -> !level.canSeeSky(bear.blockPosition())), "bear at " + bear.position());
        host.run("/weather clear");

        net.minecraft.core.BlockPos hive = new net.minecraft.core.BlockPos(X0 - 3, 67, Z0); // not by the wall: it would be a step out
        // Flag 3 sends block updates and notifies clients; honey level 5 is a full hive.
        level.setBlock(hive, net.minecraft.world.level.block.Blocks.BEEHIVE.defaultBlockState()
                .setValue(net.minecraft.world.level.block.BeehiveBlock.HONEY_LEVEL, 5), 3);
        assertTrue(within(1200, () -> bear.getMainHandItem().is(Items.HONEYCOMB)));
        // The raid must both leave a honeycomb in the bear's hand and reset the hive to 0 honey.
        assertEquals(0, level.getBlockState(hive).getValue(net.minecraft.world.level.block.BeehiveBlock.HONEY_LEVEL));

        bear.setHealth(4f);
        ItemEntity apple = drop(Items.APPLE, 4.5, -4.5);
        // The apple counts as eaten once its item entity is gone; health above 4 shows it healed
        // the bear.
        assertTrue(within(400, () -> !apple.isAlive()));
        assertTrue(bear.getHealth() > 4f);

        // sleeping bears snore every 40 ticks; a bear whose goals tick on odd ticks never does, so two more bears
        summon(host, BearEntity.class, "quadalia:bear", -2.5, 2.5);
        summon(host, BearEntity.class, "quadalia:bear", 2.5, -2.5);
        // Midnight lets the bears sleep, the player stands outside the pen at 12.5 12.5, and the
        // cleared log admits only new snores.
        host.run("/time set midnight");
        run("/tp 12.5 67 12.5");
        level.soundLog.clear();
        assertTrue(within(200, () -> heard("fox.sleep")));
    }

    @Test
    void n1_goals_bearsFishAndPlay() {
        pen(host);
        summon(host, BearEntity.class, "quadalia:bear", -3.5, 3.5);
        summon(host, BearEntity.class, "quadalia:bear", 3.5, 3.5);
        run("/tp 0.5 67 -20.5"); // no sniffing at the player
        // Two bears about 24 blocks from the player must play (cloud particles) within 1200 ticks.
        assertTrue(within(1200, () -> seen("minecraft:cloud")));
        // Water replaces the floor block 2 north of the centre, giving the bears a spot to fish,
        // marked by splash particles.
        run("/setblock 0 66 -2 minecraft:water");
        assertTrue(within(1500, () -> seen("minecraft:splash")));
    }

    @Test
    void n1_bearsBreedWithApplesOnly() {
        BearEntity a = summon(host, BearEntity.class, "quadalia:bear", 3.5, 0.5);
        BearEntity b = summon(host, BearEntity.class, "quadalia:bear", 3.5, 2.5);
        // Cod is offered first and must not set love mode; the 4 apples then cover one for each
        // bear.
        hold(new ItemStack(Items.COD, 4));
        interact(a);
        assertFalse(a.isInLove());
        hold(new ItemStack(Items.APPLE, 4));
        interact(a);
        interact(b);
        assertTrue(a.isInLove() && b.isInLove());
        hold(ItemStack.EMPTY); // a treat in hand only makes them beg
        host.run("/tick 200");
        // Within 200 ticks a baby bear must be within 32 blocks; on failure the message is the
        // host's entity listing.
        assertTrue(near(BearEntity.class, 32).stream().anyMatch(BearEntity::isBaby), host.run("look entities"));
    }

    @Test
    void n1_tamedBearFollowsAndTeleportsToItsOwner() {
        BearEntity bear = summon(host, BearEntity.class, "quadalia:bear", 3.5, 0.5);
        hold(new ItemStack(ModItems.BEAR_CANDY.get()));
        interact(bear);
        run("/tp 14.5 67 0.5");
        // The owner stands 11 blocks east of the bear; following must bring it within 3.5 blocks
        // at some tick of the next 200.
        assertTrue(closest(bear, player, 200) < 3.5, "bear at " + bear.position());
        run("/tp -14.5 67 14.5"); // 32 blocks away: it teleports to within 4 blocks across
        host.run("/tick 10");
        // After only 10 ticks the bear must be under 6 blocks from an owner it was about 32 blocks
        // from, a gap the teleport closes.
        assertTrue(bear.distanceTo(player) < 6, "bear at " + bear.position());
    }
}
