// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.npc;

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
public abstract class AbstractVillager extends AgeableMob implements net.minecraft.world.item.trading.Merchant {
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
    public int getVillagerXp() { return 0; }
    public void overrideXp(int xp) {}
    public boolean showProgressBar() { return true; }
    public boolean canRestock() { return false; }
    public boolean isClientSide() { return level().isClientSide; }
    public void notifyTrade(MerchantOffer offer) {
        // Unlike the game's version, no trade advancement trigger fires.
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
    /**
     * Null here, so trades play no sound; the game's merchant returns villager yes/no sounds for
     * this and the next method.
     */
    public SoundEvent getNotifyTradeSound() { return null; }
    protected SoundEvent getTradeUpdatedSound(boolean yes) { return null; }
    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Offers are written tag by tag here; the game's villager also saves its inventory.
        if (offers == null || offers.isEmpty()) return;
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (MerchantOffer o : offers) {
            net.minecraft.nbt.CompoundTag t = new net.minecraft.nbt.CompoundTag();
            t.put("buy", o.getBaseCostA().save(level().registryAccess()));
            if (!o.getCostB().isEmpty()) t.put("buyB", o.getCostB().save(level().registryAccess()));
            t.put("sell", o.getResult().save(level().registryAccess()));
            t.putInt("uses", o.getUses());
            t.putInt("maxUses", o.getMaxUses());
            t.putInt("xp", o.getXp());
            t.putFloat("priceMultiplier", o.getPriceMultiplier());
            t.putInt("specialPrice", o.getSpecialPriceDiff());
            t.putInt("demand", o.getDemand());
            list.add(t);
        }
        tag.put("Offers", list);
    }
    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (!tag.contains("Offers")) return;
        offers = new MerchantOffers();
        for (net.minecraft.nbt.Tag e : tag.getList("Offers", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            net.minecraft.nbt.CompoundTag t = (net.minecraft.nbt.CompoundTag) e;
            ItemStack a = ItemStack.parseOptional(level().registryAccess(), t.getCompound("buy"));
            ItemStack b = ItemStack.parseOptional(level().registryAccess(), t.getCompound("buyB"));
            MerchantOffer o = new MerchantOffer(new net.minecraft.world.item.trading.ItemCost(a.getItem(), a.getCount()),
                    b.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(new net.minecraft.world.item.trading.ItemCost(b.getItem(), b.getCount())),
                    ItemStack.parseOptional(level().registryAccess(), t.getCompound("sell")), t.getInt("uses"), t.getInt("maxUses"), t.getInt("xp"),
                    t.getFloat("priceMultiplier"), t.getInt("demand"));
            o.setSpecialPriceDiff(t.getInt("specialPrice"));
            offers.add(o);
        }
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
