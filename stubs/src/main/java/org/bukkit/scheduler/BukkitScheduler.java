// Stand-in for Bukkit's scheduler: asynchronous repeating tasks on an executor, a tick being 50 ms.
package org.bukkit.scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, task -> {
		Thread thread = new Thread(task, "Scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private final Map<JavaPlugin, List<ScheduledFuture<?>>> tasks = new ConcurrentHashMap<>();

	/**
	 * Returns nothing where Bukkit returns a BukkitTask, and all tasks share one thread, unlike
	 * Bukkit's pool of async workers.
	 */
	public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.computeIfAbsent(plugin, key -> new CopyOnWriteArrayList<>())
				.add(executor.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
	}

	public void cancelTasks(JavaPlugin plugin) {
		List<ScheduledFuture<?>> cancelled = tasks.remove(plugin);
		if (cancelled != null) {
			cancelled.forEach(task -> task.cancel(false));
		}
	}
}
