// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraftforge.host.Chat;

/** The server's player (no network connection): game mode, messages, menus, teleports between levels. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameType = GameType.SURVIVAL;
    private boolean isChangingDimension;
    /** Stand-in: the last merchant offers shown to this player (the game sends them to the client). */
    public MerchantOffers standInShownOffers;

    /**
     * The client information is ignored in this stub, unlike the game, which takes the player's
     * language, view distance and skin parts from it.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public GameType gameMode() { return gameType; }
    public boolean setGameMode(GameType type) {
        // No Forge game-mode change event is posted, unlike Forge, where a listener can cancel the
        // change or pick another mode.
        if (type == gameType) return false;
        gameType = type;
        getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().flying = type == GameType.SPECTATOR || (getAbilities().flying && getAbilities().mayfly);
        getAbilities().mayBuild = type != GameType.ADVENTURE && type != GameType.SPECTATOR;
        return true;
    }
    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameType == GameType.CREATIVE; }
    public boolean isChangingDimension() { return isChangingDimension; }

    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean overlay) { Chat.deliver(this, message, overlay); }
    @Override public void displayClientMessage(Component message, boolean actionBar) { Chat.deliver(this, message, actionBar); }

    private int nextContainerCounter() { containerCounter = containerCounter % 100 + 1; return containerCounter; }
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        standInMenuTitle = provider.getDisplayName();
        initMenu(menu);
        return OptionalInt.of(id);
    }
    /** Stand-in: the title sent with the open-screen packet of the open menu. */
    public net.minecraft.network.chat.Component standInMenuTitle;
    /** Stand-in: the client's copy of the open menu (the game builds it on the client from the menu type), kept in sync. */
    public AbstractContainerMenu standInClientMenu;
    public void initMenu(AbstractContainerMenu menu) {
        AbstractContainerMenu client;
        try { client = menu.getType().create(menu.containerId, getInventory()); } catch (RuntimeException e) { client = null; }
        standInClientMenu = client;
        if (client == null) return;
        final AbstractContainerMenu c = client;
        menu.setSynchronizer(new net.minecraft.world.inventory.ContainerSynchronizer() {
            @Override public void sendInitialData(AbstractContainerMenu m, net.minecraft.core.NonNullList<net.minecraft.world.item.ItemStack> items, net.minecraft.world.item.ItemStack carried, int[] data) {
                c.initializeContents(m.getStateId(), items, carried);
                for (int i = 0; i < data.length; i++) c.setData(i, data[i]);
            }
            @Override public void sendSlotChange(AbstractContainerMenu m, int slot, net.minecraft.world.item.ItemStack stack) { c.setItem(slot, m.getStateId(), stack); }
            @Override public void sendCarriedChange(AbstractContainerMenu m, net.minecraft.world.item.ItemStack stack) { c.setCarried(stack); }
            @Override public void sendDataChange(AbstractContainerMenu m, int index, int value) { c.setData(index, value); }
        });
    }
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }
    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // No open menu means a null containerMenu in this stub, unlike the game, where it falls
        // back to the player's own inventory menu.
        containerMenu = null;
        standInClientMenu = null;
    }
    @Override
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        standInShownOffers = offers;
        if (standInClientMenu instanceof net.minecraft.world.inventory.MerchantMenu m && m.containerId == containerId) m.setOffers(offers.copy());
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        stopRiding();
        moveTo(x, y, z, getYRot(), getXRot());
    }
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target == level()) { stopRiding(); moveTo(x, y, z, yRot, xRot); setYHeadRot(yRot); }
        else changeDimension(new DimensionTransition(target, new net.minecraft.world.phys.Vec3(x, y, z), net.minecraft.world.phys.Vec3.ZERO, yRot, xRot, DimensionTransition.DO_NOTHING));
    }
    @Override
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> rel, float yRot, float xRot) {
        // The relative-movement flags are ignored, so every coordinate is taken as absolute,
        // unlike the game, which adds the flagged ones to the player's current position and
        // rotation.
        teleportTo(target, x, y, z, yRot, xRot);
        return true;
    }
    @Override
    public Entity changeDimension(DimensionTransition t) {
        ServerLevel from = serverLevel(), to = t.newLevel();
        if (isRemoved()) return null;
        isChangingDimension = true;
        stopRiding();
        // No Forge dimension-change events are posted here, unlike Forge, which fires one before
        // travel that can cancel it and one after arrival.
        if (to != from) {
            from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            unsetRemoved();
            setLevel(to);
            moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
            setDeltaMovement(t.speed());
            to.addDuringTeleport(this);
        } else {
            moveTo(t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
        }
        isChangingDimension = false;
        t.postDimensionTransition().onTransition(this);
        return this;
    }
    /** Copies what survives a respawn (all of it when keepEverything). */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) {
            getInventory().replaceWith(old.getInventory());
            experienceLevel = old.experienceLevel; totalExperience = old.totalExperience; experienceProgress = old.experienceProgress;
        }
        if (keepEverything) { setHealth(old.getHealth()); foodData = old.getFoodData(); }
        setGameMode(old.gameMode());
        // Forge carries only the "PlayerPersisted" part of the entity data over, then posts PlayerEvent.Clone
        if (old.getPersistentData().contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, old, !keepEverything));
    }
}
