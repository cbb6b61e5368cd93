/*
 * Five list commands fetch a collection of punishments from PunishStorage and split it into pages
 * of eight with Paginator. Each then sends a header, one entry per punishment on the chosen page,
 * and a navigation line. The page comes from the first argument through checkPage and is then
 * clamped into the range of existing pages. Each entry is a locale template tagged by
 * tagInfoMessage from the base class, and it nests a second tagged template as the player
 * component.
 */
package ru.torvivel.nexusbans2.commands;

import static ru.torvivel.nexusbans2.NBLocale.*;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import java.util.Collection;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.utility.Paginator;
import ru.torvivel.commonlib.utility.UtilityMethods;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

public class InfoCommands extends NexusBansCommands {

	/**
	 * Shows active bans; with no argument it opens page 1.
	 */
	@Command(name = "nbanlist", permission = "nexusbans.command.nbanlist")
	public void nbanlist(CommandArgs args) {
		Collection<PunishInfo> bans = PunishStorage.getPunishments(PunishType.BANS);

		// An empty collection is answered with ERROR_NOONE_BANNED through halt, before any paging.
		if (bans.isEmpty()) {
			args.halt(ERROR_NOONE_BANNED);
		}

		Paginator<PunishInfo> paginator = new Paginator<>(bans, 8);
		// checkPage returns the absolute value, so "-2" asks for page 2, and "0" comes back as 0
		// and becomes page 1 below.
		int page = args.length() > 0 ? checkPage(args, args.getArgs(0)) : 1;

		// Out-of-range requests are clamped rather than rejected: with 3 pages, "7" shows page 3.
		// The <= 0 branch also catches Integer.MIN_VALUE, whose absolute value stays negative.
		if (page > paginator.getPages()) {
			page = paginator.getPages();
		} else if (page <= 0) {
			page = 1;
		}

		args.sendMessage(BANLIST_HEADER.tag("page", page).tag("pages", paginator.getPages()));

		// Entry numbers start from this page's start index and rise by one per entry, so numbering
		// continues across pages instead of restarting.
		int index = paginator.getStartIndex(page);
		for (PunishInfo info : paginator.getPage(page)) {
			// Permanent and temporary bans use different templates, because tagInfoMessage adds
			// duration and expiry tags only for temporary types.
			boolean perm = info.getType().isPermament();
			Message mes = perm ? PERMAMENT_BAN_LIST_ENTRY.message() : TEMP_BAN_LIST_ENTRY.message();
			// The nested component is tagged with the same punishment and the literal command
			// "/unban (player)". It is then stored in the entry under playerChatComponent.
			tagInfoMessage(mes, info).tag("index", index++)
					.tag("playerChatComponent", tagInfoMessage(BAN_PLAYER_CHAT_COMPONENT.message(), info).tag("command", "/unban (player)"));

			// Holders of this permission get the interactive message. Everyone else gets its
			// complete JSON value turned into plain text by jsonToString.
			if (args.getSender().hasPermission("nexusbans.lists.component")) {
				args.sendMessage(mes);
			} else {
				args.sendMessage(UtilityMethods.jsonToString(mes.getCompleteValue()));
			}
		}

		// Each navigation part is filled only when it applies: previous after the first page, next
		// while later pages remain, the filler when there are several pages, and the single-page
		// text otherwise. The command tag reuses this command's name, so for page 2 of 3 the links
		// carry prevPage 1 and nextPage 3.
		args.sendMessage(PAGES_NAVIGATION.tag("previousPageComponent", page > 1 ? NAVIGATION_PREVIOUS : "")
				.tag("onlyOnePage", paginator.getPages() == 1 ? NAVIGATION_NOPAGES : "")
				.tag("textBeweenComponents", paginator.getPages() > 1 ? NAVIGATION_FILLER : "")
				.tag("nextPageComponent", paginator.getPages() > page ? NAVIGATION_NEXT : "").tag("command", "/" + args.getCommand().getName())
				.tag("nextPage", page + 1).tag("prevPage", page - 1).tag("page", page).tag("pages", paginator.getPages()));
	}

	/**
	 * Same flow as nbanlist, over PunishType.MUTES, with mute templates, MUTELIST_HEADER and
	 * "/unmute (player)" in the player component.
	 */
	@Command(name = "nmutelist", permission = "nexusbans.command.nmutelist")
	public void nmutelist(CommandArgs args) {
		Collection<PunishInfo> mutes = PunishStorage.getPunishments(PunishType.MUTES);

		// An empty mute collection is answered with ERROR_NOONE_MUTED.
		if (mutes.isEmpty()) {
			args.halt(ERROR_NOONE_MUTED);
		}

		Paginator<PunishInfo> paginator = new Paginator<>(mutes, 8);
		int page = args.length() > 0 ? checkPage(args, args.getArgs(0)) : 1;

		if (page > paginator.getPages()) {
			page = paginator.getPages();
		} else if (page <= 0) {
			page = 1;
		}

		args.sendMessage(MUTELIST_HEADER.tag("page", page).tag("pages", paginator.getPages()));

		int index = paginator.getStartIndex(page);
		for (PunishInfo info : paginator.getPage(page)) {
			boolean perm = info.getType().isPermament();
			Message mes = perm ? PERMAMENT_MUTE_LIST_ENTRY.message() : TEMP_MUTE_LIST_ENTRY.message();
			tagInfoMessage(mes, info).tag("index", index++)
					.tag("playerChatComponent", tagInfoMessage(MUTE_PLAYER_CHAT_COMPONENT.message(), info).tag("command", "/unmute (player)"));

			if (args.getSender().hasPermission("nexusbans.lists.component")) {
				args.sendMessage(mes);
			} else {
				args.sendMessage(UtilityMethods.jsonToString(mes.getCompleteValue()));
			}
		}

		args.sendMessage(PAGES_NAVIGATION.tag("previousPageComponent", page > 1 ? NAVIGATION_PREVIOUS : "")
				.tag("onlyOnePage", paginator.getPages() == 1 ? NAVIGATION_NOPAGES : "")
				.tag("textBeweenComponents", paginator.getPages() > 1 ? NAVIGATION_FILLER : "")
				.tag("nextPageComponent", paginator.getPages() > page ? NAVIGATION_NEXT : "").tag("command", "/" + args.getCommand().getName())
				.tag("nextPage", page + 1).tag("prevPage", page - 1).tag("page", page).tag("pages", paginator.getPages()));
	}

	/**
	 * Same paging and rendering as nbanlist, but with YOUR_BANLIST_HEADER and its own empty-list
	 * error.
	 */
	@Command(name = "nb", permission = "nexusbans.command.nb")
	public void nb(CommandArgs args) {
		// Lists only punishments whose punisher is the sender, across all ban types.
		Collection<PunishInfo> bans = PunishStorage.getPunishmentsByPunisher(args.getSender().getName(), PunishType.ALL_BANS);

		if (bans.isEmpty()) {
			args.halt(ERROR_NOONE_BANNED_BY_YOU);
		}

		Paginator<PunishInfo> paginator = new Paginator<>(bans, 8);
		int page = args.length() > 0 ? checkPage(args, args.getArgs(0)) : 1;

		if (page > paginator.getPages()) {
			page = paginator.getPages();
		} else if (page <= 0) {
			page = 1;
		}

		args.sendMessage(YOUR_BANLIST_HEADER.tag("page", page).tag("pages", paginator.getPages()));

		int index = paginator.getStartIndex(page);
		for (PunishInfo info : paginator.getPage(page)) {
			boolean perm = info.getType().isPermament();
			Message mes = perm ? PERMAMENT_BAN_LIST_ENTRY.message() : TEMP_BAN_LIST_ENTRY.message();
			tagInfoMessage(mes, info).tag("index", index++)
					.tag("playerChatComponent", tagInfoMessage(BAN_PLAYER_CHAT_COMPONENT.message(), info).tag("command", "/unban (player)"));

			if (args.getSender().hasPermission("nexusbans.lists.component")) {
				args.sendMessage(mes);
			} else {
				args.sendMessage(UtilityMethods.jsonToString(mes.getCompleteValue()));
			}
		}

		args.sendMessage(PAGES_NAVIGATION.tag("previousPageComponent", page > 1 ? NAVIGATION_PREVIOUS : "")
				.tag("onlyOnePage", paginator.getPages() == 1 ? NAVIGATION_NOPAGES : "")
				.tag("textBeweenComponents", paginator.getPages() > 1 ? NAVIGATION_FILLER : "")
				.tag("nextPageComponent", paginator.getPages() > page ? NAVIGATION_NEXT : "").tag("command", "/" + args.getCommand().getName())
				.tag("nextPage", page + 1).tag("prevPage", page - 1).tag("page", page).tag("pages", paginator.getPages()));
	}

	/**
	 * PunishType.PERMAMENT entries can be bans or mutes, so each entry picks its templates and its
	 * unban or unmute command one by one.
	 */
	@Command(name = "nwipelist", permission = "nexusbans.command.nwipelist")
	public void nwipelist(CommandArgs args) {
		Collection<PunishInfo> punishments = PunishStorage.getPunishments(PunishType.PERMAMENT);

		if (punishments.isEmpty()) {
			args.halt(ERROR_NWIPELIST_EMPTY);
		}

		Paginator<PunishInfo> paginator = new Paginator<>(punishments, 8);
		int page = args.length() > 0 ? checkPage(args, args.getArgs(0)) : 1;

		if (page > paginator.getPages()) {
			page = paginator.getPages();
		} else if (page <= 0) {
			page = 1;
		}

		args.sendMessage(NWIPELIST_HEADER.tag("page", page).tag("pages", paginator.getPages()));

		int index = paginator.getStartIndex(page);
		for (PunishInfo info : paginator.getPage(page)) {
			boolean perm = info.getType().isPermament();
			// isBan chooses the ban or mute family, and isPermament then picks the permanent or
			// temporary template, giving four possible templates.
			boolean ban = info.isBan();
			Message mes;
			if (ban) {
				mes = perm ? PERMAMENT_BAN_LIST_ENTRY.message() : TEMP_BAN_LIST_ENTRY.message();
			} else {
				mes = perm ? PERMAMENT_MUTE_LIST_ENTRY.message() : TEMP_MUTE_LIST_ENTRY.message();
			}
			// The command tag is built from the same flag, so a mute yields "/unmute (player)".
			tagInfoMessage(mes, info).tag("index", index++).tag("playerChatComponent",
					tagInfoMessage(ban ? BAN_PLAYER_CHAT_COMPONENT.message() : MUTE_PLAYER_CHAT_COMPONENT.message(), info).tag("command", "/" + (ban ? "unban" : "unmute") + " (player)"));

			if (args.getSender().hasPermission("nexusbans.lists.component")) {
				args.sendMessage(mes);
			} else {
				args.sendMessage(UtilityMethods.jsonToString(mes.getCompleteValue()));
			}
		}

		args.sendMessage(PAGES_NAVIGATION.tag("previousPageComponent", page > 1 ? NAVIGATION_PREVIOUS : "")
				.tag("onlyOnePage", paginator.getPages() == 1 ? NAVIGATION_NOPAGES : "")
				.tag("textBeweenComponents", paginator.getPages() > 1 ? NAVIGATION_FILLER : "")
				.tag("nextPageComponent", paginator.getPages() > page ? NAVIGATION_NEXT : "").tag("command", "/" + args.getCommand().getName())
				.tag("nextPage", page + 1).tag("prevPage", page - 1).tag("page", page).tag("pages", paginator.getPages()));
	}

	/**
	 * Lists PunishType.SPECIAL_BAN entries using the general ban header and empty-list error.
	 * Every entry uses the permanent template and points its player component at "/unsban
	 * (player)".
	 */
	@Command(name = "nsbanlist", permission = "nexusbans.command.nsbanlist")
	public void nsbanlist(CommandArgs args) {
		Collection<PunishInfo> bans = PunishStorage.getPunishments(PunishType.SPECIAL_BAN);

		if (bans.isEmpty()) {
			args.halt(ERROR_NOONE_BANNED);
		}

		Paginator<PunishInfo> paginator = new Paginator<>(bans, 8);
		int page = args.length() > 0 ? checkPage(args, args.getArgs(0)) : 1;

		if (page > paginator.getPages()) {
			page = paginator.getPages();
		} else if (page <= 0) {
			page = 1;
		}

		args.sendMessage(BANLIST_HEADER.tag("page", page).tag("pages", paginator.getPages()));

		int index = paginator.getStartIndex(page);
		for (PunishInfo info : paginator.getPage(page)) {
			Message mes = PERMAMENT_BAN_LIST_ENTRY.message();
			tagInfoMessage(mes, info).tag("index", index++)
					.tag("playerChatComponent", tagInfoMessage(BAN_PLAYER_CHAT_COMPONENT.message(), info).tag("command", "/unsban (player)"));

			if (args.getSender().hasPermission("nexusbans.lists.component")) {
				args.sendMessage(mes);
			} else {
				args.sendMessage(UtilityMethods.jsonToString(mes.getCompleteValue()));
			}
		}

		args.sendMessage(PAGES_NAVIGATION.tag("previousPageComponent", page > 1 ? NAVIGATION_PREVIOUS : "")
				.tag("onlyOnePage", paginator.getPages() == 1 ? NAVIGATION_NOPAGES : "")
				.tag("textBeweenComponents", paginator.getPages() > 1 ? NAVIGATION_FILLER : "")
				.tag("nextPageComponent", paginator.getPages() > page ? NAVIGATION_NEXT : "").tag("command", "/" + args.getCommand().getName())
				.tag("nextPage", page + 1).tag("prevPage", page - 1).tag("page", page).tag("pages", paginator.getPages()));
	}

	/**
	 * Parses the page argument and returns its absolute value. A non-number halts with
	 * ERROR_PAGE_NOT_A_NUMBER, tagged with the raw input.
	 */
	private int checkPage(CommandArgs args, String page) {
		try {
			return Math.abs(Integer.parseInt(page));
		} catch (NumberFormatException e) {
			args.halt(ERROR_PAGE_NOT_A_NUMBER.tag("input", page));
		}

		// Reached only if halt returns; callers then clamp this 0 to page 1.
		return 0;
	}
}
