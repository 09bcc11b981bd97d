package net.valreren.apocalypse.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valreren.apocalypse.client.ModModelLayers;
import net.valreren.apocalypse.client.model.ZombieHumanoidModel;
import net.valreren.apocalypse.entity.BigZombie;

/**
 * Big Zombie renderer — uses the humanoid model with a wider shadow than a normal zombie.
 */
public class BigZombieRenderer extends ApocalypseZombieRenderer<BigZombie, ZombieHumanoidModel<BigZombie>> {

    public BigZombieRenderer(EntityRendererProvider.Context ctx) {
        // The 0.6 here against 0.5 in NormalZombieRenderer is what makes this shadow wider; the
        // model layer is the same ZOMBIE one.
        super(ctx, new ZombieHumanoidModel<>(ctx.bakeLayer(ModModelLayers.ZOMBIE)), 0.6f);
    }

}
