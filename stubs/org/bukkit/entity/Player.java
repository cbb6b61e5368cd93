// Stand-in for Bukkit's Player: a named sender whose permissions come from the Vault provider.
package org.bukkit.entity;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Asks Vault here, whereas Bukkit uses its own attachments.
        return Bukkit.getServicesManager().getRegistration(Permission.class).getProvider().has(null, name, permission);
    }

    /** Prints the reason and takes the player off the server. */
    public void kickPlayer(String message) {
        System.out.println(name + " was kicked: " + message);
        Bukkit.getServer().removePlayer(this);
    }
}
