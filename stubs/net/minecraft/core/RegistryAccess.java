// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /**
     * These registries start empty. In the game they are filled from data packs, so lookups into
     * them find nothing unless the caller registers entries first.
     */
    public RegistryAccess() {
        add(Registries.STRUCTURE);
        add(Registries.STRUCTURE_SET);
        add(Registries.BIOME);
        add(Registries.DAMAGE_TYPE);
    }

    public <T> MappedRegistry<T> add(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> found = registries.get(key);
        if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable((Registry<T>) found);
    }

    @Override
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @Override public String toString() { return "RegistryAccess" + registries.keySet(); }
}
