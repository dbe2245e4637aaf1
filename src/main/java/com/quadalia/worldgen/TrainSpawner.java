package com.quadalia.worldgen;

import com.quadalia.entity.BearTrainEntity;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Spawns trains on the rail line near players on roads, while a level has fewer than two. */
@Mod.EventBusSubscriber(modid = "quadalia")
public class TrainSpawner {

    private static final int CHECK_EVERY = 400;
    private static final double KEEP_CLEAR = 160.0;
    private static final int MOST_TRAINS = 2;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().getTickCount() % CHECK_EVERY != 0) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                // Counts every train in the level, stranded ones included, and the ones just
                // spawned for earlier players.
                if (level.getEntities(ModEntityTypes.BEAR_TRAIN.get(), train -> true).size() >= MOST_TRAINS) break;
                if (player.isSpectator()) continue;
                BlockPos p = player.blockPosition();
                if (!HighwayFeature.isNearRoad(p.getX(), p.getZ(), 60)) continue;
                AABB area = player.getBoundingBox().inflate(KEEP_CLEAR);
                // Any train inside the 160-block box, on the track or not, stops a spawn for this
                // player.
                if (!level.getEntitiesOfClass(BearTrainEntity.class, area).isEmpty()) continue;
                spawnOnLine(level, player);
            }
        }
    }

    private static void spawnOnLine(ServerLevel level, ServerPlayer player) {
        // With dir -1 and pz 200 on a road along z, sz is 91 to 130 and the train is routed in
        // direction 1, back toward the player.
        int dist = 70 + level.getRandom().nextInt(40);
        int dir = level.getRandom().nextBoolean() ? 1 : -1;
        int px = player.blockPosition().getX();
        int pz = player.blockPosition().getZ();
        boolean alongX = HighwayFeature.roadRunsAlongX(px, pz);

        int sx, sz;
        if (alongX) {
            sx = px + dist * dir;
            sz = HighwayFeature.railBlock(pz);
        } else {
            sx = HighwayFeature.railBlock(px);
            sz = pz + dist * dir;
        }

        BlockPos rail = findTrack(level, sx, sz);
        // No track in that column means no train this round; the next try comes 400 ticks later.
        if (rail == null) return;

        BearTrainEntity train = ModEntityTypes.BEAR_TRAIN.get().create(level);
        if (train == null) return;
        // On top of the rail, heading back toward the player.
        train.moveTo(sx + 0.5, rail.getY() + 1.0, sz + 0.5, 0f, 0f);
        train.setupRoute(alongX, -dir);
        level.addFreshEntity(train);
        train.addDriver();
    }

    private static BlockPos findTrack(ServerLevel level, int x, int z) {
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        // Scans 26 blocks, from one above the surface height down to 24 below it, and returns the
        // highest BEAR_TRACK found.
        for (int y = top + 1; y >= top - 24; y--) {
            BlockPos at = new BlockPos(x, y, z);
            if (level.getBlockState(at).is(ModBlocks.BEAR_TRACK.get())) {
                return at;
            }
        }
        return null;
    }
}
