// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) { this.source = source; }

    public S getSource() { return source; }
}
