// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

/**
 * Furnace logic: slot 0 input, 1 fuel, 2 result. Burns fuel while a recipe of its type can run,
 * cooks one item per recipe cooking time, and keeps LIT on the block in step with burning.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {
    protected static final int SLOT_INPUT = 0;
    protected static final int SLOT_FUEL = 1;
    protected static final int SLOT_RESULT = 2;
    public static final int DATA_LIT_TIME = 0;
    public static final int DATA_LIT_DURATION = 1;
    public static final int DATA_COOKING_PROGRESS = 2;
    public static final int DATA_COOKING_TOTAL_TIME = 3;
    public static final int NUM_DATA_VALUES = 4;
    public static final int BURN_TIME_STANDARD = 200;
    private static final int[] SLOTS_FOR_UP = {0};
    private static final int[] SLOTS_FOR_DOWN = {2, 1};
    private static final int[] SLOTS_FOR_SIDES = {1};
    private static Map<Item, Integer> fuelCache;

    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;
    protected final ContainerData dataAccess = new ContainerData() {
        @Override public int get(int index) {
            return switch (index) {
                case DATA_LIT_TIME -> litTime;
                case DATA_LIT_DURATION -> litDuration;
                case DATA_COOKING_PROGRESS -> cookingProgress;
                case DATA_COOKING_TOTAL_TIME -> cookingTotalTime;
                default -> 0;
            };
        }
        @Override public void set(int index, int value) {
            switch (index) {
                case DATA_LIT_TIME -> litTime = value;
                case DATA_LIT_DURATION -> litDuration = value;
                case DATA_COOKING_PROGRESS -> cookingProgress = value;
                case DATA_COOKING_TOTAL_TIME -> cookingTotalTime = value;
                default -> { }
            }
        }
        @Override public int getCount() { return NUM_DATA_VALUES; }
    };
    private final Map<ResourceLocation, Integer> recipesUsed = new LinkedHashMap<>();
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
        this.quickCheck = RecipeManager.createCheck(recipeType);
    }

    /** Vanilla fuel burn times in ticks (Forge reads items' own getBurnTime first). */
    public static synchronized Map<Item, Integer> getFuel() {
        // Only eight fuels are listed here, while the game's table covers many more items, such as
        // all logs and planks and wooden tools.
        if (fuelCache == null) {
            Map<Item, Integer> m = new LinkedHashMap<>();
            m.put(Items.LAVA_BUCKET, 20000);
            m.put(Items.COAL_BLOCK, 16000);
            m.put(Items.BLAZE_ROD, 2400);
            m.put(Items.COAL, 1600);
            m.put(Items.CHARCOAL, 1600);
            m.put(Items.OAK_LOG, 300);
            m.put(Items.OAK_PLANKS, 300);
            m.put(Items.STICK, 100);
            fuelCache = m;
        }
        return fuelCache;
    }

    public static boolean isFuel(ItemStack stack) { return ForgeHooks.getBurnTime(stack, null) > 0; }

    private boolean isLit() { return litTime > 0; }

    protected int getBurnDuration(ItemStack fuel) {
        return fuel.isEmpty() ? 0 : ForgeHooks.getBurnTime(fuel, recipeType);
    }

    private static int getTotalCookTime(Level level, AbstractFurnaceBlockEntity be) {
        if (level == null) return BURN_TIME_STANDARD;
        SingleRecipeInput input = new SingleRecipeInput(be.getItem(SLOT_INPUT));
        return be.quickCheck.getRecipeFor(input, level).map(h -> h.value().getCookingTime()).orElse(BURN_TIME_STANDARD);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity be) {
        boolean wasLit = be.isLit();
        boolean changed = false;
        if (be.isLit()) be.litTime--;
        ItemStack fuel = be.items.get(SLOT_FUEL);
        ItemStack input = be.items.get(SLOT_INPUT);
        boolean hasInput = !input.isEmpty();
        boolean hasFuel = !fuel.isEmpty();
        if (be.isLit() || hasFuel && hasInput) {
            RecipeHolder<? extends AbstractCookingRecipe> recipe = hasInput
                    ? be.quickCheck.getRecipeFor(new SingleRecipeInput(input), level).orElse(null) : null;
            int max = be.getMaxStackSize();
            if (!be.isLit() && be.canBurn(level.registryAccess(), recipe, be.items, max)) {
                be.litTime = be.getBurnDuration(fuel);
                be.litDuration = be.litTime;
                if (be.isLit()) {
                    changed = true;
                    if (fuel.hasCraftingRemainingItem()) {
                        be.items.set(SLOT_FUEL, fuel.getCraftingRemainingItem());
                    } else if (hasFuel) {
                        fuel.shrink(1);
                        if (fuel.isEmpty()) be.items.set(SLOT_FUEL, fuel.getCraftingRemainingItem());
                    }
                }
            }
            if (be.isLit() && be.canBurn(level.registryAccess(), recipe, be.items, max)) {
                be.cookingProgress++;
                if (be.cookingProgress == be.cookingTotalTime) {
                    be.cookingProgress = 0;
                    be.cookingTotalTime = getTotalCookTime(level, be);
                    if (be.burn(level.registryAccess(), recipe, be.items, max)) be.setRecipeUsed(recipe);
                    changed = true;
                }
            } else {
                be.cookingProgress = 0;
            }
        } else if (!be.isLit() && be.cookingProgress > 0) {
            be.cookingProgress = Mth.clamp(be.cookingProgress - 2, 0, be.cookingTotalTime);
        }
        if (wasLit != be.isLit()) {
            changed = true;
            state = state.setValue(AbstractFurnaceBlock.LIT, be.isLit());
            level.setBlock(pos, state, 3);
        }
        if (changed) setChanged(level, pos, state);
    }

    private ItemStack assemble(RegistryAccess access, RecipeHolder<? extends AbstractCookingRecipe> recipe) {
        return recipe.value().assemble(new SingleRecipeInput(getItem(SLOT_INPUT)), access);
    }

    private boolean canBurn(RegistryAccess access, RecipeHolder<? extends AbstractCookingRecipe> recipe, NonNullList<ItemStack> slots, int max) {
        if (slots.get(SLOT_INPUT).isEmpty() || recipe == null) return false;
        ItemStack result = assemble(access, recipe);
        if (result.isEmpty()) return false;
        ItemStack out = slots.get(SLOT_RESULT);
        if (out.isEmpty()) return true;
        if (!ItemStack.isSameItemSameComponents(out, result)) return false;
        int total = out.getCount() + result.getCount();
        return total <= max && total <= out.getMaxStackSize() || total <= result.getMaxStackSize();
    }

    private boolean burn(RegistryAccess access, RecipeHolder<? extends AbstractCookingRecipe> recipe, NonNullList<ItemStack> slots, int max) {
        if (recipe == null || !canBurn(access, recipe, slots, max)) return false;
        ItemStack input = slots.get(SLOT_INPUT);
        ItemStack result = assemble(access, recipe);
        ItemStack out = slots.get(SLOT_RESULT);
        if (out.isEmpty()) slots.set(SLOT_RESULT, result.copy());
        else out.grow(result.getCount());
        // Unlike the game, smelting a wet sponge here leaves a bucket in the fuel slot as it is;
        // the game turns that bucket into a water bucket.
        input.shrink(1);
        return true;
    }

    // ---- container ----
    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override public void setItem(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(old, stack);
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        if (slot == SLOT_INPUT && !same) {
            cookingTotalTime = getTotalCookTime(level, this);
            cookingProgress = 0;
            setChanged();
        }
    }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_RESULT) return false;
        if (slot != SLOT_FUEL) return true;
        ItemStack now = items.get(SLOT_FUEL);
        return isFuel(stack) || stack.is(Items.BUCKET) && !now.is(Items.BUCKET);
    }
    @Override public int[] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? SLOTS_FOR_DOWN : side == Direction.UP ? SLOTS_FOR_UP : SLOTS_FOR_SIDES;
    }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return side != Direction.DOWN || slot != SLOT_FUEL || stack.is(Items.WATER_BUCKET) || stack.is(Items.BUCKET);
    }

    // ---- recipes used, for experience ----
    public void setRecipeUsed(RecipeHolder<?> recipe) {
        if (recipe != null) recipesUsed.merge(recipe.id(), 1, Integer::sum);
    }
    public RecipeHolder<?> getRecipeUsed() { return null; }

    /** Pops the stored experience next to the player (called when the player takes the result). */
    public void awardUsedRecipesAndPopExperience(ServerPlayer player) {
        // The returned recipes are discarded, so the player only gets experience; the game's
        // method also unlocks those recipes for the player and fires the recipe-crafted trigger.
        getRecipesToAwardAndPopExperience(player.serverLevel(), player.position());
    }

    public List<RecipeHolder<?>> getRecipesToAwardAndPopExperience(ServerLevel level, Vec3 pos) {
        List<RecipeHolder<?>> out = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Integer> e : recipesUsed.entrySet()) {
            level.getRecipeManager().byKey(e.getKey()).ifPresent(h -> {
                out.add(h);
                if (h.value() instanceof AbstractCookingRecipe cooking) createExperience(level, pos, e.getValue(), cooking.getExperience());
            });
        }
        recipesUsed.clear();
        return out;
    }

    private static void createExperience(ServerLevel level, Vec3 pos, int count, float xp) {
        float total = count * xp;
        int whole = Mth.floor(total);
        float frac = Mth.frac(total);
        if (frac != 0.0F && Math.random() < frac) whole++;
        ExperienceOrb.award(level, pos, whole);
    }

    // ---- save and load ----
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getInt("BurnTime");
        cookingProgress = tag.getInt("CookTime");
        cookingTotalTime = tag.getInt("CookTimeTotal");
        // Reading BurnTimeTotal differs from the game, which always recomputes the lit duration
        // from the fuel slot on load.
        litDuration = tag.contains("BurnTimeTotal") ? tag.getInt("BurnTimeTotal") : getBurnDuration(items.get(SLOT_FUEL));
        CompoundTag used = tag.getCompound("RecipesUsed");
        for (String k : used.getAllKeys()) recipesUsed.put(ResourceLocation.parse(k), used.getInt(k));
    }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The game writes BurnTime, CookTime and CookTimeTotal as shorts and writes no
        // BurnTimeTotal; this stub writes all four as ints.
        tag.putInt("BurnTime", litTime);
        tag.putInt("BurnTimeTotal", litDuration);
        tag.putInt("CookTime", cookingProgress);
        tag.putInt("CookTimeTotal", cookingTotalTime);
        ContainerHelper.saveAllItems(tag, items, registries);
        CompoundTag used = new CompoundTag();
        recipesUsed.forEach((k, v) -> used.putInt(k.toString(), v));
        tag.put("RecipesUsed", used);
    }
}
