// Stand-in for the Bukkit server: online players, plug-in and services managers, the command map.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Collection<Player> getOnlinePlayers() {
        // Gives the map's live values, whereas Bukkit's online-player collection cannot be
        // modified through it.
        return players.values();
    }

    /** Names are matched regardless of case, as on a real server. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName().toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** A name logs in through the listeners: the kick message when refused, else null and the player is online. */
    public String join(String name) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name);
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            return login.getKickMessage();
        }
        addPlayer(new Player(name));
        return null;
    }

    /** A line a player typed goes through the listeners; unless cancelled, a command runs and chat is printed. */
    public void type(Player player, String line) {
        boolean command = line.startsWith("/");
        PlayerEvent event = command ? new PlayerCommandPreprocessEvent(player, line) : new AsyncPlayerChatEvent(player, line);
        // Handlers run on the calling thread here, whereas Bukkit usually fires chat events off
        // the main thread.
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (command) {
            dispatchCommand(player, line.substring(1));
        } else {
            System.out.println("<" + player.getName() + "> " + line);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        return commandMap.dispatch(sender, commandLine);
    }
}
