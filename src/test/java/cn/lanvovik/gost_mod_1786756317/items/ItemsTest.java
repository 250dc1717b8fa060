/*
 * Checks the Gost items: the admin giveitem command with its name lookup, duplicate rule and
 * full-inventory notice. It covers what each human and mother item does when used, redemption and
 * the reaper in the hunter phase with their effect on the payout, and the timed item refresh with
 * its per-player limits. Each test calls start() for a running round and uses its first name as
 * the mother. Items are used through use, useon, hit, attack and slot commands, and results are
 * read from chat, shown effects and inventory slots via slot().
 */
package cn.lanvovik.gost_mod_1786756317.items;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.game.GamePhase;
import cn.lanvovik.gost_mod_1786756317.game.Role;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class ItemsTest extends ConsoleTest {
    @Override
    protected String config() {
        // Short timers, no darkness, no entry fee and no freeze or blindness for the mother, so
        // items work right after start. Ghosts die after 2 reaper hits, the mother after 3, and
        // dead ghosts return after 20 ticks.
        return "[core]\nprepareTicks = 20\ninfectionTicks = 100\ndivineGuardianTicks = 100\nhunterPhaseTicks = 200\nhunterMinPlayers = 2\n"
                + "endTicks = 20\ndarknessEnabled = false\n[roles]\nguardianTriggerCount = 1\n[items]\nitemSpawnEnabled = false\n"
                + "[effects]\nghostImmobilizeTicks = 0\nmotherBlindnessTicks = 0\nghostRespawnTicks = 20\nghostHitsToKill = 2\nmotherHitsToKill = 3\n"
                + "[economy]\nentryFee = 0\n";
    }

    /**
     * An emptied slot reads as null, which the asserts after each use rely on.
     */
    private GostItemType slot(String name, int i) {
        return GostItemType.getType(player(name).getInventory().getItem(i));
    }

    @Test
    void giveItemCommand() {
        String h = start().get(1);
        // A partial Chinese name finds 肾上腺素, the second request is refused as a duplicate, and an
        // unknown name lists the available ids.
        String out = run(h + " /gostadmin giveitem 肾上腺", h + " /gostadmin giveitem adrenaline", h + " /gostadmin giveitem xyz");
        assertTrue(out.contains("[" + h + "] 你获得了道具: 肾上腺素"), out);
        assertTrue(out.contains("你已拥有肾上腺素, 道具不允许重复！"));
        assertTrue(out.contains("道具不存在！可用: adrenaline, rage, soul_detector, ice_ball"));
        // Steak is given twice and then the redeem item; the redeem lands in slot 0 and marks the
        // player as a redeemer.
        out = run(h + " /gostadmin giveitem steak", h + " /gostadmin giveitem steak", h + " /gostadmin giveitem 神之救赎");
        assertEquals(GostItemType.DIVINE_REDEEM, slot(h, 0));
        assertEquals(GostItemType.ADRENALINE, slot(h, 3));
        assertTrue(data(h).redeemer);
        // With 384 stone added, levitation is refused with an inventory-full action-bar notice,
        // while reaper still takes slot 0 and the redeem item is then found in slot 10.
        out = run("give " + h + " minecraft:stone 384", h + " /gostadmin giveitem levitation", h + " /gostadmin giveitem reaper");
        assertTrue(out.contains("[" + h + " actionbar] 物品栏已满! (漂浮药水)"), out);
        assertEquals(GostItemType.REAPER, slot(h, 0));
        assertEquals(GostItemType.DIVINE_REDEEM, slot(h, 10));
    }

    @Test
    void humanItems() {
        List<String> n = start();
        String m = n.get(0), h = n.get(1);
        // Adrenaline gives speed level 2 for 200 ticks and is used up, leaving slot 0 empty.
        String out = run(h + " /gostadmin giveitem adrenaline", "use " + h, "show " + h);
        assertTrue(out.contains("minecraft:speed level 2 200 ticks"), out);
        assertNull(slot(h, 0));
        // Rage is refused for a human and stays in its slot.
        out = run(h + " /gostadmin giveitem rage", "use " + h);
        assertTrue(out.contains("你的身份无法使用狂暴药水"), out);
        assertEquals(GostItemType.RAGE, slot(h, 0));
        // Soul control on slot 1 freezes the one ghost, the mother, for 6 seconds; the second use
        // hits the clock's cooldown.
        out = run(h + " /gostadmin giveitem soul_control", "slot " + h + " 1", "use " + h, "use " + h);
        assertTrue(out.contains("控魂术生效，1 名鬼魂无法移动 6 秒！"), out);
        assertTrue(out.contains("minecraft:clock is on cooldown"));
        assertTrue(player(m).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // The dash spear moves the player to z 8.5 and is used up from slot 2.
        run("slot " + h + " 2", h + " /gostadmin giveitem dash_spear", "use " + h);
        assertEquals(8.5, player(h).getZ(), 1e-6);
        assertNull(slot(h, 2));
        run(h + " /gostadmin giveitem levitation", "use " + h);
        assertTrue(player(h).hasEffect(MobEffects.LEVITATION));
        // The steak gives speed 3 for 280 ticks and glowing for 200, and puts rotten flesh on a
        // 600-tick cooldown.
        out = run(h + " /gostadmin giveitem steak", "use " + h, "show " + h);
        assertTrue(out.contains("[" + h + "] 你吃完了臭牛排，速度暴涨！"), out);
        assertTrue(out.contains("minecraft:speed level 3 280 ticks") && out.contains("minecraft:glowing level 1 200 ticks"));
        assertTrue(out.contains("minecraft:rotten_flesh 600 ticks"));
        // One second (20 ticks) after the first pearl throw, the second is refused with 19 seconds
        // left and stays in slot 2.
        out = run(h + " /gostadmin giveitem pearl", "use " + h, h + " /gostadmin giveitem pearl", "tick 20", "use " + h);
        assertTrue(out.contains("[" + h + " actionbar] 传送珍珠 冷却中: 19秒"), out);
        assertEquals(GostItemType.PEARL, slot(h, 2));
        // Using second chance only explains that it fires on infection, and the item is kept.
        out = run("slot " + h + " 3", h + " /gostadmin giveitem second_chance", "use " + h);
        assertTrue(out.contains("第二机会: 被鬼感染时自动触发"), out);
        assertEquals(GostItemType.SECOND_CHANCE, slot(h, 3));
        // The ice ball hitting the mother leaves her slowed.
        run("slot " + h + " 4", h + " /gostadmin giveitem ice_ball", "hit " + h + " " + m);
        assertTrue(player(m).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void motherItems() {
        List<String> n = start();
        String m = n.get(0);
        // The detector makes every player glow, tells all of them about the 25 seconds and puts
        // the compass on a 700-tick cooldown. Unlike for a human, rage works for the mother and
        // gives speed 2 for 200 ticks.
        String out = run(m + " /gostadmin giveitem soul_detector", "use " + m, m + " /gostadmin giveitem rage", "slot " + m + " 1",
                "use " + m, "show " + m);
        assertTrue(out.contains("[" + n.get(3) + "] 母体使用了灵魂探测器，所有玩家位置暴露 25 秒！"), out);
        for (String s : n) assertTrue(player(s).hasEffect(MobEffects.GLOWING), s);
        assertTrue(out.contains("minecraft:compass 700 ticks"));
        assertTrue(out.contains("minecraft:speed level 2 200 ticks"));
    }

    @Test
    void redemptionReaperAndSettlement() {
        List<String> n = start();
        String m = n.get(0), r = n.get(1), g = n.get(2);
        // r gets the redeem item and the mother turns g into a ghost. Redeeming the mother is
        // refused, and g is then moved to x 10, which the reply calls too far.
        String out = run(r + " /gostadmin giveitem divine_redeem", "attack " + m + " " + g, "slot " + r + " 0", "useon " + r + " " + m,
                "tp " + g + " 10 64 0.5", "useon " + r + " " + g);
        assertTrue(out.contains("神之救赎只能对普通鬼玩家使用(母体除外)！"), out);
        assertTrue(out.contains("目标太远，需在 3 格内！"));
        // Back at 0.5 64 0.5, g is close enough: g turns human, r's count rises to 1 and the item
        // is used up.
        out = run("tp " + g + " 0.5 64 0.5", "useon " + r + " " + g);
        assertTrue(out.contains(r + " 使用神之救赎将 " + g + " 转化回人类！"), out);
        assertEquals(Role.HUMAN, data(g).role);
        assertEquals(1, data(r).redeemCount);
        assertNull(slot(r, 0));

        // g is infected again, and 200 ticks reach the hunter phase, whose hunter holds the reaper
        // in slot 0.
        run("attack " + m + " " + g, "tick 200");
        assertEquals(GamePhase.HUNTER, gm().phase());
        String hunter = n.stream().filter(s -> data(s).hunter).findFirst().orElseThrow();
        String other = n.stream().filter(s -> data(s).role == Role.HUMAN && !s.equals(hunter)).findFirst().orElseThrow();
        // With ghostHitsToKill 2, the first reaper hit counts 1/2 and leaves g at 1 health; the
        // second hit right after is blocked by a 2-second cooldown.
        out = run("slot " + hunter + " 0", "attack " + hunter + " " + g, "attack " + hunter + " " + g);
        assertTrue(out.contains("收割者 → " + g + " (1/2)"), out);
        assertTrue(out.contains("收割者冷却中: 2秒"));
        assertEquals(1.0f, player(g).getHealth());
        // After 40 ticks the second hit kills g, who turns spectator; 20 ticks later,
        // ghostRespawnTicks, g is back alive.
        out = run("tick 40", "attack " + hunter + " " + g);
        assertTrue(out.contains(hunter + " 消灭了 " + g), out);
        assertTrue(player(g).isSpectator());
        assertEquals(1, data(hunter).kills);
        run("tick 20");
        assertTrue(data(g).alive && !player(g).isSpectator());

        // other is infected, and the mother ends up 3 blocks from the hunter, g 3.5 and other 6,
        // so the sweep reaches only the first two.
        run("attack " + m + " " + other, "tp " + hunter + " 0.5 64 0.5", "tp " + m + " 3.5 64 0.5", "tp " + g + " 0.5 64 4",
                "tp " + other + " 6.5 64 0.5");
        // The second use in a row meets the stone sword cooldown.
        out = run("use " + hunter, "use " + hunter);
        assertTrue(out.contains("收割! 命中 2 名鬼魂"), out);
        assertTrue(out.contains("minecraft:stone_sword is on cooldown"));
        // The sweep gave the mother 1 of her 3 hits; two more attacks 40 ticks apart bring 2 and
        // then 3, and only the third kills her.
        assertEquals(1, data(m).reaperHits);
        assertEquals(0, data(other).reaperHits);
        run("tick 40", "attack " + hunter + " " + m);
        assertTrue(data(m).alive);
        run("tick 40", "attack " + hunter + " " + m);
        assertFalse(data(m).alive);
        assertEquals(2, data(hunter).kills);

        // Humans win. The hunter's bonus is 2 per kill, so 4 for 2 kills, plus 5 if the hunter is
        // also the redeemer, making 9.
        out = run("tick 100");
        assertTrue(out.contains("人类胜利"), out);
        assertTrue(out.contains("[" + hunter + "] [Gost] 额外奖励: +" + (hunter.equals(r) ? 9 : 4) + " 绿宝石"));
        assertTrue(hunter.equals(r) || out.contains("[" + r + "] [Gost] 额外奖励: +5 绿宝石"));
    }

    @Test
    void refreshHonoursLimitsAndReveals() {
        // Turns on a refresh every 100 ticks with a notice 40 ticks before it, at most 2 players
        // served per refresh, and at most 2 items and 1 non-generic kind per player.
        ModConfig c = ModConfig.CONFIG;
        c.itemSpawnEnabled.set(true);
        c.itemIntervalTicks.set(100);
        c.broadcastBeforeTicks.set(40);
        c.maxPerRefresh.set(2);
        c.maxPerPlayer.set(3);
        c.maxItemTypesPerPlayer.set(1);
        c.maxItemsPerPlayer.set(2);
        List<String> n = start();
        // After 59 ticks the notice says 2 seconds, which is 40 ticks before the refresh that
        // comes 40 ticks later.
        String out = run("tick 59");
        assertTrue(out.contains("道具发放倒计时: 2 秒！"), out);
        // Nothing is handed out through the next 39 ticks; the single tick after that does the
        // refresh.
        run("tick 39");
        assertFalse(n.stream().anyMatch(s -> slot(s, 0) != null));
        run("tick 1");
        int given = 0;
        for (String s : n) {
            Set<GostItemType> kinds = EnumSet.noneOf(GostItemType.class);
            int count = 0;
            // Only the hotbar slots 0 to 8 are counted.
            for (int i = 0; i < 9; i++) {
                GostItemType t = slot(s, i);
                if (t == null) continue;
                count++;
                if (!t.isGeneric()) kinds.add(t);
                assertTrue(ItemManager.canHold(data(s), t), s + " " + t);
                // Anyone given the redeem item must also be flagged as a redeemer.
                if (t == GostItemType.DIVINE_REDEEM) assertTrue(data(s).redeemer);
            }
            if (count > 0) given++;
            assertTrue(count <= 2 && kinds.size() <= 1, s + " " + count + " " + kinds);
            // Every player glows after the refresh, whether served or not.
            assertTrue(player(s).hasEffect(MobEffects.GLOWING), s);
        }
        // Exactly maxPerRefresh, 2 players, received items.
        assertEquals(2, given);
    }
}
