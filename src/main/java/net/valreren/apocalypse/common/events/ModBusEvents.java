/*
 * Registers attribute sets and natural-spawn placement rules for the five custom zombie entity
 * types on the mod event bus, where each handler runs once during startup when its event fires.
 * Both handlers list the same five types, so a new zombie type needs an entry in each.
 */
package net.valreren.apocalypse.common.events;

import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.valreren.apocalypse.common.spawn.SpawnRules;
import net.valreren.apocalypse.entity.BigZombie;
import net.valreren.apocalypse.entity.ColericZombie;
import net.valreren.apocalypse.entity.GoonZombie;
import net.valreren.apocalypse.entity.NormalZombie;
import net.valreren.apocalypse.entity.ViralZombie;
import net.valreren.apocalypse.registry.ModEntities;

/**
 * Mod-bus lifecycle events.
 */
@EventBusSubscriber(modid = "apocalypse", bus = EventBusSubscriber.Bus.MOD)
public final class ModBusEvents {

    private ModBusEvents() {}

    @SubscribeEvent
    public static void createAttributes(EntityAttributeCreationEvent event) {
        // Each entity class's static builder supplies its default attribute values, and build()
        // turns it into the attribute supplier for that type; a living entity type needs this
        // before it can be spawned.
        event.put(ModEntities.NORMAL_ZOMBIE.get(), NormalZombie.createAttributes().build());
        event.put(ModEntities.BIG_ZOMBIE.get(), BigZombie.createAttributes().build());
        event.put(ModEntities.GOON_ZOMBIE.get(), GoonZombie.createAttributes().build());
        event.put(ModEntities.VIRAL_ZOMBIE.get(), ViralZombie.createAttributes().build());
        event.put(ModEntities.COLERIC_ZOMBIE.get(), ColericZombie.createAttributes().build());
    }

    /** Registers an on-ground spawn placement and spawn rule for each zombie, replacing any existing one. */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // The MOTION_BLOCKING_NO_LEAVES heightmap puts natural spawn positions on the highest
        // solid surface, ignoring leaves, so treetops are skipped. The SpawnRules predicate then
        // accepts or rejects each attempt.
        event.register(ModEntities.NORMAL_ZOMBIE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnRules::checkNormal,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.BIG_ZOMBIE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnRules::checkBig,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.GOON_ZOMBIE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnRules::checkGoon,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.VIRAL_ZOMBIE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnRules::checkViral,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ModEntities.COLERIC_ZOMBIE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnRules::checkColeric,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
