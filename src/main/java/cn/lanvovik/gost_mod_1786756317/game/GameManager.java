/*
 * Runs one server-wide infection minigame round at a time: a paid queue, timed phases, combat and
 * death rules, reward settlement, and restoring players afterwards. join charges the entry fee and
 * queues players. startGame saves each player's health, speed and inventory, boosts speed, and
 * enters STARTING. tick is called every server tick and moves the phase from STARTING through
 * INFECTION, DIVINE_GUARDIAN and HUNTER to ENDED, using phaseTick against configured durations,
 * while checkProgress can cut a phase short. onDamage and onDeath turn ghost hits and deaths into
 * infections, and endRound settles rewards before finishRound restores everyone and reopens the
 * queue. The players map and the tickCounter clock are the state shared by all of these, and
 * tickCounter drives every cooldown and deadline.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import cn.lanvovik.gost_mod_1786756317.config.ConfigCompat;
import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.data.AreaManager;
import cn.lanvovik.gost_mod_1786756317.data.PlayerDataStorage;
import cn.lanvovik.gost_mod_1786756317.economy.EconomyManager;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;
import cn.lanvovik.gost_mod_1786756317.items.ItemManager;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * 对局管理器(单例): 队列、阶段推进、战斗判定、结算与运行时设置。
 */
public class GameManager {
    /**
     * Created eagerly; the private constructor means callers always reach this one shared instance
     * through get().
     */
    private static final GameManager INSTANCE = new GameManager();

    public static GameManager get() {
        return INSTANCE;
    }

    /**
     * Shown by both join and startGame once singleMatchDone() reports the single-match limit
     * reached.
     */
    private static final String SINGLE_MATCH_MSG =
            "§c本存档已完成一场对局(默认单场)。如需多场对局请在配置中开启 allowMultipleGames 并重载。";

    /**
     * Set by init and refreshed on every tick; shutdown nulls it, after which online() returns
     * null for everyone.
     */
    private MinecraftServer server;
    /**
     * WAITING is the only phase with an open queue; every other phase, including STARTING and
     * ENDED, counts as an active game.
     */
    private GamePhase phase = GamePhase.WAITING;
    /**
     * Reset to 0 by setPhase and advanced only outside WAITING; each phase compares it against its
     * own configured duration.
     */
    private int phaseTick;
    /**
     * Advances every tick, even in WAITING, and only init resets it, so stored deadlines such as
     * unlockAt and item cooldowns stay comparable across phases.
     */
    private int tickCounter;
    /** 感染阶段开始后经过的刻数(道具发放计时)。 */
    private int roundTicks;
    /** 队列与对局玩家(按加入顺序)。 */
    private final Map<UUID, GamePlayerData> players = new LinkedHashMap<>();
    /** 开局前的移速基础值, 复原时写回。 */
    private final Map<UUID, Double> savedSpeed = new HashMap<>();
    /** 道具冷却: 到期的 tickCounter。 */
    private final Map<UUID, Map<GostItemType, Integer>> cooldowns = new HashMap<>();
    /**
     * Null when no area could be chosen; teleports are then skipped and players stay where they
     * are.
     */
    private AreaManager.Area area;
    /**
     * Test mode lowers the start minimum to 1 and stops the ghosts from winning when no humans
     * remain.
     */
    private boolean testMode;
    /** 母体锁定结束的 tickCounter(0=无)。 */
    private int unlockAt;
    /** 守护反击冷却结束的 tickCounter。 */
    private int guardianCooldownUntil;
    /** 本进程已完成一场对局(单场模式)。 */
    private boolean matchPlayed;

    // === 运行时设置(reloadRuntimeConfig 从配置载入, 管理命令可改) ===
    private boolean darknessEnabled;
    private boolean heartbeatEnabled;
    private int entryFee;
    private int serverBonus;
    private boolean guardianEnabled;
    private int guardianTriggerCount;
    private int guardianHitsToKill;
    private int guardianDefenseCount;
    private boolean guardianBroadcast;
    private int guardianCooldownTicks;
    private int guardianRewardPercent;
    private int motherThreshold;
    private boolean ghostParticlesEnabled;
    private int ghostParticleCount;
    private int ghostParticleInterval;
    private float ghostParticleRadius;
    private boolean ghostParticlesInPrepare;
    /**
     * Particle type and colours have no config entries; reloadRuntimeConfig resets them to these
     * same defaults, dropping any command changes.
     */
    private String ghostParticleType = "SPELL_MOB";
    private int[] ghostMotherColor = {255, 0, 0};
    private int[] ghostNormalColor = {0, 255, 0};

    private GameManager() {}

    // ================================================================
    // 生命周期
    // ================================================================

    public void init(MinecraftServer server) {
        // Runs the legacy migration, language and area setup before loading runtime settings, then
        // drops any round state and restarts the clock and the single-match flag for this server
        // run.
        this.server = server;
        ConfigCompat.migrateLegacy(server);
        Lang.init(server);
        AreaManager.init(server);
        reloadRuntimeConfig();
        clearRound();
        tickCounter = 0;
        matchPlayed = false;
    }

    /** 服务器关闭: 结束进行中的对局(不发奖励, 复原玩家)。 */
    public void shutdown() {
        // stopGame restores players only if a round is active; clearRound then also empties a
        // queue that was still WAITING.
        stopGame(null);
        clearRound();
        server = null;
    }

    public void handleLogout(ServerPlayer p) {
        // A logout is handled like a voluntary leave; the flag only suppresses the chat reply to
        // the departing player.
        leave(p, true);
    }

    /** 重生时传送回本局区域内的安全位置; 无区域时不动。 */
    public void teleportToCenter(ServerPlayer p) {
        if (area == null || server == null) return;
        GostUtil.teleportSafe(p, levelOf(area), area.center(), area.radius());
    }

    // ================================================================
    // 查询
    // ================================================================

    public GamePhase phase() { return phase; }
    /**
     * True during STARTING and ENDED as well, not only while fighting.
     */
    public boolean hasActiveGame() { return phase != GamePhase.WAITING; }
    public int phaseTick() { return phaseTick; }
    public int tickCounter() { return tickCounter; }
    /**
     * Returns the live map, so any change a caller makes alters the round itself.
     */
    public Map<UUID, GamePlayerData> players() { return players; }
    public GamePlayerData getData(ServerPlayer p) { return players.get(p.getUUID()); }
    public GamePlayerData getData(UUID uuid) { return players.get(uuid); }
    public boolean isInGame(ServerPlayer p) { return players.containsKey(p.getUUID()); }
    public MinecraftServer server() { return server; }
    public String startedAreaName() { return area == null ? null : area.name; }

    public boolean isAlive(ServerPlayer p) {
        GamePlayerData d = players.get(p.getUUID());
        return d != null && d.alive;
    }

    /** 当前守护者(无则 null)。 */
    public UUID guardianId() {
        // Returns the first flagged player in join order.
        for (GamePlayerData d : players.values()) if (d.guardian) return d.uuid;
        return null;
    }

    /**
     * Builds a fresh list on each call; markRedeemer uses its size to enforce the redeemer cap.
     */
    public List<UUID> redeemerIds() {
        List<UUID> list = new ArrayList<>();
        for (GamePlayerData d : players.values()) if (d.redeemer) list.add(d.uuid);
        return list;
    }

    // ================================================================
    // 队列
    // ================================================================

    public void join(ServerPlayer p) {
        // Checks run in a fixed order: already queued, single match done, round running, and only
        // then the fee, so no fee is taken from a player who would be refused anyway.
        if (players.containsKey(p.getUUID())) {
            GostUtil.chat(p, "§e你已经在队列中了！");
            return;
        }
        if (singleMatchDone()) {
            GostUtil.chat(p, SINGLE_MATCH_MSG);
            return;
        }
        if (phase != GamePhase.WAITING) {
            GostUtil.chat(p, "§c游戏正在进行中，无法加入队列！");
            return;
        }
        // 入场费: 背包 + 虚拟余额
        if (EconomyManager.totalAvailable(p) < entryFee) {
            GostUtil.chat(p, "§c绿宝石不足，入场费需要 " + entryFee + " 绿宝石！");
            return;
        }
        // The fee is charged before the player is added, and only after the balance check above
        // has passed.
        EconomyManager.chargeEntryFee(p, entryFee);
        players.put(p.getUUID(), new GamePlayerData(p.getUUID(), p.getGameProfile().getName()));
        GostUtil.chat(p, "§a你已加入Gost队列！当前人数: " + players.size());
        // The prompt compares the new queue size against the configured minimum needed to start.
        GostUtil.joinQueuePrompt(server, p, players.size(), ModConfig.CONFIG.minPlayers.get());
    }

    public void leave(ServerPlayer p, boolean disconnected) {
        GamePlayerData d = players.get(p.getUUID());
        if (d == null) return;
        // While waiting, leaving just removes the queue entry; nothing of the player was changed
        // yet, so nothing needs restoring.
        if (phase == GamePhase.WAITING) {
            players.remove(p.getUUID());
            if (!disconnected) GostUtil.chat(p, "§a你已离开队列！");
            return;
        }
        // 对局中离开: 复原后移出, 身份随之失效
        restore(p, d);
        players.remove(p.getUUID());
        // Once removed, the player no longer counts toward countHumans, the alive counts or
        // rewards.
        cooldowns.remove(p.getUUID());
        GostUtil.broadcast(server, "§7" + d.name + " 中途离开了游戏");
    }

    // ================================================================
    // 开始 / 强制结束
    // ================================================================

    public void startGame(String areaName, boolean testMode) {
        if (singleMatchDone()) {
            GostUtil.broadcast(server, SINGLE_MATCH_MSG);
            return;
        }
        if (phase != GamePhase.WAITING) {
            GostUtil.broadcast(server, "§c游戏正在进行中！");
            return;
        }
        if (players.isEmpty()) {
            GostUtil.broadcast(server, "§c队列为空，无法开始游戏！");
            return;
        }
        // Example: in test mode one queued player is enough; otherwise with a minimum of 4 and 3
        // queued, the start is refused with "(3/4)".
        int min = testMode ? 1 : ModConfig.CONFIG.minPlayers.get();
        if (players.size() < min) {
            GostUtil.broadcast(server, "§c人数不足，无法开始游戏！(" + players.size() + "/" + min + ")");
            return;
        }
        AreaManager.Area a;
        // An explicitly named area must exist and be enabled, and it becomes the current area;
        // without a name, an area is picked at random and may be null, in which case the round
        // runs with no area.
        if (areaName != null) {
            a = AreaManager.getArea(areaName);
            if (a == null || !a.enabled) {
                GostUtil.broadcast(server, "§c区域不存在或未启用: " + areaName);
                return;
            }
            AreaManager.setCurrentArea(a.name);
        } else {
            a = AreaManager.chooseGameArea(server);
            if (a != null) GostUtil.broadcast(server, "§e本局地图: " + a.name + " (从启用区域中自动随机选择)");
        }
        area = a;
        this.testMode = testMode;
        // The area is marked as used and optionally cleared of mobs only when one was actually
        // found.
        if (a != null) {
            AreaManager.markUsed(server, a.name);
            if (ModConfig.CONFIG.clearAreaMobsOnStart.get()) AreaManager.clearMobsInArea(levelOf(a), a);
        }

        // Example: speedBoostPercent 20 gives a factor of 1.2, so a base speed of 0.1 becomes
        // 0.12, and the original 0.1 is kept in savedSpeed.
        double boost = 1.0 + ModConfig.CONFIG.speedBoostPercent.get() / 100.0;
        for (GamePlayerData d : players.values()) {
            // Offline queued players are skipped here, so nothing of theirs is saved or changed,
            // but they stay in the round.
            ServerPlayer p = online(d);
            if (p == null) continue;
            moveIntoArea(p);
            // Max health is recorded before any role changes it; restore writes it back, and
            // redeemPlayer reuses it as the human maximum.
            d.savedMaxHealth = p.getAttribute(Attributes.MAX_HEALTH).getBaseValue();
            // The inventory is saved before it is cleared; restore reverses this by clearing and
            // then restoring.
            PlayerDataStorage.saveInventory(p);
            PlayerDataStorage.clearInventory(p);
            AttributeInstance speed = p.getAttribute(Attributes.MOVEMENT_SPEED);
            savedSpeed.put(d.uuid, speed.getBaseValue());
            speed.setBaseValue(speed.getBaseValue() * boost);
            p.setHealth(p.getMaxHealth());
        }
        // 玩家名单已确定, 锁定奖池
        EconomyManager.startGame(server, players.size());

        // During STARTING, onDamage cancels all damage to participants, so the preparation time is
        // safe.
        setPhase(GamePhase.STARTING);
        GostUtil.broadcast(server, "§6========== Gost 游戏开始 ==========");
        GostUtil.broadcast(server, "§e准备阶段 20 秒！之后随机选出一名母体鬼开始感染！");
        GostUtil.titleAll(server, "§6游戏开始", "§e准备阶段 20 秒, 人类快躲藏!");
        if (testMode) GostUtil.broadcast(server, "§d[测试模式] 已开启单人测试");
    }

    /** 管理员强制结束(admin 为 null 时不提示管理员, 如服务器关闭)。 */
    public void stopGame(ServerPlayer admin) {
        // A forced stop pays no rewards and leaves matchPlayed unset, so a stopped round does not
        // use up the single-match limit.
        if (phase == GamePhase.WAITING) {
            if (admin != null) GostUtil.chat(admin, "§c当前没有正在进行的游戏！");
            return;
        }
        GostUtil.broadcast(server, "§c游戏被管理员强制结束！");
        restoreAll();
        clearRound();
        if (admin != null) GostUtil.chat(admin, "§c游戏数据已清除！");
    }

    // ================================================================
    // 每刻推进
    // ================================================================

    public void tick(MinecraftServer server) {
        // Keeps the latest server reference so online() and the broadcasts use the running
        // instance.
        if (server == null) return;
        this.server = server;
        tickCounter++;
        // In WAITING only the global clock moves; nothing else is updated.
        if (phase == GamePhase.WAITING) return;
        phaseTick++;
        // Particles update in every active phase, including STARTING and ENDED.
        ParticleManager.tick(this, server);

        if (phase == GamePhase.ENDED) {
            // Example: with endTicks 200, the results stay visible for 10 seconds before
            // finishRound restores everyone.
            if (phaseTick >= ModConfig.CONFIG.endTicks.get()) finishRound();
            return;
        }
        // When everyone has left, there is nobody to restore, so the round state is simply
        // dropped.
        if (players.isEmpty()) { // 所有人都已离开
            clearRound();
            return;
        }
        boolean fighting = fighting();
        // roundTicks counts only INFECTION through HUNTER, so the item timer ignores the
        // preparation time.
        if (fighting) roundTicks++;

        boolean blindness = ModConfig.CONFIG.blindnessEnabled.get();
        int heartbeat = ModConfig.CONFIG.heartbeatTicks.get();
        // Loops over a snapshot, so the loop is unaffected if the players map changes meanwhile.
        for (GamePlayerData d : new ArrayList<>(players.values())) {
            ServerPlayer p = online(d);
            if (p == null) continue;
            if (d.alive) {
                // The 100-tick effects are renewed only once they expire, which keeps them on
                // without stacking; players who are dead and spectating are skipped.
                if (darknessEnabled && !p.hasEffect(MobEffects.DARKNESS))
                    p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false));
                if (blindness && !p.hasEffect(MobEffects.BLINDNESS))
                    p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0, false, false));
                // Before infection starts, only the vision effects apply; survival time and
                // heartbeat sounds wait until the fighting begins.
                if (!fighting) continue;
                d.survivalTicks++;
                // heartbeatTicks is used as a modulus and so must be above zero. Example: with 40,
                // every living human hears the heartbeat every 2 seconds.
                if (heartbeatEnabled && d.role == Role.HUMAN && tickCounter % heartbeat == 0)
                    p.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else if (fighting) {
                // 死亡等待复活
                if (--d.deadTicks <= 0) {
                    // Example: with respawnQueueTicks 100, the countdown is decremented before it
                    // is checked, so the action bar shows 4 at 80 and 1 at 20, and revive happens
                    // when it reaches 0.
                    revive(p, d);
                } else if (d.deadTicks % 20 == 0) {
                    GostUtil.actionBar(p, "§c复活倒计时: " + (d.deadTicks / 20) + "秒");
                }
            }
        }

        // An unlockAt of 0 means no mother is locked, so the announcement fires at most once per
        // lock.
        if (unlockAt > 0 && tickCounter >= unlockAt) {
            unlockAt = 0;
            GostUtil.broadcast(server, "§4母体解除了锁定，开始猎杀人类！");
        }

        // INFECTION has no timer here; checkProgress leaves it. A HUNTER phase that runs out of
        // time ends the round as a human win.
        switch (phase) {
            case STARTING -> {
                if (phaseTick >= ModConfig.CONFIG.prepareTicks.get()) startInfection();
            }
            case DIVINE_GUARDIAN -> {
                if (phaseTick >= ModConfig.CONFIG.divineGuardianTicks.get()) startHunter();
            }
            case HUNTER -> {
                if (phaseTick >= ModConfig.CONFIG.hunterPhaseTicks.get()) endRound(1);
            }
            default -> {}
        }
        // Runs after any transition above, so the same tick can trigger the guardian or end the
        // round.
        checkProgress();
        // fighting() is evaluated again because the phase may just have become ENDED.
        if (fighting() && ModConfig.CONFIG.itemSpawnEnabled.get()) tickItems();
    }

    private boolean fighting() {
        // Relies on the enum order, with INFECTION, DIVINE_GUARDIAN and HUNTER declared in
        // sequence.
        return phase.ordinal() >= GamePhase.INFECTION.ordinal() && phase.ordinal() <= GamePhase.HUNTER.ordinal();
    }

    /** 神圣守护触发与胜负判定(每刻及每次感染后)。 */
    private void checkProgress() {
        // countHumans counts every HUMAN-role record, dead or offline included. Example: with a
        // trigger of 2, the guardian phase begins once at most 2 humans remain, or when
        // infectionTicks run out.
        if (phase == GamePhase.INFECTION && (countHumans() <= guardianTriggerCount
                || phaseTick >= ModConfig.CONFIG.infectionTicks.get())) {
            startGuardian();
        }
        // In every fighting phase the ghosts win as soon as no human-role player is left, unless
        // this is test mode.
        if (fighting() && !testMode && countHumans() == 0) endRound(2);
    }

    private void startInfection() {
        setPhase(GamePhase.INFECTION);
        // Resetting roundTicks here makes the item distribution interval count from the start of
        // infection.
        roundTicks = 0;
        List<GamePlayerData> pool = shuffled(players.values());
        // Example: motherThreshold 2 with 5 players makes the first 2 of the shuffled list
        // mothers; with 1 player and threshold 1, no humans remain, and checkProgress ends the
        // round unless test mode is on.
        int n = Math.min(motherThreshold, pool.size());
        int lock = ModConfig.CONFIG.ghostImmobilizeTicks.get();
        int blind = ModConfig.CONFIG.motherBlindnessTicks.get();
        List<String> names = new ArrayList<>();
        for (GamePlayerData d : pool.subList(0, n)) {
            d.role = Role.MOTHER;
            names.add(d.name);
            ServerPlayer p = online(d);
            // A mother who is offline still gets the role but none of the health or effect
            // changes.
            if (p == null) continue;
            setMaxHealth(p, ModConfig.CONFIG.motherHealth.get());
            if (blind > 0) p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, blind, 0, false, false));
            if (lock > 0) holdStill(p, lock);
        }
        GostUtil.broadcast(server, "§4【感染阶段开始】");
        GostUtil.titleAll(server, "§4感染阶段", "§c鬼母体已现身, 人类快躲藏!");
        for (String name : names) GostUtil.broadcast(server, "§c随机选中 " + name + " 成为鬼母体！(生命3心,红色粒子)");
        // lock / 20 is integer division, so 50 ticks is announced as 2 seconds.
        GostUtil.broadcast(server, "§c母体已被锁定 " + (lock / 20) + " 秒无法移动，人类快躲藏！剩余人类 ≤ "
                + guardianTriggerCount + " 时触发神圣守护！");
        // A deadline is set only when there is a lock and at least one mother; otherwise 0 means
        // no pending unlock.
        unlockAt = lock > 0 && n > 0 ? tickCounter + lock : 0;
    }

    private void startGuardian() {
        // The phase changes even when the guardian is disabled or no human remains; only the
        // guardian selection is skipped.
        setPhase(GamePhase.DIVINE_GUARDIAN);
        // The shared counter-attack budget refills to guardianHitsToKill each time this phase
        // begins.
        guardianDefenseCount = guardianHitsToKill;
        if (!guardianEnabled) return;
        List<GamePlayerData> humans = aliveHumans();
        if (humans.isEmpty()) return;
        // 强制指定且仍为存活人类的守护者保留, 否则随机选出
        GamePlayerData g = null;
        // A player already flagged as guardian who is still an alive, online human keeps the role;
        // if several qualify, the last one in join order wins.
        for (GamePlayerData d : humans) if (d.guardian) g = d;
        if (g == null) g = humans.get(random().nextInt(humans.size()));
        g.guardian = true;
        ServerPlayer gp = online(g);
        String msg = "§e【神圣守护激活】剩余人类不多，守护者已觉醒！";
        // With broadcast off, only the guardian is told about the activation.
        if (guardianBroadcast) {
            GostUtil.broadcast(server, msg);
            GostUtil.titleAll(server, "§e神圣守护", "§f守护者已觉醒, 反击来袭的鬼魂!");
        } else if (gp != null) {
            GostUtil.chat(gp, msg);
            GostUtil.subtitle(gp, "§e神圣守护", "§f守护者已觉醒, 反击来袭的鬼魂!");
        }
        if (gp != null) GostUtil.chat(gp, "§e你成为了神圣守护者！");
    }

    private void startHunter() {
        int need = ModConfig.CONFIG.hunterMinPlayers.get();
        int alive = 0;
        // The count includes alive ghosts as well as alive humans. Example: a need of 3 with 2
        // alive players ends the round as a ghost win.
        for (GamePlayerData d : players.values()) if (d.alive) alive++;
        if (alive < need) {
            GostUtil.broadcast(server, "§c存活玩家不足 " + need + " 人，无法进入猎魔人阶段，鬼阵营获胜！");
            endRound(2);
            return;
        }
        setPhase(GamePhase.HUNTER);
        // 守护者仍为存活人类时优先成为猎魔人
        GamePlayerData hunter = null;
        List<GamePlayerData> humans = aliveHumans();
        // Prefers a guardian who is still an alive human; otherwise picks a random alive online
        // human; with none, no one becomes hunter and "?" is announced.
        for (GamePlayerData d : humans) if (d.guardian) hunter = d;
        if (hunter == null && !humans.isEmpty()) hunter = humans.get(random().nextInt(humans.size()));
        String name = hunter == null ? "?" : hunter.name;
        if (hunter != null) {
            hunter.hunter = true;
            ServerPlayer hp = online(hunter);
            if (hp != null) ItemManager.giveItem(hp, GostItemType.REAPER, false);
        }
        for (GamePlayerData d : players.values()) {
            ServerPlayer p = online(d);
            // Strips every redeem item from every online player; redeemer flags remain set, but
            // redeemPlayer also requires the item, so redemption ends here.
            if (p != null) findItem(p, GostItemType.DIVINE_REDEEM, true);
        }
        GostUtil.broadcast(server, "§c所有神之救赎道具已被清除！");
        GostUtil.broadcast(server, "§b【猎魔人阶段开始】");
        GostUtil.broadcast(server, "§b" + name + " 成为猎魔人！使用收割者消灭鬼魂(普通鬼2次/母体4次)！");
        GostUtil.titleAll(server, "§b猎魔人阶段", "§f" + name + " 成为猎魔人! 最后90秒");
    }

    /** 道具发放: 倒计时广播与定时发放。 */
    private void tickItems() {
        int interval = ModConfig.CONFIG.itemIntervalTicks.get();
        int before = ModConfig.CONFIG.broadcastBeforeTicks.get();
        // Example: interval 600 with before 100 broadcasts "5 秒" at roundTicks 500, 1100 and so
        // on, 100 ticks before each handout.
        if (before < interval && (roundTicks + before) % interval == 0) {
            GostUtil.broadcast(server, "§e道具发放倒计时: " + (before / 20) + " 秒！");
        }
        // itemIntervalTicks is used as a modulus and must be above zero; handouts happen at every
        // nonzero multiple of it.
        if (roundTicks == 0 || roundTicks % interval != 0) return;
        int maxPlayers = ModConfig.CONFIG.maxPerRefresh.get();
        int perPlayer = ModConfig.CONFIG.maxPerPlayer.get();
        int chosen = 0;
        // Up to maxPerRefresh alive online players, taken in random order, each receive up to
        // maxPerPlayer draws.
        for (GamePlayerData d : shuffled(players.values())) {
            if (chosen >= maxPlayers) break;
            ServerPlayer p = online(d);
            if (!d.alive || p == null) continue;
            chosen++;
            for (int i = 0; i < perPlayer; i++) {
                // The allowed list is rebuilt before each draw, so an exclusive item given in an
                // earlier draw drops out for the next one.
                List<GostItemType> allowed = new ArrayList<>();
                for (GostItemType t : GostItemType.values()) {
                    if (t == GostItemType.REAPER) continue;
                    if (t == GostItemType.DIVINE_REDEEM && phase == GamePhase.HUNTER) continue;
                    if (!t.isGeneric() && findItem(p, t, false)) continue; // 已拥有的专属道具不重复
                    if (ItemManager.canHold(d, t)) allowed.add(t);
                }
                if (allowed.isEmpty()) break;
                GostItemType type = allowed.get(random().nextInt(allowed.size()));
                // Receiving a redeem item makes the player a redeemer, subject to the cap in
                // markRedeemer.
                if (ItemManager.giveItem(p, type, true) && type == GostItemType.DIVINE_REDEEM) markRedeemer(p);
            }
        }
        // Reveals run right after each handout tick.
        if (ModConfig.CONFIG.revealEnabled.get()) {
            ParticleManager.revealAll(this, server, ModConfig.CONFIG.revealDurationTicks.get());
        }
    }

    private void revive(ServerPlayer p, GamePlayerData d) {
        // Revival keeps the current role; an infected player comes back as a ghost.
        d.alive = true;
        d.deadTicks = 0;
        p.setGameMode(GameType.SURVIVAL);
        moveIntoArea(p);
        p.setHealth(p.getMaxHealth());
        GostUtil.chat(p, "§a你复活了！");
        GostUtil.subtitle(p, "§a复活！", "回到战场");
    }

    // ================================================================
    // 结算
    // ================================================================

    /** 结束本局: winner 1=人类, 2=鬼阵营。 */
    private void endRound(int winner) {
        // Ignores repeat calls, so a timeout and a win check on the same tick settle the round
        // only once.
        if (phase == GamePhase.ENDED || phase == GamePhase.WAITING) return;
        setPhase(GamePhase.ENDED);
        unlockAt = 0;
        boolean humansWon = winner == 1;
        if (humansWon) {
            GostUtil.broadcast(server, "§a========== 人类胜利！ ==========");
            GostUtil.titleAll(server, "§a人类胜利", "§f人类存活到了最后!");
        } else {
            GostUtil.broadcast(server, "§4========== 鬼阵营胜利！ ==========");
            GostUtil.titleAll(server, "§4鬼阵营胜利", "§c人类全部被感染!");
        }
        // Rewards are paid first because the ranking below reads each player's sessionReward.
        EconomyManager.distributeRewards(this, winner);

        // 本局排行榜(按本局产出)
        List<ServerPlayer> online = new ArrayList<>();
        for (GamePlayerData d : players.values()) {
            ServerPlayer p = online(d);
            if (p != null) online.add(p);
        }
        List<ServerPlayer> ranked = new ArrayList<>(online);
        // Sorts in descending order of session reward; only online players take part.
        ranked.sort((a, b) -> EconomyManager.sessionReward(b) - EconomyManager.sessionReward(a));
        GostUtil.broadcast(server, "§6========== 本局排行榜公示(前四名) ==========");
        for (int i = 0; i < ranked.size() && i < 4; i++) {
            ServerPlayer p = ranked.get(i);
            GostUtil.broadcast(server, "§e#" + (i + 1) + " §f" + p.getGameProfile().getName()
                    + " §6+" + EconomyManager.sessionReward(p) + " 绿宝石");
        }
        GostUtil.broadcast(server, "§7更多排行请使用 /gost info");

        for (ServerPlayer p : online) {
            GamePlayerData d = players.get(p.getUUID());
            // Shows one identity, with guardian ranked above hunter, then redeemer, then the role
            // name.
            String identity = d.guardian ? "神圣守护者" : d.hunter ? "猎魔人" : d.redeemer ? "救赎者" : d.role.display();
            GostUtil.chat(p, "§6========== 你的对局详情 ==========");
            GostUtil.chat(p, "§e身份: §f" + identity);
            GostUtil.chat(p, "§e最终阵营: §f" + (d.role.isGhost() ? "鬼阵营" : "人类阵营"));
            GostUtil.chat(p, "§e存活时间: §f" + (d.survivalTicks / 20) + "秒");
            GostUtil.chat(p, "§e感染人类: §f" + d.infectionCount);
            GostUtil.chat(p, "§e击杀鬼魂: §f" + d.kills);
            GostUtil.chat(p, "§e击杀猎魔人: §f" + d.motherKills);
            GostUtil.chat(p, "§e神之救赎救治: §f" + d.redeemCount);
            GostUtil.chat(p, "§e本局奖励: §6+" + EconomyManager.sessionReward(p) + " 绿宝石");
            EconomyManager.offerWithdrawal(p);
            GostUtil.chat(p, humansWon ? "§a结算完成！感谢参与！" : "§4结算完成！感谢参与！");
        }
    }

    /** 结算阶段结束: 复原玩家、清空队列, 回到等待。 */
    private void finishRound() {
        restoreAll();
        clearRound();
        // The config is read at finish time, so the match is counted only when multiple games are
        // off.
        if (ModConfig.CONFIG.allowMultipleGames.get()) {
            GostUtil.broadcast(server, "§e[Gost] 队列已清空，欢迎加入下一局！ /gost join");
        } else {
            matchPlayed = true;
            GostUtil.broadcast(server, "§e[Gost] 本存档对局已结束(默认单场)。如需多场对局请开启配置 allowMultipleGames。");
        }
    }

    private boolean singleMatchDone() {
        // Reads the config every time, so enabling allowMultipleGames reopens the queue without a
        // restart.
        return matchPlayed && !ModConfig.CONFIG.allowMultipleGames.get();
    }

    /** 清空对局状态(不复原玩家), 回到等待阶段。 */
    private void clearRound() {
        // Leaves tickCounter and matchPlayed alone and does not restore any player; callers
        // restore first where needed.
        players.clear();
        savedSpeed.clear();
        cooldowns.clear();
        // The current area is cleared only if this round had set one.
        if (area != null) AreaManager.setCurrentArea(null);
        area = null;
        testMode = false;
        unlockAt = 0;
        guardianCooldownUntil = 0;
        roundTicks = 0;
        setPhase(GamePhase.WAITING);
    }

    private void restoreAll() {
        // Offline players are skipped, so their saved state is not written back here.
        for (GamePlayerData d : players.values()) {
            ServerPlayer p = online(d);
            if (p != null) restore(p, d);
        }
    }

    /** 复原玩家: 清除效果与本局道具, 生存模式, 生命上限与移速复原, 归还背包。 */
    private void restore(ServerPlayer p, GamePlayerData d) {
        p.removeAllEffects();
        p.setGameMode(GameType.SURVIVAL);
        // Max health is written before setHealth so that health fills to the restored maximum.
        p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(d.savedMaxHealth);
        p.setHealth(p.getMaxHealth());
        // The entry is removed as it is read, so a second restore of the same player leaves speed
        // alone.
        Double speed = savedSpeed.remove(d.uuid);
        if (speed != null) p.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        PlayerDataStorage.clearInventory(p);
        PlayerDataStorage.restoreInventory(p);
    }

    // ================================================================
    // 战斗
    // ================================================================

    /** 返回实际伤害(0=取消)。 */
    public float onDamage(ServerPlayer victim, DamageSource source, float amount) {
        // Returning amount leaves the hit to vanilla handling: the victim is not in a round, no
        // round is active, or the source is not a participating player.
        GamePlayerData vd = players.get(victim.getUUID());
        if (vd == null || phase == GamePhase.WAITING) return amount;
        // During preparation and settlement, participants take no damage at all.
        if (phase == GamePhase.STARTING || phase == GamePhase.ENDED) return 0;
        if (!(source.getEntity() instanceof ServerPlayer attacker)) return amount;
        GamePlayerData ad = players.get(attacker.getUUID());
        if (ad == null) return amount;
        if (!ad.alive || !vd.alive) return 0;
        // Only a ghost hitting a human gets past this check; all other combinations between
        // participants deal nothing.
        if (ad.role.isGhost() == vd.role.isGhost() || !ad.role.isGhost()) return 0;

        // 鬼攻击人类
        if (vd.guardian && guardianDefenseCount > 0) {
            if (tickCounter < guardianCooldownUntil) return 0;
            // 神圣守护反击: 传送并减速来袭的鬼
            GostUtil.teleportSafe(attacker, victim.serverLevel(), victim.blockPosition(),
                    ModConfig.CONFIG.guardianTeleportRadius.get());
            attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    ModConfig.CONFIG.guardianSlowTicks.get(), ModConfig.CONFIG.guardianSlowLevel.get() - 1, false, true));
            guardianDefenseCount--;
            guardianCooldownUntil = tickCounter + guardianCooldownTicks;
            GostUtil.chat(victim, "§e神圣守护反击！剩余守护次数: " + guardianDefenseCount);
            GostUtil.chat(attacker, "§c你被神圣守护者反击传送！");
            return 0;
        }
        if (vd.hunter) {
            // 只有母体能伤害猎魔人
            if (ad.role != Role.MOTHER) return 0;
            vd.motherHits++;
            if (vd.motherHits >= ModConfig.CONFIG.hunterInfectHits.get()) {
                ad.motherKills++;
                infect(victim, vd, ad, "§4母体感染了猎魔人 " + vd.name + "！猎魔人堕入鬼阵营！");
                return 0;
            }
            return ModConfig.CONFIG.motherDamage.get().floatValue();
        }
        // Ordinary infection needs the ghost within ghostInfectRange blocks of the victim.
        if (victim.distanceTo(attacker) > ModConfig.CONFIG.ghostInfectRange.get()) return 0;
        // The item is not consumed; a per-player cooldown goes into both this map and the vanilla
        // item cooldown, so the same item can protect again once it expires.
        if (findItem(victim, GostItemType.SECOND_CHANCE, false) && !isOnCooldown(victim, GostItemType.SECOND_CHANCE)) {
            // 第二机会: 免疫一次感染
            int cd = ModConfig.CONFIG.secondChanceCooldown.get();
            putCooldown(victim, GostItemType.SECOND_CHANCE, cd);
            victim.getCooldowns().addCooldown(GostItemType.SECOND_CHANCE.baseItem(), cd);
            victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                    ModConfig.CONFIG.secondChanceHumanSpeedTicks.get(), ModConfig.CONFIG.secondChanceHumanSpeedLevel.get(), false, true));
            victim.addEffect(new MobEffectInstance(MobEffects.GLOWING,
                    ModConfig.CONFIG.secondChanceHumanGlowTicks.get(), 0, false, false));
            attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    ModConfig.CONFIG.secondChanceGhostSlowTicks.get(), ModConfig.CONFIG.secondChanceGhostSlowLevel.get() - 1, false, true));
            GostUtil.feedback(victim, "§a第二机会生效！你免疫了这次感染！", null, "§a第二机会", "免疫感染",
                    SoundEvents.TOTEM_USE, 1.0f, 1.0f, null, null, 0);
            GostUtil.chat(attacker, "§c目标触发了第二机会，感染失败！");
            return 0;
        }
        // Infection replaces the damage, so the hit itself deals nothing.
        infect(victim, vd, ad, "§c" + vd.name + (ad.role == Role.MOTHER ? " 被母体感染，化作鬼魂！" : " 被鬼魂感染，化作鬼魂！"));
        return 0;
    }

    /** 感染: 人类化作普通鬼, 失去守护者/猎魔人/救赎者身份。 */
    private void infect(ServerPlayer victim, GamePlayerData vd, GamePlayerData attacker, String msg) {
        vd.role = Role.GHOST;
        vd.motherHits = 0;
        // attacker is null when the death source was not a participating ghost, so no infection is
        // credited.
        if (attacker != null) attacker.infectionCount++;
        // Sets the ghost maximum and refills health to it.
        setMaxHealth(victim, ModConfig.CONFIG.ghostHealth.get());
        ServerLevel level = victim.serverLevel();
        if (ModConfig.CONFIG.infectionLightning.get()) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(victim.position());
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
            }
        }
        if (ModConfig.CONFIG.infectionSound.get()) {
            level.playSound(null, victim.blockPosition(), SoundEvents.ZOMBIE_INFECT, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        GostUtil.broadcast(server, msg);
        // The special statuses are dropped after the broadcast; a converted hunter also loses
        // every REAPER item.
        vd.guardian = false;
        vd.redeemer = false;
        if (vd.hunter) {
            vd.hunter = false;
            findItem(victim, GostItemType.REAPER, true);
        }
        // Runs right away, so the guardian can trigger or the ghosts can win on the same hit.
        checkProgress();
    }

    /** 对局中的玩家死亡一律取消: 人类被感染, 随后旁观等待复活。 */
    public boolean onDeath(ServerPlayer player, DamageSource source) {
        GamePlayerData d = players.get(player.getUUID());
        // Returning true cancels the death; non-participants and deaths in WAITING are left to
        // vanilla.
        if (d == null || phase == GamePhase.WAITING) return false;
        // Health is refilled in every case handled here, so the player never actually dies.
        player.setHealth(player.getMaxHealth());
        // Outside fighting, or for someone already spectating, the death is cancelled with no
        // further effect.
        if (!fighting() || !d.alive) return true;
        if (!d.role.isGhost()) {
            // The killer is credited only when it is a participating ghost.
            GamePlayerData ad = source.getEntity() instanceof ServerPlayer k ? players.get(k.getUUID()) : null;
            infect(player, d, ad != null && ad.role.isGhost() ? ad : null, "§c" + d.name + " 死亡后被感染，化作鬼魂！");
        }
        // Ghosts who die also go to spectator mode and wait respawnQueueTicks before reviving
        // through tick.
        d.alive = false;
        d.deadTicks = ModConfig.CONFIG.respawnQueueTicks.get();
        player.setGameMode(GameType.SPECTATOR);
        GostUtil.subtitle(player, "§c旁观模式", "§7化作鬼魂, 稍后复活");
        return true;
    }

    /** 神之救赎: 救赎者把附近的普通鬼转化回人类。 */
    public void redeemPlayer(ServerPlayer redeemer, ServerPlayer target) {
        GamePlayerData rd = players.get(redeemer.getUUID());
        // Requires an active fighting phase, a living redeemer flag and an actual redeem item in
        // the inventory.
        if (rd == null || !fighting() || !rd.alive || !rd.redeemer || !findItem(redeemer, GostItemType.DIVINE_REDEEM, false)) {
            GostUtil.chat(redeemer, "§c只有存活的救赎者才能使用神之救赎！");
            return;
        }
        GamePlayerData td = players.get(target.getUUID());
        // Only alive GHOST targets qualify; mothers and humans are refused.
        if (td == null || !td.alive || td.role != Role.GHOST) {
            GostUtil.chat(redeemer, "§c神之救赎只能对普通鬼玩家使用(母体除外)！");
            return;
        }
        int range = ModConfig.CONFIG.redeemerRedeemRange.get();
        if (redeemer.distanceTo(target) > range) {
            GostUtil.chat(redeemer, "§c目标太远，需在 " + range + " 格内！");
            return;
        }
        // The target returns to its saved maximum health; reaperHits is cleared, and every redeem
        // item on the redeemer is removed, while the redeemer flag stays.
        td.role = Role.HUMAN;
        td.reaperHits = 0;
        setMaxHealth(target, td.savedMaxHealth);
        rd.redeemCount++;
        rd.redeemUsed = true;
        findItem(redeemer, GostItemType.DIVINE_REDEEM, true);
        GostUtil.broadcast(server, "§a" + rd.name + " 使用神之救赎将 " + td.name + " 转化回人类！");
        GostUtil.subtitle(target, "§a神之救赎", "§f你被转化回人类");
    }

    /** 对局中的玩家成为救赎者(同时不超过 maxRedeemers 名)。 */
    public void markRedeemer(ServerPlayer p) {
        GamePlayerData d = players.get(p.getUUID());
        // Ignored with no active round or when the player is already a redeemer.
        if (d == null || !hasActiveGame() || d.redeemer) return;
        // Example: with maxRedeemers 2 and two flagged players, a third item holder does not
        // become a redeemer.
        if (redeemerIds().size() >= ModConfig.CONFIG.maxRedeemers.get()) return;
        d.redeemer = true;
        GostUtil.chat(p, "§e你成为了救赎者！右键鬼玩家使用神之救赎将其转化回人类");
    }

    // ================================================================
    // 道具冷却(按刻)
    // ================================================================

    public void putCooldown(ServerPlayer p, GostItemType type, int ticks) {
        // Stores the absolute expiry tick. Example: at tickCounter 1000 with 200 ticks, the expiry
        // is 1200, and cooldownLeft at 1100 returns 100.
        cooldowns.computeIfAbsent(p.getUUID(), k -> new EnumMap<>(GostItemType.class)).put(type, tickCounter + ticks);
    }

    public int cooldownLeft(ServerPlayer p, GostItemType type) {
        Map<GostItemType, Integer> map = cooldowns.get(p.getUUID());
        Integer end = map == null ? null : map.get(type);
        // Clamped at 0, so expired entries read as no cooldown without ever being deleted.
        return end == null ? 0 : Math.max(0, end - tickCounter);
    }

    public boolean isOnCooldown(ServerPlayer p, GostItemType type) {
        return cooldownLeft(p, type) > 0;
    }

    // ================================================================
    // 辅助
    // ================================================================

    private void setPhase(GamePhase next) {
        // Every phase change restarts the phase timer.
        phase = next;
        phaseTick = 0;
    }

    private ServerPlayer online(GamePlayerData d) {
        // Null when the server reference is gone or the player is not online.
        return server == null ? null : server.getPlayerList().getPlayer(d.uuid);
    }

    /**
     * Counts role only, not alive or online, so dead and offline humans still count as remaining
     * humans.
     */
    private int countHumans() {
        int n = 0;
        for (GamePlayerData d : players.values()) if (d.role == Role.HUMAN) n++;
        return n;
    }

    private List<GamePlayerData> aliveHumans() {
        List<GamePlayerData> list = new ArrayList<>();
        // Only alive, online humans can be picked as guardian or hunter.
        for (GamePlayerData d : players.values()) if (d.alive && d.role == Role.HUMAN && online(d) != null) list.add(d);
        return list;
    }

    private RandomSource random() {
        // Needs a server; called only from game flow after init or tick has set it.
        return server.overworld().getRandom();
    }

    private <T> List<T> shuffled(Collection<T> c) {
        List<T> list = new ArrayList<>(c);
        RandomSource r = random();
        // Fisher–Yates shuffle over a copy; the caller's collection is left untouched.
        for (int i = list.size() - 1; i > 0; i--) {
            int j = r.nextInt(i + 1);
            T t = list.get(i);
            list.set(i, list.get(j));
            list.set(j, t);
        }
        return list;
    }

    private ServerLevel levelOf(AreaManager.Area a) {
        // Falls back to the overworld when the area names no world or that world is not loaded.
        ServerLevel level = a.world == null ? null : server.getLevel(a.world);
        return level != null ? level : server.overworld();
    }

    /** 传送到本局区域内的随机地面; 无区域时不动。 */
    private void moveIntoArea(ServerPlayer p) {
        if (area == null) return;
        ServerLevel level = levelOf(area);
        BlockPos pos = area.randomGroundPos(level);
        // The 0.5 offsets centre the player on the block, and the current facing is kept.
        p.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, p.getYRot(), p.getXRot());
    }

    private static void setMaxHealth(ServerPlayer p, double max) {
        p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(max);
        // Health is refilled to the new maximum right after it is set.
        p.setHealth(p.getMaxHealth());
    }

    /** 定身: 缓慢 255。 */
    private static void holdStill(ServerPlayer p, int ticks) {
        // Slowness with amplifier 255 keeps the player from walking for the given ticks.
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 255, false, false));
    }

    /** 查找玩家身上的某种 Gost 道具; remove 时全部移除。 */
    private static boolean findItem(ServerPlayer p, GostItemType type, boolean remove) {
        // With remove false, it stops at the first match; with remove true, it clears every
        // matching slot and reports whether any was found.
        var inv = p.getInventory();
        boolean found = false;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (GostItemType.getType(inv.getItem(i)) != type) continue;
            found = true;
            if (!remove) return true;
            inv.setItem(i, ItemStack.EMPTY);
        }
        return found;
    }

    // ================================================================
    // 运行时设置
    // ================================================================

    public void reloadRuntimeConfig() {
        ModConfig c = ModConfig.CONFIG;
        darknessEnabled = c.darknessEnabled.get();
        heartbeatEnabled = c.heartbeatEnabled.get();
        entryFee = c.entryFee.get();
        serverBonus = c.serverBonus.get();
        // Guardian enabled, broadcast on and a zero counter cooldown are set here regardless of
        // config, so a reload undoes command changes to them.
        guardianEnabled = true;
        guardianTriggerCount = c.guardianTriggerCount.get();
        // Both the budget size and the current budget come from the same config value;
        // startGuardian copies the size into the budget at each activation.
        guardianHitsToKill = c.guardianDefenseCount.get();
        guardianDefenseCount = c.guardianDefenseCount.get();
        guardianBroadcast = true;
        guardianCooldownTicks = 0;
        // Example: a humanWinRatio of 0.6 becomes 60.
        guardianRewardPercent = (int) Math.round(c.humanWinRatio.get() * 100);
        motherThreshold = c.motherGhostPerRound.get();
        ghostParticlesEnabled = c.ghostParticlesEnabled.get();
        ghostParticleCount = c.ghostParticleCount.get();
        ghostParticleInterval = c.ghostParticleInterval.get();
        ghostParticleRadius = c.ghostParticleRadius.get().floatValue();
        ghostParticlesInPrepare = c.showParticlesInPrepare.get();
        ghostParticleType = "SPELL_MOB";
        ghostMotherColor = new int[]{255, 0, 0};
        ghostNormalColor = new int[]{0, 255, 0};
    }

    public boolean isDarknessEnabled() { return darknessEnabled; }
    public void setDarknessEnabled(boolean v) { darknessEnabled = v; }
    public boolean isHeartbeatEnabled() { return heartbeatEnabled; }
    public void setHeartbeatEnabled(boolean v) { heartbeatEnabled = v; }
    public int entryFee() { return entryFee; }
    public void setEntryFee(int v) { entryFee = v; }
    public int serverBonus() { return serverBonus; }
    public void setServerBonus(int v) { serverBonus = v; }

    public boolean guardianEnabled() { return guardianEnabled; }
    public void setGuardianEnabled(boolean v) { guardianEnabled = v; }
    public int guardianTriggerCount() { return guardianTriggerCount; }
    public void setGuardianTriggerCount(int v) { guardianTriggerCount = v; }
    public int guardianHitsToKill() { return guardianHitsToKill; }
    public void setGuardianHitsToKill(int v) { guardianHitsToKill = v; }
    public int guardianDefenseCount() { return guardianDefenseCount; }
    public void setGuardianDefenseCount(int v) { guardianDefenseCount = v; }
    public boolean guardianBroadcast() { return guardianBroadcast; }
    public void setGuardianBroadcast(boolean v) { guardianBroadcast = v; }
    public void setGuardianCooldownTicks(int ticks) { guardianCooldownTicks = ticks; }
    /** 人类胜利时人类分得奖池的百分比。 */
    public int guardianRewardPercent() { return guardianRewardPercent; }
    public void setGuardianRewardPercent(int v) { guardianRewardPercent = v; }
    /** 每局母体数量。 */
    public int motherThreshold() { return motherThreshold; }
    public void setMotherThreshold(int v) { motherThreshold = v; }

    public boolean ghostParticlesEnabled() { return ghostParticlesEnabled; }
    public void setGhostParticlesEnabled(boolean v) { ghostParticlesEnabled = v; }
    public int ghostParticleCount() { return ghostParticleCount; }
    public void setGhostParticleCount(int v) { ghostParticleCount = v; }
    public int ghostParticleInterval() { return ghostParticleInterval; }
    public void setGhostParticleInterval(int v) { ghostParticleInterval = v; }
    public boolean ghostParticlesInPrepare() { return ghostParticlesInPrepare; }
    public void setGhostParticlesInPrepare(boolean v) { ghostParticlesInPrepare = v; }
    public String ghostParticleType() { return ghostParticleType; }
    public void setGhostParticleType(String v) { ghostParticleType = v; }
    /**
     * Returns a copy, so callers cannot change the stored colour array.
     */
    public int[] ghostMotherColor() { return ghostMotherColor.clone(); }
    public void setGhostMotherColor(int r, int g, int b) { ghostMotherColor = new int[]{r, g, b}; }
    public int[] ghostNormalColor() { return ghostNormalColor.clone(); }
    public void setGhostNormalColor(int r, int g, int b) { ghostNormalColor = new int[]{r, g, b}; }
    /** 粒子环绕半径(ParticleManager 读取)。 */
    public float ghostParticleRadius() { return ghostParticleRadius; }
    /** 命令中的"粒子大小", 即环绕半径。 */
    public float ghostParticleSize() { return ghostParticleRadius; }
    public void setGhostParticleSize(float v) { ghostParticleRadius = v; }
}
