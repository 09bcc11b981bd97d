// Stand-in for the host (Minecraft/NeoForge), not the real API: written from the mod's callers.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** FML's part of the start: loads the mod found under MOD_PACKAGE on the classpath. */
public final class ModLoader {
    private static final String MOD_PACKAGE = "net/valreren/apocalypse";
    /** Registries whose entries are looked up by later ones come first; the rest follow. */
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.SOUND_EVENT, Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM,
            Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB,
            Registries.STRUCTURE_TYPE, Registries.STRUCTURE_PIECE, NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static IEventBus modBus;

    private ModLoader() {}

    public static void boot(Dist dist) {
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = scanModClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) construct(type, new ModContainer(mod.value()));
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Ignores the annotation's modid; real FML registers a subscriber only for the mod the
            // id names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) subscribe(type, subscriber.bus());
        }
        for (ResourceKey<? extends Registry<?>> key : ORDER) modBus.post(new RegisterEvent(key, registry(key)));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (!ORDER.contains(registry.key())) modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Loads every config type here at start; real FML loads SERVER configs only when a world's
        // server starts.
        loadConfigs();
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        if (dist == Dist.CLIENT) Minecraft.boot(modBus);
    }

    /** (Re)reads every registered config file, writing defaults and corrections back. */
    public static void loadConfigs() {
        MODS.forEach(mod -> mod.configs.forEach(config -> config.load()));
    }

    private static Registry<?> registry(ResourceKey<? extends Registry<?>> key) {
        if (key.equals(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)) return NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS;
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) throw new IllegalStateException("No registry " + key.location());
        return registry;
    }

    private static void construct(Class<?> type, ModContainer container) {
        MODS.add(container);
        try {
            // Accepts only an (IEventBus, ModContainer) constructor; real FML also injects Dist
            // and takes those parameters in any order or subset.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + type.getName(), e);
        }
    }

    /** Each static @SubscribeEvent method goes on the bus the subscriber names: the game bus unless it says MOD. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, EventBusSubscriber.Bus target) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) continue;
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalStateException("Bad @SubscribeEvent method " + method);
            }
            Class<Event> eventType = (Class<Event>) params[0];
            IEventBus bus = target == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException r) throw r;
        if (cause instanceof Error e) throw e;
        return new IllegalStateException(cause);
    }

    /** The mod's classes from every classpath root (directory or jar) holding MOD_PACKAGE, without initialising them. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(MOD_PACKAGE))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        collect(fs.getPath(MOD_PACKAGE), names);
                    }
                } else {
                    collect(Path.of(uri), names);
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name, false, loader));
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(Path root, TreeSet<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            files.map(root::relativize).map(Path::toString).filter(p -> p.endsWith(".class") && !p.endsWith("package-info.class"))
                    .forEach(p -> names.add((MOD_PACKAGE + "/" + p.substring(0, p.length() - 6)).replace(root.getFileSystem().getSeparator(), "/").replace('/', '.')));
        }
    }
}
