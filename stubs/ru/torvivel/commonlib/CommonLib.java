// Stands in for CommonLib: hands each plug-in a command framework.
package ru.torvivel.commonlib;

import commonlib.com.minnymin.command.CommandFramework;

import org.bukkit.plugin.java.JavaPlugin;

public class CommonLib {
    public static CommandFramework commands(JavaPlugin plugin) {
        return new CommandFramework(plugin);
    }
}
