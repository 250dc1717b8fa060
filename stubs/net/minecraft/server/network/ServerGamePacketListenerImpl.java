// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection: the stand-in prints what the client would be shown. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Prints a console line for five packet types, ignores every other type and skips players no
     * longer in the list; the game sends each packet over the network connection.
     */
    public void send(Packet<?> packet) {
        if (player.getServer().getPlayerList().getPlayer(player.getUUID()) != player) return;
        String who = "[" + player.getGameProfile().getName();
        String line = null;
        if (packet instanceof ClientboundSystemChatPacket p) {
            line = who + (p.overlay() ? " actionbar] " : "] ") + p.content().getString();
        } else if (packet instanceof ClientboundSetTitleTextPacket p) {
            line = who + " title] " + p.text().getString();
        } else if (packet instanceof ClientboundSetSubtitleTextPacket p) {
            line = who + " subtitle] " + p.text().getString();
        } else if (packet instanceof ClientboundSoundPacket p) {
            line = who + " sound] " + p.sound().value().getLocation();
        } else if (packet instanceof ClientboundBlockUpdatePacket p) {
            line = who + " block] " + p.getPos().toShortString() + " " + p.getBlockState().getBlock();
        }
        if (line != null) player.getServer().print(line);
    }
}
