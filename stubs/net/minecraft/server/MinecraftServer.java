// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The integrated server: one flat overworld, a player list, commands and the tick loop. */
public class MinecraftServer {
    /** Chunks -R..R around 0,0 are loaded. */
    public static final int CHUNK_RADIUS = 6;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private boolean running;

    public MinecraftServer() {
        this(0L);
    }

    public MinecraftServer(long seed) {
        this.seed = seed;
    }

    /** Creates the overworld, loads the data, generates the structures, registers the commands. */
    public void start() {
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, CHUNK_RADIUS, seed);
        levels.put(Level.OVERWORLD, overworld);
        WorldData.load(this);
        WorldData.generateStructures(overworld);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One tick: the levels, then the players, then ServerTickEvent.Post. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        for (ServerPlayer player : playerList.getPlayers()) {
            if (!player.isRemoved()) player.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Logs the players out, unloads the levels and posts ServerStoppedEvent. */
    public void stop() {
        if (!running) return;
        for (ServerPlayer player : playerList.getPlayers()) player.disconnect();
        for (ServerLevel level : getAllLevels()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /** A new player at the world spawn (0, surface, 0), in the player list and the overworld. */
    public ServerPlayer spawnPlayer(String name, boolean op) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.setOp(op);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
        player.moveTo(0.5, y, 0.5, 0.0F, 0.0F);
        playerList.placeNewPlayer(player);
        level.addNewPlayer(player);
        return player;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    public boolean isRunning() { return running; }
    public long getSeed() { return seed; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
}
