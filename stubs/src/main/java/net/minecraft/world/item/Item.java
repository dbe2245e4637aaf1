// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * One kind of item. Its behaviour hooks are called by ItemStack; its default components
 * (max stack size, durability, rarity, food, attribute modifiers...) come from its Properties.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");

    /** Default components of every stack of this item (type to value). */
    final Map<DataComponentType<?>, Object> components;
    private final Item craftingRemainingItem;
    private String descriptionId;
    private Object renderProperties;

    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
        this.craftingRemainingItem = properties.craftingRemainingItem;
        // Forge collects the item's client extensions once, at construction (both sides run here).
        initializeClient(extensions -> {
            if (extensions == this) throw new IllegalStateException("Don't extend IClientItemExtensions in your item, use an anonymous class instead.");
            this.renderProperties = extensions;
        });
    }

    /** Forge: what initializeClient handed over (read by IClientItemExtensions.of). */
    public Object getRenderPropertiesInternal() { return renderProperties; }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() { return this; }

    @SuppressWarnings("deprecation")
    public Holder.Reference<Item> builtInRegistryHolder() {
        // Unlike the game, where each item keeps an intrusive holder from construction, this stub
        // looks the holder up by registry key, so an item that is not yet registered throws here.
        return BuiltInRegistries.ITEM.getHolderOrThrow(BuiltInRegistries.ITEM.getResourceKey(this).orElseThrow());
    }

    @SuppressWarnings("unchecked")
    
    public <T> T defaultComponent(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public int getDefaultMaxStackSize() {
        Integer n = defaultComponent(DataComponents.MAX_STACK_SIZE);
        return n == null ? 1 : n;
    }

    // ---- behaviour hooks ----

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    public boolean canAttackBlock(BlockState state, Level level, BlockPos pos, Player player) { return true; }

    /**
     * Unlike the game, which reads the stack's tool component here, this stub always returns 1
     * whatever the stack.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (player.canEat(food.canAlwaysEat())) {
                player.startUsingItem(hand);
                return InteractionResultHolder.consume(stack);
            }
            return InteractionResultHolder.fail(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? entity.eat(level, stack, food) : stack;
    }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    /**
     * The game damages the stack and returns true when it has a tool component, while this stub
     * always returns false and damages nothing.
     */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    /**
     * Always false here, while the game asks the stack's tool component.
     */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public void onCraftedBy(ItemStack stack, Level level, Player player) {}

    public UseAnim getUseAnimation(ItemStack stack) {
        return stack.has(DataComponents.FOOD) ? UseAnim.EAT : UseAnim.NONE;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.has(DataComponents.MAX_DAMAGE); }

    public int getEnchantmentValue() { return 0; }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return false; }

    public ItemAttributeModifiers getDefaultAttributeModifiers() { return ItemAttributeModifiers.EMPTY; }

    public boolean useOnRelease(ItemStack stack) { return false; }

    
    public Item getCraftingRemainingItem() { return craftingRemainingItem; }

    public boolean hasCraftingRemainingItem() { return craftingRemainingItem != null; }

    // ---- Forge additions (IForgeItem) ----

    /** Burn time in ticks, or -1 to use the vanilla fuel table. */
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) { return -1; }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.matches(oldStack, newStack);
    }

    // ---- names ----

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId() { return getOrCreateDescriptionId(); }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).getPath();
    }

    /** What an item's tooltip may look at. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Override public HolderLookup.Provider registries() { return null; }
            @Override public float tickRate() { return 20.0F; }
        };

        HolderLookup.Provider registries();

        float tickRate();

        static TooltipContext of(Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
                // The game reports the level's current tick rate, while this stub fixes it at 20.
                @Override public float tickRate() { return 20.0F; }
            };
        }

        static TooltipContext of(HolderLookup.Provider registries) {
            return new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return registries; }
                @Override public float tickRate() { return 20.0F; }
            };
        }
    }

    /** Builder of an item's default components. */
    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        Item craftingRemainingItem;

        /**
         * The game's Properties start from its common item defaults, which also include lore,
         * enchantments and repair cost, while this stub seeds only these three.
         */
        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
            components.put(DataComponents.RARITY, Rarity.COMMON);
            components.put(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        }

        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties defaultDurability(int durability) {
            return components.containsKey(DataComponents.MAX_DAMAGE) ? this : durability(durability);
        }

        public Properties durability(int durability) {
            component(DataComponents.MAX_DAMAGE, durability);
            component(DataComponents.MAX_STACK_SIZE, 1);
            component(DataComponents.DAMAGE, 0);
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        public Properties fireResistant() {
            components.put(DataComponents.FIRE_RESISTANT, net.minecraft.util.Unit.INSTANCE);
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type); else components.put(type, value);
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }
    }
}
