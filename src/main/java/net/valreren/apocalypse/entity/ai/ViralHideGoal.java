package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;
import net.valreren.apocalypse.entity.ViralZombie;

/**
 * Makes an idle viral stay put while it stands on the ground in a dark spot
 * under a roof, marking it as hiding.
 *
 * <p>
 * It does not search for such a spot; it only holds still when it already is
 * in one. A target, an investigation, being alerted, being hurt or standing in
 * water keep it from hiding.
 */
public class ViralHideGoal extends Goal {
	/** Block light at or below this level counts as a hiding spot. */
	private static final int DARK_ENOUGH = 7;
	private static final int RECHECK_INTERVAL = 40;

	private final ViralZombie viral;
	private int recheckCooldown;

	public ViralHideGoal(ViralZombie viral) {
		this.viral = viral;
		// Holding MOVE, LOOK and JUMP keeps other goals from driving those controls while hiding.
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		if (viral.getTarget() != null || viral.isInvestigating() || viral.isAlerted())
			return false;
		// No hiding while recently hurt or in water.
		if (viral.hurtTime > 0 || viral.isInWater())
			return false;
		return isGoodHidingPlace();
	}

	@Override
	public boolean canContinueToUse() {
		if (viral.getTarget() != null || viral.isInvestigating() || viral.isAlerted())
			return false;
		// Water is checked only in canUse, so entering water does not end an ongoing hide.
		if (viral.hurtTime > 0) // Being hurt ends the hiding.
			return false;
		// Only recheck the spot every RECHECK_INTERVAL calls.
		if (--recheckCooldown > 0)
			return true;
		recheckCooldown = RECHECK_INTERVAL;
		return isGoodHidingPlace();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Returning false lets tick and canContinueToUse run at the goal selector's reduced rate,
		// so the recheck counter counts calls, not ticks.
		return false;
	}

	@Override
	public void start() {
		// canUse has just checked the spot, so the first recheck is deferred a full interval.
		recheckCooldown = RECHECK_INTERVAL;
		viral.getNavigation().stop();
		viral.setHiding(true);
	}

	@Override
	public void stop() {
		viral.setHiding(false);
	}

	@Override
	public void tick() {
		// Hold still.
		viral.getNavigation().stop();
	}

	private boolean isGoodHidingPlace() {
		BlockPos pos = viral.blockPosition();
		// Too much block light.
		if (viral.level().getBrightness(LightLayer.BLOCK, pos) > DARK_ENOUGH)
			return false;
		// Must be under a roof and on the ground.
		return !viral.level().canSeeSky(pos) && viral.onGround();
	}
}
