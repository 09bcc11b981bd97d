package net.valreren.apocalypse.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.noise.NoiseEvent;
import net.valreren.apocalypse.common.noise.NoiseListener;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.common.spawn.StructureZone;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.registry.ModSounds;

import org.jetbrains.annotations.Nullable;

/**
 * The shared base of every zombie class. It bundles what all the species have in
 * common: config-driven stats via {@link ApocalypseConfig}, a set of synced
 * appearance/animation fields the client renderer reads, and the
 * noise-investigation behaviour.
 *
 * <p>Subclasses provide what makes them distinct: their texture, attack/wind-up
 * wiring, and persona. They also own their {@link #registerGoals() goal sets}.</p>
 */
public abstract class AbstractApocalypseZombie extends Monster implements NoiseListener {

    // ---- Synced data ----------------------------------------------------------------

    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(AbstractApocalypseZombie.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_OUTFIT =
            SynchedEntityData.defineId(AbstractApocalypseZombie.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_ALERTED =
            SynchedEntityData.defineId(AbstractApocalypseZombie.class, EntityDataSerializers.BOOLEAN);
    /** Ticks remaining in an attack wind-up; 0 = no telegraph playing. */
    private static final EntityDataAccessor<Integer> DATA_WINDUP =
            SynchedEntityData.defineId(AbstractApocalypseZombie.class, EntityDataSerializers.INT);

    /** Cosmetic outfit, chosen from the spawn zone. */
    public enum Outfit {
        /**
         * Ordinals are what gets synced and written to NBT, so reordering or inserting constants
         * changes the outfit of zombies already saved.
         */
        DEFAULT,
        INDUSTRIAL,
        MAINTENANCE,
        URBAN;

        public static Outfit byOrdinal(int ordinal) {
            Outfit[] values = Outfit.values();
            // Out-of-range ordinals from synced data or NBT fall back to DEFAULT instead of
            // throwing.
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : DEFAULT;
        }
    }

    // ---- Server-side investigation state -------------------------------------------

    @Nullable private Vec3 investigationPos;
    private int investigationTicksLeft;
    private int investigationPriority = -1;

    @Nullable private BlockPos homePos;

    /** True once we have registered with the dimension's NoiseManager. */
    private boolean subscribedToNoise;

    protected AbstractApocalypseZombie(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 8;
    }

    // ---- Attribute / stat setup ------------------------------------------------------

    /** Shared base attributes all our zombies start from. */
    public static AttributeSupplier.Builder createBaseAttributes() {
        // STEP_HEIGHT 1.0 lets the zombie walk up full-block steps. Subclasses add the same
        // attributes again with their own values, as with BigZombie's FOLLOW_RANGE of 36.
        return Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0)
                .add(Attributes.ATTACK_KNOCKBACK, 0.0)
                .add(Attributes.STEP_HEIGHT, 1.0)
                .add(Attributes.SCALE, 1.0);
    }

    /**
     * Called from each subclass constructor to bake in the combat stats. Each value
     * is passed through {@link ApocalypseConfig} before being applied, and the
     * entity is healed to the resulting maximum health.
     */
    protected void applyConfiguredStats(double baseHealth, double baseDamage, double baseSpeed) {
        setBase(Attributes.MAX_HEALTH, ApocalypseConfig.health(baseHealth));
        setBase(Attributes.ATTACK_DAMAGE, ApocalypseConfig.damage(baseDamage));
        setBase(Attributes.MOVEMENT_SPEED, ApocalypseConfig.speed(baseSpeed));
        // This must follow the MAX_HEALTH change. Health is capped at the current maximum, so
        // healing first would stop at the old value.
        this.setHealth(this.getMaxHealth());
    }

    private void setBase(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = this.getAttribute(attribute);
        // An attribute absent from this entity's supplier is skipped silently, leaving that stat
        // as it was.
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    // ---- Synched-data plumbing --------------------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_OUTFIT, Outfit.DEFAULT.ordinal());
        builder.define(DATA_ALERTED, false);
        builder.define(DATA_WINDUP, 0);
    }

    // ---- Renderer-facing contract ---------------------------------------------------
    //
    // Hooks the client renderer reads. Subclasses override the ones that differ.

    /** The zombie's base-colour texture. */
    public abstract ResourceLocation getTextureLocation();

    /** Number of base-colour texture/material variants this species ships (outfits excluded). */
    public int getVariantCount() {
        return 1;
    }

    /**
     * The hearing knob: the distance to a noise is divided by this before its
     * loudness is evaluated. {@code 1.0} is normal hearing, larger hears further,
     * smaller hears less well.
     */
    @Override
    public abstract double getHearingRangeMultiplier();

    public abstract String speciesName();

    public int getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        int count = Math.max(1, getVariantCount());
        // floorMod keeps the result in 0..count-1 even for negative input. For example, -1 with 3
        // variants gives 2. The max(1, ...) keeps a count of 0 or less from reaching floorMod,
        // which would throw.
        this.entityData.set(DATA_VARIANT, Math.floorMod(variant, count));
    }

    public Outfit getOutfit() {
        return Outfit.byOrdinal(this.entityData.get(DATA_OUTFIT));
    }

    public void setOutfit(Outfit outfit) {
        this.entityData.set(DATA_OUTFIT, outfit.ordinal());
    }

    public boolean isAlerted() {
        return this.entityData.get(DATA_ALERTED);
    }

    public void setAlerted(boolean alerted) {
        // The value is written only when it actually changes.
        if (this.entityData.get(DATA_ALERTED) != alerted) {
            this.entityData.set(DATA_ALERTED, alerted);
        }
    }

    public int getWindupTicks() {
        return this.entityData.get(DATA_WINDUP);
    }

    /** Sets the remaining telegraph ticks (clamped to 0 or more). */
    public void setWindupTicks(int ticks) {
        this.entityData.set(DATA_WINDUP, Math.max(0, ticks));
    }

    /** Total length of this species' wind-up; 0 = no telegraph. */
    public int getWindupDuration() {
        return 0;
    }

    /**
     * Whether the wind-up raises the arm overhead rather than thrusting it forward.
     * Read by the client to pick the pose blended in by {@link #getWindupProgress()}.
     */
    public boolean isOverheadWindup() {
        return true;
    }

    /** True while this zombie holds a crouched pose. */
    public boolean isCrouchedPose() {
        return false;
    }

    /**
     * Fraction of the wind-up already played: 0 the instant it begins, climbing
     * toward 1 as the remaining ticks run out. Returns 0 with no wind-up active.
     */
    public float getWindupProgress() {
        int total = getWindupDuration();
        // This guards the division below against a zero or negative duration.
        if (total <= 0) {
            return 0f;
        }
        int ticks = getWindupTicks();
        if (ticks <= 0) {
            return 0f;
        }
        // With duration 10 and 4 ticks left, this gives 1 - 0.4 = 0.6. Remaining ticks above the
        // duration clamp progress to 0. When the ticks run out the value drops back to 0 rather
        // than reaching 1.
        return 1f - Math.min(1f, ticks / (float) total);
    }

    // ---- Home & noise ----------------------------------------------------------------

    @Nullable
    public BlockPos getHomePos() {
        return homePos;
    }

    public void setHomePos(@Nullable BlockPos pos) {
        this.homePos = pos;
    }

    // ---- NoiseListener ---------------------------------------------------------------

    @Override
    public boolean canHearNoises() {
        // Dead zombies and those with AI disabled ignore noises.
        return isAlive() && !isNoAi();
    }

    @Override
    public void onNoiseHeard(NoiseEvent event, double distance) {
        // Investigation state lives on the server only. Client copies ignore noises.
        if (!(this.level() instanceof ServerLevel)) {
            return;
        }
        // Hearing is loudness attenuated by distance, with the distance scaled down by
        // the species' hearing profile and the config's hearing settings, as dispatch scales the
        // reach, so good hearers pick up noises from further away.
        double loudness = event.loudnessAt(distance / Math.max(0.01, ApocalypseConfig.hearing(getHearingRangeMultiplier())));
        // The distance is divided by the combined hearing multiplier, floored at 0.01 so a zero or
        // negative multiplier can neither divide by zero nor flip the sign. With multiplier 1.1, a
        // noise 22 blocks away is judged as if it were 20 blocks away. A loudness of 0.02 or less
        // is ignored.
        if (loudness <= 0.02) {
            return; // too faint once attenuated
        }
        // This runs before the priority check, so while a target is held a quiet noise is ignored
        // whatever its priority.
        if (this.getTarget() != null && !event.type().isLoud()) {
            // Already has a target — only loud noises pull focus.
            return;
        }
        // The comparison is strict, so a noise of equal priority replaces the current one, moving
        // the spot and restarting the timer. Only a lower priority is dropped. When idle, a noise
        // of any priority starts a new investigation.
        if (isInvestigating() && event.type().priority() < investigationPriority) {
            return; // keep tracking the higher-priority noise we already heard
        }
        startInvestigating(event.pos(), event.type().priority());
        // This is called after startInvestigating, so the hook already sees the new position,
        // priority and timer.
        onNoiseReaction(event, distance, loudness);
    }

    /** Hook for subclasses to react to a fresh noise. */
    protected void onNoiseReaction(NoiseEvent event, double distance, double loudness) {
        // default: just investigate
    }

    // ---- Investigation ---------------------------------------------------------------

    public void startInvestigating(Vec3 pos, int priority) {
        this.investigationPos = pos;
        this.investigationPriority = priority;
        this.investigationTicksLeft = ApocalypseConfig.CONFIG.investigationTicks.get();
        setAlerted(true);
    }

    public void clearInvestigation() {
        this.investigationPos = null;
        this.investigationPriority = -1;
        this.investigationTicksLeft = 0;
    }

    public boolean isInvestigating() {
        return investigationPos != null && investigationTicksLeft > 0;
    }

    @Nullable
    public Vec3 getInvestigationPos() {
        return investigationPos;
    }

    public int getInvestigationPriority() {
        return investigationPriority;
    }

    public int getInvestigationTicksLeft() {
        return investigationTicksLeft;
    }

    // ---- Lifecycle: NoiseManager subscription + server tick ---------------------------

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // The flag stops a repeated onAddedToLevel from subscribing twice. Client-side copies
        // never subscribe.
        if (this.level() instanceof ServerLevel serverLevel && !subscribedToNoise) {
            NoiseManager.get(serverLevel).subscribe(this);
            subscribedToNoise = true;
        }
    }

    @Override
    public void onRemovedFromLevel() {
        // Clearing the flag lets a later re-add subscribe again.
        if (this.level() instanceof ServerLevel serverLevel && subscribedToNoise) {
            NoiseManager.get(serverLevel).unsubscribe(this);
            subscribedToNoise = false;
        }
        super.onRemovedFromLevel();
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            if (investigationTicksLeft > 0) {
                investigationTicksLeft--;
                // Clearing at zero also resets the priority to -1, so the next noise of any
                // priority is accepted.
                if (investigationTicksLeft == 0) {
                    clearInvestigation();
                }
            }
            // Drop the alert once there is nothing left to chase or investigate.
            if (getTarget() == null && !isInvestigating() && isAlerted()) {
                // An alert raised by startInvestigating or adoptTarget is dropped on the first
                // server tick with neither a target nor a running investigation.
                setAlerted(false);
            }
        }
    }

    // ---- Spawn finalization ----------------------------------------------------------

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);

        // nextInt rejects a bound of 0, hence the max(1, ...). setVariant then wraps the result
        // again.
        setVariant(getRandom().nextInt(Math.max(1, getVariantCount())));
        setHomePos(blockPosition());

        StructureZone zone = StructureZone.at(level, blockPosition());
        setOutfit(outfitFor(zone));

        // This runs last, so overrides can read the variant, home and outfit already set here.
        onFinalizeInZone(level, difficulty, spawnType, zone);
        return data;
    }

    /** Cosmetic outfit by zone; subclasses can override to change taste. */
    protected Outfit outfitFor(StructureZone zone) {
        return switch (zone) {
            case INDUSTRIAL -> Outfit.INDUSTRIAL;
            case SORTING_STATION -> Outfit.MAINTENANCE;
            case URBAN, CITY -> Outfit.URBAN;
            default -> Outfit.DEFAULT;
        };
    }

    /** Zone-aware equipment / extra setup; subclasses override. */
    protected void onFinalizeInZone(ServerLevelAccessor level, DifficultyInstance difficulty,
                                    MobSpawnType spawnType, StructureZone zone) {
    }

    // ---- Base melee wiring -----------------------------------------------------------

    /** Wraps the base attack so a landed hit plays the species' attack sound. */
    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit) {
            this.playSound(getAttackSound(), 1.0F, getVoicePitch());
        }
        return hit;
    }

    /**
     * Taking a hit emits a {@link NoiseType#VOICE} noise and, if the attacker is a
     * living entity, offers it as a target through {@link #adoptTarget(LivingEntity)}.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean took = super.hurt(source, amount);
        if (took && !this.level().isClientSide) {
            // The noise is emitted only when damage was actually taken, and only on the server.
            NoiseManager.emit(this.level(), this.position(), NoiseType.VOICE, this);

            // Self-inflicted damage never makes the zombie target itself.
            if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
                // adoptTarget refuses while a living target exists, so a hit from a second
                // attacker does not switch targets.
                adoptTarget(attacker);
            }
        }
        return took;
    }

    /** Mod zombies despawn in peaceful difficulty. */
    @Override
    protected boolean shouldDespawnInPeaceful() {
        return true;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The zombie is always eligible for distance despawn, and the distance argument is not
        // used.
        return true;
    }

    // ---- Sounds -------------------------------------------------------------------------

    /** The moan this class vocalizes. */
    @Nullable
    protected SoundEvent getAmbientSound() {
        return ModSounds.ZOMBIE_AMBIENT.get();
    }

    protected SoundEvent getAttackSound() {
        return ModSounds.ZOMBIE_ATTACK.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.ZOMBIE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ZOMBIE_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.ZOMBIE_STEP, 0.15F, 1.0F);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    /**
     * Pitch the voice by body size: the vanilla pitch is divided by the SCALE
     * attribute (floored at 0.6) and lowered slightly, so larger bodies sound deeper.
     */
    @Override
    public float getVoicePitch() {
        float scale = (float) this.getAttributeValue(Attributes.SCALE);
        // At scale 1.18 a vanilla pitch of 1.0 becomes 1.0 / 1.18 * 0.9 ≈ 0.76. A scale of 0.5 is
        // floored to 0.6, giving 1.5.
        return super.getVoicePitch() / Math.max(0.6F, scale) * 0.9F;
    }

    // ---- NBT --------------------------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Alert, wind-up and investigation state are not written, so they start cleared after a
        // reload.
        tag.putInt("Variant", getVariant());
        tag.putInt("Outfit", getOutfit().ordinal());
        // Home is written only when set, so a zombie without one reloads with none.
        if (homePos != null) {
            tag.putInt("HomeX", homePos.getX());
            tag.putInt("HomeY", homePos.getY());
            tag.putInt("HomeZ", homePos.getZ());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Variant")) {
            // setVariant wraps the saved value into the species' current variant range.
            setVariant(tag.getInt("Variant"));
        }
        if (tag.contains("Outfit")) {
            setOutfit(Outfit.byOrdinal(tag.getInt("Outfit")));
        }
        // Only HomeX is checked. A missing HomeY or HomeZ reads as 0.
        if (tag.contains("HomeX")) {
            homePos = new BlockPos(tag.getInt("HomeX"), tag.getInt("HomeY"), tag.getInt("HomeZ"));
        }
    }

    // ---- Helpers for goals -------------------------------------------------------------

    /** Convenience: the player this zombie is currently chasing, if any. */
    @Nullable
    public Player targetPlayer() {
        LivingEntity target = getTarget();
        // A target that is not a player yields null.
        return target instanceof Player p ? p : null;
    }

    /** True in clear daytime when the head sees the sky with a sky light of at least 12. */
    public boolean isInDirectSunlight() {
        // Rain counts as no sunlight, even where the sky is visible.
        if (!this.level().isDay() || this.level().isRaining()) {
            return false;
        }
        // Light and sky are sampled at eye height, not at the feet.
        BlockPos eye = BlockPos.containing(this.getX(), this.getEyeY(), this.getZ());
        return this.level().canSeeSky(eye)
                && this.level().getBrightness(LightLayer.SKY, eye) >= 12;
    }

    /**
     * Takes the candidate as the new target only if this zombie has no living target
     * yet. Other mod zombies and creative/spectator players are never adopted.
     */
    public void adoptTarget(@Nullable LivingEntity candidate) {
        if (candidate == null || candidate == this || !candidate.isAlive()) {
            return;
        }
        if (candidate instanceof AbstractApocalypseZombie) {
            return;
        }
        if (candidate instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return;
        }
        LivingEntity current = getTarget();
        // A dead current target counts as no target and may be replaced.
        if (current != null && current.isAlive()) {
            return;
        }
        setTarget(candidate);
        // The alert stays up as long as this target is held, since the tick only clears it once
        // the target is gone.
        setAlerted(true);
    }

    /** True when this entity is one of our zombie classes (vs a vanilla mob). */
    public static boolean isModZombie(@Nullable Mob mob) {
        return mob instanceof AbstractApocalypseZombie;
    }
}
