/*
 * Turns server-side gameplay events into calls to NoiseManager.emit, each with a noise type, a
 * position and a source entity: breaking or placing a block, explosions, main-hand clicks on
 * doors, trapdoors and fence gates, sprinting on the ground, and deaths of anything but apocalypse
 * zombies. Block breaks, door clicks and explosions whose indirect source is a server player are
 * also noted against that player through TensionTracker. Placements, footsteps and deaths are not
 * noted. Every handler returns early on the logical client, so noise only exists on the server.
 */
package net.valreren.apocalypse.common.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.noise.NoiseManager;
import net.valreren.apocalypse.common.noise.NoiseType;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;

/**
 * Turns ordinary play into noise events for the {@code NoiseManager}, and
 * notes some of them against the responsible player's tension.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class NoiseHooks {

    /**
     * Counted against the player's own tickCount, so a sprinting player emits a footstep every 9
     * ticks, which is about two per second at 20 ticks per second.
     */
    private static final int SPRINT_INTERVAL = 9;

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // A break that reports no player is ignored.
        if (player == null || player.level().isClientSide) return;
        NoiseManager.emit(player.level(), event.getPos(), NoiseType.BLOCK_BREAK, player);
        note(player, NoiseType.BLOCK_BREAK);
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only placements by players are heard; other entities placing blocks stay silent.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;
        NoiseManager.emit(player.level(), event.getPos(), NoiseType.GENERIC, player);
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.isClientSide) return;
        Entity source = event.getExplosion().getDirectSourceEntity();
        // TNT primed by anything counts as TNT. Any other direct source, or none at all, counts as
        // a generic explosion, and that source, possibly null, is passed on as the emitter.
        NoiseType type = source instanceof PrimedTnt ? NoiseType.TNT : NoiseType.EXPLOSION;
        Vec3 centre = event.getExplosion().center();
        NoiseManager.emit(level, centre, type, source);
        // The player behind the explosion has the noise noted against them.
        LivingEntity blamed = event.getExplosion().getIndirectSourceEntity();
        if (blamed instanceof ServerPlayer player) {
            TensionTracker.noteNoise(player, type);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        // A click that the main hand does not use fires again for the off hand; it is heard once.
        if (level.isClientSide || event.getHand() != InteractionHand.MAIN_HAND) return;
        BlockState state = level.getBlockState(event.getPos());
        // Only doors, trapdoors and fence gates make noise; other right-clicked blocks are silent.
        if (state.is(BlockTags.DOORS) || state.is(BlockTags.TRAPDOORS)
                || state.is(BlockTags.FENCE_GATES)) {
            NoiseManager.emit(level, event.getPos(), NoiseType.DOOR, player);
            note(player, NoiseType.DOOR);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) return;
        // Crouching cancels sprint noise, and leaving the ground (jumping or falling) suppresses
        // it for those ticks.
        if (!player.isSprinting() || player.isCrouching()) return;
        if (!player.onGround()) return;
        if (player.tickCount % SPRINT_INTERVAL != 0) return;
        NoiseManager.emit(player.level(), player.position(), NoiseType.FOOTSTEP, player);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        if (dying.level().isClientSide) return;
        // Apocalypse zombies make no death noise.
        if (dying instanceof AbstractApocalypseZombie) return;
        // Players and ordinary mobs cry out when they die, and the noise comes from the spot where
        // they fall.
        NoiseManager.emit(dying.level(), dying.position(), NoiseType.VOICE, dying);
    }

    private static void note(Player player, NoiseType type) {
        // The events supply a plain Player, but TensionTracker takes a ServerPlayer, so any other
        // player instance gets the noise without a tension note.
        if (player instanceof ServerPlayer serverPlayer) {
            TensionTracker.noteNoise(serverPlayer, type);
        }
    }

    private NoiseHooks() {}
}
