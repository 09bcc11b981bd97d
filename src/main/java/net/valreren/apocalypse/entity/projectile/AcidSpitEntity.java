/*
 * Flies as a falling glob that trails particles each server tick and is discarded after a fixed
 * number of ticks. A direct hit hurts any non-zombie with the acid damage type and, if the hit
 * lands, adds poison and slowness; a block hit plays effects, splashes nearby living non-zombies
 * for half damage and emits impact noise. Either way onHit removes the glob after the matching
 * handler has run.
 */
package net.valreren.apocalypse.entity.projectile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;
import net.valreren.apocalypse.registry.ModEntities;

/**
 * An acid glob. Poisons and slows the entity it hits; on a block hit it
 * splashes nearby living entities for half damage and makes noise.
 */
public class AcidSpitEntity extends ThrowableProjectile {

    /**
     * Used for both the direct hit and the splash, with this glob as the direct source and its
     * owner as the cause.
     */
    public static final ResourceKey<DamageType> ACID_DAMAGE =
        ResourceKey.create(Registries.DAMAGE_TYPE, ApocalypseMod.id("acid"));

    /** Launch speed of the spit. */
    public static final float SPIT_VELOCITY = 1.15F;

    /**
     * Lifetime in server ticks: 80 ticks is four seconds at 20 ticks per second.
     */
    private static final int MAX_LIFE = 80;
    /**
     * Applied by inflating the bounding box, so the splash area is a box reaching 2.2 blocks out
     * on every side, not a sphere.
     */
    private static final double SPLASH_RADIUS = 2.2;

    /**
     * The default of 6 means a splash deals 3.
     */
    private float damage = 6.0F;
    /**
     * Counted only on the server and not stored, so it restarts from zero if the entity is
     * rebuilt.
     */
    private int life;

    public AcidSpitEntity(EntityType<? extends AcidSpitEntity> type, Level level) {
        super(type, level);
    }

    public AcidSpitEntity(Level level, LivingEntity shooter) {
        super(ModEntities.ACID_SPIT.get(), shooter, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No tracked data.
    }

    @Override
    protected double getDefaultGravity() {
        // Taken from the vertical speed each tick, which bends the spit into an arc.
        return 0.055;
    }

    @Override
    public boolean shouldBeSaved() {
        // False keeps the glob out of saved chunk data, so a short-lived projectile never reloads.
        return false;
    }

    @Override
    public void tick() {
        // Movement and hit handling run first; the lifetime check and trail below apply only on
        // the server.
        super.tick();
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }

        this.life++;
        if (this.life >= MAX_LIFE) {
            this.discard();
            return;
        }

        // Sneeze and slime trail behind the glob.
        Vec3 delta = this.getDeltaMovement();
        level.sendParticles(ParticleTypes.SNEEZE, this.getX(), this.getY(), this.getZ(),
            3, 0.06, 0.06, 0.06, 0.01);
        // Offsetting back by half a tick's motion places the slime trail behind the glob.
        level.sendParticles(ParticleTypes.ITEM_SLIME, this.getX() - delta.x * 0.5,
            this.getY() - delta.y * 0.5, this.getZ() - delta.z * 0.5,
            2, 0.05, 0.05, 0.05, 0.0);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!(this.level() instanceof ServerLevel)) {
            return;
        }
        Entity target = result.getEntity();
        // Acid does not hurt zombies.
        if (target instanceof AbstractApocalypseZombie) {
            return;
        }
        DamageSource source = this.damageSources().source(ACID_DAMAGE, this, this.getOwner());
        // The effects depend on hurt returning true, so a target that takes no damage also gets no
        // poison or slowness. Amplifier 1 is level II: poison for 120 ticks and slowness for 60.
        if (target.hurt(source, this.damage) && target instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 120, 1));
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        Vec3 pos = result.getLocation();
        level.sendParticles(ParticleTypes.ITEM_SLIME, pos.x, pos.y, pos.z,
            24, 0.4, 0.2, 0.4, 0.05);
        level.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z,
            8, 0.3, 0.1, 0.3, 0.01);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.LAVA_EXTINGUISH,
            SoundSource.HOSTILE, 0.7F, 1.6F);

        // Splash — half damage to living non-zombies nearby.
        DamageSource source = this.damageSources().source(ACID_DAMAGE, this, this.getOwner());
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class,
            this.getBoundingBox().inflate(SPLASH_RADIUS),
            e -> e.isAlive() && !(e instanceof AbstractApocalypseZombie))) {
            // The result of hurt is not checked here, so slowness is added even when the splash
            // damage does nothing.
            living.hurt(source, this.damage * 0.5F);
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1));
        }

        NoiseManager.emit(level, pos, NoiseType.IMPACT, 0.5, this.getOwner());
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Removal happens on the server only; the client copy is dropped when the removal is
        // synced.
        if (!this.level().isClientSide) {
            this.discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putFloat("Damage", this.damage);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Without the key the field keeps its default of 6.
        if (compound.contains("Damage")) {
            this.damage = compound.getFloat("Damage");
        }
    }
}
