// Stand-in for the server API: settings loaded from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> root) { super(root); }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration(new LinkedHashMap<>());
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return load(in);
        } catch (IOException e) {
            // Throws on a read failure, whereas Bukkit logs it and returns an empty configuration.
            throw new UncheckedIOException(e);
        }
    }

    public static YamlConfiguration load(InputStream in) {
        Map<String, Object> root = new Yaml().load(in);
        return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
    }
}
