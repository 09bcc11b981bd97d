package net.valreren.apocalypse.common.events;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.noise.NoiseManager;

/**
 * Cleans up per-level state when a world unloads so we don't leak memory between
 * worlds or keep references to dead ServerLevels.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Client levels fire Unload too, but only server levels can have a NoiseManager entry,
        // keyed by their dimension.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            NoiseManager.forget(serverLevel);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Drops every per-dimension manager at once, so a level that never fired Unload still
        // leaves no entry behind.
        NoiseManager.clearAll();
        TensionTracker.clear();
    }
}
