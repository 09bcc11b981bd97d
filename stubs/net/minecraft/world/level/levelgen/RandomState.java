// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.levelgen;

/** The seeded state world generation samples terrain with; the flat stand-in terrain only needs the seed. */
public record RandomState(long seed) {
}
