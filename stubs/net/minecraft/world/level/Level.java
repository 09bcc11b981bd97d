// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import org.jetbrains.annotations.Nullable;

/**
 * A flat world (bedrock at -64, stone to 60, dirt 61..63, grass at 64 above sea level 63, air above) computed by formula,
 * with the changed blocks kept in a sparse map. Chunks within {@code chunkRadius} of 0,0 are loaded.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;
    public static final int SEA_LEVEL = 63;
    private static final int GROUND = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final int chunkRadius;
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<Long, BlockPos> lights = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    protected long gameTime;
    protected long dayTime;
    private boolean raining;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int chunkRadius) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.chunkRadius = chunkRadius;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override @Nullable public MinecraftServer getServer() { return null; }

    public RegistryAccess registryAccess() {
        MinecraftServer server = getServer();
        // Without a server this throws, unlike Minecraft, where every level, client ones included,
        // carries its own registries.
        if (server == null) throw new IllegalStateException("Level " + dimension.location() + " has no registries");
        return server.registryAccess();
    }

    // --- Blocks ------------------------------------------------------------

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    private static long column(int x, int z) {
        return ChunkPos.asLong(x, z);
    }

    /** The generated terrain at height y. */
    private static BlockState terrain(int y) {
        // Outside the build height this gives air, where Minecraft gives void air.
        if (y < MIN_Y || y > GROUND) return Blocks.AIR.defaultBlockState();
        if (y == MIN_Y) return Blocks.BEDROCK.defaultBlockState();
        if (y <= GROUND - 4) return Blocks.STONE.defaultBlockState();
        return y < GROUND ? Blocks.DIRT.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
    }

    @Override public int getMinBuildHeight() { return MIN_Y; }
    @Override public int getHeight() { return HEIGHT; }
    @Override public int getSeaLevel() { return SEA_LEVEL; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(key(pos.getX(), pos.getY(), pos.getZ()));
        return state != null ? state : terrain(pos.getY());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        long k = key(at.getX(), at.getY(), at.getZ());
        if (state == terrain(at.getY())) changed.remove(k);
        else changed.put(k, state);
        if (!state.isAir()) columnTop.merge(column(at.getX(), at.getZ()), at.getY(), Math::max);
        if (state.getLightEmission() > 0) lights.put(k, at);
        else lights.remove(k);

        BlockEntity be = blockEntities.get(k);
        if (be != null && !be.getType().isValid(state)) {
            be.setRemoved();
            blockEntities.remove(k);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) setBlockEntity(created);
        }
        // Only flag 2 is read; Minecraft also notifies neighbours for flag 1 and runs the old and
        // new blocks' removal and placement hooks, none of which happen here.
        if ((flags & 2) != 0) sendBlockUpdated(at, old, state, flags);
        return true;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(key(pos.getX(), pos.getY(), pos.getZ()));
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(key(pos.getX(), pos.getY(), pos.getZ()), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    /** Sends the block entity's update packet (if it has one) to the players of a server level. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only the block entity's packet goes out, to every player in the level; Minecraft's
        // server also sends the block change itself, and only to players tracking the chunk.
        if (getServer() == null) return;
        BlockEntity be = getBlockEntity(pos);
        Packet<?> packet = be == null ? null : be.getUpdatePacket();
        if (packet == null) return;
        for (Player player : players()) {
            if (player instanceof ServerPlayer sp) sp.connection.send(packet);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(GROUND, columnTop.getOrDefault(column(x, z), MIN_Y));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = top; y >= MIN_Y; y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return Math.abs(chunkX) <= chunkRadius && Math.abs(chunkZ) <= chunkRadius;
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY()) && hasChunkAt(pos);
    }

    public List<ChunkPos> getLoadedChunks() {
        List<ChunkPos> chunks = new ArrayList<>();
        for (int x = -chunkRadius; x <= chunkRadius; x++)
            for (int z = -chunkRadius; z <= chunkRadius; z++) chunks.add(new ChunkPos(x, z));
        return chunks;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position is plains, and the lookup throws without a server, unlike Minecraft's
        // per-position biomes.
        return registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS);
    }

    // --- Light, sky and time ----------------------------------------------

    /** No block other than air above pos, up to the build height. */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        return getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) <= pos.getY() + 1;
    }

    /** Sky: 15 where the sky is seen, else 0. Block: the brightest light source within reach, minus its distance. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Light here passes through every block and sky light has no falloff; in Minecraft opaque
        // blocks stop light and sky light spreads dimmed under cover.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos source : lights.values()) {
            int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
            if (distance >= 15) continue;
            best = Math.max(best, getBlockState(source).getLightEmission() - distance);
        }
        return best;
    }

    /** 0 by day, 11 at night, with an hour of dusk and dawn in between. */
    @Override
    public int getSkyDarken() {
        // Rain and thunder do not darken the sky here as they do in Minecraft; for example time
        // 12500 gives 500 * 11 / 1000 = 5.
        long time = dayTime % 24000L;
        if (time < 12000L) return 0;
        if (time < 13000L) return (int) ((time - 12000L) * 11L / 1000L);
        if (time < 23000L) return 11;
        return (int) ((24000L - time) * 11L / 1000L);
    }

    public boolean isDay() { return getSkyDarken() < 4; }
    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { this.dayTime = time; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }

    @Override
    public Difficulty getDifficulty() {
        MinecraftServer server = getServer();
        return server == null ? Difficulty.NORMAL : server.getDifficulty();
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A new default instance whatever the position, difficulty or time, unlike Minecraft,
        // which derives it from these and the moon phase.
        return new DifficultyInstance();
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // The interaction is ignored and no block breaks; in Minecraft it decides whether and how
        // blocks are destroyed.
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.explode();
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    // --- Sound -------------------------------------------------------------

    @Override
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(except, pos, sound, source, 1.0F, 1.0F);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch);
    }

    /** Sends the sound to each player within 16 blocks (16 * volume when louder), except {@code except}. */
    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        // Nothing plays without a server; Minecraft's client level plays the sound locally when
        // except is the local player.
        if (getServer() == null) return;
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        long seed = random.nextLong();
        for (Player player : players()) {
            if (player == except || !(player instanceof ServerPlayer sp) || player.distanceToSqr(x, y, z) > range * range) continue;
            sp.connection.send(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch, seed));
        }
    }

    // --- Entities ----------------------------------------------------------

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || byUuid.containsKey(entity.getUUID())) return false;
        if (entity.level() != this) entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        byUuid.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }

    /** Drops the entity and posts EntityLeaveLevelEvent. */
    protected void removeEntity(Entity entity) {
        if (!entities.remove(entity)) return;
        byUuid.remove(entity.getUUID());
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        entity.onRemovedFromLevel();
    }

    /** Ticks every entity but players (the server ticks those) and drops the removed ones. */
    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && !(entity instanceof Player)) entity.tick();
            if (entity.isRemoved()) removeEntity(entity);
        }
    }

    public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved()) all.add(e);
        return all;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        return byUuid.get(uuid);
    }

    @Override
    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) players.add(p);
        return players;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e) || e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = type.cast(e);
            if (predicate.test(t)) found.add(t);
        }
        return found;
    }

    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> predicate) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : players()) {
            if (!predicate.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** Spectators never count; creative players are left out when {@code excludeCreative}. */
    @Override
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean excludeCreative) {
        return getNearestPlayer(x, y, z, maxDistance, e -> !e.isSpectator() && !(excludeCreative && ((Player) e).isCreative()));
    }

    @Nullable
    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
    }
}
