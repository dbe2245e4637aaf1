// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.util.Mth;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Plain entity: position, motion with block collision, riding, fire, water, NBT. */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Stand-in: a new host starts counting entity ids afresh, as a new game process does. */
    public static void standInResetIds() { ENTITY_COUNTER.set(0); }

    @FunctionalInterface
    public interface MoveFunction { void accept(Entity entity, double x, double y, double z); }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo, xOld, yOld, zOld;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    public int tickCount;
    public boolean noPhysics;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow, minorHorizontalCollision;
    public boolean hurtMarked, hasImpulse;
    public float fallDistance;
    public float walkDist, walkDistO, moveDist;
    public int invulnerableTime;
    protected boolean wasTouchingWater, firstTick = true;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private boolean invulnerable, noGravity, silent, shiftKeyDown, sprinting, swimming, invisible, glowing;
    private Component customName;
    private boolean customNameVisible;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected int boardingCooldown;
    private int portalCooldown;
    private Pose pose = Pose.STANDING;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = Mth.createInsecureUUID(this.random);
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
    @Override public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}

    // ---- identity ----
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData getEntityData() { return entityData; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String t) { return tags.add(t); }
    public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    /**
     * Returns the bare name; the game's display name also carries team formatting, a hover event
     * and the UUID as insertion text.
     */
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomNameVisible(boolean v) { customNameVisible = v; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public boolean is(Entity other) { return this == other; }
    /**
     * Always false here; the game's version compares scoreboard teams, so teammates count as
     * allies there.
     */
    public boolean isAlliedTo(Entity other) { return false; }
    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " " + String.format("%.2f,%.2f,%.2f", getX(), getY(), getZ()) + "]"; }

    // ---- position and rotation ----
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return getX() + getBbWidth() * scale; }
    public double getY(double scale) { return getY() + getBbHeight() * scale; }
    public double getZ(double scale) { return getZ() + getBbWidth() * scale; }
    public Vec3 position() { return position; }
    public Vec3 getPosition(float partial) {
        return new Vec3(xo + (getX() - xo) * partial, yo + (getY() - yo) * partial, zo + (getZ() - zo) * partial);
    }
    public BlockPos blockPosition() { return blockPosition; }
    public BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(getX(), getY() - 0.5000001, getZ()); }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public final void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }
    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB box) { this.bb = box; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() {
        this.dimensions = getDimensions(pose);
        this.eyeHeight = dimensions.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }
    public void setPose(Pose pose) { this.pose = pose; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return eyeHeight; }
    public float getEyeHeight(Pose pose) { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return getY() + eyeHeight; }
    public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partial) { return getPosition(partial).add(0, eyeHeight, 0); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        xo = xOld = x; yo = yOld = y; zo = zOld = z;
        setYRot(yRot); setXRot(xRot); yRotO = yRot; xRotO = xRot;
        setBoundingBox(makeBoundingBox());
    }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }
    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public void absMoveTo(double x, double y, double z) { moveTo(x, y, z); }
    public void teleportTo(double x, double y, double z) {
        if (level instanceof ServerLevel) { moveTo(x, y, z, getYRot(), getXRot()); for (Entity p : getIndirectPassengers()) p.getVehicle().positionRider(p); }
    }
    /**
     * A move within the same level leaves passengers where they were here; the game's version also
     * repositions them after the move.
     */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (target != level) {
            Entity moved = changeDimension(new DimensionTransition(target, new Vec3(x, y, z), getDeltaMovement(), yRot, xRot, DimensionTransition.DO_NOTHING));
            return moved != null;
        }
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
        return true;
    }
    /** Turns by mouse-like deltas (0.15 degrees per unit), as the client does; the vehicle hears of it. */
    public void turn(double dy, double dx) {
        float fx = (float) dx * 0.15f, fy = (float) dy * 0.15f;
        setXRot(getXRot() + fx); setYRot(getYRot() + fy);
        xRotO += fx; yRotO += fy;
        if (vehicle != null) vehicle.onPassengerTurned(this);
    }
    public void setOldPosAndRot() { xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ(); yRotO = yRot; xRotO = xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float v) { if (Float.isFinite(v)) yRot = v; }
    public float getXRot() { return xRot; }
    public void setXRot(float v) { if (Float.isFinite(v)) xRot = Math.max(-90f, Math.min(90f, v % 360f)); }
    public float getYHeadRot() { return 0f; }
    public void setYHeadRot(float v) {}
    public void setYBodyRot(float v) {}
    public float getVisualRotationYInDegrees() { return getYRot(); }
    public float getViewYRot(float partial) { return partial == 1f ? yRot : yRotO + (yRot - yRotO) * partial; }
    public float getViewXRot(float partial) { return partial == 1f ? xRot : xRotO + (xRot - xRotO) * partial; }
    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180f), f1 = -yRot * ((float) Math.PI / 180f);
        float f2 = (float) Math.cos(f1), f3 = (float) Math.sin(f1), f4 = (float) Math.cos(f), f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }
    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getForward() { return Vec3.directionFromRotation(getXRot(), getYRot()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(double x, double y, double z) { double dx = getX() - x, dy = getY() - y, dz = getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); hasImpulse = true; }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }
    public void push(Entity other) {
        if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) return;
        double dx = other.getX() - getX(), dz = other.getZ() - getZ(), d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d); dx /= d; dz /= d; double s = Math.min(1.0, 1.0 / d);
            dx *= s * 0.05; dz *= s * 0.05;
            if (!isVehicle() && isPushable()) push(-dx, 0, -dz);
            if (!other.isVehicle() && other.isPushable()) other.push(dx, 0, dz);
        }
    }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public void sendSystemMessage(Component message) {}
    public boolean blocksBuilding;
    public boolean isDescending() { return isShiftKeyDown(); }
    public java.util.stream.Stream<Entity> getSelfAndPassengers() { return java.util.stream.Stream.concat(java.util.stream.Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers)); }
    public java.util.stream.Stream<Entity> getPassengersAndSelf() { return java.util.stream.Stream.concat(passengers.stream().flatMap(Entity::getPassengersAndSelf), java.util.stream.Stream.of(this)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean g) { onGround = g; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean g) { noGravity = g; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() { double g = getGravity(); if (g != 0) setDeltaMovement(deltaMovement.add(0, -g, 0)); }
    public float maxUpStep() { return 0f; }
    public void markHurt() { hurtMarked = true; }
    protected Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    public void makeStuckInBlock(BlockState state, Vec3 multiplier) { resetFallDistance(); stuckSpeedMultiplier = multiplier; }
    public boolean isSuppressingBounce() { return false; }

    /** Moves by delta, clipping against the level's block collision shapes (y first, then x and z). */
    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) { setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z); return; }
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) { delta = delta.multiply(stuckSpeedMultiplier); stuckSpeedMultiplier = Vec3.ZERO; setDeltaMovement(Vec3.ZERO); }
        Vec3 moved = collide(delta);
        if (moved.lengthSqr() > 1.0E-7) setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean hx = Math.abs(delta.x - moved.x) > 1.0E-5, hz = Math.abs(delta.z - moved.z) > 1.0E-5;
        horizontalCollision = hx || hz;
        minorHorizontalCollision = false;
        verticalCollision = delta.y != moved.y;
        verticalCollisionBelow = verticalCollision && delta.y < 0;
        setOnGround(verticalCollisionBelow);
        BlockPos onPos = getOnPos();
        BlockState onState = level.getBlockState(onPos);
        checkFallDamage(moved.y, onGround, onState, onPos);
        if (isRemoved()) return;
        if (horizontalCollision) setDeltaMovement(hx ? 0 : deltaMovement.x, deltaMovement.y, hz ? 0 : deltaMovement.z);
        if (verticalCollision) onState.getBlock().updateEntityAfterFallOn(level, this);
        if (onGround && !isSteppingCarefully()) onState.getBlock().stepOn(level, onPos, onState, this);
        double h = Math.sqrt(moved.x * moved.x + moved.z * moved.z);
        walkDist += (float) h * 0.6f; moveDist += (float) h * 0.6f;
        // Ends with the inside-block checks; the game's move also scales horizontal motion by the
        // block speed factor, as on soul sand or honey, and plays step sounds, neither of which
        // happens here.
        checkInsideBlocks();
    }
    /** Lets every block the box overlaps act on this entity (entityInside). */
    protected void checkInsideBlocks() {
        for (BlockPos p : blocksIn(getBoundingBox().deflate(1.0E-5))) {
            if (!isAlive()) return;
            BlockState st = level.getBlockState(p);
            if (!st.isAir()) st.entityInside(level, p, this);
        }
    }
    private static Iterable<BlockPos> blocksIn(AABB box) {
        return BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ), Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ));
    }
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0f) state.getBlock().fallOn(level, state, pos, this, fallDistance);
            resetFallDistance();
        } else if (dy < 0) fallDistance -= (float) dy;
    }
    public void resetFallDistance() { fallDistance = 0f; }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        for (Entity p : getPassengers()) p.causeFallDamage(distance, multiplier, source);
        return false;
    }
    private List<AABB> blockBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        for (VoxelShape shape : level.getBlockCollisions(this, area)) out.addAll(shape.toAabbs());
        return out;
    }
    private static double clip(List<AABB> boxes, AABB me, int axis, double d) {
        for (AABB b : boxes) {
            if (Math.abs(d) < 1.0E-7) return 0;
            if (axis == 1) {
                if (me.maxX <= b.minX || me.minX >= b.maxX || me.maxZ <= b.minZ || me.minZ >= b.maxZ) continue;
                if (d > 0 && me.maxY <= b.minY + 1.0E-7) d = Math.min(d, b.minY - me.maxY);
                else if (d < 0 && me.minY >= b.maxY - 1.0E-7) d = Math.max(d, b.maxY - me.minY);
            } else if (axis == 0) {
                if (me.maxY <= b.minY || me.minY >= b.maxY || me.maxZ <= b.minZ || me.minZ >= b.maxZ) continue;
                if (d > 0 && me.maxX <= b.minX + 1.0E-7) d = Math.min(d, b.minX - me.maxX);
                else if (d < 0 && me.minX >= b.maxX - 1.0E-7) d = Math.max(d, b.maxX - me.minX);
            } else {
                if (me.maxX <= b.minX || me.minX >= b.maxX || me.maxY <= b.minY || me.minY >= b.maxY) continue;
                if (d > 0 && me.maxZ <= b.minZ + 1.0E-7) d = Math.min(d, b.minZ - me.maxZ);
                else if (d < 0 && me.minZ >= b.maxZ - 1.0E-7) d = Math.max(d, b.maxZ - me.minZ);
            }
        }
        return d;
    }
    private static Vec3 collideBoxes(List<AABB> boxes, AABB me, Vec3 d) {
        double y = clip(boxes, me, 1, d.y); me = me.move(0, y, 0);
        boolean xFirst = Math.abs(d.x) >= Math.abs(d.z);
        double x = 0, z = 0;
        if (xFirst) { x = clip(boxes, me, 0, d.x); me = me.move(x, 0, 0); z = clip(boxes, me, 2, d.z); }
        else { z = clip(boxes, me, 2, d.z); me = me.move(0, 0, z); x = clip(boxes, me, 0, d.x); }
        return new Vec3(x, y, z);
    }
    /**
     * Clips against block collision shapes only; the game's collide also stops at the world border
     * and at entities that can be collided with, such as boats and shulkers.
     */
    protected Vec3 collide(Vec3 d) {
        AABB me = getBoundingBox();
        float step = maxUpStep();
        List<AABB> boxes = blockBoxes(me.expandTowards(d.x, d.y, d.z).inflate(0, step, 0).expandTowards(0, step, 0));
        Vec3 r = collideBoxes(boxes, me, d);
        boolean blockedH = r.x != d.x || r.z != d.z;
        boolean grounded = onGround() || (d.y != r.y && d.y < 0);
        if (step > 0 && blockedH && grounded) {
            Vec3 up = collideBoxes(boxes, me, new Vec3(d.x, step, d.z));
            AABB raised = me.move(up.x, up.y, up.z);
            double down = clip(boxes, raised, 1, -up.y + Math.min(d.y, 0));
            Vec3 stepped = new Vec3(up.x, up.y + down, up.z);
            if (stepped.x * stepped.x + stepped.z * stepped.z > r.x * r.x + r.z * r.z + 1.0E-7) return stepped;
        }
        return r;
    }
    public boolean isFree(double dx, double dy, double dz) { return level.noBlockCollision(this, getBoundingBox().move(dx, dy, dz)); }
    /**
     * Counts any block collision at eye level; the game counts only blocks whose state is
     * suffocating, so eyes inside glass do not choke there.
     */
    public boolean isInWall() {
        if (noPhysics) return false;
        float w = getBbWidth() * 0.8f;
        return !level.noBlockCollision(this, new AABB(getX() - w / 2, getEyeY() - 5.0E-7, getZ() - w / 2, getX() + w / 2, getEyeY() + 5.0E-7, getZ() + w / 2));
    }

    // ---- ticking ----
    public void tick() { baseTick(); }
    public void baseTick() {
        if (boardingCooldown > 0) boardingCooldown--;
        if (portalCooldown > 0) portalCooldown--;
        walkDistO = walkDist;
        if (isPassenger() && getVehicle().isRemoved()) stopRiding();
        updateInWaterStateAndDoFluidPushing();
        if (!level.isClientSide) {
            if (remainingFireTicks > 0) {
                if (fireImmune()) setRemainingFireTicks(remainingFireTicks - 4);
                else {
                    if (remainingFireTicks % 20 == 0 && !isInLava()) hurt(damageSources().onFire(), 1.0f);
                    setRemainingFireTicks(remainingFireTicks - 1);
                }
            }
            if (isInLava()) { lavaHurt(); fallDistance *= 0.5f; }
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        firstTick = false;
    }
    protected void onBelowWorld() { discard(); }
    /**
     * Sets fire and deals lava damage only; the game also plays a burning sound when the hit
     * lands.
     */
    public void lavaHurt() {
        if (!fireImmune()) { igniteForSeconds(15f); hurt(damageSources().lava(), 4.0f); }
    }
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }
    public void checkDespawn() {}
    public void handleEntityEvent(byte id) {}
    public void onRemovedFromWorld() {}

    // ---- fluids and fire ----
    protected boolean updateInWaterStateAndDoFluidPushing() {
        wasTouchingWater = touchesFluid(true);
        if (wasTouchingWater) { resetFallDistance(); clearFire(); }
        return wasTouchingWater;
    }
    private boolean touchesFluid(boolean water) {
        for (BlockPos p : blocksIn(getBoundingBox().deflate(0.001))) if (level.getFluidState(p).is(water ? FluidTags.WATER : FluidTags.LAVA)) return true;
        return false;
    }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInWaterOrRain() { return isInWater() || (level.isRainingAt(blockPosition) ); }
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(tag); }
    public boolean isInLava() { return !firstTick && touchesFluid(false); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int a) { airSupply = a; }
    public int getMaxAirSupply() { return 300; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }
    public void igniteForSeconds(float seconds) { igniteForTicks((int) (seconds * 20f)); }
    public void clearFire() { setRemainingFireTicks(Math.min(0, remainingFireTicks)); }
    /**
     * Deals a fixed 5 damage and ignores the bolt argument; under Forge the game takes the amount
     * from the bolt, whose damage can be changed.
     */
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        setRemainingFireTicks(remainingFireTicks + 1);
        if (remainingFireTicks == 0) igniteForSeconds(8f);
        hurt(damageSources().lightningBolt(), 5.0f);
    }

    // ---- damage ----
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean v) { invulnerable = v; }
    /**
     * Lacks the game's fall-damage case: there, fall damage is also ignored for entity types in
     * the fall-damage-immune tag.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || (invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer())
            || (source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune());
    }
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public boolean killedEntity(ServerLevel level, LivingEntity killed) { return true; }
    public boolean isSpectator() { return false; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean s) { silent = s; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean s) { shiftKeyDown = s; }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    /**
     * Follows the shift key here; the game checks for the crouching pose instead.
     */
    public boolean isCrouching() { return shiftKeyDown; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean s) { sprinting = s; }
    public boolean isInvisible() { return invisible; }
    public boolean isControlledByLocalInstance() { return !level.isClientSide; }
    public boolean isEffectiveAi() { return !level.isClientSide; }
    public void setPortalCooldown() { portalCooldown = 300; }
    public void setPortalCooldown(int t) { portalCooldown = t; }

    // ---- removal ----
    public final boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        for (Entity p : getPassengers()) p.stopRiding();
        onRemovedFromWorld();
    }
    public void unsetRemoved() { removalReason = null; }

    // ---- riding ----
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean hasPassenger(java.util.function.Predicate<Entity> p) { for (Entity e : passengers) if (p.test(e)) return true; return false; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public LivingEntity getControllingPassenger() { return null; }
    public final boolean hasControllingPassenger() { return getControllingPassenger() != null; }
    public Entity getRootVehicle() { Entity e = this; while (e.isPassenger()) e = e.getVehicle(); return e; }
    public boolean isPassengerOfSameVehicle(Entity e) { return getRootVehicle() == e.getRootVehicle(); }
    public boolean hasIndirectPassenger(Entity e) { for (Entity p : passengers) if (p == e || p.hasIndirectPassenger(e)) return true; return false; }
    public List<Entity> getIndirectPassengers() {
        List<Entity> out = new ArrayList<>();
        for (Entity p : passengers) { out.add(p); out.addAll(p.getIndirectPassengers()); }
        return out;
    }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }
    /**
     * Fires no mount event; under Forge the game lets event listeners cancel mounting here and
     * dismounting in removeVehicle.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this || vehicle.isRemoved()) return false;
        if (vehicle.getRootVehicle() == this || hasIndirectPassenger(vehicle)) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }
    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public void ejectPassengers() { for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding(); }
    public void removeVehicle() {
        if (vehicle != null) { Entity v = vehicle; vehicle = null; v.removePassenger(this); }
    }
    public void stopRiding() { removeVehicle(); }
    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        if (!level.isClientSide && passenger instanceof Player && !(getFirstPassenger() instanceof Player)) passengers.add(0, passenger);
        else passengers.add(passenger);
    }
    protected void removePassenger(Entity passenger) {
        if (passenger.getVehicle() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }
    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }
    protected void positionRider(Entity passenger, MoveFunction move) {
        if (!hasPassenger(passenger)) return;
        Vec3 at = getPassengerRidingPosition(passenger);
        Vec3 att = passenger.getVehicleAttachmentPoint(this);
        move.accept(passenger, at.x - att.x, at.y - att.y, at.z - att.z);
    }
    public Vec3 getPassengerRidingPosition(Entity passenger) { return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0f)); }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float scale) {
        return new Vec3(0, dims.height(), 0);
    }
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }
    public void onPassengerTurned(Entity passenger) {}

    // ---- sounds, items, interaction ----
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public void playSound(SoundEvent sound) { playSound(sound, 1.0f, 1.0f); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(item, 0); }
    public ItemEntity spawnAtLocation(ItemLike item, int yOffset) { return spawnAtLocation(new ItemStack(item), (float) yOffset); }
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0f); }
    /**
     * Always adds the item to the level; under Forge the game first offers it to a drop-capture
     * list when one is active, as during a living entity's death.
     */
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public net.minecraft.world.InteractionResult interact(Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public Iterable<ItemStack> getAllSlots() { return List.of(); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {}
    public void playerTouch(Player player) {}
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {}
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {}

    // ---- dimensions ----
    public Entity changeDimension(DimensionTransition t) {
        ServerLevel to = t.newLevel();
        if (isRemoved() || !(level instanceof ServerLevel)) return null;
        if (to == level) { moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot()); setDeltaMovement(t.speed()); return this; }
        ejectPassengers(); stopRiding();
        Entity copy = type.create(to);
        if (copy == null) return null;
        copy.restoreFrom(this);
        copy.moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
        copy.setDeltaMovement(t.speed());
        to.addFreshEntity(copy);
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        t.postDimensionTransition().onTransition(copy);
        return copy;
    }
    public void restoreFrom(Entity old) {
        CompoundTag tag = old.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
        portalCooldown = old.portalCooldown;
    }

    // ---- saving ----
    protected static ListTag newDoubleList(double... values) { ListTag l = new ListTag(); for (double v : values) l.add(DoubleTag.valueOf(v)); return l; }
    protected static ListTag newFloatList(float... values) { ListTag l = new ListTag(); for (float v : values) l.add(FloatTag.valueOf(v)); return l; }
    public final String getEncodeId() { return type.canSerialize() && EntityType.getKey(type) != null ? EntityType.getKey(type).toString() : null; }
    public boolean saveAsPassenger(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        String id = getEncodeId();
        if (id == null) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }
    public boolean save(CompoundTag tag) { return !isPassenger() && saveAsPassenger(tag); }
    public CompoundTag saveWithoutId(CompoundTag tag) {
        Vec3 m = getDeltaMovement();
        // Always writes the entity's own position; the game writes the vehicle's x and z for a
        // passenger.
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        tag.put("Motion", newDoubleList(m.x, m.y, m.z));
        tag.put("Rotation", newFloatList(getYRot(), getXRot()));
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) getAirSupply());
        tag.putBoolean("OnGround", onGround());
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("PortalCooldown", portalCooldown);
        tag.putUUID("UUID", getUUID());
        // Stores the name's plain text; the game stores it as component JSON, so styling and
        // non-literal text do not survive this round trip.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (glowing) tag.putBoolean("Glowing", true);
        if (!tags.isEmpty()) { ListTag l = new ListTag(); for (String s : tags) l.add(StringTag.valueOf(s)); tag.put("Tags", l); }
        if (persistentData != null) tag.put("ForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        if (isVehicle()) {
            ListTag l = new ListTag();
            for (Entity p : passengers) { CompoundTag pt = new CompoundTag(); if (p.saveAsPassenger(pt)) l.add(pt); }
            if (!l.isEmpty()) tag.put("Passengers", l);
        }
        return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), mot = tag.getList("Motion", Tag.TAG_DOUBLE), rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Reads values as stored; the game zeroes any saved motion component above 10 in size and
        // clamps the position, rejecting non-finite values.
        if (mot.size() == 3) setDeltaMovement(mot.getDouble(0), mot.getDouble(1), mot.getDouble(2));
        if (pos.size() == 3) { setPosRaw(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2)); xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ(); }
        if (rot.size() == 2) { setYRot(rot.getFloat(0)); setXRot(rot.getFloat(1)); yRotO = getYRot(); xRotO = getXRot(); setYHeadRot(getYRot()); setYBodyRot(getYRot()); }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) setAirSupply(tag.getShort("Air"));
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        portalCooldown = tag.getInt("PortalCooldown");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        glowing = tag.getBoolean("Glowing");
        tags.clear();
        ListTag tl = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tl.size(); i++) tags.add(tl.getString(i));
        if (tag.contains("ForgeData")) persistentData = tag.getCompound("ForgeData").copy();
        setBoundingBox(makeBoundingBox());
        readAdditionalSaveData(tag);
    }
}
