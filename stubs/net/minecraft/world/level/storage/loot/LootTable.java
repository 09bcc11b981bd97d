// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level.storage.loot;

/** Only named through ResourceKey<LootTable>; the stand-in fills no containers. */
public final class LootTable {
    private LootTable() {}
}
