/*
 * Defines a tameable, breedable raccoon mob whose behaviour comes mostly from the goals added in
 * registerGoals, while the entity holds the state those goals read and write. The sitting, tamed,
 * dancing and Jimothy flags live in synched entity data so clients see them; work, den, heist and
 * task state are plain fields. On the server, tick counts down timers, queues pickup tasks in work
 * mode and ends dances. Right-clicks go through handlePetting first, then candy handling, then the
 * Animal default, and save and load write and restore most of this state by tag name.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModEntityTypes;
import com.quadalia.registry.ModItems;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;

public class RaccoonEntity extends Animal implements CandyTamed {
    /**
     * Returns no controlling passenger, so nothing riding the raccoon steers it.
     */
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /**
     * Synched flag set while a candy dance runs; danceTicks is the server-side countdown that
     * clears it.
     */
    private static final EntityDataAccessor<Boolean> DATA_DANCING =
        SynchedEntityData.<Boolean>defineId(RaccoonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Ticks of dance left: set to 200 by candy and counted down only on the server; it is not
     * saved.
     */
    private int danceTicks = 0;

    /**
     * Synched flag set by makeJimothy, or by loading a save whose Jimothy tag is true.
     */
    private static final EntityDataAccessor<Boolean> DATA_JIMOTHY =
        SynchedEntityData.<Boolean>defineId(RaccoonEntity.class, EntityDataSerializers.BOOLEAN);

    // Task ids; the current task is cleared by clearTask() or stopWorking().
    public static final int TASK_NONE = 0, TASK_FETCH = 1, TASK_PLACE = 2, TASK_DEPOSIT = 3, TASK_PICKUP = 4, TASK_CATCH = 5, TASK_DROPOFF = 6;

    /**
     * Kept only in memory: addAdditionalSaveData does not write it, so it is null after a reload.
     */
    private UUID targetAnimal;

    public UUID getTargetAnimal() { return targetAnimal; }
    public void setTargetAnimal(UUID id) { this.targetAnimal = id; }

    /**
     * Work state: startWorkMode turns workMode on, and stopWorking turns it off and nulls the four
     * fields below; all five are saved and reloaded.
     */
    private boolean workMode = false;
    private Item filterItem;
    private BlockPos depositPos;
    private Block workBlock;
    private BlockPos workOrigin;

    public boolean isWorkMode() { return workMode; }

    public BlockPos getDepositPos() { return depositPos; }
    public Block getWorkBlock() { return workBlock; }

    /**
     * Den position and chest flag are set together and saved together; stashCooldown is a tick
     * countdown that is decremented in tick and is not saved.
     */
    private BlockPos denPos;
    private int stashCooldown;
    private boolean denHasChest;

    /**
     * Sets only the flag and the chest; filter, work block and origin keep their old values until
     * they are set separately.
     */
    public void startWorkMode(BlockPos chestPos) {
        workMode = true;
        depositPos = chestPos;
    }

    public BlockPos getDenPos() { return denPos; }

    public void setDenPos(BlockPos pos, boolean hasChest) {
        this.denPos = pos;
        this.denHasChest = hasChest;
    }

    public void setStashCooldown(int ticks) { this.stashCooldown = ticks; }

    /**
     * True while the countdown is positive; for example, setStashCooldown(100) keeps this true for
     * 100 server ticks.
     */
    public boolean isRestingFromHeist() { return stashCooldown > 0; }



    public BlockPos getWorkOrigin() { return workOrigin; }

    public void setWorkOrigin(BlockPos pos) { workOrigin = pos; }

    public void setWorkBlock(Block block) { workBlock = block; }

    public Item getFilterItem() { return filterItem; }

    public void setFilterItem(Item item) { filterItem = item; }

    /**
     * Also clears the current task, so a pending pickup or other job ends along with work mode;
     * feeding candy calls this.
     */
    public void stopWorking() {
        workMode = false;
        depositPos = null;
        workBlock = null;
        workOrigin = null;
        filterItem = null;
        clearTask();
    }

    /**
     * Current job for the work goals: a TASK_ id and a target position. Neither is saved, so a
     * reload starts at TASK_NONE, and tick only queues TASK_PICKUP while the task is TASK_NONE.
     */
    private int taskType = TASK_NONE;
    private BlockPos taskPos;
    public void setTask(int type, BlockPos pos) { taskType = type; taskPos = pos; }
    public void clearTask() { taskType = TASK_NONE; taskPos = null; }
    public int getTaskType() { return taskType; }
    public BlockPos getTaskPos() { return taskPos; }

    public RaccoonEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
        // Lets it grab item entities it walks onto; the drop chance below then returns whatever it
        // carries when it dies.
        this.setCanPickUpLoot(true);
        // Whatever it holds always drops on death.
        this.setDropChance(EquipmentSlot.MAINHAND, 2.0F);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(0, new BearDangerSenseGoal(this));
        this.goalSelector.addGoal(1, new BearFleeAndHealGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.4D));
        // Hiss at and back away from hostile mobs.
        this.goalSelector.addGoal(1, new RaccoonHissGoal(this));
        // Let it open and walk through doors.
        // OpenDoorGoal only acts when the ground navigation may open and pass doors, so these
        // flags must be set.
        if (this.getNavigation() instanceof GroundPathNavigation g) {
            g.setCanOpenDoors(true);
            g.setCanPassDoors(true);
        }
        this.goalSelector.addGoal(2, new OpenDoorGoal(this, false));
        this.goalSelector.addGoal(2, new RaccoonWorkGoal(this));
        this.goalSelector.addGoal(3, new RaccoonDenGoal(this));
        this.goalSelector.addGoal(2, new RaccoonWashGoal(this));
        this.goalSelector.addGoal(5, new RaccoonDigGoal(this));
        this.goalSelector.addGoal(3, new BearGreetGoal(this));
        this.goalSelector.addGoal(3, new BearRideAlongGoal(this));
        this.goalSelector.addGoal(6, new BearFollowGoal(this));
        this.goalSelector.addGoal(4, new RaccoonStealGoal(this));
        this.goalSelector.addGoal(4, new RaccoonSnatchGoal(this));
        this.goalSelector.addGoal(5, new BreedGoal(this, 1.0D));
        // Tempting accepts berries, apples, cooked chicken, eggs and bear candy, but isFood
        // accepts only sweet berries, so only berries drive BreedGoal.
        this.goalSelector.addGoal(6, new TemptGoal(this, 1.25D, Ingredient.of(Items.SWEET_BERRIES, Items.APPLE, Items.COOKED_CHICKEN, Items.EGG, ModItems.BEAR_CANDY.get()), false));
        this.goalSelector.addGoal(7, new FollowParentGoal(this, 1.1D));
        this.goalSelector.addGoal(4, new BearGiftGoal(this));
        this.goalSelector.addGoal(6, new BearShelterGoal(this));
        // Loosely gather with other nearby raccoons.
        this.goalSelector.addGoal(7, new RaccoonFamilyGoal(this));
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SITTING, false);
        builder.define(DATA_TAMED, false);
        builder.define(DATA_DANCING, false);
        builder.define(DATA_JIMOTHY, false);
    }

    public boolean isJimothy() {
        return this.entityData.get(DATA_JIMOTHY);
    }

    /**
     * Sets the flag, names the raccoon, stops it despawning, and raises max health from 8 to 24
     * and speed from 0.30 to 0.34. setHealth comes after the base change because health is clamped
     * to max health.
     */
    public void makeJimothy() {
        this.entityData.set(DATA_JIMOTHY, true);
        this.setCustomName(Component.literal("Jimothy"));
        this.setCustomNameVisible(true);
        this.setPersistenceRequired();
        // Sturdy little sovereign: a bit tougher, a bit faster.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(24.0D);
        this.setHealth(24.0F);
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.34D);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // 1-in-20: this one is Jimothy.
        if (this.getRandom().nextInt(20) == 0) makeJimothy();
        return data;
    }

    public boolean isDancing() { return this.entityData.get(DATA_DANCING); }

    @Override
    public void tick() {
        super.tick();
        // sitting or dancing raccoons stay put
        if (this.isSitting() || this.isDancing()) {
            // Vertical velocity is kept so a sitting or dancing raccoon still falls and floats.
            this.getNavigation().stop();
            this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        }
        // count down the rest period after a heist
        if (!level().isClientSide && stashCooldown > 0) stashCooldown--;
        // In work mode, every 60 ticks look for the nearest dropped item matching the filter and go pick it up.
        if (!level().isClientSide && workMode && filterItem != null && getTaskType() == TASK_NONE && this.tickCount % 60 == 0) {
            // Only runs when no task is set, so an ongoing task is never overwritten. The box
            // reaches 14 blocks out horizontally and 5 vertically past the hitbox, and the match
            // with the smallest squared distance wins.
            var match = level().getEntitiesOfClass(ItemEntity.class,
                    this.getBoundingBox().inflate(14.0, 5.0, 14.0),
                    e -> e.getItem().is(filterItem))
                    .stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(this))).orElse(null);
            // The task stores the item's block position at scan time; the item entity itself is
            // not tracked.
            if (match != null) this.setTask(RaccoonEntity.TASK_PICKUP, match.blockPosition());
        }
        if (!level().isClientSide && danceTicks > 0) {
            danceTicks--;
            // The decrement comes before the check, so a 200-tick dance shows notes at 190, 180,
            // …, 0, which makes 20 bursts.
            if (danceTicks % 10 == 0) {
                ((ServerLevel) level()).sendParticles(
                    ParticleTypes.NOTE,
                    getX(), getY() + 1.2, getZ(), 1, 0.4, 0.3, 0.4, 1.0);
            }
            // The synched flag clears on the tick the counter reaches zero, which lets the raccoon
            // move again.
            if (danceTicks == 0) this.entityData.set(DATA_DANCING, false);
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // An empty hand is fully handled by handlePetting. Otherwise candy is checked, and any
        // other item falls through to Animal, which handles breeding food.
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult petted = handlePetting(player, stack);
        if (petted != null) return petted;
        // Candy -> raccoon dances and tames to you
        if (stack.is(ModItems.BEAR_CANDY.get())) {
            if (!level().isClientSide) {
                // Consumes one candy unless the player is in creative, drops whatever the raccoon
                // carries, such as stolen loot, and tames only if not yet tamed, so a tamed
                // raccoon keeps its first owner.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                if (!this.getMainHandItem().isEmpty()) {
                    this.spawnAtLocation(this.getMainHandItem());
                    this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                }
                if (!this.isCandyTamed()) tameWithCandy(player);
                // Candy also ends work mode and clears the task before the 200-tick dance starts.
                this.stopWorking();
                this.danceTicks = 200;
                this.entityData.set(DATA_DANCING, true);
                this.getNavigation().stop();
                this.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.3F);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base stats are 8 health and 0.30 speed; makeJimothy raises both base values.
        return Animal.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 8.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.30D);
    }

    private static final EntityDataAccessor<Boolean> DATA_SITTING =
        SynchedEntityData.<Boolean>defineId(RaccoonEntity.class, EntityDataSerializers.BOOLEAN);

    public boolean isSitting() { return this.entityData.get(DATA_SITTING); }
    public void setSitting(boolean s) { this.entityData.set(DATA_SITTING, s); }

    /**
     * Shows four hearts server-side, plays the sound and heals 2 health (one heart), capped at max
     * health.
     */
    protected void petMe(Player player) {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, getX(), getEyeY() + 0.4, getZ(), 4, 0.35, 0.25, 0.35, 0.02);
        }
        this.playSound(SoundEvents.FOX_AMBIENT, 1.0F, 1.3F);
        this.heal(2.0F);
    }

    // Empty hand: sneak-click toggles sitting, plain click pets. Returns null when holding something.
    protected InteractionResult handlePetting(Player player, ItemStack stack) {
        if (!stack.isEmpty()) return null;
        if (!level().isClientSide) {
            if (player.isCrouching()) {
                // The toggle also stops navigation; while the flag stays set, tick keeps the
                // raccoon still.
                this.setSitting(!this.isSitting());
                this.getNavigation().stop();
            } else {
                petMe(player);
            }
        }
        // Both branches return success, so an empty-hand click never reaches the candy check or
        // the Animal default.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }


    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Sitting", isSitting());
        tag.putBoolean("PetTamed", isCandyTamed());
        if (petOwner != null) tag.putUUID("PetOwner", petOwner);
        tag.putBoolean("WorkMode", workMode);
        tag.putBoolean("Jimothy", isJimothy());
        if (denPos != null) { tag.putLong("DenPos", denPos.asLong()); tag.putBoolean("DenHasChest", denHasChest); }
        if (depositPos != null) tag.putLong("DepositPos", depositPos.asLong());
        if (workBlock != null) tag.putString("WorkBlock", BuiltInRegistries.BLOCK.getKey(workBlock).toString());
        if (workOrigin != null) tag.putLong("WorkOrigin", workOrigin.asLong());
        if (filterItem != null) tag.putString("FilterItem", BuiltInRegistries.ITEM.getKey(filterItem).toString());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Missing booleans read as false. The tamed and Jimothy flags are only ever set to true
        // here, never cleared, and petOwner stays as it was if no UUID is stored.
        super.readAdditionalSaveData(tag);
        setSitting(tag.getBoolean("Sitting"));
        if (tag.getBoolean("PetTamed")) this.entityData.set(DATA_TAMED, true);
        if (tag.hasUUID("PetOwner")) petOwner = tag.getUUID("PetOwner");
        workMode = tag.getBoolean("WorkMode");
        if (tag.getBoolean("Jimothy")) this.entityData.set(DATA_JIMOTHY, true);
        if (tag.contains("DenPos")) { denPos = BlockPos.of(tag.getLong("DenPos")); denHasChest = tag.getBoolean("DenHasChest"); }
        if (tag.contains("DepositPos")) depositPos = BlockPos.of(tag.getLong("DepositPos"));
        if (tag.contains("WorkBlock")) workBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("WorkBlock")));
        if (tag.contains("WorkOrigin")) workOrigin = BlockPos.of(tag.getLong("WorkOrigin"));
        if (tag.contains("FilterItem")) filterItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("FilterItem")));
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        // Jimothy adds four candies and one bear diamond on top of the normal loot and the held
        // item.
        super.dropCustomDeathLoot(level, source, recentlyHit);
        if (this.isJimothy()) {
            this.spawnAtLocation(new ItemStack(ModItems.BEAR_CANDY.get(), 4));
            this.spawnAtLocation(new ItemStack(ModItems.BEAR_DIAMOND.get()));
        }
    }
    @Override
    public boolean isFood(ItemStack stack) { return stack.is(Items.SWEET_BERRIES); }
    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // The offspring is always a fresh raccoon: none of the parents' Jimothy, tamed or work
        // state is copied.
        return ModEntityTypes.RACCOON.get().create(level);
    }

    private static final EntityDataAccessor<Boolean> DATA_TAMED =
        SynchedEntityData.<Boolean>defineId(RaccoonEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * UUID of the player who tamed it with candy; saved as PetOwner.
     */
    private UUID petOwner;

    public boolean isCandyTamed() { return this.entityData.get(DATA_TAMED); }
    public UUID getCandyOwner() { return petOwner; }

    /**
     * Sets the synched tamed flag and owner, stops despawning, shows eight hearts, and prints the
     * hint to the player's action bar (the true argument).
     */
    public void tameWithCandy(Player player) {
        this.entityData.set(DATA_TAMED, true);
        this.petOwner = player.getUUID();
        this.setPersistenceRequired();
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, getX(), getEyeY() + 0.5, getZ(), 8, 0.4, 0.3, 0.4, 0.02);
        }
        player.displayClientMessage(Component.literal("Tamed. Sneak-click to sit"), true);
    }
}
