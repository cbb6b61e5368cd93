package ru.torvivel.nexusbans2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.junit.Test;

import ru.torvivel.nexusbans2.commands.NexusBansCommands;
import ru.torvivel.nexusbans2.punish.PunishInfo;
import ru.torvivel.nexusbans2.punish.PunishStorage;
import ru.torvivel.nexusbans2.punish.PunishType;

/** One test a job, each through the server's dispatch and the plug-in's listener. */
public class JobsTest extends PluginHarness {

    /**
     * Gives null when no punishment of the given types is stored for the nick, so absence can be
     * checked with assertNull.
     */
    private PunishType typeOf(String nick, PunishType... types) {
        PunishInfo info = PunishStorage.getSpecificPunishment(nick, types);
        return info == null ? null : info.getType();
    }

    /**
     * Enabling alone must write config.json and messages.json into the data folder, and the
     * default usage lines must be present in them.
     */
    @Test
    public void enableLeavesConfigAndMessages() {
        assertTrue(file("config.json").contains("\"commandMaxTimes\""));
        assertTrue(file("messages.json").contains("\"nexusbans.usage.ban\": \"/ban [NICK] [TIME] [REASON]\""));
        assertTrue(file("messages.json").contains("\"nexusbans.usage.offnban\": \"/offnban [NICK]\""));
    }

    /**
     * out holds every line printed during the command. The kick line is cut out of it so that the
     * punisher and reason are checked in the kick text itself. Mod must also get a line that names
     * the length as "1" plus the singular hour word.
     */
    @Test
    public void banKicksNotifiesAndStores() {
        Player mod = join("Mod", "nexusbans.command.ban", "nexusbans.notify.tempban");
        join("Alex");
        String out = run(mod, "/ban Alex 1h griefing");
        String kick = out.substring(out.indexOf("Alex was kicked:"));
        assertTrue(kick.contains("Mod") && kick.contains("griefing"));
        assertTrue(out.contains("[Mod] ") && out.contains("1 " + NBLocale.HOURS_BIAS_SINGULAR.message().getAsString()));
        assertNull(server.getPlayerExact("Alex"));
        assertTrue(file("bans.json").contains("\"Alex\"") && file("bans.json").contains("TEMP_BAN"));
    }

    /**
     * Chat is checked two ways. The player is told of the mute, and the "<Alex>" chat line never
     * appears, so the line was cancelled.
     */
    @Test
    public void muteTellsPlayerAndSilencesChat() {
        Player alex = join("Alex");
        assertTrue(console("/mute Alex 10m spam").contains("[Alex] " + start(NBLocale.MESSAGE_TEMPMUTE)));
        String out = run(alex, "hello");
        assertTrue(out.startsWith("[Alex] " + start(NBLocale.CANCEL_TEMPMUTED)));
        assertFalse(out.contains("<Alex>"));
        assertTrue(file("mutes.json").contains("TEMP_MUTE"));
    }

    /**
     * No duration is given, yet isExpired must report false for the stored BAN.
     */
    @Test
    public void nbanIsPermanent() {
        console("/nban Alex rude");
        assertEquals(PunishType.BAN, typeOf("Alex", PunishType.ALL_BANS));
        assertFalse(PunishStorage.getSpecificPunishment("Alex", PunishType.BAN).isExpired());
    }

    /**
     * Watcher holds both notify permissions yet sees nothing, so a special ban is reported only to
     * its sender. The offline permission lets Mod punish Alex, who never joined.
     */
    @Test
    public void sbanTellsOnlyTheSender() {
        Player mod = join("Mod", "nexusbans.command.sban", "nexusbans.punish.offline");
        join("Watcher", "nexusbans.notify.ban", "nexusbans.notify.tempban");
        String out = run(mod, "/sban Alex cheat");
        assertTrue(out.startsWith("[Mod] "));
        assertFalse(out.contains("[Watcher]"));
        assertTrue(file("sbans.json").contains("SPECIAL_BAN"));
    }

    /**
     * The chat refusal must use the permanent-mute message, not the temporary one.
     */
    @Test
    public void nmuteIsPermanent() {
        Player alex = join("Alex");
        console("/nmute Alex rude");
        assertEquals(PunishType.MUTE, typeOf("Alex", PunishType.MUTES));
        assertTrue(run(alex, "hello").contains(NBLocale.CANCEL_MUTED.message().getAsString()));
    }

    /**
     * Lifting must remove the entry from storage and also rewrite bans.json without the name.
     */
    @Test
    public void unbanLiftsBan() {
        console("/nban Alex rude");
        console("/unban Alex");
        assertNull(typeOf("Alex", PunishType.ALL_BANS));
        assertFalse(file("bans.json").contains("Alex"));
    }

    /**
     * After unmuting, the same chat line goes through and is printed as "<Alex> hello".
     */
    @Test
    public void unmuteLiftsMute() {
        Player alex = join("Alex");
        console("/mute Alex 1h spam");
        console("/unmute Alex");
        assertFalse(file("mutes.json").contains("Alex"));
        assertTrue(run(alex, "hello").contains("<Alex> hello"));
    }

    /**
     * join returning a player rather than null shows that Alex can sign in again.
     */
    @Test
    public void unsbanLiftsSpecialBan() {
        console("/sban Alex cheat");
        assertTrue(console("/unsban Alex").contains(NBLocale.UNSBANNED.message().getAsString()));
        assertFalse(file("sbans.json").contains("Alex"));
        assertNotNull(join("Alex"));
    }

    /**
     * /unnexusban, given no name, clears Alex's ban and Bob's mute but leaves Carl's special ban
     * in place.
     */
    @Test
    public void unnexusbanKeepsSpecialBans() {
        console("/nban Alex rude");
        console("/mute Bob 1h spam");
        console("/sban Carl cheat");
        console("/unnexusban");
        assertNull(typeOf("Alex", PunishType.ALL_BANS));
        assertNull(typeOf("Bob", PunishType.MUTES));
        assertEquals(PunishType.SPECIAL_BAN, typeOf("Carl", PunishType.ALL_BANS));
        assertFalse(file("bans.json").contains("Alex") || file("mutes.json").contains("Bob"));
    }

    /**
     * While Mod is on the nbans-off list, Mod's /nban stores a TEMP_BAN of 2 hours (7200000 ms)
     * instead of a permanent ban. /onnban takes the name off again, and the next /nban is
     * permanent.
     */
    @Test
    public void offnbanMakesPermanentBansTemporaryUntilOnnban() {
        Player mod = join("Mod", "nexusbans.command.nban", "nexusbans.punish.offline");
        console("/offnban Mod");
        assertTrue(file("nbans-off.json").contains("Mod"));
        run(mod, "/nban Alex rude");
        PunishInfo info = PunishStorage.getSpecificPunishment("Alex", PunishType.ALL_BANS);
        assertEquals(PunishType.TEMP_BAN, info.getType());
        assertEquals(TimeUnit.HOURS.toMillis(2), info.getDuration());
        console("/onnban Mod");
        run(mod, "/nban Bob rude");
        assertEquals(PunishType.BAN, typeOf("Bob", PunishType.ALL_BANS));
    }

    /**
     * Stores one punishment of each kind under its own name. Only PermBanned is punished by Mod,
     * so /nb run by Mod lists that name alone.
     */
    private void punishFive() {
        join("Mod", "nexusbans.command.nban", "nexusbans.command.nb", "nexusbans.punish.offline");
        console("/ban TempBanned 1h a");
        run(server.getPlayerExact("Mod"), "/nban PermBanned b");
        console("/nmute PermMuted c");
        console("/mute TempMuted 1h d");
        console("/sban SpecialBanned e");
    }

    /**
     * For every fixture name, checks that the output contains it exactly when it is among the
     * expected names. The name is the failure message. contains matches substrings, so no fixture
     * name may be part of another.
     */
    private void assertLists(String out, String... names) {
        for (String name : new String[] { "TempBanned", "PermBanned", "PermMuted", "TempMuted", "SpecialBanned" }) {
            assertEquals(name, java.util.Arrays.asList(names).contains(name), out.contains(name));
        }
    }

    /**
     * Temporary and permanent bans are both listed, but the special ban and the mutes are not.
     */
    @Test
    public void nbanlistListsBans() {
        punishFive();
        String out = console("/nbanlist");
        assertTrue(out.startsWith("[CONSOLE] " + NBLocale.BANLIST_HEADER.message().getAsString()));
        assertLists(out, "TempBanned", "PermBanned");
    }

    @Test
    public void nmutelistListsMutes() {
        punishFive();
        String out = console("/nmutelist");
        assertTrue(out.startsWith("[CONSOLE] " + NBLocale.MUTELIST_HEADER.message().getAsString()));
        assertLists(out, "PermMuted", "TempMuted");
    }

    @Test
    public void nbListsTheSendersBans() {
        punishFive();
        assertLists(run(server.getPlayerExact("Mod"), "/nb"), "PermBanned");
    }

    /**
     * Only the permanent ban and the permanent mute appear; the special ban is left out.
     */
    @Test
    public void nwipelistListsPermanentPunishments() {
        punishFive();
        assertLists(console("/nwipelist"), "PermBanned", "PermMuted");
    }

    @Test
    public void nsbanlistListsSpecialBans() {
        punishFive();
        assertLists(console("/nsbanlist"), "SpecialBanned");
    }

    /**
     * The test relies on group osn's ban limit being "10h" in the default config, so the 20h ban
     * is refused with 10h in the reply. After the file is edited to 30h and reloaded, the same
     * command must store a TEMP_BAN.
     */
    @Test
    public void reloadReadsChangedConfig() throws Exception {
        perms.setPrimaryGroup("Mod", "osn");
        Player mod = join("Mod", "nexusbans.command.ban", "nexusbans.punish.offline");
        assertTrue(run(mod, "/ban Alex 20h spam").contains("10h"));
        File config = new File(folder.getRoot(), "config.json");
        Files.write(config.toPath(), file("config.json").replace("\"10h\"", "\"30h\"").getBytes(StandardCharsets.UTF_8));
        assertTrue(console("/nb2 reload").contains("Reloaded"));
        run(mod, "/ban Alex 20h spam");
        assertEquals(PunishType.TEMP_BAN, typeOf("Alex", PunishType.ALL_BANS));
    }

    /**
     * output() empties the buffer first, so the trimmed text holds only the harness's "refused:"
     * line. The expected text is built with tagInfoMessage from the stored punishment, so times
     * and names match.
     */
    @Test
    public void loginRefusedWithTheBansMessage() {
        console("/ban Temp 1h a");
        console("/nban Perm b");
        console("/sban Special c");
        Object[][] cases = { { "Temp", NBLocale.MESSAGE_TEMPBAN }, { "Perm", NBLocale.MESSAGE_BAN }, { "Special", NBLocale.MESSAGE_SBAN } };
        for (Object[] c : cases) {
            output();
            assertNull(join((String) c[0]));
            PunishInfo info = PunishStorage.getSpecificPunishment((String) c[0], PunishType.ALL_BANS);
            String expected = NexusBansCommands.tagInfoMessage(((NBLocale) c[1]).message(), info).getAsString();
            assertEquals("refused: " + expected, output().trim());
        }
    }

    /**
     * A muted player's /msg is cancelled with the temp-mute notice. /spawn is not blocked and
     * reaches the server, which does not know the command.
     */
    @Test
    public void mutedPlayersBlockedCommandIsCancelled() {
        Player alex = join("Alex");
        console("/mute Alex 1h spam");
        assertTrue(run(alex, "/msg Bob hi").startsWith("[Alex] " + start(NBLocale.CANCEL_TEMPMUTED)));
        assertEquals("[Alex] Unknown command", run(alex, "/spawn").trim());
    }

    /**
     * The expected 87 must be changed whenever message keys are added or removed.
     */
    @Test
    public void mainPrintsKeyCount() {
        output();
        NexusBans2Plugin.main(new String[0]);
        assertEquals("87", output().trim());
    }
}
