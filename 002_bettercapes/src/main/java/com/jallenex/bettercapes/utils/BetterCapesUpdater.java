/*
 * Keeps the mod jar up to date: the running jar's SHA-512 hash is sent to the version_files/update
 * endpoint (the Modrinth API by default, or the bettercapes.updateApi system property), and a
 * different version_number marks the client outdated. When automatic updating is on or overridden,
 * the new jar is written next to the current one, and update.json records the old jar's path. On
 * the next run, cleanUpOldJar reads that record first and moves the old jar into the backup
 * folder.
 */
package com.jallenex.bettercapes.utils;

import com.google.common.hash.Hashing;
import com.google.gson.reflect.TypeToken;
import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.config.ConfigHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.class_155;

public class BetterCapesUpdater {

    private static final Path DATA_DIR = FabricLoader.getInstance().getConfigDir().resolve("bettercapes");
    private static final Path BACKUP_DIR = DATA_DIR.resolve("backup");
    private static final File UPDATE_FILE = DATA_DIR.resolve("update.json").toFile();

    public static void checkForUpdates(boolean overrideDisableAutomaticDownload) {
        // Runs before anything else, so a jar recorded by an earlier download is moved out before
        // this run's check.
        cleanUpOldJar();

        String modHash = getModHash();
        // Returns silently when getModJarPath finds no jar or its path is not a regular file.
        if (modHash == null) return;

        // No updates
        UpdateInfo info = getUpdatedVersions(List.of(modHash));
        // Only the first entry of files is ever used, here and in downloadFile.
        if (info == null || info.files == null || info.files.isEmpty()) return;
        // Versions are compared only as strings: any version_number not equal to CLIENT_VERSION
        // counts as newer.
        if (info.version_number.equals(BetterCapes.CLIENT_VERSION)) return;

        // Check for update
        BetterCapes.setIsOutdated(true);
        BetterCapes.setNewestVersion(info.version_number);
        // The outdated flag and the newest version are set even when downloading is turned off;
        // passing true skips the UPDATE_AUTOMATICALLY check.
        if (!overrideDisableAutomaticDownload && !ConfigHandler.getInstance()
                .getEntry(ConfigHandler.ConfigEntryType.UPDATE_AUTOMATICALLY, Boolean.class))
            return;

        // Check if already downloaded
        Path modJar = getModJarPath();
        if (modJar == null) return;
        // The filename given by the server is resolved inside the mods folder; a name that would
        // leave that folder stops the update.
        Path updateJar = resolveInDirectory(modJar.getParent(), info.files.get(0).filename);
        if (updateJar == null) return;
        // Only the file name is checked, not the file's contents, to decide that the update is
        // already present.
        if (updateJar.toFile().exists()) {
            BetterCapes.setUpdateDownloaded(true);
            return;
        }

        // Download the new version
        downloadFile(info.files.get(0));
    }

    private static void downloadFile(UpdateFile file) {
        String minecraftVersion = class_155.method_16673().comp_4025();
        String userAgent = "%s/%s (%s/%s)".formatted("ExampleDev/BetterCapes", BetterCapes.CLIENT_VERSION, minecraftVersion,
                "fabric");
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(file.url)).GET()
                .header("Cache-Control", "no-cache").header("Pragma", "no-cache").header("User-Agent", userAgent)
                .build();

        // Stays null until the target path is known, so a failure before that point deletes
        // nothing.
        Path targetJar = null;
        try {
            HttpClient httpClient = HttpClient.newHttpClient();
            HttpResponse<InputStream> response = httpClient.send(request, HttpResponse.BodyHandlers.ofInputStream());
            // A reply other than 200 closes the body and returns with no toast and no file
            // written.
            if (response.statusCode() != 200) {
                response.body().close();
                return;
            }

            try (InputStream is = response.body()) {
                Path currentJar = getModJarPath();
                if (currentJar == null) return;

                targetJar = resolveInDirectory(currentJar.getParent(), file.filename);
                if (targetJar == null) return;

                Files.copy(is, targetJar, StandardCopyOption.REPLACE_EXISTING);

                // Written only after the copy finishes, with the path of the jar running now;
                // cleanUpOldJar moves that path on the next start.
                Files.writeString(UPDATE_FILE.toPath(), BetterCapes.getGson().toJson(new UpdateConfig(currentJar.toString())));

                BetterCapes.setUpdateDownloaded(true);
                BetterCapes.showInfoToast("Better Capes Update Downloaded!", "Restart The Game To Apply The Update!");
            }
        } catch (IOException | InterruptedException e) {
            // Failed to send request, read response or write the files: a half-written or unrecorded jar must not stay in the mods folder
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            if (targetJar != null) targetJar.toFile().delete();
            BetterCapes.showInfoToast("Better Capes Update Download Failed!", e.getMessage());
        }
    }

    // Returns null if the filename would leave the given directory
    private static Path resolveInDirectory(Path directory, String filename) {
        // Example with base /game/mods: "b.jar" gives /game/mods/b.jar; "../b.jar" normalizes to
        // /game/b.jar and fails startsWith; "." normalizes back to the base and is refused by the
        // equals check.
        Path base = directory.toAbsolutePath().normalize();
        Path target = base.resolve(filename).normalize();
        if (!target.startsWith(base) || target.equals(base))
            return null;
        return target;
    }

    /**
     * Returns basePath when it is free; otherwise inserts a counter before the last dot, so b.jar
     * becomes b(1).jar, then b(2).jar, until a name is unused. Without a dot the counter goes at
     * the end, and .cfg becomes (1).cfg.
     */
    private static Path getAvailableFile(Path basePath) {
        if (!Files.exists(basePath))
            return basePath;

        String filename = basePath.getFileName().toString();
        Path directory = basePath.getParent();

        if (directory == null)
            directory = Paths.get(".");


        String name = filename;
        String extension = "";

        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex != -1) {
            name = filename.substring(0, dotIndex);
            extension = filename.substring(dotIndex);
        }

        int counter = 1;
        Path newPath;
        do {
            String newFilename = name + "(" + counter + ")" + extension;
            newPath = directory.resolve(newFilename);
            counter++;
        } while (Files.exists(newPath));

        return newPath;
    }

    private static void cleanUpOldJar() {
        if (!Files.exists(UPDATE_FILE.toPath())) return;

        try {
            UpdateConfig config = BetterCapes.getGson().fromJson(Files.readString(UPDATE_FILE.toPath()), UpdateConfig.class);

            // Create backup folder
            if (!BACKUP_DIR.toFile().exists()) {
                try {
                    Files.createDirectories(BACKUP_DIR);
                } catch (IOException e) {
                    // This RuntimeException is not caught by the IOException handler below, so it
                    // escapes to the caller.
                    throw new RuntimeException("Failed to create " + BACKUP_DIR, e);
                }
            }

            // Move old jar to the backup directory
            Path pathToBackup = Path.of(config.pathToBackup);
            // If the recorded jar is already gone, the method returns before deleting update.json,
            // so the same check repeats on later runs.
            if (!pathToBackup.toFile().exists())
                return;
            // The move happens before update.json is deleted, so a failed move leaves the record
            // in place for another try.
            Files.move(pathToBackup, getAvailableFile(BACKUP_DIR.resolve(pathToBackup.getFileName())));

            // Delete update file
            Files.delete(UPDATE_FILE.toPath());
        } catch (IOException e) {
            BetterCapes.getLogger().error("Failed to cleanup old Better Capes jar!");
        }
    }

    // Returns null if the mod is nested in another mod, not loaded from a path, or not loaded from a jar file
    private static Path getModJarPath() {
        // Picks the top-level bettercapes container loaded from a path and takes its first path
        // ending in .jar, ignoring case; nested containers and containers not loaded from a path
        // are skipped.
        for (ModContainer modContainer : FabricLoader.getInstance().getAllMods()) {
            if (!modContainer.getMetadata().getId().equals("bettercapes")) continue;
            if (modContainer.getContainingMod().isPresent() ||
                    modContainer.getOrigin().getKind() != ModOrigin.Kind.PATH) continue;

            List<Path> paths = modContainer.getOrigin().getPaths();
            Optional<Path> fileOptional = paths.stream()
                    .filter(path -> path.toString().toLowerCase(Locale.ROOT).endsWith(".jar")).findFirst();

            return fileOptional.orElse(null);
        }

        return null;
    }

    private static String getModHash() {
        Path path = getModJarPath();
        if (path == null) return null;

        File file = path.toFile();

        if (file.isFile()) {
            try {
                // Guava hashes the whole file with SHA-512 and renders it as lowercase hex,
                // matching the sha512 algorithm named in the request; read errors are rethrown
                // unchecked.
                return com.google.common.io.Files.asByteSource(file).hash(Hashing.sha512()).toString();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    private static UpdateInfo getUpdatedVersions(Collection<String> modHashes) {
        String minecraftVersion = class_155.method_16673().comp_4025();

        // The request lists one hash, the fabric loader, the running game version and release
        // versions only.
        String body = BetterCapes.getGson().toJson(new getLatestVersionFromHashRequest(modHashes,
                List.of("fabric"), minecraftVersion, List.of("release")));
        HttpRequest.Builder latestVersionsRequest = HttpRequest.newBuilder()
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .header("Content-Type", "application/json")
                .uri(URI.create(System.getProperty("bettercapes.updateApi", "https://api.modrinth.com") + "/v2/version_files/update"));

        try {
            HttpClient httpClient = HttpClient.newHttpClient();

            String userAgent = "%s/%s (%s/%s)".formatted("ExampleDev/BetterCapes", BetterCapes.CLIENT_VERSION, minecraftVersion,
                    "fabric");
            latestVersionsRequest.setHeader("User-Agent", userAgent);

            HttpResponse<String> latestVersionsResponse = httpClient.send(latestVersionsRequest.build(),
                    HttpResponse.BodyHandlers.ofString());

            // A non-200 reply or a network failure becomes null, which checkForUpdates treats as
            // no update.
            if (latestVersionsResponse.statusCode() != 200)
                return null;

            Type type = new TypeToken<Map<String, UpdateInfo>>() { }.getType();
            Map<String, UpdateInfo> versions = BetterCapes.getGson().fromJson(latestVersionsResponse.body(), type);

            // The response maps each sent hash to its newest version; with one hash sent, the
            // first value is the match, and an empty map gives null.
            return versions.values().stream().findFirst().orElse(null);
        } catch (IOException | InterruptedException ignored) {
            return null;
        }
    }

    /**
     * Gson serializes the public fields under these exact names; algorithm is fixed to sha512, and
     * the single game version is wrapped in a one-element set.
     */
    public static class getLatestVersionFromHashRequest {
        public Collection<String> hashes;
        public String algorithm;
        public Collection<String> loaders;
        public Collection<String> game_versions;
        public Collection<String> version_types;

        public getLatestVersionFromHashRequest(Collection<String> hashes, Collection<String> loaders,
                                               String game_versions, Collection<String> version_types) {
            this.hashes = hashes;
            this.loaders = loaders;
            this.game_versions = Set.of(game_versions);
            this.version_types = version_types;
            this.algorithm = "sha512";
        }
    }

    /**
     * Field names match the keys of the response JSON; checkForUpdates reads only version_number
     * and files.
     */
    private record UpdateInfo(List<String> game_versions, List<String> loaders, String version_number, List<UpdateFile> files) {
    }

    /**
     * downloadFile fetches url, and filename names the jar written next to the current one.
     */
    private record UpdateFile(String id, String url, String filename) {
    }

    /**
     * The JSON content of update.json, holding the path of the jar to move to backup.
     */
    private record UpdateConfig(String pathToBackup) {
    }
}
