// Stand-in for the host (Minecraft/Forge 1.21.1), written for this mod: not the real game code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Runs goals by priority: each tick, running goals that may no longer continue stop; then each idle
 * goal whose flags are free (or held only by interruptable goals of a higher priority number) and
 * that can be used starts, taking those flags; then running goals tick.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean canUse() { return false; }
    });

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    /** The real one takes a profiler supplier; it is not used here. */
    public GoalSelector(Supplier<?> profiler) {
    }

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        this.availableGoals.removeIf(w -> {
            if (filter.test(w.getGoal())) {
                if (w.isRunning()) w.stop();
                return true;
            }
            return false;
        });
        this.lockedFlags.values().removeIf(w -> !this.availableGoals.contains(w));
    }

    private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (flags.contains(flag)) return true;
        }
        return false;
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            if (!this.lockedFlags.getOrDefault(flag, NO_GOAL).canBeReplacedBy(goal)) return false;
        }
        return true;
    }

    public void tick() {
        for (WrappedGoal w : this.availableGoals.toArray(new WrappedGoal[0])) {
            if (w.isRunning() && (goalContainsAnyFlags(w, this.disabledFlags) || !w.canContinueToUse())) {
                w.stop();
            }
        }
        this.lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        for (WrappedGoal w : this.availableGoals.toArray(new WrappedGoal[0])) {
            if (!w.isRunning() && this.availableGoals.contains(w)
                    && !goalContainsAnyFlags(w, this.disabledFlags)
                    && this.goalCanBeReplacedForAllFlags(w) && w.canUse()) {
                for (Goal.Flag flag : w.getFlags()) {
                    WrappedGoal previous = this.lockedFlags.getOrDefault(flag, NO_GOAL);
                    previous.stop();
                    this.lockedFlags.put(flag, w);
                }
                w.start();
            }
        }
        this.tickRunningGoals(true);
    }

    /** Ticks running goals; on the in-between ticks only those needing every-tick updates. */
    public void tickRunningGoals(boolean tickAllRunning) {
        for (WrappedGoal w : this.availableGoals.toArray(new WrappedGoal[0])) {
            if (w.isRunning() && (tickAllRunning || w.requiresUpdateEveryTick())) {
                w.tick();
            }
        }
    }

    public void disableControlFlag(Goal.Flag flag) {
        this.disabledFlags.add(flag);
    }

    public void enableControlFlag(Goal.Flag flag) {
        this.disabledFlags.remove(flag);
    }

}
