/*
 * Checks the refusals and limits around punishing and lifting: wrong arguments, cooldowns, time
 * limits, protection, who may lift a permanent punishment, list paging, expiry and reloading from
 * disk. Many refusals are matched only by the message's text up to its first tag, so filled-in
 * values need not be rebuilt. Where the exact text matters, the message is tagged as the plug-in
 * would tag it and compared whole.
 */
package ru.torvivel.nexusbans2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

import ru.torvivel.commonlib.messages.MessageKey;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

/** The checks that punishing, lifting, listing and storage rest on. */
public class RulesTest extends PluginHarness {

    /**
     * Passes the whole output as the failure message so that a mismatch shows what was printed.
     */
    private void assertRefused(MessageKey expected, String out) {
        assertTrue(out, out.contains(start(expected)));
    }

    private boolean banned(String nick) {
        return PunishStorage.isPunished(nick, PunishType.ALL_BANS);
    }

    /**
     * /ban needs three arguments, so two give its usage line. /unban with none gives its own usage
     * line.
     */
    @Test
    public void tooFewArgumentsGiveUsage() {
        assertEquals("[CONSOLE] /ban [NICK] [TIME] [REASON]", console("/ban Alex 1h").trim());
        assertEquals("[CONSOLE] /unban [NICK]", console("/unban").trim());
    }

    /**
     * The test relies on group adm having a /ban cooldown, so CoolMod's second ban is refused and
     * Cool2 stays free. The console's two bans in a row both succeed.
     */
    @Test
    public void cooldownRefusesSecondUseButNotConsole() {
        perms.setPrimaryGroup("CoolMod", "adm");
        Player mod = join("CoolMod", "nexusbans.command.ban", "nexusbans.punish.offline");
        run(mod, "/ban Cool1 1m a");
        assertRefused(NBLocale.COMMAND_COOLDOWN, run(mod, "/ban Cool2 1m a"));
        console("/ban Cool3 1m a");
        console("/ban Cool4 1m a");
        assertTrue(banned("Cool1") && !banned("Cool2") && banned("Cool4"));
    }

    /**
     * "abc" and "0" are both rejected as times. Group osn's mute limit makes 6h fail with "5h"
     * tagged in. The console has no limit, so 100d goes through.
     */
    @Test
    public void timeMustBeValidAndWithinGroupMaximum() {
        assertRefused(NBLocale.ERROR_WRONG_TIME, console("/ban Alex abc a"));
        assertRefused(NBLocale.ERROR_WRONG_TIME, console("/ban Alex 0 a"));
        perms.setPrimaryGroup("Mod", "osn");
        Player mod = join("Mod", "nexusbans.command.mute", "nexusbans.punish.offline");
        assertEquals("[Mod] " + NBLocale.ERROR_MAX_TIME.tag("time", "5h").getAsString(), run(mod, "/mute Alex 6h a").trim());
        console("/ban Alex 100d a");
        assertTrue(banned("Alex"));
    }

    /**
     * A reason of only "&a &b" is refused. Self-punishing is caught even when the case differs
     * ("mod" against Mod). A special ban blocks both /ban and /nban, and a temporary mute blocks
     * /nmute.
     */
    @Test
    public void reasonSelfAndRepeatAreRefused() {
        assertRefused(NBLocale.ERROR_WRONG_REASON, console("/ban Alex 1h &a &b"));
        Player mod = join("Mod", "nexusbans.command.ban");
        assertRefused(NBLocale.ERROR_SELF, run(mod, "/ban mod 1h a"));
        console("/sban Alex a");
        assertRefused(NBLocale.ERROR_ALREADY_BANNED, console("/ban Alex 1h a"));
        assertRefused(NBLocale.ERROR_ALREADY_BANNED, console("/nban Alex a"));
        console("/mute Bob 1h a");
        assertRefused(NBLocale.ERROR_ALREADY_MUTED, console("/nmute Bob a"));
    }

    /**
     * Ghost never joined and Mod lacks the offline permission, so the ban is refused. Fresh is
     * added without API.login, so banning Fresh needs nexusbans.punish.notlogged.
     */
    @Test
    public void offlineAndNotSignedInTargetsNeedPermission() {
        Player mod = join("Mod", "nexusbans.command.ban");
        assertRefused(NBLocale.ERROR_PLAYER_OFFLINE, run(mod, "/ban Ghost 1h a"));
        server.addPlayer(new Player("Fresh"));
        assertRefused(NBLocale.ERROR_PLAYER_NOT_LOGGED, run(mod, "/ban Fresh 1h a"));
        perms.add("Mod", "nexusbans.punish.notlogged");
        run(mod, "/ban Fresh 1h a");
        assertTrue(banned("Fresh"));
    }

    /**
     * Protection is found on an online player, on a name that never joined, and through the
     * primary group staff. ban.everyone then lets the ban through, and punish.everyone lets the
     * mute through.
     */
    @Test
    public void protectionAndWhatPassesIt() {
        Player mod = join("Mod", "nexusbans.command.ban", "nexusbans.command.mute", "nexusbans.punish.offline");
        join("Online", "nexusbans.ban.protection");
        perms.add("Offline", "nexusbans.ban.protection");
        perms.setPrimaryGroup("Grouped", "staff");
        perms.add("staff", "nexusbans.mute.protection");
        assertRefused(NBLocale.ERROR_CANT_BAN_PROTECTED, run(mod, "/ban Online 1h a"));
        assertRefused(NBLocale.ERROR_CANT_BAN_PROTECTED, run(mod, "/ban Offline 1h a"));
        assertRefused(NBLocale.ERROR_CANT_MUTE_PROTECTED, run(mod, "/mute Grouped 1h a"));
        perms.add("Mod", "nexusbans.ban.everyone");
        run(mod, "/ban Offline 1h a");
        perms.add("Mod", "nexusbans.punish.everyone");
        run(mod, "/mute Grouped 1h a");
        assertTrue(banned("Offline") && PunishStorage.isPunished("Grouped", PunishType.MUTES));
    }

    /**
     * The permanent ban, mute and special ban were issued from the console, so Mod may not lift
     * them until Mod holds the matching everyone permission. The temporary ban needs no such
     * permission.
     */
    @Test
    public void liftingPermanentOnlyByPunisherOrEveryone() {
        Player mod = join("Mod", "nexusbans.command.unban", "nexusbans.command.unmute", "nexusbans.command.unsban");
        console("/nban Perm a");
        console("/ban Temp 1h a");
        console("/nmute Muted a");
        console("/sban Special a");
        assertRefused(NBLocale.ERROR_CANT_UNNBAN, run(mod, "/unban Perm"));
        assertRefused(NBLocale.ERROR_CANT_UNNMUTE, run(mod, "/unmute Muted"));
        assertRefused(NBLocale.ERROR_CANT_UNSBAN, run(mod, "/unsban Special"));
        run(mod, "/unban Temp");
        perms.add("Mod", "nexusbans.unban.everyone");
        perms.add("Mod", "nexusbans.unmute.everyone");
        perms.add("Mod", "nexusbans.unsban.everyone");
        run(mod, "/unban Perm");
        run(mod, "/unmute Muted");
        run(mod, "/unsban Special");
        assertTrue(PunishStorage.getPunishments(PunishType.ALL_BANS).isEmpty() && PunishStorage.getPunishments(PunishType.MUTES).isEmpty());
    }

    /**
     * Self-unmute is refused even with the unmute permission. Lifting a ban or special ban that
     * does not exist is refused, and the ban case has the name tagged into the message.
     */
    @Test
    public void liftingYourselfOrWhatIsNotThereIsRefused() {
        Player alex = join("Alex", "nexusbans.command.unmute");
        console("/mute Alex 1h a");
        assertRefused(NBLocale.ERROR_SELF_UNMUTE, run(alex, "/unmute Alex"));
        assertEquals("[CONSOLE] " + NBLocale.ERROR_PLAYER_NOT_BANNED.tag("player", "Nobody").getAsString(), console("/unban Nobody").trim());
        assertRefused(NBLocale.ERROR_PLAYER_NOT_SBANNED, console("/unsban Nobody"));
    }

    /**
     * With nine bans, the line counts of 10 and 3 fit eight entries a page plus a header line and
     * a navigation line: 1+8+1 and 1+1+1. A page past the end gives the last page.
     */
    @Test
    public void listPagesAndNavigation() {
        assertRefused(NBLocale.ERROR_NOONE_BANNED, console("/nbanlist"));
        for (int i = 1; i <= 9; i++) {
            console("/nban P" + i + " a");
        }
        assertRefused(NBLocale.ERROR_PAGE_NOT_A_NUMBER, console("/nbanlist abc"));
        String first = console("/nbanlist");
        assertEquals(10, first.split("\n").length);
        String next = NBLocale.NAVIGATION_NEXT.message().getAsString();
        String previous = NBLocale.NAVIGATION_PREVIOUS.message().getAsString();
        assertTrue(first.contains("1/2" + next) && !first.contains(previous));
        String second = console("/nbanlist 2");
        assertEquals(3, second.split("\n").length);
        assertTrue(second.contains(previous + "2/2") && !second.contains(next));
        assertEquals(second, console("/nbanlist 9"));
    }

    /**
     * The ban is built directly with a start 2000 ms ago and a length of 1000 ms, so it is already
     * expired when saved. Alex's join must then succeed and leave bans.json as "[]".
     */
    @Test
    public void expiredBanIsDroppedAndFileRewritten() {
        PunishInfo info = new PunishInfo("Alex", "Mod", "a", PunishType.TEMP_BAN);
        info.setStartTime(System.currentTimeMillis() - 2000);
        info.setDuration(1000);
        PunishStorage.addInfo(info);
        PunishStorage.saveInfo(true, false, false);
        assertTrue(file("bans.json").contains("Alex"));
        assertNotNull(join("Alex"));
        assertEquals("[]", file("bans.json"));
    }

    /**
     * restart() enables a new plug-in on the same folder, so the ban, the mute and the nbans-off
     * entry must all come back from the files.
     */
    @Test
    public void savedPunishmentsSurviveRestart() {
        console("/nban Alex a");
        console("/mute Bob 1h a");
        console("/offnban Mod");
        restart();
        assertNull(join("Alex"));
        assertTrue(PunishStorage.isPunished("Bob", PunishType.MUTES));
        assertFalse(PunishStorage.canNamePunishPermamently("Mod"));
    }
}
