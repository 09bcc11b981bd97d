// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.util.random;

public record Weight(int asInt) {
    public static Weight of(int weight) {
        return new Weight(weight);
    }
}
