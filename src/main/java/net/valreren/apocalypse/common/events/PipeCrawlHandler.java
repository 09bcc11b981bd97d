package net.valreren.apocalypse.common.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.valreren.apocalypse.ApocalypseMod;
import net.valreren.apocalypse.registry.ModSounds;

/**
 * Crawling through pipes.
 *
 * Pipe blocks are {@code #apocalypse:pipes}. Sneaking inside a pipe, or while
 * facing one, forces the swimming pose so the player fits through; letting go
 * of sneak releases it. Crawling inside a pipe plays a scrape sound every
 * {@code STEP_DISTANCE} blocks of horizontal movement.
 */
@EventBusSubscriber(modid = "apocalypse")
public final class PipeCrawlHandler {

    public static final TagKey<Block> PIPES =
            TagKey.create(Registries.BLOCK, ApocalypseMod.id("pipes"));

    /** Horizontal distance crawled per scrape sound. */
    private static final double STEP_DISTANCE = 1.1;

    /**
     * Horizontal distance crawled since the last scrape.
     */
    private static final Map<UUID, Double> CRAWLED = new ConcurrentHashMap<>();
    /**
     * Position at the last tick spent crawling in a pipe. It is the base for the next step.
     */
    private static final Map<UUID, Vec3> LAST_POSITION = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Spectators and flying players are never held in the crawl pose.
        if (player.isSpectator() || player.getAbilities().flying) {
            release(player);
            return;
        }

        // A block counts as inside the pipe if either the feet block or the eye block is a pipe.
        boolean insidePipe = isPipe(player.level(), player.blockPosition())
                || isPipe(player.level(), BlockPos.containing(
                        player.getX(), player.getEyeY(), player.getZ()));
        // Sneaking inside a pipe, or while facing one, forces the crawling pose.
        boolean forceCrawl = player.isShiftKeyDown() && (insidePipe || facingPipe(player));

        // There is no side check here. The pose is forced and released on both client and server,
        // and only the scrape sound and the crawl progress are server-side.
        if (forceCrawl) {
            if (player.getForcedPose() != Pose.SWIMMING) {
                player.setForcedPose(Pose.SWIMMING);
            }
        } else {
            release(player);
        }

        if (insidePipe && player.getPose() == Pose.SWIMMING) {
            trackCrawl(player);
        } else if (player instanceof ServerPlayer) {
            // Leaving the pipe, or standing up, drops the progress. Re-entering starts fresh, and
            // the gap crossed outside is never counted.
            CRAWLED.remove(player.getUUID());
            LAST_POSITION.remove(player.getUUID());
        }
    }

    private static void release(Player player) {
        // Only a SWIMMING pose forced here is cleared. Any other forced pose is left alone.
        if (player.getForcedPose() == Pose.SWIMMING) {
            player.setForcedPose(null);
        }
    }

    /** Is the block ahead, the block above it, or the block overhead a pipe? */
    private static boolean facingPipe(Player player) {
        // getDirection gives the horizontal facing. The checks cover the block ahead at feet and
        // head height, and the block overhead.
        Direction facing = player.getDirection();
        BlockPos feet = player.blockPosition();
        return isPipe(player.level(), feet.relative(facing))
                || isPipe(player.level(), feet.relative(facing).above())
                || isPipe(player.level(), feet.above());
    }

    private static boolean isPipe(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(PIPES);
    }

    private static void trackCrawl(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        UUID id = player.getUUID();
        Vec3 now = player.position();
        Vec3 before = LAST_POSITION.put(id, now);
        if (before == null) return; // first read — no step yet, and thus no scrape

        double moved = Math.sqrt(Math.pow(now.x - before.x, 2) + Math.pow(now.z - before.z, 2));
        // Steps under 1e-4 are ignored, so standing still does not add up float noise.
        if (moved < 1e-4) return;

        double total = CRAWLED.merge(id, moved, Double::sum);
        if (total < STEP_DISTANCE) return;
        // The excess is discarded rather than carried over. Steps of 0.4, 0.4 and 0.4 give 1.2 and
        // one scrape, then the count restarts from 0.
        CRAWLED.put(id, 0.0);

        // Pitch varies between 0.9 and 1.1 so repeated scrapes do not sound identical.
        serverPlayer.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.PIPE_CRAWL.get(), SoundSource.PLAYERS,
                0.9f, 0.9f + player.getRandom().nextFloat() * 0.2f);
    }

    private PipeCrawlHandler() {}
}
