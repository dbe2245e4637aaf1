// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.geom.ModelPart;

/** The keyframes of one property (position, rotation or scale) of one bone. */
public record AnimationChannel(AnimationChannel.Target target, Keyframe... keyframes) {

    /** Applies a sampled vector to a part. */
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
        public static final Target SCALE = ModelPart::offsetScale;
    }

    /** Writes into {@code dest} the value between keyframes {@code from} and {@code to} at {@code alpha} (0..1), scaled by {@code scale}. */
    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to, float scale);
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (dest, alpha, kfs, from, to, scale) -> {
            Vector3f a = kfs[from].target();
            Vector3f b = kfs[to].target();
            return a.lerp(b, alpha, dest).mul(scale);
        };

        /** Catmull-Rom spline through the keyframes before and after the segment. */
        public static final Interpolation CATMULLROM = (dest, alpha, kfs, from, to, scale) -> {
            Vector3f p0 = kfs[Math.max(0, from - 1)].target();
            Vector3f p1 = kfs[from].target();
            Vector3f p2 = kfs[to].target();
            Vector3f p3 = kfs[Math.min(kfs.length - 1, to + 1)].target();
            dest.set(catmull(alpha, p0.x(), p1.x(), p2.x(), p3.x()) * scale,
                    catmull(alpha, p0.y(), p1.y(), p2.y(), p3.y()) * scale,
                    catmull(alpha, p0.z(), p1.z(), p2.z(), p3.z()) * scale);
            return dest;
        };

        private static float catmull(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }
    }
}
