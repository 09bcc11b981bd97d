package net.valreren.apocalypse.worldgen.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Shared base for the surface Apocalypse structures: a site finder that requires dry land
 * below a height limit and fairly flat ground across the footprint, then hands the site
 * to the subclass's layout.
 */
public abstract class ApocalypseStructure extends Structure {

    /** No sites above this height. */
    private static final int MAX_SITE_HEIGHT = 170;

    /** Maximum rise of the mean height above the site floor. */
    private static final int MAX_RELIEF = 12;

    protected ApocalypseStructure(StructureSettings settings) {
        super(settings);
    }

    /** The footprint edge, in blocks. */
    protected abstract int footprint();

    /** Place this structure's pieces around {@code origin}, the chunk middle at the site floor. */
    protected abstract void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin);

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int x = chunkPos.getMiddleBlockX();
        int z = chunkPos.getMiddleBlockZ();
        // span is used for both width and depth, so every footprint is treated as square.
        int span = footprint();

        int lowest = getLowestY(context, x - span / 2, z - span / 2, span, span);     // the site floor
        int mean = getMeanFirstOccupiedHeight(context, x - span / 2, span, z - span / 2, span);
        // The floor must be strictly above sea level, so a floor exactly at sea level is rejected,
        // as is one above 170.
        if (lowest <= context.chunkGenerator().getSeaLevel() || lowest > MAX_SITE_HEIGHT) {
            return Optional.empty();
        }
        // Relief: reject plots whose mean height rises too far above the floor.
        if (mean - lowest > MAX_RELIEF) {
            return Optional.empty();
        }

        // Pieces are placed around the chunk middle at the lowest sampled height, so the lowest
        // sampled point sets the level for the whole site.
        BlockPos origin = new BlockPos(x, lowest, z);
        // layout runs only when the stub's pieces are requested, and it uses the captured
        // context's random source.
        return Optional.of(new GenerationStub(origin, builder -> layout(builder, context, origin)));
    }

    /** The first occupied surface height at {@code (x, z)}. */
    protected static int surfaceAt(GenerationContext context, int x, int z) {
        // WORLD_SURFACE_WG is the heightmap available during world generation, before the final
        // surface heightmaps exist.
        return context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }
}
