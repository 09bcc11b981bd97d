// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.protocol.game;

import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.RelativeMovement;

public record ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot,
                                              Set<RelativeMovement> relativeArguments, int id) implements Packet<ClientGamePacketListener> {
    @Override public String toString() {
        return String.format(java.util.Locale.ROOT, "position %.2f %.2f %.2f yRot %.2f xRot %.2f relative %s id %d",
                x, y, z, yRot, xRot, relativeArguments, id);
    }
}
