package net.valreren.apocalypse.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Humanoid zombie model shared by the normal, big, viral and coleric zombies: arms reaching
 * forward, the attack wind-up blended in by {@link AbstractApocalypseZombie#getWindupProgress()},
 * and a crouch while {@link AbstractApocalypseZombie#isCrouchedPose()}.
 */
public class ZombieHumanoidModel<T extends AbstractApocalypseZombie> extends HumanoidModel<T> {

    /** Arm pitch of the zombie reach: straight ahead. */
    protected static final float REACH = -Mth.HALF_PI;
    /** Arm pitch at the top of an overhead wind-up, just short of straight up. */
    protected static final float OVERHEAD = -2.9F;
    /** Body lean back at the top of an overhead wind-up. */
    protected static final float LEAN_BACK = -0.2F;
    /** Body twist at the end of a forward (side-on) wind-up. */
    private static final float TWIST = 0.6F;
    /** Forward lean of the body while crouched. */
    private static final float CROUCH_LEAN = 0.5F;

    public ZombieHumanoidModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The standard 64x64 humanoid sheet, so the species textures share one layout.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // The parent resets every part first, so nothing below carries over between zombies
        // sharing this model.
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        poseArms(ageInTicks);
        float windup = entity.getWindupProgress();
        if (windup > 0.0F) {
            if (entity.isOverheadWindup()) {
                poseOverheadWindup(windup);
            } else {
                poseForwardWindup(windup);
            }
        }
        if (entity.isCrouchedPose()) {
            poseCrouch();
        }
    }

    /** Both arms held out ahead, swaying slightly out of step. */
    protected void poseArms(float ageInTicks) {
        float sway = (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
        rightArm.xRot = REACH + sway;
        leftArm.xRot = REACH - sway;
    }

    /** The weapon (right) arm climbs from its pose to overhead as the wind-up plays. */
    protected void poseOverheadWindup(float progress) {
        rightArm.xRot = Mth.lerp(progress, rightArm.xRot, OVERHEAD);
        body.xRot = Mth.lerp(progress, body.xRot, LEAN_BACK);
    }

    /** A side-on strike: the body turns and the right arm is drawn back, held level. */
    protected void poseForwardWindup(float progress) {
        body.yRot = TWIST * progress;
        rightArm.xRot = Mth.lerp(progress, rightArm.xRot, REACH);
        rightArm.yRot = TWIST * progress;
        leftArm.yRot = TWIST * progress;
    }

    /** Body pitched forward with head, arms and body lowered and the legs set back under it. */
    protected void poseCrouch() {
        body.xRot += CROUCH_LEAN;
        body.y += 3.2F;
        head.y += 4.2F;
        rightArm.y += 3.2F;
        leftArm.y += 3.2F;
        rightArm.xRot += 0.4F;
        leftArm.xRot += 0.4F;
        rightLeg.z += 4.0F;
        leftLeg.z += 4.0F;
        rightLeg.y += 0.2F;
        leftLeg.y += 0.2F;
    }
}
