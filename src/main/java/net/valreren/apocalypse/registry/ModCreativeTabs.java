/*
 * Registers one creative tab, titled from a translation key and shown with a pistol icon, whose
 * contents come from items and blocks registered in ModItems and ModBlocks. The icon and contents
 * are lambdas, so those holders are read only when the game builds the tab, after registration has
 * run.
 */
package net.valreren.apocalypse.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "apocalypse");

    public static final Supplier<CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.apocalypse.main"))
                    .icon(() -> new ItemStack(ModItems.PISTOL.get()))
                    .displayItems((parameters, output) -> {
                        // Weapons and ammo.
                        output.accept(ModItems.WRENCH.get());
                        output.accept(ModItems.PIPE.get());
                        output.accept(ModItems.HEAVY_REBAR.get());
                        output.accept(ModItems.PISTOL.get());
                        output.accept(ModItems.PISTOL_AMMO.get());
                        output.accept(ModItems.AMMO_BOX.get());
                        // Materials & navigation.
                        output.accept(ModItems.SCRAP_METAL.get());
                        output.accept(ModItems.GUNPOWDER_CASING.get());
                        // Blocks are accepted through their item form, so each of these needs the
                        // matching BlockItem that ModItems registers for it.
                        output.accept(ModBlocks.MANHOLE_COVER.get());
                        output.accept(ModBlocks.LARGE_PIPE.get());
                        output.accept(ModBlocks.PIPE_JUNCTION.get());
                        output.accept(ModBlocks.PIPE_GRATE.get());
                        // Spawn eggs.
                        output.accept(ModItems.NORMAL_ZOMBIE_EGG.get());
                        output.accept(ModItems.BIG_ZOMBIE_EGG.get());
                        output.accept(ModItems.GOON_ZOMBIE_EGG.get());
                        output.accept(ModItems.VIRAL_ZOMBIE_EGG.get());
                        output.accept(ModItems.COLERIC_ZOMBIE_EGG.get());
                    })
                    .build());

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }

    private ModCreativeTabs() {}
}
