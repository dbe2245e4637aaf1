/*
 * A tameable animal entity. Its synced flags (sitting, tamed, dancing, Jimothy variant) live in
 * the data manager, while work, den, cooldown and task state sit in plain fields that separately
 * defined goal objects read and write through the accessors. setTask publishes a pending task type
 * and position for those goals, and clearTask or stopWorking reset it. The tick override freezes
 * movement while sitting or dancing, counts down the heist cooldown and the dance timer, and in
 * work mode scans for matching dropped items to queue a pickup task. Interaction handles
 * empty-hand petting or sit toggling and candy feeding, and the NBT pair persists most of the
 * state.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModBlocks;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIOpenDoor;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * The raccoon bear. Tamed with candy; can be put to work collecting dropped
 * items of a chosen type.
 *
 * Tasks are driven by goals; the entity itself just tracks mode + targets.
 */
public class EntityRaccoon extends EntityAnimal implements CandyTamed, SittableBear {

    /**
     * Boolean flags registered against this class in the data manager; each gets its FALSE default
     * in the data-init override, which has to register them before any getter reads them.
     */
    private static final DataParameter<Boolean> SITTING =
            EntityDataManager.func_187226_a(EntityRaccoon.class, DataSerializers.field_187198_h);
    /**
     * This class only ever sets TAMED to TRUE, either in tameWithCandy or when a loaded tag stores
     * true; nothing here clears it.
     */
    private static final DataParameter<Boolean> TAMED =
            EntityDataManager.func_187226_a(EntityRaccoon.class, DataSerializers.field_187198_h);
    /**
     * Raised by candy feeding and lowered when danceTicks counts down to zero; neither this flag
     * nor the counter is written to NBT.
     */
    private static final DataParameter<Boolean> DANCING =
            EntityDataManager.func_187226_a(EntityRaccoon.class, DataSerializers.field_187198_h);
    /** Jimothy variant. Saved to NBT. */
    private static final DataParameter<Boolean> JIMOTHY =
            EntityDataManager.func_187226_a(EntityRaccoon.class, DataSerializers.field_187198_h);

    /**
     * Task types. One at a time.
     */
    public static final int TASK_NONE = 0;
    /**
     * Only TASK_NONE and TASK_PICKUP are assigned inside this class; the other codes reach
     * taskType only through setTask calls from goals.
     */
    public static final int TASK_FETCH = 1;
    public static final int TASK_PLACE = 2;
    public static final int TASK_DEPOSIT = 3;
    public static final int TASK_PICKUP = 4;    // grab matching dropped items
    public static final int TASK_CATCH = 5;
    public static final int TASK_DROPOFF = 6;

    /**
     * Server-side countdown set to 200 by candy feeding; the tick update decrements it and emits
     * note particles on multiples of 10.
     */
    private int danceTicks;

    /**
     * Held only in memory: it is not saved to NBT, so it is null after loading.
     */
    private UUID targetAnimal;
    /**
     * UUID of the player who tamed her with candy, saved as the "PetOwner" compound.
     */
    private UUID petOwner;
    /**
     * Turned on by startWorkMode and off by stopWorking; the dropped-item scan runs only while it
     * is true.
     */
    private boolean workMode;

    /** Item type collected in work mode. Null = no pickup scan. */
    private Item filterItem;
    /**
     * Chest position passed to startWorkMode, saved as a packed long under "DepositPos".
     */
    private BlockPos depositPos;

    // Work state
    private Block workBlock;
    private BlockPos workOrigin;


    // Den
    private BlockPos denPos;
    /**
     * Only meaningful while denPos is set; it is written and read only together with "DenPos".
     */
    private boolean denHasChest;

    /** Ticks remaining where she won't go on a heist after one just ended. */
    private int stashCooldown;

    // Pending task dispatched to work goals
    private int taskType = TASK_NONE;
    /**
     * Null whenever taskType is TASK_NONE after clearTask; goals pair the two values.
     */
    private BlockPos taskPos;

    public EntityRaccoon(World world) {
        super(world);
        this.func_70105_a(0.6F, 0.7F);
        this.func_98053_h(true);
        this.func_184642_a(EntityEquipmentSlot.MAINHAND, 2.0F);
    }

    /**
     * No passenger ever controls her.
     */
    @Override
    public net.minecraft.entity.Entity func_184179_bs() { return null; }

    // --- work-mode accessors for goals ---

    public UUID getTargetAnimal() { return targetAnimal; }

    /**
     * Stored as a UUID rather than an entity reference, so goals must resolve it in the world
     * themselves.
     */
    public void setTargetAnimal(UUID id) { this.targetAnimal = id; }

    public boolean isWorkMode() { return workMode; }

    public BlockPos getDepositPos() { return depositPos; }

    public Block getWorkBlock() { return workBlock; }

    /**
     * Sets only the flag and the chest; the item scan stays off until setFilterItem supplies a
     * non-null item.
     */
    public void startWorkMode(BlockPos chestPos) {
        this.workMode = true;
        this.depositPos = chestPos;
    }

    public BlockPos getDenPos() { return denPos; }

    /**
     * The chest flag is stored alongside the position and is only saved when the position is
     * non-null.
     */
    public void setDenPos(BlockPos pos, boolean hasChest) {
        this.denPos = pos;
        this.denHasChest = hasChest;
    }

    public boolean denHasChest() { return denHasChest; }

    /**
     * The tick update lowers this by one per server tick, so a value of 1200 keeps
     * isRestingFromHeist true for 1200 ticks.
     */
    public void setStashCooldown(int ticks) { this.stashCooldown = ticks; }

    public boolean isRestingFromHeist() { return stashCooldown > 0; }

    public BlockPos getWorkOrigin() { return workOrigin; }

    public void setWorkOrigin(BlockPos pos) { this.workOrigin = pos; }

    public void setWorkBlock(Block block) { this.workBlock = block; }

    public net.minecraft.item.Item getFilterItem() { return filterItem; }

    public void setFilterItem(net.minecraft.item.Item item) { this.filterItem = item; }

    /**
     * Resets every work field and the pending task, but leaves den, heist cooldown and target
     * animal untouched.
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
     * Overwrites any pending task without checking it; while the type is not TASK_NONE the pickup
     * scan in the tick update is suspended.
     */
    public void setTask(int type, BlockPos pos) {
        this.taskType = type;
        this.taskPos = pos;
    }

    /**
     * Returning to TASK_NONE is what lets the periodic pickup scan queue a new task.
     */
    public void clearTask() {
        this.taskType = TASK_NONE;
        this.taskPos = null;
    }

    /** Goals check these to know they should activate. */
    public int getTaskType() { return taskType; }
    /**
     * Goals poll the type and position each tick rather than being notified.
     */
    public BlockPos getTaskPos() { return taskPos; }

    // --- AI ---

    private static final Set<Item> TREATS = Sets.newHashSet(Items.field_151034_e, Items.field_151077_bg,
            Items.field_151110_aK);

    /**
     * Several goals share a priority (for example 1, 2, 3 and 4), in which case they compete
     * through their own mutex settings.
     */
    @Override
    protected void func_184651_r() {
        // Lower priority numbers win.
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(0, new BearDangerSenseGoal(this));
        this.field_70714_bg.func_75776_a(1, new BearFleeAndHealGoal(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.4D));
        this.field_70714_bg.func_75776_a(1, new RaccoonHissGoal(this));

        // The navigator cast is guarded because only a ground navigator has this option; other
        // navigator types simply skip it.
        if (this.func_70661_as() instanceof net.minecraft.pathfinding.PathNavigateGround) {
            ((net.minecraft.pathfinding.PathNavigateGround) this.func_70661_as()).func_179691_c(true);
        }

        this.field_70714_bg.func_75776_a(2, new EntityAIOpenDoor(this, false));
        this.field_70714_bg.func_75776_a(2, new RaccoonWorkGoal(this));
        this.field_70714_bg.func_75776_a(3, new RaccoonDenGoal(this));
        this.field_70714_bg.func_75776_a(4, new RaccoonWashGoal(this));
        this.field_70714_bg.func_75776_a(5, new RaccoonDigGoal(this));

        this.field_70714_bg.func_75776_a(3, new BearGreetGoal(this));
        this.field_70714_bg.func_75776_a(3, new BearRideAlongGoal(this));
        this.field_70714_bg.func_75776_a(6, new BearFollowGoal(this));
        this.field_70714_bg.func_75776_a(4, new RaccoonStealGoal(this));
        this.field_70714_bg.func_75776_a(4, new RaccoonSnatchGoal(this));
        this.field_70714_bg.func_75776_a(5, new EntityAIMate(this, 1.0D));


        // Copies the static TREATS set so adding the candy item does not alter the shared set
        // across instances.
        Set<Item> tempt = Sets.newHashSet(TREATS);
        tempt.add(Item.func_150898_a(ModBlocks.BEAR_CANDY));
        this.field_70714_bg.func_75776_a(6, new EntityAITempt(this, 1.25D, false, tempt));
        this.field_70714_bg.func_75776_a(7, new EntityAIFollowParent(this, 1.1D));

        this.field_70714_bg.func_75776_a(4, new BearGiftGoal(this));
        this.field_70714_bg.func_75776_a(6, new BearShelterGoal(this));
        this.field_70714_bg.func_75776_a(7, new RaccoonFamilyGoal(this));


        this.field_70714_bg.func_75776_a(8, new EntityAIWanderAvoidWater(this, 1.0D));
        this.field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        this.field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
    }

    /**
     * Registering the four flags here is what makes the getters and the NBT reader able to use
     * them.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(SITTING, Boolean.FALSE);
        this.field_70180_af.func_187214_a(TAMED, Boolean.FALSE);
        this.field_70180_af.func_187214_a(DANCING, Boolean.FALSE);
        this.field_70180_af.func_187214_a(JIMOTHY, Boolean.FALSE);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(8.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    // --- Jimothy variant ---

    public boolean isJimothy() { return this.field_70180_af.func_187225_a(JIMOTHY); }

    /**
     * Raises the two attribute values set in attribute setup from 8 and 0.3 to 24 and 0.34, names
     * her, makes the name tag always visible and marks her persistent.
     */
    public void makeJimothy() {
        this.field_70180_af.func_187227_b(JIMOTHY, Boolean.TRUE);
        this.func_96094_a("Jimothy");
        this.func_174805_g(true); // always show name tag
        this.func_110163_bv(); // persistence

        // Buffed stats
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
        this.func_70606_j(24.0F);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.34D);
    }

    @Override
    public net.minecraft.entity.IEntityLivingData func_180482_a(net.minecraft.world.DifficultyInstance difficulty, net.minecraft.entity.IEntityLivingData data) {
        net.minecraft.entity.IEntityLivingData result = super.func_180482_a(difficulty, data);
        // 1-in-20 chance on spawn.
        if (this.func_70681_au().nextInt(20) == 0) {
            this.makeJimothy();
        }
        return result;
    }

    public boolean isDancing() { return this.field_70180_af.func_187225_a(DANCING); }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Clearing the path and zeroing the two horizontal motion fields every tick keeps goals
        // from moving her while she sits or dances.
        if (this.isSitting() || this.isDancing()) {
            this.func_70661_as().func_75499_g();
            this.field_70159_w = 0.0D;
            this.field_70179_y = 0.0D;
        }
        // Counts down only on the server and stops at zero, matching isRestingFromHeist.
        if (!this.field_70170_p.field_72995_K && stashCooldown > 0) stashCooldown--;

        // Work mode: periodically scan for dropped items of the right type (every 3s).
        // Target the nearest matching EntityItem.
        if (!this.field_70170_p.field_72995_K && workMode && filterItem != null
                && getTaskType() == TASK_NONE && (this.field_70173_aa % 60) == 0) {
            // Reached only on the server with work mode on, a filter item set, no pending task,
            // and a tick counter divisible by 60; the box extends 14 blocks horizontally and 5
            // vertically around her.
            net.minecraft.entity.item.EntityItem found = null;
            double nearest = Double.MAX_VALUE;
            for (net.minecraft.entity.item.EntityItem e : this.field_70170_p.func_175647_a(
                    net.minecraft.entity.item.EntityItem.class,
                    this.func_174813_aQ().func_72314_b(14.0D, 5.0D, 14.0D),
                    new com.google.common.base.Predicate<net.minecraft.entity.item.EntityItem>() {
                        @Override
                        public boolean apply(net.minecraft.entity.item.EntityItem e) {
                            // Skips empty stacks and compares the item object by identity against
                            // the filter.
                            return e != null && !e.func_92059_d().func_190926_b() && e.func_92059_d().func_77973_b() == filterItem;
                        }
                    })) {
                // Squared distances are compared, so no square root is needed; on ties the first
                // item returned is kept.
                double d = e.func_70068_e(this);
                if (d < nearest) { nearest = d; found = e; }
            }
            // Queues the item's block position, not the entity, so goals look for whatever item is
            // there when they arrive.
            if (found != null) setTask(TASK_PICKUP, found.func_180425_c());
        }

        if (!this.field_70170_p.field_72995_K && danceTicks > 0) {
            danceTicks--;
            // Starting at 200, the counter reaches 190, 180, down to 0, giving 20 particle bursts
            // before the flag is cleared.
            if (danceTicks % 10 == 0 && this.field_70170_p instanceof WorldServer) {
                ((WorldServer) this.field_70170_p).func_175739_a(net.minecraft.util.EnumParticleTypes.NOTE,
                        this.field_70165_t, this.field_70163_u + 1.2D, this.field_70161_v,
                        1, 0.4D, 0.3D, 0.4D, 1.0D, new int[0]);
            }
            if (danceTicks == 0) this.field_70180_af.func_187227_b(DANCING, Boolean.FALSE);
        }
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Any empty hand is consumed here, so the candy branch and the superclass only ever see a
        // non-empty stack.
        if (handlePetting(player, stack)) return true;

        if (stack.func_77973_b() == Item.func_150898_a(ModBlocks.BEAR_CANDY)) {
            if (!this.field_70170_p.field_72995_K) {
                // Consumes one candy unless the player's capability flag exempts them.
                if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
                // Whatever she holds in her main hand is dropped as an item and the slot emptied
                // before the reset.
                if (!this.func_184614_ca().func_190926_b()) {
                    this.func_70099_a(this.func_184614_ca(), 0.0F);
                    this.func_184201_a(EntityEquipmentSlot.MAINHAND, ItemStack.field_190927_a);
                }
                // Taming happens only once, so the first player to feed candy stays the owner.
                if (!this.isCandyTamed()) {
                    tameWithCandy(player);
                }
                // Candy resets her: she drops whatever we asked her to do and dances.
                stopWorking();
                this.danceTicks = 200;
                this.field_70180_af.func_187227_b(DANCING, Boolean.TRUE);
                this.func_70661_as().func_75499_g();
                this.func_184185_a(net.minecraft.init.SoundEvents.field_187537_bA, 1.0F, 1.3F);
            }
            // Returning true on both client and server keeps the candy from falling through to the
            // superclass interaction.
            return true;
        }
        return super.func_184645_a(player, hand);
    }

    @Override
    public boolean isSitting() { return this.field_70180_af.func_187225_a(SITTING); }

    public void setSitting(boolean sitting) { this.field_70180_af.func_187227_b(SITTING, sitting); }

    @Override
    public boolean isCandyTamed() { return this.field_70180_af.func_187225_a(TAMED); }

    @Override
    public UUID getCandyOwner() { return petOwner; }

    /**
     * Public and unguarded, so a direct call overwrites any previous owner; it also marks her
     * persistent and shows eight heart particles.
     */
    public void tameWithCandy(EntityPlayer player) {
        this.field_70180_af.func_187227_b(TAMED, Boolean.TRUE);
        this.petOwner = player.func_110124_au();
        this.func_110163_bv();
        if (this.field_70170_p instanceof WorldServer) {
            ((WorldServer) this.field_70170_p).func_175739_a(net.minecraft.util.EnumParticleTypes.HEART,
                    this.field_70165_t, this.field_70163_u + this.func_70047_e() + 0.5D, this.field_70161_v,
                    8, 0.4D, 0.3D, 0.4D, 0.02D, new int[0]);
        }
        player.func_146105_b(new net.minecraft.util.text.TextComponentString("Tamed. Sneak-click to sit"), true);
    }

    // --- Pet behavior ---

    protected boolean handlePetting(EntityPlayer player, ItemStack stack) {
        // Returns true even on the client so the interaction counts as handled; sneaking toggles
        // sitting instead of petting.
        if (!stack.func_190926_b()) return false;
        if (!this.field_70170_p.field_72995_K) {
            if (player.func_70093_af()) {
                this.setSitting(!this.isSitting());
                this.func_70661_as().func_75499_g();
            } else {
                petMe();
            }
        }
        return true;
    }

    /**
     * Particles are only spawned when the world is a server world, while the sound call runs
     * either way.
     */
    protected void petMe() {
        if (this.field_70170_p instanceof WorldServer) {
            ((WorldServer) this.field_70170_p).func_175739_a(net.minecraft.util.EnumParticleTypes.HEART,
                    this.field_70165_t, this.field_70163_u + this.func_70047_e() + 0.4D, this.field_70161_v,
                    4, 0.35D, 0.25D, 0.35D, 0.02D, new int[0]);
        }
        this.func_184185_a(net.minecraft.init.SoundEvents.field_190026_er, 1.0F, 1.3F);
        this.func_70691_i(2.0F);
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Only one item counts for breeding, so the other treats and the candy tempt her but never
        // start mating.
        return !stack.func_190926_b() && stack.func_77973_b() == Items.field_151034_e;
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        // The child is a fresh raccoon with every flag at its default, so it inherits neither
        // taming nor the Jimothy variant.
        return new EntityRaccoon(this.field_70170_p);
    }

    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
        super.func_70628_a(wasRecentlyHit, lootingModifier);
        // The extra drops come on top of whatever the superclass drops.
        if (isJimothy()) {
            // Jimothy drops 4 bear candy + 1 bear diamond.
            this.func_70099_a(new net.minecraft.item.ItemStack(Item.func_150898_a(ModBlocks.BEAR_CANDY), 4), 0.0F);
            this.func_70099_a(new net.minecraft.item.ItemStack(com.quadalia.registry.ModItems.BEAR_DIAMOND), 0.0F);
        }
    }

    /**
     * Not saved: target animal, pending task, heist cooldown, dance counter and dancing flag.
     * Positions are stored as packed longs and the block and item as registry-name strings.
     */
    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Sitting", this.isSitting());
        tag.func_74757_a("PetTamed", this.isCandyTamed());
        if (petOwner != null) tag.func_74782_a("PetOwner", NBTUtil.func_186862_a(petOwner));
        tag.func_74757_a("WorkMode", workMode);
        tag.func_74757_a("Jimothy", this.isJimothy());
        if (denPos != null) {
            tag.func_74772_a("DenPos", denPos.func_177986_g());
            tag.func_74757_a("DenHasChest", denHasChest);
        }
        if (depositPos != null) tag.func_74772_a("DepositPos", depositPos.func_177986_g());
        if (workBlock != null && workBlock.getRegistryName() != null)
            tag.func_74778_a("WorkBlock", workBlock.getRegistryName().toString());
        if (workOrigin != null) tag.func_74772_a("WorkOrigin", workOrigin.func_177986_g());
        if (filterItem != null && filterItem.getRegistryName() != null)
            tag.func_74778_a("FilterItem", filterItem.getRegistryName().toString());
    }

    /**
     * Every key is optional; missing booleans read as false and missing positions leave the fields
     * untouched.
     */
    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.setSitting(tag.func_74767_n("Sitting"));
        // Flags are only raised, never lowered, so loading into a fresh entity keeps the FALSE
        // defaults for absent or false values.
        if (tag.func_74767_n("PetTamed")) this.field_70180_af.func_187227_b(TAMED, Boolean.TRUE);
        // Type id 10 is the NBT compound tag type, matching how the owner UUID was written.
        if (tag.func_150297_b("PetOwner", 10)) this.petOwner = NBTUtil.func_186860_b(tag.func_74775_l("PetOwner"));
        this.workMode = tag.func_74767_n("WorkMode");
        if (tag.func_74767_n("Jimothy")) this.field_70180_af.func_187227_b(JIMOTHY, Boolean.TRUE);
        if (tag.func_74764_b("DenPos")) {
            denPos = BlockPos.func_177969_a(tag.func_74763_f("DenPos"));
            denHasChest = tag.func_74767_n("DenHasChest");
        }
        if (tag.func_74764_b("DepositPos")) depositPos = BlockPos.func_177969_a(tag.func_74763_f("DepositPos"));
        // The saved registry name is looked up again in the Forge block registry, so the result
        // depends on what is registered at load time.
        if (tag.func_74764_b("WorkBlock"))
            workBlock = net.minecraftforge.fml.common.registry.ForgeRegistries.BLOCKS.getValue(
                    new net.minecraft.util.ResourceLocation(tag.func_74779_i("WorkBlock")));
        if (tag.func_74764_b("WorkOrigin")) workOrigin = BlockPos.func_177969_a(tag.func_74763_f("WorkOrigin"));
        if (tag.func_74764_b("FilterItem"))
            filterItem = net.minecraftforge.fml.common.registry.ForgeRegistries.ITEMS.getValue(
                    new net.minecraft.util.ResourceLocation(tag.func_74779_i("FilterItem")));
    }
}
