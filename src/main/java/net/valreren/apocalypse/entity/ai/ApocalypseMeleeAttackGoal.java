/*
 * Chases the zombie's target and hits it in melee. canUse builds a path and keeps it in the path
 * field, and start() hands that same path to navigation, so canUse must succeed before start runs.
 * After that, tick re-paths toward the moving target on a randomized, distance-scaled delay and
 * swings whenever the attack countdown is at zero and canSwingAt passes. Subclasses change what a
 * swing does, or when one is allowed, by overriding performAttack, canSwingAt or isWithinReach, or
 * by setting the countdown through the accessors at the end.
 */
package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;
import java.util.function.IntSupplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Shared melee for the Apocalypse zombies, similar to Minecraft's
 * MeleeAttackGoal with two differences.
 *
 * First, the attack interval is a supplier, so it is read again on every
 * swing. Second, canUse is throttled: it does its work at most once every
 * CAN_USE_COOLDOWN ticks.
 */
public class ApocalypseMeleeAttackGoal extends Goal {
    /**
     * Measured in game ticks and compared against the level's game time, not against how often
     * canUse is called.
     */
    private static final long CAN_USE_COOLDOWN = 20L;
    protected final AbstractApocalypseZombie zombie;
    private final double speedModifier;
    private final IntSupplier attackInterval;
    private final double extraReach;
    /**
     * Set only by canUse and read only by start.
     */
    private Path path;
    /**
     * Target position at the last re-path; while all three coordinates are zero, shouldRepath
     * treats the goal as never having pathed.
     */
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    /**
     * Starts at zero, so canUse returns false while the world's game time is still below
     * CAN_USE_COOLDOWN.
     */
    private long lastCanUseCheck;

    public ApocalypseMeleeAttackGoal(AbstractApocalypseZombie zombie, double speedModifier, int attackInterval, double extraReach) {
        // A fixed interval is wrapped in a supplier that always returns the same value.
        this(zombie, speedModifier, () -> attackInterval, extraReach);
    }

    public ApocalypseMeleeAttackGoal(AbstractApocalypseZombie zombie, double speedModifier, IntSupplier attackInterval, double extraReach) {
        this.zombie = zombie;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.extraReach = extraReach;
        // Claiming MOVE and LOOK keeps other goals that use these flags from steering or turning
        // the zombie while this one runs.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        long now = this.zombie.level().getGameTime();
        // A throttled call returns false even when a valid target exists.
        if (now - this.lastCanUseCheck < CAN_USE_COOLDOWN) return false;
        this.lastCanUseCheck = now;

        LivingEntity target = this.zombie.getTarget();
        if (target == null || !target.isAlive()) return false;

        // The path is kept so start() can follow it.
        this.path = this.zombie.getNavigation().createPath(target, 0);
        // A null path still counts when the target is already in reach, so the zombie can fight
        // without moving.
        return this.path != null || this.isWithinReach(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.zombie.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Spectator and creative players end the goal at once.
        if (target instanceof Player player && (player.isSpectator() || player.isCreative())) return false;
        // Ends the chase once the target stands outside the zombie's restricted home area.
        return this.zombie.isWithinRestriction(target.blockPosition());
    }

    @Override
    public void start() {
        this.zombie.getNavigation().moveTo(this.path, this.speedModifier);
        this.zombie.setAggressive(true);
        this.zombie.setAlerted(true);
        // Zeroing both counters lets the first tick re-path and swing without waiting.
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        LivingEntity target = this.zombie.getTarget();
        // Only spectator and creative players lose their target status here; any other target is
        // kept for the next goal.
        if (target instanceof Player player && (player.isSpectator() || player.isCreative())) {
            this.zombie.setTarget(null);
        }
        this.zombie.setAggressive(false);
        this.zombie.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // The countdowns below go down by one per call, so they assume one tick() per game tick.
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = this.zombie.getTarget();
        if (target == null) return;

        this.zombie.getLookControl().setLookAt(target, 30.0f, 30.0f);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        // Re-path only once the delay has run out and the target has moved or sight is lost.
        if (this.ticksUntilNextPathRecalculation <= 0 && this.shouldRepath(target)) {
            this.pathedTargetX = target.getX();
            this.pathedTargetY = target.getY();
            this.pathedTargetZ = target.getZ();
            // Base delay is 4 to 10 ticks.
            this.ticksUntilNextPathRecalculation = 4 + this.zombie.getRandom().nextInt(7);

            double distanceSqr = this.zombie.distanceToSqr(target);
            // The thresholds are squared distances of 32 and 16 blocks; at 20 blocks (400) the
            // delay becomes 9 to 15 ticks.
            if (distanceSqr > 1024.0D) this.ticksUntilNextPathRecalculation += 10;
            else if (distanceSqr > 256.0D) this.ticksUntilNextPathRecalculation += 5;

            // A failed move at over 32 blocks waits 29 to 35 ticks in total.
            if (!this.zombie.getNavigation().moveTo(target, this.speedModifier)) {
                // wait longer before trying again when no path could be made
                this.ticksUntilNextPathRecalculation += 15;
            }
        }

        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        if (this.ticksUntilNextAttack <= 0 && this.canSwingAt(target)) {
            // The interval is read again on each swing and never drops below 4 ticks, even if the
            // supplier returns zero or a negative value.
            this.ticksUntilNextAttack = Math.max(4, this.attackInterval.getAsInt());
            this.performAttack(target);
        }
    }

    /** Re-path when sight of the target is lost, when it has moved a block or more, or now and then at random. */
    private boolean shouldRepath(LivingEntity target) {
        // Lost sight always forces a re-path, even if the target has not moved.
        if (!this.zombie.getSensing().hasLineOfSight(target)) return true;
        boolean neverPathed = this.pathedTargetX == 0.0D && this.pathedTargetY == 0.0D && this.pathedTargetZ == 0.0D;
        // The random 5% chance re-paths now and then even when the target stands still.
        return neverPathed
            || target.distanceToSqr(this.pathedTargetX, this.pathedTargetY, this.pathedTargetZ) >= 1.0D
            || this.zombie.getRandom().nextFloat() < 0.05F;
    }

    /**
     * Swing animation first, then the damage; subclasses override this to add effects to each
     * blow.
     */
    protected void performAttack(LivingEntity target) {
        this.zombie.swing(InteractionHand.MAIN_HAND);
        this.zombie.doHurtTarget(target);
    }

    protected boolean canSwingAt(LivingEntity target) {
        // Reach alone is not enough; the zombie also needs line of sight before it swings.
        return this.isWithinReach(target) && this.zombie.getSensing().hasLineOfSight(target);
    }

    protected boolean isWithinReach(LivingEntity target) {
        // Example: two entities 0.6 wide with extraReach 0.7 give 0.3 + 0.3 + 0.7 = 1.3 blocks.
        double reach = this.zombie.getBbWidth() * 0.5D + target.getBbWidth() * 0.5D + this.extraReach;
        double dx = target.getX() - this.zombie.getX();
        double dz = target.getZ() - this.zombie.getZ();
        // Only horizontal distance is checked against reach, and both sides are squared to avoid a
        // square root.
        if (dx * dx + dz * dz > reach * reach) return false;
        // Height check: the target's feet must not be above the top of the zombie, and the
        // target's top must reach at least one block below the zombie's feet.
        return target.getY() <= this.zombie.getY() + this.zombie.getBbHeight()
            && target.getY() + target.getBbHeight() >= this.zombie.getY() - 1.0D;
    }

    protected int getTicksUntilNextAttack() {
        return this.ticksUntilNextAttack;
    }

    protected void setTicksUntilNextAttack(int ticks) {
        this.ticksUntilNextAttack = ticks;
    }
}
