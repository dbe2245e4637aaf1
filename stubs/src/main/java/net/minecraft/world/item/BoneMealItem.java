// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Bone meal: used on a bonemealable block, it may advance its growth and is used up. */
public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!growCrop(context.getItemInHand(), level, pos)) return InteractionResult.PASS;
        if (!level.isClientSide) level.levelEvent(1505, pos, 15);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** True when the block takes bone meal; on the server the growth roll runs and one item is used. */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock target) || !target.isValidBonemealTarget(level, pos, state)) return false;
        if (level instanceof ServerLevel server) {
            if (target.isBonemealSuccess(level, level.random, pos, state)) target.performBonemeal(server, level.random, pos, state);
            stack.shrink(1);
        }
        return true;
    }
}
