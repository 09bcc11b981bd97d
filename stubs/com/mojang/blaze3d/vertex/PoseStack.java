// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(0, 0, 0, 1, 1, 1));
    }

    public void pushPose() {
        Pose p = poses.getLast();
        poses.addLast(new Pose(p.x, p.y, p.z, p.scaleX, p.scaleY, p.scaleZ));
    }

    public void popPose() {
        poses.removeLast();
    }

    public void translate(double x, double y, double z) {
        Pose p = poses.getLast();
        p.x += (float) (p.scaleX * x);
        p.y += (float) (p.scaleY * y);
        p.z += (float) (p.scaleZ * z);
    }

    /**
     * Only the three axis factors change here; Minecraft's PoseStack also adjusts a normal matrix,
     * which this stub does not keep.
     */
    public void scale(float x, float y, float z) {
        Pose p = poses.getLast();
        p.scaleX *= x;
        p.scaleY *= y;
        p.scaleZ *= z;
    }

    public Pose last() {
        return poses.getLast();
    }

    /** Translation then axis scale (the stand-in keeps no rotation). */
    public static final class Pose {
        public float x, y, z, scaleX, scaleY, scaleZ;

        Pose(float x, float y, float z, float scaleX, float scaleY, float scaleZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.scaleZ = scaleZ;
        }
    }
}
