/*
 * Static helpers shared by the command classes: usage validation, per-player command cooldowns,
 * Vault group lookup, AuthMe login checks, broadcasts to permitted players and tagging of
 * punishment details. Cooldowns live in one static table keyed by command name and player name
 * that holds each start time; addCooldown writes it and checkCooldown reads and clears it.
 * Settings are looked up per command and per primary group, with CONSOLE as the group for
 * non-players.
 */
package ru.torvivel.nexusbans2.commands;

import static ru.torvivel.nexusbans2.NBLocale.*;

import com.google.common.base.Joiner;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import commonlib.com.minnymin.command.CommandArgs;
import commonlib.com.minnymin.command.CommandException;

import fr.xephi.authme.api.API;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.messages.MessageRegistry;
import ru.torvivel.commonlib.utility.UtilityMethods;
import ru.torvivel.nexusbans2.NexusBans2Plugin;
import ru.torvivel.nexusbans2.Settings;
import ru.torvivel.nexusbans2.punish.PunishInfo;

public abstract class NexusBansCommands {

	/**
	 * Must be assigned before tagInfoMessage runs, since it formats every start and expiry time.
	 */
	public static SimpleDateFormat DATE_FORMAT;
	
	private static Table<String, String, Long> cooldowns = HashBasedTable.create();

	/*
	 * VALIDATION METHODS
	 */

	public static void checkArgs(CommandArgs args, int min) {
		// Too few arguments throws the message at nexusbans.usage.<command>, with maxTime set to
		// the group's limit or MAX_TIME_UNLIMITED.
		if (args.length() < min) {
			Message mes = MessageRegistry.message("nexusbans.usage." + args.getCommand().getName());

			if (getSettings().getCommandMaxTimeString(args.getCommand().getName(), getGroup(args)) != null) {
				mes.tag("maxTime", getSettings().getCommandMaxTimeString(args.getCommand().getName(), getGroup(args)));
			} else {
				mes.tag("maxTime", MAX_TIME_UNLIMITED);
			}

			throw new CommandException(mes);
		}
	}

	public static void checkCooldown(CommandArgs context) {
		String commandName = context.getCommand().getName();
		if (context.isPlayer()) {
			long time = getSettings().getCommandCooldown(commandName, getGroup(context));

			// A cooldown of -1 disables the check; otherwise it is added to the stored start in
			// milliseconds.
			if (time != -1L && cooldowns.contains(commandName, context.getPlayer().getName())) {
				long startTime = cooldowns.get(commandName, context.getPlayer().getName());

				// Truncated to whole seconds: start 1000, cooldown 5000 and now 3500 give 3 and
				// halt; at now 5200 they give 0, so the entry is removed.
				long left = TimeUnit.MILLISECONDS.toSeconds((startTime + time) - System.currentTimeMillis());

				if (left > 0) {
					context.halt(UtilityMethods.getTimeBiasInMaxUnit(TimeUnit.SECONDS.toMillis(left), COMMAND_COOLDOWN.message(), "time", "bias", "nexusbans.bias"));
				} else {
					cooldowns.remove(commandName, context.getPlayer().getName());
				}
			}
		}
	}

	public static void addCooldown(CommandArgs context) {
		String commandName = context.getCommand().getName();
		if (context.isPlayer()) {
			String time = getSettings().getCommandCooldownString(commandName, getGroup(context));

			// A cooldown starts only when a cooldown string is configured; the current time
			// overwrites any earlier start.
			if (time != null) {
				cooldowns.put(commandName, context.getPlayer().getName(), System.currentTimeMillis());
			}
		}
	}

	/*
	 * COMMANDS UTILITY METHODS
	 */

	public static String getGroup(CommandArgs args) {
		if (args.isPlayer()) {
			return getPermissions().getPrimaryGroup(args.getPlayer());
		} else {
			return "CONSOLE";
		}
	}

	public static String getGroup(String name) {
		return getPermissions().getPrimaryGroup(null, name);
	}

	public static Permission getPermissions() {
		// Assumes a Vault Permission provider is registered, because getRegistration returns null
		// otherwise.
		return Bukkit.getServicesManager().getRegistration(Permission.class).getProvider();
	}

	public static String joinArgsToTheEnd(String[] args, int start) {
		// ["a","b","c"] from 1 gives "b c"; a start equal to the length gives an empty string.
		return Joiner.on(' ').join(Arrays.copyOfRange(args, start, args.length));
	}

	public static boolean isLoggedIfOnline(String name) {
		Player p = getPlayer(name);

		// player is offline so it will be counted as logged in
		if (p == null) {
			return true;
		}

		return isLogged(p);
	}

	public static boolean isLogged(Player p) {
		try {
			// Any Throwable, such as AuthMe being absent, counts as logged in.
			return API.isAuthenticated(p);
		} catch (Throwable e) {
			return true;
		}
	}

	/*
	 * UTILITIES METHODS
	 */

	public static void notify(Message mess, String perm) {
		// A null perm sends the message to every online player.
		Bukkit.getOnlinePlayers().stream().filter(p -> perm == null || p.hasPermission(perm)).forEach(player -> mess.send(player));
	}

	public static Settings getSettings() {
		return NexusBans2Plugin.getSettings();
	}

	public static Player getPlayer(String name) {
		return Bukkit.getPlayerExact(name);
	}

	public static Message tagInfoMessage(Message mes, PunishInfo info) {
		mes.tag("punisher", info.getPunisher());
		mes.tag("player", info.getPlayer());
		mes.tag("reason", info.getReason());
		mes.tag("when", DATE_FORMAT.format(info.getStartTime()));

		// Only temporary punishments get these tags: expires-in is start plus duration, so a
		// one-hour punishment started at T shows T plus one hour.
		if (!info.getType().isPermament()) {

			UtilityMethods.tagTimeBiasInMaxUnit(info.getDuration(), mes, "duration", "durationBias", "nexusbans.bias");
			mes.tag("expires-in", DATE_FORMAT.format(info.getStartTime() + info.getDuration()));
			UtilityMethods.tagTimeBiasInMaxUnit(info.getTimeLeft(), mes, "expires-after", "expireBias", "nexusbans.bias");
		}

		return mes;
	}
}
