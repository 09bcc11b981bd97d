/*
 * Draws the manhole lid only while the cover block's OPEN property is true. It tilts the lid part
 * about its x axis by a quarter turn, scaled by the block entity's open progress at the current
 * partial tick. The model is baked once in the constructor. The lid rotation is overwritten on
 * every render call, so the single model instance can serve every cover this renderer draws.
 */
package net.valreren.apocalypse.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.block.ManholeCoverBlock;
import net.valreren.apocalypse.block.entity.ManholeCoverBlockEntity;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.ManholeCoverModel;

/**
 * Renders the manhole lid on top of an open {@link ManholeCoverBlock}, tipping it upright as the
 * block's open progress advances.
 */
public class ManholeCoverRenderer implements BlockEntityRenderer<ManholeCoverBlockEntity> {

    private static final ResourceLocation TEXTURE = ApocalypseMod.id("textures/entity/manhole_lid.png");
    /** Rotation applied at a fully open lid: rotate the flat-on-the-frame disc up onto its edge. */
    private static final float FULL_SWING = Mth.HALF_PI;

    private final ManholeCoverModel model;

    public ManholeCoverRenderer(BlockEntityRendererProvider.Context ctx) {
        this.model = new ManholeCoverModel(ctx.bakeLayer(ModModelLayers.MANHOLE_COVER));
    }

    @Override
    public void render(ManholeCoverBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState state = blockEntity.getBlockState();
        // The hasProperty check comes first because getValue throws on a property the state lacks.
        // A closed cover draws nothing at all.
        if (!state.hasProperty(ManholeCoverBlock.OPEN) || !state.getValue(ManholeCoverBlock.OPEN)) {
            return;
        }

        ModelPart lid = model.lid();
        // The negative angle tips the lid up. For example, an open progress of 0.5 gives -π/4
        // (45°), and a progress of 1 gives -π/2, which stands the lid on its edge.
        lid.xRot = -FULL_SWING * blockEntity.getOpenProgress(partialTick);

        poseStack.pushPose();
        // entityCutoutNoCull keeps back faces, so the underside of the tipped lid stays visible.
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        lid.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        poseStack.popPose();
    }

}
