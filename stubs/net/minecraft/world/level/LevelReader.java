// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    int getBrightness(LightLayer layer, BlockPos pos);

    int getSkyDarken();

    /** Sky light reduced by {@code skyDarken}, or block light when that is brighter. */
    default int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return getRawBrightness(pos, getSkyDarken());
    }

    boolean canSeeSky(BlockPos pos);

    boolean hasChunk(int chunkX, int chunkZ);

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    int getSeaLevel();

    Holder<Biome> getBiome(BlockPos pos);

    boolean isClientSide();

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    default boolean noCollision(AABB box) {
        return noCollision(null, box);
    }

    /** True when no block's collision shape overlaps the box. */
    default boolean noCollision(@Nullable Entity entity, AABB box) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY) - 1; y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    pos.set(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    for (AABB b : shape.toAabbs()) {
                        if (b.minX + x < box.maxX && b.maxX + x > box.minX && b.minY + y < box.maxY && b.maxY + y > box.minY
                                && b.minZ + z < box.maxZ && b.maxZ + z > box.minZ) return false;
                    }
                }
            }
        }
        return true;
    }
}
