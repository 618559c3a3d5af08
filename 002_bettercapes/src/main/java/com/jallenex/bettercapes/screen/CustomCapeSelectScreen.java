/*
 * Shows custom capes four per page. The first slot of page zero is a tile that opens cape
 * creation, so slot i on page p shows cape index p*4 + i - 1. Init builds one select button and
 * one edit button per slot a single time; changing page only toggles their visibility, and the
 * click handlers read the current page when clicked. Rendering draws each slot's wrapped name and
 * a player preview wearing that cape. The cape array is fixed at construction, so changes appear
 * only in a fresh screen built from the config.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerRenderer;
import com.jallenex.bettercapes.utils.UIWrapper;

import java.util.List;

import net.minecraft.class_11719;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_6382;

public class CustomCapeSelectScreen extends PagedScreen {
    private int widthPerPlayer;
    private int offset = 0;
    private class_4185[] selectButtons;
    private class_4185[] editButtons;
    private class_339 buttonOpenCreateCustomCapeScreen;
    private final class_2960 buttonIdentifier = class_2960.method_60655("bettercapes", "textures/gui/add_button_background.png");
    private final class_2960 buttonIdentifierHovered = class_2960.method_60655("bettercapes", "textures/gui/add_button_background_hovered.png");
    private static final class_2960 BUTTON_EDIT = UIWrapper.createSpriteIdentifier("button_edit");
    private final CapeCustom[] capes;
    private boolean showElytra;

    public CustomCapeSelectScreen(class_437 parent, CapeCustom[] capes) {
        // The value passed is ceil((n + 1) / 4) - 1, counting the extra New Cape slot: 7 capes
        // give ceil(2.0) - 1 = 1, 8 capes give ceil(2.25) - 1 = 2, and 0 capes give 0.
        super(class_2561.method_30163("Select Cape"), (int) (Math.ceil((capes.length + 1) / 4.0f) - 1), parent);
        this.capes = capes;
    }

    public CustomCapeSelectScreen(class_437 parent, int page, CapeCustom[] capes) {
        super(class_2561.method_30163("Select Cape"), page, (int) (Math.ceil((capes.length + 1) / 4.0f) - 1), parent);
        this.capes = capes;
    }

    public void reloadAndSetScreen() {
        // Runs through execute and keeps the current page; the capes are read again from
        // ConfigHandler so renames, deletions and new capes appear.
        class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new CustomCapeSelectScreen(parent, this.page, ConfigHandler.getInstance().getCapeCustom())));
    }

    @Override
    protected void initPagedScreen() {
        // Four equal columns after a 10 px margin on each side, e.g. field_22789 = 420 gives 100
        // per column.
        widthPerPlayer = (this.field_22789 - 20) / 4;

        // Vertical shift that centres the 210 px slot block plus the 30 px below it: field_22790 =
        // 300 gives (300 - 240) / -2 = -30.
        offset = ((this.field_22790 - 30 - 210) / -2);

        this.method_37063(UIWrapper.createRemoveCapeButton(this.field_22789 - 82 - 12, 8));
        this.method_37063(UIWrapper.createToggleElytraButton(this.field_22789 - 59 - 12, 8, (b) -> showElytra = !showElytra));
        this.method_37063(UIWrapper.createOpenPremiumPageButton(this.field_22789 - 36 - 12, 8, this));
        this.method_37063(UIWrapper.createSettingsButton(this.field_22789 - 13 - 12, 8, this));

        class_437 screen = this;

        // Sits where slot 0's select button sits horizontally, so on page zero the tile fills the
        // first column.
        buttonOpenCreateCustomCapeScreen = this.method_37063(new class_339((int) (screen.field_22789 / 2.0f - (1.5 * widthPerPlayer)) - 35, screen.field_22790 - 185 + offset, 70, 150, class_2561.method_30163("Open Custom Cape Screen")) {
            @Override
            public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
                UIWrapper.drawTexture(context, this.field_22762 ? buttonIdentifierHovered : buttonIdentifier, method_46426(), method_46427(), field_22758, field_22759);
            }

            @Override
            protected void method_47399(class_6382 builder) {

            }

            @Override
            public void method_25348(class_11909 click, boolean doubled) {
                class_310.method_1551().method_1507(new CreateCustomCapeScreen(screen));
            }
        });

        selectButtons = new class_4185[4];
        editButtons = new class_4185[4];

        for (int i = 0; i < 4; i++) {
            // id is captured per slot; adding this.page * 4 at click time maps it to the cape
            // shown on the current page, e.g. slot 2 on page 1 gives 1 + 4 = 5.
            int id = i - 1;
            selectButtons[i] = this.method_37063(UIWrapper.createSelectCustomCapeButton((int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5) + i * widthPerPlayer) - 35, this.field_22790 - 30 + offset, 49, 20, button -> {
                Cape currentCape = ConfigHandler.getInstance().getPlayerCape();
                // Clicking the cape already worn, matched by capeUUID, does nothing.
                if (currentCape instanceof CapeCustom && ((CapeCustom) currentCape).capeUUID.equals(capes[id + this.page * 4].capeUUID))
                    return;

                CapeCustom selectedCape = capes[id + this.page * 4];

                // A premium cape chosen by a user without premium opens the premium screen instead
                // of being selected.
                if (selectedCape.isPremium() && !BetterCapes.isPremium()) {
                    class_310.method_1551().method_1507(new PremiumScreen(this, selectedCape));
                    return;
                }

                ConfigHandler.getInstance().setPlayerCape(selectedCape, true);
                ConfigHandler.getInstance().putCapeCustomInFront(selectedCape);
            }));

            editButtons[i] = this.method_37063(UIWrapper.createTexturedButton("Edit Cape", (int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5) + i * widthPerPlayer) + 15, this.field_22790 - 30 + offset, BUTTON_EDIT, (button) -> {
                CapeCustom selectedCape = capes[id + this.page * 4];
                class_310.method_1551().method_1507(new EditCustomCapeScreen(this, selectedCape));
            }));
        }
    }

    public void updateCapePlayers() {
        for (int i = 0; i < 4; i++) {
            // Slots past the last cape are hidden; with 5 capes, slot 2 on page 1 maps to index 5
            // and is hidden.
            if ((this.page * 4) + i - 1 >= capes.length) {
                selectButtons[i].field_22764 = false;
                editButtons[i].field_22764 = false;
            } else {
                selectButtons[i].field_22764 = true;
                editButtons[i].field_22764 = true;


                // Page 0 slot 0 is the New Cape tile, so its buttons stay hidden.
                if (((this.page * 4) + i) == 0) {
                    selectButtons[i].field_22764 = false;
                    editButtons[i].field_22764 = false;
                }
            }
        }
    }

    @Override
    protected void setPagePagedScreen(int page) {
        // Runs first so the two lines after it override its result for the create tile and slot
        // 0's select button.
        this.updateCapePlayers();
        buttonOpenCreateCustomCapeScreen.field_22764 = page == 0;
        selectButtons[0].field_22764 = page != 0;
    }

    @Override
    protected void renderPagedScreen(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < 4; i++) {
            // Same index mapping as the buttons; slots past the last cape draw nothing.
            if ((this.page * 4) + i - 1 < capes.length) {
                // slot -1 of the first page is the "New Cape" entry
                if ((this.page * 4) + i - 1 >= 0) {
                    List<class_5481> list = this.field_22793.method_1728(class_5348.method_29430(capes[(this.page * 4) + i - 1].name), widthPerPlayer - 10);
                    for (int t = 0; t < list.size(); t++) {
                        class_5481 text = list.get(t);
                        // Only the last wrapped line of a cape with more than one texture frame
                        // gets the marker glyph from the better_capes_icon resource appended.
                        if (t == list.size() - 1 && capes[(this.page * 4) + i - 1].capeTexture.frames.size() > 1) {
                            text = class_5481.method_30742(text, class_5481.method_34910("#", class_2583.field_24360.method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon"))).method_36139(-1)));
                        }
                        // Wrapped lines sit 10 px apart, starting 210 px above the bottom plus the
                        // vertical offset.
                        context.method_35719(this.field_22793, text, (int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5) + i * widthPerPlayer), this.field_22790 - 210 + (10 * t) + offset, -1);
                    }
                    CapePlayerRenderer.drawPreview(context, (int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5) + i * widthPerPlayer), this.field_22790 - 40 + offset, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), capes[(this.page * 4) + i - 1].getCapeTexture(), showElytra);
                } else
                    context.method_25300(this.field_22793, "New Cape", (int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5) + i * widthPerPlayer), this.field_22790 - 210 + offset, -1);
            }
        }
    }
}
