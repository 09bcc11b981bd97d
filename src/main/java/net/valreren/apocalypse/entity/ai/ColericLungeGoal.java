/*
 * Adds a pounce to the shared melee, driven entirely from tick. Each tick it checks three things
 * in order: the crouch countdown, which is stored on the zombie as windup ticks; then the flight
 * countdown; then whether a new crouch may start. Only when none of these apply does the inherited
 * approach-and-swing run. The leap sets both the flight window and the pounce cooldown. A contact
 * during flight leads to grab, which either deals boosted damage and drags the target or hands a
 * weakened target to execute. stop clears the windup, the lunging flag and the flight, so an
 * interrupted pounce leaves no leftover state.
 */
package net.valreren.apocalypse.entity.ai;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * The Coleric pounce. It approaches with the normal melee, then once inside
 * pounce range: stops for a crouch, leaps at the target, and during the
 * flight grabs the target if it gets within reach.
 *
 * A grabbed target that is already badly hurt is executed instead.
 */
public class ColericLungeGoal extends ApocalypseMeleeAttackGoal {
    /** Ticks the crouch lasts before the leap. */
    public static final int CROUCH_TICKS = 11;
    /**
     * Ticks after a leap during which touching the target counts as a grab.
     */
    private static final int FLIGHT_TICKS = 22;
    /**
     * Set when the leap happens and counted down once per tick, only while a target exists.
     */
    private static final int COOLDOWN_TICKS = 110;

    /**
     * A pounce needs a distance strictly between these two values, in blocks.
     */
    private static final double MIN_RANGE = 3.5D;
    private static final double MAX_RANGE = 18.0D;
    private static final double LEAP_FORWARD = 0.78D;
    private static final double LEAP_UP = 0.62D;
    /**
     * Extra upward speed per block that the target stands above the coleric.
     */
    private static final double CLIMB_PER_BLOCK = 0.075D;
    /**
     * Fraction of max health at or below which a grab executes instead of damaging.
     */
    private static final float EXECUTE_HEALTH = 0.45F;
    /**
     * Multiplier applied to the attack damage attribute for a grab.
     */
    private static final float GRAB_DAMAGE = 2.1F;
    private static final ResourceKey<DamageType> EXECUTION = ResourceKey.create(Registries.DAMAGE_TYPE, ApocalypseMod.id("coleric"));

    private final ColericZombie coleric;
    private int cooldown;
    /**
     * Remaining flight ticks; zero means the coleric is not in a leap.
     */
    private int flight;

    public ColericLungeGoal(ColericZombie coleric, double speedModifier) {
        // Ordinary melee between pounces swings every 14 ticks with 0.6 extra reach.
        super(coleric, speedModifier, 14, 0.6D);
        this.coleric = coleric;
    }

    @Override
    public void stop() {
        super.stop();
        this.coleric.setWindupTicks(0);
        this.coleric.setLunging(false);
        this.flight = 0;
    }

    @Override
    public void tick() {
        LivingEntity target = this.coleric.getTarget();
        // With no target the inherited tick returns at once, so the pounce counters are left as
        // they are.
        if (target == null) {
            super.tick();
            return;
        }
        if (this.cooldown > 0) this.cooldown--;

        // The windup count is lowered before it is checked, so with 11 crouch ticks the leap
        // happens on the 11th tick of crouching.
        if (this.coleric.getWindupTicks() > 0) {
            // holding the crouch, then leaping when it runs out
            this.coleric.getNavigation().stop();
            this.coleric.getLookControl().setLookAt(target, 40.0F, 40.0F);
            this.coleric.setWindupTicks(this.coleric.getWindupTicks() - 1);
            if (this.coleric.getWindupTicks() == 0) this.leap(target);
            return;
        }

        if (this.flight > 0) {
            this.flight--;
            this.coleric.getLookControl().setLookAt(target, 40.0F, 40.0F);
            // A grab ends the flight early, because grab sets flight to zero.
            if (this.isWithinReach(target)) {
                this.grab(target);
            } else if (this.flight == 0) {
                // The flight ran out without contact, so only the lunging flag is cleared.
                this.coleric.setLunging(false);
            }
            return;
        }

        // The cooldown is zero until the first leap, so the first pounce can come as soon as range
        // and sight allow.
        if (this.cooldown <= 0 && this.shouldPounce(target)) {
            this.startCrouch();
            return;
        }

        super.tick();
    }

    private boolean shouldPounce(LivingEntity target) {
        // Only a coleric on the ground can start a crouch, so it never starts one mid-air.
        if (!this.coleric.onGround()) return false;
        if (!this.coleric.getSensing().hasLineOfSight(target)) return false;
        double distance = this.coleric.distanceTo(target);
        return distance > MIN_RANGE && distance < MAX_RANGE;
    }

    private void startCrouch() {
        this.coleric.setWindupTicks(CROUCH_TICKS);
        this.coleric.getNavigation().stop();
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.5F, this.coleric.getVoicePitch() * 0.85F);
    }

    private void leap(LivingEntity target) {
        Vec3 toTarget = target.position().subtract(this.coleric.position());
        Vec3 flat = new Vec3(toTarget.x, 0.0D, toTarget.z);
        // A target almost straight above or below skips the leap; no cooldown is set, so a new
        // crouch can start on the next tick.
        if (flat.lengthSqr() < 0.0001D) return;

        // the farther away the target, the harder the leap, up to a cap
        double strength = Math.min(2.2D, 0.6D + flat.length() * 0.11D);
        Vec3 push = flat.normalize().scale(LEAP_FORWARD * strength);
        // Only height gain counts; a target 4 blocks up adds 0.3, for a vertical speed of 0.92,
        // and the 1.15 cap is reached near 7 blocks up.
        double climb = Math.max(0.0D, target.getY() - this.coleric.getY()) * CLIMB_PER_BLOCK;
        this.coleric.setDeltaMovement(push.x, Math.min(1.15D, LEAP_UP + climb), push.z);
        // Marks the velocity change so the game applies and sends it this tick.
        this.coleric.hasImpulse = true;
        this.coleric.setLunging(true);
        this.flight = FLIGHT_TICKS;
        this.cooldown = COOLDOWN_TICKS;

        NoiseManager.emit(this.coleric.level(), this.coleric.position(), NoiseType.IMPACT, 0.8D, this.coleric);
    }

    private void grab(LivingEntity target) {
        this.flight = 0;
        this.coleric.setLunging(false);
        this.coleric.swing(InteractionHand.MAIN_HAND);

        // Example: with 20 max health, a target at 9 health is executed.
        if (target.getHealth() <= target.getMaxHealth() * EXECUTE_HEALTH) {
            this.execute(target);
            return;
        }

        float damage = (float)this.coleric.getAttributeValue(Attributes.ATTACK_DAMAGE) * GRAB_DAMAGE;
        // If the hurt is rejected, no drag, slowness, sound or noise follows.
        if (!target.hurt(this.coleric.damageSources().mobAttack(this.coleric), damage)) return;

        // pull the target toward the coleric and down
        Vec3 pull = this.coleric.position().subtract(target.position());
        if (pull.lengthSqr() > 0.0001D) {
            Vec3 drag = pull.normalize().scale(0.55D);
            // The drag has a horizontal speed of 0.55 toward the coleric plus a fixed downward
            // 0.55.
            target.setDeltaMovement(drag.x, -0.55D, drag.z);
            // hurtMarked makes the new velocity reach the client, which is needed for players.
            target.hurtMarked = true;
        }
        // Slowness with amplifier 2, meaning level III, for 40 ticks, given to players only.
        if (target instanceof Player) target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 2));

        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getY(), this.coleric.getZ(), ModSounds.REBAR_IMPACT.get(), SoundSource.HOSTILE, 1.2F, 0.7F);
        NoiseManager.emit(this.coleric.level(), this.coleric.position(), NoiseType.IMPACT, 1.2D, this.coleric);
        // Pushes back the next ordinary melee swing after a grab.
        this.setTicksUntilNextAttack(20);
    }

    /** Kills a weakened target outright with the coleric damage type. */
    private void execute(LivingEntity target) {
        DamageSource source = this.coleric.damageSources().source(EXECUTION, this.coleric);
        // Example: a 20 max health target takes 4 × 20 + 40 = 120 damage.
        target.hurt(source, target.getMaxHealth() * 4.0F + 40.0F);

        // Particles are sent only from the server-side level.
        if (this.coleric.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CRIMSON_SPORE, target.getX(), target.getY(0.9D), target.getZ(), 60, 0.4D, 0.5D, 0.4D, 0.2D);
            server.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY(1.1D), target.getZ(), 25, 0.3D, 0.4D, 0.3D, 0.35D);
        }
        this.coleric.level().playSound(null, this.coleric.getX(), this.coleric.getEyeY(), this.coleric.getZ(), ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.8F, 0.6F);
        NoiseManager.emit(this.coleric.level(), this.coleric.position(), NoiseType.VOICE, 1.6D, this.coleric);
        this.setTicksUntilNextAttack(40);
    }
}
