// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The generator of the stand-in's flat overworld: its terrain is the level's, already laid down. */
public class ChunkGenerator {
    private final ServerLevel level;

    public ChunkGenerator(ServerLevel level) {
        this.level = level;
    }

    public int getSeaLevel() {
        return level.getSeaLevel();
    }

    /** The top occupied block: one below the first free height the level's heightmap of this type reports. */
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor,
                                      RandomState randomState) {
        return level.getHeight(type, x, z) - 1;
    }
}
