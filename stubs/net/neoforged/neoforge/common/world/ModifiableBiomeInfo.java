// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.neoforge.common.world;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** A biome's original info and, once the biome modifiers ran, the modified one. */
public class ModifiableBiomeInfo {
    private final BiomeInfo originalBiomeInfo;
    private BiomeInfo modifiedBiomeInfo;

    public ModifiableBiomeInfo(BiomeInfo originalBiomeInfo) {
        this.originalBiomeInfo = originalBiomeInfo;
    }

    public BiomeInfo get() {
        return modifiedBiomeInfo != null ? modifiedBiomeInfo : originalBiomeInfo;
    }

    /** Runs every modifier over a copy of the original info, phase by phase; applying again starts over. */
    public void applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        BiomeInfo.Builder builder = BiomeInfo.Builder.copyOf(originalBiomeInfo);
        // This stub has two phases, where NeoForge runs five: before everything, add, remove,
        // modify and after everything.
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
            for (BiomeModifier modifier : modifiers) {
                modifier.modify(biome, phase, builder);
            }
        }
        modifiedBiomeInfo = builder.build();
    }

    /**
     * NeoForge's BiomeInfo also holds climate and generation settings, with builder getters for
     * both.
     */
    public record BiomeInfo(BiomeSpecialEffects effects, MobSpawnSettings mobSpawnSettings) {
        public static class Builder {
            private final BiomeSpecialEffectsBuilder effects;
            private final MobSpawnSettingsBuilder mobSpawnSettings;

            private Builder(BiomeSpecialEffectsBuilder effects, MobSpawnSettingsBuilder mobSpawnSettings) {
                this.effects = effects;
                this.mobSpawnSettings = mobSpawnSettings;
            }

            public static Builder copyOf(BiomeInfo original) {
                return new Builder(BiomeSpecialEffectsBuilder.copyOf(original.effects()),
                        new MobSpawnSettingsBuilder(original.mobSpawnSettings()));
            }

            public BiomeSpecialEffectsBuilder getSpecialEffects() {
                return effects;
            }

            public MobSpawnSettingsBuilder getMobSpawnSettings() {
                return mobSpawnSettings;
            }

            public BiomeInfo build() {
                return new BiomeInfo(effects.build(), mobSpawnSettings.build());
            }
        }
    }
}
