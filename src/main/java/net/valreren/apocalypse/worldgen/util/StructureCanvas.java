package net.valreren.apocalypse.worldgen.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The drawing surface handed to structure compositions. It provides:
 *
 * <ul>
 *   <li><b>Deterministic randomness</b> – {@link #hash} returns a stable float
 *       for any block coordinate, so worn edges and rubble do not depend on
 *       the piece {@code Random}.</li>
 *   <li><b>Routed writes</b> – every {@code set} goes through the piece's
 *       {@link Placer}.</li>
 *   <li><b>Readback</b> – {@link #get} lets compositions inspect the terrain or
 *       structure already laid down.</li>
 *   <li><b>Palette fills</b> – bulk regions resolve their block per-block from a
 *       {@link Palette}, giving a patchwork, weathered look.</li>
 * </ul>
 */
public final class StructureCanvas {

    /**
     * Routes a single block into the world. Implementations decide whether it
     * actually lands or is dropped.
     */
    @FunctionalInterface
    public interface Placer {
        void place(BlockState state, int x, int y, int z);
    }

    private final Placer placer;
    private final WorldGenLevel level;
    private final BoundingBox writable;
    private final int salt;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    /**
     * The salt enters every hash, so two canvases with different salts give different patterns at
     * the same coordinates.
     */
    public StructureCanvas(Placer placer, WorldGenLevel level, BoundingBox writable, int salt) {
        this.placer = placer;
        this.level = level;
        this.writable = writable;
        this.salt = salt;
    }

    public WorldGenLevel level() { return level; }

    public BoundingBox writable() { return writable; }

    // ── Randomness ────────────────────────────────────────────────────────

    /**
     * Deterministic per-position value in {@code [0, 1)}. Different
     * {@code channel}s give different values for the same coordinates.
     */
    public float hash(int x, int y, int z, int channel) {
        // Multiplying by long literals widens before the product, so large coordinates don't wrap
        // in int. The later squaring wraps in long but stays deterministic.
        long h = x * 3129871L;
        h ^= z * 116129781L;
        h ^= y * 6971L;
        h ^= channel * 2749L;
        h ^= salt * 9781L;
        h = h * h * 42317861L + h * 11L;
        // This keeps bits 16..31, so the result runs from 0 to 65535/65536. For example, 32768
        // gives 0.5.
        return (float) (((h >> 16) & 0xFFFFL) / 65536.0);
    }

    /** {@code true} with probability {@code probability}, decided by position. */
    public boolean chance(int x, int y, int z, int channel, float probability) {
        // Because the hash is always below 1, a probability of 1 or more is always true and 0 or
        // less is never true.
        return hash(x, y, z, channel) < probability;
    }

    // ── Core writes (delegate to the placer) ──────────────────────────────

    public void set(int x, int y, int z, BlockState state) {
        // Single writes are not clipped to the writable area; only the bulk helpers clip. The
        // placer alone decides what lands.
        placer.place(state, x, y, z);
    }

    public void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    public void air(int x, int y, int z) {
        set(x, y, z, Blocks.AIR.defaultBlockState());
    }

    /** Read the block currently at a position; air if outside the writable area. */
    public BlockState get(int x, int y, int z) {
        cursor.set(x, y, z);
        // Positions outside the writable area read as air whatever the world holds there.
        return writable.isInside(cursor) ? level.getBlockState(cursor) : Blocks.AIR.defaultBlockState();
    }

    // ── Bulk fills ────────────────────────────────────────────────────────

    /** Fill a box with a palette resolved per-block for natural variation. */
    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Palette palette) {
        // Channel 1 is reserved for the block choice.
        forEach(x0, y0, z0, x1, y1, z1, (x, y, z) -> set(x, y, z, palette.pick(hash(x, y, z, 1))));
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        forEach(x0, y0, z0, x1, y1, z1, (x, y, z) -> set(x, y, z, state));
    }

    public void clear(int x0, int y0, int z0, int x1, int y1, int z1) {
        fill(x0, y0, z0, x1, y1, z1, Blocks.AIR.defaultBlockState());
    }

    /**
     * Like {@link #fill(int, int, int, int, int, int, Palette)} but each block
     * is missing with probability {@code 1 - integrity}, leaving ragged holes
     * that read as damage.
     */
    public void fillDamaged(int x0, int y0, int z0, int x1, int y1, int z1,
                            Palette palette, float integrity, int channel) {
        forEach(x0, y0, z0, x1, y1, z1, (x, y, z) -> {
            // Pass a channel other than 1. With 1, survival would reuse the value that picks the
            // block, so only the entries chosen by low values would ever appear.
            if (chance(x, y, z, channel, integrity)) {
                set(x, y, z, palette.pick(hash(x, y, z, 1)));
            }
        });
    }

    /**
     * A damaged building perimeter: the four side walls only, leaving the floor
     * and roof untouched. {@code integrity} controls how much survives.
     */
    public void walls(int x0, int y0, int z0, int x1, int y1, int z1, Palette palette, float integrity) {
        // The north and south rows take the full x range, while west and east skip z0 and z1 so
        // corners are written once. All four share channel 2, so the damage depends only on
        // position.
        fillDamaged(x0, y0, z0, x1, y1, z0, palette, integrity, 2); // north
        fillDamaged(x0, y0, z1, x1, y1, z1, palette, integrity, 2); // south
        fillDamaged(x0, y0, z0 + 1, x0, y1, z1 - 1, palette, integrity, 2); // west
        fillDamaged(x1, y0, z0 + 1, x1, y1, z1 - 1, palette, integrity, 2); // east
    }

    /**
     * A complete damaged shell: a solid floor, a cleared interior, damaged
     * walls, and a roof that is a little more ragged than the walls.
     */
    public void shell(int x0, int y0, int z0, int x1, int y1, int z1,
                      Palette wall, Palette floor, Palette roof, float integrity) {
        // This needs y1 >= y0+2. forEach swaps reversed bounds, so a thinner box would make the
        // clear reach back into the floor.
        fill(x0, y0, z0, x1, y0, z1, floor);
        // The clear runs before the walls, so any wall block that damage drops ends up air rather
        // than old terrain.
        clear(x0, y0 + 1, z0, x1, y1 - 1, z1);
        walls(x0, y0 + 1, z0, x1, y1 - 1, z1, wall, integrity);
        // For example, an integrity of 0.8 leaves the roof at 0.65. Channel 3 keeps its holes
        // independent of the wall holes.
        fillDamaged(x0, y1, z0, x1, y1, z1, roof, integrity - 0.15f, 3);
    }

    /** Visit every block in a box, clipped to the writable area. */
    public void forEach(int x0, int y0, int z0, int x1, int y1, int z1, BlockAction action) {
        // Corners may come in any order. The box is cut to the writable area, and the method
        // returns with no calls if nothing overlaps.
        int minX = Math.max(Math.min(x0, x1), writable.minX());
        int maxX = Math.min(Math.max(x0, x1), writable.maxX());
        if (minX > maxX) return;
        int minZ = Math.max(Math.min(z0, z1), writable.minZ());
        int maxZ = Math.min(Math.max(z0, z1), writable.maxZ());
        if (minZ > maxZ) return;
        int minY = Math.max(Math.min(y0, y1), writable.minY());
        int maxY = Math.min(Math.max(y0, y1), writable.maxY());
        if (minY > maxY) return;

        // Blocks are visited bottom layer first, then x, then z.
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    action.apply(x, y, z);
                }
            }
        }
    }

    /** Visit every block column in an area, clipped to the writable area. */
    public void forEachColumn(int x0, int z0, int x1, int z1, ColumnAction action) {
        int minX = Math.max(Math.min(x0, x1), writable.minX());
        int maxX = Math.min(Math.max(x0, x1), writable.maxX());
        int minZ = Math.max(Math.min(z0, z1), writable.minZ());
        int maxZ = Math.min(Math.max(z0, z1), writable.maxZ());
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                action.apply(x, z);
            }
        }
    }

    /** A vertical ladder against a wall face, facing into the chamber. */
    public void ladder(int x, int yBottom, int yTop, int z, Direction facing) {
        // Facing must be horizontal, because the property does not allow UP or DOWN. When yBottom
        // > yTop nothing is placed, since unlike forEach there is no swap.
        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
        for (int y = yBottom; y <= yTop; y++) {
            set(x, y, z, ladder);
        }
    }

    @FunctionalInterface
    public interface BlockAction {
        void apply(int x, int y, int z);
    }

    @FunctionalInterface
    public interface ColumnAction {
        void apply(int x, int z);
    }
}
