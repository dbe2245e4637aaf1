/*
 * Spawns a persistent RealBearBossEntity at the centre of any bear_boss_arena structure where a
 * non-spectating player is standing. Every 60 ticks the tick handler looks at each level whose
 * structure registry holds the arena, finds the arena around each player, and passes its bounding
 * box to trySpawn. trySpawn checks the static LAST_SPAWN map, keyed by the arena's centre column,
 * so one arena gets at most one boss per RESPAWN_TICKS. It also skips arenas that already hold a
 * boss of either class.
 */
package com.quadalia.worldgen;

import com.quadalia.entity.BearBossEntity;
import com.quadalia.entity.RealBearBossEntity;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia")
public class ArenaBossSpawner {

    private static final ResourceKey<Structure> ARENA =
            ResourceKey.create(Registries.STRUCTURE,
                    ResourceLocation.fromNamespaceAndPath("quadalia", "bear_boss_arena"));

    /** Five minutes between spawns at the same arena. */
    private static final long RESPAWN_TICKS = 20 * 60 * 5;

    /**
     * Maps the arena's centre column, packed by BlockPos.asLong with y fixed at 0, to the game
     * time of its last spawn. An entry is written only after addFreshEntity, so a failed create
     * leaves the arena open on the next check.
     */
    private static final Map<Long, Long> LAST_SPAWN = new HashMap<>();

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The map is static and so outlives a server; clearing it stops game times from one world
        // gating spawns in the next.
        LAST_SPAWN.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases, so acting only on END runs the scan
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // At 20 ticks per second this scans every 3 seconds.
        if (server.getTickCount() % 60 != 0) return;

        for (ServerLevel level : server.getAllLevels()) {
            Registry<Structure> structures =
                    level.registryAccess().registryOrThrow(Registries.STRUCTURE);
            Structure arena = structures.get(ARENA);
            if (arena == null) continue;

            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;
                StructureStart start = level.structureManager()
                        .getStructureAt(player.blockPosition(), arena);
                // getStructureAt gives an invalid start when the player is not inside an arena.
                if (!start.isValid()) continue;
                trySpawn(level, start.getBoundingBox());
            }
        }
    }

    private static void trySpawn(ServerLevel level, BoundingBox box) {
        // The arena's centre column identifies it.
        long key = BlockPos.asLong(box.getCenter().getX(), 0, box.getCenter().getZ());
        long now = level.getGameTime();
        Long last = LAST_SPAWN.get(key);
        // Example: a spawn at game time 1000 blocks further spawns here until time 7000, since
        // RESPAWN_TICKS is 6000.
        if (last != null && now - last < RESPAWN_TICKS) return;

        // Even after the cooldown, no new boss appears while one of either class is inside the
        // arena box grown by 4 blocks on each side.
        AABB area = AABB.of(box).inflate(4);
        if (!level.getEntitiesOfClass(RealBearBossEntity.class, area).isEmpty()
                || !level.getEntitiesOfClass(BearBossEntity.class, area).isEmpty()) return;

        int x = box.getCenter().getX();
        int z = box.getCenter().getZ();
        // WORLD_SURFACE gives the height just above the topmost non-air block, so the boss stands
        // on whatever covers the centre column.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);

        RealBearBossEntity boss = ModEntityTypes.REAL_BEAR_BOSS.get().create(level);
        if (boss == null) return;
        boss.moveTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        // Persistence keeps the boss from despawning by distance.
        boss.setPersistenceRequired();
        level.addFreshEntity(boss);
        LAST_SPAWN.put(key, now);
    }
}
