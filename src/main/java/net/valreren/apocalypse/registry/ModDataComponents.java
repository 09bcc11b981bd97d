package net.valreren.apocalypse.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "apocalypse");

    /** Rounds loaded in a pistol's magazine. Persistent, so it is saved with the stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> AMMO = register("ammo");

    /** Ticks left of a pistol reload in progress; 0 or absent means no reload. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> RELOAD_TICKS = register("reload_ticks");

    private static DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> register(String name) {
        return DATA_COMPONENTS.register(name, () -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());
    }

    /**
     * Needs the mod event bus, like the other registries.
     */
    public static void register(IEventBus bus) {
        DATA_COMPONENTS.register(bus);
    }

    private ModDataComponents() {}
}
