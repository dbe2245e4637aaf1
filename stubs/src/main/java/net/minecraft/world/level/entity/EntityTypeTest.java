// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.entity;

/** Narrows a base type to a subtype, or null when it does not match. */
public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> clazz) {
        return new EntityTypeTest<>() {
            @Override public T tryCast(B b) { return clazz.isInstance(b) ? clazz.cast(b) : null; }
            @Override public Class<? extends B> getBaseClass() { return clazz; }
        };
    }

    T tryCast(B base);
    Class<? extends B> getBaseClass();
}
