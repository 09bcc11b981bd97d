package net.valreren.apocalypse.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.apocalypse.block.ManholeCoverBlock;
import net.valreren.apocalypse.registry.ModBlockEntities;

/**
 * Block entity of the manhole cover. Animates the lid between closed ({@code progress} 0)
 * and open ({@code progress} 1) at {@link #SPEED} per tick.
 *
 * <p>Opening sets the block's {@code OPEN} state at once; closing clears it on the server
 * only after the lid has fully closed.
 */
public class ManholeCoverBlockEntity extends BlockEntity {

    /** Progress change per tick; a full swing takes about 14 ticks. */
    private static final float SPEED = 0.075F;

    /**
     * Both values stay within 0..1. previousProgress holds the value from the start of the current
     * tick, which is what render interpolation needs.
     */
    private float progress;
    private float previousProgress;
    private boolean targetOpen;

    public ManholeCoverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANHOLE_COVER.get(), pos, state);
        // Start from the block state so a loaded or placed cover does not animate.
        var open = state.hasProperty(ManholeCoverBlock.OPEN) && state.getValue(ManholeCoverBlock.OPEN);
        targetOpen = open;
        progress = open ? 1.0F : 0.0F;
        previousProgress = progress;
    }

    /** Whether the cover is meant to be open, regardless of the animation. */
    public boolean isOpen() {
        return targetOpen;
    }

    /**
     * The open progress (0..1) interpolated with {@code partialTick} for smooth rendering.
     */
    public float getOpenProgress(float partialTick) {
        return Mth.lerp(Mth.clamp(partialTick, 0.0F, 1.0F), previousProgress, progress);
    }

    /** True while the lid is between closed and open. */
    public boolean isMoving() {
        return progress > 0.0F && progress < 1.0F;
    }

    /**
     * Sets the target state; the lid then moves there in {@link #tick}. Opening also sets
     * the block's {@code OPEN} state right away, closing leaves it to {@link #tick}.
     */
    public void setTargetOpen(boolean open) {
        // A repeated call with the same target returns here, so no block update or packet is sent.
        if (targetOpen == open) {
            return;
        }
        targetOpen = open;
        // level is null until the entity is in a world. Setting OPEN right away makes the block
        // count as open while the lid is still swinging.
        if (open && level != null) {
            var state = getBlockState();
            if (state.hasProperty(ManholeCoverBlock.OPEN) && !state.getValue(ManholeCoverBlock.OPEN)) {
                // Flag 3 notifies neighbours and sends the change to clients.
                level.setBlock(worldPosition, state.setValue(ManholeCoverBlock.OPEN, true), 3);
            }
        }
        sync();
    }

    /**
     * Moves the progress toward the target. On the server, clears the block's
     * {@code OPEN} state once the lid has fully closed.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ManholeCoverBlockEntity be) {
        // This runs every tick, even when idle, so the interpolated value settles once the lid
        // stops.
        be.previousProgress = be.progress;
        var target = be.targetOpen ? 1.0F : 0.0F;
        // Exact comparison works because the step below clamps with min/max, so progress lands
        // exactly on 0 or 1.
        if (be.progress == target) {
            return;
        }
        // For example, opening from 0.975 gives 1.05, which is clamped to 1.
        be.progress = be.progress < target ? Math.min(target, be.progress + SPEED) : Math.max(target, be.progress - SPEED);

        // Only the server changes the block state; clients receive it through the block update.
        if (!level.isClientSide && !be.targetOpen && be.progress <= 0.0F
                && state.hasProperty(ManholeCoverBlock.OPEN) && state.getValue(ManholeCoverBlock.OPEN)) {
            level.setBlock(pos, state.setValue(ManholeCoverBlock.OPEN, false), 3);
        }
    }

    private void sync() {
        setChanged();
        if (level != null) {
            // Sends the new state to clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    // --- Persistence / sync ----------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("Progress", progress);
        tag.putBoolean("TargetOpen", targetOpen);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The clamp keeps a stored value outside 0..1 from reaching isMoving or rendering.
        // previousProgress is set to match so the lid does not jump after loading.
        progress = Mth.clamp(tag.getFloat("Progress"), 0.0F, 1.0F);
        previousProgress = progress;
        targetOpen = tag.getBoolean("TargetOpen");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        var tag = super.getUpdateTag(registries);
        // The update tag carries progress and target, so clients start from the server's animation
        // state.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // sendBlockUpdated in sync() sends this packet. Its contents come from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
