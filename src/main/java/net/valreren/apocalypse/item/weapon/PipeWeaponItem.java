package net.valreren.apocalypse.item.weapon;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * A length of steel pipe: slower than the wrench, harder, with a chain-like clang on impact.
 */
public class PipeWeaponItem extends Item {

    /** Added to the wielder's attack damage while held in the main hand. */
    private static final double ATTACK_DAMAGE = 6.0;
    /** Added to the base attack speed of 4, so -2.9 leaves 1.1 swings a second. */
    private static final double ATTACK_SPEED = -2.9;

    public PipeWeaponItem(Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return WrenchItem.attributes(ATTACK_DAMAGE, ATTACK_SPEED);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Only a player's hit sounds here. Zombies wielding the weapon play their own blow sounds.
        if (attacker instanceof Player && !attacker.level().isClientSide) {
            // There is no dedicated pipe sound, so it uses the same chain clang as a Big zombie's pipe.
            attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.CHAIN_HIT, SoundSource.PLAYERS, 1.1F,
                    0.7F + attacker.getRandom().nextFloat() * 0.2F);
        }
        return true;
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Each hit wears one point of durability.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
    }
}
