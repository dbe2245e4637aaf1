// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/** Forge's named HUD layers: each layer has an id, so mods can add theirs and tell the vanilla ones apart. */
public class ForgeLayeredDraw {
    /** The vanilla mount-health layer (hearts of a ridden living entity). */
    public static final ResourceLocation VEHICLE_HEALTH = ResourceLocation.withDefaultNamespace("vehicle_health");

    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    /** Adds a layer drawn above those added before it. */
    public ForgeLayeredDraw add(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalStateException("Duplicate HUD layer " + id);
        return this;
    }

    /** Stand-in accessor: the layers by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> standInLayers() {
        return layers;
    }
}
