// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.world.level.levelgen.StandInNoise;

/** Climate parameters: biomes are picked by the nearest parameter point to the sampled climate. */
public class Climate {
    private static final float QUANTIZATION_FACTOR = 10000.0F;

    public static long quantizeCoord(float value) {
        return (long) (value * QUANTIZATION_FACTOR);
    }

    public static float unquantizeCoord(long value) {
        return (float) value / QUANTIZATION_FACTOR;
    }

    public static ParameterPoint parameters(float temperature, float humidity, float continentalness,
                                            float erosion, float depth, float weirdness, float offset) {
        return new ParameterPoint(Parameter.point(temperature), Parameter.point(humidity),
                Parameter.point(continentalness), Parameter.point(erosion), Parameter.point(depth),
                Parameter.point(weirdness), quantizeCoord(offset));
    }

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness,
                                            Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }

    public static TargetPoint target(float temperature, float humidity, float continentalness,
                                     float erosion, float depth, float weirdness) {
        return new TargetPoint(quantizeCoord(temperature), quantizeCoord(humidity), quantizeCoord(continentalness),
                quantizeCoord(erosion), quantizeCoord(depth), quantizeCoord(weirdness));
    }

    /** A range of one climate value (quantized). */
    public record Parameter(long min, long max) {
        public static Parameter point(float value) {
            return span(value, value);
        }

        public static Parameter span(float min, float max) {
            return new Parameter(quantizeCoord(Math.min(min, max)), quantizeCoord(Math.max(min, max)));
        }

        public static Parameter span(Parameter a, Parameter b) {
            return new Parameter(Math.min(a.min, b.min), Math.max(a.max, b.max));
        }

        /** 0 inside the range, else how far outside. */
        public long distance(long value) {
            long above = value - max;
            long below = min - value;
            return above > 0 ? above : Math.max(below, 0);
        }
    }

    /** The climate ranges a biome occupies. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
        /** Squared distance to a sampled climate (smaller fits better). */
        public long fitness(TargetPoint p) {
            return sq(temperature.distance(p.temperature())) + sq(humidity.distance(p.humidity()))
                    + sq(continentalness.distance(p.continentalness())) + sq(erosion.distance(p.erosion()))
                    + sq(depth.distance(p.depth())) + sq(weirdness.distance(p.weirdness())) + sq(offset);
        }

        private static long sq(long v) { return v * v; }

        public List<Parameter> parameterSpace() {
            return List.of(temperature, humidity, continentalness, erosion, depth, weirdness, new Parameter(offset, offset));
        }
    }

    /** A sampled climate (quantized). */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth,
                              long weirdness) {
    }

    /** Parameter points with their values; findValue picks the best fit. */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = List.copyOf(values);
        }

        public List<Pair<ParameterPoint, T>> values() { return values; }

        public T findValue(TargetPoint target) {
            T best = null;
            long bestFit = Long.MAX_VALUE;
            for (Pair<ParameterPoint, T> p : values) {
                long fit = p.getFirst().fitness(target);
                if (fit < bestFit) {
                    bestFit = fit;
                    best = p.getSecond();
                }
            }
            return best;
        }
    }

    /**
     * Samples the climate of a position (quart coordinates, 4 blocks each). The stand-in uses seeded
     * smooth noise: temperature and humidity vary over about 600 blocks, continentalness over 1500.
     */
    public static class Sampler {
        private final long seed;

        public Sampler(long seed) {
            this.seed = seed;
        }

        /** Stand-in: the seed the climate fields are keyed on. */
        public long seed() { return seed; }

        public TargetPoint sample(int quartX, int quartY, int quartZ) {
            double x = quartX * 4.0, z = quartZ * 4.0;
            float t = (float) StandInNoise.fbm(seed + 11, x, z, 600);
            float h = (float) StandInNoise.fbm(seed + 23, x, z, 600);
            float c = (float) (StandInNoise.fbm(seed + 37, x, z, 1500) * 0.6 + 0.25);
            float e = (float) StandInNoise.fbm(seed + 41, x, z, 800);
            float w = (float) StandInNoise.fbm(seed + 53, x, z, 400);
            return target(t, h, c, e, 0.0F, w);
        }
    }
}
