package com.garsania.easyitemrename;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Sends the plugin's name and version, the server's version and the number of players online to
 * the url in metrics.yml, at once and then every 30 minutes, unless opt-out is true there.
 */
public class Metrics {
	
	// 30 minutes in server ticks, 20 a second
	private static final long PERIOD = 30 * 60 * 20;
	private Main plugin;
	private boolean optOut;
	private String url;
	
	public Metrics(Main instance) throws IOException {
		plugin = instance;
		File file = new File(plugin.getDataFolder(), "metrics.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.addDefault("opt-out", false);
		config.addDefault("url", "http://localhost:8080/");
		if(!file.exists()) {
			config.options().copyDefaults(true);
			config.save(file);
		}
		optOut = config.getBoolean("opt-out");
		url = config.getString("url");
	}
	
	public void start() {
		if(!optOut) {
			plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, this::send, 0, PERIOD);
		}
	}
	
	// A failed send is only logged; the next run tries again.
	private void send() {
		String form = field("plugin", plugin.getDescription().getName()) + "&" + field("version", plugin.getDescription().getVersion())
			+ "&" + field("server", plugin.getServer().getVersion()) + "&" + field("players", String.valueOf(plugin.getServer().getOnlinePlayers().size()));
		try {
			HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try(OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			if(connection.getResponseCode() / 100 != 2) {
				throw new IOException("the server answered " + connection.getResponseCode());
			}
		} catch (IOException e) {
			plugin.getLogger().warning("Could not send statistics to " + url + ": " + e.getMessage());
		}
	}
	
	private String field(String name, String value) {
		return name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
