// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Width, height and eye height of an entity. */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, false); }
    public static EntityDimensions fixed(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, true); }
    public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
    public EntityDimensions scale(float s) { return scale(s, s); }
    public EntityDimensions scale(float sw, float sh) {
        if (fixed || (sw == 1f && sh == 1f)) return this;
        // Unlike the game's record, this one has no attachment points, so scaling changes only
        // width, height and eye height.
        return new EntityDimensions(width * sw, height * sh, eyeHeight * sh, false);
    }
    public AABB makeBoundingBox(Vec3 p) { return makeBoundingBox(p.x, p.y, p.z); }
    public AABB makeBoundingBox(double x, double y, double z) {
        float r = width / 2f;
        return new AABB(x - r, y, z - r, x + r, y + height, z + r);
    }
}
