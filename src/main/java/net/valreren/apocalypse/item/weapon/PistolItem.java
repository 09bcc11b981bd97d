/*
 * Runs a magazine pistol whose loaded rounds and remaining reload ticks live as data components on
 * its own stack, with every limit read from the config on each call. A right-click goes through
 * use(): it ignores clicks during a reload, may start a reload, then either dry-fires or calls
 * fire(), which spends a round, spawns a bullet and applies recoil. Once a reload has started,
 * inventoryTick counts it down each tick while the very same stack stays in a hand, and the server
 * then fills the magazine through finishReload and takeRounds. Loose rounds are used before ammo
 * boxes, and any unused part of an opened box is handed back as loose rounds. The item bar doubles
 * as a reload progress meter.
 */
package net.valreren.apocalypse.item.weapon;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.projectile.BulletEntity;
import net.valreren.apocalypse.item.AmmoBoxItem;
import net.valreren.apocalypse.registry.ModDataComponents;
import net.valreren.apocalypse.registry.ModItems;
import net.valreren.apocalypse.registry.ModSounds;

public class PistolItem extends Item {

    /**
     * Cooldown ticks applied when the trigger is pulled on an empty magazine that cannot be
     * reloaded.
     */
    private static final int DRY_FIRE_LOCKOUT = 8;
    /**
     * Sent as the teleport id of the recoil position packet.
     */
    private static final int RECOIL_PACKET_ID = -1;

    public PistolItem(Properties properties) {
        super(properties);
    }

    /**
     * A missing or negative component reads as 0, so callers never see a negative count.
     */
    public static int getAmmo(ItemStack stack) {
        return Math.max(0, stack.getOrDefault(ModDataComponents.AMMO.get(), 0));
    }

    public static int getReloadTicks(ItemStack stack) {
        return Math.max(0, stack.getOrDefault(ModDataComponents.RELOAD_TICKS.get(), 0));
    }

    /**
     * Clamped to 0..magazineSize(), so a reload that offers more rounds than fit, or a magazine
     * size lowered in the config, is capped at the next write.
     */
    private static void setAmmo(ItemStack stack, int ammo) {
        stack.set(ModDataComponents.AMMO.get(), Mth.clamp(ammo, 0, magazineSize()));
    }

    private static void setReloadTicks(ItemStack stack, int ticks) {
        stack.set(ModDataComponents.RELOAD_TICKS.get(), Math.max(0, ticks));
    }

    /**
     * The floor of 1 keeps the clamp range in setAmmo from inverting.
     */
    private static int magazineSize() {
        return Math.max(1, ApocalypseConfig.CONFIG.pistolMagazineSize.get());
    }

    /**
     * The floor of 1 keeps the division in getBarWidth from ever dividing by zero.
     */
    private static int reloadDuration() {
        return Math.max(1, ApocalypseConfig.CONFIG.pistolReloadTicks.get());
    }

    // ------------------------------------------------------------------------
    // Firing
    // ------------------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // While a reload is running, the click is consumed without firing or restarting the
        // reload.
        if (getReloadTicks(stack) > 0) {
            return InteractionResultHolder.consume(stack);
        }

        int ammo = getAmmo(stack);
        // A reload starts on sneak or on an empty magazine, only if there is room for more rounds.
        // If beginReload finds no rounds, control falls through, so an empty gun with no spare
        // ammo dry-fires instead.
        if ((player.isShiftKeyDown() || ammo <= 0) && ammo < magazineSize() && beginReload(stack, level, player)) {
            return InteractionResultHolder.consume(stack);
        }

        // The cooldown is checked after the reload branch, so a reload can begin during the firing
        // cooldown.
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }

        if (ammo <= 0) {
            level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), ModSounds.PISTOL_DRY_FIRE.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
            player.getCooldowns().addCooldown(this, DRY_FIRE_LOCKOUT);
            return InteractionResultHolder.fail(stack);
        }

        fire(stack, level, player, hand);
        return InteractionResultHolder.success(stack);
    }

    /**
     * The cooldown, the ammo decrement and the sound run on both sides; the bullet, particles,
     * noise, recoil, durability loss and stat run only on the server.
     */
    private void fire(ItemStack stack, Level level, Player player, InteractionHand hand) {
        player.getCooldowns().addCooldown(this, Math.max(1, ApocalypseConfig.CONFIG.pistolCooldown.get()));
        setAmmo(stack, getAmmo(stack) - 1);

        RandomSource random = player.getRandom();
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), ModSounds.PISTOL_SHOOT.get(), SoundSource.PLAYERS, 1.5F, 0.94F + random.nextFloat() * 0.12F);

        if (level instanceof ServerLevel serverLevel) {
            BulletEntity bullet = new BulletEntity(serverLevel, player);
            bullet.setDamage((float) ApocalypseConfig.damage(ApocalypseConfig.CONFIG.pistolDamage.get()));
            // Zero roll, speed 3.6, and inaccuracy taken from the configured spread.
            bullet.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.6F,
                    ApocalypseConfig.CONFIG.pistolSpread.get().floatValue());
            serverLevel.addFreshEntity(bullet);

            // The smoke appears 0.7 blocks out along the look direction from the eyes.
            Vec3 muzzle = player.getEyePosition().add(player.getLookAngle().scale(0.7));
            serverLevel.sendParticles(ParticleTypes.SMOKE, muzzle.x, muzzle.y, muzzle.z, 3, 0.02, 0.02, 0.02, 0.01);
            NoiseManager.emit(serverLevel, player.position(), NoiseType.GUNSHOT, player);
            if (player instanceof ServerPlayer serverPlayer) {
                TensionTracker.noteNoise(serverPlayer, NoiseType.GUNSHOT);
            }
            applyRecoil(player);

            stack.hurtAndBreak(1, player, hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
            player.awardStat(Stats.ITEM_USED.get(this));
        }
    }

    /** Kicks the shooter's view up with a little left/right jitter. */
    private static void applyRecoil(Player player) {
        double recoil = ApocalypseConfig.CONFIG.pistolRecoil.get();
        if (recoil <= 0.0 || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        RandomSource random = serverPlayer.getRandom();
        // The upward kick ranges from 0.75 to 1.25 times the recoil, and the sideways kick from
        // -0.2 to +0.2 times it; with recoil 4, that is 3 to 5 degrees up and -0.8 to 0.8
        // sideways.
        float kickUp = (float) (recoil * (0.75 + random.nextDouble() * 0.5));
        float kickSide = (float) ((random.nextDouble() - 0.5) * recoil * 0.4);

        // A smaller pitch means looking higher, so subtracting raises the view, and the clamp
        // stops it at straight up.
        float pitch = Mth.clamp(serverPlayer.getXRot() - kickUp, -90.0F, 90.0F);
        // The server copy of the rotation is updated too, while the packet below, whose flags make
        // every value relative, sends the same deltas to the client.
        serverPlayer.setXRot(pitch);
        serverPlayer.setYRot(serverPlayer.getYRot() + kickSide);

        // Fully relative teleport: zero position change, rotation nudged by the recoil kick.
        serverPlayer.connection.send(new ClientboundPlayerPositionPacket(
                0.0, 0.0, 0.0, kickSide, -kickUp, RelativeMovement.ALL, RECOIL_PACKET_ID));
    }

    // ------------------------------------------------------------------------
    // Reloading
    // ------------------------------------------------------------------------

    private boolean beginReload(ItemStack stack, Level level, Player player) {
        // Players with infinite materials may reload with an empty inventory; everyone else needs
        // at least one round or box.
        if (!player.hasInfiniteMaterials() && countAvailableRounds(player) <= 0) {
            return false;
        }
        // Only the countdown starts here; no rounds are taken until finishReload, so a cancelled
        // reload costs nothing.
        setReloadTicks(stack, reloadDuration());
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), ModSounds.PISTOL_RELOAD.get(), SoundSource.PLAYERS, 0.9F, 1.0F);
        return true;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        int reloadTicks = getReloadTicks(stack);
        if (reloadTicks <= 0) {
            return;
        }

        // Moving the pistol out of both hands, or any non-player holder, cancels the reload
        // outright.
        if (!(entity instanceof Player player) || !isHeld(player, stack)) {
            setReloadTicks(stack, 0);
            return;
        }

        reloadTicks--;
        setReloadTicks(stack, reloadTicks);
        // Both sides count down so the bar animates, but only the server fills the magazine, so
        // rounds are taken once.
        if (reloadTicks <= 0 && !level.isClientSide) {
            finishReload(stack, level, player);
        }
    }

    private static boolean isHeld(Player player, ItemStack stack) {
        // Identity comparison: another pistol stack with equal contents does not count as held.
        return player.getMainHandItem() == stack || player.getOffhandItem() == stack;
    }

    private void finishReload(ItemStack stack, Level level, Player player) {
        // The shortfall is recomputed at finish time, so a full magazine ends the reload with
        // nothing taken.
        int needed = magazineSize() - getAmmo(stack);
        if (needed <= 0) {
            return;
        }

        // The inventory may have changed since beginReload, so takeRounds can return fewer rounds
        // than needed, or none.
        int consumed = player.hasInfiniteMaterials() ? needed : takeRounds(player, needed);
        if (consumed <= 0) {
            return;
        }

        setAmmo(stack, getAmmo(stack) + consumed);
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(), SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS, 0.5F, 1.8F);
    }

    /** Round-equivalent ammo available in the player's inventory (loose rounds + boxes). */
    private static int countAvailableRounds(Player player) {
        Inventory inventory = player.getInventory();
        int rounds = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack candidate = inventory.getItem(i);
            if (candidate.is(ModItems.PISTOL_AMMO.get())) {
                rounds += candidate.getCount();
            } else if (candidate.is(ModItems.AMMO_BOX.get())) {
                rounds += candidate.getCount() * AmmoBoxItem.ROUNDS_PER_BOX;
            }
        }
        return rounds;
    }

    /**
     * Consumes up to {@code needed} rounds from the inventory, preferring loose ammo. Opened boxes
     * yield all their rounds at once — anything beyond {@code needed} is handed to the player as
     * loose ammo so it stays usable.
     */
    private static int takeRounds(Player player, int needed) {
        Inventory inventory = player.getInventory();
        int taken = 0;

        // The first pass drains loose rounds across all slots before any box is opened.
        for (int i = 0; i < inventory.getContainerSize() && taken < needed; i++) {
            ItemStack candidate = inventory.getItem(i);
            if (candidate.is(ModItems.PISTOL_AMMO.get())) {
                int use = Math.min(candidate.getCount(), needed - taken);
                candidate.shrink(use);
                taken += use;
            }
        }

        for (int i = 0; i < inventory.getContainerSize() && taken < needed; i++) {
            ItemStack candidate = inventory.getItem(i);
            // Boxes stacked in one slot are opened one after another until enough rounds are taken.
            while (candidate.is(ModItems.AMMO_BOX.get()) && taken < needed) {
                candidate.shrink(1);
                // With 5 rounds still needed, one box is opened, 5 rounds count toward the
                // magazine, and the surplus of 11 is given back as loose rounds. The first pass is
                // already over, so those rounds are not taken again in this call.
                int fromBox = Math.min(AmmoBoxItem.ROUNDS_PER_BOX, needed - taken);
                taken += fromBox;
                int surplus = AmmoBoxItem.ROUNDS_PER_BOX - fromBox;
                if (surplus > 0) {
                    AmmoBoxItem.giveRounds(player, surplus);
                }
            }
        }
        return taken;
    }

    // ------------------------------------------------------------------------
    // Presentation
    // ------------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int ammo = getAmmo(stack);
        tooltip.add(Component.translatable("tooltip.apocalypse.pistol.ammo", ammo, magazineSize())
                .withStyle(ammo > 0 ? ChatFormatting.GRAY : ChatFormatting.RED));

        // The reloading line takes the place of the reload hint, which appears only on an idle,
        // empty gun.
        if (getReloadTicks(stack) > 0) {
            tooltip.add(Component.translatable("tooltip.apocalypse.pistol.reloading").withStyle(ChatFormatting.GOLD));
        } else if (ammo <= 0) {
            tooltip.add(Component.translatable("tooltip.apocalypse.pistol.reload_hint").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar appears during a reload even on an undamaged pistol, and otherwise falls back to
        // the usual durability bar.
        return getReloadTicks(stack) > 0 || super.isBarVisible(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int reloadTicks = getReloadTicks(stack);
        if (reloadTicks <= 0) {
            return super.getBarWidth(stack);
        }
        // With a 40-tick duration and 10 ticks left, progress is 0.75 and the bar is round(9.75) =
        // 10 of 13 pixels wide.
        float progress = 1.0F - (float) reloadTicks / (float) reloadDuration();
        return Mth.clamp(Math.round(13.0F * progress), 0, 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // The bar is orange during a reload and otherwise uses the inherited durability color.
        return getReloadTicks(stack) > 0 ? 0xE0A33C : super.getBarColor(stack);
    }
}
