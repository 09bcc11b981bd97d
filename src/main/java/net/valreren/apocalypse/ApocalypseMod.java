package net.valreren.apocalypse;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.registry.ModBiomeModifiers;
import net.valreren.apocalypse.registry.ModBlockEntities;
import net.valreren.apocalypse.registry.ModBlocks;
import net.valreren.apocalypse.registry.ModCreativeTabs;
import net.valreren.apocalypse.registry.ModDataComponents;
import net.valreren.apocalypse.registry.ModEntities;
import net.valreren.apocalypse.registry.ModItems;
import net.valreren.apocalypse.registry.ModSounds;
import net.valreren.apocalypse.registry.ModStructures;

/**
 * The mod's entry point, constructed by the loader with the mod event bus.
 */
@Mod("apocalypse")
public final class ApocalypseMod {

    /**
     * Every registry class gets the mod event bus here, or its entries are never registered. The
     * config is the common one, so the file is apocalypse-common.toml.
     */
    public ApocalypseMod(IEventBus modBus, ModContainer container) {
        ModSounds.register(modBus);
        ModDataComponents.register(modBus);
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModBlockEntities.register(modBus);
        ModCreativeTabs.register(modBus);
        ModStructures.register(modBus);
        ModBiomeModifiers.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, ApocalypseConfig.SPEC);
    }

    /**
     * An id in the "apocalypse" namespace.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("apocalypse", path);
    }
}
