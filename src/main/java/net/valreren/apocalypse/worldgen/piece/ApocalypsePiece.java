/*
 * Draws one ruined module of a chosen kind, such as a building, tank, yard, street or car park, as
 * a world-generation structure piece that survives world reloads through its kind and salt saved
 * in NBT. postProcess wraps the level in a StructureCanvas whose placer routes every block through
 * placeBlock, clipped to the chunk being generated. It then hands the canvas and the piece's full
 * box to the builder for the kind. Builders compose shared helpers for site preparation, roofs,
 * windows, partitions and scattered props. Every layout decision comes from the canvas's chance
 * and hash calls keyed on coordinates, and the RandomSource is only passed on to chest loot.
 */
package net.valreren.apocalypse.worldgen.piece;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.valreren.apocalypse.block.LargePipeBlock;
import net.valreren.apocalypse.block.PipeGrateBlock;
import net.valreren.apocalypse.registry.ModBlocks;
import net.valreren.apocalypse.registry.ModStructures;
import net.valreren.apocalypse.worldgen.util.Palette;
import net.valreren.apocalypse.worldgen.util.Palettes;
import net.valreren.apocalypse.worldgen.util.StructureCanvas;

/**
 * The one module piece. {@link #kind} selects the silhouette and interior; block choices
 * come from {@link Palettes}.
 *
 * <p>The kind (and a small salt) rides along in NBT so a module survives world reloads.
 */
public class ApocalypsePiece extends StructurePiece {

    /**
     * Module silhouettes. New building = new entry + a branch in {@link #postProcess}.
     */
    public enum Kind {
        HOUSE,
        SHOP,
        OFFICE,
        APARTMENT,
        WAREHOUSE,
        SORTING_HALL,
        FACTORY,
        TANK,
        YARD,
        STREET,
        CAR_PARK,
        MAINTENANCE;

        /**
         * Linear search over the constants. Any name that matches none of them yields HOUSE
         * instead of throwing, so loading a saved piece does not fail here.
         */
        public static Kind byName(String name) {
            for (Kind k : values()) {
                if (k.name().equals(name)) {
                    return k;
                }
            }
            return HOUSE;
        }
    }

    /**
     * Fixed at construction or load. It picks the builder in postProcess and is saved under "Kind"
     * by its enum name.
     */
    private final Kind kind;

    /** Mixed into the canvas hashes so otherwise-identical modules differ. */
    private final int salt;

    /**
     * The box's min corner is the module origin. Builders read coordinates straight from it, inset
     * as each one needs.
     */
    public ApocalypsePiece(Kind kind, int genDepth, BoundingBox box, int salt) {
        super(ModStructures.PIECE.get(), genDepth, box);
        // No orientation: coordinates are used exactly as given.
        this.setOrientation(null);
        this.kind = kind;
        this.salt = salt;
    }

    /**
     * Reads back the two keys written by addAdditionalSaveData. The superclass constructor
     * restores the box and generation depth from the same tag.
     */
    public ApocalypsePiece(CompoundTag tag) {
        super(ModStructures.PIECE.get(), tag);
        this.kind = Kind.byName(tag.getString("Kind"));
        this.salt = tag.getInt("Salt");
    }

    /**
     * These keys must match the load constructor. Because the kind is stored by constant name,
     * renaming a constant makes saved modules of it load as HOUSE.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putString("Kind", this.kind.name());
        tag.putInt("Salt", this.salt);
    }

    public Kind kind() {
        return this.kind;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pos) {
        // A canvas is built per call, so nothing drawn is kept between chunks. Passing chunkBox to
        // placeBlock makes positions outside the current chunk's box get ignored, which lets each
        // builder draw the whole module on every call.
        StructureCanvas c = new StructureCanvas(
                (state, x, y, z) -> this.placeBlock(level, state, x, y, z, chunkBox), level, chunkBox, this.salt);

        // The module's own box, not the chunk's. All builders size and place their work from it.
        BoundingBox b = this.getBoundingBox();
        switch (this.kind) {
            // House, office and apartment share one builder and differ in wall palette, storey
            // count (1, 2 and 4, all 4 blocks tall) and starting integrity.
            case HOUSE -> building(c, b, Palettes.HOUSE_WALL, 1, 4, 0.86f, random, true);
            case SHOP -> shop(c, b, random);
            case OFFICE -> building(c, b, Palettes.OFFICE_WALL, 2, 4, 0.9f, random, true);
            case APARTMENT -> building(c, b, Palettes.HOUSE_WALL, 4, 4, 0.88f, random, true);
            case WAREHOUSE -> warehouse(c, b, random);
            case SORTING_HALL -> sortingHall(c, b, random);
            case FACTORY -> factory(c, b, random);
            case TANK -> tank(c, b);
            case YARD -> yard(c, b, random);
            case STREET -> street(c, b);
            case CAR_PARK -> carPark(c, b, random);
            case MAINTENANCE -> maintenance(c, b, random);
        }
    }

    // ------------------------------------------------------------------
    // Buildings: a shell, decayed seeded, with utilitarian interiors.
    // ------------------------------------------------------------------

    /**
     * Generic multi-storey building: a shell over a floor per storey, punched with windows
     * and a front door, partitioned into rooms and dressed from the inside.
     */
    private void building(StructureCanvas c, BoundingBox b, Palette wall, int floors, int storeyHeight,
                          float integrity, RandomSource random, boolean withWindows) {
        // Walls sit one block in from the box edge on X and Z, leaving a one-block margin around
        // the building.
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        // Roof height. For example, APARTMENT with base 64 has storeys starting at 64, 68, 72 and
        // 76, and its roof at 80.
        int top = base + floors * storeyHeight;

        // Clears up to two blocks above the roof and fills voids under the footprint before
        // anything is drawn, so later fills start from a known state.
        prepareSite(c, minX, minZ, maxX, maxZ, base, top + 2);

        // Ground floor slab.
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);

        for (int floor = 0; floor < floors; floor++) {
            // Each storey spans floorY to ceilingY, and ceilingY is the next storey's floorY. With
            // integrity 0.88, the fourth apartment storey decays at 0.88 - 3 × 0.06 = 0.70.
            int floorY = base + floor * storeyHeight;
            int ceilingY = floorY + storeyHeight;
            // Upper storeys decay faster.
            float storeyIntegrity = integrity - floor * 0.06f;

            // Walls stop one below ceilingY because that row belongs to the next storey or the roof.
            // An upper storey's walls start at its slab row, closing the ring the inset slab leaves.
            c.walls(minX, floor > 0 ? floorY : floorY + 1, minZ, maxX, ceilingY - 1, maxZ, wall, storeyIntegrity);

            // Floor slab over the storey below (except the ground floor).
            if (floor > 0) {
                // Inset by one on each side because the outer ring at this height is already the
                // wall row laid just above.
                c.fillDamaged(minX + 1, floorY, minZ + 1, maxX - 1, floorY, maxZ - 1,
                        Palettes.CONCRETE_FLOOR, storeyIntegrity, 5);
            }

            if (withWindows) {
                // The opening rows are floorY + 2 and floorY + 3. With 4-tall storeys, the upper
                // one is the top wall row, directly under the next slab.
                punchWindows(c, minX, maxX, minZ, maxZ, floorY + 2);
            }
            // The ceiling passed is the last wall row, so partitions stop under the next slab,
            // just as the outer walls do.
            partition(c, minX, maxX, minZ, maxZ, floorY, ceilingY - 1, wall, floor);
            dressRoom(c, minX, maxX, minZ, maxZ, floorY, random, floor);
        }

        // Front door centred on the minZ wall.
        int doorX = (minX + maxX) / 2;
        // Drawn after all storeys, so the door overrides any wall, window or prop that landed on
        // the centre of the ground floor's front wall.
        doorway(c, doorX, base + 1, minZ, Direction.SOUTH);

        // Stair shaft: a hole through each upper floor and a ladder up the wall.
        if (floors > 1) {
            // Each hole is 2 by 2 in the corner next to the minX and minZ walls, directly above
            // the ladder column.
            for (int floor = 1; floor < floors; floor++) {
                int floorY = base + floor * storeyHeight;
                c.clear(minX + 1, floorY, minZ + 1, minX + 2, floorY, minZ + 2);
            }
            // After the holes, so their clearing leaves the ladder whole.
            c.ladder(minX + 1, base + 1, top - 1, minZ + 1, Direction.SOUTH);
        }

        // The roof uses the building's base integrity, not the last storey's reduced value.
        roof(c, minX, maxX, minZ, maxZ, top, integrity);
    }

    /**
     * Single storey, 5 tall, with a glazed front, a counter wall splitting off a back room, and a
     * chest and cobwebs in that back room.
     */
    private void shop(StructureCanvas c, BoundingBox b, RandomSource random) {
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        int top = base + 5;

        prepareSite(c, minX, minZ, maxX, maxZ, base, top + 2);
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);
        c.walls(minX, base + 1, minZ, maxX, top - 1, maxZ, Palettes.HOUSE_WALL, 0.9f);

        // Shop front: wide glass, most of it blown out.
        BlockState glass = Blocks.GRAY_STAINED_GLASS_PANE.defaultBlockState();
        // Covers the front wall's two middle rows but skips its corner columns. Each block is
        // either a pane (45% chance) or air, so the wall there is always opened.
        c.forEach(minX + 1, base + 2, minZ, maxX - 1, base + 3, minZ, (x, y, z) -> {
            if (c.chance(x, y, z, 11, 0.45f)) {
                c.set(x, y, z, glass);
            } else {
                c.air(x, y, z);
            }
        });

        // Back room behind a counter wall, with a way through.
        doorway(c, (minX + maxX) / 2, base + 1, minZ, Direction.SOUTH);
        // Three rows in from the back wall. The back room spans counterZ + 1 to maxZ - 1, which is
        // two rows deep.
        int counterZ = maxZ - 3;
        c.fillDamaged(minX + 1, base + 1, counterZ, maxX - 1, top - 1, counterZ, Palettes.HOUSE_WALL, 0.95f, 6);
        // A two-high gap at minX + 2 is the only way from the shop floor to the back room.
        c.clear(minX + 2, base + 1, counterZ, minX + 2, base + 2, counterZ);

        // A two-row shelf line two blocks behind the front wall, across the full inner width.
        shelves(c, minX + 1, base + 1, minZ + 2, maxX - 1, random);
        // Cobwebs are limited to the back room, leaving the shop floor open.
        cobwebs(c, minX + 1, base + 1, counterZ + 1, maxX - 1, top - 1, maxZ - 1, 0.12f);
        chest(c, minX + 2, base + 1, maxZ - 1, random, BuiltInLootTables.VILLAGE_PLAINS_HOUSE);

        roof(c, minX, maxX, minZ, maxZ, top, 0.85f);
    }

    /**
     * A 9-tall single hall. It is also the shell that sortingHall builds on, so changes here reach
     * both kinds.
     */
    private void warehouse(StructureCanvas c, BoundingBox b, RandomSource random) {
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        int top = base + 9;

        prepareSite(c, minX, minZ, maxX, maxZ, base, top + 2);
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);
        c.walls(minX, base + 1, minZ, maxX, top - 1, maxZ, Palettes.WAREHOUSE_WALL, 0.9f);
        roof(c, minX, maxX, minZ, maxZ, top, 0.82f);

        // Loading bay: two open vehicle doors.
        int doorA = (minX + maxX) / 2;
        // Three wide and four high, aligned on both the front and the back wall, giving a
        // drive-through bay.
        c.clear(doorA - 1, base + 1, minZ, doorA + 1, base + 4, minZ);
        c.clear(doorA - 1, base + 1, maxZ, doorA + 1, base + 4, maxZ);

        // Interior: iron-bar columns along both long walls, a catwalk, shelving and a pipe run.
        for (int x = minX + 3; x < maxX; x += 5) {
            // Columns every 5 blocks from minX + 3, two rows in from each long wall, from floor to
            // the top wall row.
            c.fill(x, base + 1, minZ + 2, x, top - 1, minZ + 2, Blocks.IRON_BARS.defaultBlockState());
            c.fill(x, base + 1, maxZ - 2, x, top - 1, maxZ - 2, Blocks.IRON_BARS.defaultBlockState());
        }
        // The deck sits on rows maxZ - 3 and maxZ - 2 at base + 5, with its rail one higher at
        // maxZ - 1. Because it is drawn after the columns, it replaces the column blocks it
        // crosses at that height.
        catwalk(c, minX + 2, base + 5, maxZ - 3, maxX - 2);
        shelves(c, minX + 2, base + 1, minZ + 3, maxX - 2, random);
        pipeRun(c, minX + 1, top - 2, minZ + 1, maxX - 1, Direction.Axis.X);
        cobwebs(c, minX + 1, base + 1, minZ + 1, maxX - 1, top - 1, maxZ - 1, 0.07f);

        chest(c, maxX - 2, base + 1, minZ + 2, random, BuiltInLootTables.ABANDONED_MINESHAFT);
    }

    /** A warehouse shell with a rail spine and sort stations along it. */
    private void sortingHall(StructureCanvas c, BoundingBox b, RandomSource random) {
        // Draws the full warehouse first. Everything after this overwrites it, including the floor
        // row along the spine.
        warehouse(c, b, random);

        int minX = b.minX() + 2, maxX = b.maxX() - 2;
        int base = b.minY();
        // Taken from the raw box, not the inset walls, and it matches the centre the warehouse
        // used for its doors on the other axis.
        int midZ = (b.minZ() + b.maxZ()) / 2;

        // Conveyor spine along the X axis.
        c.fill(minX, base, midZ, maxX, base, midZ, Blocks.SMOOTH_STONE.defaultBlockState());
        // Rails need a solid block beneath, which is why the floor row under the spine is replaced
        // first.
        c.fill(minX, base + 1, midZ, maxX, base + 1, midZ, Blocks.RAIL.defaultBlockState());
        // Sort stations on both sides of it.
        for (int x = minX + 1; x < maxX; x += 4) {
            // Stations every 4 blocks: a hopper topped by an iron block two rows on one side of
            // the spine, and a barrel two rows on the other.
            c.set(x, base + 1, midZ - 2, Blocks.HOPPER);
            c.set(x, base + 1, midZ + 2, Blocks.BARREL);
            c.set(x, base + 2, midZ - 2, Blocks.IRON_BLOCK);
        }
        chest(c, minX + 1, base + 1, midZ + 3, random, BuiltInLootTables.VILLAGE_TOOLSMITH);
    }

    /**
     * An 11-tall hall with a front gate, a central machine facing the gate, pipes along both long
     * walls, a mid-height catwalk and a walled corner room.
     */
    private void factory(StructureCanvas c, BoundingBox b, RandomSource random) {
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        int top = base + 11;

        prepareSite(c, minX, minZ, maxX, maxZ, base, top + 2);
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);
        c.walls(minX, base + 1, minZ, maxX, top - 1, maxZ, Palettes.INDUSTRIAL_WALL, 0.88f);
        roof(c, minX, maxX, minZ, maxZ, top, 0.78f);

        // Sill at base + 6 puts the openings at base + 6 and base + 7, above the machine and the
        // catwalk deck.
        punchWindows(c, minX, maxX, minZ, maxZ, base + 6);

        // Gate: a wide opening in the front wall.
        int gateX = (minX + maxX) / 2;
        c.clear(gateX - 1, base + 1, minZ, gateX + 1, base + 4, minZ);

        // The big machine: a machinery block with a furnace face and a grated top.
        c.fill(gateX - 3, base + 1, minZ + 4, gateX + 3, base + 4, minZ + 7, Palettes.MACHINERY);
        // The face sits one row in front of the machinery block, toward the gate, and is two
        // narrower at each end.
        machineFace(c, gateX - 2, base + 1, minZ + 3, gateX + 2);
        // A grated top one row above the machinery block's height.
        c.fill(gateX - 3, base + 5, minZ + 4, gateX + 3, base + 5, minZ + 7, Blocks.IRON_BARS.defaultBlockState());

        pipeRun(c, minX + 1, top - 2, minZ + 1, maxX - 1, Direction.Axis.X);
        pipeRun(c, minX + 1, top - 2, maxZ - 1, maxX - 1, Direction.Axis.X);
        // Runs across the hall's Z centre at base + 7, over the machine, which ends at base + 5.
        catwalk(c, minX + 2, base + 7, (minZ + maxZ) / 2, maxX - 2);

        // A walled-off corner room with a workbench.
        int squatX = maxX - 6;
        // Two damaged walls, along Z at squatX and along X at maxZ - 5, close a room against the
        // back and right walls. The gap two lines below is its only doorway.
        c.fillDamaged(squatX, base + 1, maxZ - 5, squatX, base + 4, maxZ - 1, Palettes.INDUSTRIAL_WALL, 0.95f, 7);
        c.fillDamaged(squatX, base + 1, maxZ - 5, maxX - 1, base + 4, maxZ - 5, Palettes.INDUSTRIAL_WALL, 0.95f, 7);
        c.clear(squatX, base + 1, maxZ - 3, squatX, base + 2, maxZ - 3); // doorway
        c.set(squatX + 2, base + 1, maxZ - 2, Blocks.CRAFTING_TABLE);
        c.set(squatX + 3, base + 1, maxZ - 2, Blocks.ANVIL);
        lantern(c, squatX + 2, base + 4, maxZ - 3);
        chest(c, squatX + 1, base + 1, maxZ - 2, random, BuiltInLootTables.VILLAGE_WEAPONSMITH);

        cobwebs(c, minX + 1, base + 1, minZ + 1, maxX - 1, top - 1, maxZ - 1, 0.09f);
    }

    // ------------------------------------------------------------------
    // Outdoor pieces.
    // ------------------------------------------------------------------

    private void tank(StructureCanvas c, BoundingBox b) {
        // A cylinder centred in the box. Its height comes from the box's Y span, while the other
        // builders use fixed heights.
        int cx = (b.minX() + b.maxX()) / 2;
        int cz = (b.minZ() + b.maxZ()) / 2;
        // For a 16 by 16 footprint, radius is 16 / 2 - 1 = 7.
        int radius = Math.min(b.getXSpan(), b.getZSpan()) / 2 - 1;
        int base = b.minY();
        int top = base + b.getYSpan() - 2;

        prepareSite(c, cx - radius, cz - radius, cx + radius, cz + radius, base, top + 2);
        int radSq = radius * radius;
        // Cells with squared distance in (inner, radSq] form a one-block-thick wall. With radius 7
        // that is a distance squared of 37 to 49.
        int inner = (radius - 1) * (radius - 1);

        c.forEach(cx - radius, base, cz - radius, cx + radius, top, cz + radius, (x, y, z) -> {
            int dx = x - cx, dz = z - cz;
            int distSq = dx * dx + dz * dz;
            if (distSq > radSq) {
                return;
            }
            // Wall, floor and cap cells get machinery blocks with a 93% chance, and any cell that
            // misses is left unchanged. Cells inside the wall between the caps are cleared.
            boolean wall = distSq > inner;
            boolean floorOrCap = y == base || y == top;
            if (wall || floorOrCap) {
                if (c.chance(x, y, z, 8, 0.93f)) {
                    c.set(x, y, z, Palettes.MACHINERY.pick(c.hash(x, y, z, 9)));
                }
            } else {
                // Cells outside the disc return early and are left unchanged.
                c.air(x, y, z);
            }
        });

        // Only entrance: a ladder hatch on the south side, at grade.
        c.ladder(cx, base + 1, top, cz + radius - 1, Direction.NORTH);
        // A two-high opening in the wall cell directly south of the ladder. The ladder runs up to
        // the cap row at top, replacing that cap cell as a hatch.
        c.clear(cx, base + 1, cz + radius, cx, base + 2, cz + radius);
    }

    private void yard(StructureCanvas c, BoundingBox b, RandomSource random) {
        // No inset: the yard uses the full box, right to its edges.
        int minX = b.minX(), maxX = b.maxX();
        int minZ = b.minZ(), maxZ = b.maxZ();
        int base = b.minY();

        // Clears a fixed 8 rows above grade, which fits containers stacked two high, up to base +
        // 6, plus a lamp at base + 5.
        prepareSite(c, minX, minZ, maxX, maxZ, base, 8);
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);

        // Container grid, some slots left empty, some containers stacked two high.
        for (int x = minX + 2; x + 6 < maxX; x += 8) {
            // Container slots repeat every 8 blocks on X and every 6 on Z. The bounds leave room
            // for a 6 by 3 container before the edge. Each slot is filled with a 65% chance and
            // doubled with a 30% chance.
            for (int z = minZ + 2; z + 3 < maxZ; z += 6) {
                if (!c.chance(x, base, z, 12, 0.65f)) {
                    continue;
                }
                int stack = c.chance(x, base, z, 13, 0.3f) ? 2 : 1;
                // Truncating hash times length gives the index, and the modulo folds a product
                // equal to the length back to 0. For example, with four colours a hash of 0.6
                // gives 2.4, which becomes index 2.
                BlockState colour = Palettes.CONTAINER_COLOURS[
                        (int) (c.hash(x, base, z, 33) * Palettes.CONTAINER_COLOURS.length)
                                % Palettes.CONTAINER_COLOURS.length];
                // Each stacked container adds 3 rows, so a double stack is one solid 6 rows tall.
                int roofY = base + stack * 3;
                c.fill(x, base + 1, z, x + 5, roofY, z + 2, colour);
                // Only the two lowest rows of the middle line are hollowed, giving a walk-in slot
                // where the chest may go.
                c.clear(x + 1, base + 1, z + 1, x + 4, base + 2, z + 1); // hollow interior
                if (c.chance(x, base, z, 14, 0.4f)) {
                    chest(c, x + 2, base + 1, z + 1, random, BuiltInLootTables.ABANDONED_MINESHAFT);
                }
            }
        }
        // Lamp posts along the minZ edge.
        for (int x = minX + 4; x < maxX; x += 12) {
            // Posts every 12 blocks, one row in from the minZ edge.
            lampPost(c, x, base + 1, minZ + 1);
        }
        rubbleSpill(c, minX, base + 1, minZ, maxX, maxZ, 0.05f);
    }

    /**
     * Paves the footprint as asphalt, adds pavement rows and a dashed centre line on the long
     * axis, and adds lamp posts. Only east-west streets get abandoned cars.
     */
    private void street(StructureCanvas c, BoundingBox b) {
        int minX = b.minX(), maxX = b.maxX();
        int minZ = b.minZ(), maxZ = b.maxZ();
        int base = b.minY();
        // Ties go to X, so a square piece is drawn as an east-west street.
        boolean alongX = b.getXSpan() >= b.getZSpan();

        prepareSite(c, minX, minZ, maxX, maxZ, base, 6);
        // The whole footprint is paved as road first.
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.ASPHALT);

        if (alongX) {
            // Pavements each side, dashed centre line, a car that never left.
            c.fill(minX, base, minZ, maxX, base, minZ, Palettes.PAVEMENT);
            c.fill(minX, base, maxZ, maxX, base, maxZ, Palettes.PAVEMENT);
            int mid = (minZ + maxZ) / 2;
            // Dashes are two white blocks and one asphalt gap every 3 blocks. From minX 0 that
            // gives white at 0, 1, 3, 4 and so on. The guard keeps the second block of a dash
            // inside the box.
            for (int x = minX; x <= maxX; x += 3) {
                c.set(x, base, mid, Blocks.WHITE_CONCRETE);
                if (x < maxX) c.set(x + 1, base, mid, Blocks.WHITE_CONCRETE);
            }
            for (int x = minX + 3; x < maxX; x += 11) {
                lampPost(c, x, base + 1, minZ);
            }
            for (int x = minX + 6; x < maxX; x += 17) {
                if (c.chance(x, base, minZ, 15, 0.55f)) {
                    // Cars are 4 long and 2 wide, on rows mid - 1 and mid, so they sit over the
                    // centre line. Candidate spots are every 17 blocks, each taken with a 55%
                    // chance.
                    car(c, x, base + 1, mid - 1);
                }
            }
        } else {
            // North-south streets get pavements on the minX and maxX edges, lamps along minX, and
            // no cars.
            c.fill(minX, base, minZ, minX, base, maxZ, Palettes.PAVEMENT);
            c.fill(maxX, base, minZ, maxX, base, maxZ, Palettes.PAVEMENT);
            int mid = (minX + maxX) / 2;
            for (int z = minZ; z <= maxZ; z += 3) {
                c.set(mid, base, z, Blocks.WHITE_CONCRETE);
                if (z < maxZ) c.set(mid, base, z + 1, Blocks.WHITE_CONCRETE);
            }
            for (int z = minZ + 3; z < maxZ; z += 11) {
                lampPost(c, minX, base + 1, z);
            }
        }
        rubbleSpill(c, minX, base + 1, minZ, maxX, maxZ, 0.03f);
    }

    /**
     * Three decks 4 apart, at base, base + 4 and base + 8, with pillars between them, parked cars,
     * and a corner ladder shaft through every deck.
     */
    private void carPark(StructureCanvas c, BoundingBox b, RandomSource random) {
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        prepareSite(c, minX, minZ, maxX, maxZ, base, 12);

        for (int level = 0; level < 3; level++) {
            // The 4-block spacing is one deck row plus three rows of headroom, which is also the
            // pillar height.
            int deckY = base + level * 4;
            // The ground deck uses integrity 1 and the upper decks use 0.93.
            c.fillDamaged(minX, deckY, minZ, maxX, deckY, maxZ, Palettes.CONCRETE_FLOOR, level == 0 ? 1f : 0.93f, 16);
            if (level > 0) {
                // Edge barriers above the void.
                c.fill(minX, deckY + 1, minZ, maxX, deckY + 1, minZ, Palettes.CONCRETE_FLOOR);
                c.fill(minX, deckY + 1, maxZ, maxX, deckY + 1, maxZ, Palettes.CONCRETE_FLOOR);
            }
            // Row pillars.
            for (int x = minX + 2; x < maxX; x += 6) {
                for (int z = minZ + 2; z < maxZ; z += 6) {
                    // Pillars on a 6-block grid, from deckY + 1 to deckY + 3, ending under the
                    // next deck row.
                    c.fill(x, deckY + 1, z, x, deckY + 3, z, Palettes.CONCRETE_FLOOR);
                }
            }
            // Some bays still hold cars.
            for (int x = minX + 3; x + 3 < maxX; x += 7) {
                // Each deck rolls its own bay chances, because the check is keyed on deckY.
                if (c.chance(x, deckY, minZ, 17, 0.4f)) {
                    car(c, x, deckY + 1, minZ + 3);
                }
            }
        }

        // Ladder shaft up through every deck in the far corner.
        c.clear(maxX - 4, base + 1, maxZ - 4, maxX - 1, base + 11, maxZ - 1);
        // A column at maxX - 1 for the west-facing ladder to hang on.
        c.fill(maxX - 1, base + 1, maxZ - 2, maxX - 1, base + 11, maxZ - 2, Palettes.CONCRETE_FLOOR);
        // The shaft clear above spans base + 1 to base + 11, cutting through the decks at base + 4
        // and base + 8. The ladder therefore reaches onto the top deck.
        c.ladder(maxX - 2, base + 1, base + 11, maxZ - 2, Direction.WEST);
        // The chest sits on the ground deck against the maxZ side.
        chest(c, minX + 2, base + 1, maxZ - 2, random, BuiltInLootTables.VILLAGE_MASON);
    }

    /**
     * A small 5-tall workshop with a door, windows, a workbench row on the back wall, a hanging
     * lamp, a chest and cobwebs.
     */
    private void maintenance(StructureCanvas c, BoundingBox b, RandomSource random) {
        int minX = b.minX() + 1, maxX = b.maxX() - 1;
        int minZ = b.minZ() + 1, maxZ = b.maxZ() - 1;
        int base = b.minY();
        int top = base + 5;

        prepareSite(c, minX, minZ, maxX, maxZ, base, top + 2);
        c.fill(minX, base, minZ, maxX, base, maxZ, Palettes.CONCRETE_FLOOR);
        c.walls(minX, base + 1, minZ, maxX, top - 1, maxZ, Palettes.INDUSTRIAL_WALL, 0.94f);
        roof(c, minX, maxX, minZ, maxZ, top, 0.9f);

        int doorX = (minX + maxX) / 2;
        doorway(c, doorX, base + 1, minZ, Direction.SOUTH);
        // Sill at base + 3 puts the openings at base + 3 and base + 4, above the two-high doorway
        // and up to the top wall row.
        punchWindows(c, minX, maxX, minZ, maxZ, base + 3);

        // The useful bits: a bench, the tools that still hang, a working lamp.
        c.set(minX + 1, base + 1, maxZ - 1, Blocks.CRAFTING_TABLE);
        c.set(minX + 2, base + 1, maxZ - 1, Blocks.SMITHING_TABLE);
        c.set(minX + 3, base + 1, maxZ - 1, Blocks.GRINDSTONE);
        c.set(maxX - 1, base + 1, maxZ - 1, Blocks.BARREL);
        // The chain hangs from top - 1 with the lantern below it, centred in the room.
        lantern(c, (minX + maxX) / 2, top - 1, (minZ + maxZ) / 2);
        chest(c, maxX - 1, base + 1, minZ + 1, random, BuiltInLootTables.VILLAGE_TOOLSMITH);
        cobwebs(c, minX + 1, base + 1, minZ + 1, maxX - 1, top - 1, maxZ - 1, 0.14f);
    }

    // ------------------------------------------------------------------
    // Shared helpers.
    // ------------------------------------------------------------------

    /** Clears the footprint above grade and fills air or fluid in the 8 blocks below it with foundation. */
    private void prepareSite(StructureCanvas c, int minX, int minZ, int maxX, int maxZ, int base, int clearanceHigh) {
        // Everything from base + 1 to base + clearanceHigh over the footprint becomes air. The
        // base row itself is not cleared and is overwritten by the builder's floor.
        c.clear(minX, base + 1, minZ, maxX, base + clearanceHigh, maxZ);
        c.forEachColumn(minX, minZ, maxX, maxZ, (x, z) -> {
            for (int y = base; y >= base - 7; y--) {
                // Fills 8 rows, from base down to base - 7, where each block is air or holds a
                // fluid. Solid ground is kept, so the foundation only plugs voids and water under
                // the module.
                if (c.get(x, y, z).isAir() || !c.get(x, y, z).getFluidState().isEmpty()) {
                    c.set(x, y, z, Palettes.FOUNDATION.pick(c.hash(x, y, z, 4)));
                }
            }
        });
    }

    private void roof(StructureCanvas c, int minX, int maxX, int minZ, int maxZ, int y, float integrity) {
        // Damaged roof layer at y. The coping ring at y + 1 is rolled separately and can stand
        // over a gap in this layer.
        c.fillDamaged(minX, y, minZ, maxX, y, maxZ, Palettes.ROOF, integrity, 3);
        // Ruined parapet: only some edge blocks survive.
        BlockState coping = Blocks.STONE_BRICK_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
        c.forEach(minX, y + 1, minZ, maxX, y + 1, maxZ, (x, yy, z) -> {
            boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
            // Only the outer ring of the layer above the roof is considered, and each block
            // survives with an 80% chance.
            if (edge && c.chance(x, yy, z, 18, 0.8f)) {
                c.set(x, yy, z, coping);
            }
        });
    }

    private void punchWindows(StructureCanvas c, int minX, int maxX, int minZ, int maxZ, int sillY) {
        BlockState pane = Blocks.GRAY_STAINED_GLASS_PANE.defaultBlockState();
        // Openings every 3 blocks, starting two in from each end and stopping before the last two.
        // For minX 0 and maxX 10 that gives x = 2, 5 and 8, leaving corners and their neighbours
        // solid.
        for (int x = minX + 2; x < maxX - 1; x += 3) {
            window(c, x, sillY, minZ, pane);
            window(c, x, sillY, maxZ, pane);
        }
        for (int z = minZ + 2; z < maxZ - 1; z += 3) {
            window(c, minX, sillY, z, pane);
            window(c, maxX, sillY, z, pane);
        }
    }

    /**
     * Clears a two-high opening at the sill, then may put a pane back in the lower cell.
     */
    private void window(StructureCanvas c, int x, int y, int z, BlockState pane) {
        c.air(x, y, z);
        c.air(x, y + 1, z);
        // About a third of the openings keep a lower pane.
        if (c.chance(x, y, z, 19, 0.35f)) {
            c.set(x, y, z, pane);
        }
    }

    /** A two-high opening, with a door facing the given way in about half the cases. */
    private void doorway(StructureCanvas c, int x, int y, int z, Direction facing) {
        // The opening is cleared first, so about half of doorways are left as bare gaps.
        c.air(x, y, z);
        c.air(x, y + 1, z);
        if (!c.chance(x, y, z, 20, 0.5f)) {
            return;
        }
        BlockState door = Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
        // Both halves come from the same facing and must be set as a LOWER and UPPER pair, or the
        // door is left half-built.
        c.set(x, y, z, door.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
        c.set(x, y + 1, z, door.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
    }

    /** An interior division with a way through, placed by a position-seeded hash. */
    private void partition(StructureCanvas c, int minX, int maxX, int minZ, int maxZ, int floorY, int ceiling,
                           Palette wall, int storey) {
        // Rooms with an inner span under 6 on either axis get no partition.
        if (maxX - minX < 6 || maxZ - minZ < 6) {
            return;
        }
        int gap = 2;
        // Wall at a seeded X, running along Z.
        int splitX = minX + gap + (int) (c.hash(minX, floorY, minZ, 21) * (maxX - minX - 2 * gap));
        // splitX stays at least gap blocks from each wall. With minX 0 and maxX 12 it is 2 plus
        // the truncated hash times 8. The hash is keyed on floorY, so each storey gets its own
        // split.
        c.fillDamaged(splitX, floorY + 1, minZ + 1, splitX, ceiling, maxZ - 1, wall, 0.96f, 22);
        // The door row falls between minZ + 1 and maxZ - 2, picked by a hash keyed on splitX, and
        // is cleared two high.
        int doorZ = minZ + 1 + (int) (c.hash(splitX, floorY, maxZ, 23) * (maxZ - minZ - 2));
        c.clear(splitX, floorY + 1, doorZ, splitX, floorY + 2, doorZ);

        // Upper storeys get a second division running the other way.
        if (storey > 0 && maxZ - minZ > 9) {
            // Fixed three rows from minZ. It runs only from the minX wall to the first partition,
            // with a gap at minX + 2.
            int splitZ = minZ + 3;
            c.fillDamaged(minX + 1, floorY + 1, splitZ, splitX - 1, ceiling, splitZ, wall, 0.96f, 24);
            c.clear(minX + 2, floorY + 1, splitZ, minX + 2, floorY + 2, splitZ);
        }
    }

    /** Cobwebs, rubble, sparse furniture, and a chest on the ground floor. */
    private void dressRoom(StructureCanvas c, int minX, int maxX, int minZ, int maxZ, int floorY,
                           RandomSource random, int storey) {
        // Cobwebs fill the three rows above the floor, and rubble goes on the first row only. Both
        // only take air cells.
        cobwebs(c, minX + 1, floorY + 1, minZ + 1, maxX - 1, floorY + 3, maxZ - 1, 0.1f);
        rubbleSpill(c, minX + 1, floorY + 1, minZ + 1, maxX - 1, maxZ - 1, 0.06f);
        // Sparse furniture scattered by design rather than a furnished room.
        c.forEach(minX + 1, floorY + 1, minZ + 1, maxX - 1, floorY + 1, maxZ - 1, (x, y, z) -> {
            // A hash below 0.01 gives a barrel, and one from 0.01 to just under 0.015 gives a
            // crafting table. These are set regardless of what the cell holds.
            float roll = c.hash(x, y, z, 25);
            if (roll < 0.01f) {
                c.set(x, y, z, Blocks.BARREL);
            } else if (roll < 0.015f) {
                c.set(x, y, z, Blocks.CRAFTING_TABLE);
            }
        });
        // Only the ground floor gets a chest, in the corner opposite the ladder.
        if (storey == 0) {
            chest(c, maxX - 1, floorY + 1, maxZ - 1, random, BuiltInLootTables.VILLAGE_PLAINS_HOUSE);
        }
    }

    private void shelves(StructureCanvas c, int minX, int y, int z, int maxX, RandomSource random) {
        // Barrels (70%) and planks above them (40%) are rolled independently, so a plank can sit
        // over an empty cell.
        for (int x = minX; x <= maxX; x++) {
            if (c.chance(x, y, z, 26, 0.7f)) {
                c.set(x, y, z, Blocks.BARREL);
            }
            if (c.chance(x, y + 1, z, 27, 0.4f)) {
                c.set(x, y + 1, z, Blocks.OAK_PLANKS);
            }
        }
    }

    /** A two-wide slab catwalk along X with an iron-bar rail, missing a plate here and there. */
    private void catwalk(StructureCanvas c, int minX, int y, int z, int maxX) {
        BlockState deck = Blocks.SMOOTH_STONE_SLAB.defaultBlockState().setValue(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM);
        BlockState rail = Blocks.IRON_BARS.defaultBlockState();
        // A skipped x drops both deck plates and the rail at that step together.
        for (int x = minX; x <= maxX; x++) {
            if (!c.chance(x, y, z, 28, 0.92f)) {
                continue; // the rust ate a plate or two
            }
            c.set(x, y, z, deck);
            c.set(x, y, z + 1, deck);
            c.set(x, y + 1, z + 2, rail);
        }
    }

    /** A run of large pipe along X, grated at both ends. */
    private void pipeRun(StructureCanvas c, int minX, int y, int z, int maxX, Direction.Axis axis) {
        // The loop always steps along X. The axis only sets the blocks' AXIS property, and every
        // caller passes X.
        BlockState pipe = ModBlocks.LARGE_PIPE.get().defaultBlockState().setValue(LargePipeBlock.AXIS, axis);
        for (int x = minX; x <= maxX; x++) {
            c.set(x, y, z, pipe);
        }
        // Set after the loop, so the two end pipes are replaced by grates.
        c.set(minX, y, z, ModBlocks.PIPE_GRATE.get().defaultBlockState().setValue(PipeGrateBlock.AXIS, axis));
        c.set(maxX, y, z, ModBlocks.PIPE_GRATE.get().defaultBlockState().setValue(PipeGrateBlock.AXIS, axis));
    }

    /** The working front of a machine: alternating blast furnaces and furnaces, a lever and a lamp above. */
    private void machineFace(StructureCanvas c, int minX, int y, int z, int maxX) {
        // In Minecraft, NORTH is toward -Z, so the face looks toward the minZ side, where factory
        // puts its gate.
        BlockState blastFurnace = Blocks.BLAST_FURNACE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        BlockState furnace = Blocks.FURNACE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        for (int x = minX; x <= maxX; x++) {
            // Alternates from the left end. A width of 5 gives blast furnace, furnace, blast
            // furnace, furnace, blast furnace.
            c.set(x, y, z, (x - minX) % 2 == 0 ? blastFurnace : furnace);
            c.set(x, y + 1, z, Blocks.SMOOTH_STONE);
        }
        // The lever and the lamp replace the two end blocks of the smooth-stone row laid in the
        // loop.
        c.set(minX, y + 1, z, Blocks.LEVER.defaultBlockState().setValue(
                BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        c.set(maxX, y + 1, z, Blocks.REDSTONE_LAMP);
    }

    private void lampPost(StructureCanvas c, int x, int base, int z) {
        // Four bars from base up, with a standing lantern on top at base + 4.
        c.fill(x, base, z, x, base + 3, z, Blocks.IRON_BARS.defaultBlockState());
        c.set(x, base + 4, z, Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, Boolean.FALSE));
    }

    private void lantern(StructureCanvas c, int x, int y, int z) {
        c.set(x, y, z, Blocks.CHAIN.defaultBlockState());
        // The chain is at y and the lantern hangs below it at y - 1, so callers pass the chain's
        // height.
        c.set(x, y - 1, z, Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, Boolean.TRUE));
    }

    /** A two-tone car hulk: red or blue body, black wheels, glass cabin. */
    private void car(StructureCanvas c, int x, int y, int z) {
        // The colour is picked by a position hash, so a car at the same spot always gets the same
        // colour.
        BlockState body = c.chance(x, y, z, 29, 0.5f) ? Blocks.RED_CONCRETE.defaultBlockState()
                : Blocks.BLUE_CONCRETE.defaultBlockState();
        c.fill(x, y, z, x + 3, y, z + 1, body);
        c.fill(x + 1, y + 1, z, x + 2, y + 1, z + 1, Blocks.GRAY_STAINED_GLASS.defaultBlockState());
        // The four corners of the body row are replaced, giving 4 wheels under a 2 by 2 glass
        // cabin.
        c.set(x, y, z, Blocks.BLACK_CONCRETE);
        c.set(x + 3, y, z, Blocks.BLACK_CONCRETE);
        c.set(x, y, z + 1, Blocks.BLACK_CONCRETE);
        c.set(x + 3, y, z + 1, Blocks.BLACK_CONCRETE);
    }

    private void cobwebs(StructureCanvas c, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, float density) {
        c.forEach(minX, minY, minZ, maxX, maxY, maxZ, (x, y, z) -> {
            // Only air cells take a web, so walls, props and loot placed earlier stay intact.
            if (c.chance(x, y, z, 30, density) && c.get(x, y, z).isAir()) {
                c.set(x, y, z, Blocks.COBWEB);
            }
        });
    }

    /** Scatters rubble over the air blocks of one layer. */
    private void rubbleSpill(StructureCanvas c, int minX, int y, int minZ, int maxX, int maxZ, float density) {
        c.forEach(minX, y, minZ, maxX, y, maxZ, (x, yy, z) -> {
            // Only air cells take rubble. Whether rubble falls and which rubble block is used come
            // from two separate hashes of the same position.
            if (c.chance(x, yy, z, 31, density) && c.get(x, yy, z).isAir()) {
                c.set(x, yy, z, Palettes.RUBBLE.pick(c.hash(x, yy, z, 32)));
            }
        });
    }

    private void chest(StructureCanvas c, int x, int y, int z, RandomSource random, ResourceKey<LootTable> table) {
        // StructurePiece.createChest places the chest only when the position is inside the box it
        // is given. The random seeds the loot.
        createChest(c.level(), c.writable(), random, x, y, z, table);
    }
}
