// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The vanilla model layers the stand-in draws with: the players and their armour. */
public class LayerDefinitions {
    private static final CubeDeformation OUTER_ARMOR = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER_ARMOR = new CubeDeformation(0.5F);

    /**
     * Only these six layers are built, where the game's createRoots builds every vanilla layer and
     * rejects a known layer left without a definition.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        LayerDefinition inner = LayerDefinition.create(HumanoidArmorModel.createBodyLayer(INNER_ARMOR), 64, 32);
        LayerDefinition outer = LayerDefinition.create(HumanoidArmorModel.createBodyLayer(OUTER_ARMOR), 64, 32);
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(ModelLayers.PLAYER_INNER_ARMOR, inner);
        roots.put(ModelLayers.PLAYER_OUTER_ARMOR, outer);
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM_INNER_ARMOR, inner);
        roots.put(ModelLayers.PLAYER_SLIM_OUTER_ARMOR, outer);
        return roots;
    }
}
