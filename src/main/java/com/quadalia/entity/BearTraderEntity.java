/*
 * Runs a persistent trading mob with eight fixed offers that are built on first interaction and
 * restocked on a timer by resetting their use counts. mobInteract fills empty offers and opens the
 * trading screen for one player at a time. TradeStandStillGoal keeps the trader still and facing
 * that player while the trading player is set. On the server, tick counts restockIn down and, once
 * it hits zero with no trading player and offers present, resets every offer's uses and restarts
 * the 2400-tick countdown, which is saved with the entity. On the client, tick only drives the
 * idle and walk animation states.
 */
package com.quadalia.entity;

import com.quadalia.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * The Bear Trader: a merchant that opens a trading screen on interaction and
 * periodically restocks its offers.
 */
public class BearTraderEntity extends AbstractVillager {

    private static final int RESTOCK_TICKS = 2400; // 2 minutes
    /**
     * Use limits passed to deal: STOCK for four offers, GOOD_STOCK for three, and the sword offer
     * gets its own 2.
     */
    private static final int STOCK = 8;
    private static final int GOOD_STOCK = 4;

    /**
     * Starts at 0, so once offers exist the next server tick restocks them and starts the
     * countdown.
     */
    private int restockIn;
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    /**
     * Counts down from 40, so the idle animation restarts about every 41 client ticks.
     */
    private int idleAnimationTimeout = 0;

    public BearTraderEntity(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
        this.setPersistenceRequired(); // a trader is not something you lose to despawning
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractVillager.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority: floating and panicking outrank standing still for a
        // customer, and strolling and looking around only run when nothing higher holds their
        // flags.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 0.9));
        this.goalSelector.addGoal(2, new TradeStandStillGoal());
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.5));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    // Trades give no experience.
    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
    }

    @Override
    protected void updateTrades() {
        // Clearing first means each call replaces every offer with a fresh one at zero uses.
        MerchantOffers offers = this.getOffers();
        offers.clear();

        // The first five offers sell goods for emeralds; the last three buy goods for emeralds.
        offers.add(deal(new ItemStack(Items.EMERALD, 2),
                new ItemStack(ModItems.BEAR_CANDY.get(), 6), STOCK));
        offers.add(deal(new ItemStack(Items.EMERALD, 2),
                new ItemStack(ModItems.BEAR_PLANKS.get(), 16), STOCK));
        offers.add(deal(new ItemStack(Items.EMERALD, 4),
                new ItemStack(ModItems.BEAR_TORCH.get(), 8), STOCK));
        offers.add(deal(new ItemStack(Items.EMERALD, 6),
                new ItemStack(ModItems.BEAR_IRON.get(), 3), GOOD_STOCK));
        offers.add(deal(new ItemStack(Items.EMERALD, 14),
                new ItemStack(ModItems.BEAR_SWORD.get(), 1), 2));
        offers.add(deal(new ItemStack(Items.SWEET_BERRIES, 12),
                new ItemStack(Items.EMERALD, 1), STOCK));
        offers.add(deal(new ItemStack(Items.HONEYCOMB, 6),
                new ItemStack(Items.EMERALD, 1), GOOD_STOCK));
        offers.add(deal(new ItemStack(ModItems.RAW_BEAR_ORE.get(), 8),
                new ItemStack(Items.EMERALD, 2), GOOD_STOCK));
    }

    private static MerchantOffer deal(ItemStack cost, ItemStack result, int uses) {
        // Copies the cost's item and count into an ItemCost; xp is 0 and the price multiplier 0.0.
        return new MerchantOffer(new ItemCost(cost.getItem(), cost.getCount()), result, uses, 0, 0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        // The client only updates animations and returns before the restock logic.
        if (this.level().isClientSide) {
            if (this.idleAnimationTimeout <= 0) {
                this.idleAnimationTimeout = 40;
                this.idleAnimationState.start(this.tickCount);
            } else {
                this.idleAnimationTimeout--;
            }
            // startIfStopped leaves a running walk animation alone instead of restarting it each
            // tick.
            if (this.walkAnimation.isMoving()) {
                this.walkAnimationState.startIfStopped(this.tickCount);
            } else {
                this.walkAnimationState.stop();
            }
            return;
        }
        // After the countdown, a restock also waits for no trading player and non-empty offers;
        // until then restockIn stays 0 and the check repeats every tick.
        if (this.restockIn > 0) {
            this.restockIn--;
        } else if (this.getTradingPlayer() == null && !this.getOffers().isEmpty()) {
            // Restocking resets use counts only; the offers are not rebuilt.
            this.getOffers().forEach(MerchantOffer::resetUses);
            this.restockIn = RESTOCK_TICKS;
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Babies, dead traders and players using secondary use get the default handling.
        if (this.isBaby() || !this.isAlive() || player.isSecondaryUseActive()) {
            return super.mobInteract(player, hand);
        }
        // The client only reports success; the server opens the screen.
        if (this.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // Offers are built on the first interaction.
        if (this.getOffers().isEmpty()) {
            this.updateTrades();
        }
        if (this.getTradingPlayer() != null) {
            return InteractionResult.CONSUME; // someone else is haggling
        }
        this.setTradingPlayer(player);
        // Opens the screen with a merchant level of 1.
        this.openTradingScreen(player, this.getDisplayName(), 1);
        return InteractionResult.CONSUME;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.POLAR_BEAR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.POLAR_BEAR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.POLAR_BEAR_DEATH;
    }

    @Override
    protected SoundEvent getTradeUpdatedSound(boolean success) {
        return success ? SoundEvents.VILLAGER_YES : SoundEvents.VILLAGER_NO;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return SoundEvents.VILLAGER_YES;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // Returning null means the trader never produces offspring.
        return null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stored under RestockIn so a reload resumes the countdown.
        tag.putInt("RestockIn", this.restockIn);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, which restocks right away when offers exist.
        this.restockIn = tag.getInt("RestockIn");
    }

    /** Stands still and looks at the customer while trading. */
    private class TradeStandStillGoal extends Goal {
        /**
         * Claims MOVE and JUMP but not LOOK, so strolling is blocked while tick sets the gaze
         * directly.
         */
        TradeStandStillGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            // With no canContinueToUse override, the default reuses this check, so the goal runs
            // exactly while a player is trading.
            return BearTraderEntity.this.getTradingPlayer() != null;
        }

        @Override
        public void start() {
            // One stop is enough because the claimed MOVE flag keeps strolling from starting a new
            // path.
            BearTraderEntity.this.getNavigation().stop();
        }

        @Override
        public void tick() {
            Player p = BearTraderEntity.this.getTradingPlayer();
            if (p != null) {
                BearTraderEntity.this.getLookControl().setLookAt(p, 30.0f, 30.0f);
            }
        }
    }
}
