/*
 * Adds the nb2.reload command, limited to the nexusbans.admin permission, which reruns the
 * plugin's load() and then replies Reloaded.
 */
package ru.torvivel.nexusbans2.commands;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import ru.torvivel.nexusbans2.NexusBans2Plugin;

public class AdminCommands extends NexusBansCommands {

    @Command(name = "nb2.reload", permission = "nexusbans.admin")
    public void reload(CommandArgs args) {
        NexusBans2Plugin.getInstance().load();
        args.sendMessage("Reloaded");
    }

}
