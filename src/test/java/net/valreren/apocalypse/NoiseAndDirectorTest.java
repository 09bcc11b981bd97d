/*
 * Runs the shared booted game through noise, investigation, director spawning, tension and
 * ambient-cue scenarios, and asserts on recorded noise events, packets sent to players and zombies
 * added to the level. A static observer registered once in quiet() appends every emitted
 * NoiseEvent to NOISES, which start() clears before each test. Config edits go through cfg, which
 * saves each path's earlier value in UNDO so end() can write it back. The class-wide values set in
 * quiet() are moved to KEEP and are only restored by restore() after the last test. Each test also
 * saves and restores day time and difficulty, removes mod zombies before and after, and
 * disconnects the guests it spawned.
 */
package net.valreren.apocalypse;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.valreren.apocalypse.TestWorld.*;
import static net.valreren.apocalypse.common.noise.NoiseType.*;
import static net.valreren.apocalypse.registry.ModEntities.*;
import static net.valreren.apocalypse.registry.ModSounds.*;
import static net.minecraft.world.level.Level.ExplosionInteraction.NONE;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.core.*;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.WorldData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.valreren.apocalypse.common.difficulty.TensionTracker;
import net.valreren.apocalypse.common.noise.*;
import net.valreren.apocalypse.common.spawn.PopulationControl;
import net.valreren.apocalypse.config.ApocalypseConfig;
import net.valreren.apocalypse.entity.AbstractApocalypseZombie;
import net.valreren.apocalypse.registry.*;
import org.junit.jupiter.api.*;

/** Noise, the horror director, tension and ambient cues. */
class NoiseAndDirectorTest {
	/**
	 * Cleared in start() and again mid-test wherever a count has to begin from zero.
	 */
	static final List<NoiseEvent> NOISES = new ArrayList<>();
	/**
	 * UNDO maps each config path to its value before the first cfg call that touched it in the
	 * current test. KEEP holds the same for the settings made in quiet(). Insertion order is kept,
	 * so values are written back in the order they were first changed.
	 */
	static final Map<String, Object> UNDO = new LinkedHashMap<>(), KEEP = new LinkedHashMap<>();
	static final List<ServerPlayer> GUESTS = new ArrayList<>();
	/**
	 * Holds the main player's creative flag from before quiet() switched it to spectator. Any
	 * other earlier mode comes back as survival.
	 */
	static boolean creative;
	long dayTime;
	Difficulty difficulty;

	@BeforeAll
	static void quiet() {
		// Records every emitted noise, whoever hears it, so tests can check type and position
		// independently of the listeners.
		NoiseManager.observe((level, event) -> NOISES.add(event));
		// Turns off every source that could add zombies or sounds on its own, so each test turns
		// on only what it exercises.
		cfg("sewerEmergenceCount", 0, "sewerWaveSize", 0, "nightWavesEnabled", false,
				"colericNightSurge", 0, "noiseSummonsEnabled", false, "ambientSoundsEnabled", false);
		// Zeroes the spawn weight of each of the five species.
		for (String s : List.of("normal", "big", "goon", "viral", "coleric")) cfg("spawning." + s + "SpawnWeight", 0);
		// Re-applies the biome modifiers so they are rebuilt from the config just written.
		WorldData.applyBiomeModifiers(server().registryAccess());
		// These values must outlive single tests. Moving them out of UNDO stops the first end()
		// from undoing them, and restore() writes them back once at the end.
		KEEP.putAll(UNDO);
		UNDO.clear();
		creative = player().isCreative();
		player().setGameMode(GameType.SPECTATOR);
	}

	@AfterAll
	static void restore() {
		// Writes back each value quiet() replaced, then rebuilds the biome modifiers from the
		// restored config.
		KEEP.forEach(TestWorld::config);
		WorldData.applyBiomeModifiers(server().registryAccess());
		player().setGameMode(creative ? GameType.CREATIVE : GameType.SURVIVAL);
	}

	@BeforeEach
	void start() {
		dayTime = level().getDayTime();
		difficulty = server().getDifficulty();
		// Every test starts in daytime unless it sets the time itself.
		level().setDayTime(1000);
		clearZombies();
		NOISES.clear();
	}

	@AfterEach
	void end() {
		// Disconnecting clears the guests so no later test sees their tracking or packets.
		GUESTS.forEach(ServerPlayer::disconnect);
		GUESTS.clear();
		// Puts back each path this test changed, using the value saved before its first cfg call.
		UNDO.forEach(TestWorld::config);
		UNDO.clear();
		level().setDayTime(dayTime);
		server().setDifficulty(difficulty);
		clearZombies();
	}

	/** Sets config values (path, value, ...; section "atmosphere" by default) until the test ends. */
	static void cfg(Object... kv) {
		// The snapshot is taken once, before any pair is written. Because of putIfAbsent, a path
		// set several times in one test still restores to its value from before the first change.
		var now = ApocalypseConfig.SPEC.toConfig();
		for (int i = 0; i < kv.length; i += 2) {
			// A bare key gets the atmosphere section: "sewerWaveSize" becomes
			// "atmosphere.sewerWaveSize", while "hearing.maxListenersPerNoise" is kept as given.
			// kv must alternate String path and value; an odd length fails on kv[i + 1].
			String path = ((String) kv[i]).contains(".") ? (String) kv[i] : "atmosphere." + kv[i];
			UNDO.putIfAbsent(path, now.get(path));
			config(path, kv[i + 1]);
		}
	}

	static ServerPlayer guest(String name, double x, double y, double z) {
		// Each guest goes into GUESTS so end() disconnects it.
		ServerPlayer p = server().spawnPlayer(name, false);
		GUESTS.add(p);
		p.teleportTo(x, y, z);
		return p;
	}

	static AbstractApocalypseZombie zombie(Supplier<? extends EntityType<?>> type, double x, double z) {
		// Spawns with its feet at y 65 in the block containing x and z. The cast fails for any
		// type that is not a mod zombie.
		return (AbstractApocalypseZombie) type.get().spawn(level(), BlockPos.containing(x, 65, z), MobSpawnType.COMMAND);
	}

	/** Where p heard the sound, from packet {@code from} on. */
	static List<Vec3> sounds(ServerPlayer p, int from, Supplier<?> sound) {
		// Keeps only packets sent at or after index from that carry the requested sound event, and
		// returns their positions in send order.
		return p.connection.sent.subList(from, p.connection.sent.size()).stream()
				.filter(s -> s instanceof ClientboundSoundPacket c && c.sound().value() == sound.get())
				.map(s -> (ClientboundSoundPacket) s).map(c -> new Vec3(c.x(), c.y(), c.z())).toList();
	}

	static List<Vec3> noises(NoiseType type) {
		// Positions of the recorded noises of one type, in emit order.
		return NOISES.stream().filter(e -> e.type() == type).map(NoiseEvent::pos).toList();
	}

	/** The mod zombies the action added, by species. */
	static Map<String, Integer> added(Runnable action) {
		// Snapshots the entities before the action. Only new AbstractApocalypseZombie instances
		// are then counted, keyed by speciesName, and the result is empty when none appeared.
		Set<Entity> before = new HashSet<>(level().getAllEntities());
		action.run();
		Map<String, Integer> out = new TreeMap<>();
		for (Entity e : level().getAllEntities())
			if (e instanceof AbstractApocalypseZombie z && !before.contains(e)) out.merge(z.speciesName(), 1, Integer::sum);
		return out;
	}

	static void emit(Vec3 at, NoiseType type, Entity source) {
		NoiseManager.emit(level(), at, type, source);
	}

	/** Ticks through the director's next scan (each 20 ticks). */
	static Map<String, Integer> scan() {
		// Ticks at least once and stops at the next tick count divisible by 20. From count 37 that
		// is three ticks (to 40); from 40 it is twenty (to 60).
		return added(() -> tickUntil(20, 0));
	}

	static void tickUntil(int period, int at) {
		// The do-while always advances at least one tick, even when the count is already at the
		// target phase.
		do tick(1); while (server().getTickCount() % period != at);
	}

	@Test
	void breakingABlockDrawsANearbyZombieToIt() {
		var miner = guest("Miner", -60.5, 65, 60.5);
		miner.setGameMode(GameType.CREATIVE);
		var z = zombie(NORMAL_ZOMBIE, -87.5, 64.5);
		BlockPos pos = new BlockPos(-88, 64, 74);
		var old = level().getBlockState(pos);
		try {
			// Breaking the block must at once set the zombie's investigation point to the block
			// centre, with BLOCK_BREAK's priority.
			assertTrue(miner.breakBlock(pos));
			assertEquals(Vec3.atCenterOf(pos), z.getInvestigationPos());
			assertEquals(BLOCK_BREAK.priority(), z.getInvestigationPriority());
			tick(100);
			// A squared distance under 9 means the zombie ended within 3 blocks of the broken
			// block.
			assertTrue(z.distanceToSqr(Vec3.atCenterOf(pos)) < 9.0, z.position().toString());
		} finally {
			// The broken block is put back even if an assertion failed, because the level is
			// shared with later tests.
			level().setBlock(pos, old, 3);
		}
	}

	@Test
	void doorsExplosionsTntSprintsAndDeathsEmitTheirNoise() {
		var runner = guest("Runner", -87.5, 65, 70.5);
		BlockPos door = new BlockPos(-86, 65, 74);
		level().setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
		runner.useItemOn(door, Direction.UP);
		level().setBlock(door, Blocks.AIR.defaultBlockState(), 3);
		// The door is placed, used and removed, and exactly one DOOR noise must be recorded at its
		// centre.
		assertEquals(List.of(Vec3.atCenterOf(door)), noises(DOOR));
		level().explode(null, -70.5, 65.0, 70.5, 1.0F, NONE);
		assertEquals(List.of(new Vec3(-70.5, 65.0, 70.5)), noises(EXPLOSION));
		level().addFreshEntity(new PrimedTnt(level(), -60.5, 65.0, 74.5, runner));
		tick(80);
		// The primed TNT may drift before it goes off, so its noise is checked within 0.1 blocks.
		assertEquals(0.0, noises(TNT).get(0).distanceTo(new Vec3(-60.5, 65.0, 74.5)), 0.1);
		// Sprinting: a footstep each 9 ticks, none crouching or airborne.
		runner.setSprinting(true);
		tick(18);
		// Eighteen sprinting ticks give two footsteps at the runner's position.
		assertEquals(List.of(runner.position(), runner.position()), noises(FOOTSTEP));
		runner.setShiftKeyDown(true);
		tick(18);
		runner.setShiftKeyDown(false);
		runner.teleportTo(-87.5, 100, 70.5);
		tick(9);
		// Crouching, and then hanging in the air at y 100, add no footsteps, so the count stays at
		// 2.
		assertEquals(2, noises(FOOTSTEP).size());
		zombie(NORMAL_ZOMBIE, -60.5, 60.5).die(runner.damageSources().generic());
		runner.hurt(runner.damageSources().generic(), 1000.0F);
		// Only the runner's death counts: exactly one VOICE noise, at the runner, so the zombie's
		// death added none.
		assertEquals(List.of(runner.position()), noises(VOICE));
	}

	@Test
	void hearingRangeBudgetPriorityAndDedupeRules() {
		// From a, near is 8 blocks east; the other three stand 20 north, 20 south (the Viral) and
		// 16 east (the Goon).
		Vec3 a = new Vec3(-80.5, 65, 80.5), c = new Vec3(-72.5, 65, 76.5), d = new Vec3(-68.5, 65, 80.5);
		var near = zombie(NORMAL_ZOMBIE, -72.5, 80.5);
		var all = List.of(near, zombie(NORMAL_ZOMBIE, -80.5, 100.5), zombie(VIRAL_ZOMBIE, -80.5, 60.5), zombie(GOON_ZOMBIE, -64.5, 80.5));
		// A block break (14, hardcore x1.3) is heard 8 away, 20 only by a Viral (x2.3), 16 not by a Goon (x0.85).
		emit(a, BLOCK_BREAK, null);
		assertEquals(List.of(true, false, true, false), all.stream().map(z -> z.isInvestigating()).toList());
		// A quieter noise does not take over, an equal or louder one does; with a target only a loud one.
		emit(new Vec3(-72.5, 65, 84.5), DOOR, null);
		assertEquals(a, near.getInvestigationPos());
		emit(c, IMPACT, null);
		assertEquals(c, near.getInvestigationPos());
		emit(d, VOICE, null);
		assertEquals(d, near.getInvestigationPos());
		// With a target, BLOCK_BREAK no longer replaces the point d, but EXPLOSION does.
		near.setTarget(all.get(3));
		emit(c, BLOCK_BREAK, null);
		assertEquals(d, near.getInvestigationPos());
		emit(c, EXPLOSION, null);
		assertEquals(c, near.getInvestigationPos());
		near.setTarget(null);
		// The budget caps listeners; the source neither hears nor costs.
		cfg("hearing.maxListenersPerNoise", 2);
		all.forEach(AbstractApocalypseZombie::clearInvestigation);
		// near is passed as the source, so it stays idle, and exactly two of the four are
		// investigating.
		emit(a, TNT, near);
		assertFalse(near.isInvestigating());
		assertEquals(2, all.stream().filter(z -> z.isInvestigating()).count());
		// Dedupe: one type within 2 blocks in a tick.
		NOISES.clear();
		// a+(1,0,1) is about 1.41 blocks from a, so it is deduped. a+(3,0,0) is 3 away and counts,
		// and the DOOR at the same spot is another type, which makes 3 events.
		for (var at : List.of(a, a.add(1, 0, 1), a.add(3, 0, 0))) emit(at, GENERIC, null);
		emit(a.add(3, 0, 0), DOOR, null);
		assertEquals(3, NOISES.size());
		// Config and hardcore multipliers: 14 x 0.5 x 1.3 = 9.1 > 8 > 7.
		cfg("hearing.maxListenersPerNoise", 48, "hearing.hearingRangeMultiplier", 0.5);
		for (boolean hardcore : new boolean[] {true, false}) {
			cfg("general.hardcoreMode", hardcore);
			near.clearInvestigation();
			// The tick keeps each BLOCK_BREAK at a from being deduped against the one emitted in
			// the same tick.
			tick(1);
			emit(a, BLOCK_BREAK, null);
			assertEquals(hardcore, near.isInvestigating());
		}
		// At x2, hardcore: 14 x 2 x 1.3 = 36.4 reaches a Normal 26 away, and it investigates; not 40 away.
		cfg("hearing.hearingRangeMultiplier", 2.0, "general.hardcoreMode", true);
		// From a, the first Normal is 26 blocks east and the second is 40 blocks south.
		var heard = List.of(zombie(NORMAL_ZOMBIE, -54.5, 80.5), zombie(NORMAL_ZOMBIE, -80.5, 40.5));
		tick(1);
		emit(a, BLOCK_BREAK, null);
		assertEquals(List.of(true, false), heard.stream().map(z -> z.isInvestigating()).toList());
	}

	@Test
	void duskSoundsTheNightfallStingForEveryPlayerOnce() {
		var dusk = guest("Dusk", -80.5, 65, 80.5);
		int from = player().connection.sent.size();
		// Starts at 11400, and the 220 ticks carry the time to 11620; each player must get the
		// sting once, at its own position.
		level().setDayTime(11400);
		tick(220);
		assertEquals(List.of(player().position()), sounds(player(), from, NIGHTFALL));
		assertEquals(List.of(dusk.position()), sounds(dusk, 0, NIGHTFALL));
	}

	@Test
	void nightBringsOneColericSurgeAndWavesMixedByTheSharesOnCooldown() {
		var p = guest("Night", -60.5, 65, 60.5);
		cfg("colericNightSurge", 3, "nightWavesEnabled", true, "nightWaveSize", 100, "nightWaveInterval", 40);
		server().setDifficulty(Difficulty.PEACEFUL);
		// Day 50 at time 18000, with peaceful difficulty.
		level().setDayTime(24000 * 50 + 18000);
		// Three director scans, 20 ticks apart, against a wave interval of 40.
		Map<String, Integer> first = scan(), second = scan(), third = scan();
		assertEquals(1, sounds(p, 0, COLERIC_ROAR).size());
		// The first scan brings 103: the surge of 3 plus a wave of 100. The second brings 0,
		// because the wave is within its interval. The third brings another 100.
		assertEquals(List.of(103, 0, 100), List.of(first, second, third).stream()
				.map(m -> m.values().stream().mapToInt(n -> n).sum()).toList());
		// Adds the two waves together into 200 zombies, then removes the 3 surge Colerics.
		third.forEach((k, v) -> first.merge(k, v, Integer::sum));
		first.merge("Coleric", -3, Integer::sum);
		int[] shares = {46, 28, 12, 8, 6};
		String[] kinds = {"Normal", "Viral", "Big", "Goon", "Coleric"};
		for (int i = 0; i < 5; i++)
			assertEquals(2.0 * shares[i], first.getOrDefault(kinds[i], 0), 4.5 * Math.sqrt(2.0 * shares[i] * (1 - shares[i] / 100.0)), kinds[i]);
		level().setDayTime(24000 * 51 + 18000);
		// On the next night the wave is still within its interval one scan later, so only the new
		// night's surge of 3 arrives.
		assertEquals(Map.of("Coleric", 3), scan());
	}

	@Test
	void viralsEmergeOnCooldownAndSewerWavesComeOnlyInASewer() {
		var p = guest("Sewer", -91.5, 43, 78.5);
		cfg("sewerEmergenceCount", 2, "sewerEmergenceInterval", 100, "sewerWaveSize", 7, "sewerWaveInterval", 40);
		server().setDifficulty(Difficulty.PEACEFUL);
		// The first scan adds the wave of 7 (1 Coleric, 3 Normal, 3 Viral) plus 2 emerging Virals,
		// giving Viral 5.
		assertEquals(Map.of("Coleric", 1, "Normal", 3, "Viral", 5), scan());
		// Twenty ticks later both cooldowns hold, so nothing is added.
		assertEquals(Map.of(), scan());
		// At 40 ticks the wave repeats, but emergence is still cooling down.
		assertEquals(Map.of("Coleric", 1, "Normal", 3, "Viral", 3), scan());
		// Moves the guest out of the sewer, so the later waves stop.
		p.teleportTo(-87.5, 65, 68.5);
		assertEquals(Map.of(), scan());
		assertEquals(Map.of(), scan());
		// At 100 ticks the emergence cooldown ends and 2 Virals appear, even though the guest is
		// above ground.
		assertEquals(Map.of("Viral", 2), scan());
	}

	@Test
	void aGunshotSummonsTheViralsAndStartsTheCooldown() {
		cfg("noiseSummonsEnabled", true, "noiseViralCount", 3);
		tick(261);
		var p = guest("Shooter", -60.5, 65, 60.5);
		var pistol = new ItemStack(ModItems.PISTOL.get());
		pistol.set(ModDataComponents.AMMO.get(), 5);
		p.setItemInHand(MAIN_HAND, pistol);
		// The first shot must add exactly 3 Virals and play VIRAL_SWARM to the shooter once.
		assertEquals(3, added(() -> p.useItem(MAIN_HAND)).get("Viral"));
		assertEquals(1, sounds(p, 0, VIRAL_SWARM).size());
		tick(10);
		// A second shot 10 ticks later adds nothing, yet both shots still record a GUNSHOT noise.
		assertEquals(Map.of(), added(() -> p.useItem(MAIN_HAND)));
		assertEquals(2, noises(GUNSHOT).size());
	}

	@Test
	void tensionIsRefreshedOnItsIntervalFromItsInputsAndCoolsWithTheHeat() {
		// Aligns to tick count ≡ 1 mod 60, so tick(58) ends at ≡ 59 with tension still 0, and the
		// next tick, at ≡ 0, is the refresh.
		tickUntil(60, 1);
		var p = guest("Tense", -87.5, 65, 68.5);
		p.setGameMode(GameType.CREATIVE);
		// The crowd term counts the zombies around the player plus the 2 about to be spawned,
		// scaled by 0.2/130.
		float crowd = 0.2F * (PopulationControl.countAround(level(), p.blockPosition(), 1) + 2) / 130, wild = 0.064F + crowd + 0.16F;
		zombie(NORMAL_ZOMBIE, -87.5, 72.5);
		zombie(NORMAL_ZOMBIE, -85.5, 74.5);
		// The explosion at the player notes heat 18, which the first refresh lowers to 14
		// (0.1×14/40).
		level().explode(p, p.getX(), p.getY(), p.getZ(), 1.0F, NONE);
		tick(58);
		assertEquals(0.0F, TensionTracker.get(p));
		// Wilderness (0.2), no block light, day, at sea level, heat 18 less 4 a refresh.
		tick(1);
		assertEquals(wild + 0.1F * 14 / 40, TensionTracker.get(p), 1e-6);
		tick(60);
		// One refresh later the heat has dropped by 4 more, to 10.
		assertEquals(wild + 0.1F * 10 / 40, TensionTracker.get(p), 1e-6);
		// A sewer 20 blocks below sea level, at night.
		p.teleportTo(-91.5, 43, 78.5);
		level().setDayTime(18000);
		tick(60);
		// After one more refresh the heat is 6, entering as 0.1×6/40 along with the sewer and
		// night terms.
		assertEquals(0.32F * 0.95F + crowd + 0.16F + 0.1F * 20 / 60 + 0.12F + 0.1F * 6 / 40, TensionTracker.get(p), 1e-6);
		// A pistol shot notes 12 heat against the shooter: 6 + 12 - 4 at the next refresh.
		var pistol = new ItemStack(ModItems.PISTOL.get());
		pistol.set(ModDataComponents.AMMO.get(), 5);
		p.setItemInHand(MAIN_HAND, pistol);
		p.useItem(MAIN_HAND);
		tick(60);
		// The crowd term is recomputed from the count around the player's current position.
		crowd = 0.2F * PopulationControl.countAround(level(), p.blockPosition(), 1) / 130;
		assertEquals(0.32F * 0.95F + crowd + 0.16F + 0.1F * 20 / 60 + 0.12F + 0.1F * 14 / 40, TensionTracker.get(p), 1e-6);
	}

	@Test
	void ambientCuesPlayNearThePlayerByZone() {
		// A chance of 1.0 makes a cue play at each opportunity.
		cfg("ambientSoundsEnabled", true, "ambientSoundChance", 1.0);
		level().setDayTime(18000);
		tickUntil(60, 41);
		ServerPlayer sewer = guest("Echo", -91.5, 43, 78.5), open = guest("Open", -87.5, 65, 68.5);
		level().explode(open, open.getX(), open.getY(), open.getZ(), 1.0F, NONE);
		tickUntil(60, 20);
		for (var cue : Map.of(sewer, AMBIENT_SEWER, open, AMBIENT_DISTANT_TERROR).entrySet()) {
			var heard = sounds(cue.getKey(), 0, cue.getValue());
			assertEquals(1, heard.size());
			// Each player hears its zone's cue exactly once, 9 blocks from it horizontally.
			assertEquals(9.0, heard.get(0).subtract(cue.getKey().position()).horizontalDistance(), 1e-6);
		}
	}

	@Test
	void aZombieKillScreamsAndDeathOrLogoutDropsTheTracking() {
		ServerPlayer victim = guest("Victim", -80.5, 65, 80.5), other = guest("Other", -60.5, 65, 60.5),
				leaver = guest("Leaver", -70.5, 65, 100.5);
		// Sixty ticks include a tension refresh, so each player starts above zero.
		tick(60);
		List<ServerPlayer> all = List.of(victim, other, leaver);
		all.forEach(p -> assertTrue(TensionTracker.get(p) > 0));
		// Only the victim dies to a zombie; other dies of generic damage and leaver logs out, and
		// all three must drop to 0 tension.
		victim.hurt(victim.damageSources().mobAttack(zombie(NORMAL_ZOMBIE, -80.5, 84.5)), 1000.0F);
		other.hurt(other.damageSources().generic(), 1000.0F);
		leaver.disconnect();
		// Removed so end() does not disconnect the leaver a second time.
		GUESTS.remove(leaver);
		all.forEach(p -> assertEquals(0.0F, TensionTracker.get(p)));
		// Only the zombie kill plays PLAYER_DEATH, at the victim's position.
		assertEquals(List.of(victim.position()), sounds(victim, 0, PLAYER_DEATH));
		assertEquals(List.of(), sounds(other, 0, PLAYER_DEATH));
	}
}
