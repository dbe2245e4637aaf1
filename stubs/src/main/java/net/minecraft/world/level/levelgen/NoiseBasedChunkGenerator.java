// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import net.minecraft.resources.ResourceKey;
import terrablender.api.SurfaceRuleManager;

/**
 * The "minecraft:noise" generator of the stand-in: rolling ground (seeded smooth noise around a base
 * height), the default block below, the default fluid up to sea level; in the overworld, TerraBlender's
 * surface rules and then plain vanilla-like ones (grass on the floor, dirt under it, sand on beaches,
 * deserts and sea floors, deepslate below y 0).
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    /** Stand-in for noise settings: the fields the stand-in reads from noise_settings JSON. */
    public record Settings(int seaLevel, int minY, int height, String defaultBlock, String defaultFluid,
                           int baseHeight, int amplitude, boolean overworldSurface,
                           SurfaceRules.RuleSource surfaceRule) {
        public Settings(int seaLevel, int minY, int height, String defaultBlock, String defaultFluid,
                        int baseHeight, int amplitude, boolean overworldSurface) {
            this(seaLevel, minY, height, defaultBlock, defaultFluid, baseHeight, amplitude, overworldSurface, null);
        }

        public static Settings overworld() {
            return new Settings(63, -64, 384, "minecraft:stone", "minecraft:water", 68, 10, true);
        }
    }

    private final Settings settings;
    private BlockState defaultBlock;
    private BlockState defaultFluid;
    private SurfaceRules.RuleSource surfaceRule;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Settings settings) {
        super(biomeSource);
        this.settings = settings;
    }


    @Override public int getSeaLevel() { return settings.seaLevel(); }

    @Override public int getMinY() { return settings.minY(); }

    @Override public int getGenDepth() { return settings.height(); }

    @Override
    public int standInGroundHeight(int x, int z, RandomState random) {
        if (settings.amplitude() == 0) return settings.baseHeight();
        // Real Minecraft shapes terrain from the 3D density functions of its noise settings. Here
        // each column gets one height from a 2D fbm value, so with the overworld settings (base
        // 68, amplitude 10) the ground stays between y 58 and 78.
        double n = StandInNoise.fbm(random.seed() + 101, x, z, 160);
        return settings.baseHeight() + (int) Math.round(n * settings.amplitude());
    }

    @Override
    public BlockState standInDefaultBlock() {
        if (defaultBlock == null) defaultBlock = standInBlock(settings.defaultBlock(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        return defaultBlock;
    }

    @Override
    public BlockState standInDefaultFluid() {
        if (defaultFluid == null) {
            defaultFluid = standInBlock(settings.defaultFluid(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        }
        return defaultFluid;
    }

    @Override
    public SurfaceRules.RuleSource standInSurfaceRule() {
        if (!settings.overworldSurface()) return settings.surfaceRule();
        if (surfaceRule == null) {
            surfaceRule = SurfaceRuleManager.getNamespacedRules(SurfaceRuleManager.RuleCategory.OVERWORLD,
                    settings.surfaceRule() != null ? settings.surfaceRule() : vanillaLikeRules());
        }
        return surfaceRule;
    }

    @SuppressWarnings("unchecked")
    private static SurfaceRules.RuleSource vanillaLikeRules() {
        BlockState stone = net.minecraft.world.level.block.Blocks.STONE.defaultBlockState();
        BlockState grass = standInBlock("minecraft:grass_block", stone);
        BlockState dirt = standInBlock("minecraft:dirt", stone);
        BlockState sand = standInBlock("minecraft:sand", dirt);
        BlockState deepslate = standInBlock("minecraft:deepslate", stone);
        ResourceKey<Biome>[] sandy = new ResourceKey[] {
                net.minecraft.world.level.biome.Biomes.DESERT, net.minecraft.world.level.biome.Biomes.BEACH,
                net.minecraft.world.level.biome.Biomes.BADLANDS};
        // These are a small subset of vanilla's overworld surface rules, with no bedrock floor,
        // badlands terracotta or snow.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, SurfaceRules.ifTrue(SurfaceRules.waterBlockCheck(-1, 0),
                        SurfaceRules.sequence(SurfaceRules.ifTrue(SurfaceRules.isBiome(sandy), SurfaceRules.state(sand)),
                                SurfaceRules.state(grass)))),
                SurfaceRules.ifTrue(SurfaceRules.waterStartCheck(-6, -1), SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR,
                        SurfaceRules.sequence(SurfaceRules.ifTrue(SurfaceRules.isBiome(sandy), SurfaceRules.state(sand)),
                                SurfaceRules.state(dirt)))),
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, SurfaceRules.state(sand)),
                SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.absolute(0), 0)),
                        SurfaceRules.state(deepslate)));
    }
}
