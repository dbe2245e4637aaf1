// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A player: inventory, abilities, food, cooldowns, menus, attacks. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    /**
     * This field stays null after construction in this stub. The game instead sets it to
     * inventoryMenu in the constructor.
     */
    public AbstractContainerMenu containerMenu;
    /** The player's own inventory menu (2x2 crafting, armour, 36 slots, offhand). */
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu;
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    protected int containerCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.setUUID(profile.getId());
        this.gameProfile = profile;
        this.inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(inventory, !level.isClientSide, this);
        this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
            .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }
    /**
     * No player-specific data is defined here. The game also registers synced player values such
     * as absorption, score, main hand and model customisation.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    public abstract boolean isSpectator();
    public abstract boolean isCreative();
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public RegistryAccess registryAccess() { return level().registryAccess(); }
    public boolean mayBuild() { return abilities.mayBuild; }
    @Override public boolean isSuppressingBounce() { return isShiftKeyDown(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public void displayClientMessage(Component message, boolean actionBar) {}
    public void sendSystemMessage(Component message) {}
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void sendMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {}
    /**
     * This clears the menu to null. The game resets containerMenu to inventoryMenu instead, so
     * code here cannot count on an open menu being present after closing.
     */
    public void closeContainer() { containerMenu = null; }
    public void causeFoodExhaustion(float amount) { if (!abilities.invulnerable && !level().isClientSide) foodData.addExhaustion(amount); }
    public boolean canEat(boolean always) { return abilities.invulnerable || always || foodData.needsFood(); }
    @Override
    public ItemStack eat(Level level, ItemStack food, net.minecraft.world.food.FoodProperties props) {
        foodData.eat(props);
        return super.eat(level, food, props);
    }
    public boolean isHurt() { return getHealth() > 0f && getHealth() < getMaxHealth(); }
    public void awardStat(Stat<?> stat) {}
    public void awardStat(net.minecraft.resources.ResourceLocation stat) {}
    /**
     * Here only positive xp raises totalExperience. Negative xp can leave experienceProgress below
     * zero without losing a level, whereas the game clamps the total at zero and steps levels
     * down. Surplus progress is also carried as a raw fraction instead of being rescaled to the
     * next level's cost, as the game does.
     */
    public void giveExperiencePoints(int xp) { totalExperience += Math.max(0, xp); experienceProgress += (float) xp / getXpNeededForNextLevel(); while (experienceProgress >= 1f) { experienceProgress -= 1f; experienceLevel++; } }
    public int getXpNeededForNextLevel() { return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2; }
    public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state); }
    /**
     * Only the held item's speed and the two divide-by-five penalties apply here. The game also
     * counts Haste, Mining Fatigue and the mining-related attributes.
     */
    public float getDestroySpeed(BlockState state) {
        float f = inventory.getSelected().getDestroySpeed(state);
        if (isEyeInFluid(net.minecraft.tags.FluidTags.WATER)) f /= 5.0f;
        if (!onGround()) f /= 5.0f;
        return f;
    }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    @Override public boolean canBeSeenAsEnemy() { return !abilities.invulnerable && super.canBeSeenAsEnemy(); }
    @Override public boolean isPushable() { return !abilities.flying && super.isPushable(); }
    @Override public boolean isInvulnerableTo(DamageSource source) {
        if (super.isInvulnerableTo(source)) return true;
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_DROWNING)) return !level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_DROWNING_DAMAGE);
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_FALL)) return !level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_FALL_DAMAGE);
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) return !level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_FIRE_DAMAGE);
        // Freezing damage falls through to false here. The game also checks the freeze-damage game
        // rule.
        return false;
    }
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        noActionTime = 0;
        if (isDeadOrDying()) return false;
        if (source.scalesWithDifficulty()) {
            switch (level().getDifficulty()) {
                case PEACEFUL -> amount = 0f;
                case EASY -> amount = Math.min(amount / 2.0f + 1.0f, amount);
                case HARD -> amount = amount * 3.0f / 2.0f;
                default -> {}
            }
        }
        return amount == 0f ? false : super.hurt(source, amount);
    }

    // ---- equipment ----
    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.offhand.get(0);
        return slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR ? inventory.armor.get(slot.getIndex()) : ItemStack.EMPTY;
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) inventory.armor.set(slot.getIndex(), stack);
    }
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
    public ItemEntity drop(ItemStack stack, boolean includeThrower) { return drop(stack, false, includeThrower); }
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        if (includeThrower) e.setThrower(this);
        if (dropAround) { float f = random.nextFloat() * 0.5f, a = random.nextFloat() * ((float) Math.PI * 2f); e.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f); }
        else { double r = getYRot() * Math.PI / 180.0, p = getXRot() * Math.PI / 180.0; e.setDeltaMovement(-Math.sin(r) * Math.cos(p) * 0.3, -Math.sin(p) * 0.3 + 0.1, Math.cos(r) * Math.cos(p) * 0.3); }
        if (!level().isClientSide) level().addFreshEntity(e);
        return e;
    }

    // ---- actions ----
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        InteractionResult cancel = net.minecraftforge.common.ForgeHooks.onInteractEntity(this, target, hand);
        if (cancel != null) return cancel;
        ItemStack stack = getItemInHand(hand);
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            InteractionResult r2 = stack.interactLivingEntity(this, living, hand);
            if (r2.consumesAction()) { if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY); return r2; }
        }
        return InteractionResult.PASS;
    }
    /** Melee attack with the held item's attack damage, knockback and a swing. */
    public void attack(Entity target) {
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        // Damage here is the raw attribute value. The game also scales it by attack-cooldown
        // strength, adds enchantment bonuses and handles critical and sweeping hits, none of which
        // happen in this stub.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage <= 0f) return;
        float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1f : 0f);
        Vec3 before = target.getDeltaMovement();
        boolean hit = target.hurt(damageSources().playerAttack(this), damage);
        if (hit) {
            if (kb > 0f && target instanceof LivingEntity le) {
                double r = getYRot() * Math.PI / 180.0;
                le.knockback(kb * 0.5, Math.sin(r), -Math.cos(r));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
                setSprinting(false);
            }
            setLastHurtMob(target);
            ItemStack weapon = getMainHandItem();
            if (target instanceof LivingEntity le && !weapon.isEmpty()) weapon.hurtEnemy(le, this);
            causeFoodExhaustion(0.1f);
        } else target.setDeltaMovement(before);
        swing(InteractionHand.MAIN_HAND);
    }

    // ---- ticking ----
    @Override
    public void tick() {
        net.minecraftforge.event.ForgeEventFactory.onPlayerPreTick(this);
        noPhysics = isSpectator();
        if (isSleeping() && !level().isClientSide && level().isDay()) stopSleeping();
        super.tick();
        if (!level().isClientSide && containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        cooldowns.tick();
        if (!level().isClientSide) foodData.tick(this);
        net.minecraftforge.event.ForgeEventFactory.onPlayerPostTick(this);
    }
    @Override
    public void aiStep() {
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (abilities.flying && !isPassenger()) resetFallDistance();
        super.aiStep();
        inventory.tick();
        if (getHealth() > 0f && !isSpectator()) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0), x -> !x.isRemoved())) e.playerTouch(this);
        }
    }
    @Override
    public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            double y = getDeltaMovement().y;
            super.travel(input);
            setDeltaMovement(getDeltaMovement().x, y * 0.6, getDeltaMovement().z);
            resetFallDistance();
        } else super.travel(input);
    }
    @Override protected float getFlyingSpeed() { return abilities.flying && !isPassenger() ? (isSprinting() ? abilities.getFlyingSpeed() * 2f : abilities.getFlyingSpeed()) : (isSprinting() ? 0.025999999f : 0.02f); }
    @Override public boolean causeFallDamage(float d, float m, DamageSource s) { return abilities.mayfly ? false : super.causeFallDamage(d, m, s); }
    @Override public void die(DamageSource source) {
        super.die(source);
        if (!level().isClientSide && !level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }
    @Override protected void dropEquipment() {}

    // ---- saving ----
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new net.minecraft.nbt.ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel); tag.putInt("XpTotal", totalExperience); tag.putFloat("XpP", experienceProgress);
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel"); totalExperience = tag.getInt("XpTotal"); experienceProgress = tag.getFloat("XpP");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
