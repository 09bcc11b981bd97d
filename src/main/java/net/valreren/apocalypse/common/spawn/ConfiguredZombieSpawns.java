/*
 * Adds monster spawn entries for five zombie types to each biome in the decoded holder set, during
 * the ADD phase of biome modification. Spawn weights are read from ApocalypseConfig each time
 * modify runs, while group sizes are fixed per type; the shared add helper drops any type whose
 * weight would disable it.
 */
package net.valreren.apocalypse.common.spawn;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.MobSpawnSettingsBuilder;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.registry.ModBiomeModifiers;
import net.valreren.apocalypse.registry.ModEntities;

/**
 * Adds this mod's zombie family to the listed biomes, with weights read from
 * the config. Types with a weight of zero or less are skipped.
 */
public record ConfiguredZombieSpawns(HolderSet<Biome> biomes) implements BiomeModifier {

    /**
     * Decodes one required "biomes" field into the record's biome holder set.
     */
    public static final MapCodec<ConfiguredZombieSpawns> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Biome.LIST_CODEC.fieldOf("biomes").forGetter(ConfiguredZombieSpawns::biomes)
    ).apply(builder, ConfiguredZombieSpawns::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Every other phase, and any biome outside the set, is left untouched.
        if (phase != Phase.ADD || !this.biomes.contains(biome)) {
            return;
        }
        MobSpawnSettingsBuilder spawns = builder.getMobSpawnSettings();
        ApocalypseConfig cfg = ApocalypseConfig.CONFIG;
        // The last two arguments are the group size range: normal zombies come in groups of 1 to
        // 3, goon and coleric zombies always alone.
        add(spawns, ModEntities.NORMAL_ZOMBIE.get(), cfg.normalSpawnWeight.get(), 1, 3);
        add(spawns, ModEntities.BIG_ZOMBIE.get(), cfg.bigSpawnWeight.get(), 1, 2);
        add(spawns, ModEntities.VIRAL_ZOMBIE.get(), cfg.viralSpawnWeight.get(), 1, 2);
        add(spawns, ModEntities.GOON_ZOMBIE.get(), cfg.goonSpawnWeight.get(), 1, 1);
        add(spawns, ModEntities.COLERIC_ZOMBIE.get(), cfg.colericSpawnWeight.get(), 1, 1);
    }

    private static void add(MobSpawnSettingsBuilder spawns, EntityType<?> type, int weight, int min, int max) {
        if (weight <= 0) {
            return;
        }
        // The weight is relative to the other MONSTER entries already in the biome.
        spawns.addSpawn(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(type, weight, min, max));
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        // Returns the codec held by the mod's registry entry, not the CODEC field directly.
        return ModBiomeModifiers.CONFIGURED_ZOMBIE_SPAWNS.get();
    }
}
