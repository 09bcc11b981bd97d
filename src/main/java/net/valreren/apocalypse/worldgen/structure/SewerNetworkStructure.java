/*
 * Places a sewer network with no buildings above it. findGenerationPoint samples the terrain
 * height at the chunk middle and rejects sites that are too far below sea level or too close to
 * the world bottom. It then returns a stub whose deferred layout hands the tunnel grid to
 * SewerLayout.build, together with a live surface lookup.
 */
package net.valreren.apocalypse.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.valreren.apocalypse.registry.ModStructures;
import net.valreren.apocalypse.worldgen.util.SewerLayout;

/**
 * A standalone sewer network built below the surface, laid out by {@link SewerLayout}.
 */
public class SewerNetworkStructure extends Structure {

    public static final MapCodec<SewerNetworkStructure> CODEC = simpleCodec(SewerNetworkStructure::new);

    /** Sewer layout parameters. */
    private static final int CELLS = 5;
    private static final int SHAFTS = 9;

    /** Minimum depth of the sewer floor below the surface. */
    private static final int MIN_COVER = 14;

    public SewerNetworkStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int x = chunkPos.getMiddleBlockX();
        int z = chunkPos.getMiddleBlockZ();

        int surface = surfaceAt(context, x, z);
        // Sites whose surface is four or more blocks below sea level are skipped: with sea level
        // 63, a surface of 59 is rejected and 60 is accepted.
        if (surface <= context.chunkGenerator().getSeaLevel() - 4) {
            return Optional.empty();
        }
        int floor = surface - SewerLayout.DEPTH;                     // sewer floor 22 below the surface
        // The floor must stay at least 8 blocks above the minimum build height, so near the world
        // bottom no network is placed at all.
        if (floor < context.heightAccessor().getMinBuildHeight() + 8
                || surface - floor < MIN_COVER) {
            return Optional.empty();
        }

        BlockPos origin = new BlockPos(x, floor, z);
        // The lambda runs only when pieces are generated, so context and origin are captured here
        // for layout to use later.
        return Optional.of(new GenerationStub(origin, builder -> layout(builder, context, origin, surface)));
    }

    private void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin, int surface) {
        RandomSource random = context.random();
        // The surface structures pass a constant floor height, but this height function queries
        // the generator at each column, so the layout sees the real terrain across the whole grid.
        SewerLayout.build(builder, random, origin.getX(), origin.getZ(), origin.getY(),
                (x, z) -> surfaceAt(context, x, z), CELLS, SHAFTS, random.nextInt());
    }

    /**
     * Same lookup as ApocalypseStructure.surfaceAt: the first occupied height on the
     * world-generation surface heightmap, computed by the chunk generator rather than read from
     * placed blocks.
     */
    private static int surfaceAt(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SEWER_NETWORK.get();
    }
}
