// Stand-in for the game's ScreenTexts: the common button labels.
package net.minecraft;

public final class class_5244 {
    /**
     * A literal "Done" in this stub; the game's is the translatable gui.done key, so its label
     * follows the chosen language.
     */
    public static final class_2561 field_24334 = class_2561.method_43470("Done");

    private class_5244() {
    }
}
