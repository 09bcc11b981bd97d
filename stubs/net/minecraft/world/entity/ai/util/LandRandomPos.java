// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Random ground positions near a mob: up to 10 tries of a random column within the horizontal
 * range (for getPosTowards, around a point up to that range along the way to the target), taking
 * the standable height (free feet and head, collider below, no water) nearest the mob's height
 * within the vertical range. Returns the bottom centre of the block, or null.
 */
public class LandRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontalRange, int verticalRange) {
        return find(mob, mob.position(), horizontalRange, verticalRange);
    }

    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 target) {
        Vec3 toTarget = target.subtract(mob.position());
        double length = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        if (length < 1.0E-4) return find(mob, mob.position(), Math.max(1, horizontalRange / 2), verticalRange);
        double along = Math.min(length, horizontalRange);
        Vec3 centre = mob.position().add(toTarget.x / length * along, 0.0, toTarget.z / length * along);
        return find(mob, centre, Math.max(1, horizontalRange / 2), verticalRange);
    }

    @Nullable
    private static Vec3 find(PathfinderMob mob, Vec3 centre, int horizontalRange, int verticalRange) {
        RandomSource random = mob.getRandom();
        Level level = mob.level();
        int baseY = mob.blockPosition().getY();
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = (int) Math.floor(centre.x) + random.nextInt(2 * horizontalRange + 1) - horizontalRange;
            int z = (int) Math.floor(centre.z) + random.nextInt(2 * horizontalRange + 1) - horizontalRange;
            for (int dy = 0; dy <= verticalRange; dy++) {
                for (int y : new int[] {baseY + dy, baseY - dy}) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (standable(level, pos)) return new Vec3(x + 0.5, y, z + 0.5);
                }
            }
        }
        return null;
    }

    private static boolean standable(Level level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()
                && level.getFluidState(pos).isEmpty();
    }
}
