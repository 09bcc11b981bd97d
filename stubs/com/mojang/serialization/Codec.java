// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Decodes a value from JSON; the ops carry the registries that references resolve against. */
@FunctionalInterface
public interface Codec<T> {
    Codec<String> STRING = (ops, json) -> json.getAsString();
    Codec<Integer> INT = (ops, json) -> json.getAsInt();

    T decode(JsonOps ops, JsonElement json);

    default MapCodec<T> fieldOf(String name) {
        return (ops, obj) -> {
            if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
            return decode(ops, obj.get(name));
        };
    }
}
