// Stand-in for the Bukkit API, see README.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Settings read from a YAML file. */
public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            values = new Yaml().load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The number at path, 0 when it is not set. */
    public double getDouble(String path) {
        // A non-number throws here; Bukkit returns 0.
        return ((Number) values.getOrDefault(path, 0)).doubleValue();
    }
}
