/*
 * Runs the /apocalypse command through the server's dispatcher and checks its feedback lines and
 * return values. The spawns subcommand lists the mod's zombie entries in the biome's monster
 * spawns with their config weights and returns how many there are. The here subcommand reports
 * zone, zombie counts, day and tension, and a player without permission gets only an error. Config
 * changes are rolled back and the biome modifiers reapplied in finally.
 */
package net.valreren.apocalypse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.server.WorldData;
import net.valreren.apocalypse.common.spawn.PopulationControl;
import net.valreren.apocalypse.registry.ModEntities;
import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void spawnsListsTheModifiersTableWithConfigWeights() {
        ServerPlayer player = TestWorld.player();
        // TestWorld.command returns the feedback lines; the player stands in a plains biome.
        List<String> lines = TestWorld.command("/apocalypse spawns");
        assertEquals(List.of("Monster spawns for minecraft:plains at " + player.blockPosition().toShortString(),
                "  apocalypse:normal_zombie weight=90 count=1..3",
                "  apocalypse:big_zombie weight=22 count=1..2",
                "  apocalypse:viral_zombie weight=14 count=1..2",
                "  apocalypse:goon_zombie weight=3 count=1..1",
                "  apocalypse:coleric_zombie weight=1 count=1..1"), lines);
        // The return value is the number of listed entries, five here.
        assertEquals(5, TestWorld.server().getCommands().performPrefixedCommand(player.createCommandSourceStack(),
                "apocalypse spawns"));

        // A weight of 0 leaves that zombie out once the modifiers run again.
        TestWorld.config("spawning.bigSpawnWeight", 0);
        try {
            // The zero weight shows only after the modifiers are applied again, which finally
            // repeats to bring back the weight of 22.
            WorldData.applyBiomeModifiers(TestWorld.server().registryAccess());
            assertEquals(4, TestWorld.server().getCommands().performPrefixedCommand(
                    player.createCommandSourceStack(), "apocalypse spawns"));
        } finally {
            TestWorld.config("spawning.bigSpawnWeight", 22);
            WorldData.applyBiomeModifiers(TestWorld.server().registryAccess());
        }
    }

    @Test
    void hereReportsZoneCountsDayAndTension() {
        TestWorld.clearZombies();
        ServerPlayer player = TestWorld.player();
        // A zombie that walks two chunks away and dies there is counted nowhere afterwards.
        BlockPos near = player.blockPosition().offset(3, 0, 0);
        Entity walker = ModEntities.NORMAL_ZOMBIE.get().spawn(TestWorld.level(), near, MobSpawnType.COMMAND);
        walker.teleportTo(near.getX() + 32.5, near.getY(), near.getZ() + 0.5);
        walker.discard();
        TestWorld.tick(1);
        // After the discard and a tick, countAround with radius 1 at the spawn spot finds nothing
        // left behind.
        assertEquals(0, PopulationControl.countAround(TestWorld.level(), near, 1));
        ModEntities.BIG_ZOMBIE.get().spawn(TestWorld.level(), near, MobSpawnType.COMMAND);
        // One zombie next to the player and one far away: the nearby count is 1 and the level
        // total is 2.
        ModEntities.VIRAL_ZOMBIE.get().spawn(TestWorld.level(), new BlockPos(80, 65, 80), MobSpawnType.COMMAND);
        try {
            List<String> lines = TestWorld.command("/apocalypse here");
            assertEquals(2, lines.size());
            assertEquals("zone=WILDERNESS modZombiesNearby=1 inLevel=2 day=" + TestWorld.level().isDay(), lines.get(0));
            // Tension is printed as one digit, a point and two decimals.
            assertTrue(lines.get(1).matches("tension=\\d\\.\\d\\d"), lines.get(1));
        } finally {
            TestWorld.clearZombies();
        }
    }

    @Test
    void theCommandNeedsPermissionLevelTwo() {
        // A second player, separate from the test player; the command must return 0 and send it
        // exactly one packet.
        ServerPlayer guest = TestWorld.server().spawnPlayer("Guest", false);
        try {
            int before = guest.connection.sent.size();
            int result = TestWorld.server().getCommands().performPrefixedCommand(guest.createCommandSourceStack(),
                    "/apocalypse spawns");
            assertEquals(0, result);
            assertTrue(guest.connection.sent.size() == before + 1, "only the failure message");
        } finally {
            // Disconnecting in finally keeps the extra player from outliving the test.
            guest.disconnect();
        }
    }
}
