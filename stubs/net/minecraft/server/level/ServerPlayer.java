// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameType = GameType.SURVIVAL;
    public ServerGamePacketListenerImpl connection;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }

    public boolean setGameMode(GameType type) {
        if (gameType == type) return false;
        gameType = type;
        return true;
    }

    /** Host: the player's game mode. */
    public GameType gameType() { return gameType; }

    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameType == GameType.CREATIVE; }

    /** Host: the operator level (0..4) this player has on the server. */
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    @Override public boolean hasPermissions(int level) { return permissionLevel >= level; }

    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    @Override public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The sound seed is always 0 here, where Minecraft passes a random seed.
        connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, getX(), getY(), getZ(), volume, pitch, 0));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel, getGameProfile().getName());
    }

    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        if (to != level()) {
            serverLevel().removePlayer(this);
            level = to;
            to.addNewPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    /** A death nobody cancelled: the message to all, the inventory dropped, and (in the stand-in at once) the respawn. */
    @Override
    protected void onDeath(DamageSource source) {
        Component msg = Component.literal(deathMessage(source));
        server.getPlayerList().broadcastSystemMessage(msg, false);
        // Every slot drops regardless of the keepInventory game rule, which in Minecraft keeps the
        // inventory on death.
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            drop(getInventory().removeItemNoUpdate(i), true);
        }
        server.getPlayerList().respawn(this);
    }

    private String deathMessage(DamageSource source) {
        String name = getGameProfile().getName();
        String by = source.getEntity() == null ? null : source.getEntity().getName().getString();
        // Messages are fixed English text for a few message ids, others just "died"; Minecraft
        // builds translatable components from the combat tracker.
        return switch (source.getMsgId()) {
            case "player" -> name + " was slain by " + by;
            case "thrown" -> name + " was pummeled by " + by;
            case "fall" -> name + " hit the ground too hard";
            case "magic" -> name + " was killed by magic";
            case "genericKill" -> name + " was killed";
            default -> name + " died";
        };
    }
}
