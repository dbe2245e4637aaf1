// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.resources.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * The baked models by location. Models are read from block-model JSON (elements with from/to
 * boxes and faces, following "parent" links) found on the class path; a location with no JSON
 * gets the missing model (a full cube).
 */
public class ModelManager {
    public static final ModelResourceLocation MISSING_MODEL_LOCATION = ModelResourceLocation.vanilla("builtin/missing", "missing");

    private final Map<ModelResourceLocation, BakedModel> bakedRegistry = new LinkedHashMap<>();
    private final BakedModel missingModel = bakeCube();

    public BakedModel getModel(ModelResourceLocation location) {
        return bakedRegistry.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    /** Stand-in accessor: the models baked so far. */
    public Map<ModelResourceLocation, BakedModel> models() {
        return bakedRegistry;
    }

    /**
     * Stand-in: bakes each location from its JSON (an inventory variant reads
     * assets/NS/models/item/PATH.json, any other variant assets/NS/models/PATH.json), read through
     * {@code resources} (a resource path to its JSON, or null), or the class path when that is null.
     */
    public void bake(Iterable<ModelResourceLocation> locations, Function<String, JsonObject> resources) {
        Function<String, JsonObject> read = resources != null ? resources : ModelManager::readClasspath;
        for (ModelResourceLocation mrl : locations) {
            ResourceLocation id = mrl.id();
            String folder = ModelResourceLocation.INVENTORY_VARIANT.equals(mrl.variant()) ? "item/" : "";
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath());
            if (isBuiltinEntity(file, read, 0)) {
                // Builtin entity models always use block light here, while the game takes this
                // from the model's gui_light.
                bakedRegistry.put(mrl, new BuiltInModel(true));
                continue;
            }
            JsonArray elements = findElements(file, read, 0);
            if (elements == null) {
                bakedRegistry.put(mrl, missingModel);
                continue;
            }
            bakedRegistry.put(mrl, bakeElements(elements));
        }
    }

    private static JsonObject readClasspath(String path) {
        try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonArray findElements(ResourceLocation model, Function<String, JsonObject> read, int depth) {
        if (depth > 16) return null;
        JsonObject json = read.apply("assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json");
        if (json == null) return null;
        if (json.has("elements")) return json.getAsJsonArray("elements");
        if (json.has("parent")) {
            String parent = json.get("parent").getAsString();
            ResourceLocation p = parent.contains(":") ? ResourceLocation.parse(parent) : ResourceLocation.withDefaultNamespace(parent);
            if (p.getNamespace().equals("minecraft") && p.getPath().equals("item/generated")) {
                // a flat sprite: one quad each way
                JsonArray flat = new JsonArray();
                // The game builds item/generated models from the sprite's pixels and adds edge
                // quads; here every such model is one 1/16-thick slab with only a front and back
                // face.
                flat.add(JsonParser.parseString("{\"from\":[0,0,7.5],\"to\":[16,16,8.5],\"faces\":{\"north\":{},\"south\":{}}}"));
                return flat;
            }
            return findElements(p, read, depth + 1);
        }
        return null;
    }

    /** Whether the model (or a parent) is "builtin/entity": drawn by a custom renderer. */
    private static boolean isBuiltinEntity(ResourceLocation model, Function<String, JsonObject> read, int depth) {
        if (depth > 16) return false;
        if (model.getNamespace().equals("minecraft") && model.getPath().equals("builtin/entity")) return true;
        JsonObject json = read.apply("assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json");
        if (json == null || json.has("elements") || !json.has("parent")) return false;
        String parent = json.get("parent").getAsString();
        return isBuiltinEntity(parent.contains(":") ? ResourceLocation.parse(parent) : ResourceLocation.withDefaultNamespace(parent), read, depth + 1);
    }

    private static BakedModel bakeCube() {
        JsonArray cube = new JsonArray();
        cube.add(JsonParser.parseString("{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{\"down\":{},\"up\":{},\"north\":{},\"south\":{},\"west\":{},\"east\":{}}}"));
        return bakeElements(cube);
    }

    private static BakedModel bakeElements(JsonArray elements) {
        List<BakedQuad> unculled = new ArrayList<>();
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        // All quads share one sprite and keep plain 0..1 UVs, while the game gives each face its
        // own atlas sprite from its texture and maps its uv box into that sprite.
        TextureAtlasSprite sprite = new TextureAtlasSprite(TextureAtlas.LOCATION_BLOCKS, MISSING_MODEL_LOCATION.id());
        for (JsonElement el : elements) {
            JsonObject e = el.getAsJsonObject();
            float[] from = vec(e.getAsJsonArray("from"));
            float[] to = vec(e.getAsJsonArray("to"));
            Matrix4f rot = new Matrix4f();
            if (e.has("rotation")) {
                JsonObject r = e.getAsJsonObject("rotation");
                float[] o = vec(r.getAsJsonArray("origin"));
                float angle = (float) Math.toRadians(r.get("angle").getAsFloat());
                String axis = r.get("axis").getAsString();
                rot.translate(o[0] / 16f, o[1] / 16f, o[2] / 16f);
                if (axis.equals("x")) rot.rotateX(angle);
                else if (axis.equals("y")) rot.rotateY(angle);
                else rot.rotateZ(angle);
                rot.translate(-o[0] / 16f, -o[1] / 16f, -o[2] / 16f);
            }
            JsonObject faces = e.has("faces") ? e.getAsJsonObject("faces") : new JsonObject();
            for (Map.Entry<String, JsonElement> f : faces.entrySet()) {
                Direction dir = Direction.byName(f.getKey());
                if (dir == null) continue;
                JsonObject face = f.getValue().getAsJsonObject();
                int tint = face.has("tintindex") ? face.get("tintindex").getAsInt() : -1;
                // Face uv, rotation and texture, element shade and rotation rescale are ignored
                // here, unlike in the game, so every quad is shaded.
                BakedQuad quad = new BakedQuad(faceVertices(f.getKey(), from, to, rot), tint, dir, sprite, true);
                if (face.has("cullface")) {
                    Direction cull = Direction.byName(face.get("cullface").getAsString());
                    culled.computeIfAbsent(cull != null ? cull : dir, d -> new ArrayList<>()).add(quad);
                } else {
                    unculled.add(quad);
                }
            }
        }
        // Ambient occlusion and block light are fixed true here, while the game reads them from
        // the model's ambientocclusion and gui_light.
        return new SimpleBakedModel(unculled, culled, true, true, true);
    }

    private static float[] vec(JsonArray a) {
        return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    /** The four corners (in blocks) of a box face, counter-clockwise seen from outside, packed 8 ints a vertex. */
    private static int[] faceVertices(String face, float[] from, float[] to, Matrix4f rot) {
        float x0 = from[0] / 16f, y0 = from[1] / 16f, z0 = from[2] / 16f;
        float x1 = to[0] / 16f, y1 = to[1] / 16f, z1 = to[2] / 16f;
        float[][] c;
        float[] n;
        switch (face) {
            case "down" -> { c = new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}}; n = new float[] {0, -1, 0}; }
            case "up" -> { c = new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}}; n = new float[] {0, 1, 0}; }
            case "north" -> { c = new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}}; n = new float[] {0, 0, -1}; }
            case "south" -> { c = new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}}; n = new float[] {0, 0, 1}; }
            case "west" -> { c = new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}}; n = new float[] {-1, 0, 0}; }
            default -> { c = new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}}; n = new float[] {1, 0, 0}; }
        }
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        int[] out = new int[4 * BakedQuad.VERTEX_INTS];
        Vector3f nn = rot.transformDirection(n[0], n[1], n[2], new Vector3f()).normalize();
        int packedNormal = ((int) (nn.x() * 127) & 0xFF) | (((int) (nn.y() * 127) & 0xFF) << 8) | (((int) (nn.z() * 127) & 0xFF) << 16);
        for (int i = 0; i < 4; i++) {
            Vector3f p = rot.transformPosition(c[i][0], c[i][1], c[i][2], new Vector3f());
            int o = i * BakedQuad.VERTEX_INTS;
            out[o] = Float.floatToRawIntBits(p.x());
            out[o + 1] = Float.floatToRawIntBits(p.y());
            out[o + 2] = Float.floatToRawIntBits(p.z());
            out[o + 3] = -1;
            out[o + 4] = Float.floatToRawIntBits(uv[i][0]);
            out[o + 5] = Float.floatToRawIntBits(uv[i][1]);
            out[o + 6] = 0;
            out[o + 7] = packedNormal;
        }
        return out;
    }
}
