// Stand-in for Bukkit's FileConfiguration: the flat keys of one YAML file, read and written with
// SnakeYAML; a key missing from the file gives its default.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/** Reads file, if it is there. */
	public FileConfiguration(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			Map<String, Object> read = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
			if (read != null) {
				values.putAll(read);
			}
		}
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String key, Object value) {
		defaults.put(key, value);
	}

	private Object get(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public int getInt(String key) {
		return get(key) instanceof Number number ? number.intValue() : 0;
	}

	/** Writes the header as comment lines, then the values, with the missing defaults when copyDefaults is on. */
	public void save() throws IOException {
		if (options.copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumper).dump(values));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
