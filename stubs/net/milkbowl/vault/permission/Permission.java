// Stand-in for Vault's permission API: which group each name is in and which permissions each player or group holds.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
    private final Map<String, String> groups = new HashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();

    public void setPrimaryGroup(String name, String group) {
        groups.put(name.toLowerCase(), group);
    }

    /** Gives PERMISSION to the player or group NAME. */
    public void add(String name, String permission) {
        permissions.computeIfAbsent(name.toLowerCase(), n -> new HashSet<>()).add(permission);
    }

    public String getPrimaryGroup(Player player) {
        return getPrimaryGroup(null, player.getName());
    }

    /**
     * A name with no group set gives "default" here; in Vault the group comes from the permission
     * plug-in behind it.
     */
    public String getPrimaryGroup(String world, String name) {
        return groups.getOrDefault(name.toLowerCase(), "default");
    }

    /** A player holds its own permissions and its group's. */
    public boolean has(String world, String name, String permission) {
        return holds(name, permission) || holds(getPrimaryGroup(world, name), permission);
    }

    public boolean groupHas(String world, String group, String permission) {
        return holds(group, permission);
    }

    private boolean holds(String name, String permission) {
        return permissions.getOrDefault(name.toLowerCase(), new HashSet<>()).contains(permission);
    }
}
