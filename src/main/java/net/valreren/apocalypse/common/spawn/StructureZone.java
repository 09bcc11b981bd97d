package net.valreren.apocalypse.common.spawn;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.valreren.apocalypse.ApocalypseMod;

/**
 * Coarse spawn-zone classification used by the {@code SpawnRules} checks.
 * The zone is chosen from the structure tags of the pieces at a position,
 * in priority order: sewer, sorting station, industrial, city, urban;
 * otherwise {@link #WILDERNESS}. A surface zone lying deep below the world
 * surface counts as {@link #SEWER}.
 */
public enum StructureZone {
	/**
	 * Declaration order differs from the lookup priority in at(), so ordinal() must not be used
	 * for priority.
	 */
	WILDERNESS,
	SORTING_STATION,
	URBAN,
	INDUSTRIAL,
	SEWER,
	CITY;

	/** True for every zone except WILDERNESS. */
	public boolean isBuilt() {
		return this != WILDERNESS;
	}

	/** True for the industrial zones. */
	public boolean isIndustrial() {
		return this == INDUSTRIAL || this == SORTING_STATION;
	}

	/** True for the urban zones. */
	public boolean isUrban() {
		return this == URBAN || this == CITY;
	}

	private static final int UNDERGROUND_MARGIN = 12;

	public static final TagKey<Structure> TAG_SORTING_STATION =
			TagKey.create(Registries.STRUCTURE, ApocalypseMod.id("sorting_station"));
	public static final TagKey<Structure> TAG_URBAN =
			TagKey.create(Registries.STRUCTURE, ApocalypseMod.id("urban"));
	public static final TagKey<Structure> TAG_INDUSTRIAL =
			TagKey.create(Registries.STRUCTURE, ApocalypseMod.id("industrial"));
	public static final TagKey<Structure> TAG_SEWER =
			TagKey.create(Registries.STRUCTURE, ApocalypseMod.id("sewer"));
	public static final TagKey<Structure> TAG_CITY =
			TagKey.create(Registries.STRUCTURE, ApocalypseMod.id("city"));

	/**
	 * Accessors that resolve to no ServerLevel always yield WILDERNESS.
	 */
	public static StructureZone at(LevelAccessor level, BlockPos pos) {
		ServerLevel server = resolve(level);
		if (server == null) return WILDERNESS;
		// Sewer pieces win outright; any other built zone that lies deep
		// below the surface is treated as sewer as well.
		if (hasPieceAt(server, pos, TAG_SEWER)) return SEWER;
		StructureZone zone;
		// The first match wins. A position inside both industrial and city pieces counts as
		// INDUSTRIAL.
		if (hasPieceAt(server, pos, TAG_SORTING_STATION)) zone = SORTING_STATION;
		else if (hasPieceAt(server, pos, TAG_INDUSTRIAL)) zone = INDUSTRIAL;
		else if (hasPieceAt(server, pos, TAG_CITY)) zone = CITY;
		else if (hasPieceAt(server, pos, TAG_URBAN)) zone = URBAN;
		else return WILDERNESS;
		// Only a matched built zone can be turned into SEWER. WILDERNESS is returned earlier and
		// is never reclassified.
		return isDeepUnder(server, pos) ? SEWER : zone;
	}

	/** True when pos lies more than {@link #UNDERGROUND_MARGIN} blocks below
	 *  the world-surface heightmap. */
	private static boolean isDeepUnder(ServerLevel level, BlockPos pos) {
		// For example, with the surface at 70, y = 57 is 13 below the surface and counts as deep,
		// while y = 58 is exactly 12 below and does not.
		int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
		return surface - pos.getY() > UNDERGROUND_MARGIN;
	}

	private static boolean hasPieceAt(ServerLevel level, BlockPos pos, TagKey<Structure> tag) {
		StructureStart start = level.structureManager()
				.getStructureWithPieceAt(pos, tag);
		// A piece counts only when the returned start is both non-null and valid.
		return start != null && start.isValid();
	}

	private static ServerLevel resolve(LevelAccessor level) {
		if (level instanceof ServerLevel s) return s;
		if (level instanceof ServerLevelAccessor acc) return acc.getLevel();
		return null;
	}
}
