// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes values of type A in any DynamicOps format. */
public interface Codec<A> extends Encoder<A>, Decoder<A> {

    // ---------- making codecs ----------
    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encoder.encode(input, ops, prefix); }
        };
    }

    /** Codec of a primitive read by one DynamicOps accessor. */
    abstract class Primitive<A> implements Codec<A> {
        private final String name;
        protected Primitive(String name) { this.name = name; }
        protected abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);
        protected abstract <T> T write(DynamicOps<T> ops, A value);
        @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return read(ops, input).map(v -> Pair.of(v, ops.empty())); }
        @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return ops.mergeToPrimitive(prefix, write(ops, input)); }
        @Override public String toString() { return name; }
    }

    Codec<Boolean> BOOL = new Primitive<>("Bool") {
        @Override protected <T> DataResult<Boolean> read(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
        @Override protected <T> T write(DynamicOps<T> ops, Boolean v) { return ops.createBoolean(v); }
    };
    Codec<Byte> BYTE = new Primitive<>("Byte") {
        @Override protected <T> DataResult<Byte> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::byteValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Byte v) { return ops.createByte(v); }
    };
    Codec<Short> SHORT = new Primitive<>("Short") {
        @Override protected <T> DataResult<Short> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::shortValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Short v) { return ops.createShort(v); }
    };
    Codec<Integer> INT = new Primitive<>("Int") {
        @Override protected <T> DataResult<Integer> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Integer v) { return ops.createInt(v); }
    };
    Codec<Long> LONG = new Primitive<>("Long") {
        @Override protected <T> DataResult<Long> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::longValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Long v) { return ops.createLong(v); }
    };
    Codec<Float> FLOAT = new Primitive<>("Float") {
        @Override protected <T> DataResult<Float> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::floatValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Float v) { return ops.createFloat(v); }
    };
    Codec<Double> DOUBLE = new Primitive<>("Double") {
        @Override protected <T> DataResult<Double> read(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::doubleValue); }
        @Override protected <T> T write(DynamicOps<T> ops, Double v) { return ops.createDouble(v); }
    };
    Codec<String> STRING = new Primitive<>("String") {
        @Override protected <T> DataResult<String> read(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
        @Override protected <T> T write(DynamicOps<T> ops, String v) { return ops.createString(v); }
    };
    /** Passes the value through as a Dynamic. */
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty())); }
        @SuppressWarnings("unchecked")
        @Override public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            // Only a primitive merge is tried here, so any non-empty prefix gives an error; the
            // library's passthrough codec instead returns the prefix unchanged for an empty value
            // and merges a converted map or list into the prefix.
            T v = input.getOps() == ops ? (T) input.getValue() : input.convert(ops).getValue();
            return ops.mergeToPrimitive(prefix, v);
        }
    };

    static <A> Codec<A> unit(A value) { return unit(() -> value); }
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }
    static Codec<Integer> intRange(int min, int max) { return INT.validate(checkRange(min, max)); }

    static <E> Codec<List<E>> list(Codec<E> element) { return list(element, 0, Integer.MAX_VALUE); }
    static <E> Codec<List<E>> list(Codec<E> element, int min, int max) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<E> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (T item : items) element.parse(ops, item).resultOrPartial(errors::add).ifPresent(out::add);
                    if (out.size() < min || out.size() > max) return DataResult.error(() -> "List size " + out.size() + " outside [" + min + ":" + max + "]");
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors), Pair.of(out, ops.empty()));
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
            @Override public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.getOrThrow());
                }
                return ops.mergeToPrimitive(prefix, ops.createList(out.stream()));
            }
            @Override public String toString() { return "List[" + element + "]"; }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    entries.forEach(p -> {
                        Optional<K> k = keyCodec.parse(ops, p.getFirst()).resultOrPartial(errors::add);
                        Optional<V> v = valueCodec.parse(ops, p.getSecond()).resultOrPartial(errors::add);
                        if (k.isPresent() && v.isPresent()) out.put(k.get(), v.get());
                    });
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors), Pair.of(out, ops.empty()));
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
            @Override public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> b = ops.mapBuilder();
                // A key that fails to encode throws IllegalStateException through getOrThrow in
                // this stub, where the library hands both encode results to the builder and
                // reports the failure as an error result.
                input.forEach((k, v) -> b.add(keyCodec.encodeStart(ops, k).getOrThrow(), valueCodec.encodeStart(ops, v)));
                return b.build(prefix);
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> a = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (a.isSuccess()) return a;
                DataResult<Pair<Either<F, S>, T>> b = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                if (b.isSuccess()) return b;
                // Partial values from both branches are dropped here and only the joined messages
                // come back, while the library first returns whichever branch still has a partial
                // value.
                return DataResult.error(() -> "Failed to parse either. First: " + a.error().get().message() + "; Second: " + b.error().get().message());
            }
            @Override public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }
        };
    }
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return either(primary, alternative).xmap(e -> Either.unwrap(e), Either::left);
    }
    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                return first.decode(ops, input).flatMap(p1 -> second.decode(ops, p1.getSecond()).map(p2 -> Pair.of(Pair.of(p1.getFirst(), p2.getFirst()), p2.getSecond())));
            }
            @Override public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return second.encode(input.getSecond(), ops, prefix).flatMap(t -> first.encode(input.getFirst(), ops, t));
            }
        };
    }

    // ---------- combinators ----------
    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this, false).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
    /**
     * The lifecycle argument is ignored in this stub; the library attaches it to the field's
     * results.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue, Lifecycle lifecycle) { return optionalFieldOf(name, defaultValue); }
    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) { return MapCodec.optionalField(name, this, true); }
    default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this, true).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }
    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
            @Override public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
            @Override public String toString() { return self + "[xmapped]"; }
        };
    }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default Codec<List<A>> listOf() { return list(this); }
    default Codec<List<A>> listOf(int min, int max) { return list(this, min, max); }

    default Codec<A> orElse(A value) { return orElseGet(() -> value); }
    default Codec<A> orElseGet(Supplier<? extends A> value) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(Pair.of(value.get(), input));
            }
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, prefix); }
        };
    }
    /**
     * These four return the codec unchanged: no lifecycle or deprecation is recorded, and
     * promotePartial neither calls onError nor turns partial values into successes, unlike the
     * library, which wraps the codec to do these things.
     */
    default Codec<A> stable() { return this; }
    default Codec<A> deprecated(int since) { return this; }
    default Codec<A> withLifecycle(Lifecycle lifecycle) { return this; }
    default Codec<A> promotePartial(java.util.function.Consumer<String> onError) { return this; }

    /** A map with a "type" key naming which codec reads the rest of the map. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return partialDispatch(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }
    default <E> MapCodec<E> dispatchMap(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap("type", type, codec);
    }
    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return self.parse(ops, t).flatMap(a -> ((MapCodec<E>) codec.apply(a)).decode(ops, input));
            }
            @Override public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A a = type.apply(input);
                prefix.add(typeKey, self.encodeStart(ops, a));
                return ((MapCodec<E>) codec.apply(a)).encode(input, ops, prefix);
            }
        };
    }
    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type, Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        Codec<A> self = this;
        // A type or codec function that yields an error throws IllegalStateException through
        // getOrThrow in this stub, instead of becoming an error result as in the library.
        return this.<E>dispatchMap(typeKey, e -> ((DataResult<A>) type.apply(e)).getOrThrow(), a -> (MapCodec<? extends E>) codec.apply(a).getOrThrow()).codec();
    }
}
