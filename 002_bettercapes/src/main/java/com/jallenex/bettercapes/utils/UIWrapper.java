/*
 * Static factories for the widgets the mod's screens use: 20 by 20 icon buttons whose sprites live
 * in the bettercapes namespace under icon/, plain text buttons, an edit box and a checkbox, each
 * positioned as it is built. Navigation buttons hand a screen to method_1507 on press, while the
 * other buttons forward to the caller's handler. Two widget subclasses add an enum button that
 * cycles through its constants and a slider that maps its position onto a range and throttles
 * change callbacks. drawTexture draws a whole texture into a box.
 */
package com.jallenex.bettercapes.utils;

import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.data.cape.CapeNone;
import com.jallenex.bettercapes.screen.ConfigScreen;
import com.jallenex.bettercapes.screen.PremiumScreen;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_11907;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7529;
import net.minecraft.class_8662;

public class UIWrapper {

    /**
     * Sprite ids come from createSpriteIdentifier, so "button_next" becomes namespace bettercapes
     * with path icon/button_next.
     */
    private static final class_2960 BUTTON_NEXT = createSpriteIdentifier("button_next");
    private static final class_2960 BUTTON_PREVIOUS = createSpriteIdentifier("button_previous");
    private static final class_2960 BUTTON_BACK = createSpriteIdentifier("button_back");
    private static final class_2960 BUTTON_REMOVE = createSpriteIdentifier("button_remove");
    private static final class_2960 BUTTON_ELYTRA = createSpriteIdentifier("button_elytra");
    private static final class_2960 BUTTON_SETTINGS = createSpriteIdentifier("button_settings");
    private static final class_2960 BUTTON_PREMIUM = createSpriteIdentifier("button_premium");

    public static class_2960 createSpriteIdentifier(String name) {
        return class_2960.method_60655("bettercapes", "icon/" + name);
    }

    public static class_7529 createEditBoxWidget(int x, int y, int width, int height, class_2561 placeholder, class_2561 message, Consumer<String> changeListener) {
        // After building, Integer.MAX_VALUE is handed to method_44402 and changeListener is
        // attached; the widget is returned without being added to any screen.
        class_7529 widget = class_7529.method_71507()
            .method_71508(x)
            .method_71512(y)
            .method_71510(placeholder)
            .method_71509(class_310.method_1551().field_1772, width, height, message);
        widget.method_44402(Integer.MAX_VALUE);
        widget.method_44401(changeListener);
        return widget;
    }

    public static class_4185 createTexturedButton(String name, int x, int y, class_2960 texture, class_4185.class_4241 onPress) {
        // The sprite is given at 15 by 15 inside a 20 by 20 button, and the name becomes the
        // button's text; x and y are applied after building through method_48229, as in
        // createCheckBoxWidget.
        class_4185 widget = class_8662.method_52723(class_2561.method_30163(name), onPress, true)
                .method_52727(texture, 15, 15)
                .method_52726(20, 20)
                .method_52724();
        widget.method_48229(x, y);
        return widget;
    }

    public static class_4185 createTextButton(class_2561 text, int x, int y, int width, int height, class_4185.class_4241 onPress) {
        return class_4185.method_46430(text, onPress)
                .method_46434(x, y, width, height)
                .method_46431();
    }

    public static class_4185 createTextButton(String name, int x, int y, int width, int height, class_4185.class_4241 onPress) {
        return createTextButton(class_2561.method_30163(name), x, y, width, height, onPress);
    }

    public static class_4286 createCheckBoxWidget(String name, int x, int y, boolean checked, class_4286.class_8930 callback) {
        class_4286 widget = class_4286.method_54787(class_2561.method_30163(name), class_310.method_1551().field_1772)
                .method_54794(checked)
                .method_54791(callback)
                .method_54788();
        widget.method_48229(x, y);
        return widget;
    }

    public static class_4185 createOpenPremiumPageButton(int x, int y, class_437 parent) {
        // Hands method_1507 a new PremiumScreen, built with parent and a CapeBuiltin made from the
        // fixed value 1002.
        return createTexturedButton("Premium", x, y, BUTTON_PREMIUM,
            button -> class_310.method_1551().method_1507(new PremiumScreen(parent, new CapeBuiltin(1002))));
    }

    public static class_4185 createPreviousPageButton(int x, int y, class_4185.class_4241 onPress) {
        return createTexturedButton("Previous Page", x, y, BUTTON_PREVIOUS, onPress);
    }

    public static class_4185 createNextPageButton(int x, int y, class_4185.class_4241 onPress) {
        return createTexturedButton("Next Page", x, y, BUTTON_NEXT, onPress);
    }

    public static class_4185 createBackButton(int x, int y, class_437 parent) {
        return createTexturedButton("Back", x, y, BUTTON_BACK, button -> class_310.method_1551().method_1507(parent));
    }

    public static class_4185 createRemoveCapeButton(int x, int y) {
        // Reads the current cape on each press. When its type is already NONE nothing happens;
        // otherwise a CapeNone is set with the flag true.
        return createTexturedButton("Remove Cape", x, y, BUTTON_REMOVE, button -> {
            Cape currentCape = ConfigHandler.getInstance().getPlayerCape();
            if (currentCape.type == Cape.CapeType.NONE) return; // Already none
            ConfigHandler.getInstance().setPlayerCape(new CapeNone(), true);
        });
    }

    public static class_4185 createToggleElytraButton(int x, int y, class_4185.class_4241 onPress) {
        return createTexturedButton("Toggle Elytra", x, y, BUTTON_ELYTRA, onPress);
    }

    public static class_4185 createSettingsButton(int x, int y, class_437 parent) {
        return createTexturedButton("Settings", x, y, BUTTON_SETTINGS, button -> class_310.method_1551().method_1507(new ConfigScreen(parent)));
    }

    public static class_4185 createSelectCustomCapeButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
        return createTextButton("Select!", x, y, width, height, onPress);
    }

    public static class_4185 createConfigButton(String name, int x, int y, int width, int height, class_4185.class_4241 onPress) {
        return createTextButton(name, x, y, width, height, onPress);
    }

    /**
     * The url is captured in the press handler and passed to method_670 each time the button is
     * pressed.
     */
    public static class_4185 createOpenUrlButton(String name, String url, int x, int y, int width, int height) {
        return createTextButton(name, x, y, width, height, button -> class_156.method_668().method_670(url));
    }

    public static class_4185 createDoneButton(int x, int y, int width, int height, class_437 parent) {
        return createTextButton("Done", x, y, width, height, button -> class_310.method_1551().method_1507(parent));
    }

    /**
     * Button whose press steps to the next enum constant, wrapping after the last one; it then
     * updates its label and passes the new value to onPress. The press action given to super is
     * empty, because method_25306 is overridden to cycle.
     */
    public static class EnumToggleButton<E extends Enum<E>> extends class_4185.class_12231 {
        private final E[] values;
        private E value;
        private final Consumer<E> onPress;

        public EnumToggleButton(int x, int y, int width, int height, Class<E> enumType, E initialValue, Consumer<E> onPress) {
            // The label uses initialValue, or the first constant when initialValue is null, which
            // is the same choice made for value below.
            super(x, y, width, height, class_2561.method_30163(formatEnum(initialValue != null ? initialValue : enumType.getEnumConstants()[0])), button -> {}, class_4185.field_40754);
            if (enumType == null) {
                throw new IllegalArgumentException("enumType must not be null");
            }
            this.values = enumType.getEnumConstants();
            if (this.values == null || this.values.length == 0) {
                throw new IllegalArgumentException("Enum values must not be empty");
            }
            this.value = initialValue != null ? initialValue : this.values[0];
            this.onPress = onPress;
        }

        @Override
        public void method_25306(class_11907 input) {
            cycle();
        }

        private void cycle() {
            // Ordinal plus one, modulo the constant count, wraps around: with three constants,
            // ordinal 2 goes to 0.
            int nextIndex = (this.value.ordinal() + 1) % this.values.length;
            this.value = this.values[nextIndex];

            method_25355(class_2561.method_30163(formatEnum(this.value)));
            // The label is updated before onPress runs, and a null onPress only skips the
            // callback.
            if (this.onPress != null) {
                this.onPress.accept(this.value);
            }
        }

        /**
         * Lowercases the name with the default locale, turns underscores into spaces and
         * uppercases the first letter of each word, so DARK_RED becomes Dark Red. Non-letters
         * don't use up the capital, so X_2ND becomes X 2Nd.
         */
        private static String formatEnum(Enum<?> value) {
            String name = value.name().replace("_", " ").toLowerCase();

            StringBuilder out = new StringBuilder(name.length());
            boolean capitalizeNext = true;

            for (char c : name.toCharArray()) {
                if (capitalizeNext && Character.isLetter(c)) {
                    out.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    out.append(c);
                }

                // capitalize first letter after space
                if (c == ' ') {
                    capitalizeNext = true;
                }
            }

            return out.toString();
        }
    }

    /**
     * Slider whose inherited position field_22753 is a fraction mapped linearly onto
     * minValue..maxValue. The label shows the mapped value times 64, rounded: with a range of 0.5
     * to 2.0, position 0.5 gives 1.25 and the label 80.
     */
    @Environment(EnvType.CLIENT)
    public static class RangeSliderWidget extends class_357 {
        private final Consumer<Double> onChange;

        private final double span, minValue;

        public RangeSliderWidget(int x, int y, int width, int height, double value, double minValue, double maxValue, Consumer<Double> onChange) {
            // The constructor's value is already a position, not a value in the range;
            // setSliderValue does the reverse mapping.
            super(x, y, width, height, class_2561.method_30163(String.valueOf(Math.round((value * (maxValue - minValue) + minValue) * 64))), value);
            this.span = maxValue - minValue;
            this.minValue = minValue;
            this.onChange = onChange;
        }

        public void setSliderValue(double value) {
            // Maps a range value back to a position: with a range of 0.5 to 2.0, value 1.25 gives
            // (1.25 - 0.5) / 1.5 = 0.5.
            double newValue = (value - minValue) / span;
            method_25347(newValue);
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_30163(String.valueOf(Math.round((field_22753 * span + minValue) * 64))));
        }

        private long lastChangeMs = 0L;
        private static final long CHANGE_INTERVAL_MS = 20L;
        /**
         * Double.compare treats NaN as equal only to NaN, so the first computed value that is not
         * NaN is always sent.
         */
        private double lastSentValue = Double.NaN;

        @Override
        protected void method_25344() {
            // Throttling waits 20 ms plus 200 ms times the position squared: 20 ms at position 0,
            // 70 ms at 0.5 and 220 ms at 1.
            final long now = System.currentTimeMillis();
            final double computedValue = field_22753 * span + minValue;

            // Throttle updates, more strongly towards the upper end of the slider
            if (now - lastChangeMs < CHANGE_INTERVAL_MS + field_22753 * field_22753 * 200.0) return;

            // An unchanged value still restarts the wait but sends nothing.
            if (Double.compare(computedValue, lastSentValue) == 0) {
                lastChangeMs = now;
                return;
            }

            lastChangeMs = now;
            lastSentValue = computedValue;
            onChange.accept(computedValue);
        }

        @Override
        public void method_25357(class_11909 click) {
            super.method_25357(click);

            // Sends the current value without throttling unless it equals the last one sent, so a
            // value skipped by the throttle in method_25344 still reaches onChange.
            final double computedValue = field_22753 * span + minValue;

            if (Double.compare(computedValue, lastSentValue) == 0) return;

            lastSentValue = computedValue;
            onChange.accept(computedValue);
        }
    }

	/**
	 * Passes width and height both as the drawn size and as the texture size, with u and v at 0,
	 * so the whole image is mapped into the box; GifTexture uses this to draw its frames.
	 */
	public static void drawTexture(class_332 context, class_2960 texture, int x, int y, int width, int height) {
		context.method_25290(class_10799.field_56883, texture, x, y, 0f, 0f, width, height, width, height);
	}
}
