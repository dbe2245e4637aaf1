package com.quadalia.block;

import com.mojang.serialization.MapCodec;
import com.quadalia.menu.BearCraftingMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The bear crafting table: a vanilla 3x3 crafting grid, opened as the mod's crafting menu so
 * that the menu stays valid only while this block stands there.
 */
public class BearCraftingTableBlock extends CraftingTableBlock {

    /** simpleCodec builds the block from its Properties alone. */
    public static final MapCodec<BearCraftingTableBlock> CODEC = simpleCodec(BearCraftingTableBlock::new);

    private static final Component TITLE = Component.translatable("container.quadalia.bear_crafting_table");

    public BearCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CraftingTableBlock> codec() {
        return CODEC;
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        // CraftingTableBlock.useWithoutItem opens whatever this returns and awards the stat.
        return new SimpleMenuProvider(
                (id, inventory, player) -> new BearCraftingMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                TITLE);
    }
}
