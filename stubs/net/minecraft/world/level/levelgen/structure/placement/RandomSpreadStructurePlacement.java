// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

/** One start per square region of {@code spacing} chunks, at a seeded offset leaving {@code separation} free. */
public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = (ops, json) -> new RandomSpreadStructurePlacement(
            Codec.INT.fieldOf("spacing").decode(ops, json), Codec.INT.fieldOf("separation").decode(ops, json),
            Codec.INT.fieldOf("salt").decode(ops, json));

    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        RandomSource random = RandomSource.create(seed + regionX * 341873128712L + regionZ * 132897987541L + salt);
        int range = Math.max(1, spacing - separation);
        return new ChunkPos(regionX * spacing + random.nextInt(range), regionZ * spacing + random.nextInt(range));
    }

    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos potential = getPotentialStructureChunk(seed, chunkX, chunkZ);
        return potential.x == chunkX && potential.z == chunkZ;
    }
}
