/*
 * Runs a three-slot furnace whose recipe, cook time, fuel value and name come from the four
 * abstract methods a subclass supplies. Each tick the fuel counts down. When the input can cook, a
 * new fuel item is lit, progress advances and a finished result moves into the output slot.
 * BlockBearCooker.setLit marks the block lit or unlit when burning starts or stops. Slots and
 * counters are saved under the vanilla furnace NBT keys and exposed as fields 0 to 3, which lets
 * the vanilla furnace container and GUI drive it.
 */
package com.quadalia.tile;

import com.quadalia.block.BlockBearCooker;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.inventory.SlotFurnaceFuel;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.tileentity.TileEntityLockable;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * Shared engine behind the two bear cookers. It follows the vanilla
 * {@link TileEntityFurnace} — same NBT keys, same slot layout — except the
 * fuel and recipe lookups, which subclasses override.
 */
public abstract class TileBearCooker extends net.minecraft.tileentity.TileEntityLockable
        implements ITickable, ISidedInventory {

    /** Slot 0 = input, 1 = fuel, 2 = output. */
    private static final int[] SLOTS_TOP    = new int[]{0};
    /**
     * Downward extraction offers the output before the fuel slot, so spent buckets can also be
     * pulled from the bottom.
     */
    private static final int[] SLOTS_BOTTOM = new int[]{2, 1};
    private static final int[] SLOTS_SIDES  = new int[]{1};

    /**
     * Always three slots, and every index used in this class assumes that layout.
     */
    private NonNullList<ItemStack> contents =
        NonNullList.func_191197_a(3, ItemStack.field_190927_a);
    /**
     * Ticks of fuel left; a positive value means the cooker is lit.
     */
    private int burnTime;
    /**
     * Full burn length of the fuel item last lit, kept for the GUI flame gauge.
     */
    private int currentItemBurnTime;
    /**
     * Progress ticks on the current item; the item finishes when this equals totalCookTime.
     */
    private int cookTime;
    private int totalCookTime;
    private String customName;

    // ---- Recipe and fuel tables (subclasses supply these) --------------

    protected abstract ItemStack resultFor(ItemStack input);

    /**
     * Read when the input slot receives a different item and again after each finished item.
     */
    protected abstract int cookTimeFor(ItemStack input);

    /**
     * A result of zero or less means the item is not fuel: it is never lit or consumed.
     */
    protected abstract int burnTimeFor(ItemStack fuel);

    /**
     * Serves as the display name and translation key whenever no custom name is set.
     */
    protected abstract String translationKey();

    // ---- IInventory ----------------------------------------------------

    @Override
    public int func_70302_i_() {
        return contents.size();
    }

    @Override
    public boolean func_191420_l() {
        for (ItemStack stack : contents) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return contents.get(index);
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        return ItemStackHelper.func_188382_a(contents, index, count);
    }

    @Override
    public ItemStack func_70304_b(int index) {
        return ItemStackHelper.func_188383_a(contents, index);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        ItemStack current = contents.get(index);
        // True only for the same item with equal tags, such as topping up a stack; progress is
        // then kept.
        boolean matches = !stack.func_190926_b()
            && stack.func_77969_a(current)
            && ItemStack.func_77970_a(stack, current);
        contents.set(index, stack);
        // A stack above the 64 limit is cut down in place.
        if (stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }
        // A different item in the input slot restarts progress and takes its own cook time.
        if (index == 0 && !matches) {
            totalCookTime = cookTimeFor(stack);
            cookTime = 0;
            func_70296_d();
        }
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        // Fails once the tile at this position has been replaced or removed.
        if (field_145850_b.func_175625_s(field_174879_c) != this) {
            return false;
        }
        // This is a squared distance from the block centre, so 64 means within 8 blocks.
        return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D,
            field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player) {
    }

    @Override
    public void func_174886_c(EntityPlayer player) {
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // Nothing may be put into the output slot, and the input slot accepts anything.
        if (index == 2) {
            return false;
        }
        if (index != 1) {
            return true;
        }
        ItemStack fuel = contents.get(1);
        // The fuel slot takes anything this cooker burns, or a bucket unless the slot already
        // holds an empty bucket.
        return burnTimeFor(stack) > 0
            || SlotFurnaceFuel.func_178173_c_(stack) && fuel.func_77973_b() != Items.field_151133_ar;
    }

    // ---- ISidedInventory -----------------------------------------------

    @Override
    public int[] func_180463_a(EnumFacing side) {
        if (side == EnumFacing.DOWN) {
            return SLOTS_BOTTOM;
        }
        // The top feeds the input, the sides feed fuel, and the bottom extracts output and fuel.
        return side == EnumFacing.UP ? SLOTS_TOP : SLOTS_SIDES;
    }

    @Override
    public boolean func_180462_a(int index, ItemStack stack, EnumFacing side) {
        return func_94041_b(index, stack);
    }

    @Override
    public boolean func_180461_b(int index, ItemStack stack, EnumFacing side) {
        // From below, only a water bucket or an empty bucket may leave the fuel slot, so burnable
        // fuel stays in.
        if (side == EnumFacing.DOWN && index == 1) {
            Item item = stack.func_77973_b();
            return item == Items.field_151131_as || item == Items.field_151133_ar;
        }
        return true;
    }

    @Override
    public void func_174888_l() {
        contents.clear();
    }

    // ---- Naming --------------------------------------------------------

    @Override
    public String func_70005_c_() {
        return func_145818_k_() ? customName : translationKey();
    }

    @Override
    public boolean func_145818_k_() {
        return customName != null && !customName.isEmpty();
    }

    @Override
    public ITextComponent func_145748_c_() {
        return func_145818_k_()
            ? new TextComponentString(customName)
            : new TextComponentTranslation(translationKey());
    }

    public void setCustomInventoryName(String name) {
        customName = name;
    }

    // ---- NBT -----------------------------------------------------------

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // A fresh list is built before loading, so slots absent from the tag end up empty instead
        // of keeping old stacks.
        contents = NonNullList.func_191197_a(func_70302_i_(), ItemStack.field_190927_a);
        ItemStackHelper.func_191283_b(compound, contents);
        burnTime = compound.func_74762_e("BurnTime");
        cookTime = compound.func_74762_e("CookTime");
        totalCookTime = compound.func_74762_e("CookTimeTotal");
        // Not saved; it is rebuilt from whatever sits in the fuel slot at load time.
        currentItemBurnTime = burnTimeFor(contents.get(1));
        // Type 8 is a string tag.
        if (compound.func_150297_b("CustomName", 8)) {
            customName = compound.func_74779_i("CustomName");
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("BurnTime", burnTime);
        compound.func_74768_a("CookTime", cookTime);
        compound.func_74768_a("CookTimeTotal", totalCookTime);
        ItemStackHelper.func_191282_a(compound, contents);
        if (func_145818_k_()) {
            compound.func_74778_a("CustomName", customName);
        }
        return compound;
    }

    @Override
    public boolean shouldRefresh(World w, BlockPos p, IBlockState o, IBlockState n) {
        return o.func_177230_c() != n.func_177230_c();
    }

    // ---- Cooking engine ------------------------------------------------

    /** True while the tile still has unspent fuel. */
    public boolean isBurning() {
        return burnTime > 0;
    }

    @Override
    public void func_73660_a() {
        // Fuel counts down on both sides so the client's flame keeps moving between syncs;
        // everything else runs only on the server.
        boolean wasBurning = isBurning();
        boolean dirty = false;
        if (isBurning()) {
            burnTime--;
        }
        if (!field_145850_b.field_72995_K) {
            ItemStack fuel = contents.get(1);
            // The cooker works only while lit or with both fuel and input present; otherwise
            // leftover progress decays.
            if (isBurning() || !fuel.func_190926_b() && !contents.get(0).func_190926_b()) {
                if (!isBurning() && canCook()) {
                    // A new fuel item is lit only when the cooker is idle and the input can cook;
                    // non-fuel gives 0, leaving it unlit and the stack untouched.
                    burnTime = burnTimeFor(fuel);
                    currentItemBurnTime = burnTime;
                    if (isBurning()) {
                        dirty = true;
                        if (!fuel.func_190926_b()) {
                            Item burnt = fuel.func_77973_b();
                            fuel.func_190918_g(1);
                            // The last fuel item is replaced by its container item, as a lava
                            // bucket leaves an empty bucket.
                            if (fuel.func_190926_b()) {
                                contents.set(1, burnt.getContainerItem(fuel));
                            }
                        }
                    }
                }
                if (isBurning() && canCook()) {
                    cookTime++;
                    // With a total of 200, tick 200 completes the item. Progress resets, and the
                    // next cook time is read from the input before cookItem shrinks it.
                    if (cookTime == totalCookTime) {
                        cookTime = 0;
                        totalCookTime = cookTimeFor(contents.get(0));
                        cookItem();
                        dirty = true;
                    }
                } else {
                    // Lit but unable to cook, for example with no recipe or a full output, sends
                    // progress straight to zero.
                    cookTime = 0;
                }
            } else if (!isBurning() && cookTime > 0) {
                // Unlit with progress left loses two per tick and is clamped at zero: 5 becomes 3,
                // then 1, then 0.
                cookTime = MathHelper.func_76125_a(cookTime - 2, 0, totalCookTime);
            }
            // The block's lit state is only touched on a transition, not every tick.
            if (wasBurning != isBurning()) {
                dirty = true;
                BlockBearCooker.setLit(field_145850_b, field_174879_c, isBurning());
            }
        }
        if (dirty) {
            func_70296_d();
        }
    }

    /**
     * True when the input has a result that still fits into the output slot.
     */
    private boolean canCook() {
        if (contents.get(0).func_190926_b()) {
            return false;
        }
        ItemStack result = resultFor(contents.get(0));
        if (result.func_190926_b()) {
            return false;
        }
        ItemStack output = contents.get(2);
        if (output.func_190926_b()) {
            return true;
        }
        if (!output.func_77969_a(result)) {
            return false;
        }
        // For example, 62 in the output plus a result of 1 gives 63, which fits; 64 plus 1 gives
        // 65 and blocks cooking. The item's own max stack size also caps it.
        int grown = output.func_190916_E() + result.func_190916_E();
        return grown <= func_70297_j_() && grown <= output.func_77976_d();
    }

    private void cookItem() {
        if (!canCook()) {
            return;
        }
        ItemStack input = contents.get(0);
        ItemStack result = resultFor(input);
        ItemStack output = contents.get(2);
        // A copy goes into the slot, so growing it later cannot change the stack resultFor handed
        // back.
        if (output.func_190926_b()) {
            contents.set(2, result.func_77946_l());
        } else if (output.func_77973_b() == result.func_77973_b()) {
            output.func_190917_f(result.func_190916_E());
        }
        // Each finished item costs exactly one input.
        input.func_190918_g(1);
    }

    /** Standard vanilla fuel lookup, shared by the subclasses. */
    protected static int vanillaBurnTime(ItemStack fuel) {
        // Gives vanilla furnace burn ticks, such as 1600 for coal.
        return net.minecraft.tileentity.TileEntityFurnace.func_145952_a(fuel);
    }

    // ---- IInteractionObject --------------------------------------------

    @Override
    public String func_174875_k() {
        // Reports the vanilla furnace GUI id, so both cookers open the stock furnace screen.
        return "minecraft:furnace";
    }

    @Override
    public Container func_174876_a(InventoryPlayer playerInventory, EntityPlayer playerIn) {
        return new ContainerFurnace(playerInventory, this);
    }

    @Override
    public int func_174887_a_(int id) {
        // Field ids follow the order the furnace container syncs: 0 fuel left, 1 fuel item length,
        // 2 progress, 3 cook total.
        switch (id) {
            case 0: return burnTime;
            case 1: return currentItemBurnTime;
            case 2: return cookTime;
            case 3: return totalCookTime;
            default: return 0;
        }
    }

    @Override
    public void func_174885_b(int id, int value) {
        // Receives the synced values on the client in the same id order as the getter.
        switch (id) {
            case 0: burnTime = value; break;
            case 1: currentItemBurnTime = value; break;
            case 2: cookTime = value; break;
            case 3: totalCookTime = value; break;
            default: break;
        }
    }

    @Override
    public int func_174890_g() {
        return 4;
    }
}
