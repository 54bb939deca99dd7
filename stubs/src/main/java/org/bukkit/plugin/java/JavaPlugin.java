// Stand-in for Bukkit's JavaPlugin: a plug-in's description, data folder, config, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	// Handed over by create before the constructor runs, so a subclass's fields can already read them.
	private static PluginDescriptionFile nextDescription;
	private static File nextDataFolder;
	private static Server nextServer;

	private final PluginDescriptionFile description = nextDescription;
	private final File dataFolder = nextDataFolder;
	private final Server server = nextServer;
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private YamlConfiguration config;

	public JavaPlugin() {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				server.getConsoleSender().sendMessage("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			Object usage = command.getValue() == null ? null : command.getValue().get("usage");
			commands.put(command.getKey().toLowerCase(Locale.ROOT), new PluginCommand(usage == null ? "/" + command.getKey() : usage.toString()));
		}
	}

	/**
	 * Constructs a plug-in class as a server's loader does: its description, data folder and server
	 * are in place before the subclass's field initialisers run.
	 */
	public static synchronized <T extends JavaPlugin> T create(Class<T> type, PluginDescriptionFile description, File dataFolder, Server server) throws ReflectiveOperationException {
		nextDescription = description;
		nextDataFolder = dataFolder;
		nextServer = server;
		return type.getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	// Null for a command that plugin.yml does not declare.
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
}
