// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it (the local player or another player in the client level). */
public abstract class AbstractClientPlayer extends Player {
    private PlayerSkin skin = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"),
            null, null, null, PlayerSkin.Model.WIDE, true);
    private boolean creative;
    private boolean spectator;

    protected AbstractClientPlayer(Level level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    @Override
    public boolean isCreative() {
        return creative;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    /** Stand-in: choose the skin (wide or slim model). */
    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }

    /** Stand-in: the game mode the client was told about. */
    public void setClientGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }
}
