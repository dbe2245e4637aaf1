// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** DynamicOps over NBT tags (so codecs can read and write saves). */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createNumeric(Number n) { return DoubleTag.valueOf(n.doubleValue()); }
    @Override public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    @Override public Tag createShort(short v) { return ShortTag.valueOf(v); }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    @Override public Tag createString(String s) { return StringTag.valueOf(s); }
    /**
     * Always returns a ListTag; the game's collector turns a stream of only byte, int or long tags
     * into a ByteArrayTag, IntArrayTag or LongArrayTag.
     */
    @Override public Tag createList(Stream<Tag> values) {
        ListTag l = new ListTag();
        values.forEach(v -> {
            if (l.isEmpty() || l.getElementType() == v.getId()) l.add(v);
            else { CompoundTag wrap = new CompoundTag(); wrap.put("", v); l.add(wrap); }
        });
        return l;
    }
    @Override public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.put(k.getAsString(), v));
        return c;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l) return DataResult.success(l.stream().map(t -> t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t));
        if (input instanceof IntArrayTag a) return DataResult.success(java.util.Arrays.stream(a.getAsArray()).mapToObj(i -> (Tag) IntTag.valueOf(i)));
        if (input instanceof LongArrayTag a) return DataResult.success(java.util.Arrays.stream(a.getAsArray()).mapToObj(i -> (Tag) LongTag.valueOf(i)));
        if (input instanceof ByteArrayTag a) { List<Tag> out = new ArrayList<>(); for (byte b : a.getAsArray()) out.add(ByteTag.valueOf(b)); return DataResult.success(out.stream()); }
        return DataResult.error(() -> "Not a list: " + input);
    }
    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag c) return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of((Tag) StringTag.valueOf(k), c.get(k))));
        return DataResult.error(() -> "Not a map: " + input);
    }
    @Override public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new MapLike<>() {
            @Override public Tag get(Tag key) { return c.get(key.getAsString()); }
            @Override public Tag get(String key) { return c.get(key); }
            @Override public Stream<Pair<Tag, Tag>> entries() { return getMapValues(c).getOrThrow(); }
            @Override public String toString() { return "MapLike[" + c + "]"; }
        });
    }
    @Override public DataResult<Tag> mergeToList(Tag list, Tag value) {
        if (!(list instanceof ListTag) && !(list instanceof EndTag)) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        List<Tag> all = new ArrayList<>();
        if (list instanceof ListTag l) all.addAll(l);
        all.add(value);
        return DataResult.success(createList(all.stream()));
    }
    @Override public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key, map);
        CompoundTag out = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        out.put(key.getAsString(), value);
        return DataResult.success(out);
    }
    @Override public Tag remove(Tag input, String key) {
        if (input instanceof CompoundTag c) { CompoundTag out = c.copy(); out.remove(key); return out; }
        return input;
    }
    @Override public String toString() { return "NBT"; }
}
