// Stands in for CommonLib's messages: a message's key and its default value.
package ru.torvivel.commonlib.messages;

public interface MessageKey {
    String getKey();

    Object getDefault();

    /** The loaded value for the key, else the default, as a new Message each call. */
    default Message message() {
        Message loaded = MessageRegistry.message(getKey());
        return loaded != null ? loaded : new Message(getKey(), getDefault());
    }

    default Message tag(String name, Object value) {
        return message().tag(name, value);
    }
}
