package com.quadalia.worldgen;

import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityBed;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * A structure saved in the structure-block NBT format, loaded from the mod's
 * assets and placed block by block, with its tile entities, bed colours and
 * entities.
 */
public final class BearTemplate
{

    private static final String FOLDER = "/assets/quadalia/structures/";

    private final String name;
    private final BlockPos size;
    /** The resolved states, one per palette entry. */
    private final IBlockState[] palette;
    /** The bed colour each palette entry asks for. Entries that are not beds
     *  ask for nothing. */
    private final EnumDyeColor[] bedColour;
    private final List<Placement> placements;
    private final List<Passenger> passengers;

    /** One block the template asks for, relative to the template's corner. */
    private static final class Placement
    {
        final int x, y, z;
        final int state;
        final NBTTagCompound tile;

        Placement(int x, int y, int z, int state, NBTTagCompound tile)
        {
            this.x = x; this.y = y; this.z = z;
            this.state = state;
            this.tile = tile;
        }
    }

    /** One entity the template wants standing there. */
    private static final class Passenger
    {
        final ResourceLocation id;
        final double x, y, z;

        Passenger(ResourceLocation id, double x, double y, double z)
        {
            this.id = id;
            this.x = x; this.y = y; this.z = z;
        }
    }

    private BearTemplate(String name, BlockPos size, IBlockState[] palette,
            EnumDyeColor[] bedColour, List<Placement> placements, List<Passenger> passengers)
    {
        this.name = name;
        this.size = size;
        this.palette = palette;
        this.bedColour = bedColour;
        this.placements = placements;
        this.passengers = passengers;
    }

    /**
     * Failed loads are cached as null too, so a missing or unreadable template is looked up and
     * logged only once.
     */
    private static final Map<String, BearTemplate> LOADED = new HashMap<String, BearTemplate>();
    /** Missing block and entity ids already logged, so each is warned about
     *  only once. */
    private static final Set<String> REPORTED = new HashSet<String>();

    /** Loads a template by bare name, or null where it is missing or cannot
     *  be read. The result is cached either way. */
    public static synchronized BearTemplate get(String name)
    {
        // This uses containsKey rather than a null check on get, because null is a cached result
        // meaning the template could not be loaded.
        if (LOADED.containsKey(name))
        {
            return LOADED.get(name);
        }
        BearTemplate loaded = null;
        InputStream in = null;
        try
        {
            in = BearTemplate.class.getResourceAsStream(FOLDER + name + ".nbt");
            if (in == null)
            {
                FMLLog.log.error("Bears Bizarre Adventure has no structure template {}", name);
            }
            else
            {
                // The structure file is read as compressed NBT.
                loaded = read(name, CompressedStreamTools.func_74796_a(in));
            }
        }
        catch (IOException e)
        {
            // A template that will not load skips its one building.
            FMLLog.log.error("Bears Bizarre Adventure could not read structure {}", name, e);
        }
        finally
        {
            if (in != null)
            {
                try { in.close(); } catch (IOException ignored) { }
            }
        }
        LOADED.put(name, loaded);
        return loaded;
    }

    private static BearTemplate read(String name, NBTTagCompound root)
    {
        // The NBT tag types used here are 3 for an int list, 10 for a compound and 6 for a double
        // list.
        NBTTagList sizeTag = root.func_150295_c("size", 3);
        BlockPos size = new BlockPos(
                sizeTag.func_186858_c(0), sizeTag.func_186858_c(1), sizeTag.func_186858_c(2));

        NBTTagList paletteTag = root.func_150295_c("palette", 10);
        // Both arrays share the palette's length and index, so a block's state number selects its
        // state and its bed colour alike.
        IBlockState[] palette = new IBlockState[paletteTag.func_74745_c()];
        EnumDyeColor[] bedColour = new EnumDyeColor[paletteTag.func_74745_c()];
        for (int i = 0; i < paletteTag.func_74745_c(); i++)
        {
            NBTTagCompound entry = paletteTag.func_150305_b(i);
            palette[i] = resolve(name, entry);
            // A bed's colour lives in its tile entity, not its state, so it
            // is remembered separately.
            bedColour[i] = bedColourOf(entry);
        }

        NBTTagList blocksTag = root.func_150295_c("blocks", 10);
        List<Placement> placements = new ArrayList<Placement>(blocksTag.func_74745_c());
        for (int i = 0; i < blocksTag.func_74745_c(); i++)
        {
            NBTTagCompound entry = blocksTag.func_150305_b(i);
            NBTTagList pos = entry.func_150295_c("pos", 3);
            placements.add(new Placement(
                    pos.func_186858_c(0), pos.func_186858_c(1), pos.func_186858_c(2),
                    entry.func_74762_e("state"),
                    entry.func_150297_b("nbt", 10) ? entry.func_74775_l("nbt") : null));
        }

        // The entity id is read from the inner "nbt" tag, the position from
        // the outer "pos" list.
        NBTTagList entitiesTag = root.func_150295_c("entities", 10);
        List<Passenger> passengers = new ArrayList<Passenger>(entitiesTag.func_74745_c());
        for (int i = 0; i < entitiesTag.func_74745_c(); i++)
        {
            NBTTagCompound entry = entitiesTag.func_150305_b(i);
            NBTTagCompound saved = entry.func_74775_l("nbt");
            String id = saved.func_74779_i("id");
            // Entities saved without an id are dropped.
            if (!id.isEmpty())
            {
                // Positions are doubles relative to the template corner and may fall between
                // blocks.
                NBTTagList pos = entry.func_150295_c("pos", 6);
                passengers.add(new Passenger(new ResourceLocation(id),
                        pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2)));
            }
        }

        return new BearTemplate(name, size, palette, bedColour,
                Collections.unmodifiableList(placements), Collections.unmodifiableList(passengers));
    }

    /** Turns one palette entry into a state, mapping flattened names back to
     *  their legacy block and properties along the way. Null where the block
     *  is not registered. */
    private static IBlockState resolve(String template, NBTTagCompound entry)
    {
        String flat = entry.func_74779_i("Name");
        if (flat.isEmpty())
        {
            // An empty name resolves to null, so every position that uses this entry is left
            // untouched.
            return null;
        }
        // Insertion order keeps the folded properties first, so the named ones put later overwrite
        // them.
        Map<String, String> properties = new LinkedHashMap<String, String>();
        String legacyName = flat;
        BearFlattening.Legacy legacy = BearFlattening.of(flat);
        if (legacy != null)
        {
            legacyName = legacy.name;
            properties.putAll(legacy.folded);
        }
        // Named properties override the ones folded from the flat name.
        NBTTagCompound saved = entry.func_74775_l("Properties");
        for (String key : saved.func_150296_c())
        {
            properties.put(key, saved.func_74779_i(key));
        }
        ResourceLocation id = new ResourceLocation(legacyName);
        // Only registered ids get past this point; anything else is reported and resolves to null.
        if (!ForgeRegistries.BLOCKS.containsKey(id))
        {
            report(template, flat);
            return null;
        }
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        // Air under any other name counts as unresolved, so a block that fails to resolve leaves
        // the spot alone instead of carving a hole.
        if (block == null || (block == Blocks.field_150350_a && !"minecraft:air".equals(legacyName)))
        {
            report(template, flat);
            return null;
        }
        IBlockState state = block.func_176223_P();
        BlockStateContainer container = block.func_176194_O();
        for (Map.Entry<String, String> property : properties.entrySet())
        {
            IProperty<?> found = container.func_185920_a(property.getKey());
            if (found == null)
            {
                // Properties this block does not have are ignored.
                continue;
            }
            state = applyProperty(state, found, property.getValue());
        }
        return state;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static IBlockState applyProperty(IBlockState state, IProperty property, String raw)
    {
        com.google.common.base.Optional value = property.func_185929_b(raw);
        // A value the property cannot parse leaves the state as it was.
        if (!value.isPresent())
        {
            return state;
        }
        return state.func_177226_a(property, (Comparable) value.get());
    }

    /** Reads a bed's colour from its flattened name; null for anything else. */
    private static EnumDyeColor bedColourOf(NBTTagCompound entry)
    {
        BearFlattening.Legacy legacy = BearFlattening.of(entry.func_74779_i("Name"));
        if (legacy == null || !"minecraft:bed".equals(legacy.name))
        {
            return null;
        }
        String colour = legacy.folded.get("color");
        if (colour == null)
        {
            return null;
        }
        try
        {
            // Locale.ROOT keeps the uppercase conversion independent of the default locale. An
            // unknown colour yields null, and the bed keeps its default.
            return EnumDyeColor.valueOf(colour.toUpperCase(java.util.Locale.ROOT));
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    private static synchronized void report(String template, String flat)
    {
        // Block names and entity ids share one set; add returns false for anything already logged.
        if (REPORTED.add(flat))
        {
            FMLLog.log.warn("Bears Bizarre Adventure: 1.12.2 has no block {} (first seen in"
                    + " structure {}), leaving those spots alone", flat, template);
        }
    }

    private static synchronized void reportEntity(String template, String id)
    {
        if (REPORTED.add(id))
        {
            FMLLog.log.warn("Bears Bizarre Adventure: nothing is registered as entity {} (saved"
                    + " inside structure {}), so it is not being spawned", id, template);
        }
    }

    public BlockPos size()
    {
        return size;
    }

    public String name()
    {
        return name;
    }

    /**
     * Sets the template down with its minimum corner at {@code corner}.
     *
     * Every resolved block is placed at flag 2 in the order the template
     * lists them, followed by its tile entity data and bed colour; the
     * template's entities are spawned afterwards.
     */
    public void placeAt(World world, BlockPos corner)
    {
        for (int i = 0; i < placements.size(); i++)
        {
            Placement placement = placements.get(i);
            // A state index outside the palette, or an entry that did not resolve, skips this
            // position and leaves the world as it was.
            IBlockState state = placement.state >= 0 && placement.state < palette.length
                    ? palette[placement.state] : null;
            if (state == null)
            {
                continue;
            }
            BlockPos at = corner.func_177982_a(placement.x, placement.y, placement.z);
            // Flag 2 sends the change to clients without notifying neighbours.
            world.func_180501_a(at, state, 2);
            if (placement.tile != null)
            {
                applyTileEntity(world, at, placement.tile);
            }
            // The index is known to be in range here, because out-of-range indices were skipped
            // above.
            EnumDyeColor colour = bedColour[placement.state];
            if (colour != null)
            {
                // The colour is applied after the tile data, so the palette's colour wins over any
                // colour in the saved tag.
                TileEntity tile = world.func_175625_s(at);
                if (tile instanceof TileEntityBed)
                {
                    ((TileEntityBed) tile).func_193052_a(colour);
                }
            }
        }
        placePassengers(world, corner);
    }

    /** Loads the saved tile entity data into the tile entity at the placed block. */
    private static void applyTileEntity(World world, BlockPos at, NBTTagCompound saved)
    {
        TileEntity tile = world.func_175625_s(at);
        if (tile == null)
        {
            return;
        }
        // This works on a copy, so the cached tag stays unchanged for later placements. x, y and z
        // are rewritten from template-relative to world positions.
        NBTTagCompound copy = saved.func_74737_b();
        copy.func_74768_a("x", at.func_177958_n());
        copy.func_74768_a("y", at.func_177956_o());
        copy.func_74768_a("z", at.func_177952_p());
        try
        {
            tile.func_145839_a(copy);
        }
        catch (RuntimeException e)
        {
            // Tile data that will not read is skipped; the block stays placed.
            FMLLog.log.warn("Bears Bizarre Adventure could not restore tile entity at {}", at, e);
        }
        // The tile is marked dirty even when reading its data failed.
        tile.func_70296_d();
    }

    private void placePassengers(World world, BlockPos corner)
    {
        for (int i = 0; i < passengers.size(); i++)
        {
            Passenger passenger = passengers.get(i);
            if (!ForgeRegistries.ENTITIES.containsKey(passenger.id))
            {
                // A mod is absent or the template came from elsewhere. The
                // building stands; nobody is home.
                reportEntity(name, passenger.id.toString());
                continue;
            }
            // An entity that cannot be created is skipped silently.
            Entity entity = EntityList.func_188429_b(passenger.id, world);
            if (entity == null)
            {
                continue;
            }
            // The entity gets a random yaw and level pitch.
            entity.func_70012_b(corner.func_177958_n() + passenger.x,
                    corner.func_177956_o() + passenger.y, corner.func_177952_p() + passenger.z,
                    world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            if (entity instanceof EntityLiving)
            {
                // Keep them from despawning.
                ((EntityLiving) entity).func_110163_bv();
            }
            world.func_72838_d(entity);
        }
    }

}
