// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects the fields of a record being encoded. */
public interface RecordBuilder<T> {
    DynamicOps<T> ops();
    RecordBuilder<T> add(T key, T value);
    RecordBuilder<T> add(T key, DataResult<T> value);
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);
    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) { return add(ops().createString(key), value); }
    default RecordBuilder<T> add(String key, DataResult<T> value) { return add(ops().createString(key), value); }
    default <E> RecordBuilder<T> add(String key, E input, Encoder<E> encoder) { return add(key, encoder.encodeStart(ops(), input)); }
    default DataResult<T> build(DataResult<T> prefix) { return prefix.flatMap(this::build); }

    /** A builder that keeps the fields in insertion order and merges them into the prefix at build. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> fields = new LinkedHashMap<>();
        private final List<String> errors = new ArrayList<>();

        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }
        @Override public DynamicOps<T> ops() { return ops; }
        @Override public RecordBuilder<T> add(T key, T value) { fields.put(key, value); return this; }
        @Override public RecordBuilder<T> add(T key, DataResult<T> value) {
            value.resultOrPartial(errors::add).ifPresent(v -> fields.put(key, v));
            return this;
        }
        @Override public RecordBuilder<T> withErrorsFrom(DataResult<?> result) { result.error().ifPresent(e -> errors.add(e.message())); return this; }
        /**
         * Fields and errors are kept after build, so building again repeats them, whereas the
         * library's builder starts afresh after each build.
         */
        @Override public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToMap(prefix == null ? ops.empty() : prefix, fields);
            if (errors.isEmpty()) return merged;
            String msg = String.join("; ", errors);
            return DataResult.error(() -> msg, merged.resultOrPartial().orElse(null));
        }
    }
}
