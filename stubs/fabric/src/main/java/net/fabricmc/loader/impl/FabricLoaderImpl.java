// Part of the loader stand-in: the mods found by their fabric.mod.json, their entrypoints and folders.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.class_310;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final List<Mod> mods = new ArrayList<>();
    private Path gameDir = Paths.get("").toAbsolutePath();

    /** One mod: its fabric.mod.json and where it came from. */
    public record Mod(JsonObject json, Path path) implements ModContainer, ModMetadata, ModOrigin {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public ModOrigin getOrigin() {
            return this;
        }

        @Override
        public Optional<ModContainer> getContainingMod() {
            // Here this is always empty, and getKind is always PATH. Fabric Loader gives a
            // jar-in-jar mod a NESTED origin and its containing mod.
            return Optional.empty();
        }

        @Override
        public String getId() {
            return json.get("id").getAsString();
        }

        @Override
        public String getName() {
            return json.has("name") ? json.get("name").getAsString() : getId();
        }

        @Override
        public Kind getKind() {
            return Kind.PATH;
        }

        @Override
        public List<Path> getPaths() {
            return List.of(path);
        }

        List<String> strings(String member, String key) {
            List<String> values = new ArrayList<>();
            JsonElement element = json.get(member);
            if (element != null && key != null) element = element.getAsJsonObject().get(key);
            if (element == null) return values;
            for (JsonElement value : element.getAsJsonArray()) {
                // Here an object entry gives only its config or value. Fabric Loader also honours
                // a mixin config's environment and an entrypoint's adapter.
                values.add(value.isJsonObject() ? value.getAsJsonObject().get(member.equals("mixins") ? "config" : "value").getAsString() : value.getAsString());
            }
            return values;
        }
    }

    /** Reads every fabric.mod.json on the class path. */
    void discover() throws IOException {
        // Only the fabric.mod.json files on the class path are read, with no dependency checks.
        // Fabric Loader also loads jars nested in mods and resolves dependencies.
        for (URL url : java.util.Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                Path path = url.getProtocol().equals("jar")
                        ? Paths.get(URI(((JarURLConnection) url.openConnection()).getJarFileURL()))
                        : Paths.get(URI(url)).getParent();
                mods.add(new Mod(JsonParser.parseReader(reader).getAsJsonObject(), path));
            }
        }
    }

    /** The mods folder's jars, one per mod id: of two versions of a mod (an update beside the old jar) only the newer loads. */
    static Collection<File> newestPerId(File[] jars) throws IOException {
        Map<String, File> byId = new LinkedHashMap<>();
        Map<String, Runtime.Version> versions = new HashMap<>();
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                JarEntry entry = file.getJarEntry("fabric.mod.json");
                JsonObject json = entry == null ? null : JsonParser.parseReader(new InputStreamReader(file.getInputStream(entry), StandardCharsets.UTF_8)).getAsJsonObject();
                String id = json == null ? jar.getPath() : json.get("id").getAsString();
                Runtime.Version version = json == null ? null : version(json.get("version").getAsString());
                if (!byId.containsKey(id) || version != null && versions.get(id) != null && version.compareTo(versions.get(id)) > 0) {
                    byId.put(id, jar);
                    versions.put(id, version);
                }
            }
        }
        return byId.values();
    }

    /** For tests: the mod as if loaded from that jar in a mods folder (its origin path). */
    public void setOrigin(String id, Path jar) {
        mods.replaceAll(mod -> mod.getId().equals(id) ? new Mod(mod.json(), jar) : mod);
    }

    private static Runtime.Version version(String version) {
        try {
            return Runtime.Version.parse(version.replaceAll("[^0-9.].*", ""));
        } catch (IllegalArgumentException notNumeric) {
            return null;
        }
    }

    private static java.net.URI URI(URL url) {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (Mod mod : mods) configs.addAll(mod.strings("mixins", null));
        return configs;
    }

    /** Called when the client has been created, as the real loader does: runs the entrypoints. */
    public void onClientCreated(class_310 client) {
        gameDir = client.field_1697.toPath().toAbsolutePath();
        for (net.fabricmc.api.ModInitializer entrypoint : getEntrypoints("main", net.fabricmc.api.ModInitializer.class)) entrypoint.onInitialize();
        for (net.fabricmc.api.ClientModInitializer entrypoint : getEntrypoints("client", net.fabricmc.api.ClientModInitializer.class)) entrypoint.onInitializeClient();
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> mod.getId().equals(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods);
    }

    /** Entrypoints of every mod for the key, or of one mod when a mod id is given. */
    public <T> List<T> getEntrypoints(String key, Class<T> type, String modId) {
        List<T> entrypoints = new ArrayList<>();
        for (Mod mod : mods) {
            if (modId != null && !mod.getId().equals(modId)) continue;
            for (String className : mod.strings("entrypoints", key)) {
                try {
                    // Every call makes fresh instances, and only through the no-argument
                    // constructor. Fabric Loader creates each entrypoint once and also accepts
                    // Class::member references.
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.getId(), e);
                }
            }
        }
        return entrypoints;
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return getEntrypoints(key, type, null);
    }
}
