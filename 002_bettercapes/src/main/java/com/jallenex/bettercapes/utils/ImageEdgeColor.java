/*
 * Estimates the main color along an image's border. Pixels in the outer bands with alpha of at
 * least 32 are sorted into coarse color buckets, weighted by alpha, and the heaviest bucket wins.
 * A second pass over the same pixels averages the exact RGB of those in that bucket, again
 * weighted by alpha. The result is opaque, since alpha serves only as a weight.
 */
package com.jallenex.bettercapes.utils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public final class ImageEdgeColor {

    public static Color dominantEdgeColorNoAlpha(BufferedImage src) {
        // Public defaults: a 1-pixel border, every pixel sampled, and 5 bits per channel, which
        // gives 32 levels per channel.
        return dominantEdgeColorNoAlpha(src,1, 1, 5);
    }

    private static Color dominantEdgeColorNoAlpha(
            BufferedImage src,
            int edgeThickness,
            int step,
            int quantBits
    ) {
        if (src == null) throw new IllegalArgumentException("src == null");
        int w = src.getWidth(), h = src.getHeight();
        if (w <= 0 || h <= 0) throw new IllegalArgumentException("Invalid image size");

        edgeThickness = Math.max(1, edgeThickness);
        step = Math.max(1, step);
        quantBits = Math.max(1, Math.min(8, quantBits));

        // Band thickness is capped at half the shorter side and kept at least 1. When the width or
        // height is 1, the top and bottom (or left and right) bands cover the same pixels, and
        // those pixels count twice.
        int t = Math.min(edgeThickness, Math.min(w, h) / 2);
        if (t == 0) t = 1;

        final int shift = 8 - quantBits;
        final int mask = (1 << quantBits) - 1;
        final int ALPHA_CUTOFF = 32;

        Map<Integer, Long> hist = new HashMap<>(4096);

        // Pass 1: histogram of edge pixels with alpha >= ALPHA_CUTOFF
        // top and bottom bands, then left and right bands
        for (int y = 0; y < t; y += step) {
            for (int x = 0; x < w; x += step) {
                sampleHistogram(src, x, y, shift, mask, ALPHA_CUTOFF, hist);
            }
        }
        for (int y = h - t; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                sampleHistogram(src, x, y, shift, mask, ALPHA_CUTOFF, hist);
            }
        }
        // Side bands skip the rows already covered by the top and bottom bands, so corners are
        // counted once.
        for (int y = t; y < h - t; y += step) {
            for (int x = 0; x < t; x += step) {
                sampleHistogram(src, x, y, shift, mask, ALPHA_CUTOFF, hist);
            }
            for (int x = w - t; x < w; x += step) {
                sampleHistogram(src, x, y, shift, mask, ALPHA_CUTOFF, hist);
            }
        }

        // No edge pixel reached the alpha cutoff, so black is returned.
        if (hist.isEmpty()) {
            return new Color(0,0,0);
        }

        int bestKey = 0;
        long bestWeight = -1L;
        for (var e : hist.entrySet()) {
            long weight = e.getValue();
            // The comparison is strict, so among equally heavy buckets the first one met in
            // HashMap order wins.
            if (weight > bestWeight) {
                bestWeight = weight;
                bestKey = e.getKey();
            }
        }

        // Pass 2: alpha-weighted average of the exact colors in the winning bucket
        long sumR = 0, sumG = 0, sumB = 0, sumA = 0;

        for (int y = 0; y < t; y += step) {
            for (int x = 0; x < w; x += step) {
                // Non-zero only for pixels that pass the alpha cutoff and fall in the winning
                // bucket; the value is that pixel's alpha.
                long a = sampleRefineAndAccumulate(src, x, y, ALPHA_CUTOFF, shift, mask, bestKey);
                if (a == 0) continue;
                int argb = src.getRGB(x, y);
                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8) & 0xFF;
                int b = argb & 0xFF;
                sumR += r * a;
                sumG += g * a;
                sumB += b * a;
                sumA += a;
            }
        }
        for (int y = h - t; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                long a = sampleRefineAndAccumulate(src, x, y, ALPHA_CUTOFF, shift, mask, bestKey);
                if (a == 0) continue;
                int argb = src.getRGB(x, y);
                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8) & 0xFF;
                int b = argb & 0xFF;
                sumR += r * a;
                sumG += g * a;
                sumB += b * a;
                sumA += a;
            }
        }
        for (int y = t; y < h - t; y += step) {
            for (int x = 0; x < t; x += step) {
                long a = sampleRefineAndAccumulate(src, x, y, ALPHA_CUTOFF, shift, mask, bestKey);
                if (a == 0) continue;
                int argb = src.getRGB(x, y);
                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8) & 0xFF;
                int b = argb & 0xFF;
                sumR += r * a;
                sumG += g * a;
                sumB += b * a;
                sumA += a;
            }
            for (int x = w - t; x < w; x += step) {
                long a = sampleRefineAndAccumulate(src, x, y, ALPHA_CUTOFF, shift, mask, bestKey);
                if (a == 0) continue;
                int argb = src.getRGB(x, y);
                int r = (argb >>> 16) & 0xFF;
                int g = (argb >>> 8) & 0xFF;
                int b = argb & 0xFF;
                sumR += r * a;
                sumG += g * a;
                sumB += b * a;
                sumA += a;
            }
        }

        // With no matched pixel, the bucket key is itself a 0xRRGGBB color and is returned as is.
        if (sumA <= 0) {
            int r = (bestKey >>> 16) & 0xFF;
            int g = (bestKey >>> 8) & 0xFF;
            int b = bestKey & 0xFF;
            return new Color(r, g, b);
        }

        int r = (int) Math.round(sumR / (double) sumA);
        int g = (int) Math.round(sumG / (double) sumA);
        int b = (int) Math.round(sumB / (double) sumA);

        // A weighted mean of the values in one bucket stays within that bucket's channel range;
        // the clamp keeps the result inside Color's 0 to 255 range after rounding.
        return new Color(clamp255(r), clamp255(g), clamp255(b));
    }

    private static void sampleHistogram(
            BufferedImage src,
            int x, int y,
            int shift, int mask,
            int ALPHA_CUTOFF,
            Map<Integer, Long> hist
    ) {
        int argb = src.getRGB(x, y);
        int a = argb >>> 24;
        if (a < ALPHA_CUTOFF) return;

        int key = quantKey(argb, shift, mask);
        // A bucket's weight is the sum of its alpha values, so a half-transparent pixel counts
        // about half as much as an opaque one.
        hist.merge(key, (long) a, Long::sum);
    }

    private static int sampleRefineAndAccumulate(
            BufferedImage src,
            int x, int y,
            int ALPHA_CUTOFF,
            int shift, int mask,
            int wantedKey
    ) {
        int argb = src.getRGB(x, y);
        int a = argb >>> 24;
        if (a < ALPHA_CUTOFF) return 0;

        int key = quantKey(argb, shift, mask);
        if (key != wantedKey) return 0;

        return a; // weight
    }

    /**
     * Keeps the top quantBits of each channel and rescales that level to 0 to 255, so the key is
     * the bucket's representative color: with 5 bits, red 200 gives 200 >>> 3 = 25, and 25 * 255 /
     * 31 rounds to 206.
     */
    private static int quantKey(int argb, int shift, int mask) {
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;

        int rq = (r >>> shift) & mask;
        int gq = (g >>> shift) & mask;
        int bq = (b >>> shift) & mask;

        int r8 = (int) Math.round((rq * 255.0) / mask);
        int g8 = (int) Math.round((gq * 255.0) / mask);
        int b8 = (int) Math.round((bq * 255.0) / mask);

        return (r8 << 16) | (g8 << 8) | b8;
    }

    private static int clamp255(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
