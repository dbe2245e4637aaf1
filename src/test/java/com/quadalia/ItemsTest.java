/*
 * Uses each mod item through a console-driven host, where lines such as "/give", "use item", "use
 * block x y z face", "keys jump for N", "equip chest N", "turn yaw pitch" and "/tick N" act for
 * the player. Their printed results are gathered into one string for the checks. Setup lays a
 * bear-stone floor at y 67 from -9 to 9 on x and z, with nine layers of air above it. The tests
 * then find spawned entities by registry id with all and one. Many checks read the "use item:
 * RESULT" lines: CONSUME means the use took effect, and PASS means it was refused, for example
 * during a cooldown or while venting.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.quadalia.entity.BearTrafficCarEntity;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.item.BearJetpackItem;
import com.quadalia.item.TurretHeadItem;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Items do their jobs (I1-I13), driven from the console on a flat bear-stone pad around the player (feet at y 68). */
class ItemsTest {
    private Host host;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        // The floor comes first and the air fill second, so stray blocks above the pad are
        // removed; the two ticks let the changes apply before the test acts.
        run("/fill -9 67 -9 9 67 9 quadalia:bear_stone", "/fill -9 68 -9 9 76 9 minecraft:air", "/tick 2");
    }

    @AfterEach
    void stop() { host.stop(); }

    /** Runs console lines and returns what they printed. */
    static String run(Host host, String... lines) {
        // Outputs are joined in order with no separator, so callers depend on each line's own
        // trailing newline, as in the checks that end with "use item: PASS\n".
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line));
        return out.toString();
    }

    private String run(String... lines) { return run(host, lines); }

    /**
     * Searches within 40 blocks of the player's box and matches on the type's registry key, so
     * "minecraft:item" finds dropped item stacks.
     */
    private List<Entity> all(String type) {
        return player.serverLevel().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(40),
                e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).equals(ResourceLocation.parse(type)));
    }

    private Entity one(String type) {
        List<Entity> found = all(type);
        // The id is passed as the failure message, so a wrong count names the type.
        assertEquals(1, found.size(), type);
        return found.get(0);
    }

    @Test
    void i1_jetpackRefuelsFliesOnJumpVentsWhenHotAndKicksUpDustOnLanding() {
        // With the pack worn but empty, 10 ticks of held jump followed by 20 ticks of settling
        // must leave the feet back on the pad at exactly 68.
        run("/give quadalia:bear_jetpack", "equip chest 0", "/give quadalia:bear_gas 4", "/tick 2", "keys jump for 10", "/tick 20");
        assertEquals(68.0, player.getY(), 1e-6, "no gas: only a jump");
        // Each use pours in a can while there is room: three fill the pack to MAX_GAS, and the
        // fourth returns PASS and stays in the inventory, leaving 1 of the 4.
        String uses = run("use item", "use item", "use item", "use item");
        assertTrue(uses.endsWith("use item: PASS\n"), "three cans fill it, the fourth is kept: " + uses);
        assertEquals(BearJetpackItem.MAX_GAS, BearJetpackItem.gasOf(player));
        assertEquals(1, player.getInventory().countItem(ModItems.BEAR_GAS.get()));

        // Twenty ticks of held jump cost exactly 20 gas, one per tick, and lift the player past y
        // 75, seven blocks above the floor.
        run("keys jump for 20");
        assertTrue(player.getY() > 75, "flies: " + player.getY());
        assertEquals(BearJetpackItem.MAX_GAS - 20, BearJetpackItem.gasOf(player));
        // The particle log is cleared, so only dust from the landing is counted; 60 ticks cover
        // the fall, and the landing must give exactly 18 cloud particles.
        player.serverLevel().particleLog.clear();
        run("/tick 60");
        assertEquals(68.0, player.getY(), 1e-6);
        assertEquals(18, player.serverLevel().particleLog.stream().filter(l -> l.startsWith("particle minecraft:cloud")).count());

        // held under a ceiling it stays hot until it vents, then cools enough to fire again
        run("/fill -9 71 -9 9 71 9 quadalia:bear_stone", "turn 0 90", "keys jump for 200");
        assertTrue(BearJetpackItem.burntOut(player));
        // Seventy ticks of rest bring it below the burnt-out state, and a note-block chime is
        // expected in the sound log.
        run("/tick 70");
        assertFalse(BearJetpackItem.burntOut(player));
        assertTrue(player.serverLevel().soundLog.stream().anyMatch(l -> l.contains("block.note_block.chime")));

        // in water the pack stays out: jump held there rises no more than without the pack, and burns no gas
        run("/fill 18 55 -2 22 55 2 minecraft:stone", "/fill 18 56 -2 22 66 2 minecraft:water");
        int gas = BearJetpackItem.gasOf(player);
        double[] rise = new double[2];
        // Round 0 is swum with the pack on and round 1 without it, because the equip line at the
        // end of round 0 takes it off and the one at the end of round 1 puts it back.
        for (int off = 0; off < 2; off++) {
            run("/tp 20.5 56 0.5", "/tick 40"); // on the pool's floor again
            double from = player.getY();
            run("keys jump for 8");
            rise[off] = player.getY() - from;
            run("equip chest 8"); // takes the pack off into an empty slot, then puts it back on
        }
        // The 1e-6 margin lets the two rises be equal; the pack only must not add lift.
        assertTrue(rise[0] <= rise[1] + 1e-6, "with the pack " + rise[0] + ", without " + rise[1]);
        assertEquals(gas, BearJetpackItem.gasOf(player));

        List<Component> tooltip = new ArrayList<>();
        ModItems.BEAR_JETPACK.get().appendHoverText(new ItemStack(ModItems.BEAR_JETPACK.get()), Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertTrue(tooltip.get(0).getString().contains("hold jump") && tooltip.get(1).getString().contains("Bear Gas"), tooltip.toString());
    }

    @Test
    void i2_magnetPullsLooseItemsTowardTheHolder() {
        // Breaking dirt 7 blocks east drops one item; after 30 ticks with the magnet given, that
        // item must be west of x 5, so it has moved toward the player.
        run("/setblock 7 68 0 quadalia:bear_dirt", "break 7 68 0", "/give quadalia:bear_magnet", "/tick 30");
        assertTrue(one("minecraft:item").getX() < 5.0, "the dropped dirt moved toward the player");
    }

    @Test
    void i3_slayerHitsTheBossHarderThanOtherMobs() {
        // The boss starts with 300 health and the plain bear with 10.
        run("/summon quadalia:bear_boss 0.5 68 3.5", "/summon quadalia:bear 3.5 68 0.5", "/give quadalia:bear_slayer", "/tick 1");
        LivingEntity boss = (LivingEntity) one("quadalia:bear_boss"), bear = (LivingEntity) one("quadalia:bear");
        run("attack " + boss.getId(), "attack " + bear.getId());
        // 300 - 12 - 13 = 275.
        assertEquals(300f - 12f - 13f, boss.getHealth(), 0.01f); // 12 from the sword, 13 more on the boss
        assertTrue(bear.isDeadOrDying(), "12 damage kills a 10-health bear");
    }

    @Test
    void i4_trainNeedsABearTrackThenComesWithADriver() {
        // A train used on plain bear stone fails with an action-bar message and FAIL, and nothing
        // spawns.
        String out = run("/give quadalia:bear_train", "use block 4 67 4 up");
        assertTrue(out.contains("[action bar] Needs Bear Train Track") && out.contains("FAIL"), out);
        assertTrue(all("quadalia:bear_train").isEmpty());
        // The same block turned into track lets the same item succeed.
        run("/setblock 4 67 4 quadalia:bear_track", "use block 4 67 4 up");
        Entity train = one("quadalia:bear_train");
        assertEquals(1, train.getPassengers().size(), "the driver");
        assertEquals(0, player.getInventory().countItem(ModItems.BEAR_TRAIN_ITEM.get()), "used up");
    }

    @Test
    void i5_turretHeadBeamAfterBracingBoltsThenVents() {
        // The car stands 4.5 blocks toward -z, and yaw 180 faces -z; 25 still ticks brace the held
        // head.
        run("/summon quadalia:bear_car 0.5 68 -4.5", "/give quadalia:turret_head", "turn 180 0", "/tick 25");
        LivingEntity target = (LivingEntity) one("quadalia:bear_car");
        ItemStack head = player.getMainHandItem();
        assertTrue(TurretHeadItem.isBraced(head), "standing still braces it");
        run("use item");
        // The car starts at 40 health, so a beam hit of 12 leaves at most 28, and sets it alight.
        assertTrue(target.getHealth() <= 40f - 12f && target.isOnFire(), "the beam burns for 12");
        float before = target.getHealth();
        // Thirteen ticks clear the shot cooldown; the bolt then deals 6, with a margin of 1.01 for
        // a possible fire tick.
        run("/tick 13", "use item");
        assertEquals(before - 6f, target.getHealth(), 1.01f); // a bolt (fire may add 1)
        assertEquals(4, TurretHeadItem.getHeat(head)); // beam 3 + bolt 1
        // Two more bolts take heat from 4 to 6, which vents to 0; the third use, 13 ticks later,
        // is still refused.
        String out = run("/tick 13", "use item", "/tick 13", "use item", "/tick 13", "use item");
        assertEquals(0, TurretHeadItem.getHeat(head), "heat 6 vents");
        assertTrue(out.endsWith("use item: PASS\n"), "still venting 13 ticks later: " + out);
    }

    @Test
    void i6_candyPlacesItsBlockAndShiftUseSendsTheNearestRaccoon() {
        // Two candies are given: one is placed on the pad at y 68, and the other is kept for the
        // fetch task.
        run("/give quadalia:bear_candy 2", "use block 2 67 0 up");
        assertTrue(player.serverLevel().getBlockState(new BlockPos(2, 68, 0)).is(ModBlocks.BEAR_CANDY.get()));
        // The raccoon stands about 5 blocks away at -3.5 -3.5; with sneak on, using a block sends
        // it there instead of placing candy.
        run("/summon quadalia:raccoon -3.5 68 -3.5", "sneak on", "/tick 1");
        String out = run("use block 1 67 1 up");
        assertTrue(out.contains("[action bar] Fetching that block"), out);
        // Task type 1 is read straight from the raccoon, and the second candy is used up for it.
        assertEquals(1, ((RaccoonEntity) one("quadalia:raccoon")).getTaskType());
        assertEquals(0, player.getInventory().countItem(ModItems.BEAR_CANDY.get()), "one candy per task");
    }

    @Test
    void i7_gunShootsASnowballThenCoolsDown() {
        // The first use fires, "look entities 8" reports the snowball, and the immediate second
        // use is refused; after 30 ticks a third use fires again.
        String out = run("/give quadalia:bear_gun", "use item", "look entities 8", "use item", "/tick 30", "use item");
        assertTrue(out.contains("minecraft:snowball"), out);
        // substring(10) strips the 10-character "use item: " prefix, leaving only the result word.
        assertEquals(List.of("CONSUME", "PASS", "CONSUME"), out.lines().filter(l -> l.startsWith("use item: "))
                .map(l -> l.substring(10)).toList());
    }

    @Test
    void i8_staffStrikesTheBlockAboveWhereTheHolderLooks() {
        // Yaw 0 faces +z and pitch 30 looks down; the second use comes straight after the first to
        // test the cooldown.
        String out = run("/give quadalia:bear_lightning_staff", "turn 0 30", "use item", "use item");
        Entity bolt = one("minecraft:lightning_bolt");
        // eye 69.62 looking 30 degrees down hits the pad near z 3.3: block 0 67 3, struck at 0 68 3
        assertEquals(0.5, bolt.getX(), 1e-6);
        assertEquals(68.0, bolt.getY(), 1e-6);
        assertEquals(3.5, bolt.getZ(), 1e-6);
        // Only one bolt exists, since one asserts exactly one.
        assertTrue(out.endsWith("use item: PASS\n"), "60-tick cooldown: " + out);
    }

    @Test
    void i9_bossHeartBuffsIsKeptAndCoolsDown() {
        // The second use right after the first must be refused, while the heart itself stays in
        // the inventory.
        String out = run("/give quadalia:bear_boss_heart", "use item", "use item");
        // Strength II (amplifier 1), 2400 ticks of Absorption and 600 of Regeneration; for Speed
        // only its presence is checked.
        assertEquals(1, player.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertEquals(2400, player.getEffect(MobEffects.ABSORPTION).getDuration());
        assertEquals(600, player.getEffect(MobEffects.REGENERATION).getDuration());
        assertNotNull(player.getEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(1, player.getInventory().countItem(ModItems.BEAR_BOSS_HEART.get()));
        assertTrue(out.endsWith("use item: PASS\n"), out);
    }

    @Test
    void i10_carAndPlaneArePlacedFacingThePlayerAndUsedUpExceptInCreative() {
        // Yaw 90 faces -x; the car is centred on the clicked block at z 3.5 and takes the player's
        // yaw.
        run("/give quadalia:bear_car", "turn 90 0", "use block 0 67 3 up");
        Entity car = one("quadalia:bear_car");
        assertEquals(3.5, car.getZ(), 1e-6);
        assertEquals(90f, car.getYRot(), 1e-3f);
        assertEquals(0, player.getInventory().countItem(ModItems.BEAR_CAR_ITEM.get()));
        // Setting instabuild directly gives creative-style use without changing the game mode, so
        // the plane item is kept.
        player.getAbilities().instabuild = true;
        run("/give quadalia:bear_plane", "use block 3 67 0 up");
        // The plane rests on top of the clicked block at y 68.
        assertEquals(68.0, one("quadalia:bear_plane").getY(), 1e-6);
        assertEquals(1, player.getInventory().countItem(ModItems.BEAR_PLANE_ITEM.get()), "creative keeps it");
    }

    @Test
    void i11_jimothyEggSpawnsJimothy() {
        // The action-bar line confirms the named spawn, and the egg is used up.
        String out = run("/give quadalia:jimothy_spawn_egg", "use block -3 67 0 up");
        assertTrue(out.contains("[action bar] It's Jimothy!"), out);
        assertTrue(((RaccoonEntity) one("quadalia:raccoon")).isJimothy());
        assertEquals(0, player.getInventory().countItem(ModItems.JIMOTHY_SPAWN_EGG.get()));
    }

    @Test
    void i12_trafficCarFollowsTheNearestRoadElseTheLook() {
        // x 0 is a north-south road line: the car runs along z (yaw 0) whatever way the player looks
        run("/give quadalia:bear_traffic_car_spawn_egg 2", "turn 90 0", "use block 0 67 -4 up");
        BearTrafficCarEntity onRoad = (BearTrafficCarEntity) one("quadalia:bear_traffic_car");
        assertEquals(0f, onRoad.getYRot(), 1e-3f);
        assertFalse(onRoad.getPassengers().isEmpty(), "a bear drives");
        onRoad.discard();
        // far from roads the look wins: yaw 90 is -x
        run("/fill 495 67 495 505 67 505 quadalia:bear_stone", "/tp 500.5 68 500.5", "turn 90 0", "use block 500 67 503 up");
        assertEquals(90f, one("quadalia:bear_traffic_car").getYRot(), 1e-3f);
    }

    @Test
    void i13_spawnEggsSpawnTheirTypesBearCoalBurnsAndBearToolsUseBearTier() {
        // one fails unless exactly one raccoon and one turret exist, so each egg spawned its own
        // type once.
        run("/give quadalia:raccoon_spawn_egg", "use block 3 67 3 up", "/give quadalia:turret_spawn_egg", "use block -3 67 3 up");
        one("quadalia:raccoon");
        one("quadalia:turret");
        // 1600 burn ticks for Bear Coal, with no recipe type given.
        assertEquals(1600, ForgeHooks.getBurnTime(new ItemStack(ModItems.BEAR_COAL.get()), null));
        // Breaking one stone block with the fresh pickaxe should cost exactly 1 durability out of
        // 350, and the pick mines stone at speed 7.
        run("/setblock 2 68 0 minecraft:stone", "/give quadalia:bear_pickaxe", "/tick 1", "break 2 68 0");
        ItemStack pick = player.getMainHandItem();
        assertEquals(350, pick.getMaxDamage());
        assertEquals(1, pick.getDamageValue());
        assertEquals(7.0f, pick.getDestroySpeed(Blocks.STONE.defaultBlockState()), 1e-6f);
    }
}
