// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The client's side of the connection. In this one-process stand-in nothing goes over a wire:
 * after each server tick, {@link #standInMirror} does what the game's packets do. New server
 * entities get a client copy (same type, id and UUID) in the client level, with the synced data;
 * changed synced data, position and rotations are passed on; the copies then tick on the client
 * (isClientSide true) the way the client level ticks them; removed entities go. The local player
 * is the client copy of the server player. Entity events reach the copy's handleEntityEvent.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ClientLevel level;
    private final Map<Integer, Entity> copies = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft, ClientLevel level) {
        this.minecraft = minecraft;
        this.level = level;
    }

    public ClientLevel getLevel() {
        return level;
    }

    /** An entity event the server broadcast: played on the client copy. */
    public void handleEntityEvent(int entityId, byte eventId) {
        Entity copy = copies.get(entityId);
        if (copy != null) copy.handleEntityEvent(eventId);
    }

    /** One server tick's worth of updates, then the client tick of every copy. */
    public void standInMirror(ServerLevel server, ServerPlayer me) {
        List<Entity> seen = new ArrayList<>();
        for (Entity e : server.entityList()) {
            if (e instanceof ServerPlayer && e != me) continue;
            Entity copy = copies.get(e.getId());
            if (copy == null) {
                copy = e == me ? minecraft.player : e.getType().create(level);
                if (copy == null) continue;
                copy.setId(e.getId());
                copy.setUUID(e.getUUID());
                copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
                copy.setOldPosAndRot();
                List<SynchedEntityData.DataValue<?>> initial = e.getEntityData().getNonDefaultValues();
                e.getEntityData().packDirty();
                if (initial != null) copy.getEntityData().assignValues(copied(initial));
                copies.put(e.getId(), copy);
                level.addFreshEntity(copy);
            } else {
                List<SynchedEntityData.DataValue<?>> dirty = e.getEntityData().packDirty();
                if (dirty != null) copy.getEntityData().assignValues(copied(dirty));
            }
            seen.add(copy);
        }
        // riding follows the server
        for (Entity e : server.entityList()) {
            Entity copy = copies.get(e.getId());
            if (copy == null) continue;
            Entity vehicle = e.getVehicle() == null ? null : copies.get(e.getVehicle().getId());
            if (vehicle != copy.getVehicle()) {
                if (copy.isPassenger()) copy.stopRiding();
                if (vehicle != null) copy.startRiding(vehicle, true);
            }
        }
        // gone on the server: gone here
        copies.entrySet().removeIf(entry -> {
            if (seen.contains(entry.getValue())) return false;
            if (entry.getValue() != minecraft.player) entry.getValue().setRemoved(Entity.RemovalReason.DISCARDED);
            return true;
        });
        // the client tick: from where the copy was to where the server put it, then the copy's own tick
        for (Entity e : server.entityList()) {
            Entity copy = copies.get(e.getId());
            if (copy == null || copy.isPassenger()) continue;
            tickCopy(e, copy);
            for (Entity passenger : copy.getPassengers()) {
                Entity source = server.getEntity(passenger.getId());
                if (source != null) tickCopy(source, passenger);
            }
        }
    }

    /**
     * The copy moves to the server's position before its tick (so the walk animation sees the
     * step), and takes the server's rotations after it (so the tick's old rotations stay the
     * previous ones, for interpolation and turn rates), as the client's interpolation does.
     */
    private void tickCopy(Entity server, Entity copy) {
        copy.setOldPosAndRot();
        copy.setPos(server.getX(), server.getY(), server.getZ());
        copy.setOnGround(server.onGround());
        copy.fallDistance = server.fallDistance;
        copy.setDeltaMovement(Vec3.ZERO);
        if (server instanceof LivingEntity living && copy instanceof LivingEntity mirror) {
            mirror.hurtTime = living.hurtTime;
            mirror.deathTime = living.deathTime;
            mirror.attackAnim = living.attackAnim;
            mirror.swingTime = living.swingTime;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.matches(mirror.getItemBySlot(slot), living.getItemBySlot(slot))) {
                    mirror.setItemSlot(slot, living.getItemBySlot(slot).copy());
                }
            }
        }
        if (copy instanceof LocalPlayer && server instanceof ServerPlayer sp) standInSyncInventory(sp);
        copy.tickCount++;
        if (copy.isPassenger()) copy.rideTick();
        else copy.tick();
        // the client's own physics is replaced by the server's state
        copy.setPos(server.getX(), server.getY(), server.getZ());
        copy.setDeltaMovement(server.getDeltaMovement());
        copy.setYRot(server.getYRot());
        copy.setXRot(server.getXRot());
        if (server instanceof LivingEntity living && copy instanceof LivingEntity mirror) {
            mirror.yHeadRot = living.yHeadRot;
            mirror.yBodyRot = living.yBodyRot;
        }
    }

    /** The local player's inventory (selected slot, slots, worn items) as the server has it: the inventory packets. */
    public void standInSyncInventory(ServerPlayer sp) {
        LocalPlayer local = minecraft.player;
        if (local == null) return;
        local.getInventory().selected = sp.getInventory().selected;
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) {
            if (!ItemStack.matches(local.getInventory().getItem(i), sp.getInventory().getItem(i))) {
                local.getInventory().setItem(i, sp.getInventory().getItem(i).copy());
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SynchedEntityData.DataValue<?>> copied(List<SynchedEntityData.DataValue<?>> values) {
        List<SynchedEntityData.DataValue<?>> out = new ArrayList<>();
        for (SynchedEntityData.DataValue v : values) {
            out.add(new SynchedEntityData.DataValue(v.id(), v.serializer(), v.serializer().copy(v.value())));
        }
        return out;
    }
}
