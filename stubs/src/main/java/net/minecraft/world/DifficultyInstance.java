// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world;

/** Local difficulty from the base difficulty, world age, chunk age and moon. */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonPhaseFactor);
    }
    public Difficulty getDifficulty() { return base; }
    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
    private float calculate(Difficulty d, long levelTime, long chunkTime, float moon) {
        if (d == Difficulty.PEACEFUL) return 0.0f;
        boolean hard = d == Difficulty.HARD;
        float f = 0.75f;
        float f1 = clamp(((float) levelTime - 72000.0f) / 1440000.0f, 0.0f, 1.0f) * 0.25f;
        f += f1;
        float f2 = clamp((float) chunkTime / 3600000.0f, 0.0f, 1.0f) * (hard ? 1.0f : 0.75f);
        f2 += clamp(moon * 0.25f, 0.0f, f1);
        if (d == Difficulty.EASY) f2 *= 0.5f;
        f += f2;
        return (float) d.getId() * f;
    }
}
