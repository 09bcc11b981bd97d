package net.valreren.apocalypse.entity.ai;

import java.util.List;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;
import net.valreren.apocalypse.entity.GoonZombie;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * The goon's heavy strike: a roar and a wind-up during which it stands still,
 * then a swing that hits everything in an arc in front of it and throws the
 * victims back and upward.
 */
public class GoonHeavyAttackGoal extends ApocalypseMeleeAttackGoal {
	/** Ticks spent winding up before the swing lands. */
	private static final int WINDUP_TICKS = GoonZombie.WINDUP_TICKS;
	/** Ticks after the swing before the goon can attack again. */
	private static final int RECOVERY_TICKS = 34;
	/** How far in front of the goon the swing arc reaches. */
	private static final double ARC_REACH = 1.6;
	/** Upward velocity added to everything hurt by the sweep. */
	private static final double LAUNCH = 0.42;

	private final GoonZombie goon;

	public GoonHeavyAttackGoal(GoonZombie goon, double speedModifier) {
		super(goon, speedModifier, 60, 0.9);
		this.goon = goon;
	}

	@Override
	public void stop() {
		super.stop();
		// Clearing the wind-up means a swing interrupted by stopping never lands later, when the
		// goal runs again.
		goon.setWindupTicks(0);
	}

	@Override
	public void tick() {
		// While winding up, the parent tick is skipped entirely, so there is no chasing and no new
		// attack. land() fires on the tick the counter reaches 0, WINDUP_TICKS ticks after
		// performAttack.
		if (goon.getWindupTicks() > 0) {
			// Keep facing the target and stand still while winding up.
			LivingEntity target = goon.getTarget();
			if (target != null)
				goon.getLookControl().setLookAt(target, 30.0F, 30.0F);
			goon.getNavigation().stop();

			goon.setWindupTicks(goon.getWindupTicks() - 1);
			if (goon.getWindupTicks() == 0)
				land();
			return;
		}
		super.tick();
	}

	@Override
	protected void performAttack(LivingEntity target) {
		goon.swing(InteractionHand.MAIN_HAND);
		// No damage is dealt here; all damage comes from land().
		goon.setWindupTicks(WINDUP_TICKS);
		goon.level().playSound(null, goon.getX(), goon.getEyeY(), goon.getZ(), ModSounds.GOON_ROAR.get(), SoundSource.HOSTILE, 1.2F,
			goon.getVoicePitch());
	}

	/** The swing lands: everything in the arc in front of the goon is struck and thrown clear. */
	private void land() {
		// For example, a bounding-box width of 1.2 gives 0.6 + 1.6 + 1.0 = 3.2. The box is then
		// centred 1.6 ahead, spans ±3.2 horizontally and ±1.6 vertically, so it also reaches
		// behind the goon.
		double reach = goon.getBbWidth() * 0.5 + ARC_REACH + 1.0;
		// A pitch of 0 makes the facing a horizontal unit vector from the body yaw.
		Vec3 facing = Vec3.directionFromRotation(0.0F, goon.getYRot());
		Vec3 centre = goon.position().add(facing.scale(reach * 0.5));
		AABB arc = new AABB(centre, centre).inflate(reach, ARC_REACH, reach);

		float damage = (float) goon.getAttributeValue(Attributes.ATTACK_DAMAGE);
		DamageSource source = goon.damageSources().mobAttack(goon);
		List<LivingEntity> caught = goon.level().getEntitiesOfClass(LivingEntity.class, arc, entity ->
			entity != goon && entity.isAlive() && !(entity instanceof AbstractApocalypseZombie)
				&& !(entity instanceof Player player && (player.isCreative() || player.isSpectator())));

		for (LivingEntity victim : caught) {
			Vec3 toVictim = victim.position().subtract(goon.position());
			// A dot product below 0.15 means more than about 81° off the facing, so that victim is
			// skipped. Victims within 0.01 blocks horizontally are always hit, since their
			// direction cannot be normalised reliably.
			if (toVictim.horizontalDistanceSqr() > 1.0E-4
				&& facing.dot(toVictim.normalize()) < 0.15)
				continue; // Only entities in front of the goon are hit.
			// Knockback and launch apply only when the hurt took effect.
			if (victim.hurt(source, damage)) {
				double dx = victim.getX() - goon.getX();
				double dz = victim.getZ() - goon.getZ();
				// knockback pushes opposite to the vector it is given, so passing the negated
				// offset throws the victim away from the goon.
				victim.knockback(1.35, -dx, -dz);
				victim.setDeltaMovement(victim.getDeltaMovement().add(0.0, LAUNCH, 0.0));
				// Marks the velocity change so it is sent to the client.
				victim.hurtMarked = true;
			}
		}

		goon.level().playSound(null, goon.getX(), goon.getY(), goon.getZ(), ModSounds.REBAR_IMPACT.get(), SoundSource.HOSTILE, 1.3F,
			0.85F);
		// The impact is a noise other zombies can hear.
		NoiseManager.emit(goon.level(), goon.position(), NoiseType.IMPACT, 1.4, goon);

		setTicksUntilNextAttack(RECOVERY_TICKS);
	}
}
