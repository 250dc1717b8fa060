/*
 * Plays whole rounds with three or two players on short phase timers. It checks each phase change,
 * the mother's setup, heartbeat sounds, the hunter handover, the payout of the prize pool and the
 * end of the single-round save. startRound logs players in with 12 emeralds each, queues them and
 * starts. The tests then advance time with tick commands and read the captured chat, roles from
 * gm().players() and virtual balances. Some steps set fields on GamePlayerData directly to force
 * bonuses instead of playing them out.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;
import cn.lanvovik.gost_mod_1786756317.items.ItemManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class RoundTest extends ConsoleTest {
    @Override
    protected String config() {
        // Timers in ticks: prepare 20, infection, guardian and hunter 100 each, end 20. The hunter
        // phase needs 3 living players, and the pool per round is 10 per player plus a server
        // bonus of 20.
        return "[core]\nminPlayers = 2\nprepareTicks = 20\ninfectionTicks = 100\ndivineGuardianTicks = 100\nhunterPhaseTicks = 100\n"
                + "hunterMinPlayers = 3\nendTicks = 20\nblindnessEnabled = true\n[roles]\nguardianTriggerCount = 1\n"
                + "[items]\nitemSpawnEnabled = false\n[effects]\nghostImmobilizeTicks = 40\n[heartbeat]\nheartbeatTicks = 10\n"
                + "[economy]\nentryFee = 10\nserverBonus = 20\n";
    }

    private void startRound(String... names) {
        // Each player keeps 2 of the 12 emeralds after the 10 fee, which the end-of-round check
        // relies on.
        for (String n : names) run("login " + n, "give " + n + " minecraft:emerald 12", n + " /gost join");
        run("/gost start");
    }

    private List<GamePlayerData> withRole(Role r) {
        return gm().players().values().stream().filter(d -> d.role == r).toList();
    }

    private int balance(String name) {
        return EconomyManager.virtualBalance(console.server(), player(name).getUUID());
    }

    /**
     * Scans every inventory slot, not only the hotbar.
     */
    private static boolean holds(ServerPlayer p, GostItemType type) {
        for (int i = 0; i < p.getInventory().getContainerSize(); i++)
            if (GostItemType.getType(p.getInventory().getItem(i)) == type) return true;
        return false;
    }

    @Test
    void phasesToHumanWinAndSettlement() {
        startRound("alice", "bob", "carol");
        // One tick after start, darkness and blindness are already on, since blindnessEnabled is
        // true.
        run("tick");
        assertTrue(player("bob").hasEffect(MobEffects.DARKNESS) && player("bob").hasEffect(MobEffects.BLINDNESS));
        // Tick 20 in total ends the preparation, so the mother is picked and set to 6 max health
        // and slowness.
        String out = run("tick 19");
        assertEquals(GamePhase.INFECTION, gm().phase());
        assertEquals(1, withRole(Role.MOTHER).size());
        String m = withRole(Role.MOTHER).get(0).name, h = withRole(Role.HUMAN).get(0).name;
        assertTrue(out.contains("随机选中 " + m + " 成为鬼母体"), out);
        assertEquals(6, player(m).getMaxHealth());
        assertTrue(player(m).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // At tick 60, 40 ticks into infection, ghostImmobilizeTicks 40 has run out and the mother
        // is freed; heartbeats every 10 ticks reach humans but not her.
        out = run("tick 40");
        assertTrue(out.contains("[" + h + " sound] minecraft:entity.warden.heartbeat"), out);
        assertFalse(out.contains("[" + m + " sound] minecraft:entity.warden.heartbeat"));
        assertTrue(out.contains("母体解除了锁定，开始猎杀人类！"));

        // Another 60 ticks make 100 of infection, moving to DIVINE_GUARDIAN with a human as
        // guardian.
        run("tick 60");
        assertEquals(GamePhase.DIVINE_GUARDIAN, gm().phase());
        GamePlayerData g = gm().getData(gm().guardianId());
        GamePlayerData o = withRole(Role.HUMAN).stream().filter(d -> d != g).findFirst().get();
        assertEquals(Role.HUMAN, g.role);
        // A redeem item given to the other human must be taken away when the hunter phase starts.
        ItemManager.giveItem(player(o.name), GostItemType.DIVINE_REDEEM, false);
        out = run("tick 100");
        assertEquals(GamePhase.HUNTER, gm().phase());
        assertTrue(g.hunter && holds(player(g.name), GostItemType.REAPER), out);
        assertFalse(holds(player(o.name), GostItemType.DIVINE_REDEEM));

        // Setting one kill and one redemption directly yields the bonuses asserted below: 2 for
        // the kill, 5 for the redemption.
        g.kills = 1;
        o.redeemCount = 1;
        out = run("tick 100");
        assertEquals(GamePhase.ENDED, gm().phase());
        assertTrue(out.contains("[" + m + "] ========== 人类胜利！ =========="), out);
        assertTrue(out.contains("[" + g.name + "] [Gost] 额外奖励: +2 绿宝石"));
        assertTrue(out.contains("[" + o.name + "] [Gost] 额外奖励: +5 绿宝石"));
        // pool 3×10+20: humans 70% (+ bonuses 2+5), the mother the rest
        assertEquals(15, balance(m));
        // Traced: 70 percent of 50 is 35 for the humans, plus 7 in bonuses gives 42; the mother
        // gets 50 minus 35, which is 15.
        assertEquals(42, balance(g.name) + balance(o.name));
        assertTrue(out.contains("[alice] ========== 本局排行榜公示(前四名) =========="));
        assertTrue(out.contains("[" + g.name + "] 身份: 神圣守护者"));
        // The mother lived from tick 20 until the end at tick 320, which is 300 ticks or 15
        // seconds.
        assertTrue(out.contains("[" + m + "] 存活时间: 15秒"));
        assertTrue(out.contains("[" + m + "] 本局奖励: +15 绿宝石"));
        assertTrue(out.contains("[" + o.name + "] [Gost] 本局奖励已存入虚拟货币, 当前余额 " + balance(o.name)));

        // endTicks 20 returns to WAITING, clearing the roster and giving the mother back her 2
        // emeralds and 20 max health.
        out = run("tick 20");
        assertEquals(GamePhase.WAITING, gm().phase());
        assertTrue(gm().players().isEmpty());
        assertTrue(out.contains("本存档对局已结束(默认单场)"));
        assertEquals(2, EconomyManager.countEmeralds(player(m)));
        assertEquals(20, player(m).getMaxHealth());
        assertFalse(player(g.name).hasEffect(MobEffects.DARKNESS) || holds(player(g.name), GostItemType.REAPER));
        out = run("alice /gost join", "/gost start");
        // Both the join and the start are refused with the finished-round notice, so it must
        // appear exactly twice; split yields one more piece than there are matches.
        assertEquals(2, out.split("\\[alice] 本存档已完成一场对局").length - 1, out);

        int gBalance = balance(g.name);
        // Balances and the 3 leaderboard entries must survive a restart.
        restart();
        run("login " + g.name);
        assertEquals(gBalance, balance(g.name));
        assertEquals(3, EconomyManager.leaderboard(console.server()).size());
        assertTrue(run(g.name + " /gost info").contains("累计绿宝石: " + gBalance));
    }

    @Test
    void tooFewAliveForHunterGivesGhostsTheWin() {
        startRound("alice", "bob", "carol");
        run("tick 20");
        run("hurt " + withRole(Role.HUMAN).get(0).name + " 100");
        assertEquals(GamePhase.DIVINE_GUARDIAN, gm().phase());
        String out = run("tick 100");
        assertTrue(out.contains("存活玩家不足 3 人，无法进入猎魔人阶段，鬼阵营获胜！"), out);
        assertTrue(out.contains("鬼阵营胜利！"));
        assertEquals(GamePhase.ENDED, gm().phase());
        assertEquals(50, balance("alice") + balance("bob") + balance("carol")); // the pool, remainder included
    }

    @Test
    void allGhostsWinAtOnceAndShareOnlyThePool() {
        run("/divineguardian setmotherthreshold 2");
        startRound("alice", "bob");
        assertTrue(run("tick 20").contains("[alice] ========== 鬼阵营胜利！ =========="));
        assertEquals(40, balance("alice") + balance("bob"));
    }
}
