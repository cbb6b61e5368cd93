// Stand-in for Bukkit's CommandSender: whoever runs a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    /** Prints what the sender is sent, one line each, as "[name] text". */
    default void sendMessage(String message) {
        for (String line : message.split("\n")) {
            System.out.println("[" + getName() + "] " + line);
        }
    }
}
