// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Coordinates stay exact; the real packet keeps them in eighth-block steps.
 */
public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                     float volume, float pitch, long seed) implements Packet<ClientGamePacketListener> {
    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "sound %s (%s) at %.1f %.1f %.1f volume %.2f pitch %.2f",
                sound.value().getLocation(), source.getName(), x, y, z, volume, pitch);
    }
}
