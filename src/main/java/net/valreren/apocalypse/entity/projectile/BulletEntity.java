package net.valreren.apocalypse.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.valreren.apocalypse.registry.ModEntities;
import net.valreren.apocalypse.registry.ModItems;

/**
 * A pistol round. Flies fast and nearly straight, hurts the first entity it
 * hits with the shooter as the attacker, and is gone after any hit or a short
 * life.
 */
public class BulletEntity extends ThrowableItemProjectile {

    /**
     * Counted in ticks on the server only. At the pistol's 3.6 blocks per tick, 30 ticks carry
     * the round about 100 blocks.
     */
    private static final int MAX_LIFE = 30;

    /**
     * This value is used until setDamage is called.
     */
    private float damage = 5.0F;
    private int life;

    public BulletEntity(EntityType<? extends BulletEntity> type, Level level) {
        super(type, level);
    }

    public BulletEntity(Level level, LivingEntity shooter) {
        super(ModEntities.BULLET.get(), shooter, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected Item getDefaultItem() {
        // Drawn as a pistol round.
        return ModItems.PISTOL_AMMO.get();
    }

    @Override
    protected double getDefaultGravity() {
        // A slight drop, so long shots fall a little.
        return 0.005;
    }

    @Override
    public boolean shouldBeSaved() {
        // A round in flight is never written to chunk saves.
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel)) {
            return;
        }
        this.life++;
        if (this.life >= MAX_LIFE) {
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!(this.level() instanceof ServerLevel)) {
            return;
        }
        // A thrown-projectile source with the shooter as owner, so the hit is blamed on the
        // shooter. A round lands whatever the target's hurt cooldown.
        result.getEntity().invulnerableTime = 0;
        result.getEntity().hurt(this.damageSources().thrown(this, this.getOwner()), this.damage);
    }

    @Override
    protected void onHit(HitResult result) {
        // Entity or block, the round stops at the first thing it hits.
        super.onHit(result);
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
        // The current damage is kept when the key is absent.
        if (compound.contains("Damage")) {
            this.damage = compound.getFloat("Damage");
        }
    }
}
