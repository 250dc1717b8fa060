/*
 * Exercises the player-facing /gost commands. Help text and the rulebook follow each player's
 * language. A console command sets the default for players who never chose one. A player's choice
 * is written to gost/language.yml and read back after a restart. Withdraw moves emeralds out of
 * the virtual balance into the inventory.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends ConsoleTest {

    @Test
    void helpAndBookFollowThePlayersLanguage() {
        run("login alice");
        // Chinese is the default until the player picks a language.
        assertTrue(run("alice /gost help").contains("[alice] ========== Gost 玩家指令"));
        run("alice /gost book");
        ItemStack book = player("alice").getInventory().getItem(0);
        assertTrue(book.is(Items.WRITTEN_BOOK) && book.getHoverName().getString().contains("玩法手册"));
        assertTrue(run("alice /gost English").contains("Language switched to English"));
        assertTrue(run("alice /gost help").contains("/gost balance - view virtual balance"));
        run("alice /gost book");
        // The second book lands in slot 1 because the first still fills slot 0.
        assertTrue(player("alice").getInventory().getItem(1).getHoverName().getString().contains("Gost Rulebook"));
    }

    @Test
    void languageIsSavedAndReadBackAfterRestart() throws IOException {
        run("login alice", "alice /gost language en");
        assertTrue(Files.readString(dir.resolve("gost/language.yml")).contains(player("alice").getUUID() + "=en"));
        restart();
        run("login alice");
        assertTrue(run("alice /gost help").contains("Gost Player Commands"));
    }

    @Test
    void consoleSetsTheDefaultLanguage() {
        // bob picks Chinese himself, so later default changes leave him alone while alice follows
        // the default.
        run("login alice", "login bob", "bob /gost Chinese");
        assertTrue(run("/gost English").contains("[console] [Gost] Default language set to English."));
        assertTrue(run("alice /gost help").contains("Gost Player Commands"));
        assertTrue(run("bob /gost help").contains("Gost 玩家指令"));
        run("/gost language zh");
        assertTrue(run("alice /gost help").contains("Gost 玩家指令"));
    }

    @Test
    void withdrawTurnsTheVirtualBalanceIntoEmeralds() {
        run("login alice");
        ServerPlayer alice = player("alice");
        assertTrue(run("alice /gost withdraw all").contains("你没有可提取的绿宝石"));
        // Seeds a balance of 30 straight into the saved balances map, without playing a round.
        EconomyManager.EconomyData.get(console.server()).balances.put(alice.getUUID(), 30);
        assertTrue(run("alice /gost balance").contains("虚拟货币余额: 30 绿宝石"));
        assertTrue(run("alice /gost withdraw 5").contains("已提取 5 绿宝石, 当前虚拟余额 25"));
        // "deny" keeps the 25 virtual, and the inventory still holds only the 5 already withdrawn.
        assertTrue(run("alice /gost withdraw deny").contains("已保留虚拟货币余额"));
        assertEquals(5, EconomyManager.countEmeralds(alice));
        // With no amount, all of the remaining 25 is withdrawn, giving 5 + 25 = 30 emeralds and a
        // zero balance.
        run("alice /gost withdraw");
        assertEquals(30, EconomyManager.countEmeralds(alice));
        assertEquals(0, EconomyManager.virtualBalance(console.server(), alice.getUUID()));
        assertTrue(run("alice /gost withdraw 1").contains("你没有可提取的绿宝石"));
    }
}
