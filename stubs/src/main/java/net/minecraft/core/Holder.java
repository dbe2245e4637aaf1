// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A value, either bare (direct) or registered under a key (reference, with its tags). */
public interface Holder<T> {
    T value();
    boolean isBound();
    boolean is(ResourceLocation location);
    boolean is(ResourceKey<T> key);
    boolean is(Predicate<ResourceKey<T>> predicate);
    boolean is(TagKey<T> tag);
    Stream<TagKey<T>> tags();
    Either<ResourceKey<T>, T> unwrap();
    Optional<ResourceKey<T>> unwrapKey();
    Kind kind();
    boolean canSerializeIn(HolderOwner<T> owner);

    @Deprecated
    default boolean is(Holder<T> other) { return this == other || value() == other.value(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(ResourceLocation location) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.right(value); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Kind kind() { return Kind.DIRECT; }
        @Override public boolean canSerializeIn(HolderOwner<T> owner) { return true; }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    class Reference<T> implements Holder<T> {
        public enum Type { STAND_ALONE, INTRUSIVE }
        private final HolderOwner<T> owner;
        private final Type type;
        private ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = new HashSet<>();

        protected Reference(Type type, HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.type = type; this.owner = owner; this.key = key; this.value = value;
        }
        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(Type.STAND_ALONE, owner, key, null); }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }
        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }
        @Override public boolean isBound() { return key != null && value != null; }
        /**
         * With no key bound, these key checks give false in this stub, while the game reads the
         * key through key() and throws IllegalStateException.
         */
        @Override public boolean is(ResourceLocation location) { return key != null && key.location().equals(location); }
        @Override public boolean is(ResourceKey<T> k) { return key == k; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return key != null && predicate.test(key); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.left(key()); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override public Kind kind() { return Kind.REFERENCE; }
        @Override public boolean canSerializeIn(HolderOwner<T> o) { return owner.canSerializeIn(o); }

        public void bindValue(T v) {
            if (type == Type.INTRUSIVE && value != v) throw new IllegalStateException("Can't change holder " + key + " value: existing=" + value + ", new=" + v);
            value = v;
        }
        /**
         * The tags are copied into a mutable HashSet that addTag can extend, while the game stores
         * an unmodifiable copy and has no addTag.
         */
        public void bindTags(java.util.Collection<TagKey<T>> newTags) { tags = new HashSet<>(newTags); }
        /** Stand-in hook: add one tag to this entry. */
        public void addTag(TagKey<T> tag) { tags.add(tag); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
