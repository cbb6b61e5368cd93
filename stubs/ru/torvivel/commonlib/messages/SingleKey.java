// Stands in for CommonLib's messages: a key made at run time with its default.
package ru.torvivel.commonlib.messages;

public class SingleKey implements MessageKey {
    private final String key;
    private final Object def;

    public SingleKey(String key, Object def) {
        this.key = key;
        this.def = def;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getDefault() {
        return def;
    }
}
