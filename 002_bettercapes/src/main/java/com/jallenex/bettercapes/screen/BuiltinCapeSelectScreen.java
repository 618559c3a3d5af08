/*
 * Shows built-in capes four to a page, each slot with a wrapped name, a player preview and a
 * select button, plus top-bar buttons for removing the cape, toggling elytra, premium and
 * settings. Slot i on page p stands for menu position p*4+i-1, so position -1 (page 0, slot 0) is
 * the custom cape slot, which gets its own select and upload buttons instead of a numbered one.
 * The page count, the flags set in setPagePagedScreen and the drawing in renderPagedScreen all use
 * capeCount(showPremiumCapes), so a change to showPremiumCapes must go through resetPageCount to
 * keep them in step. Selecting writes to ConfigHandler through setPlayerCape, after premium and
 * already-equipped checks.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerRenderer;
import com.jallenex.bettercapes.utils.UIWrapper;
import com.jallenex.bettercapes.websocket.packet.s2c.BuiltinCapesS2CPacket;

import java.util.List;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

public class BuiltinCapeSelectScreen extends PagedScreen {

    private int widthPerPlayer;
    private int offset = 0;
    private class_4185[] selectButtons;

    private final static class_2960 BUTTON_SELECT_CUSTOM_CAPE_SCREEN = UIWrapper.createSpriteIdentifier("button_select_custom_cape_screen");
    private class_4185 buttonSelectCustomCape, buttonOpenCustomCapeScreenUpload;

    private boolean showElytra;
    private boolean showPremiumCapes;
    private final BuiltinCapesHandler builtinCapesHandler;

    public BuiltinCapeSelectScreen(class_437 parent, BuiltinCapesHandler builtinCapesHandler) {
        // The +1 counts the custom cape slot; e.g. 7 capes give ceil(8/4)-1 = 1, so pages 0 and 1
        // exist.
        super(class_2561.method_30163("Select Cape"), (int) (Math.ceil((builtinCapesHandler.capeCount(ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, Boolean.class)) + 1) / 4f) - 1), parent);
        this.showPremiumCapes = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, Boolean.class);
        this.builtinCapesHandler = BuiltinCapesHandler.getInstance();
    }

    public void setShowPremiumCapes(boolean showPremiumCapes) {
        this.showPremiumCapes = showPremiumCapes;
        resetPageCount();
    }

    public void resetPageCount() {
        this.maxPages = (int) (Math.ceil((builtinCapesHandler.capeCount(this.showPremiumCapes) + 1) / 4f) - 1);
        // Clamps the current page into the new range before reapplying the slot flags; e.g. 9
        // capes give maxPages 2, and hiding premium ones to leave 5 gives 1, so page 2 moves back
        // to 1.
        setPagePagedScreen(page = Math.min(page, maxPages));
    }

    @Override
    protected void initPagedScreen() {
        // Four equal columns across field_22789 minus 20 pixels; e.g. 420 gives 100 per column.
        widthPerPlayer = (field_22789 - 20) / 4;
        // Negated half of the amount by which field_22790 exceeds 240, with integer division
        // truncating, e.g. 300 gives -30 and 200 gives 20; it shifts every slot's text, preview
        // and button vertically.
        offset = (field_22790 - 30 - 210) / -2;

        // The top-right buttons sit 23 pixels apart, counted back from the right edge.
        method_37063(UIWrapper.createRemoveCapeButton(field_22789-94, 8));
        method_37063(UIWrapper.createToggleElytraButton(field_22789-71, 8, button -> showElytra = !showElytra));
        method_37063(UIWrapper.createOpenPremiumPageButton(field_22789-48, 8, this));
        method_37063(UIWrapper.createSettingsButton(field_22789-25, 8, this));

        buttonSelectCustomCape = method_37063(UIWrapper.createSelectCustomCapeButton((int) ((int) (field_22789/2f-widthPerPlayer*1.5)- 2.25f - 32), field_22790-30+offset, 49, 20, button -> {
            // A placeholder custom cape cannot be equipped, so the click opens the creation screen
            // instead.
            if (ConfigHandler.getInstance().getCustomCape().type.equals(Cape.CapeType.PLACEHOLDER)) {
                class_310.method_1551().method_1507(new CreateCustomCapeScreen(this));
                return;
            }

            Cape currentCape = ConfigHandler.getInstance().getPlayerCape();
            if (currentCape instanceof CapeCustom currentCapeCustom) {
                Cape selectedCape = ConfigHandler.getInstance().getCustomCape();
                // Clicking while the same custom cape, matched by capeUUID, is already equipped
                // does nothing.
                if (selectedCape instanceof CapeCustom selectedCapeCustom && currentCapeCustom.capeUUID.equals(selectedCapeCustom.capeUUID)) {
                    return;
                }
            }

            // A premium custom cape sends non-premium users to PremiumScreen instead of equipping
            // it.
            if (ConfigHandler.getInstance().getCustomCape().isPremium() && !BetterCapes.isPremium()) {
                class_310.method_1551().method_1507(new PremiumScreen(this, ConfigHandler.getInstance().getCustomCape()));
                return;
            }

            ConfigHandler.getInstance().setPlayerCape(ConfigHandler.getInstance().getCustomCape(), true);
        }));
        buttonOpenCustomCapeScreenUpload = method_37063(UIWrapper.createTexturedButton("Upload Cape", (int) (field_22789/2f-widthPerPlayer*1.5+40-25), field_22790-30+offset, BUTTON_SELECT_CUSTOM_CAPE_SCREEN, button -> class_310.method_1551().method_1507(new CustomCapeSelectScreen(this, ConfigHandler.getInstance().getCapeCustom()))));

        selectButtons = new class_4185[4];
        for (int i = 0; i < 4; i++) {
            // Captured per button; the cape is looked up at click time with the current page, so
            // the four buttons stay valid across page changes, e.g. slot 2 on page 1 resolves to
            // position 5.
            int id = i-1;
            selectButtons[i] = method_37063(UIWrapper.createTextButton("Select Cape!", (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer)-35, field_22790-30+offset, 70, 20, button -> {
                int selectedCapeId = builtinCapesHandler.getCapeByMenuPosition(id + page * 4, this.showPremiumCapes).capeId();
                if (new CapeBuiltin(selectedCapeId).isPremium() && !BetterCapes.isPremium()) {
                    class_310.method_1551().method_1507(new PremiumScreen(this, new CapeBuiltin(selectedCapeId)));
                    return;
                }

                Cape currentCape = ConfigHandler.getInstance().getPlayerCape();
                if (currentCape instanceof CapeBuiltin capeBuiltin && capeBuiltin.capeId == selectedCapeId) {
                    return;
                }
                ConfigHandler.getInstance().setPlayerCape(new CapeBuiltin(selectedCapeId), true);
            }));
        }
    }

    @Override
    protected void setPagePagedScreen(int page) {
        for (int i = 0; i < 4; i++) {
            // A slot's button gets true only when its menu position is below the cape count, so
            // the trailing empty slots on the last page get false.
            selectButtons[i].field_22764 = page * 4 + i - 1 < builtinCapesHandler.capeCount(this.showPremiumCapes);
        }
        buttonOpenCustomCapeScreenUpload.field_22764 = page==0;
        buttonSelectCustomCape.field_22764 = page==0;
        // Must run after the loop: on page 0 slot 0 is the custom slot, whose two own buttons take
        // its place, so its numbered button is overridden to false there and to true on later
        // pages.
        selectButtons[0].field_22764 = page != 0;
    }

    @Override
    protected void renderPagedScreen(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < 4; i++) {
            if (page * 4 + i - 1 < builtinCapesHandler.capeCount(this.showPremiumCapes)) {
                // Positions 0 and up are built-in capes; the only negative position, -1, falls
                // through to the else branch for the custom slot.
                if (page * 4 + i - 1 >= 0) {
                    BuiltinCapesS2CPacket.BuiltinCape builtinCape = builtinCapesHandler.getCapeByMenuPosition(page * 4 + i - 1, this.showPremiumCapes);

                    if (builtinCape != null) {
                        // Wraps the display name to the column width minus 10; each wrapped line
                        // is drawn 10 pixels below the previous one.
                        List<class_5481> list = field_22793.method_1728(class_5348.method_29430(builtinCape.displayName()), widthPerPlayer-10);

                        for (int t = 0; t < list.size(); t++) {
                            class_5481 text = list.get(t);
                            if (t == list.size()-1) {
                                // Capes with more than one frame get the icon glyph appended to
                                // the last wrapped line only.
                                if (builtinCape.capeTexture().frames.size() > 1) {
                                    text = class_5481.method_30742(text, class_5481.method_34910("#", class_2583.field_24360.method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon"))).method_36139(-1)));
                                }
                            }

                            context.method_35719(field_22793, text, (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer), field_22790-210+10*t+offset, 0xFFFFFFFF);
                        }

                        // The preview combines the player's own skin and slim flag from SkinApi
                        // with this cape's texture and the showElytra toggle.
                        CapePlayerRenderer.drawPreview(context, (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer), field_22790-40+offset, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), builtinCape.capeTexture().getCapeTexture(), showElytra);
                    }
                } else {
                    CapePlayerRenderer.drawPreview(context, (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer), field_22790-40+offset, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), ConfigHandler.getInstance().getCustomCape().getCapeTexture(), showElytra);
                    // In the custom slot the icon glyph marks a premium custom cape, not an
                    // animated one.
                    if (ConfigHandler.getInstance().getCustomCape().isPremium()) {
                        context.method_35719(field_22793, class_5481.method_30742(class_2561.method_30163("Custom Cape Slot").method_30937(), class_5481.method_34910("#", class_2583.field_24360.method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon"))).method_36139(-1))), (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer), field_22790-210+offset, 0xFFFFFFFF);
                    } else {
                        context.method_25300(field_22793, "Custom Cape Slot", (int) (field_22789/2f-widthPerPlayer*1.5+ i *widthPerPlayer), field_22790-210+offset, 0xFFFFFFFF);
                    }
                }
            }
        }
    }
}
