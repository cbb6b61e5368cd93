/*
 * Configuration object loaded from config.json, whose field initializers supply its starting
 * values. The per-command limits are nested maps, keyed first by command name and then by group,
 * so a lookup needs both. The String getters return the raw duration text or null. The long
 * getters convert that text into a number and use -1 for an absent entry.
 */
package ru.torvivel.nexusbans2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.torvivel.commonlib.configuration.Config;
import ru.torvivel.commonlib.utility.UtilityMethods;

public class Settings extends Config {
    /**
     * Starting values: ban allows at most 10m for adm and 10h for osn, and mute allows 5m and 5h;
     * any other command or group has no entry.
     */
    private Map<String, Map<String,String>> commandMaxTimes = fastMap(Arrays.asList("ban", "mute"), Arrays.asList(fastMap(Arrays.asList("adm", "osn"), Arrays.asList("10m", "10h")), fastMap(Arrays.asList("adm", "osn"), Arrays.asList("5m", "5h"))));
    private Map<String, Map<String,String>> commandCooldowns = fastMap(Arrays.asList("ban", "mute"), Arrays.asList(fastMap(Arrays.asList("adm", "osn"), Arrays.asList("10s", "10d")), fastMap(Arrays.asList("adm", "osn"), Arrays.asList("5s", "5d"))));
    /**
     * Bare command names without a slash, matched against the name PlayerListener extracts from
     * each typed command.
     */
    private List<String> blockedMuteCommands = Arrays.asList("msg", "me");
    /**
     * SimpleDateFormat pattern; the Cyrillic в is not an ASCII pattern letter, so it is copied
     * literally between the date and the 24-hour time.
     */
    private String dateFormat = "dd.MM.yyyy в HH:mm:ss";

    /**
     * Returns -1 when no cooldown is configured for the command and group; otherwise the parsed
     * duration in milliseconds, so "10s" gives 10000.
     */
    public long getCommandCooldown(String cmd, String group) {
        String strTime = getCommandCooldownString(cmd, group);
        if (strTime == null) {
            return -1;
        } else {
            return UtilityMethods.parseTime(strTime, TimeUnit.SECONDS);
        }
    }

    public String getCommandCooldownString(String cmd, String group) {
        if (!commandCooldowns.containsKey(cmd)) {
            return null;
        }
        // getOrDefault with null acts like get, so a group missing under a known command also
        // yields null, which getCommandCooldown turns into -1.
        return commandCooldowns.get(cmd).getOrDefault(group, null);
    }

    /**
     * -1 means no limit is configured; otherwise milliseconds, for example "5h" gives 18000000.
     */
    public long getCommandMaxTime(String cmd, String group) {
        String strTime = getCommandMaxTimeString(cmd, group);
        if (strTime == null) {
            return -1;
        } else {
            return UtilityMethods.parseTime(strTime, TimeUnit.SECONDS);
        }
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public List<String> getBlockedMuteCommands() {
        return blockedMuteCommands;
    }

    public String getCommandMaxTimeString(String cmd, String group) {
        if (!commandMaxTimes.containsKey(cmd)) {
            return null;
        }
        return commandMaxTimes.get(cmd).getOrDefault(group, null);
    }
}
