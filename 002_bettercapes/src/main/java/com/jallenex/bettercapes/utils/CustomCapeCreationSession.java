/*
 * Holds the decoded frames of one uploaded image or GIF and builds a custom cape from them on
 * demand. parse checks the leading bytes and decodes the file, and the chainable setters choose
 * background, formatting, reformatting and resolution. render encodes every frame as a Base64 PNG,
 * shrinks the scale until the estimated size fits byteLimit, and records the final scale for the
 * two getters. Setters and render share the object's lock, so settings cannot change during a
 * render.
 */
package com.jallenex.bettercapes.utils;

import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapeTexture;
import com.jallenex.bettercapes.registry.TextureRegistry;
import com.madgag.gif.fmsware.GifDecoder;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Turns a dropped image or GIF into a custom cape. Reformatting lays each frame onto a cape
 * texture of 64x32 times the resolution: into the cape's outer face (10x16 at 1,1) and the
 * elytra's outer face (10x20 at 24,2), fitted by the formatting; the rest is the background.
 */
public class CustomCapeCreationSession {
    public enum Formatting {
        STRETCH,
        FIT,
        FILL
    }

    /**
     * Each row is x, y, width and height in 64x32 texture pixels; layOut multiplies them by the
     * scale.
     */
    private static final int[][] FACES = {{1, 1, 10, 16}, {24, 2, 10, 20}};
    /**
     * The lowest scale render shrinks to; once there, the result is kept even if still too large.
     */
    private static final double MIN_SCALE = 0.19;
    /**
     * The packet limit of ConnectionHandler; the cape must fit in it with the packet around it.
     */
    int byteLimit = 20_000_000;

    /**
     * Frames and delays are parallel lists, one index per frame.
     */
    private final List<BufferedImage> images;
    private final List<Integer> delays;
    private boolean applyBackgroundColor;
    private Formatting formatting = Formatting.STRETCH;
    private boolean reformat;
    /**
     * Used only when reformatting; otherwise the first frame's width decides the starting scale.
     */
    private double resolution = 1;
    private boolean lastRenderChangedScale;
    private double lastFinalScaleUsed;

    private CustomCapeCreationSession(List<BufferedImage> images, List<Integer> delays) {
        this.images = images;
        this.delays = delays;
    }

    /**
     * Reads a PNG, a JPEG or a GIF (every frame with its delay); anything else is refused.
     */
    public static CustomCapeCreationSession parse(byte[] data) throws IOException {
        // Bytes are compared unsigned through startsWith, so markers such as 0x89 and 0xFF match.
        if (startsWith(data, 'G', 'I', 'F', '8')) {
            GifDecoder decoder = new GifDecoder();
            // A decoder error or a GIF with no frames is refused rather than giving an empty cape.
            if (decoder.read(new ByteArrayInputStream(data)) != GifDecoder.STATUS_OK || decoder.getFrameCount() <= 0) {
                throw new IOException("Unreadable GIF!");
            }
            List<BufferedImage> frames = new ArrayList<>();
            List<Integer> delays = new ArrayList<>();
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                frames.add(decoder.getFrame(i));
                // Like GifTexture, a frame without a delay lasts 50 ms.
                delays.add(decoder.getDelay(i) > 0 ? decoder.getDelay(i) : 50);
            }
            return new CustomCapeCreationSession(frames, delays);
        }
        if (!startsWith(data, 0x89, 'P', 'N', 'G') && !startsWith(data, 0xFF, 0xD8, 0xFF)) {
            throw new IOException("Only PNG, JPEG and GIF files are supported!");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) throw new IOException("Unreadable image!");
        // A still image becomes a single frame lasting 100 ms.
        return new CustomCapeCreationSession(List.of(image), List.of(100));
    }

    private static boolean startsWith(byte[] data, int... magic) {
        // Null or too-short data never matches, so parse refuses it.
        if (data == null || data.length < magic.length) return false;
        for (int i = 0; i < magic.length; i++) {
            if ((data[i] & 0xFF) != magic[i]) return false;
        }
        return true;
    }

    /**
     * A cape texture is twice as wide as it is high (64x32 and its multiples).
     */
    public boolean hasStandardCapeAspectRatio() {
        // Checks only the first frame: 128x64 passes, 100x64 does not.
        return images.get(0).getWidth() == 2 * images.get(0).getHeight();
    }

    public synchronized CustomCapeCreationSession applyBackgroundColor(boolean applyBackgroundColor) {
        this.applyBackgroundColor = applyBackgroundColor;
        return this;
    }

    public synchronized CustomCapeCreationSession imageFormatting(Formatting formatting) {
        this.formatting = formatting;
        return this;
    }

    public synchronized CustomCapeCreationSession reformatImage(boolean reformat) {
        this.reformat = reformat;
        return this;
    }

    /**
     * The texture size as a multiple of 64x32.
     */
    public synchronized CustomCapeCreationSession setResolution(double resolution) {
        this.resolution = resolution;
        return this;
    }

    /**
     * Builds the cape with a new id. Without reformatting each frame is taken as it is, its scale
     * being its width / 64. While the result would not fit in the packet limit, the scale is
     * lowered (down to the slider's minimum) and the frames are built again. An interrupted render
     * stops early and gives null.
     */
    public synchronized CapeCustom render() {
        // Without reformatting, a 128x64 first frame starts at scale 2.
        double startScale = reformat ? resolution : images.get(0).getWidth() / 64.0;
        double scale = startScale;
        List<CapeTexture.Frame> frames;
        while (true) {
            frames = new ArrayList<>();
            long size = 2048;
            for (int i = 0; i < images.size(); i++) {
                // Checked before each frame, so a cancelled long GIF stops within one frame;
                // returning null leaves the last-render fields as they were.
                if (Thread.currentThread().isInterrupted()) return null;
                BufferedImage frame = reformat ? layOut(images.get(i), scale)
                        : scale == startScale ? images.get(i)
                        : TextureRegistry.scaleToHeightIfLarger(images.get(i), Math.max(1, (int) Math.round(images.get(i).getHeight() * scale / startScale)));
                String texture = Base64.getEncoder().encodeToString(toPng(frame));
                frames.add(new CapeTexture.Frame(texture, delays.get(i)));
                // The estimate counts Base64 text, about four thirds of the PNG bytes, plus fixed
                // allowances per frame and per cape.
                size += texture.length() + 32;
            }
            if (size <= byteLimit || scale <= MIN_SCALE) break;
            // Pixel count grows with the square of the scale, so the square root of limit / size
            // aims the area at the limit, and the 0.9 cap makes every retry at least 10% smaller.
            // Example: an estimate of 80,000,000 against 20,000,000 halves the scale, while
            // 21,000,000 multiplies it by 0.9.
            scale = Math.max(MIN_SCALE, scale * Math.min(0.9, Math.sqrt((double) byteLimit / size)));
        }
        // Exact comparison holds because only the shrink step changes scale.
        lastRenderChangedScale = scale != startScale;
        lastFinalScaleUsed = scale;
        // The name is left null, which CapeCustomAdapter reads back as its default name.
        return new CapeCustom(UUID.randomUUID(), null, false, new CapeTexture(frames));
    }

    public synchronized boolean didLastRenderChangeScale() {
        return lastRenderChangedScale;
    }

    public synchronized double getLastFinalScaleUsed() {
        return lastFinalScaleUsed;
    }

    private BufferedImage layOut(BufferedImage image, double scale) {
        // At scale 2 the texture is 128x64; tiny scales still give at least 1x1.
        BufferedImage texture = new BufferedImage(Math.max(1, (int) Math.round(64 * scale)), Math.max(1, (int) Math.round(32 * scale)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = texture.createGraphics();
        // Nearest-neighbour sampling keeps pixel edges sharp when an image is enlarged.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        if (applyBackgroundColor) {
            // Taken from the first frame, so a GIF keeps one background.
            g.setColor(ImageEdgeColor.dominantEdgeColorNoAlpha(images.get(0)));
            g.fillRect(0, 0, texture.getWidth(), texture.getHeight());
        }
        for (int[] face : FACES) {
            // At scale 2 the first face becomes x 2, y 2, 20 wide and 32 high.
            int x = (int) Math.round(face[0] * scale), y = (int) Math.round(face[1] * scale);
            int w = (int) Math.round(face[2] * scale), h = (int) Math.round(face[3] * scale);
            double fx = (double) w / image.getWidth(), fy = (double) h / image.getHeight();
            // FIT takes the smaller factor so the whole image fits, FILL the larger so the face is
            // covered; a 100x100 image on that 20x32 face is drawn 20x20 by FIT and 32x32 by FILL.
            double f = formatting == Formatting.FIT ? Math.min(fx, fy) : Math.max(fx, fy);
            int dw = formatting == Formatting.STRETCH ? w : (int) Math.round(image.getWidth() * f);
            int dh = formatting == Formatting.STRETCH ? h : (int) Math.round(image.getHeight() * f);
            // The clip crops FILL's overflow to the face and is replaced for each face.
            g.setClip(x, y, w, h);
            // Centred with integer division: FIT's 20x20 sits 6 pixels down, and FILL's 32x32
            // starts 6 pixels to the left.
            g.drawImage(image, x + (w - dw) / 2, y + (h - dh) / 2, dw, dh, null);
        }
        g.dispose();
        return texture;
    }

    private static byte[] toPng(BufferedImage image) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(image, "PNG", out);
            return out.toByteArray();
        } catch (IOException e) {
            // Rethrown unchecked so render need not declare IOException.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
