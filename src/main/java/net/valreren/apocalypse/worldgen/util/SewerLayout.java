package net.valreren.apocalypse.worldgen.util;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.valreren.apocalypse.worldgen.piece.SewerPiece;

/**
 * Planner for the fixed-size, fixed-spacing sewer grid. Every cell sits a
 * constant {@link #SPACING} blocks from the next, and each junction grows a
 * tunnel towards its +X and +Z neighbours, which makes the grid one
 * connected network.
 */
public final class SewerLayout {

    /** Centre-to-centre space of the lattice, in blocks. */
    public static final int SPACING = 22;

    public static final int DEPTH = 22;

    // Footprint sizes of the pieces, in blocks.
    private static final int TUNNEL_SPAN = 5;
    /**
     * Junctions span jx-4..jx+4, 9 blocks. A tunnel runs from jx+4 to jx+SPACING-4 = jx+18, the
     * next junction's first column, so inclusive boxes share one edge row at each end.
     */
    private static final int JUNCTION_SPAN = 6;
    private static final int HALF_JUNCTION = 4;
    /**
     * Tunnels span jz-3..jz+3, 7 blocks, which is narrower than the 9-block junction.
     */
    private static final int HALF_TUNNEL = 3;
    private static final int HALF_ROOM = 3;
    private static final int ROOM_SPAN = 4;

    /** How far a ventilation shaft reaches above the surface. */
    private static final int HEADROOM = 14;

    private SewerLayout() {}

    /**
     * Build the lattice. {@code cells} x {@code cells} junctions are laid out
     * centred on {@code (centreX, centreZ)}, with at most {@code shafts}
     * ventilation shafts.
     *
     * @param surfaceFor queries the land height, so shafts know how far to climb.
     * @param salt       varies the per-piece palette/jitter seeds between siblings.
     */
    public static void build(StructurePiecesBuilder builder, RandomSource random,
                             int centreX, int centreZ, int floorY,
                             SurfaceSampler surfaceFor, int cells, int shafts, int salt) {
        // With cells = 3 the offsets are -1, 0 and 1, which centres the grid. With cells = 4 they
        // are -2..1, so junctions land at centre-44, -22, 0 and +22. Zero cells builds nothing,
        // and one cell builds a lone junction.
        int half = cells / 2;
        int shaftsLeft = shafts;

        for (int ix = 0; ix < cells; ix++) {
            for (int iz = 0; iz < cells; iz++) {
                int jx = centreX + (ix - half) * SPACING;
                int jz = centreZ + (iz - half) * SPACING;

                // ── junction ──
                builder.addPiece(new SewerPiece(SewerPiece.Kind.JUNCTION, Direction.Axis.Y,
                        Direction.NORTH, 1, new BoundingBox(
                        jx - HALF_JUNCTION, floorY, jz - HALF_JUNCTION,
                        jx + HALF_JUNCTION, floorY + JUNCTION_SPAN, jz + HALF_JUNCTION),
                        salt + ix * 31 + iz * 17));

                // ── tunnel heading +X, sometimes with a side chamber ──
                if (ix < cells - 1) {
                    // The random draws in each cell happen in a fixed order: flood X, side room,
                    // the room's two draws, then flood Z. Reordering them changes every later
                    // piece for the same seed.
                    boolean flooded = random.nextFloat() < 0.22f;
                    builder.addPiece(new SewerPiece(flooded ? SewerPiece.Kind.FLOODED : SewerPiece.Kind.TUNNEL,
                            Direction.Axis.X, Direction.NORTH, 2, new BoundingBox(
                            jx + HALF_JUNCTION, floorY, jz - HALF_TUNNEL,
                            jx + SPACING - HALF_JUNCTION, floorY + TUNNEL_SPAN, jz + HALF_TUNNEL),
                            salt + ix * 7 + iz * 53));
                    // Only +X tunnels get chambers. With cx = jx+11 the room spans x jx+8..jx+14,
                    // inside the tunnel's length.
                    if (random.nextFloat() < 0.45f) {
                        // side chamber off the +X tunnel, hanging in -Z or +Z
                        addSideRoom(builder, random, jx + SPACING / 2, jz, floorY,
                                salt + ix * 3 + iz * 71);
                    }
                }

                // ── tunnel heading +Z ──
                if (iz < cells - 1) {
                    boolean flooded = random.nextFloat() < 0.22f;
                    builder.addPiece(new SewerPiece(flooded ? SewerPiece.Kind.FLOODED : SewerPiece.Kind.TUNNEL,
                            Direction.Axis.Z, Direction.NORTH, 2, new BoundingBox(
                            jx - HALF_TUNNEL, floorY, jz + HALF_JUNCTION,
                            jx + HALF_TUNNEL, floorY + TUNNEL_SPAN, jz + SPACING - HALF_JUNCTION),
                            salt + ix * 97 + iz * 11));
                }

                // ── ventilation shaft: a thin riser from the junction roof
                //    up past the surface, on every other cell. ──
                if (shaftsLeft > 0 && (ix + iz) % 2 == 0) {
                    int surface = surfaceFor.heightAt(jx, jz);
                    // The surface must be at least 5 blocks above the junction roof at floorY+6. A
                    // cell that is skipped here does not use up the budget.
                    if (surface > floorY + JUNCTION_SPAN + 4) {
                        builder.addPiece(new SewerPiece(SewerPiece.Kind.SHAFT, Direction.Axis.Y,
                                Direction.NORTH, 4, new BoundingBox(
                                jx - 1, floorY + JUNCTION_SPAN, jz - 1,
                                jx + 1, surface + HEADROOM, jz + 1),
                                salt + ix * 13 + iz * 29));
                        shaftsLeft--;
                    }
                }
            }
        }
    }

    /** Side chamber branching off a +X tunnel; kept clear of the junction cell. */
    private static void addSideRoom(StructurePiecesBuilder builder, RandomSource random,
                                    int cx, int tunnelZ, int floorY, int salt) {
        boolean north = random.nextBoolean();
        boolean hidden = random.nextFloat() < 0.45f;
        // The room is 7 deep. On the north side it spans tunnelZ-9..tunnelZ-3, and on the south
        // side tunnelZ+3..tunnelZ+9, so its edge row meets the tunnel's wall row. It faces back
        // toward the tunnel.
        int z0 = north ? tunnelZ - HALF_TUNNEL - 6 : tunnelZ + HALF_TUNNEL;
        int z1 = z0 + 6;
        builder.addPiece(new SewerPiece(hidden ? SewerPiece.Kind.HIDDEN_ROOM : SewerPiece.Kind.TECHNICAL_ROOM,
                Direction.Axis.Y, north ? Direction.SOUTH : Direction.NORTH, 3, new BoundingBox(
                cx - HALF_ROOM, floorY, z0, cx + HALF_ROOM, floorY + ROOM_SPAN, z1), salt));
    }

    /** Resolves the land height at a block column. */
    @FunctionalInterface
    public interface SurfaceSampler {
        int heightAt(int x, int z);
    }
}
