package net.valreren.apocalypse.common.spawn;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

import org.jetbrains.annotations.Nullable;

/**
 * Shared placement helper for event-driven spawn bursts. Finds standable ground
 * spots in a ring around a centre and sets the home position of each placed
 * zombie ({@link AbstractApocalypseZombie#setHomePos}).
 *
 * Placements only happen in loaded chunks.
 */
public final class SpawnBurst {
    /** Per-mob attempts to find a standable ring spot before giving up on it. */
    private static final int ATTEMPTS = 12;
    /** How far below a sampled column we'll walk to find solid footing. */
    private static final int VERTICAL_SLACK = 6;

    private SpawnBurst() {}

    /**
     * Spawn up to {@code count} mobs in a ring of {@code [minRadius, maxRadius]}
     * around {@code centre}. Returns the position of the first mob placed (or null
     * if nothing could be placed).
     */
    @Nullable
    public static BlockPos spawnRing(ServerLevel level, EntityType<? extends Mob> type, BlockPos centre,
                                     int count, int minRadius, int maxRadius, boolean preferDark) {
        RandomSource rng = level.getRandom();
        BlockPos first = null;
        int spawned = 0;
        // Each iteration makes one placement try. A failed spot or a null mob is skipped, not
        // retried, so fewer than count mobs may spawn.
        for (int i = 0; i < count; i++) {
            BlockPos spot = findSpot(level, centre, minRadius, maxRadius, preferDark, rng);
            if (spot == null) continue;
            Mob mob = type.create(level);
            if (mob == null) continue;
            // The +0.5 centres the mob on the block; yaw is random over 0 to 360 degrees.
            mob.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                    rng.nextFloat() * 360.0f, 0.0f);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);
            if (mob instanceof AbstractApocalypseZombie apoc) {
                apoc.setHomePos(spot);
            }
            // Adding fires the join event that PopulationControl counts, so later spots in this
            // burst see earlier mobs against the caps.
            level.addFreshEntity(mob);
            spawned++;
            if (first == null) first = spot;
        }
        return spawned > 0 ? first : null;
    }

    /**
     * Picks a passable, standable column on a ring. Walks the sampled column from a
     * little above the surface down a few blocks so cave mouths and slight ground
     * offsets both resolve to a solid floor. When darkness is preferred, bright
     * spots are only kept as fallbacks, one of which is picked at random.
     */
    @Nullable
    private static BlockPos findSpot(ServerLevel level, BlockPos centre, int minRadius, int maxRadius,
                                     boolean preferDark, RandomSource rng) {
        List<BlockPos> fallback = new ArrayList<>();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = rng.nextDouble() * Math.PI * 2.0;
            // Example: a min of 8 and a max of 16 give distances from 8 to just under 16. When min
            // equals max, Math.max keeps a one-block band instead of a fixed distance.
            double dist = minRadius + rng.nextDouble() * Math.max(1, maxRadius - minRadius);
            // The cast truncates toward zero, so the landing column can be up to a block nearer
            // the centre than dist.
            int x = centre.getX() + (int) (Math.cos(angle) * dist);
            int z = centre.getZ() + (int) (Math.sin(angle) * dist);
            // Unloaded columns are skipped, so a burst never loads chunks.
            if (!level.isLoaded(new BlockPos(x, centre.getY(), z))) continue;

            int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Checks 8 heights per column, from one above the heightmap down to six below it.
            for (int y = top + 1; y >= top - VERTICAL_SLACK; y--) {
                BlockPos candidate = new BlockPos(x, y, z);
                if (!standable(level, candidate)) continue;
                if (!PopulationControl.hasRoomFor(level, candidate)) continue;
                // A bright spot ends this column's scan, so each attempt adds at most one
                // fallback.
                if (preferDark && level.getMaxLocalRawBrightness(candidate) > 7) {
                    fallback.add(candidate);
                    break;
                }
                return candidate;
            }
        }
        // Fallbacks pool across all 12 attempts; a dark spot found on any attempt wins over all of
        // them.
        return fallback.isEmpty() ? null : fallback.get(rng.nextInt(fallback.size()));
    }

    /** Two collision-free blocks above solid floor, and not submerged. */
    private static boolean standable(ServerLevel level, BlockPos feet) {
        if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) return false;
        BlockPos head = feet.above();
        if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty()) return false;
        BlockPos floor = feet.below();
        if (level.getBlockState(floor).getCollisionShape(level, floor).isEmpty()) return false;
        // Any fluid at the feet, including a waterlogged block, rejects the spot.
        return level.getFluidState(feet).isEmpty();
    }
}
