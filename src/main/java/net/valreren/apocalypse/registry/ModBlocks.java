package net.valreren.apocalypse.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.apocalypse.block.LargePipeBlock;
import net.valreren.apocalypse.block.ManholeCoverBlock;
import net.valreren.apocalypse.block.PipeGrateBlock;

public final class ModBlocks {

    /**
     * All blocks share the "apocalypse" namespace. Each has a block item of the same name in
     * ModItems, so renaming one means renaming the other.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("apocalypse");

    /**
     * A cast-iron lid over a sewer shaft. noOcclusion because the open cover leaves the shaft
     * visible, and the lid itself is drawn by the block entity renderer while it swings.
     */
    public static final DeferredBlock<ManholeCoverBlock> MANHOLE_COVER =
            BLOCKS.registerBlock("manhole_cover", ManholeCoverBlock::new,
                    BlockBehaviour.Properties.of().strength(4.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops());

    /**
     * A hollow pipe one block across; a crawling player fits through it along its axis.
     */
    public static final DeferredBlock<LargePipeBlock> LARGE_PIPE =
            BLOCKS.registerBlock("large_pipe", LargePipeBlock::new,
                    BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion());

    /**
     * The fitting where two pipe runs meet. A plain solid block.
     */
    public static final DeferredBlock<Block> PIPE_JUNCTION =
            BLOCKS.registerBlock("pipe_junction", Block::new,
                    BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL));

    /**
     * A grated pipe section, passable like the pipe itself.
     */
    public static final DeferredBlock<PipeGrateBlock> PIPE_GRATE =
            BLOCKS.registerBlock("pipe_grate", PipeGrateBlock::new,
                    BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion());

    /**
     * Needs the mod event bus, like the other registries.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }

    private ModBlocks() {}
}
