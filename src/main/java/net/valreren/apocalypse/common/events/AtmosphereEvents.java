package net.valreren.apocalypse.common.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * Drives the atmosphere loop: schedules tension refreshes per player, plays positional ambient cues
 * around each player, and plays the player's death scream when it was a zombie that killed them.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class AtmosphereEvents {

    /** Players are scanned once per second. */
    private static final int SCAN_INTERVAL = 20;
    /** Ambient cues play this many blocks from the player, in a random direction. */
    private static final double CUE_DISTANCE = 9.0;
    /** Block light (0..15) at or below which a place counts as dark. */
    private static final int DARK = 7;

    /**
     * Each entry holds the tick from which that player's next cue may play. A missing entry counts
     * as 0, so the first scan can already play a cue.
     */
    private static final Map<UUID, Integer> NEXT_CUE = new ConcurrentHashMap<>();

    private AtmosphereEvents() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int now = server.getTickCount();
        // Everything below runs only on ticks that are multiples of SCAN_INTERVAL, which is once
        // per second.
        if (now % SCAN_INTERVAL != 0) {
            return;
        }
        boolean ambience = ApocalypseConfig.CONFIG.ambientSoundsEnabled.get();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Spectators and dead players get neither tension refreshes nor ambient cues.
            if (player.isSpectator() || !player.isAlive()) {
                continue;
            }
            // Recompute the heavy tension score only on its own (slower) cadence.
            if (now % TensionTracker.REFRESH_INTERVAL < SCAN_INTERVAL) {
                // Scan ticks are multiples of 20, so with a 60-tick interval this is true only
                // where now % 60 == 0, which is every third scan.
                TensionTracker.refresh(player);
            }
            if (ambience) {
                maybeCue(player, now);
            }
        }
    }

    private static void maybeCue(ServerPlayer player, int now) {
        UUID id = player.getUUID();
        int next = NEXT_CUE.getOrDefault(id, 0);
        if (now < next) {
            return;
        }
        RandomSource random = player.getRandom();
        // The next cue waits the interval plus 0 to interval-1 extra ticks; 200 gives 200..399.
        // The max(1, …) keeps nextInt valid when the interval is 0.
        int interval = ApocalypseConfig.CONFIG.ambientSoundInterval.get();
        // Re-arm the per-player timer regardless of whether this particular cue fires.
        NEXT_CUE.put(id, now + interval + random.nextInt(Math.max(1, interval)));

        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        StructureZone zone = StructureZone.at(level, pos);

        SoundEvent cue = cueFor(level, pos, zone);
        // The place weight ranges over 0.45..1.65 and the tension factor over 0.55..1.55. A base
        // of 0.1 in a dark built area at night with tension 0.5 gives about 0.17, and any chance
        // of 1 or more always plays.
        double chance = ApocalypseConfig.CONFIG.ambientSoundChance.get() * placeWeight(level, pos, zone)
                * (0.55 + TensionTracker.get(player));
        if (random.nextDouble() >= chance) {
            return;
        }

        // Place the sound somewhere around the player so it feels like something is out there.
        double angle = random.nextDouble() * Math.PI * 2.0;
        double x = player.getX() + Math.cos(angle) * CUE_DISTANCE;
        double z = player.getZ() + Math.sin(angle) * CUE_DISTANCE;
        // The height is a whole-block offset from 2 below to 2 above the player's feet.
        double y = player.getY() + random.nextInt(5) - 2.0;
        // Passing a null player lets every nearby client hear the cue, this player included. Pitch
        // varies from 0.9 to 1.1.
        level.playSound(null, x, y, z, cue, SoundSource.AMBIENT, 0.9f, 0.9f + random.nextFloat() * 0.2f);
    }

    private static SoundEvent cueFor(ServerLevel level, BlockPos pos, StructureZone zone) {
        return switch (zone) {
            case SEWER -> ModSounds.AMBIENT_SEWER.get();
            case SORTING_STATION -> ModSounds.AMBIENT_SORTING_STATION.get();
            default -> ModSounds.AMBIENT_DISTANT_TERROR.get();
        };
    }

    /** Built areas, dark places and night make cues far more likely. */
    private static double placeWeight(ServerLevel level, BlockPos pos, StructureZone zone) {
        double w = zone.isBuilt() ? 1.0 : 0.45;
        if (level.getBrightness(LightLayer.BLOCK, pos) <= DARK) {
            w += 0.35;
        }
        if (!level.isDay()) {
            w += 0.3;
        }
        return w;
    }

    /** Clears the player's tracking; screams only when a zombie was the one that did it. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Tracking is cleared before the scream checks, so it still happens when screams are
            // off or the killer was not a zombie.
            TensionTracker.forget(player.getUUID());
            NEXT_CUE.remove(player.getUUID());

            if (!ApocalypseConfig.CONFIG.playerDeathScreamEnabled.get()) {
                return;
            }
            if (!(event.getSource().getEntity() instanceof AbstractApocalypseZombie)) {
                return;
            }
            // Heard by everyone nearby.
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.PLAYER_DEATH.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Logout clears the same state as death, so a player who returns starts at zero tension
        // and can hear a cue on the first scan.
        TensionTracker.forget(id);
        NEXT_CUE.remove(id);
    }

}
