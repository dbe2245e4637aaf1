// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods once per process, as Forge does at game start: reads META-INF/mods.toml, constructs each
 * @Mod class with its mod bus, registers the @Mod.EventBusSubscriber classes (by bus and side), fires the
 * registry events (blocks, items, then the rest), the attribute and spawn-placement events and the setup events.
 */
public final class ModLoader {
    /** What loading produced, for the start report. */
    public record Loaded(List<FMLModContainer> mods, List<Path> resourceRoots, Map<ResourceKey<?>, Integer> registered,
            int attributeSets, int spawnPlacements, List<String> subscribers, List<String> problems) {}

    private static Loaded loaded;
    private static final Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> SPAWN_PLACEMENTS = new HashMap<>();

    private ModLoader() {}

    /** Spawn rules the mods registered. */
    public static Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> spawnPlacements() {
        return Collections.unmodifiableMap(SPAWN_PLACEMENTS);
    }

    public static synchronized Loaded load(PrintStream log) {
        if (loaded != null) return loaded;
        List<String> problems = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();

        net.minecraft.server.Bootstrap.bootStrap();
        ModList.reset();
        // the game and the loader count as mods, as in Forge's mod list
        for (IModInfo builtIn : ModsToml.parse("[[mods]]\nmodId=\"minecraft\"\nversion=\"1.21.1\"\n[[mods]]\nmodId=\"forge\"\nversion=\"52.1.0\"\n"
                + "[[mods]]\nmodId=\"terrablender\"\nversion=\"4.1.0.3\"\n").modInfos()) {
            FMLModContainer c = new FMLModContainer(builtIn);
            ModList.get().add(c);
        }

        // 1. mods.toml
        List<Path> resourceRoots = new ArrayList<>();
        List<FMLModContainer> mods = new ArrayList<>();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                if ("file".equals(url.getProtocol())) resourceRoots.add(Paths.get(url.toURI()).getParent().getParent());
                for (IModInfo info : ModsToml.parse(text).modInfos()) {
                    FMLModContainer container = new FMLModContainer(info);
                    ModList.get().add(container);
                    mods.add(container);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
        // Loading stops here when no mods.toml is found, whereas Forge still starts with only its
        // built-in entries in the mod list.
        if (mods.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml on the class path: no mod to load");

        // 2. scan the class roots for @Mod and @Mod.EventBusSubscriber
        List<Path> classRoots = classRoots(cl, resourceRoots);
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscriberClasses = new ArrayList<>();
        for (Path root : classRoots) scan(root, cl, modClasses, subscriberClasses, problems);

        // 3. construct each mod, then its subscribers
        for (FMLModContainer container : mods) {
            String id = container.getModId();
            Class<?> modClass = null;
            for (Class<?> c : modClasses) if (c.getAnnotation(Mod.class).value().equals(id)) modClass = c;
            if (modClass == null) {
                problems.add("no @Mod(\"" + id + "\") class found");
                continue;
            }
            ModLoadingContext.get().setActiveContainer(container);
            try {
                Object instance;
                try {
                    instance = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(container));
                } catch (NoSuchMethodException noArgOnly) {
                    var ctor = modClass.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    instance = ctor.newInstance();
                }
                container.setMod(instance);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("Constructing the mod " + id + " failed: " + cause, cause);
            }
            for (Class<?> sub : subscriberClasses) {
                Mod.EventBusSubscriber ann = sub.getAnnotation(Mod.EventBusSubscriber.class);
                String owner = ann.modid().isEmpty() ? id : ann.modid();
                if (!owner.equals(id)) continue;
                boolean side = false;
                for (Dist d : ann.value()) side |= d == FMLEnvironment.dist;
                if (!side) continue;
                try {
                    (ann.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(sub);
                    subscribers.add(sub.getName() + " (" + ann.bus() + ")");
                } catch (RuntimeException | LinkageError e) {
                    problems.add("subscriber " + sub.getName() + ": " + e);
                }
            }
        }

        // 4. registry events: blocks, items, then the rest by name
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        keys.add(Registries.BLOCK);
        keys.add(Registries.ITEM);
        Set<ResourceKey<? extends Registry<?>>> rest = new LinkedHashSet<>();
        rest.add(ForgeRegistries.Keys.ENTITY_TYPES);
        rest.add(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES);
        rest.add(ForgeRegistries.Keys.MENU_TYPES);
        rest.add(ForgeRegistries.Keys.RECIPE_TYPES);
        rest.add(ForgeRegistries.Keys.RECIPE_SERIALIZERS);
        rest.add(ForgeRegistries.Keys.FEATURES);
        rest.addAll(DeferredRegister.usedRegistryKeys());
        rest.removeAll(keys);
        List<ResourceKey<? extends Registry<?>>> sorted = new ArrayList<>(rest);
        sorted.sort((a, b) -> a.location().toString().compareTo(b.location().toString()));
        keys.addAll(sorted);
        Map<ResourceKey<?>, Integer> registered = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : keys) {
            Registry<?> vanilla = DeferredRegister.registryFor(key);
            if (vanilla == null) {
                problems.add("no game registry for " + key.location());
                continue;
            }
            RegisterEvent event = new RegisterEvent(key, vanilla);
            postToMods(mods, event);
            registered.put(key, event.registeredCount());
        }

        // 5. attributes and spawn placements
        postToMods(mods, new EntityAttributeCreationEvent(ForgeHooks.attributesTable()));
        postToMods(mods, new SpawnPlacementRegisterEvent(SPAWN_PLACEMENTS));

        // 6. setup
        for (FMLModContainer c : mods) setup(c, new FMLCommonSetupEvent(c));
        if (FMLEnvironment.dist == Dist.CLIENT) for (FMLModContainer c : mods) setup(c, new FMLClientSetupEvent(c));
        for (FMLModContainer c : mods) setup(c, new FMLLoadCompleteEvent(c));
        ModLoadingContext.get().setActiveContainer(null);

        loaded = new Loaded(List.copyOf(mods), List.copyOf(resourceRoots), registered, ForgeHooks.getAttributesView().size(),
                SPAWN_PLACEMENTS.size(), subscribers, problems);
        for (String p : problems) log.println("[host] warning: " + p);
        return loaded;
    }

    /**
     * Runs one mod's setup event and then that mod's enqueued work straight away, one mod after
     * another on the calling thread. Forge instead dispatches these events to the mods in parallel
     * and runs the enqueued work on the main thread after dispatch.
     */
    private static void setup(FMLModContainer c, ParallelDispatchEvent event) {
        ModLoadingContext.get().setActiveContainer(c);
        c.getEventBus().post(event);
        event.runEnqueuedWork();
    }

    private static void postToMods(List<FMLModContainer> mods, Event event) {
        for (FMLModContainer c : mods) {
            ModLoadingContext.get().setActiveContainer(c);
            c.getEventBus().post(event);
        }
    }

    /** Class roots: the directories on the class path (also through a manifest-only jar), and the mods.toml roots. */
    private static List<Path> classRoots(ClassLoader cl, List<Path> resourceRoots) {
        Set<Path> roots = new LinkedHashSet<>();
        String scan = System.getProperty("host.scan");
        if (scan != null) for (String s : scan.split(java.io.File.pathSeparator)) roots.add(Paths.get(s));
        try {
            Enumeration<URL> dirs = cl.getResources("");
            while (dirs.hasMoreElements()) {
                URL u = dirs.nextElement();
                if ("file".equals(u.getProtocol())) roots.add(Paths.get(u.toURI()));
            }
        } catch (IOException | URISyntaxException ignored) {
            // fall back to java.class.path
        }
        for (String s : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!s.isEmpty() && Files.isDirectory(Paths.get(s))) roots.add(Paths.get(s));
        }
        roots.addAll(resourceRoots);
        List<Path> out = new ArrayList<>();
        for (Path p : roots) if (Files.isDirectory(p)) out.add(p.toAbsolutePath().normalize());
        return new ArrayList<>(new LinkedHashSet<>(out));
    }

    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUB_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    /** Finds classes annotated @Mod / @Mod.EventBusSubscriber by their annotation descriptor in the class file. */
    private static void scan(Path root, ClassLoader cl, List<Class<?>> modClasses, List<Class<?>> subscribers, List<String> problems) {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        } catch (IOException e) {
            problems.add("cannot scan " + root + ": " + e);
            return;
        }
        for (Path f : files) {
            String rel = root.relativize(f).toString().replace(java.io.File.separatorChar, '/');
            // Forge finds annotated classes through each mod file's ASM scan data. Here a class is
            // a candidate only when its raw bytes contain the annotation descriptor, and paths
            // under net/minecraft, com/mojang/ and org/ are never read, so an annotated class in
            // those packages is not found.
            if (rel.startsWith("net/minecraft") || rel.startsWith("com/mojang/") || rel.startsWith("org/")) continue;
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(f);
            } catch (IOException e) {
                continue;
            }
            boolean mod = contains(bytes, MOD_DESC);
            boolean sub = contains(bytes, SUB_DESC);
            if (!mod && !sub) continue;
            String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> c = Class.forName(name, false, cl);
                if (c.isAnnotationPresent(Mod.class) && !modClasses.contains(c)) modClasses.add(c);
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class) && !subscribers.contains(c)) subscribers.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                problems.add("cannot load " + name + ": " + e);
            }
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
