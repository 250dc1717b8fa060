/*
 * Builds the /divineguardian command tree and registers it on a Brigadier dispatcher. The root
 * requires Perm::canDivineGuardian, so every subcommand inherits that check. Each subcommand reads
 * or writes guardian state through the shared GameManager.get() instance and replies with a
 * colour-coded chat line. Numeric setters take range-limited integer arguments, which Brigadier
 * rejects before the handler runs. They convert seconds to ticks where needed, store the value and
 * echo back the result. Two private helpers format the status and info reports from the same
 * GameManager state.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Perm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DivineGuardianCommand {

    /**
     * Offers the names of players currently online as completions for the force argument; other
     * names can still be typed, and the force handler rejects them.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (ctx, builder) -> {
        return SharedSuggestionProvider.suggest(
                ctx.getSource().getServer().getPlayerList().getPlayers()
                   .stream().map(p -> p.getGameProfile().getName()).toList(), builder);
    };

    /**
     * Handlers return 1 on success and 0 when force rejects its target; Brigadier passes that
     * number back as the command's result count.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("divineguardian")
            .requires(Perm::canDivineGuardian)

            .then(Commands.literal("status").executes(ctx -> {
                // The status text is built when the reply is sent, so it reflects GameManager's
                // values at that moment; the false flag keeps the message from being relayed to
                // other operators.
                ctx.getSource().sendSuccess(() -> Component.literal(guardianStatus()), false);
                return 1;
            }))
            .then(Commands.literal("enable").executes(ctx -> {
                GameManager.get().setGuardianEnabled(true);
                ctx.getSource().sendSuccess(() -> Component.literal("§a[神圣守护] 已启用！"), false);
                return 1;
            }))
            .then(Commands.literal("disable").executes(ctx -> {
                GameManager.get().setGuardianEnabled(false);
                ctx.getSource().sendSuccess(() -> Component.literal("§c[神圣守护] 已禁用！"), false);
                return 1;
            }))
            .then(Commands.literal("reload").executes(ctx -> {
                GameManager.get().reloadRuntimeConfig();
                ctx.getSource().sendSuccess(() -> Component.literal("§a[神圣守护] 已从配置重载！"), false);
                return 1;
            }))
            .then(Commands.literal("info").executes(ctx -> {
                ctx.getSource().sendSuccess(() -> Component.literal(guardianInfo()), false);
                return 1;
            }))

            // settriggercount
            .then(Commands.literal("settriggercount")
                .then(Commands.argument("人数", IntegerArgumentType.integer(1, 20))
                    .executes(ctx -> {
                        // Brigadier enforces 1 to 20 before this runs; the reply rereads the
                        // getter, so it shows the value GameManager actually stored.
                        GameManager.get().setGuardianTriggerCount(IntegerArgumentType.getInteger(ctx, "人数"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 触发人数已设为 " + GameManager.get().guardianTriggerCount()), false);
                        return 1;
                    })))

            // setphase
            .then(Commands.literal("setphase")
                .then(Commands.argument("秒数", IntegerArgumentType.integer(10, 3600))
                    .executes(ctx -> {
                        // Unlike the other setters, this writes the config value directly instead
                        // of going through GameManager. Seconds become ticks at 20 per second, so
                        // 90 becomes 1800. The reply echoes the argument, not the stored value.
                        ModConfig.CONFIG.hunterPhaseTicks.set(IntegerArgumentType.getInteger(ctx, "秒数") * 20);
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 猎魔人阶段已设为 " + IntegerArgumentType.getInteger(ctx, "秒数") + " 秒"), false);
                        return 1;
                    })))

            // setbroadcast
            .then(Commands.literal("setbroadcast")
                .then(Commands.literal("on").executes(ctx -> {
                    // Sets the guardianBroadcast flag that status reports as on or off; on and off
                    // are literals, so no other value is accepted.
                    GameManager.get().setGuardianBroadcast(true);
                    ctx.getSource().sendSuccess(() -> Component.literal("§a[神圣守护] 广播已开启！"), false);
                    return 1;
                }))
                .then(Commands.literal("off").executes(ctx -> {
                    GameManager.get().setGuardianBroadcast(false);
                    ctx.getSource().sendSuccess(() -> Component.literal("§c[神圣守护] 广播已关闭！"), false);
                    return 1;
                })))

            // sethitstokill
            .then(Commands.literal("sethitstokill")
                .then(Commands.argument("次数", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        // Hits-to-kill and the remaining defense count are set together, so after
                        // sethitstokill 5 the status line reads 5/5; 0 is accepted and sets both
                        // to zero.
                        GameManager.get().setGuardianHitsToKill(IntegerArgumentType.getInteger(ctx, "次数"));
                        GameManager.get().setGuardianDefenseCount(GameManager.get().guardianHitsToKill());
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 击杀所需次数(守护次数)已设为 " + GameManager.get().guardianHitsToKill()), false);
                        return 1;
                    })))

            // setcooldown
            .then(Commands.literal("setcooldown")
                .then(Commands.argument("秒数", IntegerArgumentType.integer(0, 300))
                    .executes(ctx -> {
                        // The range of 0 to 300 seconds is stored as 0 to 6000 ticks, so 15
                        // becomes 300; zero is accepted.
                        GameManager.get().setGuardianCooldownTicks(IntegerArgumentType.getInteger(ctx, "秒数") * 20);
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 反击冷却已设为 " + IntegerArgumentType.getInteger(ctx, "秒数") + " 秒"), false);
                        return 1;
                    })))

            // setreward
            .then(Commands.literal("setreward")
                .then(Commands.argument("百分比", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        // The argument type limits the percentage to 0..100; the reply appends a
                        // percent sign to the stored getter value.
                        GameManager.get().setGuardianRewardPercent(IntegerArgumentType.getInteger(ctx, "百分比"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 人类胜利分配比例已设为 " + GameManager.get().guardianRewardPercent() + "%"), false);
                        return 1;
                    })))

            // setmotherthreshold
            .then(Commands.literal("setmotherthreshold")
                .then(Commands.argument("人数", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        // Accepts 0 to 100; the info report later shows this value as the mother
                        // threshold.
                        GameManager.get().setMotherThreshold(IntegerArgumentType.getInteger(ctx, "人数"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("§a[神圣守护] 母体阈值已设为 " + GameManager.get().motherThreshold()), false);
                        return 1;
                    })))

            // force <player> — 强制指定守护者
            .then(Commands.literal("force")
                .then(Commands.argument("玩家", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS)
                    .executes(ctx -> {
                        String name = StringArgumentType.getString(ctx, "玩家");
                        // Only online players can be found; an offline or misspelled name fails
                        // with 0 before any state changes.
                        ServerPlayer target = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                        if (target == null) {
                            ctx.getSource().sendFailure(Component.literal("§c玩家不在线: " + name));
                            return 0;
                        }
                        GameManager gm = GameManager.get();
                        // Players who are online but outside the current game are refused, so
                        // getData below is only reached for game participants.
                        if (!gm.isInGame(target)) {
                            ctx.getSource().sendFailure(Component.literal("§c该玩家不在游戏中！"));
                            return 0;
                        }
                        GamePlayerData d = gm.getData(target);
                        // Marks this player's data as guardian and refills the defense count to
                        // hits-to-kill, so it reads 3/3 when hits-to-kill is 3; this handler does
                        // not clear any earlier guardian's flag.
                        d.guardian = true;
                        gm.setGuardianDefenseCount(gm.guardianHitsToKill());
                        GostUtil.chat(target, "§e你被强制指定为神圣守护者！");
                        ctx.getSource().sendSuccess(() -> Component.literal("§a已强制激活 " + name + " 为神圣守护者！"), false);
                        return 1;
                    })))

            // clear — 清除当前守护者数据
            .then(Commands.literal("clear").executes(ctx -> {
                GameManager gm = GameManager.get();
                // Without a recorded guardian, only the count is reset; a guardian id whose data
                // is null is skipped rather than failing.
                if (gm.guardianId() != null) {
                    GamePlayerData d = gm.getData(gm.guardianId());
                    if (d != null) d.guardian = false;
                }
                // The count is zeroed in every case, even when no guardian was recorded; this
                // handler leaves the guardian id itself unchanged.
                gm.setGuardianDefenseCount(0);
                ctx.getSource().sendSuccess(() -> Component.literal("§a[神圣守护] 守护者数据已清除！"), false);
                return 1;
            }))
        );
    }

    /**
     * Combines the enabled flag, trigger count, remaining and total defenses, and broadcast flag
     * into one line, with § codes picking colours; a count of 2 of 5 shows as 2/5.
     */
    private static String guardianStatus() {
        GameManager gm = GameManager.get();
        return "§6[神圣守护] 启用: " + (gm.guardianEnabled() ? "§a是" : "§c否")
                + " §e触发人数: §f" + gm.guardianTriggerCount()
                + " §e守护次数: §f" + gm.guardianDefenseCount() + "/" + gm.guardianHitsToKill()
                + " §e广播: §f" + (gm.guardianBroadcast() ? "开" : "关");
    }

    private static String guardianInfo() {
        GameManager gm = GameManager.get();
        if (gm.guardianId() == null) return "§e[神圣守护] 当前没有守护者";
        GamePlayerData d = gm.getData(gm.guardianId());
        // Falls back to ? when the guardian id has no player data, so the report does not fail on
        // stale ids.
        String name = d == null ? "?" : d.name;
        StringBuilder redeemers = new StringBuilder();
        // Joins redeemer names with a comma and space, adding the separator only after the first
        // entry; unknown ids show as ?, and an empty list yields 无.
        for (UUID uid : gm.redeemerIds()) {
            GamePlayerData rd = gm.getData(uid);
            if (redeemers.length() > 0) redeemers.append(", ");
            redeemers.append(rd == null ? "?" : rd.name);
        }
        if (redeemers.length() == 0) redeemers.append("无");
        return "§6[神圣守护] 守护者: §f" + name
                + " §e守护次数: §f" + gm.guardianDefenseCount()
                + " §e母体阈值: §f" + gm.motherThreshold()
                + " §e救赎者: §f" + redeemers;
    }
}
