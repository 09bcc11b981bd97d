/*
 * Registers an operator-only /apocalypse command with two read-only subcommands that report on
 * spawning and atmosphere at the command source's position. The spawns subcommand lists the
 * monster spawn entries of the biome there. The here subcommand reports the structure zone, the
 * nearby and level-wide mod zombie counts, the day state and, for player sources, the cached
 * tension value. Neither subcommand changes anything in the world.
 */
package net.valreren.apocalypse.common.events;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.spawn.PopulationControl;
import net.valreren.apocalypse.common.spawn.StructureZone;

/** The {@code /apocalypse} tree — diagnostics for the spawn/difficulty/atmosphere systems. */
@EventBusSubscriber(modid = "apocalypse")
public final class ApocalypseCommands {

    private ApocalypseCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Permission level 2 is the vanilla operator level for cheat commands. Setting requires on
        // the root gates both subcommands at once.
        var root = Commands.literal("apocalypse").requires(s -> s.hasPermission(2));

        // /apocalypse spawns — list the monster spawn table of the biome at the source.
        root.then(Commands.literal("spawns").executes(ctx -> {
            CommandSourceStack source = ctx.getSource();
            ServerLevel level = source.getLevel();
            // The source's exact double position is floored to the block that contains it.
            BlockPos pos = BlockPos.containing(source.getPosition());
            Holder<Biome> biome = level.getBiome(pos);
            source.sendSuccess(() -> Component.literal("Monster spawns for " + biome.getRegisteredName()
                    + " at " + pos.toShortString()), false);
            // unwrap yields the weighted spawn entries. An empty list prints "(none)", and the
            // loop that follows then adds nothing.
            var mobs = biome.value().getMobSettings().getMobs(MobCategory.MONSTER).unwrap();
            if (mobs.isEmpty()) {
                source.sendSuccess(() -> Component.literal("  (none)"), false);
            }
            for (var entry : mobs) {
                source.sendSuccess(() -> Component.literal("  "
                        + entry.type.builtInRegistryHolder().key().location()
                        + " weight=" + entry.getWeight().asInt()
                        + " count=" + entry.minCount + ".." + entry.maxCount), false);
            }
            // The command result is the number of entries, so a biome with no monster spawns
            // returns 0.
            return mobs.size();
        }));

        // /apocalypse here — zone, nearby headcount, tension.
        root.then(Commands.literal("here").executes(ctx -> {
            CommandSourceStack source = ctx.getSource();
            ServerLevel level = source.getLevel();
            BlockPos pos = BlockPos.containing(source.getPosition());
            StructureZone zone = StructureZone.at(level, pos);
            // The radius argument of 1 matches the call in TensionTracker.refresh, so this count
            // is the same headcount that feeds tension density.
            int nearby = PopulationControl.countAround(level, pos, 1);
            source.sendSuccess(() -> Component.literal("zone=" + zone
                    + " modZombiesNearby=" + nearby
                    + " inLevel=" + PopulationControl.countInLevel(level)
                    + " day=" + level.isDay()), false);
            // Tension is reported only for player sources. It reads the cached value without
            // triggering a refresh, and it shows 0.00 before the first refresh.
            if (source.getEntity() instanceof ServerPlayer player) {
                source.sendSuccess(() -> Component.literal("tension="
                        + String.format("%.2f", TensionTracker.get(player))), false);
            }
            return 1;
        }));

        event.getDispatcher().register(root);
    }

}
