/*
 * Routes NeoForge server and entity events into the game's managers: server start, stop and tick
 * drive GameManager and AreaManager, command registration installs four command trees, and player,
 * damage, item, projectile and spawn events are filtered to server-side players or new mobs before
 * being handed on. The class keeps no fields; all game state is reached through the
 * GameManager.get() singleton and AreaManager's static methods. Many handlers cancel their event
 * once the mod has acted, so the vanilla behaviour for that action does not also run.
 */
package cn.lanvovik.gost_mod_1786756317.event;

import cn.lanvovik.gost_mod_1786756317.GostMod;
import cn.lanvovik.gost_mod_1786756317.command.DivineGuardianCommand;
import cn.lanvovik.gost_mod_1786756317.command.GhostParticleCommand;
import cn.lanvovik.gost_mod_1786756317.command.GostAdminCommand;
import cn.lanvovik.gost_mod_1786756317.command.GostCommand;
import cn.lanvovik.gost_mod_1786756317.config.ModConfig;
import cn.lanvovik.gost_mod_1786756317.data.AreaManager;
import cn.lanvovik.gost_mod_1786756317.game.GameManager;
import cn.lanvovik.gost_mod_1786756317.items.GostItemType;
import cn.lanvovik.gost_mod_1786756317.items.ItemManager;
import cn.lanvovik.gost_mod_1786756317.util.GostUtil;
import cn.lanvovik.gost_mod_1786756317.util.Perm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 游戏事件分发器。
 * <p>
 * 使用 {@code @EventBusSubscriber} 自动注册 {@code @SubscribeEvent} 静态方法。
 * </p>
 */
@EventBusSubscriber(modid = GostMod.MODID)
public class GameEventHandler {

    // ================================================================
    // 1. 服务器生命周期
    // ================================================================

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Passes the running server to the GameManager singleton; the same instance is shut down
        // again when the server stops.
        GameManager.get().init(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        GameManager.get().shutdown();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs once per server tick in the Post phase, advancing the game state first and then the
        // area manager, both with the same server.
        GameManager.get().tick(server);
        AreaManager.tick(server);
    }

    // ================================================================
    // 2. 命令
    // ================================================================

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // All four command trees go onto the same dispatcher each time commands are registered.
        GostCommand.register(event.getDispatcher());
        GostAdminCommand.register(event.getDispatcher());
        DivineGuardianCommand.register(event.getDispatcher());
        GhostParticleCommand.register(event.getDispatcher());
    }

    // ================================================================
    // 3. 玩家基本事件
    // ================================================================

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Default permissions are granted on every login, not only the first one.
        if (event.getEntity() instanceof ServerPlayer sp) Perm.grantDefault(sp);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Both managers hear about every server-player logout, whether or not that player is
            // in a game or is an admin.
            GameManager.get().handleLogout(sp);
            AreaManager.onAdminDisconnect(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            GameManager gm = GameManager.get();
            // Only players still counted as in a game are moved to the centre after respawning;
            // everyone else keeps the vanilla respawn point.
            if (gm.isInGame(sp)) gm.teleportToCenter(sp);
        }
    }

    // ================================================================
    // 4. 伤害拦截
    // ================================================================

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players are handled; damage to any other living entity passes through
        // unchanged.
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        if (victim.level().isClientSide()) return;

        float amount = event.getAmount();
        // GameManager returns the adjusted damage: zero or less cancels the hit, an unchanged
        // value leaves the event alone, and anything else replaces it. For example, 6.0 in and 3.0
        // back sets the amount to 3.0, while 0.0 back cancels it.
        float newAmount = GameManager.get().onDamage(victim, event.getSource(), amount);
        if (newAmount <= 0) {
            event.setCanceled(true);
        } else if (newAmount != amount) {
            event.setAmount(newAmount);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;
        // onDeath returns true when the death should be prevented, and cancelling LivingDeathEvent
        // keeps the player alive.
        if (GameManager.get().onDeath(sp, event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;
        // All healing is blocked for any player in a game, whether alive or not.
        if (GameManager.get().isInGame(sp)) {
            event.setCanceled(true);
        }
    }

    // ================================================================
    // 5. 物品交互
    // ================================================================

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;

        // Only a REAPER in the main hand changes the attack; any other held item leaves the
        // vanilla melee attack untouched.
        if (GostItemType.getType(sp.getMainHandItem()) == GostItemType.REAPER) {
            // 拦截原版近战伤害，改由收割者逻辑处理
            event.setCanceled(true);
            if (event.getTarget() instanceof ServerPlayer target) {
                ItemManager.reaperMeleeAttack(sp, GameManager.get(), target);
            } else {
                // 目标不是玩家时提示用法
                GostUtil.actionBar(sp, "§c收割者: 左键攻击鬼玩家(右键范围收割)");
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        // handleUse returns true when a mod item consumed the click, and only then is the vanilla
        // use cancelled.
        if (ItemManager.handleUse(sp, event.getItemStack(), event.getHand())) {
            // 模组物品已处理时取消原版使用事件
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.level().isClientSide()) return;

        // 检查是否是牛排
        if (GostItemType.getType(event.getItem()) != GostItemType.STEAK) return;

        GameManager gm = GameManager.get();
        // The bonus applies only to players alive in a game; eating the item outside a game is
        // ordinary eating.
        if (!gm.isInGame(sp) || !gm.isAlive(sp)) return;

        // 附加效果
        sp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
            ModConfig.CONFIG.steakSpeedTicks.get(),
            ModConfig.CONFIG.steakSpeedLevel.get(),
            false, true));
        // Glowing uses amplifier 0 with its particles hidden, while the speed effect above shows
        // its particles.
        sp.addEffect(new MobEffectInstance(MobEffects.GLOWING, ModConfig.CONFIG.steakGlowTicks.get(), 0, false, false));

        // 冷却
        sp.getCooldowns().addCooldown(Items.ROTTEN_FLESH, ModConfig.CONFIG.steakCooldown.get());
        // Two cooldowns of the same steakCooldown length are set: the vanilla one keyed on
        // Items.ROTTEN_FLESH and the game's own one keyed on the STEAK type.
        gm.putCooldown(sp, GostItemType.STEAK, ModConfig.CONFIG.steakCooldown.get());

        // Confirms the boost to the eater with the eating sound and 20 enchant particles at their
        // position.
        GostUtil.feedback(sp, "§6你吃完了臭牛排，速度暴涨！", "§6速度提升", "§6臭牛排", "速度+发光标记",
            SoundEvents.GENERIC_EAT, 1.0f, 1.0f,
            ParticleTypes.ENCHANT, sp.position(), 20);
    }

    @SubscribeEvent
    public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        // The interaction is cancelled for any DIVINE_REDEEM click, so even a click on a
        // non-player target never reaches vanilla handling.
        if (GostItemType.getType(event.getItemStack()) == GostItemType.DIVINE_REDEEM) {
            event.setCanceled(true);
            if (event.getTarget() instanceof ServerPlayer ghost) {
                GameManager.get().redeemPlayer(sp, ghost);
            } else {
                GostUtil.chat(sp, "§c神之救赎只能对准鬼玩家使用！");
            }
        }
    }

    // ================================================================
    // 6. 区域选择工具（pos1 / pos2）
    // ================================================================

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // LeftClickBlock fires for several actions during a block-break attempt; only START sets
        // pos1, so each click sets it once.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;
        // Only players with permission level 2 or higher use the selection tool; for everyone else
        // the click falls through to vanilla.
        if (!sp.hasPermissions(2)) return;
        if (!GostItemType.isTool(event.getItemStack())) return;

        AreaManager.setPos1(sp, event.getPos());
        // The size is read after setPos1, so the message reflects the corner that was just set.
        GostUtil.chat(sp, "§a[pos1] " + event.getPos().toShortString() + " §7(尺寸: " + sizeText(sp) + ")");
        // Cancelling stops the block from being broken or used when it is clicked as a corner.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;
        if (!sp.hasPermissions(2)) return;
        if (!GostItemType.isTool(event.getItemStack())) return;

        AreaManager.setPos2(sp, event.getPos());
        GostUtil.chat(sp, "§a[pos2] " + event.getPos().toShortString() + " §7(尺寸: " + sizeText(sp) + ")");
        event.setCanceled(true);
    }

    /**
     * A null selection from AreaManager is shown as "未完成" instead of a size.
     */
    private static String sizeText(ServerPlayer sp) {
        AreaManager.Selection sel = AreaManager.getSelection(sp);
        return sel == null ? "未完成" : sel.sizeText();
    }

    // ================================================================
    // 7. 游戏区域内禁止生物生成
    // ================================================================

    @SubscribeEvent
    public static void onMobSpawn(FinalizeSpawnEvent event) {
        // Each check that fails lets the spawn go ahead: the config switch, a missing server, no
        // active game, no active or no enabled area, a different dimension, or a position outside
        // the area.
        if (!ModConfig.CONFIG.blockAreaSpawns.get()) return;
        ServerLevel sl = event.getLevel().getLevel();
        MinecraftServer server = sl.getServer();
        if (server == null) return;
        if (!GameManager.get().hasActiveGame()) return;
        AreaManager.Area area = AreaManager.getActiveArea(server);
        if (area == null || !area.enabled) return;
        if (!sl.dimension().equals(area.world)) return;
        // BlockPos.containing floors each coordinate, so a spawn at x = -0.5 is checked as block x
        // = -1.
        if (area.contains(BlockPos.containing(event.getX(), event.getY(), event.getZ()))) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!ModConfig.CONFIG.blockAreaSpawns.get()) return;
        // Entities loaded from saved chunks are kept; only newly added mobs are checked, using the
        // same chain of area checks as onMobSpawn.
        if (event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof Mob)) return;
        if (event.getLevel() instanceof ServerLevel sl) {
            MinecraftServer server = sl.getServer();
            if (server == null) return;
            if (!GameManager.get().hasActiveGame()) return;
            AreaManager.Area area = AreaManager.getActiveArea(server);
            if (area == null || !area.enabled) return;
            if (!sl.dimension().equals(area.world)) return;
            // Uses the mob's current block position rather than spawn coordinates from the event.
            if (area.contains(event.getEntity().blockPosition())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getProjectile().level().isClientSide()) return;
        if (!(event.getProjectile() instanceof Snowball snowball)) return;
        // Only snowballs whose item stack is typed ICE_BALL are handled; ordinary snowballs behave
        // as vanilla.
        if (GostItemType.getType(snowball.getItem()) != GostItemType.ICE_BALL) return;

        HitResult hit = event.getRayTraceResult();
        // Only hits on living entities apply effects; block hits and other results do nothing, and
        // the impact event itself is never cancelled.
        if (hit.getType() == HitResult.Type.ENTITY
            && hit instanceof EntityHitResult ehr
            && ehr.getEntity() instanceof LivingEntity living) {
            int slowTicks = ModConfig.CONFIG.iceBallSlowTicks.get();
            int slowLevel = ModConfig.CONFIG.iceBallSlowLevel.get();
            // 缓慢效果，并叠加负等级的速度效果
            living.addEffect(new MobEffectInstance(
                MobEffects.MOVEMENT_SLOWDOWN, slowTicks, slowLevel - 1, false, true));
            // Effect amplifiers are zero-based, so slowLevel 4 gives Slowness amplifier 3 (level
            // IV) plus Speed amplifier -5, both lasting slowTicks.
            living.addEffect(new MobEffectInstance(
                MobEffects.MOVEMENT_SPEED, slowTicks, -(slowLevel + 1), false, true));

            // 音效 + 粒子
            if (living.level() instanceof ServerLevel sl) {
                // A null player argument makes the sound audible to every nearby player, including
                // the thrower.
                sl.playSound(null, living.blockPosition(),
                    SoundEvents.GLASS_BREAK,
                    SoundSource.PLAYERS, 1.0f, 1.2f);
                // Sends 20 snowflakes spread 0.4 blocks on each axis around a point one block
                // above the target's feet.
                sl.sendParticles(ParticleTypes.SNOWFLAKE,
                    living.getX(), living.getY() + 1, living.getZ(),
                    20, 0.4, 0.4, 0.4, 0.02);
            }

            if (living instanceof ServerPlayer victim) {
                // Only player victims get personal feedback; mobs receive just the effects, sound
                // and particles.
                GostUtil.feedback(victim, "§b你被冰球击中，移动减缓！",
                    "§b被冰球减速", "§b冰球命中", "减速IV 4秒",
                    SoundEvents.GLASS_BREAK, 1.0f, 1.2f,
                    ParticleTypes.SNOWFLAKE, living.position(), 20);
            }
        }
    }
}
