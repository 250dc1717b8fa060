/*
 * Static helpers for server-side player feedback and placement: chat, action-bar and title
 * messages to one player or all players, a clickable queue invitation, a combined sound and
 * particle cue, a random safe landing spot, and giving items with a floor drop when needed. Each
 * outgoing text is passed through Lang.tr or Lang.t with the receiving player, so one broadcast
 * can render differently per player. The broadcast helpers return early on a null server, and
 * feedback and titleAll both build on subtitle.
 */
package cn.lanvovik.gost_mod_1786756317.util;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GostUtil {
    public static Component txt(String s) {
        return Component.literal(s);
    }

    public static void chat(ServerPlayer p, String msg) {
        p.sendSystemMessage(Component.literal(Lang.tr(p, msg)));
    }

    public static void actionBar(ServerPlayer p, String msg) {
        p.displayClientMessage(Component.literal(Lang.tr(p, msg)), true);
    }

    /**
     * A null title or sub skips only its own packets, and the timing packet goes out only with a
     * title. Its values are ticks: 5 to fade in, 60 to stay and 10 to fade out.
     */
    public static void subtitle(ServerPlayer p, String title, String sub) {
        if (title != null) {
            p.connection.send(new ClientboundSetTitlesAnimationPacket(5, 60, 10));
            p.connection.send(new ClientboundSetTitleTextPacket(Component.literal(Lang.tr(p, title))));
        }
        if (sub != null) {
            p.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(Lang.tr(p, sub))));
        }
    }

    public static void broadcast(MinecraftServer server, String msg) {
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.sendSystemMessage(Component.literal(Lang.tr(p, msg)));
        }
    }

    public static void titleAll(MinecraftServer server, String title, String sub) {
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            subtitle(p, title, sub);
        }
    }

    /**
     * Tells every online player except the joiner that the joiner entered the queue, for example
     * "(3/4)" when count is 3 and min is 4. Each line ends with a button that runs "/gost join"
     * when clicked.
     */
    public static void joinQueuePrompt(MinecraftServer server, ServerPlayer joiner, int count, int min) {
        if (server == null || joiner == null) return;
        String name = joiner.getGameProfile().getName();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // Players are matched by UUID, so the joiner never gets their own invitation.
            if (p.getUUID().equals(joiner.getUUID())) continue;
            Component head = Component.literal(Lang.t(p,
                    "§e[Gost] §f" + name + " §a加入了队列 §7(" + count + "/" + min + ") ",
                    "§e[Gost] §f" + name + " §ajoined the queue §7(" + count + "/" + min + ") "));
            Component button = Component.literal(Lang.t(p, "§b[加入队列]", "§b[Join Queue]"))
                    .withStyle(style -> style
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gost join"))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    Component.literal(Lang.t(p, "点击加入 Gost 队列", "Click to join the Gost queue")))));
            // The header is copied before the button is appended, so the component built for this
            // player is not changed in place.
            p.sendSystemMessage(head.copy().append(button));
        }
    }

    /**
     * Each part is sent only when its argument is present, so callers pass null or empty strings
     * for the cues they do not want.
     */
    public static void feedback(ServerPlayer p, String chat, String actionBar, String title, String sub,
        SoundEvent sound, float volume, float pitch, ParticleOptions particle, Vec3 pos, int particleCount) {
    if (chat != null && !chat.isEmpty()) chat(p, chat);
    if (actionBar != null && !actionBar.isEmpty()) actionBar(p, actionBar);
    // Both title and sub go through even if only one is non-empty. With title "" and a non-empty
    // sub, an empty title packet is sent along with the subtitle.
    if ((title != null && !title.isEmpty()) || (sub != null && !sub.isEmpty())) subtitle(p, title, sub);
    if (sound != null) p.playNotifySound(sound, SoundSource.PLAYERS, volume, pitch);
    if (particle != null && pos != null && p.level() instanceof ServerLevel sl) {
        // Particles spread 0.4 blocks on each axis at speed 0.01, and only when the player is in a
        // ServerLevel.
        sl.sendParticles(particle, pos.x, pos.y, pos.z, particleCount, 0.4, 0.4, 0.4, 0.01);
    }
}

    // Tries random columns around the center for two air blocks above a solid one; falls back to the center.
    public static BlockPos findSafeGround(ServerLevel level, BlockPos center, int radius) {
        RandomSource r = level.getRandom();
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = r.nextDouble() * Math.PI * 2.0;
            // Distance runs from 1 up to just under radius. With radius 5 it falls in [1, 5), and
            // any radius of 1 or less gives exactly 1.
            double distance = 1.0 + r.nextDouble() * Math.max(0, radius - 1);
            int x = center.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = center.getZ() + (int) Math.round(Math.sin(angle) * distance);
            // The scan window runs from 12 above to 30 below the center, clamped to build limits.
            // At y 64 that is 76 down to 34.
            int maxY = Math.min(level.getMaxBuildHeight() - 2, center.getY() + 12);
            int minY = Math.max(level.getMinBuildHeight() + 1, center.getY() - 30);
            // Scanning downward returns the highest matching spot in the column.
            for (int y = maxY; y >= minY; y--) {
                BlockPos p = new BlockPos(x, y, z);
                BlockState below = level.getBlockState(p.below());
                if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir() && below.isSuffocating(level, p.below())) {
                    return p;
                }
            }
        }
        return center;
    }
    public static void teleportSafe(ServerPlayer p, ServerLevel level, BlockPos center, int radius) {
        BlockPos pos = findSafeGround(level, center, radius);
        // Adding 0.5 puts the player at the block's center, and the current yaw and pitch are
        // kept.
        p.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, p.getYRot(), p.getXRot());
    }

    /**
     * Returns true when the stack is empty or fits in the inventory. It returns false when the
     * stack is dropped at the player's feet instead.
     */
    public static boolean giveOrDrop(ServerPlayer p, ItemStack stack) {
        if (stack.isEmpty()) return true;
        if (!p.addItem(stack)) {
            ItemEntity e = new ItemEntity(p.level(), p.getX(), p.getY() + 0.5, p.getZ(), stack);
            // A zero delay lets the player pick up the dropped item at once.
            e.setPickUpDelay(0);
            p.level().addFreshEntity(e);
            return false;
        }
        return true;
    }

    public static String gold(String s) { return ChatFormatting.GOLD + s; }
}
