// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow: flies with gravity 0.05, damages by speed x base damage, sticks in blocks. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY; public static Pickup byOrdinal(int i) { return values()[Math.max(0, Math.min(2, i))]; } }
    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    protected int inGroundTime;
    public int shakeTime;
    private double baseDamage = 2.0;
    private int life;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickup, ItemStack weapon) {
        this(type, level); pickupItemStack = pickup.copy(); setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickup, weapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = ItemStack.EMPTY;
        this.pickup = owner instanceof Player ? Pickup.ALLOWED : Pickup.DISALLOWED;
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.05; }
    protected abstract ItemStack getDefaultPickupItem();
    protected ItemStack getPickupItem() { return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack.copy(); }
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++life >= 1200) discard();
            ++inGroundTime;
            return;
        }
        HitResult hit = findHit();
        if (hit.getType() != HitResult.Type.MISS) { onHit(hit); hasImpulse = true; }
        if (isRemoved() || inGround) return;
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        updateRotation();
        setDeltaMovement(v.scale(isInWater() ? 0.6 : 0.99));
        applyGravity();
    }
    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        double speed = getDeltaMovement().length();
        // This stub adds no critical-arrow bonus. In the game, a critical arrow adds a random
        // extra amount on top of this value.
        int damage = (int) Math.ceil(Math.max(0.0, speed * baseDamage));
        Entity owner = getOwner();
        var source = damageSources().arrow(this, owner == null ? this : owner);
        if (owner instanceof LivingEntity le) le.setLastHurtMob(target);
        if (target.hurt(source, (float) damage)) {
            if (target instanceof LivingEntity le) doPostHurtEffects(le);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180f);
            if (!level().isClientSide && getDeltaMovement().lengthSqr() < 1.0E-7) discard();
        }
    }
    protected void doPostHurtEffects(LivingEntity target) {}
    @Override
    protected void onHitBlock(BlockHitResult hit) {
        Vec3 at = hit.getLocation().subtract(getDeltaMovement().normalize().scale(0.05));
        setPos(at.x, at.y, at.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        // This class never counts shakeTime down, so once it is set to 7 here, playerTouch keeps
        // returning early for this arrow. The game decrements it every tick.
        shakeTime = 7;
    }
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || !inGround || shakeTime > 0) return;
        boolean taken = pickup == Pickup.ALLOWED ? player.getInventory().add(getPickupItem()) : pickup == Pickup.CREATIVE_ONLY && player.getAbilities().instabuild;
        if (taken) { player.take(this, 1); discard(); }
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("life", (short) life); tag.putBoolean("inGround", inGround); tag.putByte("pickup", (byte) pickup.ordinal()); tag.putDouble("damage", baseDamage);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        life = tag.getShort("life"); inGround = tag.getBoolean("inGround"); pickup = Pickup.byOrdinal(tag.getByte("pickup"));
        if (tag.contains("damage", 99)) baseDamage = tag.getDouble("damage");
    }
}
