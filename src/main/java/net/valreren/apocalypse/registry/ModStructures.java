/*
 * Registers five structure types and two structure piece types in two separate deferred registers,
 * both attached to the mod bus by register. Structure types tell the game which codec reads each
 * structure's definition, and piece types let saved pieces be rebuilt from their stored data when
 * a chunk reloads.
 */
package net.valreren.apocalypse.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.worldgen.piece.ApocalypsePiece;
import net.valreren.apocalypse.worldgen.piece.SewerPiece;
import net.valreren.apocalypse.worldgen.structure.AbandonedCityStructure;
import net.valreren.apocalypse.worldgen.structure.IndustrialZoneStructure;
import net.valreren.apocalypse.worldgen.structure.SewerNetworkStructure;
import net.valreren.apocalypse.worldgen.structure.SortingStationStructure;
import net.valreren.apocalypse.worldgen.structure.UrbanZoneStructure;

public final class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "apocalypse");

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "apocalypse");

    public static final Supplier<StructureType<SortingStationStructure>> SORTING_STATION =
            STRUCTURE_TYPES.register("sorting_station", () -> () -> SortingStationStructure.CODEC);

    public static final Supplier<StructureType<UrbanZoneStructure>> URBAN_ZONE =
            STRUCTURE_TYPES.register("urban_zone", () -> () -> UrbanZoneStructure.CODEC);

    public static final Supplier<StructureType<IndustrialZoneStructure>> INDUSTRIAL_ZONE =
            STRUCTURE_TYPES.register("industrial_zone", () -> () -> IndustrialZoneStructure.CODEC);

    public static final Supplier<StructureType<SewerNetworkStructure>> SEWER_NETWORK =
            STRUCTURE_TYPES.register("sewer_network", () -> () -> SewerNetworkStructure.CODEC);

    public static final Supplier<StructureType<AbandonedCityStructure>> ABANDONED_CITY =
            STRUCTURE_TYPES.register("abandoned_city", () -> () -> AbandonedCityStructure.CODEC);

    public static final Supplier<StructurePieceType> PIECE =
            PIECE_TYPES.register("piece", () -> (StructurePieceType.ContextlessType) ApocalypsePiece::new);

    public static final Supplier<StructurePieceType> SEWER_PIECE =
            PIECE_TYPES.register("sewer_piece", () -> (StructurePieceType.ContextlessType) SewerPiece::new);

    public static void register(IEventBus bus) {
        // Both registers must be attached, or the piece types that saved structures refer to would
        // never be registered.
        STRUCTURE_TYPES.register(bus);
        PIECE_TYPES.register(bus);
    }

    private ModStructures() {}
}
