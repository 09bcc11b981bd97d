package net.valreren.apocalypse.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseEvent;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.ai.ApocalypseMeleeAttackGoal;
import net.valreren.apocalypse.entity.ai.InvestigateNoiseGoal;
import net.valreren.apocalypse.entity.ai.StalkAndWanderGoal;
import net.valreren.apocalypse.entity.ai.ViralHideGoal;
import net.valreren.apocalypse.registry.ModSounds;

import org.jetbrains.annotations.Nullable;

/**
 * "Viral" infected: a fast, reactive ambusher.
 *
 * <p>Distinct from the {@link NormalZombie}:
 * <ul>
 *   <li><b>Keen senses, limited scope</b> - hears roughly twice as far as a normal zombie but
 *       wanders with a smaller radius.</li>
 *   <li><b>Reaction screams</b> - when it registers noise it screams via {@link #onNoiseReaction},
 *       using {@code ModSounds.VIRAL_SCREAM}, subject to a cooldown.</li>
 *   <li><b>Jumpscare</b> - may play a jumpscare sound on acquiring a player target up close
 *       (configurable in {@link ApocalypseConfig}).</li>
 *   <li><b>Ambush play</b> - {@link ViralHideGoal} makes it hide in a crouch; noise or a new
 *       target ends the hiding.</li>
 * </ul>
 */
public class ViralZombie extends AbstractApocalypseZombie {

    /**
     * Synced so clients see the crouch pose that isCrouchedPose derives from hiding.
     */
    private static final EntityDataAccessor<Boolean> DATA_HIDING =
            SynchedEntityData.defineId(ViralZombie.class, EntityDataSerializers.BOOLEAN);

    // Three texture variants, indexed by the mob's variant (see AbstractApocalypseZombie#getVariant).
    private static final ResourceLocation[] TEXTURES = {
            ApocalypseMod.id("textures/entity/viral_1.png"),
            ApocalypseMod.id("textures/entity/viral_2.png"),
            ApocalypseMod.id("textures/entity/viral_3.png")
    };

    // Jumpscare trigger range in blocks.
    private static final double JUMPSCARE_RANGE = 9.0D;

    /** Ticks between screams (so many noise events in a row don't spam the scream). */
    private static final int SCREAM_COOLDOWN = 60;

    /**
     * Counts down one per server tick; at 0 the next noise can trigger a scream.
     */
    private int screamCooldown;

    // Default attribute values; the constructor then applies the configured stats via applyConfiguredStats.
    private static final double BASE_HEALTH = 30.0D;
    /**
     * Like NormalZombie, these defaults are overwritten in the constructor by the configured
     * stats.
     */
    private static final double BASE_DAMAGE = 6.5D;
    private static final double BASE_SPEED = 0.42D;

    public ViralZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        applyConfiguredStats(ApocalypseConfig.CONFIG.viralHealth.get(),
                ApocalypseConfig.CONFIG.viralDamage.get(), ApocalypseConfig.CONFIG.viralSpeed.get());
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractApocalypseZombie.createBaseAttributes()
                .add(Attributes.MAX_HEALTH, BASE_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, BASE_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_SPEED)
                .add(Attributes.SCALE, 0.97D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Must be defined here with a default of false before isHiding or setHiding can read or
        // write it.
        builder.define(DATA_HIDING, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Hiding sits above door breaking, melee and noise investigation in priority.
        this.goalSelector.addGoal(1, new ViralHideGoal(this));
        // Unlike NormalZombie, this allows door breaking on easy too; it is blocked only on
        // peaceful.
        this.goalSelector.addGoal(2, new BreakDoorGoal(this, difficulty -> difficulty != Difficulty.PEACEFUL));
        this.goalSelector.addGoal(3, new ApocalypseMeleeAttackGoal(this, 1.15D, 11, 0.40D));
        this.goalSelector.addGoal(4, new InvestigateNoiseGoal(this, 1.45D, 12));
        this.goalSelector.addGoal(5, new StalkAndWanderGoal(this, 0.9D, 30, 40, 120));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Viral zombies do not target iron golems, and being hurt alerts other ViralZombies only.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));

        if (this.getNavigation() instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
        }
    }

    // ---- Appearance ----

    @Override
    public ResourceLocation getTextureLocation() {
        return TEXTURES[Math.floorMod(getVariant(), TEXTURES.length)];
    }

    @Override
    public int getVariantCount() {
        return TEXTURES.length;
    }

    // ---- Senses / propagation ----

    @Override
    public double getHearingRangeMultiplier() {
        // Hears 2.3 times as far as a NormalZombie, which uses 1.0.
        return 2.3D;
    }

    @Override
    public String speciesName() {
        return "Viral";
    }

    // ---- Ambush: hiding ----

    public boolean isHiding() {
        return entityData.get(DATA_HIDING);
    }

    public void setHiding(boolean hiding) {
        // Writes the synced value only when it changes.
        if (entityData.get(DATA_HIDING) != hiding) {
            entityData.set(DATA_HIDING, hiding);
        }
    }

    /** Crouch pose whenever the mob is hiding. */
    @Override
    public boolean isCrouchedPose() {
        return isHiding();
    }

    // ---- Screams on noise ----

    @Override
    protected void onNoiseReaction(NoiseEvent event, double distance, double loudness) {
        // Noticing a noise always ends the hiding.
        setHiding(false);

        // Hiding ends even while the scream is on cooldown.
        if (screamCooldown > 0) return;
        // The cooldown restarts before the sound plays, so at 20 ticks a second the next scream
        // comes 3 seconds later at the earliest.
        screamCooldown = SCREAM_COOLDOWN;
        // A null player in playSound means every nearby player hears it, with the mob's varying
        // voice pitch.
        this.level().playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                ModSounds.VIRAL_SCREAM.get(), SoundSource.HOSTILE, 1.2F, getVoicePitch());
    }

    // ---- Jumpscare on close-range acquisition ----

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        LivingEntity previous = getTarget();
        super.setTarget(target);
        // As in NormalZombie, the previous target is read first so only a real change on the
        // server reveals the mob.
        if (target == null || target == previous || level().isClientSide) return;

        // Acquiring a target always reveals it, whether or not the jumpscare sound fires.
        setHiding(false);
        maybeJumpscare(target);
    }

    /**
     * Plays the jumpscare sound when a player is acquired within {@link #JUMPSCARE_RANGE}.
     * Gated by both the range check and a configured chance; toggleable in {@link ApocalypseConfig}.
     */
    private void maybeJumpscare(LivingEntity target) {
        if (!ApocalypseConfig.CONFIG.jumpscaresEnabled.get()) return;
        if (!(target instanceof Player)) return;
        // Compares squared distances, so 9 blocks becomes 81.
        if (distanceToSqr(target) > JUMPSCARE_RANGE * JUMPSCARE_RANGE) return;
        // The roll lies in [0, 1), so a chance of 0 never plays the sound and 1 always does; with
        // 0.25 it plays when the roll is below 0.25.
        if (getRandom().nextDouble() >= ApocalypseConfig.CONFIG.jumpscareChance.get()) return;

        level().playSound(null, this.getX(), this.getEyeY(), this.getZ(),
                ModSounds.JUMPSCARE.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    // ---- Tick ----

    @Override
    public void tick() {
        super.tick();
        // The cooldown only counts down on the server.
        if (!level().isClientSide && screamCooldown > 0) {
            screamCooldown--;
        }
    }
}
