// Stand-in for the server's API: a YAML file's values by dotted path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object root;

    private FileConfiguration(Object root) {
        this.root = root;
    }

    /** Reads the file; a missing or broken one gives an empty configuration, as the server does. */
    public static FileConfiguration load(File file) {
        if (!file.exists()) return new FileConfiguration(Map.of());
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException | RuntimeException e) {
            System.out.println("[server] Cannot load " + file + ": " + e.getMessage());
            return new FileConfiguration(Map.of());
        }
    }

    public int getInt(String path, int def) {
        Object value = root;
        for (String part : path.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(part) : null;
        return value instanceof Number number ? number.intValue() : def;
    }
}
