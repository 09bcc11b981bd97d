// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The server's data: the classpath's data/ JSON read into the data registries, tags and biome modifiers. */
public final class WorldData {
    private static final List<BiomeModifier> BIOME_MODIFIERS = new ArrayList<>();

    private WorldData() {}

    /** Builds the data registries, binds every tag and applies the biome modifiers. */
    public static void load(MinecraftServer server) {
        RegistryAccess access = server.registryAccess();
        JsonOps ops = new JsonOps(access);
        // Data comes only from data/ folders on the classpath, not from data packs read through a
        // resource manager as on the real server.
        Map<String, JsonElement> files = readData();

        Registry<Biome> biomes = dataRegistry(access, Registries.BIOME);
        // Plains is the only biome and the only member of is_overworld; it is built in code
        // instead of being read from data.
        Holder<Biome> plains = biomes.register(Biomes.PLAINS, new Biome(new MobSpawnSettings(Map.of()),
                new BiomeSpecialEffects(0xC0D8FF, 0x3F76E4, 0x050533, 0x78A7FF, Optional.empty(), Optional.empty(),
                        Optional.empty(), Optional.empty(), Optional.empty())));
        biomes.bindTag(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_overworld")), List.of(plains));

        Registry<Structure> structures = dataRegistry(access, Registries.STRUCTURE);
        each(files, "worldgen/structure", (id, json) -> {
            String type = json.get("type").getAsString();
            StructureType<?> structureType = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(type));
            if (structureType == null) throw new IllegalStateException("Unknown structure type " + type + " in " + id);
            structures.register(ResourceKey.create(Registries.STRUCTURE, id), structureType.codec().decode(ops, json));
        });
        Registry<StructureSet> sets = dataRegistry(access, Registries.STRUCTURE_SET);
        each(files, "worldgen/structure_set", (id, json) ->
                sets.register(ResourceKey.create(Registries.STRUCTURE_SET, id), StructureSet.CODEC.decode(ops, json)));

        Registry<DamageType> damageTypes = dataRegistry(access, Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap(damageTypes);
        each(files, "damage_type", (id, json) -> damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));

        loadTags(access, files);

        BIOME_MODIFIERS.clear();
        each(files, "neoforge/biome_modifier", (id, json) -> {
            String type = json.get("type").getAsString();
            MapCodec<? extends BiomeModifier> codec = NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(type));
            if (codec == null) throw new IllegalStateException("Unknown biome modifier type " + type + " in " + id);
            BIOME_MODIFIERS.add(codec.decode(ops, json));
        });
        applyBiomeModifiers(access);
    }

    /** Runs the loaded biome modifiers over every biome again, from the biome's original info. */
    public static void applyBiomeModifiers(RegistryAccess access) {
        access.registryOrThrow(Registries.BIOME).holders()
                .forEach(biome -> biome.value().modifiableBiomeInfo().applyBiomeModifiers(biome, BIOME_MODIFIERS));
    }

    /** Places each structure set's structures at the loaded chunks its placement picks; returns the valid starts. */
    public static List<StructureStart> generateStructures(ServerLevel level) {
        long seed = level.getSeed();
        List<StructureStart> placed = new ArrayList<>();
        // Structures go only into chunks that are loaded when this runs; unlike real world
        // generation, chunks loaded afterwards are never visited.
        level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).holders().forEach(set -> {
            for (ChunkPos chunk : level.getLoadedChunks()) {
                if (!set.value().placement().isStructureChunk(seed, chunk.x, chunk.z)) continue;
                RandomSource random = RandomSource.create(chunkSeed(seed, chunk) ^ set.key().location().hashCode());
                StructureStart start = placeStructure(level, set.value().pick(random).value(), chunk);
                if (start.isValid()) placed.add(start);
            }
        });
        return placed;
    }

    public static StructureStart placeStructure(ServerLevel level, ResourceKey<Structure> key, ChunkPos chunk) {
        return placeStructure(level, level.registryAccess().registryOrThrow(Registries.STRUCTURE).getOrThrow(key), chunk);
    }

    public static StructureStart placeStructure(ServerLevel level, ResourceLocation id, ChunkPos chunk) {
        return placeStructure(level, ResourceKey.create(Registries.STRUCTURE, id), chunk);
    }

    /**
     * The one path that builds a structure: find its generation point at the chunk, lay out the pieces,
     * record the start with the level's structure manager and draw each piece into every loaded chunk it touches.
     */
    public static StructureStart placeStructure(ServerLevel level, Structure structure, ChunkPos chunk) {
        long seed = level.getSeed();
        ChunkGenerator generator = new ChunkGenerator(level);
        Structure.GenerationContext context = new Structure.GenerationContext(generator, new RandomState(seed), chunk,
                level, RandomSource.create(chunkSeed(seed, chunk)), level::getBiome);
        StructureStart start = structure.generate(context);
        if (!start.isValid()) return start;
        StructureManager manager = level.structureManager();
        manager.addStart(start);
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos pos = new ChunkPos(cx, cz);
                if (!level.hasChunk(cx, cz)) continue;
                BoundingBox chunkBox = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(),
                        pos.getMaxBlockX(), level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
                start.placeInChunk(level, manager, generator, RandomSource.create(chunkSeed(seed, pos)), chunkBox, pos);
            }
        }
        return start;
    }

    private static long chunkSeed(long seed, ChunkPos chunk) {
        return seed ^ (chunk.x * 341873128712L + chunk.z * 132897987541L);
    }

    private static <T> Registry<T> dataRegistry(RegistryAccess access, ResourceKey<Registry<T>> key) {
        return access.<T>registry(key).orElseGet(() -> access.add(key));
    }

    /** Calls {@code action} for each JSON file of {@code data/<ns>/<folder>/<path>.json} with id ns:path. */
    private static void each(Map<String, JsonElement> files, String folder, BiConsumer<ResourceLocation, JsonObject> action) {
        files.forEach((path, json) -> {
            int slash = path.indexOf('/');
            String rest = path.substring(slash + 1);
            if (rest.startsWith(folder + "/")) {
                String name = rest.substring(folder.length() + 1, rest.length() - ".json".length());
                action.accept(ResourceLocation.fromNamespaceAndPath(path.substring(0, slash), name), json.getAsJsonObject());
            }
        });
    }

    /** Binds data/<ns>/tags/<registry>/<tag>.json into the registry the folder names, merging files of one tag. */
    private static void loadTags(RegistryAccess access, Map<String, JsonElement> files) {
        Map<Registry<?>, Map<ResourceLocation, List<String>>> byRegistry = new LinkedHashMap<>();
        files.forEach((path, json) -> {
            String[] parts = path.substring(0, path.length() - ".json".length()).split("/");
            if (parts.length < 4 || !parts[1].equals("tags")) return;
            for (int end = parts.length - 1; end > 2; end--) {
                String registryName = String.join("/", List.of(parts).subList(2, end));
                Optional<Registry<Object>> registry = access.registry(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(registryName)));
                if (registry.isEmpty()) continue;
                ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(parts[0], String.join("/", List.of(parts).subList(end, parts.length)));
                // Files of one tag are always merged: a tag file's replace flag, which the real
                // tag loader honours, is ignored.
                List<String> values = byRegistry.computeIfAbsent(registry.get(), r -> new LinkedHashMap<>())
                        .computeIfAbsent(tag, t -> new ArrayList<>());
                for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                    // An object entry's required flag is ignored, and an id missing from the
                    // registry is dropped silently, unlike the real loader, which does not load a
                    // tag with a missing required entry.
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
                return;
            }
        });
        byRegistry.forEach((registry, tags) -> bindTags(registry, tags));
    }

    @SuppressWarnings("unchecked")
    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<String>> tags) {
        for (ResourceLocation tag : tags.keySet()) {
            registry.bindTag(TagKey.create((ResourceKey<Registry<T>>) registry.key(), tag),
                    new ArrayList<>(resolve(registry, tags, tag, new LinkedHashSet<>())));
        }
    }

    /** A tag's entries: its ids, and the entries of the tags it names with '#'. Unknown ids are left out. */
    @SuppressWarnings("unchecked")
    private static <T> Set<Holder<T>> resolve(Registry<T> registry, Map<ResourceLocation, List<String>> tags,
                                              ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<Holder<T>> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out;
        List<String> values = tags.get(tag);
        if (values == null) {
            registry.getTag(TagKey.create((ResourceKey<Registry<T>>) registry.key(), tag)).ifPresent(set -> set.forEach(out::add));
            return out;
        }
        for (String value : values) {
            if (value.startsWith("#")) {
                out.addAll(resolve(registry, tags, ResourceLocation.parse(value.substring(1)), visiting));
            } else {
                registry.getHolder(ResourceLocation.parse(value)).ifPresent(out::add);
            }
        }
        return out;
    }

    /** Every data/**.json on the classpath, by its path under data/ (ns/...), read from directories or jars. */
    private static Map<String, JsonElement> readData() {
        Map<String, JsonElement> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = WorldData.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (name.startsWith("data/") && name.endsWith(".json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                // When two roots hold the same path, the first one read wins;
                                // there is no pack order that lets a later source override it.
                                files.putIfAbsent(name.substring("data/".length()), parse(in));
                            }
                        }
                    }
                } else {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                            try (InputStream in = Files.newInputStream(file)) {
                                files.putIfAbsent(dir.relativize(file).toString().replace('\\', '/'), parse(in));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static JsonElement parse(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
