// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.npc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A trading mob: lazily built offers, one trading player at a time. */
public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;
    protected MerchantOffers offers;

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public MerchantOffers getOffers() {
        if (level().isClientSide) throw new IllegalStateException("Cannot load Villager offers on the client");
        if (offers == null) { offers = new MerchantOffers(); updateTrades(); }
        return offers;
    }
    public void overrideOffers(MerchantOffers o) {}
    protected abstract void updateTrades();
    protected abstract void rewardTradeXp(MerchantOffer offer);
    public void setTradingPlayer(Player p) { tradingPlayer = p; }
    public Player getTradingPlayer() { return tradingPlayer; }
    public boolean isTrading() { return tradingPlayer != null; }
    public int getVillagerXp() { return 0; }
    public void overrideXp(int xp) {}
    public boolean showProgressBar() { return true; }
    public boolean canRestock() { return false; }
    public boolean isClientSide() { return level().isClientSide; }
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        ambientSoundTime = -getAmbientSoundInterval();
        rewardTradeXp(offer);
    }
    public void notifyTradeUpdated(ItemStack stack) {
        if (!level().isClientSide && ambientSoundTime > -getAmbientSoundInterval() + 20) {
            ambientSoundTime = -getAmbientSoundInterval();
            SoundEvent s = getTradeUpdatedSound(!stack.isEmpty());
            if (s != null) playSound(s, getSoundVolume(), getVoicePitch());
        }
    }
    public SoundEvent getNotifyTradeSound() { return null; }
    protected SoundEvent getTradeUpdatedSound(boolean yes) { return null; }
    /** Opens trading: the game shows the merchant screen; here the offers are handed to the player. */
    public void openTradingScreen(Player player, Component name, int level) {
        setTradingPlayer(player);
        MerchantOffers o = getOffers();
        if (!o.isEmpty()) player.sendMerchantOffers(0, o, level, getVillagerXp(), showProgressBar(), canRestock());
    }
    protected void stopTrading() { setTradingPlayer(null); }
    @Override public void die(DamageSource source) { super.die(source); stopTrading(); }
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    @Override
    public void tick() {
        super.tick();
        if (tradingPlayer != null && (!tradingPlayer.isAlive() || tradingPlayer.distanceToSqr(this) > 64.0 || tradingPlayer.level() != level())) stopTrading();
    }
}
