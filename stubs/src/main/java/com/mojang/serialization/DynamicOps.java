// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** How to build and read values of one data format (JSON, NBT...). */
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createBoolean(boolean b);
    T createList(Stream<T> values);
    T createMap(Map<T, T> map);

    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    DataResult<T> mergeToList(T list, T value);
    DataResult<T> mergeToMap(T map, T key, T value);
    T remove(T input, String key);

    default T emptyMap() { return createMap(new LinkedHashMap<>()); }
    default T emptyList() { return createList(Stream.empty()); }
    default T createInt(int i) { return createNumeric(i); }
    default T createLong(long l) { return createNumeric(l); }
    default T createFloat(float f) { return createNumeric(f); }
    default T createDouble(double d) { return createNumeric(d); }
    default T createShort(short s) { return createNumeric(s); }
    default T createByte(byte b) { return createNumeric(b); }
    default T createMap(Stream<Pair<T, T>> entries) {
        Map<T, T> m = new LinkedHashMap<>();
        entries.forEach(p -> m.put(p.getFirst(), p.getSecond()));
        return createMap(m);
    }

    default Number getNumberValue(T input, Number defaultValue) { return getNumberValue(input).result().orElse(defaultValue); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> {
            Map<T, T> m = new LinkedHashMap<>();
            s.forEach(p -> m.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(m, this);
        });
    }
    default DataResult<List<T>> getList(T input) { return getStream(input).map(s -> s.collect(Collectors.toList())); }

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> {
            T v = m.get(key);
            return v == null ? DataResult.error(() -> "No key " + key + " in " + input) : DataResult.success(v);
        });
    }
    default T set(T input, String key, T value) { return mergeToMap(input, createString(key), value).result().orElse(input); }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        DataResult<T> r = DataResult.success(map);
        for (Map.Entry<T, T> e : values.entrySet()) r = r.flatMap(m -> mergeToMap(m, e.getKey(), e.getValue()));
        return r;
    }
    default DataResult<T> mergeToMap(T map, MapLike<T> values) {
        DataResult<T> r = DataResult.success(map);
        for (Pair<T, T> e : (Iterable<Pair<T, T>>) values.entries()::iterator) r = r.flatMap(m -> mergeToMap(m, e.getFirst(), e.getSecond()));
        return r;
    }
    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> r = DataResult.success(list);
        for (T v : values) r = r.flatMap(l -> mergeToList(l, v));
        return r;
    }
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return prefix == null || prefix.equals(empty()) ? DataResult.success(value) : DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
    }

    default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }

    /** Copies a value of this format into another format (maps, lists, strings, numbers, booleans). */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) return out.empty();
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<U, U> m = new LinkedHashMap<>();
            map.get().forEach(p -> m.put(convertTo(out, p.getFirst()), convertTo(out, p.getSecond())));
            return out.createMap(m);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(v -> convertTo(out, v)));
        Optional<String> s = getStringValue(input).result();
        if (s.isPresent()) return out.createString(s.get());
        // Booleans have no branch of their own: one that getNumberValue accepts is written with
        // createNumeric, and one it rejects becomes out.empty(). In the library, convertTo is
        // implemented by each format, which writes booleans with createBoolean.
        Optional<Number> n = getNumberValue(input).result();
        if (n.isPresent()) return out.createNumeric(n.get());
        return out.empty();
    }
}
