/*
 * Registers the server command "ghostparticle", which reads and changes the ghost particle
 * settings held by the GameManager singleton. Every setter branch validates its argument first,
 * writes through a GameManager setter and then replies, usually echoing the value read back from
 * GameManager. Brigadier enforces the numeric ranges before an executor runs. Colour input goes
 * through parseColor, and type names are checked against ParticleManager. The test branch spawns
 * particles next to the calling player, and listtypes prints the known type names.
 */
package cn.lanvovik.gost_mod_1786756317.command;

import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.ParticleManager;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Perm;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * 幽灵粒子命令
 * <p>
 * 子命令:
 * - ghostparticle status
 * - ghostparticle enable/disable
 * - ghostparticle settype <类型>
 * - ghostparticle setcount <数量>
 * - ghostparticle setinterval <刻>
 * - ghostparticle setmothercolor <R,G,B>
 * - ghostparticle setnormalcolor <R,G,B>
 * - ghostparticle setsize <大小>
 * - ghostparticle setpreparation <on/off>
 * - ghostparticle test
 * - ghostparticle reload
 * - ghostparticle listtypes
 */
public class GhostParticleCommand {

    /**
     * Supplies tab completion for settype from the keys of ParticleManager.availableTypes(). The
     * map is read again on every completion request, so the list follows whatever ParticleManager
     * currently reports.
     */
    private static final SuggestionProvider<CommandSourceStack> TYPE_SUGGESTIONS = (ctx, builder) -> {
        return SharedSuggestionProvider.suggest(
                ParticleManager.availableTypes().keySet().stream().toList(), builder);
    };

    /**
     * Builds a single literal tree whose root is gated by Perm::canGhostParticle, so every
     * subcommand inherits that check. Executors return 1 when they act and 0 when they reject
     * input or the caller.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("ghostparticle")
                .requires(Perm::canGhostParticle)
                // status
                .then(Commands.literal("status")
                        .executes(ctx -> {
                            // The text is rebuilt on each call, so it always shows the values
                            // GameManager holds at that moment.
                            ctx.getSource().sendSuccess(() -> Component.literal(status()), false);
                            return 1;
                        }))
                // enable
                .then(Commands.literal("enable")
                        .executes(ctx -> {
                            GameManager.get().setGhostParticlesEnabled(true);
                            ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 已启用！"), false);
                            return 1;
                        }))
                // disable
                .then(Commands.literal("disable")
                        .executes(ctx -> {
                            GameManager.get().setGhostParticlesEnabled(false);
                            ctx.getSource().sendSuccess(() -> Component.literal("§c[鬼粒子] 已禁用！"), false);
                            return 1;
                        }))
                // reload
                .then(Commands.literal("reload")
                        .executes(ctx -> {
                            // The confirmation is sent only after reloadRuntimeConfig returns, so
                            // an exception there leaves the caller without the success message.
                            GameManager.get().reloadRuntimeConfig();
                            ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 已从配置重载！"), false);
                            return 1;
                        }))
                // settype
                .then(Commands.literal("settype")
                        .then(Commands.argument("类型", StringArgumentType.word())
                                .suggests(TYPE_SUGGESTIONS)
                                .executes(ctx -> {
                                    // A single word is read, so a type name cannot contain spaces.
                                    String type = StringArgumentType.getString(ctx, "类型");
                                    // The raw input is checked as typed, and a null from resolve
                                    // means the name is unknown. The value stored below is
                                    // upper-cased, so "flame" is validated and then saved as
                                    // "FLAME".
                                    if (ParticleManager.resolve(type) == null) {
                                        ctx.getSource().sendFailure(Component.literal("§c粒子类型不存在！/ghostparticle listtypes 查看"));
                                        return 0;
                                    }
                                    // Locale.ROOT keeps the upper-casing independent of the
                                    // server's default locale, which could otherwise map letters
                                    // such as "i" differently.
                                    GameManager.get().setGhostParticleType(type.toUpperCase(Locale.ROOT));
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 粒子类型已设为 " + type.toUpperCase(Locale.ROOT)), false);
                                    return 1;
                                })))
                // setcount
                .then(Commands.literal("setcount")
                        .then(Commands.argument("数量", IntegerArgumentType.integer(1, 100))
                                .executes(ctx -> {
                                    // Brigadier has already rejected values outside 1 to 100. The
                                    // reply reads the count back from GameManager instead of
                                    // reusing the argument.
                                    GameManager.get().setGhostParticleCount(IntegerArgumentType.getInteger(ctx, "数量"));
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 粒子数量已设为 " + GameManager.get().ghostParticleCount()), false);
                                    return 1;
                                })))
                // setinterval
                .then(Commands.literal("setinterval")
                        .then(Commands.argument("刻", IntegerArgumentType.integer(1, 200))
                                .executes(ctx -> {
                                    // The interval is in ticks and is limited to 1 to 200 by the
                                    // argument type. At 20 ticks per second, 200 ticks is ten
                                    // seconds.
                                    GameManager.get().setGhostParticleInterval(IntegerArgumentType.getInteger(ctx, "刻"));
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 生成间隔已设为 " + GameManager.get().ghostParticleInterval() + " 刻"), false);
                                    return 1;
                                })))
                // setmothercolor
                .then(Commands.literal("setmothercolor")
                        .then(Commands.argument("RGB", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // A greedy string takes the rest of the line, so input with
                                    // spaces such as "255, 0, 0" arrives whole and is trimmed
                                    // inside parseColor. The array c is never reassigned, so the
                                    // reply lambda can capture it.
                                    int[] c = parseColor(StringArgumentType.getString(ctx, "RGB"));
                                    if (c == null) { ctx.getSource().sendFailure(Component.literal("§c颜色格式应为 R,G,B (如 255,0,0)")); return 0; }
                                    GameManager.get().setGhostMotherColor(c[0], c[1], c[2]);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 母体颜色已设为 " + c[0] + "," + c[1] + "," + c[2]), false);
                                    return 1;
                                })))
                // setnormalcolor
                .then(Commands.literal("setnormalcolor")
                        .then(Commands.argument("RGB", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    int[] c = parseColor(StringArgumentType.getString(ctx, "RGB"));
                                    if (c == null) { ctx.getSource().sendFailure(Component.literal("§c颜色格式应为 R,G,B (如 0,255,0)")); return 0; }
                                    GameManager.get().setGhostNormalColor(c[0], c[1], c[2]);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 普通鬼颜色已设为 " + c[0] + "," + c[1] + "," + c[2]), false);
                                    return 1;
                                })))
                // setsize
                .then(Commands.literal("setsize")
                        .then(Commands.argument("大小", FloatArgumentType.floatArg(0.1f, 10.0f))
                                .executes(ctx -> {
                                    // Brigadier limits the float to 0.1 to 10.0, and the reply
                                    // shows the stored size.
                                    GameManager.get().setGhostParticleSize(FloatArgumentType.getFloat(ctx, "大小"));
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 粒子大小已设为 " + GameManager.get().ghostParticleSize()), false);
                                    return 1;
                                })))
                // setpreparation
                .then(Commands.literal("setpreparation")
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    GameManager.get().setGhostParticlesInPrepare(true);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§a[鬼粒子] 准备阶段粒子显示已开启！"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    GameManager.get().setGhostParticlesInPrepare(false);
                                    ctx.getSource().sendSuccess(() -> Component.literal("§c[鬼粒子] 准备阶段粒子显示已关闭！"), false);
                                    return 1;
                                })))
                // test
                .then(Commands.literal("test")
                        .executes(ctx -> {
                            // Only a player entity can run the test. If that player's level is not
                            // a ServerLevel, nothing is spawned, yet the command still returns 1
                            // without a message.
                            if (ctx.getSource().getEntity() instanceof ServerPlayer p) {
                                if (p.level() instanceof ServerLevel sl) {
                                    // 在玩家位置生成普通鬼色粒子，X+1 处生成母体色粒子
                                    GameManager gm = GameManager.get();
                                    // The stored colours are 0 to 255 integer triples, and they
                                    // are divided by 255f into the 0 to 1 floats that
                                    // ColorParticleOption takes. For example, 255 becomes 1.0 and
                                    // 128 becomes about 0.502.
                                    int[] normal = gm.ghostNormalColor();
                                    int[] mother = gm.ghostMotherColor();
                                    // Sends 30 particles around a point one block above the
                                    // player's feet, spread 0.5 on each axis, with speed 0.01.
                                    sl.sendParticles(
                                            ColorParticleOption.create(
                                                    ParticleTypes.ENTITY_EFFECT,
                                                    normal[0] / 255f, normal[1] / 255f, normal[2] / 255f),
                                            p.getX(), p.getY() + 1, p.getZ(),
                                            30, 0.5, 0.5, 0.5, 0.01);
                                    // Uses the same burst, shifted one block along +X, so the two
                                    // colours appear side by side.
                                    sl.sendParticles(
                                            ColorParticleOption.create(
                                                    ParticleTypes.ENTITY_EFFECT,
                                                    mother[0] / 255f, mother[1] / 255f, mother[2] / 255f),
                                            p.getX() + 1, p.getY() + 1, p.getZ(),
                                            30, 0.5, 0.5, 0.5, 0.01);
                                    GostUtil.chat(p, "§a[鬼粒子] 测试粒子已生成！(左侧普通鬼色, 右侧母体色)");
                                }
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("§c仅玩家可执行此命令！"));
                            return 0;
                        }))
                // listtypes
                .then(Commands.literal("listtypes")
                        .executes(ctx -> {
                            // The variable start records the header length, so a comma is added
                            // only before the second and later names. For the names A and B this
                            // gives "A, B". An empty map sends just the header. The names follow
                            // the map's key iteration order.
                            StringBuilder sb = new StringBuilder("§6[鬼粒子] 可用类型: ");
                            int start = sb.length();
                            for (String t : ParticleManager.availableTypes().keySet()) {
                                if (sb.length() > start) sb.append(", ");
                                sb.append(t);
                            }
                            ctx.getSource().sendSuccess(() -> Component.literal(sb.toString()), false);
                            return 1;
                        }))
        );
    }

    /**
     * Returns an {r, g, b} array, or null when the input is not exactly three comma-separated
     * integers within 0 to 255. For example, "255, 0,0" gives {255,0,0} after trimming, and "1,2"
     * gives null because it has two parts. String.split drops trailing empty strings, so "1,2,3,"
     * still yields three parts and is accepted. For "1,,3", parseInt fails on the empty middle
     * part, which yields null through the catch block. "256,0,0" parses but fails the range check.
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

    /**
     * Builds one line with § formatting codes. The booleans are shown as yes or no and as show or
     * hide words instead of true or false, and the interval carries its tick unit.
     */
    private static String status() {
        GameManager gm = GameManager.get();
        return "§6[鬼粒子] 启用: " + (gm.ghostParticlesEnabled() ? "§a是" : "§c否") +
                " §e类型: §f" + gm.ghostParticleType() +
                " §e数量: §f" + gm.ghostParticleCount() +
                " §e间隔: §f" + gm.ghostParticleInterval() + "刻" +
                " §e大小: §f" + gm.ghostParticleSize() +
                " §e准备阶段: §f" + (gm.ghostParticlesInPrepare() ? "显示" : "隐藏");
    }
}
