/*
 * Enforces stored punishments through three Bukkit event handlers, each looking up the player's
 * punishment by name in PunishStorage. Pre-login checks the ban group and refuses the connection
 * with a message matching the ban type. Chat, and a configured set of commands, check the mute
 * group, cancel the event and tell the player why. Every handler returns early when no punishment
 * is found, and throws if storage returns a type outside the group it asked for.
 */
package ru.torvivel.nexusbans2;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import ru.torvivel.commonlib.messages.Message;
import ru.torvivel.commonlib.utility.UtilityMethods;
import ru.torvivel.nexusbans2.commands.NexusBansCommands;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

public class PlayerListener implements Listener {

    /**
     * LOWEST priority runs this before other handlers of the pre-login event, which can still see
     * or override the refused result.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(AsyncPlayerPreLoginEvent e) {
        PunishInfo info = PunishStorage.getSpecificPunishment(e.getName(), PunishType.ALL_BANS);
        if (info == null) {
            return;
        }

        Message kickMessage;
        switch (info.getType()) {
            case TEMP_BAN: kickMessage = NBLocale.MESSAGE_TEMPBAN.message(); break;
            case BAN: kickMessage = NBLocale.MESSAGE_BAN.message(); break;
            case SPECIAL_BAN: kickMessage = NBLocale.MESSAGE_SBAN.message(); break;
            default: throw new RuntimeException("Got " + info.getType() + " punishment in bans storage - " + info);
        }
        NexusBansCommands.tagInfoMessage(kickMessage, info);

        // KICK_BANNED refuses the login and uses the rendered message text as the disconnect
        // reason.
        e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, kickMessage.getAsString());
    }



    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        // Only commands whose name, as getOriginalCommand extracts it from the typed text, appears
        // in blockedMuteCommands are checked; all other commands pass untouched.
        String cmdName = UtilityMethods.getOriginalCommand(e.getMessage());
        if (NexusBans2Plugin.getSettings().getBlockedMuteCommands().contains(cmdName)) {
            PunishInfo info = PunishStorage.getSpecificPunishment(e.getPlayer().getName(), PunishType.MUTES);
            if (info == null) {
                return;
            }
            // Cancelled before the message is chosen, so even when the type check throws, the
            // blocked command still does not run.
            e.setCancelled(true);

            Message cancelMessage;
            if (info.getType() == PunishType.MUTE) {
                cancelMessage = NBLocale.CANCEL_MUTED.message();
            } else if (info.getType() == PunishType.TEMP_MUTE) {
                cancelMessage = NBLocale.CANCEL_TEMPMUTED.message();
            } else {
                throw new RuntimeException("Got " + info.getType() + " punishment in mutes storage - " + info);
            }

            NexusBansCommands.tagInfoMessage(cancelMessage, info).send(e.getPlayer());
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // Unlike the command handler, every chat line is checked, with no filter; the event may
        // fire off the main server thread, so the storage lookup can run there too.
        PunishInfo info = PunishStorage.getSpecificPunishment(e.getPlayer().getName(), PunishType.MUTES);
        if (info == null) {
            return;
        }
        e.setCancelled(true);

        Message cancelMessage;
        if (info.getType() == PunishType.MUTE) {
            cancelMessage = NBLocale.CANCEL_MUTED.message();
        } else if (info.getType() == PunishType.TEMP_MUTE) {
            cancelMessage = NBLocale.CANCEL_TEMPMUTED.message();
        } else {
            throw new RuntimeException("Got " + info.getType() + " punishment in mutes storage - " + info);
        }

        NexusBansCommands.tagInfoMessage(cancelMessage, info).send(e.getPlayer());

    }

}
