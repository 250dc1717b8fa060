/*
 * Moves legacy Gost config files and the playerdata directory from the server root into a gost
 * subdirectory, then rewrites the area YAML into the current format. migrateLegacy is the only
 * entry point: it creates the directory, performs the moves, then upgrades areas.yml, so the
 * upgrade sees the moved file. Exceptions are caught and printed instead of being thrown to the
 * caller.
 */
package cn.lanvovik.gost_mod_1786756317.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * 配置兼容迁移器:
 * 把旧版根目录文件自动搬到 gost/ 子目录,
 * 并对旧区域 YAML 做兼容转换(逗号串 -> 空格串).
 */
public final class ConfigCompat {
    /** 当前配置版本号 */
    public static final int CURRENT_VERSION = 2;

    private ConfigCompat() {}

    /** 迁移入口 */
    public static void migrateLegacy(MinecraftServer server) {
        if (server == null) return;
        Path root = server.getServerDirectory();
        Path gost = root.resolve("gost");
        try {
            Files.createDirectories(gost);
            // A move is skipped when the target already exists, so files in the new layout win and
            // the legacy copy stays in the root.
            moveIfExists(root.resolve("areas.yml"), gost.resolve("areas.yml"));
            moveIfExists(root.resolve("enabled_areas.yml"), gost.resolve("enabled_areas.yml"));
            moveDirIfExists(root.resolve("playerdata"), gost.resolve("playerdata"));
            // This runs after the moves so that it upgrades whichever areas.yml now sits in gost.
            upgradeAreaFile(gost.resolve("areas.yml"));
        } catch (Exception e) {
            System.err.println("[Gost] 旧配置自动兼容失败: " + e.getMessage());
        }
    }

    private static void moveIfExists(Path from, Path to) throws IOException {
        if (Files.exists(from) && !Files.exists(to)) {
            Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("[Gost] 已迁移旧配置文件: " + from + " -> " + to);
        }
    }

    private static void moveDirIfExists(Path from, Path to) throws IOException {
        if (Files.isDirectory(from) && !Files.exists(to)) {
            Files.move(from, to);
            System.out.println("[Gost] 已迁移旧数据目录: " + from + " -> " + to);
        }
    }

    /**
     * 旧 YAML 使用逗号分隔坐标(pos1: 0, 64, 0), 字段也不带版本号; 这里把它清洗成新格式,
     * 同时写入 `version: 2` 首行, 备份原文.
     */
    private static void upgradeAreaFile(Path areas) throws IOException {
        if (!Files.exists(areas)) return;
        List<String> lines = Files.readAllLines(areas);
        boolean versioned = false;
        boolean legacyPos = false;
        for (String line : lines) {
            String s = line.trim();
            if (s.startsWith("version:")) versioned = true;
            if ((s.startsWith("pos1:") || s.startsWith("pos2:")) && s.contains(",")) legacyPos = true;
        }
        // Only a file that has a version line and no comma-separated positions is skipped; an
        // unversioned file with space-separated positions is still rewritten to gain the version
        // line.
        if (versioned && !legacyPos) return; // 已是新格式

        Path backup = areas.resolveSibling(areas.getFileName().toString() + ".bak");
        // The backup is written only once, so later upgrades keep the first original.
        if (!Files.exists(backup)) Files.copy(areas, backup, StandardCopyOption.REPLACE_EXISTING);

        List<String> out = new ArrayList<>();
        for (String line : lines) {
            String s = line.trim();
            // Old version lines are dropped here and replaced by a single line inserted at the
            // top.
            if (s.startsWith("version:")) continue;
            if ((s.startsWith("pos1:") || s.startsWith("pos2:")) && s.contains(",")) {
                // 保留原缩进, 以免破坏 YAML 层级
                String indent = line.substring(0, line.indexOf(s));
                String prefix = s.substring(0, s.indexOf(':') + 1);
                // For example, "pos1: 0, 64, 0" gives vals "0 64 0", so the line becomes "pos1: 0
                // 64 0".
                String vals = s.substring(s.indexOf(':') + 1).trim().replace(",", " ").replaceAll("\\s+", " ").trim();
                out.add(indent + prefix + " " + vals);
            } else {
                out.add(line);
            }
        }
        out.add(0, "version: " + CURRENT_VERSION);
        Files.write(areas, out);
        System.out.println("[Gost] 已自动兼容旧区域配置文件, 备份于: " + backup);
    }
}
