// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;

/** Door and button behaviour shared by one wood or metal family (a reduced form of the real record). */
public record BlockSetType(String name, boolean canOpenByHand, SoundType soundType, SoundEvent doorClose, SoundEvent doorOpen) {
    public static final BlockSetType IRON = new BlockSetType("iron", false, SoundType.METAL, sound("block.iron_door.close"), sound("block.iron_door.open"));
    public static final BlockSetType OAK = new BlockSetType("oak", true, SoundType.WOOD, sound("block.wooden_door.close"), sound("block.wooden_door.open"));
    public static final BlockSetType SPRUCE = new BlockSetType("spruce", true, SoundType.WOOD, sound("block.wooden_door.close"), sound("block.wooden_door.open"));

    private static SoundEvent sound(String id) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)); }
}
