// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * A mob whose path runs into a closed door next to it hits the door until it breaks (240 ticks),
 * then removes both halves. A door is closed while it has a collision shape.
 */
public class BreakDoorGoal extends Goal {
    private static final int DOOR_BREAK_TIME = 240;
    private final Mob mob;
    private final Predicate<Difficulty> validDifficulties;
    private BlockPos doorPos;
    private int breakTime;

    public BreakDoorGoal(Mob mob, Predicate<Difficulty> validDifficulties) {
        this.mob = mob;
        this.validDifficulties = validDifficulties;
    }

    @Override
    public boolean canUse() {
        if (!validDifficulties.test(mob.level().getDifficulty())) return false;
        doorPos = findDoor();
        return doorPos != null;
    }

    @Override
    public boolean canContinueToUse() {
        return breakTime <= DOOR_BREAK_TIME && isClosedDoor(doorPos) && validDifficulties.test(mob.level().getDifficulty())
                && mob.distanceToSqr(doorPos.getX() + 0.5, mob.getY(), doorPos.getZ() + 0.5) < 4.0;
    }

    @Override
    public void start() {
        breakTime = 0;
    }

    @Override
    public void stop() {
        doorPos = null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(doorPos.getX() + 0.5, doorPos.getY() + 1.0, doorPos.getZ() + 0.5);
        if (++breakTime < DOOR_BREAK_TIME) return;
        Level level = mob.level();
        for (BlockPos pos : new BlockPos[] {doorPos.below(), doorPos, doorPos.above()}) {
            if (level.getBlockState(pos).is(BlockTags.DOORS)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    /** The first closed door on the next nodes of the path within 1.5 blocks, else at the mob's feet or head. */
    private BlockPos findDoor() {
        Path path = mob.getNavigation().getPath();
        if (path != null && !path.isDone()) {
            int end = Math.min(path.getNextNodeIndex() + 2, path.getNodeCount());
            for (int i = 0; i < end; i++) {
                Node node = path.getNode(i);
                BlockPos pos = node.asBlockPos();
                if (mob.distanceToSqr(node.x + 0.5, mob.getY(), node.z + 0.5) > 2.25) continue;
                if (isClosedDoor(pos)) return pos;
                if (isClosedDoor(pos.above())) return pos.above();
            }
        }
        BlockPos feet = mob.blockPosition();
        return isClosedDoor(feet) ? feet : isClosedDoor(feet.above()) ? feet.above() : null;
    }

    private boolean isClosedDoor(BlockPos pos) {
        Level level = mob.level();
        return level.getBlockState(pos).is(BlockTags.DOORS) && !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
