// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Monsters the natural spawner allows in the level at once. */
    public static final int MONSTER_CAP = 70;
    private static final int SPAWN_INTERVAL = 20;
    private final MinecraftServer server;
    private final long seed;
    private final List<ServerPlayer> players = new ArrayList<>();
    private StructureManager structureManager;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int chunkRadius, long seed) {
        super(dimension, false, chunkRadius);
        this.server = server;
        this.seed = seed;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    @Override public List<ServerPlayer> players() { return List.copyOf(players); }

    public StructureManager structureManager() {
        if (structureManager == null) structureManager = new StructureManager(this);
        return structureManager;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        if (entity instanceof ServerPlayer player) players.add(player);
        return true;
    }

    public boolean addNewPlayer(ServerPlayer player) {
        return addFreshEntity(player);
    }

    @Override
    protected void removeEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) players.remove(player);
        super.removeEntity(entity);
    }

    /** One tick: time, block entities, entities (players are ticked by the server), natural spawning. */
    public void tick() {
        gameTime++;
        dayTime++;
        tickBlockEntities();
        tickEntities();
        if (gameTime % SPAWN_INTERVAL == 0) spawnMonsters();
    }

    /** Sends the particles to each player within 32 blocks; returns how many players got them. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                        double xDist, double yDist, double zDist, double speed) {
        Packet<?> packet = new ClientboundLevelParticlesPacket(options, false, x, y, z, (float) xDist, (float) yDist, (float) zDist, (float) speed, count);
        int sent = 0;
        for (ServerPlayer player : players) {
            if (player.distanceToSqr(x, y, z) > 32.0 * 32.0) continue;
            player.connection.send(packet);
            sent++;
        }
        return sent;
    }

    /**
     * One try in each loaded chunk within 128 blocks of a player, as the host makes it: a random spot in the
     * chunk at a random height from the bottom of the level up to the surface; unless that is a solid block,
     * three groups from it of a monster from the biome's list, picked by weight, in a group of its count,
     * each member a few blocks on at the same height, more than 24 blocks from the nearest player, asking
     * the registered spawn placement.
     */
    private void spawnMonsters() {
        if (getDifficulty() == Difficulty.PEACEFUL || players.isEmpty()) return;
        int monsters = 0;
        for (Entity e : getAllEntities()) if (e instanceof Monster) monsters++;
        for (ChunkPos chunk : getLoadedChunks()) {
            if (monsters >= MONSTER_CAP) return;
            if (!playerNear(chunk)) continue;
            int x = chunk.getMinBlockX() + random.nextInt(16);
            int z = chunk.getMinBlockZ() + random.nextInt(16);
            int y = getMinBuildHeight() + random.nextInt(getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - getMinBuildHeight() + 1);
            BlockPos spot = new BlockPos(x, y, z);
            if (getBlockState(spot).isCollisionShapeFullBlock(this, spot)) continue;
            WeightedRandomList<MobSpawnSettings.SpawnerData> spawns = getBiome(spot).value().getMobSettings().getMobs(MobCategory.MONSTER);
            for (int pack = 0; pack < 3; pack++) {
                MobSpawnSettings.SpawnerData data = spawns.getRandom(random).orElse(null);
                if (data == null) break;
                int group = data.minCount + random.nextInt(Math.max(1, data.maxCount - data.minCount + 1));
                int mx = x, mz = z;
                for (int i = 0; i < group && monsters < MONSTER_CAP; i++) {
                    mx += random.nextInt(6) - random.nextInt(6);
                    mz += random.nextInt(6) - random.nextInt(6);
                    if (!hasChunk(mx >> 4, mz >> 4) || getNearestPlayer(mx + 0.5, y, mz + 0.5, 24.0, false) != null) continue;
                    if (spawnOne(data.type, new BlockPos(mx, y, mz))) monsters++;
                }
            }
        }
    }

    /** Whether a player who is not a spectator stands within 128 blocks (across) of the chunk's middle. */
    private boolean playerNear(ChunkPos chunk) {
        for (ServerPlayer player : players) {
            double dx = player.getX() - chunk.getMiddleBlockX(), dz = player.getZ() - chunk.getMiddleBlockZ();
            if (!player.isSpectator() && dx * dx + dz * dz < 128.0 * 128.0) return true;
        }
        return false;
    }

    private boolean spawnOne(EntityType<?> type, BlockPos pos) {
        if (!SpawnPlacements.isSpawnPositionOk(type, this, pos)
                || !SpawnPlacements.checkSpawnRules(type, this, MobSpawnType.NATURAL, pos, random)) return false;
        if (!(type.create(this) instanceof Mob mob)) return false;
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(this, getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        return addFreshEntity(mob);
    }
}
