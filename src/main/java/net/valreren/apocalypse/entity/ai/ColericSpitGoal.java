/*
 * Spits acid at a target in sight that the coleric cannot reach. Only LOOK is claimed, so this
 * goal can run while other goals move the coleric. While the cooldown is positive, each canUse
 * call lowers it and returns false. Once started, the goal charges, then fires a spit every
 * VOLLEY_GAP ticks. canContinueToUse ends it after the third spit or when sight is lost, and stop
 * then starts a fresh cooldown however the volley ended.
 */
package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.entity.projectile.AcidSpitEntity;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * Spits acid at a target in sight that the Coleric cannot reach: one well
 * above it, or one it has no path to.
 *
 * A short charge precedes a volley of three spits, followed by a cooldown.
 */
public class ColericSpitGoal extends Goal {
    /**
     * The range is inclusive at both ends: exactly 5 or 26 blocks passes.
     */
    private static final double MIN_RANGE = 5.0D;
    private static final double MAX_RANGE = 26.0D;
    private static final double OUT_OF_REACH_HEIGHT = 3.0D;
    private static final int CHARGE_TICKS = 16;
    private static final int VOLLEY = 3;
    private static final int VOLLEY_GAP = 11;
    /**
     * Counted in canUse calls, not in ticks.
     */
    private static final int COOLDOWN_TICKS = 90;
    /** Share of the attack damage each spit deals. */
    private static final float DAMAGE_SHARE = 0.55F;

    private final ColericZombie coleric;
    private int cooldown;
    /**
     * Ticks left before the first spit.
     */
    private int charge;
    /**
     * Spits fired this volley.
     */
    private int fired;
    /**
     * Ticks until the next spit.
     */
    private int gap;

    public ColericSpitGoal(ColericZombie coleric) {
        this.coleric = coleric;
        this.setFlags(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        LivingEntity target = this.coleric.getTarget();
        if (target == null || !target.isAlive()) return false;
        double distance = this.coleric.distanceTo(target);
        if (distance < MIN_RANGE || distance > MAX_RANGE) return false;
        if (!this.coleric.getSensing().hasLineOfSight(target)) return false;
        // Checked last, so the path search in isOutOfReach runs only after the cheaper checks
        // pass.
        return this.isOutOfReach(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.coleric.getTarget();
        return target != null && target.isAlive() && this.fired < VOLLEY && this.coleric.getSensing().hasLineOfSight(target);
    }

    @Override
    public void start() {
        this.charge = CHARGE_TICKS;
        this.fired = 0;
        // With gap at zero, the pre-decrement in tick reaches -1 and the first spit fires on the
        // tick right after the charge ends.
        this.gap = 0;
        this.coleric.setSpitting(true);
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.3F, 1.25F);
    }

    @Override
    public void stop() {
        this.cooldown = COOLDOWN_TICKS;
        this.coleric.setSpitting(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = this.coleric.getTarget();
        if (target == null) return;
        this.coleric.getLookControl().setLookAt(target, 45.0F, 45.0F);

        // Timeline: ticks 1 to 16 charge, and spits fire on ticks 17, 28 and 39, eleven ticks
        // apart.
        if (this.charge > 0) {
            this.charge--;
            return;
        }
        if (--this.gap > 0) return;
        this.gap = VOLLEY_GAP;
        this.spit(target);
        this.fired++;
    }

    /** More than three blocks above, or no path to the target at all. */
    private boolean isOutOfReach(LivingEntity target) {
        // Compares foot heights; the target must be more than 3 blocks higher.
        if (target.getY() - this.coleric.getY() > OUT_OF_REACH_HEIGHT) return true;
        // No path at all also counts as out of reach.
        return this.coleric.getNavigation().createPath(target, 0) == null;
    }

    private void spit(LivingEntity target) {
        AcidSpitEntity spit = new AcidSpitEntity(this.coleric.level(), this.coleric);
        // Example: an attack damage of 6 gives 3.3 per spit.
        spit.setDamage((float)this.coleric.getAttributeValue(Attributes.ATTACK_DAMAGE) * DAMAGE_SHARE);

        // The shot leaves just below the coleric's eyes and aims at 60% of the target's height.
        Vec3 from = new Vec3(this.coleric.getX(), this.coleric.getEyeY() - 0.1D, this.coleric.getZ());
        Vec3 to = new Vec3(target.getX(), target.getY(0.6D), target.getZ());
        Vec3 aim = to.subtract(from);
        // Raises the aim by 22% of the horizontal distance; at 20 blocks that is 4.4 extra upward.
        double lift = aim.horizontalDistance() * 0.22D;
        // The 3.0 passed after the speed is the projectile's inaccuracy.
        spit.shoot(aim.x, aim.y + lift, aim.z, AcidSpitEntity.SPIT_VELOCITY, 3.0F);

        this.coleric.level().addFreshEntity(spit);
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.VIRAL_SCREAM.get(), SoundSource.HOSTILE, 1.1F, 0.65F);
        NoiseManager.emit(this.coleric.level(), this.coleric.position(), NoiseType.VOICE, 0.8D, this.coleric);
    }
}
