// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/** Structures that share one placement; a placed start picks one of them by weight. */
public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
    public static final MapCodec<StructureSet> CODEC = (ops, json) -> {
        Registry<Structure> registry = ops.registries().registryOrThrow(Registries.STRUCTURE);
        List<StructureSelectionEntry> entries = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("structures")) {
            JsonObject entry = e.getAsJsonObject();
            ResourceLocation id = ResourceLocation.parse(Codec.STRING.fieldOf("structure").decode(ops, entry));
            // Any integer weight is accepted here, where Minecraft's codec requires a positive
            // one.
            entries.add(new StructureSelectionEntry(registry.getHolderOrThrow(ResourceKey.create(Registries.STRUCTURE, id)),
                    Codec.INT.fieldOf("weight").decode(ops, entry)));
        }
        JsonObject placement = json.getAsJsonObject("placement");
        String type = Codec.STRING.fieldOf("type").decode(ops, placement);
        // Only random_spread placement is read; Minecraft also decodes concentric_rings and its
        // other registered placement types.
        if (!ResourceLocation.parse(type).equals(ResourceLocation.withDefaultNamespace("random_spread"))) {
            throw new IllegalArgumentException("Unsupported structure placement " + type);
        }
        return new StructureSet(entries, RandomSpreadStructurePlacement.CODEC.decode(ops, placement));
    };

    public Holder<Structure> pick(RandomSource random) {
        int total = structures.stream().mapToInt(StructureSelectionEntry::weight).sum();
        int roll = random.nextInt(total);
        for (StructureSelectionEntry entry : structures) {
            roll -= entry.weight();
            if (roll < 0) return entry.structure();
        }
        return structures.get(0).structure();
    }

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
