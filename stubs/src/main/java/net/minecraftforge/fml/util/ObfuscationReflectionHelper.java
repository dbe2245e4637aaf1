// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

/** Reflection on the game's fields for mods; names are the runtime (Mojang) names, so none is remapped here. */
public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {}

    /** Sets a field, private or not, declared by {@code classToAccess} on {@code instance}. */
    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String fieldName) {
        try {
            Field field = classToAccess.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to set " + classToAccess.getName() + "." + fieldName, e);
        }
    }
}
