/*
 * Builds the /gost command tree on a Brigadier dispatcher. Player subcommands lead to GameManager
 * for joining, leaving and match state, to EconomyManager for virtual emerald balances and
 * withdrawals, and to Lang for per-player or default language. Admin subcommands lead to game
 * start/stop, config and area reload, and the darkness toggle. Output helpers localise text
 * through Lang. Info lines pass one string through Lang.tr, help lines pick between a Chinese and
 * an English string with Lang.t, and the rulebook's pages are chosen once from Lang.isEnglish.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import cn.lanvovik.gost_mod_1786756317.data.AreaManager;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Lang;
import cn.lanvovik.gost_mod_1786756317.util.Perm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/** 玩家命令 /gost。 */
public class GostCommand {

    /**
     * Each executes lambda returns Brigadier's result count. It returns 1 when the branch ran and
     * 0 when a player-only branch was run by a non-player source and sent a failure message.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The root requirement is inherited by every child node, so admin subcommands below need
        // both Perm.canUse and Perm.canAdmin.
        d.register(Commands.literal("gost").requires(Perm::canUse)
                .then(Commands.literal("join").executes(c -> {
                    // The pattern binding both checks that the source entity is a player and
                    // captures it. Console or command-block sources fall through to the failure
                    // line.
                    if (c.getSource().getEntity() instanceof ServerPlayer p) { GameManager.get().join(p); return 1; }
                    c.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
                }))
                .then(Commands.literal("leave").executes(c -> {
                    if (c.getSource().getEntity() instanceof ServerPlayer p) { GameManager.get().leave(p, false); return 1; }
                    c.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
                }))
                .then(Commands.literal("info").executes(c -> {
                    if (c.getSource().getEntity() instanceof ServerPlayer p) { sendInfo(c.getSource(), p); return 1; }
                    c.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
                }))
                .then(Commands.literal("help").executes(c -> { sendHelp(c.getSource()); return 1; }))
                .then(Commands.literal("book").executes(c -> {
                    if (c.getSource().getEntity() instanceof ServerPlayer p) { giveRuleBook(p); return 1; }
                    c.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
                }))
                .then(Commands.literal("English").executes(c -> setLanguage(c.getSource(), true)))
                .then(Commands.literal("english").executes(c -> setLanguage(c.getSource(), true)))
                .then(Commands.literal("Chinese").executes(c -> setLanguage(c.getSource(), false)))
                .then(Commands.literal("chinese").executes(c -> setLanguage(c.getSource(), false)))
                .then(Commands.literal("language")
                        .then(Commands.literal("en").executes(c -> setLanguage(c.getSource(), true)))
                        .then(Commands.literal("zh").executes(c -> setLanguage(c.getSource(), false))))
                .then(Commands.literal("withdraw")
                        .executes(c -> withdraw(c.getSource(), -1))          // 无参 = 全部
                        .then(Commands.literal("all").executes(c -> withdraw(c.getSource(), -1)))
                        .then(Commands.literal("deny").executes(c -> {
                            // A non-player source skips the deny call but still gets result 1 and
                            // no message, unlike join/leave/info/book.
                            if (c.getSource().getEntity() instanceof ServerPlayer p) EconomyManager.denyWithdrawal(p);
                            return 1;
                        }))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .executes(c -> withdraw(c.getSource(), IntegerArgumentType.getInteger(c, "amount"))))
                )
                .then(Commands.literal("balance").executes(c -> {
                    if (c.getSource().getEntity() instanceof ServerPlayer p) {
                        // Only the virtual balance is read here. A non-player source reaches the
                        // return below with no output.
                        int b = EconomyManager.virtualBalance(p.getServer(), p.getUUID());
                        c.getSource().sendSuccess(() -> Component.literal("§e[Gost] 虚拟货币余额: §6" + b + " §e绿宝石 (可 /gost withdraw 提取, 也可直接用作入场费)"), false);
                    }
                    return 1;
                }))
                // ===== 管理 =====
                .then(Commands.literal("start").requires(Perm::canAdmin).executes(c -> {
                    // Starts the game with a null argument and false, so the invoking source is
                    // not passed on to GameManager.
                    GameManager.get().startGame(null, false); return 1;
                }))
                .then(Commands.literal("stop").requires(Perm::canAdmin).executes(c -> {
                    // The invoking player is forwarded when there is one. Console or command-block
                    // sources pass null instead.
                    GameManager.get().stopGame(c.getSource().getEntity() instanceof ServerPlayer p ? p : null);
                    return 1;
                }))
                .then(Commands.literal("reload").requires(Perm::canAdmin).executes(c -> {
                    // The runtime config and the saved areas are reloaded in two separate calls.
                    // The confirmation is sent after both have returned.
                    GameManager.get().reloadRuntimeConfig();
                    AreaManager.load();
                    c.getSource().sendSuccess(() -> Component.literal("§a[Gost] 配置与区域已重载！"), false);
                    return 1;
                }))
                // 黑暗效果开关: on / off / status
                .then(Commands.literal("dark").requires(Perm::canAdmin)
                        .then(Commands.literal("on").executes(c -> {
                            GameManager.get().setDarknessEnabled(true);
                            c.getSource().sendSuccess(() -> Component.literal("§a[Gost] 黑暗效果已开启！"), false);
                            return 1;
                        }))
                        .then(Commands.literal("off").executes(c -> {
                            GameManager.get().setDarknessEnabled(false);
                            c.getSource().sendSuccess(() -> Component.literal("§c[Gost] 黑暗效果已关闭！"), false);
                            return 1;
                        }))
                        .then(Commands.literal("status").executes(c -> {
                            // The flag is read inside the supplier, so the text shows the state at
                            // the moment the message is built.
                            c.getSource().sendSuccess(() -> Component.literal("§e[Gost] 黑暗效果状态: " + 
                                (GameManager.get().isDarknessEnabled() ? "§a开启" : "§c关闭")), false);
                            return 1;
                        }))
                )
        );
    }

    /** 提取虚拟货币。-1=全部 */
    private static int withdraw(CommandSourceStack src, int amount) {
        // This is reached both from the bare/"all" branches and from the numeric branch.
        // Non-players are rejected before any balance lookup.
        if (!(src.getEntity() instanceof ServerPlayer p)) {
            src.sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
        }
        int bal = EconomyManager.virtualBalance(p.getServer(), p.getUUID());
        // The numeric argument is bounded by integer(1), so only the -1 sentinel selects
        // "everything". For example, with a balance of 37, "/gost withdraw" gives take = 37 and
        // "/gost withdraw 5" gives take = 5. Any check of take against the balance happens in
        // EconomyManager, and this method returns 1 either way.
        int take = amount < 0 ? bal : amount;
        EconomyManager.withdraw(p, take);
        return 1;
    }

    /** 切换语言 true=English */
    private static int setLanguage(CommandSourceStack src, boolean english) {
        // A player changes only their own language. Any other source changes the global default
        // used by Lang.
        if (src.getEntity() instanceof ServerPlayer p) {
            Lang.set(p, english ? Lang.L.EN : Lang.L.ZH);
            GostUtil.chat(p, english
                    ? "§a[Gost] Language switched to English."
                    : "§a[Gost] 语言已切换为中文。");
            GostUtil.chat(p, english
                    ? "§7Rulebooks (/gost book) and messages will now use English."
                    : "§7教学书(/gost book)与提示将使用中文。");
        } else {
            // 控制台/系统: 设置全局默认
            Lang.setDefault(english ? Lang.L.EN : Lang.L.ZH);
            // The reply goes to the command source, because a non-player has no chat target for
            // GostUtil.chat.
            src.sendSuccess(() -> Component.literal(english
                    ? "§a[Gost] Default language set to English."
                    : "§a[Gost] 默认语言已设为中文。"), false);
        }
        return 1;
    }

    // =====================================================================
    //  游戏内成书 —— /gost book
    // =====================================================================
    private static void giveRuleBook(ServerPlayer p) {
        // The language is read once, so the pages, the content title, the custom name and the
        // confirmation all use the same language even if it changes mid-call.
        boolean en = Lang.isEnglish(p);
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        List<Filterable<Component>> pages = new ArrayList<>();
        if (en) {
            // Each string becomes one book page. Colour codes and line breaks are kept literally
            // inside the page component.
            pages.add(pg("§6===== Gost Rulebook =====\n§eA Humans vs Ghosts team battle mini-game\n\nMatch lasts about 7 min: 20s prep -> 150s infection -> 160s guardian -> 90s hunter"));
            pages.add(pg("§ePhase flow:\n§620s preparation (countdown)\n-> 1 random Mother Ghost is chosen and locked for 20s, humans hide\n-> Ghosts infect humans on contact"));
            pages.add(pg("§ePhase flow (cont.):\n-> When few humans remain, a Guardian awakens\n-> Last 90s is the Hunter phase; the Hunter uses the Reaper to destroy ghosts\n-> Humans win by surviving the full 7 minutes"));
            pages.add(pg("§eFactions & roles:\n§fHumans: hide and survive\nGhosts: infect humans\nMother Ghost: leader (3 hearts, red particles, can hit the Hunter)\nGuardian: teleports attackers away when hit\nHunter: destroys ghosts\nRedeemer: uses Divine Redemption to turn a ghost back to human"));
            pages.add(pg("§eItem system:\nItems drop every 60s, max 9; only in the hotbar, never in the backpack; duplicates are not allowed (generic items excepted)\nReaper and Divine Redemption force-occupy hotbar slot 1\nCooldowns show as vanilla item cooldowns"));
            pages.add(pg("§eItem list:\nAdrenaline (human/speed) Rage Potion (ghost/speed)\nSoul Detector (mother/reveal) Ice Ball (slow)\nSoul Control (human/freeze ghosts) Ender Pearl (teleport)\nRotten Steak (eat to use) Levitation Potion Dash Spear\nSecond Chance (passive infection immunity) Divine Redemption (convert ghosts)"));
            pages.add(pg("§eHunter rules:\nReaper: left-click single target, right-click area reap\nNormal ghosts die in 2 hits, the Mother in 4\nKilled ghosts spectate and respawn at a random spot in 15s\n4 hits from the Mother infects the Hunter"));
            pages.add(pg("§eEconomy & commands:\nEntry fee 10 emeralds, prize pool = players x10 + server bonus\nHumans win: 70% by survival time; Ghosts win: split among ghosts\n/gost join  /gost leave\n/gost info  /gost help  /gost book\n/gost English or /gost Chinese to switch language"));
        } else {
            // The Chinese pages follow the same order and topics as the English ones, so the two
            // books have the same page count.
            pages.add(pg("§6===== Gost 玩法手册 =====\n§e人类 vs 鬼魂的阵营对抗小游戏\n\n对局总时长约7分钟: 20秒准备→150秒感染→160秒神圣守护→90秒猎魔人"));
            pages.add(pg("§e阶段流程:\n§620秒准备(倒计时)\n→ 随机选出1名母体, 母体被锁定20秒无法移动, 人类趁机躲藏\n→ 鬼接触人类将其感染"));
            pages.add(pg("§e阶段流程(续):\n→ 剩余人类不多时守护者觉醒\n→ 最后90秒进入猎魔人阶段, 猎魔人使用收割者消灭鬼魂\n→ 人类存活满7分钟即获胜"));
            pages.add(pg("§e阵营与角色:\n§f人类: 躲藏并生存\n鬼: 感染人类\n母体: 鬼之领袖(3心, 红色粒子, 可左键攻击猎魔人)\n守护者: 被攻击时传送反击\n猎魔人: 消灭鬼魂\n救赎者: 用神之救赎转化鬼魂回人类"));
            pages.add(pg("§e道具系统:\n道具每60秒发放一次, 最多9个; 不可放入背包, 只能放物品栏; 同种道具不重复(通用道具除外)\n收割者与神之救赎强制占用第一个物品栏\n冷却以原版物品冷却显示"));
            pages.add(pg("§e道具一览:\n肾上腺素(人类/速度) 狂暴药水(鬼/速度)\n灵魂探测器(母体/揭示位置) 冰球(减速)\n控魂术(人类/冻结鬼魂) 传送珍珠(投掷传送)\n臭牛排(吃完生效) 漂浮药水 冲刺矛\n第二机会(被动免疫感染) 神之救赎(转化鬼魂)"));
            pages.add(pg("§e猎魔人规则:\n收割者左键单体攻击, 右键范围收割\n普通鬼被击中2次消灭, 母体需4次\n鬼被消灭后进入旁观模式, 15秒后在区域内随机复活\n母体攻击猎魔人4次可将猎魔人感染"));
            pages.add(pg("§e经济与指令:\n入场费10绿宝石, 奖池=人数×10+服务器奖金\n人类胜按存活时间分70%, 鬼胜全分\n/gost join 加入  /gost leave 离开\n/gost info 信息  /gost help 帮助  /gost book 本书\n/gost English 切换英文  /gost Chinese 切换中文"));
        }
        // The content has a filter-free title, the author "Gost", generation 0 and the given
        // pages, and its resolved flag is set to true.
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(en ? "Gost Rulebook" : "Gost玩法手册"), "Gost", 0, pages, true));
        // The custom name sets the item name with a colour code, separately from the title stored
        // in the book content.
        book.set(DataComponents.CUSTOM_NAME,
                Component.literal(en ? "§6《Gost Rulebook》" : "§6《Gost 玩法手册》"));
        // The chat confirmation is sent only when giveOrDrop returns true. Otherwise the method
        // ends silently.
        if (!GostUtil.giveOrDrop(p, book)) return;
        GostUtil.chat(p, en ? "§aYou received the Gost Rulebook! (Use /gost book anytime)"
                : "§a你获得了一本《Gost 玩法手册》！(也可以随时用 /gost book 再拿一本)");
    }

    /**
     * passThrough makes the filtered and unfiltered views of the page the same text.
     */
    private static Filterable<Component> pg(String s) { return Filterable.passThrough(Component.literal(s)); }

    /**
     * The caller has already checked that the source is a player, so p is never null in this
     * method or in the out calls it makes.
     */
    private static void sendInfo(CommandSourceStack src, ServerPlayer p) {
        GameManager gm = GameManager.get();
        out(src, p, "§6========== Gost 信息 ==========");
        // phaseTick is divided by 20 to turn ticks into whole seconds with integer division. For
        // example, 459 ticks shows "22s". The seconds are appended only while a game is active.
        out(src, p, "§e当前阶段: §f" + gm.phase().display() + (gm.hasActiveGame() ? " §7("+gm.phaseTick()/20+"s)" : ""));
        StringBuilder sb = new StringBuilder();
        int humans = 0, ghosts = 0;
        // Side counts come from role.isGhost alone, so guardians, hunters and redeemers are
        // counted by their underlying role. Labels are chosen in this order: guardian, then
        // hunter, then redeemer, then the role's own name. "†" marks a player who is not alive,
        // for example "Alex(猎魔人†)".
        for (GamePlayerData d : gm.players().values()) {
            if (d.role.isGhost()) ghosts++; else humans++;
            if (sb.length() > 0) sb.append(", ");
            sb.append(d.name).append("(");
            if (d.guardian) sb.append("守护者"); else if (d.hunter) sb.append("猎魔人"); else if (d.redeemer) sb.append("救赎者"); else sb.append(d.role.display());
            sb.append(d.alive ? "" : "†").append(")");
        }
        // The queue size is the size of the whole players map, so it equals humans plus ghosts
        // from the loop above.
        out(src, p, "§e队列人数: §f" + gm.players().size() + " §7(人类 " + humans + " / 鬼 " + ghosts + ")");
        out(src, p, "§e在场玩家: §f" + sb);
        // getData returns null for a caller who is not in the game, and then the identity line is
        // skipped.
        GamePlayerData me = gm.getData(p);
        if (me != null) out(src, p, "§e我的身份: §f" + (me.guardian ? "神圣守护者" : me.hunter ? "猎魔人" : me.redeemer ? "救赎者" : me.role.display())
                + " §7(存活: " + (me.alive ? "是" : "否") + ")");
        out(src, p, "§e累计绿宝石: §6" + EconomyManager.totalOf(p.getServer(), p.getUUID())
                + " §7(虚拟余额: §6" + EconomyManager.virtualBalance(p.getServer(), p.getUUID()) + "§7)");
        // 排行榜
        out(src, p, "§6========== 排行榜(前三名) ==========");
        // The method assumes leaderboard returns entries already sorted best first, because
        // positions are taken straight from list order.
        List<Map.Entry<UUID, Integer>> top = EconomyManager.leaderboard(p.getServer());
        // stars labels the first three positions 5, 4 and 3. rank stays 0 unless the caller is
        // among the printed entries, and it is used only as a found/not-found flag.
        int[] stars = {5, 4, 3}; int rank = 0;
        // At most five entries are printed even though the header names the top three. Positions
        // four and five get a grey indent instead of a star.
        for (int i = 0; i < top.size() && i < 5; i++) {
            Map.Entry<UUID, Integer> e = top.get(i);
            // The i < 3 check keeps the stars index inside its three elements.
            String prefix = (i < 3) ? (ChatFormatting.GOLD + "★" + stars[i] + " ") : (ChatFormatting.GRAY + "   ");
            out(src, p, prefix + "§f" + nameOf(p, e.getKey()) + " §6" + e.getValue() + " 绿宝石");
            if (e.getKey().equals(p.getUUID())) rank = i + 1;
        }
        // This line is shown whenever the caller is not among the printed entries, including a
        // caller ranked sixth or lower.
        if (rank == 0) out(src, p, "§7你尚未进入排行榜");
    }

    /**
     * The whole line, colour codes included, goes through Lang.tr for the given player before it
     * is wrapped as a literal.
     */
    private static void out(CommandSourceStack src, ServerPlayer p, String text) {
        src.sendSuccess(() -> Component.literal(Lang.tr(p, text)), false);
    }

    /** 双语输出。 */
    private static void out2(CommandSourceStack src, ServerPlayer p, String zh, String en) {
        // p can be null here when help is run from a non-player source, so Lang.t must handle a
        // null player.
        src.sendSuccess(() -> Component.literal(Lang.t(p, zh, en)), false);
    }

    /**
     * An online player's profile name is used first. Otherwise the name comes from the economy
     * data's stored names map, and "?" is used for a UUID with no stored name.
     */
    private static String nameOf(ServerPlayer p, UUID uuid) {
        ServerPlayer sp = p.getServer().getPlayerList().getPlayer(uuid);
        if (sp != null) return sp.getGameProfile().getName();
        return EconomyManager.EconomyData.get(p.getServer()).names.getOrDefault(uuid, "?");
    }

    private static void sendHelp(CommandSourceStack src) {
        // Help works for any source. A non-player source gets a null player, so the strings are
        // chosen by whatever Lang.t does without a player.
        ServerPlayer p = src.getEntity() instanceof ServerPlayer sp ? sp : null;
        out2(src, p, "§6========== Gost 玩家指令 ==========",
                "§6========== Gost Player Commands ==========");
        // The entry fee is read from GameManager each time help is shown, so the text follows the
        // current fee.
        out2(src, p, "§e/gost join §f- 加入队列(需要 " + GameManager.get().entryFee() + " 绿宝石入场费)",
                "§e/gost join §f- join queue (" + GameManager.get().entryFee() + " emerald entry fee)");
        out2(src, p, "§e/gost leave §f- 离开队列/游戏", "§e/gost leave §f- leave queue/game");
        out2(src, p, "§e/gost info §f- 查看游戏信息与排行榜", "§e/gost info §f- view game info and leaderboard");
        out2(src, p, "§e/gost book §f- 获得《Gost 玩法手册》(详细玩法说明)",
                "§e/gost book §f- get the Gost Rulebook (full guide)");
        out2(src, p, "§e/gost English §f- 切换为英文", "§e/gost English §f- switch language to English");
        out2(src, p, "§e/gost Chinese §f- 切换为中文", "§e/gost Chinese §f- switch language to Chinese");
        out2(src, p, "§e/gost withdraw [数量|all] §f- 提取虚拟货币绿宝石(不足整数不可提取)",
                "§e/gost withdraw [amount|all] §f- withdraw virtual emeralds");
        out2(src, p, "§e/gost balance §f- 查看虚拟货币余额", "§e/gost balance §f- view virtual balance");
        out2(src, p, "§e/gost help §f- 帮助列表", "§e/gost help §f- command list");
        out2(src, p, "§7权限: gost.use / gost.player(默认) / gost.admin / gost.admin.divineguardian / gost.admin.ghostparticle",
                "§7Permissions: gost.use / gost.player(default) / gost.admin / gost.admin.divineguardian / gost.admin.ghostparticle");
        out2(src, p, "§7模组主页: §fhttps://gost-mod.example/",
                "§7Mod homepage: §fhttps://gost-mod.example/");
    }
}
