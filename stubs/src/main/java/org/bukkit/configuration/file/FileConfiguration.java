// Stand-in for Bukkit's FileConfiguration: values and their defaults under dotted paths, each dot a nested section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	protected Map<String, Object> data = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public static class Options {
		String header;
		boolean copyHeader = true;
		boolean copyDefaults;

		public void header(String header) {
			this.header = header;
		}

		public void copyHeader(boolean copyHeader) {
			this.copyHeader = copyHeader;
		}

		public void copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
		}
	}

	public Options options() {
		return options;
	}

	// Null when neither the values nor the defaults hold the path.
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	// 0 when neither the values nor the defaults hold a number there.
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	// False when neither the values nor the defaults hold true there.
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void set(String path, Object value) {
		Map<String, Object> section = data;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = section(section, keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public abstract void save(File file) throws IOException;

	// With copyDefaults, every default whose path holds no value is copied into the values.
	void copyDefaults() {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (find(path) == null) {
					set(path, value);
				}
			});
		}
	}

	private Object get(String path) {
		Object value = find(path);
		return value == null ? defaults.get(path) : value;
	}

	private Object find(String path) {
		Object value = data;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> section(Map<String, Object> parent, String key) {
		Object child = parent.get(key);
		if (!(child instanceof Map)) {
			child = new LinkedHashMap<String, Object>();
			parent.put(key, child);
		}
		return (Map<String, Object>) child;
	}
}
