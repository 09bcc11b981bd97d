/*
 * Lays out a sorting station on a site chosen by ApocalypseStructure, which checks the 62-block
 * footprint for dry, fairly flat land and calls layout with the site floor as origin. Layout adds
 * a yard, halls, an office, a shed and a cross path as ApocalypsePiece boxes around that origin.
 * It then runs SewerLayout.build one sewer depth below the floor, with a height function that
 * reports the floor at every column.
 */
package net.valreren.apocalypse.worldgen.structure;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.valreren.apocalypse.registry.ModStructures;
import net.valreren.apocalypse.worldgen.piece.ApocalypsePiece;
import net.valreren.apocalypse.worldgen.util.SewerLayout;

/**
 * A small <b>sorting station</b>: a walled yard, two sorting halls along the front, two
 * warehouse halls at the back, an office and a maintenance shed — and a <b>sewer</b>
 * beneath. Footprint {@link #SITE} blocks.
 */
public class SortingStationStructure extends ApocalypseStructure {

    public static final MapCodec<SortingStationStructure> CODEC = simpleCodec(SortingStationStructure::new);

    /**
     * The yard box from x-30 to x+30 is 61 blocks wide and fits inside this span, so any wider
     * piece needs a larger SITE to keep it within the area the site finder tests.
     */
    private static final int SITE = 62;

    public SortingStationStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected int footprint() {
        return SITE;
    }

    @Override
    protected void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin) {
        // Each piece takes its seed from this one random stream in turn, so inserting or
        // reordering addPiece calls changes the seeds of every later piece and of the sewer.
        RandomSource random = context.random();
        int x = origin.getX();
        int y = origin.getY();
        int z = origin.getZ();

        // — the walled yard, sorting halls along its front —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.YARD, 0,
                new BoundingBox(x - 30, y, z - 30, x + 30, y + 8, z + 30), random.nextInt()));
        // Negative z is the front: both halls run from z-26 to z-10, 25 by 17 blocks each, with a
        // five-block gap between x-4 and x+2.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.SORTING_HALL, 1,
                new BoundingBox(x - 28, y, z - 26, x - 4, y + 12, z - 10), random.nextInt()));
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.SORTING_HALL, 1,
                new BoundingBox(x + 2, y, z - 26, x + 26, y + 12, z - 10), random.nextInt()));

        // — two warehouse halls, back of the yard —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.WAREHOUSE, 1,
                new BoundingBox(x - 28, y, z + 8, x - 8, y + 12, z + 26), random.nextInt()));
        // This hall is 23 blocks wide against 21 for its western twin, both 19 deep, leaving z-9
        // to z+7 free for the office and path.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.WAREHOUSE, 1,
                new BoundingBox(x + 4, y, z + 8, x + 26, y + 12, z + 26), random.nextInt()));

        // — office mid-yard, maintenance shed east —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.OFFICE, 2,
                new BoundingBox(x - 8, y, z - 6, x + 6, y + 12, z + 4), random.nextInt()));
        // The shed sits east of the office, from x+12 to x+24, 13 by 9 blocks and 8 high, lower
        // than the 12 of every other building here.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.MAINTENANCE, 2,
                new BoundingBox(x + 12, y, z - 6, x + 24, y + 8, z + 2), random.nextInt()));

        // — the cross path —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 2,
                new BoundingBox(x - 30, y, z - 2, x + 30, y + 6, z + 4), random.nextInt()));

        // — the sewer beneath —
        SewerLayout.build(builder, random, x, z, y - SewerLayout.DEPTH, (px, pz) -> y, 2, 2, random.nextInt());
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.SORTING_STATION.get();
    }
}
