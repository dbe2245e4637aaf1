/*
 * Loads entity models from OBJ assets on the client and draws them with the Tessellator. get()
 * checks an in-memory cache, then a record of failed pieces, and otherwise parses the file once.
 * During parsing, vertex data goes into shared lists, each usemtl starts a new texture group, and
 * every face is expanded into quad corners of eight floats. Material libraries map names to
 * textures through textureFor, and listed pieces have V flipped while parsing. Mesh.render binds
 * each group's texture and submits its vertices as quads.
 */
package com.quadalia.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.FMLLog;

/**
 * A small built-in Wavefront OBJ reader for entity piece models under
 * {@code models/entity}.
 *
 * Supported: v / vt / vn, usemtl, mtllib + map_Kd (resolved to this mod's
 * PNG namespace), triangles, quads and larger polygons (fanned), negative
 * indices, and the v/vt/vn corner format. Everything else is skipped.
 */
public final class BearObj
{
    private BearObj()
    {
    }

    /** A parsed model: quad vertices already resolved to flat floats. */
    public static final class Mesh
    {
        /** per group: texture + vertices (x,y,z,u,v,nx,ny,nz) */
        private final List<Group> groups;

        private Mesh(List<Group> groups)
        {
            this.groups = groups;
        }

        /** Draw all groups as quads, binding each group's texture. */
        public void render()
        {
            // Each non-empty group is drawn in its own batch, because the bound texture can only
            // change between draws.
            Minecraft mc = Minecraft.func_71410_x();
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            for (Group group : groups)
            {
                if (group.vertices.isEmpty())
                    continue;
                mc.func_110434_K().func_110577_a(group.texture);
                // Mode 7 is GL_QUADS; the format's position, texture and normal order matches the
                // eight floats written below, and every face contributes exactly four corners.
                buffer.func_181668_a(7, DefaultVertexFormats.field_181710_j);
                for (float[] v : group.vertices)
                {
                    buffer.func_181662_b(v[0], v[1], v[2]).func_187315_a(v[3], v[4]).func_181663_c(v[5], v[6], v[7]).func_181675_d();
                }
                tessellator.func_78381_a();
            }
        }
    }

    private static final class Group
    {
        final ResourceLocation texture;
        final List<float[]> vertices = new ArrayList<>();

        Group(ResourceLocation texture)
        {
            this.texture = texture;
        }
    }

    /**
     * Both maps are keyed by piece name and kept until clear(); a piece sits in at most one of
     * them.
     */
    private static final Map<String, Mesh> CACHE = new HashMap<>();
    private static final Map<String, Boolean> FAILED = new HashMap<>();

    /** Drop all parsed meshes and remembered failures. */
    public static void clear()
    {
        CACHE.clear();
        FAILED.clear();
    }

    /**
     * @return the parsed mesh for {@code models/entity/*piece*.obj}, or
     *         {@code null} when the asset could not be read
     */
    public static Mesh get(String piece)
    {
        Mesh mesh = CACHE.get(piece);
        if (mesh != null)
            return mesh;
        // A piece that failed once keeps returning null without touching the resource manager
        // until clear() is called.
        if (FAILED.containsKey(piece))
            return null;
        try
        {
            // Any exception from reading or parsing, such as a bad number, lands in the catch
            // below, so one malformed line fails the whole piece.
            mesh = load(piece);
            CACHE.put(piece, mesh);
            return mesh;
        }
        catch (Exception e)
        {
            // Missing asset or malformed OBJ: remember the failure so it is
            // not retried, and leave a trace in the log.
            FAILED.put(piece, Boolean.TRUE);
            FMLLog.log.error(
                    "Bears Bizarre Adventure could not read model piece {}", piece, e);
            return null;
        }
    }

    // ==================================================================
    // parsing
    // ==================================================================

    private static ResourceLocation obj(String piece)
    {
        // Piece "bear_car" resolves to quadalia:models/entity/bear_car.obj.
        return new ResourceLocation("quadalia", "models/entity/" + piece + ".obj");
    }

    private static Mesh load(String piece) throws Exception
    {
        // OBJ indices refer to these lists across the whole file, so they are never reset between
        // groups.
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        Map<String, ResourceLocation> materials = new HashMap<>();
        Group current = null;
        // Some pieces need their V texture coordinate flipped at parse time.
        boolean flip = flipsV(piece);

        // Directives are handled in file order, so an mtllib line must come before the usemtl
        // lines that use its names.
        for (String raw : lines(obj(piece)))
        {
            String line = raw.trim();
            if (line.isEmpty() || line.charAt(0) == '#')
                continue;
            String[] parts = line.split("\\s+");

            switch (parts[0])
            {
                case "v":
                    if (parts.length >= 4)
                        positions.add(new float[]{
                                Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                    break;
                case "vt":
                    if (parts.length >= 3)
                    {
                        float v = Float.parseFloat(parts[2]);
                        // Example: with flipping on, a stored v of 0.25 becomes 0.75.
                        uvs.add(new float[]{Float.parseFloat(parts[1]), flip ? 1.0F - v : v});
                    }
                    break;
                case "vn":
                    if (parts.length >= 4)
                        normals.add(new float[]{
                                Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                    break;
                case "mtllib":
                    if (parts.length >= 2)
                        materials.putAll(readMaterials(parts[1]));
                    break;
                case "usemtl":
                    if (parts.length >= 2)
                    {
                        // An unknown material name falls back to a texture keyed by the name
                        // itself; a repeated usemtl still opens a fresh group.
                        ResourceLocation texture = materials.get(parts[1]);
                        if (texture == null)
                            texture = textureFor(parts[1]);
                        current = new Group(texture);
                        groups.add(current);
                    }
                    break;
                case "f":
                    // Faces need at least three corners; faces before any usemtl go into a default
                    // group keyed metal, which resolves to obj_metal.png.
                    if (parts.length >= 4)
                    {
                        if (current == null)
                        {
                            current = new Group(textureFor("metal"));
                            groups.add(current);
                        }
                        face(current, parts, positions, uvs, normals);
                    }
                    break;
                default:
                    break;
            }
        }
        return new Mesh(groups);
    }

    private static void face(Group group, String[] parts,
                             List<float[]> positions, List<float[]> uvs, List<float[]> normals)
    {
        // parts[0] is the f keyword, so corners counts the vertex references.
        int corners = parts.length - 1;
        // Example for a triangle: i runs 1 to 4 and Math.min picks parts 1, 2, 3, 3; a quad picks
        // 1, 2, 3, 4 unchanged.
        if (corners == 3 || corners == 4)
        {
            // triangles repeat their last corner to fill out a quad
            for (int i = 1; i <= 4; i++)
                emit(group, parts[Math.min(i, corners)], positions, uvs, normals);
            return;
        }
        // Polygons of five or more corners are fanned from the first corner: a pentagon yields
        // 1-2-3, 1-3-4 and 1-4-5, each padded to four corners.
        for (int i = 2; i < corners; i++)
        {
            emit(group, parts[1], positions, uvs, normals);
            emit(group, parts[i], positions, uvs, normals);
            emit(group, parts[i + 1], positions, uvs, normals);
            emit(group, parts[i + 1], positions, uvs, normals); // degenerate 4th corner
        }
    }

    private static void emit(Group group, String corner,
                             List<float[]> positions, List<float[]> uvs, List<float[]> normals)
    {
        // A corner like 3//5 splits into 3, an empty string and 5, so the empty texture index
        // yields no UV.
        String[] bits = corner.split("/");
        float[] p = pick(positions, bits.length > 0 ? bits[0] : "");
        float[] t = pick(uvs, bits.length > 1 ? bits[1] : "");
        float[] n = pick(normals, bits.length > 2 ? bits[2] : "");
        // Missing references default to zero, except the normal, which defaults to pointing up as
        // (0, 1, 0).
        group.vertices.add(new float[]{
                p == null ? 0 : p[0], p == null ? 0 : p[1], p == null ? 0 : p[2],
                t == null ? 0 : t[0], t == null ? 0 : t[1],
                n == null ? 0 : n[0], n == null ? 1 : n[1], n == null ? 0 : n[2]});
    }

    private static float[] pick(List<float[]> from, String index)
    {
        if (index == null || index.isEmpty())
            return null;
        int i = Integer.parseInt(index);
        // OBJ indices start at 1 and negatives count back from the end: with 10 entries, 1 maps to
        // slot 0 and -1 to slot 9; 0 or anything out of range gives null.
        int at = i < 0 ? from.size() + i : i - 1;
        return at >= 0 && at < from.size() ? from.get(at) : null;
    }

    private static Map<String, ResourceLocation> readMaterials(String file)
    {
        Map<String, ResourceLocation> out = new HashMap<>();
        try
        {
            String name = null;
            // The library name is resolved next to the OBJ files under models/entity.
            for (String raw : lines(new ResourceLocation("quadalia", "models/entity/" + file)))
            {
                String line = raw.trim();
                String[] parts = line.split("\\s+");
                // newmtl sets the material that later map_Kd lines attach to; a map_Kd before any
                // newmtl is ignored, and a later map_Kd for the same name replaces the earlier.
                if (parts.length >= 2 && "newmtl".equals(parts[0]))
                {
                    name = parts[1];
                }
                else if (parts.length >= 2 && "map_Kd".equals(parts[0]) && name != null)
                {
                    // a leading '#' on the texture key is dropped
                    String key = parts[1];
                    if (key.startsWith("#"))
                        key = key.substring(1);
                    // The map_Kd value is treated as a texture key, not a path: map_Kd car
                    // resolves to textures/item/obj_car.png.
                    out.put(name, textureFor(key));
                }
            }
        }
        catch (Exception e)
        {
            // Not fatal: materials then fall back to textures named after
            // themselves.
            FMLLog.log.warn(
                    "Bears Bizarre Adventure could not read material library {}", file, e);
        }
        // When the library cannot be read nothing has been added, so load falls back to textureFor
        // for every usemtl.
        return out;
    }

    // ==================================================================
    // material key -> texture file name
    // ==================================================================

    private static final Map<String, String> TEXTURE_NAMES = new HashMap<>();
    private static final Set<String> FLIP_V = new HashSet<>();
    /**
     * Filled once at class initialization; TEXTURE_NAMES overrides the default obj_ prefix rule
     * for keys whose file names differ, such as plane to obj_bear_plane.
     */
    static
    {
        TEXTURE_NAMES.put("car", "obj_car");
        TEXTURE_NAMES.put("chear", "obj_chear");
        TEXTURE_NAMES.put("texture", "obj_texture");
        TEXTURE_NAMES.put("train", "obj_train");
        TEXTURE_NAMES.put("plane", "obj_bear_plane");
        TEXTURE_NAMES.put("boss", "obj_bear_boss");
        TEXTURE_NAMES.put("pump", "obj_gas_pump");

        // Vehicle pieces whose V texture coordinate is flipped.
        FLIP_V.add("bear_car");
        FLIP_V.add("bear_car_wheel");
        FLIP_V.add("bear_train");
        FLIP_V.add("bear_train_car");
        FLIP_V.add("bear_train_wheel");
    }

    /** Whether {@code piece}'s mesh needs V flipped. */
    public static boolean flipsV(String piece)
    {
        // Matched by exact piece name, so bear_car flips while any piece name not added above does
        // not.
        return FLIP_V.contains(piece);
    }

    private static ResourceLocation textureFor(String key)
    {
        // Keys without an entry get the obj_ prefix: pump maps to obj_gas_pump.png, while wood
        // would map to obj_wood.png.
        String file = TEXTURE_NAMES.get(key);
        return new ResourceLocation("quadalia",
                "textures/item/" + (file != null ? file : "obj_" + key) + ".png");
    }

    private static List<String> lines(ResourceLocation where) throws Exception
    {
        List<String> out = new ArrayList<>();
        // A missing resource throws here, which get turns into a recorded failure and
        // readMaterials into a warning.
        IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(where);
        BufferedReader reader = new BufferedReader(new InputStreamReader(resource.func_110527_b(), StandardCharsets.UTF_8));
        // The whole file is read into memory, and the reader is closed in finally even when
        // reading fails.
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
                out.add(line);
        }
        finally
        {
            reader.close();
        }
        return out;
    }
}
