/*
 * Lets the user rename or delete one custom cape while previewing it on the player model. The save
 * button is enabled only while the typed name differs from the cape's current name; saving writes
 * the name into the cape object and then asks ConfigHandler to write the change. Deletion goes
 * through ConfirmDeleteScreen, and both paths leave via closeScreen, so a cape list parent is
 * rebuilt with fresh data.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerRenderer;
import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7529;

public class EditCustomCapeScreen extends class_437 {
    protected EditCustomCapeScreen(class_437 parent, CapeCustom capeCustom) {
        super(class_2561.method_30163("Edit Cape!"));
        this.parent = parent;
        this.capeCustom = capeCustom;
    }

    private static final class_2960 BUTTON_DELETE = UIWrapper.createSpriteIdentifier("button_delete");
    private class_7529 nameBox;
    private final class_437 parent;
    private boolean showElytra;
    private class_4185 saveEditButton;
    private final CapeCustom capeCustom;

    @Override
    public void method_25426() {
        this.method_37063(UIWrapper.createBackButton(10, 8, this.parent));

        int offset = ((this.field_22790 - 30 - 210) / -2);
        int widthPerPlayer = (this.field_22789 - 20) / 4;

        this.nameBox = this.method_37063(UIWrapper.createEditBoxWidget((int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5)) + 10 - 65 + 10, this.field_22790 - 210 + offset, 110, 17, class_2561.method_30163("Enter Cape Name..."), class_2561.method_30163(this.capeCustom.name), s -> {
            // Typing the original name back disables saving again.
            saveEditButton.field_22763 = !s.equals(capeCustom.name);
        }));

        this.method_37063(UIWrapper.createTexturedButton("Delete Cape", this.field_22789 - 36 - 12, 8, BUTTON_DELETE, (button) -> {
            // ConfirmDeleteScreen returns to this screen before calling back, so on true
            // closeScreen can then move on; on false the user simply stays here.
            class_310.method_1551().method_1507(new ConfirmDeleteScreen(capeCustom, this, (v) -> {
                if (v) {
                    ConfigHandler.getInstance().deleteCustomCape(capeCustom);
                    closeScreen();
                }
            }));
        }));

        this.method_37063(UIWrapper.createToggleElytraButton(this.field_22789 - 13 - 12, 8, (b) -> showElytra = !showElytra));

        saveEditButton = this.method_37063(UIWrapper.createTextButton("Save Cape Edit", this.field_22789 / 2 - 80 / 2, this.field_22790 - 40, 160, 20, button -> {
            capeCustom.name = this.nameBox.method_44405();
            ConfigHandler.getInstance().updateCapeCustomChangeToFile();
            closeScreen();
        }));

        // Starts disabled because the box opens holding the unchanged name.
        this.saveEditButton.field_22763 = false;
    }

    public void closeScreen() {
        // A CustomCapeSelectScreen parent is rebuilt rather than shown again, because its cape
        // array would still hold the old name or the deleted cape.
        if (parent instanceof CustomCapeSelectScreen) {
            ((CustomCapeSelectScreen) parent).reloadAndSetScreen();
        } else {
            class_310.method_1551().method_1507(parent);
        }
    }

    @Override
    public void method_25419() {
        // method_25419 takes the same route, so every way out refreshes a cape list parent.
        closeScreen();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, class_2561.method_30163("Edit Cape!"), this.field_22789 / 2 + 40, this.field_22790 / 2, -1);

        int offset = ((this.field_22790 - 30 - 210) / -2);
        int widthPerPlayer = (this.field_22789 - 20) / 4;

        CapePlayerRenderer.drawPreview(context, (int) (this.field_22789 / 2.0f - (widthPerPlayer * 1.5)) + 10, this.field_22790 - 38 + offset, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), capeCustom.getCapeTexture(), showElytra);
    }

    @Override
    protected void method_48640() {
        // The typed name is saved before super.method_48640 and put back after it, since the
        // rebuild recreates the box with the cape's stored name.
        String name = nameBox.method_44405();
        super.method_48640();
        nameBox.method_44400(name);
    }
}
