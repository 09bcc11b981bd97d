// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
