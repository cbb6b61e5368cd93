// Stands in for CommonLib's command framework: one run of a command, its sender and its arguments.
package commonlib.com.minnymin.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.messages.MessageKey;

public class CommandArgs {
    private final CommandSender sender;
    private final Command command;
    private final String[] args;

    public CommandArgs(CommandSender sender, Command command, String[] args) {
        this.sender = sender;
        this.command = command;
        this.args = args;
    }

    public CommandSender getSender() {
        return sender;
    }

    public boolean isPlayer() {
        return sender instanceof Player;
    }

    public Player getPlayer() {
        return isPlayer() ? (Player) sender : null;
    }

    public Command getCommand() {
        return command;
    }

    public String[] getArgs() {
        return args;
    }

    public String getArgs(int index) {
        return args[index];
    }

    public int length() {
        return args.length;
    }

    public void sendMessage(String message) {
        sender.sendMessage(message);
    }

    public void sendMessage(Message message) {
        message.send(sender);
    }

    public void sendMessage(MessageKey key) {
        sendMessage(key.message());
    }

    /** Never returns: the framework sends the message to the sender. */
    public void halt(Message message) {
        throw new CommandException(message);
    }

    public void halt(MessageKey key) {
        throw new CommandException(key);
    }
}
