package net.valreren.apocalypse.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Shared renderer of the five zombie species: the texture comes from the zombie itself and the
 * body is sized by its SCALE attribute.
 */
public abstract class ApocalypseZombieRenderer<T extends AbstractApocalypseZombie, M extends HumanoidModel<T>>
        extends MobRenderer<T, M> {

    protected ApocalypseZombieRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // Each species picks its own sheet from its variant or outfit.
        return entity.getTextureLocation();
    }

    @Override
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
        // SCALE is 1.0 for most species; the Goon's 1.38 draws it 1.38 times as large on every axis.
        float scale = (float) entity.getAttributeValue(Attributes.SCALE);
        poseStack.scale(scale, scale, scale);
    }
}
