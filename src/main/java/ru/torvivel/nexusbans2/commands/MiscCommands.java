/*
 * Two commands toggle whether a nick may be punished permanently: offnban adds it to
 * PunishStorage's unnban list and onnban removes it. Each refuses when the name is already in the
 * requested state, and each saves the list straight away.
 */
package ru.torvivel.nexusbans2.commands;

import static ru.torvivel.nexusbans2.NBLocale.*;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import ru.torvivel.nexusbans2.GenUsage;
import ru.torvivel.nexusbans2.punish.PunishStorage;

public class MiscCommands extends NexusBansCommands {

	@GenUsage(args = "[NICK]")
	@Command(name = "offnban", permission = "nexusbans.command.offnban")
	public void offnban(CommandArgs args) {
		checkArgs(args, 1);

		String nick = args.getArgs(0);

		// canNamePunishPermamently is false once a name is on the list, so this check blocks
		// adding the same name twice.
		if (!PunishStorage.canNamePunishPermamently(nick)) {
			args.halt(ERROR_ALREADY_OFFNBAN);
		}

		PunishStorage.addUNNban(nick);
		PunishStorage.saveUnnbans();
		args.sendMessage(NBAN_OFF.tag("player", nick));
	}

	@GenUsage(args = "[NICK]")
	@Command(name = "onnban", permission = "nexusbans.command.onnban")
	public void onnban(CommandArgs args) {
		checkArgs(args, 1);

		String nick = args.getArgs(0);

		if (PunishStorage.canNamePunishPermamently(nick)) {
			args.halt(ERROR_NOT_OFFNBAN);
		}

		PunishStorage.removeUNNban(nick);
		PunishStorage.saveUnnbans();
		args.sendMessage(NBAN_ON.tag("player", nick));
	}
}
