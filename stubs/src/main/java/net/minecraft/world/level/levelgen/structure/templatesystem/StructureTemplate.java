// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A block template (the structure-file format: size, palette, blocks with palette index and optional
 * block entity data, entities). Block names are resolved against the block registry when placed, so
 * templates can be read before the mod's blocks register. No rotation or mirror.
 */
public class StructureTemplate {
    /** A template block, relative to the template corner. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    /** A structure block in DATA mode: where it is (in the world) and its metadata string. */
    public record DataMarker(BlockPos pos, String name) {}

    private static final class Entry {
        final BlockPos pos;
        final String name;
        final Map<String, String> properties;
        final Map<String, Object> rawNbt;
        BlockState state;
        boolean resolved;

        Entry(BlockPos pos, String name, Map<String, String> properties, Map<String, Object> rawNbt, BlockState state) {
            this.pos = pos;
            this.name = name;
            this.properties = properties;
            this.rawNbt = rawNbt;
            this.state = state;
            this.resolved = state != null;
        }
    }

    private record EntityEntry(double x, double y, double z, Map<String, Object> rawNbt) {}

    private final List<Entry> blocks = new ArrayList<>();
    private final List<EntityEntry> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() { return size; }

    /** The box the template covers when its corner is at pos. */
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + Math.max(0, size.getX() - 1), pos.getY() + Math.max(0, size.getY() - 1),
                pos.getZ() + Math.max(0, size.getZ() - 1));
    }

    public BoundingBox getBoundingBox(BlockPos pos) {
        return getBoundingBox(new StructurePlaceSettings(), pos);
    }

    /**
     * Places the blocks (inside the settings' box, if set) through the processors with setBlock(flags),
     * loads block entity data, then adds the entities unless ignored. True if the template has blocks.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot,
                                StructurePlaceSettings settings, RandomSource random, int flags) {
        // With no blocks this returns false even if the template has entities, while the game
        // still places a template that has blocks or entities, as long as its size is at least one
        // on each axis.
        if (blocks.isEmpty()) return false;
        BoundingBox clip = settings.getBoundingBox();
        for (Entry e : blocks) {
            BlockPos at = pos.offset(e.pos.getX(), e.pos.getY(), e.pos.getZ());
            if (clip != null && !clip.isInside(at)) continue;
            BlockState state = resolve(e);
            if (state == null) continue;
            CompoundTag nbt = e.rawNbt == null ? null : TemplateNbt.toTag(e.rawNbt);
            StructureBlockInfo original = new StructureBlockInfo(e.pos, state, nbt);
            StructureBlockInfo current = new StructureBlockInfo(at, state, nbt);
            for (StructureProcessor p : settings.getProcessors()) {
                current = p.processBlock(level, pos, pivot, original, current, settings);
                if (current == null) break;
            }
            if (current == null) continue;
            // Only setBlock is called here, while the game's placement also handles waterlogged
            // and fluid blocks and afterwards updates the shapes of neighbouring blocks.
            level.setBlock(current.pos(), current.state(), flags);
            if (current.nbt() != null) {
                BlockEntity be = level.getBlockEntity(current.pos());
                if (be != null) {
                    CompoundTag tag = current.nbt().copy();
                    tag.putInt("x", current.pos().getX());
                    tag.putInt("y", current.pos().getY());
                    tag.putInt("z", current.pos().getZ());
                    be.loadWithComponents(tag, level.registryAccess());
                    be.setChanged();
                }
            }
        }
        if (!settings.isIgnoreEntities()) {
            for (EntityEntry en : entities) {
                double x = pos.getX() + en.x, y = pos.getY() + en.y, z = pos.getZ() + en.z;
                if (clip != null && !clip.isInside(BlockPos.containing(x, y, z))) continue;
                CompoundTag tag = TemplateNbt.toTag(en.rawNbt);
                tag.remove("UUID");
                Optional<Entity> made = EntityType.create(tag, level.getLevel());
                made.ifPresent(entity -> {
                    entity.moveTo(x, y, z, entity.getYRot(), entity.getXRot());
                    level.addFreshEntity(entity);
                });
            }
        }
        return true;
    }

    /** Where this template's DATA structure blocks land when placed at pos (clipped like the blocks). */
    public List<DataMarker> dataMarkers(BlockPos pos, StructurePlaceSettings settings) {
        List<DataMarker> out = new ArrayList<>();
        for (Entry e : blocks) {
            if (!"minecraft:structure_block".equals(e.name) || e.rawNbt == null) continue;
            if (!"DATA".equals(String.valueOf(e.rawNbt.get("mode")))) continue;
            BlockPos at = pos.offset(e.pos.getX(), e.pos.getY(), e.pos.getZ());
            if (settings.getBoundingBox() != null && !settings.getBoundingBox().isInside(at)) continue;
            Object meta = e.rawNbt.get("metadata");
            out.add(new DataMarker(at, meta == null ? "" : meta.toString()));
        }
        return out;
    }

    private static BlockState resolve(Entry e) {
        if (e.resolved) return e.state;
        ResourceLocation id = ResourceLocation.tryParse(e.name);
        // The game reads an unknown block name as air and places that air, so it overwrites the
        // world at that spot, where this stub leaves it untouched.
        Optional<Block> block = id == null ? Optional.empty() : BuiltInRegistries.BLOCK.getOptional(id);
        if (block.isEmpty()) return null; // not registered (yet): left out
        BlockState state = block.get().defaultBlockState();
        for (Map.Entry<String, String> p : e.properties.entrySet()) {
            Property<?> prop = block.get().getStateDefinition().getProperty(p.getKey());
            if (prop != null) state = withValue(state, prop, p.getValue());
        }
        e.state = state;
        e.resolved = true;
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> prop, String value) {
        Optional<T> v = prop.getValue(value);
        return v.isPresent() ? state.setValue(prop, v.get()) : state;
    }

    /** Reads the structure-file compound (as read by TemplateNbt). */
    @SuppressWarnings("unchecked")
    public void load(Map<String, Object> root) {
        blocks.clear();
        entities.clear();
        size = vec(root.get("size"));
        List<Object> palette = (List<Object>) root.get("palette");
        // Only the first of several palettes is read, while the game picks one of them at random
        // each time the template is placed.
        if (palette == null && root.get("palettes") instanceof List<?> ps && !ps.isEmpty()) palette = (List<Object>) ps.get(0);
        if (palette == null) palette = List.of();
        List<String> names = new ArrayList<>();
        List<Map<String, String>> props = new ArrayList<>();
        for (Object o : palette) {
            Map<String, Object> m = (Map<String, Object>) o;
            names.add(String.valueOf(m.get("Name")));
            Map<String, String> p = new LinkedHashMap<>();
            if (m.get("Properties") instanceof Map<?, ?> pm) pm.forEach((k, v) -> p.put(String.valueOf(k), String.valueOf(v)));
            props.add(p);
        }
        if (root.get("blocks") instanceof List<?> bl) {
            for (Object o : bl) {
                Map<String, Object> b = (Map<String, Object>) o;
                int idx = ((Number) b.get("state")).intValue();
                if (idx < 0 || idx >= names.size()) continue;
                Map<String, Object> nbt = b.get("nbt") instanceof Map<?, ?> n ? (Map<String, Object>) n : null;
                blocks.add(new Entry(new BlockPos(vec(b.get("pos"))), names.get(idx), props.get(idx), nbt, null));
            }
        }
        if (root.get("entities") instanceof List<?> el) {
            for (Object o : el) {
                Map<String, Object> en = (Map<String, Object>) o;
                if (!(en.get("pos") instanceof List<?> p) || p.size() < 3 || !(en.get("nbt") instanceof Map<?, ?> n)) continue;
                entities.add(new EntityEntry(((Number) p.get(0)).doubleValue(), ((Number) p.get(1)).doubleValue(),
                        ((Number) p.get(2)).doubleValue(), (Map<String, Object>) n));
            }
        }
    }

    private static Vec3i vec(Object o) {
        if (o instanceof List<?> l && l.size() >= 3) {
            return new Vec3i(((Number) l.get(0)).intValue(), ((Number) l.get(1)).intValue(), ((Number) l.get(2)).intValue());
        }
        return Vec3i.ZERO;
    }
}
