/*
 * Drives the queue and round start through text commands passed to run(): paying the entry fee,
 * joining and leaving the queue, refused starts, starting in a named area, and forced stops by an
 * admin and by the console. Each test logs players in, gives them emeralds and runs player or
 * console commands. It then checks the captured chat text, the game phase, player attributes and
 * emerald counts. Chat assertions match exact Chinese message text, so changing a message string
 * breaks them.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;

import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class QueueAndStartTest extends ConsoleTest {
    @Override
    protected String config() {
        // Two players are enough to start, preparation lasts 20 ticks, speed rises by 50 percent,
        // no items spawn and joining costs 10 emeralds; the tests below lean on each of these
        // numbers.
        return "[core]\nminPlayers = 2\nprepareTicks = 20\nspeedBoostPercent = 50\n[items]\nitemSpawnEnabled = false\n[economy]\nentryFee = 10\n";
    }

    @Test
    void joinPaysFeeBalanceFirstAndLeaves() {
        run("login alice", "login bob", "login carol", "give alice minecraft:emerald 10", "give bob minecraft:emerald 9",
                "give carol minecraft:emerald 10");
        // alice holds 10 emeralds plus the 4 credited here; after the 10-emerald fee she must keep
        // exactly 4 emeralds and no virtual balance. Her second join is refused as a duplicate.
        EconomyManager.creditEmeralds(player("alice"), 4, console.server());
        String out = run("alice /gost join", "alice /gost join", "bob /gost join");
        assertTrue(out.contains("[alice] 你已加入Gost队列！当前人数: 1"), out);
        assertTrue(out.contains("[alice] 你已经在队列中了！"));
        // Bob's 9 emeralds fall short of entryFee 10, so his join is refused, and the count below
        // checks that none were taken.
        assertTrue(out.contains("[bob] 绿宝石不足，入场费需要 10 绿宝石！"));
        assertEquals(0, EconomyManager.virtualBalance(console.server(), player("alice").getUUID()));
        assertEquals(4, EconomyManager.countEmeralds(player("alice")));
        assertEquals(9, EconomyManager.countEmeralds(player("bob")));
        assertTrue(run("alice /gost leave").contains("[alice] 你已离开队列！"));
        // carol joins and logs out; with alice already gone, an empty player map shows that the
        // logout took carol off the queue.
        run("carol /gost join", "logout carol");
        assertTrue(gm().players().isEmpty());
    }

    @Test
    void startInAreaThenAdminStop() {
        // alice logs in with an extra 2, which lets her run the /gostadmin calls. She saves arena
        // from 100 63 100 to 120 70 120 and off from 200 63 200 to 210 70 210, then enables arena,
        // and a zombie is spawned inside it before any round.
        run("login alice 2", "login bob", "login carol", "login dave",
                "tp alice 100 63 100", "alice /gostadmin pos1", "tp alice 120 70 120", "alice /gostadmin pos2", "alice /gostadmin save arena",
                "tp alice 200 63 200", "alice /gostadmin pos1", "tp alice 210 70 210", "alice /gostadmin pos2", "alice /gostadmin save off",
                "alice /gostadmin load arena enable", "spawn 110 64 110",
                "give alice minecraft:emerald 10", "give bob minecraft:emerald 15", "give carol minecraft:emerald 10", "give dave minecraft:emerald 10");
        // The first start fails on an empty queue and the second with bob alone, reporting 1 of
        // the 2 required players; replies to these console commands appear under bob's name.
        String out = run("/gost start", "bob /gost join", "/gost start");
        assertTrue(out.contains("[bob] 队列为空，无法开始游戏！"), out);
        assertTrue(out.contains("[bob] 人数不足，无法开始游戏！(1/2)"));
        // An unknown area name and an existing but disabled one are refused the same way, and the
        // phase stays WAITING.
        out = run("alice /gost join", "carol /gost join", "/gostadmin start nope", "/gostadmin start off");
        assertTrue(out.contains("[bob] 区域不存在或未启用: nope"), out);
        assertTrue(out.contains("[bob] 区域不存在或未启用: off"));
        assertEquals(GamePhase.WAITING, gm().phase());

        // Enabling off makes it the selected area, yet the round runs in arena because the start
        // command names it; status reports arena during the round and off again after the stop.
        run("alice /gostadmin load off enable", "/gostadmin start arena");
        assertEquals(GamePhase.STARTING, gm().phase());
        assertEquals("arena", gm().startedAreaName());
        ServerPlayer bob = player("bob"), carol = player("carol");
        // Bob is teleported inside arena's x and z range of 100 to 121.
        assertTrue(bob.getX() > 100 && bob.getX() < 121 && bob.getZ() > 100 && bob.getZ() < 121);
        // Bob was given 15 and paid 10; his other 5 leave the inventory at start and must be back
        // after the stop.
        assertEquals(0, EconomyManager.countEmeralds(bob));
        assertTrue(Files.exists(dir.resolve("gost/playerdata/" + bob.getUUID() + ".yml")));
        // The base speed 0.1 raised by speedBoostPercent 50 gives 0.15; it must drop back to 0.1
        // after the stop.
        assertEquals(0.15, bob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-6);
        // The box reaches 121 and 71 because the marked corners are whole blocks, so the upper
        // corner block is included; the zombie spawned before start must be gone from it.
        AABB area = new AABB(100, 63, 100, 121, 71, 121);
        assertTrue(console.server().overworld().getEntitiesOfClass(Mob.class, area).isEmpty());
        // tick 25 runs past prepareTicks 20; dave is refused because a round is underway, and a
        // spawn inside arena is cancelled.
        out = run("spawn 111 64 111", "spawn 205 64 205", "dave /gost join", "alice /gostadmin status", "tick 25");
        assertTrue(out.contains("The zombie's spawn was cancelled"), out);
        assertTrue(out.contains("Summoned new Zombie at 205.0")); // the selected area is not the round's
        assertTrue(out.contains("[alice] 生效区域: arena"));
        assertTrue(out.contains("[dave] 游戏正在进行中，无法加入队列！"));
        assertTrue(bob.hasEffect(MobEffects.DARKNESS));

        // carol leaving midway is announced to the others and shrinks the roster from 3 to 2; she
        // paid all 10 of her emeralds, so she ends with 0.
        assertTrue(run("carol /gost leave").contains("[bob] carol 中途离开了游戏"));
        assertEquals(2, gm().players().size());
        assertEquals(0, EconomyManager.countEmeralds(carol));
        // Two stops in a row: the asserts cover the forced-end notice, the cleared data and the
        // reply that no game is running.
        out = run("alice /gostadmin stop", "alice /gostadmin stop", "alice /gostadmin status");
        assertTrue(out.contains("[bob] 游戏被管理员强制结束！"), out);
        assertTrue(out.contains("[alice] 游戏数据已清除！"));
        assertTrue(out.contains("[alice] 当前没有正在进行的游戏！"));
        assertTrue(out.contains("[alice] 生效区域: off"));
        assertEquals(GamePhase.WAITING, gm().phase());
        assertTrue(gm().players().isEmpty());
        // Bob gets back 5 emeralds, not 15, so the fee is not refunded; base speed, 20 max health
        // and no darkness are restored, and the forced end records nothing on the leaderboard.
        assertEquals(5, EconomyManager.countEmeralds(bob));
        assertEquals(0.1, bob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-6);
        assertEquals(20, bob.getMaxHealth());
        assertFalse(bob.hasEffect(MobEffects.DARKNESS));
        assertTrue(EconomyManager.leaderboard(console.server()).isEmpty());
    }

    @Test
    void testModeStartsAloneAndConsoleStops() {
        run("login bob", "give bob minecraft:emerald 12");
        assertTrue(run("/gostadmin testmode").contains("[bob] 队列为空，无法开始游戏！"));
        // tick 25 carries the round past prepareTicks 20 and into DIVINE_GUARDIAN, with bob as the
        // mother.
        String out = run("bob /gost join", "/gostadmin testmode", "tick 25");
        assertTrue(out.contains("[bob] [测试模式] 已开启单人测试"), out);
        assertEquals(GamePhase.DIVINE_GUARDIAN, gm().phase()); // no human left, yet no ghost win in test mode
        assertEquals(Role.MOTHER, gm().getData(player("bob")).role);
        assertTrue(run("/gost stop").contains("[bob] 游戏被管理员强制结束！"));
        assertEquals(GamePhase.WAITING, gm().phase());
        assertEquals(20, player("bob").getMaxHealth());
        // Bob had 12 and paid 10, so 2 are left; the console's /gost stop ends the round as
        // /gostadmin stop does.
        assertEquals(2, EconomyManager.countEmeralds(player("bob")));
    }
}
