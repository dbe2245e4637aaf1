// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.forgespi.language.IModInfo;

/** A Java mod: its info, its own mod event bus and the constructed @Mod instance. */
public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus;
    private Object modInstance;

    public FMLModContainer(IModInfo info) {
        super(info);
        this.eventBus = new EventBus("mod:" + info.getModId());
    }

    public IEventBus getEventBus() { return eventBus; }

    @Override
    public Object getMod() { return modInstance; }

    /** Host: records the constructed mod. */
    public void setMod(Object instance) { modInstance = instance; }
}
