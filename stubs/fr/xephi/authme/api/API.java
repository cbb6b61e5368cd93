// Stand-in for AuthMe's API (a sign-in service): the names that have signed in.
package fr.xephi.authme.api;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class API {
    private static final Set<String> authenticated = new HashSet<>();

    public static void login(String name) {
        authenticated.add(name.toLowerCase());
    }

    public static boolean isAuthenticated(Player player) {
        return authenticated.contains(player.getName().toLowerCase());
    }
}
