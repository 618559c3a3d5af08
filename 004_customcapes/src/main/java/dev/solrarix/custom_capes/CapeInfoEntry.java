/*
 * A row in the cape list that shows one cape's name, its wrapped description and two scaled
 * regions of its texture, with edit and delete buttons on the right. The texture and details
 * arrive later through setCapeTexture and setDetails; until the details come, the row draws
 * placeholder text and both buttons are inactive. Clicks go to the buttons first. A left click
 * then selects the cape with CustomCapesAPI and marks the row selected in its CapeListWidget. An
 * entry built with a null list widget, as CapeEditScreen does, ignores button presses and clicks.
 */
package dev.solrarix.custom_capes;

import dev.solrarix.custom_capes.api.CapeData;
import dev.solrarix.custom_capes.api.CustomCapesAPI;

import net.minecraft.class_10799;
import net.minecraft.class_11735;
import net.minecraft.class_11909;
import net.minecraft.class_1664;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_344;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_5489;
import net.minecraft.class_7919;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3x2fStack;

public class CapeInfoEntry extends class_4280.class_4281<CapeInfoEntry> implements class_364 {

    private final CapeListWidget capeListWidget;
    private final String id;
    private CapeData details;
    private class_2561 name;
    private class_5489 description;
    private class_2960 capeTexture;
    private final class_344 editButton, deleteButton;

    public CapeInfoEntry(CapeListWidget capeListWidget, String id) {
        this.capeListWidget = capeListWidget;
        this.id = id;
        this.editButton = new class_344(0, 0, 20, 20, CustomCapesTextures.BUTTON_EDIT, (w) -> {
            if(capeListWidget == null) return;
            // The edit screen gets the list's screen as its parent and this entry, from which it
            // copies only the id.
            class_310.method_1551().method_1507(new CapeEditScreen(capeListWidget.screen, this, class_310.method_1551().field_1690));
        });
        this.editButton.method_47400(class_7919.method_47407(class_2561.method_43471("epcc.editButton.tooltip")));
        this.deleteButton = new class_344(0, 0, 20, 20, CustomCapesTextures.BUTTON_DELETE, (w) -> {
            if(capeListWidget == null) return;
            // The runnable passed to deleteCape applies the same option toggle as selectCape, but
            // only when the player exists.
            boolean deleted = CustomCapesAPI.deleteCape(id, () -> {
                if(class_310.method_1551().field_1724 != null) {
                    class_315 gameOptions = class_310.method_1551().field_1690;
                    // If the class_1664.field_7559 part is on, it is switched off and the options
                    // are saved with method_1643, then epcc$enableCapeNextTick is called on the
                    // player.
                    if(gameOptions.method_32594(class_1664.field_7559)) {
                        gameOptions.method_1635(class_1664.field_7559, false);
                        class_310.method_1551().field_1690.method_1643();
                        ((ICapeEnabler) class_310.method_1551().field_1724).epcc$enableCapeNextTick();
                    }
                }
            });
            if(deleted) {
                // A successful delete rebuilds the list through the screen's reloadData; a failure
                // only shows a notification.
                capeListWidget.screen.reloadData();
            }else {
                NotificationHandler.showTranslatableNotification("failed_delete_cape");
            }
        });
        this.deleteButton.method_47400(class_7919.method_47407(class_2561.method_43471("epcc.deleteButton.tooltip")));

        // Starts with null details so both buttons begin inactive and the row shows its loading
        // text.
        setDetails(null);
    }

    public String getId() {
        return id;
    }

    public void setDetails(CapeData details) {
        this.details = details;
        // Each button is enabled only when details exist and allow that action.
        this.editButton.field_22763 = details != null && details.editable();
        this.deleteButton.field_22763 = details != null && details.deletable();
        // With null details, the previous name and description text are kept.
        if(details == null) return;
        // Translatable details treat the name and description as translation keys; otherwise they
        // are shown as literal text.
        if(details.translatable()) {
            this.name = class_2561.method_43471(details.name());
            this.description = class_5489.method_61132(class_310.method_1551().field_1772, 140, 3, class_2561.method_43471(details.description()).method_54663(0xFF808080));
        }else {
            this.name = class_2561.method_43470(details.name());
            this.description = class_5489.method_61132(class_310.method_1551().field_1772, 140, 3, class_2561.method_43470(details.description()).method_54663(0xFF808080));
        }
    }

    public CapeData getDetails() {
        return details;
    }

    public void setCapeTexture(class_2960 capeTexture) {
        this.capeTexture = capeTexture;
    }

    private boolean selectCape() {
        if(capeListWidget != null) {
            // Clicking the row that is already selected skips the API call and only selects it
            // again.
            if(capeListWidget.method_25334() != this) {
                if(!CustomCapesAPI.selectCape(CustomCapesAPI.PLAYER_ID, id)) {
                    NotificationHandler.showTranslatableNotification("failed_select_cape");
                    // Returning true when the API call fails reports the click as handled without
                    // changing the selection; every other path returns false.
                    return true;
                }
                if(class_310.method_1551().field_1724 != null) {
                    if(class_310.method_1551().field_1690.method_32594(class_1664.field_7559)) {
                        class_310.method_1551().field_1690.method_1635(class_1664.field_7559, false);
                        class_310.method_1551().field_1690.method_1643();
                        ((ICapeEnabler) class_310.method_1551().field_1724).epcc$enableCapeNextTick();
                    }
                }
            }
            capeListWidget.method_25313(this);
        }
        return false;
    }

    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if(editButton.method_25402(event, doubleClick)) return true;
        if(deleteButton.method_25402(event, doubleClick)) return true;
        // The buttons get the click first; only mouse button 0 reaches selectCape.
        if(event.method_74245() == 0) {
            return selectCape();
        }
        return false;
    }

    // x = 204, y = 2/26, w/h = 20


    public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
        int x = method_46426();
        int y = method_46427();
        editButton.method_48229(x + 204, y + 2);
        editButton.method_25394(context, mouseX, mouseY, delta);
        deleteButton.method_48229(x + 204, y + 26);
        deleteButton.method_25394(context, mouseX, mouseY, delta);

        // setDetails sets both text fields together, so checking both tells whether details have
        // arrived.
        if(name != null && description != null) {
            context.method_27535(class_310.method_1551().field_1772, name, x + 48 + 2, y + 1, 0xFFFFFFFF);
            description.method_75816(class_11735.field_62009, x + 48 + 2, y + 12, 10, context.method_75788());
        }else {
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_43470("Loading"), x + 48 + 2, y + 1, 0xFFFFFFFF);
            context.method_27535(class_310.method_1551().field_1772, class_2561.method_43470("Loading..."), x + 48 + 2, y + 12, 0xFF808080);
        }
        // Without a texture, only the text is drawn.
        if(capeTexture == null) return;


        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        // Each region is 10 by 16 texels of a 64 by 32 texture, taken at u 1 and u 12 and scaled
        // 2x to 20 by 32 pixels. The first sits at x+2 and the second at x+26 after a 4 pixel gap,
        // and the text starts at x+50 after the same gap.
        matrices.translate(x + 2, y + 8);
        matrices.scale(2.0f, 2.0f);
        context.method_25293(class_10799.field_56883, capeTexture, 0, 0, 1.0f, 1.0f, 10, 16, 10, 16, 64, 32, 0xFFFFFFFF);
        matrices.popMatrix();

        matrices.pushMatrix();
        matrices.translate(x + 26, y + 8);
        matrices.scale(2.0f, 2.0f);
        context.method_25293(class_10799.field_56883, capeTexture, 0, 0, 12.0f, 1.0f, 10, 16, 10, 16, 64, 32, 0xFFFFFFFF);
        matrices.popMatrix();
    }

    /**
     * Always returns empty literal text.
     */
    public @NotNull class_2561 method_37006() {
        return class_2561.method_43470("");
    }
}
