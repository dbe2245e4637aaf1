// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.resources;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small part of the vanilla data pack's tags (entries missing from the registries are skipped),
 * so vanilla tag checks work for the vanilla content the stand-in has. Folder -> tag name -> ids.
 */
final class VanillaTags {
    private VanillaTags() {}
    static final Map<String, Map<String, List<String>>> DEFAULTS = new LinkedHashMap<>();

    private static void tag(String folder, String name, String... ids) {
        DEFAULTS.computeIfAbsent(folder, f -> new LinkedHashMap<>()).put(name, List.of(ids));
    }

    static {
        // biomes
        tag("worldgen/biome", "is_overworld", "plains", "sunflower_plains", "snowy_plains", "desert", "swamp", "forest", "flower_forest",
                "birch_forest", "dark_forest", "taiga", "savanna", "jungle", "badlands", "meadow", "river", "beach", "ocean", "deep_ocean");
        // blocks
        tag("block", "dirt", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots");
        tag("block", "sand", "sand", "red_sand", "suspicious_sand");
        // Ids are listed directly here, whereas the game builds logs_that_burn from per-wood tags
        // such as oak_logs, which do not exist in this stub; this list also holds only three
        // stripped logs and no stripped wood.
        tag("block", "logs_that_burn", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log",
                "oak_wood", "spruce_wood", "birch_wood", "jungle_wood", "acacia_wood", "dark_oak_wood", "mangrove_wood", "cherry_wood",
                "stripped_oak_log", "stripped_spruce_log", "stripped_birch_log");
        tag("block", "logs", "#minecraft:logs_that_burn", "crimson_stem", "warped_stem");
        tag("block", "leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves",
                "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
        tag("block", "planks", "oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "dark_oak_planks", "mangrove_planks", "cherry_planks");
        tag("block", "snow", "snow", "snow_block", "powder_snow");
        tag("block", "ice", "ice", "packed_ice", "blue_ice", "frosted_ice");
        tag("block", "small_flowers", "dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip", "pink_tulip",
                "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower");
        tag("block", "flowers", "#minecraft:small_flowers", "sunflower", "lilac", "peony", "rose_bush", "flowering_azalea", "pink_petals");
        tag("block", "terracotta", "terracotta", "white_terracotta", "orange_terracotta", "yellow_terracotta", "red_terracotta", "brown_terracotta",
                "light_gray_terracotta", "gray_terracotta", "black_terracotta");
        tag("block", "base_stone_overworld", "stone", "granite", "diorite", "andesite", "tuff", "deepslate");
        tag("block", "base_stone_nether", "netherrack", "basalt", "blackstone");
        tag("block", "stone_ore_replaceables", "stone", "granite", "diorite", "andesite");
        tag("block", "deepslate_ore_replaceables", "deepslate", "tuff");
        tag("block", "coal_ores", "coal_ore", "deepslate_coal_ore");
        tag("block", "iron_ores", "iron_ore", "deepslate_iron_ore");
        tag("block", "gold_ores", "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
        tag("block", "diamond_ores", "diamond_ore", "deepslate_diamond_ore");
        tag("block", "emerald_ores", "emerald_ore", "deepslate_emerald_ore");
        tag("block", "lapis_ores", "lapis_ore", "deepslate_lapis_ore");
        tag("block", "redstone_ores", "redstone_ore", "deepslate_redstone_ore");
        tag("block", "copper_ores", "copper_ore", "deepslate_copper_ore");
        tag("block", "climbable", "ladder", "vine", "scaffolding", "weeping_vines", "weeping_vines_plant", "twisting_vines", "twisting_vines_plant",
                "cave_vines", "cave_vines_plant");
        tag("block", "fall_damage_resetting", "#minecraft:climbable", "sweet_berry_bush", "cobweb");
        tag("block", "wool", "white_wool", "orange_wool", "magenta_wool", "light_blue_wool", "yellow_wool", "lime_wool", "pink_wool", "gray_wool",
                "light_gray_wool", "cyan_wool", "purple_wool", "blue_wool", "brown_wool", "green_wool", "red_wool", "black_wool");
        tag("block", "saplings", "oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling", "acacia_sapling", "dark_oak_sapling", "cherry_sapling");
        tag("block", "crops", "wheat", "carrots", "potatoes", "beetroots", "melon_stem", "pumpkin_stem", "torchflower_crop", "pitcher_crop");
        tag("block", "rails", "rail", "powered_rail", "detector_rail", "activator_rail");
        tag("block", "fire", "fire", "soul_fire");
        tag("block", "replaceable", "air", "water", "lava", "short_grass", "fern", "dead_bush", "seagrass", "tall_seagrass", "fire", "soul_fire",
                "snow", "vine", "glow_lichen", "light", "tall_grass", "large_fern", "structure_void", "void_air", "cave_air");
        // This holds far fewer blocks than the game's mineable/pickaxe tag, so a block such as
        // netherite_block gets no pickaxe match here even though the game gives it one.
        tag("block", "mineable/pickaxe", "stone", "granite", "diorite", "andesite", "cobblestone", "deepslate", "tuff", "coal_ore", "iron_ore", "gold_ore",
                "diamond_ore", "emerald_ore", "lapis_ore", "redstone_ore", "copper_ore", "deepslate_coal_ore", "deepslate_iron_ore", "deepslate_diamond_ore",
                "stone_bricks", "bricks", "furnace", "iron_block", "gold_block", "diamond_block", "obsidian", "netherrack", "terracotta", "sandstone",
                "smooth_stone", "anvil", "iron_door", "iron_trapdoor", "gray_concrete", "white_concrete", "light_gray_concrete", "black_concrete");
        tag("block", "mineable/axe", "#minecraft:logs", "#minecraft:planks", "crafting_table", "chest", "oak_door", "oak_fence", "oak_stairs", "oak_slab",
                "ladder", "bookshelf", "note_block");
        tag("block", "mineable/shovel", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "mud", "sand", "red_sand", "gravel",
                "clay", "snow", "snow_block", "soul_sand", "soul_soil", "farmland", "dirt_path");
        tag("block", "mineable/hoe", "#minecraft:leaves", "hay_block", "sponge", "moss_block", "target", "sculk");
        tag("block", "needs_diamond_tool", "obsidian", "crying_obsidian", "netherite_block", "respawn_anchor", "ancient_debris");
        tag("block", "needs_iron_tool", "diamond_block", "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore", "emerald_block",
                "gold_block", "gold_ore", "deepslate_gold_ore", "redstone_ore", "deepslate_redstone_ore");
        tag("block", "needs_stone_tool", "iron_block", "iron_ore", "deepslate_iron_ore", "lapis_block", "lapis_ore", "deepslate_lapis_ore", "copper_block",
                "copper_ore", "deepslate_copper_ore");
        tag("block", "incorrect_for_netherite_tool");
        tag("block", "incorrect_for_diamond_tool");
        tag("block", "incorrect_for_iron_tool", "#minecraft:needs_diamond_tool");
        tag("block", "incorrect_for_stone_tool", "#minecraft:needs_diamond_tool", "#minecraft:needs_iron_tool");
        tag("block", "incorrect_for_gold_tool", "#minecraft:needs_diamond_tool", "#minecraft:needs_iron_tool", "#minecraft:needs_stone_tool");
        tag("block", "incorrect_for_wooden_tool", "#minecraft:needs_diamond_tool", "#minecraft:needs_iron_tool", "#minecraft:needs_stone_tool");
        tag("block", "sword_efficient", "#minecraft:leaves", "vine", "glow_lichen", "pumpkin", "melon", "cocoa", "big_dripleaf", "short_grass", "fern");
        // items
        tag("item", "logs_that_burn", "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log");
        tag("item", "logs", "#minecraft:logs_that_burn", "crimson_stem", "warped_stem");
        tag("item", "planks", "oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "dark_oak_planks", "mangrove_planks", "cherry_planks");
        tag("item", "coals", "coal", "charcoal");
        tag("item", "stone_tool_materials", "cobblestone", "blackstone", "cobbled_deepslate");
        tag("item", "saplings", "oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling", "acacia_sapling", "dark_oak_sapling", "cherry_sapling");
        tag("item", "arrows", "arrow", "tipped_arrow", "spectral_arrow");
        tag("item", "swords", "wooden_sword", "stone_sword", "iron_sword", "golden_sword", "diamond_sword", "netherite_sword");
        tag("item", "axes", "wooden_axe", "stone_axe", "iron_axe", "golden_axe", "diamond_axe", "netherite_axe");
        tag("item", "pickaxes", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "golden_pickaxe", "diamond_pickaxe", "netherite_pickaxe");
        tag("item", "shovels", "wooden_shovel", "stone_shovel", "iron_shovel", "golden_shovel", "diamond_shovel", "netherite_shovel");
        tag("item", "hoes", "wooden_hoe", "stone_hoe", "iron_hoe", "golden_hoe", "diamond_hoe", "netherite_hoe");
        tag("item", "meat", "beef", "chicken", "cooked_beef", "cooked_chicken", "cooked_mutton", "cooked_porkchop", "cooked_rabbit", "mutton", "porkchop",
                "rabbit", "rotten_flesh", "rabbit_stew");
        tag("item", "fishes", "cod", "cooked_cod", "salmon", "cooked_salmon", "pufferfish", "tropical_fish");
        // fluids
        tag("fluid", "water", "water", "flowing_water");
        tag("fluid", "lava", "lava", "flowing_lava");
        // entity types
        tag("entity_type", "skeletons", "skeleton", "stray", "wither_skeleton", "skeleton_horse", "bogged");
        tag("entity_type", "arrows", "arrow", "spectral_arrow");
        tag("entity_type", "impact_projectiles", "#minecraft:arrows", "firework_rocket", "snowball", "fireball", "small_fireball", "egg", "trident",
                "dragon_fireball", "wither_skull", "wind_charge", "breeze_wind_charge");
        tag("entity_type", "fall_damage_immune", "iron_golem", "snow_golem", "shulker", "allay", "bat", "bee", "blaze", "cat", "chicken", "ghast",
                "phantom", "magma_cube", "ocelot", "parrot", "wither", "breeze");
        // damage types
        tag("damage_type", "is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
        tag("damage_type", "is_projectile", "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
        tag("damage_type", "is_explosion", "fireworks", "explosion", "player_explosion", "bad_respawn_point");
        tag("damage_type", "is_fall", "fall", "ender_pearl", "stalagmite");
        tag("damage_type", "is_drowning", "drown");
        tag("damage_type", "is_freezing", "freeze");
        tag("damage_type", "is_lightning", "lightning_bolt");
        tag("damage_type", "is_player_attack", "player_attack");
        tag("damage_type", "bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath", "starve",
                "fall", "ender_pearl", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border");
        tag("damage_type", "bypasses_shield", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath", "starve",
                "fall", "ender_pearl", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border",
                "falling_anvil", "falling_stalactite");
        tag("damage_type", "bypasses_invulnerability", "out_of_world", "generic_kill");
        tag("damage_type", "bypasses_cooldown");
        tag("damage_type", "bypasses_effects", "starve");
        tag("damage_type", "bypasses_resistance", "out_of_world", "generic_kill");
        tag("damage_type", "bypasses_enchantments", "sonic_boom");
        tag("damage_type", "no_knockback", "explosion", "player_explosion", "bad_respawn_point", "in_fire", "lightning_bolt", "on_fire", "lava", "hot_floor",
                "in_wall", "cramming", "drown", "starve", "cactus", "fall", "ender_pearl", "fly_into_wall", "out_of_world", "generic", "magic", "wither",
                "dragon_breath", "dry_out", "sweet_berry_bush", "freeze", "stalagmite", "outside_border", "generic_kill", "campfire");
        tag("damage_type", "always_most_significant_fall", "out_of_world");
        tag("damage_type", "witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");
    }
}
