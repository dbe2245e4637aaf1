/*
 * Runs each mod command from the host console as the operator player and checks where it leaves
 * the player or what it builds. Every test ends by running the same command through asServer, with
 * no player, and expecting "A player is required". Several also retry the command after
 * /beardimension to check the message given there. A new Host is started and stopped around each
 * test.
 */
package com.quadalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quadalia.registry.ModBlocks;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.quadalia.worldgen.BearTeleporter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.Chat;
import net.minecraftforge.host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C1-C5: the mod's commands, run from the host console as the operator player. */
class CommandsTest {
    private Host host;

    @BeforeEach
    void start() { host = Host.start(); }

    @AfterEach
    void stop() { host.stop(); }

    private ServerPlayer player() { return host.player(); }

    /**
     * The block directly under the player's feet.
     */
    private Block under() { return player().level().getBlockState(player().blockPosition().below()).getBlock(); }

    /** Runs a command as the server console (no player) and returns what it was told. */
    private String asServer(String command) {
        // Only log entries added by this command are returned. The log size is read first, and the
        // slice after it is rendered with List.toString.
        int before = host.server().consoleLog().size();
        // The server's own command source has no player behind it, which is what triggers the
        // player-required replies.
        host.server().getCommands().performPrefixedCommand(host.server().createCommandSourceStack(), command);
        return host.server().consoleLog().subList(before, host.server().consoleLog().size()).toString();
    }

    @Test
    void c1_bearhomeLandsOnPlanksWithHeadroom() {
        assertTrue(host.run("/bearhome").contains("[chat] Welcome to the Bear Cave Home!"));
        assertEquals(ModBlocks.BEAR_PLANKS.get(), under());
        assertTrue(player().level().getBlockState(player().blockPosition().above()).isAir());
        // Below y 40 the home counts as deep underground.
        assertTrue(player().getY() < 40, "the home lies deep underground: " + player().getY());
        assertTrue(asServer("/bearhome").contains("A player is required"));
        host.run("/beardimension"); // no cave homes in the bear dimension's biomes
        assertTrue(host.run("/bearhome").contains("No Bear Cave Home found nearby"));
    }

    @Test
    void c2_bearairportBuildsBesideThePlayer() {
        ServerLevel level = player().serverLevel();
        BlockPos at = player().blockPosition();
        // 25 x 6 x 31 template: corner 12 blocks toward +X, centred in Z (31 / 2 = 15), on the ground at its middle
        int gy = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, at.getX() + 12 + 12, at.getZ() - 15 + 15);
        assertTrue(host.run("/bearairport").contains("Bear Airport built"));
        // The corner is 12 blocks toward +X and 15 toward -Z. Offset (12, 0, 15) from it is the
        // template's middle block.
        BlockPos corner = new BlockPos(at.getX() + 12, gy, at.getZ() - 15);
        assertEquals(ModBlocks.BEAR_STONE.get(), level.getBlockState(corner.offset(12, 0, 15)).getBlock());
        // The player stands on the middle of that centre block, at +12.5 and +15.5 from the
        // corner.
        assertEquals(corner.getX() + 12.5, player().getX(), 1e-6);
        assertEquals(corner.getZ() + 15.5, player().getZ(), 1e-6);
        // Every one of the 25 x 31 blocks under the footprint must be solid, leaving no gap under
        // the build.
        for (int x = 0; x < 25; x++) {
            for (int z = 0; z < 31; z++) {
                assertFalse(level.getBlockState(corner.offset(x, -1, z)).isAir(), "gap under the footprint at " + x + "," + z);
            }
        }
        assertTrue(asServer("/bearairport").contains("A player is required"));
    }

    @Test
    void c3_theTenFindersLandOnBearStone() {
        String[][] finders = {{"bearcastle", "Bear Castle"}, {"bearracetrack", "Bear Racetrack"}, {"bearstatue", "Giant Bear Statue"},
                {"bearchickenfactory", "Bear Chicken Factory"}, {"bearboss", "Bear Boss Arena"}, {"raccoonden", "Raccoon Den"},
                {"beargasstation", "Bear Gas Station"}, {"bearcity", "Bear City"}, {"bearpyramid", "Bear Pyramid"},
                {"bearvillage", "Bear Village"}};
        for (String[] f : finders) {
            // Each finder starts from 0 100 0, so the distance check below measures from the same
            // point.
            host.run("/tp 0 100 0");
            assertTrue(host.run("/" + f[0]).contains("[chat] Welcome to the " + f[1] + "!"), f[0]);
            assertEquals(ModBlocks.BEAR_STONE.get(), under(), f[0]);
            // Compared against 16 squared (256), so the player moved more than 16 blocks.
            assertTrue(player().distanceToSqr(0, 100, 0) > 16 * 16, f[0] + " left the start");
        }
        host.tick(200); // the last, the village: room to stand in its sunken plot
        // 20.0 is full health: the player took no damage while standing in the village.
        assertEquals(20.0F, player().getHealth());
        // no bear stone left in the castle: the player is put on the surface at its start chunk instead
        host.run("/bearcastle");
        host.run("/setblock ~ ~-1 ~ minecraft:stone");
        assertTrue(host.run("/bearcastle").contains("Not here yet (old chunks)"));
        // "& 15" gives x mod 16 even for negative x, so 0 means the first column of a chunk.
        assertEquals(0, player().getBlockX() & 15);
        assertEquals(0, player().getBlockZ() & 15);
        assertTrue(asServer("/bearcastle").contains("A player is required"));
        host.run("/beardimension");
        assertTrue(host.run("/bearcastle").contains("No Bear Castle found nearby - explore new land"));
    }

    @Test
    void c4_beardimensionThereAndBack() {
        // The player starts on the surface at x 10, z -5.
        host.run("/tp 10 " + player().level().getHeight(Heightmap.Types.MOTION_BLOCKING, 10, -5) + " -5");
        BlockPos home = player().blockPosition();
        host.run("/beardimension");
        assertEquals("quadalia:bear_dimension", player().level().dimension().location().toString());
        assertEquals(10, player().getBlockX());
        assertEquals(-5, player().getBlockZ());
        ServerLevel bear = player().serverLevel();
        BlockPos landing = player().blockPosition();
        // The statue sits one block north of the landing spot, and both it and the player stand on
        // solid blocks.
        assertEquals(ModBlocks.BEAR_STATUE.get(), bear.getBlockState(landing.north()).getBlock());
        assertFalse(bear.getBlockState(landing.below()).isAir());
        assertFalse(bear.getBlockState(landing.north().below()).isAir());
        // The return point is stored in the player's persistent data, and its y must match the
        // starting block.
        CompoundTag notes = player().getPersistentData().getCompound("quadalia:travel_notes");
        assertEquals(home.getY(), notes.getCompound("BearPortalHome").getInt("y"));

        host.run("/beardimension");
        assertEquals("minecraft:overworld", player().level().dimension().location().toString());
        // The second trip brings the player back to the exact starting block.
        assertEquals(home, player().blockPosition());
        assertTrue(asServer("/beardimension").contains("A player is required"));

        // a world made without the bear dimension: the traveller stays put and is told why
        MinecraftServer lone = new MinecraftServer(host.server().registryAccess(), host.server().getStructureManager(), 0L);
        // A separate server that holds only a flat overworld, so the bear dimension does not exist
        // there.
        ServerLevel only = new ServerLevel(lone, Level.OVERWORLD, LevelStem.standInFlat(lone.registryAccess(), 70, 63, Biomes.PLAINS), 0L);
        lone.addLevel(only);
        // A random UUID gives a fresh player on that lone server.
        ServerPlayer stranded = new ServerPlayer(lone, only, new GameProfile(UUID.randomUUID(), "Lone"), ClientInformation.createDefault());
        BearTeleporter.travel(only, stranded);
        assertEquals(only, stranded.level());
        // The refusal is read from the most recent chat log entry.
        assertEquals("[action bar] Bear Dimension needs a new world", Chat.log().get(Chat.log().size() - 1).toString());
    }

    @Test
    void c5_beartrainComesToTheHighway() {
        host.run("/tp 100 " + player().level().getHeight(Heightmap.Types.MOTION_BLOCKING, 100, 5) + " 5");
        assertTrue(host.run("/beartrain").contains("Right-click the train to drive"));
        // The player ends up at x 114, z 14.5, and the train stands 3 blocks north of that at z
        // 11.5.
        assertEquals(114.0, player().getX(), 1e-6);
        assertEquals(14.5, player().getZ(), 1e-6);
        // Searches 8 blocks around the player's block for an entity whose registry key is
        // "quadalia:bear_train". get(0) throws when none is found.
        Entity train = player().level().getEntitiesOfClass(Entity.class, new AABB(player().blockPosition()).inflate(8),
                e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString().equals("quadalia:bear_train")).get(0);
        assertEquals(11.5, train.getZ(), 1e-6);
        assertFalse(train.getPassengers().isEmpty(), "the train has its driver");

        host.run("/tp 500 100 500");
        // At 500, 500 there is no highway nearby, so no train is placed.
        assertTrue(host.run("/beartrain").contains("No highway near here"));
        assertTrue(asServer("/beartrain").contains("A player is required"));
    }
}
