/*
 * Checks two console behaviours: tab completion offers saved area names, every item type id,
 * online player names and every particle type, and bad command arguments print an error to the
 * player instead of an exception.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.data.AreaManager;
import cn.lanvovik.gost_mod_1786756317.game.ParticleManager;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;

import org.junit.jupiter.api.Test;

class CompletionAndErrorsTest extends ConsoleTest {

    @Test
    void completionsListAreasItemsPlayersAndParticleTypes() {
        // A selection from the login spot to 3,64,3 is saved as "arena", so the load completion
        // has exactly one name to offer.
        run("login alice 2", "login bob", "alice /gostadmin pos1", "tp alice 3 64 3", "alice /gostadmin pos2",
                "alice /gostadmin save arena");
        assertTrue(run("complete alice /gostadmin load ").contains("[alice completions] arena"));
        String items = run("complete alice /gostadmin giveitem ");
        for (GostItemType t : GostItemType.values()) assertTrue(items.contains(t.id()), t.id());
        assertTrue(run("complete alice /gostadmin divineguardian force ").contains("alice, bob"));
        String types = run("complete alice /ghostparticle settype ");
        for (String t : ParticleManager.availableTypes().keySet()) assertTrue(types.contains(t), t);
        // The prefix "SOU" narrows the types to a single match, so the whole output is one line.
        assertEquals("[alice completions] SOUL\n", run("complete alice /ghostparticle settype SOU"));
    }

    @Test
    void malformedCommandsPrintAnErrorNotAStackTrace() {
        run("login alice 2", "alice /gostadmin pos1", "alice /gostadmin pos2");
        // Each line fails in a different way: a display time below the minimum of 1, an unknown
        // subcommand, and an unsupported language code.
        String out = run("alice /gostadmin showselection time 0", "alice /gostadmin frob", "alice /gost language fr");
        assertTrue(out.contains("[alice] Integer must not be less than 1"));
        assertTrue(out.contains("[alice] Incorrect argument for command at position 10"));
        assertFalse(out.contains("Exception") || out.contains("unexpected error") || out.contains("[console] Error"));
        // The rejected showselection must not have started a display.
        assertFalse(AreaManager.isDisplaying());
    }
}
