// Stand-in for Bukkit's PluginManager: the loaded plug-ins, by name.
package org.bukkit.plugin;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	public void addPlugin(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	// Null when no plug-in of that name is loaded.
	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}
}
