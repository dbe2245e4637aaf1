// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.joml.Vector3f;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

/** Samples an animation at a time and adds the result onto the named parts of a model. */
public class KeyframeAnimations {

    /**
     * Adds each bone's channels, sampled at {@code elapsedMillis} (wrapped by the length when looping,
     * held at the end otherwise), times {@code scale}, to the part of that name.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis, float scale,
            Vector3f cache) {
        float seconds = getElapsedSeconds(definition, elapsedMillis);
        for (Map.Entry<String, List<AnimationChannel>> e : definition.boneAnimations().entrySet()) {
            Optional<ModelPart> part = model.getAnyDescendantWithName(e.getKey());
            if (part.isEmpty()) continue;
            for (AnimationChannel channel : e.getValue()) {
                Keyframe[] kfs = channel.keyframes();
                if (kfs.length == 0) continue;
                int from = 0;
                for (int i = 0; i < kfs.length; i++) {
                    if (kfs[i].timestamp() <= seconds) from = i;
                    else break;
                }
                int to = Math.min(kfs.length - 1, from + 1);
                float span = kfs[to].timestamp() - kfs[from].timestamp();
                float alpha = span > 0.0F ? Math.max(0.0F, Math.min(1.0F, (seconds - kfs[from].timestamp()) / span)) : 0.0F;
                kfs[to].interpolation().apply(cache, alpha, kfs, from, to, scale);
                channel.target().apply(part.get(), cache);
            }
        }
    }

    private static float getElapsedSeconds(AnimationDefinition definition, long elapsedMillis) {
        float seconds = elapsedMillis / 1000.0F;
        return definition.looping() && definition.lengthInSeconds() > 0.0F ? seconds % definition.lengthInSeconds() : seconds;
    }

    /** A position in pixels; y is flipped to model space (down is +y there). */
    public static Vector3f posVec(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** A rotation given in degrees, stored in radians. */
    public static Vector3f degreeVec(float xDeg, float yDeg, float zDeg) {
        final float k = (float) (Math.PI / 180.0);
        return new Vector3f(xDeg * k, yDeg * k, zDeg * k);
    }
}
