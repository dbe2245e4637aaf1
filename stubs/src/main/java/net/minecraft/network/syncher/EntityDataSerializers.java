// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The kinds of synced entity values. */
public final class EntityDataSerializers {
    private EntityDataSerializers() {}
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    /**
     * Ids are positions in this list, but the game registers more kinds among these, such as
     * particle lists and rotations after PARTICLE, so ids after PARTICLE differ from the game's;
     * its serializers also carry a network codec, where these only copy.
     */
    public static final EntityDataSerializer<Byte> BYTE = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Integer> INT = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Long> LONG = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Float> FLOAT = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<String> STRING = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Component> COMPONENT = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = register(ItemStack::copy);
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Optional<BlockState>> OPTIONAL_BLOCK_STATE = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Boolean> BOOLEAN = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<ParticleOptions> PARTICLE = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Direction> DIRECTION = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<OptionalInt> OPTIONAL_UNSIGNED_INT = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = register(CompoundTag::copy);
    public static final EntityDataSerializer<Pose> POSE = register(EntityDataSerializer.forValueType());
    public static final EntityDataSerializer<Vector3f> VECTOR3 = register(v -> new Vector3f(v));
    public static final EntityDataSerializer<Quaternionf> QUATERNION = register(q -> new Quaternionf(q));

    private static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> s) { SERIALIZERS.add(s); return s; }
    public static EntityDataSerializer<?> getSerializer(int id) { return id >= 0 && id < SERIALIZERS.size() ? SERIALIZERS.get(id) : null; }
    public static int getSerializedId(EntityDataSerializer<?> s) { return SERIALIZERS.indexOf(s); }
}
