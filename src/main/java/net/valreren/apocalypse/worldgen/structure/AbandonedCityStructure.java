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
 * A small abandoned metropolis: a 3×3 grid of city blocks between four streets along each
 * axis, each block holding four buildings, with an open <b>car park</b> at the centre. The
 * district spans {@link #SITE} blocks.
 */
public class AbandonedCityStructure extends ApocalypseStructure {

    /**
     * simpleCodec reads only the StructureSettings, so this structure takes no extra
     * configuration.
     */
    public static final MapCodec<AbandonedCityStructure> CODEC = simpleCodec(AbandonedCityStructure::new);

    private static final int BLOCKS = 3;   // city blocks along each axis
    private static final int BLOCK_SIZE = 30;
    /**
     * Streets are 2 * ROAD_HALF + 1 = 9 blocks wide.
     */
    private static final int ROAD_HALF = 4;
    private static final int SITE = BLOCKS * BLOCK_SIZE;   // 90

    public AbandonedCityStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected int footprint() {
        return SITE;
    }

    @Override
    protected void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin) {
        // Every piece draws one random.nextInt() for its seed, in the order added. Adding or
        // reordering pieces shifts every later seed and so changes the layout for the same world
        // seed.
        RandomSource random = context.random();
        int x = origin.getX();
        int y = origin.getY();
        int z = origin.getZ();
        // half is 45, so the district runs from x-45 to x+45, centred on the origin rather than
        // starting at it.
        int half = SITE / 2;

        // — the street grid: 4 lines along each axis —
        for (int i = 0; i <= BLOCKS; i++) {
            int line = -half + i * BLOCK_SIZE;   // -45, -15, 15, 45
            // Each street box runs the full SITE length and is 7 blocks tall (y to y+6).
            builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 0,
                    new BoundingBox(x - half, y, z + line - ROAD_HALF, x + half, y + 6, z + line + ROAD_HALF),
                    random.nextInt()));
            builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 0,
                    new BoundingBox(x + line - ROAD_HALF, y, z - half, x + line + ROAD_HALF, y + 6, z + half),
                    random.nextInt()));
        }

        // — nine city blocks between the streets —
        for (int i = 0; i < BLOCKS; i++) {
            for (int j = 0; j < BLOCKS; j++) {
                // For i = 0 this is x-39. The street centred on -45 ends at -41, leaving a
                // two-block verge.
                int bx = x - half + i * BLOCK_SIZE + ROAD_HALF + 2;   // block interior start
                int bz = z - half + j * BLOCK_SIZE + ROAD_HALF + 2;
                boolean centre = (i == 1 && j == 1);
                if (centre) {
                    // The car park is 20 by 20 (bx to bx+19) and ends against the next street,
                    // whose edge is at bx+20.
                    builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.CAR_PARK, 1,
                            new BoundingBox(bx, y, bz, bx + 19, y + 16, bz + 19), random.nextInt()));
                } else {
                    cityBlock(builder, random, bx, y, bz);
                }
            }
        }

        // — a sewer run beneath the grid —
        SewerLayout.build(builder, random, x, z, y - SewerLayout.DEPTH, (px, pz) -> y, BLOCKS, 4, random.nextInt());
    }

    /** One city block: four buildings of varied type and height in its quadrants. */
    private void cityBlock(StructurePiecesBuilder builder, RandomSource random, int x, int y, int z) {
        // Buildings are 9 by 9 (bx to bx+8) on an 11-block pitch, so each pair has a two-block
        // gap between them and the second ends at bx+19, short of the next street at bx+20.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                int bx = x + i * 11;
                int bz = z + j * 11;
                // A roll of 0-2 gives an apartment (30%, height 20), 3-5 an office (30%, 13), 6-7
                // a shop (20%, 8) and 8-9 a house (20%, 8).
                int roll = random.nextInt(10);
                ApocalypsePiece.Kind kind;
                int height;
                if (roll < 3) { kind = ApocalypsePiece.Kind.APARTMENT; height = 20; }
                else if (roll < 6) { kind = ApocalypsePiece.Kind.OFFICE; height = 13; }
                else if (roll < 8) { kind = ApocalypsePiece.Kind.SHOP; height = 8; }
                else { kind = ApocalypsePiece.Kind.HOUSE; height = 8; }
                builder.addPiece(new ApocalypsePiece(kind, 1,
                        new BoundingBox(bx, y, bz, bx + 8, y + height, bz + 8), random.nextInt()));
            }
        }
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.ABANDONED_CITY.get();
    }
}
