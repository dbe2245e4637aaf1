// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Small general helpers. */
public final class Util {
    private Util() {}
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public static <T> T make(Supplier<T> factory) { return factory.get(); }
    public static <T> T make(T value, Consumer<? super T> init) { init.accept(value); return value; }
    public static <T> T getRandom(List<T> list, RandomSource random) { return list.get(random.nextInt(list.size())); }
    public static <T> T getRandom(T[] array, RandomSource random) { return array[random.nextInt(array.length)]; }
}
