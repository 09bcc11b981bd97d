// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world;

/** The local difficulty handed to finalizeSpawn; the mod reads nothing from it. */
public class DifficultyInstance {
}
