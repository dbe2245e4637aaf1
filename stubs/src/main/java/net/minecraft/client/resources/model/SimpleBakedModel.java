// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A baked model that is a fixed list of quads. */
public class SimpleBakedModel implements BakedModel {
    protected final List<BakedQuad> unculledFaces;
    protected final Map<Direction, List<BakedQuad>> culledFaces;
    protected final boolean hasAmbientOcclusion;
    protected final boolean isGui3d;
    protected final boolean usesBlockLight;

    /**
     * Keeps no particle sprite, display transforms or item overrides, all of which the game's
     * model also holds.
     */
    public SimpleBakedModel(List<BakedQuad> unculledFaces, Map<Direction, List<BakedQuad>> culledFaces,
            boolean hasAmbientOcclusion, boolean usesBlockLight, boolean isGui3d) {
        this.unculledFaces = List.copyOf(unculledFaces);
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        for (Map.Entry<Direction, List<BakedQuad>> e : culledFaces.entrySet()) culled.put(e.getKey(), List.copyOf(e.getValue()));
        this.culledFaces = culled;
        this.hasAmbientOcclusion = hasAmbientOcclusion;
        this.usesBlockLight = usesBlockLight;
        this.isGui3d = isGui3d;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        return side == null ? unculledFaces : culledFaces.getOrDefault(side, List.of());
    }

    @Override
    public boolean useAmbientOcclusion() {
        return hasAmbientOcclusion;
    }

    @Override
    public boolean isGui3d() {
        return isGui3d;
    }

    @Override
    public boolean usesBlockLight() {
        return usesBlockLight;
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }
}
