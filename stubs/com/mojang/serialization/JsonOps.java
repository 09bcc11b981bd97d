// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package com.mojang.serialization;

import net.minecraft.core.RegistryAccess;

/** The decoding context: the registries that ids and tags in the JSON are looked up in. */
public record JsonOps(RegistryAccess registries) {
}
