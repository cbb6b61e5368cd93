// Stands in for CommonLib's command framework: turns @Command methods into commands on the server's command map.
package commonlib.com.minnymin.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandFramework {
    private final Map<String, Entry<Method, Object>> commands = new HashMap<>();
    private final CommandMap commandMap;

    public CommandFramework(JavaPlugin plugin) {
        this.commandMap = plugin.getServer().getCommandMap();
    }

    /** Each method annotated @Command becomes a command; "nb2.reload" is typed "/nb2 reload". */
    public void registerCommands(Object handler) {
        for (Method method : handler.getClass().getMethods()) {
            Command annotation = method.getAnnotation(Command.class);
            if (annotation == null) {
                continue;
            }
            commands.put(annotation.name().toLowerCase(), new SimpleEntry<>(method, handler));
            String label = annotation.name().split("\\.")[0];
            if (commandMap.getCommand(label) == null) {
                commandMap.register(new org.bukkit.command.Command(label) {
                    @Override
                    public boolean execute(CommandSender sender, String typed, String[] args) {
                        return handle(sender, this, args);
                    }
                });
            }
        }
    }

    /** The longest registered name that the typed words match wins. */
    private boolean handle(CommandSender sender, org.bukkit.command.Command command, String[] args) {
        for (int words = args.length; words >= 0; words--) {
            StringBuilder name = new StringBuilder(command.getName().toLowerCase());
            for (int i = 0; i < words; i++) {
                name.append('.').append(args[i].toLowerCase());
            }
            Entry<Method, Object> entry = commands.get(name.toString());
            if (entry == null) {
                continue;
            }
            String permission = entry.getKey().getAnnotation(Command.class).permission();
            if (!permission.isEmpty() && !sender.hasPermission(permission)) {
                sender.sendMessage("You do not have permission to use this command");
                return true;
            }
            try {
                entry.getKey().invoke(entry.getValue(), new CommandArgs(sender, command, Arrays.copyOfRange(args, words, args.length)));
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof CommandException)) {
                    throw new RuntimeException(e.getCause());
                }
                sender.sendMessage(e.getCause().getMessage());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }
}
