// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
