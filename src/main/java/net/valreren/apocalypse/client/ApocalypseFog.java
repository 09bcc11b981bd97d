package net.valreren.apocalypse.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.valreren.apocalypse.config.ApocalypseConfig;

/**
 * Client-side fog darkness at night and underground.
 *
 * <p>With the {@code darkerNights} option on, the terrain fog is darkened and tinted red
 * and its far plane is shortened, scaled by {@link #darkness} from 0 (off) to 1 (full).
 */
@EventBusSubscriber(modid = "apocalypse", value = Dist.CLIENT)
public final class ApocalypseFog {

    /** Far plane share at full darkness on the surface. */
    private static final float NIGHT_FAR = 0.34F;
    /** Far plane share at full darkness underground. */
    private static final float UNDERGROUND_FAR = 0.28F;
    /** Minimum far plane distance. */
    private static final float FLOOR_DISTANCE = 22.0F;
    /** Share of the original fog colour kept at full darkness. */
    private static final float NIGHT_TINT = 0.22F;
    /** Dark red tint added at full darkness. */
    private static final float DARK_RED = 0.055F;
    /**
     * Green and blue get less tint than red, which gives the fog its red cast.
     */
    private static final float DARK_GREEN = 0.022F;
    private static final float DARK_BLUE = 0.022F;

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        var strength = darkness(event.getCamera().getEntity().level());
        if (strength <= 0.0F) {
            return;
        }
        // keep runs from 1 at no darkness to NIGHT_TINT at full darkness. At strength 0.5, 0.61 of
        // each channel is kept and red gains 0.0275.
        var keep = Mth.lerp(strength, 1.0F, NIGHT_TINT);
        event.setRed(event.getRed() * keep + DARK_RED * strength);
        event.setGreen(event.getGreen() * keep + DARK_GREEN * strength);
        event.setBlue(event.getBlue() * keep + DARK_BLUE * strength);
    }

    @SubscribeEvent
    public static void onFogRange(ViewportEvent.RenderFog event) {
        // Only terrain fog is shortened, not sky fog.
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        // Fog inside water, lava or powder snow is left as is.
        if (event.getType() != FogType.NONE) {
            return;
        }
        var strength = darkness(event.getCamera().getEntity().level());
        if (strength <= 0.0F) {
            return;
        }
        var underground = !event.getCamera().getEntity().level()
                .canSeeSky(event.getCamera().getEntity().blockPosition());
        var share = Mth.lerp(strength, 1.0F, underground ? UNDERGROUND_FAR : NIGHT_FAR);
        // With a far plane of 192 at full darkness, this gives 65.28 on the surface and 53.76
        // underground. With a far plane of 48, 16.32 is raised to 22.
        var far = Math.max(FLOOR_DISTANCE, event.getFarPlaneDistance() * share);
        event.setFarPlaneDistance(far);
        // Keep the near plane within the shortened range.
        event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), far * 0.25F));
        // The event has to be cancelled for the changed distances to take effect.
        event.setCanceled(true);
    }

    /**
     * Darkness from 0 to 1: 0 when the option is off, without a player, or in spectator or
     * creative; otherwise the squared sky darkness, raised to at least 0.85 underground
     * before squaring.
     */
    private static float darkness(Level level) {
        if (!ApocalypseConfig.CONFIG.darkerNights.get()) {
            return 0F;
        }
        var player = Minecraft.getInstance().player;
        if (player == null || player.isSpectator() || player.isCreative()) {
            return 0F;
        }
        // getSkyDarken runs from 0 to 11, so this maps it to 0..1.
        var skyDarken = level.getSkyDarken() / 11.0F;
        var underground = !level.canSeeSky(player.blockPosition());
        var base = underground ? Math.max(skyDarken, 0.85F) : skyDarken;
        // Squaring keeps dusk lighter: 0.5 becomes 0.25. The underground floor of 0.85 gives about
        // 0.72.
        return Mth.clamp(base * base, 0F, 1F);
    }

    private ApocalypseFog() {
    }
}
