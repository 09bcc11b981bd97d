// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A structure decoded from data: where it may generate and how it lays out its pieces. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The codec of a structure configured by its settings alone. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return (ops, json) -> factory.apply(StructureSettings.CODEC.decode(ops, json));
    }

    public HolderSet<Biome> biomes() {
        return settings.biomes();
    }

    public abstract StructureType<?> type();

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /** Finds the generation point, checks its biome and lays out the pieces; an empty start when nothing fits. */
    public StructureStart generate(GenerationContext context) {
        Optional<GenerationStub> stub = findGenerationPoint(context)
                .filter(s -> biomes().contains(context.biomeAt().apply(s.position())));
        if (stub.isEmpty()) {
            return new StructureStart(this, context.chunkPos(), List.of());
        }
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return new StructureStart(this, context.chunkPos(), builder.build());
    }

    /** The lowest surface among the corners of the {@code width} x {@code depth} area from {@code (minX, minZ)}. */
    protected static int getLowestY(GenerationContext context, int minX, int minZ, int width, int depth) {
        return Math.min(Math.min(surface(context, minX, minZ), surface(context, minX + width, minZ)),
                Math.min(surface(context, minX, minZ + depth), surface(context, minX + width, minZ + depth)));
    }

    /** The mean surface over the four corners of the {@code width} x {@code depth} area from {@code (minX, minZ)}. */
    protected static int getMeanFirstOccupiedHeight(GenerationContext context, int minX, int width, int minZ, int depth) {
        return (surface(context, minX, minZ) + surface(context, minX + width, minZ)
                + surface(context, minX, minZ + depth) + surface(context, minX + width, minZ + depth)) / 4;
    }

    private static int surface(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }

    /** Where the structure may generate; only the biome list is read from the JSON. */
    public record StructureSettings(HolderSet<Biome> biomes) {
        public static final MapCodec<StructureSettings> CODEC = (ops, json) ->
                new StructureSettings(Biome.LIST_CODEC.fieldOf("biomes").decode(ops, json));
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, ChunkPos chunkPos,
                                    LevelHeightAccessor heightAccessor, RandomSource random,
                                    Function<BlockPos, Holder<Biome>> biomeAt) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
