// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.ClipContext;

/** Something shot or thrown: owner, aiming, and hit detection against blocks and entities. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    protected boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { cachedOwner = owner; ownerUUID = owner == null ? null : owner.getUUID(); }
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel sl) { cachedOwner = sl.getEntity(ownerUUID); return cachedOwner; }
        return null;
    }
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(v);
        double h = v.horizontalDistance();
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(v.y, h) * 180.0 / Math.PI));
        yRotO = getYRot(); xRotO = getXRot();
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r), y = -Math.sin((xRot + roll) * r), z = Math.cos(yRot * r) * Math.cos(xRot * r);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }
    protected boolean canHitEntity(Entity e) {
        if (!e.canBeHitByProjectile() || e.isSpectator() || !e.isAlive()) return false;
        Entity owner = getOwner();
        return owner == null || leftOwner || !owner.isPassengerOfSameVehicle(e);
    }
    /** The first block or entity hit when moving by the current motion this tick. */
    protected HitResult findHit() {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        Entity best = null; double bestD = Double.MAX_VALUE; Vec3 bestAt = null;
        AABB sweep = getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0);
        for (Entity e : level().getEntities(this, sweep, this::canHitEntity)) {
            var at = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (at.isPresent()) { double d = from.distanceToSqr(at.get()); if (d < bestD) { bestD = d; best = e; bestAt = at.get(); } }
        }
        return best != null ? new EntityHitResult(best, bestAt) : hit;
    }
    protected void checkLeftOwner() {
        Entity owner = getOwner();
        if (owner == null) { leftOwner = true; return; }
        // still beside the owner while the swept box touches its root vehicle or anything riding it
        AABB box = getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0);
        if (owner.getRootVehicle().getSelfAndPassengers().filter(e -> !e.isSpectator() && e.isPickable())
                .noneMatch(e -> box.intersects(e.getBoundingBox()))) leftOwner = true;
    }
    protected void onHit(HitResult hit) {
        if (hit.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) hit);
        else if (hit.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) hit);
    }
    protected void onHitEntity(EntityHitResult hit) {}
    /**
     * This is empty in this stub. The game's version passes the hit to the struck block's
     * onProjectileHit, so blocks such as targets or bells do not react here.
     */
    protected void onHitBlock(BlockHitResult hit) {}
    protected void updateRotation() {
        Vec3 v = getDeltaMovement();
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180.0 / Math.PI));
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
    }
    @Override
    public void tick() {
        if (!leftOwner) checkLeftOwner();
        super.tick();
    }
    /**
     * The game also saves a HasBeenShot flag, which this stub neither tracks nor writes.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.putUUID("Owner", ownerUUID); if (leftOwner) tag.putBoolean("LeftOwner", true); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; } leftOwner = tag.getBoolean("LeftOwner"); }
}
