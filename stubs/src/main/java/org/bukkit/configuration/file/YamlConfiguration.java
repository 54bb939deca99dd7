// Stand-in for Bukkit's YamlConfiguration: reads and writes a configuration through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing, empty or unreadable file gives an empty configuration. Leading "# " lines become
	 * the header, so a later save keeps them.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
			StringBuilder header = new StringBuilder();
			for (String line : text.split("\n")) {
				if (!line.startsWith("#")) {
					break;
				}
				header.append(line.replaceFirst("^# ?", "")).append('\n');
			}
			config.options().header(header.length() == 0 ? null : header.toString());
			Map<String, Object> values = new Yaml().load(text);
			config.data = values == null ? new LinkedHashMap<>() : values;
		} catch (IOException | RuntimeException e) {
			config.data = new LinkedHashMap<>();
		}
		return config;
	}

	// Writes the header as "# " lines when copyHeader is on, and creates missing parent folders.
	@Override
	public void save(File file) throws IOException {
		copyDefaults();
		StringBuilder text = new StringBuilder();
		if (options().copyHeader && options().header != null) {
			for (String line : options().header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (!data.isEmpty()) {
			text.append(new Yaml(dumper).dump(data));
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
