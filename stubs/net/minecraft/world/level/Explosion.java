// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import org.jetbrains.annotations.Nullable;

/**
 * An explosion at a point. explode() gathers the entities within twice the radius, posts
 * ExplosionEvent.Detonate with them, then hurts and pushes each one left in the list by its
 * closeness to the centre. Blocks are left standing.
 */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    @Nullable
    public Entity getDirectSourceEntity() {
        return source;
    }

    /** Who is behind it: the igniter of TNT, the shooter of a projectile, or the living source itself. */
    @Nullable
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof PrimedTnt tnt) return tnt.getOwner();
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner) return owner;
        return null;
    }

    public void explode() {
        double reach = radius * 2.0;
        List<Entity> affected = level.getEntities(source, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        Vec3 centre = center();
        for (Entity entity : affected) {
            double distance = Math.sqrt(entity.distanceToSqr(centre));
            if (distance > reach) continue;
            double impact = 1.0 - distance / reach;
            entity.hurt(entity.damageSources().explosion(source, getIndirectSourceEntity()), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            if (distance > 1.0E-4) {
                entity.setDeltaMovement(entity.getDeltaMovement().add(entity.position().subtract(centre).scale(impact / distance)));
                entity.hurtMarked = true;
            }
        }
    }
}
