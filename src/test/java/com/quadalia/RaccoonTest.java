/*
 * Checks raccoon behaviour in the same stone yard PetsTest builds. It covers candy taming and
 * sitting, the Jimothy spawn egg, candy orders on blocks and mobs, and unprompted stealing,
 * stashing, washing, digging, grouping and hissing. It reuses PetsTest's static helpers, so
 * coordinates in console lines are yard-relative and shifted by PetsTest.run. World positions read
 * back from entities need X0 and Z0 removed by hand before they go into another console line.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import com.quadalia.entity.BearEnemyEntity;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Chat;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N2: raccoons, tamed with candy, ordered about with candy, thieves and diggers. */
class RaccoonTest {
    private Host host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        level = player.serverLevel();
        // The shared yard keeps every position here in step with PetsTest.
        PetsTest.yard(host);
    }

    @AfterEach
    void stop() { host.stop(); }

    private String run(String line) { return PetsTest.run(host, line); }

    private RaccoonEntity raccoon(double x, double z) { return PetsTest.summon(host, RaccoonEntity.class, "quadalia:raccoon", x, z); }

    private void hold(Item item, int count) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count)); }

    /**
     * Converts yard x and z to a world BlockPos, leaving y as given, for direct level reads and
     * writes.
     */
    private BlockPos at(int x, int y, int z) { return new BlockPos(PetsTest.X0 + x, y, PetsTest.Z0 + z); }

    private boolean within(int ticks, BooleanSupplier cond) { return PetsTest.within(host, ticks, cond); }

    /** Sneak-uses the held candy on a block (yard coordinates): a raccoon order. */
    private String order(int x, int y, int z) {
        // Sneak is turned off right after the use so later interactions are plain; the use line
        // goes through the shift, making x y z yard-relative.
        host.run("sneak on");
        String out = run("use block " + x + " " + y + " " + z);
        host.run("sneak off");
        return out;
    }

    private int count(BlockPos chest, Item item) {
        // The cast throws ClassCastException when the block has no container; counts are summed
        // over every matching slot, so split stacks add up.
        Container c = (Container) level.getBlockEntity(chest);
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).is(item)) n += c.getItem(i).getCount();
        return n;
    }

    @Test
    void n2_candyTamesARaccoonThatDancesDropsWhatItHoldsAndSits() {
        RaccoonEntity r = raccoon(2.5, 0.5);
        // The bone in its hand lets the test check that taming makes it drop what it holds.
        r.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BONE));
        hold(ModItems.BEAR_CANDY.get(), 2);
        String out = host.run("interact " + r.getId());
        assertTrue(out.contains("[action bar] Tamed. Sneak-click to sit"), out);
        assertTrue(r.isCandyTamed() && r.isPersistenceRequired());
        assertEquals(player.getUUID(), r.getCandyOwner());
        assertTrue(r.isDancing());
        assertTrue(r.getMainHandItem().isEmpty());
        // Taming spends one of the 2 candies.
        assertEquals(1, player.getMainHandItem().getCount());
        // After 201 ticks the dance must be over.
        host.run("/tick 201");
        assertFalse(r.isDancing());

        // With an empty hand the sneak-use sits the raccoon instead of feeding it.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.run("sneak on");
        host.run("interact " + r.getId());
        host.run("sneak off");
        assertTrue(r.isSitting());
    }

    @Test
    void n2_jimothyHatchesFromHisEggAndDropsCandyAndADiamond() {
        hold(ModItems.JIMOTHY_SPAWN_EGG.get(), 1);
        // The egg is used on the floor block, so Jimothy stands at y 67; he is looked up within 2
        // blocks there, and get(0) throws if none spawned.
        String out = run("use block 3 66 0");
        assertTrue(out.contains("It's Jimothy!"), out);
        RaccoonEntity jim = level.getEntitiesOfClass(RaccoonEntity.class, new AABB(at(3, 67, 0)).inflate(2)).get(0);
        assertTrue(jim.isJimothy());
        assertEquals("Jimothy", jim.getCustomName().getString());
        assertEquals(24f, jim.getHealth());
        assertEquals(0.34, jim.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        jim.kill();
        host.run("/tick 1");
        var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(at(3, 67, 0)).inflate(3));
        // Candy is summed over all dropped stacks since the 4 may come as several.
        assertEquals(4, drops.stream().filter(i -> i.getItem().is(ModItems.BEAR_CANDY.get())).mapToInt(i -> i.getItem().getCount()).sum());
        assertTrue(drops.stream().anyMatch(i -> i.getItem().is(ModItems.BEAR_DIAMOND.get())));
    }

    @Test
    void n2_candyOrdersFetchPlaceAndDeposit() {
        hold(ModItems.BEAR_CANDY.get(), 8);
        RaccoonEntity r = raccoon(2.5, 0.5);
        run("/setblock 5 67 3 minecraft:dirt");
        // The order targets the dirt block itself; success means the raccoon holds dirt and the
        // block became air.
        assertTrue(order(5, 67, 3).contains("Fetching that block"));
        assertTrue(within(300, () -> r.getMainHandItem().is(Items.DIRT)));
        assertTrue(level.getBlockState(at(5, 67, 3)).isAir());
        r.discard();

        RaccoonEntity placer = raccoon(-2.5, 0.5);
        placer.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIRT));
        // The order targets the floor block at y 66, and the dirt must appear on top of it at y
        // 67.
        assertTrue(order(-4, 66, 2).contains("Placing its block there"));
        assertTrue(within(300, () -> level.getBlockState(at(-4, 67, 2)).is(net.minecraft.world.level.block.Blocks.DIRT)));
        assertTrue(placer.getMainHandItem().isEmpty());
        placer.discard();

        RaccoonEntity worker = raccoon(2.5, -2.5);
        run("/setblock -3 67 -3 minecraft:chest");
        worker.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BONE));
        assertTrue(order(-3, 67, -3).contains("Working this chest"));
        // The bone the worker holds must end up in the chest, exactly 1.
        assertTrue(within(300, () -> count(at(-3, 67, -3), Items.BONE) == 1));
        // Three accepted orders took the stack from 8 to 5, one candy each.
        assertEquals(5, player.getMainHandItem().getCount());
    }

    @Test
    void n2_candyOrdersPickUpCatchAndDropOff() {
        hold(ModItems.BEAR_CANDY.get(), 8);
        RaccoonEntity r = raccoon(2.5, 0.5);
        // The bone lies on the floor with zero motion; the order below targets the floor block
        // under it and sets the raccoon's filter to bone.
        ItemEntity bone = new ItemEntity(level, PetsTest.X0 + 6.5, 67, PetsTest.Z0 + 0.5, new ItemStack(Items.BONE));
        bone.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        level.addFreshEntity(bone);
        assertTrue(order(6, 66, 0).contains("Collecting"));
        assertSame(Items.BONE, r.getFilterItem());
        assertTrue(within(300, () -> r.getMainHandItem().is(Items.BONE)));
        r.discard();

        RaccoonEntity catcher = raccoon(-2.5, 0.5);
        Chicken chicken = PetsTest.summon(host, Chicken.class, "minecraft:chicken", -6.5, 4.5);
        // noAi keeps the chicken where it stands, so the catcher must go to it.
        chicken.setNoAi(true);
        host.run("sneak on");
        // Sneak-interacting with the chicken while holding candy orders the only raccoon left to
        // fetch it.
        String out = host.run("interact " + chicken.getId());
        host.run("sneak off");
        assertTrue(out.contains("Fetching that chicken"), out);
        assertTrue(within(400, () -> chicken.getVehicle() == catcher));
        host.run("/tick 5");

        // The drop-off targets floor block -6 66 1; the chicken must end within 3 blocks (squared
        // distance under 9) of world x X0 - 5.5, z Z0 + 1.5.
        assertTrue(order(-6, 66, 1).contains("Delivering it there"));
        assertTrue(within(400, () -> !chicken.isPassenger()));
        assertTrue(chicken.distanceToSqr(PetsTest.X0 - 5.5, 67, PetsTest.Z0 + 1.5) < 9, chicken.position().toString());
    }

    @Test
    void n2_raccoonStealsCandyAndStashesItInItsDen() {
        PetsTest.pen(host); // so it does not stray out of range of the candy, and then go for the (empty) chest instead
        RaccoonEntity r = raccoon(0.5, 0.5);
        // The candy block stands 2 blocks diagonal from the raccoon, and the chest at -4 -4 is the
        // only container in the pen.
        level.setBlock(at(2, 67, 2), ModBlocks.BEAR_CANDY.get().defaultBlockState(), 3);
        run("/setblock -4 67 -4 minecraft:chest");
        run("/tp 0.5 67 20.5"); // out of snatching range
        // The candy must first leave its block, then land in the chest as 1 item, with that chest
        // recorded as the raccoon's den.
        assertTrue(within(1600, () -> level.getBlockState(at(2, 67, 2)).isAir()));
        assertTrue(within(800, () -> count(at(-4, 67, -4), ModItems.BEAR_CANDY.get()) == 1));
        assertEquals(at(-4, 67, -4), r.getDenPos());
    }

    @Test
    void n2_raccoonSnatchesFromAPlayer() {
        // the player in the south-east corner of a pen: wide mobs end their paths at a block corner, which
        // from the south or east stops short of the mark
        PetsTest.pen(host);
        run("/tp 4.5 67 4.5");
        // The raccoon starts in the opposite inner corner, about 10 blocks from the player.
        raccoon(-2.5, -2.5);
        hold(Items.BONE, 3);
        // Stealing one of 3 bones leaves 2 in hand.
        assertTrue(within(1600, () -> player.getMainHandItem().getCount() == 2)); // (then it stashes the bone in a den)
        assertTrue(Chat.log().stream().anyMatch(m -> m.text().getString().startsWith("Raccoon stole your ")));
    }

    @Test
    void n2_raccoonWashesWhatItCarriesAtWaterBeforeStashingIt() {
        PetsTest.pen(host);
        // The water replaces the floor block at the pen's south-east inner corner.
        run("/setblock 4 66 4 minecraft:water");
        RaccoonEntity r = raccoon(-2.5, -2.5);
        host.run("/tick 420"); // its wash cooldown runs down first
        // The bone is given only once the cooldown has passed, so it is what gets washed.
        r.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BONE));
        level.particleLog.clear();
        assertTrue(within(200, () -> level.particleLog.stream().anyMatch(l -> l.contains("minecraft:splash"))));
        // Still holding the bone and within 2.5 blocks of the water ties the splash to washing
        // there, before any stashing.
        assertTrue(r.getMainHandItem().is(Items.BONE) && r.blockPosition().closerThan(at(4, 66, 4), 2.5), r.position().toString());
    }

    @Test
    void n2_raccoonDigsFindsFamilyAndHisses() {
        // a pen with dirt along its east side: wide mobs end their paths at a block corner, so a raccoon
        // coming from the east would stop too far from its spot
        PetsTest.pen(host);
        // The dirt replaces floor blocks along x = 5 for z -5 to 5, the pen's inner east edge.
        run("/fill 5 66 -5 5 66 5 minecraft:dirt");
        RaccoonEntity r = raccoon(2.5, 0.5);
        // The player moves 21 blocks north, out of the way, while the raccoon digs.
        run("/tp 0.5 67 -20.5");
        // what it digs up it soon picks up
        assertTrue(within(2000, () -> !r.getMainHandItem().isEmpty()
                || !level.getEntitiesOfClass(ItemEntity.class, new AABB(r.blockPosition()).inflate(8)).isEmpty()));
        r.discard();

        // The two start 16 blocks apart, south of the pen, and must close to under 5 blocks.
        RaccoonEntity a = raccoon(-8.5, 12.5), b = raccoon(7.5, 12.5);
        assertTrue(within(1600, () -> a.distanceTo(b) < 5)); // it walks up to within 4 blocks

        // Subtracting X0 and Z0 turns a's world position back into yard coordinates, since summon
        // adds them again; the enemy stands 3 blocks east of a.
        BearEnemyEntity enemy = PetsTest.summon(host, BearEnemyEntity.class, "quadalia:bear_enemy", a.getX() - PetsTest.X0 + 3, a.getZ() - PetsTest.Z0);
        enemy.setNoAi(true);
        level.soundLog.clear();
        // A hiss must follow within 40 ticks, and a must then get more than 6 blocks from the
        // still enemy within 60.
        assertTrue(within(40, () -> level.soundLog.stream().anyMatch(l -> l.contains("cat.hiss"))));
        assertTrue(within(60, () -> a.distanceTo(enemy) > 6));
    }
}
