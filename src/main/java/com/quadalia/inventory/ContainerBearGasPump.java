package com.quadalia.inventory;

import com.quadalia.tile.TileBearGasPump;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.inventory.Slot;

/**
 * The GUI of the Bear Gas Pump: the stock furnace, with the output slot
 * swapped for one that pays out experience.
 */
public class ContainerBearGasPump extends ContainerFurnace {

    public ContainerBearGasPump(InventoryPlayer playerInventory, TileBearGasPump tile) {
        super(playerInventory, tile);
        // swap the stock output slot for the paying one, at the same
        // position and index
        Slot stock = (Slot) this.field_75151_b.get(2);
        // Index 2 is the stock furnace output slot; slots 0 and 1 are input and fuel.
        Slot merciless = new SlotBearGasOutput(playerInventory.field_70458_d, tile, 2,
                stock.field_75223_e, stock.field_75221_f);
        // A slot gets its container number only when it is added normally; set() skips that, so
        // the number is copied by hand.
        merciless.field_75222_d = 2;
        this.field_75151_b.set(2, merciless);
    }
}
