// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.network.chat;

public interface Component {
    String getString();
    Style getStyle();

    static MutableComponent literal(String text) { return new MutableComponent(new MutableComponent.Literal(text)); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new MutableComponent.Translatable(key, args)); }
}
