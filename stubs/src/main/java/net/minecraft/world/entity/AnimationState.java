// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity;

/** Client animation clock: started at a tick, stopped, or running. */
public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;
    public void start(int tick) { lastTime = tick * 1000L / 20L; accumulatedTime = 0; }
    public void startIfStopped(int tick) { if (!isStarted()) start(tick); }
    public void stop() { lastTime = Long.MAX_VALUE; }
    public void ifStarted(java.util.function.Consumer<AnimationState> c) { if (isStarted()) c.accept(this); }
    public void updateTime(float ageInTicks, float speed) {
        if (isStarted()) { long now = (long) (ageInTicks * 50f); accumulatedTime += (long) ((now - lastTime) * speed); lastTime = now; }
    }
    public long getAccumulatedTime() { return accumulatedTime; }
    public boolean isStarted() { return lastTime != Long.MAX_VALUE; }
}
