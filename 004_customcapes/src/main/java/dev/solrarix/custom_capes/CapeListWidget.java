/*
 * A list widget of CapeInfoEntry rows that keeps a reference to its CapeOptionsScreen, which
 * entries use as the edit screen's parent and to reload after a delete.
 */
package dev.solrarix.custom_capes;

import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jspecify.annotations.Nullable;

public class CapeListWidget extends class_4280<CapeInfoEntry> {

    public final CapeOptionsScreen screen;

    public CapeListWidget(CapeOptionsScreen screen, class_310 client, int itemHeight) {
        super(client, 256, 100, 0, itemHeight);
        this.screen = screen;
    }

    public int method_25322() {
        // A fixed row width of 232 leaves room for the buttons that entries place at x+204 with
        // width 20.
        return 232;
    }

    @Override
    public void method_25339() {
        super.method_25339();
    }

    @Override
    public int method_25321(CapeInfoEntry entry) {
        return super.method_25321(entry);
    }

    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

}
