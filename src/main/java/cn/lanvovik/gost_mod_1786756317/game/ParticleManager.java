/*
 * Maps particle names to particle options and draws the game's visual effects from server-side
 * state. tick() reads the phase, tick counter, settings and player records from the GameManager.
 * It spins coloured rings around living ghosts, and it refreshes glowing, speed and sparkle
 * effects on living guardians and redeemers. revealAll() makes every listed online player glow,
 * and showAreaSelection() outlines a block box in red dust. The static TYPES table is filled once
 * and only read afterwards.
 */
package cn.lanvovik.gost_mod_1786756317.game;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.joml.Vector3f;

public class ParticleManager {
    /**
     * Upper-case names mapped to fixed particle options; TOTEM and TOTEM_OF_UNDYING are aliases
     * for the same particle. The entity-effect particle is absent because it needs a colour built
     * per use.
     */
    private static final Map<String, ParticleOptions> TYPES = new HashMap<>();

    static {
        TYPES.put("FLAME", ParticleTypes.FLAME);
        TYPES.put("SMOKE", ParticleTypes.SMOKE);
        TYPES.put("LARGE_SMOKE", ParticleTypes.LARGE_SMOKE);
        TYPES.put("PORTAL", ParticleTypes.PORTAL);
        TYPES.put("REVERSE_PORTAL", ParticleTypes.REVERSE_PORTAL);
        TYPES.put("SOUL", ParticleTypes.SOUL);
        TYPES.put("SCULK_SOUL", ParticleTypes.SCULK_SOUL);
        TYPES.put("CLOUD", ParticleTypes.CLOUD);
        TYPES.put("HEART", ParticleTypes.HEART);
        TYPES.put("ENCHANT", ParticleTypes.ENCHANT);
        TYPES.put("END_ROD", ParticleTypes.END_ROD);
        TYPES.put("TOTEM", ParticleTypes.TOTEM_OF_UNDYING);
        TYPES.put("TOTEM_OF_UNDYING", ParticleTypes.TOTEM_OF_UNDYING);
        TYPES.put("WHITE_SMOKE", ParticleTypes.WHITE_SMOKE);
        TYPES.put("DRAGON_BREATH", ParticleTypes.DRAGON_BREATH);
        TYPES.put("SQUID_INK", ParticleTypes.SQUID_INK);
        TYPES.put("ENCHANTED_HIT", ParticleTypes.ENCHANTED_HIT);
        TYPES.put("CAMPFIRE_COSY_SMOKE", ParticleTypes.CAMPFIRE_COSY_SMOKE);
        TYPES.put("SONIC_BOOM", ParticleTypes.SONIC_BOOM);
    }

    /**
     * Returns a fresh copy of TYPES, so callers can change it without touching the table. The two
     * entity-effect aliases are added with white colour (1, 1, 1).
     */
    public static Map<String, ParticleOptions> availableTypes() {
        Map<String, ParticleOptions> all = new HashMap<>(TYPES);
        all.put("SPELL_MOB", ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 1f, 1f, 1f));
        all.put("ENTITY_EFFECT", ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 1f, 1f, 1f));
        return all;
    }

    /**
     * Case-insensitive lookup: "flame" becomes "FLAME" and finds the flame particle. Unknown names
     * return null. The two entity-effect names build a new white instance on each call.
     */
    public static ParticleOptions resolve(String name) {
        if (name == null) return null;
        String key = name.toUpperCase(Locale.ROOT);
        if (key.equals("SPELL_MOB") || key.equals("ENTITY_EFFECT")) {
            return ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, 1f, 1f, 1f);
        }
        return TYPES.get(key);
    }

    /**
     * A null configured type becomes "", which resolve() misses, so it falls back to CLOUD, as any
     * unknown name does. For entity-effect types the RGB components are scaled from 0–255 to 0–1,
     * e.g. {255, 0, 128} gives (1.0, 0.0, about 0.502). The colour arrays must hold at least three
     * entries.
     */
    private static ParticleOptions ghostParticle(GameManager gm, boolean mother) {
        String type = gm.ghostParticleType() == null ? "" : gm.ghostParticleType().toUpperCase(Locale.ROOT);
        int[] color = mother ? gm.ghostMotherColor() : gm.ghostNormalColor();
        if (type.equals("SPELL_MOB") || type.equals("ENTITY_EFFECT")) {
            return ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT,
                    color[0] / 255f, color[1] / 255f, color[2] / 255f);
        }
        ParticleOptions base = resolve(type);
        return base != null ? base : ParticleTypes.CLOUD;
    }

    /**
     * Does nothing without an active game or once the game has ENDED.
     */
    public static void tick(GameManager gm, MinecraftServer server) {
        if (!gm.hasActiveGame()) return;
        GamePhase phase = gm.phase();
        if (phase == GamePhase.ENDED) return;
        boolean inPrepare = phase == GamePhase.STARTING;

        // Ghost rings are drawn only when enabled, outside STARTING unless allowed in preparation,
        // and on ticks divisible by the interval. The interval must be non-zero, because it is
        // used as a modulus.
        if (gm.ghostParticlesEnabled() && (!inPrepare || gm.ghostParticlesInPrepare()) && gm.tickCounter() % gm.ghostParticleInterval() == 0) {
            for (GamePlayerData d : gm.players().values()) {
                if (!d.alive || !d.role.isGhost()) continue;
                ServerPlayer sp = server.getPlayerList().getPlayer(d.uuid);
                if (sp == null || sp.level().isClientSide() || !(sp.level() instanceof ServerLevel sl)) continue;
                boolean mother = d.role == Role.MOTHER;
                int count = gm.ghostParticleCount();
                double radius = gm.ghostParticleRadius();
                // The ring's start angle turns 30° per tick counter step, e.g. tick 7 gives 210°,
                // so successive bursts appear to rotate.
                double angle = Math.toRadians((gm.tickCounter() * 30) % 360);
                ParticleOptions p = ghostParticle(gm, mother);
                for (int i = 0; i < count; i++) {
                    // Spaces the points evenly around the circle; count 4 gives offsets of 0°,
                    // 90°, 180° and 270°. Math.max avoids dividing by zero, though the loop does
                    // not run when count is 0.
                    double a = angle + (Math.PI * 2 * i) / Math.max(1, count);
                    double x = sp.getX() + Math.cos(a) * radius;
                    double z = sp.getZ() + Math.sin(a) * radius;
                    // Even-indexed points sit at feet+2.0 and odd ones at feet+1.35, giving two
                    // staggered rings.
                    double y = sp.getY() + 1.0 + ((i % 2 == 0) ? 1.0 : 0.35);
                    sl.sendParticles(p, x, y, z, 2, 0.05, 0.05, 0.05, 0.02);
                }
                // Adds a burst of at least 4 particles near the feet, spread horizontally by the
                // ring radius.
                sl.sendParticles(p, sp.getX(), sp.getY() + 0.2, sp.getZ(), Math.max(4, count), radius, 0.1, radius, 0.01);
            }
        }

        // Runs every 5 ticks, while the effects below last 100 ticks. The effects are therefore
        // renewed long before they expire and stay on while the player is alive and has either
        // flag.
        if (gm.tickCounter() % 5 == 0) {
            for (GamePlayerData d : gm.players().values()) {
                if (!d.alive) { continue; }
                if (!d.redeemer && !d.guardian) continue;
                ServerPlayer sp = server.getPlayerList().getPlayer(d.uuid);
                if (sp == null || sp.level().isClientSide()) continue;

                // Amplifier 0 with ambient and visible both false, so these effects show no swirl
                // particles of their own.
                sp.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false));
                sp.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0, false, false));

                if (sp.level() instanceof ServerLevel sl) {
                    int n = 8;
                    // Eight END_ROD points on a 0.6-block ring at chest height, turning 40° per
                    // tick counter step.
                    double ang = Math.toRadians((gm.tickCounter() * 40) % 360);
                    for (int i = 0; i < n; i++) {
                        double a = ang + (Math.PI * 2 * i) / n;
                        sl.sendParticles(ParticleTypes.END_ROD,
                                sp.getX() + Math.cos(a) * 0.6, sp.getY() + 1.0, sp.getZ() + Math.sin(a) * 0.6,
                                1, 0, 0, 0, 0);
                    }
                    sl.sendParticles(ParticleTypes.CLOUD, sp.getX(), sp.getY() + 2.0, sp.getZ(), 4, 0.3, 0.2, 0.3, 0.01);
                    sl.sendParticles(ParticleTypes.ENCHANT, sp.getX(), sp.getY() + 1.5, sp.getZ(), 6, 0.4, 0.4, 0.4, 0.05);

                }
            }
        }
    }

    /**
     * Applies to every listed player who is online, whatever their alive state or role; offline
     * players are skipped.
     */
    public static void revealAll(GameManager gm, MinecraftServer server, int ticks) {
        for (GamePlayerData d : gm.players().values()) {
            ServerPlayer sp = server.getPlayerList().getPlayer(d.uuid);
            if (sp == null) continue;
            sp.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false));
        }
    }

    /**
     * Min/max normalisation lets the corners come in either order. Each pair of loops draws two
     * opposite faces, sampling every second block. Edges are shared by faces, so they get
     * duplicate particles. From (0,0,0) to (4,2,4), the top and bottom faces each get x and z in
     * {0,2,4}, which is 9 points per face.
     */
    public static void showAreaSelection(ServerLevel level, BlockPos from, BlockPos to, ServerPlayer onlyFor) {
        int minX = Math.min(from.getX(), to.getX());
        int maxX = Math.max(from.getX(), to.getX());
        int minY = Math.min(from.getY(), to.getY());
        int maxY = Math.max(from.getY(), to.getY());
        int minZ = Math.min(from.getZ(), to.getZ());
        int maxZ = Math.max(from.getZ(), to.getZ());
        // Pure red dust at scale 1.
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1f, 0f, 0f), 1.0f);
        for (int x = minX; x <= maxX; x += 2) {
            for (int z = minZ; z <= maxZ; z += 2) {
                sendDust(level, onlyFor, dust, x, minY, z);
                sendDust(level, onlyFor, dust, x, maxY, z);
            }
        }
        for (int x = minX; x <= maxX; x += 2) {
            for (int y = minY; y <= maxY; y += 2) {
                sendDust(level, onlyFor, dust, x, y, minZ);
                sendDust(level, onlyFor, dust, x, y, maxZ);
            }
        }
        for (int z = minZ; z <= maxZ; z += 2) {
            for (int y = minY; y <= maxY; y += 2) {
                sendDust(level, onlyFor, dust, minX, y, z);
                sendDust(level, onlyFor, dust, maxX, y, z);
            }
        }
    }

    /**
     * With a target player, the player-specific overload sends only to that player, and its true
     * flag requests long-distance delivery. Otherwise the particle goes to players near the point.
     * The +0.5 offsets centre each particle in its block.
     */
    private static void sendDust(ServerLevel level, ServerPlayer onlyFor, ParticleOptions dust, int x, int y, int z) {
        if (onlyFor != null) {
            level.sendParticles(onlyFor, dust, true, x + 0.5, y + 0.5, z + 0.5, 1, 0, 0, 0, 0);
        } else {
            level.sendParticles(dust, x + 0.5, y + 0.5, z + 0.5, 1, 0, 0, 0, 0);
        }
    }
}
