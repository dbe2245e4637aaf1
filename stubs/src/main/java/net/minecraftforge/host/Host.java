// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import net.minecraft.util.RandomSource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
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
    private ServerPlayerGameMode gameMode;
    private float heldForward;
    private float heldStrafe;
    private boolean heldJump;
    private boolean heldSneak;
    private boolean sneaking;
    private final java.util.function.Consumer<TickEvent.ServerTickEvent> input = e -> {
        if (e.phase == TickEvent.Phase.START && e.getServer() == server) applyInput();
    };
    private ModLoader.Loaded loaded;
    private ClientSide client;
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
        try {
            host.boot();
        } catch (RuntimeException | Error e) {
            current = null;
            throw e;
        }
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
        // When the host.seed system property is unset, the world seed is 0 on every start, whereas
        // the game picks a random seed for a new world that is given none.
        long seed = Long.getLong("host.seed", 0L);
        RandomSource.standInReseed(seed);
        Entity.standInResetIds();

        // data-driven registries (worldgen, damage types...) from data/<ns>/<registry>/*.json
        RegistryAccess.ImmutableRegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(Map.of());
        RegistryDataLoader.standInLoad(access, loaded.resourceRoots());
        applyBiomeModifiers(access, loaded.resourceRoots());

        StructureTemplateManager templates = new StructureTemplateManager(loaded.resourceRoots().toArray(new Path[0]));
        server = new MinecraftServer(access, templates, seed);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, TickEvent.ServerTickEvent.class, input);
        loadRecipes(loaded.resourceRoots());
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));

        // levels: the overworld, then each dimension in the mod's data
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, LevelStem.standInOverworld(access), seed));
        dataFiles(loaded.resourceRoots(), "dimension").forEach((id, json) -> server.addLevel(
                new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, id), LevelStem.standInLoad(json.getAsJsonObject(), access), seed)));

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
        // The player stands on the MOTION_BLOCKING surface at block column 0,0, not at the spawn
        // point the game picks for the level and spreads new players around.
        int y = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        player.moveTo(0.5, y, 0.5, 0.0f, 0.0f);
        print(String.format(java.util.Locale.ROOT, "player %s joins %s at %.1f %.1f %.1f", player.getGameProfile().getName(),
                overworld.dimension().location(), player.getX(), player.getY(), player.getZ()));
        gameMode = new ServerPlayerGameMode(player);
        server.getPlayerList().placeNewPlayer(player);
        client = ClientSide.start(this);
    }

    /** data/<ns>/<folder>/**.json in each resource root, as ns:path -> its JSON, in path order. */
    private Map<ResourceLocation, JsonElement> dataFiles(List<Path> roots, String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.sorted().toList()) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path f : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                            String path = dir.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                            out.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), path.substring(0, path.length() - ".json".length())),
                                    JsonParser.parseString(Files.readString(f)));
                        }
                    }
                }
            } catch (IOException e) {
                print("[host] warning: cannot read " + folder + " under " + data + ": " + e);
            }
        }
        return out;
    }

    /** Reads data/<ns>/recipe/**.json into the server's RecipeManager. */
    private void loadRecipes(List<Path> roots) {
        server.getRecipeManager().loadAll(dataFiles(roots, "recipe"));
        for (String err : server.getRecipeManager().getLoadErrors()) print("[host] recipe: " + err);
    }

    /** Forge biome modifiers (data/<ns>/forge/biome_modifier/*.json, type forge:add_features) add placed features to biomes. */
    private void applyBiomeModifiers(RegistryAccess access, List<Path> roots) {
        Registry<Biome> biomes = access.<Biome>registry(Registries.BIOME).orElse(null);
        dataFiles(roots, "forge/biome_modifier").forEach((id, file) -> {
            try {
                JsonObject json = file.getAsJsonObject();
                String type = json.has("type") ? json.get("type").getAsString() : "";
                // Only forge:add_features changes a biome here. Forge's other built-in modifier
                // types, such as forge:remove_features, forge:add_spawns and forge:remove_spawns,
                // are only reported as not supported and leave every biome unchanged. forge:none
                // is skipped without a message, as in Forge, where it does nothing.
                if (!type.equals("forge:add_features")) {
                    if (!type.equals("forge:none")) print("[host] biome modifier " + id + ": type " + type + " not supported");
                    return;
                }
                if (biomes == null) {
                    print("[host] biome modifier " + id + ": no biome registry");
                    return;
                }
                GenerationStep.Decoration step = GenerationStep.Decoration.byName(json.get("step").getAsString());
                List<ResourceLocation> features = new ArrayList<>();
                for (String f : strings(json.get("features"))) features.add(ResourceLocation.parse(f));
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
                if (matched == 0) print("[host] biome modifier " + id + ": no biome matched");
            } catch (RuntimeException e) {
                print("[host] warning: biome modifier " + id + ": " + e);
            }
        });
    }

    private static List<String> strings(com.google.gson.JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null) return out;
        if (e.isJsonArray()) for (com.google.gson.JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else out.add(e.getAsString());
        return out;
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
        MinecraftForge.EVENT_BUS.unregister(input);
        if (client != null) client.stop();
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
            if (client != null) client.syncScreen();
            return;
        }
        String[] w = line.split("\\s+");
        if (w[0].equals("look") && w.length >= 2) {
            switch (w[1]) {
                case "entities" -> lookEntities(w.length > 2 ? Double.parseDouble(w[2]) : 32.0);
                case "block" -> lookBlock(w);
                case "inventory" -> lookInventory();
                case "player" -> lookPlayer();
                case "menu" -> lookMenu();
                case "data" -> lookData(w);
                case "tint" -> client.tint(w);
                default -> print("[host] unknown look: " + w[1] + " (entities [radius], block x y z, inventory, player, menu, data ID, tint x y z)");
            }
            return;
        }
        if (w[0].equals("frame")) {
            client.frame(w);
            return;
        }
        if (w[0].equals("screen")) {
            client.screen(w);
            return;
        }
        if (action(w)) {
            client.syncScreen();
            return;
        }
        print("[host] unknown line: " + line + " (a /command, look ..., use, release, interact, attack, break, select, equip, sneak, keys, turn, click, trade, close)");
    }

    /** Player actions, as the game client would send them. True when the line was one. */
    private boolean action(String[] w) {
        ServerLevel level = player.serverLevel();
        gameMode.setLevel(level);
        switch (w[0]) {
            case "use" -> {
                if (w.length >= 5 && w[1].equals("block")) {
                    BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    Direction face = w.length > 5 ? Direction.byName(w[5]) : Direction.UP;
                    if (face == null) face = Direction.UP;
                    Vec3 at = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                            pos.getZ() + 0.5 + face.getStepZ() * 0.5);
                    BlockHitResult hit = new BlockHitResult(at, face, pos, false);
                    InteractionResult r = gameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, hit);
                    if (!r.consumesAction() && !player.getOffhandItem().isEmpty()) {
                        r = gameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.OFF_HAND), InteractionHand.OFF_HAND, hit);
                    }
                    print("use block " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + face.getName() + ": " + r);
                } else if (w.length >= 3 && w[1].equals("entity")) {
                    return action(new String[] {"interact", w[2]});
                } else if (w.length >= 2 && w[1].equals("item")) {
                    client.useItem(InteractionHand.MAIN_HAND);
                    InteractionResult r = gameMode.useItem(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
                    if (!r.consumesAction() && !player.getOffhandItem().isEmpty()) {
                        r = gameMode.useItem(player, level, player.getItemInHand(InteractionHand.OFF_HAND), InteractionHand.OFF_HAND);
                    }
                    print("use item: " + r + (player.isUsingItem() ? " (using it: /tick N to hold, release to let go)" : ""));
                } else {
                    print("[host] usage: use block x y z [face] | use item | use entity ID");
                }
            }
            case "release" -> {
                player.releaseUsingItem();
                print("released");
            }
            case "interact", "attack" -> {
                Entity target = w.length > 1 ? level.getEntity(Integer.parseInt(w[1].replace("#", ""))) : null;
                if (target == null) {
                    print("[host] no entity #" + (w.length > 1 ? w[1] : "?") + " here");
                } else if (w[0].equals("attack")) {
                    float before = target instanceof LivingEntity l ? l.getHealth() : 0;
                    player.attack(target);
                    print("attack " + describe(target) + (target instanceof LivingEntity l ? String.format(java.util.Locale.ROOT, " (%.1f -> %.1f)", before, l.getHealth()) : ""));
                } else {
                    InteractionResult r = player.interactOn(target, InteractionHand.MAIN_HAND);
                    if (!r.consumesAction()) r = player.interactOn(target, InteractionHand.OFF_HAND);
                    print("interact #" + target.getId() + ": " + r);
                }
            }
            case "break" -> {
                if (w.length < 4) {
                    print("[host] usage: break x y z");
                    return true;
                }
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                String was = String.valueOf(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
                print("break " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " (" + was + "): " + (gameMode.destroyBlock(pos) ? "broken" : "not broken"));
            }
            case "select" -> {
                int slot = Integer.parseInt(w[1]);
                if (slot < 0 || slot > 8) {
                    print("[host] select 0..8");
                    return true;
                }
                player.getInventory().selected = slot;
                print("selected hotbar slot " + slot + ": " + stackText(player.getMainHandItem()));
            }
            case "equip" -> {
                if (w.length < 2) {
                    print("[host] usage: equip head|chest|legs|feet|offhand [inventory slot, default the held one]");
                    return true;
                }
                EquipmentSlot slot = EquipmentSlot.byName(w[1]);
                Inventory inv = player.getInventory();
                int from = w.length > 2 ? Integer.parseInt(w[2]) : inv.selected;
                ItemStack taken = inv.getItem(from);
                ItemStack old = player.getItemBySlot(slot);
                inv.setItem(from, old);
                player.setItemSlot(slot, taken);
                print("equipped " + w[1] + ": " + stackText(taken));
            }
            case "keys" -> keys(w);
            case "click" -> {
                AbstractContainerMenu menu = player.containerMenu;
                if (menu == null || w.length < 2) {
                    print(menu == null ? "no menu open" : "[host] usage: click SLOT [right|shift] (SLOT -999 = outside)");
                    return true;
                }
                int slot = Integer.parseInt(w[1]);
                String how = w.length > 2 ? w[2] : "left";
                ClickType type = how.equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                int button = how.equals("right") ? 1 : 0;
                if (slot != AbstractContainerMenu.SLOT_CLICKED_OUTSIDE && !menu.isValidSlotIndex(slot)) {
                    print("[host] no slot " + slot + " in this menu");
                    return true;
                }
                menu.clicked(slot, button, type, player);
                menu.broadcastChanges();
                print("click " + slot + " " + how + ": slot " + (slot >= 0 ? stackText(menu.getSlot(slot).getItem()) : "outside")
                        + ", carried " + stackText(menu.getCarried()));
            }
            case "trade" -> {
                if (!(player.containerMenu instanceof net.minecraft.world.inventory.MerchantMenu m) || w.length < 2) {
                    print("[host] usage: trade N (with a trading menu open; offers in look menu)");
                    return true;
                }
                m.setSelectionHint(Integer.parseInt(w[1]));
                m.tryMoveItems(Integer.parseInt(w[1]));
                m.broadcastChanges();
                print("trade " + w[1] + " chosen");
            }
            case "close" -> {
                player.closeContainer();
                print("menu closed");
            }
            case "respawn" -> {
                // the death screen's Respawn button
                if (player.isAlive()) print("respawn: the player is alive");
                else {
                    player = server.getPlayerList().respawn(player, false);
                    gameMode = new ServerPlayerGameMode(player);
                    print(String.format(java.util.Locale.ROOT, "player %s respawns in %s at %.1f %.1f %.1f", player.getGameProfile().getName(),
                            player.serverLevel().dimension().location(), player.getX(), player.getY(), player.getZ()));
                }
            }
            case "sneak" -> {
                sneaking = w.length > 1 && w[1].equals("on");
                player.setShiftKeyDown(sneaking || heldSneak);
                print("sneak " + (sneaking ? "on" : "off"));
            }
            case "face", "turn" -> {
                float yaw = Float.parseFloat(w[1]);
                float pitch = w.length > 2 ? Float.parseFloat(w[2]) : 0f;
                player.setYRot(yaw);
                player.setXRot(pitch);
                player.setYHeadRot(yaw);
                print(String.format(java.util.Locale.ROOT, "facing yaw %.1f pitch %.1f", yaw, pitch));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * keys [forward] [back] [left] [right] [jump] [sneak] | none [for N]: the movement keys held from now on (applied at the
     * start of every tick, as the client sends its input), or, with "for N", held for N ticks that run right away.
     */
    private void keys(String[] w) {
        float forward = 0, strafe = 0;
        boolean jump = false, sneak = false;
        int ticks = -1;
        for (int i = 1; i < w.length; i++) {
            switch (w[i]) {
                case "forward" -> forward += 1;
                case "back" -> forward -= 1;
                case "left" -> strafe += 1;
                case "right" -> strafe -= 1;
                case "jump" -> jump = true;
                case "sneak" -> sneak = true;
                case "none" -> { }
                case "for" -> ticks = Integer.parseInt(w[++i]);
                default -> {
                    print("[host] unknown key " + w[i] + " (forward back left right jump sneak none, for N)");
                    return;
                }
            }
        }
        heldForward = forward;
        heldStrafe = strafe;
        heldJump = jump;
        heldSneak = sneak;
        applyInput();
        if (ticks < 0) {
            print("holding keys:" + (forward > 0 ? " forward" : forward < 0 ? " back" : "") + (strafe > 0 ? " left" : strafe < 0 ? " right" : "")
                    + (jump ? " jump" : "") + (sneak ? " sneak" : "") + (forward == 0 && strafe == 0 && !jump && !sneak ? " none" : ""));
            return;
        }
        for (int t = 0; t < ticks; t++) server.tickServer(() -> true);
        heldForward = 0;
        heldStrafe = 0;
        heldJump = false;
        heldSneak = false;
        applyInput();
        Entity vehicle = player.getVehicle();
        print(String.format(java.util.Locale.ROOT, "held keys for %d ticks; player at %.2f %.2f %.2f", ticks, player.getX(), player.getY(), player.getZ())
                + (vehicle == null ? "" : " riding " + describe(vehicle)));
    }

    /** The player's movement input as the client would send it. */
    private void applyInput() {
        if (player == null) return;
        player.zza = heldForward;
        player.xxa = heldStrafe;
        player.setJumping(heldJump);
        player.setShiftKeyDown(heldSneak || sneaking);
        net.minecraft.client.Minecraft.getInstance().options.keyJump.setDown(heldJump);
    }

    private static String stackText(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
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
        if (e instanceof net.minecraft.world.entity.item.ItemEntity item) sb.append(" item ").append(stackText(item.getItem()));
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
        if (be instanceof net.minecraft.world.Container box) {
            for (int i = 0; i < box.getContainerSize(); i++) {
                if (!box.getItem(i).isEmpty()) print("  slot " + i + ": " + stackText(box.getItem(i)));
            }
        }
    }

    private void lookInventory() {
        Inventory inv = player.getInventory();
        int shown = 0;
        print("inventory (selected slot " + inv.selected + "):");
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            print("  slot " + i + ": " + stackText(stack));
            shown++;
        }
        if (shown == 0) print("  (empty)");
    }

    private void lookMenu() {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) {
            print("no menu open");
            return;
        }
        MenuType<?> type = null;
        try {
            type = menu.getType();
        } catch (UnsupportedOperationException noType) {
            // the player's own inventory menu has no type
        }
        print("menu " + (type == null ? menu.getClass().getSimpleName() : BuiltInRegistries.MENU.getKey(type)) + " #" + menu.containerId
                + " (" + menu.slots.size() + " slots)");
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (!stack.isEmpty()) print("  slot " + i + ": " + stackText(stack));
        }
        if (!menu.getCarried().isEmpty()) print("  carried: " + stackText(menu.getCarried()));
        if (menu instanceof net.minecraft.world.inventory.MerchantMenu m) {
            for (int i = 0; i < m.getOffers().size(); i++) {
                net.minecraft.world.item.trading.MerchantOffer o = m.getOffers().get(i);
                print("  offer " + i + ": " + stackText(o.getCostA()) + (o.getCostB().isEmpty() ? "" : " + " + stackText(o.getCostB()))
                        + " -> " + stackText(o.getResult()) + " (used " + o.getUses() + "/" + o.getMaxUses() + ")");
            }
        }
        if (menu.standInDataCount() > 0) {
            StringBuilder data = new StringBuilder("  data:");
            for (int i = 0; i < menu.standInDataCount(); i++) data.append(' ').append(menu.standInData(i));
            print(data.toString());
        }
    }

    private void lookData(String[] w) {
        Entity e = w.length > 2 ? player.serverLevel().getEntity(Integer.parseInt(w[2].replace("#", ""))) : null;
        if (e == null) {
            print("[host] usage: look data ID (an entity id from look entities)");
            return;
        }
        print(describe(e));
        print("  " + e.saveWithoutId(new CompoundTag()));
    }

    private void lookPlayer() {
        print(String.format(java.util.Locale.ROOT, "player %s in %s at %.2f %.2f %.2f health %.1f/%.1f", player.getGameProfile().getName(),
                player.serverLevel().dimension().location(), player.getX(), player.getY(), player.getZ(), player.getHealth(), player.getMaxHealth()));
        StringBuilder state = new StringBuilder(String.format(java.util.Locale.ROOT, "  food %d saturation %.1f air %d%s%s",
                player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel(), player.getAirSupply(),
                player.isSleeping() ? " sleeping" : "", player.onGround() ? " on ground" : ""));
        for (net.minecraft.world.effect.MobEffectInstance e : player.getActiveEffects())
            state.append(" effect ").append(e.getEffect().unwrapKey().map(k -> k.location().toString()).orElse("?")).append(' ').append(e.getAmplifier() + 1).append(" for ").append(e.getDuration());
        print(state.toString());
        for (net.minecraft.server.level.ServerBossEvent bar : net.minecraft.server.level.ServerBossEvent.standInShown(player))
            print(String.format(java.util.Locale.ROOT, "  boss bar %s: %.3f %s", bar.getName().getString(), bar.getProgress(), bar.getColor().getName()));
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
