// Stand-in for the Bukkit API, see README.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says of the plugin. */
@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream pluginYml) {
        values = new Yaml().load(pluginYml);
    }

    /**
     * A missing key gives the string "null" here; Bukkit rejects a plugin.yml without a name, main
     * or version.
     */
    public String getName() {
        return String.valueOf(values.get("name"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public Map<String, Object> getCommands() {
        return (Map<String, Object>) values.getOrDefault("commands", Map.of());
    }

    public Map<String, Map<String, Object>> getPermissions() {
        return (Map<String, Map<String, Object>>) values.getOrDefault("permissions", Map.of());
    }
}
