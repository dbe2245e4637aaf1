// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

/** Starts the game's static content: the vanilla entries register into BuiltInRegistries when their holder classes load. */
public final class Bootstrap {
    private static volatile boolean isBootstrapped;
    private static final List<String> MISSING = new ArrayList<>();

    /** The holder classes of vanilla content, loaded in this order (registries first). */
    private static final String[] CONTENT = {
        "net.minecraft.core.registries.BuiltInRegistries",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.level.material.Fluids",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.level.levelgen.feature.Feature",
        "net.minecraft.world.level.levelgen.structure.StructureType",
        "net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType",
        "net.minecraft.core.component.DataComponents",
    };

    private Bootstrap() {}

    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        com.mojang.brigadier.exceptions.CommandSyntaxException.BUILT_IN_EXCEPTIONS = new net.minecraft.commands.BrigadierExceptions();
        ClassLoader cl = Bootstrap.class.getClassLoader();
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, cl);
            } catch (ClassNotFoundException e) {
                MISSING.add(name);
            }
        }
    }

    /** Content classes that were not there to load. */
    public static List<String> missing() { return List.copyOf(MISSING); }
}
