// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** A list of holders: a plain list (direct) or the members of a tag (named). */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();
    int size();
    Holder<T> get(int index);
    boolean contains(Holder<T> holder);
    Optional<TagKey<T>> unwrapKey();
    Either<TagKey<T>, List<Holder<T>>> unwrap();

    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(new ArrayList<>(holders)); }
    @SafeVarargs
    static <E, T> Direct<T> direct(Function<E, Holder<T>> f, E... values) { return direct(f, List.of(values)); }
    static <E, T> Direct<T> direct(Function<E, Holder<T>> f, Collection<E> values) { return new Direct<>(values.stream().map(f).toList()); }
    static <T> Direct<T> empty() { return new Direct<>(List.of()); }

    abstract class ListBacked<T> implements HolderSet<T> {
        protected abstract List<Holder<T>> contents();
        @Override public Stream<Holder<T>> stream() { return contents().stream(); }
        @Override public int size() { return contents().size(); }
        @Override public Holder<T> get(int index) { return contents().get(index); }
        @Override public Iterator<Holder<T>> iterator() { return contents().iterator(); }
    }

    final class Direct<T> extends ListBacked<T> {
        private final List<Holder<T>> contents;
        Direct(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        @Override protected List<Holder<T>> contents() { return contents; }
        @Override public boolean contains(Holder<T> holder) { return contents.contains(holder); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.right(contents); }
        @Override public String toString() { return "DirectSet[" + contents + "]"; }
    }

    class Named<T> extends ListBacked<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();
        public Named(HolderOwner<T> owner, TagKey<T> key) { this.owner = owner; this.key = key; }
        public TagKey<T> key() { return key; }
        /**
         * Binding is public in this stub, while in the game only the registry code in the same
         * package binds a tag's contents.
         */
        public void bind(List<Holder<T>> holders) { contents = List.copyOf(holders); }
        @Override protected List<Holder<T>> contents() { return contents; }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.left(key); }
        @Override public boolean canSerializeIn(HolderOwner<T> o) { return owner.canSerializeIn(o); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
