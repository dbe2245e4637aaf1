// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

/** Living entity: health, attributes, effects, equipment, damage and death, walking physics, riding control. */
public abstract class LivingEntity extends Entity {
    private static final net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> NO_ANGER =
        net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.ResourceLocation.withDefaultNamespace("no_anger"));
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    private int noJumpDelay;
    public int hurtTime, hurtDuration, deathTime;
    public float attackAnim, oAttackAnim;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    protected float lastHurt;
    protected boolean dead;
    protected int noActionTime;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private float speed;
    private float absorptionAmount;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.setHealth(this.getMaxHealth());
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0f);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Unlike the game, the OXYGEN_BONUS, BURNING_TIME, EXPLOSION_KNOCKBACK_RESISTANCE and
        // MOVEMENT_EFFICIENCY attributes are not added.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
            .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER)
            .add(Attributes.JUMP_STRENGTH).add(Attributes.WATER_MOVEMENT_EFFICIENCY).add(Attributes.ATTACK_KNOCKBACK);
    }

    // ---- attributes and health ----
    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float h) { entityData.set(DATA_HEALTH_ID, Math.max(0f, Math.min(getMaxHealth(), h))); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No Forge heal event runs first here, unlike Forge, where handlers may change or cancel the
     * amount.
     */
    public void heal(float amount) { float h = getHealth(); if (h > 0f) setHealth(h + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0f; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0f; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float a) { absorptionAmount = Math.max(0f, Math.min(a, getMaxAbsorption())); }
    public float getMaxAbsorption() { return (float) getAttributeValue(Attributes.MAX_ABSORPTION); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getSpeed() { return speed; }
    public void setSpeed(float s) { speed = s; }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    public boolean isBaby() { return false; }
    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }
    public void setJumping(boolean j) { jumping = j; }
    /**
     * The game also multiplies jump strength by the block jump factor of the ground (honey lowers
     * it); this stub ignores the block underfoot.
     */
    public float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH) + getJumpBoostPower(); }
    public float getJumpBoostPower() { return hasEffect(MobEffects.JUMP) ? 0.1f * (getEffect(MobEffects.JUMP).getAmplifier() + 1f) : 0f; }

    // ---- rotation ----
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    @Override public void setYBodyRot(float r) { yBodyRot = r; }
    @Override public float getVisualRotationYInDegrees() { return yBodyRot; }
    public int getMaxHeadYRot() { return 75; }

    // ---- effects ----
    public Collection<MobEffectInstance> getActiveEffects() { return List.copyOf(activeEffects.values()); }
    public boolean hasEffect(Holder<MobEffect> e) { return activeEffects.containsKey(e); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return activeEffects.get(e); }
    public boolean addEffect(MobEffectInstance e) { return addEffect(e, null); }
    public boolean addEffect(MobEffectInstance e, Entity source) {
        if (!canBeAffected(e)) return false;
        MobEffectInstance old = activeEffects.get(e.getEffect());
        if (old == null) { activeEffects.put(e.getEffect(), e); onEffectAdded(e, source); return true; }
        if (old.update(e)) { onEffectUpdated(old, true, source); return true; }
        return false;
    }
    /**
     * Always true here; the game refuses some effects by entity type tags (poison and regeneration
     * for tagged types, for instance) and lets a Forge event veto.
     */
    public boolean canBeAffected(MobEffectInstance e) { return true; }
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> e) { return activeEffects.remove(e); }
    public boolean removeEffect(Holder<MobEffect> e) {
        MobEffectInstance i = removeEffectNoUpdate(e);
        if (i != null) { onEffectRemoved(i); return true; }
        return false;
    }
    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance i : List.copyOf(activeEffects.values())) removeEffect(i.getEffect());
        return true;
    }
    protected void onEffectAdded(MobEffectInstance e, Entity source) {
        if (!level().isClientSide) { e.getEffect().value().addAttributeModifiers(attributes, e.getAmplifier()); e.onEffectStarted(this); }
    }
    protected void onEffectUpdated(MobEffectInstance e, boolean reapply, Entity source) {
        if (reapply && !level().isClientSide) {
            MobEffect m = e.getEffect().value();
            m.removeAttributeModifiers(attributes);
            m.addAttributeModifiers(attributes, e.getAmplifier());
        }
    }
    protected void onEffectRemoved(MobEffectInstance e) {
        if (!level().isClientSide) e.getEffect().value().removeAttributeModifiers(attributes);
    }
    protected void tickEffects() {
        for (Holder<MobEffect> key : List.copyOf(activeEffects.keySet())) {
            MobEffectInstance i = activeEffects.get(key);
            if (i == null) continue;
            if (!i.tick(this, () -> onEffectUpdated(i, true, null))) {
                if (!level().isClientSide && activeEffects.get(key) == i) { activeEffects.remove(key); onEffectRemoved(i); }
            }
        }
    }

    // ---- equipment ----
    public abstract Iterable<ItemStack> getArmorSlots();
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    @Override public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getItemBySlot(EquipmentSlot.MAINHAND) : getItemBySlot(EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
    public boolean isHolding(java.util.function.Predicate<ItemStack> p) { return p.test(getMainHandItem()) || p.test(getOffhandItem()); }
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        net.minecraft.world.item.Item item = stack.getItem();
        if (item instanceof net.minecraft.world.item.ArmorItem armor) return armor.getEquipmentSlot();
        return EquipmentSlot.MAINHAND;
    }
    @Override public Iterable<ItemStack> getAllSlots() {
        List<ItemStack> l = new java.util.ArrayList<>();
        for (EquipmentSlot s : EquipmentSlot.values()) l.add(getItemBySlot(s));
        return l;
    }
    /** Applies item attribute modifiers of changed equipment. */
    protected void detectEquipmentUpdates() {
        // No equipment-change event is posted and no equipment packet is sent to clients, unlike
        // the game.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(now, before)) continue;
            before.forEachModifier(slot, (attr, mod) -> { AttributeInstance i = attributes.getInstance(attr); if (i != null) i.removeModifier(mod.id()); });
            now.forEachModifier(slot, (attr, mod) -> { AttributeInstance i = attributes.getInstance(attr); if (i != null) { i.removeModifier(mod.id()); i.addTransientModifier(mod); } });
            lastEquipment.put(slot, now.copy());
        }
    }
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) { level().broadcastEntityEvent(this, (byte) (47 + Math.min(slot.ordinal(), 6))); }
    /** Eats food: applies its effects by chance and uses one of the stack. */
    public ItemStack eat(Level level, ItemStack food, net.minecraft.world.food.FoodProperties props) {
        // The game also plays an eating sound and emits an eat game event here; this stub does
        // neither.
        if (!level.isClientSide) {
            for (net.minecraft.world.food.FoodProperties.PossibleEffect e : props.effects())
                if (random.nextFloat() < e.probability()) addEffect(e.effect());
        }
        food.consume(1, this);
        return food;
    }
    /**
     * Empty here; the game sends the pickup packet to nearby clients.
     */
    public void take(Entity e, int count) {}
    public void onItemPickup(ItemEntity item) {}

    // ---- using items ----
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public void startUsingItem(InteractionHand hand) {
        ItemStack s = getItemInHand(hand);
        // No Forge use-start event can change the duration and no using-item flag is synced to
        // clients, unlike the game.
        if (!s.isEmpty() && !isUsingItem()) { useItem = s; useItemRemaining = s.getUseDuration(this); usedHand = hand; }
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }
    protected void completeUsingItem() {
        if (useItem.isEmpty()) return;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) { stopUsingItem(); return; }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide && !useItem.useOnRelease()) completeUsingItem();
    }
    public boolean isBlocking() {
        if (!isUsingItem() || useItem.getUseAnimation() != UseAnim.BLOCK) return false;
        return useItem.getUseDuration(this) - useItemRemaining >= 5;
    }
    public boolean isDamageSourceBlocked(DamageSource source) {
        // Piercing arrows are not let through here, unlike the game, where they pass a raised
        // shield.
        if (!isBlocking() || source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        Vec3 pos = source.getSourcePosition();
        if (pos == null) return false;
        Vec3 view = calculateViewVector(0f, getYHeadRot());
        Vec3 to = pos.subtract(position());
        to = new Vec3(to.x, 0, to.z).normalize();
        return to.dot(view) > 0.0;
    }
    protected void hurtCurrentlyUsedShield(float amount) {}
    protected void blockUsingShield(LivingEntity attacker) { attacker.blockedByShield(this); }
    protected void blockedByShield(LivingEntity defender) { knockback(0.5, defender.getX() - getX(), defender.getZ() - getZ()); }

    // ---- swinging ----
    public void swing(InteractionHand hand) { swing(hand, false); }
    /**
     * updateSelf is ignored and no swing animation packet is sent, unlike the game.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) { swingTime = -1; swinging = true; swingingArm = hand; }
    }
    /**
     * Fixed at 6 here; the game shortens it with Haste and lengthens it with Mining Fatigue.
     */
    protected int getCurrentSwingDuration() { return 6; }
    protected void updateSwingTime() {
        int d = getCurrentSwingDuration();
        if (swinging) { ++swingTime; if (swingTime >= d) { swingTime = 0; swinging = false; } } else swingTime = 0;
        attackAnim = (float) swingTime / (float) d;
    }
    public float getAttackAnim(float partial) { float d = attackAnim - oAttackAnim; if (d < 0) d++; return oAttackAnim + d * partial; }

    // ---- combat memory ----
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = tickCount; }
    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player && level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) && target.canBeSeenAsEnemy();
    }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
    public boolean doHurtTarget(Entity target) { setLastHurtMob(target); return false; }
    private BlockPos sleepingPos;
    public boolean isSleeping() { return sleepingPos != null; }
    /** Lies down on the bed at pos (the game puts the body 11/16 above the bed's block). */
    public void startSleeping(BlockPos pos) {
        if (isPassenger()) stopRiding();
        setPose(Pose.SLEEPING);
        refreshDimensions();
        // The bed block is not marked occupied here, unlike the game.
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        sleepingPos = pos;
        setDeltaMovement(Vec3.ZERO);
        hasImpulse = true;
    }
    public boolean onClimbable() {
        if (isSpectator()) return false;
        // Only the climbable tag counts here; the game also treats an open trapdoor above a ladder
        // as climbable.
        return level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }
    public boolean canBreatheUnderwater() { return false; }
    public boolean isFallFlying() { return false; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator() && !onClimbable(); }

    // ---- damage ----
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (isSleeping()) stopSleeping();
        noActionTime = 0;
        if (amount < 0f) amount = 0f;
        boolean blocked = false;
        if (amount > 0f && isDamageSourceBlocked(source)) {
            hurtCurrentlyUsedShield(amount);
            amount = 0f;
            if (!source.is(DamageTypeTags.IS_PROJECTILE) && source.getDirectEntity() instanceof LivingEntity le) blockUsingShield(le);
            blocked = true;
        }
        // The game also multiplies freezing damage for some entity types and cuts falling-block
        // damage by a quarter when a helmet is worn; this stub does neither.
        walkAnimation.setSpeed(1.5f);
        boolean full = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker != null) {
            if (attacker instanceof LivingEntity le && !source.is(NO_ANGER)) setLastHurtByMob(le);
            if (attacker instanceof Player p) { lastHurtByPlayerTime = 100; lastHurtByPlayer = p; }
        }
        if (full) {
            if (blocked) level().broadcastEntityEvent(this, (byte) 29);
            if (!source.is(DamageTypeTags.NO_IMPACT) && !blocked) markHurt();
            if (!source.is(DamageTypeTags.NO_KNOCKBACK)) {
                Vec3 from = source.getSourcePosition();
                if (from != null) knockback(0.4, from.x - getX(), from.z - getZ());
            }
        }
        // No totem of undying is checked before death, unlike the game.
        if (isDeadOrDying()) {
            SoundEvent s = getDeathSound();
            if (full && s != null) playSound(s, getSoundVolume(), getVoicePitch());
            die(source);
        } else if (full) playHurtSound(source);
        return !blocked;
    }
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0f) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        // No combat tracker records the hit and no damage statistics are awarded here, unlike the
        // game.
        float afterAbsorb = Math.max(amount - getAbsorptionAmount(), 0f);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorb));
        afterAbsorb = ForgeHooks.onLivingDamage(this, source, afterAbsorb);
        if (afterAbsorb <= 0f) return;
        setHealth(getHealth() - afterAbsorb);
    }
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        // Armor takes no durability loss and enchantments such as Breach do not change armor
        // effectiveness here, unlike the game.
        float armor = getArmorValue(), tough = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0f + tough / 4.0f;
        float eff = Math.max(armor * 0.2f, Math.min(20.0f, armor - amount / f));
        return amount * (1.0f - eff / 25.0f);
    }
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        if (hasEffect(MobEffects.DAMAGE_RESISTANCE) && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int i = (getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() + 1) * 5;
            amount = Math.max(amount * (25 - i) / 25.0f, 0f);
        }
        // The game also lowers damage by protection enchantments unless the source bypasses them;
        // this stub skips that step.
        return amount;
    }
    public void knockback(double strength, double x, double z) {
        // No Forge knockback event can change or cancel the push here.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 dm = getDeltaMovement();
        while (x * x + z * z < 1.0E-5) { x = (Math.random() - Math.random()) * 0.01; z = (Math.random() - Math.random()) * 0.01; }
        Vec3 v = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(dm.x / 2.0 - v.x, onGround() ? Math.min(0.4, dm.y / 2.0 + strength) : dm.y, dm.z / 2.0 - v.z);
    }
    protected void playHurtSound(DamageSource source) { SoundEvent s = getHurtSound(source); if (s != null) playSound(s, getSoundVolume(), getVoicePitch()); }
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0f; }
    public float getVoicePitch() { return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2f + 1.5f : (random.nextFloat() - random.nextFloat()) * 0.2f + 1.0f; }
    public void stopSleeping() { if (sleepingPos != null) { sleepingPos = null; setPose(Pose.STANDING); refreshDimensions(); } }
    /** A sleeper lies in a 0.2 box (eyes 0.2 up). */
    private static final EntityDimensions SLEEPING_DIMENSIONS = EntityDimensions.fixed(0.2f, 0.2f).withEyeHeight(0.2f);
    @Override public EntityDimensions getDimensions(Pose pose) { return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : super.getDimensions(pose); }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        float[] ev = ForgeHooks.onLivingFall(this, distance, multiplier);
        if (ev == null) return false;
        distance = ev[0]; multiplier = ev[1];
        boolean flag = super.causeFallDamage(distance, multiplier, source);
        int dmg = calculateFallDamage(distance, multiplier);
        // No fall damage sound or block fall sound plays here, unlike the game.
        if (dmg > 0) { hurt(source, (float) dmg); return true; }
        return flag;
    }
    protected int calculateFallDamage(float distance, float multiplier) {
        // No fall-damage-immune entity type check comes first, unlike the game, where such types
        // take no fall damage.
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE) + (hasEffect(MobEffects.JUMP) ? getEffect(MobEffects.JUMP).getAmplifier() + 1 : 0);
        return (int) Math.ceil((distance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    public void die(DamageSource source) {
        if (ForgeHooks.onLivingDeath(this, source) || isRemoved() || dead) return;
        Entity killer = source.getEntity();
        LivingEntity credit = getKillCredit();
        if (credit != null && credit != this) credit.setLastHurtMob(this);
        dead = true;
        if (level() instanceof ServerLevel server) {
            // Loot drops even when killedEntity returns false, unlike the game, which then skips
            // the drops; no wither rose is placed, and a sleeper is not woken first.
            if (killer != null) killer.killedEntity(server, this);
            dropAllDeathLoot(server, source);
        }
        level().broadcastEntityEvent(this, (byte) 3);
        setPose(Pose.DYING);
    }
    /**
     * No Forge drops event collects or cancels these drops, unlike Forge.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        if (shouldDropLoot() && level.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
            dropFromLootTable(source, recentlyHit);
            dropCustomDeathLoot(level, source, recentlyHit);
        }
        dropEquipment();
        dropExperience(source.getEntity());
    }
    protected int getBaseExperienceReward() { return 0; }
    /**
     * Ignores level and killer; the game passes the base reward through enchantment effects.
     */
    public final int getExperienceReward(ServerLevel level, Entity killer) { return getBaseExperienceReward(); }
    public boolean isAlwaysExperienceDropper() { return false; }
    protected boolean shouldDropExperience() { return !isBaby(); }
    protected void dropExperience(Entity killer) {
        if (level() instanceof ServerLevel server && (isAlwaysExperienceDropper() || (lastHurtByPlayerTime > 0 && shouldDropExperience()
                && server.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)))) {
            int xp = getExperienceReward(server, killer);
            if (xp > 0) ExperienceOrb.award(server, position(), xp);
        }
    }
    protected boolean shouldDropLoot() { return !isBaby(); }
    /**
     * Empty here; the game rolls the entity's loot table.
     */
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {}
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}
    protected void dropEquipment() {}
    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    // ---- ticking ----
    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        super.baseTick();
        if (isAlive() && !level().isClientSide) {
            if (isInWall()) hurt(damageSources().inWall(), 1.0f);
            boolean water = isEyeInFluid(net.minecraft.tags.FluidTags.WATER);
            if (water && !canBreatheUnderwater() && !hasEffect(MobEffects.WATER_BREATHING)) {
                // Air falls by one every tick with no respiration (oxygen bonus) chance to keep
                // it, unlike the game.
                setAirSupply(getAirSupply() - 1);
                if (getAirSupply() == -20) { setAirSupply(0); hurt(damageSources().drown(), 2.0f); }
            } else if (getAirSupply() < getMaxAirSupply()) setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
        }
        if (hurtTime > 0) --hurtTime;
        if (invulnerableTime > 0) --invulnerableTime;
        if (isDeadOrDying()) tickDeath();
        if (lastHurtByPlayerTime > 0) --lastHurtByPlayerTime; else lastHurtByPlayer = null;
        if (lastHurtMob != null && !lastHurtMob.isAlive()) lastHurtMob = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        tickEffects();
        yHeadRotO = yHeadRot; yBodyRotO = yBodyRot; yRotO = getYRot(); xRotO = getXRot();
    }

    @Override
    public void tick() {
        if (ForgeHooks.onLivingTick(this)) return;
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide) detectEquipmentUpdates();
        if (!isRemoved()) aiStep();
        double dx = getX() - xo, dz = getZ() - zo;
        float body = yBodyRot;
        if (dx * dx + dz * dz > 0.0025f) body = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90f;
        if (attackAnim > 0f) body = getYRot();
        yBodyRot += Mth.wrapDegrees(body - yBodyRot) * 0.3f;
        float headDiff = Mth.wrapDegrees(getYRot() - yBodyRot);
        int max = getMaxHeadYRot();
        if (Math.abs(headDiff) > max) yBodyRot += headDiff - Math.signum(headDiff) * max;
        if (!(this instanceof Mob)) yHeadRot = getYRot();
    }

    public boolean isImmobile() { return isDeadOrDying() || isSleeping(); }
    protected void serverAiStep() {}

    public void aiStep() {
        if (noJumpDelay > 0) --noJumpDelay;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0 : v.x, Math.abs(v.y) < 0.003 ? 0 : v.y, Math.abs(v.z) < 0.003 ? 0 : v.z);
        if (isImmobile()) { jumping = false; xxa = 0f; zza = 0f; }
        else if (isEffectiveAi()) serverAiStep();
        if (jumping) {
            if (isInWater() || isInLava()) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
            else if (onGround() && noJumpDelay == 0) { jumpFromGround(); noJumpDelay = 10; }
        } else noJumpDelay = 0;
        xxa *= 0.98f; zza *= 0.98f;
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player p && isAlive()) travelRidden(p, input);
        else travel(input);
        updateSwingTime();
        if (!level().isClientSide) pushEntities();
    }
    protected void pushEntities() {
        for (Entity e : level().getEntities(this, getBoundingBox(), e -> e.isPushable() && !e.isPassengerOfSameVehicle(this) && !e.isSpectator())) {
            if (isPushable()) push(e);
        }
    }
    private void travelRidden(Player player, Vec3 input) {
        Vec3 in = getRiddenInput(player, input);
        tickRidden(player, in);
        if (isControlledByLocalInstance()) { setSpeed(getRiddenSpeed(player)); travel(in); }
        else { calculateEntityAnimation(false); setDeltaMovement(Vec3.ZERO); }
    }
    protected void tickRidden(Player player, Vec3 input) {}
    protected Vec3 getRiddenInput(Player player, Vec3 input) { return input; }
    protected float getRiddenSpeed(Player player) { return getSpeed(); }

    protected void jumpFromGround() {
        float f = getJumpPower();
        if (f <= 1.0E-5f) return;
        Vec3 dm = getDeltaMovement();
        setDeltaMovement(dm.x, Math.max(f, dm.y), dm.z);
        if (isSprinting()) {
            float r = getYRot() * ((float) Math.PI / 180f);
            addDeltaMovement(new Vec3(-Math.sin(r) * 0.2, 0, Math.cos(r) * 0.2));
        }
        // No Forge jump event fires after the jump, unlike Forge.
        hasImpulse = true;
    }
    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double s = Math.sin(getYRot() * Math.PI / 180.0), c = Math.cos(getYRot() * Math.PI / 180.0);
        setDeltaMovement(getDeltaMovement().add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }
    protected float getFlyingSpeed() { return getControllingPassenger() instanceof Player ? getSpeed() * 0.1f : 0.02f; }
    private float getFrictionInfluencedSpeed(float friction) {
        return onGround() ? getSpeed() * (0.21600002f / (friction * friction * friction)) : getFlyingSpeed();
    }
    public void travel(Vec3 input) {
        // not moved here (a client copy): the walk animation still follows how far it was moved
        if (!isControlledByLocalInstance()) { calculateEntityAnimation(false); return; }
        double g = getGravity();
        boolean falling = getDeltaMovement().y <= 0.0;
        if (falling && hasEffect(MobEffects.SLOW_FALLING)) { g = Math.min(g, 0.01); resetFallDistance(); }
        if (isInWater()) {
            double y0 = getY();
            // Water movement efficiency, Depth Strider and Dolphin's Grace do not change water
            // speed here, unlike the game.
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 dm = getDeltaMovement().multiply(isSprinting() ? 0.9 : 0.8, 0.8, isSprinting() ? 0.9 : 0.8);
            if (!isNoGravity()) dm = dm.add(0, -g / 16.0, 0);
            if (horizontalCollision && isFree(dm.x, dm.y + 0.6 - getY() + y0, dm.z)) dm = new Vec3(dm.x, 0.3, dm.z);
            setDeltaMovement(dm);
        } else if (isInLava()) {
            moveRelative(0.02f, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 dm = getDeltaMovement().scale(0.5);
            if (!isNoGravity()) dm = dm.add(0, -g / 4.0, 0);
            setDeltaMovement(dm);
        } else {
            BlockPos below = getBlockPosBelowThatAffectsMyMovement();
            float blockFriction = onGround() ? level().getBlockState(below).getBlock().getFriction() : 1.0f;
            float f = onGround() ? blockFriction * 0.91f : 0.91f;
            moveRelative(getFrictionInfluencedSpeed(onGround() ? blockFriction : 0.6f), input);
            Vec3 dm = getDeltaMovement();
            if (onClimbable()) { resetFallDistance(); dm = new Vec3(Math.max(-0.15, Math.min(0.15, dm.x)), Math.max(dm.y, -0.15), Math.max(-0.15, Math.min(0.15, dm.z))); setDeltaMovement(dm); }
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            if ((horizontalCollision || jumping) && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
            double y = v.y;
            if (hasEffect(MobEffects.LEVITATION)) y += (0.05 * (getEffect(MobEffects.LEVITATION).getAmplifier() + 1) - v.y) * 0.2;
            else y -= g;
            setDeltaMovement(v.x * f, y * 0.98, v.z * f);
        }
        calculateEntityAnimation(false);
    }
    public void calculateEntityAnimation(boolean flying) {
        double dx = getX() - xo, dy = flying ? getY() - yo : 0.0, dz = getZ() - zo;
        float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0f;
        walkAnimation.update(Math.min(d, 1.0f), 0.4f);
    }

    @Override
    public void handleEntityEvent(byte id) {
        switch (id) {
            // The game also plays the death sound and, for non-players, calls die here; this stub
            // only zeroes health.
            case 3 -> { setHealth(0f); }
            case 60 -> {}
            default -> super.handleEntityEvent(id);
        }
    }

    // ---- saving ----
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Sleeping position and fall-flying state are not saved here, unlike the game.
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putInt("HurtByTimestamp", lastHurtByMobTimestamp);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag l = new ListTag();
            for (MobEffectInstance i : activeEffects.values()) l.add(i.save());
            tag.put("active_effects", l);
        }
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes", Tag.TAG_LIST) && level() != null && !level().isClientSide) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag l = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < l.size(); i++) {
                MobEffectInstance e = MobEffectInstance.load(l.getCompound(i));
                if (e != null) { activeEffects.put(e.getEffect(), e); }
            }
        }
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        lastHurtByMobTimestamp = tag.getInt("HurtByTimestamp");
    }
}
