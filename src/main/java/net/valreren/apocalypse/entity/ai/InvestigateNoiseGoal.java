package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

import org.jetbrains.annotations.Nullable;

/**
 * Sends the zombie to its investigation position, then has it search around
 * once it gets there. The goal ends as soon as the zombie has a target.
 *
 * <p>
 * If no path can be found, it tries a detour towards the position and, failing
 * that, steers straight at it.
 */
public class InvestigateNoiseGoal extends Goal {
	/**
	 * That is 2.5 blocks, compared squared.
	 */
	private static final double ARRIVAL_DISTANCE_SQR = 2.5 * 2.5;
	/**
	 * How many path attempts may fail in a row before the zombie treats the
	 * position as reached.
	 */
	private static final int MAX_FAILED_PATHS = 10;

	private final AbstractApocalypseZombie zombie;
	private final double speedModifier;
	private final int searchRadius;

	@Nullable
	private Vec3 destination;
	private int repathCooldown;
	private int searchCooldown;
	private int failedPaths;
	private boolean arrived;

	public InvestigateNoiseGoal(AbstractApocalypseZombie zombie, double speedModifier, int searchRadius) {
		this.zombie = zombie;
		this.speedModifier = speedModifier;
		this.searchRadius = searchRadius;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return zombie.getTarget() == null && zombie.isInvestigating() && zombie.getInvestigationPos() != null;
	}

	@Override
	public boolean canContinueToUse() {
		// A target acquired on the way ends the investigation.
		return zombie.getTarget() == null && zombie.isInvestigating();
	}

	@Override
	public void start() {
		destination = zombie.getInvestigationPos();
		arrived = false;
		failedPaths = 0;
		repathCooldown = 0;
		searchCooldown = 0;
		zombie.setAlerted(true);
		pushTowardsDestination();
	}

	@Override
	public void stop() {
		destination = null;
		arrived = false;
		zombie.getNavigation().stop();
	}

	@Override
	public void tick() {
		Vec3 current = zombie.getInvestigationPos();
		// A shift of more than 2 blocks (4.0 squared) counts as a new position. Smaller drifts
		// keep the current path.
		if (current != null && (destination == null || current.distanceToSqr(destination) > 4.0)) {
			// The investigation position moved noticeably: follow the new one.
			destination = current;
			arrived = false;
			failedPaths = 0;
			repathCooldown = 0;
			pushTowardsDestination();
		}
		if (destination == null)
			return;

		if (!arrived) {
			zombie.getLookControl().setLookAt(destination.x, destination.y + 1.0, destination.z);
			double distanceSqr = zombie.distanceToSqr(destination.x, destination.y, destination.z);
			// Failures count only consecutive ticks without a direct path. After MAX_FAILED_PATHS,
			// the zombie gives up pathing and starts searching where it is.
			if (distanceSqr <= ARRIVAL_DISTANCE_SQR || failedPaths >= MAX_FAILED_PATHS) {
				arrived = true;
				searchCooldown = 0;
			} else if (--repathCooldown <= 0) {
				repathCooldown = adjustedTickDelay(20);
				pushTowardsDestination();
			}
			return;
		}

		// Arrived: now and then walk to a random spot around the destination.
		if (--searchCooldown > 0)
			return;
		// Waits 40 to 69 ticks, before adjustment, between search moves.
		searchCooldown = adjustedTickDelay(40 + zombie.getRandom().nextInt(30));
		Vec3 spot = LandRandomPos.getPosTowards(zombie, searchRadius, 3, destination);
		if (spot != null)
			zombie.getNavigation().moveTo(spot.x, spot.y, spot.z, speedModifier * 0.7);
		else {
			// No spot found: look around in a random direction instead.
			double angle = zombie.getRandom().nextDouble() * Math.PI * 2.0;
			zombie.getLookControl().setLookAt(zombie.getX() + Math.cos(angle) * 6.0, zombie.getEyeY(),
				zombie.getZ() + Math.sin(angle) * 6.0);
		}
	}

	// Head for the destination: a direct path, else a detour towards it, else
	// steer straight at it.
	private void pushTowardsDestination() {
		if (destination == null)
			return;
		if (zombie.getNavigation().moveTo(destination.x, destination.y, destination.z, speedModifier)) {
			failedPaths = 0;
			return;
		}
		// A working detour does not reset this count; only a direct path does. So a zombie that
		// can only detour still treats the spot as reached after MAX_FAILED_PATHS attempts.
		failedPaths++;
		// No direct path: try a random position towards the destination.
		Vec3 detour = LandRandomPos.getPosTowards(zombie, 10, 5, destination);
		if (detour != null && zombie.getNavigation().moveTo(detour.x, detour.y, detour.z, speedModifier))
			return;
		// No detour either: steer a few blocks straight towards the destination
		// through the move control.
		Vec3 direction = destination.subtract(zombie.position());
		// This avoids normalising a zero-length vector when already at the destination.
		if (direction.lengthSqr() < 1.0E-4)
			return;
		Vec3 step = zombie.position().add(direction.normalize().scale(4.0));
		// Keeps the current Y, so this only steers horizontally, 4 blocks at a time.
		zombie.getMoveControl().setWantedPosition(step.x, zombie.getY(), step.z, speedModifier);
	}
}
