/*
 * Keeps a server-wide, static registry of named box-shaped areas. It stores them in areas.yml and
 * reads enabled_areas.yml, which, when present at load, overrides every area's enabled flag. Each
 * admin builds a two-corner selection keyed by UUID and saves it as an area after cap, name,
 * duplicate and X/Z-overlap checks; creating, deleting, enabling and marking use rewrite both
 * files through save. chooseGameArea binds currentArea for a game, and getActiveArea answers from
 * it or from the admin-selected area. A per-tick display draws particles and sends one admin fake
 * glowstone at the selection's corners, caching real states in FAKE_BLOCKS. init must run first,
 * since save and load return early while the paths are null.
 */
package cn.lanvovik.gost_mod_1786756317.data;

import cn.lanvovik.gost_mod_1786756317.config.ConfigCompat;
import cn.lanvovik.gost_mod_1786756317.game.ParticleManager;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * 区域系统：区域持久化于 gost/areas.yml，启用状态以 gost/enabled_areas.yml 为准。
 */
public class AreaManager {

    /** 最大区域数。 */
    public static final int MAX_AREAS = 20;

    /** 一个区域（轴对齐包围盒）。 */
    public static class Area {
        /**
         * Doubles as the key in AREAS; load registers the area under this name as soon as its "-
         * name:" line is read.
         */
        public String       name;
        /**
         * A null world makes contains report false for every point.
         */
        public ResourceKey<Level> world;
        public BlockPos     pos1;
        public BlockPos     pos2;
        /**
         * When enabled_areas.yml exists, load replaces this value with whether the name appears in
         * that list.
         */
        public boolean      enabled;
        /**
         * createdAt and lastUsed hold System.currentTimeMillis values; lastUsed stays 0 until
         * markUsed first runs.
         */
        public long         createdAt;
        public long         lastUsed;
        /**
         * Incremented once per markUsed call and written back on the following save.
         */
        public int          uses;

        /** 判定点是否位于此区域内。 */
        public boolean contains(BlockPos p) {
            // Corners may be given in any order, so each axis is normalised to min/max, and both
            // bounds are inclusive. For pos1 (0,64,0) and pos2 (10,70,-5), the point (10,70,-5) is
            // inside.
            if (world == null) { return false; }
            int minX = Math.min(pos1.getX(), pos2.getX());
            int maxX = Math.max(pos1.getX(), pos2.getX());
            int minY = Math.min(pos1.getY(), pos2.getY());
            int maxY = Math.max(pos1.getY(), pos2.getY());
            int minZ = Math.min(pos1.getZ(), pos2.getZ());
            int maxZ = Math.max(pos1.getZ(), pos2.getZ());
            return p.getX() >= minX && p.getX() <= maxX
                && p.getY() >= minY && p.getY() <= maxY
                && p.getZ() >= minZ && p.getZ() <= maxZ;
        }

        /** 区域中心点。 */
        public BlockPos center() {
            // Integer division truncates toward zero, so with x values -3 and 0 the centre x is
            // -1, not -2.
            return new BlockPos((pos1.getX() + pos2.getX()) / 2,
                               (pos1.getY() + pos2.getY()) / 2,
                               (pos1.getZ() + pos2.getZ()) / 2);
        }

        /** 区域半径（取 X/Z 较大跨度的一半，下限 3）。 */
        public int radius() {
            // Y is ignored. Spans of 10 on X and 4 on Z give 10/2 = 5; a 2x2 footprint gives 1,
            // which is raised to 3.
            int r = Math.max(Math.abs(pos1.getX() - pos2.getX()), Math.abs(pos1.getZ() - pos2.getZ())) / 2;
            return Math.max(3, r);
        }

        /** 危险方块集合：落点的地面、脚部或头部为这些方块时视为非法。 */
        private static final Set<Block> DANGEROUS_BLOCKS = Set.of(
            Blocks.LAVA,            // 岩浆
            Blocks.WATER,           // 水
            Blocks.MAGMA_BLOCK,     // 岩浆块
            Blocks.CACTUS,          // 仙人掌
            Blocks.FIRE,            // 火
            Blocks.SOUL_FIRE,       // 灵魂火
            Blocks.CAMPFIRE,
            Blocks.SOUL_CAMPFIRE,
            Blocks.SWEET_BERRY_BUSH // 甜浆果丛
        );

        /** 判定方块是否危险（不宜玩家/生物站立）。 */
        private static boolean isDangerous(BlockState state) {
            // Only the Block is compared, so every state of a listed block matches, such as a lit
            // or unlit campfire or water at any level.
            return DANGEROUS_BLOCKS.contains(state.getBlock());
        }

        /**
         * 在区域内随机选一个处于地面上、脚下安全（非危险方块）的位置。
         * 随机尝试若干次，找到脚部是非实心方块、头部也是非实心方块、
         * 落脚方块是实心且不为危险方块的位置；全失败回落到区域中心。
         */
        public BlockPos randomGroundPos(ServerLevel level) {
            if (pos1 == null || pos2 == null) {
                return center();
            }
            int minX = Math.min(pos1.getX(), pos2.getX());
            int maxX = Math.max(pos1.getX(), pos2.getX());
            int minY = Math.min(pos1.getY(), pos2.getY());
            int maxY = Math.max(pos1.getY(), pos2.getY());
            int minZ = Math.min(pos1.getZ(), pos2.getZ());
            int maxZ = Math.max(pos1.getZ(), pos2.getZ());
            // Up to 50 random columns are tried; each is scanned downward over the whole Y range
            // of the box.
            for (int attempt = 0; attempt < 50; attempt++) {
                // The bound is span plus one so that both edges can be drawn; minX 0 and maxX 10
                // give x from 0 to 10.
                int x = minX + level.getRandom().nextInt(maxX - minX + 1);
                int z = minZ + level.getRandom().nextInt(maxZ - minZ + 1);
                // 自顶向下找第一个实心方块作为地面
                for (int y = maxY; y >= minY; y--) {
                    BlockPos groundPos = new BlockPos(x, y, z);
                    BlockState ground = level.getBlockState(groundPos);
                    // A solid block that fails the checks does not end the scan: the loop keeps
                    // going down, so a lower floor, such as one under an overhang, can still be
                    // returned.
                    if (ground.isSolid()) {
                        BlockPos feetPos = groundPos.above();
                        // The feet block must stay inside the box, so a solid block on the top
                        // layer is never used; the head block one above may lie at maxY + 1.
                        if (feetPos.getY() > maxY) { break; }
                        BlockState feet = level.getBlockState(feetPos);
                        BlockState head = level.getBlockState(feetPos.above());
                        // 脚部和头部为空气/非实心，且不在危险方块上
                        if (!feet.isSolid() && !head.isSolid()
                            && !isDangerous(ground) && !isDangerous(feet) && !isDangerous(head)) {
                            // Returns the feet position, one block above the solid ground, which
                            // is where a player or mob stands.
                            return feetPos;
                        }
                    }
                }
            }
            // Reached only after all 50 columns yield no valid spot.
            return center();
        }

        /** 检查此区域是否与另一个区域在 X/Z 平面上重叠（仅同一世界）。 */
        public boolean overlaps(Area other) {
            // Only X and Z are compared, so two boxes in the same world stacked at different
            // heights still count as overlapping.
            if (!other.world.equals(this.world)) { return false; }
            int minX = Math.max(Math.min(pos1.getX(), pos2.getX()), Math.min(other.pos1.getX(), other.pos2.getX()));
            int maxX = Math.min(Math.max(pos1.getX(), pos2.getX()), Math.max(other.pos1.getX(), other.pos2.getX()));
            int minZ = Math.max(Math.min(pos1.getZ(), pos2.getZ()), Math.min(other.pos1.getZ(), other.pos2.getZ()));
            int maxZ = Math.min(Math.max(pos1.getZ(), pos2.getZ()), Math.max(other.pos1.getZ(), other.pos2.getZ()));
            // The test is inclusive: areas with x ranges 0..10 and 10..20 share column 10 and
            // overlap.
            return minX <= maxX && minZ <= maxZ;
        }
    }

    /**
     * Keyed by area name; as a HashMap it gives no fixed order to listAreas, save or the random
     * pick.
     */
    private static final Map<String, Area>  AREAS     = new HashMap<>();
    /** 每个管理员独立的选区状态：admin uuid -> 选区 */
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();
    /** 管理员手选的区域名，随 areas.yml 的 selected 字段持久化。 */
    private static String selectedArea;
    /** 当前对局绑定的区域名（仅存于内存）。 */
    private static String currentArea;
    /**
     * Both paths stay null until init, and save and load do nothing while file is null.
     */
    private static Path   file;
    private static Path enabledFile;

    /** 选区展示开关：开启后服务端每 tick 向管理员重发选区假方块。 */
    private static boolean selectionDisplay;
    /** 选区展示截止 tick（达到后关闭展示）。 */
    private static int displayUntilTick;
    /** 展示的目标管理员（离线时停用）。 */
    private static UUID displayAdmin;
    /** 假方块展示期间记录的原真实方块状态，关闭时恢复。 */
    private static final Map<BlockPos, BlockState> FAKE_BLOCKS = new HashMap<>();

    /** 管理员选区（两个角点，可能尚未设置完整）。 */
    public record Selection(ResourceKey<Level> world, BlockPos pos1, BlockPos pos2) {
        public boolean isComplete() { return pos1 != null && pos2 != null; }

        /** 返回选区边长，例如 "9x7x9"。 */
        public String sizeText() {
            // Sides count blocks inclusively, hence +1: pos1 (0,64,0) and pos2 (8,70,8) give
            // "9x7x9".
            if (!isComplete()) { return "未完成"; }
            return (Math.abs(pos1.getX() - pos2.getX()) + 1) + "x"
                 + (Math.abs(pos1.getY() - pos2.getY()) + 1) + "x"
                 + (Math.abs(pos1.getZ() - pos2.getZ()) + 1);
        }
    }

    // =====================================================================
    // 初始化 / 持久化
    // =====================================================================

    public static void init(MinecraftServer server) {
        // 真实区域存于独立的 gost/areas.yml
        file = server.getServerDirectory().resolve("gost").resolve("areas.yml");
        // 启用区域列表：enabled 状态的唯一权威来源（独立文件，单一负责）
        enabledFile = server.getServerDirectory().resolve("gost").resolve("enabled_areas.yml");
        // Clearing first means that with no areas.yml the registry starts empty, because load
        // returns before touching memory.
        AREAS.clear();
        load();
    }

    /**
     * Writes a hand-built YAML-like text that load's prefix parser reads back. Any IOException is
     * only printed, and if the first write fails, enabled_areas.yml is not rewritten.
     */
    public static void save() {
        if (file == null) { return; }
        try {
            Files.createDirectories(file.getParent());
            StringBuilder sb = new StringBuilder();
            sb.append("# Gost 区域配置\n");
            sb.append("version: ").append(ConfigCompat.CURRENT_VERSION).append('\n');
            // A null selection is written as an empty value, which load turns back into null.
            sb.append("selected: ").append(selectedArea == null ? "" : selectedArea).append('\n');
            sb.append("areas:\n");
            for (Area a : AREAS.values()) {
                sb.append("- name: ").append(a.name).append('\n');
                // Written as the dimension's namespace:path id, which load re-parses with
                // tryParse.
                sb.append("  world: ").append(a.world.location()).append('\n');
                // Coordinates are separated by single spaces, because parsePos splits on one space
                // and needs exactly three parts.
                sb.append("  pos1: ").append(a.pos1.getX()).append(' ').append(a.pos1.getY()).append(' ').append(a.pos1.getZ()).append('\n');
                sb.append("  pos2: ").append(a.pos2.getX()).append(' ').append(a.pos2.getY()).append(' ').append(a.pos2.getZ()).append('\n');
                sb.append("  enabled: ").append(a.enabled).append('\n');
                sb.append("  createdAt: ").append(a.createdAt).append('\n');
                sb.append("  lastUsed: ").append(a.lastUsed).append('\n');
                sb.append("  uses: ").append(a.uses).append('\n');
            }
            Files.writeString(file, sb.toString());

            // 启用区域列表：启用状态的唯一权威来源
            StringBuilder eb = new StringBuilder();
            // Lists the name of every enabled area as a "- " entry under the "enabled:" header.
            eb.append("# Gost 启用区域列表(启用状态的唯一权威来源)\n");
            eb.append("enabled:\n");
            for (Area a : AREAS.values()) {
                if (a.enabled) {
                    eb.append("- ").append(a.name).append('\n');
                }
            }
            Files.writeString(enabledFile, eb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses line by line on trimmed prefixes rather than with a YAML library. Field lines before
     * the first "- name:" are ignored, and unknown keys are skipped.
     */
    public static void load() {
        // 文件不存在时不改动内存中的区域
        if (file == null || !Files.exists(file)) { return; }
        // 保留内存中当前对局区域(若仍存在),避免重载丢失
        String prevCurrent = currentArea;
        // The registry is rebuilt from the file; currentArea is cleared and restored afterwards
        // only if its name still exists.
        AREAS.clear();
        currentArea = null;
        try {
            List<String> lines = Files.readAllLines(file);
            Area current = null;
            for (String line : lines) {
                String s = line.trim();
                if (s.isEmpty() || s.startsWith("#")) { continue; }
                // selectedArea changes only when a "selected:" line is present; otherwise the
                // value already in memory is kept.
                if (s.startsWith("selected:")) {
                    String v = s.substring("selected:".length()).trim();
                    selectedArea = v.isEmpty() ? null : v;
                    continue;
                }
                // Each "- name:" starts a new area, and the field lines after it fill it in; a
                // repeated name replaces the earlier entry in AREAS.
                if (s.startsWith("- name:")) {
                    current = new Area();
                    current.name = s.substring("- name:".length()).trim();
                    AREAS.put(current.name, current);
                } else if (current != null && s.startsWith("world:")) {
                    current.world = ResourceKey.create(Registries.DIMENSION,
                        ResourceLocation.tryParse(s.substring("world:".length()).trim()));
                } else if (current != null && s.startsWith("pos1:")) {
                    current.pos1 = parsePos(s.substring("pos1:".length()).trim());
                } else if (current != null && s.startsWith("pos2:")) {
                    current.pos2 = parsePos(s.substring("pos2:".length()).trim());
                } else if (current != null && s.startsWith("enabled:")) {
                    // parseBoolean gives true only for "true" in any letter case; any other text
                    // disables the area.
                    current.enabled = Boolean.parseBoolean(s.substring("enabled:".length()).trim());
                } else if (current != null && s.startsWith("createdAt:")) {
                    // A malformed number throws NumberFormatException, which the outer catch
                    // prints. Parsing stops there, so later areas are not loaded, the enabled list
                    // is not applied and currentArea is not restored.
                    current.createdAt = Long.parseLong(s.substring("createdAt:".length()).trim());
                } else if (current != null && s.startsWith("lastUsed:")) {
                    current.lastUsed = Long.parseLong(s.substring("lastUsed:".length()).trim());
                } else if (current != null && s.startsWith("uses:")) {
                    current.uses = Integer.parseInt(s.substring("uses:".length()).trim());
                }
            }
            // 启用区域列表：以它为准覆盖各区域的 enabled 状态
            if (enabledFile != null && Files.exists(enabledFile)) {
                List<String> enabledNames = Files.readAllLines(enabledFile);
                // Only "- " lines after the "enabled:" header count; anything earlier is ignored.
                boolean inEnabledSection = false;
                HashSet<String> names = new HashSet<>();
                for (String line : enabledNames) {
                    String s = line.trim();
                    if (s.startsWith("enabled:")) { inEnabledSection = true; continue; }
                    if (inEnabledSection && s.startsWith("- ")) {
                        names.add(s.substring(2).trim());
                    }
                }
                // 启用列表存在即以它为准(空列表表示"全部禁用")；
                // 无该文件时保留 areas.yml 中的 enabled 值。
                for (Area a : AREAS.values()) {
                    // An empty list disables every area, and a name missing from the list disables
                    // that area even if areas.yml says true.
                    a.enabled = names.contains(a.name);
                }
            }
            // 之前的对局区域若仍存在则恢复
            if (prevCurrent != null && AREAS.containsKey(prevCurrent)) {
                currentArea = prevCurrent;
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects exactly three space-separated integers. "1  2 3" splits into four parts and yields
     * BlockPos.ZERO, while non-numeric parts throw to load's catch.
     */
    private static BlockPos parsePos(String s) {
        String[] parts = s.split(" ");
        if (parts.length != 3) { return BlockPos.ZERO; }
        return new BlockPos(Integer.parseInt(parts[0]),
                            Integer.parseInt(parts[1]),
                            Integer.parseInt(parts[2]));
    }

    // =====================================================================
    // 选区
    // =====================================================================

    public static Selection getSelection(ServerPlayer p) {
        // Returns null if this player never set a corner or has cleared the selection.
        return SELECTIONS.get(p.getUUID());
    }

    public static void setPos1(ServerPlayer p, BlockPos pos) {
        var old = SELECTIONS.get(p.getUUID());
        // The world is the player's current dimension at each call, so a selection spanning two
        // dimensions takes the world of the corner set last.
        SELECTIONS.put(p.getUUID(), new Selection(p.level().dimension(), pos, old == null ? null : old.pos2()));
    }

    public static void setPos2(ServerPlayer p, BlockPos pos) {
        var old = SELECTIONS.get(p.getUUID());
        SELECTIONS.put(p.getUUID(), new Selection(p.level().dimension(), old == null ? null : old.pos1(), pos));
    }

    public static void clearSelection(ServerPlayer p) {
        SELECTIONS.remove(p.getUUID());
    }

    // =====================================================================
    // 区域 CRUD
    // =====================================================================

    public static List<Area> listAreas() {
        // A fresh list, so callers cannot add or remove areas through it, but the Area objects are
        // shared and editing their fields changes the registry.
        return new ArrayList<>(AREAS.values());
    }

    public static Area getArea(String name) {
        return AREAS.get(name);
    }

    /** 校验名称：允许字母/数字/下划线/连字符，长度 1~32。 */
    public static boolean isValidName(String name) {
        // The whole string must match: "arena_1" passes, while "my arena" (space) and any
        // 33-character name fail.
        return name.matches("[a-zA-Z0-9_\\-]{1,32}");
    }

    public static boolean saveArea(ServerPlayer p, String name) {
        // Checks run in the order cap, name, duplicate, selection, overlap; each failure informs
        // the player and returns false without changing anything.
        if (AREAS.size() >= MAX_AREAS) {
            GostUtil.chat(p, "§c区域数量已达上限 " + MAX_AREAS + "！");
            return false;
        }
        if (!isValidName(name)) {
            GostUtil.chat(p, "§c区域名称只能包含字母/数字/下划线/连字符！");
            return false;
        }
        if (AREAS.containsKey(name)) {
            GostUtil.chat(p, "§c同名区域已存在！");
            return false;
        }

        Selection sel = SELECTIONS.get(p.getUUID());
        if (sel == null || !sel.isComplete()) {
            GostUtil.chat(p, "§c请先用选区工具设置 pos1 和 pos2！(/gostadmin tool)");
            return false;
        }
        Area a = new Area();
        a.name   = name;
        a.world  = sel.world();
        a.pos1   = sel.pos1();
        a.pos2   = sel.pos2();
        a.enabled   = false;   // 新增区域默认禁用，需手动启用
        a.createdAt = System.currentTimeMillis();
        a.lastUsed  = 0;

        // 重叠校验：同一世界内不允许区域重叠
        for (Area other : AREAS.values()) {
            // Compared against every stored area; areas in other worlds never match because
            // overlaps checks the world first.
            if (a.overlaps(other)) {
                GostUtil.chat(p, "§c该区域与已有区域 " + other.name + " 重叠！");
                return false;
            }
        }

        // Stored only after all checks pass, then persisted immediately.
        AREAS.put(name, a);
        save();
        GostUtil.chat(p, "§a区域 " + name + " 已保存！(尺寸 " + sel.sizeText()
            + "，位置 " + a.pos1.toShortString() + " ~ " + a.pos2.toShortString() + ")");
        return true;
    }

    public static void deleteArea(ServerPlayer p, String name) {
        // remove returns null for an unknown name, which leads to the error message instead.
        if (AREAS.remove(name) != null) {
            // 若删除的是手选区域，清除选择
            if (name.equals(selectedArea)) { selectedArea = null; }
            // 若删除的是对局绑定区域，清除绑定
            if (name.equals(currentArea)) { currentArea = null; }
            save();
            GostUtil.chat(p, "§a区域 " + name + " 已删除！");
        } else {
            GostUtil.chat(p, "§c区域不存在: " + name);
        }
    }

    /**
     * 管理员手动指定该局使用的区域。
     * enable 非 null 时同时设置该区域的启用状态并保存。
     */
    public static void selectArea(ServerPlayer p, String name, Boolean enable) {
        // An unknown name leaves selectedArea unchanged.
        Area a = AREAS.get(name);
        if (a == null) {
            GostUtil.chat(p, "§c区域不存在: " + name);
            return;
        }
        // The name is selected even when it is being disabled, and chooseGameArea then passes over
        // it while it stays disabled.
        selectedArea = name;
        // With a null enable nothing is saved, so the new selection reaches areas.yml only on the
        // next save.
        if (enable != null) {
            a.enabled = enable;
            save();
            GostUtil.chat(p, "§a区域 " + name + " 已" + (enable ? "启用" : "禁用") + "并选中！");
        } else {
            GostUtil.chat(p, "§a已选中区域 " + name + "（启用状态: " + (a.enabled ? "✔" : "✘") + "，使用次数: " + a.uses + "）");
        }
    }

    /**
     * 记录区域被某局使用，更新使用次数与最近使用时间。
     */
    public static void markUsed(MinecraftServer server, String name) {
        // Unknown names are ignored without a message or a save.
        Area a = AREAS.get(name);
        if (a != null) {
            a.uses++;
            a.lastUsed = System.currentTimeMillis();
            save();
        }
    }

    // =====================================================================
    // 启用区域筛选与选区
    // =====================================================================

    /** 返回所有已启用区域。 */
    public static List<Area> enabledAreas() {
        List<Area> list = new ArrayList<>();
        for (Area a : AREAS.values()) {
            if (a.enabled) { list.add(a); }
        }
        return list;
    }

    /**
     * 选择本局游戏所用的区域。
     * <p>优先使用管理员已手选（{@link #selectedArea}）且已启用的区域；
     * 若已选区域未启用/不存在，回落为随机挑一个已启用的区域。
     * 若没有已启用区域，返回 null（本局无区域玩法）。
     */
    public static Area chooseGameArea(MinecraftServer server) {
        // A selected but disabled or deleted area falls through to the random pick instead of
        // failing.
        if (selectedArea != null) {
            Area a = AREAS.get(selectedArea);
            if (a != null && a.enabled) {
                currentArea = a.name;
                return a;
            }
        }
        List<Area> enabled = enabledAreas();
        if (enabled.isEmpty()) { currentArea = null; return null; }
        // A uniform random pick from the overworld's random source; with three enabled areas each
        // has a one-in-three chance.
        Area pick = enabled.get(server.overworld().getRandom().nextInt(enabled.size()));
        currentArea = pick.name;
        return pick;
    }

    /** 设置当前对局所用区域名（null 表示无区域）。 */
    public static void setCurrentArea(String name) { currentArea = name; }

    // =====================================================================
    // 区域保护查询
    // =====================================================================

    /** 若区域仍存在且已启用，返回该区域；否则 null。 */
    public static Area getActiveArea(MinecraftServer server) {
        // 对局外优先使用管理员手选的区域
        if (selectedArea != null && currentArea == null) {
            // The selected area is consulted only while no game area is bound. With A selected and
            // enabled and currentArea null, A is returned; once currentArea is B, B wins.
            Area a = AREAS.get(selectedArea);
            if (a != null && a.enabled) { return a; }
        }
        // 回落：currentArea
        if (currentArea != null) {
            // If the bound area has been disabled or deleted, null is returned, even when a
            // selected area exists.
            Area a = AREAS.get(currentArea);
            if (a != null && a.enabled) { return a; }
        }
        return null;
    }

    /** 清除区域内全部生物（Mob）。 */
    public static void clearMobsInArea(ServerLevel level, Area area) {
        if (level == null || area == null || area.pos1 == null || area.pos2 == null) { return; }
        int minX = Math.min(area.pos1.getX(), area.pos2.getX());
        int maxX = Math.max(area.pos1.getX(), area.pos2.getX());
        int minY = Math.min(area.pos1.getY(), area.pos2.getY());
        int maxY = Math.max(area.pos1.getY(), area.pos2.getY());
        int minZ = Math.min(area.pos1.getZ(), area.pos2.getZ());
        int maxZ = Math.max(area.pos1.getZ(), area.pos2.getZ());
        // Targets are collected into a separate list first, so killing them does not act on the
        // query result while it is being walked.
        List<Entity> toRemove = new ArrayList<>();
        // The box is widened by one on the max side so that the whole of the last block row,
        // column and layer is included.
        for (Mob mob : level.getEntitiesOfClass(Mob.class,
                new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1))) {
            toRemove.add(mob);
        }
        for (Entity e : toRemove) {
            // Only Mob instances are killed; players, items and other non-Mob entities in the box
            // are left alone.
            e.kill();
        }
    }

    // =====================================================================
    // 选区展示：开关 + 每 tick 服务端向管理员重发假方块
    // =====================================================================

    /** 开启选区展示（持续 ticks），每 tick 向管理员重发假方块。需先完成选区。 */
    public static void startSelectionDisplay(ServerPlayer admin, int ticks) {
        // The display follows the admin's own selection, which must have both corners.
        Selection sel = SELECTIONS.get(admin.getUUID());
        if (sel == null || !sel.isComplete()) {
            GostUtil.chat(admin, "§c请先完成选区！(/gostadmin tool + pos1 + pos2)");
            return;
        }
        selectionDisplay = true;
        // The end tick is absolute: tick 1000 plus 200 ticks ends at 1200, and the message reports
        // 200 / 20 = 10 seconds.
        displayUntilTick = admin.serverLevel().getServer().getTickCount() + ticks;
        displayAdmin = admin.getUUID();
        // 先还原旧的假方块；新的由 tick 循环按需写入(原方块缓存于 FAKE_BLOCKS)
        stopFakeBlocks(admin);
        GostUtil.chat(admin, "§a选区展示已开启，持续 " + (ticks / 20) + " 秒！(粒子+角点萤石假方块)");
    }

    /** 关闭选区展示并恢复原方块。 */
    public static void stopSelectionDisplay(ServerPlayer admin) {
        // Clears the flag and target before restoring, so the next tick does nothing further.
        selectionDisplay = false;
        displayAdmin = null;
        stopFakeBlocks(admin);
        GostUtil.chat(admin, "§a选区展示已关闭！");
    }

    /** 是否正在展示选区。 */
    public static boolean isDisplaying() { return selectionDisplay; }

    /**
     * 服务端 tick：显示选区粒子框，并每 tick 向管理员重发选区 8 个角点的萤石假方块。
     * 到期后恢复原方块。
     */
    public static void tick(MinecraftServer server) {
        // Runs every server tick; it does nothing unless a display is on and has a target admin.
        if (!selectionDisplay || displayAdmin == null) { return; }
        ServerPlayer admin = server.getPlayerList().getPlayer(displayAdmin);
        // An offline admin ends the display without sending anything; the FAKE_BLOCKS cache is
        // kept until the next stopFakeBlocks call clears it.
        if (admin == null) { selectionDisplay = false; displayAdmin = null; return; }
        // Expiry is checked before the selection, so a display that has run out always ends with a
        // message and its corners restored.
        if (server.getTickCount() >= displayUntilTick) {
            selectionDisplay = false;
            displayAdmin = null;
            stopFakeBlocks(admin);
            GostUtil.chat(admin, "§a选区展示结束！");
            return;
        }
        // The selection is reread every tick, so moving a corner during the display moves the box.
        Selection sel = SELECTIONS.get(displayAdmin);
        if (sel == null || !sel.isComplete()) {
            // 选区无效时直接停止,避免空转
            selectionDisplay = false;
            displayAdmin = null;
            stopFakeBlocks(admin);
            return;
        }
        ServerLevel lvl = server.getLevel(sel.world());
        // If the selection's world is not loaded, this tick is skipped but the display keeps
        // running.
        if (lvl == null) { return; }
        // 粒子框标示选区边界
        ParticleManager.showAreaSelection(lvl, sel.pos1(), sel.pos2(), admin);
        // 角点萤石假方块：仅发给管理员，每 tick 重发；记录原方块以便关闭时还原
        if (admin.level() instanceof ServerLevel alvl && alvl == lvl) {
            // Fake corners are sent only while the admin is in the selection's world; particles
            // are drawn either way.
            int minX = Math.min(sel.pos1().getX(), sel.pos2().getX());
            int maxX = Math.max(sel.pos1().getX(), sel.pos2().getX());
            int minY = Math.min(sel.pos1().getY(), sel.pos2().getY());
            int maxY = Math.max(sel.pos1().getY(), sel.pos2().getY());
            int minZ = Math.min(sel.pos1().getZ(), sel.pos2().getZ());
            int maxZ = Math.max(sel.pos1().getZ(), sel.pos2().getZ());
            BlockPos[] corners = {
                new BlockPos(minX, minY, minZ), new BlockPos(maxX, minY, minZ),
                new BlockPos(minX, maxY, minZ), new BlockPos(maxX, maxY, minZ),
                new BlockPos(minX, minY, maxZ), new BlockPos(maxX, minY, maxZ),
                new BlockPos(minX, maxY, maxZ), new BlockPos(maxX, maxY, maxZ)
            };
            for (BlockPos c : corners) {
                // Only the first real state is cached for each corner, so later ticks just resend
                // glowstone. Corners from an earlier selection stay in the cache and are restored
                // too.
                if (!FAKE_BLOCKS.containsKey(c)) { FAKE_BLOCKS.put(c, alvl.getBlockState(c)); }
                // This packet goes only to this admin's client; the world itself is not changed.
                admin.connection.send(new ClientboundBlockUpdatePacket(c, Blocks.GLOWSTONE.defaultBlockState()));
            }
        }
    }

    /** 恢复全部假方块为真实方块（向管理员重发真实状态）。 */
    private static void stopFakeBlocks(ServerPlayer admin) {
        // Nothing has been faked since the last restore, so nothing is sent.
        if (FAKE_BLOCKS.isEmpty()) { return; }
        for (Map.Entry<BlockPos, BlockState> e : FAKE_BLOCKS.entrySet()) {
            // With a null admin no packets are sent, but the cache is still cleared below.
            if (admin != null) { admin.connection.send(new ClientboundBlockUpdatePacket(e.getKey(), e.getValue())); }
        }
        FAKE_BLOCKS.clear();
    }

    /** 管理员断开时,关闭对其推送的展示,防止 tick 向无效 UUID 空转。 */
    public static void onAdminDisconnect(ServerPlayer admin) {
        // Only the admin who owns the running display triggers the shutdown; any other player's
        // disconnect changes nothing.
        if (displayAdmin != null && displayAdmin.equals(admin.getUUID())) {
            selectionDisplay = false;
            displayAdmin = null;
            stopFakeBlocks(admin);
        }
    }
}
