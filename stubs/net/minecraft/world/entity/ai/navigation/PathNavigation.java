// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Paths are straight lines of block columns from the mob to the target, each node at the height a
 * walker stands there (step up 1, drop up to 3). A line blocked on its first step gives no path;
 * one blocked later ends where it was blocked (and cannot reach). tick() steers the move control
 * along the nodes and drops a path the mob makes no headway on.
 */
public abstract class PathNavigation {
    private static final int STUCK_CHECK_TICKS = 100;
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    private int tickCount;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        // This stub only walks a straight line of columns and gives up or stops short at the first
        // blocked column, while Minecraft's navigation searches a route around obstacles with a
        // pathfinder.
        BlockPos start = mob.blockPosition();
        int dx = target.getX() - start.getX();
        int dz = target.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        if (steps > maxDistance()) return null;
        List<Node> nodes = new ArrayList<>();
        int y = start.getY();
        for (int i = 1; i <= steps; i++) {
            int x = start.getX() + (int) Math.round(dx * (double) i / steps);
            int z = start.getZ() + (int) Math.round(dz * (double) i / steps);
            Integer standY = standingY(x, y, z);
            if (standY == null) break;
            y = standY;
            nodes.add(new Node(x, y, z));
        }
        if (steps == 0) nodes.add(new Node(start.getX(), start.getY(), start.getZ()));
        if (nodes.isEmpty()) return null;
        Node end = nodes.get(nodes.size() - 1);
        boolean reached = Math.abs(end.x - target.getX()) <= accuracy && Math.abs(end.z - target.getZ()) <= accuracy
                && Math.abs(end.y - target.getY()) <= Math.max(1, accuracy);
        return new Path(nodes, target, reached);
    }

    private double maxDistance() {
        AttributeInstance range = mob.getAttribute(Attributes.FOLLOW_RANGE);
        return Math.max(16.0, range == null ? 16.0 : range.getValue());
    }

    /** Height a walker coming at height y stands at in column x,z: same, one up, or up to three down. */
    @Nullable
    private Integer standingY(int x, int y, int z) {
        for (int candidate : new int[] {y, y + 1, y - 1, y - 2, y - 3}) {
            if (candidate == y + 1 && !isPassable(new BlockPos(x, y + 2, z))) continue;
            BlockPos feet = new BlockPos(x, candidate, z);
            if (isPassable(feet) && isPassable(feet.above()) && !isPassable(feet.below())) return candidate;
            if (candidate <= y - 1 && !isPassable(feet)) return null;
        }
        return null;
    }

    /**
     * Any block with an empty collision shape counts as open here, lava included, whereas
     * Minecraft's walking pathfinder never routes a mob through lava.
     */
    protected boolean isPassable(BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 1), speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        if (path == null || path.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        if (this.path == null || this.path.isDone()) {
            lastStuckCheck = tickCount;
            lastStuckCheckPos = mob.position();
        }
        this.path = path;
        this.speedModifier = speed;
        return true;
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    public void tick() {
        tickCount++;
        if (isDone()) return;
        Node next = path.getNextNode();
        double reach = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0 : 0.75 - mob.getBbWidth() / 2.0;
        double dx = next.x + 0.5 - mob.getX();
        double dz = next.z + 0.5 - mob.getZ();
        if (dx * dx + dz * dz < reach * reach && Math.abs(next.y - mob.getY()) < 1.0) {
            path.advance();
            if (path.isDone()) return;
            next = path.getNextNode();
        }
        if (tickCount - lastStuckCheck >= STUCK_CHECK_TICKS) {
            double expected = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * STUCK_CHECK_TICKS * 0.25;
            if (mob.position().distanceToSqr(lastStuckCheckPos) < expected * expected) {
                stop();
                return;
            }
            lastStuckCheck = tickCount;
            lastStuckCheckPos = mob.position();
        }
        mob.getMoveControl().setWantedPosition(next.x + 0.5, next.y, next.z + 0.5, speedModifier);
    }
}
