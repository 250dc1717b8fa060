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

    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (ctx, builder) -> {
        return SharedSuggestionProvider.suggest(
                ctx.getSource().getServer().getPlayerList().getPlayers()
                   .stream().map(p -> p.getGameProfile().getName()).toList(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("divineguardian")
            .requires(Perm::canDivineGuardian)

            .then(Commands.literal("status").executes(ctx -> {
                ctx.getSource().sendSuccess(() -> Component.literal(guardianStatus()), false);
                return 1;
            }))
            .then(Commands.literal("enable").executes(ctx -> {
                GameManager.get().setGuardianEnabled(true);
                ctx.getSource().sendSuccess(() -> Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u5df2\u542f\u7528\uff01"), false);
                return 1;
            }))
            .then(Commands.literal("disable").executes(ctx -> {
                GameManager.get().setGuardianEnabled(false);
                ctx.getSource().sendSuccess(() -> Component.literal("\u00a7c[\u795e\u5723\u5b88\u62a4] \u5df2\u7981\u7528\uff01"), false);
                return 1;
            }))
            .then(Commands.literal("reload").executes(ctx -> {
                GameManager.get().reloadRuntimeConfig();
                ctx.getSource().sendSuccess(() -> Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u5df2\u4ece\u914d\u7f6e\u91cd\u8f7d\uff01"), false);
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
                        GameManager.get().setGuardianTriggerCount(IntegerArgumentType.getInteger(ctx, "人数"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u89e6\u53d1\u4eba\u6570\u5df2\u8bbe\u4e3a " + GameManager.get().guardianTriggerCount()), false);
                        return 1;
                    })))

            // setphase
            .then(Commands.literal("setphase")
                .then(Commands.argument("秒数", IntegerArgumentType.integer(10, 3600))
                    .executes(ctx -> {
                        ModConfig.CONFIG.hunterPhaseTicks.set(IntegerArgumentType.getInteger(ctx, "秒数") * 20);
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u730e\u9b54\u4eba\u9636\u6bb5\u5df2\u8bbe\u4e3a " + IntegerArgumentType.getInteger(ctx, "秒数") + " \u79d2"), false);
                        return 1;
                    })))

            // setbroadcast
            .then(Commands.literal("setbroadcast")
                .then(Commands.literal("on").executes(ctx -> {
                    GameManager.get().setGuardianBroadcast(true);
                    ctx.getSource().sendSuccess(() -> Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u5e7f\u64ad\u5df2\u5f00\u542f\uff01"), false);
                    return 1;
                }))
                .then(Commands.literal("off").executes(ctx -> {
                    GameManager.get().setGuardianBroadcast(false);
                    ctx.getSource().sendSuccess(() -> Component.literal("\u00a7c[\u795e\u5723\u5b88\u62a4] \u5e7f\u64ad\u5df2\u5173\u95ed\uff01"), false);
                    return 1;
                })))

            // sethitstokill
            .then(Commands.literal("sethitstokill")
                .then(Commands.argument("次数", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        GameManager.get().setGuardianHitsToKill(IntegerArgumentType.getInteger(ctx, "次数"));
                        GameManager.get().setGuardianDefenseCount(GameManager.get().guardianHitsToKill());
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u51fb\u6740\u6240\u9700\u6b21\u6570(\u5b88\u62a4\u6b21\u6570)\u5df2\u8bbe\u4e3a " + GameManager.get().guardianHitsToKill()), false);
                        return 1;
                    })))

            // setcooldown
            .then(Commands.literal("setcooldown")
                .then(Commands.argument("秒数", IntegerArgumentType.integer(0, 300))
                    .executes(ctx -> {
                        GameManager.get().setGuardianCooldownTicks(IntegerArgumentType.getInteger(ctx, "秒数") * 20);
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u53cd\u51fb\u51b7\u5374\u5df2\u8bbe\u4e3a " + IntegerArgumentType.getInteger(ctx, "秒数") + " \u79d2"), false);
                        return 1;
                    })))

            // setreward
            .then(Commands.literal("setreward")
                .then(Commands.argument("百分比", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        GameManager.get().setGuardianRewardPercent(IntegerArgumentType.getInteger(ctx, "百分比"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u4eba\u7c7b\u80dc\u5229\u5206\u914d\u6bd4\u4f8b\u5df2\u8bbe\u4e3a " + GameManager.get().guardianRewardPercent() + "%"), false);
                        return 1;
                    })))

            // setmotherthreshold
            .then(Commands.literal("setmotherthreshold")
                .then(Commands.argument("人数", IntegerArgumentType.integer(0, 100))
                    .executes(ctx -> {
                        GameManager.get().setMotherThreshold(IntegerArgumentType.getInteger(ctx, "人数"));
                        ctx.getSource().sendSuccess(() ->
                            Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u6bcd\u4f53\u9608\u503c\u5df2\u8bbe\u4e3a " + GameManager.get().motherThreshold()), false);
                        return 1;
                    })))

            // force <player> — 强制指定守护者
            .then(Commands.literal("force")
                .then(Commands.argument("玩家", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS)
                    .executes(ctx -> {
                        String name = StringArgumentType.getString(ctx, "玩家");
                        ServerPlayer target = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                        if (target == null) {
                            ctx.getSource().sendFailure(Component.literal("\u00a7c\u73a9\u5bb6\u4e0d\u5728\u7ebf: " + name));
                            return 0;
                        }
                        GameManager gm = GameManager.get();
                        if (!gm.isInGame(target)) {
                            ctx.getSource().sendFailure(Component.literal("\u00a7c\u8be5\u73a9\u5bb6\u4e0d\u5728\u6e38\u620f\u4e2d\uff01"));
                            return 0;
                        }
                        GamePlayerData d = gm.getData(target);
                        d.guardian = true;
                        gm.setGuardianDefenseCount(gm.guardianHitsToKill());
                        GostUtil.chat(target, "\u00a7e\u4f60\u88ab\u5f3a\u5236\u6307\u5b9a\u4e3a\u795e\u5723\u5b88\u62a4\u8005\uff01");
                        ctx.getSource().sendSuccess(() -> Component.literal("\u00a7a\u5df2\u5f3a\u5236\u6fc0\u6d3b " + name + " \u4e3a\u795e\u5723\u5b88\u62a4\u8005\uff01"), false);
                        return 1;
                    })))

            // clear — 清除当前守护者数据
            .then(Commands.literal("clear").executes(ctx -> {
                GameManager gm = GameManager.get();
                if (gm.guardianId() != null) {
                    GamePlayerData d = gm.getData(gm.guardianId());
                    if (d != null) d.guardian = false;
                }
                gm.setGuardianDefenseCount(0);
                ctx.getSource().sendSuccess(() -> Component.literal("\u00a7a[\u795e\u5723\u5b88\u62a4] \u5b88\u62a4\u8005\u6570\u636e\u5df2\u6e05\u9664\uff01"), false);
                return 1;
            }))
        );
    }

    private static String guardianStatus() {
        GameManager gm = GameManager.get();
        return "\u00a76[\u795e\u5723\u5b88\u62a4] \u542f\u7528: " + (gm.guardianEnabled() ? "\u00a7a\u662f" : "\u00a7c\u5426")
                + " \u00a7e\u89e6\u53d1\u4eba\u6570: \u00a7f" + gm.guardianTriggerCount()
                + " \u00a7e\u5b88\u62a4\u6b21\u6570: \u00a7f" + gm.guardianDefenseCount() + "/" + gm.guardianHitsToKill()
                + " \u00a7e\u5e7f\u64ad: \u00a7f" + (gm.guardianBroadcast() ? "\u5f00" : "\u5173");
    }

    private static String guardianInfo() {
        GameManager gm = GameManager.get();
        if (gm.guardianId() == null) return "\u00a7e[\u795e\u5723\u5b88\u62a4] \u5f53\u524d\u6ca1\u6709\u5b88\u62a4\u8005";
        GamePlayerData d = gm.getData(gm.guardianId());
        String name = d == null ? "?" : d.name;
        StringBuilder redeemers = new StringBuilder();
        for (UUID uid : gm.redeemerIds()) {
            GamePlayerData rd = gm.getData(uid);
            if (redeemers.length() > 0) redeemers.append(", ");
            redeemers.append(rd == null ? "?" : rd.name);
        }
        if (redeemers.length() == 0) redeemers.append("\u65e0");
        return "\u00a76[\u795e\u5723\u5b88\u62a4] \u5b88\u62a4\u8005: \u00a7f" + name
                + " \u00a7e\u5b88\u62a4\u6b21\u6570: \u00a7f" + gm.guardianDefenseCount()
                + " \u00a7e\u6bcd\u4f53\u9608\u503c: \u00a7f" + gm.motherThreshold()
                + " \u00a7e\u6551\u8d4e\u8005: \u00a7f" + redeemers;
    }
}
