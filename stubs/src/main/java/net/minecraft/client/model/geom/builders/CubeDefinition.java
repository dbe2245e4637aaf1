// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** One box in a layer definition, baked into a ModelPart.Cube. */
public final class CubeDefinition {
    final String comment;
    final float originX, originY, originZ;
    final float dimX, dimY, dimZ;
    final CubeDeformation grow;
    final boolean mirror;
    final int texU, texV;

    CubeDefinition(String comment, int texU, int texV, float originX, float originY, float originZ, float dimX,
            float dimY, float dimZ, CubeDeformation grow, boolean mirror) {
        this.comment = comment;
        this.texU = texU;
        this.texV = texV;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.dimX = dimX;
        this.dimY = dimY;
        this.dimZ = dimZ;
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, originX, originY, originZ, dimX, dimY, dimZ,
                grow.growX, grow.growY, grow.growZ, mirror);
    }
}
