// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * The start: boots the mod on the stand-in host, places one operator player at spawn and runs each
 * line of standard input as a command that player types, printing what the player receives.
 */
public final class Launcher {
    /** Ticks run after each input line, one second of game time; a client draws a frame after each. */
    private static final int TICKS_PER_LINE = 20;
    private static MinecraftServer server;
    private static ServerPlayer player;

    private Launcher() {}

    /** Boots once per JVM (the mod keeps static state); later calls return the same server. */
    public static synchronized MinecraftServer boot(boolean client) {
        if (server == null) {
            // The event bus logs through log4j-api; with no log4j-core, its simple logger is used without a warning.
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            ModLoader.boot(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
            MinecraftServer started = new MinecraftServer();
            started.start();
            server = started;
        }
        return server;
    }

    /** The operator player at spawn, created on first use; on a client it is also the local player. */
    public static synchronized ServerPlayer player() {
        if (player == null) {
            player = boot(false).spawnPlayer("Player", true);
            if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.getInstance().setLocal(player, player.level());
        }
        return player;
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = boot(Arrays.asList(args).contains("--client"));
        ServerPlayer player = player();
        player.connection.listener = Launcher::print;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            for (int i = 0; i < TICKS_PER_LINE; i++) {
                server.tickServer();
                if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.getInstance().renderFrame(0.0F);
            }
        }
        server.stop();
    }

    private static void print(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) {
            System.out.println(chat.content().getString());
        } else {
            System.out.println("[" + packet.getClass().getSimpleName() + "] " + packet);
        }
    }
}
