// Stand-in for Minecraft 1.21.1 (host), written for the Gost mod's calls; not the real class.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path serverDirectory;
    private final Consumer<String> output;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;
    private boolean running = true;

    /** Host: a server in the given directory whose console lines go to the output. */
    public MinecraftServer(Path serverDirectory, Consumer<String> output) {
        this.serverDirectory = serverDirectory;
        this.output = output;
        long seed = 0;
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, seed++));
        }
    }

    public Path getServerDirectory() { return serverDirectory; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }

    /** Host: the dispatcher of the server's commands. */
    public CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, "Server"); }

    public void sendSystemMessage(Component message) { print("[console] " + message.getString()); }

    /** Host: one console line, colour codes removed. */
    public void print(String line) { output.accept(ChatFormatting.stripFormatting(line)); }

    /** Host: one server tick. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Host: writes the saved data that changed. */
    public void saveAllData() {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }

    public void halt() { running = false; }
}
