/*
 * Drives admin settings through console commands and checks that a running round reads them. The
 * settings covered are economy fees, darkness and heartbeat toggles, divine guardian options and
 * ghost particle options. The config override shortens every phase to a few ticks, allows
 * two-player rounds and turns off item spawns, so a whole round runs in a few tick commands.
 * Reloads are checked by changing a value by command and then seeing the file's value come back.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePhase;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.game.Role;

import java.util.List;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class SettingsCommandsTest extends ConsoleTest {
    @Override
    protected String config() {
        // entryFee 10 and serverBonus 20 are the file values that a reload must restore after
        // commands change them.
        return "[core]\nminPlayers = 2\nprepareTicks = 20\ninfectionTicks = 100\ndivineGuardianTicks = 100\nhunterPhaseTicks = 100\n"
                + "hunterMinPlayers = 1\nendTicks = 20\nallowMultipleGames = true\n[items]\nitemSpawnEnabled = false\n"
                + "[heartbeat]\nheartbeatTicks = 10\n[economy]\nentryFee = 10\nserverBonus = 20\n";
    }

    private List<String> withRole(Role r) {
        // toList keeps the map's iteration order, so get(0) is simply the first player found with
        // that role.
        return gm().players().values().stream().filter(d -> d.role == r).map(d -> d.name).toList();
    }

    private void startThree() {
        // A zero entry fee leaves the pool at the server bonus alone, and "/gost start" begins the
        // round without waiting for the queue.
        run("login alice 2", "login bob", "login carol", "/gostadmin economy set entryfee 0",
                "alice /gost join", "bob /gost join", "carol /gost join", "/gost start");
    }

    @Test
    void infoStatusEconomyDarkHeartbeatReload() {
        run("login alice 2", "login bob", "give alice minecraft:emerald 3", "give bob minecraft:emerald 3");
        String out = run("alice /gostadmin economy set entryfee 3", "alice /gostadmin economy set serverbonus 7",
                "alice /gostadmin economy status", "alice /gost dark off", "alice /gostadmin heartbeat off",
                "alice /gostadmin dark status", "alice /gostadmin heartbeat");
        assertTrue(out.contains("[alice] 入场费: 3 服务器奖金: 7"), out);
        assertTrue(out.contains("[alice] [Gost] 黑暗效果状态: 关闭"));
        assertTrue(out.contains("[alice] [Gost] 心跳音效状态: 关闭"));
        out = run("alice /gost join", "bob /gost join", "/gost start", "tick 30", "alice /gost info", "alice /gostadmin status");
        // The pool is 2 players × fee 3 + bonus 7 = 13.
        assertTrue(out.contains("[alice] [Gost] 奖池: 2人 × 3 + 服务器奖金 7 = 13 绿宝石"), out);
        // With darkness and heartbeat switched off, 30 ticks into the round neither the heartbeat
        // sound nor the darkness effect has been sent.
        assertFalse(out.contains("warden.heartbeat") || player("bob").hasEffect(MobEffects.DARKNESS));
        assertTrue(out.contains("[alice] 当前阶段: 神圣守护"));
        assertTrue(out.contains("[alice] 队列人数: 2 (人类 1 / 鬼 1)"));
        assertTrue(out.contains("[alice] 当前奖池: 13 绿宝石"));
        assertTrue(out.contains("[alice] 黑暗效果: 关闭  心跳: 关闭"));
        out = run("alice /gost dark on", "alice /gostadmin heartbeat on", "alice /gost dark status", "tick 10");
        assertTrue(out.contains("[alice] [Gost] 黑暗效果状态: 开启"));
        // heartbeatTicks is 10, so one 10-tick step after switching it on is enough for the human
        // to hear the heartbeat.
        assertTrue(out.contains("[" + withRole(Role.HUMAN).get(0) + " sound] minecraft:entity.warden.heartbeat"), out);
        assertTrue(player("bob").hasEffect(MobEffects.DARKNESS));
        assertTrue(run("alice /gost reload").contains("[alice] [Gost] 配置与区域已重载！"));
        assertEquals(10, gm().entryFee());
        // The reload must drop the bonus of 1 set by command and take 20 from the file.
        run("/gostadmin economy set serverbonus 1", "/gostadmin reload");
        assertEquals(20, gm().serverBonus());
    }

    @Test
    void guardianSettingsReadByTheRound() {
        String out = run("/divineguardian setmotherthreshold 2", "/divineguardian sethitstokill 5", "/divineguardian setbroadcast off",
                "/divineguardian setcooldown 1", "/divineguardian setreward 50", "/divineguardian setphase 10", "/divineguardian status");
        assertTrue(out.contains("[console] [神圣守护] 启用: 是 触发人数: 2 守护次数: 5/5 广播: 关"), out);
        startThree();
        out = run("tick 20");
        List<String> mothers = withRole(Role.MOTHER);
        // After the commands above, the three-player round starts with two mothers and one human,
        // and that human is made guardian.
        assertEquals(2, mothers.size());
        String h = withRole(Role.HUMAN).get(0);
        GamePlayerData hd = gm().getData(player(h));
        assertEquals(hd.uuid, gm().guardianId());
        assertTrue(out.contains("[" + h + "] 【神圣守护激活】"), out);
        assertFalse(out.contains("[" + mothers.get(0) + "] 【神圣守护激活】"));
        assertEquals(5, gm().guardianDefenseCount());
        run("attack " + mothers.get(0) + " " + h, "attack " + mothers.get(1) + " " + h);
        assertEquals(4, gm().guardianDefenseCount()); // the second hit fell in the cooldown
        assertEquals(Role.HUMAN, hd.role);
        run("tick 200");
        assertEquals(GamePhase.HUNTER, gm().phase()); // hunter phase now 200 ticks
        run("tick 100");
        assertEquals(GamePhase.ENDED, gm().phase());
        assertEquals(12, EconomyManager.virtualBalance(console.server(), hd.uuid)); // 50% of the 20 pool, and the 2 the ghosts' split left
    }

    @Test
    void guardianDisableForceClearReload() {
        // With the guardian disabled and a trigger count of 1, one human's death moves the round
        // into the guardian phase, but no guardian is chosen.
        run("/divineguardian disable", "/divineguardian settriggercount 1");
        startThree();
        run("tick 20");
        assertEquals(GamePhase.INFECTION, gm().phase());
        List<String> humans = withRole(Role.HUMAN);
        run("hurt " + humans.get(0) + " 100");
        assertEquals(GamePhase.DIVINE_GUARDIAN, gm().phase());
        assertNull(gm().guardianId());
        String h = humans.get(1);
        String out = run("/divineguardian force " + h, "/divineguardian info", "/gostadmin divineguardian setcharges 4",
                "/gostadmin divineguardian status", "/gostadmin divineguardian force nobody");
        assertTrue(out.contains("[" + h + "] 你被强制指定为神圣守护者！"), out);
        assertTrue(out.contains("[console] [神圣守护] 守护者: " + h));
        assertTrue(out.contains("守护次数: 4/4 守护者: " + h));
        // Forcing a name with no online player only prints an error.
        assertTrue(out.contains("[console] 玩家不在线: nobody"));
        out = run("/divineguardian clear", "/divineguardian info", "/divineguardian enable", "/divineguardian settriggercount 5",
                "/divineguardian reload", "/divineguardian status");
        assertNull(gm().guardianId());
        assertTrue(out.contains("[console] [神圣守护] 当前没有守护者"), out);
        // After reload, the trigger count of 5 set by command shows as 2 and the charges as 3/3,
        // since this class's config sets no guardian values.
        assertTrue(out.contains("[console] [神圣守护] 启用: 是 触发人数: 2 守护次数: 3/3 广播: 开"));
    }

    @Test
    void ghostParticleSettings() {
        run("login alice 2");
        String out = run("/ghostparticle settype nope", "/gostadmin ghostparticle settype bad", "/ghostparticle setmothercolor 1,2",
                "/ghostparticle setnormalcolor 1,2,300", "/gostadmin ghostparticle setmothercolor a,b,c");
        // Splitting and subtracting one counts the matches. That gives two unknown types and three
        // bad colours: two parts, a value of 300, and letters.
        assertEquals(2, out.split("粒子类型不存在").length - 1, out);
        assertEquals(3, out.split("颜色格式应为 R,G,B").length - 1);
        // The failed commands leave the type SPELL_MOB and the mother colour 255,0,0 unchanged.
        assertEquals("SPELL_MOB", gm().ghostParticleType());
        assertArrayEquals(new int[]{255, 0, 0}, gm().ghostMotherColor());
        out = run("/ghostparticle settype flame", "/ghostparticle setcount 5", "/ghostparticle setinterval 4",
                "/ghostparticle setmothercolor 1,2,3", "/ghostparticle setnormalcolor 4, 5, 6", "/ghostparticle setsize 2.5",
                "/ghostparticle setpreparation on", "/ghostparticle disable", "/ghostparticle status", "/gostadmin ghostparticle status",
                "/ghostparticle listtypes", "alice /ghostparticle test");
        assertTrue(out.contains("[console] [鬼粒子] 启用: 否 类型: FLAME 数量: 5 间隔: 4刻 大小: 2.5 准备阶段: 显示"), out);
        // The /gostadmin form of status omits the size field.
        assertTrue(out.contains("[console] [鬼粒子] 启用: 否 类型: FLAME 数量: 5 间隔: 4刻 准备阶段: 显示"));
        assertTrue(out.matches("(?s).*可用类型: [^\\n]*SPELL_MOB.*"));
        assertTrue(out.contains("[alice] [鬼粒子] 测试粒子已生成！"));
        assertArrayEquals(new int[]{1, 2, 3}, gm().ghostMotherColor());
        // Spaces after the commas are accepted.
        assertArrayEquals(new int[]{4, 5, 6}, gm().ghostNormalColor());
        assertEquals(2.5f, gm().ghostParticleRadius());
        run("/gostadmin ghostparticle settype soul", "/gostadmin ghostparticle setmothercolor 9,9,9", "/ghostparticle enable");
        assertEquals("SOUL", gm().ghostParticleType());
        assertArrayEquals(new int[]{9, 9, 9}, gm().ghostMotherColor());
        assertTrue(gm().ghostParticlesEnabled());
        run("/ghostparticle reload");
        // Reload brings back the default type, and the count of 5 set earlier returns to 8.
        assertEquals("SPELL_MOB", gm().ghostParticleType());
        assertEquals(8, gm().ghostParticleCount());
    }
}
