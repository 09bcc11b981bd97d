// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                              float xDist, float yDist, float zDist, float maxSpeed, int count)
        implements Packet<ClientGamePacketListener> {
    /**
     * Only this stub formats the packet; the host's keeps Object's default toString.
     */
    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f spread %.2f %.2f %.2f speed %.2f",
                particle.getType(), count, x, y, z, xDist, yDist, zDist, maxSpeed);
    }
}
