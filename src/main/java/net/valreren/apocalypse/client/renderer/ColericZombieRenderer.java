/*
 * Renders colerics with the shared humanoid zombie model baked from the ZOMBIE layer, passing a
 * size value of 0.65 to the common zombie renderer base.
 */
package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.ZombieHumanoidModel;
import net.valreren.apocalypse.entity.ColericZombie;

/**
 * Colerics — uses the humanoid model.
 */
public class ColericZombieRenderer extends ApocalypseZombieRenderer<ColericZombie, ZombieHumanoidModel<ColericZombie>> {

    public ColericZombieRenderer(EntityRendererProvider.Context ctx) {
        // 0.65 is larger than the 0.5 that the normal and viral renderers pass, and smaller than
        // the goon's 0.85.
        super(ctx, new ZombieHumanoidModel<>(ctx.bakeLayer(ModModelLayers.ZOMBIE)), 0.65f);
    }

}
