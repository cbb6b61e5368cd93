/*
 * Keeps punishments in memory in three sets, ordinary bans, special bans and mutes, plus a set of
 * names barred from permanent punishing, each mirrored to its own JSON file in the plugin data
 * folder. init must run first: it creates the sets and file handles, then load fills them from
 * whichever files exist. Adding and removing only change memory; callers persist changes through
 * saveInfo or saveUnnbans. Every query goes through getPunishments, which first sweeps expired
 * bans and mutes and rewrites the files that changed.
 */
package ru.torvivel.nexusbans2.punish;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.reflect.TypeToken;

import commonlib.com.minnymin.command.CommandArgs;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import ru.torvivel.commonlib.utility.GsonUtil;
import ru.torvivel.nexusbans2.NexusBans2Plugin;

/**
 * Хранилище наказаний.
 * Разделяет баны и муты.
 * Позволяет сохранять информацию о наказаниях на диске.
 */
@SuppressWarnings("Duplicates")
public class PunishStorage {
    /**
     * Gson needs the full generic type to turn a JSON array into PunishInfo objects rather than
     * generic maps.
     */
    private static final Type COLLECTION_PUNISHINFO_TYPE = new TypeToken<Collection<PunishInfo>>(){}.getType();
    private static final Type COLLECTION_STRING_TYPE = new TypeToken<Collection<String>>(){}.getType();

    /**
     * These static fields stay null until init runs, so any call before it throws
     * NullPointerException.
     */
    private static Set<PunishInfo> bans;
    private static Set<PunishInfo> sbans;
    private static Set<PunishInfo> mutes;
    private static Set<String> unnbans;

    private static File bansFile;
    private static File sbansFile;
    private static File mutesFile;
    private static File unnbansFile;

    public static void init(NexusBans2Plugin plugin) {
        bans = newConcurrentSet();
        sbans = newConcurrentSet();
        mutes = newConcurrentSet();
        unnbans = new HashSet<>();

        bansFile = new File(plugin.getDataFolder(), "bans.json");
        sbansFile = new File(plugin.getDataFolder(), "sbans.json");
        mutesFile = new File(plugin.getDataFolder(), "mutes.json");
        unnbansFile = new File(plugin.getDataFolder(), "nbans-off.json");

        load();
    }

    /**
     * Sets are cleared before reading so that a reload replaces their contents instead of merging;
     * a missing file leaves its set empty.
     */
    public static void load() {
        bans.clear();
        sbans.clear();
        mutes.clear();
        unnbans.clear();

        if (bansFile.exists()) bans.addAll(GsonUtil.GSON.fromJson(GsonUtil.readFile(bansFile), COLLECTION_PUNISHINFO_TYPE));
        if (sbansFile.exists()) sbans.addAll(GsonUtil.GSON.fromJson(GsonUtil.readFile(sbansFile), COLLECTION_PUNISHINFO_TYPE));
        if (mutesFile.exists()) mutes.addAll(GsonUtil.GSON.fromJson(GsonUtil.readFile(mutesFile), COLLECTION_PUNISHINFO_TYPE));
        if (unnbansFile.exists()) unnbans.addAll(GsonUtil.GSON.fromJson(GsonUtil.readFile(unnbansFile), COLLECTION_STRING_TYPE));
    }

    /**
     * Routes by type: SPECIAL_BAN goes to sbans, any other ban to bans, mutes to mutes; nothing is
     * written to disk here.
     */
    public static void addInfo(PunishInfo info) {
        if (info.isBan()) {
            if (info.getType() == PunishType.SPECIAL_BAN) sbans.add(info);
            else bans.add(info);
        }
        else if (info.isMute()) {
            mutes.add(info);
        }
    }

    /**
     * Uses the same routing as addInfo, so removal finds the entry only if its type matches the
     * one it was stored with and PunishInfo equality matches.
     */
    public static void removeInfo(PunishInfo info) {
        if (info.isBan()) {
            if (info.getType() == PunishType.SPECIAL_BAN) sbans.remove(info);
            else bans.remove(info);
        }
        else if (info.isMute()) {
            mutes.remove(info);
        }
    }

    public static boolean canPunishPermamently(CommandArgs context) {
        if (!context.isPlayer()) { // Консоль может банить постоянно.
            return true;
        }
        return canNamePunishPermamently(context.getSender().getName());
    }

    /**
     * Case-insensitive scan, so "Steve" is blocked when "steve" is stored.
     */
    public static boolean canNamePunishPermamently(String nick) {
        return !unnbans.stream().anyMatch(stored -> nick.equalsIgnoreCase(stored));
    }

    /**
     * Names are stored as given, so entries differing only in case can coexist; removeUNNban drops
     * all of them at once.
     */
    public static void addUNNban(String name) {
        unnbans.add(name);
    }

    public static void removeUNNban(String name) {
        unnbans.removeIf(stored -> name.equalsIgnoreCase(stored));
    }

    /**
     * Sizes before and after the sweep decide which files get rewritten; only bans and mutes are
     * swept and sbans.json is never written here. Removing while streaming works because the sets
     * are backed by ConcurrentHashMap, whose iterators tolerate concurrent changes.
     */
    public static void cleanExpired() {
        boolean ban = false, mute = false;
        int oldBansSize = bans.size();
        int oldMutesSize = mutes.size();

        bans.stream().filter(PunishInfo::isExpired).forEach(expired -> bans.remove(expired));
        ban = oldBansSize != bans.size();

        mutes.stream().filter(PunishInfo::isExpired).forEach(expired -> mutes.remove(expired));
        mute = oldMutesSize != mutes.size();

        saveInfo(ban, false, mute);
    }

    /**
     * Each true flag overwrites one file with the whole current set.
     */
    public static void saveInfo(boolean ban, boolean sban, boolean mute) {
        if (ban) GsonUtil.writeAsJsonToFile(bansFile, bans);
        if (sban) GsonUtil.writeAsJsonToFile(sbansFile, sbans);
        if (mute) GsonUtil.writeAsJsonToFile(mutesFile, mutes);
    }

    public static void saveUnnbans() {
        GsonUtil.writeAsJsonToFile(unnbansFile, unnbans);
    }

    /**
     * Получает все наказания игрока указанного типа.
     * @param player игрок
     * @param punishTypes искомые типы
     * @return все указанные игроку наказания конкретных типов
     */
    public static Collection<PunishInfo> getPlayerPunishments(String player, PunishType...punishTypes) {
        return getPunishments(punishTypes).stream().filter(i -> i.getPlayer().equalsIgnoreCase(player)).collect(Collectors.toList());
    }

    public static Collection<PunishInfo> getPunishmentsByPunisher(String punisher, PunishType...punishTypes) {
        return getPunishments(punishTypes).stream().filter(i -> i.getPunisher().equalsIgnoreCase(punisher)).collect(Collectors.toList());
    }

    /**
     * Returns null when nothing matches; with several matches it logs a warning and picks the
     * latest start time, so starts of 100 and 250 yield the one at 250.
     */
    public static PunishInfo getSpecificPunishment(String player, PunishType... punishTypes) {
        Collection<PunishInfo> infos = getPlayerPunishments(player, punishTypes);
        if (infos.isEmpty()) {
            return null;
        }
        if (infos.size() > 1) {
            NexusBans2Plugin.getInstance().getLogger().warning("Multiple punish instances for " + player + ": " + infos);
            return infos.stream()
                    .sorted((first, second) -> Long.compare(second.getStartTime(), first.getStartTime())) // Берём самое позднее по времени начала.
                    .findFirst()
                    .orElse(null);
        }
        return Iterables.getOnlyElement(infos);
    }

    /**
     * Lifts every ordinary ban and mute and saves both files; special bans stay.
     */
    public static void doAmnesty() {
        bans.clear();
        mutes.clear();

        saveInfo(true, false, true);
    }

    /**
     * Получить все наказания указанного типа.
     * @param punishTypes указанные типы
     * @return Все наказания данных типов.
     */
    public static Collection<PunishInfo> getPunishments(PunishType...punishTypes) {
        // Drops expired entries, possibly rewriting files, before anything is collected.
        cleanExpired();

        ImmutableList.Builder<PunishInfo> builder = new ImmutableList.Builder<>();
        List<PunishType> typesList = Arrays.asList(punishTypes);

        // The ordinary ban set is scanned only if some non-special ban type is requested, and
        // entries are then matched by exact type, so asking for BAN alone skips TEMP_BAN.
        if (typesList.stream().filter(t -> t != PunishType.SPECIAL_BAN).anyMatch(PunishType::isBan)) { // Все обычные баны хранятся здесь. Берём нужную нам информацию.
            bans.stream()
                    .filter(p -> typesList.contains(p.getType()))
                    .forEach(info -> builder.add(info));
        }
        if (typesList.contains(PunishType.SPECIAL_BAN)) {// В отдельном хранилище тут только специальные баны.
            sbans.stream()
                    .filter(p -> p.getType() == PunishType.SPECIAL_BAN)
                    .forEach(info -> builder.add(info));
        }
        if (typesList.stream().anyMatch(PunishType::isMute)) { // Муты нужных типов.
            mutes.stream()
                    .filter(p -> typesList.contains(p.getType()))
                    .forEach(info -> builder.add(info));
        }
        return builder.build();
    }

    /**
     * Set backed by ConcurrentHashMap with concurrency level 1; the raw return type lets it be
     * assigned to Set<PunishInfo>.
     */
    private static Set newConcurrentSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap<>(16, 0.75F, 1));
    }

    /**
     * Goes through getPunishments, so each check also runs the expiry sweep.
     */
    public static boolean isPunished(String nick, PunishType...types) {
        return !getPlayerPunishments(nick, types).isEmpty();
    }
}
