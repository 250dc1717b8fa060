/*
 * Checks who may run which command. A player logged in without a level gets only the player
 * commands, while a player logged in with 2, and the console, run the admin ones; /gostadmin is
 * refused to the console as player-only.
 */
package cn.lanvovik.gost_mod_1786756317.util;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;

import java.util.List;

import org.junit.jupiter.api.Test;

class PermTest extends ConsoleTest {

    @Test
    void playerWithoutOpGetsOnlyThePlayerCommands() {
        run("login bob", "give bob minecraft:emerald 10", "bob /gost join");
        assertTrue(gm().isInGame(player("bob")));
        assertTrue(run("bob /gost help").contains("Gost 玩家指令"));
        // Each admin command from bob must fail as unknown or wrong syntax, and his /gost dark off
        // must leave darkness on.
        for (String c : List.of("/gostadmin status", "/divineguardian status", "/ghostparticle status",
                "/gost start", "/gost stop", "/gost reload", "/gost dark off"))
            assertTrue(run("bob " + c).matches("(?s)\\[bob\\] (Unknown or incomplete|Incorrect argument for) command.*"), c);
        assertTrue(gm().isDarknessEnabled());
        // Tab completion for /gost must not offer bob the admin subcommands.
        assertFalse(run("complete bob /gost ").matches("(?s).*(start|stop|reload|dark).*"));
    }

    @Test
    void opAndConsoleRunTheAdminCommands() {
        run("login alice 2");
        assertTrue(run("alice /gostadmin status").contains("Gost 全局状态"));
        assertTrue(run("alice /divineguardian status").contains("[alice] [神圣守护] 启用"));
        assertTrue(run("alice /ghostparticle status").contains("[alice] [鬼粒子] 启用"));
        assertTrue(run("alice /gost start").contains("队列为空"));
        assertTrue(run("alice /gost reload").contains("配置与区域已重载"));
        run("alice /gost dark off");
        assertFalse(gm().isDarknessEnabled());
        assertTrue(run("/divineguardian status").contains("[console] [神圣守护] 启用"));
        assertTrue(run("/ghostparticle status").contains("[console] [鬼粒子] 启用"));
        assertTrue(run("/gost dark on").contains("[console] [Gost] 黑暗效果已开启"));
        // The console gets the player-only refusal for /gostadmin status.
        assertTrue(run("/gostadmin status").contains("[console] 仅玩家可执行此命令"));
    }
}
