// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

/** A mob with AI: goal and target selectors, navigation and controls, target, equipment, persistence. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    protected int xpReward;
    public int ambientSoundTime;
    private LivingEntity target;
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    protected final float[] handDropChances = new float[2];
    protected final float[] armorDropChances = new float[4];
    protected float bodyArmorDropChance;
    private boolean canPickUpLoot, persistenceRequired, noAi, leftHanded, aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = this.createNavigation(level);
        Arrays.fill(armorDropChances, 0.085f);
        Arrays.fill(handDropChances, 0.085f);
        bodyArmorDropChance = 0.085f;
        if (level != null && !level.isClientSide) this.registerGoals();
    }

    protected void registerGoals() {}
    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }
    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity t) { target = t; }
    public void setAggressive(boolean a) { aggressive = a; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean n) { noAi = n; }
    public void setLeftHanded(boolean l) { leftHanded = l; }
    public int getMaxHeadXRot() { return 40; }
    public void setZza(float z) { zza = z; }
    public void setYya(float y) { yya = y; }
    public void setXxa(float x) { xxa = x; }
    @Override public void setSpeed(float s) { super.setSpeed(s); setZza(s); }
    /**
     * Always true in this stub; the game's Mob compares the position with its restriction center
     * whenever a restriction radius is set.
     */
    public boolean isWithinRestriction() { return true; }
    public boolean isWithinRestriction(BlockPos p) { return true; }
    @Override protected int getBaseExperienceReward() { return xpReward; }

    // ---- persistence and spawning ----
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public boolean removeWhenFarAway(double distSqr) { return true; }
    protected boolean shouldDespawnInPeaceful() { return false; }
    @Override
    public void checkDespawn() {
        if (level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL && shouldDespawnInPeaceful()) { discard(); return; }
        if (isPersistenceRequired() || requiresCustomPersistence()) { noActionTime = 0; return; }
        // Only the hard despawn past the category distance happens here; the game's Mob also
        // despawns at random beyond the no-despawn distance once idle long enough, and resets
        // noActionTime when a player is near.
        Entity player = level().getNearestPlayer(this, -1.0);
        if (player != null) {
            double d = player.distanceToSqr(this);
            int far = getType().getCategory().getDespawnDistance();
            if (d > (double) (far * far) && removeWhenFarAway(d)) discard();
        }
    }
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data) {
        // The game's Mob also gives FOLLOW_RANGE a random permanent bonus modifier here; this stub
        // only picks left-handedness.
        setLeftHanded(random.nextFloat() < 0.05f);
        return data;
    }
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType reason) { return true; }
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        // Only SPAWNER skips the block check here, whereas the game uses MobSpawnType.isSpawner,
        // which also accepts TRIAL_SPAWNER.
        return reason == MobSpawnType.SPAWNER || level.getBlockState(below).isValidSpawn(level, below, type);
    }

    // ---- interaction ----
    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        // The game's Mob first tries name tags, spawn eggs and the base entity interaction; this
        // stub goes straight to mobInteract.
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- sounds ----
    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
    public void playAmbientSound() { SoundEvent s = getAmbientSound(); if (s != null) playSound(s, getSoundVolume(), getVoicePitch()); }
    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) { ambientSoundTime = -getAmbientSoundInterval(); playAmbientSound(); }
    }

    // ---- AI ----
    @Override
    protected void serverAiStep() {
        ++noActionTime;
        if (isNoAi()) return;
        if ((tickCount + getId()) % 2 == 0 || tickCount <= 1) { targetSelector.tick(); goalSelector.tick(); }
        else { targetSelector.tickRunningGoals(false); goalSelector.tickRunningGoals(false); }
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
    protected void customServerAiStep() {}
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && canPickUpLoot() && isAlive() && !dead && level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0))) {
                if (item.isRemoved() || item.getItem().isEmpty() || item.hasPickUpDelay() || !wantsToPickUp(item.getItem())) continue;
                pickUpItem(item);
            }
        }
    }
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && tickCount % 5 == 0) updateControlFlags();
    }
    /**
     * Empty in this stub; the game's Mob turns the move, jump and look goal flags off or on
     * depending on a controlling passenger and riding a boat.
     */
    protected void updateControlFlags() {}
    public void lookAt(Entity e, float maxYaw, float maxPitch) {
        double dx = e.getX() - getX(), dz = e.getZ() - getZ();
        double dy = (e instanceof LivingEntity le ? le.getEyeY() : (e.getBoundingBox().minY + e.getBoundingBox().maxY) / 2.0) - getEyeY();
        double h = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90f;
        float pitch = (float) -(Math.atan2(dy, h) * 180.0 / Math.PI);
        setXRot(Mth.approachDegrees(getXRot(), pitch, maxPitch));
        setYRot(Mth.approachDegrees(getYRot(), yaw, maxYaw));
    }
    @Override
    public boolean doHurtTarget(Entity target) {
        // Only the two attributes count here; the game's Mob also applies weapon enchantment
        // effects to damage, to knockback and after the hit.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0f;
        DamageSource src = damageSources().mobAttack(this);
        boolean hit = target.hurt(src, damage);
        if (hit) {
            if (kb > 0f && target instanceof LivingEntity le) {
                double r = getYRot() * Math.PI / 180.0;
                le.knockback(kb * 0.5, Math.sin(r), -Math.cos(r));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hit;
    }
    /**
     * Always null in this stub; the game's Mob returns a first passenger that is a Mob able to
     * steer, unless this mob has no AI.
     */
    @Override public LivingEntity getControllingPassenger() { return null; }

    // ---- equipment ----
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setCanPickUpLoot(boolean c) { canPickUpLoot = c; }
    public boolean wantsToPickUp(ItemStack stack) { return canHoldItem(stack); }
    public boolean canHoldItem(ItemStack stack) { return true; }
    /**
     * Only an empty slot is replaced here; the game's Mob also swaps in better weapons and armor.
     */
    protected boolean canReplaceCurrentItem(ItemStack candidate, ItemStack current) { return current.isEmpty(); }
    protected void pickUpItem(ItemEntity item) {
        ItemStack stack = item.getItem();
        ItemStack taken = equipItemIfPossible(stack.copy());
        if (!taken.isEmpty()) {
            onItemPickup(item);
            take(item, taken.getCount());
            stack.shrink(taken.getCount());
            if (stack.isEmpty()) item.discard(); else item.setItem(stack);
        }
    }
    public ItemStack equipItemIfPossible(ItemStack stack) {
        EquipmentSlot slot = getEquipmentSlotForItem(stack);
        ItemStack current = getItemBySlot(slot);
        if (!canReplaceCurrentItem(stack, current) || !canHoldItem(stack)) return ItemStack.EMPTY;
        if (!current.isEmpty() && random.nextFloat() - 0.1f < getEquipmentDropChance(slot)) spawnAtLocation(current);
        ItemStack one = stack.copyWithCount(slot.isArmor() ? 1 : stack.getCount());
        setItemSlot(slot, one);
        setGuaranteedDrop(slot);
        persistenceRequired = true;
        return one;
    }
    @Override public Iterable<ItemStack> getArmorSlots() { return armorItems; }
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }
    public void setDropChance(EquipmentSlot slot, float chance) {
        switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()] = chance;
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()] = chance;
            case ANIMAL_ARMOR -> bodyArmorDropChance = chance;
        }
    }
    public void setGuaranteedDrop(EquipmentSlot slot) { setDropChance(slot, 2.0f); }
    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()];
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyArmorDropChance;
        };
    }
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            // The game's Mob also skips items that prevent equipment drops and damages
            // non-guaranteed drops; this stub does neither.
            if (!stack.isEmpty() && (recentlyHit || chance > 1.0f) && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    // ---- saving ----
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("CanPickUpLoot", canPickUpLoot);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        var reg = level().registryAccess();
        ListTag armor = new ListTag();
        for (ItemStack s : armorItems) armor.add(s.isEmpty() ? new CompoundTag() : s.save(reg));
        tag.put("ArmorItems", armor);
        ListTag hands = new ListTag();
        for (ItemStack s : handItems) hands.add(s.isEmpty() ? new CompoundTag() : s.save(reg));
        tag.put("HandItems", hands);
        ListTag ac = new ListTag(); for (float f : armorDropChances) ac.add(FloatTag.valueOf(f)); tag.put("ArmorDropChances", ac);
        ListTag hc = new ListTag(); for (float f : handDropChances) hc.add(FloatTag.valueOf(f)); tag.put("HandDropChances", hc);
        if (!bodyArmorItem.isEmpty()) { tag.put("body_armor_item", bodyArmorItem.save(reg)); tag.putFloat("body_armor_drop_chance", bodyArmorDropChance); }
        tag.putBoolean("LeftHanded", leftHanded);
        if (noAi) tag.putBoolean("NoAI", true);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("CanPickUpLoot", Tag.TAG_ANY_NUMERIC)) canPickUpLoot = tag.getBoolean("CanPickUpLoot");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        var reg = level().registryAccess();
        ListTag armor = tag.getList("ArmorItems", Tag.TAG_COMPOUND);
        for (int i = 0; i < armorItems.size() && i < armor.size(); i++) armorItems.set(i, ItemStack.parseOptional(reg, armor.getCompound(i)));
        ListTag hands = tag.getList("HandItems", Tag.TAG_COMPOUND);
        for (int i = 0; i < handItems.size() && i < hands.size(); i++) handItems.set(i, ItemStack.parseOptional(reg, hands.getCompound(i)));
        ListTag ac = tag.getList("ArmorDropChances", Tag.TAG_FLOAT);
        for (int i = 0; i < ac.size() && i < armorDropChances.length; i++) armorDropChances[i] = ac.getFloat(i);
        ListTag hc = tag.getList("HandDropChances", Tag.TAG_FLOAT);
        for (int i = 0; i < hc.size() && i < handDropChances.length; i++) handDropChances[i] = hc.getFloat(i);
        if (tag.contains("body_armor_item", Tag.TAG_COMPOUND)) { bodyArmorItem = ItemStack.parseOptional(reg, tag.getCompound("body_armor_item")); bodyArmorDropChance = tag.getFloat("body_armor_drop_chance"); }
        leftHanded = tag.getBoolean("LeftHanded");
        noAi = tag.getBoolean("NoAI");
    }
}
