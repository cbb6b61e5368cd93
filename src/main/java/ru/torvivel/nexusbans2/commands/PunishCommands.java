/*
 * Chat commands that issue bans, mutes and special bans, all routed through one shared punish
 * method. Each command only fixes the argument layout, which existing punishment types block a new
 * one, the type to create and the messages to use. Punish then validates the sender, target,
 * reason and time, may turn a permanent type into a two-hour temporary one, stores and saves the
 * record, and informs the target, the staff and the sender. The private check helpers halt the
 * request with a locale message; checkReason throws a CommandException instead.
 */
package ru.torvivel.nexusbans2.commands;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;
import commonlib.com.minnymin.command.CommandException;

import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.messages.MessageKey;
import ru.torvivel.commonlib.utility.UtilityMethods;
import ru.torvivel.nexusbans2.GenUsage;
import ru.torvivel.nexusbans2.NBLocale;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

public class PunishCommands extends NexusBansCommands {
	
	@GenUsage(args = "[NICK] [TIME] [REASON]")
	@Command(name = "ban", permission = "nexusbans.command.ban")
	public void ban(final CommandArgs args) {
		// For example, with "/ban Steve <time> griefing here", index 0 is the nick, index 1 the
		// time and "griefing here" is the reason joined from index 2. Any existing ban type blocks
		// a new temporary ban.
		punish(args, 3, 0, 1, 2, PunishType.ALL_BANS, PunishType.TEMP_BAN, NBLocale.ERROR_ALREADY_BANNED, NBLocale.MESSAGE_TEMPBAN, NBLocale.NOTIFY_TEMPBAN,
				"nexusbans.notify.tempban");
	}
	
	@GenUsage(args = "[NICK] [TIME] [REASON]")
	@Command(name = "mute", permission = "nexusbans.command.mute")
	public void mute(final CommandArgs args) {
		punish(args, 3, 0, 1, 2, PunishType.MUTES, PunishType.TEMP_MUTE, NBLocale.ERROR_ALREADY_MUTED, NBLocale.MESSAGE_TEMPMUTE, NBLocale.NOTIFY_TEMPMUTE,
				"nexusbans.notify.tempmute");
	}
	
	@GenUsage(args = "[NICK] [REASON]")
	@Command(name = "nban", permission = "nexusbans.command.nban")
	public void nban(final CommandArgs args) {
		// A timeIndex of -1 means no time argument. The target's message is chosen here by the
		// same canPunishPermamently test that punish uses to downgrade the type, so a sender
		// without that right shows the target the temporary-ban text.
		punish(args, 2, 0, -1, 1, PunishType.ALL_BANS, PunishType.BAN, NBLocale.ERROR_ALREADY_BANNED,
				PunishStorage.canPunishPermamently(args) ? NBLocale.MESSAGE_BAN : NBLocale.MESSAGE_TEMPBAN, NBLocale.NOTIFY_BAN, "nexusbans.notify.ban");
	}
	
	@GenUsage(args = "[NICK] [REASON]")
	@Command(name = "sban", permission = "nexusbans.command.sban")
	public void sban(final CommandArgs args) {
		// Null notify arguments mean no staff broadcast; instead punish sends SBANNED to the
		// sender.
		punish(args, 2, 0, -1, 1, PunishType.ALL_BANS, PunishType.SPECIAL_BAN, NBLocale.ERROR_ALREADY_BANNED,
				PunishStorage.canPunishPermamently(args) ? NBLocale.MESSAGE_SBAN : NBLocale.MESSAGE_TEMPBAN, null, null);
	}
	
	@GenUsage(args = "[NICK] [REASON]")
	@Command(name = "nmute", permission = "nexusbans.command.nmute")
	public void nmute(final CommandArgs args) {
		punish(args, 2, 0, -1, 1, PunishType.MUTES, PunishType.MUTE, NBLocale.ERROR_ALREADY_MUTED, PunishStorage.canPunishPermamently(args) ? NBLocale.MESSAGE_MUTE : NBLocale.MESSAGE_TEMPMUTE,
				NBLocale.NOTIFY_MUTE, "nexusbans.notify.mute");
	}
	


	public void punish(final CommandArgs args, final int minArgs, final int nickIndex, final int timeIndex, final int reasonStart, final PunishType[] check,
			PunishType type, final MessageKey alreadyMessage, final MessageKey playerMessage, final MessageKey notifyMessage, final String notifyPerm) {
		checkArgs(args, minArgs);
		checkCooldown(args);
		// If the target is online, the nick is replaced with the online player's name, so the self
		// check and the stored record use that name.
		String nick = args.getArgs(nickIndex);
		final Player player = getPlayer(nick);
		if (player != null) {
			nick = player.getName();
		}
		
		checkSelf(args, nick);
		if (PunishStorage.isPunished(nick, check)) {
			args.halt(alreadyMessage.tag("nick", nick));
		}
		
		final String reason = joinArgsToTheEnd(args.getArgs(), reasonStart);
		
		checkReason(reason);
		
		Long parsedTime = null;
		if (timeIndex != -1) {
			// The parsed time is in milliseconds; a null or non-positive result is rejected by
			// checkTime.
			parsedTime = UtilityMethods.parseTime(args.getArgs(timeIndex), TimeUnit.SECONDS);
			checkTime(args, parsedTime);
		}
		
		checkOfflineAndLogin(args, nick);
		checkCanBan(args, type, nick);
		
		// Without the right to punish permanently, the punishment becomes a two-hour temporary one
		if (type.isPermament() && !PunishStorage.canPunishPermamently(args)) {
			parsedTime = TimeUnit.HOURS.toMillis(2);
			type = type.getNotPermament();
		}
		final PunishInfo info = new PunishInfo(nick, args.getSender().getName(), reason, type);
		// Permanent records get no duration, only a start time.
		if (!type.isPermament()) {
			info.setDuration(parsedTime);
		}
		info.setStartTime(System.currentTimeMillis());
		PunishStorage.addInfo(info);
		// Only the category of the new record is saved: regular bans, special bans or mutes.
		PunishStorage.saveInfo(type.isBan() && type != PunishType.SPECIAL_BAN, type == PunishType.SPECIAL_BAN, type.isMute());
		addCooldown(args);
		if (player != null) {
			final Message mes = tagInfoMessage(playerMessage.message(), info);
			// An online banned player is kicked with the message text, while a muted player is
			// sent the message and stays online.
			if (type.isBan()) {
				player.kickPlayer(mes.getAsString());
			} else {
				mes.send(player);
			}
		}
		
		if (notifyMessage != null) {
			notify(tagInfoMessage(notifyMessage.message(), info), notifyPerm);
		}
		
		if (type == PunishType.SPECIAL_BAN) {
			tagInfoMessage(NBLocale.SBANNED.message(), info).send(args.getSender());
		}
	}

	private static void checkCanBan(final CommandArgs args, final PunishType type, final String nick) {
		// Special bans skip the protection check entirely.
		if (type == PunishType.SPECIAL_BAN)
		{
			return;
		}
		
		// Bypass rights are per command, such as nexusbans.mute.everyone, or global through
		// nexusbans.punish.everyone.
		if (args.getSender().hasPermission("nexusbans." + args.getCommand().getName() + ".everyone") || args.getSender().hasPermission("nexusbans.punish.everyone")) {
			return;
		}
		
		final Player player = getPlayer(nick);
		if (player != null) {
			if (player.hasPermission("nexusbans." + args.getCommand().getName() + ".protection")) {
				args.halt(type.isBan() ? NBLocale.ERROR_CANT_BAN_PROTECTED : NBLocale.ERROR_CANT_MUTE_PROTECTED);
			}
		} else {
			// An offline target's protection is looked up through Vault with a null world, first
			// on the player and then on their group.
			final Permission perm = getPermissions();
			if (perm.has((String) null, nick, "nexusbans." + args.getCommand().getName() + ".protection")
					|| perm.groupHas((String) null, getGroup(nick), "nexusbans." + args.getCommand().getName() + ".protection")) {
				args.halt(type.isBan() ? NBLocale.ERROR_CANT_BAN_PROTECTED : NBLocale.ERROR_CANT_MUTE_PROTECTED);
			}
		}
	}
	
	private static void checkReason(final String reason) {
		// Colour codes are translated and then stripped, so a reason made only of colour codes or
		// spaces counts as empty.
		if (ChatColor.stripColor(UtilityMethods.color(reason)).trim().isEmpty()) {
			throw new CommandException(NBLocale.ERROR_WRONG_REASON);
		}
	}
	
	private static void checkSelf(final CommandArgs args, final String name) {
		if (args.getSender().getName().equalsIgnoreCase(name)) {
			args.halt(NBLocale.ERROR_SELF);
		}
	}
	
	private static void checkTime(final CommandArgs args, final Long parsedTime) {
		if (parsedTime == null || parsedTime <= 0) {
			args.halt(NBLocale.ERROR_WRONG_TIME);
		}
		// Only player senders are capped, by a per-command, per-group maximum; a value of -1 means
		// no cap, and the console is never capped.
		if (args.isPlayer()) {
			final long maxTime = getSettings().getCommandMaxTime(args.getCommand().getName(), getGroup(args));
			if (maxTime == -1) {
				return;
			}
			if (parsedTime > maxTime) {
				args.halt(NBLocale.ERROR_MAX_TIME.tag("time", getSettings().getCommandMaxTimeString(args.getCommand().getName(), getGroup(args))));
			}
		}
	}
	
	private static void checkOfflineAndLogin(final CommandArgs args, final String nick) {
		if (getPlayer(nick) == null && !args.getSender().hasPermission("nexusbans.punish.offline")) {
			args.halt(NBLocale.ERROR_PLAYER_OFFLINE.tag("nick", nick));
		}
		// An online target who has not logged in needs the sender to hold
		// nexusbans.punish.notlogged.
		if (!isLoggedIfOnline(nick) && !args.getSender().hasPermission("nexusbans.punish.notlogged")) {
			args.halt(NBLocale.ERROR_PLAYER_NOT_LOGGED.tag("nick", nick));
		}
	}
	
}
