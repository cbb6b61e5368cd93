// Stands in for CommonLib's configuration: settings kept as a JSON file in the plug-in's data folder.
package ru.torvivel.commonlib.configuration;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

import ru.torvivel.commonlib.utility.GsonUtil;

public abstract class Config {
    /**
     * Settings the file lacks keep the defaults that the class gives them; the file is written
     * back so that every setting shows.
     */
    public static <T> T load(JavaPlugin plugin, String fileName, Class<T> type) {
        File file = new File(plugin.getDataFolder(), fileName);
        T config = GsonUtil.GSON.fromJson(file.exists() ? GsonUtil.readFile(file) : "{}", type);
        GsonUtil.writeAsJsonToFile(file, config);
        return config;
    }

    /** Pairs two lists into a map, the first list giving the keys. */
    public static <K, V> Map<K, V> fastMap(List<K> keys, List<V> values) {
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            map.put(keys.get(i), values.get(i));
        }
        return map;
    }
}
