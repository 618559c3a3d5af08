/*
 * Animates a cape from Base64 frames. getCapeTexture registers every frame once, caches the
 * resulting ids and picks the current one with frameAt on the wall clock; unloadCapeTextures
 * releases them so a later call registers them again.
 */
package com.jallenex.bettercapes.data.cape;

import com.jallenex.bettercapes.registry.TextureRegistry;

import java.util.Base64;
import java.util.List;

import net.minecraft.class_2960;

/**
 * The frames of a cape. Each frame is registered as a texture on first use; the frame shown is
 * the one due now, each lasting its delay, looping.
 */
public class CapeTexture {
    public List<Frame> frames;
    /**
     * Transient, so Gson neither writes nor reads it, and a texture read back from JSON starts
     * unregistered.
     */
    private transient class_2960[] textures;

    public CapeTexture(List<Frame> frames) {
        this.frames = frames;
    }

    public synchronized class_2960 getCapeTexture() {
        // Also guards frameAt, which would take floorMod by a zero total for an empty list.
        if (frames == null || frames.isEmpty()) return TextureRegistry.unknownCape;
        if (textures == null) {
            class_2960[] registered = new class_2960[frames.size()];
            for (int i = 0; i < registered.length; i++) {
                registered[i] = TextureRegistry.registerTexture(Base64.getDecoder().decode(frames.get(i).texture()));
            }
            textures = registered;
        }
        return textures[frameAt(System.currentTimeMillis())];
    }

    /**
     * Index of the frame due at the given time. Delays below 1 ms count as 1 ms. With delays
     * {100, 50} the loop is 150 ms long: 0-99 gives frame 0, 100-149 frame 1.
     */
    public int frameAt(long timeMs) {
        // With delays {0, 20} the 0 counts as 1 and the loop is 21 ms; an offset of 5 leaves 4
        // after frame 0 and -16 after frame 1, so frame 1 is shown.
        long total = 0;
        for (Frame frame : frames) total += Math.max(1, frame.delay());
        // floorMod keeps the offset between 0 and total - 1 even for negative times.
        long t = Math.floorMod(timeMs, total);
        for (int i = 0; i < frames.size(); i++) {
            t -= Math.max(1, frames.get(i).delay());
            if (t < 0) return i;
        }
        return frames.size() - 1;
    }

    public synchronized void unloadCapeTextures() {
        if (textures == null) return;
        for (class_2960 texture : textures) TextureRegistry.unloadCape(texture);
        // Clearing the array makes the next getCapeTexture decode and register every frame again.
        textures = null;
    }

    /**
     * One frame: a Base64 PNG and how long it shows, in ms.
     */
    public record Frame(String texture, int delay) {}
}
