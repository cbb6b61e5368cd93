// Stands in for CommonLib's messages: a key and its JSON value (a string, a list of lines or a chat component).
package ru.torvivel.commonlib.messages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;

import ru.torvivel.commonlib.utility.GsonUtil;
import ru.torvivel.commonlib.utility.UtilityMethods;

public class Message {
    private final String key;
    private JsonElement value;

    /** The value is copied, so tagging never changes the default or the loaded message. */
    public Message(String key, Object value) {
        this.key = key;
        this.value = GsonUtil.GSON.toJsonTree(value);
    }

    /**
     * A JSON string that is exactly "(name)" becomes the value as JSON (a message gives its whole
     * JSON); inside longer strings "(name)" becomes the value's text.
     */
    public Message tag(String name, Object value) {
        Message tagged = value instanceof MessageKey ? ((MessageKey) value).message() : value instanceof Message ? (Message) value : null;
        JsonElement json = tagged != null ? tagged.getCompleteValue() : new JsonPrimitive(String.valueOf(value));
        String text = tagged != null ? tagged.getAsString() : String.valueOf(value);
        this.value = tag(this.value, "(" + name + ")", json, text);
        return this;
    }

    private static JsonElement tag(JsonElement element, String tag, JsonElement json, String text) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String string = element.getAsString();
            return string.equals(tag) ? json.deepCopy() : string.contains(tag) ? new JsonPrimitive(string.replace(tag, text)) : element;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, tag(array.get(i), tag, json, text));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(tag(entry.getValue(), tag, json, text));
            }
        }
        return element;
    }

    public String getKey() {
        return key;
    }

    public JsonElement getCompleteValue() {
        return value;
    }

    /** A string with its colour codes, a list's lines joined by newlines, or a chat component's plain text. */
    public String getAsString() {
        if (value.isJsonPrimitive()) {
            return UtilityMethods.color(value.getAsString());
        }
        if (value.isJsonArray()) {
            List<String> lines = new ArrayList<>();
            for (JsonElement line : value.getAsJsonArray()) {
                lines.add(new Message(key, line).getAsString());
            }
            return String.join("\n", lines);
        }
        return value.isJsonObject() ? UtilityMethods.jsonToString(value) : "";
    }

    public void send(CommandSender sender) {
        sender.sendMessage(getAsString());
    }
}
