// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Packed overlay coordinates u=0, v=10: no hurt tint. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
