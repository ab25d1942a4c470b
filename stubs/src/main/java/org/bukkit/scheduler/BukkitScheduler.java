// Stand-in for the Bukkit API and the server's scheduler: no registry serves it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> dueAndPeriod = new ArrayList<>();
	private long tick;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		dueAndPeriod.add(new long[] { tick + delay, period });
		return tasks.size();
	}

	public void cancelTask(int taskId) {
		// An unknown id throws here, whereas Bukkit ignores it.
		dueAndPeriod.get(taskId - 1)[0] = -1;
	}

	public void tick(long count) {
		for (long end = tick + count; tick < end;) {
			tick++;
			for (int i = 0; i < tasks.size(); i++) {
				long[] time = dueAndPeriod.get(i);
				if (time[0] == tick) {
					tasks.get(i).run();
					time[0] += time[1];
				}
			}
		}
	}
}
