/*
 * Builds one segment of an underground sewer from a bounding box, a kind, an axis, a link
 * direction and a salt, all saved to and restored from NBT. postProcess wraps the piece's
 * placeBlock, clipped to the current chunk box, in a StructureCanvas and dispatches on the kind to
 * the tunnel, junction, room or shaft builder. These share helpers for arches, pipe runs,
 * crawlways and ceiling fittings, and all but the shaft finish with details, which only decorates
 * cells still empty and so must run last. Decoration is chosen by position-keyed canvas calls,
 * while the supplied random only feeds chest loot.
 */
package net.valreren.apocalypse.worldgen.piece;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.valreren.apocalypse.block.LargePipeBlock;
import net.valreren.apocalypse.block.ManholeCoverBlock;
import net.valreren.apocalypse.block.PipeGrateBlock;
import net.valreren.apocalypse.registry.ModBlocks;
import net.valreren.apocalypse.registry.ModStructures;
import net.valreren.apocalypse.worldgen.util.Palettes;
import net.valreren.apocalypse.worldgen.util.StructureCanvas;

/**
 * One segment of the sewer network, built according to its {@code kind}.
 */
public class SewerPiece extends StructurePiece {
    public enum Kind {
        TUNNEL,
        JUNCTION,
        TECHNICAL_ROOM,
        FLOODED,
        HIDDEN_ROOM,
        SHAFT;

        /**
         * Unknown or missing names fall back to TUNNEL, so a damaged tag still loads as a plain
         * tunnel.
         */
        public static Kind byName(String name) {
            for (Kind kind : values()) {
                if (kind.name().equals(name)) {
                    return kind;
                }
            }
            return TUNNEL;
        }
    }

    /**
     * Interior clearance used to derive ceilings: tunnels add 1, junctions 2 and rooms 0, so with
     * floorY 20 a tunnel's ceiling sits at 25.
     */
    private static final int TUNNEL_HEIGHT = 4;
    /**
     * Half-width of junction exits: mz - 2 to mz + 2 gives a five-block opening.
     */
    private static final int MOUTH = 2;

    private final Kind kind;
    /**
     * Direction the tunnel runs; only X is checked, so Y or Z both build a Z-running tunnel.
     */
    private final Direction.Axis axis;
    /**
     * Wall a room's opening faces; rooms treat WEST and NORTH as the low face and any other value
     * as the high face.
     */
    private final Direction link;
    /**
     * Passed to the canvas and saved in NBT, so a reloaded piece gives the canvas the same seed.
     */
    private final int salt;
    /**
     * Spacing of grates in pipe runs; floorMod keeps the spacing aligned to world coordinates,
     * including negative ones.
     */
    private static final int GRATE_EVERY = 5;

    public SewerPiece(Kind kind, Direction.Axis axis, Direction link, int genDepth, BoundingBox box, int salt) {
        super(ModStructures.SEWER_PIECE.get(), genDepth, box);
        // With no orientation, placeBlock uses the given coordinates unrotated as world positions,
        // which is why every builder works directly from bounding-box corners.
        this.setOrientation(null);
        this.kind = kind;
        this.axis = axis;
        this.link = link;
        this.salt = salt;
    }

    public SewerPiece(CompoundTag tag) {
        super(ModStructures.SEWER_PIECE.get(), tag);
        this.kind = Kind.byName(tag.getString("Kind"));
        // floorMod maps any stored int onto a valid Axis index, e.g. 4 becomes 1 (Y), so a bad
        // value cannot throw.
        this.axis = Direction.Axis.values()[Math.floorMod(tag.getInt("Axis"), Direction.Axis.values().length)];
        this.link = Direction.from2DDataValue(tag.getInt("Link"));
        this.salt = tag.getInt("Salt");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putString("Kind", kind.name());
        tag.putInt("Axis", axis.ordinal());
        tag.putInt("Link", link.get2DDataValue());
        tag.putInt("Salt", salt);
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos piecePos) {
        // Every write goes through placeBlock with chunkBox, so a call only changes blocks inside
        // the chunk being generated; a piece spanning several chunks is built by several calls.
        StructureCanvas c = new StructureCanvas(
                (state, x, y, z) -> placeBlock(level, state, x, y, z, chunkBox), level, chunkBox, salt);
        BoundingBox b = this.getBoundingBox();
        switch (kind) {
            case TUNNEL -> tunnel(c, b, false);
            case JUNCTION -> junction(c, b);
            case TECHNICAL_ROOM -> room(c, b, random, false);
            case FLOODED -> tunnel(c, b, true);
            case HIDDEN_ROOM -> room(c, b, random, true);
            case SHAFT -> shaft(c, b);
        }
    }

    /** A runnable channel: grey walls, walkways beside a water thread, and both ends open. */
    private void tunnel(StructureCanvas c, BoundingBox b, boolean flooded) {
        int x0 = b.minX(), x1 = b.maxX();
        int z0 = b.minZ(), z1 = b.maxZ();
        int floorY = b.minY();
        int ceilY = floorY + TUNNEL_HEIGHT + 1;

        // Shell, then hollow interior, then floor: the first fill writes the whole box including
        // the end walls and the next two carve it back, so reordering would bury the tunnel.
        c.fill(x0, floorY, z0, x1, ceilY, z1, Palettes.SEWER_WALL);
        c.clear(x0 + 1, floorY + 1, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
        c.fill(x0 + 1, floorY, z0 + 1, x1 - 1, floorY, z1 - 1, Palettes.SEWER_FLOOR);

        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState walkway = Blocks.STONE_BRICK_SLAB.defaultBlockState()
                .setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);

        if (axis == Direction.Axis.X) {
            // Integer midpoint: z0 = 0, z1 = 6 gives midZ 3, leaving walkways on z 1 and 2 and on
            // z 4 and 5.
            int midZ = (z0 + z1) / 2;
            // The stream carries the centre; dry walkways flank it.
            c.fill(x0 + 1, floorY, midZ, x1 - 1, floorY, midZ, water);
            c.fill(x0 + 1, floorY + 1, z0 + 1, x1 - 1, floorY + 1, midZ - 1, walkway);
            c.fill(x0 + 1, floorY + 1, midZ + 1, x1 - 1, floorY + 1, z1 - 1, walkway);
            // A flooded tunnel overwrites the walkway layer, including the cells above the stream,
            // with water across the whole interior width.
            if (flooded) {
                c.fill(x0 + 1, floorY + 1, z0 + 1, x1 - 1, floorY + 1, z1 - 1, water);
            }
            // Both ends open onto the neighbouring pieces.
            c.clear(x0, floorY + 1, z0 + 1, x0, ceilY - 1, z1 - 1);
            c.clear(x1, floorY + 1, z0 + 1, x1, ceilY - 1, z1 - 1);
            arch(c, x0 + 1, x1 - 1, z0 + 1, z1 - 1, ceilY - 1);
            // Runs the full length x0 to x1 through the opened ends, in the first interior row at
            // z0 + 1, replacing the walkway or flood water there because it is placed afterwards.
            pipeRun(c, x0, floorY + 1, z0 + 1, x1, Direction.Axis.X);
        } else {
            int midX = (x0 + x1) / 2;
            c.fill(midX, floorY, z0 + 1, midX, floorY, z1 - 1, water);
            c.fill(x0 + 1, floorY + 1, z0 + 1, midX - 1, floorY + 1, z1 - 1, walkway);
            c.fill(midX + 1, floorY + 1, z0 + 1, x1 - 1, floorY + 1, z1 - 1, walkway);
            if (flooded) {
                c.fill(x0 + 1, floorY + 1, z0 + 1, x1 - 1, floorY + 1, z1 - 1, water);
            }
            c.clear(x0 + 1, floorY + 1, z0, x1 - 1, ceilY - 1, z0);
            c.clear(x0 + 1, floorY + 1, z1, x1 - 1, ceilY - 1, z1);
            arch(c, x0 + 1, x1 - 1, z0 + 1, z1 - 1, ceilY - 1);
            // The Z-axis counterpart sits in the first interior column at x0 + 1 and also spans
            // the opened ends.
            pipeRunZ(c, x0 + 1, floorY + 1, z0, z1);
        }

        // Starts at floorY + 2 so the walkway and water layer are skipped, and only cells left as
        // air are decorated.
        details(c, x0 + 1, floorY + 2, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
    }

    /** A larger chamber with exits on all four sides, pillars and crossing pipes. */
    private void junction(StructureCanvas c, BoundingBox b) {
        int x0 = b.minX(), x1 = b.maxX();
        int z0 = b.minZ(), z1 = b.maxZ();
        int floorY = b.minY();
        // Two blocks taller than the interior clearance, while exits top out at floorY +
        // TUNNEL_HEIGHT, leaving wall above each opening.
        int ceilY = floorY + TUNNEL_HEIGHT + 2;
        int mx = (x0 + x1) / 2;
        int mz = (z0 + z1) / 2;

        c.fill(x0, floorY, z0, x1, ceilY, z1, Palettes.SEWER_WALL);
        c.clear(x0 + 1, floorY + 1, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
        c.fill(x0 + 1, floorY, z0 + 1, x1 - 1, floorY, z1 - 1, Palettes.SEWER_FLOOR);

        // Open the four exits, five blocks wide, in the middle of each wall.
        int exitTop = floorY + TUNNEL_HEIGHT;
        c.clear(x0, floorY + 1, mz - MOUTH, x0, exitTop, mz + MOUTH);
        c.clear(x1, floorY + 1, mz - MOUTH, x1, exitTop, mz + MOUTH);
        c.clear(mx - MOUTH, floorY + 1, z0, mx + MOUTH, exitTop, z0);
        c.clear(mx - MOUTH, floorY + 1, z1, mx + MOUTH, exitTop, z1);

        // Sluggish water pooling at the centre.
        c.fill(mx - 1, floorY, mz - 1, mx + 1, floorY, mz + 1, Blocks.WATER.defaultBlockState());

        // Stone-brick pillars carrying the ceiling.
        BlockState pillar = Blocks.STONE_BRICKS.defaultBlockState();
        c.fill(x0 + 2, floorY + 1, z0 + 2, x0 + 2, ceilY - 1, z0 + 2, pillar);
        c.fill(x1 - 2, floorY + 1, z0 + 2, x1 - 2, ceilY - 1, z0 + 2, pillar);
        c.fill(x0 + 2, floorY + 1, z1 - 2, x0 + 2, ceilY - 1, z1 - 2, pillar);
        c.fill(x1 - 2, floorY + 1, z1 - 2, x1 - 2, ceilY - 1, z1 - 2, pillar);

        // Two pipe runs cross the chamber and meet at a junction fitting.
        int pipeY = floorY + 1;
        // The trunk at mz - 2 lies on the lowest row of the east and west exits, the branch at mx
        // - 2 on that of the north and south exits, and they cross at (branchX, trunkZ).
        int branchX = mx - 2;
        int trunkZ = mz - 2;
        pipeRun(c, x0, pipeY, trunkZ, x1, Direction.Axis.X);
        pipeRunZ(c, branchX, pipeY, z0, z1);
        // Set after both runs so it replaces the pipe block left at the crossing; the four cells
        // two steps out along each run are then cleared to air.
        c.set(branchX, pipeY, trunkZ, ModBlocks.PIPE_JUNCTION.get().defaultBlockState());
        c.air(branchX - 2, pipeY, trunkZ);
        c.air(branchX + 2, pipeY, trunkZ);
        c.air(branchX, pipeY, trunkZ - 2);
        c.air(branchX, pipeY, trunkZ + 2);

        deadFitting(c, mx + 2, ceilY - 1, mz + 2);
        details(c, x0 + 1, floorY + 2, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
    }

    /** Technical and hidden rooms: a walled box with one narrow opening and a stash. */
    private void room(StructureCanvas c, BoundingBox b, RandomSource random, boolean hidden) {
        int x0 = b.minX(), x1 = b.maxX();
        int z0 = b.minZ(), z1 = b.maxZ();
        int floorY = b.minY();
        int ceilY = floorY + TUNNEL_HEIGHT;
        int midZ = (z0 + z1) / 2;
        int midX = (x0 + x1) / 2;

        c.fill(x0, floorY, z0, x1, ceilY, z1, Palettes.SEWER_WALL);
        c.clear(x0 + 1, floorY + 1, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
        c.fill(x0 + 1, floorY, z0 + 1, x1 - 1, floorY, z1 - 1, Palettes.CONCRETE_FLOOR);

        // The exit faces the link direction.
        int doorFaceX = link == Direction.WEST ? x0 : x1;
        int doorFaceZ = link == Direction.NORTH ? z0 : z1;
        int doorAlong = midZ;
        if (link.getAxis() == Direction.Axis.X) {
            if (hidden) {
                // A hidden room gets a pipe plug in the wall cell instead of a gap, with air
                // cleared on both sides along the link axis.
                crawlway(c, doorFaceX, floorY + 1, doorAlong, Direction.Axis.X);
            } else {
                c.clear(doorFaceX, floorY + 1, doorAlong, doorFaceX, floorY + 2, doorAlong);
            }
        } else {
            // On a Z-axis link, the door lies along x, at midX.
            doorAlong = midX;
            if (hidden) {
                crawlway(c, doorAlong, floorY + 1, doorFaceZ, Direction.Axis.Z);
            } else {
                c.clear(doorAlong, floorY + 1, doorFaceZ, doorAlong, floorY + 2, doorFaceZ);
            }
        }

        // Props that read as "somebody worked here".
        c.set(x0 + 1, floorY + 1, z0 + 1, Blocks.CRAFTING_TABLE);
        c.set(x0 + 2, floorY + 1, z0 + 1, Blocks.BARREL);
        c.set(x1 - 1, floorY + 1, z1 - 1, Blocks.CAULDRON);
        deadFitting(c, midX, ceilY - 1, midZ);

        // Loot uses the postProcess RandomSource, unlike the position-keyed decoration; hidden
        // rooms draw from the stronghold corridor table, others from the abandoned mineshaft
        // table.
        BlockPos chestPos = new BlockPos(x0 + 1, floorY + 1, z1 - 1);
        createChest(c.level(), c.writable(), random, chestPos.getX(), chestPos.getY(), chestPos.getZ(),
                hidden ? BuiltInLootTables.STRONGHOLD_CORRIDOR : BuiltInLootTables.ABANDONED_MINESHAFT);

        details(c, x0 + 1, floorY + 2, z0 + 1, x1 - 1, ceilY - 1, z1 - 1);
    }

    /** A one-block-tall pipe to shimmy through. */
    private void crawlway(StructureCanvas c, int x, int y, int z, Direction.Axis pipeAxis) {
        BlockState pipe = ModBlocks.LARGE_PIPE.get().defaultBlockState().setValue(LargePipeBlock.AXIS, pipeAxis);
        // The pipe replaces the wall cell and the two neighbours along pipeAxis are cleared,
        // joining the room interior to whatever lies outside.
        c.set(x, y, z, pipe);
        if (pipeAxis == Direction.Axis.X) {
            c.air(x - 1, y, z);
            c.air(x + 1, y, z);
        } else {
            c.air(x, y, z - 1);
            c.air(x, y, z + 1);
        }
    }

    /** A vertical connector up to a manhole cover set into the surface. */
    private void shaft(StructureCanvas c, BoundingBox b) {
        int cx = (b.minX() + b.maxX()) / 2;
        int cz = (b.minZ() + b.maxZ()) / 2;
        int floorY = b.minY();
        // WORLD_SURFACE_WG is the generation-time heightmap, read at the shaft's centre column.
        int surfaceY = c.level().getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx, cz);
        // Clamped so the shaft is at least three blocks tall and never exceeds the piece box:
        // floorY 30, maxY 50 and surface 64 give 50; surface 20 gives 33.
        int topY = Mth.clamp(surfaceY, floorY + 3, b.maxY());

        c.fill(cx - 1, floorY, cz - 1, cx + 1, topY, cz + 1, Palettes.SEWER_WALL);
        // The core is cleared from one block below the floor, and the ladder call spans the same
        // range, up to just under the cover at topY.
        c.clear(cx, floorY - 1, cz, cx, topY - 1, cz);
        c.ladder(cx, floorY - 1, topY - 1, cz, Direction.NORTH);
        c.set(cx, topY, cz, ModBlocks.MANHOLE_COVER.get().defaultBlockState()
                .setValue(ManholeCoverBlock.OPEN, false));
    }

    /** A crumbling arch: the brick ring plus the occasional drip where water got in. */
    private void arch(StructureCanvas c, int x0, int x1, int z0, int z1, int ceilY) {
        BlockState brick = Blocks.STONE_BRICKS.defaultBlockState();
        // Works on one layer: ring cells become brick and interior cells may get downward
        // dripstone, chosen by coordinates and the fixed key 41 rather than by RandomSource.
        c.forEach(x0, ceilY, z0, x1, ceilY, z1, (x, y, z) -> {
            boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
            if (edge) {
                c.set(x, y, z, brick);
            } else if (c.chance(x, y, z, 41, 0.12f)) {
                // Occasional dripstone hanging from the ceiling.
                c.set(x, y, z, Blocks.POINTED_DRIPSTONE.defaultBlockState()
                        .setValue(BlockStateProperties.VERTICAL_DIRECTION, Direction.DOWN));
            }
        });
    }

    /** A pipe run along X with a grate every fifth block. */
    private void pipeRun(StructureCanvas c, int x0, int y, int z, int x1, Direction.Axis pipeAxis) {
        BlockState pipe = ModBlocks.LARGE_PIPE.get().defaultBlockState().setValue(LargePipeBlock.AXIS, pipeAxis);
        BlockState grate = ModBlocks.PIPE_GRATE.get().defaultBlockState().setValue(PipeGrateBlock.AXIS, pipeAxis);
        for (int x = x0; x <= x1; x++) {
            // Grates land where the coordinate is a multiple of five, e.g. a run from x = -7 to 3
            // gets grates at -5 and 0.
            c.set(x, y, z, Math.floorMod(x, GRATE_EVERY) == 0 ? grate : pipe);
        }
    }

    private void pipeRunZ(StructureCanvas c, int x, int y, int z0, int z1) {
        BlockState pipe = ModBlocks.LARGE_PIPE.get().defaultBlockState().setValue(LargePipeBlock.AXIS, Direction.Axis.Z);
        BlockState grate = ModBlocks.PIPE_GRATE.get().defaultBlockState().setValue(PipeGrateBlock.AXIS, Direction.Axis.Z);
        for (int z = z0; z <= z1; z++) {
            c.set(x, y, z, Math.floorMod(z, GRATE_EVERY) == 0 ? grate : pipe);
        }
    }

    /** Abandonment accents: cobwebs and hanging roots in empty spaces. */
    private void details(StructureCanvas c, int x0, int y0, int z0, int x1, int y1, int z1) {
        c.forEach(x0, y0, z0, x1, y1, z1, (x, y, z) -> {
            if (!c.get(x, y, z).isAir()) {
                return;
            }
            // One roll per cell, keyed by position and 42: below 0.045 gives a cobweb, 0.045 up to
            // 0.06 gives hanging roots, anything higher leaves the air.
            float roll = c.hash(x, y, z, 42);
            if (roll < 0.045f) {
                c.set(x, y, z, Blocks.COBWEB);
            } else if (roll < 0.06f) {
                c.set(x, y, z, Blocks.HANGING_ROOTS.defaultBlockState());
            }
        });
    }

    /**
     * Hangs a chain at the given height with iron bars one block beneath it, so callers pass the
     * top interior layer.
     */
    private void deadFitting(StructureCanvas c, int x, int ceilY, int z) {
        c.set(x, ceilY, z, Blocks.CHAIN.defaultBlockState());
        c.set(x, ceilY - 1, z, Blocks.IRON_BARS.defaultBlockState());
    }

}
