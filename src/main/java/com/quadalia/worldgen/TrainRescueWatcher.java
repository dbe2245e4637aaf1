package com.quadalia.worldgen;

import com.quadalia.entity.BearRescueEntity;
import com.quadalia.entity.BearTrainEntity;
import com.quadalia.registry.ModBlocks;
import com.quadalia.registry.ModEntityTypes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Watches for derailed trains and sends a rescue bear to bring them back
 * to the rails.
 *
 * A train counts as stranded when it is off the track, not at a station,
 * not ridden by a player, not riding anything itself, and has stayed put
 * long enough.
 *
 * At most two rescue bears per level at once, and none if one is already
 * coming for the same train.
 */
@Mod.EventBusSubscriber(modid = "quadalia")
public class TrainRescueWatcher {

    private static final int CHECK_EVERY = 20;
    /**
     * CHECK_EVERY is 20 ticks, about one second, so 20 checks is about 20 seconds.
     */
    private static final int DERAILED_CHECKS = 20;    // checks in a row, about 20 seconds
    private static final double DRIFT_ALLOWED = 5.0;  // blocks; moving further restarts the count
    private static final double WATCH_RANGE = 128.0;  // no player, no summons
    private static final int MOST_RESCUES = 2;        // per level at any one time
    /**
     * Radius around the train within which a bear already assigned to it blocks a new summons.
     */
    private static final double ALREADY_COMING = 96.0;

    private static final int ARRIVES_AWAY = 12;       // horizontal distance to appear at
    private static final int LOOK_ALONG = 32;
    private static final int LOOK_AROUND = 16;
    private static final int LOOK_UP_DOWN = 6;
    private static final int MOST_CARRY = 64;
    private static final double ANNOUNCE_RANGE = 48.0;

    /**
     * Keyed by train UUID across all levels. It is held only in memory, and entries for missing
     * trains are dropped on every check.
     */
    private static final Map<UUID, Watch> WATCHED = new HashMap<>();

    private static final class Watch {
        private Vec3 anchor;
        private int checks;

        private Watch(Vec3 anchor) {
            this.anchor = anchor;
        }
    }

    /** Where the bear takes the train: a rail, and which way that rail runs. */
    private static final class RailSpot {
        private final BlockPos at;
        private final boolean alongX;

        private RailSpot(BlockPos at, boolean alongX) {
            this.at = at;
            this.alongX = alongX;
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().getTickCount() % CHECK_EVERY != 0) return;

        // UUIDs from every level are collected before pruning, so a train in any level keeps its
        // watch.
        Set<UUID> stillHere = new HashSet<>();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (BearTrainEntity train : level.getEntities(ModEntityTypes.BEAR_TRAIN.get(), LivingEntity::isAlive)) {
                stillHere.add(train.getUUID());
                check(level, train);
            }
        }
        // Forget trains that are gone; the count starts over if they come back.
        WATCHED.keySet().retainAll(stillHere);
    }

    private static void check(ServerLevel level, BearTrainEntity train) {
        // A train at a station is in service.
        if (train.isAtStation()) {
            WATCHED.remove(train.getUUID());
            return;
        }

        // Any of these ends the watch, and the count restarts from zero next time.
        if (playerAboard(train) || train.isPassenger() || onTrack(level, train)) {
            WATCHED.remove(train.getUUID());
            return;
        }

        // The anchor is the train's position at the first off-track check.
        Watch watch = WATCHED.computeIfAbsent(train.getUUID(),
                id -> new Watch(train.position()));

        // Squared comparison: drifting more than 5 blocks (25 squared) moves the anchor and
        // restarts the count.
        if (train.position().distanceToSqr(watch.anchor) > DRIFT_ALLOWED * DRIFT_ALLOWED) {
            watch.anchor = train.position();
            watch.checks = 0;
            return;
        }

        if (++watch.checks < DERAILED_CHECKS) return; // not down for long enough yet
        // The count is reset even when no bear is sent below, so a refused summons waits another
        // 20 checks.
        watch.checks = 0; // start counting again

        if (level.getNearestPlayer(train, WATCH_RANGE) == null) return;
        if (rescueAlreadyComing(level, train)) return;
        // Counts every rescue bear in the level, not only those near this train.
        if (level.getEntities(ModEntityTypes.BEAR_RESCUE.get(), bear -> true).size() >= MOST_RESCUES) return;

        // No rails within reach: nothing to bring it back to.
        RailSpot spot = findRails(level, train);
        if (spot == null) return;

        sendBear(level, train, spot);
    }

    private static boolean rescueAlreadyComing(ServerLevel level, BearTrainEntity train) {
        for (BearRescueEntity bear : level.getEntitiesOfClass(BearRescueEntity.class,
                train.getBoundingBox().inflate(ALREADY_COMING))) {
            if (train.getUUID().equals(bear.getTrainId())) return true;
        }
        return false;
    }

    private static void sendBear(ServerLevel level, BearTrainEntity train, RailSpot rails) {
        // Appear at a random spot around the train.
        double angle = level.getRandom().nextDouble() * Math.PI * 2;
        // A point 12 blocks from the train horizontally, at a random angle.
        int bx = Mth.floor(train.getX() + Math.cos(angle) * ARRIVES_AWAY);
        int bz = Mth.floor(train.getZ() + Math.sin(angle) * ARRIVES_AWAY);
        // Puts the bear on top of the highest motion-blocking block, ignoring leaves.
        int by = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);

        BearRescueEntity bear = ModEntityTypes.BEAR_RESCUE.get().create(level);
        if (bear == null) return;
        bear.moveTo(bx + 0.5, by, bz + 0.5, level.getRandom().nextFloat() * 360f, 0f);
        bear.assignRescue(train, rails.at, rails.alongX);
        level.addFreshEntity(bear);

        // Announce the bear to players nearby.
        level.playSound(null, bx, by, bz,
                SoundEvents.POLAR_BEAR_WARNING, SoundSource.NEUTRAL, 4.0F, 0.5F);
        // Only players within 48 blocks of the train's box get the message.
        for (Player p : level.getEntitiesOfClass(Player.class,
                train.getBoundingBox().inflate(ANNOUNCE_RANGE))) {
            p.displayClientMessage(Component.literal("Rescue bear on the way"), true);
        }
    }

    /** Whether a track block is just under or beside the train. */
    private static boolean onTrack(ServerLevel level, BearTrainEntity train) {
        BlockPos around = train.blockPosition();
        // dy runs 0, -1, -2, so this is a 3x3x3 box at and below the train.
        for (int dy = 0; dy >= -2; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (level.getBlockState(around.offset(dx, dy, dz)).is(ModBlocks.BEAR_TRACK.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether a player rides the train. */
    private static boolean playerAboard(BearTrainEntity train) {
        for (Entity rider : train.getPassengers()) {
            if (rider instanceof Player) return true;
        }
        return false;
    }

    /**
     * Find the track the rescue bear should return the train to: the
     * highway rail line first, else the nearest track block around the
     * train. Either must be within MOST_CARRY blocks; null if none is.
     */
    private static RailSpot findRails(ServerLevel level, BearTrainEntity train) {
        int tx = Mth.floor(train.getX());
        int ty = Mth.floor(train.getY());
        int tz = Mth.floor(train.getZ());

        // Only rails within carrying distance count.
        BlockPos nearest = highwayRails(level, tx, tz);
        // The highway rail comes first. The nearby search runs only if it is missing or more than
        // 64 blocks away.
        if (nearest == null || tooFar(nearest, tx, ty, tz)) {
            nearest = trackNearby(level, tx, ty, tz);
        }
        if (nearest == null || tooFar(nearest, tx, ty, tz)) return null;

        BlockState state = level.getBlockState(nearest);
        // Tracks without an AXIS property count as running along Z.
        boolean alongX = state.hasProperty(RotatedPillarBlock.AXIS)
                && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.X;
        return new RailSpot(nearest, alongX);
    }

    private static boolean tooFar(BlockPos rail, int tx, int ty, int tz) {
        // Squared distance against 64 * 64 = 4096. The cast keeps the product in double.
        return rail.distSqr(new BlockPos(tx, ty, tz)) > (double) MOST_CARRY * MOST_CARRY;
    }

    /** The nearest highway rail block, searching up to LOOK_ALONG blocks each way along the road. */
    private static BlockPos highwayRails(ServerLevel level, int tx, int tz) {
        if (!HighwayFeature.hasRoads(level)) return null;
        boolean alongX = HighwayFeature.roadRunsAlongX(tx, tz);
        // Position of the rail line across the road.
        int across = alongX ? HighwayFeature.railBlock(tz) : HighwayFeature.railBlock(tx);
        // Steps of 2 blocks. d = 0 is tried once, then +d before -d, so ties favour the positive
        // side.
        for (int d = 0; d <= LOOK_ALONG; d += 2) {
            for (int dir = 1; dir >= -1; dir -= 2) {
                int along = (alongX ? tx : tz) + d * dir;
                BlockPos found = alongX
                        ? trackInColumn(level, along, across)
                        : trackInColumn(level, across, along);
                if (found != null) return found;
                if (d == 0) break;
            }
        }
        return null;
    }

    /** Look for a track block near the surface in this column. */
    private static BlockPos trackInColumn(ServerLevel level, int x, int z) {
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        // Scans from one above the surface down to 24 below, 26 blocks in all.
        for (int y = top + 1; y >= top - 24; y--) {
            BlockPos at = new BlockPos(x, y, z);
            if (level.getBlockState(at).is(ModBlocks.BEAR_TRACK.get())) {
                return at;
            }
        }
        return null;
    }

    /** The closest track block in the box around the train. */
    private static BlockPos trackNearby(ServerLevel level, int tx, int ty, int tz) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        // A 33 x 33 x 13 box, 14157 block reads. It runs only when the highway search fails.
        for (int dx = -LOOK_AROUND; dx <= LOOK_AROUND; dx++) {
            for (int dz = -LOOK_AROUND; dz <= LOOK_AROUND; dz++) {
                for (int dy = LOOK_UP_DOWN; dy >= -LOOK_UP_DOWN; dy--) {
                    probe.set(tx + dx, ty + dy, tz + dz);
                    if (level.getBlockState(probe).is(ModBlocks.BEAR_TRACK.get())) {
                        double dist = dx * dx + dy * dy + dz * dz;
                        // Strict < keeps the first match among equal distances, in dx, dz, dy loop
                        // order.
                        if (dist < bestDist) {
                            bestDist = dist;
                            // A copy is needed because probe is reused on every step.
                            best = probe.immutable();
                        }
                    }
                }
            }
        }
        return best;
    }
}
