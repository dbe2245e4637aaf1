// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** The kind of one item data component (damage, custom name, food...). */
public interface DataComponentType<T> {
    Codec<T> codec();
    default Codec<T> codecOrThrow() {
        Codec<T> c = codec();
        if (c == null) throw new IllegalStateException(this + " is not a persistent component");
        return c;
    }
    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;
        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> networkSynchronized(Object streamCodec) { return this; }
        public Builder<T> cacheEncoding() { return this; }
        public DataComponentType<T> build() { return new Simple<>(codec); }
    }

    class Simple<T> implements DataComponentType<T> {
        private final Codec<T> codec;
        Simple(Codec<T> codec) { this.codec = codec; }
        @Override public Codec<T> codec() { return codec; }
        @Override public String toString() {
            net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
            return id == null ? "DataComponentType[?]" : id.toString();
        }
    }
}
