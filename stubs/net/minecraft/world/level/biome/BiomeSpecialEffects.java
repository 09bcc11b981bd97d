// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.biome;

import java.util.Optional;

/**
 * Only colours and three ambient settings are held, whereas Minecraft's version also carries a
 * grass colour modifier, an ambient loop sound and background music.
 */
public final class BiomeSpecialEffects {
    private final int fogColor, waterColor, waterFogColor, skyColor;
    private final Optional<Integer> foliageColorOverride, grassColorOverride;
    private final Optional<AmbientParticleSettings> ambientParticleSettings;
    private final Optional<AmbientMoodSettings> ambientMoodSettings;
    private final Optional<AmbientAdditionsSettings> ambientAdditionsSettings;

    public BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor,
                               Optional<Integer> foliageColorOverride, Optional<Integer> grassColorOverride,
                               Optional<AmbientParticleSettings> ambientParticleSettings,
                               Optional<AmbientMoodSettings> ambientMoodSettings,
                               Optional<AmbientAdditionsSettings> ambientAdditionsSettings) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.skyColor = skyColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
        this.ambientParticleSettings = ambientParticleSettings;
        this.ambientMoodSettings = ambientMoodSettings;
        this.ambientAdditionsSettings = ambientAdditionsSettings;
    }

    public int getFogColor() { return fogColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getSkyColor() { return skyColor; }
    public Optional<Integer> getFoliageColorOverride() { return foliageColorOverride; }
    public Optional<Integer> getGrassColorOverride() { return grassColorOverride; }
    public Optional<AmbientParticleSettings> getAmbientParticleSettings() { return ambientParticleSettings; }
    public Optional<AmbientMoodSettings> getAmbientMoodSettings() { return ambientMoodSettings; }
    public Optional<AmbientAdditionsSettings> getAmbientAdditionsSettings() { return ambientAdditionsSettings; }
}
