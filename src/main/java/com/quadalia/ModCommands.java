/*
 * Registers operator-only server commands that move a player to mod landmarks, build an airport
 * template beside them, send them to another dimension or call a train onto a highway. Each
 * handler takes the player and level from the command source and finishes its work within the
 * call, returning 1 when it runs through and 0 after sending a failure message. The structure
 * teleports share one path: look the structure up in the registry, ask the chunk generator for the
 * nearest one, load the 3x3 chunks around it and take the first valid start's bounding box. They
 * then scan that box for a landing block and drop back to the surface height if none is found.
 */
package com.quadalia;

import com.quadalia.entity.BearTrainEntity;
import com.quadalia.registry.ModEntityTypes;
import com.quadalia.worldgen.BearTeleporter;
import com.quadalia.worldgen.HighwayFeature;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quadalia")
public class ModCommands {

    /**
     * Runs each time the server builds its command dispatcher. Every command requires permission
     * level 2, so players without operator rights do not see or run them.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // getPlayerOrException in each handler throws CommandSyntaxException for a non-player
        // source, such as the console, and Brigadier reports that as a command error.
        event.getDispatcher().register(
                Commands.literal("bearhome")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> teleportToCaveHome(ctx.getSource())));

        // Builds the Bear Airport next to the player.
        event.getDispatcher().register(
                Commands.literal("bearairport")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> buildAirport(ctx.getSource())));

        // Each line gives the command literal, the structure path in the quadalia namespace,
        // and the display name.
        finder(event, "bearcastle", "bear_castle", "Bear Castle");
        finder(event, "bearracetrack", "bear_racetrack", "Bear Racetrack");
        finder(event, "bearstatue", "bear_giant_statue", "Giant Bear Statue");
        finder(event, "bearchickenfactory", "bear_chicken_factory", "Bear Chicken Factory");
        finder(event, "bearboss", "bear_boss_arena", "Bear Boss Arena");
        finder(event, "raccoonden", "raccoon_burrow", "Raccoon Den");
        finder(event, "beargasstation", "bear_gas_station", "Bear Gas Station");
        finder(event, "bearcity", "bear_city", "Bear City");
        finder(event, "bearpyramid", "bear_pyramid", "Bear Pyramid");
        finder(event, "bearvillage", "bear_village", "Bear Village");

        // Dimensional travel via BearTeleporter.
        event.getDispatcher().register(
                Commands.literal("beardimension")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> {
                            // The command count is fixed at 1 here; the only failure the command
                            // itself reports is a non-player source, which throws before travel
                            // runs.
                            BearTeleporter.travel(ctx.getSource().getLevel(),
                                    ctx.getSource().getPlayerOrException());
                            return 1;
                        }));

        // Call a train to the nearest highway and drive it.
        event.getDispatcher().register(
                Commands.literal("beartrain")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> callTrain(ctx.getSource())));
    }

    // Spawns a train on the nearby highway track and puts the player next to it.
    private static int callTrain(CommandSourceStack source) throws CommandSyntaxException {
        // The handler returns 0 when there is no highway within 80 blocks or the entity cannot be
        // created, and 1 otherwise.
        ServerPlayer player = source.getPlayerOrException();
        net.minecraft.server.level.ServerLevel level = source.getLevel();
        BlockPos at = player.blockPosition();
        // Only dispatch where a highway actually runs nearby.
        if (!HighwayFeature.isNearRoad(at.getX(), at.getZ(), 80)) {
            source.sendFailure(Component.literal("No highway near here - the train needs a line to run on"));
            return 0;
        }
        // alongX picks which coordinate the track fixes: the train moves along the other axis and
        // is centred across this one.
        boolean alongX = HighwayFeature.roadRunsAlongX(at.getX(), at.getZ());
        // Centre the train on the track, 14 blocks ahead of the player along the road.
        double centre = HighwayFeature.trackCenter(alongX ? at.getZ() : at.getX());
        double tx = alongX ? at.getX() + 14.0 : centre;
        double tz = alongX ? centre : at.getZ() + 14.0;
        // Math.floor before the int cast matters for negative coordinates: -0.5 floors to -1,
        // while a plain cast would give 0 and sample the wrong column.
        int ty = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, (int) Math.floor(tx), (int) Math.floor(tz));
        // create can return null, which is why the check follows instead of a direct dereference.
        BearTrainEntity train = ModEntityTypes.BEAR_TRAIN.get().create(level);
        if (train == null) {
            source.sendFailure(Component.literal("Could not make the train"));
            return 0;
        }
        // Position and route are set before addFreshEntity, so the train enters the level already
        // on its track with its direction chosen.
        train.moveTo(tx, ty + 0.2, tz, 0.0f, 0.0f);
        train.setupRoute(alongX, 1);
        level.addFreshEntity(train);
        train.addDriver();
        // The player lands 3 blocks toward +Z from the train on either road axis, one block above
        // the sampled surface.
        player.teleportTo(level, tx, ty + 1.0, tz + 3.0, player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.literal("Right-click the train to drive"), false);
        return 1;
    }

    /**
     * Registers one op-only command that teleports to the structure quadalia:id and lands on
     * bear_stone. name is used only in chat messages.
     */
    private static void finder(RegisterCommandsEvent event, String command, String id, String name) {
        // Each registration captures its own id and name in the lambda, so the ten finder commands
        // share teleportToStructure and differ only in these arguments.
        event.getDispatcher().register(
                Commands.literal(command)
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> teleportToStructure(ctx.getSource(), id, name, "quadalia:bear_stone")));
    }

    // Places the Bear Airport template beside the player and teleports them onto it.
    private static int buildAirport(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        net.minecraft.server.level.ServerLevel level = source.getLevel();
        java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> opt =
                level.getStructureManager().get(ResourceLocation.fromNamespaceAndPath("quadalia", "bear_airport"));
        if (opt.isEmpty()) {
            source.sendFailure(Component.literal("Bear Airport template missing"));
            return 0;
        }
        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = opt.get();
        net.minecraft.core.Vec3i size = template.getSize();
        // The template starts 12 blocks toward +X and is centred on the player's Z; for a depth of
        // 30 the Z offset is -15, and integer division gives -15 for 31 as well.
        BlockPos base = player.blockPosition().offset(12, 0, -size.getZ() / 2);
        // Height is sampled once at the footprint centre on the world-generation surface
        // heightmap. The whole template sits at that level, so ground elsewhere under it can be
        // higher or lower.
        int gy = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
                base.getX() + size.getX() / 2, base.getZ() + size.getZ() / 2);
        BlockPos pos = new BlockPos(base.getX(), gy, base.getZ());
        // Position and pivot are the same corner, and the default settings apply no rotation or
        // mirror. Flag 2 sends the changes to clients without neighbour updates.
        template.placeInWorld(level, pos, pos,
                new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings(),
                level.getRandom(), 2);
        // Fill gaps under the footprint with bear stone, at most 12 blocks down, so nothing floats.
        for (int fx = 0; fx < size.getX(); fx++) {
            for (int fz = 0; fz < size.getZ(); fz++) {
                // Filling starts one block under the template's bottom layer in each column of the
                // footprint.
                BlockPos p = new BlockPos(pos.getX() + fx, pos.getY() - 1, pos.getZ() + fz);
                // guard is compared before it is incremented, so each column gets at most 12
                // blocks. Filling stops early at the first block that is neither air nor
                // replaceable.
                for (int guard = 0; guard++ < 12 && (level.getBlockState(p).isAir()
                        || level.getBlockState(p).canBeReplaced()); p = p.below()) {
                    level.setBlock(p, com.quadalia.registry.ModBlocks.BEAR_STONE.get().defaultBlockState(), 2);
                }
            }
        }
        // Drop the player onto the airport.
        player.teleportTo(level, pos.getX() + 12.5, pos.getY() + 2.0,
                pos.getZ() + size.getZ() / 2.0, player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.literal("Bear Airport built"), false);
        return 1;
    }

    // Teleports the player onto a placed landmark. Finds the nearest structure of `id`,
    // then scans its bounding box for `landBlockId` with air above and steps on top there.
    private static int teleportToStructure(CommandSourceStack source, String id, String name, String landBlockId) throws CommandSyntaxException {
        // Returns 0 when the structure is unregistered or none is found, and 1 both for a landing
        // and for the surface fallback.
        ServerPlayer player = source.getPlayerOrException();
        net.minecraft.server.level.ServerLevel level = source.getLevel();
        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> registry =
                level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        net.minecraft.world.level.levelgen.structure.Structure structure =
                registry.get(ResourceLocation.fromNamespaceAndPath("quadalia", id));
        if (structure == null) {
            source.sendFailure(Component.literal(name + " is not registered"));
            return 0;
        }
        net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure> holder =
                registry.wrapAsHolder(structure);
        // The last argument false keeps already generated structures in the search, so landmarks
        // that were visited before can still be found. Null means none lies within the search
        // radius of 100.
        com.mojang.datafixers.util.Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> nearest =
                level.getChunkSource().getGenerator().findNearestMapStructure(
                        level,
                        net.minecraft.core.HolderSet.direct(holder),
                        player.blockPosition(),
                        100,
                        false);
        if (nearest == null) {
            source.sendFailure(Component.literal("No " + name + " found nearby - explore new land"));
            return 0;
        }
        BlockPos located = nearest.getFirst();
        // Load and search the 3x3 chunks around the located position for the structure start.
        net.minecraft.world.level.ChunkPos centerChunk = new net.minecraft.world.level.ChunkPos(located);
        // getChunk with no status argument loads or generates each chunk fully, so structure
        // starts and placed blocks exist before the box lookup and the block scan.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.getChunk(centerChunk.x + dx, centerChunk.z + dz);
            }
        }
        net.minecraft.world.level.levelgen.structure.BoundingBox box = null;
        // Chunks are tried from dx=-1, dz=-1 onward, and both loop conditions stop at the first
        // valid start, so one box is used even if several starts are nearby.
        for (int dx = -1; dx <= 1 && box == null; dx++) {
            for (int dz = -1; dz <= 1 && box == null; dz++) {
                net.minecraft.world.level.chunk.ChunkAccess chunk = level.getChunk(centerChunk.x + dx, centerChunk.z + dz);
                net.minecraft.world.level.levelgen.structure.StructureStart start =
                        level.structureManager().getStartForStructure(
                                net.minecraft.core.SectionPos.of(chunk.getPos(), 0), structure, chunk);
                if (start != null && start.isValid()) {
                    box = start.getBoundingBox();
                }
            }
        }
        net.minecraft.resources.ResourceLocation landId = net.minecraft.resources.ResourceLocation.parse(landBlockId);
        if (box != null) {
            // Loops run x, then z, then y, so the match taken is the lowest suitable block in the
            // first qualifying column, with the smallest x and then the smallest z. Only one air
            // block above is required, unlike the cave home.
            for (int x = box.minX(); x <= box.maxX(); x++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    for (int y = box.minY(); y <= box.maxY(); y++) {
                        BlockPos here = new BlockPos(x, y, z);
                        // The block's registry key is compared with the parsed id for every
                        // position, so the cost grows with the whole volume of the box.
                        if (landId.equals(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(
                                level.getBlockState(here).getBlock())) && level.getBlockState(here.above()).isAir()) {
                            player.teleportTo(level, x + 0.5, y + 1.0, z + 0.5,
                                    player.getYRot(), player.getXRot());
                            source.sendSuccess(() -> Component.literal("Welcome to the " + name + "!"), false);
                            return 1;
                        }
                    }
                }
            }
        }
        // No landing spot found: fall back to the surface at the located position.
        int surfaceY = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                located.getX(), located.getZ());
        player.teleportTo(level, located.getX() + 0.5, surfaceY, located.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.literal("Not here yet (old chunks) - go to new land and try again"), false);
        return 1;
    }

    // Teleports the player onto a bear-planks floor with two blocks of headroom inside the
    // nearest Bear Cave Home, found through the structure's bounding box.
    private static int teleportToCaveHome(CommandSourceStack source) throws CommandSyntaxException {
        // Follows the same lookup as teleportToStructure, but it looks for bear-planks floors,
        // requires two air blocks above them, and scans in a different order.
        ServerPlayer player = source.getPlayerOrException();
        net.minecraft.server.level.ServerLevel level = source.getLevel();

        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure> registry =
                level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        net.minecraft.world.level.levelgen.structure.Structure structure = registry.get(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("quadalia", "bear_cave_home"));
        if (structure == null) {
            source.sendFailure(net.minecraft.network.chat.Component.literal("Bear Cave Home structure is not registered"));
            return 0;
        }
        net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure> holder =
                registry.wrapAsHolder(structure);

        com.mojang.datafixers.util.Pair<BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> nearest =
                level.getChunkSource().getGenerator().findNearestMapStructure(
                        level,
                        net.minecraft.core.HolderSet.direct(holder),
                        player.blockPosition(),
                        100,
                        false);
        if (nearest == null) {
            source.sendFailure(net.minecraft.network.chat.Component.literal("No Bear Cave Home found nearby"));
            return 0;
        }
        BlockPos located = nearest.getFirst();
        net.minecraft.world.level.ChunkPos centerChunk = new net.minecraft.world.level.ChunkPos(located);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.getChunk(centerChunk.x + dx, centerChunk.z + dz);
            }
        }
        net.minecraft.world.level.levelgen.structure.BoundingBox box = null;
        for (int dx = -1; dx <= 1 && box == null; dx++) {
            for (int dz = -1; dz <= 1 && box == null; dz++) {
                net.minecraft.world.level.chunk.ChunkAccess chunk =
                        level.getChunk(centerChunk.x + dx, centerChunk.z + dz);
                net.minecraft.world.level.levelgen.structure.StructureStart start =
                        level.structureManager().getStartForStructure(
                                net.minecraft.core.SectionPos.of(chunk.getPos(), 0), structure, chunk);
                if (start != null && start.isValid()) {
                    box = start.getBoundingBox();
                }
            }
        }
        if (box != null) {
            // Y is the outer loop here, so the lowest matching floor anywhere in the box wins,
            // unlike the column-first scan used for other landmarks.
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int x = box.minX(); x <= box.maxX(); x++) {
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        BlockPos floor = new BlockPos(x, y, z);
                        // Both blocks above must be air so a player about two blocks tall fits; a
                        // floor under a one-block gap is skipped.
                        if (level.getBlockState(floor).is(com.quadalia.registry.ModBlocks.BEAR_PLANKS.get())
                                && level.getBlockState(floor.above()).isAir()
                                && level.getBlockState(floor.above(2)).isAir()) {
                            player.teleportTo(level, x + 0.5, y + 1.0, z + 0.5,
                                    player.getYRot(), player.getXRot());
                            source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("Welcome to the Bear Cave Home!"), false);
                            return 1;
                        }
                    }
                }
            }
        }
        // No floor found: fall back to the surface at the located position.
        int surfaceY = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                located.getX(), located.getZ());
        // As in teleportToStructure, the surface fallback counts as success and returns 1.
        player.teleportTo(level, located.getX() + 0.5, surfaceY, located.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        source.sendSuccess(() -> net.minecraft.network.chat.Component.literal("The home isn't here (old chunks) - go to new land and try again"), false);
        return 1;
    }
}
