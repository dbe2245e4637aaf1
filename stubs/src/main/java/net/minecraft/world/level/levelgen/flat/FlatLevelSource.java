// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** The "minecraft:flat" generator: the same layers in every column, from the bottom of the world up. */
public class FlatLevelSource extends ChunkGenerator {
    /** One layer: a block id and how many blocks thick. */
    public record Layer(String block, int height) {}

    private final List<Layer> layers;
    private final int minY;
    private final int genDepth;
    private BlockState[] column;

    /**
     * The game's constructor takes a FlatLevelGeneratorSettings, whose layers hold Block objects;
     * here layers are block-id strings with thicknesses, and the lowest y and the height come in
     * as arguments.
     */
    public FlatLevelSource(BiomeSource biomeSource, List<Layer> layers, int minY, int genDepth) {
        super(biomeSource);
        this.layers = List.copyOf(layers);
        this.minY = minY;
        this.genDepth = genDepth;
    }

    public List<Layer> layers() { return layers; }

    private BlockState[] column() {
        if (column == null) {
            int total = 0;
            for (Layer l : layers) total += l.height();
            BlockState[] c = new BlockState[total];
            int i = 0;
            for (Layer l : layers) {
                BlockState s = standInBlock(l.block(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
                for (int k = 0; k < l.height(); k++) c[i++] = s;
            }
            column = c;
        }
        return column;
    }

    @Override public int getSeaLevel() { return -63; }

    @Override public int getMinY() { return minY; }

    @Override public int getGenDepth() { return genDepth; }

    @Override
    public int standInGroundHeight(int x, int z, RandomState random) {
        return minY + column().length;
    }

    @Override
    public BlockState standInDefaultBlock() {
        BlockState[] c = column();
        return c.length == 0 ? net.minecraft.world.level.block.Blocks.STONE.defaultBlockState() : c[c.length - 1];
    }

    @Override
    public BlockState standInDefaultFluid() {
        return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState standInTerrainAt(int x, int y, int z, int groundHeight, RandomState random) {
        int i = y - minY;
        BlockState[] c = column();
        return i >= 0 && i < c.length ? c[i] : null;
    }
}
