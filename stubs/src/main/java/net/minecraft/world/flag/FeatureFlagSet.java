// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.flag;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A set of feature flags (experimental content switches); the host enables only "vanilla". */
public final class FeatureFlagSet {
    private final Set<String> names;

    private FeatureFlagSet(Set<String> names) { this.names = Collections.unmodifiableSet(names); }

    public static FeatureFlagSet of() { return new FeatureFlagSet(new LinkedHashSet<>()); }

    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(new LinkedHashSet<>(java.util.List.of(flags))); }

    public boolean isSubsetOf(FeatureFlagSet other) { return other.names.containsAll(names); }

    public boolean isEmpty() { return names.isEmpty(); }

    public FeatureFlagSet join(FeatureFlagSet other) {
        Set<String> all = new LinkedHashSet<>(names);
        all.addAll(other.names);
        return new FeatureFlagSet(all);
    }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.names.equals(names); }

    @Override public int hashCode() { return names.hashCode(); }

    @Override public String toString() { return "FeatureFlagSet" + names; }
}
