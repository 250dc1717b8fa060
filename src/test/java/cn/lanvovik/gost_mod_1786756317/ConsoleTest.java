package cn.lanvovik.gost_mod_1786756317;

import cn.lanvovik.gost_mod_1786756317.game.GameManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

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
        if (config() != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/gost_mod_1786756317-common.toml"), config());
        }
        console = Main.boot(dir);
    }

    @AfterEach
    void shutdown() {
        console.stop();
    }

    /** Stops the server and starts it again in the same folder. */
    protected void restart() {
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
}
