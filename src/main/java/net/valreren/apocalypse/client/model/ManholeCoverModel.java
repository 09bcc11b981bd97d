package net.valreren.apocalypse.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * Model of the manhole cover lid: a 14x2x14 slab on a 64x32 texture.
 */
public class ManholeCoverModel {

    private static final float THICKNESS = 2.0F;

    private final ModelPart lid;

    public ManholeCoverModel(ModelPart root) {
        // The name must match the child added in createBodyLayer.
        lid = root.getChild("lid");
    }

    public static LayerDefinition createBodyLayer() {
        var mesh = new MeshDefinition();
        // The box spans x -7..7 and z 0..14. With offsets 8 and 1, it covers 1..15 on both axes,
        // leaving a one-pixel rim inside the 16-pixel block.
        mesh.getRoot().addOrReplaceChild("lid",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-7.0F, 0.0F, 0.0F, 14.0F, THICKNESS, 14.0F),
                // Centers the lid on the block, raised by 0.5.
                PartPose.offset(8.0F, 0.5F, 1.0F));
        // A 14x2x14 box unwraps to 56x16 from offset 0,0, which fits this 64x32 texture.
        return LayerDefinition.create(mesh, 64, 32);
    }

    public ModelPart lid() {
        return lid;
    }
}
