// Stands in for CommonLib's command framework: stops a command and carries the message its sender is sent.
package commonlib.com.minnymin.command;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.messages.MessageKey;

public class CommandException extends RuntimeException {
    public CommandException(Message message) {
        super(message.getAsString());
    }

    public CommandException(MessageKey key) {
        this(key.message());
    }
}
