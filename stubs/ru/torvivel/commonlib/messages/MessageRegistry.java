// Stands in for CommonLib's messages: loads each plug-in's messages.json and finds a message by its key.
package ru.torvivel.commonlib.messages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

import ru.torvivel.commonlib.utility.GsonUtil;

public class MessageRegistry {
    private static final Map<String, JsonObject> registered = new LinkedHashMap<>();

    /** Reads the file, adds each key it lacks with its default and, when it added any, writes it back. */
    public static JsonObject load(JavaPlugin plugin, String fileName, Collection<MessageKey> keys) {
        File file = new File(plugin.getDataFolder(), fileName);
        JsonObject loaded = file.exists() ? GsonUtil.GSON.fromJson(GsonUtil.readFile(file), JsonObject.class) : new JsonObject();
        boolean added = false;
        for (MessageKey key : keys) {
            if (!loaded.has(key.getKey())) {
                loaded.add(key.getKey(), new Message(key.getKey(), key.getDefault()).getCompleteValue());
                added = true;
            }
        }
        if (added) {
            GsonUtil.writeAsJsonToFile(file, loaded);
        }
        return loaded;
    }

    /** A second call with the same name replaces the first. */
    public static void addMessages(String name, JsonObject messages) {
        registered.put(name, messages);
    }

    /** A new Message for the key, or null when no registered set holds it. */
    public static Message message(String key) {
        for (JsonObject messages : registered.values()) {
            JsonElement value = messages.get(key);
            if (value != null) {
                return new Message(key, value);
            }
        }
        return null;
    }
}
