/*
 * Checks combat in a four-player test-mode round. Mother and ghost hits infect humans only within
 * reach, and the divine guardian strikes back with a cooldown. A second chance item spares one
 * infection, and a hunter is hurt and infected only by the mother. Players who die become ghosts
 * and respawn after the queue time, and a healing potion does not heal them. The config turns off
 * darkness, item spawns, immobilize and blindness, sets ice ball slowness to level 1, hunter
 * infection to two hits and the respawn queue to 40 ticks.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.Test;

class CombatTest extends ConsoleTest {
    @Override
    protected String config() {
        return "[core]\nprepareTicks = 20\nrespawnQueueTicks = 40\ndarknessEnabled = false\n[roles]\nguardianTriggerCount = 1\n"
                + "[items]\nitemSpawnEnabled = false\niceBallSlowLevel = 1\n[effects]\nghostImmobilizeTicks = 0\nmotherBlindnessTicks = 0\nhunterInfectHits = 2\n"
                + "[economy]\nentryFee = 0\n";
    }

    @Test
    void ghostHitInfectsInRangeOnly() {
        List<String> n = start();
        String m = n.get(0), h1 = n.get(1), h2 = n.get(2);
        String out = run("attack " + m + " " + h1);
        assertTrue(out.contains(h1 + " 被母体感染，化作鬼魂！"), out);
        assertEquals(Role.GHOST, data(h1).role);
        assertEquals(1, data(m).infectionCount);
        // An infected ghost gets a maximum health of 4 and is set to it.
        assertEquals(4.0f, player(h1).getMaxHealth());
        assertEquals(4.0f, player(h1).getHealth());
        // h2 is moved to x 10.5, out of h1's reach. The hits that follow, h2 on ghost h1 and h1 on
        // the mother, must not infect anyone.
        run("tp " + h2 + " 10.5 64 0.5", "attack " + h1 + " " + h2, "attack " + h2 + " " + h1, "attack " + h1 + " " + m);
        assertEquals(Role.HUMAN, data(h2).role);
        assertEquals(20.0f, player(h2).getHealth());
        assertEquals(4.0f, player(h1).getHealth());
        assertEquals(6.0f, player(m).getHealth());
        // At x 2, h2 is back within reach, and the ice ball hit deals no damage but applies
        // slowness.
        run("tp " + h2 + " 2 64 0.5", m + " /gostadmin giveitem ice_ball", "hit " + m + " " + h2);
        assertEquals(Role.HUMAN, data(h2).role); // a hit of 0 damage is no attack
        assertTrue(player(h2).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(player(h2).getActiveEffects().stream() // no speed buff at slowness I
                .allMatch(e -> e.getEffect() != MobEffects.MOVEMENT_SPEED || e.getAmplifier() < 0));
        out = run("attack " + h1 + " " + h2);
        assertTrue(out.contains(h2 + " 被鬼魂感染，化作鬼魂！"), out);
        // h1's count goes up to 1 for infecting h2.
        assertEquals(1, data(h1).infectionCount);
    }

    @Test
    void guardianCountersWithCooldown() {
        List<String> n = start();
        String m = n.get(0), g = n.get(1);
        // After the force and a trigger count of 3, a single tick switches the phase to
        // DIVINE_GUARDIAN.
        run("tp " + g + " 30.5 64 30.5", "tp " + m + " 31.5 64 30.5", "/divineguardian setcooldown 5", "/gostadmin divineguardian force " + g,
                "/divineguardian settriggercount 3", "tick");
        assertEquals(GamePhase.DIVINE_GUARDIAN, gm().phase());
        assertEquals(1, gm().players().values().stream().filter(d -> d.guardian).count()); // the forced one stays the only one
        String out = run("attack " + m + " " + g);
        assertTrue(out.contains("[" + g + "] 神圣守护反击！剩余守护次数: 2"), out);
        assertEquals(Role.HUMAN, data(g).role);
        assertEquals(2, gm().guardianDefenseCount());
        assertTrue(player(m).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // The counter slows the mother and leaves her within 11 blocks of the guardian.
        assertTrue(player(m).distanceTo(player(g)) <= 11);
        // The mother is moved back and hits again inside the 5-second cooldown, which neither
        // spends a charge nor infects the guardian.
        run("tp " + m + " 31.5 64 30.5", "attack " + m + " " + g);
        assertEquals(2, gm().guardianDefenseCount());
        assertEquals(Role.HUMAN, data(g).role);
        // 100 ticks outlast the cooldown, so the next hit spends a charge and the count goes from
        // 2 to 1.
        run("tick 100", "attack " + m + " " + g);
        assertEquals(1, gm().guardianDefenseCount());
    }

    @Test
    void secondChanceSparesOnce() {
        List<String> n = start();
        String m = n.get(0), h = n.get(1);
        run(h + " /gostadmin giveitem second_chance");
        String out = run("attack " + m + " " + h, "show " + h);
        assertTrue(out.contains("[" + h + "] 第二机会生效！你免疫了这次感染！"), out);
        // show lists the 3600-tick totem cooldown that the item leaves behind.
        assertTrue(out.contains("cooldowns: minecraft:totem_of_undying 3600 ticks"), out);
        assertEquals(Role.HUMAN, data(h).role);
        assertTrue(player(h).hasEffect(MobEffects.MOVEMENT_SPEED) && player(h).hasEffect(MobEffects.GLOWING));
        assertTrue(player(m).hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // The second chance is used up, so the next mother hit infects.
        run("attack " + m + " " + h);
        assertEquals(Role.GHOST, data(h).role);
    }

    @Test
    void onlyMotherHurtsAndInfectsHunter() {
        List<String> n = start();
        String m = n.get(0), hunter = n.get(1), h2 = n.get(2);
        run("attack " + m + " " + h2, hunter + " /gostadmin giveitem reaper");
        // The hunter flag is set directly because the round never reaches the hunter phase.
        data(hunter).hunter = true;
        run("attack " + h2 + " " + hunter);
        // A ghost hit leaves the hunter at a full 20 health.
        assertEquals(20.0f, player(hunter).getHealth());
        run("attack " + m + " " + hunter);
        // The first mother hit only deals 2 damage, because hunterInfectHits is 2.
        assertEquals(18.0f, player(hunter).getHealth());
        assertEquals(Role.HUMAN, data(hunter).role);
        String out = run("attack " + m + " " + hunter);
        assertTrue(out.contains("母体感染了猎魔人 " + hunter + "！猎魔人堕入鬼阵营！"), out);
        assertEquals(Role.GHOST, data(hunter).role);
        assertFalse(data(hunter).hunter);
        assertEquals(1, data(m).motherKills);
        // Falling to the ghost side empties the reaper's slot 0.
        assertTrue(player(hunter).getInventory().getItem(0).isEmpty());
    }

    @Test
    void deathsCancelledRespawnAndNoHeal() {
        List<String> n = start();
        String m = n.get(0), h1 = n.get(1), h2 = n.get(2);
        // 100 damage kills both players: the human returns as a ghost, and the mother keeps her
        // role.
        String out = run("hurt " + h1 + " 100", "hurt " + m + " 100");
        assertTrue(out.contains(h1 + " 死亡后被感染，化作鬼魂！"), out);
        assertTrue(out.contains("[" + m + " subtitle] 化作鬼魂, 稍后复活"), out);
        assertEquals(Role.GHOST, data(h1).role);
        assertTrue(player(h1).isSpectator() && player(m).isSpectator());
        assertFalse(data(h1).alive);
        // The respawn queue is 40 ticks, so at 39 the mother is still a spectator and at 40 both
        // are back.
        run("tick 39");
        assertTrue(player(m).isSpectator());
        out = run("tick 1");
        assertTrue(out.contains("[" + h1 + "] 你复活了！"), out);
        assertFalse(player(h1).isSpectator() || player(m).isSpectator());
        assertTrue(data(m).alive);
        assertEquals(Role.MOTHER, data(m).role);
        player(h2).getInventory().setItem(0, PotionContents.createItemStack(Items.SPLASH_POTION, Potions.HEALING));
        run("hurt " + h2 + " 3", "slot " + h2 + " 0", "use " + h2);
        // The healing splash potion adds nothing, so 20 - 3 = 17 health remains.
        assertEquals(17.0f, player(h2).getHealth());
    }
}
