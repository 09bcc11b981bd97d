// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.server.level;

import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private boolean op;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void setOp(boolean op) { this.op = op; }
    /**
     * Ops always get level 4 here, whereas the real server takes the level from its ops list.
     */
    public int getPermissionLevel() { return op ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), this, getPermissionLevel());
    }

    public void sendSystemMessage(Component message) { connection.send(new ClientboundSystemChatPacket(message, false)); }

    public void setGameMode(GameType mode) {
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
        // Only the abilities change here: no packet goes to the client and no game-mode change
        // event is posted, unlike the real method.
        getAbilities().flying = mode == GameType.SPECTATOR || getAbilities().flying && getAbilities().mayfly;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
        // The packet always carries teleport id 0, whereas the real connection numbers its
        // teleports and waits for the client to confirm each one.
        connection.send(new ClientboundPlayerPositionPacket(x, y, z, getYRot(), getXRot(), Set.of(), 0));
    }

    /** The client moving its player by an offset. */
    public void move(double dx, double dy, double dz) { setPos(getX() + dx, getY() + dy, getZ() + dz); }

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (isSpectator() || stack.isEmpty() || getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level(), this, hand);
        // The hand takes the returned stack and is cleared when it is empty, whatever the use put there meanwhile.
        if (result.getObject() != stack) setItemInHand(hand, result.getObject());
        if (result.getObject().isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return result.getResult();
    }

    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        BlockHitResult hit = hitOn(pos, face);
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit)).isCanceled()) return InteractionResult.PASS;
            if (hand == InteractionHand.MAIN_HAND && !(isShiftKeyDown() && !getMainHandItem().isEmpty())) {
                InteractionResult used = level().getBlockState(pos).useWithoutItem(level(), this, hit);
                if (used.consumesAction()) return used;
            }
            ItemStack stack = getItemInHand(hand);
            if (!stack.isEmpty() && !getCooldowns().isOnCooldown(stack.getItem())) {
                InteractionResult used = stack.useOn(new UseOnContext(this, hand, hit));
                if (used.consumesAction()) return used;
            }
        }
        return InteractionResult.PASS;
    }

    /** Places the main-hand block item against the given face of pos. */
    public InteractionResult placeBlock(BlockPos pos, Direction face) {
        if (!(getMainHandItem().getItem() instanceof BlockItem item)) return InteractionResult.PASS;
        return item.place(new BlockPlaceContext(new UseOnContext(this, InteractionHand.MAIN_HAND, hitOn(pos, face))));
    }

    public boolean breakBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (state.isAir() || isSpectator()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, this)).isCanceled()) return false;
        // The block just becomes air, with no drops, no tool or game-mode check and no destroy
        // hooks, unlike the real server's block breaking.
        return level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Logout: posts the event and takes the player out of the server and its level. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this));
        server.getPlayerList().remove(this);
        discard();
    }

    private static BlockHitResult hitOn(BlockPos pos, Direction face) {
        Vec3 centre = Vec3.atCenterOf(pos);
        return new BlockHitResult(centre.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }
}
