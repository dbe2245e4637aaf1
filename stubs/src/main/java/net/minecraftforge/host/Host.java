// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

/**
 * The host: loads the mod (once per process), starts a server with its levels and one operator player who
 * joins, and runs console lines (see HostConsole for the syntax). Tests use it in process:
 * {@code Host host = Host.start(); String out = host.run("/help");}
 */
public final class Host {
    private static Host current;

    private final PrintStream console;
    private final StringBuilder all = new StringBuilder();
    private StringBuilder capture;
    private MinecraftServer server;
    private ServerPlayer player;
    private ModLoader.Loaded loaded;
    private String startOutput = "";

    private Host(PrintStream console) { this.console = console; }

    /** The running host (the one messages are printed by). */
    public static Host current() { return current; }

    /** Starts a host that prints nothing (read what it says from run()'s result and startOutput()). */
    public static Host start() { return start(new PrintStream(OutputStream.nullOutputStream())); }

    /** Starts a host printing to the given stream. A host started earlier is stopped first. */
    public static synchronized Host start(PrintStream console) {
        if (current != null) current.stop();
        Host host = new Host(console);
        current = host;
        host.capture = new StringBuilder();
        host.boot();
        host.startOutput = host.capture.toString();
        host.capture = null;
        return host;
    }

    /** Prints a line (to the console and to what the current line returns). */
    public synchronized void print(String line) {
        console.println(line);
        console.flush();
        all.append(line).append('\n');
        if (capture != null) capture.append(line).append('\n');
    }

    private void boot() {
        PrintStream log = new PrintStream(new LineSink(), true, StandardCharsets.UTF_8);
        loaded = ModLoader.load(log);
        long seed = Long.getLong("host.seed", 0L);

        // data-driven registries (worldgen, damage types...) from data/<ns>/<registry>/*.json
        RegistryAccess.ImmutableRegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(Map.of());
        loadDataRegistries(access, loaded.resourceRoots());
        applyBiomeModifiers(access, loaded.resourceRoots());

        StructureTemplateManager templates = new StructureTemplateManager(loaded.resourceRoots().toArray(new Path[0]));
        server = new MinecraftServer(access, templates, seed);
        loadRecipes(loaded.resourceRoots());
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));

        // levels: the overworld, then each dimension in the mod's data
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, LevelStem.standInOverworld(access), seed));
        for (Path root : loaded.resourceRoots()) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    Path rel = data.relativize(f);
                    if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals("dimension")) continue;
                    String ns = rel.getName(0).toString();
                    String name = rel.getName(2).toString().replaceFirst("\\.json$", "");
                    ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(ns, name));
                    JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                    server.addLevel(new ServerLevel(server, key, LevelStem.standInLoad(json, access), seed));
                }
            } catch (IOException e) {
                print("[host] warning: cannot read dimensions under " + data + ": " + e);
            }
        }

        server.setCommands(new Commands(Commands.CommandSelection.INTEGRATED, CommandBuildContext.simple(access)));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        for (FMLModContainer mod : loaded.mods()) {
            print("mod " + mod.getModId() + " " + mod.getModInfo().getVersion() + " loaded");
        }
        print("registered: " + registeredSummary());
        // creative tabs fill themselves from their generators, as the creative screen asks them to
        CreativeModeTab.ItemDisplayParameters params = new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, access);
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            tab.buildContents(params);
            print("creative tab " + id + ": " + tab.getDisplayItems().size() + " items");
        }
        print("levels: " + String.join(", ", server.levelKeys().stream().map(k -> k.location().toString()).toList()));

        // one operator player joins the overworld at its surface
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"),
                ClientInformation.createDefault());
        int y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        player.moveTo(0.5, y, 0.5, 0.0f, 0.0f);
        print(String.format(java.util.Locale.ROOT, "player %s joins %s at %.1f %.1f %.1f", player.getGameProfile().getName(),
                overworld.dimension().location(), player.getX(), player.getY(), player.getZ()));
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Reads data/<ns>/recipe/**.json into the server's RecipeManager. */
    private void loadRecipes(List<Path> roots) {
        Map<ResourceLocation, com.google.gson.JsonElement> files = new java.util.LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> walk = Files.walk(data)) {
                for (Path f : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    Path rel = data.relativize(f);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("recipe")) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace(java.io.File.separatorChar, '/');
                    path = path.substring(0, path.length() - ".json".length());
                    files.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path), JsonParser.parseString(Files.readString(f)));
                }
            } catch (IOException e) {
                print("[host] warning: cannot read recipes under " + data + ": " + e);
            }
        }
        server.getRecipeManager().loadAll(files);
        for (String err : server.getRecipeManager().getLoadErrors()) print("[host] recipe: " + err);
    }

    /** Forge biome modifiers (data/<ns>/forge/biome_modifier/*.json, type forge:add_features) add placed features to biomes. */
    private void applyBiomeModifiers(RegistryAccess access, List<Path> roots) {
        Registry<Biome> biomes = access.<Biome>registry(Registries.BIOME).orElse(null);
        for (Path root : roots) {
            Path dir = root.resolve("data");
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path f : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    Path rel = dir.relativize(f);
                    if (rel.getNameCount() != 4 || !rel.getName(1).toString().equals("forge") || !rel.getName(2).toString().equals("biome_modifier")) continue;
                    JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                    String type = json.has("type") ? json.get("type").getAsString() : "";
                    if (!type.equals("forge:add_features")) {
                        if (!type.equals("forge:none")) print("[host] biome modifier " + rel + ": type " + type + " not supported");
                        continue;
                    }
                    if (biomes == null) {
                        print("[host] biome modifier " + rel + ": no biome registry");
                        continue;
                    }
                    GenerationStep.Decoration step = GenerationStep.Decoration.byName(json.get("step").getAsString());
                    List<ResourceLocation> features = new ArrayList<>();
                    for (String id : strings(json.get("features"))) features.add(ResourceLocation.parse(id));
                    int matched = 0;
                    for (String sel : strings(json.get("biomes"))) {
                        for (Holder.Reference<Biome> holder : biomes.holders().toList()) {
                            boolean hit = sel.startsWith("#")
                                    ? holder.is(TagKey.create(Registries.BIOME, ResourceLocation.parse(sel.substring(1))))
                                    : holder.key().location().equals(ResourceLocation.parse(sel));
                            if (!hit) continue;
                            for (ResourceLocation feature : features) holder.value().standInAddFeature(step, feature);
                            matched++;
                        }
                    }
                    if (matched == 0) print("[host] biome modifier " + rel + ": no biome matched");
                }
            } catch (IOException | RuntimeException e) {
                print("[host] warning: biome modifiers under " + dir + ": " + e);
            }
        }
    }

    private static List<String> strings(com.google.gson.JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null) return out;
        if (e.isJsonArray()) for (com.google.gson.JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else out.add(e.getAsString());
        return out;
    }

    /** Calls the data loader when the game side provides it (RegistryDataLoader.standInLoad(access, roots)). */
    private void loadDataRegistries(RegistryAccess.ImmutableRegistryAccess access, List<Path> roots) {
        try {
            Class<?> loader = Class.forName("net.minecraft.resources.RegistryDataLoader");
            Method m = loader.getMethod("standInLoad", RegistryAccess.ImmutableRegistryAccess.class, List.class);
            m.invoke(null, access, roots);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            print("[host] data registries: no loader yet (" + e.getMessage() + ")");
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new IllegalStateException("Loading data registries failed: " + cause, cause);
        }
    }

    private String registeredSummary() {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<ResourceKey<?>, Integer> e : loaded.registered().entrySet()) {
            if (e.getValue() == 0) continue;
            parts.add(e.getValue() + " " + label(e.getKey().location()));
        }
        parts.add(loaded.attributeSets() + " attribute sets");
        parts.add(loaded.spawnPlacements() + " spawn placements");
        return String.join(", ", parts);
    }

    private static String label(ResourceLocation registry) {
        return switch (registry.getPath()) {
            case "block" -> "blocks";
            case "item" -> "items";
            case "entity_type" -> "entity types";
            case "block_entity_type" -> "block entity types";
            case "menu" -> "menus";
            case "recipe_type" -> "recipe types";
            case "recipe_serializer" -> "recipe serializers";
            case "worldgen/feature" -> "features";
            case "worldgen/structure_type" -> "structure types";
            case "worldgen/structure_piece" -> "structure pieces";
            case "creative_mode_tab" -> "creative tabs";
            default -> registry.getPath() + " entries";
        };
    }

    /** What the host printed while starting. */
    public String startOutput() { return startOutput; }

    /** Everything printed so far. */
    public synchronized String output() { return all.toString(); }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    public ModLoader.Loaded loaded() { return loaded; }

    /** Runs one console line and returns what it printed. */
    public synchronized String run(String line) {
        StringBuilder previous = capture;
        capture = new StringBuilder();
        try {
            dispatch(line.strip());
        } catch (RuntimeException e) {
            print("[host] error: " + e);
        }
        String out = capture.toString();
        capture = previous;
        if (previous != null) previous.append(out);
        return out;
    }

    /** Runs several ticks of the server. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) server.tickServer(() -> true);
    }

    /** Stops the server (ServerStoppingEvent, the player leaves, ServerStoppedEvent). */
    public synchronized void stop() {
        if (server != null && server.isRunning()) server.halt(false);
        if (current == this) current = null;
    }

    /** The command source of the operator player, at its current place. */
    public CommandSourceStack playerSource() {
        CommandSource sink = new CommandSource() {
            @Override public void sendSystemMessage(Component component) { Chat.deliver(player, component, false); }

            @Override public boolean acceptsSuccess() { return true; }

            @Override public boolean acceptsFailure() { return true; }

            @Override public boolean shouldInformAdmins() { return true; }
        };
        return new CommandSourceStack(sink, player.position(), new Vec2(player.getXRot(), player.getYRot()), player.serverLevel(), 4,
                player.getGameProfile().getName(), player.getDisplayName(), server, player);
    }

    private void dispatch(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(playerSource(), line);
            return;
        }
        String[] w = line.split("\\s+");
        if (w[0].equals("look") && w.length >= 2) {
            switch (w[1]) {
                case "entities" -> lookEntities(w.length > 2 ? Double.parseDouble(w[2]) : 32.0);
                case "block" -> lookBlock(w);
                case "inventory" -> lookInventory();
                case "player" -> lookPlayer();
                default -> print("[host] unknown look: " + w[1] + " (entities [radius], block x y z, inventory, player)");
            }
            return;
        }
        print("[host] unknown line: " + line + " (a /command, or look entities|block|inventory|player)");
    }

    private void lookEntities(double radius) {
        ServerLevel level = player.serverLevel();
        AABB box = player.getBoundingBox().inflate(radius);
        List<Entity> found = level.getEntitiesOfClass(Entity.class, box, e -> true);
        print("entities within " + (int) radius + ": " + found.size());
        for (Entity e : found) print("  " + describe(e));
    }

    private static String describe(Entity e) {
        StringBuilder sb = new StringBuilder();
        sb.append('#').append(e.getId()).append(' ').append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
        sb.append(String.format(java.util.Locale.ROOT, " at %.2f %.2f %.2f", e.getX(), e.getY(), e.getZ()));
        if (e instanceof LivingEntity living) {
            sb.append(String.format(java.util.Locale.ROOT, " health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
        }
        if (!e.getPassengers().isEmpty()) {
            sb.append(" passengers");
            for (Entity p : e.getPassengers()) sb.append(" #").append(p.getId());
        }
        return sb.toString();
    }

    private void lookBlock(String[] w) {
        if (w.length < 5) {
            print("[host] usage: look block x y z");
            return;
        }
        BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        print("block at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " " + state);
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) print("  block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()));
    }

    private void lookInventory() {
        Inventory inv = player.getInventory();
        int shown = 0;
        print("inventory (selected slot " + inv.selected + "):");
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            print("  slot " + i + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            shown++;
        }
        if (shown == 0) print("  (empty)");
    }

    private void lookPlayer() {
        print(String.format(java.util.Locale.ROOT, "player %s in %s at %.2f %.2f %.2f health %.1f/%.1f", player.getGameProfile().getName(),
                player.serverLevel().dimension().location(), player.getX(), player.getY(), player.getZ(), player.getHealth(), player.getMaxHealth()));
    }

    /** Lines printed by the loader go through print(). */
    private final class LineSink extends OutputStream {
        private final StringBuilder line = new StringBuilder();

        @Override
        public void write(int b) {
            if (b == '\n') {
                print(line.toString());
                line.setLength(0);
            } else {
                line.append((char) b);
            }
        }
    }
}
