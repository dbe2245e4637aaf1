// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/** An entity's synced fields: real values per accessor, with dirty tracking and change callbacks. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    public static final int MAX_ID_VALUE = 254;

    private final SyncedDataHolder entity;
    private final Map<Integer, DataItem<?>> itemsById;
    private boolean isDirty;

    SynchedEntityData(SyncedDataHolder entity, Map<Integer, DataItem<?>> items) { this.entity = entity; this.itemsById = items; }

    /** A new accessor for the class: ids continue after the ones its superclasses defined. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) id = LAST_ID.get(clazz) + 1;
        else {
            int found = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { found = LAST_ID.get(c); break; }
            }
            id = found + 1;
        }
        if (id > MAX_ID_VALUE) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID_VALUE + ")");
        LAST_ID.put(clazz, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = itemsById.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("No data item " + accessor + " defined for " + entity);
        return (DataItem<T>) item;
    }
    public <T> T get(EntityDataAccessor<T> accessor) { return getItem(accessor).getValue(); }
    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(value, item.getValue())) {
            item.setValue(value);
            item.setDirty(true);
            isDirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }
    public boolean hasItem(EntityDataAccessor<?> accessor) { return itemsById.containsKey(accessor.id()); }
    public boolean isDirty() { return isDirty; }

    /** The changed values since the last pack (what would be sent to clients). */
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById.values()) if (item.isDirty()) { item.setDirty(false); out.add(item.value()); }
        isDirty = false;
        return out;
    }
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : itemsById.values()) if (!item.isSetToDefault()) { if (out == null) out = new ArrayList<>(); out.add(item.value()); }
        return out;
    }
    @SuppressWarnings("unchecked")
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            DataItem<Object> item = (DataItem<Object>) itemsById.get(v.id());
            // Unknown ids are skipped here and serializers are never compared; the game throws
            // IllegalStateException when a value's serializer differs from the item's and has no
            // null check for unknown ids.
            if (item != null) { item.setValue(v.value()); entity.onSyncedDataUpdated(item.getAccessor()); }
        }
        entity.onSyncedDataUpdated(values);
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        private final T initialValue;
        private boolean dirty;
        public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.initialValue = value; this.value = value; }
        public EntityDataAccessor<T> getAccessor() { return accessor; }
        public void setValue(T v) { value = v; }
        public T getValue() { return value; }
        public boolean isDirty() { return dirty; }
        public void setDirty(boolean d) { dirty = d; }
        public boolean isSetToDefault() { return Objects.equals(initialValue, value); }
        public DataValue<T> value() { return DataValue.create(accessor, value); }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        public static <T> DataValue<T> create(EntityDataAccessor<T> accessor, T value) {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }

    /** Collects each accessor's default value while an entity is constructed. */
    public static class Builder {
        private final SyncedDataHolder context;
        private final Map<Integer, DataItem<?>> items = new TreeMap<>();
        public Builder(SyncedDataHolder context) { this.context = context; }
        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            if (EntityDataSerializers.getSerializedId(accessor.serializer()) < 0)
                throw new IllegalArgumentException("Unregistered serializer " + accessor.serializer() + " for " + accessor.id() + "!");
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }
        /**
         * Nothing checks that every id up to the holder's last one was defined; the game's build
         * throws IllegalStateException for any gap, while here a missing define only shows when
         * get or set reaches getItem.
         */
        public SynchedEntityData build() { return new SynchedEntityData(context, new HashMap<>(items)); }
    }
}
