// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
