package net.valreren.apocalypse.common.spawn;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Tracks active zombie counts per chunk and overall to enforce population caps.
 * We hook entity add/remove events and keep a compact counter map keyed by
 * chunk position.
 *
 * <p>We keep it in-memory only — counters are rebuilt as entities load — so we
 * never persist a stale number after a server restart. The caps are read live
 * from {@link ApocalypseConfig}.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class PopulationControl {
    /** Per-level chunk count map. Cleared when the level unloads. */
    private static final Map<ResourceKey<Level>, Long2IntOpenHashMap> CHUNK_COUNTS = new ConcurrentHashMap<>();
    /** Level-wide total for fast player-centric checks. */
    private static final Map<ResourceKey<Level>, Integer> LEVEL_COUNTS = new ConcurrentHashMap<>();
    /** Chunk radius around a position to consult when checking the per-player cap. */
    private static final int LOCAL_RADIUS = 1;

    private PopulationControl() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Client-side joins and entities that are not mod zombies never touch the counters.
        if (!(isTracked(event.getEntity()))) return;
        // Counted in the chunk holding the entity's block position at join time; onEnteringSection
        // moves the count along with it, so onLeave subtracts from the chunk it is in at leave time.
        change(event.getLevel(), event.getEntity().blockPosition(), 1);
    }

    @SubscribeEvent
    public static void onEnteringSection(EntityEvent.EnteringSection event) {
        if (!event.didChunkChange() || !isTracked(event.getEntity())) return;
        change(event.getEntity().level(), event.getOldPos().origin(), -1);
        change(event.getEntity().level(), event.getNewPos().origin(), 1);
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        if (!(isTracked(event.getEntity()))) return;
        change(event.getLevel(), event.getEntity().blockPosition(), -1);
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Both maps are removed, so a reloaded dimension starts from zero and rebuilds as its
            // zombies rejoin.
            CHUNK_COUNTS.remove(serverLevel.dimension());
            LEVEL_COUNTS.remove(serverLevel.dimension());
        }
    }

    private static boolean isTracked(Entity entity) {
        return entity instanceof AbstractApocalypseZombie && !entity.level().isClientSide;
    }

    private static void change(Level level, BlockPos pos, int delta) {
        ResourceKey<Level> dim = level.dimension();
        // An arithmetic shift floors negatives: block x = -1 is in chunk -1, and x = 17 is in
        // chunk 1.
        long chunkPos = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        Long2IntOpenHashMap map = CHUNK_COUNTS.computeIfAbsent(dim, k -> new Long2IntOpenHashMap());
        // The fastutil map has no locking of its own, so every read and write goes through the
        // map's monitor.
        synchronized (map) {
            int updated = map.getOrDefault(chunkPos, 0) + delta;
            // Counts at zero or below are removed, so the map holds only chunks with a positive
            // count.
            if (updated <= 0) map.remove(chunkPos);
            else map.put(chunkPos, updated);
        }
        // The level total is clamped at zero when merged.
        LEVEL_COUNTS.merge(dim, delta, (a, b) -> Math.max(0, a + b));
    }

    public static int countInChunk(Level level, int chunkX, int chunkZ) {
        Long2IntOpenHashMap map = CHUNK_COUNTS.get(level.dimension());
        if (map == null) return 0;
        synchronized (map) {
            return map.getOrDefault(ChunkPos.asLong(chunkX, chunkZ), 0);
        }
    }

    /**
     * Count zombies within a square of {@code chunkRadius} around {@code pos}.
     */
    public static int countAround(Level level, BlockPos pos, int chunkRadius) {
        Long2IntOpenHashMap map = CHUNK_COUNTS.get(level.dimension());
        if (map == null) return 0;
        int cx = pos.getX() >> 4;
        int cz = pos.getZ() >> 4;
        int total = 0;
        synchronized (map) {
            // A radius of 1 sums a 3x3 square of 9 chunks centred on the position's chunk.
            for (int x = cx - chunkRadius; x <= cx + chunkRadius; x++) {
                for (int z = cz - chunkRadius; z <= cz + chunkRadius; z++) {
                    total += map.getOrDefault(ChunkPos.asLong(x, z), 0);
                }
            }
        }
        return total;
    }

    /**
     * Returns 0 for a dimension with no tracked zombies or after its level unloaded.
     */
    public static int countInLevel(Level level) {
        return LEVEL_COUNTS.getOrDefault(level.dimension(), 0);
    }

    /**
     * Is there room in this chunk (and the surrounding local area) to host another
     * Apocalypse zombie? Always true when no server level can be resolved.
     */
    public static boolean hasRoomFor(LevelAccessor accessor, BlockPos pos) {
        ServerLevel level = resolve(accessor);
        // An accessor that is neither a ServerLevel nor a ServerLevelAccessor applies no cap at
        // all.
        if (level == null) return true;

        int perChunk = ApocalypseConfig.CONFIG.maxZombiesPerChunk.get();
        // Uses >=, so a cap of 8 with 8 present refuses the ninth.
        if (countInChunk(level, pos.getX() >> 4, pos.getZ() >> 4) >= perChunk) return false;

        int perPlayer = ApocalypseConfig.CONFIG.maxZombiesPerPlayer.get();
        // Despite the name, this cap applies to the 3x3 chunk area around the spot, not to any
        // player.
        if (countAround(level, pos, LOCAL_RADIUS) >= perPlayer) return false;

        // Soft global cap: 2x the per-player cap times number of online players.
        int players = Math.max(1, level.players().size());
        // Example: a per-player cap of 10 with 3 players in this level refuses at 60. With no
        // players, this counts as one player, giving 20.
        if (countInLevel(level) >= perPlayer * players * 2) return false;
        return true;
    }

    private static ServerLevel resolve(LevelAccessor accessor) {
        if (accessor instanceof ServerLevel s) return s;
        if (accessor instanceof ServerLevelAccessor acc) {
            return acc.getLevel();
        }
        return null;
    }
}
