// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/** The client: registered renderers, the local player and level, and a frame that draws nothing. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** View distance in blocks (12 chunks): the far plane of the fog. */
    private static final float RENDER_DISTANCE = 192.0F;
    /**
     * A fixed box 64 blocks out each way, where the real client culls entities by its view frustum
     * and entity distance setting.
     */
    private static final double ENTITY_RANGE = 64.0;
    private static final int BLOCK_ENTITY_RANGE = 16;
    private static final VertexConsumer SINK = new VertexConsumer() {
    };

    @Nullable
    public Player player;
    @Nullable
    public Level level;
    public final Camera camera = new Camera();
    public EntityModelSet entityModels = new EntityModelSet(Map.of());
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    /** Item property values of the local player's main hand item, worked out each frame. */
    public final Map<ResourceLocation, Float> heldItemProperties = new HashMap<>();
    private final MultiBufferSource buffers = type -> SINK;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setLocal(@Nullable Player player, @Nullable Level level) {
        this.player = player;
        this.level = level;
    }

    /** Client start: registers and bakes the layers, builds every renderer, then runs client setup. */
    public static void boot(IEventBus modBus) {
        Minecraft mc = getInstance();
        var layers = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        Map<ModelLayerLocation, LayerDefinition> definitions = new HashMap<>();
        layers.getLayers().forEach((location, supplier) -> definitions.put(location, supplier.get()));
        mc.entityModels = new EntityModelSet(definitions);
        var renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        var entityContext = new EntityRendererProvider.Context(mc.entityModels);
        renderers.getEntityRenderers().forEach((type, provider) -> mc.entityRenderers.put(type, provider.create(entityContext)));
        var blockEntityContext = new BlockEntityRendererProvider.Context(mc.entityModels);
        renderers.getBlockEntityRenderers().forEach((type, provider) ->
                mc.blockEntityRenderers.put(type, provider.create(blockEntityContext)));
        modBus.post(new FMLClientSetupEvent());
    }

    /**
     * One frame for the local player's camera: fog colour and fog ranges (with their events), the
     * held item's properties, then every renderer of the entities and block entities near by.
     */
    @SuppressWarnings("unchecked")
    public void renderFrame(float partialTick) {
        if (player == null || level == null) {
            return;
        }
        camera.setup(player);
        FogRenderer.setupColor(camera, level);
        FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_SKY, RENDER_DISTANCE);
        FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_TERRAIN, RENDER_DISTANCE);

        heldItemProperties.clear();
        ItemStack held = player.getMainHandItem();
        ItemProperties.getProperties(held.getItem()).forEach((id, property) ->
                heldItemProperties.put(id, property.call(held, level, player, player.getId())));

        // The local player lies inside this box and is rendered too, while the real client skips
        // the camera entity in first person.
        for (Entity entity : level.getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(ENTITY_RANGE))) {
            var renderer = (EntityRenderer<Entity>) entityRenderers.get(entity.getType());
            if (renderer != null) {
                var poseStack = new PoseStack();
                poseStack.translate(entity.getX() - camera.getPosition().x, entity.getY() - camera.getPosition().y,
                        entity.getZ() - camera.getPosition().z);
                // Passes the current yaw and position, where the real dispatcher interpolates both
                // between ticks by partialTick.
                renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, packedLight(entity.blockPosition()));
            }
        }
        BlockPos center = player.blockPosition();
        int r = BLOCK_ENTITY_RANGE;
        // Scans a 33-block cube around the player (r = 16, so -16 to +16 inclusive), 35,937
        // positions each frame, where the real client walks the block entities of visible chunks.
        for (int x = center.getX() - r; x <= center.getX() + r; x++) {
            for (int y = center.getY() - r; y <= center.getY() + r; y++) {
                for (int z = center.getZ() - r; z <= center.getZ() + r; z++) {
                    renderBlockEntity(new BlockPos(x, y, z), partialTick);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void renderBlockEntity(BlockPos pos, float partialTick) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        var renderer = blockEntity == null ? null : (BlockEntityRenderer<BlockEntity>) blockEntityRenderers.get(blockEntity.getType());
        if (renderer != null) {
            var poseStack = new PoseStack();
            poseStack.translate(pos.getX() - camera.getPosition().x, pos.getY() - camera.getPosition().y, pos.getZ() - camera.getPosition().z);
            renderer.render(blockEntity, partialTick, poseStack, buffers, packedLight(pos), OverlayTexture.NO_OVERLAY);
        }
    }

    /** Block light in bits 4..7, sky light in bits 20..23. */
    private int packedLight(BlockPos pos) {
        return level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
    }
}
