// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks this mod and the stand-in name, registered as minecraft:<name> at class init. */
public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block POLISHED_GRANITE = register("polished_granite", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    /**
     * Grass is a plain Block here rather than the game's grass block class, so it has no code for
     * spreading to dirt or for a snowy state, even though it is flagged to tick randomly.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().replaceable().noCollission().randomTicks().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    /**
     * Sand and gravel are plain Blocks in this stub, so they stay put when nothing is below them,
     * unlike the game, where they fall.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block GLASS = register("glass", new TransparentBlock(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()
            .isValidSpawn((s, l, p, t) -> false).isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p) -> false)));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block BRICKS = register("bricks", new Block(Properties.of().requiresCorrectToolForDrops().strength(2.0F, 6.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block TORCH = register("torch", new TorchBlock(ParticleTypes.FLAME, Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(ParticleTypes.FLAME, Properties.of().noCollission().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).dropsLike(TORCH).pushReaction(PushReaction.DESTROY)));
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)));
    public static final Block SOUL_FIRE = register("soul_fire", new SoulFireBlock(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 10).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava(), () -> BlockEntityType.CHEST));
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Farmland is a plain Block here, unlike the game's farmland, which keeps a moisture level,
     * dries out and turns to dirt when trampled.
     */
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY)));
    /**
     * Carrots and potatoes reuse CropBlock, so their seed item is wheat seeds. In the game, each
     * has its own crop class that is planted with its own item.
     */
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY)));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F).sound(SoundType.LADDER).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, Properties.of().strength(3.0F).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of().randomTicks().strength(0.4F).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY)));
    public static final Block BROWN_TERRACOTTA = register("brown_terracotta", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.25F, 4.2F)));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.8F)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().strength(0.2F).sound(SoundType.WOOD).noOcclusion().ignitedByLava()));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.8F)));
    public static final Block MAGMA_BLOCK = register("magma_block", new MagmaBlock(Properties.of().requiresCorrectToolForDrops().lightLevel(s -> 3).randomTicks().strength(0.5F)
            .isValidSpawn((s, l, p, t) -> t.fireImmune())));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().randomTicks().noCollission().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.DESTROY)));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(true, 1, Properties.of().strength(2.0F).sound(SoundType.WOOD)
            .lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion().ignitedByLava()));
    public static final Block BEE_NEST = register("bee_nest", new BeehiveBlock(Properties.of().strength(0.3F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(Properties.of().strength(0.6F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().requiresCorrectToolForDrops().strength(3.0F, 6.0F)));
    /**
     * Cobweb is a plain Block, so entities inside it are not slowed, unlike in the game.
     */
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollission().requiresCorrectToolForDrops().strength(4.0F).pushReaction(PushReaction.DESTROY)));
    /**
     * The furnace is a plain Block with no block entity, so it has no menu, never smelts and never
     * lights up, unlike the game's furnace.
     */
    public static final Block FURNACE = register("furnace", new Block(Properties.of().requiresCorrectToolForDrops().strength(3.5F)));
    public static final Block COAL_BLOCK = register("coal_block", new Block(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F)));
    public static final Block VOID_AIR = register("void_air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block CAVE_AIR = register("cave_air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));

    static {
        // Numeric state ids start with air, as in the game.
        Block.getId(AIR.defaultBlockState());
    }

    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, name, block); }
}
