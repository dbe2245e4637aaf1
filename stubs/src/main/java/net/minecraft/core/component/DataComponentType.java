// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** The kind of one item data component (damage, custom name, food...). */
public interface DataComponentType<T> {
    Codec<T> codec();

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;
        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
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
