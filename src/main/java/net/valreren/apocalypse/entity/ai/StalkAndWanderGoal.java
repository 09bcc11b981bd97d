package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

import org.jetbrains.annotations.Nullable;

/**
 * Idle movement while the zombie has no target and is not investigating: random
 * wandering with pauses in between.
 *
 * <p>
 * Every so often it checks for a nearby player and, with some chance, wanders
 * towards them instead of in a random direction.
 *
 * <p>
 * When the zombie is more than {@code anchorRadius} away from its home
 * position, it walks back towards it first.
 */
public class StalkAndWanderGoal extends Goal {
	private static final int STALK_SCAN_INTERVAL = 120;
	private static final double STALK_RANGE = 40.0;
	private static final int FAILED_SEARCH_PAUSE = 20;

	private final AbstractApocalypseZombie zombie;
	private final double speedModifier;
	private final int anchorRadius;
	private final int minPause;
	private final int maxPause;

	@Nullable
	private Vec3 destination;
	private int pause;
	private int stalkScanCooldown;

	public StalkAndWanderGoal(AbstractApocalypseZombie zombie, double speedModifier, int anchorRadius, int minPause, int maxPause) {
		this.zombie = zombie;
		this.speedModifier = speedModifier;
		this.anchorRadius = anchorRadius;
		// minPause is clamped to at least 0, and maxPause to at least minPause + 1, so nextInt in
		// stop() always gets a positive bound. For example, min 20 and max 10 become 20 and 21,
		// giving a pause of exactly 20.
		this.minPause = Math.max(0, minPause);
		this.maxPause = Math.max(this.minPause + 1, maxPause);
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// The stalk scan cooldown counts down once per canUse call, like the pause below.
		if (stalkScanCooldown > 0)
			stalkScanCooldown--;
		if (zombie.getTarget() != null || zombie.isInvestigating())
			return false;
		// The pause counts down once per canUse call.
		if (pause > 0) {
			pause--;
			return false;
		}
		destination = pickDestination();
		if (destination == null) {
			// A failed pick waits 20 to 39 calls before trying again.
			pause = FAILED_SEARCH_PAUSE + zombie.getRandom().nextInt(FAILED_SEARCH_PAUSE);
			return false;
		}
		return true;
	}

	// A target or an investigation ends the walk.
	@Override
	public boolean canContinueToUse() {
		return zombie.getTarget() == null && !zombie.isInvestigating() && !zombie.getNavigation().isDone();
	}

	@Override
	public void start() {
		if (destination != null)
			zombie.getNavigation().moveTo(destination.x, destination.y, destination.z, speedModifier);
	}

	@Override
	public void stop() {
		destination = null;
		// Random pause before the next walk.
		pause = minPause + zombie.getRandom().nextInt(maxPause - minPause);
		zombie.getNavigation().stop();
	}

	@Nullable
	private Vec3 pickDestination() {
		BlockPos home = zombie.getHomePos();
		if (anchorRadius > 0 && home != null) {
			Vec3 homeCenter = Vec3.atBottomCenterOf(home);
			// Widened to double before squaring, so large radii do not overflow the int.
			if (zombie.distanceToSqr(homeCenter) > (double) anchorRadius * anchorRadius) {
				// Heading home takes priority over stalking. If no position towards home is found,
				// picking falls through to stalking and wandering.
				Vec3 back = LandRandomPos.getPosTowards(zombie, 12, 6, homeCenter);
				if (back != null)
					return back;
			}
		}
		// With a player in range, the zombie usually wanders towards them
		// instead of in a random direction.
		if (stalkScanCooldown <= 0) {
			stalkScanCooldown = STALK_SCAN_INTERVAL;
			Player player = zombie.level().getNearestPlayer(zombie.getX(), zombie.getY(), zombie.getZ(), STALK_RANGE, true);
			if (player != null && zombie.getRandom().nextFloat() < 0.7F) {
				Vec3 towards = LandRandomPos.getPosTowards(zombie, 14, 7, player.position());
				if (towards != null)
					return towards;
			}
		}
		// Searches 10 blocks horizontally and 5 vertically. A null here triggers the failed-search
		// pause in canUse.
		return LandRandomPos.getPos(zombie, 10, 5);
	}
}
