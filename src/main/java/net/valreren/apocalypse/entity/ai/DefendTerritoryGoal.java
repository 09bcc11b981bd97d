package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * The coleric's territory instinct. Every few ticks, while it has no target,
 * it looks for a player near its home position; a survival player found there
 * becomes its target and it roars, unless it roared recently.
 *
 * <p>
 * The goal never actually starts: {@link #canUse()} does the scan and hands
 * the target over, then always returns {@code false}.
 */
public class DefendTerritoryGoal extends Goal {
	/**
	 * The scan point is the centre of the home block, not the coleric, so a player counts as an
	 * intruder by distance from home wherever the coleric stands.
	 */
	private static final double TERRITORY_RADIUS = 26.0;
	private static final int SCAN_INTERVAL = 40;
	private static final int ROAR_COOLDOWN = 200;

	private final ColericZombie coleric;
	private int scanCooldown;
	private int roarCooldown;

	public DefendTerritoryGoal(ColericZombie coleric) {
		this.coleric = coleric;
		setFlags(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean canUse() {
		if (coleric.getTarget() != null)
			return false;
		// The roar cooldown counts down only on calls made without a target, because the early
		// return above skips it while the coleric is chasing.
		if (roarCooldown > 0)
			roarCooldown--;
		// The scan cooldown starts at 0, so the first call scans at once (0 becomes -1). After
		// that, a scan runs once every SCAN_INTERVAL calls.
		if (--scanCooldown > 0)
			return false;
		scanCooldown = SCAN_INTERVAL;

		var home = coleric.getHomePos();
		if (home == null)
			return false;
		var intruder = coleric.level().getNearestPlayer(home.getX() + 0.5, home.getY() + 0.5, home.getZ() + 0.5,
			TERRITORY_RADIUS, true);
		// The query skips creative and spectator players, so a nearer one does not hide an intruder;
		// dead players are filtered here.
		if (intruder != null && !intruder.isCreative() && !intruder.isSpectator() && intruder.isAlive()) {
			coleric.adoptTarget(intruder);
			announce();
		}
		return false;
	}

	// Once a target is adopted, other goals handle the pursuit; this goal only
	// scans again after getTarget() is null once more.
	@Override
	public boolean canContinueToUse() {
		return false;
	}

	private void announce() {
		if (roarCooldown > 0)
			return;
		roarCooldown = ROAR_COOLDOWN;
		coleric.level().playSound(null, coleric.getX(), coleric.getEyeY(), coleric.getZ(), ModSounds.COLERIC_ROAR.get(),
			SoundSource.HOSTILE, 1.4F, coleric.getVoicePitch());
	}
}
