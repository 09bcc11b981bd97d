/*
 * Renders normal zombies with the shared humanoid model from the ZOMBIE layer, passing 0.5, the
 * smallest size value among these renderers and the same as the viral one.
 */
package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.ZombieHumanoidModel;
import net.valreren.apocalypse.entity.NormalZombie;

/**
 * Normal Zombie renderer — uses the humanoid model.
 */
public class NormalZombieRenderer extends ApocalypseZombieRenderer<NormalZombie, ZombieHumanoidModel<NormalZombie>> {

    public NormalZombieRenderer(EntityRendererProvider.Context ctx) {
        // Each renderer builds its own ZombieHumanoidModel instance from the baked layer instead
        // of reusing another renderer's model.
        super(ctx, new ZombieHumanoidModel<>(ctx.bakeLayer(ModModelLayers.ZOMBIE)), 0.5f);
    }

}
