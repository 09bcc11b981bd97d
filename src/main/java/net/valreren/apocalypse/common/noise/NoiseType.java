package net.valreren.apocalypse.common.noise;

import net.valreren.apocalypse.config.ApocalypseConfig;

/**
 * Categorises sounds by how loudly they propagate. Using a fixed radius per
 * type instead of generic vanilla volume lets us bias "loud player choices"
 * (gunshots, explosions) without giving every block break a huge radius.
 */
public enum NoiseType {
    /** Quiet footstep — barely enough to alert anything nearby. */
    FOOTSTEP(5.0, 0),
    /** Door creak / chest open / generic interact. */
    DOOR(11.0, 1),
    /** Block being mined or broken. */
    BLOCK_BREAK(14.0, 2),
    /** Block placement / falling block / impact noises. */
    IMPACT(20.0, 3),
    /** Vocal noises — quieter than impacts. */
    VOICE(16.0, 3),
    /** Gunfire. */
    GUNSHOT(72.0, 6),
    /** Standard explosion. */
    EXPLOSION(110.0, 8),
    /** TNT carries a bit wider than a standard explosion. */
    TNT(128.0, 9),
    /** Generic / fallback when the source isn't classified. */
    GENERIC(12.0, 1);

    /**
     * Never returned for BLOCK_BREAK, IMPACT, GUNSHOT, EXPLOSION or TNT, whose radii come from the
     * config.
     */
    private final double baseRadius;
    /**
     * Priorities are not unique; IMPACT and VOICE both use 3.
     */
    private final int priority;

    NoiseType(double baseRadius, int priority) {
        this.baseRadius = baseRadius;
        this.priority = priority;
    }

    public double baseRadius() {
        // Some types take their radius from the config instead of the built-in value.
        return switch (this) {
            case BLOCK_BREAK -> ApocalypseConfig.CONFIG.blockBreakNoiseRadius.get();
            case IMPACT -> ApocalypseConfig.CONFIG.impactNoiseRadius.get();
            case GUNSHOT -> ApocalypseConfig.CONFIG.gunshotNoiseRadius.get();
            // Example: an explosion radius of 110 in the config gives TNT 126.5.
            case EXPLOSION, TNT -> ApocalypseConfig.CONFIG.explosionNoiseRadius.get()
                    * (this == TNT ? 1.15 : 1.0);
            default -> baseRadius;
        };
    }

    /** Relative importance of this noise; higher is more significant. */
    public int priority() {
        return priority;
    }

    /** True for noises at least as loud as a gunshot. */
    public boolean isLoud() {
        // Compares priority, not radius, so GUNSHOT, EXPLOSION and TNT count as loud whatever
        // radii the config sets.
        return priority >= GUNSHOT.priority;
    }
}
