package com.quadalia.client;

import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Client extensions of the bear jetpack, handed to the game by the item. The flight pose reaches
 * the player through {@link BearPlayerModel}, so the armour hook is left as the game has it.
 */
public final class BearJetpackClientExtensions implements IClientItemExtensions {
    public static final BearJetpackClientExtensions INSTANCE = new BearJetpackClientExtensions();

    private BearJetpackClientExtensions() {}
}
