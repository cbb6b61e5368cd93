// Stand-in for Bukkit's ChatColor: colour stripping, handed on to bungeecord-chat.
package org.bukkit;

public final class ChatColor {
    public static String stripColor(String input) {
        return net.md_5.bungee.api.ChatColor.stripColor(input);
    }
}
