/*
 * Chases a target that is inside a pipe. It is a standalone goal claiming MOVE, LOOK and JUMP, and
 * it moves the coleric by setting its velocity directly, not through navigation. It starts for a
 * target in a pipe within 22 blocks. It continues within 34 blocks while the target is in a pipe
 * or the zombie's squeezing flag is set. start sets that flag, each tick sets it again from
 * whether the target or the coleric stands in a pipe, and stop clears it. That makes the flag the
 * link that lets canContinueToUse keep the hunt going after the target leaves the pipe.
 */
package net.valreren.apocalypse.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.events.PipeCrawlHandler;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * Hunts a target that is in a pipe: the Coleric squeezes in, crawls toward
 * the target and strikes it when close, slowing and blinding it.
 */
public class ColericPipeHuntGoal extends Goal {
    /** Range within which a target in a pipe is noticed. */
    private static final double NOTICE_RANGE = 22.0D;
    /** Distance past which the hunt ends. */
    private static final double ABANDON_RANGE = 34.0D;
    /**
     * Added to the coleric's width to get the strike distance; a width of 0.6 gives 2.0 blocks.
     */
    private static final double PIPE_REACH = 1.4D;
    /**
     * Ticks between strikes.
     */
    private static final int ATTACK_INTERVAL = 16;
    /**
     * Multiplier on the attack damage attribute.
     */
    private static final float CONFINED_DAMAGE = 1.6F;
    /**
     * Speed added toward the target every tick.
     */
    private static final double CRAWL_SPEED = 0.19D;

    private final ColericZombie coleric;
    private int attackCooldown;
    private int roarCooldown;

    public ColericPipeHuntGoal(ColericZombie coleric) {
        this.coleric = coleric;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.coleric.getTarget();
        if (target == null || !target.isAlive()) return false;
        if (!this.inPipe(target)) return false;
        return this.coleric.distanceTo(target) < NOTICE_RANGE;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.coleric.getTarget();
        if (target == null || !target.isAlive()) return false;
        // Keeps going while the target is in a pipe or the coleric is still squeezing.
        if (this.coleric.distanceTo(target) > ABANDON_RANGE) return false;
        // The squeezing flag keeps the hunt alive while the coleric itself is still in a pipe,
        // even after the target has left one.
        return this.inPipe(target) || this.coleric.isSqueezing();
    }

    @Override
    public void start() {
        this.coleric.setSqueezing(true);
        // Navigation is stopped because crawlToward moves the coleric through velocity, and an
        // active path would fight it.
        this.coleric.getNavigation().stop();
        // Zeroed cooldowns let the first strike and the first roar happen at once.
        this.attackCooldown = 0;
        this.roarCooldown = 0;
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.4F, 1.1F);
    }

    @Override
    public void stop() {
        this.coleric.setSqueezing(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = this.coleric.getTarget();
        if (target == null) return;
        this.coleric.getLookControl().setLookAt(target, 60.0F, 60.0F);
        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.roarCooldown > 0) this.roarCooldown--;

        // squeeze only while the target or the coleric is in a pipe
        if (!this.inPipe(target) && !this.inPipe(this.coleric.blockPosition())) {
            this.coleric.setSqueezing(false);
        } else {
            this.coleric.setSqueezing(true);
        }
        this.crawlToward(target);

        // The strike distance is measured between entity positions, not bounding boxes.
        if (this.attackCooldown <= 0 && this.coleric.distanceTo(target) <= PIPE_REACH + this.coleric.getBbWidth()) {
            this.strike(target);
        }
    }

    /** Pushes the coleric toward the target. */
    private void crawlToward(LivingEntity target) {
        Vec3 toTarget = target.position().subtract(this.coleric.position());
        // Skipped when the two positions coincide, because normalizing a zero vector would fail.
        if (toTarget.lengthSqr() < 0.0001D) return;
        Vec3 step = toTarget.normalize().scale(CRAWL_SPEED);
        Vec3 motion = this.coleric.getDeltaMovement();
        // Keeps 60% of horizontal momentum plus the step; on level ground from rest, forward speed
        // goes 0.19, then 0.304, and settles toward 0.19 / 0.4 = 0.475. Only 35% of the vertical
        // step is added, on top of the current vertical speed.
        this.coleric.setDeltaMovement(motion.x * 0.6D + step.x, motion.y + step.y * 0.35D, motion.z * 0.6D + step.z);
        this.coleric.hasImpulse = true;

        // an occasional roar while crawling, on a cooldown
        if (this.roarCooldown <= 0 && this.coleric.getRandom().nextFloat() < 0.05F) {
            this.roarCooldown = 45;
            this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.1F, 1.25F);
        }
    }

    private void strike(LivingEntity target) {
        // The cooldown is set before damage, so a rejected hit still waits a full interval.
        this.attackCooldown = ATTACK_INTERVAL;
        this.coleric.swing(InteractionHand.MAIN_HAND);
        float damage = (float)this.coleric.getAttributeValue(Attributes.ATTACK_DAMAGE) * CONFINED_DAMAGE;
        if (!target.hurt(this.coleric.damageSources().mobAttack(this.coleric), damage)) return;
        // Slowness with amplifier 3, meaning level IV, for 50 ticks, plus Darkness for 60 ticks;
        // both apply only when the hurt succeeded.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 3));
        target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0));
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getY(), this.coleric.getZ(), ModSounds.REBAR_IMPACT.get(), SoundSource.HOSTILE, 1.0F, 0.9F);
        NoiseManager.emit(this.coleric.level(), this.coleric.position(), NoiseType.IMPACT, 0.6D, this.coleric);
    }

    /** True if the block at the entity's feet or at its eyes is a pipe. */
    private boolean inPipe(LivingEntity entity) {
        // Both the feet block and the eye-level block are checked, so a target with only its head
        // in a pipe still counts.
        return this.inPipe(entity.blockPosition()) || this.inPipe(BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ()));
    }

    private boolean inPipe(BlockPos pos) {
        // Tests the block state against the PipeCrawlHandler.PIPES group.
        return this.coleric.level().getBlockState(pos).is(PipeCrawlHandler.PIPES);
    }
}
