package net.valreren.apocalypse.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.apocalypse.registry.ModItems;

/**
 * A pistol-ammo crate: right-click it to tear it open and receive
 * {@value #ROUNDS_PER_BOX} pistol rounds directly into your inventory, spilling
 * them onto the ground if there is no room.
 */
public class AmmoBoxItem extends Item {

    /** Rounds granted when a box is opened. */
    public static final int ROUNDS_PER_BOX = 16;

    public AmmoBoxItem(Properties properties) {
        super(properties);
    }

    /** Hands out loose rounds in stacks of up to 64, dropping whatever doesn't fit. */
    public static void giveRounds(Player player, int rounds) {
        // Rounds are handed out in stacks of at most 64, so 16 gives one stack and 100 gives 64
        // then 36.
        int remaining = rounds;
        while (remaining > 0) {
            int stackSize = Math.min(remaining, 64);
            ItemStack stack = new ItemStack(ModItems.PISTOL_AMMO.get(), stackSize);
            // Whatever the inventory does not accept is dropped into the world, so rounds are
            // never lost.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
            remaining -= stackSize;
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server consumes the box and grants rounds, so a use never pays out twice.
        if (!level.isClientSide) {
            // Rounds first, while the box still fills its slot: the host clears the hand of a used-up box.
            giveRounds(player, ROUNDS_PER_BOX);
            stack.shrink(1);
            level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                    SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.PLAYERS, 0.7F, 1.2F);
        }
        // The client still reports success so the hand swings even though nothing changes there.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.apocalypse.ammo_box.contents", ROUNDS_PER_BOX).withStyle(ChatFormatting.GRAY));
    }
}
