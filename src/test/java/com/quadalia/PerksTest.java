/*
 * Tests the world perks named in the class comment from the host console, one behaviour per test:
 * snacks, drops, pet buffs, growth and healing, raccoon raids, rock throwing, air in water,
 * treats, shared damage, hops on an enemy's death, block effects and jetpack falls. Setup builds a
 * stone yard with open sky, sets noon and removes every entity but the player from a box around
 * it, so only mobs the test summons take part. The helpers build pens, summon by registry id, tame
 * through a candy interaction, and total dropped stack counts in a box. amplifier returns -1 for a
 * missing effect, so "absent" and "level 0" stay apart in the assertions.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.PetHelper;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** E1-E12: the world perks of BearFeatures and JetpackLanding, driven from the host console. */
class PerksTest {
    private Host host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        level = player.serverLevel();
        // a flat stone yard with its top at y 66, open sky, the player standing at 0.5 67 0.5
        host.run("/fill -24 60 -24 24 66 24 minecraft:stone");
        // Air is cleared in 10-high slabs (67-76, 77-86, 87-96 and 97-106), so each fill covers
        // 49*49*10 = 24010 blocks, below vanilla's 32768-block limit for /fill.
        for (int y = 67; y <= 97; y += 10) host.run("/fill -24 " + y + " -24 24 " + (y + 9) + " 24 minecraft:air");
        host.run("/tp 0.5 67 0.5");
        host.run("/time set noon");
        host.run("/tick 2");
        // no wild animals from world generation in the yard
        level.getEntitiesOfClass(Entity.class, new AABB(-40, 50, -40, 40, 110, 40), e -> e != player).forEach(Entity::discard);
    }

    /** Stone walls three high around x1..x2, z1..z2 (inclusive), open inside. */
    private void pen(int x1, int z1, int x2, int z2) {
        // The box is filled solid first and its inside hollowed out next, leaving a one-block wall
        // on all four sides.
        host.run("/fill " + x1 + " 67 " + z1 + " " + x2 + " 69 " + z2 + " minecraft:stone");
        host.run("/fill " + (x1 + 1) + " 67 " + (z1 + 1) + " " + (x2 - 1) + " 69 " + (z2 - 1) + " minecraft:air");
    }

    @AfterEach
    void stop() { host.stop(); }

    private <T extends Entity> T summon(Class<T> type, String id, double x, double y, double z) {
        // The output of the /summon line is handed to PetsTest.summoned to get the spawned entity
        // as the requested type.
        return PetsTest.summoned(host, type, host.run("/summon " + id + " " + x + " " + y + " " + z));
    }

    /** Feeds the pet a candy from an empty main hand, as the player would. */
    private void tame(Entity pet) {
        // The inventory is cleared, so the given candy lands in the empty main-hand slot and the
        // interaction uses it up.
        player.getInventory().clearContent();
        host.run("/give quadalia:bear_candy");
        host.run("interact " + pet.getId());
        assertTrue(PetHelper.isMyOwner((LivingEntity) pet, player));
        assertTrue(player.getMainHandItem().isEmpty());
    }

    private int countItems(Item item, AABB box) {
        // Adds the counts of every matching stack in the box, not the number of item entities.
        return level.getEntitiesOfClass(ItemEntity.class, box, e -> e.getItem().is(item)).stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    private static int amplifier(LivingEntity e, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        MobEffectInstance i = e.getEffect(effect);
        // -1 marks a missing effect, since amplifier 0 is already the first level.
        return i == null ? -1 : i.getAmplifier();
    }

    @Test
    void e1_candySnackWhileHungryWithEmptyHand() {
        // The candy block sits beside the player at 2 67 0, and food 10, saturation 0 and health
        // 10 give known starting values.
        host.run("/setblock 2 67 0 quadalia:bear_candy");
        player.getFoodData().setFoodLevel(10);
        player.getFoodData().setSaturation(0f);
        player.setHealth(10f);
        host.run("use block 2 67 0");
        // One use gives +4 food, 3.2 saturation and +2 health, and the block stays in place.
        assertEquals(14, player.getFoodData().getFoodLevel());
        assertEquals(3.2f, player.getFoodData().getSaturationLevel(), 1e-4);
        assertEquals(12f, player.getHealth(), 1e-4);
        assertTrue(level.getBlockState(new net.minecraft.core.BlockPos(2, 67, 0)).is(ModBlocks.BEAR_CANDY.get()));

        // holding an item: no snack
        host.run("/give minecraft:apple");
        host.run("use block 2 67 0");
        assertEquals(14, player.getFoodData().getFoodLevel());
        assertEquals(12f, player.getHealth(), 1e-4);
        // full: no snack, no healing
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.getFoodData().setFoodLevel(20);
        host.run("use block 2 67 0");
        assertEquals(20, player.getFoodData().getFoodLevel());
        assertEquals(12f, player.getHealth(), 1e-4);
    }

    @Test
    void e2_bearLeavesDropAnAppleOneTimeIn18() {
        AABB near = new AABB(-4, 60, -4, 8, 75, 8);
        // At 1 in 18, 360 breaks give about 20 apples; the accepted range of 5 to 45 leaves room
        // for chance.
        for (int i = 0; i < 360; i++) {
            host.run("/setblock 2 67 0 quadalia:bear_leaves");
            host.run("break 2 67 0");
        }
        int apples = countItems(Items.APPLE, near);
        assertTrue(apples >= 5 && apples <= 45, "apples from 360 leaves: " + apples);
        // other blocks never drop apples
        for (int i = 0; i < 100; i++) {
            host.run("/setblock 4 67 4 quadalia:bear_stone");
            host.run("break 4 67 4");
        }
        assertEquals(apples, countItems(Items.APPLE, near));
    }

    @Test
    void e3_petPerksEvery20Ticks() {
        // The pen keeps both bears within reach of the player.
        pen(-6, -6, 7, 7);
        BearEntity a = summon(BearEntity.class, "quadalia:bear", 3.5, 67, 0.5);
        BearEntity b = summon(BearEntity.class, "quadalia:bear", -2.5, 67, 0.5);
        tame(a);
        // Forty ticks are two 20-tick passes, so one owned pet is shown to be too few.
        host.run("/tick 40");
        assertEquals(-1, amplifier(player, MobEffects.DAMAGE_BOOST), "one pet: no strength");
        tame(b);
        host.run("/tick 20");
        // A second owned pet gives Strength I (amplifier 0) within one pass.
        assertEquals(0, amplifier(player, MobEffects.DAMAGE_BOOST), "two pets: strength");

        // a monster within 14: a growl within each 100-tick window
        summon(BearEnemyEntity.class, "quadalia:bear_enemy", 0.5, 67, 10.5);
        level.soundLog.clear();
        // One full 100-tick window is enough for at least one warning growl.
        host.run("/tick 100");
        assertTrue(level.soundLog.stream().anyMatch(s -> s.contains("polar_bear.warning")), String.join("\n", level.soundLog));

        // pets older than a day grow by 2 max health a pass, up to 30
        a.tickCount = 24001;
        host.run("/tick 20");
        assertEquals(12f, a.getMaxHealth(), 1e-4);
        assertEquals(10f, b.getMaxHealth(), 1e-4);
        // From 29 one more step of 2 would give 31, so 30 shows the cap holds.
        a.getAttribute(Attributes.MAX_HEALTH).setBaseValue(29);
        host.run("/tick 40");
        assertEquals(30f, a.getMaxHealth(), 1e-4);
    }

    @Test
    void e4_bearsHealFromCandyAndChewBearWood() {
        // six bears, each in its own 3x3 stall floored with bear wood
        List<BearEntity> bears = new java.util.ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Neighbouring stalls share a wall (x 6+4i is also the next stall's x 2+4i), which
            // leaves a 3x3 inside at x 3+4i..5+4i and z 3..5.
            pen(2 + 4 * i, 2, 6 + 4 * i, 6);
            bears.add(summon(BearEntity.class, "quadalia:bear", 4.5 + 4 * i, 67, 4.5));
        }
        // The floor fill covers x 3 to 25, under all six stall interiors (the last runs to x 25).
        host.run("/fill 3 66 3 25 66 5 quadalia:bear_wood");
        // 1200 ticks is 60 seconds of chewing.
        host.run("/tick 1200");
        assertTrue(countItems(ModItems.BEAR_STICK.get(), new AABB(2, 60, 2, 27, 75, 7)) > 0, "sticks chewed from bear wood");

        host.run("/fill 3 66 3 25 66 5 quadalia:bear_candy");
        // Swapping the floor to candy and setting each bear to 2 health means any rise comes from
        // candy.
        bears.forEach(bear -> bear.setHealth(2f));
        host.run("/tick 1200");
        // one chance in 12 a second for each bear
        assertTrue(bears.stream().filter(bear -> bear.getHealth() > 2f).count() >= 4, "bears healed from candy " + bears.stream().map(x -> x.position() + " " + x.getHealth()).toList());
    }

    @Test
    void e5_raccoonNearAConveyorTakesOneItem() {
        // a raccoon held in place two blocks from a conveyor, a pile of eggs beyond its own pick-up reach
        RaccoonEntity raccoon = summon(RaccoonEntity.class, "quadalia:raccoon", 6.5, 67, 0.5);
        // Speed 0 holds the raccoon in place, and the eggs sit 3 blocks east of it at 9.5.
        raccoon.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        ItemEntity pile = new ItemEntity(level, 9.5, 67, 0.5, new ItemStack(Items.EGG, 5), 0, 0, 0);
        level.addFreshEntity(pile);
        // The 200 ticks without a conveyor must leave its hand empty.
        host.run("/tick 200");
        assertTrue(raccoon.getMainHandItem().isEmpty(), "no conveyor, no raid");
        // The conveyor goes 2 blocks south of the raccoon; up to 1200 single ticks are polled,
        // stopping once something is in its hand.
        host.run("/setblock 6 67 2 quadalia:bear_conveyor");
        for (int t = 0; t < 1200 && raccoon.getMainHandItem().isEmpty(); t++) host.run("/tick 1");
        assertEquals(1, raccoon.getMainHandItem().getCount());
        assertTrue(raccoon.getMainHandItem().is(Items.EGG));
        // Exactly one egg is taken, so the pile goes from 5 to 4.
        assertEquals(4, pile.getItem().getCount());
    }

    @Test
    void e6_enemyBearThrowsBearStoneAtADistantTarget() {
        BearEnemyEntity enemy = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 0.5, 67, 12.5);
        // With speed 0 the enemy stays 12 blocks from the player's start, so any attack must be
        // thrown; it is checked every 10 ticks for up to 1200.
        enemy.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        Snowball rock = null;
        for (int t = 0; t < 120 && rock == null; t++) {
            host.run("/tick 10");
            List<Snowball> thrown = level.getEntitiesOfClass(Snowball.class, new AABB(-30, 50, -30, 30, 100, 30));
            if (!thrown.isEmpty()) rock = thrown.get(0);
        }
        assertNotNull(rock, "no stone thrown");
        assertTrue(rock.getItem().is(ModBlocks.BEAR_STONE.get().asItem()));
        // The thrown snowball must carry a bear-stone item and name the enemy as its owner.
        assertEquals(enemy, rock.getOwner());
    }

    @Test
    void e7_bearsAndRaccoonsKeepTheirAirInWater() {
        // The stone top is replaced by a 5x3x5 pool from y 64 to 66 under the two mobs.
        host.run("/fill 3 64 -2 7 66 2 minecraft:water");
        BearEntity bear = summon(BearEntity.class, "quadalia:bear", 5.5, 64, 0.5);
        RaccoonEntity raccoon = summon(RaccoonEntity.class, "quadalia:raccoon", 4.5, 64, 0.5);
        host.run("/tick 2");
        // Air is emptied after two ticks, once both are in the water, and then one tick runs.
        bear.setAirSupply(0);
        raccoon.setAirSupply(0);
        host.run("/tick 1");
        // refilled before the tick's own breathing takes one
        assertTrue(bear.isInWater());
        assertTrue(bear.getAirSupply() >= bear.getMaxAirSupply() - 1, "bear air " + bear.getAirSupply());
        assertTrue(raccoon.getAirSupply() >= raccoon.getMaxAirSupply() - 1, "raccoon air " + raccoon.getAirSupply());
    }

    @Test
    void e8_treatsHealAndBuffOnlyAnOwnedPet() {
        pen(-6, -6, 7, 7);
        BearEntity bear = summon(BearEntity.class, "quadalia:bear", 2.5, 67, 0.5);
        BearEntity stray = summon(BearEntity.class, "quadalia:bear", -1.5, 67, 0.5);
        tame(bear);
        // Both bears start at 3 health, so only the owned one can be healed.
        bear.setHealth(3f);
        stray.setHealth(3f);
        host.run("/give minecraft:apple 3");
        host.run("interact " + stray.getId());
        assertEquals(-1, amplifier(stray, MobEffects.DAMAGE_BOOST), "a stray gets no treat");
        // The apple count is read after the stray's turn, so the owned bear's treat must cost
        // exactly one.
        int apples = player.getMainHandItem().getCount();
        host.run("interact " + bear.getId());
        assertEquals(bear.getMaxHealth(), bear.getHealth(), 1e-4);
        assertEquals(1, amplifier(bear, MobEffects.DAMAGE_BOOST));
        assertEquals(0, amplifier(bear, MobEffects.DAMAGE_RESISTANCE));
        assertEquals(0, amplifier(bear, MobEffects.MOVEMENT_SPEED));
        assertEquals(2400, bear.getEffect(MobEffects.DAMAGE_BOOST).getDuration());
        assertEquals(apples - 1, player.getMainHandItem().getCount());

        // raccoons take cooked chicken, not apples; creative keeps the treat
        RaccoonEntity raccoon = summon(RaccoonEntity.class, "quadalia:raccoon", 0.5, 67, 3.5);
        // Taming clears the inventory, so the apple given next is the only item in hand.
        tame(raccoon);
        host.run("/give minecraft:apple");
        host.run("interact " + raccoon.getId());
        assertEquals(-1, amplifier(raccoon, MobEffects.DAMAGE_BOOST));
        // Creative mode with one cooked chicken in hand: the raccoon gets Strength II and the
        // chicken is not used up.
        player.setGameMode(GameType.CREATIVE);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKED_CHICKEN));
        host.run("interact " + raccoon.getId());
        assertEquals(1, amplifier(raccoon, MobEffects.DAMAGE_BOOST));
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void e9_aPetTakes30PercentOfItsOwnersDamage() {
        pen(-6, -6, 7, 7);
        BearEntity bear = summon(BearEntity.class, "quadalia:bear", 2.5, 67, 0.5);
        tame(bear);
        // The tamed bear has 10 health; a 10-damage hit splits 7 to the player and 3 to the bear,
        // giving 13 and 7.
        player.hurt(player.damageSources().generic(), 10f);
        assertEquals(13f, player.getHealth(), 1e-4);
        assertEquals(7f, bear.getHealth(), 1e-4);
        // the pet keeps 1 health: with 2 left it takes only 1
        player.setHealth(20f);
        // invulnerableTime is reset so the next hit is not lost to the hurt-cooldown frames.
        player.invulnerableTime = 0;
        bear.setHealth(2f);
        // The bear at 2 health can give only 1 and keep 1, so the player takes 9 and ends at 11.
        player.hurt(player.damageSources().generic(), 10f);
        assertEquals(11f, player.getHealth(), 1e-4);
        assertEquals(1f, bear.getHealth(), 1e-4);
        // at 1 health it takes nothing
        player.setHealth(20f);
        player.invulnerableTime = 0;
        bear.setHealth(1f);
        // The bear at 1 health gives nothing, so the player takes the full 10.
        player.hurt(player.damageSources().generic(), 10f);
        assertEquals(10f, player.getHealth(), 1e-4);
        assertEquals(1f, bear.getHealth(), 1e-4);
    }

    @Test
    void e10_anEnemyBearsDeathMakesPetsHop() {
        // Distances to the enemy at 5.5 -4.5: the near bear about 5.1, the raccoon about 9.1 and
        // the far bear about 26.3, so the hop radius lies between 9.1 and 26.3.
        BearEntity near = summon(BearEntity.class, "quadalia:bear", 4.5, 67, 0.5);
        RaccoonEntity raccoon = summon(RaccoonEntity.class, "quadalia:raccoon", 4.5, 67, 4.5);
        BearEntity far = summon(BearEntity.class, "quadalia:bear", -20.5, 67, 0.5);
        BearEnemyEntity enemy = summon(BearEnemyEntity.class, "quadalia:bear_enemy", 5.5, 67, -4.5);
        // Two ticks let all three settle on the ground before the kill.
        host.run("/tick 2");
        assertTrue(near.onGround() && raccoon.onGround() && far.onGround());
        host.run("/kill " + enemy.getId());
        assertTrue(enemy.isDeadOrDying());
        // +0.35 on top of the ground tick's -0.0784
        assertTrue(near.getDeltaMovement().y > 0.25, "near bear hops");
        assertTrue(raccoon.getDeltaMovement().y > 0.25, "raccoon hops");
        assertTrue(far.getDeltaMovement().y < 0, "far bear stays");
    }

    @Test
    void e11_speedOnBearTrackAndConcreteRegenerationUnderBearPlanks() {
        host.run("/setblock 0 66 0 quadalia:bear_track");
        host.run("/tick 1");
        // Bear track under the feet gives Speed II (amplifier 1) within one tick.
        assertEquals(1, amplifier(player, MobEffects.MOVEMENT_SPEED));
        host.run("/setblock 0 66 0 minecraft:gray_concrete");
        host.run("/tick 40");
        // Forty ticks on concrete keep Speed II, while 40 ticks on plain stone let it fade.
        assertEquals(1, amplifier(player, MobEffects.MOVEMENT_SPEED));
        host.run("/setblock 0 66 0 minecraft:stone");
        host.run("/tick 40");
        assertEquals(-1, amplifier(player, MobEffects.MOVEMENT_SPEED), "Speed fades off the track");

        host.run("/setblock 3 67 0 minecraft:red_bed");
        // The planks sit two blocks above the bed's base, with air between; midnight allows
        // sleeping.
        host.run("/setblock 3 69 0 quadalia:bear_planks");
        host.run("/time set midnight");
        host.run("use block 3 67 0");
        assertTrue(player.isSleeping());
        host.run("/tick 5");
        // Five ticks asleep under bear planks give Regeneration I.
        assertEquals(0, amplifier(player, MobEffects.REGENERATION));
        // morning wakes the sleeper
        host.run("/time set noon");
        host.run("/tick 1");
        assertFalse(player.isSleeping());
    }

    @Test
    void e12_jetpackFallsFirst15BlocksFreeRestHalved() {
        player.getFoodData().setFoodLevel(10); // no natural healing while we read health
        host.run("/give quadalia:bear_jetpack");
        host.run("equip chest 0");
        // 25 blocks: (25 - 15) / 2 = 5 blocks counted, 2 damage past the 3 safe blocks
        host.run("/tp 0.5 92 0.5");
        host.run("/tick 60");
        assertTrue(player.onGround());
        assertEquals(18f, player.getHealth(), 1e-4);
        // 15 blocks or less: no fall damage
        host.run("/tp 0.5 82 0.5");
        host.run("/tick 60");
        assertEquals(18f, player.getHealth(), 1e-4);
        // without the pack a 15-block fall hurts
        host.run("equip chest 0");
        host.run("/tp 0.5 82 0.5");
        host.run("/tick 60");
        // Without the pack a 15-block fall costs 15 - 3 = 12, taking 18 down to 6, below 10.
        assertTrue(player.getHealth() < 10f);
    }
}
