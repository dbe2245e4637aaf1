package com.quadalia.worldgen;

import com.quadalia.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Moves a player between the overworld and the bear dimension.
 *
 * On leaving a side the player's position there is remembered, so coming back
 * lands them where they left off. The notes live in the player's persistent
 * data and are copied across on death.
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public final class BearTeleporter {

    public static final ResourceKey<Level> BEAR_DIMENSION = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("quadalia", "bear_dimension"));

    // Storage keys for the travel notes.
    private static final String HOME = "BearPortalHome";
    private static final String AWAY = "BearPortalAway";
    private static final String NOTES = "quadalia:travel_notes";

    private BearTeleporter() {}

    /**
     * Send the player through to the other side, or bring them back.
     *
     * The first arrival on a side lands on the surface above the player's
     * coordinates and gets a pad built there; later arrivals use the remembered
     * spot, walked up to the first open air.
     */
    public static void travel(ServerLevel from, ServerPlayer player) {
        // Any dimension other than the bear one, the nether included, counts as the home side, so
        // travel from there goes to the bear dimension, and the way back always leads to the
        // overworld.
        boolean headingAway = from.dimension() != BEAR_DIMENSION;
        ResourceKey<Level> destination = headingAway ? BEAR_DIMENSION : Level.OVERWORLD;
        ServerLevel target = from.getServer().getLevel(destination);
        // Null when the server has no level for the destination; the player stays put and gets a
        // status-bar message instead.
        if (target == null) {
            player.displayClientMessage(
                    Component.literal("Bear Dimension needs a new world"), true);
            return;
        }

        CompoundTag notes = travelNotes(player);
        // HOME holds the spot on the home side and AWAY the spot in the bear dimension. The side
        // being left is overwritten on every trip, so a return lands where the player last stood.
        rememberHere(notes, headingAway ? HOME : AWAY, player.blockPosition());

        String missing = headingAway ? AWAY : HOME;
        BlockPos landing = recall(notes, missing);
        // Null only on the first arrival on this side.
        boolean firstTimeHere = landing == null;
        if (firstTimeHere) {
            // No remembered spot yet, so start from the world floor and let
            // safeSpot look up the surface.
            landing = safeSpot(target, new BlockPos(
                    (int) player.getX(), target.getMinBuildHeight(), (int) player.getZ()));
            // The pad is built only on a first arrival; later trips reuse the stored spot without
            // rebuilding it.
            buildPad(target, landing);
            // Stores the spot safeSpot chose, above the floor buildPad lays, so the next return
            // starts its walk from here.
            rememberHere(notes, missing, landing);
        } else {
            // Returning: start from the remembered spot and walk up to open air.
            landing = safeSpot(target, landing);
        }
        // Centre of the block, lifted 0.1 so the player does not start inside the floor. For
        // example, landing 10,64,-5 gives 10.5,64.1,-4.5.
        Vec3 to = new Vec3(landing.getX() + 0.5, landing.getY() + 0.1, landing.getZ() + 0.5);

        // Velocity is zeroed and the current facing carries over; DO_NOTHING runs no action after
        // arrival.
        player.changeDimension(new DimensionTransition(
                target, to, Vec3.ZERO, player.getYRot(), player.getXRot(), DimensionTransition.DO_NOTHING));

        // Played in the target level after the move; the null player means everyone nearby hears
        // it, the traveller included.
        target.playSound(null, landing, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8F, 1.4F);
    }

    // ---- travel notes --------------------------------------------------------

    /**
     * The tag portal addresses are kept in, inside the player's persistent data;
     * created on first use.
     */
    private static CompoundTag travelNotes(ServerPlayer player) {
        // Forge's per-entity data tag, saved with the player but not passed to a respawned entity;
        // see keepNotesThroughDeath.
        CompoundTag data = player.getPersistentData();
        if (!data.contains(NOTES)) {
            data.put(NOTES, new CompoundTag());
        }
        // Returns the tag stored under NOTES, so writes made through it persist with the player.
        return data.getCompound(NOTES);
    }

    /**
     * Overwrites any earlier entry under the same key. Only x, y and z are kept; the key alone
     * tells which side it belongs to.
     */
    private static void rememberHere(CompoundTag notes, String key, BlockPos at) {
        CompoundTag entry = new CompoundTag();
        entry.putInt("x", at.getX());
        entry.putInt("y", at.getY());
        entry.putInt("z", at.getZ());
        notes.put(key, entry);
    }

    /**
     * Null when the key is absent. A coordinate missing from an entry reads as 0, since getInt
     * returns 0 for absent keys.
     */
    private static BlockPos recall(CompoundTag notes, String key) {
        if (!notes.contains(key)) {
            return null;
        }
        CompoundTag entry = notes.getCompound(key);
        return new BlockPos(entry.getInt("x"), entry.getInt("y"), entry.getInt("z"));
    }

    // ---- landing spot and pad ------------------------------------------------

    /**
     * A spot to put the player: starts at the given height if it is above the
     * world floor, otherwise at the surface, then walks up to the first air
     * block below the ceiling.
     */
    private static BlockPos safeSpot(ServerLevel level, BlockPos around) {
        int x = around.getX();
        int z = around.getZ();
        // Load the chunk so the heightmap and block lookups below see real terrain.
        level.getChunk(x >> 4, z >> 4);
        // A height within two blocks of the floor counts as no starting height, as on a first
        // trip, which passes the floor itself. In that case the surface comes from the heightmap,
        // ignoring leaves.
        int y = around.getY() > level.getMinBuildHeight() + 2
                ? around.getY()
                : level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (y <= level.getMinBuildHeight() + 2) {
            // No surface found in this column: walk up from just above sea level
            // instead so we at least land in open air.
            y = level.getSeaLevel() + 8;
        }
        // The walk stops 8 blocks below the build limit. If no air turns up on the way, the player
        // is put at that ceiling even when it is not air.
        int ceiling = level.getMaxBuildHeight() - 8;
        while (y < ceiling && !level.getBlockState(new BlockPos(x, y, z)).isAir()) {
            y++;
        }
        y = Math.min(y, ceiling);
        return new BlockPos(x, y, z);
    }

    /**
     * Clears two blocks of headroom at the landing spot, puts a statue on a
     * stone plinth beside it, and puts stone underfoot where there is none.
     */
    private static void buildPad(ServerLevel level, BlockPos at) {
        // Feet and head, at the spot and the block above it; anything other than air there is
        // removed, whatever it is.
        for (int dy = 0; dy <= 1; dy++) {
            BlockPos head = at.above(dy);
            if (!level.getBlockState(head).isAir()) {
                level.setBlockAndUpdate(head, Blocks.AIR.defaultBlockState());
            }
        }
        // The statue stands north of the landing spot, on a stone plinth.
        BlockPos standIn = at.north();
        // Only air gets a plinth; any other block already there serves as the base.
        if (level.getBlockState(standIn.below()).isAir()) {
            level.setBlockAndUpdate(standIn.below(), ModBlocks.BEAR_STONE.get().defaultBlockState());
        }
        BlockState occupant = level.getBlockState(standIn);
        // A solid block north of the spot is kept, and then no statue is placed.
        if (occupant.isAir() || occupant.canBeReplaced()) {
            level.setBlockAndUpdate(standIn, ModBlocks.BEAR_STATUE.get().defaultBlockState());
        }
        // Stone underfoot, so the player is not dropped into a hole.
        if (level.getBlockState(at.below()).isAir()) {
            // Only air is filled; a fluid below the spot is left as it is.
            level.setBlockAndUpdate(at.below(), ModBlocks.BEAR_STONE.get().defaultBlockState());
        }
    }

    // ---- surviving death -----------------------------------------------------

    /**
     * Persistent data is not carried over to the new player entity on its own,
     * so copy the notes across to keep the way home.
     */
    @SubscribeEvent
    public static void keepNotesThroughDeath(PlayerEvent.Clone event) {
        // Runs on every clone, whether from death or not. copy() gives the new entity its own tag
        // rather than sharing the old one.
        CompoundTag was = event.getOriginal().getPersistentData();
        if (was.contains(NOTES)) {
            event.getEntity().getPersistentData().put(NOTES, was.getCompound(NOTES).copy());
        }
    }
}
