package net.valreren.apocalypse.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Model of the Goon: the humanoid sheet with a bulked-up torso and arms set wider apart. The arms
 * hang heavy instead of reaching, and the wind-up raises both of them overhead for the two-handed
 * rebar blow.
 */
public class GoonModel<T extends AbstractApocalypseZombie> extends ZombieHumanoidModel<T> {

    /** Extra thickness of the torso on every side. */
    private static final float TORSO_BULK = 1.5F;
    /** Extra thickness of the arms on every side. */
    private static final float ARM_BULK = 1.0F;
    /** Walking arm swing kept from the humanoid swing. */
    private static final float ARM_SWING = 0.6F;
    /** Outward spread of the hanging arms around the wide torso. */
    private static final float ARM_SPREAD = 0.12F;

    public GoonModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();
        // Same texture offsets as the humanoid parts they replace, so the sheet layout holds.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16)
                .addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(TORSO_BULK)),
                PartPose.ZERO);
        // The arms move out by 1.5 to clear the bulked torso.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16)
                .addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(ARM_BULK)),
                PartPose.offset(-6.5F, 2.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48)
                .addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(ARM_BULK)),
                PartPose.offset(6.5F, 2.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Arms hang at the sides, swinging less than a walker's and spread around the torso. */
    @Override
    protected void poseArms(float ageInTicks) {
        rightArm.xRot *= ARM_SWING;
        leftArm.xRot *= ARM_SWING;
        rightArm.zRot = ARM_SPREAD;
        leftArm.zRot = -ARM_SPREAD;
    }

    /** Both arms climb overhead together, the body leaning back under the weight. */
    @Override
    protected void poseOverheadWindup(float progress) {
        super.poseOverheadWindup(progress);
        leftArm.xRot = Mth.lerp(progress, leftArm.xRot, OVERHEAD);
        rightArm.zRot = Mth.lerp(progress, rightArm.zRot, 0.0F);
        leftArm.zRot = Mth.lerp(progress, leftArm.zRot, 0.0F);
    }
}
