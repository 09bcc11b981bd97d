package net.valreren.apocalypse.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.valreren.apocalypse.entity.BigZombie;

/**
 * The big zombie's melee. Inherits the standard zombie approach and swing
 * pacing, but the swings are spaced by the zombie's own attack interval, and
 * every swing is followed by {@link BigZombie#onWeaponBlow(net.minecraft.world.entity.LivingEntity)}.
 */
public class BigWeaponAttackGoal extends ApocalypseMeleeAttackGoal {
    private final BigZombie big;

    /**
     * Reach adds 0.7 blocks to the two half widths.
     */
    public BigWeaponAttackGoal(BigZombie big, double speedModifier) {
        // The interval is read from the zombie again on every swing.
        super(big, speedModifier, big::getAttackInterval, 0.7D);
        this.big = big;
    }

    @Override
    protected void performAttack(LivingEntity target) {
        super.performAttack(target);
        // Runs after every swing, whether or not doHurtTarget dealt damage.
        this.big.onWeaponBlow(target);
    }
}
