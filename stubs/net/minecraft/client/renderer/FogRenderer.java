// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Works out the fog of a frame; the last results stay here for whoever draws (nobody, in the stand-in). */
public class FogRenderer {
    public static float fogRed;
    public static float fogGreen;
    public static float fogBlue;
    public static float fogStart;
    public static float fogEnd;

    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }

    /** The biome's fog colour dimmed by the sky darkness, then handed to ComputeFogColor listeners. */
    public static void setupColor(Camera camera, Level level) {
        int rgb = level.getBiome(camera.getBlockPosition()).value().getSpecialEffects().getFogColor();
        float daylight = 0.2F + 0.8F * (1.0F - level.getSkyDarken() / 11.0F);
        var event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera,
                (rgb >> 16 & 255) / 255.0F * daylight, (rgb >> 8 & 255) / 255.0F * daylight, (rgb & 255) / 255.0F * daylight));
        fogRed = event.getRed();
        fogGreen = event.getGreen();
        fogBlue = event.getBlue();
    }

    /**
     * Sky fog spans the whole view distance, terrain fog its last tenth (4 to 64 blocks), fluid fog
     * ends at 48 blocks. A cancelled RenderFog event applies the listeners' distances.
     */
    public static void setupFog(Camera camera, FogMode mode, float renderDistance) {
        FogType type = camera.getFluidInCamera();
        float far = type == FogType.NONE ? renderDistance : Math.min(renderDistance, 48.0F);
        float near = mode == FogMode.FOG_SKY || type != FogType.NONE ? 0.0F
                : far - Math.max(4.0F, Math.min(64.0F, far / 10.0F));
        var event = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(mode, type, camera, near, far));
        fogStart = event.isCanceled() ? event.getNearPlaneDistance() : near;
        fogEnd = event.isCanceled() ? event.getFarPlaneDistance() : far;
    }
}
