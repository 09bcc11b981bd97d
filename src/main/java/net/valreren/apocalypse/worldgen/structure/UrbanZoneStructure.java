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
 * The street core of a town: two crossing streets, three blocks of houses, shops and
 * offices, an apartment tower on the fourth — and a sewer beneath the junction. Footprint
 * {@link #SITE} blocks.
 */
public class UrbanZoneStructure extends ApocalypseStructure {

    public static final MapCodec<UrbanZoneStructure> CODEC = simpleCodec(UrbanZoneStructure::new);

    /**
     * The streets span x-26..x+26, 53 blocks, inside the 54-block footprint.
     */
    private static final int SITE = 54;

    public UrbanZoneStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected int footprint() {
        return SITE;
    }

    @Override
    protected void layout(StructurePiecesBuilder builder, GenerationContext context, BlockPos origin) {
        // Each building draws its piece seed from random in the order written, so reordering calls
        // changes every later seed.
        RandomSource random = context.random();
        int x = origin.getX();
        int y = origin.getY();
        int z = origin.getZ();

        // — the two streets —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 0,
                new BoundingBox(x - 26, y, z - 4, x + 26, y + 6, z + 4), random.nextInt()));
        // Both streets are nine wide (±4). Quadrant buildings end at x-8 or start at x+8, leaving
        // a three-block verge against street edges at x-4 and x+4.
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.STREET, 0,
                new BoundingBox(x - 4, y, z - 26, x + 4, y + 6, z + 26), random.nextInt()));

        // — mixed blocks in three quadrants —
        quadrant(builder, random, x - 24, y, z - 24, -1, -1);
        // Each quadrant covers 16 blocks from its corner: two 8-wide buildings on a 9 pitch. So
        // x+8 reaches x+23 and x-24 reaches x-9.
        quadrant(builder, random, x + 8, y, z - 24, 1, -1);
        quadrant(builder, random, x - 24, y, z + 8, -1, 1);

        // — the apartment tower on the south-east block —
        builder.addPiece(new ApocalypsePiece(ApocalypsePiece.Kind.APARTMENT, 2,
                new BoundingBox(x + 8, y, z + 8, x + 22, y + 20, z + 22), random.nextInt()));

        // — the sewer beneath the junction —
        SewerLayout.build(builder, random, x, z, y - SewerLayout.DEPTH, (px, pz) -> y, 2, 2, random.nextInt());
    }

    /** A 2×2 spread of small buildings in one quadrant (signX/signZ vary the piece seeds). */
    private void quadrant(StructurePiecesBuilder builder, RandomSource random, int x, int y, int z,
                          int signX, int signZ) {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                // Buildings are 8 by 8 (bx to bx+7) on a 9 pitch, leaving a one-block gap.
                int bx = x + i * 9;
                int bz = z + j * 9;
                ApocalypsePiece.Kind kind;
                // 0 gives a shop, 1 an office, and 2 or 3 a house: 25%, 25% and 50%.
                switch (random.nextInt(4)) {
                    case 0 -> kind = ApocalypsePiece.Kind.SHOP;
                    case 1 -> kind = ApocalypsePiece.Kind.OFFICE;
                    default -> kind = ApocalypsePiece.Kind.HOUSE;
                }
                // Offices are 12 tall; shops and houses are 8.
                int height = kind == ApocalypsePiece.Kind.OFFICE ? 12 : 8;
                // The sign offsets add -48, -14, +14 or +48 to the drawn seed for NW, NE, SW and
                // SE. int addition wraps on overflow. Exactly one nextInt is still drawn per
                // building.
                builder.addPiece(new ApocalypsePiece(kind, 1,
                        new BoundingBox(bx, y, bz, bx + 7, y + height, bz + 7), random.nextInt() + signX * 17 + signZ * 31));
            }
        }
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.URBAN_ZONE.get();
    }
}
