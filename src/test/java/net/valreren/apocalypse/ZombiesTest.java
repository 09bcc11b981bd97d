/*
 * Runs JUnit tests of the mod's zombies in a live server world reached through TestWorld's static
 * helpers. Each test advances the world tick by tick and checks health, attributes, targets, spawn
 * checks, sound packets and noise events against worked numbers. Shared static state ties the
 * hooks together: quiet() sets the middle column of QUIET and records every noise into NOISES,
 * fill() logs each block's first state in CHANGED, and restore() writes those blocks back after
 * every test. restore() also resets time, difficulty, game mode, position, effects and health.
 * Tests that change other config keys put back fixed values, not the earlier ones, in their
 * finally blocks.
 */
package net.valreren.apocalypse;

import static net.valreren.apocalypse.TestWorld.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.registries.DeferredItem;
import net.valreren.apocalypse.common.noise.*;
import net.valreren.apocalypse.common.spawn.*;
import net.valreren.apocalypse.entity.*;
import net.valreren.apocalypse.entity.horde.Horde;
import net.valreren.apocalypse.registry.*;
import org.junit.jupiter.api.*;

class ZombiesTest {
	/**
	 * Grows across all tests, since the observer from quiet() is never removed; only
	 * bigZombieWeaponBlows clears it, right before the attack it inspects.
	 */
	private static final List<NoiseEvent> NOISES = new ArrayList<>();
	/**
	 * Maps each block fill() touched to its state before the first change; insertion order is kept
	 * so restore() writes them back in the order they were first changed.
	 */
	private static final Map<BlockPos, BlockState> CHANGED = new LinkedHashMap<>();
	/**
	 * Each row is a config key, its value while the tests run, and the value put back after all of
	 * them; for example sewerEmergenceCount is 0 during the tests and 4 afterwards.
	 */
	private static final Object[][] QUIET = {{"atmosphere.sewerEmergenceCount", 0, 4},
			{"atmosphere.noiseSummonsEnabled", false, true}, {"atmosphere.nightWavesEnabled", false, true},
			{"atmosphere.colericNightSurge", 0, 9}, {"spawning.allowDaylightSpawning", false, true}};
	private static final BlockState STONE = Blocks.STONE.defaultBlockState();
	private static ServerLevel level;
	private static ServerPlayer player;
	private static EntityType<NormalZombie> normal;
	private static EntityType<ColericZombie> coleric;
	/**
	 * Per-test snapshot taken by save() and put back by restore().
	 */
	private long dayTime;
	private Vec3 playerPos;

	@BeforeAll
	static void quiet() {
		// These handles are static because JUnit runs @BeforeAll methods as static under the
		// default per-method lifecycle.
		level = level();
		player = player();
		normal = ModEntities.NORMAL_ZOMBIE.get();
		coleric = ModEntities.COLERIC_ZOMBIE.get();
		for (Object[] c : QUIET) config((String) c[0], c[1]);
		// The first lambda argument is ignored; every reported event is appended whatever level it
		// came from.
		NoiseManager.observe((l, e) -> NOISES.add(e));
	}

	@AfterAll
	static void loud() {
		// Only the QUIET keys are reset here; keys a test changes itself are reset in that test's
		// finally block.
		for (Object[] c : QUIET) config((String) c[0], c[2]);
	}

	@BeforeEach
	void save() {
		dayTime = level.getDayTime();
		playerPos = player.position();
		// Clears zombies before the test as well as after it.
		clearZombies();
	}

	@AfterEach
	void restore() {
		clearZombies();
		// Flag 3 both updates neighbours and sends the change to clients.
		CHANGED.forEach((pos, state) -> level.setBlock(pos, state, 3));
		CHANGED.clear();
		level.setDayTime(dayTime);
		// Difficulty is not snapshotted but forced to NORMAL, which undoes the Peaceful switch in
		// the spawn-rules test even if it fails midway.
		server().setDifficulty(Difficulty.NORMAL);
		player.setGameMode(GameType.SURVIVAL);
		// Going through at() also zeroes velocity, so knockback from one test does not move the
		// player in the next.
		at(playerPos.x, playerPos.y, playerPos.z);
		// Only the three effects the Coleric tests apply are removed.
		for (var effect : List.of(MobEffects.POISON, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DARKNESS)) player.removeEffect(effect);
		// hurt() treats anything below max health as a hit, so each test must start at full
		// health.
		player.setHealth(player.getMaxHealth());
	}

	private static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
		for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) {
			// betweenClosed reuses one mutable position while iterating, so immutable() is needed
			// or every key would end up as the last position; putIfAbsent keeps the state before
			// the first overwrite when a block is filled twice.
			CHANGED.putIfAbsent(pos.immutable(), level.getBlockState(pos));
			level.setBlock(pos, state, 3);
		}
	}

	private static <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
		// Spawns at y 65, one above the y 64 ground the tests use, with COMMAND as the spawn type;
		// the horde test instead calls spawn with NATURAL itself.
		return type.spawn(level, new BlockPos(x, 65, z), MobSpawnType.COMMAND);
	}

	private static int tickUntil(int max, BooleanSupplier done) {
		// The condition is checked after each tick, so the result counts ticks from 1 to max, and
		// a condition that is already true still costs one tick.
		for (int t = 1; t <= max; t++) {
			tick(1);
			if (done.getAsBoolean()) return t;
		}
		// fail() is generic in its return type, which lets its call stand as the int return; it
		// throws, so this line never returns a value.
		return fail("not reached in " + max + " ticks");
	}

	/** Sounds sent since packet from, played where by is. */
	private static List<SoundEvent> sounds(int from, Entity by) {
		List<SoundEvent> sounds = new ArrayList<>();
		// Scans only packets sent from index from up to the present count; x and z must match
		// exactly, y is not compared, and a null by keeps every sound packet.
		for (var packet : player.connection.sent.subList(from, mark()))
			if (packet instanceof ClientboundSoundPacket s && (by == null || s.x() == by.getX() && s.z() == by.getZ()))
				sounds.add(s.sound().value());
		return sounds;
	}

	private static int mark() {
		// Pass the result to sounds() later to see only packets sent after this point.
		return player.connection.sent.size();
	}

	private static void at(double x, double y, double z) {
		player.teleportTo(x, y, z);
		player.setDeltaMovement(Vec3.ZERO);
	}

	private static boolean hurt() {
		return player.getHealth() < player.getMaxHealth();
	}

	@Test
	void spawnEggsSpawnTheirSpecies() {
		// Rows are egg, expected class and base health before the hardcore factor; the Normal's 24
		// becomes 24 x 1.2 = 28.8, the figure the horde test builds on.
		Object[][] eggs = {{ModItems.NORMAL_ZOMBIE_EGG, NormalZombie.class, 24.0},
				{ModItems.BIG_ZOMBIE_EGG, BigZombie.class, 60.0}, {ModItems.GOON_ZOMBIE_EGG, GoonZombie.class, 160.0},
				{ModItems.VIRAL_ZOMBIE_EGG, ViralZombie.class, 30.0}, {ModItems.COLERIC_ZOMBIE_EGG, ColericZombie.class, 110.0}};
		for (int i = 0; i < eggs.length; i++) {
			// Each egg is used on its own block, 8 apart along x from 62 to 94, so the box above
			// one never holds another's zombie.
			var ground = new BlockPos(62 + 8 * i, 64, -64);
			player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(((DeferredItem<?>) eggs[i][0]).get(), 2));
			assertTrue(player.useItemOn(ground, Direction.UP).consumesAction());
			// The box is the block above the ground, and the first Mob found there must be the
			// expected class; assertInstanceOf returns the cast entity.
			var zombie = (AbstractApocalypseZombie) assertInstanceOf((Class<?>) eggs[i][1],
					level.getEntities((Entity) null, new AABB(ground.above()), e -> e instanceof Mob).get(0));
			// Hardcore mode (the default) multiplies health by 1.2.
			assertEquals((double) eggs[i][2] * 1.2, zombie.getHealth(), 1e-4);
			assertTrue(zombie.getVariant() >= 0 && zombie.getVariant() < zombie.getVariantCount());
			// The home is the block the egg spawned it in.
			assertEquals(ground.above(), zombie.getHomePos());
		}
		// Emptying the hand keeps the last egg out of later tests.
		player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void naturalSpawnerRespectsTheChunkCap() {
		// Hordes are switched off and the cap set to 1, so every zombie must stay alone in its
		// chunk.
		config("hordes.hordesEnabled", false);
		config("spawning.maxZombiesPerChunk", 1);
		try {
			// 18000 is midnight in day time.
			level.setDayTime(18000);
			player.setGameMode(GameType.CREATIVE); // left alone by what spawns
			// The spawner runs last in a tick: each new zombie is alone in its chunk when it spawns.
			Set<Entity> seen = new HashSet<>();
			// Each zombie is checked only on the tick it is first seen, since later it may wander
			// into another's chunk.
			for (int t = 0; t < 400; t++) {
				tick(1);
				List<ChunkPos> chunks = level.getAllEntities().stream().filter(e -> e instanceof AbstractApocalypseZombie)
						.map(e -> new ChunkPos(e.blockPosition())).toList();
				for (Entity e : level.getAllEntities())
					if (e instanceof AbstractApocalypseZombie && seen.add(e))
						assertEquals(1, Collections.frequency(chunks, new ChunkPos(e.blockPosition())));
			}
			assertFalse(seen.isEmpty());
			// Heights are tried down the whole column: by day a zombie comes into a dark sewer tunnel.
			clearZombies();
			// 6000 is noon, when the test expects a zombie only in a sewer spot of raw brightness
			// 0.
			level.setDayTime(6000);
			tickUntil(1000, () -> level.getAllEntities().stream().anyMatch(e -> e instanceof AbstractApocalypseZombie z
					&& StructureZone.at(level, z.getHomePos()) == StructureZone.SEWER && level.getMaxLocalRawBrightness(z.getHomePos()) == 0));
		} finally {
			config("hordes.hordesEnabled", true);
			config("spawning.maxZombiesPerChunk", 22);
		}
	}

	/** How many of 40 spawn checks, as the natural spawner makes them, pass. */
	private static int passes(EntityType<?> type, BlockPos pos) {
		// With 40 trials, 40 means the check always passed and 0 that it never did; counts in
		// between depend on the level's random.
		int n = 0;
		for (int i = 0; i < 40; i++)
			if (SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, level.getRandom())) n++;
		return n;
	}

	@Test
	void spawnRulesPeacefulDarknessAndCaps() {
		level.setDayTime(18000);
		var open = new BlockPos(70, 65, -70);
		// At night a Normal zombie in the wilderness passes for certain (0.55 x 2.5, capped at 1).
		assertEquals(40, passes(normal, open));
		server().setDifficulty(Difficulty.PEACEFUL);
		// Every one of the five species must fail all 40 checks on Peaceful.
		for (var type : List.of(normal, ModEntities.BIG_ZOMBIE.get(), ModEntities.GOON_ZOMBIE.get(), ModEntities.VIRAL_ZOMBIE.get(), coleric))
			assertEquals(0, passes(type, open), type.toString());
		server().setDifficulty(Difficulty.NORMAL);

		// The Coleric: not on the surface, but underground in the dark.
		assertEquals(0, passes(coleric, open));
		// Carves a one-block air column at y 30 to 33 inside the terrain; the cave position is its
		// floor.
		fill(90, 30, -90, 90, 33, -90, Blocks.AIR.defaultBlockState());
		var cave = new BlockPos(90, 30, -90);
		assertTrue(passes(coleric, cave) > 0);
		// Glowstone beside the pocket at y 31 lights it, and the Coleric then fails every check.
		fill(91, 31, -90, 91, 31, -90, Blocks.GLOWSTONE.defaultBlockState());
		assertEquals(0, passes(coleric, cave));

		// The per-chunk cap counts zombies as they join and leave.
		int count = PopulationControl.countInChunk(level, 4, -5);
		config("spawning.maxZombiesPerChunk", count + 1);
		try {
			var zombie = spawn(normal, 70, -70);
			assertEquals(count + 1, PopulationControl.countInChunk(level, 4, -5));
			assertEquals(0, passes(normal, open));
			zombie.discard();
			// The count is read again after a tick, once the discard has been processed.
			tick(1);
			assertEquals(count, PopulationControl.countInChunk(level, 4, -5));
			assertEquals(40, passes(normal, open));
		} finally {
			config("spawning.maxZombiesPerChunk", 22);
		}
	}

	@Test
	void normalZombieHordeSharesTargetsAndIsSaved() {
		// Chance 1 with minimum and maximum both 3 makes every horde that forms exactly three
		// zombies.
		config("hordes.hordeChance", 1.0);
		config("hordes.hordeMinSize", 3);
		config("hordes.hordeMaxSize", 3);
		try {
			NormalZombie founder = null;
			// Up to 30 NATURAL spawns are tried, clearing zombies between them, until the founder
			// comes with a horde.
			for (int i = 0; i < 30 && (founder == null || founder.getHorde() == null); i++) {
				clearZombies();
				founder = normal.spawn(level, new BlockPos(80, 65, -80), MobSpawnType.NATURAL);
			}
			// An effectively final copy, needed because the lambda below reads it.
			var leader = founder;
			var horde = leader.getHorde();
			// The leader's record carries true in both flags, its mates false in both, with the
			// same id and size.
			assertEquals(new Horde(horde.id(), 3, true, true), horde);
			// The leader's bonus: hordeLeaderBonus 0.25 of base health at full size.
			assertEquals(28.8 * 1.25, leader.getMaxHealth(), 1e-4);
			// Mates are searched within 8 blocks horizontally and 4 vertically of the leader.
			var mates = level.getEntitiesOfClass(NormalZombie.class, leader.getBoundingBox().inflate(8, 4, 8), z -> z != leader);
			assertEquals(2, mates.size());
			for (NormalZombie mate : mates) assertEquals(new Horde(horde.id(), 3, false, false), mate.getHorde());

			// Idle mates adopt a target one takes; busy mates and outsiders do not.
			var outsider = spawn(normal, 81, -80);
			mates.get(1).setTarget(outsider);
			leader.setTarget(player);
			// No tick passes after the leader's setTarget, so the idle mate adopts the player
			// within that call.
			assertSame(player, mates.get(0).getTarget());
			assertSame(outsider, mates.get(1).getTarget());
			assertNull(outsider.getTarget());

			var copy = normal.create(level);
			// A round trip through NBT onto a fresh entity must keep variant, outfit, home and
			// horde.
			copy.load(leader.saveWithoutId(new CompoundTag()));
			assertEquals(leader.getVariant(), copy.getVariant());
			assertEquals(leader.getOutfit(), copy.getOutfit());
			assertEquals(new BlockPos(80, 65, -80), copy.getHomePos());
			assertEquals(horde, copy.getHorde());

			// Hitting one turns the idle ones of its kind near it on the attacker: Normals, then Virals.
			clearZombies();
			for (var type : List.of(normal, ModEntities.VIRAL_ZOMBIE.get())) {
				var hit = spawn(type, 80, -80);
				// The second zombie stands about 5.66 blocks away (square root of 4² + 4²).
				var near = spawn(type, 84, -84);
				tick(1); // a hurt in a mob's first tick is not retaliated
				hit.hurt(player.damageSources().playerAttack(player), 1.0F);
				tick(2);
				assertSame(player, near.getTarget(), type.toString());
			}
		} finally {
			config("hordes.hordeChance", 0.5);
			config("hordes.hordeMinSize", 4);
			config("hordes.hordeMaxSize", 12);
		}
	}

	@Test
	void normalZombieWalksToAndHitsAPlayer() {
		level.setDayTime(6000);
		// The player stands 6.5 blocks west of where the zombie spawns.
		at(80.5, 65, -80.5);
		var zombie = spawn(normal, 87, -80);
		tickUntil(400, ZombiesTest::hurt);
		// 4 x 1.25 (hardcore).
		assertEquals(player.getMaxHealth() - 5.0F, player.getHealth(), 1e-4);
		assertSame(zombie, player.getLastHurtByMob());
		assertTrue(zombie.distanceTo(player) < 2.5);
	}

	@Test
	void idleNormalZombiesStalkAPlayerInRange() {
		level.setDayTime(6000);
		// Walled in, the player is never seen and so never targeted: only stalking draws them near.
		fill(39, 64, -122, 41, 67, -120, STONE);
		fill(40, 65, -121, 40, 66, -121, Blocks.AIR.defaultBlockState());
		at(40.5, 65, -120.5);
		player.setGameMode(GameType.CREATIVE); // left out of the scan made at each one's first walk
		List<NormalZombie> zombies = new ArrayList<>();
		// Two columns at x 70 and 73, with z from -139 to -101 in steps of 2.
		for (int i = 0; i < 20; i++) zombies.add(spawn(normal, 70 + i % 2 * 3, -139 + 2 * i));
		// Five ticks pass in Creative before the player is set back to Survival.
		tick(5);
		player.setGameMode(GameType.SURVIVAL);
		// Scanned for every 120 idle calls, not every 121 walks, the player draws many within 10 blocks.
		Set<NormalZombie> near = new HashSet<>();
		// 160 rounds of 20 ticks, 3200 ticks in all; a zombie counts once if it is ever within 10
		// blocks.
		for (int t = 0; t < 160; t++) {
			tick(20);
			for (var zombie : zombies) if (zombie.distanceTo(player) < 10) near.add(zombie);
		}
		assertTrue(near.size() >= 7, near.size() + " of 20");
	}

	@Test
	void bigZombieWeaponBlows() {
		// Forty Big zombies are spawned and discarded to sample weapons; both the wrench and the
		// pipe must turn up, and other items may too.
		Set<Object> held = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			var big = spawn(ModEntities.BIG_ZOMBIE.get(), 70, -90);
			held.add(big.getMainHandItem().getItem());
			big.discard();
		}
		assertTrue(held.containsAll(Set.of(ModItems.WRENCH.get(), ModItems.PIPE.get())), held.toString());

		level.setDayTime(6000);
		at(80.5, 65, -90.5);
		var big = spawn(ModEntities.BIG_ZOMBIE.get(), 84, -90);
		// The wrench is forced so the damage below is fixed.
		big.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WRENCH.get()));
		int sent = mark();
		// Both the packet mark and the noise list are reset just before the attack, so only its
		// sound and noise are inspected.
		NOISES.clear();
		tickUntil(300, ZombiesTest::hurt);
		// 8 x 1.25 (hardcore), plus the wrench's 5.
		assertEquals(player.getMaxHealth() - 15.0F, player.getHealth(), 1e-4);
		assertTrue(sounds(sent, null).contains(ModSounds.WRENCH_HIT.get()));
		// The impact noise must come from this Big zombie with radius 18.
		assertTrue(NOISES.stream().anyMatch(n -> n.type() == NoiseType.IMPACT && n.source() == big && n.radius() == 18.0), NOISES.toString());

		player.setGameMode(GameType.CREATIVE);
		big.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.PIPE.get()));
		sent = mark();
		// Called directly in Creative: the pipe's blow must send exactly one sound, the vanilla
		// chain hit.
		big.onWeaponBlow(player);
		assertEquals(List.of(SoundEvents.CHAIN_HIT), sounds(sent, null));
	}

	@Test
	void goonHeavyStrikeAndWeakHits() {
		// Damage is lowered to 4 for round numbers, and set back to 18 afterwards.
		config("stats.goon.damage", 4.0);
		try {
			level.setDayTime(6000);
			at(90.5, 65, -80.5);
			var goon = spawn(ModEntities.GOON_ZOMBIE.get(), 93, -80);
			assertTrue(goon.getMainHandItem().is(ModItems.HEAVY_REBAR.get()));
			tickUntil(200, goon::isHeavyAttackCharging);
			// Charging has begun but nothing has landed yet.
			assertFalse(hurt());
			// Exactly WINDUP_TICKS pass from the start of the charge to the hit.
			assertEquals(GoonZombie.WINDUP_TICKS, tickUntil(40, ZombiesTest::hurt));
			// 4 x 1.25 (hardcore), plus the rebar's 9.
			assertEquals(player.getMaxHealth() - 14.0F, player.getHealth(), 1e-4);
			var push = player.getDeltaMovement();
			// The goon stands east of the player (93 against 90.5), so the push is upward and
			// toward -x.
			assertTrue(push.y > 0.3 && push.x < -0.3, push.toString());

			// Hits under 4 land at 30 %, unless they bypass armour (generic damage does).
			player.setGameMode(GameType.CREATIVE);
			// Pairs of hit and expected health loss: 3 costs 0.9 (30 %), 4 costs 4, and generic 3
			// costs 3; the first two pairs are player attacks.
			float[] hits = {3.0F, 0.9F, 4.0F, 4.0F, 3.0F, 3.0F};
			for (int i = 0; i < hits.length; i += 2) {
				// Twenty ticks before each hit let the previous hit's invulnerability window run
				// out.
				tick(20);
				float health = goon.getHealth();
				goon.hurt(i < 4 ? player.damageSources().playerAttack(player) : goon.damageSources().generic(), hits[i]);
				assertEquals(health - hits[i + 1], goon.getHealth(), 1e-4);
			}
		} finally {
			config("stats.goon.damage", 18.0);
		}
	}

	@Test
	void viralHidesAndScreams() {
		player.setGameMode(GameType.CREATIVE);
		at(71.5, 65, -62.5);
		// A 5 by 5 stone roof at y 67 over x 69 to 73 and z -72 to -68 covers the hidden Viral;
		// the open one stands at (86, -62) with no roof.
		fill(69, 67, -72, 73, 67, -68, STONE);
		var hidden = spawn(ModEntities.VIRAL_ZOMBIE.get(), 71, -70);
		var open = spawn(ModEntities.VIRAL_ZOMBIE.get(), 86, -62);
		tick(10);
		// Checked before the open one can wander under the roof.
		assertFalse(open.isHiding());
		var still = hidden.position();
		tick(60);
		assertTrue(hidden.isHiding());
		// While hiding it must not move more than 0.05 blocks in 60 ticks.
		assertEquals(0, still.distanceTo(hidden.position()), 0.05);

		int sent = mark();
		// Two stone blocks placed next to the player at (71.5, -62.5) are broken one at a time.
		fill(70, 64, -64, 70, 64, -63, STONE);
		player.breakBlock(new BlockPos(70, 64, -63));
		assertFalse(hidden.isHiding());
		// Sounds are filtered to the hidden Viral's x and z, and exactly one scream must come from
		// it.
		assertEquals(List.of(ModSounds.VIRAL_SCREAM.get()), sounds(sent, hidden));
		tick(1);
		sent = mark();
		player.breakBlock(new BlockPos(70, 64, -64));
		// A second break, one tick later, draws no further scream from it.
		assertEquals(List.of(), sounds(sent, hidden));
	}

	@Test
	void colericSunPenaltiesAndShelter() {
		level.setDayTime(6000);
		player.setGameMode(GameType.CREATIVE);
		var zombie = spawn(coleric, 90, -70);
		double speed = zombie.getAttributeValue(MOVEMENT_SPEED);
		double damage = zombie.getAttributeValue(ATTACK_DAMAGE);
		// After 45 ticks in the sun nothing has changed yet; the penalties appear on tick 46.
		tick(45);
		assertEquals(speed, zombie.getAttributeValue(MOVEMENT_SPEED));
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		tick(1);
		assertEquals(speed * 0.7, zombie.getAttributeValue(MOVEMENT_SPEED), 1e-9);
		assertEquals(damage * 0.75, zombie.getAttributeValue(ATTACK_DAMAGE), 1e-9);
		// sunDamage 2 x (1 + 2 x 46 / 200).
		assertEquals(zombie.getMaxHealth() - 2.92F, zombie.getHealth(), 1e-3);

		var at = zombie.blockPosition();
		// The nearer roof is sought, not a cave ten blocks down.
		fill(at.getX() - 20, 55, at.getZ() - 20, at.getX() + 20, 55, at.getZ() + 20, Blocks.AIR.defaultBlockState());
		// A 3 by 5 stone roof at y 68, three to five blocks west of the Coleric.
		fill(at.getX() - 5, 68, at.getZ(), at.getX() - 3, 68, at.getZ() + 4, STONE);
		tickUntil(600, () -> !zombie.isInDirectSunlight());
		// Once out of the sun, speed returns to its start value within 40 ticks; sheltering then
		// ends within 80 more.
		tickUntil(40, () -> zombie.getAttributeValue(MOVEMENT_SPEED) == speed);
		assertTrue(zombie.isSheltering());
		tickUntil(80, () -> !zombie.isSheltering());
	}

	@Test
	void colericLungeSpitAndPipeHunt() {
		config("stats.coleric.damage", 2.0);
		try {
			level.setDayTime(18000);
			at(70.5, 65, -80.5);
			// The Coleric spawns 7.5 blocks east of the player at midnight.
			tickUntil(100, spawn(coleric, 78, -80)::isLunging);
			tickUntil(30, ZombiesTest::hurt);
			// The grab: 2 x 1.25 (hardcore) x 2.1.
			assertEquals(player.getMaxHealth() - 5.25F, player.getHealth(), 1e-4);
			// Amplifier 2 is Slowness III.
			assertEquals(2, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
			// restore() is called mid-test to reset zombies, blocks, effects, position and health
			// between phases.
			restore();

			// A weakened target is executed through the shipped damage type; a type with no data fails.
			var prey = server().spawnPlayer("Prey", false);
			prey.teleportTo(70.5, 65, -80.5);
			// Eight health is low enough that the Coleric kills this second player.
			prey.setHealth(8.0F);
			tickUntil(100, spawn(coleric, 78, -80)::isLunging);
			tickUntil(30, prey::isDeadOrDying);
			assertEquals("apocalypse.coleric", prey.getLastDamageSource().getMsgId());
			// A damage type key with no data behind it must throw IllegalStateException.
			assertThrows(IllegalStateException.class, () -> prey.damageSources().source(ResourceKey.create(Registries.DAMAGE_TYPE, ApocalypseMod.id("none"))));
			prey.disconnect();
			restore();

						// A stone pillar at x 70, y 65 to 68, puts the player at y 69, where the
						// Coleric spits instead.
						fill(70, 65, -85, 70, 68, -85, STONE);
			at(70.5, 69, -84.5);
			spawn(coleric, 78, -84);
			float[] before = {player.getHealth()};
			// Health is stored each tick until poison shows; the comparison with 0 is never true
			// and only does the storing, so before[0] holds health from the tick before the acid.
			tickUntil(100, () -> player.hasEffect(MobEffects.POISON) || (before[0] = player.getHealth()) < 0);
			// The acid: 2 x 1.25 x 0.55.
			assertEquals(before[0] - 1.375F, player.getHealth(), 1e-4);
			assertEquals("apocalypse.acid", player.getLastDamageSource().getMsgId());
			// Poison II and Slowness II.
			assertEquals(1, player.getEffect(MobEffects.POISON).getAmplifier());
			assertEquals(1, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
			restore();

			fill(80, 65, -88, 80, 65, -88, ModBlocks.LARGE_PIPE.get().defaultBlockState());
			// The player stands inside the single pipe block at (80, 65, -88), 8 blocks west of
			// the hunter.
			at(80.5, 65, -87.5);
			var hunter = spawn(coleric, 88, -88);
			tickUntil(60, hunter::isSqueezing);
			assertEquals(Pose.SWIMMING, hunter.getPose());
			// 0.55 x 1.13 = 0.6215.
			assertEquals(0.55F * 1.13F, hunter.getBbHeight(), 1e-4);
			tickUntil(100, ZombiesTest::hurt);
			// The strike in the pipe: 2 x 1.25 x 1.6.
			assertEquals(player.getMaxHealth() - 4.0F, player.getHealth(), 1e-4);
			// Slowness IV, together with Darkness.
			assertEquals(3, player.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
			assertTrue(player.hasEffect(MobEffects.DARKNESS));
		} finally {
			config("stats.coleric.damage", 14.0);
		}
	}

	@Test
	void colericDefendsItsHome() {
		level.setDayTime(6000);
		var zombie = spawn(coleric, 105, -70);
		zombie.setHomePos(new BlockPos(30, 65, -70));
		// 84 blocks from the Coleric, beyond its follow range, but 10 from its home.
		at(20.5, 65, -70.5);
		tickUntil(100, () -> zombie.getTarget() == player);
		zombie.setTarget(null);
		// Now 55.5 blocks from the home and 130.5 from the Coleric, the player is not taken as a
		// target again within 100 ticks.
		at(-25.5, 65, -70.5);
		tick(100);
		assertNull(zombie.getTarget());
	}
}
