/*
 * Declares every item in the quadalia namespace as a static RegistryObject that other code reads
 * with get() once registration has run. ITEMS only takes effect after it has been registered on
 * the mod event bus. Most entries wrap a ModBlocks block in a BlockItem so the block can be held
 * and placed. Spawn eggs point at ModEntityTypes entries. The rest are plain or custom item
 * classes. Two anonymous subclasses add behaviour inline: bear coal burns as furnace fuel, and a
 * bear gas can refuels a worn jetpack.
 */
package com.quadalia.registry;

import com.quadalia.item.BearBossHeartItem;
import com.quadalia.item.BearCandyItem;
import com.quadalia.item.BearCarItem;
import com.quadalia.item.BearGunItem;
import com.quadalia.item.BearJetpackItem;
import com.quadalia.item.BearLightningStaffItem;
import com.quadalia.item.BearMagnetItem;
import com.quadalia.item.BearPlaneItem;
import com.quadalia.item.BearSlayerSwordItem;
import com.quadalia.item.BearTier;
import com.quadalia.item.BearTrainItem;
import com.quadalia.item.JimothySpawnEggItem;
import com.quadalia.item.TrafficCarSpawnEggItem;
import com.quadalia.item.TurretHeadItem;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item registry for the quadalia namespace. Each supplier below runs only when Forge fires the
 * item registry event. Forge registers blocks before items, so the ModBlocks get() calls inside
 * the lambdas already resolve; calling get() outside a lambda would throw.
 */
public class ModItems {
    /**
     * Registry names become quadalia:<name>. Models, language files, recipes, loot tables and
     * saved worlds all refer to that id, so renaming a registered string makes existing stacks
     * vanish from worlds.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "quadalia");

    // Bear spawn eggs
    public static final RegistryObject<Item> BEAR_SPAWN_EGG = ITEMS.register("bear_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR, 0xE8961C, 0x1A1A1A, new Item.Properties()));
    /**
     * Each egg receives the RegistryObject itself rather than get(), so ForgeSpawnEggItem resolves
     * the entity type lazily, even if entity types register after items. The two hex ints are
     * 0xRRGGBB colours for the egg's base and its spots.
     */
    public static final RegistryObject<Item> BEAR2_SPAWN_EGG = ITEMS.register("bear2_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR2, 0x6B4423, 0xE8961C, new Item.Properties()));
    public static final RegistryObject<Item> BEAR_ENEMY_SPAWN_EGG = ITEMS.register("bear_enemy_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR_ENEMY, 0x8B0000, 0xE8961C, new Item.Properties()));

    // Blocks and items
    public static final RegistryObject<Item> BEAR_WOOD = ITEMS.register("bear_wood",
            () -> new BlockItem(ModBlocks.BEAR_WOOD.get(), new Item.Properties()));
    /**
     * Every BlockItem here calls get() inside its supplier, so its block must be registered in
     * ModBlocks before this item's supplier runs.
     */
    public static final RegistryObject<Item> BEAR_LEAVES = ITEMS.register("bear_leaves",
            () -> new BlockItem(ModBlocks.BEAR_LEAVES.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_SAPLING = ITEMS.register("bear_sapling",
            () -> new BlockItem(ModBlocks.BEAR_SAPLING.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_STATUE = ITEMS.register("bear_statue",
            () -> new BlockItem(ModBlocks.BEAR_STATUE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_PLANKS = ITEMS.register("bear_planks",
            () -> new BlockItem(ModBlocks.BEAR_PLANKS.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_DOOR = ITEMS.register("bear_door",
            () -> new BlockItem(ModBlocks.BEAR_DOOR.get(), new Item.Properties()));
    /**
     * Pairs the standing and wall torch blocks in one item. Direction.DOWN is the attachment side
     * of the standing form, as with vanilla torches, so clicking a side face places the wall block
     * and clicking a top face places the standing one.
     */
    public static final RegistryObject<Item> BEAR_TORCH = ITEMS.register("bear_torch",
            () -> new StandingAndWallBlockItem(ModBlocks.BEAR_TORCH.get(), ModBlocks.BEAR_WALL_TORCH.get(), new Item.Properties(), Direction.DOWN));
    public static final RegistryObject<Item> BEAR_GRASS = ITEMS.register("bear_grass",
            () -> new BlockItem(ModBlocks.BEAR_GRASS.get(), new Item.Properties()));
    /**
     * A plain Item with the default stack size of 64 and no behaviour of its own; recipes and
     * other code refer to it only by its id.
     */
    public static final RegistryObject<Item> BEAR_STICK = ITEMS.register("bear_stick",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BEAR_COAL_ORE = ITEMS.register("bear_coal_ore",
            () -> new BlockItem(ModBlocks.BEAR_COAL_ORE.get(), new Item.Properties()));
    /**
     * An anonymous subclass, so the fuel rule lives here instead of in a separate class.
     */
    public static final RegistryObject<Item> BEAR_COAL = ITEMS.register("bear_coal",
            () -> new Item(new Item.Properties()) {
                // A non-zero return from this Forge hook is what lets furnaces accept the stack as
                // fuel. recipeType is ignored, so every furnace kind gets the same value.
                @Override
                public int getBurnTime(ItemStack itemStack, @org.jetbrains.annotations.Nullable RecipeType<?> recipeType) {
                    return 1600; // Same as coal (8 smelts per coal)
                }
            });
    public static final RegistryObject<Item> BEAR_TRAMPOLINE = ITEMS.register("bear_trampoline",
            () -> new BlockItem(ModBlocks.BEAR_TRAMPOLINE.get(), new Item.Properties()));
    /**
     * Rarity only changes the colour of the item's name: RARE shows aqua and EPIC light purple.
     */
    public static final RegistryObject<Item> BEAR_JETPACK = ITEMS.register("bear_jetpack",
            () -> new BearJetpackItem(new Item.Properties().rarity(Rarity.RARE)));
    public static final RegistryObject<Item> BEAR_LIGHTNING_STAFF = ITEMS.register("bear_lightning_staff",
            () -> new BearLightningStaffItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final RegistryObject<Item> BEAR_MAGNET = ITEMS.register("bear_magnet",
            () -> new BearMagnetItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));
    /**
     * BearCandyItem is built around the candy block in the same way a BlockItem is, so it carries
     * the same ModBlocks ordering requirement.
     */
    public static final RegistryObject<Item> BEAR_CANDY = ITEMS.register("bear_candy",
            () -> new BearCandyItem(ModBlocks.BEAR_CANDY.get(), new Item.Properties()));

    // Diamond and iron
    public static final RegistryObject<Item> BEAR_DIAMOND_ORE = ITEMS.register("bear_diamond_ore",
            () -> new BlockItem(ModBlocks.BEAR_DIAMOND_ORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_DIAMOND = ITEMS.register("bear_diamond",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BEAR_IRON_ORE = ITEMS.register("bear_iron_ore",
            () -> new BlockItem(ModBlocks.BEAR_IRON_ORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_IRON = ITEMS.register("bear_iron",
            () -> new Item(new Item.Properties()));
    /**
     * A plain Item capped at one per stack. Nothing in this class gives it armour slots or
     * protection values.
     */
    public static final RegistryObject<Item> BEAR_IRON_BEAR_ARMOR = ITEMS.register("bear_iron_bear_armor",
            () -> new Item(new Item.Properties().stacksTo(1)));

    // Bear ore
    public static final RegistryObject<Item> BEAR_ORE = ITEMS.register("bear_ore",
            () -> new BlockItem(ModBlocks.BEAR_ORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> RAW_BEAR_ORE = ITEMS.register("raw_bear_ore",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SMELTED_BEAR_ORE = ITEMS.register("smelted_bear_ore",
            () -> new Item(new Item.Properties()));

    // Bear tools
    public static final RegistryObject<Item> BEAR_SWORD = ITEMS.register("bear_sword",
            () -> new SwordItem(BearTier.BEAR, new Item.Properties().attributes(SwordItem.createAttributes(BearTier.BEAR, 3, -2.4f))));
    /**
     * The float attack speed is added to the player's base of 4.0 attacks per second: the sword
     * above ends at 4.0 - 2.4 = 1.6 and this pickaxe at 4.0 - 2.8 = 1.2. The other number is added
     * to the tier's damage bonus.
     */
    public static final RegistryObject<Item> BEAR_PICKAXE = ITEMS.register("bear_pickaxe",
            () -> new PickaxeItem(BearTier.BEAR, new Item.Properties().attributes(PickaxeItem.createAttributes(BearTier.BEAR, 1.0f, -2.8f))));
    /**
     * Gives a high damage bonus of 6.0 with a slow swing of 4.0 - 3.1 = 0.9 attacks per second, so
     * this axe hits hardest and slowest of the four tools.
     */
    public static final RegistryObject<Item> BEAR_AXE = ITEMS.register("bear_axe",
            () -> new AxeItem(BearTier.BEAR, new Item.Properties().attributes(AxeItem.createAttributes(BearTier.BEAR, 6.0f, -3.1f))));
    /**
     * The speed works out to 4.0 - 3.0 = 1.0 attack per second. Digging speed and durability come
     * from BearTier.BEAR.
     */
    public static final RegistryObject<Item> BEAR_SHOVEL = ITEMS.register("bear_shovel",
            () -> new ShovelItem(BearTier.BEAR, new Item.Properties().attributes(ShovelItem.createAttributes(BearTier.BEAR, 1.5f, -3.0f))));

    // Blocks
    public static final RegistryObject<Item> BEAR_STONE = ITEMS.register("bear_stone",
            () -> new BlockItem(ModBlocks.BEAR_STONE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_TUFT = ITEMS.register("bear_tuft",
            () -> new BlockItem(ModBlocks.BEAR_TUFT.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_DIRT = ITEMS.register("bear_dirt",
            () -> new BlockItem(ModBlocks.BEAR_DIRT.get(), new Item.Properties()));

    // Tool — Bear Gun
    public static final RegistryObject<Item> BEAR_GUN = ITEMS.register("bear_gun",
            () -> new BearGunItem(new Item.Properties().stacksTo(1)));

    // Building blocks
    public static final RegistryObject<Item> BEAR_GLASS = ITEMS.register("bear_glass",
            () -> new BlockItem(ModBlocks.BEAR_GLASS.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_LADDER = ITEMS.register("bear_ladder",
            () -> new BlockItem(ModBlocks.BEAR_LADDER.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_SAND = ITEMS.register("bear_sand",
            () -> new BlockItem(ModBlocks.BEAR_SAND.get(), new Item.Properties()));

    // Utility blocks
    public static final RegistryObject<Item> BEAR_FURNACE = ITEMS.register("bear_furnace",
            () -> new BlockItem(ModBlocks.BEAR_FURNACE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_CRAFTING_TABLE = ITEMS.register("bear_crafting_table",
            () -> new BlockItem(ModBlocks.BEAR_CRAFTING_TABLE.get(), new Item.Properties()));

    // Bear Plane
    public static final RegistryObject<Item> BEAR_PLANE_ITEM = ITEMS.register("bear_plane",
            () -> new BearPlaneItem(new Item.Properties().stacksTo(1)));

    // Bear Car
    public static final RegistryObject<Item> BEAR_CAR_ITEM = ITEMS.register("bear_car",
            () -> new BearCarItem(new Item.Properties().stacksTo(1)));

    // Bear Boss Plushy
    public static final RegistryObject<Item> BEAR_BOSS_PLUSHY = ITEMS.register("bear_boss_plushy",
            () -> new BlockItem(ModBlocks.BEAR_BOSS_PLUSHY.get(), new Item.Properties()));

    // Automation
    public static final RegistryObject<Item> BEAR_CONVEYOR = ITEMS.register("bear_conveyor",
            () -> new BlockItem(ModBlocks.BEAR_CONVEYOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_COLLECTOR = ITEMS.register("bear_collector",
            () -> new BlockItem(ModBlocks.BEAR_COLLECTOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> BEAR_HARVESTER = ITEMS.register("bear_harvester",
            () -> new BlockItem(ModBlocks.BEAR_HARVESTER.get(), new Item.Properties()));

    // Train Track
    public static final RegistryObject<Item> BEAR_TRACK = ITEMS.register("bear_track",
            () -> new BlockItem(ModBlocks.BEAR_TRACK.get(), new Item.Properties()));

    // Bear Train
    public static final RegistryObject<Item> BEAR_TRAIN_ITEM = ITEMS.register("bear_train",
            () -> new BearTrainItem(new Item.Properties().stacksTo(1)));

    // Gas Pumping System
    public static final RegistryObject<Item> BEAR_GAS = ITEMS.register("bear_gas",
            () -> new Item(new Item.Properties().stacksTo(16)) {
                // The jetpack's wearer pours a can into the pack (on both sides, like the meters);
                // a full pack leaves the can alone.
                @Override
                public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
                    // Takes the stack from whichever hand triggered the use, so the can works from
                    // the off hand too.
                    ItemStack can = player.getItemInHand(hand);
                    // The || short-circuits, so addGas is only attempted while the pack is worn.
                    // When addGas reports false (for example a full pack), pass leaves the can
                    // untouched and lets other interactions handle the click.
                    if (!BearJetpackItem.wornBy(player) || !BearJetpackItem.addGas(player)) return InteractionResultHolder.pass(can);
                    // Players with instabuild (creative mode) refuel without using up the can.
                    // Survival players lose one can per successful pour.
                    if (!player.getAbilities().instabuild) can.shrink(1);
                    // sidedSuccess returns SUCCESS on the client, which plays the arm swing, and
                    // CONSUME on the server, so both sides agree the use went through.
                    return InteractionResultHolder.sidedSuccess(can, level.isClientSide);
                }
            });
    /**
     * Places the gas pump block. It is a separate item from the bear_gas cans above, which stack
     * to 16.
     */
    public static final RegistryObject<Item> BEAR_GAS_PUMP = ITEMS.register("bear_gas_pump",
            () -> new BlockItem(ModBlocks.BEAR_GAS_PUMP.get(), new Item.Properties()));

    // Bear Slayer Sword
    public static final RegistryObject<Item> BEAR_SLAYER = ITEMS.register("bear_slayer",
            () -> new BearSlayerSwordItem(new Item.Properties().rarity(Rarity.EPIC)));

    // Bear Boss Heart
    public static final RegistryObject<Item> BEAR_BOSS_HEART = ITEMS.register("bear_boss_heart",
            () -> new BearBossHeartItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    // Bear Boss spawn egg
    public static final RegistryObject<Item> BEAR_BOSS_SPAWN_EGG = ITEMS.register("bear_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.BEAR_BOSS, 0xE8A33D, 0xFF0000, new Item.Properties()));

    // Real Bear Boss spawn egg
    public static final RegistryObject<Item> REAL_BEAR_BOSS_SPAWN_EGG = ITEMS.register("real_bear_boss_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.REAL_BEAR_BOSS, 0x5A3A22, 0xFF2200, new Item.Properties()));

    // Turret system
    public static final RegistryObject<Item> TURRET_HEAD = ITEMS.register("turret_head",
            () -> new TurretHeadItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    /**
     * Colours follow the same base-then-spots order as the bear eggs. JIMOTHY and the traffic car
     * below use their own egg classes instead of ForgeSpawnEggItem.
     */
    public static final RegistryObject<Item> TURRET_SPAWN_EGG = ITEMS.register("turret_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.TURRET, 0x4A4A4F, 0xFF6A00, new Item.Properties()));

    // Jimothy spawn egg
    public static final RegistryObject<Item> JIMOTHY_SPAWN_EGG = ITEMS.register("jimothy_spawn_egg",
            () -> new JimothySpawnEggItem(new Item.Properties().rarity(Rarity.EPIC)));

    // Bear Traffic Car spawn egg
    public static final RegistryObject<Item> BEAR_TRAFFIC_CAR_SPAWN_EGG = ITEMS.register("bear_traffic_car_spawn_egg",
            () -> new TrafficCarSpawnEggItem(new Item.Properties()));

    // Raccoon spawn egg
    public static final RegistryObject<Item> RACCOON_SPAWN_EGG = ITEMS.register("raccoon_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.RACCOON, 0x5C5954, 0x000000, new Item.Properties()));
}
