// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.neoforge.common.world;

import java.util.Optional;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;

/**
 * copyOf copies only these nine settings, while NeoForge's builder, built on the vanilla one, also
 * keeps the grass colour modifier, ambient loop sound and background music.
 */
public class BiomeSpecialEffectsBuilder {
    private int fogColor, waterColor, waterFogColor, skyColor;
    private Optional<Integer> foliageColorOverride, grassColorOverride;
    private Optional<AmbientParticleSettings> ambientParticle;
    private Optional<AmbientMoodSettings> ambientMoodSound;
    private Optional<AmbientAdditionsSettings> ambientAdditionsSound;

    public static BiomeSpecialEffectsBuilder copyOf(BiomeSpecialEffects e) {
        BiomeSpecialEffectsBuilder b = new BiomeSpecialEffectsBuilder();
        b.fogColor = e.getFogColor();
        b.waterColor = e.getWaterColor();
        b.waterFogColor = e.getWaterFogColor();
        b.skyColor = e.getSkyColor();
        b.foliageColorOverride = e.getFoliageColorOverride();
        b.grassColorOverride = e.getGrassColorOverride();
        b.ambientParticle = e.getAmbientParticleSettings();
        b.ambientMoodSound = e.getAmbientMoodSettings();
        b.ambientAdditionsSound = e.getAmbientAdditionsSettings();
        return b;
    }

    public BiomeSpecialEffectsBuilder fogColor(int color) { fogColor = color; return this; }
    public BiomeSpecialEffectsBuilder waterColor(int color) { waterColor = color; return this; }
    public BiomeSpecialEffectsBuilder waterFogColor(int color) { waterFogColor = color; return this; }
    public BiomeSpecialEffectsBuilder skyColor(int color) { skyColor = color; return this; }
    public BiomeSpecialEffectsBuilder foliageColorOverride(int color) { foliageColorOverride = Optional.of(color); return this; }
    public BiomeSpecialEffectsBuilder grassColorOverride(int color) { grassColorOverride = Optional.of(color); return this; }
    public BiomeSpecialEffectsBuilder ambientParticle(AmbientParticleSettings s) { ambientParticle = Optional.of(s); return this; }
    public BiomeSpecialEffectsBuilder ambientMoodSound(AmbientMoodSettings s) { ambientMoodSound = Optional.of(s); return this; }
    public BiomeSpecialEffectsBuilder ambientAdditionsSound(AmbientAdditionsSettings s) { ambientAdditionsSound = Optional.of(s); return this; }

    /**
     * Vanilla's builder throws when fog, water, water fog or sky colour is unset; this passes the
     * fields as they are.
     */
    public BiomeSpecialEffects build() {
        return new BiomeSpecialEffects(fogColor, waterColor, waterFogColor, skyColor, foliageColorOverride,
                grassColorOverride, ambientParticle, ambientMoodSound, ambientAdditionsSound);
    }
}
