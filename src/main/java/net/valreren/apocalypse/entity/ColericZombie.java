/*
 * Models a fast zombie that sunlight punishes. A server-side exposure counter rises each tick in
 * direct sun and falls when out of it. That counter switches speed and damage penalties on and
 * off, scales periodic burn damage, and drives the synced sheltering flag. Four synced booleans
 * (sheltering, lunging, spitting, squeezing) carry state from the server to clients. The squeezing
 * flag also pins the SWIMMING pose, which getDefaultDimensions maps to a small hitbox. The
 * constructor replaces the createAttributes defaults with configured health, damage and speed.
 */
package net.valreren.apocalypse.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseEvent;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ai.ColericLungeGoal;
import net.valreren.apocalypse.entity.ai.ColericPipeHuntGoal;
import net.valreren.apocalypse.entity.ai.ColericSpitGoal;
import net.valreren.apocalypse.entity.ai.DefendTerritoryGoal;
import net.valreren.apocalypse.entity.ai.InvestigateNoiseGoal;
import net.valreren.apocalypse.entity.ai.SeekShelterGoal;
import net.valreren.apocalypse.entity.ai.StalkAndWanderGoal;

import org.jetbrains.annotations.Nullable;

/**
 * The Coleric zombie. Fast and keen-eared; direct sunlight slows it, weakens its attacks and
 * burns it, so it seeks shelter. Can squeeze through pipes, lunge and spit.
 */
public class ColericZombie extends AbstractApocalypseZombie {

    /**
     * Written on every server tick as exposureTicks > 0, so it stays true while the Coleric
     * recovers out of the sun, not only while it stands in it.
     */
    private static final EntityDataAccessor<Boolean> DATA_SHELTERING = SynchedEntityData.defineId(ColericZombie.class, EntityDataSerializers.BOOLEAN);
    /** Synced — true while lunging. */
    private static final EntityDataAccessor<Boolean> DATA_LUNGING = SynchedEntityData.defineId(ColericZombie.class, EntityDataSerializers.BOOLEAN);
    /** Synced — true while spitting. */
    private static final EntityDataAccessor<Boolean> DATA_SPITTING = SynchedEntityData.defineId(ColericZombie.class, EntityDataSerializers.BOOLEAN);
    /** Synced — true while the Coleric is squeezing through a pipe (hard crouch animation). */
    private static final EntityDataAccessor<Boolean> DATA_SQUEEZING = SynchedEntityData.defineId(ColericZombie.class, EntityDataSerializers.BOOLEAN);
    /** Thin, low hitbox used inside pipes — the body folds up to squeeze through. */
    private static final net.minecraft.world.entity.EntityDimensions SQUEEZED =
            net.minecraft.world.entity.EntityDimensions.scalable(0.55F, 0.55F);

    private static final ResourceLocation TEXTURE = ApocalypseMod.id("textures/entity/coleric.png");
    /**
     * These ids let the transient modifiers be checked for with hasModifier and removed one by one
     * by id.
     */
    private static final ResourceLocation SUN_SPEED_PENALTY_ID = ApocalypseMod.id("sunlight_speed_penalty");
    private static final ResourceLocation SUN_DAMAGE_PENALTY_ID = ApocalypseMod.id("sunlight_damage_penalty");

    /**
     * Applied as ADD_MULTIPLIED_BASE, so it takes 30% of base speed: with base 0.38 it adds
     * -0.114, giving 0.266 before other modifiers.
     */
    private static final double SPEED_PENALTY = -0.3;
    private static final double DAMAGE_PENALTY = -0.25;
    /**
     * Exposure must exceed 45 ticks before penalties and burning start; 45 or below counts as
     * grace.
     */
    private static final int GRACE_TICKS = 45;
    /**
     * Cap on exposureTicks, which is also the denominator of the burn scale, so the scale reaches
     * MAX_EXPOSURE_SCALE exactly at 200.
     */
    private static final int MAX_EXPOSURE = 200;
    private static final double MAX_EXPOSURE_SCALE = 3.0;
    private static final int DAMAGE_INTERVAL = 20;
    /**
     * Out of the sun exposure drops 3 per tick: from the 200 cap it falls back to grace (45) after
     * 52 ticks and to zero after 67.
     */
    private static final int RECOVERY_RATE = 3;

    private int exposureTicks;
    /**
     * Counted down only inside burn, so it keeps its leftover value between sun bouts rather than
     * being reset on leaving the sun.
     */
    private int damageCooldown;
    /**
     * Guards applyPenalty and clearPenalty so each runs its modifier work only once per
     * transition.
     */
    private boolean penaltyApplied;

    // Base attributes
    private static final double BASE_HEALTH = 110.0;
    private static final double BASE_DAMAGE = 14.0;
    private static final double BASE_SPEED = 0.38;

    public ColericZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Pull from config for server-authored balance.
        applyConfiguredStats(
                ApocalypseConfig.CONFIG.colericHealth.get(),
                ApocalypseConfig.CONFIG.colericDamage.get(),
                ApocalypseConfig.CONFIG.colericSpeed.get());
        this.xpReward = 40;
    }

    /**
     * Registration defaults; the constructor then applies the configured health, damage and speed
     * on top of them.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractApocalypseZombie.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, BASE_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_SPEED)
                .add(Attributes.SCALE, 1.13 /* ~1.13x */)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SHELTERING, false);
        builder.define(DATA_LUNGING, false);
        builder.define(DATA_SPITTING, false);
        builder.define(DATA_SQUEEZING, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Get out of the sun.
        this.goalSelector.addGoal(1, new SeekShelterGoal(this, 1.25));
        // Lower numbers win. Door breaking shares priority 2 with spitting, while shelter seeking
        // and pipe hunting share priority 1 above both.
        this.goalSelector.addGoal(2, new BreakDoorGoal(this, difficulty -> difficulty != Difficulty.PEACEFUL));

        // Hunt through pipes.
        this.goalSelector.addGoal(1, new ColericPipeHuntGoal(this));
        // Ranged spit attack.
        this.goalSelector.addGoal(2, new ColericSpitGoal(this));
        // Lunging attack.
        this.goalSelector.addGoal(3, new ColericLungeGoal(this, 1.25));

        // Listen for things it might want to kill.
        this.goalSelector.addGoal(4, new InvestigateNoiseGoal(this, 1.35, 14));
        this.goalSelector.addGoal(5, new StalkAndWanderGoal(this, 0.85, 26, 60, 160));

        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16.0f));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Defend the places they hole up when you push into them.
        this.targetSelector.addGoal(2, new DefendTerritoryGoal(this));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.animal.IronGolem.class, true));

        // Door opening is enabled only when the navigation is ground-based; any other navigator is
        // left unchanged.
        if (this.getNavigation() instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
        }
    }

    @Override
    public ResourceLocation getTextureLocation() {
        return TEXTURE;
    }

    @Override
    public double getHearingRangeMultiplier() {
        // Nervous and quick to spook — the Coleric reacts to far-off noise.
        return 3.0;
    }

    @Override
    public String speciesName() {
        return "Coleric";
    }

    public boolean isSheltering() {
        return this.entityData.get(DATA_SHELTERING);
    }

    /** True while the Coleric is fighting to squeeze through a pipe — renders hard-crouched. */
    public boolean isSqueezing() {
        return this.entityData.get(DATA_SQUEEZING);
    }

    public void setSqueezing(boolean squeezing) {
        // Returns early when the value is unchanged, so repeated calls do not reset the pose or
        // recompute dimensions.
        if (this.entityData.get(DATA_SQUEEZING) == squeezing) return;
        this.entityData.set(DATA_SQUEEZING, squeezing);
        // Pin the vanilla SWIMMING pose — the same one a player uses to crawl — so the body
        // switches to the small squeezed hitbox.
        this.setPose(squeezing
                ? net.minecraft.world.entity.Pose.SWIMMING
                : net.minecraft.world.entity.Pose.STANDING);
        // Without this the old hitbox stays in place until something else refreshes it, and the
        // pose change would not shrink the body.
        this.refreshDimensions();
    }

    @Override
    protected net.minecraft.world.entity.EntityDimensions getDefaultDimensions(
            net.minecraft.world.entity.Pose pose) {
        // Any SWIMMING pose gets the 0.55 × 0.55 box, not only the one set by setSqueezing; every
        // other pose uses the parent's dimensions.
        return pose == net.minecraft.world.entity.Pose.SWIMMING
                ? SQUEEZED
                : super.getDefaultDimensions(pose);
    }

    @Override
    public boolean isCrouchedPose() {
        // Crouch rendering follows the squeezing flag, not sneaking.
        return isSqueezing();
    }

    public boolean isLunging() {
        return this.entityData.get(DATA_LUNGING);
    }

    public boolean isSpitting() {
        return this.entityData.get(DATA_SPITTING);
    }

    public void setSpitting(boolean spitting) {
        // Writes only on a change, which avoids needless sync traffic when a goal sets the same
        // value every tick.
        if (this.entityData.get(DATA_SPITTING) != spitting) this.entityData.set(DATA_SPITTING, spitting);
    }

    public void setLunging(boolean lunging) {
        if (this.entityData.get(DATA_LUNGING) != lunging) {
            this.entityData.set(DATA_LUNGING, lunging);
        }
    }

    /** Short windup — the Coleric attacks fast. */
    @Override
    public int getWindupDuration() {
        // Ties the attack windup to the lunge goal's crouch length, so both share one timing.
        return ColericLungeGoal.CROUCH_TICKS;
    }

    /** Coleric strikes side-on, not overhead. */
    @Override
    public boolean isOverheadWindup() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Exposure, penalties and burning run only on the server; clients see the outcome through
        // the synced sheltering flag.
        if (this.level().isClientSide) return;

        if (this.isInDirectSunlight()) {
            // Example: after 46 consecutive sunlit ticks exposure is 46, which passes grace, so
            // the penalty is applied and burn begins.
            this.exposureTicks = Math.min(MAX_EXPOSURE, this.exposureTicks + 1);
            if (this.exposureTicks > GRACE_TICKS) {
                applyPenalty();
            }
            burn();
        } else if (this.exposureTicks > 0) {
            // Example: exposure 100 drops to 97 on the first shaded tick. The penalty clears only
            // once exposure reaches 45 or less, so it lingers for about 19 ticks.
            this.exposureTicks = Math.max(0, this.exposureTicks - RECOVERY_RATE);
            if (this.exposureTicks <= GRACE_TICKS) {
                clearPenalty();
            }
        }

        this.entityData.set(DATA_SHELTERING, this.exposureTicks > 0);
    }

    private void burn() {
        // Below or at grace no damage happens and the cooldown is not touched.
        if (this.exposureTicks <= GRACE_TICKS) return;
        // Pre-decrement: the cooldown starts at 0, so the first tick past grace goes to -1 and
        // burns at once. After that a burn lands every 20 ticks.
        if (--this.damageCooldown > 0) return;
        this.damageCooldown = DAMAGE_INTERVAL;
        double basePerSec = ApocalypseConfig.CONFIG.colericSunDamage.get();
        // A configured value of zero or less turns burning off, though the cooldown has already
        // been reset above.
        if (basePerSec <= 0) return;
        // Scale grows linearly from 1.0 toward 3.0 with exposure. At 46 ticks it is 1 + 2 × 46/200
        // = 1.46, so a configured 2.0 deals 2.92; at 200 ticks it is 3.0, dealing 6.0.
        double scale = 1.0 + (MAX_EXPOSURE_SCALE - 1.0) * ((double) this.exposureTicks / MAX_EXPOSURE);
        this.hurt(this.damageSources().generic(), (float) (basePerSec * scale));
    }

    private void applyPenalty() {
        if (this.penaltyApplied) return;
        this.penaltyApplied = true;
        addPenalty(this.getAttribute(Attributes.MOVEMENT_SPEED), SUN_SPEED_PENALTY_ID, SPEED_PENALTY);
        addPenalty(this.getAttribute(Attributes.ATTACK_DAMAGE), SUN_DAMAGE_PENALTY_ID, DAMAGE_PENALTY);
    }

    private void clearPenalty() {
        if (!this.penaltyApplied) return;
        this.penaltyApplied = false;
        removePenalty(this.getAttribute(Attributes.MOVEMENT_SPEED), SUN_SPEED_PENALTY_ID);
        removePenalty(this.getAttribute(Attributes.ATTACK_DAMAGE), SUN_DAMAGE_PENALTY_ID);
    }

    private static void addPenalty(@Nullable AttributeInstance attribute, ResourceLocation id, double amount) {
        // A missing attribute or an existing modifier with the same id is skipped, so the modifier
        // is never added twice.
        if (attribute == null || attribute.hasModifier(id)) return;
        attribute.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    private static void removePenalty(@Nullable AttributeInstance attribute, ResourceLocation id) {
        if (attribute == null) return;
        attribute.removeModifier(id);
    }

    @Override
    protected void onNoiseReaction(NoiseEvent event, double distance, double loudness) {
        // Coleric doesn't panic on every noise, but loud ones get an occasional roar.
        if (event.type().isLoud() && this.getRandom().nextFloat() < 0.5f) {
            this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                    net.valreren.apocalypse.registry.ModSounds.COLERIC_ROAR.get(), SoundSource.HOSTILE, 1.3f, this.getVoicePitch());
        }
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Captured before super.setTarget so the sting fires only when the target actually
        // changes, not when the same target is set again.
        LivingEntity prev = this.getTarget();
        super.setTarget(target);
        // Chance of a jumpscare sting when a nearby player newly becomes the target.
        if (target != null && target != prev && !this.level().isClientSide
                && ApocalypseConfig.CONFIG.jumpscaresEnabled.get()
                && target instanceof Player && this.distanceToSqr(target) < 64.0
                && this.getRandom().nextDouble() < ApocalypseConfig.CONFIG.jumpscareChance.get()) {
            this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                    net.valreren.apocalypse.registry.ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 1.0f, 0.85f);
        }
    }
}
