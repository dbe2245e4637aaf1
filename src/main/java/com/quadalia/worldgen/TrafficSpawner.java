/*
 * Every 200 server ticks, works through each level. It first removes cars that no player is close
 * to. Then, in levels with roads, it tries once per non-spectator player near a road to put a car
 * on a lane some distance ahead of or behind them. The cap of 3 cars in a 90-block box per player
 * and the 14-block spacing check in spawnOnRoad keep spawns from piling up, while cullStrays
 * removes the cars players leave behind.
 */
package com.quadalia.worldgen;

import com.quadalia.entity.BearTrafficCarEntity;
import com.quadalia.registry.ModEntityTypes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Keeps the highways busy: spawns a few cars near players on roads. */
@Mod.EventBusSubscriber(modid = "quadalia")
public class TrafficSpawner {

    private static final int MAX_NEARBY = 3;
    private static final int CHECK_EVERY = 200;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Runs only on the END phase of every 200th tick, so each level is handled once per
        // period.
        if (event.getServer().getTickCount() % CHECK_EVERY != 0) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Culling runs before the road check, so strays are removed even in levels without
            // roads.
            cullStrays(level);
            if (!HighwayFeature.hasRoads(level)) continue;
            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;
                BlockPos p = player.blockPosition();
                if (!HighwayFeature.isNearRoad(p.getX(), p.getZ(), 40)) continue;
                AABB area = player.getBoundingBox().inflate(90);
                if (level.getEntitiesOfClass(BearTrafficCarEntity.class, area).size() >= MAX_NEARBY) continue;
                spawnOnRoad(level, player);
            }
        }
    }

    private static final double CULL_BEYOND = 240.0;

    /**
     * Cars are persistent, so strays never despawn on their own. Any car
     * with no player within CULL_BEYOND blocks goes, along with its riders;
     * cars carrying a player stay.
     */
    private static void cullStrays(ServerLevel level) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        for (BearTrafficCarEntity car : level.getEntities(ModEntityTypes.BEAR_TRAFFIC_CAR.get(),
                LivingEntity::isAlive)) {
            if (car.hasPassenger(p -> p instanceof ServerPlayer)) continue; // a player is riding it
            double nearest = Double.MAX_VALUE;
            for (ServerPlayer player : players) {
                nearest = Math.min(nearest, car.distanceToSqr(player));
            }
            // Compares squared distances; 240 blocks gives 57600, so no square root is needed per
            // car and player.
            if (nearest > CULL_BEYOND * CULL_BEYOND) {
                car.getPassengers().forEach(Entity::discard);
                car.discard();
            }
        }
    }

    private static void spawnOnRoad(ServerLevel level, ServerPlayer player) {
        // A car appears 48 to 77 blocks from the player along the road, on the lane for direction
        // -dir, so it drives back toward the player. With dir 1 and px 100 on a road along x, sx
        // is 148 to 177.
        int dist = 48 + level.getRandom().nextInt(30);
        int dir = level.getRandom().nextBoolean() ? 1 : -1;
        int px = player.blockPosition().getX();
        int pz = player.blockPosition().getZ();
        boolean alongX = HighwayFeature.roadRunsAlongX(px, pz);

        int sx, sz;
        if (alongX) {
            sx = px + dist * dir;
            sz = (int) Math.round(HighwayFeature.laneCenter(pz, -dir));
        } else {
            sx = (int) Math.round(HighwayFeature.laneCenter(px, -dir));
            sz = pz + dist * dir;
        }
        // Never spawn a car off the road.
        if (!HighwayFeature.isNearRoad(sx, sz, 2)) return;

        // The box spans the full build height, so any car within 14 blocks on x and z, at any
        // height, blocks the spawn.
        AABB spot = new AABB(sx - 14, level.getMinBuildHeight(), sz - 14,
                sx + 14, level.getMaxBuildHeight(), sz + 14);
        if (!level.getEntitiesOfClass(BearTrafficCarEntity.class, spot).isEmpty()) return;

        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz);
        // A column whose surface height is at or one above the minimum build height has no ground
        // to stand on.
        if (y <= level.getMinBuildHeight() + 1) return;
        BlockState under = level.getBlockState(new BlockPos(sx, y - 1, sz));
        // Only the gray or white concrete that isBuildingBlock also treats as road counts as a
        // valid spot.
        if (!under.is(Blocks.GRAY_CONCRETE) && !under.is(Blocks.WHITE_CONCRETE)) return;

        BearTrafficCarEntity car = ModEntityTypes.BEAR_TRAFFIC_CAR.get().create(level);
        if (car == null) return;
        car.moveTo(sx + 0.5, y + 0.2, sz + 0.5, 0f, 0f);
        car.setupRoute(alongX, -dir);
        car.setPersistenceRequired();
        level.addFreshEntity(car);
        // The driver is added only after the car has joined the level.
        car.addDriver();
    }
}
