/*
 * Renders goon zombies with their own GoonModel, which is baked from the GOON layer rather than
 * from the shared humanoid zombie layer.
 */
package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.GoonModel;
import net.valreren.apocalypse.entity.GoonZombie;

/**
 * Goon renderer — uses the GoonModel.
 */
public class GoonZombieRenderer extends ApocalypseZombieRenderer<GoonZombie, GoonModel<GoonZombie>> {

    public GoonZombieRenderer(EntityRendererProvider.Context ctx) {
        // 0.85 is the largest value that any zombie renderer here passes to the base constructor.
        super(ctx, new GoonModel<>(ctx.bakeLayer(ModModelLayers.GOON)), 0.85f);
    }

}
