/*
 * Places five mod structures once at fixed chunks in the negative-x test area and checks their
 * piece lists, bounding boxes, blocks drawn into the level and save/load round trips. It then
 * checks which StructureZone is reported at chosen positions, and that the atmosphere biome
 * modifier's colours, sounds and particles follow two config switches. Placement is cached in the
 * static starts map, so the tests share one set of placed structures, and the zone test calls
 * starts() to make sure they exist. Boxes are compared relative to each start chunk's middle block
 * and the floor height Y.
 */
package net.valreren.apocalypse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.WorldData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.registry.ModSounds;
import net.valreren.apocalypse.worldgen.piece.ApocalypsePiece;
import net.valreren.apocalypse.worldgen.piece.SewerPiece;
import org.junit.jupiter.api.Test;

/** Structures placed in this class's area (x -140..-38), zones, the atmosphere modifier. */
class WorldgenTest {
    /** The flat ground's top block, above sea level: every surface structure's site floor. */
    private static final int Y = 64;
    /**
     * Null until the first starts() call fills it.
     */
    private static Map<String, StructureStart> starts;

    /** Places the five structures once (they stay for the run), each at its own chunk. */
    private static synchronized Map<String, StructureStart> starts() {
        // Later calls return the structures already placed instead of placing them again.
        if (starts != null) return starts;
        starts = new LinkedHashMap<>();
        // Each row gives a structure id and its start chunk's x and z. Chunk x -6 and -5 cover
        // block x -96 to -65, inside this class's area.
        Object[][] at = {{"sewer_network", -6, -2}, {"sorting_station", -5, -6}, {"industrial_zone", -5, -2},
                {"urban_zone", -5, 2}, {"abandoned_city", -6, 6}};
        for (Object[] s : at) {
            starts.put((String) s[0], WorldData.placeStructure(TestWorld.level(),
                    ResourceLocation.fromNamespaceAndPath("apocalypse", (String) s[0]),
                    new ChunkPos((int) s[1], (int) s[2])));
        }
        return starts;
    }

    private static String kind(StructurePiece piece) {
        // Any piece that is not an ApocalypsePiece is cast to SewerPiece, so a piece of another
        // type fails here.
        return piece instanceof ApocalypsePiece a ? a.kind().name() : ((SewerPiece) piece).kind().name();
    }

    private static List<String> kinds(String structure) {
        return starts().get(structure).getPieces().stream().map(WorldgenTest::kind).toList();
    }

    private static BoundingBox firstBox(String structure, int dx0, int dy0, int dz0, int dx1, int dy1, int dz1) {
        ChunkPos c = starts().get(structure).getChunkPos();
        int x = c.getMiddleBlockX(), z = c.getMiddleBlockZ();
        // The offsets are taken from the chunk's middle x and z and from Y. For example, dy0 -22
        // gives a minimum y of 64 - 22 = 42.
        return new BoundingBox(x + dx0, Y + dy0, z + dz0, x + dx1, Y + dy1, z + dz1);
    }

    @Test
    void structuresBuildTheirPiecesWhichSaveAndLoad() {
        ServerLevel level = TestWorld.level();
        Map<String, StructureStart> placed = starts();
        // Each placed start must be valid; the structure name labels a failure.
        placed.forEach((name, start) -> assertTrue(start.isValid(), name));

        // The sorting station's first nine pieces in order; index 8, the JUNCTION, is where its
        // sewer begins, as the box check below confirms.
        assertEquals(List.of("YARD", "SORTING_HALL", "SORTING_HALL", "WAREHOUSE", "WAREHOUSE", "OFFICE",
                "MAINTENANCE", "STREET", "JUNCTION"), kinds("sorting_station").subList(0, 9));
        assertEquals(List.of("YARD", "FACTORY", "WAREHOUSE", "WAREHOUSE", "TANK", "TANK", "MAINTENANCE", "STREET"),
                kinds("industrial_zone"));
        // In the urban zone, index 14 is the APARTMENT tower and index 15 starts the sewer.
        assertEquals(List.of("STREET", "STREET"), kinds("urban_zone").subList(0, 2));
        assertEquals(List.of("APARTMENT", "JUNCTION"), kinds("urban_zone").subList(14, 16));
        // Samples from the city: the last of its eight streets (0 to 7), a car park among the
        // buildings (8 to 40), and the JUNCTION at 41.
        assertEquals(List.of("STREET", "CAR_PARK", "JUNCTION"), List.of(kinds("abandoned_city").get(7),
                kinds("abandoned_city").get(24), kinds("abandoned_city").get(41)));
        assertEquals("JUNCTION", kinds("sewer_network").get(0));

        // The yard spans 61 blocks (-30 to 30 inclusive) each way and 9 blocks up from the floor.
        assertEquals(firstBox("sorting_station", -30, 0, -30, 30, 8, 30),
                placed.get("sorting_station").getPieces().get(0).getBoundingBox());
        assertEquals(firstBox("urban_zone", -26, 0, -4, 26, 6, 4), placed.get("urban_zone").getPieces().get(0).getBoundingBox());
        assertEquals(firstBox("abandoned_city", -45, 0, -49, 45, 6, -41),
                placed.get("abandoned_city").getPieces().get(0).getBoundingBox());
        // The sewer sits 22 below the site floor: under the sorting station and urban zone, and on its own.
        assertEquals(firstBox("sorting_station", -26, -22, -26, -18, -16, -18),
                placed.get("sorting_station").getPieces().get(8).getBoundingBox());
        // The urban zone's sewer junction uses the same offsets from its chunk centre as the
        // sorting station's.
        assertEquals(firstBox("urban_zone", -26, -22, -26, -18, -16, -18), placed.get("urban_zone").getPieces().get(15).getBoundingBox());
        assertEquals(firstBox("sewer_network", -48, -22, -48, -40, -16, -40),
                placed.get("sewer_network").getPieces().get(0).getBoundingBox());
        // The urban tower stands on a block of its own; no city building or car park reaches a street.
        List<StructurePiece> urban = placed.get("urban_zone").getPieces(), city = placed.get("abandoned_city").getPieces();
        BoundingBox tower = urban.get(14).getBoundingBox();
        // Pieces 2 to 13, between the two streets and the tower, must not overlap the tower's box.
        assertTrue(urban.subList(2, 14).stream().noneMatch(p -> p.getBoundingBox().intersects(tower)));
        // No piece from 8 to 40 may overlap any of the first eight, the streets.
        assertTrue(city.subList(8, 41).stream().noneMatch(p -> city.subList(0, 8).stream()
                .anyMatch(street -> street.getBoundingBox().intersects(p.getBoundingBox()))));
        // At the tower's first upper slab row its walls close the ring and its ladder climbs through the hole.
        BlockPos corner = new BlockPos(tower.minX() + 1, Y + 4, tower.minZ() + 1);
        // At least one of the 13 blocks running east from the corner is solid.
        assertTrue(IntStream.range(0, 13).anyMatch(i -> !level.getBlockState(corner.offset(i, 0, 0)).isAir()));
        // The ladder stands one block east and one south of that corner, where the hole is.
        assertSame(Blocks.LADDER, level.getBlockState(corner.east().south()).getBlock());

        // The pieces draw into the level: the industrial road's dashed centre line.
        ChunkPos industrial = placed.get("industrial_zone").getChunkPos();
        // The block on the floor level 21 west of the industrial chunk's middle must be white
        // concrete.
        assertSame(Blocks.WHITE_CONCRETE, level.getBlockState(
                new BlockPos(industrial.getMiddleBlockX() - 21, Y, industrial.getMiddleBlockZ())).getBlock());

        // Saved and loaded through the registered piece type, each piece keeps its type, kind, box and data.
        StructurePieceSerializationContext context = StructurePieceSerializationContext.fromLevel(level);
        for (StructureStart start : placed.values()) {
            for (StructurePiece piece : start.getPieces()) {
                CompoundTag tag = piece.createTag(context);
                // The tag's "id" picks the registered piece type, which rebuilds the piece from
                // the same tag.
                StructurePiece loaded = BuiltInRegistries.STRUCTURE_PIECE.get(ResourceLocation.parse(tag.getString("id")))
                        .load(context, tag);
                assertEquals(piece.getClass(), loaded.getClass());
                assertEquals(kind(piece), kind(loaded));
                assertEquals(piece.getBoundingBox(), loaded.getBoundingBox());
                // Saving the loaded piece again must give an equal tag, so no saved data was lost
                // or changed.
                assertEquals(tag, loaded.createTag(context));
            }
        }
    }

    @Test
    void zonesFollowTheStructureAtAPosition() {
        ServerLevel level = TestWorld.level();
        starts();
        // Each position lies inside the area of the structure whose zone is expected.
        assertEquals(StructureZone.SORTING_STATION, StructureZone.at(level, new BlockPos(-90, 65, -88)));
        assertEquals(StructureZone.INDUSTRIAL, StructureZone.at(level, new BlockPos(-80, 65, -25)));
        assertEquals(StructureZone.URBAN, StructureZone.at(level, new BlockPos(-85, 65, 39)));
        assertEquals(StructureZone.CITY, StructureZone.at(level, new BlockPos(-85, 65, 88)));
        assertEquals(StructureZone.SEWER, StructureZone.at(level,
                starts().get("sewer_network").getPieces().get(0).getBoundingBox().getCenter()));
        // A point outside all five structures reports WILDERNESS.
        assertEquals(StructureZone.WILDERNESS, StructureZone.at(level, new BlockPos(-38, 65, -90)));

        // Inside the sorting station's shaft: 12 below the surface is still the station, 13 below is sewer.
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, -73, -89);
        assertEquals(StructureZone.SORTING_STATION, StructureZone.at(level, new BlockPos(-73, surface - 12, -89)));
        assertEquals(StructureZone.SEWER, StructureZone.at(level, new BlockPos(-73, surface - 13, -89)));
    }

    private static BiomeSpecialEffects effects() {
        // Reads the effects of the biome at one fixed point in the area.
        return TestWorld.level().getBiome(new BlockPos(-60, 65, -60)).value().getSpecialEffects();
    }

    @Test
    void atmosphereRecoloursTheOverworldUnlessSkiesAreOff() {
        BiomeSpecialEffects on = effects();
        // Expected colours with both atmosphere switches on, as the finally block leaves them.
        assertEquals(List.of(0x7C5248, 0x6B443C, 0x4A3B33, 0x261D19), List.of(on.getFogColor(), on.getSkyColor(),
                on.getWaterColor(), on.getWaterFogColor()));
        assertEquals(Optional.of(0x6E6248), on.getFoliageColorOverride());
        assertEquals(Optional.of(0x6B6249), on.getGrassColorOverride());
        assertEquals(Optional.of(new AmbientMoodSettings(ModSounds.AMBIENT_DISTANT_TERROR, 900, 8, 2.0)),
                on.getAmbientMoodSettings());
        assertEquals(Optional.of(new AmbientAdditionsSettings(ModSounds.ZOMBIE_AMBIENT, 0.0008)),
                on.getAmbientAdditionsSettings());
        assertEquals(Optional.of(new AmbientParticleSettings(ParticleTypes.WHITE_ASH, 0.03F)),
                on.getAmbientParticleSettings());
        try {
            // Turning off only the ash particles removes the particle settings but keeps the fog
            // colour.
            TestWorld.config("atmosphere.ashParticles", false);
            WorldData.applyBiomeModifiers(TestWorld.server().registryAccess());
            assertEquals(0x7C5248, effects().getFogColor());
            assertEquals(Optional.empty(), effects().getAmbientParticleSettings());

            // Turning off the skies as well gives different colours and empty overrides and sound
            // settings; the particles stay off from the previous step.
            TestWorld.config("atmosphere.apocalypticSkies", false);
            WorldData.applyBiomeModifiers(TestWorld.server().registryAccess());
            BiomeSpecialEffects off = effects();
            assertEquals(List.of(0xC0D8FF, 0x78A7FF, 0x3F76E4, 0x050533), List.of(off.getFogColor(), off.getSkyColor(),
                    off.getWaterColor(), off.getWaterFogColor()));
            assertEquals(Optional.empty(), off.getFoliageColorOverride());
            assertEquals(Optional.empty(), off.getAmbientMoodSettings());
            assertEquals(Optional.empty(), off.getAmbientAdditionsSettings());
        } finally {
            // Both switches go back on and the modifiers are re-applied, so later code sees the
            // recoloured effects again.
            TestWorld.config("atmosphere.ashParticles", true);
            TestWorld.config("atmosphere.apocalypticSkies", true);
            WorldData.applyBiomeModifiers(TestWorld.server().registryAccess());
        }
    }
}
