/*
 * Defines the mod's configurable settings through NeoForge's ModConfigSpec. A static initializer
 * runs the builder once: the builder calls the private constructor to define every entry, then
 * returns both the populated ModConfig instance and the finished spec. The constructor groups
 * entries into TOML sections with push/pop pairs, so each key's file path is its section plus its
 * name, whatever header its field is declared under. Each field is a handle whose value comes from
 * the loaded config file rather than a stored number, and the spec checks it against the range
 * given at definition time.
 */
package cn.lanvovik.gost_mod_1786756317.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** 全局配置 */
public class ModConfig {

    /**
     * Sole instance, created by the builder in the static block; the private constructor leaves no
     * other way to obtain one.
     */
    public static final ModConfig CONFIG;
    /**
     * Spec built in the same builder pass as CONFIG, so its key layout is exactly the push/pop
     * sections and define calls made in the constructor.
     */
    public static final ModConfigSpec SPEC;

    static {
        // configure hands the builder to ModConfig::new and then builds the spec from everything
        // that constructor defined, so an entry only becomes part of SPEC if it is defined inside
        // the constructor.
        Pair<ModConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(ModConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    // === 游戏核心配置 ===
    public final ModConfigSpec.IntValue minPlayers;
    /**
     * Tick fields use the game's 20 ticks per second, so the constructor's default of 400 for
     * prepareTicks equals 20 seconds.
     */
    public final ModConfigSpec.IntValue prepareTicks;
    public final ModConfigSpec.IntValue infectionTicks;       // 感染阶段最大时长(满后入神圣守护)
    public final ModConfigSpec.IntValue divineGuardianTicks;  // 神圣守护阶段最大时长(满后进猎魔人)
    public final ModConfigSpec.IntValue hunterPhaseTicks;      // 猎魔人阶段时长
    public final ModConfigSpec.IntValue hunterMinPlayers;      // 进入猎魔人阶段所需最少存活人数
    public final ModConfigSpec.IntValue endTicks;
    public final ModConfigSpec.BooleanValue allowMultipleGames; // 是否允许同一档案多场对局
    /**
     * Defined with a plain define and a String default, so the spec only checks that the value is
     * a string; values other than zh or en are not rejected here.
     */
    public final ModConfigSpec.ConfigValue<String> defaultLanguage; // 默认语言: "zh" 或 "en"
    public final ModConfigSpec.IntValue respawnQueueTicks;     // 复活等待时长(刻)
    /**
     * Range is 0 to 200 in the constructor; 0 adds no speed, and the default 30 means thirty
     * percent.
     */
    public final ModConfigSpec.IntValue speedBoostPercent;     // 黑暗与疾跑并存移速加成百分比

    // === 效果强制开关 ===
    public final ModConfigSpec.BooleanValue darknessEnabled;

    // === 额外失明效果 ===
    public final ModConfigSpec.BooleanValue blindnessEnabled;

    // === 生命值调整 ===
    public final ModConfigSpec.DoubleValue ghostHealth;       // 普通鬼(2心=4)
    /**
     * Health values are in half-heart points: the default 6.0 is three hearts, and 4.0 for the
     * normal ghost is two.
     */
    public final ModConfigSpec.DoubleValue motherHealth;      // 母体(3心=6)

    // === 角色数值 ===
    public final ModConfigSpec.DoubleValue motherDamage;       // 守护次数耗尽后母体对猎魔人的伤害(2=1心)
    public final ModConfigSpec.DoubleValue harvesterDamage;    // 收割者伤害(2心=4点)
    public final ModConfigSpec.DoubleValue ghostInfectRange;  // 普通鬼感染距离
    public final ModConfigSpec.IntValue motherGhostPerRound;   // 母体数量
    public final ModConfigSpec.IntValue guardianTriggerCount;  // 人数≤该值时激活神圣守护
    public final ModConfigSpec.IntValue guardianDefenseCount;  // 神圣守护防御次数
    public final ModConfigSpec.IntValue guardianTeleportRadius; // 神圣守护反击传送半径(格)
    public final ModConfigSpec.IntValue guardianSlowLevel;     // 神圣守护反击缓慢等级(4=缓慢IV)
    public final ModConfigSpec.IntValue guardianSlowTicks;     // 神圣守护反击缓慢时长(刻)
    public final ModConfigSpec.IntValue redeemerRedeemRange;   // 救赎者转化范围(格)
    public final ModConfigSpec.IntValue maxRedeemers;          // 每局最多同时存在的救赎者数量

    // === 道具刷新 ===
    public final ModConfigSpec.BooleanValue itemSpawnEnabled; // 是否启用道具刷新
    public final ModConfigSpec.IntValue itemIntervalTicks;
    public final ModConfigSpec.IntValue broadcastBeforeTicks;
    public final ModConfigSpec.IntValue revealDurationTicks;   // 发放时暴露位置时长(刻,默认5秒)
    public final ModConfigSpec.BooleanValue revealEnabled;     // 发放时暴露全服位置开关
    public final ModConfigSpec.IntValue maxPerRefresh;        // 每次刷新发放数量上限
    public final ModConfigSpec.IntValue maxPerPlayer;         // 每位玩家每次刷新最多获得数量
    public final ModConfigSpec.IntValue maxItemTypesPerPlayer; // 玩家最多拥有的道具种类数量
    /**
     * The spec lets this go up to 36 and caps maxPerPlayer at 10, and it validates each limit on
     * its own without relating the two.
     */
    public final ModConfigSpec.IntValue maxItemsPerPlayer;    // 对局期间玩家最多拥有的道具总数
    // 第二机会免疫冷却(刻)
    public final ModConfigSpec.IntValue secondChanceCooldown;
    // 末影珍珠冷却(刻)
    public final ModConfigSpec.IntValue pearlCooldown;
    // 收割者普通攻击冷却(刻)
    public final ModConfigSpec.IntValue reaperCooldown;
    // 收割者范围攻击"收割"冷却(刻)
    public final ModConfigSpec.IntValue reaperSkillCooldown;
    // 肾上腺素持续时间(刻)
    public final ModConfigSpec.IntValue adrenalineDurationTicks;
    // 肾上腺素速度等级(1=速度II)
    public final ModConfigSpec.IntValue adrenalineSpeedLevel;
    // 狂暴药水持续时间(刻)
    public final ModConfigSpec.IntValue frenzyDurationTicks;
    // 狂暴药水速度等级(1=速度II)
    public final ModConfigSpec.IntValue frenzySpeedLevel;
    // 凝冰球减速持续时间(刻)
    public final ModConfigSpec.IntValue iceBallSlowTicks;
    public final ModConfigSpec.IntValue iceBallSlowLevel;     // 凝冰球减速等级(4=缓慢IV)
    // 控魂术冻结持续时间(刻)
    public final ModConfigSpec.IntValue soulControlFreezeTicks;
    // 控魂术冷却(刻)
    public final ModConfigSpec.IntValue soulControlCooldown;
    // 灵魂探测器揭示持续时间(刻)
    public final ModConfigSpec.IntValue soulDetectorDurationTicks;
    // 灵魂探测器冷却(刻)
    public final ModConfigSpec.IntValue soulDetectorCooldown;
    // 臭牛排速度持续时间(刻)
    public final ModConfigSpec.IntValue steakSpeedTicks;
    public final ModConfigSpec.IntValue steakSpeedLevel;      // 臭牛排速度等级(2=速度III)
    public final ModConfigSpec.IntValue steakGlowTicks;       // 臭牛排发光持续时间(刻)
    public final ModConfigSpec.IntValue steakCooldown;        // 臭牛排冷却(刻)
    // 第二机会触发后人类增益
    public final ModConfigSpec.IntValue secondChanceHumanSpeedTicks;
    public final ModConfigSpec.IntValue secondChanceHumanSpeedLevel;
    public final ModConfigSpec.IntValue secondChanceHumanGlowTicks;
    public final ModConfigSpec.IntValue secondChanceGhostSlowTicks;
    public final ModConfigSpec.IntValue secondChanceGhostSlowLevel;

    // === 母体首段与传染 ===
    public final ModConfigSpec.IntValue motherBlindnessTicks;      // 母体开局失明持续时间(刻)
    public final ModConfigSpec.IntValue ghostImmobilizeTicks;      // 母体开局锁定无法移动时间(刻)
    public final ModConfigSpec.IntValue ghostSenseTicks;           // 收割者命中后幽灵感知高亮持续时间(刻)
    public final ModConfigSpec.BooleanValue infectionLightning;    // 感染时是否显示闪电
    public final ModConfigSpec.BooleanValue infectionSound;        // 感染时是否播放音效

    // === 复活机制 ===
    public final ModConfigSpec.IntValue ghostRespawnTicks;
    /**
     * Hit counts are whole hits from 1 to 20; the lower bound of 1 keeps a zero-hit value out of
     * the file.
     */
    public final ModConfigSpec.IntValue ghostHitsToKill;      // 收割者消灭普通鬼所需命中次数
    public final ModConfigSpec.IntValue motherHitsToKill;     // 收割者消灭母体所需命中次数
    public final ModConfigSpec.IntValue hunterInfectHits;     // 母体左键攻击感染猎魔人所需命中次数

    // === 经济 ===
    public final ModConfigSpec.IntValue entryFee;
    /**
     * Economy amounts are in emeralds, the unit each entry's comment names.
     */
    public final ModConfigSpec.IntValue serverBonus;
    public final ModConfigSpec.DoubleValue humanWinRatio;
    public final ModConfigSpec.DoubleValue ghostSurvivalRatio;
    /**
     * The spec validates each ratio alone, so nothing requires ghostSurvivalRatio and
     * ghostInfectionRatio to add up to 1, though the defaults of 0.7 and 0.3 do.
     */
    public final ModConfigSpec.DoubleValue ghostInfectionRatio;
    // === 额外奖励（由服务器独立注入, 不从奖池扣除）===
    public final ModConfigSpec.IntValue hunterKillReward;   // 猎魔人击杀鬼的额外奖励(绿宝石)
    public final ModConfigSpec.IntValue motherKillReward;   // 母体击杀猎魔人的额外奖励(绿宝石)
    public final ModConfigSpec.IntValue redeemReward;       // 成功使用神之救赎救治一名鬼的额外奖励(绿宝石)

    // === 鬼粒子标识 ===
    public final ModConfigSpec.BooleanValue ghostParticlesEnabled;
    public final ModConfigSpec.IntValue ghostParticleCount;
    public final ModConfigSpec.IntValue ghostParticleInterval;
    /**
     * With the defaults, 8 particles per round every 2 ticks gives ten rounds a second, or 80
     * particles, at a radius of 0.8.
     */
    public final ModConfigSpec.DoubleValue ghostParticleRadius;
    public final ModConfigSpec.BooleanValue showParticlesInPrepare;

    // === 心跳音效 ===
    public final ModConfigSpec.BooleanValue heartbeatEnabled; // 心跳音效开关
    /**
     * The default of 40 ticks is 2 seconds; the allowed range of 10 to 1200 ticks spans half a
     * second to a minute.
     */
    public final ModConfigSpec.IntValue heartbeatTicks;       // 心跳音效间隔(刻)

    // === 区域生物管理 ===
    public final ModConfigSpec.BooleanValue clearAreaMobsOnStart;
    public final ModConfigSpec.BooleanValue blockAreaSpawns;

    /**
     * Called only through Builder.configure in the static block. Each builder.comment attaches its
     * text to the next define. Each push opens a section that its matching pop must close before
     * the next push; without the pop, every later section would nest under the previous one.
     * Renaming a key or moving it to another section changes its path, so values saved under the
     * old path no longer apply.
     */
    private ModConfig(ModConfigSpec.Builder builder) {
        // The core section also holds the darkness, blindness, health and damage entries, so in
        // the file they sit under core even though their fields are declared under other headers.
        builder.push("core");
        // defineInRange takes key, default, minimum and maximum; here the default is 4 players,
        // allowed from 1 to 100.
        minPlayers = builder.comment("开始游戏所需最少人数").defineInRange("minPlayers", 4, 1, 100);
        prepareTicks = builder.comment("准备阶段时长(刻),默认20秒").defineInRange("prepareTicks", 400, 20, 12000);
        // 3000 ticks is 150 seconds; the minimum of 100 ticks is 5 seconds, and the maximum of
        // 72000 is one hour.
        infectionTicks = builder.comment("感染阶段最大时长(刻),默认150秒;满时长后强制进入神圣守护阶段").defineInRange("infectionTicks", 3000, 100, 72000);
        // The default of 3200 ticks is 160 seconds, and hunterPhaseTicks below defaults to 1800
        // ticks, the 90 seconds this comment names.
        divineGuardianTicks = builder.comment("神圣守护阶段最大时长(刻),默认160秒;满时长后进入猎魔人阶段(游戏剩余90秒)").defineInRange("divineGuardianTicks", 3200, 100, 72000);
        hunterPhaseTicks = builder.comment("猎魔人阶段时长(刻),默认90秒").defineInRange("hunterPhaseTicks", 1800, 100, 72000);
        hunterMinPlayers = builder.comment("进入猎魔人阶段所需最少存活玩家数(不足则鬼胜利提前结束)").defineInRange("hunterMinPlayers", 3, 1, 100);
        endTicks = builder.comment("结算阶段时长(刻)").defineInRange("endTicks", 200, 20, 12000);
        // Boolean entries use define with a boolean default, which needs no range.
        allowMultipleGames = builder.comment("是否允许同一个存档/服务器进程进行多场对局; 默认false=只能进行一场对局, 需重载服务器后才可再开").define("allowMultipleGames", false);
        defaultLanguage = builder.comment("默认语言(zh=中文, en=英文), 玩家可用 /gost English 或 /gost Chinese 覆盖").define("defaultLanguage", "zh");
        respawnQueueTicks = builder.comment("复活等待时长(刻)").defineInRange("respawnQueueTicks", 200, 20, 12000);
        speedBoostPercent = builder.comment("移速加成百分比(黑暗与疾跑并存)").defineInRange("speedBoostPercent", 30, 0, 200);
        darknessEnabled = builder.comment("强制黑暗效果开关").define("darknessEnabled", true);
        blindnessEnabled = builder.comment("额外失明效果开关(默认关闭,保证可玩性)").define("blindnessEnabled", false);
        // The lower bound of 1.0 keeps both health entries above zero; the upper bound of 100.0 is
        // fifty hearts.
        ghostHealth = builder.comment("普通鬼生命值(2心)").defineInRange("ghostHealth", 4.0, 1.0, 100.0);
        motherHealth = builder.comment("母体生命值(3心)").defineInRange("motherHealth", 6.0, 1.0, 100.0);
        // 0.0 is allowed here, unlike harvesterDamage on the next line, whose minimum is 1.0.
        motherDamage = builder.comment("猎魔人阶段守护次数耗尽后母体对猎魔人造成的伤害,默认2=1心").defineInRange("motherDamage", 2.0, 0.0, 100.0);
        harvesterDamage = builder.comment("收割者伤害(2心=4点)").defineInRange("harvesterDamage", 4.0, 1.0, 100.0);
        builder.pop();

        // The roles section; ghostInfectRange is the only fractional entry in it, from 0.5 to 10
        // blocks.
        builder.push("roles");
        ghostInfectRange = builder.comment("鬼感染距离(格)").defineInRange("ghostInfectRange", 2.0, 0.5, 10.0);
        // The minimum is 0, so a round can be configured with no mother at all.
        motherGhostPerRound = builder.comment("每局母体数量").defineInRange("motherGhostPerRound", 1, 0, 10);
        guardianTriggerCount = builder.comment("神圣守护触发人数(剩余人类≤该值时自动激活守护阶段)").defineInRange("guardianTriggerCount", 2, 1, 20);
        // guardianDefenseCount accepts 0, while guardianTriggerCount above starts at 1.
        guardianDefenseCount = builder.comment("神圣守护防御次数").defineInRange("guardianDefenseCount", 3, 0, 100);
        guardianTeleportRadius = builder.comment("神圣守护反击传送半径(神圣守护 teleport-radius),默认10格").defineInRange("guardianTeleportRadius", 10, 1, 64);
        guardianSlowLevel = builder.comment("神圣守护反击缓慢等级(4=缓慢IV)").defineInRange("guardianSlowLevel", 4, 1, 255);
        guardianSlowTicks = builder.comment("神圣守护反击缓慢时长(刻)").defineInRange("guardianSlowTicks", 60, 20, 12000);
        redeemerRedeemRange = builder.comment("救赎者转化范围(格)").defineInRange("redeemerRedeemRange", 3, 1, 32);
        maxRedeemers = builder.comment("每局最多同时存在的救赎者数量").defineInRange("maxRedeemers", 2, 1, 10);
        builder.pop();

        // The items section holds the refresh schedule, per-player limits and every item's
        // duration, level and cooldown.
        builder.push("items");
        itemSpawnEnabled = builder.comment("是否启用道具刷新(道具刷新设置 enabled)").define("itemSpawnEnabled", true);
        // The default of 1200 ticks is 60 seconds; broadcastBeforeTicks below defaults to 200,
        // which is 10 seconds.
        itemIntervalTicks = builder.comment("道具发放间隔(刻),默认60秒(道具刷新设置 interval)").defineInRange("itemIntervalTicks", 1200, 100, 72000);
        broadcastBeforeTicks = builder.comment("发放前广播倒计时(刻)").defineInRange("broadcastBeforeTicks", 200, 20, 72000);
        revealDurationTicks = builder.comment("发放时暴露位置时长(刻),默认5秒(每分钟高亮 duration)").defineInRange("revealDurationTicks", 100, 20, 72000);
        revealEnabled = builder.comment("发放时暴露全服位置开关(每分钟高亮 enabled)").define("revealEnabled", true);
        maxPerRefresh = builder.comment("每次刷新发放数量上限(道具刷新设置 max-per-refresh)").defineInRange("maxPerRefresh", 3, 1, 100);
        maxPerPlayer = builder.comment("每位玩家每次刷新最多获得数量(道具刷新设置 max-per-player)").defineInRange("maxPerPlayer", 1, 1, 10);
        // Item types range from 1 to 12, with a default of 6.
        maxItemTypesPerPlayer = builder.comment("玩家最多拥有的道具种类数量(语言设置 max-item-types-per-player,通用道具不计)").defineInRange("maxItemTypesPerPlayer", 6, 1, 12);
        maxItemsPerPlayer = builder.comment("对局期间玩家最多拥有的道具总数(物品栏只有9格)").defineInRange("maxItemsPerPlayer", 9, 1, 36);
        // 3600 ticks is 180 seconds, the longest default cooldown in this section.
        secondChanceCooldown = builder.comment("第二机会感染免疫冷却(刻),默认180秒").defineInRange("secondChanceCooldown", 3600, 100, 72000);
        pearlCooldown = builder.comment("末影珍珠冷却(刻),默认20秒").defineInRange("pearlCooldown", 400, 20, 72000);
        // The minimum of 5 ticks is a quarter second; the default of 40 is 2 seconds.
        reaperCooldown = builder.comment("收割者普通攻击冷却(刻),默认2秒").defineInRange("reaperCooldown", 40, 5, 72000);
        reaperSkillCooldown = builder.comment("收割者范围攻击'收割'冷却(刻),默认10秒").defineInRange("reaperSkillCooldown", 200, 20, 72000);
        adrenalineDurationTicks = builder.comment("肾上腺素持续时间(刻),默认10秒").defineInRange("adrenalineDurationTicks", 200, 20, 72000);
        // Following the comment's mapping, where 1 is Speed II, a level of 0 is the lowest value
        // allowed here and for the other speed levels.
        adrenalineSpeedLevel = builder.comment("肾上腺素速度等级(1=速度II)").defineInRange("adrenalineSpeedLevel", 1, 0, 10);
        frenzyDurationTicks = builder.comment("狂暴药水持续时间(刻),默认10秒").defineInRange("frenzyDurationTicks", 200, 20, 72000);
        frenzySpeedLevel = builder.comment("狂暴药水速度等级(1=速度II)").defineInRange("frenzySpeedLevel", 1, 0, 10);
        iceBallSlowTicks = builder.comment("凝冰球减速持续时间(刻),默认4秒").defineInRange("iceBallSlowTicks", 80, 20, 72000);
        iceBallSlowLevel = builder.comment("凝冰球减速等级(4=缓慢IV)").defineInRange("iceBallSlowLevel", 4, 1, 10);
        soulControlFreezeTicks = builder.comment("控魂术冻结持续时间(刻),默认6秒").defineInRange("soulControlFreezeTicks", 120, 20, 72000);
        soulControlCooldown = builder.comment("控魂术冷却(刻),默认18秒").defineInRange("soulControlCooldown", 360, 20, 72000);
        soulDetectorDurationTicks = builder.comment("灵魂探测器揭示持续时间(刻),默认25秒").defineInRange("soulDetectorDurationTicks", 500, 20, 72000);
        soulDetectorCooldown = builder.comment("灵魂探测器冷却(刻),默认35秒").defineInRange("soulDetectorCooldown", 700, 20, 72000);
        steakSpeedTicks = builder.comment("臭牛排速度持续时间(刻),默认14秒").defineInRange("steakSpeedTicks", 280, 20, 72000);
        steakSpeedLevel = builder.comment("臭牛排速度等级(2=速度III)").defineInRange("steakSpeedLevel", 2, 0, 10);
        steakGlowTicks = builder.comment("臭牛排发光持续时间(刻),默认10秒").defineInRange("steakGlowTicks", 200, 20, 72000);
        steakCooldown = builder.comment("臭牛排冷却(刻),默认30秒").defineInRange("steakCooldown", 600, 20, 72000);
        secondChanceHumanSpeedTicks = builder.comment("第二机会触发后人类速度持续时间(刻),默认10秒").defineInRange("secondChanceHumanSpeedTicks", 200, 20, 72000);
        secondChanceHumanSpeedLevel = builder.comment("第二机会触发后人类速度等级(1=速度II)").defineInRange("secondChanceHumanSpeedLevel", 2, 0, 10);
        secondChanceHumanGlowTicks = builder.comment("第二机会触发后人类高亮持续时间(刻),默认10秒").defineInRange("secondChanceHumanGlowTicks", 200, 20, 72000);
        secondChanceGhostSlowTicks = builder.comment("第二机会触发后鬼缓慢持续时间(刻),默认7秒").defineInRange("secondChanceGhostSlowTicks", 140, 20, 72000);
        secondChanceGhostSlowLevel = builder.comment("第二机会触发后鬼缓慢等级(1=缓慢I)").defineInRange("secondChanceGhostSlowLevel", 1, 1, 10);
        builder.pop();

        // The effects section also carries the respawn and hit-count entries declared under the
        // respawn header, so their file paths start with effects.
        builder.push("effects");
        // Both opening-lock durations allow 0, which the other tick entries in this section do
        // not; 400 ticks is 20 seconds.
        motherBlindnessTicks = builder.comment("母体开局失明持续时间(刻),默认20秒").defineInRange("motherBlindnessTicks", 400, 0, 72000);
        ghostImmobilizeTicks = builder.comment("母体开局锁定无法移动时间(刻),默认20秒").defineInRange("ghostImmobilizeTicks", 400, 0, 72000);
        ghostSenseTicks = builder.comment("收割者命中鬼后幽灵感知高亮持续时间(刻),默认5秒").defineInRange("ghostSenseTicks", 100, 20, 72000);
        infectionLightning = builder.comment("感染时是否显示闪电").define("infectionLightning", true);
        infectionSound = builder.comment("感染时是否播放音效").define("infectionSound", true);
        // 300 ticks is 15 seconds.
        ghostRespawnTicks = builder.comment("鬼被猎魔人击杀后旁观等待复活时长(刻),默认15秒").defineInRange("ghostRespawnTicks", 300, 20, 72000);
        ghostHitsToKill = builder.comment("收割者消灭普通鬼所需命中次数").defineInRange("ghostHitsToKill", 2, 1, 20);
        motherHitsToKill = builder.comment("收割者消灭母体所需命中次数").defineInRange("motherHitsToKill", 4, 1, 20);
        hunterInfectHits = builder.comment("母体左键攻击感染猎魔人所需命中次数").defineInRange("hunterInfectHits", 4, 1, 20);
        builder.pop();

        // The economy section: whole-emerald amounts for the entry fee, bonus and rewards, plus
        // fractional split ratios.
        builder.push("economy");
        entryFee = builder.comment("入场费(绿宝石)").defineInRange("entryFee", 10, 0, 10000);
        serverBonus = builder.comment("服务器额外奖金(绿宝石)").defineInRange("serverBonus", 20, 0, 100000);
        // Each ratio is a fraction from 0.0 to 1.0, so the default of 0.7 is seventy percent.
        humanWinRatio = builder.comment("人类胜利时人类分得奖池比例").defineInRange("humanWinRatio", 0.7, 0.0, 1.0);
        ghostSurvivalRatio = builder.comment("鬼阵营按存活时间分配比例").defineInRange("ghostSurvivalRatio", 0.7, 0.0, 1.0);
        ghostInfectionRatio = builder.comment("鬼阵营按感染数分配比例").defineInRange("ghostInfectionRatio", 0.3, 0.0, 1.0);
        // The three reward entries share a range of 0 to 100000 emeralds; 0 sets a reward amount
        // to nothing.
        hunterKillReward = builder.comment("猎魔人击杀鬼的额外奖励(绿宝石, 由服务器注入, 不占奖池)").defineInRange("hunterKillReward", 2, 0, 100000);
        motherKillReward = builder.comment("母体击杀猎魔人的额外奖励(绿宝石, 由服务器注入, 不占奖池)").defineInRange("motherKillReward", 5, 0, 100000);
        redeemReward = builder.comment("成功使用神之救赎救治一名鬼的额外奖励(绿宝石, 由服务器注入, 不占奖池)").defineInRange("redeemReward", 5, 0, 100000);
        builder.pop();

        // The particles section; ghostParticleRadius is the only fractional entry in it, from 0.1
        // to 5.0.
        builder.push("particles");
        ghostParticlesEnabled = builder.comment("鬼粒子标识总开关").define("ghostParticlesEnabled", true);
        ghostParticleCount = builder.comment("每轮生成粒子数量").defineInRange("ghostParticleCount", 8, 1, 100);
        // An interval of 1 tick, the minimum, runs a round every tick; 200 ticks is 10 seconds
        // between rounds.
        ghostParticleInterval = builder.comment("粒子生成间隔(刻)").defineInRange("ghostParticleInterval", 2, 1, 200);
        ghostParticleRadius = builder.comment("粒子环绕半径").defineInRange("ghostParticleRadius", 0.8, 0.1, 5.0);
        showParticlesInPrepare = builder.comment("准备阶段显示鬼粒子").define("showParticlesInPrepare", false);
        builder.pop();

        // The heartbeat section pairs an on/off switch with the interval checked on the entry
        // below.
        builder.push("heartbeat");
        heartbeatEnabled = builder.comment("心跳音效开关").define("heartbeatEnabled", true);
        heartbeatTicks = builder.comment("心跳音效间隔(刻)").defineInRange("heartbeatTicks", 40, 10, 1200);
        builder.pop();

        // Both area entries are plain booleans, defaulting to true.
        builder.push("area");
        clearAreaMobsOnStart = builder.comment("游戏开始时清空所选区域内所有怪物与动物").define("clearAreaMobsOnStart", true);
        blockAreaSpawns = builder.comment("对局期间阻止所选区域内生成新的生物").define("blockAreaSpawns", true);
        builder.pop();
    }
}
