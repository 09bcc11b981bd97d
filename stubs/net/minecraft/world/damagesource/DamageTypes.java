// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** Registers the vanilla types missing from the registry and binds the armor-bypassing tag if unbound. */
    static void bootstrap(Registry<DamageType> registry) {
        for (ResourceKey<DamageType> key : List.of(GENERIC, MAGIC, MOB_ATTACK, PLAYER_ATTACK, THROWN, EXPLOSION, PLAYER_EXPLOSION)) {
            // Here each type's message id is its key path and its exhaustion is 0.1; Minecraft
            // uses "mob" for mob_attack and no exhaustion for generic or magic.
            if (registry.getHolder(key).isEmpty()) registry.register(key, new DamageType(key.location().getPath(), 0.1F));
        }
        if (registry.getTag(DamageTypeTags.BYPASSES_ARMOR).isEmpty()) {
            List<Holder<DamageType>> bypass = List.of(registry.getHolderOrThrow(GENERIC), registry.getHolderOrThrow(MAGIC));
            registry.bindTag(DamageTypeTags.BYPASSES_ARMOR, bypass);
        }
    }
}
