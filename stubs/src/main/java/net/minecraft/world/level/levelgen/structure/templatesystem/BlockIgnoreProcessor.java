// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;

/** Drops template blocks of the given kinds. */
public class BlockIgnoreProcessor extends StructureProcessor {
    /**
     * These constants match blocks by registry id string, while the game's hold the Block objects
     * themselves; in both, a structure block or air is dropped.
     */
    public static final BlockIgnoreProcessor STRUCTURE_BLOCK = new BlockIgnoreProcessor(Set.of("minecraft:structure_block"));
    public static final BlockIgnoreProcessor AIR = new BlockIgnoreProcessor(Set.of("minecraft:air"));
    public static final BlockIgnoreProcessor STRUCTURE_AND_AIR =
            new BlockIgnoreProcessor(Set.of("minecraft:structure_block", "minecraft:air"));

    private final List<Block> blocks;
    private final Set<String> ids;

    public BlockIgnoreProcessor(List<Block> blocks) {
        this.blocks = List.copyOf(blocks);
        this.ids = Set.of();
    }

    private BlockIgnoreProcessor(Set<String> ids) {
        this.blocks = List.of();
        this.ids = ids;
    }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings) {
        if (current == null) return null;
        Block block = current.state().getBlock();
        if (blocks.contains(block)) return null;
        if (!ids.isEmpty()) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (id != null && ids.contains(id.toString())) return null;
        }
        return current;
    }
}
