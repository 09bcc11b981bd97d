package net.valreren.apocalypse.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A large hollow pipe lying along {@link #AXIS}. The walls are two pixels thick, which leaves a
 * 12 by 12 pixel bore: enough for a player in the crawling pose, not for one standing.
 */
public class LargePipeBlock extends Block {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    private static final VoxelShape FLOOR = Block.box(0, 0, 0, 16, 2, 16);
    private static final VoxelShape CEILING = Block.box(0, 14, 0, 16, 16, 16);
    private static final VoxelShape NORTH_WALL = Block.box(0, 0, 0, 16, 16, 2);
    private static final VoxelShape SOUTH_WALL = Block.box(0, 0, 14, 16, 16, 16);
    private static final VoxelShape WEST_WALL = Block.box(0, 0, 0, 2, 16, 16);
    private static final VoxelShape EAST_WALL = Block.box(14, 0, 0, 16, 16, 16);

    private static final VoxelShape ALONG_X = Shapes.or(FLOOR, CEILING, NORTH_WALL, SOUTH_WALL);
    private static final VoxelShape ALONG_Y = Shapes.or(NORTH_WALL, SOUTH_WALL, WEST_WALL, EAST_WALL);
    private static final VoxelShape ALONG_Z = Shapes.or(FLOOR, CEILING, WEST_WALL, EAST_WALL);

    public LargePipeBlock(Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.Y));
    }

    /** The tube walls around a bore running along {@code axis}. */
    private static VoxelShape tube(Direction.Axis axis) {
        return switch (axis) {
            case X -> ALONG_X;
            case Y -> ALONG_Y;
            case Z -> ALONG_Z;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /** The pipe runs away from the face that was clicked, like a log. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return tube(state.getValue(AXIS));
    }
}
