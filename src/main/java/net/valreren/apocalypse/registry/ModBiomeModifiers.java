/*
 * Registers the codecs that let data-driven biome modifiers be read by type name under the
 * "apocalypse" namespace, one for configured zombie spawns and one for atmosphere changes. Both
 * entries are created lazily and exist only once register hands the deferred register to the mod
 * event bus and the registry event runs.
 */
package net.valreren.apocalypse.registry;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.valreren.apocalypse.common.spawn.ConfiguredZombieSpawns;
import net.valreren.apocalypse.worldgen.AtmosphereBiomeModifier;

public final class ModBiomeModifiers {

    /**
     * The ids registered here are what a biome modifier's "type" field must name, such as
     * apocalypse:configured_zombie_spawns.
     */
    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "apocalypse");

    public static final Supplier<MapCodec<ConfiguredZombieSpawns>> CONFIGURED_ZOMBIE_SPAWNS =
            SERIALIZERS.register("configured_zombie_spawns", () -> ConfiguredZombieSpawns.CODEC);

    public static final Supplier<MapCodec<AtmosphereBiomeModifier>> APOCALYPTIC_ATMOSPHERE =
            SERIALIZERS.register("apocalyptic_atmosphere", () -> AtmosphereBiomeModifier.CODEC);

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    private ModBiomeModifiers() {}
}
