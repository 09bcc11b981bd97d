package net.valreren.apocalypse.worldgen.structure;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.valreren.apocalypse.registry.ModStructures;
import net.valreren.apocalypse.worldgen.piece.ApocalypsePiece;

/**
 * An industrial settlement: a fenced yard holding a <b>factory block</b>, two warehouses,
 * two tanks and a maintenance shed. Footprint {@link #SITE} blocks.
 *
 * <pre>
 *   yard fence ring
 *     factory ....... north-west
 *     warehouses .... north-east and south-west
 *     tanks + shed .. south-east
 *   main road runs east-west across the yard
 * </pre>
 */
public class IndustrialZoneStructure extends ApocalypseStructure {

    public static final MapCodec<IndustrialZoneStructure> CODEC = simpleCodec(IndustrialZoneStructure::new);

    /**
     * The yard spans x-30..x+30, 61 blocks, inside the 62-block footprint. Every other box stays
     * within x±28 and z±28.
     */
    private static final int SITE = 62;

    public IndustrialZoneStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected int footprint() {
        return SITE;
    }

    @Override
    protected void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin) {
        // Each addPiece draws one nextInt for its piece seed in the order written. Inserting or
        // reordering pieces changes every later seed.
        RandomSource random = context.random();
        int x = origin.getX();
        int y = origin.getY();
        // Northern pieces end at z-4 or further north and southern ones start at z+4 or further
        // south. That leaves room for the five-block road at z-2..z+2.
        int z = origin.getZ();

        // — the yard fence around the district —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.YARD, 0,
                new BoundingBox(x - 30, y, z - 30, x + 30, y + 8, z + 30), random.nextInt()));

        // — the factory block, north-west —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.FACTORY, 1,
                new BoundingBox(x - 26, y, z - 24, x - 2, y + 14, z - 4), random.nextInt()));

        // — warehouses, north-east and south-west —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.WAREHOUSE, 1,
                new BoundingBox(x + 4, y, z - 24, x + 26, y + 12, z - 8), random.nextInt()));
        // The south-west warehouse is 21 by 19 blocks (x-26..x-6, z+10..z+28) and reaches furthest
        // south of any building.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.WAREHOUSE, 1,
                new BoundingBox(x - 26, y, z + 10, x - 6, y + 12, z + 28), random.nextInt()));

        // — two tanks and a small maintenance shed —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.TANK, 2,
                new BoundingBox(x + 6, y, z + 6, x + 18, y + 16, z + 18), random.nextInt()));
        // The second tank is 11 by 11 and two blocks lower than the first. It sits in the yard's
        // south-east corner.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.TANK, 2,
                new BoundingBox(x + 18, y, z + 16, x + 28, y + 14, z + 26), random.nextInt()));
        // The shed spans x-4..x+6, z+4..z+12 and is the southern piece nearest the road.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.MAINTENANCE, 2,
                new BoundingBox(x - 4, y, z + 4, x + 6, y + 8, z + 12), random.nextInt()));

        // — the main road, west to east —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 2,
                new BoundingBox(x - 30, y, z - 2, x + 30, y + 6, z + 2), random.nextInt()));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.INDUSTRIAL_ZONE.get();
    }
}
