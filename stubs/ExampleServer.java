// The example host: does a server's part for the plug-in (loads it, takes typed lines as players and console would) and no more.
import fr.xephi.authme.api.API;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        Permission permissions = new Permission();
        server.getServicesManager().register(Permission.class, permissions);

        BufferedReader pluginYml = new BufferedReader(new InputStreamReader(ExampleServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        // The main class is taken from the first line that starts with "main:", by plain text
        // matching. Bukkit instead reads plugin.yml as YAML.
        String main = pluginYml.lines().filter(l -> l.startsWith("main:")).findFirst().get().substring(5).trim();
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).newInstance();
        plugin.init(server, new File("plugins/NexusBans2"));
        plugin.onEnable();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split(" +");
            if (line.startsWith("/")) {
                server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            } else if (words[0].equals("group") && words.length == 3) {
                permissions.setPrimaryGroup(words[1], words[2]);
            } else if (words[0].equals("perm") && words.length == 3) {
                permissions.add(words[1], words[2]);
            } else if (words[0].equals("join") && words.length == 2) {
                String kick = server.join(words[1]);
                if (kick != null) {
                    System.out.println(words[1] + " could not join: " + kick);
                }
            } else if (words[0].equals("login") && words.length == 2) {
                API.login(words[1]);
            } else if (words[0].equals("quit") && words.length == 2 && server.getPlayerExact(words[1]) != null) {
                server.removePlayer(server.getPlayerExact(words[1]));
            } else if (words[0].endsWith(":") && server.getPlayerExact(words[0].substring(0, words[0].length() - 1)) != null) {
                server.type(server.getPlayerExact(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1).trim());
            } else if (!line.trim().isEmpty()) {
                System.out.println("Not understood: " + line);
            }
        }
    }
}
