/*
 * Exercises the manhole cover and the pipe blocks in a running test world driven through
 * TestWorld. Each test hands its body to run, which saves the player, the server difficulty and a
 * list of block positions. It then forces peaceful mode and clears zombies, and puts everything
 * back in a finally block, so the next test starts from the same state. Sound checks record how
 * many packets the player's connection had sent before an action, then count matching sound
 * packets after it. Lid motion is read from the cover's block entity at the fixed COVER position.
 */
package net.valreren.apocalypse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.block.LargePipeBlock;
import net.valreren.apocalypse.block.ManholeCoverBlock;
import net.valreren.apocalypse.block.PipeGrateBlock;
import net.valreren.apocalypse.block.entity.ManholeCoverBlockEntity;
import net.valreren.apocalypse.registry.ModBlocks;
import net.valreren.apocalypse.registry.ModItems;
import net.valreren.apocalypse.registry.ModSounds;
import org.junit.jupiter.api.Test;

class BlocksTest {

    /**
     * Fixed spot for both cover tests; the first test also empties the two blocks beneath it to
     * make a shaft.
     */
    private static final BlockPos COVER = new BlockPos(-30, 64, 30);
    /**
     * A large pipe lying along the X axis, used to line the crawl tunnel and as the single pipe
     * mouth.
     */
    private static BlockState pipeX() {
        return ModBlocks.LARGE_PIPE.get().defaultBlockState().setValue(LargePipeBlock.AXIS, Direction.Axis.X);
    }

    /** Runs body in peace; restores the player, difficulty and touched blocks. */
    private static void run(List<BlockPos> touched, Runnable body) {
        ServerPlayer p = TestWorld.player();
        ServerLevel level = TestWorld.level();
        Vec3 pos = p.position();
        float yRot = p.getYRot(), xRot = p.getXRot();
        // The mode is rebuilt from the spectator and creative checks, with survival as the
        // fallback, so that is the set of modes put back afterwards.
        GameType mode = p.isSpectator() ? GameType.SPECTATOR : p.isCreative() ? GameType.CREATIVE : GameType.SURVIVAL;
        Abilities a = p.getAbilities();
        boolean flying = a.flying;
        int selected = p.getInventory().selected;
        ItemStack held = p.getMainHandItem();
        // States are captured in touched order so the finally loop can restore position i from
        // entry i; a position listed twice is harmless, since both entries hold its pre-test
        // state.
        List<BlockState> states = touched.stream().map(level::getBlockState).toList();
        Difficulty difficulty = TestWorld.server().getDifficulty();
        // The body always runs on peaceful with the test world's zombies cleared.
        TestWorld.server().setDifficulty(Difficulty.PEACEFUL);
        TestWorld.clearZombies();
        try {
            body.run();
        } finally {
            // Flag 3 notifies neighbours and sends the change to clients, just as the tests' own
            // edits do.
            for (int i = 0; i < touched.size(); i++) level.setBlock(touched.get(i), states.get(i), 3);
            // Sneak and the forced pose are cleared before the game mode and flight flag return,
            // undoing what the pipe tests set.
            p.setShiftKeyDown(false);
            p.setForcedPose(null);
            p.setGameMode(mode);
            a.flying = flying;
            p.getInventory().selected = selected;
            // The held stack goes back into the saved slot after the selection is restored,
            // overwriting whatever place or the body left there.
            p.getInventory().items.set(selected, held);
            p.moveTo(pos.x, pos.y, pos.z, yRot, xRot);
            p.setDeltaMovement(Vec3.ZERO);
            // One tick runs while still peaceful, so the restored position and pose are processed
            // before the saved difficulty returns and the final zombie sweep.
            TestWorld.tick(1);
            TestWorld.server().setDifficulty(difficulty);
            TestWorld.clearZombies();
        }
    }

    /**
     * Counts sound packets sent since index from whose event is the very same object as sound;
     * callers take from as the sent list's size just before the action being checked.
     */
    private static long sounds(int from, Object sound) {
        List<Packet<?>> sent = TestWorld.player().connection.sent;
        return sent.subList(from, sent.size()).stream()
                .filter(s -> s instanceof ClientboundSoundPacket sp && sp.sound().value() == sound).count();
    }

    /** The player places item against the face of pos; returns what stands there. */
    private static BlockState place(Item item, BlockPos pos, Direction face) {
        // A fresh one-item stack replaces the selected slot on each call, so survival placement
        // never runs short.
        TestWorld.player().getInventory().items.set(TestWorld.player().getInventory().selected, new ItemStack(item));
        TestWorld.player().placeBlock(pos, face);
        // The new block lands on the neighbour across the clicked face, so that position is read
        // back.
        return TestWorld.level().getBlockState(pos.relative(face));
    }

    /**
     * The cast requires a manhole cover at COVER; every caller places one first.
     */
    private static ManholeCoverBlockEntity cover() {
        return (ManholeCoverBlockEntity) TestWorld.level().getBlockEntity(COVER);
    }

    private static boolean open() {
        return TestWorld.level().getBlockState(COVER).getValue(ManholeCoverBlock.OPEN);
    }

    @Test
    void usingTheCoverSwingsTheLidAndLetsThePlayerDown() {
        run(List.of(COVER, COVER.below(), COVER.below(2)), () -> {
            ServerPlayer p = TestWorld.player();
            // Air is set bottom first, leaving a two-block shaft under the cover.
            TestWorld.level().setBlock(COVER.below(2), Blocks.AIR.defaultBlockState(), 3);
            TestWorld.level().setBlock(COVER.below(), Blocks.AIR.defaultBlockState(), 3);
            TestWorld.level().setBlock(COVER, ModBlocks.MANHOLE_COVER.get().defaultBlockState(), 3);
            p.getInventory().items.set(p.getInventory().selected, ItemStack.EMPTY);
            // The player is centred on the cover block and just above it; five ticks let them
            // settle onto the closed lid at y 64.125.
            p.teleportTo(-29.5, 64.5, 30.5);
            TestWorld.tick(5);
            assertEquals(64.125, p.getY(), 1e-6, "held by the closed lid");

            // The progress values below imply a rise of 0.075 per tick: 13 ticks give 0.975 and
            // the 14th reaches 1.0.
            int from = p.connection.sent.size();
            assertTrue(p.useItemOn(COVER, Direction.UP).consumesAction());
            assertTrue(open());
            assertEquals(1, sounds(from, ModSounds.MANHOLE_OPEN.get()));
            TestWorld.tick(13);
            assertEquals(0.975F, cover().getOpenProgress(1.0F), 1e-5);
            // Once the lid is fully open it no longer holds the player, who drops through both air
            // blocks to y 62.
            TestWorld.tick(1);
            assertEquals(1.0F, cover().getOpenProgress(1.0F));
            assertEquals(62.0, p.getY(), 1e-6, "fell down the shaft");

            from = p.connection.sent.size();
            // A second use on the open cover starts closing it; the block keeps OPEN true through
            // 13 ticks of motion and turns false only when progress reaches zero on the 14th.
            p.useItemOn(COVER, Direction.UP);
            assertEquals(1, sounds(from, ModSounds.MANHOLE_CLOSE.get()));
            TestWorld.tick(13);
            assertTrue(open(), "OPEN until shut");
            TestWorld.tick(1);
            assertEquals(0.0F, cover().getOpenProgress(1.0F));
            assertFalse(open());
        });
    }

    @Test
    void coverSurvivesSaveAndLoadAndAPlacedOpenCoverDoesNotAnimate() {
        run(List.of(COVER), () -> {
            ServerLevel level = TestWorld.level();
            BlockState closed = ModBlocks.MANHOLE_COVER.get().defaultBlockState();
            level.setBlock(COVER, closed, 3);
            // Four ticks at 0.075 per tick leave the lid at 0.3 and still moving, which the saved
            // tag must reproduce.
            cover().setTargetOpen(true);
            TestWorld.tick(4);
            CompoundTag tag = cover().saveWithoutMetadata(level.registryAccess());
            // A separate block entity built from the closed state shows that the open target and
            // the progress come from the tag, not from the block state.
            ManholeCoverBlockEntity loaded = new ManholeCoverBlockEntity(COVER, closed);
            loaded.loadWithComponents(tag, level.registryAccess());
            assertEquals(0.3F, loaded.getOpenProgress(0.0F), 1e-5);
            assertTrue(loaded.isOpen() && loaded.isMoving());
            // A saved progress of 1.5 loads as 1.0, so loaded values are clamped at the open end.
            tag.putFloat("Progress", 1.5F);
            loaded.loadWithComponents(tag, level.registryAccess());
            assertEquals(1.0F, loaded.getOpenProgress(0.0F));

            // Setting air first makes the next setBlock create a fresh block entity from an OPEN
            // state, which starts fully open and still.
            level.setBlock(COVER, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(COVER, closed.setValue(ManholeCoverBlock.OPEN, true), 3);
            assertEquals(1.0F, cover().getOpenProgress(0.0F));
            assertTrue(cover().isOpen() && !cover().isMoving());
        });
    }

    @Test
    void pipesPlaceByAxisAndSneakingInsideCrawlsWithScrapes() {
        BlockPos base = new BlockPos(-30, 65, 22);
        // The positions cover the four placement targets plus the eight-block tunnel along z 36.
        List<BlockPos> touched = new ArrayList<>(List.of(base, base.east(), base.north(), base.east().south()));
        for (int x = -38; x <= -31; x++) touched.add(new BlockPos(x, 65, 36));
        run(touched, () -> {
            ServerPlayer p = TestWorld.player();
            p.setGameMode(GameType.SURVIVAL);
            // Each placed block takes its axis from the clicked face: UP gives Y, EAST gives X and
            // SOUTH gives Z, while the junction simply equals its default state.
            assertEquals(Direction.Axis.Y, place(ModItems.LARGE_PIPE_ITEM.get(), base.below(), Direction.UP).getValue(LargePipeBlock.AXIS));
            assertEquals(Direction.Axis.X, place(ModItems.PIPE_GRATE_ITEM.get(), base, Direction.EAST).getValue(PipeGrateBlock.AXIS));
            assertEquals(Direction.Axis.Z, place(ModItems.LARGE_PIPE_ITEM.get(), base.east(), Direction.SOUTH).getValue(LargePipeBlock.AXIS));
            assertEquals(ModBlocks.PIPE_JUNCTION.get().defaultBlockState(), place(ModItems.PIPE_JUNCTION_ITEM.get(), base, Direction.NORTH));

            for (int x = -38; x <= -31; x++) TestWorld.level().setBlock(new BlockPos(x, 65, 36), pipeX(), 3);
            // Starts inside the western end of the pipe run, 0.125 above the block's floor.
            p.teleportTo(-37.5, 65.125, 36.5);
            p.setShiftKeyDown(true);
            TestWorld.tick(2);
            assertEquals(Pose.SWIMMING, p.getPose());
            int from = p.connection.sent.size();
            List<Long> scrapes = new ArrayList<>();
            // Six half-block moves, one tick each; the list keeps the running count of scrape
            // sounds after every step, so scrapes fall on steps 3 and 6, one per 1.5 blocks moved.
            for (int i = 0; i < 6; i++) {
                p.move(0.5, 0, 0);
                TestWorld.tick(1);
                scrapes.add(sounds(from, ModSounds.PIPE_CRAWL.get()));
            }
            // 0.5, 1.0, 1.5: a scrape, the excess dropped, and again.
            assertEquals(List.of(0L, 0L, 1L, 1L, 1L, 2L), scrapes);
            // Releasing sneak, even while still inside the pipe, drops the forced pose and lets
            // the player stand within two ticks.
            p.setShiftKeyDown(false);
            TestWorld.tick(2);
            assertNull(p.getForcedPose());
            assertEquals(Pose.STANDING, p.getPose());
        });
    }

    @Test
    void facingAPipeForcesTheCrawlButNotForSpectatorsOrFlyers() {
        BlockPos mouth = new BlockPos(-38, 65, 36);
        run(List.of(mouth), () -> {
            ServerPlayer p = TestWorld.player();
            TestWorld.level().setBlock(mouth, pipeX(), 3);
            p.setGameMode(GameType.SURVIVAL);
            // The pipe fills x -38 to -37, and the player stands just west of it, outside the
            // pipe.
            p.teleportTo(-38.5, 65.0, 36.5);
            p.setShiftKeyDown(true);
            // Yaw 90 faces negative x and yaw -90 faces positive x, where the mouth is.
            p.setYRot(90.0F); // away
            TestWorld.tick(1);
            assertNull(p.getForcedPose());
            p.setYRot(-90.0F); // toward the mouth
            TestWorld.tick(1);
            assertEquals(Pose.SWIMMING, p.getForcedPose());

            // Flying while still facing the mouth removes the forced crawl on the next tick.
            p.getAbilities().mayfly = true;
            p.getAbilities().flying = true;
            TestWorld.tick(1);
            assertNull(p.getForcedPose(), "flying");
            p.setGameMode(GameType.SPECTATOR);
            p.getAbilities().flying = false;
            // The spectator is moved into the pipe itself, and even that forces nothing.
            p.teleportTo(-37.5, 65.125, 36.5);
            TestWorld.tick(1);
            assertNull(p.getForcedPose(), "spectator");
        });
    }
}
