// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

/** A structure type is its codec; structure JSON names it by "type". */
@FunctionalInterface
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
