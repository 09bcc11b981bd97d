// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals by priority (lower number first) and control flags. A full pass (stop what cannot
 * continue, start what can use and whose flags are free or held by a less urgent interruptable
 * goal) runs every second call; running goals that ask for it are ticked on every call.
 */
public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);
    private int tickCount;

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void tick() {
        boolean full = (tickCount++ & 1) == 0;
        if (full) {
            for (WrappedGoal w : availableGoals) {
                if (w.isRunning() && !w.canContinueToUse()) w.stop();
            }
            locks.values().removeIf(w -> !w.isRunning());
            for (WrappedGoal w : availableGoals) {
                if (w.isRunning() || !flagsFreeFor(w) || !w.canUse()) continue;
                for (Goal.Flag flag : w.getFlags()) {
                    WrappedGoal holder = locks.put(flag, w);
                    if (holder != null) holder.stop();
                }
                w.start();
            }
        }
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning() && (full || w.requiresUpdateEveryTick())) w.tick();
        }
    }

    private boolean flagsFreeFor(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null && !holder.canBeReplacedBy(goal)) return false;
        }
        return true;
    }
}
