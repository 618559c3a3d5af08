/*
 * Two-page settings screen whose widgets read and write ConfigHandler entries, booleans stored as
 * String.valueOf(checked) and enums stepped with toggleButton. Each paged widget goes through
 * addWidgetToPage, which both registers it and records it in widgetByPage; setPagePagedScreen then
 * flags only the current page's widgets, while Feedback and Done are added directly and stay on
 * every page. The Align Player Names checkbox is further gated on the badge position being BEFORE,
 * rechecked at init, on each badge toggle and on returning to page 0. The premium-capes checkbox
 * also pushes its value into a BuiltinCapeSelectScreen parent so that screen's page count updates
 * at once.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.CapeDefault;
import com.jallenex.bettercapes.utils.UIWrapper;
import com.jallenex.bettercapes.websocket.ConnectionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_6599;

public class ConfigScreen extends PagedScreen {

    private class_4286 alignPlayerNamesCheckbox;
    private final class_437 parent;

    /**
     * Maps a page index to the widgets that belong to it; only keys 0 and 1 are created, so
     * addWidgetToPage with any other page finds no list.
     */
    private final HashMap<Integer, List<class_4264>> widgetByPage = new HashMap<>();

    private final static class_2960 BUTTON_FEEDBACK = UIWrapper.createSpriteIdentifier("button_feedback");

    public ConfigScreen(class_437 parent) {
        // A maxPages of 1 gives pages 0 and 1, matching the two widgetByPage entries.
        super(class_2561.method_30163("Config Menu"), 1, parent);
        this.parent = parent;
        widgetByPage.put(0, new ArrayList<>());
        widgetByPage.put(1, new ArrayList<>());
    }

    private void addWidgetToPage(int page, class_4264 widget) {
        // Registering and recording happen together so that setPagePagedScreen can later flag
        // every widget of a page.
        method_37063(widget);
        widgetByPage.get(page).add(widget);
    }

    @Override
    protected void initPagedScreen() {

        // Page 0
        addWidgetToPage(0, UIWrapper.createCheckBoxWidget("Show Better Capes Badge In Tab List", field_22789 / 2 - 120, 40, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_IN_TABLIST, Boolean.class), (checkbox, checked) -> ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_IN_TABLIST, String.valueOf(checked))));
        addWidgetToPage(0, UIWrapper.createCheckBoxWidget("Show Better Capes Badge On Player Nametag", field_22789 / 2 - 120, 65, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_ON_NAMETAG, Boolean.class), (checkbox, checked) -> ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_ON_NAMETAG, String.valueOf(checked))));
        addWidgetToPage(0, UIWrapper.createConfigButton(ConfigHandler.formatEnumValue(ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION, ConfigHandler.BadgeRenderPosition.class)), field_22789 / 2 - 120, 90, 60, 20, button -> {
            ConfigHandler.BadgeRenderPosition badgeRenderPosition = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION, ConfigHandler.BadgeRenderPosition.class);
            // toggleButton returns the newly stored value, which both relabels the button and
            // decides whether the align checkbox applies.
            badgeRenderPosition = ConfigHandler.getInstance().toggleButton(badgeRenderPosition, ConfigHandler.BadgeRenderPosition.class, ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION);
            button.method_25355(class_2561.method_30163(ConfigHandler.formatEnumValue(badgeRenderPosition)));
            updateAlignPlayerNamesCheckboxState();
        }));
        alignPlayerNamesCheckbox = UIWrapper.createCheckBoxWidget("Align Player Names", field_22789 / 2 + 23, 90, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.ALIGN_PLAYER_NAMES, Boolean.class), (checkbox, checked) -> ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.ALIGN_PLAYER_NAMES, String.valueOf(checked)));
        addWidgetToPage(0, alignPlayerNamesCheckbox);
        // Needs alignPlayerNamesCheckbox assigned first, since the state method dereferences it;
        // this sets the checkbox's initial flag from the stored badge position.
        updateAlignPlayerNamesCheckboxState();
        addWidgetToPage(0, UIWrapper.createConfigButton(ConfigHandler.formatEnumValue(ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, ConfigHandler.ButtonPositioning.class)), field_22789 / 2 - 120, 115, 60, 20, button -> {
            ConfigHandler.ButtonPositioning buttonPositioning = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, ConfigHandler.ButtonPositioning.class);
            buttonPositioning = ConfigHandler.getInstance().toggleButton(buttonPositioning, ConfigHandler.ButtonPositioning.class, ConfigHandler.ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION);
            button.method_25355(class_2561.method_30163(ConfigHandler.formatEnumValue(buttonPositioning)));
        }));
        addWidgetToPage(0, UIWrapper.createTextButton("Key Binds", field_22789 / 2 - 120, 140, 60, 20, button -> class_310.method_1551().method_1507(new class_6599(this, class_310.method_1551().field_1690))));

        // Page 1
        addWidgetToPage(1, UIWrapper.createCheckBoxWidget("Show Premium Capes in Menu", field_22789 / 2 - 120, 40, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, Boolean.class), (checkbox, checked) -> {ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, String.valueOf(checked)); if (parent instanceof BuiltinCapeSelectScreen builtinCapeSelectScreen) {builtinCapeSelectScreen.setShowPremiumCapes(checked);}}));
        addWidgetToPage(1, UIWrapper.createCheckBoxWidget("Show Gif Selector in Menu", field_22789 / 2 - 120, 65, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_GIF_SELECTOR, Boolean.class), (checkbox, checked) -> ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.SHOW_GIF_SELECTOR, String.valueOf(checked))));
        addWidgetToPage(1, UIWrapper.createCheckBoxWidget("Automatic Updates", field_22789 / 2 - 120, 90, ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.UPDATE_AUTOMATICALLY, Boolean.class), (checkbox, checked) -> ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.UPDATE_AUTOMATICALLY, String.valueOf(checked))));
        // Resets the player cape to CapeDefault through the same setPlayerCape call the select
        // screens use.
        addWidgetToPage(1, UIWrapper.createTextButton("Default Cape", field_22789 / 2 - 120, 115, 75, 20, button -> ConfigHandler.getInstance().setPlayerCape(new CapeDefault(), true)));


        // Always Present
        method_37063(UIWrapper.createTexturedButton("Feedback", field_22789 / 2 + 135, field_22790 - 51, BUTTON_FEEDBACK, button -> {
            // Without a live connection a NoConnectionFeedbackScreen opens instead of the feedback
            // form.
            if (!ConnectionHandler.getInstance().isConnected()) {
                class_310.method_1551().method_1507(new NoConnectionFeedbackScreen(this));
            } else {
                class_310.method_1551().method_1507(new FeedbackScreen(this));
            }
        }));
        // Added outside widgetByPage, like Feedback, so page switches never change its flag.
        method_37063(UIWrapper.createDoneButton(field_22789 / 2 - 80, field_22790 - 28, 160, 20, parent));
    }

    @Override
    protected void setPagePagedScreen(int page) {
        // Each recorded widget gets field_22764 true only if its page equals the requested one.
        for (int i : widgetByPage.keySet().stream().toList()) {
            for (class_4264 widget : widgetByPage.get(i)) {
                widget.field_22764 = i == page;
            }
        }
        // Reapplies the badge-position rule after the loop, which has just set the align checkbox
        // true regardless of position.
        if (page == 0) updateAlignPlayerNamesCheckboxState();
    }

    public void updateAlignPlayerNamesCheckboxState() {
        ConfigHandler.BadgeRenderPosition badgeRenderPosition = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION, ConfigHandler.BadgeRenderPosition.class);
        // Checks only the badge position, not the page; setPagePagedScreen calls it only for page
        // 0, and the badge button that also calls it is itself a page 0 widget.
        alignPlayerNamesCheckbox.field_22764 = badgeRenderPosition == ConfigHandler.BadgeRenderPosition.BEFORE;
    }

    @Override
    protected void renderPagedScreen(class_332 context, int mouseX, int mouseY, float delta) {
        if (page == 0) {
            // Labels start at center-56, just right of the 60-wide buttons at center-120 (which
            // end at center-60), and sit 6 pixels below each button's top at 90, 115 and 140.
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_30163("Badge Position"), field_22789 / 2 - 56, 96, 0xFFFFFFFF);
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_30163("Better Capes Button Location In Skin Menu"), field_22789 / 2 - 56, 121, 0xFFFFFFFF);
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_30163("Change Keybind In Section \"Better Capes\""), field_22789 / 2 - 56, 146, 0xFFFFFFFF);
        }

        if (page == 1) {
            // Placed at center-41, right of the 75-wide Default Cape button that ends at
            // center-45, and 6 pixels below its top at 115.
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_30163("Select Cape Set In Minecraft Launcher"), field_22789 / 2 - 41, 121, 0xFFFFFFFF);
        }

        // Drawn on every page, 6 pixels below the top of the Feedback button at field_22790-51.
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("If you have any suggestions, leave some feedback here:"), field_22789 / 2 - 10, field_22790 - 45, 0xFFFFFFFF);
    }
}
