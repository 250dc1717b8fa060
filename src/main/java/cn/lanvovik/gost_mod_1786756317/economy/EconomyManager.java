/*
 * Runs the match emerald economy: entry fees, a prize pool, kill and redemption bonuses,
 * settlement, and a persistent virtual balance with an all-time total that feeds a leaderboard.
 * startGame fixes the pool and opens a session counter for each registered player.
 * distributeRewards, at match end, credits bonuses, splits the pool between and within the sides,
 * and gives the rounding remainder to one player. Credits go to the virtual balance through
 * creditEmeralds, and withdraw later turns balance into real items. Persistent figures live in
 * EconomyData in the overworld's saved-data storage; pool and session state are static and reset
 * on restart.
 */
package cn.lanvovik.gost_mod_1786756317.economy;

import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 绿宝石经济系统
 * <ul>
 *   <li>结算：按玩家占所属阵营的"存活时间占比"分配奖池
 *       (玩家占比 = 个人存活时长 / 本方所有玩家存活时长之和)；</li>
 * </ul>
 */
public class EconomyManager {

    /** 本次对局各成员获得的绿宝石(仅内存)。 */
    private static final Map<UUID, Integer> SESSION_EMERALDS = new HashMap<>();

    /** 当前对局总奖池(入场费总和+服务器奖金)。开局时计算一次。 */
    private static int currentPool = 0;
    /**
     * Unless startGame has run since the last settlement, currentPool reads as 0 and
     * distributeRewards skips the pool.
     */
    private static boolean poolStarted = false;

    // ==================== 跨对局绿宝石排行榜数据持久化 ====================
    public static class EconomyData extends SavedData {
        /**
         * All-time credited emeralds per player. save walks only this map, so balances and names
         * are written just for UUIDs here; every path that creates a balance also adds to totals,
         * which keeps them covered.
         */
        public final Map<UUID, Integer> totals = new HashMap<>();
        /** 玩家当前虚拟资币余额(未提取部分)。 */
        public final Map<UUID, Integer> balances = new HashMap<>();
        /** 玩家名称缓存, 供排行榜显示。 */
        public final Map<UUID, String> names = new HashMap<>();

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            // Each player becomes one compound with UUID, total, cached name and balance; a
            // missing name is written as "?" and a missing balance as 0.
            totals.forEach((uuid, amount) -> {
                CompoundTag e = new CompoundTag();
                e.putUUID("Uuid", uuid);
                e.putInt("Amount", amount);
                e.putString("Name", names.getOrDefault(uuid, "?"));
                e.putInt("Balance", balances.getOrDefault(uuid, 0));
                list.add(e);
            });
            tag.put("Totals", list);
            return tag;
        }

        public static EconomyData load(CompoundTag tag, HolderLookup.Provider lookup) {
            EconomyData d = new EconomyData();
            // Reads the same "Totals" list that save writes; a fresh world has no list and so
            // loads with empty maps.
            ListTag list = tag.getList("Totals", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.getCompound(i);
                UUID uuid = e.getUUID("Uuid");
                d.totals.put(uuid, e.getInt("Amount"));
                d.names.put(uuid, e.getString("Name"));
                d.balances.put(uuid, e.getInt("Balance"));
            }
            return d;
        }

        private static final Factory<EconomyData> FACTORY = new Factory<>(EconomyData::new, EconomyData::load);

        public static EconomyData get(MinecraftServer server) {
            // The storage loads "gost_economy" once and caches it, so every caller works on the
            // same instance.
            EconomyData d = server.overworld().getDataStorage().computeIfAbsent(FACTORY, "gost_economy");
            // Marking dirty on each access means the data is written at the next world save even
            // if a caller skips setDirty.
            d.setDirty(); // 确保随 computeIfAbsent 一并保存
            return d;
        }
    }

    /**
     * The inventory's container size covers the main, armor and offhand slots, so emeralds
     * anywhere in the inventory count.
     */
    public static int countEmeralds(ServerPlayer p) {
        int count = 0;
        var inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(Items.EMERALD)) count += s.getCount();
        }
        return count;
    }

    public static void removeEmeralds(ServerPlayer p, int amount) {
        var inv = p.getInventory();
        int remaining = amount;
        // Shrinks emerald stacks in slot order until the amount is taken; if the player holds
        // fewer, the rest is simply not taken, so callers check availability first.
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(Items.EMERALD)) {
                int take = Math.min(s.getCount(), remaining);
                s.shrink(take);
                remaining -= take;
            }
        }
    }

    /** 给玩家绿宝石; countInLeaderboard=true 时同时计入跨对局总数排行榜。结算奖金使用 creditEmeralds。 */
    public static void giveEmeralds(ServerPlayer p, int amount, MinecraftServer server, boolean countInLeaderboard) {
        if (amount <= 0) return;
        int total = amount;
        // Splits into stacks of at most 64: 150 becomes 64, 64 and 22.
        while (amount > 0) {
            int n = Math.min(64, amount);
            GostUtil.giveOrDrop(p, new ItemStack(Items.EMERALD, n));
            amount -= n;
        }
        // The session counter only grows for UUIDs that startGame registered, so no new entries
        // appear outside a match.
        if (countInLeaderboard && server != null) {
            EconomyData data = EconomyData.get(server);
            UUID uuid = p.getUUID();
            data.totals.put(uuid, data.totals.getOrDefault(uuid, 0) + total);
            data.names.put(uuid, p.getGameProfile().getName());
            data.setDirty();
            Integer cur = SESSION_EMERALDS.get(uuid);
            if (cur != null) SESSION_EMERALDS.put(uuid, cur + total);
        }
    }

    /** 对局内产出额度。 */
    public static int sessionReward(ServerPlayer p) {
        return SESSION_EMERALDS.getOrDefault(p.getUUID(), 0);
    }

    // ==================== 虚拟资币系统(跨对局) ====================

    /** 查询玩家当前虚拟资币(未提取)余额。 */
    public static int virtualBalance(MinecraftServer server, UUID uuid) {
        if (server == null) return 0;
        return EconomyData.get(server).balances.getOrDefault(uuid, 0);
    }

    /** 玩家现有可用全部绿宝石 = 背包 + 虚拟余额(用于入场费判定)。 */
    public static int totalAvailable(ServerPlayer p) {
        return countEmeralds(p) + virtualBalance(p.getServer(), p.getUUID());
    }

    /**
     * 直接入账虚拟资币并记入总数排行榜(不发放实物)。
     */
    public static void creditEmeralds(ServerPlayer p, int amount, MinecraftServer server) {
        if (amount <= 0 || server == null) return;
        EconomyData data = EconomyData.get(server);
        UUID uuid = p.getUUID();
        // merge either adds to the existing value or starts at amount, so balance and all-time
        // total rise together.
        data.balances.merge(uuid, amount, Integer::sum);
        data.totals.merge(uuid, amount, Integer::sum);
        data.names.put(uuid, p.getGameProfile().getName());
        data.setDirty();
        // 若玩家正在游戏中也累计本局产出额度
        Integer cur = SESSION_EMERALDS.get(uuid);
        if (cur != null) SESSION_EMERALDS.put(uuid, cur + amount);
    }

    /**
     * 入场费扣费: 虚拟余额优先扣除, 不足部分从背包绿宝石补。
     */
    public static void chargeEntryFee(ServerPlayer p, int fee) {
        if (fee <= 0) return;
        MinecraftServer server = p.getServer();
        // With a fee of 10 and a balance of 4, 4 comes from the balance and the other 6 from
        // inventory emeralds.
        int fromBalance = Math.min(fee, virtualBalance(server, p.getUUID()));
        if (fromBalance > 0 && server != null) {
            EconomyData data = EconomyData.get(server);
            data.balances.put(p.getUUID(), data.balances.getOrDefault(p.getUUID(), 0) - fromBalance);
            data.setDirty();
        }
        int fromItems = fee - fromBalance;
        if (fromItems > 0) removeEmeralds(p, fromItems);
    }

    /**
     * 提取虚拟资币绿宝石。amount 为要提取的绿宝石数量; 超出部分被截为余额上限。
     * @return 实际提取数量(无余额或数量无效返回0)。
     */
    public static int withdraw(ServerPlayer p, int amount) {
        MinecraftServer server = p.getServer();
        if (server == null) return 0;
        EconomyData data = EconomyData.get(server);
        UUID uuid = p.getUUID();
        int bal = data.balances.getOrDefault(uuid, 0);
        // The balance is checked before the requested amount, so a player with nothing gets the
        // no-balance message whatever they asked for.
        if (bal <= 0) {
            GostUtil.chat(p, "§c你没有可提取的绿宝石(不足整数不可提取)。");
            return 0;
        }
        if (amount <= 0) {
            GostUtil.chat(p, "§c提取数量必须是大于0的整数, 不足整数的绿宝石不可提取。");
            return 0;
        }
        // Requests above the balance are clipped: asking for 100 with 37 held gives 37 and leaves
        // 0.
        int take = Math.min(amount, bal);
        data.balances.put(uuid, bal - take);
        data.setDirty();
        // Passes false because the amount was already added to totals when it was credited;
        // counting it again would double the leaderboard figure.
        giveEmeralds(p, take, server, false);
        GostUtil.chat(p, "§a已提取 §6" + take + " §a绿宝石, 当前虚拟余额 §6" + (bal - take) + "§a。");
        GostUtil.feedback(p, null, null, "§6提取成功", "§e+" + take + " 绿宝石",
                SoundEvents.ITEM_PICKUP, 1.0f, 1.2f,
                ParticleTypes.HAPPY_VILLAGER, p.position(), 20);
        return take;
    }

    /** 汇报虚拟资币余额并发送可点击的提取链接。 */
    public static void offerWithdrawal(ServerPlayer p) {
        MinecraftServer server = p.getServer();
        int bal = virtualBalance(server, p.getUUID());
        // At zero balance only a note is sent, with no clickable choices.
        if (bal <= 0) {
            GostUtil.chat(p, "§7[Gost] 本局结算未产生可提取的虚拟绿宝石(不足整数不可提取)。");
            return;
        }
        Component line = Component.literal("§6[Gost] 本局奖励已存入虚拟货币, 当前余额 §e" + bal + " §6绿宝石。是否提取？ ")
                .append(Component.literal("[提取全部]").withStyle(s -> s.withColor(ChatFormatting.GREEN)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gost withdraw all"))))
                .append(Component.literal(" "))
                .append(Component.literal("[暂不提取]").withStyle(s -> s.withColor(ChatFormatting.GRAY)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gost withdraw deny"))));
        p.sendSystemMessage(line);
        GostUtil.feedback(p, null, null, "§6结算完成", "§e余额 " + bal + " 绿宝石, 可点击聊天框提取",
                SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f,
                ParticleTypes.TOTEM_OF_UNDYING, p.position(), 20);
    }

    public static void denyWithdrawal(ServerPlayer p) {
        GostUtil.chat(p, "§7[Gost] 已保留虚拟货币余额, 可随时使用 /gost withdraw 提取, 也可直接用于入场费。");
    }

    /**
     * 锁定本局奖池数值(参与人数 × 每人入场费 + 服务器奖金)。
     */
    public static void startGame(MinecraftServer server, int playerCount) {
        GameManager gm = GameManager.get();
        int fee = gm.entryFee();
        int bonus = gm.serverBonus();
        // Five players with a fee of 10 and a bonus of 20 give a pool of 70; the count comes from
        // the caller, not from the size of the players map.
        currentPool = playerCount * fee + bonus;
        poolStarted = true;
        SESSION_EMERALDS.clear();
        // Each registered player starts at 0, which is what lets later credits be tracked for
        // them.
        for (GamePlayerData d : gm.players().values()) SESSION_EMERALDS.put(d.uuid, 0);
        if (bonus > 0) GostUtil.broadcast(server, "§e[Gost] §6奖池: "
                + playerCount + "人 × " + fee + " + 服务器奖金 " + bonus + " = " + currentPool + " 绿宝石");
    }

    /** 当前奖池(对局进行中有效, 否则为0)。 */
    public static int currentPool(MinecraftServer server) {
        return poolStarted ? currentPool : 0;
    }

    /** 额外绿宝石奖励: 直接发放实物并计入跨对局 totals。 */
    public static void awardBonus(ServerPlayer p, int amount) {
        if (amount <= 0) return;
        // Unlike creditEmeralds, this hands out physical emeralds and raises totals but not the
        // balance.
        giveEmeralds(p, amount, p.getServer(), true);
    }

    /**
     * 结算: 先发放击杀/救赎额外奖励, 再按胜方分配奖池。
     * 各阵营内再按个人存活时长占本方总和的比例分配, 向下取整
     * (余数归存活时间最长的胜方玩家)。
     * 结算后重置奖池。
     */
    public static void distributeRewards(GameManager gm, int winner) {
        MinecraftServer server = gm.server();
        // Bonuses are paid before the pool check, so they are credited even when the pool is empty
        // or was never started.
        if (server == null) return;

        // 斩杀 & 神之救赎奖
        awardKillBonuses(gm, server);

        // Both this branch and the fall-through clear poolStarted, so the pool is paid at most
        // once per startGame.
        if (poolStarted && currentPool > 0) {
            // The percentage becomes a fraction, so 60 means 0.6.
            double humanRatio = gm.guardianRewardPercent() / 100.0;
            double ghostSurvivalRatio = ModConfig.CONFIG.ghostSurvivalRatio.get();      // 存活绿宝石分成
            double ghostInfectionRatio = ModConfig.CONFIG.ghostInfectionRatio.get();    // 感染绿宝石分成

            List<GamePlayerData> humans = new ArrayList<>();
            List<GamePlayerData> ghosts = new ArrayList<>();
            for (GamePlayerData d : gm.players().values()) {
                // Sides are taken from each player's current role, so a player who became a ghost
                // during the match is paid as a ghost.
                if (d.role.isGhost()) ghosts.add(d);
                else humans.add(d);
            }

            int pool = currentPool;

            // 分配前已入账(额外奖励), 向下取整后未分出的余数 = 奖池 - 分配实际入账
            int before = sessionTotal();

            if (winner == 1) {
                // 人方胜利: 人方 humanRatio, 鬼方其余部分
                int humanShare = (int) Math.floor(pool * humanRatio);
                int ghostShare = pool - humanShare;
                distributeBySurvival(humans, humanShare, gm, true);
                distributeGhostShare(ghosts, ghostShare, ghostSurvivalRatio, ghostInfectionRatio, gm, true);
                // The remainder holds rounding losses and the shares of players offline at
                // settlement, which are never credited. Human ticks of 300 and 100 over 42 give 31
                // and 10, leaving 1 from that side alone.
                int leftover = pool - (sessionTotal() - before);
                giveTop(humans, leftover, server);
            } else if (winner == 2) {
                // 鬼方胜利: 鬼方独吞全部奖池
                distributeGhostShare(ghosts, pool, ghostSurvivalRatio, ghostInfectionRatio, gm, false);
                int leftover = pool - (sessionTotal() - before);
                giveTop(ghosts, leftover, server);
            }

            // Any winner value other than 1 or 2 pays no pool but still clears it.
            poolStarted = false;
            return;
        }

        GostUtil.broadcast(server, "§e[Gost] 奖池为空或未初始化，跳过奖池发放。");
        poolStarted = false;
    }

    /** 各身份的击杀额外奖励 + 神之救赎救治奖励。 */
    private static void awardKillBonuses(GameManager gm, MinecraftServer server) {
        int hunterKill = ModConfig.CONFIG.hunterKillReward.get();
        int motherKill = ModConfig.CONFIG.motherKillReward.get();
        int redeemReward = ModConfig.CONFIG.redeemReward.get();

        for (GamePlayerData d : gm.players().values()) {
            // Offline participants are skipped, and their bonuses are not kept for later.
            ServerPlayer sp = server.getPlayerList().getPlayer(d.uuid);
            if (sp == null) continue;

            // 猎魔人击杀鬼额外奖励 + 母体击杀猎魔人额外奖励 (motherKills)
            int killBonus = d.kills * hunterKill + d.motherKills * motherKill;
            // 神之救赎奖 (redeemCount)
            int redeemBonus = d.redeemCount * redeemReward;

            // Two ghost kills at a reward of 5 plus one mother kill at 8 give 18, before the
            // redemption bonus is added.
            int bonus = killBonus + redeemBonus;
            if (bonus > 0) {
                creditEmeralds(sp, bonus, server);
                GostUtil.chat(sp, "§b[Gost] 额外奖励: +" + bonus + " 绿宝石 §7(猎魔人击杀鬼 +" + d.kills * hunterKill+ " / 母体击杀猎魔人 +" + d.motherKills * motherKill
                        + " / 神之救赎救治 +" + redeemBonus + ")");
            }
        }
    }

    /** 本局各成员已入账的绿宝石总和。 */
    private static int sessionTotal() {
        // Includes every tracked player's bonuses, so it is only meaningful as a before-and-after
        // difference.
        return SESSION_EMERALDS.values().stream().mapToInt(Integer::intValue).sum();
    }

    private static void distributeBySurvival(List<GamePlayerData> players, int share, GameManager gm, boolean countLeaderboard) {
        if (players.isEmpty() || share <= 0) return;
        double total = 0;
        for (GamePlayerData d : players) total += d.survivalTicks;
        // With no recorded ticks the share is split by integer division: 10 among 3 gives 3 each,
        // and the 1 left over ends up in the remainder.
        if (total <= 0) {
            // 无存活时间数据时平分
            int each = share / players.size();
            for (GamePlayerData d : players) {
                ServerPlayer sp = gm.server().getPlayerList().getPlayer(d.uuid);
                if (sp != null) {
                    creditEmeralds(sp, each, gm.server());
                    GostUtil.chat(sp, "§a[Gost] 结算奖励: +" + each + " 绿宝石");
                }
            }
            return;
        }
        for (GamePlayerData d : players) {
            // The product is computed in double before flooring: a share of 42 with 300 of 400
            // ticks gives 31.
            int amount = (int) Math.floor(share * d.survivalTicks / total);
            ServerPlayer sp = gm.server().getPlayerList().getPlayer(d.uuid);
            if (sp != null && amount > 0) {
                creditEmeralds(sp, amount, gm.server());
                GostUtil.chat(sp, "§a[Gost] 结算奖励: +" + amount + " 绿宝石(按存活时间)");
            }
        }
    }

    /** 鬼方内部分配: 存活部分按存活时间占比分给鬼方各自,
     * 感染部分按各鬼感染次数占比分配; 无感染记录时感染部分平分。 */
    private static void distributeGhostShare(List<GamePlayerData> ghosts, int share, double survivalRatio, double infectionRatio, GameManager gm, boolean countLeaderboard) {
        if (ghosts.isEmpty() || share <= 0) return;
        // A share of 28 at a survival ratio of 0.5 gives 14 by survival and 14 by infections; the
        // infection part takes whatever flooring leaves.
        int survivalPart = (int) Math.floor(share * survivalRatio);
        int infectionPart = share - survivalPart;
        // 存活部分 — 按存活时间占比分给鬼方各自
        distributeBySurvival(ghosts, survivalPart, gm, countLeaderboard);
        // 感染部分 — 按感染次数占比
        double totalInf = 0;
        for (GamePlayerData d : ghosts) totalInf += d.infectionCount;
        if (totalInf > 0) {
            for (GamePlayerData d : ghosts) {
                // An infection part of 14 with counts of 2 and 1 gives floor(9.33) = 9 and
                // floor(4.67) = 4.
                int amount = (int) Math.floor(infectionPart * d.infectionCount / totalInf);
                ServerPlayer sp = gm.server().getPlayerList().getPlayer(d.uuid);
                if (sp != null && amount > 0) {
                    creditEmeralds(sp, amount, gm.server());
                    GostUtil.chat(sp, "§c[Gost] 感染奖励: +" + amount + " 绿宝石");
                }
            }
        } else {
            // 无感染记录 → 平分
            int each = infectionPart / ghosts.size();
            for (GamePlayerData d : ghosts) {
                ServerPlayer sp = gm.server().getPlayerList().getPlayer(d.uuid);
                if (sp != null && each > 0) {
                    creditEmeralds(sp, each, gm.server());
                    GostUtil.chat(sp, "§c[Gost] 感染奖励: +" + each + " 绿宝石");
                }
            }
        }
    }

    private static void giveTop(List<GamePlayerData> players, int amount, MinecraftServer server) {
        if (amount <= 0 || players.isEmpty()) return;
        // Picks the player with the most survival ticks; if that player is offline, the remainder
        // is paid to no one.
        GamePlayerData top = players.stream().max(Comparator.comparingLong(d -> d.survivalTicks)).orElse(players.get(0));
        ServerPlayer sp = server.getPlayerList().getPlayer(top.uuid);
        if (sp != null) {
            creditEmeralds(sp, amount, server);
            GostUtil.chat(sp, "§6[Gost] 余数奖励: +" + amount + " 绿宝石(余数归胜利方)");
        }
    }

    /** 排行榜数据: (UUID -> 总产出数量) 降序列表。 */
    public static List<Map.Entry<UUID, Integer>> leaderboard(MinecraftServer server) {
        EconomyData data = EconomyData.get(server);
        // Sorted by all-time total, highest first; balances play no part in the ranking.
        return data.totals.entrySet().stream()
                .sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
                .toList();
    }

    /**
     * Returns 0 for a player never credited.
     */
    public static int totalOf(MinecraftServer server, UUID uuid) {
        return EconomyData.get(server).totals.getOrDefault(uuid, 0);
    }
}
