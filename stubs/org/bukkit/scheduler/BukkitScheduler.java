// Stand-in for the Bukkit API, see README.
package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on server ticks, 20 a second. */
public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new HashMap<>();
    private int lastId;
    private long currentTick;

    /** The task first runs delay ticks from now, then every period ticks. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, currentTick + delay, period));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    /** Lets the given number of ticks pass, running each task when it is due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : tasks.values()) {
                // A period of 0 throws here; Bukkit runs such a task every tick.
                if (currentTick >= task.first && (currentTick - task.first) % task.period == 0) {
                    task.run.run();
                }
            }
        }
    }

    private record Task(Runnable run, long first, long period) {
    }
}
