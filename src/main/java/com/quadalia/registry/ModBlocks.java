package com.quadalia.registry;

import com.quadalia.block.BearConveyorBlock;
import com.quadalia.block.BearCraftingTableBlock;
import com.quadalia.block.BearDoorBlock;
import com.quadalia.block.BearFurnaceBlock;
import com.quadalia.block.BearGasPumpBlock;
import com.quadalia.block.BearMachineBlock;
import com.quadalia.block.BearSandBlock;
import com.quadalia.block.BearTrampolineBlock;
import com.quadalia.worldgen.BearTreeGrower;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block registry for the quadalia namespace. Forge fires the block registry event before the item
 * and block-entity ones, so ModItems and ModBlockEntities may call get() on these inside their own
 * suppliers. Every field is declared RegistryObject&lt;Block&gt;, because BearTrainEntity loops over a
 * List&lt;RegistryObject&lt;Block&gt;&gt; of them.
 *
 * <p>Explosion resistances are in 1.21 units: the 1.12 blocks' setResistance(10) gave 6.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "quadalia");

    // Ground of the bear dimension
    public static final RegistryObject<Block> BEAR_STONE = BLOCKS.register("bear_stone",
            () -> new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
    public static final RegistryObject<Block> BEAR_DIRT = BLOCKS.register("bear_dirt",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    /** Tinted by BearBlockColors; listed in #minecraft:dirt so saplings and tufts may stand on it. */
    public static final RegistryObject<Block> BEAR_GRASS = BLOCKS.register("bear_grass",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.GRASS)));
    public static final RegistryObject<Block> BEAR_TUFT = BLOCKS.register("bear_tuft",
            () -> new TallGrassBlock(BlockBehaviour.Properties.of().replaceable().noCollission().instabreak()
                    .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> BEAR_SAND = BLOCKS.register("bear_sand",
            () -> new BearSandBlock(BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.SAND)));

    // Trees
    public static final RegistryObject<Block> BEAR_WOOD = BLOCKS.register("bear_wood",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final RegistryObject<Block> BEAR_PLANKS = BLOCKS.register("bear_planks",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * A plain block with leaves-like settings, not a LeavesBlock: generated leaves are placed in
     * their default state, which a LeavesBlock would let decay.
     */
    public static final RegistryObject<Block> BEAR_LEAVES = BLOCKS.register("bear_leaves",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> BEAR_SAPLING = BLOCKS.register("bear_sapling",
            () -> new SaplingBlock(BearTreeGrower.INSTANCE, BlockBehaviour.Properties.of().noCollission().randomTicks()
                    .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));

    // Light, climbing, glass and doors
    /** Light 14, as the old torch's 0.933 light value. */
    public static final RegistryObject<Block> BEAR_TORCH = BLOCKS.register("bear_torch",
            () -> new TorchBlock(ParticleTypes.FLAME, BlockBehaviour.Properties.of().noCollission().instabreak()
                    .lightLevel(state -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    /** No item of its own: the bear torch item places it against walls, and it drops a bear torch. */
    public static final RegistryObject<Block> BEAR_WALL_TORCH = BLOCKS.register("bear_wall_torch",
            () -> new WallTorchBlock(ParticleTypes.FLAME, BlockBehaviour.Properties.of().noCollission().instabreak()
                    .lightLevel(state -> 14).sound(SoundType.WOOD).dropsLike(BEAR_TORCH.get())
                    .pushReaction(PushReaction.DESTROY)));
    /** Climbable through the #minecraft:climbable tag. */
    public static final RegistryObject<Block> BEAR_LADDER = BLOCKS.register("bear_ladder",
            () -> new LadderBlock(BlockBehaviour.Properties.of().strength(0.4F).sound(SoundType.LADDER).noOcclusion()
                    .pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> BEAR_GLASS = BLOCKS.register("bear_glass",
            () -> new TransparentBlock(BlockBehaviour.Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()
                    .isValidSpawn((state, level, pos, type) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)));
    /** Oak's set type: opened by hand, with the wooden door sounds. */
    public static final RegistryObject<Block> BEAR_DOOR = BLOCKS.register("bear_door",
            () -> new BearDoorBlock(BlockBehaviour.Properties.of().strength(3.0F).sound(SoundType.WOOD).noOcclusion()
                    .ignitedByLava().pushReaction(PushReaction.DESTROY), BlockSetType.OAK));

    // Gadgets and machines
    public static final RegistryObject<Block> BEAR_TRAMPOLINE = BLOCKS.register("bear_trampoline",
            () -> new BearTrampolineBlock(BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.WOOL)));
    public static final RegistryObject<Block> BEAR_CONVEYOR = BLOCKS.register("bear_conveyor",
            () -> new BearConveyorBlock(BlockBehaviour.Properties.of().strength(1.2F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    public static final RegistryObject<Block> BEAR_COLLECTOR = BLOCKS.register("bear_collector",
            () -> new BearMachineBlock(BlockBehaviour.Properties.of().strength(2.0F, 6.0F).sound(SoundType.METAL),
                    BearMachineBlock.Kind.COLLECTOR));
    public static final RegistryObject<Block> BEAR_HARVESTER = BLOCKS.register("bear_harvester",
            () -> new BearMachineBlock(BlockBehaviour.Properties.of().strength(2.0F, 6.0F).sound(SoundType.METAL),
                    BearMachineBlock.Kind.HARVESTER));
    /** Keeps an AXIS, which the train and the highway read to know the rail direction. */
    public static final RegistryObject<Block> BEAR_TRACK = BLOCKS.register("bear_track",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.of().strength(1.2F, 6.0F).sound(SoundType.METAL)));
    public static final RegistryObject<Block> BEAR_FURNACE = BLOCKS.register("bear_furnace",
            () -> new BearFurnaceBlock(BlockBehaviour.Properties.of().strength(3.5F).sound(SoundType.STONE)
                    .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)));
    public static final RegistryObject<Block> BEAR_GAS_PUMP = BLOCKS.register("bear_gas_pump",
            () -> new BearGasPumpBlock(BlockBehaviour.Properties.of().strength(3.5F).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> state.getValue(BlockStateProperties.LIT) ? 13 : 0)));
    public static final RegistryObject<Block> BEAR_CRAFTING_TABLE = BLOCKS.register("bear_crafting_table",
            () -> new BearCraftingTableBlock(BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));

    // Decoration and treats
    public static final RegistryObject<Block> BEAR_CANDY = BLOCKS.register("bear_candy",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.WOOL)));
    /** A full block, so a player can stand on top of it to use the bear portal. */
    public static final RegistryObject<Block> BEAR_STATUE = BLOCKS.register("bear_statue",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final RegistryObject<Block> BEAR_BOSS_PLUSHY = BLOCKS.register("bear_boss_plushy",
            () -> new Block(BlockBehaviour.Properties.of().strength(0.6F).sound(SoundType.WOOL).noOcclusion()));

    // Ores; what they drop comes from their loot tables.
    public static final RegistryObject<Block> BEAR_COAL_ORE = BLOCKS.register("bear_coal_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final RegistryObject<Block> BEAR_IRON_ORE = BLOCKS.register("bear_iron_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final RegistryObject<Block> BEAR_DIAMOND_ORE = BLOCKS.register("bear_diamond_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final RegistryObject<Block> BEAR_ORE = BLOCKS.register("bear_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
}
