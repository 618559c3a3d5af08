/*
 * Lets the player rename a cape or change its description, with a preview row above two text
 * fields. The constructor starts loading the cape through a private CapeDataHolderImpl. When the
 * callback arrives, it fills the preview, records the starting values and enables the fields if
 * the cape is editable. The Done button compares the field text against those starting values and
 * sends only what changed to CustomCapesAPI.editCapeDetails, and method_25432 closes the holder to
 * release the textures it registered.
 */
package dev.solrarix.custom_capes;

import dev.solrarix.custom_capes.api.CustomCapesAPI;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_5244;

public class CapeEditScreen extends class_4667 {

    private final CapeInfoEntry info;
    private String initialName, initialDescription;
    private final CapeDataHolderImpl capeData;

    private class_342 nameField, descriptionField;

    public CapeEditScreen(class_437 parent, CapeInfoEntry entry, class_315 gameOptions) {
        super(parent, gameOptions, class_2561.method_43471("epcc.options.editCape"));
        // A fresh entry with no list widget, so its own edit and delete buttons and click
        // selection do nothing here.
        info = new CapeInfoEntry(null, entry.getId());
        // A separate namespace keeps these textures apart from other holders' textures, so closing
        // this holder frees only its own.
        capeData = new CapeDataHolderImpl("capes_edit");
        capeData.loadCape(info.getId(), true, (identifier, details) -> {
            info.setCapeTexture(identifier);
            info.setDetails(details);
            initialName = details.name();
            initialDescription = details.description();
            nameField.field_22763 = info.getDetails().editable();
            descriptionField.field_22763 = info.getDetails().editable();

            nameField.method_1852(info.getDetails().name());
            descriptionField.method_1852(info.getDetails().description());
            nameField.method_1880(25);
            descriptionField.method_1880(70);
        });
    }

    @Override
    protected void method_48640() {
        super.method_48640();
        // Uses the same offsets as when the widgets were built; for example, a 400x300 screen puts
        // the name field at (100, 55), the description field at (100, 95) and the preview at (84,
        // 150).
        nameField.method_48229(this.field_22789 / 2 - 100, this.field_22790 / 2 - 95);
        descriptionField.method_48229(this.field_22789 / 2 - 100, this.field_22790 / 2 - 55);
        info.method_48229(this.field_22789 / 2 - 116, this.field_22790 / 2);
    }

    @Override
    protected void method_60325() {

    }

    @Override
    protected void method_60329() {
        nameField = new class_342(class_310.method_1551().field_1772, this.field_22789 / 2 - 100, this.field_22790 / 2 - 95, 200, 20, class_2561.method_43470(""));
        descriptionField = new class_342(class_310.method_1551().field_1772, this.field_22789 / 2 - 100, this.field_22790 / 2 - 55, 200, 20, class_2561.method_43470(""));
        // Each keystroke writes the text into the preview entry's details, so the preview row
        // shows the edit as it is typed.
        nameField.method_1863(name -> info.setDetails(info.getDetails().withName(name)));
        descriptionField.method_1863(description -> info.setDetails(info.getDetails().withDescription(description)));
        // The limits come first, so text set below is not cut to the default length.
        nameField.method_1880(25);
        descriptionField.method_1880(70);
        if(info.getDetails() != null) {
            nameField.method_1852(info.getDetails().name());
            descriptionField.method_1852(info.getDetails().description());
            nameField.field_22763 = info.getDetails().editable();
            descriptionField.field_22763 = info.getDetails().editable();
        }else {
            nameField.field_22763 = false;
            descriptionField.field_22763 = false;
        }
        method_37063(nameField);
        method_37063(descriptionField);
    }

    @Override
    protected void method_31387() {
        this.field_49503.method_48996(class_4185.method_46430(class_5244.field_24334, button -> {
            // If the load never completed there is nothing to compare against, so the screen just
            // closes.
            if(initialName == null || initialDescription == null) {
                this.method_25419();
                return;
            }
            // A blank name never counts as changed, so it is not sent; for example, starting name
            // "Red" with the field cleared to "  " leaves nameChanged false.
            boolean nameChanged = !nameField.method_1882().trim().isEmpty() && !nameField.method_1882().equals(initialName);
            boolean descriptionChanged = !descriptionField.method_1882().equals(initialDescription);
            if(nameChanged || descriptionChanged) {
                // An unchanged field is passed as null; a failure shows a notification, and the
                // screen closes either way.
                if(!CustomCapesAPI.editCapeDetails(info.getId(), nameChanged ? nameField.method_1882() : null, descriptionChanged ? descriptionField.method_1882() : null)) {
                    NotificationHandler.showTranslatableNotification("failed_edit_cape");
                }
            }
            this.method_25419();
        }).method_46432(200).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Each label sits 13 pixels above its field (-108 against -95, and -68 against -55).
        context.method_27535(this.field_22793, class_2561.method_43471("epcc.editCape.name"), this.field_22789 / 2 - 100, this.field_22790 / 2 - 108, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("epcc.editCape.description"), this.field_22789 / 2 - 100, this.field_22790 / 2 - 68, 0xFFFFFFFF);
        // The backdrop spans 232 by 48 pixels from the centre, the same row width CapeListWidget
        // uses, behind the preview drawn next.
        context.method_25294(this.field_22789 / 2 - 116, this.field_22790 / 2, this.field_22789 / 2 + 116, this.field_22790 / 2 + 48, 0x80000000);
        info.method_25343(context, mouseX, mouseY, false, delta);
    }

    public void method_25432() {
        capeData.close();
    }

}
