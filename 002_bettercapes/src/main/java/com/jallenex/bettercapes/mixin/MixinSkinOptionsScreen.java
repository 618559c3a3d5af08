/*
 * Adds a textured button to class_440 screens that opens BuiltinCapeSelectScreen through
 * BetterCapes.openScreenOrOutdatedClientScreen. The render hook from MixinScreen builds the button
 * lazily, adds it as a child if it is missing, and moves it on every frame according to
 * SELECT_SCREEN_BUTTON_POSITION. The constructor hook clears the static button so that each new
 * screen gets a fresh one.
 */
package com.jallenex.bettercapes.mixin;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.screen.BuiltinCapeSelectScreen;
import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_440;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_440.class)
public abstract class MixinSkinOptionsScreen extends MixinScreen {

    /**
     * The field is static, so it outlives a single screen, and null means the next render must
     * build a new button.
     */
    private static class_4185 widget;
    private static final class_2960 BUTTON_SELECTION_SCREEN = UIWrapper.createSpriteIdentifier("button_selection_screen");

    @Override
    protected void render(CallbackInfo info) {
        if (widget == null) {
            // The click handler reads class_310's field_1755 at click time and passes it both as
            // the new screen's parent and as the second argument.
            widget = UIWrapper.createTexturedButton(
                    "Open Cape Selection Screen",
                    0, 0, BUTTON_SELECTION_SCREEN,
                    (button) -> BetterCapes.openScreenOrOutdatedClientScreen(new BuiltinCapeSelectScreen(
                            class_310.method_1551().field_1755,
                            BuiltinCapesHandler.getInstance()), class_310.method_1551().field_1755));
        }

        // Render runs every frame, so the child list is checked and the button is added only once
        // per screen.
        if (!method_25396().contains(widget)) {
            this.method_37063(widget);
        }

        // With a field_22789 of 320, RIGHT gives x = 295, while LEFT always gives 10.
        int xPos = switch (ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, ConfigHandler.ButtonPositioning.class)) {
            case LEFT -> 10;
            case RIGHT -> ((class_437) (Object) this).field_22789 - 25;
        };

        // The position is set on every frame, so config changes and width changes take effect
        // without a rebuild, and y stays at 8.
        widget.method_48229(xPos, 8);
    }

    @Inject(at = @At("RETURN"), method = "<init>")
    public void init(class_437 parent, class_315 gameOptions, CallbackInfo info) {
        // Clearing the button makes the next render build and add a new one, instead of looking
        // for the old one in this screen's children.
        widget = null;
    }

}
