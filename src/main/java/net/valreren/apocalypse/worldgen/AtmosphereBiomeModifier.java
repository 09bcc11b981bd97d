/*
 * Applies a NeoForge biome modifier that, for each biome in the holder set, overwrites fog, sky,
 * water and vegetation colors, adds ambient sounds and, optionally, ash particles. The set is read
 * from data through CODEC, and codec() hands back the registered codec so the modifier can be
 * serialized again. Two config flags are read inside modify, so their values at the time biomes
 * are modified decide the result.
 */
package net.valreren.apocalypse.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeSpecialEffectsBuilder;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.registry.ModBiomeModifiers;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * Recolors the biomes in this set for the apocalypse: dead grey-green foliage, a leaden
 * sky, and an optional ash haze. Biomes outside the set keep their own palette.
 */
public record AtmosphereBiomeModifier(HolderSet<Biome> biomes) implements BiomeModifier {
    /**
     * Decodes a single "biomes" field, a biome list or tag, into the record component.
     */
    public static final MapCodec<AtmosphereBiomeModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(Biome.LIST_CODEC.fieldOf("biomes").forGetter(AtmosphereBiomeModifier::biomes))
                    .apply(instance, AtmosphereBiomeModifier::new));

    /**
     * Packed 0xRRGGBB colors passed directly to the special-effects builder.
     */
    private static final int FOG = 0x7C5248;
    private static final int SKY = 0x6B443C;
    private static final int WATER = 0x4A3B33;
    private static final int WATER_FOG = 0x261D19;
    private static final int FOLIAGE = 0x6E6248;
    private static final int GRASS = 0x6B6249;
    /**
     * Ticks between mood-sound attempts; 8 and 2.0 in the mood settings below are the block search
     * extent and sound offset.
     */
    private static final int MOOD_DELAY = 900;
    private static final float ASH_DENSITY = 0.03F;

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only the MODIFY phase touches biomes, and only those in the set; every other phase or
        // biome returns with the builder unchanged.
        if (phase != Phase.MODIFY || !biomes.contains(biome)) {
            return;
        }
        if (!ApocalypseConfig.CONFIG.apocalypticSkies.get()) {
            return;
        }

        BiomeSpecialEffectsBuilder effects = builder.getSpecialEffects();
        effects.fogColor(FOG)
                .skyColor(SKY)
                .waterColor(WATER)
                .waterFogColor(WATER_FOG)
                .foliageColorOverride(FOLIAGE)
                .grassColorOverride(GRASS);

        // Distant mood sound plus rare zombie groans as ambient additions.
        effects.ambientMoodSound(new AmbientMoodSettings(
                ModSounds.AMBIENT_DISTANT_TERROR, MOOD_DELAY, 8, 2.0));
        // 0.0008 is the per-tick chance of playing the groan.
        effects.ambientAdditionsSound(new AmbientAdditionsSettings(ModSounds.ZOMBIE_AMBIENT, 0.0008));

        if (ApocalypseConfig.CONFIG.ashParticles.get()) {
            effects.ambientParticle(new AmbientParticleSettings(ParticleTypes.WHITE_ASH, ASH_DENSITY));
        }
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return ModBiomeModifiers.APOCALYPTIC_ATMOSPHERE.get();
    }
}
