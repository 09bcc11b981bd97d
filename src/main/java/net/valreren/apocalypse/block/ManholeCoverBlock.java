package net.valreren.apocalypse.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.valreren.apocalypse.block.entity.ManholeCoverBlockEntity;
import net.valreren.apocalypse.registry.ModBlockEntities;
import net.valreren.apocalypse.registry.ModSounds;

import org.jetbrains.annotations.Nullable;

/**
 * A manhole cover: a thin cast-iron slab over a shaft. Using it opens or closes the lid through
 * {@link ManholeCoverBlockEntity}, which animates the swing and keeps {@link #OPEN} in step.
 *
 * <p>An open cover has no collision, so a player can climb down past it.
 */
public class ManholeCoverBlock extends BaseEntityBlock {

    public static final MapCodec<ManholeCoverBlock> CODEC = simpleCodec(ManholeCoverBlock::new);
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /** Two pixels of iron at the bottom of the block. */
    private static final VoxelShape LID = Block.box(0, 0, 0, 16, 2, 16);

    public ManholeCoverBlock(Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    /** The outline stays the lid even when open, so the cover can still be clicked to close it. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return LID;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN) ? Shapes.empty() : LID;
    }

    /** The closed lid is a block model; the swinging lid is drawn by the block entity renderer. */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Toggles the target of the lid. The block entity changes the OPEN state and syncs clients;
     * the open and close sounds are played here, once per use, on the server.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof ManholeCoverBlockEntity cover)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            boolean open = !cover.isOpen();
            cover.setTargetOpen(open);
            level.playSound(null, pos, open ? ModSounds.MANHOLE_OPEN.get() : ModSounds.MANHOLE_CLOSE.get(),
                    SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManholeCoverBlockEntity(pos, state);
    }

    /** Ticks on both sides: the animation runs everywhere, the server also clears OPEN once closed. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return createTickerHelper(type, ModBlockEntities.MANHOLE_COVER.get(), ManholeCoverBlockEntity::tick);
    }
}
