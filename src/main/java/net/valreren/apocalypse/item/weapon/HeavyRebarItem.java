package net.valreren.apocalypse.item.weapon;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * A bundle of heavy rebar: the slowest and hardest-hitting melee weapon, a swing then a crushing impact.
 */
public class HeavyRebarItem extends Item {

    /** Added to the wielder's attack damage while held in the main hand. */
    private static final double ATTACK_DAMAGE = 9.0;
    /** Added to the base attack speed of 4, so -3.3 leaves 0.7 swings a second. */
    private static final double ATTACK_SPEED = -3.3;

    public HeavyRebarItem(Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return WrenchItem.attributes(ATTACK_DAMAGE, ATTACK_SPEED);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Only a player's hit sounds here. Zombies wielding the weapon play their own blow sounds.
        if (attacker instanceof Player && !attacker.level().isClientSide) {
            attacker.level().playSound(null, attacker.getX(), attacker.getEyeY(), attacker.getZ(),
                    ModSounds.REBAR_SWING.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    ModSounds.REBAR_IMPACT.get(), SoundSource.PLAYERS, 1.1F,
                    0.85F + attacker.getRandom().nextFloat() * 0.1F);
        }
        return true;
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Each hit wears one point of durability.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
    }
}
