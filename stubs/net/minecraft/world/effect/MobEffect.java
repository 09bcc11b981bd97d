// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final List<Modifier> modifiers = new ArrayList<>();

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        // Modifiers go into a list here, so two calls for one attribute keep both; Minecraft maps
        // each attribute to one modifier, and the later call replaces the earlier one.
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Returns false when the effect should end early. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = map.getInstance(m.attribute());
            if (instance != null) instance.addOrUpdateTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
        }
    }

    public void removeAttributeModifiers(AttributeMap map) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = map.getInstance(m.attribute());
            if (instance != null) instance.removeModifier(m.id());
        }
    }

    private record Modifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {}
}
