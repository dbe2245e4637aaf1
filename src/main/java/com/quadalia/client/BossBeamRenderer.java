package com.quadalia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws a glowing beam between two points: a coloured outer tube with a bright white core.
 */
public final class BossBeamRenderer {

    private BossBeamRenderer() {}

    /** Beams shorter than this are not drawn. */
    private static final double MIN_BEAM = 0.01;

    /**
     * Draws one beam: a tube from {@code from} to {@code to} in the given colour.
     * Coordinates are absolute and are re-based relative to {@code at}.
     */
    public static void draw(PoseStack poseStack, MultiBufferSource buffers,
                            Vec3 from, Vec3 to, Vec3 at, float radius, float r, float g, float b) {
        Vec3 along = to.subtract(from);
        double length = along.length();
        // Near-zero beams are skipped. Their direction would come from atan2 of almost nothing and
        // the tube would collapse.
        if (length < MIN_BEAM) return;

        // The lightning render type takes position and colour only, so quad sets no UV, light or
        // normal.
        VertexConsumer buffer = buffers.getBuffer(RenderType.lightning());
        poseStack.pushPose();
        // Positions are re-based by subtracting at, so the incoming pose stack must already sit at
        // that point.
        poseStack.translate(from.x - at.x, from.y - at.y, from.z - at.z);
        // Yaw comes from x and z, and pitch from y against the horizontal length. Together they
        // turn local +Z onto the beam. For example, a beam along +X gives a yaw of 90 degrees and
        // a pitch of 0.
        float yaw = (float) Math.atan2(along.x, along.z);
        float pitch = (float) Math.atan2(along.y, Math.sqrt(along.x * along.x + along.z * along.z));
        poseStack.mulPose(Axis.YP.rotation(yaw));
        poseStack.mulPose(Axis.XP.rotation(-pitch));

        Matrix4f pose = poseStack.last().pose();
        // Outer tube first, then a white core at 45% of the radius. Alpha 0x5a is about 35% and
        // 0xd2 about 82%.
        tube(buffer, pose, radius, (float) length, r, g, b, 0x5a);
        tube(buffer, pose, radius * 0.45f, (float) length, 1f, 1f, 1f, 0xd2); // the bright core

        poseStack.popPose();
    }

    /** A four-walled tube from the origin along +Z. */
    private static void tube(VertexConsumer buffer, Matrix4f pose, float r, float length,
                             float cr, float cg, float cb, int alpha) {
        // Each quad is one edge of the square cross-section, pulled from z 0 to length. The tube's
        // ends are left open.
        quad(buffer, pose, -r, -r, r, -r, length, cr, cg, cb, alpha);
        quad(buffer,  pose, r, -r, r,  r, length, cr, cg, cb, alpha);
        quad(buffer,  pose, r,  r, -r, r, length, cr, cg, cb, alpha);
        quad(buffer,  pose, -r, r, -r, -r, length, cr, cg, cb, alpha);
    }

    private static void quad(VertexConsumer buffer, Matrix4f pose, float x1, float y1, float x2, float y2,
                             float length, float r, float g, float b, int alpha) {
        buffer.addVertex(pose, x1, y1, 0).setColor(r, g, b, alpha / 255f);
        buffer.addVertex(pose, x2, y2, 0).setColor(r, g, b, alpha / 255f);
        buffer.addVertex(pose, x2, y2, length).setColor(r, g, b, alpha / 255f);
        buffer.addVertex(pose, x1, y1, length).setColor(r, g, b, alpha / 255f);
    }
}
