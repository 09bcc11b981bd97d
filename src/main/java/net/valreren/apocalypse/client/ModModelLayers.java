/*
 * Holds the model layer locations for the custom meshes, each made of a mod id path and the layer
 * name "main", which ApocalypseClient pairs with mesh builders.
 */
package net.valreren.apocalypse.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.valreren.apocalypse.ApocalypseMod;

/**
 * Model layer locations for the custom meshes, registered in {@code ApocalypseClient}.
 */
public final class ModModelLayers {

    public static final ModelLayerLocation ZOMBIE =
            new ModelLayerLocation(ApocalypseMod.id("zombie"), "main");

    public static final ModelLayerLocation GOON =
            new ModelLayerLocation(ApocalypseMod.id("goon"), "main");

    /**
     * Same id path that the block entity's model layer uses in ApocalypseClient.
     */
    public static final ModelLayerLocation MANHOLE_COVER =
            new ModelLayerLocation(ApocalypseMod.id("manhole_cover"), "main");

    private ModModelLayers() {
    }
}
