// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.client;

/** How far the game is between two ticks (the partial tick) for the frame being drawn. */
public interface DeltaTracker {
    DeltaTracker ZERO = new Timer();

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's timer. The host sets the partial tick of each frame it draws. */
    class Timer implements DeltaTracker {
        private float deltaTicks;
        private float partialTick;
        private float pausedPartialTick;
        private boolean paused;

        public Timer() {}

        /** Stand-in: start a frame at this fraction of the tick (0 inclusive to 1 exclusive). */
        public void setFrame(float partialTick, float deltaTicks) {
            this.partialTick = Math.max(0f, Math.min(partialTick, 0.9999f));
            this.deltaTicks = deltaTicks;
            if (!paused) pausedPartialTick = this.partialTick;
        }

        public void updatePauseState(boolean paused) {
            if (paused && !this.paused) pausedPartialTick = partialTick;
            this.paused = paused;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return deltaTicks;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            if (!runsNormally) return 1.0F;
            return paused ? pausedPartialTick : partialTick;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return deltaTicks;
        }
    }
}
