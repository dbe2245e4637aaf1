// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/** Gives a Java mod its mod event bus while it loads. */
public class FMLJavaModLoadingContext {
    private final FMLModContainer container;

    public FMLJavaModLoadingContext(FMLModContainer container) { this.container = container; }

    /** The context of the mod being loaded now. */
    public static FMLJavaModLoadingContext get() {
        if (!(ModLoadingContext.get().getActiveContainer() instanceof FMLModContainer c)) {
            throw new IllegalStateException("No Java mod is being loaded right now");
        }
        return new FMLJavaModLoadingContext(c);
    }

    public IEventBus getModEventBus() { return container.getEventBus(); }

    public FMLModContainer getContainer() { return container; }
}
