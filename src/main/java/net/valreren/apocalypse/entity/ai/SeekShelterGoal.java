package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

import org.jetbrains.annotations.Nullable;

/**
 * Walks the zombie to a spot out of the sky whenever it stands in direct
 * sunlight.
 *
 * <p>
 * The target is an empty block with solid ground below that cannot see the
 * sky, searched in a box around the zombie. A zombie with a target only looks
 * for shelter once its health has dropped far enough.
 * </p>
 */
public class SeekShelterGoal extends Goal {
	private static final int RADIUS = 14;
	private static final int DEPTH = 10;
	private static final int HEIGHT = 4;
	private static final int SEARCH_INTERVAL = 40;
	// Fraction of max health above which a zombie with a target keeps fighting
	// instead of seeking shelter.
	private static final float BREAK_OFF_HEALTH = 0.6F;

	private final AbstractApocalypseZombie zombie;
	private final double speedModifier;
	@Nullable
	private BlockPos shelter;
	private int searchCooldown;

	public SeekShelterGoal(AbstractApocalypseZombie zombie, double speedModifier) {
		this.zombie = zombie;
		this.speedModifier = speedModifier;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (!zombie.isInDirectSunlight())
			return false;
		// With a target, shelter is sought only at or below 60% of max health.
		if (zombie.getTarget() != null && zombie.getHealth() > zombie.getMaxHealth() * BREAK_OFF_HEALTH)
			return false;
		// The first call searches at once. After that, a search runs once per SEARCH_INTERVAL
		// calls, because the box scan is costly.
		if (--searchCooldown > 0)
			return false;
		searchCooldown = SEARCH_INTERVAL;
		shelter = findShelter();
		return shelter != null;
	}

	@Override
	public boolean canContinueToUse() {
		// Leaving the sunlight or reaching the end of the path ends the goal.
		return shelter != null && !zombie.getNavigation().isDone() && zombie.isInDirectSunlight();
	}

	@Override
	public void start() {
		if (shelter == null)
			return;
		Path path = zombie.getNavigation().createPath(shelter, 0);
		zombie.getNavigation().moveTo(path, speedModifier);
	}

	@Override
	public void stop() {
		shelter = null;
		zombie.getNavigation().stop();
	}

	/**
	 * Nearest standable block that cannot see the sky. Layers are searched from
	 * {@code DEPTH} below the zombie up to {@code HEIGHT} above it, and the
	 * nearest candidate of all layers wins.
	 */
	@Nullable
	private BlockPos findShelter() {
		BlockPos origin = zombie.blockPosition();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Distance is compared across all layers, so a spot 10 blocks down never beats a closer
		// one at the zombie's own level.
		BlockPos best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int dy = -DEPTH; dy <= HEIGHT; dy++) {
			// A step of 2 samples every other column: 15 × 15 columns × 15 layers gives 3375
			// checks at most.
			for (int dx = -RADIUS; dx <= RADIUS; dx += 2) {
				for (int dz = -RADIUS; dz <= RADIUS; dz += 2) {
					cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
					if (zombie.level().canSeeSky(cursor) || !standable(cursor))
						continue;
					double distance = origin.distSqr(cursor);
					if (distance < bestDistance) {
						bestDistance = distance;
						// Copied because the cursor keeps mutating.
						best = cursor.immutable();
					}
				}
			}
		}
		return best;
	}

	/**
	 * Needs a passable block at pos and a collidable one below. Only one block of headroom is
	 * checked.
	 */
	private boolean standable(BlockPos pos) {
		if (!zombie.level().getBlockState(pos).getCollisionShape(zombie.level(), pos).isEmpty())
			return false;
		BlockPos below = pos.below();
		return !zombie.level().getBlockState(below).getCollisionShape(zombie.level(), below).isEmpty();
	}
}
