// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

/** Entity type: factory, category, size; vanilla entries register under minecraft:<name>. */
public class EntityType<T extends Entity> implements net.minecraft.world.level.entity.EntityTypeTest<Entity, T> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f).noSave().noSummon());
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = register("falling_block", Builder.<net.minecraft.world.entity.item.FallingBlockEntity>of(net.minecraft.world.entity.item.FallingBlockEntity::new, MobCategory.MISC).sized(0.98f, 0.98f));
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Builder.<Snowball>of(Snowball::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0f, 0f).noSave());
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.<Chicken>of(Chicken::new, MobCategory.CREATURE).sized(0.4f, 0.7f));
    public static final EntityType<Bee> BEE = register("bee", Builder.<Bee>of(Bee::new, MobCategory.CREATURE).sized(0.7f, 0.6f));

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune, serialize, summon;
    private final int clientTrackingRange, updateInterval;
    private final String name;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval, String name) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon;
        this.fireImmune = fireImmune; this.dimensions = dimensions; this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval; this.name = name;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(rl);
    }

    public T create(Level level) { return factory.create(this, level); }
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) { return spawn(level, (Consumer<T>) null, pos, reason, false, false); }
    /**
     * The game also makes a mob play its ambient sound after adding it; this stub only adds the
     * entity and its passengers.
     */
    public T spawn(ServerLevel level, Consumer<T> after, BlockPos pos, MobSpawnType reason, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T e = create(level, after, pos, reason, shouldOffsetY, shouldOffsetYMore);
        if (e != null) level.addFreshEntityWithPassengers(e);
        return e;
    }
    public T create(ServerLevel level, Consumer<T> after, BlockPos pos, MobSpawnType reason, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T e = create(level);
        if (e == null) return null;
        // Here shouldOffsetY adds a fixed one block and shouldOffsetYMore is ignored, while the
        // game works out the offset from the collision shapes at the spawn position.
        double y = pos.getY() + (shouldOffsetY ? 1 : 0);
        // The yaw stays in 0 to 360 here, while the game wraps it into -180 to 180 first.
        e.moveTo(pos.getX() + 0.5, y, pos.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
        if (e instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot(); mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        }
        if (after != null) after.accept(e);
        return e;
    }
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        // An unknown or unparsable id yields an empty result with no log, while the game logs a
        // warning when it skips such an entity.
        return byString(tag.getString("id")).map(t -> (Entity) t.create(level)).map(e -> { e.load(tag); return e; });
    }
    public static Entity loadEntityRecursive(CompoundTag tag, Level level, Function<Entity, Entity> onLoad) {
        Optional<Entity> opt = create(tag, level);
        if (opt.isEmpty()) return null;
        Entity e = onLoad.apply(opt.get());
        if (e == null) return null;
        if (tag.contains("Passengers", Tag.TAG_LIST)) {
            ListTag l = tag.getList("Passengers", Tag.TAG_COMPOUND);
            for (int i = 0; i < l.size(); i++) {
                Entity p = loadEntityRecursive(l.getCompound(i), level, onLoad);
                if (p != null) p.startRiding(e, true);
            }
        }
        return e;
    }

    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSerialize() { return serialize; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation k = getKey(this);
            descriptionId = k != null ? "entity." + k.getNamespace() + "." + k.getPath().replace('/', '.') : "entity.minecraft." + name;
        }
        return descriptionId;
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toShortString() { ResourceLocation k = getKey(this); return k != null ? k.getPath() : name; }
    @SuppressWarnings("deprecation")
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.getHolderOrThrow(BuiltInRegistries.ENTITY_TYPE.getResourceKey(this).orElseThrow()); }
    public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag); }
    @Override public String toString() { return "EntityType[" + toShortString() + "]"; }

    @SuppressWarnings("unchecked")
    @Override public T tryCast(Entity e) { return e.getType() == this ? (T) e : null; }
    @Override public Class<? extends Entity> getBaseClass() { return Entity.class; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, summon = true, fireImmune;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);
        private Float eyeHeight;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> sized(float w, float h) { dimensions = EntityDimensions.scalable(w, h); return this; }
        public Builder<T> eyeHeight(float h) { eyeHeight = h; return this; }
        public Builder<T> noSummon() { summon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int r) { clientTrackingRange = r; return this; }
        public Builder<T> updateInterval(int i) { updateInterval = i; return this; }
        public EntityType<T> build(String name) {
            EntityDimensions d = eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight);
            return new EntityType<>(factory, category, serialize, summon, fireImmune, d, clientTrackingRange, updateInterval, name);
        }
    }
}
