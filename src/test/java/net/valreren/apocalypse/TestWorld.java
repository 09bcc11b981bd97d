package net.valreren.apocalypse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModLoader;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/** The one booted game the tests share, started through the launcher as a client (with its server). */
public final class TestWorld {
    public static final Path CONFIG = Path.of("config", "apocalypse-common.toml");

    private TestWorld() {}

    public static synchronized MinecraftServer server() {
        try {
            if (!booted) Files.deleteIfExists(CONFIG);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        booted = true;
        return Launcher.boot(true);
    }

    private static boolean booted;

    public static ServerPlayer player() {
        server();
        return Launcher.player();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer();
    }

    /** Runs a command as the player and returns the chat lines it received. */
    public static List<String> command(String line) {
        ServerPlayer player = player();
        int before = player.connection.sent.size();
        server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        return chatSince(before);
    }

    public static List<String> chatSince(int from) {
        List<String> lines = new ArrayList<>();
        List<Packet<?>> sent = player().connection.sent;
        for (Packet<?> packet : sent.subList(from, sent.size())) {
            if (packet instanceof ClientboundSystemChatPacket chat) lines.add(chat.content().getString());
        }
        return lines;
    }

    /** Writes one config value to the file and has the host read the file again. */
    public static void config(String path, Object value) {
        server();
        CommentedConfig file = new TomlParser().parse(CONFIG, FileNotFoundAction.THROW_ERROR);
        file.set(path, value);
        new TomlWriter().write(file, CONFIG, WritingMode.REPLACE);
        ModLoader.loadConfigs();
    }

    /** Removes every mod zombie, so each test starts from an empty level. */
    public static void clearZombies() {
        for (Entity entity : new ArrayList<>(level().getAllEntities())) {
            if (entity instanceof AbstractApocalypseZombie) entity.discard();
        }
        tick(1);
    }
}
