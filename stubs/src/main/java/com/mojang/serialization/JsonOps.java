// Stand-in for the host (DataFixerUpper), written for this mod: not the real library code.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** DynamicOps over Gson trees. */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps(false);
    public static final JsonOps COMPRESSED = new JsonOps(true);
    private final boolean compressed;

    protected JsonOps(boolean compressed) { this.compressed = compressed; }

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }
    @Override public JsonElement createList(Stream<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
    @Override public JsonElement createMap(Map<JsonElement, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.add(k.getAsString(), v));
        return o;
    }

    @Override public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
            if (compressed && p.isString()) {
                try { return DataResult.success(Integer.parseInt(p.getAsString())); } catch (NumberFormatException ignored) { }
            }
        }
        return DataResult.error(() -> "Not a number: " + input);
    }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }
    @Override public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && (p.isString() || (compressed && p.isNumber()))) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }
    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input instanceof JsonArray a) return DataResult.success(StreamSupport.stream(a.spliterator(), false));
        return DataResult.error(() -> "Not a json array: " + input);
    }
    @Override public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject o)
            return DataResult.success(o.entrySet().stream().map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue() instanceof JsonNull ? null : e.getValue())));
        return DataResult.error(() -> "Not a json object: " + input);
    }
    @Override public DataResult<MapLike<JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a json object: " + input);
        return DataResult.success(new MapLike<>() {
            @Override public JsonElement get(JsonElement key) { return get(key.getAsString()); }
            @Override public JsonElement get(String key) { JsonElement e = o.get(key); return e instanceof JsonNull ? null : e; }
            @Override public Stream<Pair<JsonElement, JsonElement>> entries() { return getMapValues(o).getOrThrow(); }
            @Override public String toString() { return "MapLike[" + o + "]"; }
        });
    }
    @Override public DataResult<JsonElement> mergeToList(JsonElement list, JsonElement value) {
        if (!(list instanceof JsonArray) && list != empty() && !(list instanceof JsonNull)) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        JsonArray out = new JsonArray();
        if (list instanceof JsonArray a) out.addAll(a);
        out.add(value);
        return DataResult.success(out);
    }
    @Override public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        // A null map is taken as empty here and merged into a new object, whereas the library's
        // JsonOps accepts only a JsonObject or its empty() value and gives an error for null.
        if (!(map instanceof JsonObject) && !(map instanceof JsonNull) && map != null) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof JsonPrimitive kp) || !(kp.isString() || compressed)) return DataResult.error(() -> "key is not a string: " + key, map);
        JsonObject out = new JsonObject();
        if (map instanceof JsonObject o) o.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        out.add(kp.getAsString(), value);
        return DataResult.success(out);
    }
    @Override public JsonElement remove(JsonElement input, String key) {
        if (input instanceof JsonObject o) {
            JsonObject out = new JsonObject();
            o.entrySet().stream().filter(e -> !e.getKey().equals(key)).forEach(e -> out.add(e.getKey(), e.getValue()));
            return out;
        }
        return input;
    }
    @Override public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isString()) return out.createString(p.getAsString());
            if (p.isBoolean()) return out.createBoolean(p.getAsBoolean());
            java.math.BigDecimal d = p.getAsBigDecimal();
            try {
                long l = d.longValueExact();
                if ((byte) l == l) return out.createByte((byte) l);
                if ((short) l == l) return out.createShort((short) l);
                if ((int) l == l) return out.createInt((int) l);
                return out.createLong(l);
            } catch (ArithmeticException e) {
                double v = d.doubleValue();
                if ((float) v == v) return out.createFloat((float) v);
                return out.createDouble(v);
            }
        }
        return DynamicOps.super.convertTo(out, input);
    }
    @Override public String toString() { return compressed ? "JSON (compressed)" : "JSON"; }
}
