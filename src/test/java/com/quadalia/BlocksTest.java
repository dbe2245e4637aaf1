/*
 * Each test starts a fresh host, pours a bear stone floor at y 67 over x -3 to 9 and z -6 to 6,
 * and clears the air above it up to y 76. The test then drives the player through console lines
 * such as commands, block uses, slot clicks, ticks and looks. It checks two things: the text those
 * lines return, and live objects such as the player's open menu, item entities and block entities.
 * Many assertions match exact substrings like "slot 0: 1 ..." or "facing=east,shape=straight", so
 * they depend on the console's wording.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.menu.BearCookingMenu;
import com.quadalia.menu.BearCraftingMenu;
import com.quadalia.menu.BearGasPumpMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B1-B10: the mod's blocks, block entities and menus, driven from the host console. */
class BlocksTest {
    /**
     * Replaced in start and stopped in stop, so no world state carries from one test to the next.
     */
    private Host host;

    @BeforeEach
    void start() {
        host = Host.start();
        // a flat bear-stone floor at y 67 with room above; the player stands at 0.5 68 0.5
        run("/fill -3 67 -6 9 67 6 quadalia:bear_stone", "/fill -3 68 -6 9 76 6 minecraft:air");
    }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Every console line goes through ItemsTest.run with this test's host, and the joined output
     * is what the assertions search.
     */
    private String run(String... lines) { return ItemsTest.run(host, lines); }

    /**
     * The item is spawned with zero velocity, so it rests where it is put; it is returned so a
     * test can later check isRemoved and its count.
     */
    private ItemEntity drop(double x, double y, double z, ItemStack stack) {
        ItemEntity item = new ItemEntity(host.player().serverLevel(), x, y, z, stack, 0, 0, 0);
        host.player().serverLevel().addFreshEntity(item);
        return item;
    }

    @Test
    void b1_bearFurnaceSmeltsWithDoubledFuelInItsOwnMenu() {
        // The two shift clicks move the given ore and bear coal out of the inventory and into the
        // furnace. After one tick, the block must report lit=true.
        String out = run("/setblock 2 68 0 quadalia:bear_furnace", "/give quadalia:raw_bear_ore 1", "/give quadalia:bear_coal 1",
                "use block 2 68 0 west", "click 30 shift", "click 31 shift", "/tick 1", "look menu", "look block 2 68 0");
        assertTrue(out.contains("menu quadalia:bear_furnace") && out.contains("slot 0: 1 quadalia:raw_bear_ore") && out.contains("lit=true"), out);
        BearCookingMenu menu = assertInstanceOf(BearCookingMenu.class, host.player().containerMenu);
        // 3200 lit ticks for one bear coal is twice the 1600 that vanilla coal burns.
        assertEquals(3200, menu.syncData.get(BearCookingMenu.LIT_DURATION));
        // After 200 more ticks, the output slot 2 must hold one smelted ore.
        out = run("/tick 200", "look menu");
        assertTrue(out.contains("slot 2: 1 quadalia:smelted_bear_ore"), out);
    }

    @Test
    void b2_gasPumpTurnsBearCoalIntoGasAndShiftClicksByItsOwnRecipes() {
        String out = run("/setblock 2 68 0 quadalia:bear_gas_pump", "/give quadalia:raw_bear_ore 1", "/give quadalia:bear_coal 1",
                "/give minecraft:coal 1", "use block 2 68 0 west", "click 30 shift", "click 31 shift", "click 32 shift", "look menu");
        // raw ore has no gas-pumping recipe, so it only moves within the inventory; bear coal is the input, coal the fuel
        assertTrue(out.contains("menu quadalia:bear_gas_pump") && out.contains("slot 0: 1 quadalia:bear_coal")
                && out.contains("slot 1: 1 minecraft:coal") && !out.contains("slot 0: 1 quadalia:raw_bear_ore"), out);
        // After 100 ticks, the output slot 2 holds bear gas and the menu reports one tank.
        out = run("/tick 100", "look menu");
        assertTrue(out.contains("slot 2: 1 quadalia:bear_gas"), out);
        assertEquals(1, assertInstanceOf(BearGasPumpMenu.class, host.player().containerMenu).tankCount());
    }

    @Test
    void b3_bearCraftingTableCraftsAndClosesOnceTheBlockIsGone() {
        // The two clicks put the bear wood into the grid; slot 0, the result, must then show four
        // planks.
        String out = run("/setblock 2 68 0 quadalia:bear_crafting_table", "/give quadalia:bear_wood 1", "use block 2 68 0 west",
                "click 37", "click 5", "look menu");
        assertTrue(out.contains("menu quadalia:bear_crafting_table") && out.contains("slot 0: 4 quadalia:bear_planks"), out);
        // Removing the block and ticking once must close the menu.
        run("/setblock 2 68 0 minecraft:air", "/tick 1");
        assertFalse(host.player().containerMenu instanceof BearCraftingMenu);
    }

    @Test
    void b4_conveyorPushesDeliversAndBends() {
        // Turning -90 makes the belt placed on top of 2 67 0 face east, toward the chest at 3 68
        // 0. The chicken at x 2.3 stands on the belt.
        String out = run("/give quadalia:bear_conveyor 3", "turn -90", "use block 2 67 0 up", "/setblock 3 68 0 minecraft:chest",
                "/summon minecraft:chicken 2.3 68.6 0.5", "look block 2 68 0");
        assertTrue(out.contains("facing=east,shape=straight"), out);
        ItemEntity item = drop(2.5, 68.6, 0.5, new ItemStack(Items.APPLE, 2));
        // The chicken just summoned is the only one within 8 blocks of the player.
        var chicken = host.player().serverLevel().getEntitiesOfClass(net.minecraft.world.entity.animal.Chicken.class,
                host.player().getBoundingBox().inflate(8), c -> true).get(0);
        run("/tick 2");
        // After 2 ticks, the chicken must have moved east past 2.35, at least 0.05 from where it
        // was summoned.
        assertTrue(chicken.getX() > 2.35, "chicken x " + chicken.getX());
        out = run("/tick 2", "look block 3 68 0");
        // Two ticks later, the apple entity is gone and both apples sit in the chest's first slot.
        assertTrue(item.isRemoved() && out.contains("slot 0: 2 minecraft:apple"), out);
        // a belt pointing into it from the side bends it; one feeding from behind straightens it
        out = run("turn 180", "use block 2 67 1 up", "look block 2 68 0", "turn -90", "use block 1 67 0 up", "look block 2 68 0");
        // The indexOf search starts after shape=right, so straight must appear again in the second
        // look.
        assertTrue(out.contains("facing=east,shape=right") && out.indexOf("facing=east,shape=straight", out.indexOf("shape=right")) > 0, out);
    }

    @Test
    void machinesLeaveUnripeCropsAndBeltsKeepWhatAFullChestRefuses() {
        run("/setblock 3 68 0 quadalia:bear_harvester", "/setblock 3 68 1 minecraft:chest", "/setblock 5 67 2 minecraft:farmland",
                "/setblock 5 68 2 minecraft:wheat", "/give quadalia:bear_conveyor 1", "turn -90", "use block 5 67 -2 up",
                "/setblock 6 68 -2 minecraft:chest");
        Container full = (Container) host.player().serverLevel().getBlockEntity(new BlockPos(6, 68, -2));
        // With every slot holding 64 sticks, the chest can take no apple.
        for (int i = 0; i < full.getContainerSize(); i++) full.setItem(i, new ItemStack(Items.STICK, 64));
        ItemEntity item = drop(5.5, 68.6, -1.5, new ItemStack(Items.APPLE));
        String out = run("/tick 40", "look block 5 68 2", "look block 3 68 1");
        // The wheat stays at age 0, and the harvester's chest at 3 68 1 shows no filled slot.
        assertTrue(out.contains("wheat}[age=0]") && !out.contains("slot 0"), out);
        assertFalse(item.isRemoved());
        // The apple is still one whole item entity on the belt.
        assertEquals(1, item.getItem().getCount());
    }

    @Test
    void b5_trampolineBouncesLivingAndNonLivingWithoutFallDamage() {
        // The player falls 8 blocks onto the trampoline at 2 67 0; the apple falls from y 70 onto
        // the one at 4 67 0.
        run("/setblock 2 67 0 quadalia:bear_trampoline", "/setblock 4 67 0 quadalia:bear_trampoline", "/tp 2.5 75 0.5");
        ServerPlayer player = host.player();
        ItemEntity item = drop(4.5, 70, 0.5, new ItemStack(Items.APPLE));
        // The lows start at 99, above any height reached here. Each tick tracks the lowest y and
        // the largest rise above that low.
        double lowPlayer = 99, lowItem = 99, upPlayer = 0, upItem = 0;
        for (int i = 0; i < 30; i++) {
            run("/tick 1");
            lowPlayer = Math.min(lowPlayer, player.getY());
            lowItem = Math.min(lowItem, item.getY());
            upPlayer = Math.max(upPlayer, player.getY() - lowPlayer);
            upItem = Math.max(upItem, item.getY() - lowItem);
        }
        // The lowest point, 68.0, is the top of the trampoline. Health staying at the full 20
        // shows the fall did no damage.
        assertEquals(68.0, lowPlayer, 0.01);
        assertTrue(upPlayer > 3 && upItem > 0.5, upPlayer + " / " + upItem);
        assertEquals(20.0f, player.getHealth());
    }

    @Test
    void b6_collectorFillsTheChestBesideIt() {
        // The stone placed at 5 69 2 is broken. Within 30 ticks it must be in the chest, with no
        // item entity left within 10 blocks.
        String out = run("/setblock 3 68 0 quadalia:bear_collector", "/setblock 3 68 1 minecraft:chest",
                "/setblock 5 69 2 quadalia:bear_stone", "break 5 69 2", "/tick 30", "look block 3 68 1", "look entities 10");
        assertTrue(out.contains("slot 0: 1 quadalia:bear_stone") && !out.contains("minecraft:item"), out);
    }

    @Test
    void b7_harvesterHarvestsARipeCropIntoTheChestAndReplants() {
        // Four uses of bone meal must bring the wheat to age 7, the ripe stage.
        String out = run("/setblock 3 68 0 quadalia:bear_harvester", "/setblock 3 68 1 minecraft:chest",
                "/setblock 5 67 2 minecraft:farmland", "/setblock 5 68 2 minecraft:wheat", "/give minecraft:bone_meal 4",
                "use block 5 68 2 up", "use block 5 68 2 up", "use block 5 68 2 up", "use block 5 68 2 up", "look block 5 68 2");
        assertTrue(out.contains("age=7"), out);
        out = run("/tick 40", "look block 5 68 2", "look block 3 68 1");
        // After 40 ticks, the wheat is replanted at age 0 and one wheat has gone into the chest.
        assertTrue(out.contains("[age=0]") && out.contains("1 minecraft:wheat"), out);
    }

    @Test
    void b8_machineClickSaysWhetherAChestIsBesideIt() {
        String out = run("/setblock 3 68 0 quadalia:bear_harvester", "use block 3 68 0 up");
        assertTrue(out.contains("[action bar] Needs a chest beside it"), out);
        // A chest directly above, at 3 69 0, counts as beside the machine.
        out = run("/setblock 3 69 0 minecraft:chest", "use block 3 68 0 up");
        assertTrue(out.contains("[action bar] Harvesting crops into the chest"), out);
    }

    @Test
    void b9_openingABearDoorOpensTheOneBesideItAndABrokenDoorDropsOnce() {
        // Two doors are placed side by side at x 2 and 3. Using the lower half of the first must
        // also open the second, both halves with a right hinge.
        String out = run("/give quadalia:bear_door 2", "turn 180", "use block 2 67 -2 up", "use block 3 67 -2 up",
                "use block 2 68 -2 north", "look block 3 68 -2", "look block 3 69 -2");
        assertTrue(out.contains("half=lower,hinge=right,open=true") && out.contains("half=upper,hinge=right,open=true"), out);
        out = run("break 3 69 -2", "look entities 6");
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one counts the item
        // entities; exactly one must be within 6 blocks.
        assertEquals(1, out.split("minecraft:item", -1).length - 1, out);
    }

    @Test
    void b10_plainBlocksBehaveAsTheirKind() {
        // The sand set 4 blocks above the floor must fall and, after 40 ticks, rest at 2 68 2.
        String out = run("/setblock 2 72 2 quadalia:bear_sand", "/tick 40", "look block 2 68 2",
                "/setblock 4 67 0 quadalia:bear_grass", "/give quadalia:bear_sapling 1", "/give minecraft:bone_meal 30",
                "use block 4 67 0 up", "look block 4 68 0", "select 1");
        assertTrue(out.contains("block at 2 68 2: quadalia:bear_sand") && out.contains("bear_sapling}[stage=0]"), out);
        // Bone meal is used until the sapling becomes bear wood, with at most 30 tries to match
        // the 30 given.
        for (int i = 0; i < 30 && !run("look block 4 68 0").contains("bear_wood"); i++) run("use block 4 68 0 up");
        out = run("look block 4 68 0");
        // The looks for y 71 through 75 are appended to out, so one bear leaves block anywhere in
        // that column passes.
        for (int y = 71; y <= 75; y++) out += run("look block 4 " + y + " 0");
        assertTrue(out.contains("bear_wood}[axis=y]") && out.contains("quadalia:bear_leaves Block"), out);
        // The use on the floor top at 1 67 -3 stands a torch up. The use on the west face of the
        // stone at 6 68 -3 puts a wall torch at 5 68 -3 facing west.
        out = run("select 0", "/give quadalia:bear_torch 2", "use block 1 67 -3 up", "/setblock 6 68 -3 quadalia:bear_stone",
                "use block 6 68 -3 west", "look block 1 68 -3", "look block 5 68 -3");
        assertTrue(out.contains("quadalia:bear_torch Block") && out.contains("bear_wall_torch}[facing=west]"), out);
        // After the ladder goes on the stone's north face, the player walks forward into it for 10
        // ticks and must end above y 68.5. Tracks placed on the south and east faces must take
        // axis z and axis x.
        out = run("/give quadalia:bear_ladder 1", "use block 6 68 -3 north", "/tp 6.5 68 -3.6", "keys forward for 10",
                "keys none", "/give quadalia:bear_track 2", "use block 6 68 -3 south", "use block 6 68 -3 east",
                "look block 6 68 -2", "look block 7 68 -3");
        assertTrue(host.player().getY() > 68.5, "climbed to " + host.player().getY());
        assertTrue(out.contains("bear_track}[axis=z]") && out.contains("bear_track}[axis=x]"), out);
    }
}
