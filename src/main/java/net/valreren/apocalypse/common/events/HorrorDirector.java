package net.valreren.apocalypse.common.events;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.valreren.apocalypse.common.noise.NoiseEvent;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.spawn.SpawnBurst;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.registry.ModEntities;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * The horror dosing calendar — the timed spawns and cues that keep the world
 * feeling dangerous:
 *
 *   • Nightfall — a sting sounds for every player when night falls.
 *   • Coleric surge — a configurable group of Colerics per player, once per
 *     night; for the rest of the night nearby idle Colerics are now and then
 *     roused toward the player.
 *   • Night waves — each player out in the dark gets a random mixed wave on a
 *     per-player cooldown.
 *   • Sewer emergence — virals spawn around each player on a per-player
 *     cooldown.
 *   • Sewer waves — while a player is in a sewer, waves close in from a short
 *     spawn radius.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class HorrorDirector {

    /** Ticks between state scans — keeps the per-player cost negligible. */
    private static final int SCAN_INTERVAL = 20;

    /** tick of day when night actually falls (below this is still day). */
    private static final long DUSK = 11500L;

    /**
     * Spawn distances for the noise-summoned Viral pack and for Coleric surges, as minimum and
     * maximum blocks from the noise or the player.
     */
    private static final int PACK_MIN = 26, PACK_MAX = 48;
    private static final int COLERIC_MIN = 34, COLERIC_MAX = 70;
    private static final double ROUSE_RADIUS = 64.0;

    /**
     * Last scanned time of day per dimension. Comparing it with the current time finds the moment
     * dusk is crossed.
     */
    private static final Map<ResourceKey<Level>, Long> LAST_TIME = new ConcurrentHashMap<>();
    /**
     * Server tick at which each dimension may answer loud noise again. A missing entry counts as
     * 0, so the first noise is always answered.
     */
    private static final Map<ResourceKey<Level>, Integer> NOISE_READY = new ConcurrentHashMap<>();
    /**
     * Day index (dayTime / 24000) of each player's last surge. One entry per player means one
     * surge per night.
     */
    private static final Map<UUID, Long> SURGED = new ConcurrentHashMap<>();

    /** Per-player tick when the next night wave may come. */
    private static final Map<UUID, Integer> NEXT_WAVE = new ConcurrentHashMap<>();
    /** Per-player tick when the next sewer emergence may come. */
    private static final Map<UUID, Integer> NEXT_EMERGENCE = new ConcurrentHashMap<>();
    /** Per-player tick when the next sewer wave may close in. */
    private static final Map<UUID, Integer> NEXT_SEWER_WAVE = new ConcurrentHashMap<>();

    /** Spawn ranges: sewer waves (short) and night waves. */
    private static final int TUNNEL_MIN = 10, TUNNEL_MAX = 30;
    /**
     * The ring spans 24 to 56 blocks out, so wave spawns land beyond arm's reach.
     */
    private static final int WAVE_MIN = 24, WAVE_MAX = 56;

    /** Night wave composition weights, summing to 100. */
    private static final int SHARE_NORMAL = 46, SHARE_VIRAL = 28, SHARE_BIG = 12,
            SHARE_GOON = 8, SHARE_COLERIC = 6;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The maps are static and outlive a server inside the same JVM, as when a singleplayer
        // world is reloaded. The server tick count restarts from 0, so stale cooldowns would block
        // spawns long after a restart.
        LAST_TIME.clear();
        NOISE_READY.clear();
        SURGED.clear();
        NEXT_WAVE.clear();
        NEXT_EMERGENCE.clear();
        NEXT_SEWER_WAVE.clear();
        // Loud noise summons the infected.
        NoiseManager.observe(HorrorDirector::onNoise);
    }

    /**
     * Loud noise has a price: the infected answer it. A per-dimension cooldown
     * keeps a firefight from summoning a new pack every time.
     */
    private static void onNoise(ServerLevel level, NoiseEvent event) {
        if (!ApocalypseConfig.CONFIG.noiseSummonsEnabled.get()) return;
        if (!event.type().isLoud()) return;
        // Cooldowns are kept in server ticks, not world time, so /time set does not reset or skip
        // them.
        int now = level.getServer().getTickCount();
        if (now < NOISE_READY.getOrDefault(level.dimension(), 0)) return;
        // The cooldown is armed before anything spawns, so a noise that yields no spawns still
        // uses it up.
        NOISE_READY.put(level.dimension(),
                now + ApocalypseConfig.CONFIG.noiseSummonCooldown.get());

        RandomSource random = level.getRandom();
        BlockPos centre = event.blockPos();
        // The virals always come.
        int virals = ApocalypseConfig.CONFIG.noiseViralCount.get();
        // The virals ring out 26 to 48 blocks from the noise. The position returned, or null, is
        // where they arrived.
        BlockPos arrivedAt = SpawnBurst.spawnRing(level, ModEntities.VIRAL_ZOMBIE.get(),
                centre, virals, PACK_MIN, PACK_MAX, false);

        // Sometimes a few slower normal zombies follow from further out.
        if (random.nextFloat() < 0.55f) {
            // Four to eight normal zombies (4 + nextInt(5)) come from a wider ring, 48 to 78
            // blocks out.
            SpawnBurst.spawnRing(level, ModEntities.NORMAL_ZOMBIE.get(), centre,
                    4 + random.nextInt(5), 48, 78, false);
        }

        // The swarm sound plays where the virals arrived, if any did.
        if (arrivedAt == null) return;
        // A volume above 1 widens the range at which the sound is heard (about 16 blocks per
        // unit), so 4.0 carries roughly 64 blocks.
        level.playSound(null, arrivedAt.getX() + 0.5, arrivedAt.getY() + 1.0,
                arrivedAt.getZ() + 0.5, ModSounds.VIRAL_SWARM.get(), SoundSource.HOSTILE,
                4.0F, 1.0F);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Scans run once per second (every 20 ticks). Every interval below is therefore checked at
        // that granularity.
        if (server.getTickCount() % SCAN_INTERVAL != 0) return;

        for (ServerLevel level : server.getAllLevels()) {
            // Days are 24000 ticks long. For example, a dayTime of 35000 gives 11000, which is
            // before dusk.
            long time = level.getDayTime() % 24000L;
            // On the first scan, previous equals time. A world that loads already past dusk
            // therefore gets no sting.
            long previous = LAST_TIME.getOrDefault(level.dimension(), time);
            LAST_TIME.put(level.dimension(), time);

            if (previous < DUSK && time >= DUSK) announceNightfall(level); // night just fell
            if (!level.isDay()) {
                colericNight(level); // surges once per night (guarded by SURGED)
                nightWaves(level);   // a mixed wave while you're out at night
            }
            // Emergence and sewer waves run day and night. Only their own settings and cooldowns
            // gate them.
            sewerEmergence(level); // virals emerge on a per-player cooldown
            sewerWaves(level);     // ...and waves close in while you're in a sewer
        }
    }

    /**
     * A sting and nothing else — it marks the moment, it doesn't spawn a
     * monster. Every player in the level hears it.
     */
    private static void announceNightfall(ServerLevel level) {
        if (!ApocalypseConfig.CONFIG.nightfallCueEnabled.get()) return;
        for (ServerPlayer player : level.players()) {
            // A null player sends the sound to everyone in range. Players standing together each
            // hear every other player's sting as well.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.NIGHTFALL.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }

    private static void colericNight(ServerLevel level) {
        int surge = ApocalypseConfig.CONFIG.colericNightSurge.get();
        if (surge <= 0) return;
        // This counts whole days since world start. For example, dayTime 30000 is night 1, so a
        // new night gives a new index.
        long night = level.getDayTime() / 24000L;

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive()) continue;

            // A player already surged this night is not spawned on again for the rest of it. They
            // only get the chance of a rouse.
            if (SURGED.getOrDefault(player.getUUID(), -1L) == night) {
                rouse(level, player);
                continue;
            }
            SURGED.put(player.getUUID(), night);

            BlockPos arrivedAt = SpawnBurst.spawnRing(level, ModEntities.COLERIC_ZOMBIE.get(),
                    player.blockPosition(), surge, COLERIC_MIN, COLERIC_MAX, true);
            if (arrivedAt != null) {
                level.playSound(null, arrivedAt.getX() + 0.5, arrivedAt.getY() + 1.0,
                        arrivedAt.getZ() + 0.5, ModSounds.COLERIC_ROAR.get(),
                        SoundSource.HOSTILE, 5.0F, 0.8F);
            }
        }
    }

    /**
     * Now and then every idle Coleric near the player roars and comes to
     * investigate the player's position. The chance is low per scan, but it
     * applies to every idle Coleric within {@code ROUSE_RADIUS} blocks.
     */
    private static void rouse(ServerLevel level, ServerPlayer player) {
        // Passes about 2% of scans, and scans happen once a second. That is roughly one rouse per
        // 50 seconds of night per player.
        if (level.getRandom().nextFloat() > 0.02f) return;
        // inflate gives a box, not a sphere, reaching 64 blocks past the player on every axis. A
        // Coleric with a target is left alone.
        List<ColericZombie> nearby =
                level.getEntitiesOfClass(ColericZombie.class,
                        player.getBoundingBox().inflate(ROUSE_RADIUS),
                        z -> z.isAlive() && z.getTarget() == null);
        for (var coleric : nearby) {
            coleric.startInvestigating(new Vec3(
                    player.getX(), player.getY(), player.getZ()), 5);
            level.playSound(null, coleric.getX(), coleric.getEyeY(), coleric.getZ(),
                    ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 2.0F,
                    coleric.getVoicePitch());
        }
    }

    /**
     * The night waves: each player out at night (not spectating, not creative)
     * gets a random mixed wave on a per-player cooldown, composed by the
     * share weights.
     */
    private static void nightWaves(ServerLevel level) {
        if (!ApocalypseConfig.CONFIG.nightWavesEnabled.get()) return;
        int size = ApocalypseConfig.CONFIG.nightWaveSize.get();
        if (size <= 0) return;
        int now = level.getServer().getTickCount();
        int interval = ApocalypseConfig.CONFIG.nightWaveInterval.get();
        RandomSource random = level.getRandom();

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive() || player.isCreative()) continue;
            if (now < NEXT_WAVE.getOrDefault(player.getUUID(), 0)) continue;

            // Arm the cooldown before spawning, whatever the spawn yields.
            NEXT_WAVE.put(player.getUUID(), now + interval);
            sendWave(level, player.blockPosition(), size, random);
        }
    }

    /** Spawns {@code size} zombies around {@code around}, composition weighted by the shares. */
    private static void sendWave(ServerLevel level, BlockPos around, int size, RandomSource random) {
        // The shares total 100. For example, r = 80 minus 46 is 34, minus 28 is 6, and 6 minus 12
        // is below zero, so that zombie is big.
        int totalMix = SHARE_NORMAL + SHARE_VIRAL + SHARE_BIG + SHARE_GOON + SHARE_COLERIC;
        int normals = 0, virals = 0, bigs = 0, goons = 0, colerics = 0;
        for (int i = 0; i < size; i++) {
            int r = random.nextInt(totalMix);
            if ((r -= SHARE_NORMAL) < 0) normals++;
            else if ((r -= SHARE_VIRAL) < 0) virals++;
            else if ((r -= SHARE_BIG) < 0) bigs++;
            else if ((r - SHARE_GOON) < 0) goons++;
            else colerics++;
        }

        // Each type gets its own ring, so the types may arrive at different points around the
        // player.
        SpawnBurst.spawnRing(level, ModEntities.NORMAL_ZOMBIE.get(), around, normals, WAVE_MIN, WAVE_MAX, true);
        SpawnBurst.spawnRing(level, ModEntities.VIRAL_ZOMBIE.get(), around, virals, WAVE_MIN, WAVE_MAX, true);
        SpawnBurst.spawnRing(level, ModEntities.BIG_ZOMBIE.get(), around, bigs, WAVE_MIN, WAVE_MAX, true);
        SpawnBurst.spawnRing(level, ModEntities.GOON_ZOMBIE.get(), around, goons, WAVE_MIN, WAVE_MAX, true);
        SpawnBurst.spawnRing(level, ModEntities.COLERIC_ZOMBIE.get(), around, colerics, WAVE_MIN, WAVE_MAX, true);
    }

    /**
     * Virals emerge around each player (not spectating, not creative) on a
     * per-player cooldown; half the time their arrival is heard.
     */
    private static void sewerEmergence(ServerLevel level) {
        int count = ApocalypseConfig.CONFIG.sewerEmergenceCount.get();
        if (count <= 0) return;
        int now = level.getServer().getTickCount();
        int interval = ApocalypseConfig.CONFIG.sewerEmergenceInterval.get();

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive() || player.isCreative()) continue;
            if (now < NEXT_EMERGENCE.getOrDefault(player.getUUID(), 0)) continue;

            // The cooldown is armed before the spawn, whether or not any viral arrives.
            NEXT_EMERGENCE.put(player.getUUID(), now + interval);
            BlockPos arrivedAt = SpawnBurst.spawnRing(level, ModEntities.VIRAL_ZOMBIE.get(),
                    player.blockPosition(), count, 18, 40, true);

            if (arrivedAt != null && level.getRandom().nextFloat() < 0.5f) {
                level.playSound(null, arrivedAt.getX() + 0.5, arrivedAt.getY() + 1.0,
                        arrivedAt.getZ() + 0.5, ModSounds.VIRAL_SWARM.get(),
                        SoundSource.HOSTILE, 2.5F, 1.1F);
            }
        }
    }

    /**
     * While the player is in a sewer, waves close in from a short radius on a
     * per-player cooldown. Composition leans toward virals, with at least one
     * Coleric where the size leaves room and the rest normal zombies.
     */
    private static void sewerWaves(ServerLevel level) {
        int size = ApocalypseConfig.CONFIG.sewerWaveSize.get();
        if (size <= 0) return;
        int now = level.getServer().getTickCount();
        int interval = ApocalypseConfig.CONFIG.sewerWaveInterval.get();
        RandomSource random = level.getRandom();

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive() || player.isCreative()) continue;
            BlockPos where = player.blockPosition();
            // Only players standing in a sewer zone get these waves.
            if (StructureZone.at(level, where) != StructureZone.SEWER) continue;
            if (now < NEXT_SEWER_WAVE.getOrDefault(player.getUUID(), 0)) continue;
            NEXT_SEWER_WAVE.put(player.getUUID(), now + interval);

            // Half virals, a fifth Colerics, the rest normal zombies.
            int virals = Math.max(1, size / 2);
            int colerics = Math.min(size - virals, Math.max(1, size / 5));
            int normals = size - virals - colerics;
            SpawnBurst.spawnRing(level, ModEntities.VIRAL_ZOMBIE.get(), where,
                    virals, TUNNEL_MIN, TUNNEL_MAX, false);
            SpawnBurst.spawnRing(level, ModEntities.NORMAL_ZOMBIE.get(), where,
                    normals, TUNNEL_MIN, TUNNEL_MAX, false);
            SpawnBurst.spawnRing(level, ModEntities.COLERIC_ZOMBIE.get(), where,
                    colerics, TUNNEL_MIN, TUNNEL_MAX, false);

            if (random.nextFloat() < 0.35f) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        ModSounds.VIRAL_SWARM.get(), SoundSource.HOSTILE, 2.0F, 0.9F);
            }
        }
    }

    private HorrorDirector() {}
}
