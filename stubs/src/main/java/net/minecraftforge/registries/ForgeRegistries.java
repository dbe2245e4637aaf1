// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Forge's handles on the game registries the mod registers into. */
public class ForgeRegistries {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();

    /**
     * Only these eight registries are wrapped, where Forge's class holds many more, such as sound
     * events and mob effects. Any other key gives null from byKey, and
     * DeferredRegister.registryFor then falls back to BuiltInRegistries.REGISTRY.
     */
    public static final IForgeRegistry<Block> BLOCKS = wrap(Keys.BLOCKS, () -> BuiltInRegistries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = wrap(Keys.ITEMS, () -> BuiltInRegistries.ITEM);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = wrap(Keys.ENTITY_TYPES, () -> BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            wrap(Keys.BLOCK_ENTITY_TYPES, () -> BuiltInRegistries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = wrap(Keys.MENU_TYPES, () -> BuiltInRegistries.MENU);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = wrap(Keys.RECIPE_TYPES, () -> BuiltInRegistries.RECIPE_TYPE);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            wrap(Keys.RECIPE_SERIALIZERS, () -> BuiltInRegistries.RECIPE_SERIALIZER);
    public static final IForgeRegistry<Feature<?>> FEATURES = wrap(Keys.FEATURES, () -> BuiltInRegistries.FEATURE);

    private ForgeRegistries() {}

    private static <V> IForgeRegistry<V> wrap(ResourceKey<Registry<V>> key, java.util.function.Supplier<Registry<V>> vanilla) {
        ForgeRegistry<V> reg = new ForgeRegistry<>(key, vanilla);
        BY_KEY.put(key, reg);
        return reg;
    }

    /** The Forge view of a registry by key, or null when Forge does not wrap it. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) { return (ForgeRegistry<V>) BY_KEY.get(key); }

    /** The registry keys, the same as the game's. */
    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.BLOCK;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.ITEM;
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.ENTITY_TYPE;
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = Registries.BLOCK_ENTITY_TYPE;
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = Registries.MENU;
        public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPES = Registries.RECIPE_TYPE;
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = Registries.RECIPE_SERIALIZER;
        public static final ResourceKey<Registry<Feature<?>>> FEATURES = Registries.FEATURE;

        private Keys() {}
    }
}
