/*
 * Boots the shared game and checks the mod's registrations and config wiring. It counts the
 * "apocalypse" entries in each registry, and checks that each of the five zombie types has default
 * attributes and is refused by the natural spawn rules on peaceful. It also checks that the config
 * file holds its twelve sections and that an edited health value reaches a newly spawned zombie.
 * Both tests undo their changes in finally blocks.
 */
package net.valreren.apocalypse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.valreren.apocalypse.entity.NormalZombie;
import net.valreren.apocalypse.registry.ModEntities;
import org.junit.jupiter.api.Test;

class StartTest {

    private static long count(Registry<?> registry) {
        // Counts only ids whose namespace is exactly "apocalypse", so entries from the game or
        // other mods do not affect the totals.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("apocalypse")).count();
    }

    @Test
    void everyRegistryEntryAttributeAndSpawnPlacementIsRegistered() {
        // server() boots the game on its first call, so the registries are filled before they are
        // counted.
        TestWorld.server();
        assertEquals(17, count(BuiltInRegistries.ITEM));
        assertEquals(4, count(BuiltInRegistries.BLOCK));
        assertEquals(7, count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(25, count(BuiltInRegistries.SOUND_EVENT));
        assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(2, count(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(5, count(BuiltInRegistries.STRUCTURE_TYPE));
        assertEquals(2, count(BuiltInRegistries.STRUCTURE_PIECE));
        assertEquals(2, count(NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS));
        // Without a registered placement the host lets every natural spawn through; the mod's rules
        // refuse them all on peaceful.
        TestWorld.server().setDifficulty(Difficulty.PEACEFUL);
        try {
            for (EntityType<? extends Monster> type : List.of(ModEntities.NORMAL_ZOMBIE.get(),
                    ModEntities.BIG_ZOMBIE.get(), ModEntities.GOON_ZOMBIE.get(), ModEntities.VIRAL_ZOMBIE.get(),
                    ModEntities.COLERIC_ZOMBIE.get())) {
                // A non-null supplier shows that attributes were registered for the type.
                assertNotNull(DefaultAttributes.getSupplier(type));
                // A fixed seed makes the spawn check repeatable; the type name labels any failure.
                assertFalse(SpawnPlacements.checkSpawnRules(type, TestWorld.level(), MobSpawnType.NATURAL,
                        new BlockPos(40, 65, -40), RandomSource.create(1)), type.toString());
            }
        } finally {
            // Resets to NORMAL, whatever the difficulty was before.
            TestWorld.server().setDifficulty(Difficulty.NORMAL);
        }
    }

    @Test
    void configFileIsWrittenAndAnEditedValueChangesTheGame() throws Exception {
        TestWorld.server();
        // server() deletes this file before the first boot, so the sections checked are the ones
        // the game wrote.
        String text = Files.readString(TestWorld.CONFIG);
        for (String section : new String[] {"[general]", "[spawning]", "[hordes]", "[hearing]", "[stats.normal]",
                "[stats.big]", "[stats.goon]", "[stats.viral]", "[stats.coleric]", "[structures]", "[atmosphere]",
                "[weapons]"}) {
            assertTrue(text.contains(section), section);
        }
        // Writes the value to the file and has the host reload its configs before the spawn.
        TestWorld.config("stats.normal.health", 50.0);
        try {
            NormalZombie zombie = ModEntities.NORMAL_ZOMBIE.get()
                    .spawn(TestWorld.level(), new BlockPos(40, 65, 40), MobSpawnType.COMMAND);
            // 50 with the hardcore factor 1.2.
            assertEquals(60.0, zombie.getMaxHealth(), 1e-4);
            // A newly spawned zombie starts at full health, so its current health equals the
            // scaled maximum.
            assertEquals(60.0, zombie.getHealth(), 1e-4);
        } finally {
            // Restores the fixed value 24.0, not whatever was set before.
            TestWorld.config("stats.normal.health", 24.0);
            TestWorld.clearZombies();
        }
    }
}
