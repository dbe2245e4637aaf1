// Stand-in for the host (TerraBlender for Minecraft 1.21.1), written for this mod: not the real library code.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

/** The registered regions, per region type. */
public class Regions {
    /** Weight the vanilla layout competes with in the stand-in. */
    public static final int VANILLA_WEIGHT = 10;

    private static final List<Region> REGIONS = new ArrayList<>();

    public static synchronized void register(Region region) {
        REGIONS.removeIf(r -> r.getName().equals(region.getName()) && r.getType() == region.getType());
        REGIONS.add(region);
    }

    public static synchronized List<Region> get(RegionType type) {
        List<Region> out = new ArrayList<>();
        for (Region r : REGIONS) if (r.getType() == type) out.add(r);
        return out;
    }

    public static synchronized int getCount(RegionType type) {
        return get(type).size();
    }

    /** Stand-in: forgets every region (a fresh host in the same process). */
    public static synchronized void standInClear() {
        REGIONS.clear();
    }
}
