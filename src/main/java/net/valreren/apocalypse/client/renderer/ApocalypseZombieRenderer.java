package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Shared renderer of the five zombie species: the texture comes from the zombie itself; the host
 * sizes the body by its SCALE attribute.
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
}
