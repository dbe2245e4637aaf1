// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.player.Player;

/** Attribute suppliers per living entity type. Vanilla ones are built in; the host adds the mod's from EntityAttributeCreationEvent via standInPut. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaDone;
    private static synchronized void vanilla() {
        if (vanillaDone) return;
        vanillaDone = true;
        SUPPLIERS.putIfAbsent(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.CHICKEN, Chicken.createAttributes().build());
        SUPPLIERS.putIfAbsent(EntityType.BEE, Bee.createAttributes().build());
    }
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        vanilla();
        AttributeSupplier s = net.minecraftforge.common.ForgeHooks.getAttributesView().get(type);
        if (s == null) s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attribute supplier for " + type + " (was EntityAttributeCreationEvent fired?)");
        return s;
    }
    /** Stand-in hook (Forge fills this from EntityAttributeCreationEvent / EntityAttributeModificationEvent). */
    public static synchronized void standInPut(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static void validate() {}
}
