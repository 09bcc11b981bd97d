/*
 * Runs only on the client and wires up the mod's visuals on the mod event bus in three steps.
 * Model layer locations are paired with their mesh builders, entity and block entity types are
 * given renderer factories, and pistol item properties are set up for model overrides. Each event
 * method stands alone and keeps no state.
 */
package net.valreren.apocalypse.client;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.client.model.GoonModel;
import net.valreren.apocalypse.client.model.ManholeCoverModel;
import net.valreren.apocalypse.client.model.ZombieHumanoidModel;
import net.valreren.apocalypse.client.renderer.BigZombieRenderer;
import net.valreren.apocalypse.client.renderer.ColericZombieRenderer;
import net.valreren.apocalypse.client.renderer.GoonZombieRenderer;
import net.valreren.apocalypse.client.renderer.ManholeCoverRenderer;
import net.valreren.apocalypse.client.renderer.NormalZombieRenderer;
import net.valreren.apocalypse.client.renderer.ViralZombieRenderer;
import net.valreren.apocalypse.item.weapon.PistolItem;
import net.valreren.apocalypse.registry.ModBlockEntities;
import net.valreren.apocalypse.registry.ModEntities;
import net.valreren.apocalypse.registry.ModItems;

/**
 * Client-only registrations.
 */
@EventBusSubscriber(modid = "apocalypse", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ApocalypseClient {

    /**
     * Each location from ModModelLayers is paired with its model's createBodyLayer, so any new
     * layer location needs a matching line here.
     */
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.ZOMBIE, ZombieHumanoidModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.GOON, GoonModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.MANHOLE_COVER, ManholeCoverModel::createBodyLayer);
    }

    /**
     * Renderers are passed as factories that the game calls later with a context, while the
     * registry entries are resolved with get() when this event fires.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.NORMAL_ZOMBIE.get(), NormalZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.BIG_ZOMBIE.get(), BigZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.GOON_ZOMBIE.get(), GoonZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.VIRAL_ZOMBIE.get(), ViralZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.COLERIC_ZOMBIE.get(), ColericZombieRenderer::new);
        // The bullet is drawn as its item, scaled down and full-bright.
        event.registerEntityRenderer(ModEntities.BULLET.get(), ctx -> new ThrownItemRenderer<>(ctx, 0.4F, true));
        // The acid spit has no model.
        event.registerEntityRenderer(ModEntities.ACID_SPIT.get(), NoopRenderer::new);
        // Unlike the entity renderers above, this one is keyed by a block entity type, the same
        // type ManholeCoverBlockEntity passes to its constructor.
        event.registerBlockEntityRenderer(ModBlockEntities.MANHOLE_COVER.get(), ManholeCoverRenderer::new);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // ItemProperties.register is not thread-safe and setup events can run in parallel, so
        // enqueueWork defers both registrations to the main thread. Both properties read only the
        // stack and return 0 or 1, so a model override can switch at a threshold of 1.
        event.enqueueWork(() -> {
            // 1 while the pistol has ammo loaded.
            ItemProperties.register(ModItems.PISTOL.get(),
                    ApocalypseMod.id("ammo"),
                    (stack, level, entity, seed) -> PistolItem.getAmmo(stack) > 0 ? 1.0F : 0.0F);
            // 1 only while mid-reload.
            ItemProperties.register(ModItems.PISTOL.get(),
                    ApocalypseMod.id("reloading"),
                    (stack, level, entity, seed) -> PistolItem.getReloadTicks(stack) > 0 ? 1.0F : 0.0F);
        });
    }

    /**
     * Only static handlers exist, so no instance is ever made.
     */
    private ApocalypseClient() {
    }
}
