/*
 * Places a persistent TurretEntity at one corner emplacement of any bear_boss_arena structure
 * where a non-spectating player is standing. The tick handler runs when the server tick count
 * modulo 60 is 30. The boss spawner runs at 0, so the two never scan in the same tick. trySpawn
 * applies a per-arena cooldown from the static LAST_SPAWN map and skips arenas that already hold a
 * turret. It then tries the corners in CORNERS order through emplace until one succeeds.
 */
package com.quadalia.worldgen;

import com.quadalia.entity.TurretEntity;
import com.quadalia.registry.ModEntityTypes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Places a turret on the first free corner emplacement of the boss arena,
 * facing the arena centre.
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public class ArenaTurretSpawner {

    private static final ResourceKey<Structure> ARENA =
            ResourceKey.create(Registries.STRUCTURE,
                    ResourceLocation.fromNamespaceAndPath("quadalia", "bear_boss_arena"));

    /**
     * 12000 ticks, ten minutes at 20 ticks per second, between turrets at one arena.
     */
    private static final long RESPAWN_TICKS = 20 * 60 * 10;
    private static final int EMPLACEMENT_OUT = 20;
    /**
     * Offsets from the arena centre, 20 blocks along both axes, tried in the order (+,+), (-,+),
     * (-,-), (+,-).
     */
    private static final int[][] CORNERS = {{EMPLACEMENT_OUT, EMPLACEMENT_OUT}, {-EMPLACEMENT_OUT, EMPLACEMENT_OUT}, {-EMPLACEMENT_OUT, -EMPLACEMENT_OUT}, {EMPLACEMENT_OUT, -EMPLACEMENT_OUT}};

    /**
     * Maps the arena's centre column, with y fixed at 0, to the game time of the last turret
     * placed there.
     */
    private static final Map<Long, Long> LAST_SPAWN = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_SPAWN.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % 60 != 30) return;

        for (ServerLevel level : server.getAllLevels()) {
            Registry<Structure> structures =
                    level.registryAccess().registryOrThrow(Registries.STRUCTURE);
            Structure arena = structures.get(ARENA);
            if (arena == null) continue;

            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;
                StructureStart start = level.structureManager()
                        .getStructureAt(player.blockPosition(), arena);
                if (!start.isValid()) continue;
                trySpawn(level, start.getBoundingBox());
            }
        }
    }

    private static void trySpawn(ServerLevel level, BoundingBox box) {
        long key = BlockPos.asLong(box.getCenter().getX(), 0, box.getCenter().getZ());
        long now = level.getGameTime();
        Long last = LAST_SPAWN.get(key);
        // Example: a turret placed at time 500 blocks further placement here until time 12500.
        if (last != null && now - last < RESPAWN_TICKS) return;

        AABB area = AABB.of(box).inflate(4);
        // While any turret stands inside the arena box grown by 4 blocks, no new one is placed.
        if (!level.getEntitiesOfClass(TurretEntity.class, area).isEmpty()) return;

        int cx = box.getCenter().getX();
        int cz = box.getCenter().getZ();
        // The first corner that takes a turret records the time and ends the search. If none do,
        // nothing is recorded and all corners are tried again on the next check.
        for (int[] corner : CORNERS) {
            if (emplace(level, cx, cz, cx + corner[0], cz + corner[1])) {
                LAST_SPAWN.put(key, now);
                return;
            }
        }
    }

    private static boolean emplace(ServerLevel level, int centreX, int centreZ, int x, int z) {
        // The height comes from the corner's own column, not the arena centre.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        TurretEntity turret = ModEntityTypes.TURRET.get().create(level);
        // A failed create counts as a blocked corner, and the next corner is tried.
        if (turret == null) return false;

        double dx = centreX - x;
        double dz = centreZ - z;
        // Minecraft yaw is 0 facing +Z, a quarter turn from atan2's zero along +X, hence the minus
        // 90. Example: the (+20, +20) corner gives dx = dz = -20, so atan2 is -135 degrees and the
        // yaw is -225, facing back toward the centre.
        float yaw = (float) (Mth.atan2(dz, dx) * (180f / Math.PI)) - 90f;
        turret.moveTo(x + 0.5, y, z + 0.5, yaw, 0f);

        // The turret is moved into place first so noCollision tests its own box at the corner. On
        // a blocked corner the turret is simply never added to the level.
        if (!level.noCollision(turret)) return false;
        turret.setPersistenceRequired();
        level.addFreshEntity(turret);
        return true;
    }
}
