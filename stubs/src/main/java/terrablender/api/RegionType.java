// Stand-in for the host (TerraBlender for Minecraft 1.21.1), written for this mod: not the real library code.
package terrablender.api;

/** Which dimension's biome layout a region adds to. */
public enum RegionType {
    OVERWORLD,
    NETHER
}
