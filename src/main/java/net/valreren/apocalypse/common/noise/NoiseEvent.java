package net.valreren.apocalypse.common.noise;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * An immutable noise emission.
 *
 * @param pos  world position of the noise source
 * @param type noise archetype
 * @param radius effective radius in blocks
 * @param gameTime server tick when emitted
 * @param source optional source entity, excluded from hearing its own noise
 */
public record NoiseEvent(
        Vec3 pos,
        NoiseType type,
        double radius,
        long gameTime,
        @Nullable Entity source
) {
    public BlockPos blockPos() {
        return BlockPos.containing(pos);
    }

    public double distanceSqrTo(Vec3 other) {
        return pos.distanceToSqr(other);
    }

    /**
     * Linear falloff from 1.0 at the source to 0.0 at the radius edge.
     */
    public double loudnessAt(double distance) {
        // A zero or negative radius would divide by zero or invert the slope, so such an event is
        // silent at every distance.
        if (radius <= 0.0) return 0.0;
        // Example: radius 20 at distance 5 gives 0.75; any distance past the radius clamps to 0.
        double t = 1.0 - (distance / radius);
        return Math.max(0.0, Math.min(1.0, t));
    }

    @Nullable
    public Entity source() {
        return source;
    }
}
