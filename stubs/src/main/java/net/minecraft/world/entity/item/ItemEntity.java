// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped item stack: falls, slides, merges, ages out after 6000 ticks, picked up by touching players. */
public class ItemEntity extends Entity {
    /**
     * Held in a plain field, not in synced entity data as in the game's class.
     */
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay, health = 5;
    private UUID thrower, target;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.04; }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int d) { pickupDelay = d; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNeverPickUp() { pickupDelay = 32767; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setThrower(Entity e) { thrower = e == null ? null : e.getUUID(); }
    public Entity getOwner() { return thrower == null || !(level() instanceof ServerLevel sl) ? null : sl.getEntity(thrower); }
    public void setTarget(UUID t) { target = t; }

    @Override
    public void tick() {
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        // No lava handling here, unlike the game's item, which also floats in lava.
        if (isInWater()) setDeltaMovement(getDeltaMovement().multiply(0.99, 1.0, 0.99).add(0, getDeltaMovement().y < 0.06 ? 5.0E-4 : 0, 0));
        else applyGravity();
        if (!onGround() || getDeltaMovement().horizontalDistanceSqr() > 1.0E-5 || (tickCount + getId()) % 4 == 0) {
            move(MoverType.SELF, getDeltaMovement());
            float f = 0.98f;
            if (onGround()) f = level().getBlockState(getBlockPosBelowThatAffectsMyMovement()).getBlock().getFriction() * 0.98f;
            setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
            if (onGround() && getDeltaMovement().y < 0) setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
        }
        // Merges every 40 ticks regardless of movement and without checking pickup delay, age or
        // owner; the game's item merges more often while moving and skips items that can't merge.
        if (!level().isClientSide && tickCount % 40 == 0) mergeWithNeighbours();
        if (age != -32768) ++age;
        if (!level().isClientSide && age >= lifespan) discard();
    }
    private void mergeWithNeighbours() {
        if (item.getCount() >= item.getMaxStackSize()) return;
        for (ItemEntity other : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(0.5, 0.0, 0.5), e -> e != this && e.isAlive())) {
            if (!ItemStack.isSameItemSameComponents(item, other.item) || other.item.isEmpty()) continue;
            int move = Math.min(item.getMaxStackSize() - item.getCount(), other.item.getCount());
            if (move <= 0) continue;
            item.grow(move); other.item.shrink(move);
            pickupDelay = Math.max(pickupDelay, other.pickupDelay); age = Math.min(age, other.age);
            if (other.item.isEmpty()) other.discard();
        }
    }
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || hasPickUpDelay() || (target != null && !target.equals(player.getUUID()))) return;
        int count = item.getCount();
        if (player.getInventory().add(item)) {
            player.take(this, count);
            if (item.isEmpty()) { discard(); item.setCount(count); }
        }
    }
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide) return false;
        markHurt();
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }
    @Override public boolean isAttackable() { return false; }
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.putUUID("Thrower", thrower);
        if (target != null) tag.putUUID("Owner", target);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getShort("Health");
        age = tag.getShort("Age");
        if (tag.contains("PickupDelay")) pickupDelay = tag.getShort("PickupDelay");
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        target = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        item = tag.contains("Item", 10) ? ItemStack.parse(level().registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        if (item.isEmpty()) discard();
    }
}
