/*
 * Covers area management through /gostadmin: picking corners with the tool or from the player's
 * position, then saving, listing, loading, enabling and deleting areas. Areas persist in
 * gost/areas.yml and the enabled list in gost/enabled_areas.yml, and both survive a restart. It
 * also checks when save is refused and how an old top-level areas.yml is moved into the gost
 * folder, upgraded and backed up. The showselection glowstone display is checked to end after its
 * time or when switched off.
 */
package cn.lanvovik.gost_mod_1786756317.data;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.gost_mod_1786756317.ConsoleTest;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class AreaCommandsTest extends ConsoleTest {

    @Test
    void areasAreSelectedSavedListedAndReadBackAfterRestart() throws IOException {
        run("login alice 2", "alice /gostadmin tool");
        assertTrue(GostItemType.isTool(player("alice").getInventory().getItem(0)));
        run("click alice left 0 63 0");
        // Size counts blocks at both ends: x 0..10 gives 11 and y 63..70 gives 8.
        assertTrue(run("click alice right 10 70 10").contains("[pos2] 10, 70, 10 (尺寸: 11x8x11)"));
        assertTrue(run("alice /gostadmin save arena").contains("区域 arena 已保存"));
        run("tp alice 20 64 20", "alice /gostadmin pos1", "tp alice 30 66 30", "alice /gostadmin pos2",
                "alice /gostadmin save north", "alice /gostadmin load arena enable");
        String list = run("alice /gostadmin list");
        // north spans y 64..66, so it is 66 - 64 + 1 = 3 high, and it shows as not enabled because
        // only arena was loaded with enable.
        assertTrue(list.contains("(2/20)") && list.contains("arena 尺寸: 11x8x11") && list.contains("north 尺寸: 11x3x11 使用次数: 0 启用: ✘"));
        assertTrue(run("alice /gostadmin info north").contains("pos1: 20, 64, 20   pos2: 30, 66, 30"));
        assertTrue(Files.readString(dir.resolve("gost/enabled_areas.yml")).contains("- arena"));
        restart();
        run("login alice 2");
        assertTrue(run("alice /gostadmin status").contains("生效区域: arena   启用区域: 1 个"));
        assertEquals(new BlockPos(30, 66, 30), AreaManager.getArea("north").pos2);
        // Disabling rewrites enabled_areas.yml without arena.
        run("alice /gostadmin load arena disable");
        assertFalse(Files.readString(dir.resolve("gost/enabled_areas.yml")).contains("- arena"));
        assertTrue(run("alice /gostadmin load north").contains("已选中区域 north（启用状态: ✘"));
        assertTrue(run("alice /gostadmin delete north").contains("区域 north 已删除"));
        assertFalse(Files.readString(dir.resolve("gost/areas.yml")).contains("north"));
        assertTrue(run("alice /gostadmin info north").contains("区域不存在: north"));
    }

    @Test
    void saveRefusesBadNamesDuplicatesOverlapsAndIncompleteSelections() {
        run("login alice 2", "alice /gostadmin clear", "alice /gostadmin pos1");
        assertTrue(run("alice /gostadmin save a").contains("请先用选区工具设置 pos1 和 pos2"));
        run("tp alice 5 64 5", "alice /gostadmin pos2");
        assertTrue(run("alice /gostadmin save a.b").contains("区域名称只能包含"));
        run("alice /gostadmin save a");
        assertTrue(run("alice /gostadmin save a").contains("同名区域已存在"));
        run("tp alice 5 100 9", "alice /gostadmin pos1");
        // pos1 at 5,100,9 with pos2 still at 5,64,5 makes a box that touches area a at 5,64,5, so
        // save b is refused.
        assertTrue(run("alice /gostadmin save b").contains("该区域与已有区域 a 重叠"));
        run("alice /gostadmin clear");
        assertTrue(run("alice /gostadmin save c").contains("请先用选区工具设置 pos1 和 pos2"));
        // Only the first save of "a" succeeded.
        assertEquals(1, AreaManager.listAreas().size());
    }

    @Test
    void oldAreaFileIsMovedToGostAndUpgradedAtStart() throws IOException {
        console.stop();
        // The old format writes corners with commas and stores the enabled flag and the use count.
        Files.writeString(dir.resolve("areas.yml"), "areas:\n- name: old\n  world: minecraft:overworld\n"
                + "  pos1: 0, 63, 0\n  pos2: 5,66,5\n  enabled: true\n  uses: 3\n");
        console = Main.boot(dir);
        assertFalse(Files.exists(dir.resolve("areas.yml")));
        String upgraded = Files.readString(dir.resolve("gost/areas.yml"));
        // The upgraded file gains a version header and space-separated coordinates, while the .bak
        // keeps the original comma form.
        assertTrue(upgraded.startsWith("version: 2\n") && upgraded.contains("  pos2: 5 66 5\n"));
        assertTrue(Files.readString(dir.resolve("gost/areas.yml.bak")).contains("pos1: 0, 63, 0"));
        run("login alice 2");
        assertTrue(run("alice /gostadmin info old").contains("pos1: 0, 63, 0   pos2: 5, 66, 5"));
        assertTrue(AreaManager.getArea("old").enabled);
    }

    @Test
    void showSelectionSendsGlowstoneCornersUntilTheTimeRunsOut() {
        run("login alice 2", "alice /gostadmin clear");
        assertTrue(run("alice /gostadmin showselection").contains("请先完成选区"));
        run("alice /gostadmin pos1", "tp alice 4 63 4", "alice /gostadmin pos2");
        assertTrue(run("alice /gostadmin showselection time 1").contains("持续 1 秒"));
        String shown = run("tick 10");
        assertEquals(80, shown.split("minecraft:glowstone", -1).length - 1);
        assertTrue(shown.contains("[alice block] 4, 63, 0 minecraft:glowstone"));
        String end = run("tick 15");
        // Once the one second is over, each shown block is sent back as the real block there:
        // stone on the floor and air above it.
        assertTrue(end.contains("[alice block] 4, 63, 0 minecraft:stone") && end.contains("[alice block] 0, 64, 4 minecraft:air"));
        assertTrue(end.contains("选区展示结束"));
        // An empty tick output shows that nothing more is sent after the display ends.
        assertEquals("", run("tick"));
        run("alice /gostadmin showselection on");
        assertTrue(run("tick").contains("minecraft:glowstone"));
        // "on" keeps the display running until "off", which restores the blocks at once.
        assertTrue(run("alice /gostadmin showselection off").contains("[alice block] 4, 63, 4 minecraft:stone"));
        assertEquals("", run("tick"));
    }
}
