/*
 * Checks world generation and world-level behaviour against a fresh host for each test. It covers
 * the highway, the spawners that place traffic cars, trains, rescue bears, the boss, turrets and
 * traders, statue travel, travel notes kept across death, and the mod's structures, template
 * buildings and grove feature. It also covers the bear dimension's ground and the TerraBlender
 * region with its surface rules. Most tests force chunks with getChunk or advance time with tick
 * and then read blocks, heights or nearby entities. The structure tests call Structure.generate
 * directly on a flat level and compare each piece's bounding-box corner.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModFeatures;
import com.quadalia.worldgen.BearTeleporter;
import com.quadalia.worldgen.TemplateBuildingFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Host;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.SurfaceRuleManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** W1-W15: world generation, the spawners and watchers, and travel. */
class WorldTest {
    private Host host;

    @BeforeEach
    void start() { host = Host.start(); }

    @AfterEach
    void stop() { host.stop(); }

    /**
     * Taken from the server on each call, so it follows the host started for the current test.
     */
    private ServerLevel overworld() { return host.server().overworld(); }

    private static Block block(Level level, int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).getBlock(); }

    /** Entities of a type (by id) within r blocks of the player. */
    private List<Entity> near(String id, double r) {
        ServerPlayer p = host.player();
        // Compares each entity's registry key as a string, so id must carry its namespace, as in
        // "quadalia:bear_train".
        return p.level().getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(r),
                e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString().equals(id));
    }

    /** Moves the player onto the ground at x, z. */
    private void tpGround(int x, int z) {
        // MOTION_BLOCKING gives the first y above the column's top blocking block, so the player
        // lands standing on it.
        host.run("/tp " + x + " " + host.player().level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + " " + z);
    }

    /** The first y in a column (from -10 to +20 around y0) holding the block, else MIN_VALUE. */
    private static int find(Level level, int x, int y0, int z, Block b) {
        // Scans 31 levels from y0-10 to y0+20 and returns the lowest match.
        for (int y = y0 - 10; y <= y0 + 20; y++) if (block(level, x, y, z) == b) return y;
        return Integer.MIN_VALUE;
    }

    /** A level of flat grass with its top block at y 70 (not added to the server). */
    private ServerLevel flat() {
        // Seed 0 and plains throughout; nothing generated here reaches the overworld.
        return new ServerLevel(host.server(), ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("quadalia:test_flat")),
                LevelStem.standInFlat(host.server().registryAccess(), 70, 63, Biomes.PLAINS), 0L);
    }

    private StructureStart generate(ServerLevel level, String id, int chunkX, int chunkZ) {
        // Generation uses seed 0, no reference count and a biome test that accepts every biome, so
        // only the structure's own placement rules decide whether the returned start is valid.
        Structure s = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.parse(id));
        var gen = level.getChunkSource().getGenerator();
        return s.generate(level.registryAccess(), gen, gen.getBiomeSource(), level.getChunkSource().randomState(),
                host.server().getStructureManager(), 0L, new ChunkPos(chunkX, chunkZ), 0, level, b -> true);
    }

    private static BlockPos corner(StructurePiece piece) {
        // The minimum corner of the piece's box, which is what the structure tests compare.
        BoundingBox b = piece.getBoundingBox();
        return new BlockPos(b.minX(), b.minY(), b.minZ());
    }

    @Test
    void w1_highwayLaysRoadRailStationAndGate() {
        ServerLevel level = overworld();
        // Forcing chunk (2, 0), blocks x 32 to 47, lays the highway there before any block is
        // read.
        level.getChunk(2, 0);
        // WORLD_SURFACE gives the y above the top block, so subtracting 1 gives the road surface
        // itself.
        int road = level.getHeight(Heightmap.Types.WORLD_SURFACE, 42, 4) - 1;
        assertEquals(Blocks.GRAY_CONCRETE, block(level, 42, road, 4));
        assertEquals(Blocks.WHITE_CONCRETE, block(level, 40, road, 4)); // dashed middle lane
        // The nine blocks above the road must be air.
        for (int y = road + 1; y <= road + 9; y++) assertTrue(level.getBlockState(new BlockPos(42, y, 4)).isAir());
        // Looks for the track in column x 40, z 11, from 10 below to 20 above the road's level.
        int rail = find(level, 40, road, 11, ModBlocks.BEAR_TRACK.get());
        assertNotEquals(Integer.MIN_VALUE, rail, "track on lane 11");
        assertEquals(Direction.Axis.X, level.getBlockState(new BlockPos(40, rail, 11)).getValue(RotatedPillarBlock.AXIS));
        level.getChunk(0, 0); // the junction: the north-south road runs on across the east-west platform lanes
        assertEquals(Blocks.GRAY_CONCRETE, block(level, 4, level.getHeight(Heightmap.Types.WORLD_SURFACE, 4, 15) - 1, 15));

        level.getChunk(16, 0); // x 256..271: a gate at 256 and a station (x % 256 < 18)
        // The road height is taken at x 262, and the gate search starts one block above that road.
        int road16 = level.getHeight(Heightmap.Types.WORLD_SURFACE, 262, 4) - 1;
        assertNotEquals(Integer.MIN_VALUE, find(level, 256, road16 + 1, 4, Blocks.POLISHED_GRANITE), "gate arch over the road");
        assertNotEquals(Integer.MIN_VALUE, find(level, 262, road16, 15, ModBlocks.BEAR_PLANKS.get()), "platform planks");
    }

    @Test
    void w2_trafficSpawnerPutsCarsOnTheRoadAndCullsThem() {
        tpGround(0, 4); // the road is on the surface for 80 blocks either way
        // After 200 ticks exactly one traffic car must be within 90 blocks.
        host.tick(200);
        List<Entity> cars = near("quadalia:bear_traffic_car", 90);
        assertEquals(1, cars.size());
        Entity car = cars.get(0);
        // Reads the block half a block below the car's feet, which is the surface it drives on.
        BlockState under = car.level().getBlockState(BlockPos.containing(car.getX(), car.getY() - 0.5, car.getZ()));
        assertTrue(under.is(Blocks.GRAY_CONCRETE) || under.is(Blocks.WHITE_CONCRETE), "on the road: " + under);
        // 500, 500 is far from the car; 200 ticks later the spawner must have discarded it.
        tpGround(500, 500);
        host.tick(200);
        assertTrue(car.isRemoved(), "a car far from every player is discarded");
    }

    @Test
    void w3_trainSpawnerPutsATrainOnTheTrack() {
        tpGround(100, 30);
        // After 400 ticks exactly one train must be within 160 blocks, centred on z 11, the track
        // row that w1 finds, with a driver aboard.
        host.tick(400);
        List<Entity> trains = near("quadalia:bear_train", 160);
        assertEquals(1, trains.size());
        Entity train = trains.get(0);
        assertEquals(11.5, train.getZ(), 1e-6);
        assertFalse(train.getPassengers().isEmpty(), "with a driver");
    }

    @Test
    void w4_rescueBearComesForADerailedTrain() {
        tpGround(100, 80);
        // The first fill builds a stone block 13 by 13 and 5 high around x 100, z 60; the second
        // hollows out its inside, leaving a one-block ring that closes the train in.
        int y = host.player().level().getHeight(Heightmap.Types.MOTION_BLOCKING, 100, 60);
        host.run("/fill 94 " + y + " 54 106 " + (y + 4) + " 66 stone"); // a pit the train cannot leave
        host.run("/fill 95 " + y + " 55 105 " + (y + 4) + " 65 air");
        host.run("/summon quadalia:bear_train 100 " + y + " 60");
        // The tick's printed output is kept so the action-bar text can be checked.
        String said = host.run("/tick 420");
        assertTrue(said.contains("[action bar] Rescue bear on the way"), said);
        assertEquals(1, near("quadalia:bear_rescue", 64).size());
    }

    @Test
    void w5_arenaBossSpawnerSummonsTheBoss() {
        assertTrue(host.run("/bearboss").contains("Welcome"));
        host.tick(60);
        assertEquals(1, near("quadalia:real_bear_boss", 30).size());
    }

    @Test
    void w6_arenaTurretSpawnerEmplacesATurretAtACorner() {
        assertTrue(host.run("/bearboss").contains("Welcome"));
        // The centre is read right after /bearboss, before any tick can move the player.
        BlockPos centre = host.player().blockPosition();
        host.tick(30);
        List<Entity> turrets = near("quadalia:turret", 40);
        assertEquals(1, turrets.size());
        // The turret stands exactly 20 blocks from the centre block's middle on both x and z,
        // which puts it on a corner of a 40-block square.
        assertEquals(20.0, Math.abs(turrets.get(0).getX() - (centre.getX() + 0.5)), 1e-6);
        assertEquals(20.0, Math.abs(turrets.get(0).getZ() - (centre.getZ() + 0.5)), 1e-6);
    }

    @Test
    void w7_villageTraderSpawnerStocksTheVillage() {
        assertTrue(host.run("/bearvillage").contains("Welcome to the Bear Village!"));
        // After 400 ticks, between one and four traders must be within 100 blocks.
        host.tick(400);
        int traders = near("quadalia:bear_trader", 100).size();
        assertTrue(traders >= 1 && traders <= 4, "traders: " + traders);
    }

    @Test
    void w8_standingStillOnAStatueTravels() {
        host.run("/setblock ~ ~-1 ~ quadalia:bear_statue");
        // Standing still on the statue for 50 ticks in all keeps the player in the overworld; the
        // 51st tick moves them to the bear dimension.
        assertTrue(host.run("/tick 2").contains("[action bar] Stand still to travel")); // on the ground from the 2nd tick
        host.tick(48);
        assertEquals(Level.OVERWORLD, host.player().level().dimension());
        host.tick(1);
        assertEquals(BearTeleporter.BEAR_DIMENSION, host.player().level().dimension());
    }

    @Test
    void w9_travelNotesSurviveDeath() {
        host.run("/beardimension");
        // The player object from before the death is kept for comparison.
        ServerPlayer old = host.player();
        host.run("/kill @s");
        // After the kill, respawn must bring back a different player object whose travel_notes
        // compound equals the old one and holds the BearPortalHome key.
        assertTrue(host.run("respawn").contains("respawns in minecraft:overworld"));
        ServerPlayer reborn = host.player();
        assertNotSame(old, reborn);
        assertEquals(old.getPersistentData().getCompound("quadalia:travel_notes"),
                reborn.getPersistentData().getCompound("quadalia:travel_notes"));
        assertTrue(reborn.getPersistentData().getCompound("quadalia:travel_notes").contains("BearPortalHome"));
    }

    @Test
    void w10_bearBuildingSitsOnTheGroundBesideOrAwayFromRoads() {
        ServerLevel level = flat();
        // Chunk (3, 3) starts at block 48, 48; a corner at y 69 is one below the flat top at 70.
        StructureStart city = generate(level, "quadalia:bear_city", 3, 3); // sink 1
        assertEquals(new BlockPos(48, 69, 48), corner(city.getPieces().get(0)));
        // Chunk (0, 10) starts at x 0, z 160; a corner at x 18 means the station was shifted along
        // x.
        StructureStart gas = generate(level, "quadalia:bear_gas_station", 0, 10); // road side: moved beside the N-S line
        assertEquals(new BlockPos(18, 70, 160), corner(gas.getPieces().get(0)));
        assertFalse(generate(level, "quadalia:bear_gas_station", 0, 5).isValid(), "too near the crossing: kept off the road");
        assertFalse(generate(level, "quadalia:bear_city", 0, 3).isValid(), "avoid_road on the line");
        // the piece pours a bear stone foundation into a hole under its footprint, at most 12 deep
        for (int y = 50; y <= 68; y++) level.setBlock(new BlockPos(48, y, 48), Blocks.AIR.defaultBlockState(), 2);
        // Post-processing runs over a box covering all of chunk (3, 3), x and z 48 to 63, for the
        // full height from -64 to 319.
        city.getPieces().get(0).postProcess(new WorldGenRegion(level, new ChunkPos(3, 3), 1, RandomSource.create(0)), level.structureManager(),
                level.getChunkSource().getGenerator(), RandomSource.create(0), new BoundingBox(48, -64, 48, 63, 319, 63), new ChunkPos(3, 3),
                new BlockPos(48, 69, 48));
        // Bear stone at 57 with air at 56 shows a foundation from 68 down to 57, which is 12
        // blocks, and no deeper.
        assertEquals(ModBlocks.BEAR_STONE.get(), block(level, 48, 57, 48));
        assertTrue(level.getBlockState(new BlockPos(48, 56, 48)).isAir());
        assertEquals(ModBlocks.BEAR_STONE.get(), block(level, 49, 69, 49)); // the template's own block
    }

    @Test
    void w11_bearVillagePlacesItsPlots() {
        StructureStart village = generate(flat(), "quadalia:bear_village", 2, 2);
        // The village has eight pieces: the plaza comes first and the lookout is the last piece.
        assertEquals(8, village.getPieces().size());
        assertEquals(new BlockPos(52, 70, 34), corner(village.getPieces().get(0))); // plaza
        assertEquals(new BlockPos(76, 69, 78), corner(village.getPieces().get(7))); // lookout, 15 tall: sunk 1
    }

    @Test
    void w12_templateBuildingStandsOnFlatLandAwayFromRoads() {
        ServerLevel level = flat();
        var feature = new ConfiguredFeature<>((TemplateBuildingFeature) ModFeatures.TEMPLATE_BUILDING.get(),
                new TemplateBuildingFeature.Config(ResourceLocation.parse("quadalia:bear_camp"), 4, 0));
        var gen = level.getChunkSource().getGenerator();
        // 300 >> 4 is 18, so the region is centred on chunk (18, 18), which holds x, z 300.
        WorldGenRegion region = new WorldGenRegion(level, new ChunkPos(300 >> 4, 300 >> 4), 1, RandomSource.create(1));
        assertTrue(feature.place(region, gen, RandomSource.create(1), new BlockPos(300, 0, 300)));
        // Bear stone at y 71 is one above the flat top of 70.
        assertEquals(ModBlocks.BEAR_STONE.get(), block(level, 300, 71, 300));
        // 100 >> 4 is 6, so the region is chunk (6, 0); the position at z 14 is close enough to
        // the road that place returns false.
        WorldGenRegion byRoad = new WorldGenRegion(level, new ChunkPos(100 >> 4, 0), 1, RandomSource.create(1));
        assertFalse(feature.place(byRoad, gen, RandomSource.create(1), new BlockPos(100, 0, 14)), "too near the road");
    }

    @Test
    void w12_templateBuildingsArePlacedAsChunksGenerate() {
        ServerLevel level = overworld();
        level.getChunk(10, 42); // forest, far from the roads: the data places a bear_tower and a bear_ruins here
        // A surface height of 72 means the tower's top block is at 71, which is bear stone.
        assertEquals(72, level.getHeight(Heightmap.Types.WORLD_SURFACE, 162, 685)); // the tower stands on the ground
        assertEquals(ModBlocks.BEAR_STONE.get(), block(level, 162, 71, 685));
        // At the ruins the top block is at 70, bear stone sits at 68 and air at 69.
        assertEquals(71, level.getHeight(Heightmap.Types.WORLD_SURFACE, 174, 682)); // the ruins are sunk 3 below it
        assertEquals(ModBlocks.BEAR_STONE.get(), block(level, 174, 68, 682));
        assertTrue(level.getBlockState(new BlockPos(174, 69, 682)).isAir());
    }

    @Test
    void w13_bearGroveGrowsTreesButNotBesideTheRoad() {
        ServerLevel level = overworld();
        // Takes the grove as the data defines it, from the configured-feature registry.
        ConfiguredFeature<?, ?> grove = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(ResourceLocation.parse("quadalia:bear_grove"));
        int grown = 0;
        // Ten tries, at x = 200, 232 and so on up to 488, each at z -6 with its own seeded random;
        // after each try, no bear wood may stand in z -2 to -1 across x ± 6 for y 40 to 119.
        for (int x = 200; x < 520; x += 32) {
            WorldGenRegion region = new WorldGenRegion(level, new ChunkPos(x >> 4, -1), 1, RandomSource.create(x));
            if (grove.place(region, level.getChunkSource().getGenerator(), RandomSource.create(x), new BlockPos(x, 0, -6))) grown++;
            for (int dx = -6; dx <= 6; dx++) {
                for (int z = -2; z <= -1; z++) {
                    for (int y = 40; y < 120; y++) {
                        assertNotEquals(ModBlocks.BEAR_WOOD.get(), block(level, x + dx, y, z), "tree beside the road at " + (x + dx) + "," + z);
                    }
                }
            }
        }
        // The check on z -2 to -1 passes trivially if no grove grows, so at least one must grow.
        assertTrue(grown > 0, "some groves grow");
    }

    @Test
    void w14_bearGroundReskinsTheBearDimension() {
        // Loads chunk (0, 0) of the bear dimension and scans every block below the surface in all
        // 16 by 16 columns.
        ServerLevel bear = host.server().getLevel(BearTeleporter.BEAR_DIMENSION);
        bear.getChunk(0, 0);
        int grass = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int top = bear.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                for (int y = bear.getMinBuildHeight(); y < top; y++) {
                    BlockState s = bear.getBlockState(new BlockPos(x, y, z));
                    assertFalse(s.is(Blocks.STONE) || s.is(Blocks.DEEPSLATE) || s.is(Blocks.DIRT) || s.is(Blocks.GRASS_BLOCK), s + " at " + x + "," + y + "," + z);
                    if (s.is(ModBlocks.BEAR_GRASS.get())) grass++;
                }
            }
        }
        // Bear grass must appear more than 100 times, and the block at y 0 in the middle column
        // must be bear stone.
        assertTrue(grass > 100, "bear grass on top: " + grass);
        assertEquals(ModBlocks.BEAR_STONE.get(), block(bear, 8, 0, 8));
    }

    @Test
    void w15_terraBlenderRegionAddsTheBearHabitatWithItsSurface() {
        // The mod's overworld region must be registered with weight 10, and surface rules must be
        // registered for the quadalia namespace.
        assertTrue(Regions.get(RegionType.OVERWORLD).stream()
                .anyMatch(r -> r.getName().toString().equals("quadalia:overworld") && r.getWeight() == 10));
        assertNotNull(SurfaceRuleManager.standInRules(SurfaceRuleManager.RuleCategory.OVERWORLD, "quadalia"));
        ServerLevel level = overworld();
        var gen = level.getChunkSource().getGenerator();
        ResourceKey<net.minecraft.world.level.biome.Biome> habitat =
                ResourceKey.create(Registries.BIOME, ResourceLocation.parse("quadalia:bear_habitat"));
        // Samples a grid every 32 blocks across x and z from -3000 to 2968; the first land column
        // more than one block above sea level in the habitat is checked and ends the test.
        for (int x = -3000; x < 3000; x += 32) {
            for (int z = -3000; z < 3000; z += 32) {
                // OCEAN_FLOOR_WG gives the y above the highest solid block, so ground - 1 is the
                // top block, ground - 2 the block under it, and ground - 10 lies deeper in.
                int ground = gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, level.getChunkSource().randomState());
                if (ground <= gen.getSeaLevel() + 1 || !level.getBiome(new BlockPos(x, ground, z)).is(habitat)) continue;
                assertEquals(ModBlocks.BEAR_GRASS.get(), block(level, x, ground - 1, z));
                assertEquals(ModBlocks.BEAR_DIRT.get(), block(level, x, ground - 2, z));
                assertEquals(ModBlocks.BEAR_STONE.get(), block(level, x, ground - 10, z));
                return;
            }
        }
        // Reached only if no sampled column was habitat above sea level, which fails the test.
        throw new AssertionError("no bear habitat on land");
    }
}
