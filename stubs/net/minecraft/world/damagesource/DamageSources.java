// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    /**
     * Instances are cached per RegistryAccess here, while Minecraft builds one DamageSources for
     * each level when the level is constructed.
     */
    private static final Map<RegistryAccess, DamageSources> BY_ACCESS = new WeakHashMap<>();
    /** A level without a server (the client's) has the vanilla types only. */
    private static final Registry<DamageType> FALLBACK = new MappedRegistry<>(Registries.DAMAGE_TYPE);
    static { DamageTypes.bootstrap(FALLBACK); }
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        this.damageTypes = access == null ? FALLBACK : access.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    public static synchronized DamageSources of(RegistryAccess access) {
        return BY_ACCESS.computeIfAbsent(access, DamageSources::new);
    }

    /** Only the types the data defines: an unknown key fails, as on the host. */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return damageTypes.getHolderOrThrow(key);
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    /**
     * generic() and magic() build a new DamageSource on each call in this stub, while Minecraft
     * returns a single instance made when the DamageSources is built.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource thrown(Entity projectile, @Nullable Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
