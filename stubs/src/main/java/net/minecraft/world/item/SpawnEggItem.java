// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Spawns its entity type on the clicked block face. */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor;
    private final int highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (type != null) BY_ID.put(type, this);
    }

    
    public static SpawnEggItem byId(EntityType<?> type) { return BY_ID.get(type); }

    public static Iterable<SpawnEggItem> eggs() { return BY_ID.values(); }

    public int getColor(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }

    protected EntityType<?> getDefaultType() { return defaultType; }

    /**
     * The stack is ignored here and the egg's own type is returned; the game first reads an entity
     * id from the stack's entity data component.
     */
    public EntityType<?> getType(ItemStack stack) { return getDefaultType(); }

    /**
     * A click on a mob spawner gets no special handling here, so an entity spawns beside it; in
     * the game the egg sets the spawner's entity type.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        BlockPos clicked = context.getClickedPos();
        Direction face = context.getClickedFace();
        BlockState state = level.getBlockState(clicked);
        BlockPos at = state.getCollisionShape(level, clicked).isEmpty() ? clicked : clicked.relative(face);
        EntityType<?> type = getType(stack);
        Entity entity = type == null ? null : type.create(server);
        if (entity == null) return InteractionResult.FAIL;
        float yaw = net.minecraft.util.Mth.wrapDegrees(server.random.nextFloat() * 360.0F);
        entity.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, yaw, 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = yaw;
            mob.yBodyRot = yaw;
            mob.finalizeSpawn(server, server.getCurrentDifficultyAt(at), MobSpawnType.SPAWN_EGG, null);
        }
        if (stack.has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)) {
            entity.setCustomName(stack.getHoverName());
        }
        server.addFreshEntity(entity);
        Player player = context.getPlayer();
        stack.consume(1, player);
        return InteractionResult.CONSUME;
    }
}
