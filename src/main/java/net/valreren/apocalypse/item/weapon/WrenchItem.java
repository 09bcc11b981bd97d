package net.valreren.apocalypse.item.weapon;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * A heavy wrench: quick blunt blows that ring out with a metallic clank.
 */
public class WrenchItem extends Item {

    /** Added to the wielder's attack damage while held in the main hand. */
    private static final double ATTACK_DAMAGE = 5.0;
    /** Added to the base attack speed of 4, so -2.6 leaves 1.4 swings a second. */
    private static final double ATTACK_SPEED = -2.6;

    public WrenchItem(Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return attributes(ATTACK_DAMAGE, ATTACK_SPEED);
    }

    /** Main-hand attack damage and speed added to the wielder's base values; shared by the melee weapons. */
    static ItemAttributeModifiers attributes(double attackDamage, double attackSpeed) {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Only a player's hit sounds here. Zombies wielding the weapon play their own blow sounds.
        if (attacker instanceof Player && !attacker.level().isClientSide) {
            attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    ModSounds.WRENCH_HIT.get(), SoundSource.PLAYERS, 1.0F,
                    0.9F + attacker.getRandom().nextFloat() * 0.2F);
        }
        return true;
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Each hit wears one point of durability.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
    }
}
