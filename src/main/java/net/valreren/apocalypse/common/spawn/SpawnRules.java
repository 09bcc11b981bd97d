/*
 * Decides whether each of five zombie archetypes may spawn at a position. Each check lets forced
 * spawn types through first, then runs the shared basicChecks gate, then any archetype-specific
 * gate such as headroom or darkness. It then picks a base chance from the StructureZone at the
 * position. Four checks pass that chance to roll, which scales it by time of day; checkColeric
 * rolls its chance directly.
 */
package net.valreren.apocalypse.common.spawn;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ServerLevelAccessor;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.BigZombie;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.entity.GoonZombie;
import net.valreren.apocalypse.entity.NormalZombie;
import net.valreren.apocalypse.entity.ViralZombie;

/**
 * Per-archetype spawn predicates. Each check weights the spawn chance by the
 * {@link StructureZone} at the position; natural spawns also have to pass
 * {@link PopulationControl#hasRoomFor}.
 */
public final class SpawnRules {

	/** Positions below this y count as underground. */
	private static final int UNDERGROUND_Y = 40;
	/** Daytime spawn-chance multiplier. */
	private static final double DAY_PENALTY = 0.5;

	// ------------------------------------------------------------------
	// Normal zombie
	// ------------------------------------------------------------------

	public static boolean checkNormal(EntityType<NormalZombie> type,
	                                  ServerLevelAccessor level,
	                                  MobSpawnType spawnType,
	                                  BlockPos pos,
	                                  RandomSource random) {
		// Returning before any other test means egg, spawner, command and structure spawns ignore
		// difficulty, population limits and zone weighting.
		if (forced(spawnType)) return true;
		// Passing false skips the extra darkness test, so only the vanilla mob rules, the daylight
		// setting and the population limit apply.
		if (!basicChecks(type, level, spawnType, pos, random, false)) return false;

		// The switch expression covers every StructureZone constant without a default, so adding a
		// constant breaks compilation here until it gets a case.
		double chance = switch (StructureZone.at(level, pos)) {
			case CITY -> 1.00;
			case URBAN -> 0.90;
			case SORTING_STATION -> 0.60;
			case INDUSTRIAL -> 0.60;
			case SEWER -> 0.90;
			case WILDERNESS -> 0.55;
		};
		// For example, URBAN by day gives 0.90 × 0.5 = 0.45.
		return roll(level, random, chance);
	}

	// ------------------------------------------------------------------
	// Big zombie
	// ------------------------------------------------------------------

	public static boolean checkBig(EntityType<BigZombie> type,
	                               ServerLevelAccessor level,
	                               MobSpawnType spawnType,
	                               BlockPos pos,
	                               RandomSource random) {
		if (forced(spawnType)) return true;
		if (!basicChecks(type, level, spawnType, pos, random, false)) return false;

		double chance = switch (StructureZone.at(level, pos)) {
			case CITY -> 0.40;
			case URBAN -> 0.30;
			// Big zombies get their full base chance only in sorting stations and industrial
			// zones.
			case SORTING_STATION -> 1.00;
			case INDUSTRIAL -> 1.00;
			case SEWER -> 0.50;
			case WILDERNESS -> 0.25;
		};
		// At night with a nightSpawnBonus of 2.0, CITY gives 0.40 × 2.0 = 0.80, and INDUSTRIAL
		// gives 2.0, which roll caps at 1.0.
		return roll(level, random, chance);
	}

	// ------------------------------------------------------------------
	// Goon zombie
	// ------------------------------------------------------------------

	public static boolean checkGoon(EntityType<GoonZombie> type,
	                                ServerLevelAccessor level,
	                                MobSpawnType spawnType,
	                                BlockPos pos,
	                                RandomSource random) {
		if (forced(spawnType)) return true;
		if (!basicChecks(type, level, spawnType, pos, random, false)) return false;
		// Needs three free blocks above the spawn position.
		if (!hasHeadroom(level, pos, 3)) return false;

		// Outside industrial zones goons are rare: WILDERNESS by day gives 0.06 × 0.5 = 0.03.
		double chance = switch (StructureZone.at(level, pos)) {
			case CITY -> 0.14;
			case URBAN -> 0.12;
			case SORTING_STATION -> 0.60;
			case INDUSTRIAL -> 0.60;
			case SEWER -> 0.10;
			case WILDERNESS -> 0.06;
		};
		return roll(level, random, chance);
	}

	// ------------------------------------------------------------------
	// Viral zombie
	// ------------------------------------------------------------------

	public static boolean checkViral(EntityType<ViralZombie> type,
	                                 ServerLevelAccessor level,
	                                 MobSpawnType spawnType,
	                                 BlockPos pos,
	                                 RandomSource random) {
		if (forced(spawnType)) return true;
		if (!basicChecks(type, level, spawnType, pos, random, false)) return false;

		double chance = switch (StructureZone.at(level, pos)) {
			case CITY -> 0.65;
			case URBAN -> 1.00;
			case SORTING_STATION -> 0.45;
			case INDUSTRIAL -> 0.35;
			case SEWER -> 1.00;
			case WILDERNESS -> 0.20;
		};
		// Halve the chance in bright light.
		if (level.getMaxLocalRawBrightness(pos) > 7) chance *= 0.5;
		// The brightness halving stacks with roll's day penalty. For example, URBAN in light above
		// 7 by day gives 1.00 × 0.5 × 0.5 = 0.25.
		return roll(level, random, chance);
	}

	// ------------------------------------------------------------------
	// Coleric zombie. Needs darkness; spawns at night, or by day only
	// underground out of sight of the sky.
	// ------------------------------------------------------------------

	public static boolean checkColeric(EntityType<ColericZombie> type,
	                                   ServerLevelAccessor level,
	                                   MobSpawnType spawnType,
	                                   BlockPos pos,
	                                   RandomSource random) {
		if (forced(spawnType)) return true;
		// True adds Monster.isDarkEnoughToSpawn to the shared checks; only this archetype requests
		// it.
		if (!basicChecks(type, level, spawnType, pos, random, true)) return false;
		// Needs three free blocks above the spawn position.
		if (!hasHeadroom(level, pos, 3)) return false;

		// Sewer zones and anything below UNDERGROUND_Y count as underground;
		// by day the position must also be hidden from the sky.
		StructureZone zone = StructureZone.at(level, pos);
		// For example, a WILDERNESS position at y = 30 counts as underground, while one at y = 64
		// does not.
		boolean underground = zone == StructureZone.SEWER
				|| pos.getY() < UNDERGROUND_Y;
		boolean night = !level.getLevel().isDay();
		// At night this never rejects. By day the position must be underground and must not see
		// the sky, so a surface CITY street by day fails here.
		if (!night && !(underground && !level.canSeeSky(pos))) return false;

		// By day only SEWER and underground WILDERNESS keep a nonzero chance. A daytime CITY
		// position at y = 30 passes the gate above but gets 0.0 here.
		double chance = switch (zone) {
			case CITY -> night ? 0.45 : 0.0;
			case URBAN -> night ? 0.30 : 0.0;
			case SORTING_STATION -> night ? 0.20 : 0.0;
			case INDUSTRIAL -> night ? 0.20 : 0.0;
			case SEWER -> 1.00;
			case WILDERNESS -> underground ? 0.35 : 0.0;
		};
		// A zero chance is rejected without drawing a random number.
		if (chance <= 0.0) return false;
		// This roll bypasses roll, so neither DAY_PENALTY nor nightSpawnBonus applies, and SEWER
		// at 1.00 always succeeds once the earlier gates pass.
		return random.nextDouble() < chance;
	}

	// ------------------------------------------------------------------
	// Generic helpers
	// ------------------------------------------------------------------

	/**
	 * Spawn eggs, spawners, commands and structure spawns bypass the rules.
	 */
	private static boolean forced(MobSpawnType spawnType) {
		// Every other spawn type, natural spawning included, goes through the full rules.
		return spawnType == MobSpawnType.SPAWN_EGG
				|| spawnType == MobSpawnType.SPAWNER
				|| spawnType == MobSpawnType.COMMAND
				|| spawnType == MobSpawnType.STRUCTURE;
	}

	/**
	 * Each test returns false as soon as it fails, so the population check runs only for positions
	 * that passed every earlier test.
	 */
	private static boolean basicChecks(EntityType<? extends Monster> type,
	                                   ServerLevelAccessor level,
	                                   MobSpawnType spawnType,
	                                   BlockPos pos,
	                                   RandomSource random,
	                                   boolean needsDarkness) {
		if (level.getDifficulty() == Difficulty.PEACEFUL) return false;
		if (!Mob.checkMobSpawnRules(type, level, spawnType, pos, random)) return false;
		if (needsDarkness && !Monster.isDarkEnoughToSpawn(level, pos, random)) return false;
		// The test rejects only when daylight spawning is disabled, it is day, and the position
		// sees the sky.
		if (!ApocalypseConfig.CONFIG.allowDaylightSpawning.get()
				&& level.getLevel().isDay() && level.canSeeSky(pos)) {
			// Sky-exposed daytime spawns are blocked unless the config allows them.
			return false;
		}
		return PopulationControl.hasRoomFor(level, pos);
	}

	private static boolean roll(ServerLevelAccessor level, RandomSource random, double baseChance) {
		// Non-positive chances return early without consuming a random value.
		if (baseChance <= 0.0) return false;
		double chance = baseChance;
		if (level.getLevel().isDay()) {
			chance *= DAY_PENALTY;
		} else {
			chance *= ApocalypseConfig.CONFIG.nightSpawnBonus.get();
		}
		// The cap matters only at night, when the bonus can push the product past 1.0. Because
		// nextDouble returns a value in [0, 1), a chance of 1.0 always succeeds.
		return random.nextDouble() < Math.min(1.0, chance);
	}

	/** True if the {@code blocks} voxels immediately above {@code pos} all pass
	 *  through (no block collision). */
	private static boolean hasHeadroom(ServerLevelAccessor level, BlockPos pos, int blocks) {
		// The loop starts at 1, so the spawn block itself is not tested; with blocks = 3 it checks
		// pos + 1 through pos + 3.
		for (int i = 1; i <= blocks; i++) {
			BlockPos test = pos.above(i);
			// Any collision shape fails the test, so a slab or fence in those blocks blocks the
			// spawn, while air or plants do not.
			if (!level.getBlockState(test).getCollisionShape(level, test).isEmpty()) return false;
		}
		return true;
	}

	/**
	 * The private constructor prevents instances, since the class holds only static checks.
	 */
	private SpawnRules() {}
}
