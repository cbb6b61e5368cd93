/*
 * Plugin entry point that keeps itself as the static instance, loads settings and messages, and
 * registers the listener and five command groups with the shared command framework. load() reads
 * config.json into Settings and pushes its date pattern into the shared formatter. It then
 * registers every locale key plus the generated usage keys under the nexusbans namespace and
 * initializes punishment storage. It runs again on reload.
 */
package ru.torvivel.nexusbans2;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandFramework;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import ru.torvivel.commonlib.CommonLib;
import ru.torvivel.commonlib.messages.MessageKey;
import ru.torvivel.commonlib.messages.MessageRegistry;
import ru.torvivel.commonlib.messages.SingleKey;
import ru.torvivel.nexusbans2.commands.AdminCommands;
import ru.torvivel.nexusbans2.commands.InfoCommands;
import ru.torvivel.nexusbans2.commands.MiscCommands;
import ru.torvivel.nexusbans2.commands.NexusBansCommands;
import ru.torvivel.nexusbans2.commands.PardonCommands;
import ru.torvivel.nexusbans2.commands.PunishCommands;
import ru.torvivel.nexusbans2.punish.PunishStorage;

public class NexusBans2Plugin extends JavaPlugin {

    private Settings settings;
    private static NexusBans2Plugin instance;

    @Override
    public void onEnable() {
        // Must come first: load() and the listeners reach settings through getInstance(), and
        // before this assignment getSettings() would throw a NullPointerException.
        instance = this;
        CommandFramework cf = CommonLib.commands(this);
        // Registered before load() and left out of grabUsage, so admin commands get no generated
        // usage keys.
        cf.registerCommands(new AdminCommands());
        load();
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        cf.registerCommands(new InfoCommands());
        cf.registerCommands(new MiscCommands());
        cf.registerCommands(new PardonCommands());
        cf.registerCommands(new PunishCommands());

    }

    public void load() {
        settings = Settings.load(this, "config.json", Settings.class);
        NexusBansCommands.DATE_FORMAT = new SimpleDateFormat(settings.getDateFormat());

        List<MessageKey> keys = new ArrayList<>();
        keys.addAll(Arrays.asList(NBLocale.values()));
        keys.addAll(grabUsage());

        MessageRegistry.addMessages("nexusbans", MessageRegistry.load(this, "messages.json", keys));
        PunishStorage.init(this);
    }

    public static NexusBans2Plugin getInstance() {
        return instance;
    }

    public static Settings getSettings() {
        return getInstance().settings;
    }

    public static void main(String[] args) {
        // Prints how many message keys load() would register, without needing a running server.
        System.out.println(NBLocale.values().length + grabUsage().size());
    }

    public static Collection<MessageKey> grabUsage() {
        List<MessageKey> keys = new ArrayList<>();
        for (Class clazz: Arrays.asList(PunishCommands.class, PardonCommands.class, InfoCommands.class, MiscCommands.class)) {
            for (Method method: clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Command.class)) {
                    if (method.isAnnotationPresent(GenUsage.class)) {
                        GenUsage usage = method.getDeclaredAnnotation(GenUsage.class);
                        // For example, a method named ban carrying @Command and @GenUsage(args =
                        // "<player>") yields key nexusbans.usage.ban with default text "/ban
                        // <player>". getDeclaredMethods skips inherited methods, and a method
                        // lacking either annotation adds nothing.
                        keys.add(new SingleKey("nexusbans.usage." + method.getName(), "/" + method.getName() + " " + usage.args()));
                    }
                }
            }
        }
        return keys;
    }

}
