/*
 * Builds the whole `gostadmin` command tree for Brigadier and turns each branch into a call on the
 * GameManager singleton, on AreaManager's static methods, or on ItemManager, EconomyManager and
 * ParticleManager. `Perm.canAdmin` guards the root, so every subcommand is behind the same check.
 * The four suggestion providers read live state each time a player asks for completions. A failing
 * suggestion does not stop a typed value from reaching the handler, so each handler checks its own
 * input. Branches that need a player test whether the source entity is a `ServerPlayer`; otherwise
 * they send a failure and return 0. The private helpers at the bottom only format and send status
 * text from manager getters, and register changes no state until a command runs.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.data.AreaManager;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.game.ParticleManager;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;
import cn.lanvovik.gost_mod_1786756317.items.ItemManager;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Perm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Unbreakable;

/**
 * 管理员指令表树 gostadmin。
 */
public class GostAdminCommand {

    // ==================== 自动补全提供器 ====================
    private static final SuggestionProvider<CommandSourceStack> AREA_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(AreaManager.listAreas().stream()
                    .map(a -> a.name).toList(), builder);

    /**
     * Suggests the id of every GostItemType constant, the same ids that `giveitem` later passes to
     * `GostItemType.byId`. The list is rebuilt from `values()` on each request, so a newly added
     * enum constant appears with no other change here.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(List.of(GostItemType.values()).stream()
                    .map(GostItemType::id).toList(), builder);

    /**
     * Names come from the players online at the moment completion is requested. They are only
     * hints: the `force` branch looks the typed name up again and rejects it if that player has
     * left in the meantime.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(
                    ctx.getSource().getServer().getPlayerList().getPlayers().stream()
                            .map(p -> p.getGameProfile().getName()).toList(), builder);

    /**
     * Offers the keys of `ParticleManager.availableTypes()`. `settype` validates separately
     * through `ParticleManager.resolve`, so acceptance depends on resolve and not on whether the
     * text was one of these suggestions.
     */
    private static final SuggestionProvider<CommandSourceStack> PARTICLE_TYPE_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(
                    ParticleManager.availableTypes().keySet().stream().toList(), builder);

    /**
     * Called once with the server's dispatcher to attach the tree. Every `executes` lambda returns
     * 1 when the request was handed on and 0 only when this class itself refuses it (wrong source,
     * unknown item, bad colour, offline player). A return of 1 therefore does not mean the manager
     * call succeeded.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("gostadmin")
                .requires(Perm::canAdmin)
                // ---- 游戏控制 ----
                .then(Commands.literal("start")
                        .then(Commands.argument("区域", StringArgumentType.word()).suggests(AREA_SUGGESTIONS)
                                .executes(ctx -> {
                                    // `word()` accepts a single unquoted token, so an area saved
                                    // with `save` (also `word()`) can always be typed back here.
                                    // The name is passed on unchecked, with `false` as the second
                                    // flag, and GameManager is left to reject unknown names.
                                    String name = StringArgumentType.getString(ctx, "区域");
                                    GameManager.get().startGame(name, false);
                                    return 1;
                                })))
                .then(Commands.literal("stop")
                        .executes(ctx -> {
                            // Console and command blocks have no `ServerPlayer` entity, so they
                            // pass null to `stopGame`; a player running it passes themselves.
                            GameManager.get().stopGame(ctx.getSource().getEntity() instanceof ServerPlayer p ? p : null);
                            return 1;
                        }))
                .then(Commands.literal("testmode")
                        .executes(ctx -> {
                            // Uses the same `startGame` entry point as `start`, but with no area
                            // name and the flag set to true.
                            GameManager.get().startGame(null, true);
                            return 1;
                        }))
                .then(Commands.literal("reload")
                        .executes(ctx -> {
                            // Runtime config is reloaded before the area list, and the
                            // confirmation is sent only after both calls return. The `false` given
                            // to `sendSuccess` keeps the message from being relayed to other
                            // operators.
                            GameManager.get().reloadRuntimeConfig();
                            AreaManager.load();
                            ctx.getSource().sendSuccess(() -> Component.literal("§a[Gost] 配置与区域已重载！"), false);
                            return 1;
                        }))
                // ---- 区域工具与选区 ----
                .then(Commands.literal("tool")
                        .executes(ctx -> {
                            // Pattern-matching `instanceof` both tests the source and binds `p`,
                            // and most player-only branches below repeat this guard. A console
                            // caller gets the red failure text and a result of 0.
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                giveTool(p);
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                .then(Commands.literal("pos1")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                // Uses the block position the player is standing in, not the block
                                // they look at. Left-clicking with the tool writes the same slot,
                                // and that route is mentioned in the chat hint.
                                AreaManager.setPos1(p, p.blockPosition());
                                GostUtil.chat(p, "§a已将 pos1 设为当前位置: " + p.blockPosition().toShortString() + " §7(也可以用选区工具左键方块设置)");
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                .then(Commands.literal("pos2")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                // Mirrors `pos1`, writing the second corner; right-click with the
                                // tool is the alternative named in the message.
                                AreaManager.setPos2(p, p.blockPosition());
                                GostUtil.chat(p, "§a已将 pos2 设为当前位置: " + p.blockPosition().toShortString() + " §7(也可以用选区工具右键方块设置)");
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                .then(Commands.literal("save")
                        .then(Commands.argument("名称", StringArgumentType.word())
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        // The player is passed rather than coordinates so that
                                        // `saveArea` can read that player's own pos1/pos2
                                        // selection. Any success or error message is left to
                                        // AreaManager, because nothing is sent here.
                                        AreaManager.saveArea(p, StringArgumentType.getString(ctx, "名称"));
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                })))
                .then(Commands.literal("list")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                // Sends the area table to the player only; see `listAreas` below
                                // for how sizes and the selected marker are worked out.
                                listAreas(p);
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                .then(Commands.literal("load")
                        .then(Commands.argument("名称", StringArgumentType.word()).suggests(AREA_SUGGESTIONS)
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        // All three forms of `load` call the same method,
                                        // differing only in the last `Boolean`: null for the bare
                                        // form, and true or false for `enable` or `disable`. What
                                        // null does to the area's enabled flag is decided inside
                                        // `selectArea`.
                                        AreaManager.selectArea(p, StringArgumentType.getString(ctx, "名称"), null);
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                })
                                .then(Commands.literal("enable")
                                        .executes(ctx -> {
                                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                                AreaManager.selectArea(p, StringArgumentType.getString(ctx, "名称"), true);
                                                return 1;
                                            }
                                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                            return 0;
                                        }))
                                .then(Commands.literal("disable")
                                        .executes(ctx -> {
                                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                                AreaManager.selectArea(p, StringArgumentType.getString(ctx, "名称"), false);
                                                return 1;
                                            }
                                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                            return 0;
                                        }))))
                .then(Commands.literal("delete")
                        .then(Commands.argument("名称", StringArgumentType.word()).suggests(AREA_SUGGESTIONS)
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        // Completion suggests existing names, but any single word
                                        // is forwarded. The player is passed so that AreaManager
                                        // can report the result to them.
                                        AreaManager.deleteArea(p, StringArgumentType.getString(ctx, "名称"));
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                })))
                .then(Commands.literal("info")
                        .then(Commands.argument("名称", StringArgumentType.word()).suggests(AREA_SUGGESTIONS)
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        // Prints world, corners, centre, flags and timestamps of
                                        // the named area, or an error line if it does not exist.
                                        areaInfo(p, StringArgumentType.getString(ctx, "名称"));
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                })))
                .then(Commands.literal("clear")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                // The confirmation is sent unconditionally after the call, even if
                                // the player had no selection to clear.
                                AreaManager.clearSelection(p);
                                GostUtil.chat(p, "§a选区已清除！");
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                .then(Commands.literal("status")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                globalStatus(p);
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                // ---- 选区显示 ----
                .then(Commands.literal("showselection")
                        .executes(ctx -> {
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                // The bare form and `on` behave identically. 600 ticks at the
                                // standard 20 ticks per second is 30 seconds of display.
                                AreaManager.startSelectionDisplay(p, 600);
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        })
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        AreaManager.startSelectionDisplay(p, 600);
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                }))
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                        // Ends the display early for this player only; other
                                        // players' displays are untouched.
                                        AreaManager.stopSelectionDisplay(p);
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                    return 0;
                                }))
                        .then(Commands.literal("time")
                                .then(Commands.argument("秒数", IntegerArgumentType.integer(1, 3600))
                                        .executes(ctx -> {
                                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                                // The argument type already restricts this to
                                                // 1–3600, so the tick count ranges from 20 to 72,000
                                                // with no overflow risk. For example, 45 seconds
                                                // gives 900 ticks.
                                                int seconds = IntegerArgumentType.getInteger(ctx, "秒数");
                                                AreaManager.startSelectionDisplay(p, seconds * 20);
                                                return 1;
                                            }
                                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                                            return 0;
                                        }))))
                // ---- 开关 ----
                .then(Commands.literal("dark")
                        .executes(ctx -> {
                            // With no sub-literal, `dark` only reports state, exactly as `dark
                            // status` does. `true`/`on` and `false`/`off` are aliases for the same
                            // two setter calls.
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "§e[Gost] 黑暗效果状态: " + (GameManager.get().isDarknessEnabled() ? "§a开启" : "§c关闭")), false);
                            return 1;
                        })
                        .then(Commands.literal("true")
                                .executes(ctx -> {
                                    // The confirmation text is fixed, not read back from
                                    // GameManager after the set.
                                    GameManager.get().setDarknessEnabled(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[Gost] 黑暗效果已开启！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("false")
                                .executes(ctx -> {
                                    GameManager.get().setDarknessEnabled(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§c[Gost] 黑暗效果已关闭！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    GameManager.get().setDarknessEnabled(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[Gost] 黑暗效果已开启！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    GameManager.get().setDarknessEnabled(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§c[Gost] 黑暗效果已关闭！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§e[Gost] 黑暗效果状态: " + (GameManager.get().isDarknessEnabled() ? "§a开启" : "§c关闭")), false);
                                    return 1;
                                })))
                .then(Commands.literal("heartbeat")
                        .executes(ctx -> {
                            // Same layout as `dark`: a bare report, two aliases for each state,
                            // and an explicit `status`, all acting on the heartbeat flag.
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "§e[Gost] 心跳音效状态: " + (GameManager.get().isHeartbeatEnabled() ? "§a开启" : "§c关闭")), false);
                            return 1;
                        })
                        .then(Commands.literal("true")
                                .executes(ctx -> {
                                    // As with darkness, only the flag changes here; when the
                                    // heartbeat actually plays is up to GameManager.
                                    GameManager.get().setHeartbeatEnabled(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[Gost] 心跳音效已开启！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("false")
                                .executes(ctx -> {
                                    GameManager.get().setHeartbeatEnabled(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§c[Gost] 心跳音效已关闭！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    GameManager.get().setHeartbeatEnabled(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[Gost] 心跳音效已开启！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    GameManager.get().setHeartbeatEnabled(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§c[Gost] 心跳音效已关闭！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "§e[Gost] 心跳音效状态: " + (GameManager.get().isHeartbeatEnabled() ? "§a开启" : "§c关闭")), false);
                                    return 1;
                                })))
                // ---- 经济控制 ----
                .then(Commands.literal("economy")
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Only a player receives the printout. From the console this
                                    // branch sends nothing, yet still returns 1.
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer p) economyStatus(p);
                                    return 1;
                                }))
                        .then(Commands.literal("set")
                                .then(Commands.literal("entryfee")
                                        .then(Commands.argument("金额", IntegerArgumentType.integer(0, 100000))
                                                .executes(ctx -> {
                                                    // Accepts 0 to 100,000. The reply reads `entryFee()`
                                                    // back after the set, so it shows whatever value
                                                    // GameManager actually stored.
                                                    GameManager.get().setEntryFee(IntegerArgumentType.getInteger(ctx, "金额"));
                                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                            "§a[Gost] 入场费已设为 " + GameManager.get().entryFee() + " 绿宝石"), false);
                                                    return 1;
                                                })))
                                .then(Commands.literal("serverbonus")
                                        .then(Commands.argument("金额", IntegerArgumentType.integer(0, 1000000))
                                                .executes(ctx -> {
                                                    // Accepts 0 to 1,000,000, ten times the entry-fee
                                                    // ceiling, and the reply again reads the stored
                                                    // value back.
                                                    GameManager.get().setServerBonus(IntegerArgumentType.getInteger(ctx, "金额"));
                                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                            "§a[Gost] 服务器奖金已设为 " + GameManager.get().serverBonus() + " 绿宝石"), false);
                                                    return 1;
                                                })))))
                // ---- 道具发放 ----
                .then(Commands.literal("giveitem")
                        .then(Commands.argument("道具名", StringArgumentType.greedyString()).suggests(ITEM_SUGGESTIONS)
                                .executes(ctx -> {
                                    // The negated pattern still binds `p` for the rest of the
                                    // lambda, because this branch returns early when the match
                                    // fails. `greedyString()` takes the whole rest of the line, so
                                    // an id containing spaces reaches `byId` intact.
                                    if (!(ctx.getSource().getEntity() instanceof ServerPlayer p)) {
                                        ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！")); return 0;
                                    }
                                    String id = StringArgumentType.getString(ctx, "道具名");
                                    GostItemType type = GostItemType.byId(id);
                                    if (type == null) {
                                        // Joins every id with ", " so the player can see what is
                                        // valid. `orElse("")` only matters if the enum has no
                                        // constants.
                                        GostUtil.chat(p, "§c道具不存在！可用: " + List.of(GostItemType.values()).stream()
                                                .map(GostItemType::id).reduce((a, b) -> a + ", " + b).orElse(""));
                                        return 0;
                                    }
                                    // The third argument is `false` here. The redeem item also
                                    // marks its holder as redeemer, but only when the give
                                    // succeeded and the player is currently in a game; other items
                                    // skip this step. The command returns 1 even if `giveItem`
                                    // reported failure.
                                    boolean got = ItemManager.giveItem(p, type, false);
                                    if (got && type == GostItemType.DIVINE_REDEEM && GameManager.get().isInGame(p)) {
                                        GameManager.get().markRedeemer(p);
                                    }
                                    return 1;
                                })))
                // ---- 神圣守护 ----
                .then(Commands.literal("divineguardian")
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Builds the one-line snapshot from `divineGuardianStatus` and
                                    // sends it to whoever ran the command, console included.
                                    ctx.getSource().sendSuccess(() -> Component.literal(divineGuardianStatus()), false);
                                    return 1;
                                }))
                        .then(Commands.literal("setcharges")
                                .then(Commands.argument("次数", IntegerArgumentType.integer(0, 100))
                                        .executes(ctx -> {
                                            GameManager gm = GameManager.get();
                                            // Sets the maximum first, then refills the current
                                            // count from the value read back, so a partly used
                                            // guardian is restored to full. For example,
                                            // `setcharges 5` leaves the status showing 5/5; 0 is
                                            // allowed and gives 0/0.
                                            gm.setGuardianHitsToKill(IntegerArgumentType.getInteger(ctx, "次数"));
                                            gm.setGuardianDefenseCount(gm.guardianHitsToKill());
                                            ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a[神圣守护] 最大防御次数已设为 " + gm.guardianHitsToKill()), false);
                                            return 1;
                                        })))
                        .then(Commands.literal("force")
                                .then(Commands.argument("玩家", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS)
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "玩家");
                                            // The name is looked up exactly among online players;
                                            // the suggestions do not guarantee the player is still
                                            // present.
                                            ServerPlayer target = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                                            if (target == null) {
                                                ctx.getSource().sendFailure(Component.literal("§c玩家不在线: " + name));
                                                return 0;
                                            }
                                            GameManager gm = GameManager.get();
                                            // The player must be in the current game, because
                                            // their GamePlayerData is fetched and changed
                                            // directly. Forcing sets that player's `guardian` flag
                                            // and refills the shared defense count to the current
                                            // maximum. `guardianId` is not written here.
                                            if (!gm.isInGame(target)) {
                                                ctx.getSource().sendFailure(Component.literal("§c该玩家不在游戏中！"));
                                                return 0;
                                            }
                                            GamePlayerData d = gm.getData(target);
                                            d.guardian = true;
                                            gm.setGuardianDefenseCount(gm.guardianHitsToKill());
                                            GostUtil.chat(target, "§e你被强制指定为神圣守护者！");
                                            ctx.getSource().sendSuccess(() -> Component.literal("§a已强制激活 " + name + " 为神圣守护者！"), false);
                                            return 1;
                                        }))))
                // ---- 鬼粒子 ----
                .then(Commands.literal("ghostparticle")
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Reports the particle settings as GameManager currently holds
                                    // them, using `ghostParticleStatus`.
                                    ctx.getSource().sendSuccess(() -> Component.literal(ghostParticleStatus()), false);
                                    return 1;
                                }))
                        .then(Commands.literal("settype")
                                .then(Commands.argument("类型", StringArgumentType.word()).suggests(PARTICLE_TYPE_SUGGESTIONS)
                                        .executes(ctx -> {
                                            String type = StringArgumentType.getString(ctx, "类型");
                                            // The input is checked only for whether `resolve`
                                            // finds it. It is stored upper-cased with
                                            // `Locale.ROOT`, so `flame`, `Flame` and `FLAME` are
                                            // all saved the same way regardless of the server's
                                            // default locale.
                                            if (ParticleManager.resolve(type) == null) {
                                                ctx.getSource().sendFailure(Component.literal("§c粒子类型不存在！/gostadmin ghostparticle status 或 /ghostparticle listtypes 查看"));
                                                return 0;
                                            }
                                            GameManager.get().setGhostParticleType(type.toUpperCase(Locale.ROOT));
                                            ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a[鬼粒子] 粒子类型已设为 " + type.toUpperCase(Locale.ROOT)), false);
                                            return 1;
                                        })))
                        .then(Commands.literal("setmothercolor")
                                .then(Commands.argument("RGB", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // `greedyString()` lets the value contain spaces, such
                                            // as `255, 0, 0`; `parseColor` trims each part. On
                                            // null the command stops before anything is changed.
                                            int[] c = parseColor(StringArgumentType.getString(ctx, "RGB"));
                                            if (c == null) {
                                                ctx.getSource().sendFailure(Component.literal("§c颜色格式应为 R,G,B (如 255,0,0)"));
                                                return 0;
                                            }
                                            // `c` is never reassigned, so the success lambda below
                                            // can capture it and echo the three stored components.
                                            GameManager.get().setGhostMotherColor(c[0], c[1], c[2]);
                                            ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "§a[鬼粒子] 母体颜色已设为 " + c[0] + "," + c[1] + "," + c[2]), false);
                                            return 1;
                                        })))));
    }

    // ==================== 输出辅助 ====================

    private static String divineGuardianStatus() {
        // Builds a single chat line from GameManager getters. With no guardian id it shows "无";
        // otherwise the name comes from `safeName`. Charges appear as current/maximum, for example
        // 3/5.
        GameManager gm = GameManager.get();
        return "§6[神圣守护] 启用: " + (gm.guardianEnabled() ? "§a是" : "§c否")
                + " §e触发人数: §f" + gm.guardianTriggerCount()
                + " §e守护次数: §f" + gm.guardianDefenseCount() + "/" + gm.guardianHitsToKill()
                + " §e守护者: §f" + (gm.guardianId() == null ? "无" : safeName(gm, gm.guardianId()))
                + " §e广播: §f" + (gm.guardianBroadcast() ? "开" : "关");
    }

    /**
     * The interval is shown with the unit 刻 (ticks), unconverted. The last field shows whether
     * particles are displayed during the prepare phase.
     */
    private static String ghostParticleStatus() {
        GameManager gm = GameManager.get();
        return "§6[鬼粒子] 启用: " + (gm.ghostParticlesEnabled() ? "§a是" : "§c否")
                + " §e类型: §f" + gm.ghostParticleType()
                + " §e数量: §f" + gm.ghostParticleCount()
                + " §e间隔: §f" + gm.ghostParticleInterval() + "刻"
                + " §e准备阶段: §f" + (gm.ghostParticlesInPrepare() ? "显示" : "隐藏");
    }

    /**
     * Falls back to "?" when GameManager holds no GamePlayerData for the id, so the status line
     * can still be built without a null.
     */
    private static String safeName(GameManager gm, UUID uuid) {
        GamePlayerData d = gm.getData(uuid);
        return d == null ? "?" : d.name;
    }

    /**
     * Requires exactly three comma-separated integers, each trimmed and within 0–255; any other
     * input returns null. For example, "255, 128,0" gives {255,128,0}, while "256,0,0", "1,2,3,4"
     * and "a,b,c" each give null, the last through the caught NumberFormatException. `split` drops
     * trailing empty strings, so "1,2," has only two parts and is rejected.
     */
    private static int[] parseColor(String s) {
        String[] parts = s.split(",");
        if (parts.length != 3) return null;
        try {
            int r = Integer.parseInt(parts[0].trim());
            int g = Integer.parseInt(parts[1].trim());
            int b = Integer.parseInt(parts[2].trim());
            if (r < 0 || r > 255 || g < 0 || g > 255 || b < 0 || b > 255) return null;
            return new int[]{r, g, b};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ==================== 选区工具 ====================

    private static void giveTool(ServerPlayer p) {
        // The tool is a magma cream with a custom name, three lore lines and the unbreakable
        // component. It also carries a boolean under `GostItemType.TOOL_TAG` in its custom data, a
        // marker that stays on the stack even if the player renames it. The stack is handed over
        // through `GostUtil.giveOrDrop`, then chat, title texts, a pickup sound at volume and
        // pitch 1, and 15 enchant particles at the player's position are sent through
        // `GostUtil.feedback`.
        ItemStack tool = new ItemStack(Items.MAGMA_CREAM);
        tool.set(DataComponents.CUSTOM_NAME,
                Component.literal("§6Gost区域选区工具"));
        tool.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("§7左键方块设置 pos1"),
                Component.literal("§7右键方块设置 pos2"),
                Component.literal("§7保存: /gostadmin save <名称>")
        )));
        tool.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        CompoundTag tag = new CompoundTag();
        tag.putBoolean(GostItemType.TOOL_TAG, true);
        tool.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        GostUtil.giveOrDrop(p, tool);
        GostUtil.feedback(p,
                "§a你获得了选区工具！左键设pos1，右键设pos2",
                "§a选区工具", "§a选区工具", "岩浆膏(左键pos1/右键pos2)",
                SoundEvents.ITEM_PICKUP, 1f, 1f,
                ParticleTypes.ENCHANT, p.position(), 15);
    }

    // ==================== 列表 ====================

    private static void listAreas(ServerPlayer p) {
        // The header shows the count against `AreaManager.MAX_AREAS`. When there are no areas,
        // only a hint is printed, pointing to `tool` then `save`.
        GameManager gm = GameManager.get();
        List<AreaManager.Area> areas = AreaManager.listAreas();
        GostUtil.chat(p, "§6========== 区域列表 (" + areas.size() + "/" + AreaManager.MAX_AREAS + ") ==========");
        if (areas.isEmpty()) {
            GostUtil.chat(p, "§7暂无区域，使用 /gostadmin tool 创建选区后 /gostadmin save <名称>");
            return;
        }
        for (AreaManager.Area a : areas) {
            // The null check on `startedAreaName()` comes first, so `equals` is never called on
            // null. "Selected" marks only the area whose name matches the one the game started
            // with.
            boolean selected = gm.startedAreaName() != null && gm.startedAreaName().equals(a.name);
            // Each side is the corner difference plus one, because both corner blocks lie inside
            // the area. For example, pos1 (0,64,0) and pos2 (9,70,4) print 10x7x5, and identical
            // corners print 1x1x1.
            GostUtil.chat(p, "§e" + a.name + " §7尺寸: "
                    + (Math.abs(a.pos1.getX() - a.pos2.getX()) + 1) + "x"
                    + (Math.abs(a.pos1.getY() - a.pos2.getY()) + 1) + "x"
                    + (Math.abs(a.pos1.getZ() - a.pos2.getZ()) + 1)
                    + " §7使用次数: " + a.uses
                    + (selected ? " §a✓已选中" : "")
                    + " §7启用: " + (a.enabled ? "§a✔" : "§c✘"));
        }
    }

    private static void areaInfo(ServerPlayer p, String name) {
        // An unknown name sends a single red line and stops before any field is read.
        AreaManager.Area a = AreaManager.getArea(name);
        if (a == null) {
            GostUtil.chat(p, "§c区域不存在: " + name);
            return;
        }
        GostUtil.chat(p, "§6========== 区域 " + name + " ==========");
        // `a.world.location()` prints the dimension's resource location, and the corners use
        // `toShortString`, the same format the `pos1`/`pos2` commands echo.
        GostUtil.chat(p, "§e世界: §f" + a.world.location());
        GostUtil.chat(p, "§epos1: §f" + a.pos1.toShortString() + "   §epos2: §f" + a.pos2.toShortString());
        GostUtil.chat(p, "§e中心: §f" + a.center().toShortString());
        GostUtil.chat(p, "§e启用: §f" + (a.enabled ? "✔" : "✘") + "   §e使用次数: §f" + a.uses);
        GostUtil.chat(p, "§e创建时间: §f" + fmtTime(a.createdAt) + "   §e最后使用: §f" + fmtTime(a.lastUsed));
    }

    private static String fmtTime(long ts) {
        // Values of zero or less print "从未使用" (never used); this applies to the creation time as
        // well as the last-use time. A new SimpleDateFormat is built on each call because the
        // class is not thread-safe. The output uses the JVM's default time zone.
        if (ts <= 0) return "从未使用";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ts));
    }

    // ==================== 全局状态 ====================

    private static void globalStatus(ServerPlayer p) {
        // Prints a multi-line snapshot that combines GameManager, ModConfig, EconomyManager and
        // AreaManager state.
        GameManager gm = GameManager.get();
        GostUtil.chat(p, "§6========== Gost 全局状态 ==========");
        // The elapsed time appears only while a game is active. Integer division by 20 turns ticks
        // into whole seconds, dropping the remainder; for example, 1,250 ticks shows 62s.
        GostUtil.chat(p, "§e阶段: §f" + gm.phase().display()
                + (gm.hasActiveGame() ? " §7(" + (gm.phaseTick() / 20) + "s)" : ""));
        // The queue size is printed beside the configured minimum, so an admin can see how many
        // more players are needed.
        GostUtil.chat(p, "§e队列: §f" + gm.players().size()
                + " §7(最低 " + ModConfig.CONFIG.minPlayers.get() + ")");
        GostUtil.chat(p, "§e黑暗效果: §f" + (gm.isDarknessEnabled() ? "开启" : "关闭")
                + "  §e心跳: §f" + (gm.isHeartbeatEnabled() ? "开启" : "关闭"));
        GostUtil.chat(p, "§e入场费: §f" + gm.entryFee() + " 绿宝石  §e奖金: §f" + gm.serverBonus());
        GostUtil.chat(p, "§e当前奖池: §f" + EconomyManager.currentPool(p.getServer()) + " 绿宝石");
        // The active area and the number of enabled areas are fetched separately. The hint about
        // random selection at game start is added only when at least one area is enabled.
        AreaManager.Area active = AreaManager.getActiveArea(p.getServer());
        int enabledCount = AreaManager.enabledAreas().size();
        GostUtil.chat(p, "§e生效区域: §f" + (active == null ? "无" : active.name) + "   §e启用区域: §f"
                + enabledCount + " 个" + (enabledCount > 0 ? " §7(开局自动随机选择)" : ""));
    }

    private static void economyStatus(ServerPlayer p) {
        // Sends the fees and pool, a fixed line describing settlement, then up to three
        // leaderboard entries.
        GameManager gm = GameManager.get();
        GostUtil.chat(p, "§6========== 经济状态 ==========");
        GostUtil.chat(p, "§e入场费: §6" + gm.entryFee() + " §e服务器奖金: §6" + gm.serverBonus());
        GostUtil.chat(p, "§e当前奖池: §6" + EconomyManager.currentPool(p.getServer()) + " §e(人数×入场费+奖金)");
        GostUtil.chat(p, "§e结算: §f人类胜利70/30分配, 鬼胜利100%, 向下取整余数归胜利方");

        // 显示排行榜前3
        List<Map.Entry<UUID, Integer>> top = EconomyManager.leaderboard(p.getServer());
        // Labels the first three entries 5, 4 and 3 stars in the order `leaderboard` returns them.
        // `Math.min` keeps the loop inside the list when fewer than three entries exist. Names
        // come from the saved economy data, with "?" when an id has no stored name.
        int[] stars = new int[]{5, 4, 3};
        for (int i = 0; i < Math.min(3, top.size()); i++) {
            Map.Entry<UUID, Integer> e = top.get(i);
            String name = EconomyManager.EconomyData.get(p.getServer()).names.getOrDefault(e.getKey(), "?");
            GostUtil.chat(p, "§e★" + stars[i] + " §f" + name + " §6" + e.getValue());
        }
    }
}
