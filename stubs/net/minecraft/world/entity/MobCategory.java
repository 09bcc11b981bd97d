// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(128), MISC(128);

    private final int despawnDistance;

    MobCategory(int despawnDistance) { this.despawnDistance = despawnDistance; }

    public int getDespawnDistance() { return despawnDistance; }
}
