// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * The frame's buffer source. Instead of uploading to a GPU it keeps, per render type, the
     * vertices drawn (position, colour, light, overlay) so a frame can be read back.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();
        private final List<RenderType> ended = new ArrayList<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, Recorder::new);
        }

        public void endBatch() {
            ended.addAll(buffers.keySet());
        }

        public void endBatch(RenderType renderType) {
            if (buffers.containsKey(renderType)) ended.add(renderType);
        }

        /** Stand-in: vertices drawn per render type, in first-use order. */
        public Map<RenderType, Recorder> recorded() {
            return buffers;
        }

        /** Stand-in: all vertices drawn this frame. */
        public int vertexCount() {
            int n = 0;
            for (Recorder r : buffers.values()) n += r.vertices.size();
            return n;
        }

        /** Stand-in: forget what was drawn (start of a new frame). */
        public void clear() {
            buffers.clear();
            ended.clear();
        }
    }

    /** Stand-in: passes everything to another buffer source and counts the vertices that go through. */
    final class Counting implements MultiBufferSource {
        private final MultiBufferSource target;
        private int vertices;
        private double sumX, sumY, sumZ;

        public Counting(MultiBufferSource target) {
            this.target = target;
        }

        public int vertices() {
            return vertices;
        }

        /** The mean position of the vertices that went through (zero when none). */
        public org.joml.Vector3f centre() {
            return vertices == 0 ? new org.joml.Vector3f() : new org.joml.Vector3f((float) (sumX / vertices), (float) (sumY / vertices), (float) (sumZ / vertices));
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            VertexConsumer inner = target.getBuffer(renderType);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices++;
                    sumX += x;
                    sumY += y;
                    sumZ += z;
                    inner.addVertex(x, y, z);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    inner.setColor(red, green, blue, alpha);
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    inner.setUv(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setUv1(int u, int v) {
                    inner.setUv1(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setUv2(int u, int v) {
                    inner.setUv2(u, v);
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    inner.setNormal(x, y, z);
                    return this;
                }
            };
        }
    }

    /** One recorded vertex. */
    final class Vertex {
        public float x, y, z;
        public int r = 255, g = 255, b = 255, a = 255;
        public float u, v;
        public int overlay, light;
        public float nx, ny, nz;

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f) rgba %d,%d,%d,%d", x, y, z, r, g, b, a);
        }
    }

    /** The vertex consumer of one render type: keeps every vertex it is given. */
    final class Recorder implements VertexConsumer {
        private final RenderType type;
        private final List<Vertex> vertices = new ArrayList<>();
        private Vertex current;

        Recorder(RenderType type) {
            this.type = type;
        }

        public RenderType type() {
            return type;
        }

        public List<Vertex> vertices() {
            return vertices;
        }

        /** Quads drawn (every 4 vertices). */
        public int quads() {
            return vertices.size() / 4;
        }

        private Vertex cur() {
            if (current == null) throw new IllegalStateException("no vertex started");
            return current;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            current = new Vertex();
            current.x = x;
            current.y = y;
            current.z = z;
            vertices.add(current);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            Vertex v = cur();
            v.r = red;
            v.g = green;
            v.b = blue;
            v.a = alpha;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            cur().u = u;
            cur().v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            cur().overlay = (u & 0xFFFF) | (v << 16);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            cur().light = (u & 0xFFFF) | (v << 16);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            Vertex v = cur();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }
}
