// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public abstract class ParticleType<T extends ParticleOptions> {
    @Override public String toString() {
        var key = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
        return key == null ? super.toString() : key.toString();
    }
}
