package cn.lanvovik.gost_mod_1786756317;

import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.game.Role;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots the stand-in server console in a fresh folder, loading the mod as the server does, and feeds it console lines. */
public abstract class ConsoleTest {
    @TempDir
    protected Path dir;
    protected Main console;

    /** Config file lines for this test class ("[section]" and "key = value"); null keeps the defaults. */
    protected String config() {
        return null;
    }

    @BeforeEach
    void boot() throws IOException {
        // config() is called twice here, so an override must return the same text on both calls.
        // The file is written before boot so the mod reads it at startup.
        if (config() != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/gost_mod_1786756317-common.toml"), config());
        }
        // Each test boots its own server in its own temporary folder, so files written by one test
        // are not seen by another.
        console = Main.boot(dir);
    }

    @AfterEach
    void shutdown() {
        console.stop();
    }

    /** Stops the server and starts it again in the same folder. */
    protected void restart() {
        // The folder is kept, so anything saved under it before the stop is read again by the new
        // boot.
        console.stop();
        console = Main.boot(dir);
    }

    /** Runs the lines in order and returns all that they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(console.run(line));
        return out.toString();
    }

    protected ServerPlayer player(String name) {
        return console.server().getPlayerList().getPlayerByName(name);
    }

    protected GameManager gm() {
        return GameManager.get();
    }

    /** A test-mode round of four (a, b, c, d) one tick into INFECTION; returns the names, the mother first. */
    protected List<String> start() {
        // Four players join and the round runs in test mode. The 21 ticks are what put the round
        // one tick into INFECTION.
        run("login a 2", "login b 2", "login c 2", "login d 2", "a /gost join", "b /gost join", "c /gost join", "d /gost join",
                "/gostadmin testmode", "tick 21");
        List<String> names = new ArrayList<>();
        // The mother goes in at index 0 and everyone else is appended. Example: iteration b, a
        // (mother), c, d gives [a, b, c, d].
        for (GamePlayerData d : gm().players().values()) names.add(d.role == Role.MOTHER ? 0 : names.size(), d.name);
        return names;
    }

    protected GamePlayerData data(String name) {
        return gm().getData(player(name));
    }
}
