/*
 * Renders viral zombies exactly as the normal renderer does: the shared humanoid model from the
 * ZOMBIE layer with a 0.5 size value.
 */
package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.ZombieHumanoidModel;
import net.valreren.apocalypse.entity.ViralZombie;

/**
 * Viral Zombie renderer — uses the humanoid model.
 */
public class ViralZombieRenderer extends ApocalypseZombieRenderer<ViralZombie, ZombieHumanoidModel<ViralZombie>> {

    public ViralZombieRenderer(EntityRendererProvider.Context ctx) {
        // Only the entity type parameter differs from NormalZombieRenderer, and it binds this
        // renderer and its model to ViralZombie.
        super(ctx, new ZombieHumanoidModel<>(ctx.bakeLayer(ModModelLayers.ZOMBIE)), 0.5f);
    }

}
