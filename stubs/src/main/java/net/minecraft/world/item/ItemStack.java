// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;


import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A count of one item plus its components. The components start as the item's defaults; each
 * stack keeps its own copy, so a change on one stack never shows on another.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    /** An item id as a plain string. */
    public static final Codec<ItemStack> SIMPLE_ITEM_CODEC = BuiltInRegistries.ITEM.byNameCodec()
            .xmap(ItemStack::new, ItemStack::getItem);
    /** {"id": item, "count": n (default 1)}. */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(inst, (item, count) -> new ItemStack(item, count)));
    /**
     * Unlike the game, CODEC and STRICT_CODEC are the same codec here. Neither checks the count
     * range, rejects air, checks the max stack size or reads a components field, so a decoded
     * stack keeps only its item and count.
     */
    public static final Codec<ItemStack> STRICT_CODEC = CODEC;
    /** {"id": item} (the count, if given, is kept), or just the id string. */
    public static final Codec<ItemStack> STRICT_SINGLE_ITEM_CODEC = Codec.withAlternative(CODEC, SIMPLE_ITEM_CODEC);
    public static final Codec<ItemStack> SINGLE_ITEM_CODEC = STRICT_SINGLE_ITEM_CODEC;

    private int count;
    private final Item item;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Void unused) {
        this.item = null;
        this.components = new LinkedHashMap<>();
    }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components);
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    // ---- identity and count ----

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

    public boolean is(Predicate<Holder<Item>> test) { return test.test(getItemHolder()); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void limitSize(int max) {
        if (!isEmpty() && getCount() > max) setCount(max);
    }

    public void grow(int amount) { setCount(getCount() + amount); }

    public void shrink(int amount) { grow(-amount); }

    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild)) shrink(amount);
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        return new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(count);
        return c;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        setCount(0);
        return c;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return Objects.equals(a.components, b.components);
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (isEmpty()) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        T v = updater.apply(getOrDefault(type, fallback));
        set(type, v);
        return v;
    }

    public <T, U> T update(DataComponentType<T> type, T fallback, U arg, java.util.function.BiFunction<T, U, T> updater) {
        T v = updater.apply(getOrDefault(type, fallback), arg);
        set(type, v);
        return v;
    }

    // ---- damage ----

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /**
     * Unlike the game, this skips the reduction from enchantments such as Unbreaking and fires no
     * durability criterion. A zero or negative amount is ignored instead of lowering the damage.
     */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0) return;
        if (player != null && player.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!(entity.level() instanceof ServerLevel server)) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        hurtAndBreak(amount, server, entity instanceof ServerPlayer sp ? sp : null,
                broken -> entity.onEquippedItemBroken(broken, slot));
    }

    // ---- behaviour passed to the item ----

    public InteractionResult useOn(UseOnContext context) {
        // Goes straight to the item, unlike the game, which also refuses in adventure mode where
        // the block is not allowed and awards the item-used statistic.
        return getItem().useOn(context);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public boolean hurtEnemy(LivingEntity target, Player attacker) {
        return getItem().hurtEnemy(this, target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, Player attacker) {
        getItem().postHurtEnemy(this, target, attacker);
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        getItem().mineBlock(this, level, state, pos, player);
    }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        getItem().inventoryTick(this, level, entity, slot, selected);
    }

    /**
     * The amount is ignored here, while the game first awards the crafted-item statistic by that
     * amount and then calls the item.
     */
    public void onCraftedBy(Level level, Player player, int amount) {
        getItem().onCraftedBy(this, level, player);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public boolean useOnRelease() { return getItem().useOnRelease(this); }

    /**
     * Always false in this stub, while the game returns true when the stack carries enchantments.
     */
    public boolean isEnchanted() { return false; }

    public boolean isEnchantable() { return getItem().isEnchantable(this); }

    // Forge (IForgeItemStack)
    public int getBurnTime(RecipeType<?> recipeType) { return getItem().getBurnTime(this, recipeType); }

    public ItemStack getCraftingRemainingItem() {
        Item rest = getItem().getCraftingRemainingItem();
        return rest == null ? EMPTY : new ItemStack(rest);
    }

    public boolean hasCraftingRemainingItem() { return getItem().hasCraftingRemainingItem(); }

    // ---- names ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Component getDisplayName() {
        // Only plain brackets are added here; the game's display name also takes the rarity
        // colour, italics for a custom name and a hover that shows the item.
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public String getDescriptionId() { return getItem().getDescriptionId(this); }

    // ---- saving ----
    // Format: {id:"ns:path", count:N, components:{"minecraft:damage":D, "minecraft:custom_data":{...}}}

    /** Applies the stack's attribute modifiers for the slot (its component, or the item's defaults). */
    public void forEachModifier(EquipmentSlot slot, java.util.function.BiConsumer<Holder<net.minecraft.world.entity.ai.attributes.Attribute>,
            net.minecraft.world.entity.ai.attributes.AttributeModifier> action) {
        net.minecraft.world.item.component.ItemAttributeModifiers mods = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        if (mods.modifiers().isEmpty()) mods = getItem().getDefaultAttributeModifiers();
        // Unlike the game, this does not add the stack's enchantment attribute modifiers after the
        // item's own.
        mods.forEach(slot, action);
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        // Only damage, custom data and custom name are written here, the name as plain text, while
        // the game encodes every changed component and stores text as a JSON component.
        CompoundTag comps = new CompoundTag();
        Integer damage = get(DataComponents.DAMAGE);
        if (damage != null && damage != 0) comps.putInt("minecraft:damage", damage);
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null && !data.isEmpty()) comps.put("minecraft:custom_data", data.copyTag());
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) comps.putString("minecraft:custom_name", name.getString());
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        Item item = BuiltInRegistries.ITEM.get(id);
        // The legacy Count byte is read here, while the game's codec reads only count and rejects
        // values outside 1 to 99.
        int count = c.contains("count") ? c.getInt("count") : (c.contains("Count") ? c.getByte("Count") : 1);
        ItemStack stack = new ItemStack(item, count);
        // Any other component in the tag is dropped, and the custom name comes back as literal
        // text.
        if (c.contains("components")) {
            CompoundTag comps = c.getCompound("components");
            if (comps.contains("minecraft:damage")) stack.setDamageValue(comps.getInt("minecraft:damage"));
            if (comps.contains("minecraft:custom_data")) {
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound("minecraft:custom_data")));
            }
            if (comps.contains("minecraft:custom_name")) {
                stack.set(DataComponents.CUSTOM_NAME, Component.literal(comps.getString("minecraft:custom_name")));
            }
        }
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
