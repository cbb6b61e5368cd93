package ru.torvivel.nexusbans2;

import fr.xephi.authme.api.API;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import ru.torvivel.commonlib.messages.MessageKey;
import ru.torvivel.commonlib.utility.GsonUtil;

/**
 * Joins the plug-in to the stand-in server as a host does, on a fresh data folder, and reads back
 * what each sender was printed.
 */
public abstract class PluginHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;
    protected Permission perms;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void enable() throws Exception {
        // Kept so restoreOut can put it back after each test.
        stdout = System.out;
        // Everything printed goes into out, in UTF-8 to match how output() decodes it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server();
        Bukkit.setServer(server);
        perms = new Permission();
        server.getServicesManager().register(Permission.class, perms);
        // Tests may call restart() again to reload the plug-in from the same folder.
        restart();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    protected void restart() {
        NexusBans2Plugin plugin = new NexusBans2Plugin();
        plugin.init(server, folder.getRoot());
        plugin.onEnable();
    }

    protected String output() {
        try {
            String text = out.toString("UTF-8");
            // Each call returns only what was printed since the last call.
            out.reset();
            return text;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A signed-in player with these permissions; null with the kick message printed if refused. */
    protected Player join(String name, String... permissions) {
        for (String permission : permissions) {
            // Granted before joining so the join and later checks already see them.
            perms.add(name, permission);
        }
        String kick = server.join(name);
        if (kick != null) {
            System.out.println("refused: " + kick);
            return null;
        }
        // Signed in after joining; a player who only joins is not logged in.
        API.login(name);
        return server.getPlayerExact(name);
    }

    /** Runs a typed command or chat line and returns all that was printed; a player's line goes through the listener first. */
    protected String run(CommandSender sender, String line) {
        output();
        if (sender instanceof Player) {
            server.type((Player) sender, line);
        } else {
            // The console's line loses its first character, so it must start with "/".
            server.dispatchCommand(sender, line.substring(1));
        }
        return output();
    }

    protected String console(String line) {
        return run(server.getConsoleSender(), line);
    }

    protected String file(String name) {
        return GsonUtil.readFile(new File(folder.getRoot(), name));
    }

    /** The message's text up to its first tag or line end, so no test spells it out. */
    protected static String start(MessageKey key) {
        // Splits at "(" or a newline; "Muted by (punisher)" gives "Muted by ".
        return key.message().getAsString().split("[(\n]")[0];
    }
}
