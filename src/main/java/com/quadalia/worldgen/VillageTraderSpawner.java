/*
 * Keeps each bear_village structure stocked with up to four bear traders while players stand in
 * it. At the end of every 40th server tick, each level looks up the village in its structure
 * registry. It finds the village start under each non-spectator player and tops that village up by
 * at most one trader per player. Two players in one village can therefore add two traders in the
 * same check.
 */
package com.quadalia.worldgen;

import com.quadalia.entity.BearTraderEntity;
import com.quadalia.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia")
public class VillageTraderSpawner {

    private static final ResourceKey<Structure> VILLAGE = ResourceKey.create(
            Registries.STRUCTURE,
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_village"));
    private static final int TRADERS = 4;
    private static final int CHECK_EVERY = 40;
    private static final int COUNT_MARGIN = 32;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        // With a step of 40, only ticks 0, 40, 80 and so on pass this check.
        if (server.getTickCount() % CHECK_EVERY != 0) return;

        for (ServerLevel level : server.getAllLevels()) {
            Registry<Structure> structures = level.registryAccess()
                    .registryOrThrow(Registries.STRUCTURE);
            Structure village = structures.get(VILLAGE);
            // A level whose registry lacks the village key is skipped.
            if (village == null) continue;

            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;
                StructureStart start = level.structureManager()
                        .getStructureAt(player.blockPosition(), village);
                // The start is invalid when the player stands outside any village.
                if (!start.isValid()) continue;
                fillStalls(level, start.getBoundingBox());
            }
        }
    }

    private static void fillStalls(ServerLevel level, BoundingBox box) {
        // The box grows by 32 blocks on every side. Traders that wander up to that far out still
        // count toward the cap.
        AABB area = AABB.of(box).inflate(COUNT_MARGIN);
        int here = level.getEntitiesOfClass(BearTraderEntity.class, area).size();
        if (here >= TRADERS) return;

        // Math.max keeps nextInt's bound from reaching zero. With minX 100 and span 20, x falls in
        // 100..119.
        int x = box.minX() + level.getRandom().nextInt(Math.max(1, box.getXSpan()));
        int z = box.minZ() + level.getRandom().nextInt(Math.max(1, box.getZSpan()));
        // This gives the first block above the highest non-leaf surface block.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos at = new BlockPos(x, y, z);
        // Needs two blocks of air for the trader to stand in
        if (!level.getBlockState(at).isAir() || !level.getBlockState(at.above()).isAir()) return;

        BearTraderEntity trader = ModEntityTypes.BEAR_TRADER.get().create(level);
        if (trader == null) return;
        trader.moveTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0F);
        // The trader is finalized before it is added to the level, with no group data.
        trader.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.STRUCTURE, null);
        level.addFreshEntity(trader);
    }
}
