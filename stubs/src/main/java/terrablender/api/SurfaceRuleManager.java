// Stand-in for the host (TerraBlender for Minecraft 1.21.1), written for this mod: not the real library code.
package terrablender.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.levelgen.SurfaceRules;

/** Surface rules added by mods, per category, tried before the default rules. */
public class SurfaceRuleManager {
    public enum RuleCategory {
        OVERWORLD,
        NETHER
    }

    private static final Map<RuleCategory, Map<String, SurfaceRules.RuleSource>> RULES = new LinkedHashMap<>();

    public static synchronized void addSurfaceRules(RuleCategory category, String modId, SurfaceRules.RuleSource rules) {
        RULES.computeIfAbsent(category, c -> new LinkedHashMap<>()).put(modId, rules);
    }

    /** The mod rules of a category in the order added, then the default rules. */
    public static synchronized SurfaceRules.RuleSource getNamespacedRules(RuleCategory category,
                                                                         SurfaceRules.RuleSource defaultRules) {
        List<SurfaceRules.RuleSource> list = new ArrayList<>(RULES.getOrDefault(category, Map.of()).values());
        if (defaultRules != null) list.add(defaultRules);
        return SurfaceRules.sequence(list.toArray(new SurfaceRules.RuleSource[0]));
    }

    /** Stand-in: the rules a mod added under a category, or null. */
    public static synchronized SurfaceRules.RuleSource standInRules(RuleCategory category, String modId) {
        return RULES.getOrDefault(category, Map.of()).get(modId);
    }

    /** Stand-in: forgets every rule (a fresh host in the same process). */
    public static synchronized void standInClear() {
        RULES.clear();
    }
}
