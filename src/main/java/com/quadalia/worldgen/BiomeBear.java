/*
 * Defines a biome whose sky, grass and foliage colours are fixed per instance instead of being
 * worked out from temperature or position, and whose surface uses the mod's grass and dirt. The
 * constructor zeroes the inherited decorator counts and empties four inherited spawn lists. Each
 * factory method then fills spawns through creature and monster and sets its own tree and tuft
 * counts. During decoration the inherited pass runs first, then the bear trees, then the tufts,
 * all drawn from the same random source.
 */
package com.quadalia.worldgen;

import com.quadalia.entity.EntityBear;
import com.quadalia.entity.EntityBear2;
import com.quadalia.entity.EntityBearEnemy;
import com.quadalia.entity.EntityRaccoon;
import com.quadalia.registry.ModBlocks;

import java.util.Random;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

/**
 * A bear biome with fixed sky, grass and foliage colours, its own spawn
 * lists, and bear trees and tufts in place of the vanilla decoration.
 */
public class BiomeBear extends Biome
{

    /**
     * Fixed colours handed back by the three colour overrides below, whatever temperature or block
     * position they are asked about.
     */
    private final int skyColor;
    private final int grassColor;
    private final int foliageColor;
    /** Bear trees attempted per chunk. */
    private int trees;
    /** Tufts attempted per chunk. */
    private int tufts;

    public BiomeBear(String name, float temperature, float rainfall, float baseHeight,
            float heightVariation, int waterColor, int skyColor, int grassColor, int foliageColor)
    {
        super(new BiomeProperties(name)
                .func_185410_a(temperature)
                .func_185395_b(rainfall)
                .func_185398_c(baseHeight)
                .func_185400_d(heightVariation)
                .func_185402_a(waterColor));
        this.skyColor = skyColor;
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        // The mod's own surface blocks; all vanilla decorator features and
        // spawns are switched off.
        this.field_76752_A = ModBlocks.BEAR_GRASS.func_176223_P();
        this.field_76753_B = ModBlocks.BEAR_DIRT.func_176223_P();
        // With these inherited per-chunk counts at zero, the inherited decoration pass that
        // func_180624_a runs first adds none of those features before the bear trees and tufts go
        // in.
        field_76760_I.field_76832_z = 0;
        field_76760_I.field_76802_A = 0;
        field_76760_I.field_76803_B = 0;
        field_76760_I.field_76798_D = 0;
        field_76760_I.field_76800_F = 0;
        field_76760_I.field_76799_E = 0;
        field_76760_I.field_76805_H = 0;
        field_76760_I.field_76801_G = 0;
        field_76760_I.field_76806_I = 0;
        // Emptied before any factory call, so a biome spawns only what creature and monster add
        // afterwards; the two lists those helpers never fill stay empty.
        field_76762_K.clear();
        field_76761_J.clear();
        field_76755_L.clear();
        field_82914_M.clear();
    }

    /**
     * Adds a weighted entry to the list the constructor emptied; the weight counts against the
     * other entries in the same list, and min and max bound the group size.
     */
    protected void creature(Class<? extends EntityLiving> type, int weight, int min, int max)
    {
        this.field_76762_K.add(new SpawnListEntry(type, weight, min, max));
    }

    protected void monster(Class<? extends EntityLiving> type, int weight, int min, int max)
    {
        this.field_76761_J.add(new SpawnListEntry(type, weight, min, max));
    }

    /**
     * The temperature argument plays no part; the constructor's sky colour comes back every time.
     */
    @Override
    public int func_76731_a(float temperature)
    {
        return skyColor;
    }

    @Override
    public int func_180627_b(BlockPos pos)
    {
        return grassColor;
    }

    @Override
    public int func_180625_c(BlockPos pos)
    {
        return foliageColor;
    }

    /**
     * Four trees per chunk and no tufts, because tufts keeps its default of zero.
     */
    public static BiomeBear habitat()
    {
        BiomeBear biome = new BiomeBear("Bear Habitat", 0.8F, 0.4F, 0.125F, 0.05F,
                0x3F76E4, 0x78A7FF, 0x91BD59, 0x6A7039);
        biome.creature(EntityBear.class, 12, 1, 3);
        biome.creature(EntityBear2.class, 8, 1, 2);
        biome.creature(EntityRaccoon.class, 10, 1, 3);
        biome.monster(EntityBearEnemy.class, 20, 1, 2);
        biome.trees = 4;
        return biome;
    }

    public static BiomeBear lands()
    {
        BiomeBear biome = new BiomeBear("Bear Lands", 0.9F, 0.3F, 0.15F, 0.15F,
                0x3FA9F5, 0xFFB347, 0xE0A020, 0xC98A18);
        biome.creature(EntityBear.class, 20, 2, 4);
        biome.creature(EntityBear2.class, 14, 1, 3);
        biome.creature(EntityRaccoon.class, 16, 2, 4);
        biome.monster(EntityBearEnemy.class, 30, 2, 4);
        biome.trees = 5;
        biome.tufts = 3;
        return biome;
    }

    /**
     * Twelve trees per chunk and the heaviest enemy weight, with no EntityBear entry.
     */
    public static BiomeBear deepWoods()
    {
        BiomeBear biome = new BiomeBear("Bear Deep Woods", 0.7F, 0.8F, 0.2F, 0.25F,
                0x1E4A5F, 0x3B2E1A, 0x2E4A16, 0x1F3A0E);
        biome.creature(EntityBear2.class, 14, 1, 3);
        biome.creature(EntityRaccoon.class, 16, 2, 4);
        biome.monster(EntityBearEnemy.class, 60, 2, 4);
        biome.trees = 12;
        return biome;
    }

    /**
     * No monster is added, so this biome's monster list stays empty; trees stays zero, so only
     * tufts decorate it.
     */
    public static BiomeBear candyFields()
    {
        BiomeBear biome = new BiomeBear("Bear Candy Fields", 1.0F, 0.2F, 0.1F, 0.05F,
                0xFF6FB5, 0xFF9ECF, 0xFF5FAF, 0xFF8FC4);
        biome.creature(EntityBear.class, 20, 2, 4);
        biome.creature(EntityRaccoon.class, 16, 2, 4);
        biome.creature(EntityRaccoon.class, 24, 2, 4);
        biome.tufts = 4;
        return biome;
    }

    /**
     * Each tree and tuft picks a column offset 8 to 23 blocks from origin on x and z; for example,
     * origin x 32 gives x from 40 to 55.
     */
    @Override
    public void func_180624_a(World world, Random random, BlockPos origin)
    {
        super.func_180624_a(world, random, origin);
        for (int i = 0; i < trees; i++)
        {
            int x = origin.func_177958_n() + random.nextInt(16) + 8;
            int z = origin.func_177952_p() + random.nextInt(16) + 8;
            // No trees on or beside the highway in the overworld.
            if (world.field_73011_w.getDimension() == 0
                    && HighwayLayout.isNearRoad(x, z, 4))
            {
                continue;
            }
            // The tree is rooted at the top of the column as func_175645_m reports it; the false
            // argument is passed straight to the generator.
            new WorldGenBearTree(false).func_180709_b(
                    world, random, world.func_175645_m(new BlockPos(x, 0, z)));
        }
        for (int i = 0; i < tufts; i++)
        {
            int x = origin.func_177958_n() + random.nextInt(16) + 8;
            int z = origin.func_177952_p() + random.nextInt(16) + 8;
            // This runs after the trees, so a column now topped by a tree has no bear grass under
            // its top and is skipped.
            BlockPos ground = world.func_175645_m(new BlockPos(x, 0, z));
            // Tufts only go in open air on bear grass.
            if (world.func_175623_d(ground)
                    && world.func_180495_p(ground.func_177977_b()).func_177230_c() == ModBlocks.BEAR_GRASS)
            {
                world.func_180501_a(ground, ModBlocks.BEAR_TUFT.func_176223_P(), 2);
            }
        }
    }

}
