// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Players who left, kept as their saved data would be, by name. */
    private final Map<String, ServerPlayer> offline = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : new ArrayList<>(players)) p.sendSystemMessage(message, overlay);
    }

    /** Host: a player joins (a new one at the world spawn, one who left before as he was). */
    public ServerPlayer login(String name, int opLevel) {
        ServerPlayer p = offline.remove(name.toLowerCase());
        if (p == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            ServerLevel level = server.overworld();
            p = new ServerPlayer(server, level, new GameProfile(uuid, name));
            p.moveTo(0.5, 64, 0.5, 0, 0);
        }
        p.setPermissionLevel(opLevel);
        players.add(p);
        p.serverLevel().addNewPlayer(p);
        broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Host: a player leaves (PlayerLoggedOutEvent while still online, then removed). */
    public void logout(ServerPlayer p) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.remove(p);
        p.serverLevel().removePlayer(p);
        offline.put(p.getGameProfile().getName().toLowerCase(), p);
        broadcastSystemMessage(Component.literal(p.getGameProfile().getName() + " left the game"), false);
    }

    /** Host: back at the world spawn with full health and no effects, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer p) {
        p.removeAllEffects();
        p.setHealth(p.getMaxHealth());
        p.teleportTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        return p;
    }
}
