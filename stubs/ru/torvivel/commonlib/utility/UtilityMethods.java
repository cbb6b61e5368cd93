// Stands in for CommonLib's utilities: times, colours, chat components and typed command lines.
package ru.torvivel.commonlib.utility;

import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.messages.MessageRegistry;

public class UtilityMethods {
    private static final Pattern TIME = Pattern.compile("(\\d{1,12})([smhd]?)");

    /**
     * Milliseconds: "10m" gives 600000 and a bare number is in the given unit; anything else gives
     * -1.
     */
    public static long parseTime(String time, TimeUnit unit) {
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            return -1;
        }
        long count = Long.parseLong(matcher.group(1));
        switch (matcher.group(2)) {
            case "s": return TimeUnit.SECONDS.toMillis(count);
            case "m": return TimeUnit.MINUTES.toMillis(count);
            case "h": return TimeUnit.HOURS.toMillis(count);
            case "d": return TimeUnit.DAYS.toMillis(count);
            default: return unit.toMillis(count);
        }
    }

    /**
     * Tags the count in the largest whole unit and its word, read from "prefix.unit.form" by
     * Russian number agreement.
     */
    public static Message getTimeBiasInMaxUnit(long millis, Message message, String timeTag, String biasTag, String prefix) {
        TimeUnit[] units = { TimeUnit.DAYS, TimeUnit.HOURS, TimeUnit.MINUTES, TimeUnit.SECONDS };
        TimeUnit unit = TimeUnit.SECONDS;
        for (TimeUnit candidate : units) {
            if (candidate.convert(millis, TimeUnit.MILLISECONDS) > 0) {
                unit = candidate;
                break;
            }
        }
        long count = unit.convert(millis, TimeUnit.MILLISECONDS);
        String form = count % 100 >= 11 && count % 100 <= 14 ? "plural2" : count % 10 == 1 ? "singular" : count % 10 >= 2 && count % 10 <= 4 ? "plural" : "plural2";
        Message word = MessageRegistry.message(prefix + "." + unit.name().toLowerCase() + "." + form);
        return message.tag(timeTag, count).tag(biasTag, word);
    }

    public static void tagTimeBiasInMaxUnit(long millis, Message message, String timeTag, String biasTag, String prefix) {
        getTimeBiasInMaxUnit(millis, message, timeTag, biasTag, prefix);
    }

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String jsonToString(JsonElement json) {
        return BaseComponent.toPlainText(ComponentSerializer.parse(GsonUtil.GSON.toJson(json)));
    }

    /** "/msg Bob hi" and "/essentials:msg Bob hi" both give "msg". */
    public static String getOriginalCommand(String line) {
        String command = line.trim().split(" +")[0].toLowerCase();
        command = command.startsWith("/") ? command.substring(1) : command;
        return command.substring(command.indexOf(':') + 1);
    }
}
