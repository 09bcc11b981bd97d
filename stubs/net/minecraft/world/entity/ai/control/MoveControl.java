// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Walks the mob toward the wanted point for one tick: turns its yRot to face it (90 degrees a tick
 * at most) and sets its speed and forward input to movement speed times the speed modifier; a point
 * higher than the mob can step makes it jump. With no wish this tick the forward input is cleared.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    public void tick() {
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        if (!hasWanted || dx * dx + dz * dz < 2.5E-7) {
            hasWanted = false;
            mob.setZza(0.0F);
            mob.setJumping(false);
            return;
        }
        hasWanted = false;
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.setYRot(LookControl.rotateTowards(mob.getYRot(), yaw, 90.0F));
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setSpeed(speed);
        mob.setZza(speed);
        mob.setJumping(wantedY - mob.getY() > mob.maxUpStep() && mob.onGround());
    }
}
