package net.valreren.apocalypse.entity.horde;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.valreren.apocalypse.common.spawn.PopulationControl;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.NormalZombie;
import net.valreren.apocalypse.registry.ModEntities;

import org.jetbrains.annotations.Nullable;

/**
 * Spawns companions around a founding zombie to fill it out into a small horde.
 */
public final class HordeSpawner {

    /** Horizontal search radius (blocks) for placing companions. */
    private static final int SPREAD = 7;
    /** How far above/below the founder a companion may be placed, in blocks. */
    private static final int UP = 2;
    private static final int DOWN = 3;
    /** Share of a horde's companions that spawn as elites (rounded down). */
    private static final double ELITE_SHARE = 0.25;

    /**
     * There is no default branch, so a new StructureZone constant stops this switch compiling
     * until it is given a multiplier.
     */
    private static double zoneMultiplier(StructureZone zone) {
        return switch (zone) {
            case CITY -> 1.6;
            case URBAN -> 1.3;
            case SORTING_STATION, INDUSTRIAL -> 0.8;
            case SEWER -> 0.6;
            case WILDERNESS -> 0.9;
        };
    }

    /**
     * Rolls for a horde around {@code founder}; on success it is granted
     * leadership, its companions are spawned where they fit, and the founder's
     * horde is returned. Returns {@code null} when hordes are disabled or the
     * roll fails.
     */
    @Nullable
    public static Horde formHorde(ServerLevelAccessor level, NormalZombie founder, DifficultyInstance difficulty, StructureZone zone) {
        if (!ApocalypseConfig.CONFIG.hordesEnabled.get()) {
            return null;
        }
        RandomSource random = founder.getRandom();
        // The product may exceed 1, which makes the roll always succeed. A chance of 0.5 in a city
        // gives 0.8.
        double chance = ApocalypseConfig.CONFIG.hordeChance.get() * zoneMultiplier(zone);
        if (random.nextDouble() >= chance) {
            return null;
        }

        int minSize = ApocalypseConfig.CONFIG.hordeMinSize.get();
        // Raising the maximum to the minimum keeps the nextInt bound at least 1. A minimum of 3
        // and a maximum of 6 yield sizes 3 to 6.
        int maxSize = Math.max(minSize, ApocalypseConfig.CONFIG.hordeMaxSize.get());
        int size = minSize + random.nextInt(maxSize - minSize + 1);

        UUID id = UUID.randomUUID();
        Horde horde = new Horde(id, size, true, true);
        founder.setHorde(horde);
        horde.applyBonus(founder);

        // A fixed share of the pack spawns as elites, so bigger hordes contain
        // more elites. Companions are handed out front to back, so elite status
        // is assigned deterministically rather than rolled per companion.
        int eliteCompanions = (int) Math.floor((size - 1) * ELITE_SHARE);

        // Starts at 1 because the founder is member 0, and the first eliteCompanions companions
        // are the elite ones.
        for (int i = 1; i < size; i++) {
            if (!spawnCompanion(level, founder, difficulty, id, size, i <= eliteCompanions)) {
                // Every member still records the rolled size, so bonuses follow it rather than the
                // number that actually spawned.
                break; // no more room — the group is as big as it can get
            }
        }
        return horde;
    }

    /**
     * Fails when no standable spot is found, the population check refuses, or the entity cannot be
     * created.
     */
    private static boolean spawnCompanion(ServerLevelAccessor level, NormalZombie founder, DifficultyInstance difficulty, UUID id, int size, boolean elite) {
        BlockPos pos = findSpot(level, founder);
        if (pos == null || !PopulationControl.hasRoomFor(level, pos)) {
            return false;
        }
        var companion = ModEntities.NORMAL_ZOMBIE.get().create(level.getLevel());
        if (companion == null) {
            return false;
        }
        companion.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, founder.getRandom().nextFloat() * 360.0f, 0.0f);
        Horde member = new Horde(id, size, false, elite);
        companion.setHorde(member);
        // Run the normal spawn setup, then layer the horde bonus on top.
        companion.finalizeSpawn(level, difficulty, MobSpawnType.REINFORCEMENT, null);
        // Comes after finalizeSpawn so the bonus and full heal build on its setup, and the entity
        // joins the world only once fully prepared.
        member.applyBonus(companion);
        level.addFreshEntity(companion);
        return true;
    }

    /**
     * Finds a standable spot near the founder: an empty block with room at
     * head height and solid ground below, searching a few nearby columns.
     */
    @Nullable
    private static BlockPos findSpot(ServerLevelAccessor level, NormalZombie founder) {
        RandomSource random = founder.getRandom();
        BlockPos center = founder.blockPosition();
        for (int attempt = 0; attempt < 12; attempt++) {
            // nextInt(15) − 7 gives an offset from −7 to 7.
            int x = center.getX() + random.nextInt(SPREAD * 2 + 1) - SPREAD;
            int z = center.getZ() + random.nextInt(SPREAD * 2 + 1) - SPREAD;
            // Scans top-down over six heights, so the highest standable spot in a column wins. At
            // most 12 columns are tried.
            for (int y = center.getY() + UP; y >= center.getY() - DOWN; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (isStandable(level, pos)) {
                    return pos;
                }
            }
        }
        return null;
    }

    /** Two blocks of room (feet and head) over a block with a collision shape. */
    private static boolean isStandable(ServerLevelAccessor level, BlockPos pos) {
        if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
            return false;
        }
        BlockPos head = pos.above();
        if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty()) {
            return false;
        }
        BlockPos ground = pos.below();
        return !level.getBlockState(ground).getCollisionShape(level, ground).isEmpty();
    }

    private HordeSpawner() {
    }
}
