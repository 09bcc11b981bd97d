// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/** The view point: the eyes of the entity it follows. */
public class Camera {
    private Entity entity;
    private Vec3 position;
    private BlockPos blockPosition;

    public void setup(Entity entity) {
        this.entity = entity;
        position = entity.getEyePosition();
        blockPosition = BlockPos.containing(position);
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public FogType getFluidInCamera() {
        return entity.level().getFluidState(blockPosition).is(Fluids.WATER) ? FogType.WATER : FogType.NONE;
    }
}
