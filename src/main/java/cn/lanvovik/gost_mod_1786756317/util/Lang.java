/*
 * Chooses Chinese or English text for each player and translates the mod's runtime Chinese
 * messages into English. Per-player choices live in an in-memory UUID map that init loads from a
 * plain `uuid=lang` file under the server directory, and every change is written back through
 * save. Translation first tries a whole-message dictionary, then falls back to substring
 * replacement using an ordered phrase table. Both tables are filled once when the class loads, so
 * lookups work even before init binds a file.
 */
package cn.lanvovik.gost_mod_1786756317.util;

import cn.lanvovik.gost_mod_1786756317.config.ModConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Per-player language preference (Chinese/English) with an exact-match dictionary + partial replacement translator for runtime Chinese messages. */
public final class Lang {
    private Lang() {}

    /**
     * Only two languages exist, and parsing maps anything that is not "en" to ZH, so unknown
     * values never fail.
     */
    public enum L { ZH, EN }

    /** Player language preferences, persisted to gost/language.yml as uuid=lang lines */
    private static final Map<UUID, L> PLAYER_LANG = new HashMap<>();
    /**
     * Keys are complete messages including their leading § colour codes, so a message matches only
     * if both its text and its formatting are identical.
     */
    private static final Map<String, String> EXACT = new LinkedHashMap<>();
    /**
     * Insertion order matters here because tr applies the entries in sequence; a LinkedHashMap
     * keeps that order.
     */
    private static final Map<String, String> PHRASE = new LinkedHashMap<>();

    /**
     * Used for a null player and for any player without a saved entry; init overwrites it from the
     * config on every call.
     */
    private static L defaultLang = L.ZH;
    /** Currently bound language file path (set on init); null means not initialized */
    private static Path file;

    static {
        // Filling the tables at class load means tr never sees empty dictionaries, whatever the
        // call order.
        buildDictionary();
    }

    public static void init(MinecraftServer server) {
        // Only a case-insensitive "en" selects English; an empty, missing-word or misspelled value
        // falls back to Chinese.
        defaultLang = "en".equalsIgnoreCase(ModConfig.CONFIG.defaultLanguage.get()) ? L.EN : L.ZH;
        // Clear before load so only the current server's data is kept
        PLAYER_LANG.clear();
        // The map is already cleared at this point, so a null server leaves no players with stored
        // choices.
        if (server == null) return;
        file = server.getServerDirectory().resolve("gost").resolve("language.yml");
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                line = line.trim();
                // Blank lines, `#` comments (including the header save writes) and lines without
                // '=' are skipped.
                if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) continue;
                // A limit of 2 splits only at the first '=', so kv always has two elements and the
                // value keeps any later '='.
                String[] kv = line.split("=", 2);
                try {
                    // A malformed UUID throws IllegalArgumentException and only that line is
                    // dropped; a repeated UUID keeps the last line's value.
                    PLAYER_LANG.put(UUID.fromString(kv[0].trim()),
                            "en".equalsIgnoreCase(kv[1].trim()) ? L.EN : L.ZH);
                } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            // Entries read before a read failure stay in the map.
            e.printStackTrace();
        }
    }

    /**
     * For example, with no entry for the player and a config value of "EN", the result is L.EN.
     */
    public static L get(ServerPlayer p) { if (p == null) return defaultLang; return PLAYER_LANG.getOrDefault(p.getUUID(), defaultLang); }
    public static boolean isEnglish(ServerPlayer p) { return get(p) == L.EN; }
    /**
     * The whole map is saved even when p is null, because save() runs outside the null check.
     */
    public static void set(ServerPlayer p, L lang) { if (p != null) PLAYER_LANG.put(p.getUUID(), lang); save(); }
    public static L defaultLang() { return defaultLang; }
    public static void setDefault(L lang) { defaultLang = lang; save(); }

    /**
     * Does nothing until init has resolved a file. Otherwise it rewrites the whole file from the
     * map, so entries removed from memory also disappear on disk.
     */
    public static void save() {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            StringBuilder sb = new StringBuilder("# Gost 玩家语言设置 (uuid=en/zh)\n");
            // Lower-casing the enum name writes "en" or "zh", which matches what init parses.
            PLAYER_LANG.forEach((u, l) -> sb.append(u).append('=').append(l.name().toLowerCase()).append('\n'));
            Files.writeString(file, sb.toString());
        } catch (IOException e) { e.printStackTrace(); }
    }

    /** Fixed text with explicit translation */
    public static String t(ServerPlayer p, String zh, String en) { return isEnglish(p) ? en : zh; }

    /** Translate runtime messages (exact-match dictionary + partial replacement; returns original if no translation). */
    public static String tr(ServerPlayer p, String zh) {
        // Chinese-language players and null input get the argument back unchanged.
        if (zh == null || !isEnglish(p)) return zh;
        String exact = EXACT.get(zh);
        // A whole-message hit wins, so the phrase pass below never sees that message.
        if (exact != null) return exact;
        // Partial replacement, applied in insertion order
        String out = zh;
        // Each replacement works on the output of the previous ones. Longer keys are inserted
        // before their shorter substrings for this reason. For example, with "鬼母体" placed before
        // "母体", the string becomes "Mother Ghost" and never "鬼Mother Ghost". Any text without a
        // matching key stays in Chinese.
        for (Map.Entry<String, String> e : PHRASE.entrySet()) {
            if (out.contains(e.getKey())) out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }

    public static void broadcast(MinecraftServer server, String zh, String en) {
        if (server == null) return;
        // Each online player gets the variant for their own language, so one broadcast can reach
        // mixed audiences.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) p.sendSystemMessage(Component.literal(isEnglish(p) ? en : zh));
    }

    /**
     * A repeated key replaces the earlier translation.
     */
    private static void ex(String zh, String en) { EXACT.put(zh, en); }
    /**
     * Re-putting an existing key in a LinkedHashMap keeps its original position, so changing a
     * translation does not change the replacement order.
     */
    private static void ph(String zh, String en) { PHRASE.put(zh, en); }

    private static void buildDictionary() {
        // === Exact replacement: whole fixed messages ===
        ex("§c仅玩家可执行此命令！", "§cOnly players can use this command!");
        ex("§e你已经在队列中了！", "§eYou are already in the queue!");
        ex("§c游戏正在进行中，无法加入队列！", "§cA game is in progress; you cannot join the queue!");
        ex("§c本存档已完成一场对局(默认单场)。如需多场对局请在配置中开启 allowMultipleGames 并重载。", "§cThis world has already completed a match (single match by default). Enable allowMultipleGames in the config and reload to allow more.");
        ex("§a你已离开队列！", "§aYou left the queue!");
        ex("§c当前没有正在进行的游戏！", "§cThere is no game in progress!");
        ex("§c队列为空，无法开始游戏！", "§cThe queue is empty; cannot start the game!");
        ex("§c游戏正在进行中！", "§cA game is already in progress!");
        ex("§c游戏被管理员强制结束！", "§cThe game was forcibly ended by an admin!");
        ex("§c游戏数据已清除！", "§cGame data has been cleared!");
        ex("§e[Gost] 队列已清空，欢迎加入下一局！ /gost join", "§e[Gost] Queue cleared. Join the next game with /gost join");
        ex("§e[Gost] 本存档对局已结束(默认单场)。如需多场对局请开启配置 allowMultipleGames。", "§e[Gost] This world's match has ended (single match by default). Enable allowMultipleGames for more.");
        ex("§6========== Gost 游戏开始 ==========", "§6========== Gost Game Start ==========");
        ex("§e准备阶段 20 秒！之后随机选出一名母体鬼开始感染！", "§ePreparation phase: 20 seconds! Then a random Mother Ghost starts infecting!");
        ex("§6游戏开始", "§6Game Start");
        ex("§e准备阶段 20 秒, 人类快躲藏!", "§e20 seconds to prepare. Humans, hide!");
        ex("§d[测试模式] 已开启单人测试", "§d[Test Mode] Single-player test enabled");
        ex("§4【感染阶段开始】", "§4[Infection Phase Started]");
        ex("§4感染阶段", "§4Infection Phase");
        ex("§c鬼母体已现身, 人类快躲藏!", "§cThe Mother Ghost has appeared. Humans, hide!");
        ex("§4母体解除了锁定，开始猎杀人类！", "§4The Mother Ghost is free and now hunts the humans!");
        ex("§e【神圣守护激活】剩余人类不多，守护者已觉醒！", "§e[Divine Guardian Awakened] Few humans remain; a guardian has awakened!");
        ex("§e神圣守护", "§eDivine Guardian");
        ex("§f守护者已觉醒, 反击来袭的鬼魂!", "§fA guardian has awakened to fight back the ghosts!");
        ex("§b【猎魔人阶段开始】", "§b[Hunter Phase Started]");
        ex("§c所有神之救赎道具已被清除！", "§cAll Divine Redemption items have been removed!");
        ex("§b猎魔人阶段", "§bHunter Phase");
        ex("§a========== 人类胜利！ ==========", "§a========== Humans Win! ==========");
        ex("§a人类胜利", "§aHumans Win");
        ex("§f人类存活到了最后!", "§fThe humans survived to the end!");
        ex("§4========== 鬼阵营胜利！ ==========", "§4========== Ghosts Win! ==========");
        ex("§4鬼阵营胜利", "§4Ghosts Win");
        ex("§c人类全部被感染!", "§cAll humans have been infected!");
        ex("§6========== 本局排行榜公示(前四名) ==========", "§6========== Match Leaderboard (Top 4) ==========");
        ex("§7更多排行请使用 /gost info", "§7Use /gost info for more rankings");
        // Both this line and the next are needed because the exact lookup includes the colour
        // prefix, and the two messages differ only in that prefix.
        ex("§a结算完成！感谢参与！", "§aSettlement complete. Thanks for playing!");
        ex("§4结算完成！感谢参与！", "§4Settlement complete. Thanks for playing!");
        ex("§6========== 你的对局详情 ==========", "§6========== Your Match Summary ==========");
        ex("§a你复活了！", "§aYou have respawned!");
        ex("§a复活！", "§aRespawned!");
        ex("§a复活", "§aRespawn");
        ex("§c旁观中", "§cSpectating");
        ex("§c旁观模式", "§cSpectator Mode");
        ex("§6========== Gost 信息 ==========", "§6========== Gost Info ==========");
        ex("§6========== 排行榜(前三名) ==========", "§6========== Leaderboard (Top 3) ==========");
        ex("§7你尚未进入排行榜", "§7You are not on the leaderboard yet");
        ex("§6========== Gost 玩家指令 ==========", "§6========== Gost Player Commands ==========");

        // === Partial replacement: only translate phrases; arguments pass through automatically ===
        ph("加入了队列", " joined the queue ");
        ph("你已加入Gost队列！当前人数: ", "You joined the Gost queue! Players: ");
        ph("中途离开了游戏", " left the game ");
        ph("本局地图: ", "Map for this round: ");
        ph("从启用区域中自动随机选择", "auto-selected from enabled areas");
        ph("区域不存在或未启用: ", "Area not found or disabled: ");
        ph("随机选中 ", "Randomly selected ");
        ph(" 成为鬼母体！(生命3心,红色粒子)", " as the Mother Ghost! (3 hearts, red particles)");
        ph("母体已被锁定 ", "The Mother Ghost is locked for ");
        ph(" 秒无法移动，人类快躲藏！剩余人类 ≤ ", "s. Humans, hide! Divine Guardian triggers at humans <= ");
        ph(" 时触发神圣守护！", "!");
        ph("剩余人类不多，守护者已觉醒！", "Few humans remain; a guardian has awakened!");
        ph("存活玩家不足 ", "Not enough alive players (");
        ph(" 人，无法进入猎魔人阶段，鬼阵营获胜！", ") to enter the Hunter phase. Ghosts win!");
        ph(" 成为猎魔人！使用收割者消灭鬼魂(普通鬼2次/母体4次)！", " became the Hunter! Use the Reaper to destroy ghosts.");
        ph(" 成为猎魔人! 最后90秒", " became the Hunter! Last 90 seconds");
        ph("母体感染了猎魔人 ", "Mother Ghost infected the Hunter ");
        ph(" 感染了猎魔人 ", " infected the Hunter ");
        ph("！猎魔人堕入鬼阵营！", "! The Hunter has fallen to the Ghost side!");
        ph(" 被母体感染, 堕入鬼阵营!", " was infected by the Mother Ghost and fell to the Ghost side!");
        ph(" 被母体感染，化作鬼魂！", " was infected by the Mother Ghost and turned into a ghost!");
        ph(" 被鬼魂感染，化作鬼魂！", " was infected by a ghost and turned into a ghost!");
        ph(" 死亡后被感染，化作鬼魂！", " died and was infected, turning into a ghost!");
        ph("化作鬼魂, 稍后复活", "turned into a ghost; respawning soon");
        ph("15秒后随机复活", "Random respawn in 15 seconds");
        ph("15秒后在游戏区域随机地点复活！", "Respawn at a random spot in the area in 15 seconds!");
        ph("存活时间: ", "Survived: ");
        ph("击杀猎魔人: ", "Hunters killed: ");
        ph("神之救赎救治: ", "Redemptions: ");
        ph("感染人类: ", "Humans infected: ");
        ph("击杀鬼魂: ", "Ghosts killed: ");
        ph("本局奖励: §6+", "Match reward: §6+");
        ph("我的身份: ", "My role: ");
        ph("身份: ", "Role: ");
        ph("最终阵营: ", "Final side: ");
        ph(" 绿宝石", " emeralds");
        ph("复活倒计时: ", "Respawn in: ");
        ph("旁观模式等待复活", "Spectator mode, waiting to respawn");
        ph("等待复活", "Waiting to respawn");
        ph("回到战场", "Back to battle");
        ph("猎魔人击杀", "Hunter Kill");
        ph(" 消灭了 ", " destroyed ");
        ph(" 消灭！(结算时奖励+", " destroyed! (settlement reward +");
        ph(" 击杀了鬼魂 ", " killed ghost ");
        ph(" 击杀了猎魔人 ", " killed the Hunter ");
        ph("(结算时奖励+", "(settlement reward +");
        // This entry must stay before "母体" so the longer key is consumed first.
        ph("鬼母体", "Mother Ghost");
        ph("母体", "Mother Ghost");
        // This entry must precede "猎魔人", or the phase name would turn into "Hunter阶段".
        ph("猎魔人阶段", "Hunter Phase");
        ph("猎魔人", "Hunter");
        // This comes before both "守护者" and "神圣守护", since either would otherwise match part of it
        // first.
        ph("神圣守护者", "Divine Guardian");
        ph("守护者", "Guardian");
        ph("神圣守护", "Divine Guardian");
        ph("救赎者", "Redeemer");
        ph("神之救赎", "Divine Redemption");
        ph("鬼阵营", "Ghost side");
        ph("鬼魂", "ghost");
        ph("鬼玩家", "ghost player");
        ph("人类阵营", "Human side");
        // This comes after "人类阵营", so that compound is already translated when the bare word is
        // replaced.
        ph("人类", "Human");
        ph("感染阶段", "Infection Phase");
        ph("准备阶段", "Preparation");
        ph("守护阶段", "Guardian Phase");
        ph("结算阶段", "Settlement");
        ph("等待中", "Waiting");
        // This entry must come before "感染", which would otherwise leave "被infected".
        ph("被感染", "was infected");
        ph("感染", "infected");
        ph("冷却中", "On cooldown");
        ph("冷却", "cooldown");
        ph("当前阶段: ", "Current phase: ");
        ph("队列人数: ", "Queue players: ");
        ph("在场玩家: ", "Players present: ");
        ph("累计绿宝石: ", "Total emeralds: ");
        ph("虚拟余额: ", "virtual balance: ");
        ph("排行榜", "Leaderboard");
        // The variant with a trailing space is listed first so the space is consumed along with
        // it. The bare form then catches the remaining cases.
        ph("剩余血量 ", "remaining HP ");
        ph("剩余血量", "remaining HP");
        ph("造成 ", "dealt ");
        ph("伤害", "damage");
        ph("道具发放倒计时: ", "Item drop countdown: ");
        // This entry precedes the bare "秒" on the next line, so a trailing "！" is absorbed into
        // "s!" and not left behind.
        ph(" 秒！", "s!");
        ph("秒", "s");
        ph("你获得了道具: ", "You received item: ");
        ph("获得道具: ", "Item received: ");
        ph("你已拥有", "You already have ");
        ph("道具不允许重复！", "duplicate items are not allowed!");
        ph("物品栏已满", "Inventory full");
        ph("掉落在你脚下！", " dropped at your feet!");
        ph("肾上腺素", "Adrenaline");
        ph("狂暴药水", "Rage Potion");
        ph("灵魂探测器", "Soul Detector");
        ph("凝冰球", "Ice Ball");
        ph("控魂术", "Soul Control");
        ph("收割者", "Reaper");
        ph("冲刺矛", "Dash Spear");
        ph("第二机会", "Second Chance");
        ph("传送珍珠", "Ender Pearl");
        ph("臭牛排", "Rotten Steak");
        ph("漂浮药水", "Levitation Potion");
        // Short generic fragments like these sit near the end. Any longer phrase containing them
        // has already been replaced by the time they run.
        ph("你是", "You are ");
        ph("你被", "You were ");
        ph("你的", "Your ");
        ph("你已", "You have ");
        ph("你受到", "You took ");
        ph("你获得", "You received ");
        ph("无法", "cannot ");
    }
}
