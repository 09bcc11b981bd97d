/*
 * Registers the block entity type for the manhole cover, binding the ManholeCoverBlockEntity
 * constructor to the manhole cover block; the type exists only after register attaches the
 * deferred register to the mod bus.
 */
package net.valreren.apocalypse.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.block.entity.ManholeCoverBlockEntity;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "apocalypse");

    public static final Supplier<BlockEntityType<ManholeCoverBlockEntity>> MANHOLE_COVER =
            BLOCK_ENTITIES.register("manhole_cover", () ->
                    BlockEntityType.Builder.of(ManholeCoverBlockEntity::new, ModBlocks.MANHOLE_COVER.get()).build(null));

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }

    private ModBlockEntities() {}
}
