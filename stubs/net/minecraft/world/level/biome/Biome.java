// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public class Biome {
    /** "#ns:tag", "ns:id" or a list of ids, resolved in the BIOME registry of the decoding context. */
    public static final Codec<HolderSet<Biome>> LIST_CODEC = (ops, json) -> {
        Registry<Biome> registry = ops.registries().registryOrThrow(Registries.BIOME);
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
            TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.parse(json.getAsString().substring(1)));
            return registry.getTag(tag).orElseThrow(() -> new IllegalArgumentException("Unknown biome tag " + tag));
        }
        List<Holder<Biome>> holders = new ArrayList<>();
        for (JsonElement id : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            holders.add(registry.getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.parse(id.getAsString()))));
        }
        return HolderSet.direct(holders);
    };

    private final ModifiableBiomeInfo modifiableBiomeInfo;

    /**
     * Only spawn settings and effects are kept, whereas Minecraft's biome also holds climate and
     * generation settings.
     */
    public Biome(MobSpawnSettings mobSettings, BiomeSpecialEffects specialEffects) {
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(specialEffects, mobSettings));
    }

    public ModifiableBiomeInfo modifiableBiomeInfo() {
        return modifiableBiomeInfo;
    }

    public MobSpawnSettings getMobSettings() {
        return modifiableBiomeInfo.get().mobSpawnSettings();
    }

    public BiomeSpecialEffects getSpecialEffects() {
        return modifiableBiomeInfo.get().effects();
    }
}
