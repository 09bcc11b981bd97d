// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
