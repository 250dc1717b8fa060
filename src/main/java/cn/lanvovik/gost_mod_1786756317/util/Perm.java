/*
 * Decides which commands a source may run. has() lets any source at permission level 2 or higher
 * pass, and otherwise looks up the node set stored under a player source's UUID. grantDefault
 * fills that set, and the canX checks combine nodes so that gost.admin also covers the divine
 * guardian and ghost particle checks.
 */
package cn.lanvovik.gost_mod_1786756317.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** 权限节点(内存中按 uuid 保存); OP 2 级(含控制台)拥有全部权限。 */
public final class Perm {
    public static final String USE = "gost.use";
    public static final String PLAYER = "gost.player";
    public static final String ADMIN = "gost.admin";
    public static final String DIVINE_GUARDIAN = "gost.admin.divineguardian";
    public static final String GHOST_PARTICLE = "gost.admin.ghostparticle";

    /**
     * Held only in memory; since the map is private, only grantDefault in this class adds to it.
     */
    private static final Map<UUID, Set<String>> NODES = new HashMap<>();

    private Perm() {}

    /** 玩家登录时授予默认节点 gost.use 与 gost.player。 */
    public static void grantDefault(ServerPlayer p) {
        Set<String> set = NODES.computeIfAbsent(p.getUUID(), k -> new HashSet<>());
        set.add(USE);
        set.add(PLAYER);
    }

    /**
     * A source below level 2 that is not a player fails every node, and so does a player with no
     * entry in the map.
     */
    private static boolean has(CommandSourceStack source, String node) {
        if (source.hasPermission(2)) return true;
        if (!(source.getEntity() instanceof ServerPlayer p)) return false;
        Set<String> set = NODES.get(p.getUUID());
        return set != null && set.contains(node);
    }

    public static boolean canUse(CommandSourceStack source) {
        // Either default node is enough, so a player holding only gost.player still passes.
        return has(source, USE) || has(source, PLAYER);
    }

    public static boolean canAdmin(CommandSourceStack source) {
        return has(source, ADMIN);
    }

    public static boolean canDivineGuardian(CommandSourceStack source) {
        return canAdmin(source) || has(source, DIVINE_GUARDIAN);
    }

    public static boolean canGhostParticle(CommandSourceStack source) {
        return canAdmin(source) || has(source, GHOST_PARTICLE);
    }
}
