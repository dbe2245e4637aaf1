/*
 * Drives the mod's car, plane, traffic car, train, rescue bear and worker bear inside a fresh host
 * for each test. Each test lays a stone floor and summons entities through console commands. It
 * then steers them with the console's interact, keys, turn, sneak and tick lines and checks
 * positions, fuel, throttle, passengers, health and the level's sound and particle logs. The
 * helpers send console lines through ItemsTest and find the newly summoned entity through
 * PetsTest. floor also discards every entity near the player, so it has to run before anything is
 * summoned.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.entity.BearCarEntity;
import com.quadalia.entity.BearEntity;
import com.quadalia.entity.BearPlaneEntity;
import com.quadalia.entity.BearRescueEntity;
import com.quadalia.entity.BearTrafficCarEntity;
import com.quadalia.entity.BearTrainEntity;
import com.quadalia.entity.BearWorkerEntity;
import com.quadalia.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** N4 to N9: the car, the plane, the traffic car, the train, the rescue bear and the worker, driven from the console. */
class VehiclesTest {
    /**
     * Set anew before every test and stopped after it; player and level are taken from this host.
     */
    private Host host;
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void start() {
        host = Host.start();
        player = host.player();
        level = player.serverLevel();
    }

    @AfterEach
    void stop() { host.stop(); }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) { return ItemsTest.run(host, lines); }

    /** Summons through the console and returns the new entity. */
    private <T extends Entity> T summon(Class<T> type, String id, double x, double y, double z) {
        // Builds "/summon quadalia:<id> x y z", so id is given without its namespace, and passes
        // the printed output to PetsTest.summoned to pick out the new entity of the given class.
        return PetsTest.summoned(host, type, run("/summon quadalia:" + id + " " + x + " " + y + " " + z));
    }

    /** A stone floor with its top at y and air above it, the player standing at px pz. */
    private void floor(int x1, int z1, int x2, int z2, int y, double px, double pz) {
        // Stone fills four layers, from y-3 up to y, and the player is teleported to y+1 so they
        // stand on the top layer.
        run("/fill " + x1 + " " + (y - 3) + " " + z1 + " " + x2 + " " + y + " " + z2 + " minecraft:stone",
                "/tp " + px + " " + (y + 1) + " " + pz);
        // Clears air in three fills of four layers each, starting at y+1, y+5 and y+9; with y = 69
        // that is 70-73, 74-77 and 78-81, ending exactly at y+12.
        for (int top = y + 1; top <= y + 12; top += 4) {
            run("/fill " + x1 + " " + top + " " + z1 + " " + x2 + " " + (top + 3) + " " + z2 + " minecraft:air");
        }
        // Discards every other entity within 96 blocks of the player's block, including anything a
        // test summoned earlier, so later summons must come after this call.
        level.getEntitiesOfClass(Entity.class, new AABB(player.blockPosition()).inflate(96), e -> e != player).forEach(Entity::discard);
    }

    /**
     * Matches by substring against the whole sound log, so sounds from earlier in the test count
     * unless a test clears the log first.
     */
    private boolean heard(String sound) { return level.soundLog.stream().anyMatch(s -> s.contains(sound)); }

    @Test
    void n4_carFuelUpgradeSeatsDrivingRammingWallAndDrop() {
        floor(190, 190, 215, 245, 69, 200.5, 200.5);
        BearCarEntity car = summon(BearCarEntity.class, "bear_car", 200.5, 70, 203.5);
        run("/give quadalia:bear_gas 6");
        // Each interact spends one can from the six given; the asserts check that the tank reaches
        // MAX_FUEL and that no can is left.
        for (int i = 0; i < 6; i++) run("interact " + car.getId());
        assertEquals(BearCarEntity.MAX_FUEL, car.getFuel(), "six cans fill the tank to its cap");
        assertEquals(0, player.getInventory().countItem(ModItems.BEAR_GAS.get()));
        // The diamond is given and then used on the car in the same console run.
        run("/give quadalia:bear_diamond 1", "interact " + car.getId());
        assertTrue(car.isUpgraded());
        // Both bears board before the player, so the player's interact takes the remaining seat;
        // the tick lets the seats settle before they are counted.
        BearEntity b1 = summon(BearEntity.class, "bear", 200.5, 70, 200.5), b2 = summon(BearEntity.class, "bear", 201.5, 70, 200.5);
        assertTrue(b1.startRiding(car) && b2.startRiding(car));
        run("interact " + car.getId(), "/tick 1");
        assertEquals(3, car.getPassengers().size());
        assertFalse(summon(BearEntity.class, "bear", 202.5, 70, 200.5).startRiding(car), "three seats");
        // The car has not turned yet, and the driver ends up at the larger z while both bears sit
        // at a smaller z than the car.
        assertTrue(player.getZ() > car.getZ() && b1.getZ() < car.getZ() && b2.getZ() < car.getZ(), "the driver sits in front");
        b1.stopRiding();
        b2.stopRiding();
        b1.discard();
        b2.discard();

        // The victim stands on the car's path at z 222, and the wall is built at z 240.
        BearEntity victim = summon(BearEntity.class, "bear", 200.5, 70, 222);
        // Yaw 0 faces +z, so the 12 forward ticks move the car from z 203.5 toward the victim.
        run("/fill 195 70 240 205 72 240 minecraft:stone", "turn 0 0", "keys forward for 12");
        assertTrue(car.getZ() - 203.5 > 10, "drives forward: " + car.getZ());
        assertTrue(car.getFuel() < BearCarEntity.MAX_FUEL);
        // 30 more ticks carry the car through the victim and into the stone wall, which damages
        // both.
        run("keys forward for 30");
        assertTrue(victim.getHealth() < victim.getMaxHealth(), "the ram hurts what it hits");
        assertTrue(car.getHealth() < car.getMaxHealth(), "the wall hurts the car");
        double atWall = car.getZ();
        run("keys back for 30");
        assertTrue(car.getZ() < atWall - 3, "drives back: " + car.getZ());
        car.setFuel(0);
        // "keys" with no key named holds nothing for 20 ticks, so the car has settled before the
        // empty-tank reverse is measured.
        run("keys for 20");
        double before = car.getZ();
        run("keys back for 30");
        assertTrue(before - car.getZ() < 1.0, "no fuel crawls: " + (before - car.getZ()));

        // The tick after the kill lets the dropped item entity appear before the 3-block search
        // around the car.
        run("/kill " + car.getId(), "/tick 1");
        assertFalse(level.getEntitiesOfClass(ItemEntity.class, car.getBoundingBox().inflate(3),
                e -> e.getItem().is(ModItems.BEAR_CAR_ITEM.get())).isEmpty(), "death drops the car item");
    }

    @Test
    void vehicleRules_oneDiamondSneakingEmptyTankFullTrainAndSavedFuel() {
        floor(190, 190, 215, 215, 69, 200.5, 200.5);
        BearCarEntity car = summon(BearCarEntity.class, "bear_car", 200.5, 70, 205.5);
        // Two diamonds: the first interact spends one on the upgrade, and the second interact is
        // made while sneaking.
        run("/give quadalia:bear_diamond 2", "interact " + car.getId(), "sneak on", "interact " + car.getId());
        assertTrue(car.isUpgraded() && !car.isVehicle(), "a sneaking player does not board");
        // With the car already upgraded, the second diamond is not taken, so the same click boards
        // the player and one diamond stays in the inventory.
        run("sneak off", "interact " + car.getId());
        assertTrue(car.hasPassenger(player), "a second diamond does not fit: the click boards");
        assertEquals(1, player.getInventory().countItem(ModItems.BEAR_DIAMOND.get()));
        net.minecraft.nbt.CompoundTag tag = car.saveWithoutId(new net.minecraft.nbt.CompoundTag());
        // Loading a tag whose fuel is far past the cap shows that load clamps to MAX_FUEL.
        tag.putInt("Fuel", 99999);
        car.load(tag);
        assertEquals(BearCarEntity.MAX_FUEL, car.getFuel(), "a saved tank is clamped to the cap");
        player.stopRiding();

        BearPlaneEntity plane = summon(BearPlaneEntity.class, "bear_plane", 205.5, 70, 205.5);
        // This plane is never fuelled in this test, so ten ticks of forward leave the throttle at
        // 0.
        run("interact " + plane.getId(), "keys forward for 10");
        assertEquals(0, plane.getThrottle(), "an empty tank winds the throttle down even at full forward");
        player.stopRiding();

        BearTrainEntity train = summon(BearTrainEntity.class, "bear_train", 200.5, 70, 210.5);
        // Six bears fill every seat, so the player's interact only prints the refusal and leaves
        // the player on foot.
        for (int i = 0; i < 6; i++) assertTrue(summon(BearEntity.class, "bear", 200.5, 70, 210.5).startRiding(train));
        assertTrue(run("interact " + train.getId()).contains("Train is full"));
        assertFalse(train.hasPassenger(player));
    }

    @Test
    void n5_planeThrottleLiftBankStallFuelAndParachute() {
        floor(300, 200, 330, 400, 69, 315.5, 205.5);
        BearPlaneEntity plane = summon(BearPlaneEntity.class, "bear_plane", 315.5, 70, 210.5);
        // One interact with gas fuels the plane, one with the diamond upgrades it, and the third
        // interact with an empty hand boards it.
        run("/give quadalia:bear_gas 1", "interact " + plane.getId(), "/give quadalia:bear_diamond 1",
                "interact " + plane.getId(), "interact " + plane.getId());
        assertTrue(plane.hasPassenger(player) && plane.isUpgraded());
        int fuel = plane.getFuel();
        // Pitch -30 looks up; 25 ticks at +2 give a throttle of 50.
        run("turn 0 -30", "keys forward for 25");
        assertEquals(50, plane.getThrottle(), "forward adds 2 a tick");
        // 75 more ticks would add 150, but the throttle stops at 100.
        run("keys forward for 75");
        assertEquals(100, plane.getThrottle());
        assertTrue(plane.getY() > 75, "lift above cruise speed: " + plane.getY());
        assertTrue(plane.getFuel() < fuel, "fuel burns");
        float yaw = plane.getYRot();
        // Yaw 40 lies to the right of the plane's heading, and a pitch of -10 keeps the nose up.
        run("turn 40 -10", "keys forward for 20");
        assertTrue(plane.getBank() > 10 && plane.getYRot() > yaw + 5, "banks and turns toward the look: " + plane.getBank());
        assertTrue(plane.getXRot() < 0, "the nose follows the pilot's pitch");
        // 35 ticks at -3 take off 105, which is at least the full 100, so the throttle reaches 0.
        run("keys back for 35");
        assertEquals(0, plane.getThrottle(), "back takes 3 a tick off");
        // The player is still aboard when the plane dies, which is what grants slow falling.
        run("/kill " + plane.getId());
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING), "riders get slow falling when it dies");
        // a plane ridden high up with no speed stalls and sinks
        BearPlaneEntity high = summon(BearPlaneEntity.class, "bear_plane", 315.5, 140, 300.5);
        // Boarded at y 140 with a throttle of 0, the plane reports a stall after one tick and
        // loses height over the next 20.
        run("interact " + high.getId(), "/tick 1");
        assertTrue(high.hasPassenger(player) && high.isStalling(), "stall");
        run("/tick 20");
        assertTrue(high.getY() < 139, "sinks: " + high.getY());
        // with only a bear aboard it falls like an empty plane instead of hanging in the air
        BearPlaneEntity flown = summon(BearPlaneEntity.class, "bear_plane", 305.5, 140, 300.5);
        // The bear boards without any player aboard, and 20 ticks later the plane must be below
        // 137, a larger drop than the player-ridden plane's check above.
        assertTrue(summon(BearEntity.class, "bear", 305.5, 140, 300.5).startRiding(flown));
        run("/tick 20");
        assertTrue(flown.getY() < 137, "falls with a bear aboard: " + flown.getY());
    }

    @Test
    void n6_trafficCarKeepsLaneStopsAtPumpTurnsRoundAndBailsOut() {
        // a walled stretch of the east-west highway line (lanes z 0..8), a gas pump beside it
        floor(96, -4, 118, 14, 63, 107, 30);
        // Brick walls at x 100 and x 114 close both ends of the stretch, so the car has to turn
        // round; the pump stands at z 12 beside the lanes.
        run("/fill 100 64 -4 100 66 14 minecraft:bricks", "/fill 114 64 -4 114 66 14 minecraft:bricks",
                "/setblock 107 64 12 quadalia:bear_gas_pump");
        // The player stands ahead of the car in its lane, which makes the car hold back and honk.
        run("/tp 110.5 64 6.5");
        BearTrafficCarEntity car = summon(BearTrafficCarEntity.class, "bear_traffic_car", 102.5, 64, 4.5);
        run("/tick 10");
        // Speed is sampled after ten ticks of driving, then one more tick must move the car by
        // exactly that velocity, within 1e-3.
        double carX = car.getX(), carSpeed = car.getDeltaMovement().x;
        run("/tick 1");
        assertTrue(carSpeed > 0.1, "drives +x: " + carSpeed);
        assertEquals(carX + carSpeed, car.getX(), 1e-3, "moves by its velocity once a tick");
        run("/tick 29");
        assertTrue(car.getFirstPassenger() instanceof BearEntity, "a bear drives");
        assertTrue(Math.abs(car.getZ() - 6.48) < 0.4, "drives +x at its lane's centre: " + car.position());
        // The car waits more than 2.5 blocks short of the player, almost stopped.
        assertTrue(player.getX() - car.getX() > 2.5 && car.getDeltaMovement().horizontalDistance() < 0.05, "keeps its gap: " + car.position());
        assertTrue(heard("note_block.bass"), "and honks");
        // Moving the player to z 30, off the road, frees the lane so the car drives on to the
        // wall.
        run("/tp 107 64 30");
        boolean turned = false;
        // Yaw 90 faces -x, so a car heading back toward -x with z below 3 is driving back in the
        // other lane; the loop stops at the first such tick or after 200.
        for (int i = 0; i < 200 && !turned; i++) { run("/tick 1"); turned = car.getYRot() == 90 && car.getZ() < 3; }
        assertTrue(turned, "turned round at the wall into the other lane: " + car.position());
        // Ticks on until the car has lived 680 ticks, then clears the particle log, so only
        // particles from the 40-tick window that follows are checked.
        run("/tick " + (680 - car.tickCount));
        level.particleLog.clear();
        run("/tick 40");
        assertTrue(level.particleLog.stream().anyMatch(p -> p.contains("happy_villager")), "refuels at the pump");
        // hurt below 40%: the bears bail out and go for the attacker
        car.hurt(level.damageSources().playerAttack(player), 20f);
        run("/tick 1");
        assertTrue(car.getPassengers().isEmpty());
        assertTrue(level.getEntitiesOfClass(BearEntity.class, car.getBoundingBox().inflate(4)).stream().allMatch(b -> b.getTarget() == player));
    }

    @Test
    void n7_trainFollowsTrackTurnsReversesStopsHaltsAndTakesARider() {
        floor(190, 180, 300, 245, 69, 200.5, 185);
        // An x-axis track at z 200 meets a z-axis track at x 240 that ends at z 220, forming an L
        // with a dead end.
        run("/fill 200 69 200 239 69 200 quadalia:bear_track[axis=x]", "/fill 240 69 200 240 69 220 quadalia:bear_track[axis=z]");
        BearTrainEntity train = summon(BearTrainEntity.class, "bear_train", 202.0, 70, 200.5);
        // After 160 ticks the train must be on the z leg: x within 0.5 of 240.5 and z past 205.
        run("/tick 160");
        assertTrue(train.getZ() > 205 && Math.abs(train.getX() - 240.5) < 0.5, "turned onto the z track: " + train.position());
        double trainZ = train.getZ(), trainSpeed = train.getDeltaMovement().z;
        run("/tick 1");
        assertTrue(trainSpeed > 0.3, "drives +z: " + trainSpeed);
        assertEquals(trainZ + trainSpeed, train.getZ(), 1e-3, "moves by its velocity once a tick");
        double far = 0;
        // Records the furthest z over 80 ticks; it must pass 217, and the train must then be at
        // least 2 blocks back from that point, so it reversed.
        for (int i = 0; i < 80; i++) { run("/tick 1"); far = Math.max(far, train.getZ()); }
        assertTrue(far > 217 && train.getZ() < far - 2, "reverses at the dead end: " + train.position());

        // a straight line through a station (along x 265 is 9 into a 256-block span)
        run("/fill 195 69 230 300 69 230 quadalia:bear_track[axis=x]");
        // Starting at x 280.5, the train reaches the station near x 265 within 240 ticks whichever
        // way it sets off.
        BearTrainEntity line = summon(BearTrainEntity.class, "bear_train", 280.5, 70, 230.5);
        boolean stopped = false;
        for (int i = 0; i < 240 && !stopped; i++) { run("/tick 1"); stopped = line.isAtStation(); }
        assertTrue(stopped && Math.abs(line.getX() - 265) < 3, "stops at the station: " + line.position());
        // After 100 ticks the stop has ended and the train has left the station.
        run("/tick 100");
        assertFalse(line.isAtStation());
        // a player on the track ahead halts it with the horn
        train.discard();
        // Yaw 270 faces +x, so the player is placed 5 blocks ahead of the train in whichever
        // direction it is heading.
        run("/tp " + (line.getX() + (line.getYRot() == 270 ? 5 : -5)) + " 70 230.5");
        // The log is cleared so the horn only counts if it sounds during the next 40 ticks.
        level.soundLog.clear();
        run("/tick 40");
        assertTrue(line.getDeltaMovement().horizontalDistance() < 0.05 && heard("didgeridoo"), "halts for the player");
        // the rider drives: forward is faster than the train alone, back at a standstill reverses, looking up sounds the horn
        float heading = line.getYRot();
        // The player boards a halted train, and holding back for 30 ticks must flip its heading.
        run("interact " + line.getId(), "keys back for 30");
        assertTrue(line.hasPassenger(player) && line.getYRot() != heading, "back at a standstill reverses");
        // 50 ticks of forward bring the train up to rider speed before the 5-tick sample; 5 ticks
        // must cover more than 5*0.39 + 0.5 = 2.45 blocks.
        run("keys forward for 50");
        double x0 = line.getX();
        run("keys forward for 5");
        assertTrue(Math.abs(line.getX() - x0) > 5 * 0.39 + 0.5, "rider speed beats the train's own: " + (line.getX() - x0));
        level.soundLog.clear();
        // Pitch -80 is looking almost straight up; two ticks with no key held are enough to sound
        // the horn.
        run("turn 0 -80", "keys for 2");
        assertTrue(heard("didgeridoo"), "horn");
    }

    @Test
    void n7_trainTurnsBackFromAWallWithoutMobGriefing() {
        floor(190, 190, 260, 230, 69, 200.5, 205);
        // With mobGriefing off, a stone wall at x 230 across the track (z 207 to 213, y 70 to 72)
        // must stay in place.
        run("/gamerule mobGriefing false", "/fill 200 69 210 245 69 210 quadalia:bear_track[axis=x]",
                "/fill 230 70 207 230 72 213 minecraft:stone");
        BearTrainEntity train = summon(BearTrainEntity.class, "bear_train", 212.5, 70, 210.5);
        double near = 0;
        for (int i = 0; i < 300; i++) { run("/tick 1"); near = Math.max(near, train.getX()); }
        // The train must get past x 226 within 300 ticks and end at least 5 blocks back from its
        // furthest point, while the wall block on the track line is still stone.
        assertTrue(near > 226 && train.getX() < near - 5, "turned back at the wall: " + train.position());
        assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(230, 70, 210)).getBlock(), "nothing dug");
    }

    @Test
    void n8_rescueBearCarriesAStuckTrainBackToTheRails() {
        floor(170, 170, 240, 240, 69, 200.5, 180);
        // the train sits in a short pit beside the line, where it can only shuttle to and fro
        run("/gamerule mobGriefing false", "/fill 195 69 210 225 69 210 quadalia:bear_track[axis=x]",
                "/fill 208 68 199 212 69 202 minecraft:air");
        // The air fill hollows x 208-212, z 199-202 at y 68-69, and the train is summoned into
        // that pit, 10 blocks from the line at z 210.
        BearTrainEntity train = summon(BearTrainEntity.class, "bear_train", 210.5, 68, 200.5);
        // A rescue bear must be within 20 blocks of the train after these 420 ticks.
        run("/tick 420");
        BearRescueEntity bear = level.getEntitiesOfClass(BearRescueEntity.class, train.getBoundingBox().inflate(20)).stream().findFirst().orElse(null);
        assertNotNull(bear, "a rescue bear is sent");
        boolean carried = false;
        // Stops once a carry has been seen and the train is no longer a passenger, or after 300
        // ticks; carried is latched with |= so a carry seen on any tick counts.
        for (int i = 0; i < 300 && !(carried && !train.isPassenger()); i++) {
            run("/tick 1");
            carried |= bear.isCarrying() && train.getVehicle() == bear;
        }
        assertTrue(carried, "it picked the train up");
        assertFalse(train.isPassenger());
        // z 210.5 is the centre of the track row at z 210.
        assertEquals(210.5, train.getZ(), 0.01, "set down on the rails");
        double setDown = train.getX();
        run("/tick 60");
        assertTrue(Math.abs(train.getX() - setDown) > 5, "and the train drives on: " + train.position());
        // 200 ticks after the train drives off, the rescue bear must have removed itself.
        run("/tick 200");
        assertTrue(bear.isRemoved(), "then the bear leaves");
    }

    @Test
    void n9_workerSwingsItsHammerWhenTheTrainMeetsAWall() {
        floor(190, 190, 260, 230, 69, 200.5, 205);
        // The same wall as in the mobGriefing test, but this time mobGriefing is left at its
        // default.
        run("/fill 200 69 210 245 69 210 quadalia:bear_track[axis=x]", "/fill 230 70 207 230 72 213 minecraft:stone");
        BearTrainEntity train = summon(BearTrainEntity.class, "bear_train", 212.5, 70, 210.5);
        // 21 ticks are enough for a worker bear to ride the train; orElseThrow fails the test if
        // none is aboard.
        run("/tick 21");
        BearWorkerEntity worker = (BearWorkerEntity) train.getPassengers().stream().filter(p -> p instanceof BearWorkerEntity).findFirst().orElseThrow();
        boolean swung = false;
        for (int i = 0; i < 160 && !swung; i++) { run("/tick 1"); swung = worker.isWorking(); }
        assertTrue(swung, "the hammer swings");
        int swing = worker.getSwingTicks();
        run("/tick 5");
        // The swing counter must drop by exactly one each tick.
        assertEquals(swing - 5, worker.getSwingTicks(), "the swing counts down");
        assertTrue(level.getBlockState(new BlockPos(230, 70, 210)).isAir(), "the wall is dug");
        double far = 0;
        for (int i = 0; i < 150; i++) { run("/tick 1"); far = Math.max(far, train.getX()); }
        // A furthest x past 233 means the train crossed the wall's line at x 230.
        assertTrue(far > 233, "and the train goes through: " + far);
    }
}
