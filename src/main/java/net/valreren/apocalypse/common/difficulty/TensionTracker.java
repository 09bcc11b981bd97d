package net.valreren.apocalypse.common.difficulty;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.common.spawn.PopulationControl;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;

/**
 * Drives the atmosphere system: the dynamic <em>encounter tension</em>, and the per-player
 * <em>noise heat</em> that decays over time.
 *
 * <p>Tension is recomputed periodically and exposed as a fast in-memory lookup so nothing expensive
 * runs when it is read.</p>
 */
public final class TensionTracker {

    /** How often (in ticks) the heavy tension score is recomputed for each player. */
    public static final int REFRESH_INTERVAL = 60;

    /** Heat ceiling. */
    private static final float MAX_HEAT = 40.0f;
    /** Heat shed per refresh. */
    private static final float HEAT_DECAY = 4.0f;

    /**
     * Both maps are keyed by player UUID, and an entry stays until forget or clear removes it.
     */
    private static final Map<UUID, Float> TENSION = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> HEAT = new ConcurrentHashMap<>();

    private TensionTracker() {
    }

    /** The player's current tension, 0..1 (0 if not yet computed). */
    public static float get(ServerPlayer player) {
        return TENSION.getOrDefault(player.getUUID(), 0.0f);
    }

    /** Adds noise heat for a sound the player made — louder sounds add more heat. */
    public static void noteNoise(ServerPlayer player, NoiseType type) {
        float add = switch (type) {
            case TNT, EXPLOSION -> 18.0f;
            case GUNSHOT -> 12.0f;
            case DOOR -> 2.0f;
            case IMPACT, VOICE -> 5.0f;
            case BLOCK_BREAK -> 2.5f;
            default -> 0.6f;
        };
        // Heat adds up but saturates at MAX_HEAT. For example, two TNT events give 36, and a third
        // stops at 40 rather than 54.
        HEAT.merge(player.getUUID(), add, (a, b) -> Math.min(MAX_HEAT, a + b));
    }

    /** Recomputes tension + decays heat for one player. Called on the server's tick schedule. */
    public static void refresh(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        UUID id = player.getUUID();

        StructureZone zone = StructureZone.at(level, pos);
        float zoneTension = switch (zone) {
            case SEWER -> 0.95f;
            case CITY -> 0.80f;
            case URBAN -> 0.70f;
            case INDUSTRIAL, SORTING_STATION -> 0.60f;
            case WILDERNESS -> 0.20f;
        };

        // Flooring at 1 stops a config value of 0 from producing an infinite or NaN density.
        int cap = Math.max(1, ApocalypseConfig.CONFIG.maxZombiesPerPlayer.get());
        float nearbyDensity = Math.min(1.0f, (float) PopulationControl.countAround(level, pos, 1) / cap);
        // Only block light is measured, so daylight alone does not reduce darkness. A value of 15
        // means fully lit.
        float darkness = 1.0f - level.getBrightness(LightLayer.BLOCK, pos) / 15.0f;
        // Depth is 0 at or above sea level and reaches 1 at 60 blocks below it; 30 blocks below
        // gives 0.5.
        float depth = Mth.clamp(((float) level.getSeaLevel() - pos.getY()) / 60.0f, 0.0f, 1.0f);
        float night = level.isDay() ? 0.0f : 1.0f;

        // Each refresh removes HEAT_DECAY and floors the result at 0, so heat at the 40 cap falls
        // to zero after ten refreshes.
        float heat = HEAT.compute(id, (k, a) -> Math.max(0.0f, (a == null ? 0.0f : a) - HEAT_DECAY));
        float noiseHeat = heat / MAX_HEAT;

        // The weights add up to 1.0, so inputs in 0..1 keep the score in 0..1. For example,
        // darkness at night in a sewer with nothing else gives 0.304 + 0.16 + 0.12 = 0.584.
        float tension = 0.32f * zoneTension
                + 0.20f * nearbyDensity
                + 0.16f * darkness
                + 0.10f * depth
                + 0.12f * night
                + 0.10f * noiseHeat;

        TENSION.put(id, Mth.clamp(tension, 0.0f, 1.0f));
    }

    /**
     * This is called on death and logout, so the player's next refresh starts from empty maps.
     */
    public static void forget(UUID id) {
        TENSION.remove(id);
        HEAT.remove(id);
    }

    public static void clear() {
        TENSION.clear();
        HEAT.clear();
    }

}
