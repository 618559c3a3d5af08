/*
 * Checks that parse turns encoded image bytes into a session whose render produces a CapeCustom
 * holding Base64 frames, and that formatting, background colour, GIF frames and scale lowering
 * behave as set. The helpers build red and blue striped images, encode them with ImageIO, and
 * decode the first rendered frame so single pixels can be compared. Settings are chained onto one
 * session and change it in place, so each render in a test sees every option set before it. The
 * last test moves a range slider and checks which value is reported when it is released.
 */
package com.jallenex.bettercapes.utils;

import static com.jallenex.bettercapes.utils.CustomCapeCreationSession.parse;
import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapeTexture;
import com.jallenex.bettercapes.utils.CustomCapeCreationSession.Formatting;
import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import net.minecraft.class_11909;

import org.junit.jupiter.api.Test;

class CustomCapeCreationSessionTest {
    /**
     * Both colours are opaque (alpha byte 0xFF), so an alpha of 0 in a rendered pixel can only
     * come from padding and never from the source image.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    private static BufferedImage image(int width, int height, int blueFrom, int blueTo) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Columns in [blueFrom, blueTo) are blue and the rest red; when blueFrom equals blueTo the
        // image is all red, so (64,32,0,0) is solid red and (64,32,0,64) solid blue.
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, x >= blueFrom && x < blueTo ? BLUE : RED);
        return image;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static BufferedImage frame(CapeCustom cape) throws IOException {
        // Only frame 0 is decoded: the texture string is Base64 of an encoded image, which ImageIO
        // reads back.
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(cape.capeTexture.frames.get(0).texture())));
    }

    @Test
    void anImageIsTakenAsItIsOrLaidOntoTheCapeByTheFormatting() throws IOException {
        // 64x32 is 2:1, the ratio this test treats as standard.
        assertTrue(parse(encode(image(64, 32, 0, 0), "png")).hasStandardCapeAspectRatio());
        // Red quarters left and right, blue between: the edge colour is red.
        CustomCapeCreationSession session = parse(encode(image(40, 10, 10, 30), "png"));
        // 40x10 is 4:1, so it is not standard.
        assertFalse(session.hasStandardCapeAspectRatio());
        // Without reformatting, render keeps the source width of 40.
        assertEquals(40, frame(session.render()).getWidth());

        BufferedImage stretched = frame(session.reformatImage(true).setResolution(1).applyBackgroundColor(true).imageFormatting(Formatting.STRETCH).render());
        // The expected pixels show the image laid onto the cape's front area, not across the whole
        // 64x32 texture: column 1 is red and column 6 blue, while (60,30) lies outside the image
        // and takes the red edge colour because the background is applied.
        assertEquals(List.of(64, 32, RED, BLUE, RED), List.of(stretched.getWidth(), stretched.getHeight(), stretched.getRGB(1, 8), stretched.getRGB(6, 8), stretched.getRGB(60, 30)));
        BufferedImage fit = frame(session.applyBackgroundColor(false).imageFormatting(Formatting.FIT).render());
        // With the background off, FIT leaves the band above the wide image (6,2) and the area
        // outside it (60,30) transparent, while the centre (6,8) stays blue.
        assertEquals(List.of(0, BLUE, 0), List.of(fit.getRGB(6, 2) >>> 24, fit.getRGB(6, 8), fit.getRGB(60, 30) >>> 24));
        // FILL crops the sides, so blue reaches all the way to column 1.
        assertEquals(BLUE, frame(session.imageFormatting(Formatting.FILL).render()).getRGB(1, 8));
    }

    @Test
    void aGifKeepsItsFramesAndDelaysAndOtherFilesAreRefused() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder gif = new AnimatedGifEncoder();
        gif.start(out);
        // setDelay applies to the frame added next, so the frames get 100 and then 250.
        gif.setDelay(100);
        gif.addFrame(image(64, 32, 0, 0));
        gif.setDelay(250);
        gif.addFrame(image(64, 32, 0, 64));
        gif.finish();
        CustomCapeCreationSession session = parse(out.toByteArray());
        CapeCustom cape = session.render();
        assertEquals(List.of(100, 250), cape.capeTexture.frames.stream().map(CapeTexture.Frame::delay).toList());
        // A two-frame cape counts as premium.
        assertTrue(cape.isPremium());
        // Each render makes a new capeUUID, even when nothing has changed.
        assertNotEquals(cape.capeUUID, session.render().capeUUID);

        byte[] png = encode(image(4, 4, 0, 0), "png");
        // Three inputs are refused: bytes that are not an image, a BMP, and a PNG cut off after 30
        // bytes.
        assertThrows(IOException.class, () -> parse("not an image".getBytes()));
        assertThrows(IOException.class, () -> parse(encode(image(4, 4, 0, 0), "bmp")));
        assertThrows(IOException.class, () -> parse(Arrays.copyOf(png, 30)));
    }

    @Test
    void theScaleIsLoweredUntilTheCapeFits() throws IOException {
        BufferedImage noise = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
        Random random = new Random(1);
        // Seeded noise is the same on every run and compresses badly, so at scale 16 the texture
        // overshoots the limit; OR-ing in 0xFF000000 keeps every pixel opaque.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) noise.setRGB(x, y, random.nextInt() | 0xFF000000);
        CustomCapeCreationSession session = parse(encode(noise, "png")).reformatImage(true).setResolution(16);
        // byteLimit is set directly so that the scale has to be lowered.
        session.byteLimit = 30_000;

        CapeCustom cape = session.render();
        assertTrue(session.didLastRenderChangeScale());
        assertTrue(session.getLastFinalScaleUsed() < 16);
        assertTrue(cape.capeTexture.frames.get(0).texture().length() < 30_000);
        // Rendering again at the scale that fit needs no further change, so the flag goes back to
        // false.
        session.setResolution(session.getLastFinalScaleUsed()).render();
        assertFalse(session.didLastRenderChangeScale());
    }

    @Test
    void theResolutionSliderKeepsTheValueItIsReleasedAt() {
        // Collects every value the slider's callback sends.
        List<Double> sent = new ArrayList<>();
        UIWrapper.RangeSliderWidget slider = new UIWrapper.RangeSliderWidget(0, 0, 65, 20, 0, 0, 1, sent::add);
        class_11909 release = new class_11909(0, 0, 0);
        // The value goes 0.9 → 1, is released, then goes back to 0.9 and is released again; the
        // last value sent must be the 0.9 at the second release, not the earlier 1.
        slider.setSliderValue(0.9);
        slider.setSliderValue(1);
        slider.method_25357(release);
        slider.setSliderValue(0.9);
        slider.method_25357(release);
        assertEquals(0.9, sent.getLast());
    }
}
