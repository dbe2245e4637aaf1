// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Something with a stable lower-case name used in data and block states. */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return fromEnumWithMapping(values, s -> s); }
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> keyMapper) {
        E[] all = values.get();
        Map<String, E> byName = Arrays.stream(all).collect(Collectors.toMap(e -> keyMapper.apply(e.getSerializedName()), e -> e));
        return new EnumCodec<>(all, byName);
    }
    static <T extends StringRepresentable> Codec<T> fromValues(Supplier<T[]> values) {
        T[] all = values.get();
        Map<String, T> byName = Arrays.stream(all).collect(Collectors.toMap(StringRepresentable::getSerializedName, e -> e));
        return Codec.STRING.comapFlatMap(s -> { T t = byName.get(s); return t == null ? DataResult.error(() -> "Unknown element name: " + s) : DataResult.success(t); },
                StringRepresentable::getSerializedName);
    }

    /** Codec of an enum by its serialized names, with a byName lookup. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Codec<E> codec;
        private final Map<String, E> byName;
        public EnumCodec(E[] values, Map<String, E> byName) {
            this.byName = byName;
            // Only names are read and written, as plain strings; the game's EnumCodec also uses
            // the enum's ordinal when the ops are compressed, so such data will not decode here.
            this.codec = Codec.STRING.comapFlatMap(s -> { E e = byName.get(s); return e == null ? DataResult.error(() -> "Unknown element name: " + s) : DataResult.success(e); },
                    StringRepresentable::getSerializedName);
        }
        @Override public <T> DataResult<com.mojang.datafixers.util.Pair<E, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) { return codec.decode(ops, input); }
        @Override public <T> DataResult<T> encode(E input, com.mojang.serialization.DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
        public E byName(String name) { return byName.get(name); }
        public E byName(String name, E fallback) { E e = byName.get(name); return e == null ? fallback : e; }
    }
}
