/*
 * Plays an animated GIF fetched from a URL. The first render starts a daemon thread that downloads
 * and decodes it, then publishes the decoder and per-frame delays through volatile fields. Later
 * renders pick the frame matching the current time and turn it into a registered texture on first
 * use, caching the id per frame index. Until decoding finishes, and for good after unloadGif,
 * render draws only a "Loading" label, and a failed download is never retried.
 */
package com.jallenex.bettercapes.utils;

import com.madgag.gif.fmsware.GifDecoder;
import com.jallenex.bettercapes.registry.TextureRegistry;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class GifTexture {

    /**
     * Set only by unloadGif and never cleared; a download that finishes afterwards publishes
     * nothing.
     */
    private volatile boolean unloaded = false;
    /**
     * Keeps downloadGif from starting a second thread; the worker clears it on each exit path.
     */
    private volatile boolean downloading = false;
    private volatile boolean failed = false;

    private final String url;

    private volatile byte[] gifBytes;

    private volatile GifDecoder decoder;
    private volatile int frameCount;
    private volatile int[] delaysMs;
    private volatile long totalDurationMs;

    /**
     * When render started the download; the loading label waits until 250 ms past it, so a quick
     * load shows no text.
     */
    private double loadingSince = 0;

    private final Map<Integer, class_2960> frameTextures = new HashMap<>();

    private void downloadGif() {
        if (downloading) return;
        downloading = true;

        Thread t = new Thread(() -> {
            try {
                byte[] bytes = download(url);
                if (unloaded) {
                    downloading = false;
                    return;
                }

                GifDecoder dec = new GifDecoder();
                int status = dec.read(new ByteArrayInputStream(bytes));
                if (status != GifDecoder.STATUS_OK) {
                    throw new IOException("Unreadable GIF " + url);
                }

                int fc = dec.getFrameCount();
                if (fc <= 0) {
                    throw new IOException("GIF without frames " + url);
                }

                int[] dms = new int[fc];
                long total = 0L;
                for (int i = 0; i < fc; i++) {
                    int d = dec.getDelay(i);
                    // Zero or negative delays become 50 ms so every frame takes time in the cycle
                    // and the total stays positive.
                    if (d <= 0) d = 50;
                    dms[i] = d;
                    total += d;
                }

                // Once these are set, render stops starting downloads and
                // getCurrentFrameTextureIdentifier finds frames; before that it returns null.
                gifBytes = bytes;
                decoder = dec;
                frameCount = fc;
                delaysMs = dms;
                totalDurationMs = Math.max(1L, total);

                downloading = false;
            } catch (Exception ignored) {
                // A failed download or decode is not started again, and nothing is drawn for it.
                failed = true;
                downloading = false;
            }
        }, "GifTexture-Download");

        t.setDaemon(true);
        t.start();
    }

    public GifTexture(String url) {
        this.url = Objects.requireNonNull(url, "url");
    }

    public void render(class_332 context, int x, int y, int w, int h) {
        // The dot count cycles 0 to 3 every 200 ms: at 1,000,450 ms, 1,000,450 / 200 = 5002, and
        // 5002 mod 4 gives 2 dots.
        if (unloaded || downloading) {
            long frame = System.currentTimeMillis() / 200;
            int dotCount = (int)(frame % 4);
            String dots = ".".repeat(dotCount);

            if (System.currentTimeMillis() - loadingSince > 250) {
                context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Loading" + dots),
                        x + w / 2, y + h / 2, -1);
            }
            return;
        }

        if (gifBytes == null && !failed) {
            loadingSince = System.currentTimeMillis();
            downloadGif();
        }

        class_2960 id = getCurrentFrameTextureIdentifier();
        if (id == null) return;

        UIWrapper.drawTexture(context, id, x, y, w, h);
    }

    private class_2960 getCurrentFrameTextureIdentifier() {
        int fc;
        int[] dms;
        long total;

        fc = frameCount;
        dms = delaysMs;
        total = totalDurationMs;

        if (fc <= 0 || dms == null || total <= 0) {
            return null;
        }

        long now = System.currentTimeMillis();
        // The position in the loop is wall-clock time modulo the total, and the first frame whose
        // cumulative delay exceeds it wins: delays 100, 50 and 200 give a total of 350, and t =
        // 120 passes 100 and stops at 150, which is frame 1.
        long t = Math.floorMod(now, total);

        int frameIndex = 0;
        long acc = 0;
        for (int i = 0; i < fc; i++) {
            acc += dms[i];
            if (t < acc) {
                frameIndex = i;
                break;
            }
        }

        return getFrameTextureIdentifier(frameIndex);
    }

    private class_2960 getFrameTextureIdentifier(int index) {
        int fc = frameCount;
        if (index < 0 || index >= fc) return null;

        class_2960 existing = frameTextures.get(index);
        if (existing != null) return existing;

        GifDecoder dec = decoder;
        if (dec == null) return null;

        class_310 client = class_310.method_1551();
        if (client == null) return null;

        // Textures must be registered on the client thread
        if (!client.method_18854()) {
            // Off the client thread the frame is queued to load there and null is returned, so
            // nothing is drawn until a later call finds it cached.
            client.execute(() -> {
                try {
                    loadAndCacheFrame(index);
                } catch (Exception ignored) {}
            });

            return null;
        }

        try {
            return loadAndCacheFrame(index);
        } catch (Exception ignored) {
            return null;
        }
    }

    private class_2960 loadAndCacheFrame(int index) throws IOException {
        // Checked again because a queued load may run after another call has already cached this
        // frame.
        class_2960 existing = frameTextures.get(index);
        if (existing != null) return existing;

        GifDecoder dec = decoder;
        if (dec == null) return null;

        BufferedImage frame = dec.getFrame(index);
        if (frame == null) {
            throw new IOException("Decoder returned null frame " + index + " for " + url);
        }
        // Frames taller than 256 px are scaled down before being encoded as PNG for
        // TextureRegistry.
        frame = TextureRegistry.scaleToHeightIfLarger(frame, 256);
        byte[] pngBytes = bufferedImageToPng(frame);
        frame.flush();

        class_2960 id = TextureRegistry.registerTexture(pngBytes);
        frameTextures.put(index, id);
        return id;
    }

    /**
     * Buffers the whole response in memory, with a 10 s connect timeout and a 20 s read timeout;
     * any error reaches the download thread's catch.
     */
    private static byte[] download(String urlStr) throws IOException {
        URL u = new URL(urlStr);
        URLConnection con = u.openConnection();
        con.setConnectTimeout(10_000);
        con.setReadTimeout(20_000);
        try (InputStream in = con.getInputStream();
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) != -1) {
                out.write(buf, 0, r);
            }
            return out.toByteArray();
        }
    }

    private static byte[] bufferedImageToPng(BufferedImage img) throws IOException {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            ImageIO.write(img, "PNG", baos);
            return baos.toByteArray();
        }
    }

    public byte[] getGifBytes() {
        return gifBytes;
    }

    /**
     * After this, renders show only the loading label; each registered frame texture is released,
     * though the map keeps its entries.
     */
    public void unloadGif() {
        unloaded = true;

        for (var id : frameTextures.values()) {
            TextureRegistry.unloadCape(id);
        }
    }
}
