package net.valreren.apocalypse.common.noise;

/**
 * Implemented by anything that can react to noise. Implementers should keep
 * {@link #onNoiseHeard} cheap; heavy processing belongs in a tick handler that
 * the listener schedules.
 */
public interface NoiseListener {
    /**
     * Called when a noise this listener could plausibly hear is emitted.
     * Range checking is done by {@link NoiseManager} before this callback.
     *
     * @param event the noise event
     * @param distance distance from the listener's position in blocks
     */
    void onNoiseHeard(NoiseEvent event, double distance);

    /**
     * Listener-specific hearing multiplier; <1.0 makes them less sensitive,
     * >1.0 more. Combined with config-wide multiplier.
     */
    double getHearingRangeMultiplier();

    /**
     * Checked before range and the per-noise listener budget. Most listeners
     * should just return true.
     */
    default boolean canHearNoises() {
        // Returning false skips the listener before distance or budget are checked, so it spends
        // none of the per-noise budget. Listeners that are not living entities are skipped
        // regardless.
        return true;
    }
}
