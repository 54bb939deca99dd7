// Stand-in for Bukkit's Server: what a plug-in reaches through getServer().
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> onlinePlayers = new ArrayList<>();
	private final CommandSender console;

	public Server(CommandSender console) {
		this.console = console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * This stub always returns the same text, unlike Bukkit, which reports the running server's
	 * version.
	 */
	public String getVersion() {
		return "1.0-standin";
	}

	public List<Player> getOnlinePlayers() {
		return onlinePlayers;
	}

	public CommandSender getConsoleSender() {
		return console;
	}
}
