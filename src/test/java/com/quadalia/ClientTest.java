/*
 * Checks what the client draws by reading the text dump that the console's "frame" command
 * returns. Each test starts its own Host, summons, gives and ticks through console commands, then
 * parses that dump. summon reads back each new entity's id. entityLine, part and layer pull one
 * entity's renderer line, a posed model part or a layer count out of the dump. Nothing carries
 * over between tests, because start and stop build and tear down the host around each one.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.RaccoonEntity;
import com.quadalia.entity.RealBearBossEntity;
import com.quadalia.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.host.Host;

/** The client side (jobs K1-K9), read through the console's frame line. */
class ClientTest {
    /**
     * Replaced before every test and stopped after it, so no test sees another's world.
     */
    private Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    private int summon(String type, String at) {
        // The summon reply must carry the new entity's id as "(#digits)". The first match is
        // taken, and the test fails with the type as its message when there is none.
        Matcher m = Pattern.compile("\\(#(\\d+)\\)").matcher(host.run("/summon quadalia:" + type + " " + at));
        assertTrue(m.find(), type);
        return Integer.parseInt(m.group(1));
    }

    private <T> T entity(int id, Class<T> type) {
        // Looks the id up in the player's server level. The cast throws ClassCastException when
        // the entity is some other type.
        return type.cast(host.player().serverLevel().getEntity(id));
    }

    /** The entity's line in a frame, or "" when it was not drawn. */
    private static String entityLine(String frame, int id) {
        // Multiline mode lets ^ and $ match single lines. The trailing space after the id keeps
        // "#12" from matching "#120".
        Matcher m = Pattern.compile("(?m)^  entity #" + id + " .*$").matcher(frame);
        return m.find() ? m.group() : "";
    }

    /** A posed part of an entity in a frame: {x, y, z, xRot, yRot, zRot}. */
    private static float[] part(String frame, int id, String name) {
        // Searching starts at this entity's line, so parts of entities drawn before it are
        // skipped. When the line is "", indexOf returns 0 and the whole frame is searched.
        String after = frame.substring(frame.indexOf(entityLine(frame, id)));
        // Groups 1 to 3 are the part's position and groups 4 to 6 its rotation. The rotation is in
        // radians, given the 3 degree bound of 0.0524 below.
        Matcher m = Pattern.compile("part " + name + " cubes \\d+ pos (\\S+) (\\S+) (\\S+) rot (\\S+) (\\S+) (\\S+)").matcher(after);
        assertTrue(m.find(), name);
        float[] out = new float[6];
        // A token that is not a number throws NumberFormatException and fails the test.
        for (int i = 0; i < 6; i++) out[i] = Float.parseFloat(m.group(i + 1));
        return out;
    }

    /**
     * Returns the count written after "name=", or -1 when the layer is absent. This keeps a layer
     * that is drawn empty (0) apart from one that is not drawn at all.
     */
    private static int layer(String line, String layer) {
        Matcher m = Pattern.compile(layer + "=(\\d+)").matcher(line);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    void k1EveryEntityTypeIsDrawnByItsRendererAndABearWalksDifferently() {
        // Each pair is the registry path and the prefix of the renderer class expected to draw it.
        String[][] types = {{"bear", "Bear"}, {"bear2", "Bear2"}, {"bear_enemy", "BearEnemy"}, {"bear_car", "BearCar"},
            {"raccoon", "Raccoon"}, {"bear_boss", "BearBoss"}, {"real_bear_boss", "RealBearBoss"}, {"bear_trader", "BearTrader"},
            {"bear_worker", "BearWorker"}, {"bear_rescue", "BearRescue"}, {"bear_plane", "BearPlane"},
            {"bear_traffic_car", "BearTrafficCar"}, {"bear_train", "BearTrain"}, {"turret", "Turret"}};
        int[] ids = new int[types.length];
        // The entities stand 8 blocks apart along X, from x = -56 for the first to x = 48 for the
        // fourteenth, all at z = 20.
        for (int i = 0; i < types.length; i++) ids[i] = summon(types[i][0], (i * 8 - 56) + " ~ 20");
        host.run("/tick 2");
        String frame = host.run("frame");
        for (int i = 0; i < types.length; i++) {
            // "[1-9]" makes the vertex count start with a non-zero digit, so a renderer that drew
            // nothing fails.
            assertTrue(entityLine(frame, ids[i]).matches(".*quadalia:" + types[i][0] + " renderer " + types[i][1] + "Renderer vertices [1-9].*"),
                    types[i][0]);
        }

        int idle = summon("bear", "5 ~ 5");
        int walker = summon("bear", "-5 ~ 5");
        // Both bears have AI off, so neither walks on its own. Only the walker's setPos steps
        // below can move it.
        entity(idle, Mob.class).setNoAi(true);
        BearEntity walking = entity(walker, BearEntity.class);
        walking.setNoAi(true);
        float idleRoll = 0, walkRoll = 0;
        for (int t = 0; t < 16; t++) {
            // 0.15 blocks a tick over 16 ticks moves the walker 2.4 blocks along X, enough to
            // drive its walk cycle.
            walking.setPos(walking.getX() + 0.15, walking.getY(), walking.getZ());
            host.run("/tick 1");
            String f = host.run("frame");
            // Index 5 is the bone's zRot. The largest absolute roll over all 16 frames is kept.
            idleRoll = Math.max(idleRoll, Math.abs(part(f, idle, "bone")[5]));
            walkRoll = Math.max(walkRoll, Math.abs(part(f, walker, "bone")[5]));
        }
        // idle rolls the bone at most 3 degrees; the walk adds up to 8 more
        assertTrue(idleRoll > 0 && idleRoll <= 0.0524f, "idle " + idleRoll);
        // 0.1 radians is about 5.7 degrees, clearly above the idle limit.
        assertTrue(walkRoll > 0.1f, "walk " + walkRoll);
    }

    @Test
    void k2LayersDrawWhatTheEntitiesWear() {
        host.run("/give quadalia:bear_jetpack");
        // The jetpack goes into the player's chest slot, so the player's own frame line should
        // carry the jetpack layer.
        host.run("equip chest");
        int bear = summon("bear", "~3 ~ ~");
        host.run("/give quadalia:bear_iron_bear_armor");
        // Interacts with the bear while holding the armour just given; the armour layer asserted
        // below depends on it.
        host.run("interact " + bear);
        int worker = summon("bear_worker", "~-3 ~ ~");
        int raccoon = summon("raccoon", "~ ~ ~3");
        int jimothy = summon("raccoon", "~ ~ ~-3");
        entity(raccoon, RaccoonEntity.class).setNoAi(true); // its den goal would stash the loot
        // The apple gives the held-item layer something to draw.
        entity(raccoon, RaccoonEntity.class).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.APPLE));
        entity(jimothy, RaccoonEntity.class).makeJimothy();
        host.run("/tick 1");
        String frame = host.run("frame");
        // The player's line is found by the player's own entity id.
        assertTrue(layer(entityLine(frame, host.player().getId()), "BearJetpackLayer") > 0, frame);
        assertEquals(216, layer(entityLine(frame, bear), "BearArmorLayer"));
        assertEquals(48, layer(entityLine(frame, worker), "WorkerHatLayer"));
        assertTrue(layer(entityLine(frame, worker), "WorkerHammerLayer") > 0);
        assertTrue(layer(entityLine(frame, raccoon), "RaccoonHeldItemLayer") > 0);
        // one raccoon in 20 spawns as Jimothy
        assertEquals(entity(raccoon, RaccoonEntity.class).isJimothy() ? 48 : 0, layer(entityLine(frame, raccoon), "JimothyHatLayer"));
        // makeJimothy forces the hat on the second raccoon, whatever the spawn roll was.
        assertEquals(48, layer(entityLine(frame, jimothy), "JimothyHatLayer"));
    }

    @Test
    void k3EachScreenOpensFromItsBlockAndDrawsTheMenuData() {
        BlockPos base = host.player().blockPosition();
        // The blocks go in a row 2 blocks toward +X from the player, at z, z + 2 and z + 4.
        int x = base.getX() + 2, y = base.getY(), z = base.getZ();
        // Each triple is the block's registry path, the screen class and the title text.
        String[][] blocks = {{"bear_furnace", "BearFurnaceScreen", "Bear Furnace"},
            {"bear_gas_pump", "BearGasPumpScreen", "Bear Gas Pump"}, {"bear_crafting_table", "BearCraftingScreen", "Bear Crafting Table"}};
        for (int i = 0; i < blocks.length; i++) {
            host.run("/setblock " + x + " " + y + " " + (z + 2 * i) + " quadalia:" + blocks[i][0]);
            assertTrue(host.run("use block " + x + " " + y + " " + (z + 2 * i)).contains("[client] screen " + blocks[i][1] + " opened: " + blocks[i][2]));
            String frame = host.run("frame");
            assertTrue(frame.contains("screen " + blocks[i][1]) && frame.contains("text \"" + blocks[i][2] + "\""), frame);
            // Exactly one "fill 0,0.." line per frame: the backdrop must not be drawn twice.
            assertEquals(1, frame.lines().filter(l -> l.startsWith("    fill 0,0..")).count(), "the backdrop is drawn once a frame");
            host.run("screen close");
        }
        // a lit furnace draws its flame and arrow from the menu's data
        host.run("use block " + x + " " + y + " " + z);
        // The count of fill lines for the cold furnace is the baseline the lit furnace must beat.
        long cold = host.run("frame").lines().filter(l -> l.startsWith("    fill")).count();
        Container furnace = (Container) host.player().serverLevel().getBlockEntity(new BlockPos(x, y, z));
        // Slot 0 takes the raw bear ore and slot 1 takes four bear coal.
        furnace.setItem(0, new ItemStack(ModItems.RAW_BEAR_ORE.get()));
        furnace.setItem(1, new ItemStack(ModItems.BEAR_COAL.get(), 4));
        host.run("/tick 20");
        long lit = host.run("frame").lines().filter(l -> l.startsWith("    fill")).count();
        assertTrue(lit > cold, cold + " -> " + lit);
        // one bear wood shift-clicked into the crafting grid: the screen draws the 4 planks as the result and fills its arrow
        host.run("close");
        // z + 4 is the crafting table, the third block placed above.
        host.run("use block " + x + " " + y + " " + (z + 4));
        long empty = host.run("frame").lines().filter(l -> l.startsWith("    fill")).count();
        host.run("/give quadalia:bear_wood");
        host.run("click 37 shift");
        String crafted = host.run("frame");
        assertTrue(crafted.contains("item 4 bear_planks") && crafted.lines().filter(l -> l.startsWith("    fill")).count() > empty, crafted);
    }

    @Test
    void k4VehicleHudJetpackGaugeAndControlsPopup() {
        int car = summon("bear_car", "~3 ~ ~");
        host.run("/give quadalia:bear_gas");
        // Two interactions with the car while the gas is held. Afterwards the frame must show the
        // driving HUD.
        host.run("interact " + car);
        host.run("interact " + car);
        host.run("/tick 2");
        String frame = host.run("frame");
        assertTrue(frame.contains("hud text \"b/s\"") && frame.contains("hud text \"Drive\""), frame);
        assertFalse(frame.contains("vehicle_container"), "mount hearts hidden in the car");
        // The fuel is lowered to 100, and the loop ticks up to 30 times, stopping once "LOW GAS"
        // appears.
        entity(car, BearCarEntity.class).setFuel(100);
        boolean lowGas = false;
        for (int t = 0; t < 30 && !lowGas; t++) {
            host.run("/tick 1");
            lowGas = host.run("frame").contains("hud text \"LOW GAS\"");
        }
        assertTrue(lowGas);
        host.run("/give quadalia:bear_jetpack");
        host.run("equip chest");
        host.run("/tick 1");
        assertTrue(host.run("frame").contains("hud text \"JET\""));
    }

    @Test
    void k5BearGrassAndLeavesTakeTheBiomeColourOnlyInTheBearDimension() {
        BlockPos p = host.player().blockPosition();
        host.run("/setblock " + (p.getX() + 2) + " " + p.getY() + " " + p.getZ() + " quadalia:bear_grass");
        // Outside the bear dimension the grass is untinted, so the reply ends with white,
        // "#FFFFFF".
        assertTrue(host.run("look tint " + (p.getX() + 2) + " " + p.getY() + " " + p.getZ()).endsWith("#FFFFFF\n"));
        host.run("/beardimension");
        host.run("/tick 2");
        // The position is read again because /beardimension moved the player.
        p = host.player().blockPosition();
        host.run("/setblock " + (p.getX() + 2) + " " + p.getY() + " " + p.getZ() + " quadalia:bear_grass");
        host.run("/setblock " + (p.getX() - 2) + " " + p.getY() + " " + p.getZ() + " quadalia:bear_leaves");
        String grass = host.run("look tint " + (p.getX() + 2) + " " + p.getY() + " " + p.getZ());
        String leaves = host.run("look tint " + (p.getX() - 2) + " " + p.getY() + " " + p.getZ());
        assertTrue(grass.contains("quadalia:bear_grass in quadalia:bear_dimension") && !grass.contains("#FFFFFF"), grass);
        // The leaves must report a real tint, neither white nor "none".
        assertTrue(leaves.contains("quadalia:bear_leaves") && !leaves.contains("#FFFFFF") && !leaves.contains("none"), leaves);
    }

    @Test
    void k6BossSlamShakesTheCamera() {
        int boss = summon("real_bear_boss", "~12 ~ ~");
        // Before any attack the camera is at rest with zero yaw, pitch and roll.
        assertTrue(host.run("frame").contains("camera yaw 0.000 pitch 0.000 roll 0.000"));
        host.run("attack " + boss);
        boolean shaken = false;
        // Up to 60 rounds of 10 ticks, so 600 ticks, are allowed for the slam to shake the camera.
        for (int t = 0; t < 60 && !shaken; t++) {
            host.run("/tick 10");
            shaken = !host.run("frame").contains("camera yaw 0.000 pitch 0.000 roll 0.000");
        }
        assertTrue(shaken);
    }

    @Test
    void k7TurretBoltsAndTheRealBossBeamAreDrawnAsBeams() {
        int turret = summon("turret", "~-12 ~ ~");
        assertFalse(entityLine(host.run("frame"), turret).contains("lightning"));
        boolean beams = false;
        // Up to 400 ticks for the turret to fire. A bolt shows as a positive "lightning=" count on
        // its line.
        for (int t = 0; t < 40 && !beams; t++) {
            host.run("/tick 10");
            beams = entityLine(host.run("frame"), turret).matches(".*lightning=[1-9].*");
        }
        assertTrue(beams);
        // the real boss at stage 2, its arm woken by a living attacker, beams at prey 10 blocks off
        PetsTest.yard(host);
        host.player().setGameMode(GameType.CREATIVE);
        RealBearBossEntity boss = BossesTest.summon(host, RealBearBossEntity.class, "quadalia:real_bear_boss", 0.5, 0.5);
        // Zero movement speed holds the boss at x 0.5, exactly 10 blocks from the prey at x 10.5.
        boss.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        BearEntity prey = BossesTest.prey(host, 10.5, 0.5);
        // The prey stays alive, so the beam keeps a target the whole time.
        prey.setInvulnerable(true);
        boss.hurt(boss.damageSources().generic(), 500f);
        boss.hurt(boss.damageSources().mobAttack(prey), 1f);
        host.run("/tick 200"); // 55 of stage pause, then the beam's first cooldown of 140
        // The target is set only after the 200 ticks, once the pause and cooldown are spent.
        boss.setTarget(prey);
        String line = "";
        for (int t = 0; t < 60 && !line.contains("lightning=32"); t++) { // a tube and its core: 8 quads
            host.run("/tick 1");
            line = entityLine(host.run("frame"), boss.getId());
        }
        // All three must hold on the same tick the loop stopped on.
        assertTrue(boss.isBeamFiring() && boss.getLaserTicks() == 0 && line.contains("lightning=32"), line);
    }

    @Test
    void k8BearGunIsDrawnWithItsModelAndRecoils() {
        host.run("/give quadalia:bear_gun");
        host.run("/tick 1");
        // Group 1 is the vertex count. Group 2 is the rest of the line after "centre", compared as
        // raw text.
        Pattern gun = Pattern.compile("item quadalia:bear_gun THIRD_PERSON_RIGHT_HAND vertices (\\d+) centre (.*)");
        Matcher rest = gun.matcher(host.run("frame"));
        assertTrue(rest.find());
        assertEquals("192", rest.group(1));
        host.run("use item");
        host.run("/tick 1");
        Matcher fired = gun.matcher(host.run("frame"));
        assertTrue(fired.find());
        // One tick after firing, the gun's centre must have moved.
        assertNotEquals(rest.group(2), fired.group(2));
        host.run("/tick 40");
        Matcher after = gun.matcher(host.run("frame"));
        assertTrue(after.find());
        // Forty ticks later the recoil has settled and the centre text is back exactly to its rest
        // value.
        assertEquals(rest.group(2), after.group(2));
    }

    @Test
    void k9JetpackFlightPosesThePlayerModel() {
        host.run("/give quadalia:bear_jetpack");
        host.run("equip chest");
        host.run("/give quadalia:bear_gas 3");
        host.run("use item");
        host.run("/tick 1");
        int me = host.player().getId();
        // The leg pose is captured standing, before jump is held.
        float[] standing = part(host.run("frame"), me, "right_leg");
        host.run("keys jump");
        String frame = "";
        // Jump stays held for 20 ticks; only the last tick's frame is kept.
        for (int t = 0; t < 20; t++) { // a frame drawn each tick of the flight
            host.run("/tick 1");
            frame = host.run("frame");
        }
        host.run("keys none");
        float[] flying = part(frame, me, "right_leg");
        // The height is read at column 0,0, not at the player's own column. The player must be
        // more than 1.5 blocks above it.
        assertTrue(host.player().getY() > host.player().serverLevel().getHeight(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, 0, 0) + 1.5, "flying");
        // Index 3 is the leg's xRot, which must differ from the standing value by more than 0.05.
        assertNotEquals(standing[3], flying[3], 0.05f);
        // the body is drawn holding the pack: the right arm reaches forward
        assertTrue(part(frame, me, "right_arm")[3] < -1.3f, frame);
    }
}
