// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) { super(name, Direction.class, values); }

    public static DirectionProperty create(String name) { return create(name, d -> true); }
    public static DirectionProperty create(String name, Predicate<Direction> filter) {
        List<Direction> v = new ArrayList<>();
        for (Direction d : Direction.values()) if (filter.test(d)) v.add(d);
        return new DirectionProperty(name, v);
    }
    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, Arrays.asList(values)); }
    public static DirectionProperty create(String name, Collection<Direction> values) { return new DirectionProperty(name, values); }
}
