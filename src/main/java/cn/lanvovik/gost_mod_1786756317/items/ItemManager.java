/*
 * Runs the special Gost items on the server. canHold decides which role may hold each item type;
 * giveItem places a new item in the hotbar after duplicate and limit checks; handleUse takes a
 * right-click through match, alive, cooldown and role checks before applying the item's effect.
 * Reaper hits from the right-click sweep and from left-click attacks both end in reaperHit, which
 * counts hits on the ghost's GamePlayerData and sends it to spectator once its role's threshold is
 * reached. Item cooldowns live in GameManager and are mirrored onto the vanilla item cooldown,
 * while the reaper melee cooldown is kept in a static map here.
 */
package cn.lanvovik.gost_mod_1786756317.items;

import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.game.GamePhase;
import cn.lanvovik.gost_mod_1786756317.game.GamePlayerData;
import cn.lanvovik.gost_mod_1786756317.game.ParticleManager;
import cn.lanvovik.gost_mod_1786756317.game.Role;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Lang;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Gost 道具: 发放、使用与收割者攻击。
 */
public class ItemManager {

    /** 收割者/神之救赎固定放在快捷栏第1格。 */
    private static final int SPECIAL_SLOT = 0;
    /**
     * Inventory slots 0 to 8 are the hotbar, and giveItem searches only these for a free slot, so
     * a full hotbar refuses a normal item even if the main inventory has room.
     */
    private static final int HOTBAR_SIZE = 9;
    /** 收割者范围收割半径(格)。 */
    private static final double REAPER_RANGE = 4.0;
    /** 冲刺矛最远距离(格)。 */
    private static final double DASH_DISTANCE = 8.0;
    /**
     * 90 ticks is 4.5 seconds at 20 ticks per second, and the effect is applied at amplifier 0,
     * which is Levitation I.
     */
    private static final int LEVITATION_TICKS = 90;

    /** 收割者普通攻击冷却(与右键收割分开计时): uuid -> 可再次攻击的服务器刻。 */
    private static final Map<UUID, Integer> REAPER_MELEE_READY = new HashMap<>();

    // ==================== 身份规则 ====================

    /** 该身份能否持有/使用此道具。 */
    public static boolean canHold(GamePlayerData d, GostItemType type) {
        if (d == null || type == null) return false;
        // REAPER depends on the hunter flag and not on the role; types not named here, such as
        // DASH_SPEAR, PEARL and LEVITATION, are allowed for every role.
        return switch (type) {
            case ADRENALINE, SOUL_CONTROL, SECOND_CHANCE, DIVINE_REDEEM -> d.role == Role.HUMAN;
            case RAGE -> d.role.isGhost();
            case SOUL_DETECTOR -> d.role == Role.MOTHER;
            case REAPER -> d.hunter;
            default -> true;
        };
    }

    // ==================== 发放 ====================

    /** 发放道具; limited 时受种类/数量上限约束。返回是否发放成功。 */
    public static boolean giveItem(ServerPlayer p, GostItemType type, boolean limited) {
        if (p == null || type == null) return false;
        Inventory inv = p.getInventory();

        // 统计身上已有的 Gost 道具
        Set<GostItemType> heldTypes = EnumSet.noneOf(GostItemType.class);
        // heldCount adds up the stack sizes of every Gost item, generic ones included, while
        // heldTypes records only non-generic types, so generic items count toward the item limit
        // but never toward the type limit or the duplicate check.
        int heldCount = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            GostItemType t = GostItemType.getType(s);
            if (t == null) continue;
            heldCount += s.getCount();
            if (!t.isGeneric()) heldTypes.add(t);
        }

        String name = "§6" + type.displayName();
        // The duplicate rule applies even when limited is false, so an unlimited grant of a
        // non-generic type the player already holds still fails.
        if (!type.isGeneric() && heldTypes.contains(type)) {
            GostUtil.chat(p, "§c你已拥有" + name + "§c, 道具不允许重复！");
            return false;
        }
        if (limited) {
            int maxTypes = ModConfig.CONFIG.maxItemTypesPerPlayer.get();
            int maxItems = ModConfig.CONFIG.maxItemsPerPlayer.get();
            // With maxTypes 3 and three different non-generic types held, a fourth non-generic
            // type is refused; a generic item skips this check and faces only the count limit.
            if (!type.isGeneric() && heldTypes.size() >= maxTypes) {
                GostUtil.actionBar(p, Lang.t(p, "§c道具种类已达上限 (" + maxTypes + ")", "§cItem type limit reached (" + maxTypes + ")"));
                return false;
            }
            // The count is compared before the new item is added, so the total may reach exactly
            // maxItems: with maxItems 5, a player holding 4 gets one more, and a player holding 5
            // is refused.
            if (heldCount >= maxItems) {
                GostUtil.actionBar(p, Lang.t(p, "§c道具数量已达上限 (" + maxItems + ")", "§cItem limit reached (" + maxItems + ")"));
                return false;
            }
        }

        ItemStack item = type.create();
        // These two types overwrite slot 0 whatever it holds, so they are never refused for a full
        // hotbar.
        if (type == GostItemType.REAPER || type == GostItemType.DIVINE_REDEEM) {
            // 固定放到快捷栏第1格, 原物品移到空位或掉落脚下
            ItemStack old = inv.getItem(SPECIAL_SLOT);
            inv.setItem(SPECIAL_SLOT, item);
            // A false result from giveOrDrop means the old stack went to the ground, and that is
            // the only case the player is told about.
            if (!old.isEmpty() && !GostUtil.giveOrDrop(p, old)) {
                GostUtil.chat(p, "§e" + old.getHoverName().getString() + "§e掉落在你脚下！");
            }
        } else {
            // 只放入快捷栏空位
            int slot = -1;
            // Takes the lowest empty hotbar index and does not try to merge into an existing
            // stack.
            for (int i = 0; i < HOTBAR_SIZE; i++) {
                if (inv.getItem(i).isEmpty()) { slot = i; break; }
            }
            if (slot < 0) {
                GostUtil.actionBar(p, "§c物品栏已满! §7(" + type.displayName() + ")");
                return false;
            }
            inv.setItem(slot, item);
        }

        GostUtil.chat(p, "§a你获得了道具: " + name);
        return true;
    }

    // ==================== 使用(右键) ====================

    /** 右键使用 Gost 道具; 返回 true 时取消原版使用。 */
    public static boolean handleUse(ServerPlayer p, ItemStack stack, InteractionHand hand) {
        // A stack that is not a Gost item returns false, so vanilla use goes on untouched; from
        // here on every refusal returns true, which cancels vanilla use.
        GostItemType type = GostItemType.getType(stack);
        if (type == null) return false;

        GameManager gm = GameManager.get();
        // Player data is looked up only while a game is active; a player who has no match data
        // also gets null and the same refusal.
        GamePlayerData d = gm.hasActiveGame() ? gm.getData(p) : null;
        if (d == null) {
            GostUtil.actionBar(p, Lang.t(p, "§c道具只能在对局中使用", "§cItems can only be used in a match"));
            return true;
        }
        if (!d.alive) {
            GostUtil.actionBar(p, "§c旁观中");
            return true;
        }
        if (gm.isOnCooldown(p, type)) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks gives (21+19)/20 = 2, and 1
            // to 20 ticks give 1, so the message never shows 0 while a cooldown is running.
            int secs = (gm.cooldownLeft(p, type) + 19) / 20;
            GostUtil.actionBar(p, "§c" + type.displayName() + " 冷却中: " + secs + "秒");
            return true;
        }
        if (!canHold(d, type)) {
            GostUtil.actionBar(p, Lang.t(p, "§c你的身份无法使用", "§cYour role cannot use ") + type.displayName());
            return true;
        }

        ModConfig c = ModConfig.CONFIG;
        // Adrenaline, rage, levitation and a successful dash spear use up one item; the detector,
        // soul control and reaper keep the item and start a cooldown instead.
        switch (type) {
            case ADRENALINE -> {
                // The configured level is passed as the amplifier, which counts from 0, so a level
                // of 1 gives Speed II.
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                        c.adrenalineDurationTicks.get(), c.adrenalineSpeedLevel.get(), false, true));
                stack.shrink(1);
                GostUtil.feedback(p, Lang.t(p, "§a你使用了肾上腺素，速度提升！", "§aAdrenaline used: speed up!"), Lang.t(p, "§a速度提升", "§aSpeed up"), null, null,
                        SoundEvents.PLAYER_LEVELUP, 1.0f, 1.5f, ParticleTypes.HAPPY_VILLAGER, p.position(), 15);
                return true;
            }
            case RAGE -> {
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                        c.frenzyDurationTicks.get(), c.frenzySpeedLevel.get(), false, true));
                stack.shrink(1);
                GostUtil.feedback(p, Lang.t(p, "§c你喝下了狂暴药水，速度提升！", "§cRage Potion used: speed up!"), Lang.t(p, "§c狂暴", "§cFrenzy"), null, null,
                        SoundEvents.ZOMBIE_INFECT, 1.0f, 1.0f, ParticleTypes.ANGRY_VILLAGER, p.position(), 10);
                return true;
            }
            case SOUL_DETECTOR -> {
                int ticks = c.soulDetectorDurationTicks.get();
                // revealAll takes the duration in ticks; the broadcast uses integer division, so
                // 250 ticks is announced as 12 seconds.
                ParticleManager.revealAll(gm, gm.server(), ticks);
                putCooldown(gm, p, type, c.soulDetectorCooldown.get());
                Lang.broadcast(gm.server(), "§4母体使用了灵魂探测器，所有玩家位置暴露 " + ticks / 20 + " 秒！",
                        "§4The Mother Ghost used the Soul Detector: everyone is revealed for " + ticks / 20 + "s!");
                GostUtil.feedback(p, null, Lang.t(p, "§4灵魂探测器已启动", "§4Soul Detector active"), null, null,
                        SoundEvents.WARDEN_HEARTBEAT, 1.0f, 1.0f, ParticleTypes.SOUL, p.position(), 20);
                return true;
            }
            case SOUL_CONTROL -> {
                int ticks = c.soulControlFreezeTicks.get();
                int frozen = 0;
                // Freezes every living ghost-side player, MOTHER included, with no level or
                // distance check, and skips those who are not online; frozen counts only the
                // players actually affected.
                for (GamePlayerData g : gm.players().values()) {
                    if (!g.alive || !g.role.isGhost()) continue;
                    ServerPlayer gp = gm.server().getPlayerList().getPlayer(g.uuid);
                    if (gp == null) continue;
                    // 定身: 缓慢255
                    gp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 255, false, true));
                    GostUtil.feedback(gp, Lang.t(gp, "§5你被控魂术定身了！", "§5You are frozen by Soul Control!"),
                            Lang.t(gp, "§5无法移动 " + ticks / 20 + "秒", "§5Frozen for " + ticks / 20 + "s"), null, null,
                            SoundEvents.WARDEN_HEARTBEAT, 1.0f, 0.8f, ParticleTypes.SOUL_FIRE_FLAME, gp.position(), 15);
                    frozen++;
                }
                // The cooldown is set even when frozen is 0, so a use with no ghosts online still
                // spends it.
                putCooldown(gm, p, type, c.soulControlCooldown.get());
                GostUtil.feedback(p, Lang.t(p, "§a控魂术生效，" + frozen + " 名鬼魂无法移动 " + ticks / 20 + " 秒！",
                                "§aSoul Control: " + frozen + " ghost(s) frozen for " + ticks / 20 + "s!"), null, null, null,
                        SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f, ParticleTypes.ENCHANT, p.position(), 20);
                return true;
            }
            case REAPER -> {
                // The phase is checked here because this right-click path does not go through
                // reaperMeleeAttack; outside the hunter phase the sweep hits nothing and starts no
                // cooldown.
                if (gm.phase() != GamePhase.HUNTER) {
                    GostUtil.actionBar(p, Lang.t(p, "§c收割者只能在猎魔人阶段使用", "§cThe Reaper only works in the Hunter phase"));
                    return true;
                }
                int hits = 0;
                for (GamePlayerData g : gm.players().values()) {
                    if (!g.alive || !g.role.isGhost()) continue;
                    ServerPlayer gp = gm.server().getPlayerList().getPlayer(g.uuid);
                    // Only ghosts in the same level and within 4 blocks (straight-line distance,
                    // height included) are hit, each once, so one sweep can eliminate several
                    // ghosts.
                    if (gp == null || gp.level() != p.level() || gp.distanceTo(p) > REAPER_RANGE) continue;
                    reaperHit(p, gm, gp, g);
                    hits++;
                }
                // This cooldown is separate from REAPER_MELEE_READY, so a left-click attack is
                // still possible right after a sweep, and a sweep right after a left-click attack.
                putCooldown(gm, p, type, c.reaperSkillCooldown.get());
                GostUtil.feedback(p, null, hits > 0
                                ? Lang.t(p, "§b收割! 命中 " + hits + " 名鬼魂", "§bHarvest! " + hits + " ghost(s) hit")
                                : Lang.t(p, "§7收割: 范围内没有鬼魂", "§7Harvest: no ghost in range"),
                        null, null, SoundEvents.ENDER_DRAGON_GROWL, 0.6f, 1.5f,
                        ParticleTypes.SWEEP_ATTACK, above(p), 12);
                return true;
            }
            // When dash finds no free step the item is kept and no cooldown is set, so the player
            // can turn and try again.
            case DASH_SPEAR -> {
                if (dash(p)) {
                    stack.shrink(1);
                    GostUtil.feedback(p, null, Lang.t(p, "§b冲刺！", "§bDash!"), null, null,
                            SoundEvents.ENDER_DRAGON_GROWL, 0.3f, 2.0f, ParticleTypes.CLOUD, p.position(), 15);
                } else {
                    GostUtil.actionBar(p, Lang.t(p, "§c前方被阻挡，无法冲刺", "§cBlocked, cannot dash"));
                }
                return true;
            }
            case LEVITATION -> {
                p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, LEVITATION_TICKS, 0, false, true));
                stack.shrink(1);
                GostUtil.feedback(p, null, Lang.t(p, "§d漂浮药水生效", "§dLevitating"), null, null,
                        SoundEvents.GENERIC_EAT, 1.0f, 1.2f, ParticleTypes.END_ROD, p.position(), 15);
                return true;
            }
            case DIVINE_REDEEM -> {
                // A right-click here only shows the hint; the item is neither used up nor put on
                // cooldown.
                GostUtil.actionBar(p, Lang.t(p, "§e神之救赎: 右键对准鬼玩家使用", "§eDivine Redemption: right-click a ghost player"));
                return true;
            }
            case SECOND_CHANCE -> {
                GostUtil.actionBar(p, Lang.t(p, "§7第二机会: 被鬼感染时自动触发", "§7Second Chance triggers by itself when a ghost infects you"));
                return true;
            }
            case PEARL -> {
                // 原版投掷继续, 只记冷却
                putCooldown(gm, p, type, c.pearlCooldown.get());
                return false;
            }
            default -> {
                // 凝冰球与臭牛排: 原版投掷/进食继续, 由事件处理器结算
                return false;
            }
        }
    }

    /** 冲刺矛: 沿水平视线前进最多8格, 遇到实心方块前停下。返回是否移动。 */
    private static boolean dash(ServerPlayer p) {
        Vec3 look = p.getLookAngle();
        // Only the horizontal part of the look vector is kept and scaled back to length 1, so
        // looking downward still dashes the full distance; looking straight up or down makes len
        // about 0, and the dash is refused.
        double len = Math.sqrt(look.x * look.x + look.z * look.z);
        if (len < 1.0E-4) return false;
        double dx = look.x / len;
        double dz = look.z / len;
        ServerLevel level = p.serverLevel();
        double x = p.getX();
        double y = p.getY();
        double z = p.getZ();
        double tx = x;
        double tz = z;
        // Steps forward 0.5 blocks at a time for up to 16 steps and keeps the last step whose feet
        // and head blocks are both non-solid; the first blocked step ends the scan, so the dash
        // never passes through a wall even if open space lies beyond it.
        for (double dist = 0.5; dist <= DASH_DISTANCE; dist += 0.5) {
            double nx = x + dx * dist;
            double nz = z + dz * dist;
            // Only the block column under the player's centre point is tested, not the full width
            // of the hitbox.
            BlockPos feet = BlockPos.containing(nx, y, nz);
            if (level.getBlockState(feet).isSolid() || level.getBlockState(feet.above()).isSolid()) break;
            tx = nx;
            tz = nz;
        }
        // Still at the start means the very first step at 0.5 blocks was blocked.
        if (tx == x && tz == z) return false;
        level.sendParticles(ParticleTypes.CLOUD, x, y + 0.5, z, 10, 0.3, 0.3, 0.3, 0.02);
        // Height and rotation are kept, so a dash never climbs or drops; the cloud particles were
        // sent before the teleport and mark the starting point.
        p.teleportTo(level, tx, y, tz, p.getYRot(), p.getXRot());
        return true;
    }

    /**
     * The point one block above the player's feet, used as the origin for reaper particles.
     */
    private static Vec3 above(ServerPlayer p) {
        return new Vec3(p.getX(), p.getY() + 1.0, p.getZ());
    }

    /**
     * Records the cooldown twice: the GameManager timer is what handleUse checks, while the
     * vanilla cooldown on the base item shows the hotbar overlay and covers every stack of that
     * base item.
     */
    private static void putCooldown(GameManager gm, ServerPlayer p, GostItemType type, int ticks) {
        gm.putCooldown(p, type, ticks);
        p.getCooldowns().addCooldown(type.baseItem(), ticks);
    }

    // ==================== 收割者 ====================

    /** 收割者左键: 猎魔人阶段攻击存活的鬼。 */
    public static void reaperMeleeAttack(ServerPlayer hunter, GameManager gm, ServerPlayer target) {
        GamePlayerData hd = gm.getData(hunter);
        // Checks run in order (hunter, then phase, then target), and a failure only shows an
        // action-bar message without starting the cooldown.
        if (hd == null || !hd.alive || !hd.hunter) {
            GostUtil.actionBar(hunter, Lang.t(hunter, "§c只有猎魔人可以使用收割者", "§cOnly the Hunter can use the Reaper"));
            return;
        }
        if (gm.phase() != GamePhase.HUNTER) {
            GostUtil.actionBar(hunter, Lang.t(hunter, "§c收割者只能在猎魔人阶段使用", "§cThe Reaper only works in the Hunter phase"));
            return;
        }
        GamePlayerData td = gm.getData(target);
        if (td == null || !td.alive || !td.role.isGhost()) {
            GostUtil.actionBar(hunter, Lang.t(hunter, "§c收割者只能攻击鬼玩家", "§cThe Reaper only hits ghost players"));
            return;
        }
        // Falls back to the hunter's own server when the game manager returns none.
        MinecraftServer server = gm.server() != null ? gm.server() : hunter.getServer();
        int now = server.getTickCount();
        Integer ready = REAPER_MELEE_READY.get(hunter.getUUID());
        // A stored time counts only if it lies ahead of now by no more than one cooldown. With a
        // 20-tick cooldown, ready at now+10 blocks the attack and shows (10+19)/20 = 1 second,
        // while ready at now+30 is outside that window and the attack goes through.
        if (ready != null && now < ready && ready - now <= ModConfig.CONFIG.reaperCooldown.get()) {
            GostUtil.actionBar(hunter, "§c收割者冷却中: " + ((ready - now + 19) / 20) + "秒");
            return;
        }
        // The next ready time is set only after every check has passed, and it is set before the
        // hit is applied.
        REAPER_MELEE_READY.put(hunter.getUUID(), now + ModConfig.CONFIG.reaperCooldown.get());
        reaperHit(hunter, gm, target, td);
    }

    /** 收割者命中一次: 扣血(不低于1)、发光; 命中次数满则消灭该鬼。 */
    private static void reaperHit(ServerPlayer hunter, GameManager gm, ServerPlayer target, GamePlayerData td) {
        ModConfig c = ModConfig.CONFIG;
        // The counter sits on the target's data and is reset only on elimination, so hits from the
        // sweep and from melee add up toward the same threshold.
        td.reaperHits++;
        float damage = c.harvesterDamage.get().floatValue();
        // Reaper damage never takes health below 1, so only the hit count removes a ghost: 3
        // health and 5 damage leaves 1.
        target.setHealth(Math.max(1.0f, target.getHealth() - damage));
        // Amplifier 0 with ambient false and visible false, so the glowing shows no effect
        // particles.
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, c.ghostSenseTicks.get(), 0, false, false));

        // MOTHER uses its own threshold: with motherHitsToKill 3, the hit that brings reaperHits
        // to 3 eliminates it.
        int need = td.role == Role.MOTHER ? c.motherHitsToKill.get() : c.ghostHitsToKill.get();
        String hunterName = hunter.getGameProfile().getName();
        String targetName = target.getGameProfile().getName();
        if (td.reaperHits < need) {
            GostUtil.feedback(hunter, null, "§b收割者 → " + targetName + " §7(" + td.reaperHits + "/" + need + ")",
                    null, null, SoundEvents.GLASS_BREAK, 0.8f, 1.5f,
                    ParticleTypes.SWEEP_ATTACK, above(target), 3);
            GostUtil.actionBar(target, Lang.t(target, "§c你被收割者击中！剩余血量 ", "§cHit by the Reaper! HP left ")
                    + String.format("%.1f", target.getHealth()));
            return;
        }

        // 消灭: 旁观等待复活(复活由 GameManager 计时)
        td.alive = false;
        // deadTicks starts the respawn countdown, and reaperHits goes back to 0 so the next life
        // starts with no hits.
        td.deadTicks = c.ghostRespawnTicks.get();
        td.reaperHits = 0;
        // Effects are cleared before the switch to spectator, so the glowing applied just above
        // does not carry over.
        target.removeAllEffects();
        target.setGameMode(GameType.SPECTATOR);
        GamePlayerData hd = gm.getData(hunter);
        // The kill is credited only if the hunter still has match data.
        if (hd != null) hd.kills++;

        if (target.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, target.getX(), target.getY() + 1, target.getZ(), 30, 0.4, 0.6, 0.4, 0.05);
        }
        GostUtil.broadcast(gm.server(), "§b" + hunterName + " 消灭了 §c" + targetName);
        GostUtil.feedback(hunter, "§a" + targetName + " 消灭！(结算时奖励+" + c.hunterKillReward.get() + " 绿宝石)",
                null, "§b猎魔人击杀", targetName, SoundEvents.PLAYER_LEVELUP, 1.0f, 1.0f, null, null, 0);
        GostUtil.feedback(target, "§c15秒后在游戏区域随机地点复活！", null, "§c旁观模式", "§715秒后在游戏区域随机地点复活！",
                SoundEvents.WARDEN_HEARTBEAT, 1.0f, 0.8f, null, null, 0);
    }
}
