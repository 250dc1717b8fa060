// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final Map<String, Integer> particles = new TreeMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(server, dimension, seed);
        java.nio.file.Path world = server.getServerDirectory().resolve("world");
        if (dimension == Level.NETHER) world = world.resolve("DIM-1");
        if (dimension == Level.END) world = world.resolve("DIM1");
        this.dataStorage = new DimensionDataStorage(world.resolve("data"), registryAccess());
    }

    @Override public ServerLevel getLevel() { return this; }
    @Override public List<ServerPlayer> players() { return players; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** Host: a player enters or leaves this level. */
    public void addNewPlayer(ServerPlayer p) { if (!players.contains(p)) players.add(p); }
    public void removePlayer(ServerPlayer p) { players.remove(p); }

    @Override
    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        double range = volume > 1 ? 16.0 * volume : 16.0;
        for (ServerPlayer p : new ArrayList<>(players)) {
            if (p != except && p.distanceToSqr(x, y, z) < range * range) {
                // The seed sent is always 0 here, where the game sends a random seed drawn from
                // the level's random source.
                p.connection.send(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch, 0));
            }
        }
    }

    /** Particles are not drawn: the stand-in counts them by type. Returns the number of players in range. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.merge(options.getType().toString(), Math.max(1, count), Integer::sum);
        int n = 0;
        for (ServerPlayer p : players) if (p.distanceToSqr(x, y, z) < 32 * 32) n++;
        return n;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean longDistance,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(options.getType().toString(), Math.max(1, count), Integer::sum);
        return player.level() == this && player.distanceToSqr(x, y, z) < (longDistance ? 512 * 512 : 32 * 32);
    }


    /** Host: one tick of this level; players, then the other entities. */
    public void tick() {
        // Only the game time and entities advance here; the game's tick also takes a has-time-left
        // supplier and runs weather, chunks and scheduled block ticks.
        gameTime++;
        for (ServerPlayer p : new ArrayList<>(players)) p.tick();
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }
}
