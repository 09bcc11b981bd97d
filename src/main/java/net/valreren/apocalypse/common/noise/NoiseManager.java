package net.valreren.apocalypse.common.noise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.config.ApocalypseConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Per-level (dimension) registry of noise listeners. Each dimension gets its
 * own manager so we never iterate zombies in the overworld when a player shoots
 * inside the nether.
 *
 * <p>This is a singleton-per-{@link Level}; {@link #get(ServerLevel)} retrieves or
 * creates the instance. Dispatch iterates over a snapshot of the listener set so
 * listeners may subscribe or unsubscribe during dispatch.
 */
public final class NoiseManager {
    /**
     * Keyed by dimension rather than by level object; an entry stays until forget or clearAll
     * removes it.
     */
    private static final Map<ResourceKey<Level>, NoiseManager> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Copy-on-write suits rare registration and iteration on every emit. Observers are only ever
     * added, and clearAll leaves them in place.
     */
    private static final List<BiConsumer<ServerLevel, NoiseEvent>> OBSERVERS =
            new CopyOnWriteArrayList<>();

    /**
     * Observe every noise emitted by any level without coupling to the dispatcher.
     */
    public static void observe(BiConsumer<ServerLevel, NoiseEvent> observer) {
        OBSERVERS.add(observer);
    }

    /**
     * Identity semantics: listeners that are equal() but distinct objects are both kept, while
     * subscribing the same object twice keeps one entry.
     */
    private final Set<NoiseListener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * MIN_VALUE never matches a real game time, so the first emit in a level is never
     * deduplicated.
     */
    private long lastEmitTick = Long.MIN_VALUE;
    private Vec3 lastEmitPos = Vec3.ZERO;
    private NoiseType lastEmitType = NoiseType.GENERIC;

    private NoiseManager() {}

    public static NoiseManager get(ServerLevel level) {
        // Creates the manager on first use, so this never returns null. Calling it after forget
        // recreates the entry.
        return INSTANCES.computeIfAbsent(level.dimension(), k -> new NoiseManager());
    }

    /** Call when a level unloads to free listener references. */
    public static void forget(ServerLevel level) {
        NoiseManager mgr = INSTANCES.remove(level.dimension());
        // Clearing the set also releases the listeners for any code still holding this manager
        // from an earlier get.
        if (mgr != null) mgr.listeners.clear();
    }

    /** Drop everything; called during server shutdown. */
    public static void clearAll() {
        INSTANCES.clear();
    }

    public void subscribe(NoiseListener listener) {
        listeners.add(listener);
    }

    public void unsubscribe(NoiseListener listener) {
        listeners.remove(listener);
    }

    public int listenerCount() {
        return listeners.size();
    }

    /**
     * Convenience emitter that short-circuits on client levels.
     *
     * @param level level the noise occurs in
     * @param pos world position
     * @param type noise archetype
     * @param source source entity (self-excluded), may be null
     */
    public static void emit(@Nullable Level level, Vec3 pos, NoiseType type, @Nullable Entity source) {
        emit(level, pos, type, 1.0, source);
    }

    public static void emit(@Nullable Level level, BlockPos pos, NoiseType type, @Nullable Entity source) {
        emit(level, Vec3.atCenterOf(pos), type, 1.0, source);
    }

    public static void emit(@Nullable Level level, Vec3 pos, NoiseType type, double radiusMultiplier, @Nullable Entity source) {
        // Null and client levels stop here, so shared code can emit without checking the side.
        if (!(level instanceof ServerLevel serverLevel)) return;
        NoiseManager mgr = get(serverLevel);
        long now = serverLevel.getGameTime();

        // Deduplicate: the same type emitted within 2 blocks of the previous
        // emission in the same tick collapses to one event.
        if (mgr.lastEmitTick == now && mgr.lastEmitType == type && mgr.lastEmitPos.distanceToSqr(pos) < 4.0) {
            return;
        }
        // Only the latest emission is remembered. Types alternating at one spot within a tick are
        // all dispatched, and a skipped duplicate leaves these fields unchanged.
        mgr.lastEmitTick = now;
        mgr.lastEmitPos = pos;
        mgr.lastEmitType = type;

        double radius = type.baseRadius() * radiusMultiplier;
        // This runs after the dedupe fields are updated, so a zero-radius emit still suppresses a
        // nearby same-type emit later in the tick. Observers never see it.
        if (radius <= 0) return;
        NoiseEvent event = new NoiseEvent(pos, type, radius, now, source);
        mgr.dispatch(event);
        // Observers run after the listeners and see every non-duplicate event, regardless of
        // listener range or budget.
        for (BiConsumer<ServerLevel, NoiseEvent> observer : OBSERVERS) {
            observer.accept(serverLevel, event);
        }
    }

    /**
     * Hand the event to every listener whose hearing range covers it. Honours
     * the per-noise listener budget from the config.
     */
    private void dispatch(NoiseEvent event) {
        if (listeners.isEmpty()) return;
        // Read for each event, so a config change applies from the next noise on.
        int budget = ApocalypseConfig.CONFIG.maxListenersPerNoise.get();
        // Snapshot to avoid CME if a listener unsubscribes mid-iteration.
        List<NoiseListener> snapshot = new ArrayList<>(listeners);
        // The budget goes to listeners in identity-hash order, not by distance. Once it runs out,
        // nearer listeners later in the order hear nothing.
        for (NoiseListener listener : snapshot) {
            if (budget <= 0) break;
            if (!listener.canHearNoises()) continue;
            if (!(listener instanceof Entity e) || !e.isAlive()) continue;
            // Example: an event radius of 72 with a combined multiplier of 0.5 gives an effective
            // radius of 36.
            double listenerMul = ApocalypseConfig.hearing(listener.getHearingRangeMultiplier());
            double effectiveRadius = event.radius() * listenerMul;
            double distSqr = e.position().distanceToSqr(event.pos());
            // Comparing squared distances skips the square root for listeners that are out of
            // range.
            if (distSqr > effectiveRadius * effectiveRadius) continue;
            // The source is skipped before the budget is decremented, so hearing itself costs
            // nothing.
            if (event.source() != null && event.source() == e) continue;
            budget--;
            listener.onNoiseHeard(event, Math.sqrt(distSqr));
        }
    }
}
