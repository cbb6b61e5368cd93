/*
 * Chat commands that lift punishments held in PunishStorage: unban and unmute remove a player's
 * ban or mute, unsban removes a special ban, and unnexusban runs a storage-wide amnesty. Each
 * per-player command follows the same order: check the argument count and cooldown, confirm a
 * matching record exists, check that the sender may lift it, then remove the record, save the
 * affected category, start the cooldown and report the result. Because the checks come first, a
 * request that halts leaves storage and the cooldown unchanged.
 */
package ru.torvivel.nexusbans2.commands;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.nexusbans2.GenUsage;
import ru.torvivel.nexusbans2.NBLocale;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

public class PardonCommands extends NexusBansCommands {
	
	@GenUsage(args = "[NICK]")
	@Command(name = "unban", permission = "nexusbans.command.unban")
	public void unban(final CommandArgs args) {
		// At least one argument, the target nick, is required.
		checkArgs(args, 1);
		checkCooldown(args);
		final String nick = args.getArgs(0);
		
		if(!PunishStorage.isPunished(nick, PunishType.BANS)) {
			args.halt(NBLocale.ERROR_PLAYER_NOT_BANNED.tag("player", nick));
		}
		
		// The isPunished check above is what makes a record available here.
		final PunishInfo info = PunishStorage.getSpecificPunishment(nick, PunishType.BANS);
		
		// Only permanent bans are limited to their original punisher (case-insensitive) or holders
		// of nexusbans.unban.everyone, so a temporary ban can be lifted by anyone with the command
		// permission.
		if(info.getType().isPermament() && !info.getPunisher().equalsIgnoreCase(args.getSender().getName()) && !args.getSender().hasPermission("nexusbans.unban.everyone")) {
			args.halt(NBLocale.ERROR_CANT_UNNBAN.tag("punisher", info.getPunisher()));
		}
		
		PunishStorage.removeInfo(info);
		// The three flags select the bans, special-ban and mute categories, matching how
		// PunishCommands saves, so only the ban category is written here.
		PunishStorage.saveInfo(true, false, false);
		addCooldown(args);
		// Permanent and temporary bans use different notify texts and different notify permission
		// suffixes, "unnban" versus "unban".
		final Message notify = (info.getType().isPermament() ? NBLocale.NOTIFY_UNNBAN : NBLocale.NOTIFY_UNBAN).tag("admin", args.getSender().getName())
				.tag("player", info.getPlayer()).tag("reason", info.getReason());
		notify(notify, "nexusbans.notify." + (info.getType().isPermament() ? "unnban" : "unban"));
	}
	
	@GenUsage(args = "[NICK]")
	@Command(name = "unmute", permission = "nexusbans.command.unmute")
	public void unmute(final CommandArgs args) {
		checkArgs(args, 1);
		checkCooldown(args);
		final String nick = args.getArgs(0);
		
		if(!PunishStorage.isPunished(nick, PunishType.MUTES)) {
			args.halt(NBLocale.ERROR_PLAYER_NOT_MUTED.tag("player", nick));
		}
		
		// Unlike unban, a player may not lift their own mute.
		if(args.getSender().getName().equalsIgnoreCase(nick)) {
			args.halt(NBLocale.ERROR_SELF_UNMUTE);
		}
		
		final PunishInfo info = PunishStorage.getSpecificPunishment(nick, PunishType.MUTES);
		
		if(info.getType().isPermament() && !info.getPunisher().equalsIgnoreCase(args.getSender().getName()) && !args.getSender().hasPermission("nexusbans.unmute.everyone")) {
			args.halt((info.getType().isPermament() ? NBLocale.ERROR_CANT_UNNMUTE : NBLocale.ERROR_CANT_UNMUTE).tag("punisher", info.getPunisher()));
		}
		
		PunishStorage.removeInfo(info);
		// Only the mute category is saved.
		PunishStorage.saveInfo(false, false, true);
		addCooldown(args);
		final Message notify = (info.getType().isPermament() ? NBLocale.NOTIFY_UNNMUTE : NBLocale.NOTIFY_UNMUTE).tag("admin", args.getSender().getName())
				.tag("player", info.getPlayer()).tag("reason", info.getReason());
		notify(notify, "nexusbans.notify." + (info.getType().isPermament() ? "unnmute" : "unmute"));
	}
	
	@Command(name = "unnexusban", permission = "nexusbans.command.unnexusban")
	public void unnexusban(final CommandArgs args) {
		// The amnesty takes no arguments; only the cooldown is checked and then started.
		checkCooldown(args);
		PunishStorage.doAmnesty();
		addCooldown(args);
		args.sendMessage(NBLocale.AMNESTY_COMPLETE);
	}
	
	@GenUsage(args = "[NICK]")
	@Command(name = "unsban", permission = "nexusbans.command.unsban")
	public void unsban(final CommandArgs args) {
		checkArgs(args, 1);
		checkCooldown(args);
		
		final String nick = args.getArgs(0);
		
		if(!PunishStorage.isPunished(nick, PunishType.SPECIAL_BAN)) {
			args.halt(NBLocale.ERROR_PLAYER_NOT_SBANNED.tag("player", nick));
		}
		
		final PunishInfo info = PunishStorage.getSpecificPunishment(nick, PunishType.SPECIAL_BAN);
		
		// Special bans are always limited to their punisher or holders of
		// nexusbans.unsban.everyone, whether or not they are permanent.
		if(!info.getPunisher().equalsIgnoreCase(args.getSender().getName()) && !args.getSender().hasPermission("nexusbans.unsban.everyone")) {
			args.halt(NBLocale.ERROR_CANT_UNSBAN.tag("punisher", info.getPunisher()));
		}
		
		PunishStorage.removeInfo(info);
		PunishStorage.saveInfo(false, true, false);
		addCooldown(args);
		// The sender gets a confirmation, and no notification is broadcast.
		args.sendMessage(NBLocale.UNSBANNED.tag("player", info.getPlayer()));
	}

}
