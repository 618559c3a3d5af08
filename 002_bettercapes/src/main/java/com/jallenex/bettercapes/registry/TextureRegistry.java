/*
 * Turns raw image bytes into textures registered under generated "bettercapes" identifiers, and
 * releases them again. registerTexture draws a random id that is absent from loadedCapeIds,
 * records it, and registers the decoded image under an identifier built from that id. unloadCape
 * parses the id back out of the identifier, frees it for reuse and hands the identifier to
 * method_4615. scaleToHeightIfLarger is a separate helper that shrinks a BufferedImage to a height
 * limit while keeping its aspect ratio.
 */
package com.jallenex.bettercapes.registry;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class TextureRegistry {
    public static class_2960 unknownCape = class_2960.method_60655("bettercapes","textures/cape/unknown_cape.png");
    public static class_2960 noneCape = class_2960.method_60655("bettercapes","textures/cape/none_cape.png");

    /**
     * Holds each id issued by generateUniqueID until unloadCape removes it, so an id still in use
     * is not handed out twice.
     */
    private static final Set<Integer> loadedCapeIds = new HashSet<>();
    // IDs are picked randomly and retried until one is not used by a currently loaded cape
    public static int generateUniqueID() {
        Random random = new Random();
        int newID;
        do {
            newID = Math.abs(random.nextInt());
        } while (loadedCapeIds.contains(newID));
        loadedCapeIds.add(newID);
        return newID;
    }

    public static void unloadCape(class_2960 identifier) {
        // Expects method_12832 to yield the decimal id text that registerTexture built; anything
        // non-numeric makes parseInt throw NumberFormatException before the id or the texture is
        // released.
        int id = Integer.parseInt(identifier.method_12832());
        loadedCapeIds.remove(id);
        class_310.method_1551().method_1531().method_4615(identifier);
    }

    public static class_2960 registerTexture(byte[] data) {
        int id = generateUniqueID();
        // The id becomes the second part of the identifier, e.g. id 12345 gives ("bettercapes",
        // "12345"), which unloadCape later parses back.
        class_2960 identifier = class_2960.method_60655("bettercapes", id + "");
        class_310.method_1551().method_1531().method_4616(identifier, new class_1043(identifier::toString, loadImage(data)));
        return identifier;
    }

    private static class_1011 loadImage(byte[] imageData) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);
        try {
            return class_1011.method_4309(inputStream);
        } catch (IOException ignored) {

        }
        // Reached only when method_4309 throws IOException; the exception is swallowed and null
        // goes back to registerTexture.
        return null;
    }

    /**
     * Returns a BufferedImage scaled so that its height == targetHeight (if currently taller than targetHeight).
     * If the image is already at or below targetHeight, the same instance is returned (unchanged).
     */
    public static BufferedImage scaleToHeightIfLarger(BufferedImage src, int targetHeight) {
        if (src == null) throw new IllegalArgumentException("src == null");
        if (targetHeight <= 0) throw new IllegalArgumentException("targetHeight must be > 0");

        int originalHeight = src.getHeight();
        if (originalHeight <= targetHeight) {
            return src; // nothing to do
        }

        int originalWidth = src.getWidth();
        double aspectRatio = (double) originalWidth / originalHeight;
        // Width follows the original aspect ratio, e.g. a 64x32 image with targetHeight 16 gives
        // 2.0 * 16 = 32.
        int targetWidth = (int) Math.round(targetHeight * aspectRatio);

        BufferedImage scaled = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = scaled.createGraphics();
        // Nearest-neighbour interpolation with antialiasing off keeps hard pixel edges instead of
        // blending neighbouring pixels.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g2d.drawImage(src, 0, 0, targetWidth, targetHeight, null);
        g2d.dispose();

        // Only the scaling path flushes src; when no scaling is needed src is returned untouched.
        src.flush(); // Clear old image buffer
        return scaled;
    }
}
