// Stand-in for the server's API: runs the timers on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;

public class BukkitScheduler {

    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay, long period) {
        task.nextRun = currentTick + Math.max(0, delay);
        task.period = Math.max(1, period);
        tasks.add(task);
    }

    /** Runs one tick: each task that is due, in the order they were scheduled; one that throws is reported. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) continue;
            task.nextRun = currentTick + task.period;
            try {
                task.run();
            } catch (RuntimeException e) {
                CraftServer.report("a task", e);
            }
        }
        tasks.removeIf(BukkitRunnable::isCancelled);
    }
}
