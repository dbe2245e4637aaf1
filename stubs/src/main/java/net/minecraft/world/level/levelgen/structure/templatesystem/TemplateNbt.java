// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Stand-in only: a small reader of the binary NBT format of structure files (gzip or plain).
 * Compounds become LinkedHashMap, lists List, arrays byte[]/int[]/long[], numbers their boxes.
 */
public final class TemplateNbt {
    private TemplateNbt() {}

    /** Reads the root compound of a (possibly gzipped) NBT stream. */
    public static Map<String, Object> read(InputStream raw) throws IOException {
        BufferedInputStream in = new BufferedInputStream(raw);
        in.mark(2);
        int b0 = in.read(), b1 = in.read();
        in.reset();
        // Files that are not gzip-compressed are read here as plain NBT, unlike the game's
        // structure loader, which reads structure files only as gzip-compressed NBT.
        InputStream body = (b0 == 0x1f && b1 == 0x8b) ? new GZIPInputStream(in) : in;
        DataInputStream data = new DataInputStream(body);
        int type = data.readUnsignedByte();
        if (type != 10) throw new IOException("Root tag must be a compound, got " + type);
        data.readUTF();
        @SuppressWarnings("unchecked")
        Map<String, Object> root = (Map<String, Object>) readPayload(data, 10, 0);
        return root;
    }

    private static Object readPayload(DataInputStream in, int type, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return a; }
            case 8: return in.readUTF();
            case 9: {
                int elem = in.readUnsignedByte();
                int n = in.readInt();
                List<Object> list = new ArrayList<>(Math.max(0, n));
                for (int i = 0; i < n; i++) list.add(readPayload(in, elem, depth + 1));
                return list;
            }
            case 10: {
                Map<String, Object> map = new LinkedHashMap<>();
                while (true) {
                    int t = in.readUnsignedByte();
                    if (t == 0) return map;
                    String name = in.readUTF();
                    map.put(name, readPayload(in, t, depth + 1));
                }
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return a; }
            default: throw new IOException("Bad NBT tag type " + type);
        }
    }

    /** Turns a read compound into the game's tag tree (for block entity and entity data). */
    @SuppressWarnings("unchecked")
    public static CompoundTag toTag(Map<String, Object> map) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, Object> e : map.entrySet()) tag.put(e.getKey(), toTagValue(e.getValue()));
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static Tag toTagValue(Object v) {
        if (v instanceof Byte b) return ByteTag.valueOf(b);
        if (v instanceof Short s) return ShortTag.valueOf(s);
        if (v instanceof Integer i) return IntTag.valueOf(i);
        if (v instanceof Long l) return LongTag.valueOf(l);
        if (v instanceof Float f) return FloatTag.valueOf(f);
        if (v instanceof Double d) return DoubleTag.valueOf(d);
        if (v instanceof byte[] a) return new ByteArrayTag(a);
        if (v instanceof String s) return StringTag.valueOf(s);
        if (v instanceof int[] a) return new IntArrayTag(a);
        if (v instanceof long[] a) return new LongArrayTag(a);
        if (v instanceof Map) return toTag((Map<String, Object>) v);
        ListTag list = new ListTag();
        for (Object o : (List<Object>) v) list.add(toTagValue(o));
        return list;
    }
}
