// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
