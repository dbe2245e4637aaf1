/*
 * An output slot that players can take from but never put into, which on each take runs the
 * stack's crafting hook and, on the server, pays experience for the items taken. The split and
 * counted hooks add to taken, and the no-count crafting hook pays it out and resets it, so every
 * take path ends in that hook.
 */
package com.quadalia.inventory;

import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;

public class SlotBearGasOutput extends Slot {

    private final EntityPlayer player;
    /**
     * Items removed since the last payout; reset to zero after every payout.
     */
    private int taken;

    public SlotBearGasOutput(EntityPlayer player, IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.player = player;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack func_75209_a(int amount) {
        if (this.func_75216_d()) {
            // Counts no more than the stack holds: asking for 64 from a stack of 10 adds 10.
            this.taken += Math.min(amount, this.func_75211_c().func_190916_E());
        }
        return super.func_75209_a(amount);
    }

    @Override
    protected void func_75210_a(ItemStack stack, int amount) {
        this.taken += amount;
        this.func_75208_c(stack);
    }

    @Override
    protected void func_75208_c(ItemStack stack) {
        stack.func_77980_a(this.player.field_70170_p, this.player, this.taken);
        if (!this.player.field_70170_p.field_72995_K) {
            this.payExperience(this.taken);
        }
        this.taken = 0;
    }

    @Override
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
        this.func_75208_c(stack);
        super.func_190901_a(player, stack);
        return stack;
    }

    /** 0.3 xp per item, rounded fairly, paid out in whatever orb sizes fit. */
    private void payExperience(int count) {
        // Expected experience is kept on average: 7 items owe 2.1, so 2 points are certain and a
        // third comes with probability 0.1.
        float owed = count * 0.3F;
        int whole = MathHelper.func_76141_d(owed);
        float fraction = owed - whole;

        if (fraction != 0.0F && Math.random() < fraction) {
            whole++;
        }

        while (whole > 0) {
            // Each orb takes the largest standard size that fits what remains, so the loop ends
            // once whole reaches zero.
            int lump = EntityXPOrb.func_70527_a(whole);
            whole -= lump;
            this.player.field_70170_p.func_72838_d(new EntityXPOrb(this.player.field_70170_p,
                    this.player.field_70165_t, this.player.field_70163_u + 0.5D, this.player.field_70161_v + 0.5D, lump));
        }
    }
}
