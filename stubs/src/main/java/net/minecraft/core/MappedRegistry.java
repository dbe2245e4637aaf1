// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * The stand-in's registry: entries kept in insertion order with ids, keys and holders, plus tags.
 * The host fills it through register(...) and tags through bindTags / addToTag.
 */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Lookup lookup = new Lookup();
    private boolean frozen;

    /**
     * The lifecycle argument is dropped, and the intrusive flag on the next constructor is
     * ignored. Holders are always created stand-alone inside register. In the game, an intrusive
     * registry uses the holder the value already created for itself.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean intrusive) { this(key, lifecycle); }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, Lifecycle.stable()); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    // ---------- writing ----------
    @Override
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
        if (value == null) throw new NullPointerException("Null value for " + k);
        if (byKey.containsKey(k)) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(lookup, k);
        ref.bindValue(value);
        toId.put(value, byId.size());
        byId.add(ref);
        byKey.put(k, ref);
        byLocation.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }
    /** Stand-in hook for the host: register a value under a key. */
    public Holder.Reference<T> register(ResourceKey<T> k, T value) { return register(k, value, RegistrationInfo.BUILT_IN); }
    /** Stand-in hook for the host: register a value under an id of this registry. */
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceLocation id, T value) { return register(ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id), value); }

    /** Replaces the members of the given tags (the others stay as they are). */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        newTags.forEach((tag, members) -> {
            HolderSet.Named<T> set = getOrCreateTag(tag);
            // Only the tags named in the map are cleared and rebound. The game's bindTags rebinds
            // every tag of the registry, so holders and tags missing from the map end up with no
            // tags or no members there.
            for (Holder.Reference<T> ref : byId) if (ref.is(tag)) { Set<TagKey<T>> s = ref.tags().collect(Collectors.toSet()); s.remove(tag); ref.bindTags(s); }
            set.bind(List.of());
            addToTag(tag, members);
        });
    }
    /** Stand-in hook for the host: add members to a tag (as tags JSON does with "replace": false). */
    public void addToTag(TagKey<T> tag, Collection<? extends Holder<T>> members) {
        HolderSet.Named<T> set = getOrCreateTag(tag);
        List<Holder<T>> all = new ArrayList<>(set.stream().toList());
        for (Holder<T> h : members) {
            // A direct holder is looked up by its value and silently dropped if that value is
            // unregistered. The game's bindTags instead throws on direct holders and on holders
            // from another registry.
            Holder.Reference<T> ref = h instanceof Holder.Reference<T> r ? r : byValue.get(h.value());
            if (ref == null) continue;
            if (!all.contains(ref)) all.add(ref);
            ref.addTag(tag);
        }
        set.bind(all);
    }

    /**
     * This only sets the flag, and register never checks it, so values can still be added
     * afterwards. The game throws when something is registered into a frozen registry.
     */
    @Override public Registry<T> freeze() { frozen = true; return this; }
    @Override public boolean isEmpty() { return byId.isEmpty(); }

    // ---------- reading ----------
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public int getId(T value) { Integer i = toId.get(value); return i == null ? -1 : i; }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public int size() { return byId.size(); }
    @Override public T get(ResourceKey<T> k) { Holder.Reference<T> r = k == null ? null : byKey.get(k); return r == null ? null : r.value(); }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null ? null : r.value(); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<ResourceKey<T>> registryKeySet() { return Collections.unmodifiableSet(byKey.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        byKey.forEach((k, r) -> m.put(k, r.value()));
        return Collections.unmodifiableSet(m.entrySet());
    }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> k) { return byKey.containsKey(k); }
    @Override public Optional<Holder.Reference<T>> getHolder(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byKey.get(k)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId).stream(); }
    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    @Override public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(lookup, t)); }
    @Override public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() { return tags.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())); }
    @Override public Stream<TagKey<T>> getTagNames() { return tags.keySet().stream(); }
    @Override public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + " (" + byId.size() + ")]"; }

    private final class Lookup implements HolderLookup.RegistryLookup<T> {
        @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }
        @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return getTag(tag); }
        @Override public Stream<Holder.Reference<T>> listElements() { return holders(); }
        @Override public Stream<HolderSet.Named<T>> listTags() { return tags.values().stream(); }
        @Override public String toString() { return "Lookup[" + key.location() + "]"; }
    }
}
