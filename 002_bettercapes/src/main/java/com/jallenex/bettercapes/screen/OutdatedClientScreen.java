/*
 * Shows an outdated-client notice: the given message lines plus four buttons. Two buttons open the
 * supplied Modrinth and CurseForge links, one starts a download through BetterCapesUpdater, and
 * one switches to continueScreen. The message strings are turned into text once in the constructor
 * and drawn every frame as centred lines starting at y=80. method_25419 switches to parent while
 * the Continue button switches to continueScreen, so the two targets can differ.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.utils.BetterCapesUpdater;
import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class OutdatedClientScreen extends class_437 {

    private final class_437 parent;
    private final class_437 continueScreen;
    private final class_2561[] updateTexts;
    private final String modrinthUrl;
    private final String curseForgeUrl;

    public OutdatedClientScreen(String modrinthUrl, String curseForgeUrl, String[] messages, class_437 parent, class_437 continueScreen) {
        super(class_2561.method_30163(""));
        this.parent = parent;
        this.continueScreen = continueScreen;
        this.modrinthUrl = modrinthUrl;
        this.curseForgeUrl = curseForgeUrl;

        // One text per message, in the same order; an empty messages array gives no lines, and a
        // null one throws here.
        this.updateTexts = new class_2561[messages.length];
        for (int i=0; i<messages.length; i++) {
            updateTexts[i] = class_2561.method_30163(messages[i]);
        }
    }

    @Override
    public void method_25426() {
        // The two link buttons share x = centre-155 and stack 25 pixels apart. Download and
        // Continue sit on the lower row at centre-50 and centre+55, each 100 wide with 5-pixel
        // gaps. For a width of 400 the three columns start at 45, 150 and 255.
        method_37063(UIWrapper.createOpenUrlButton("Open Modrinth", modrinthUrl, field_22789/2-50-105, field_22790-95, 100, 20));
        method_37063(UIWrapper.createOpenUrlButton("Open Curseforge", curseForgeUrl, field_22789/2-50-105, field_22790-70, 100, 20));
        class_4185 updateNowButton = method_37063(UIWrapper.createTextButton("Download Now!", field_22789/2-50, field_22790-70, 100, 20, (btn) -> {
            // Disabled at once so a second click cannot start another download. The tooltip is set
            // before checkForUpdates(true) runs; both are reverted if nothing was downloaded.
            btn.field_22763 = false;
            btn.method_47400(class_7919.method_47407(class_2561.method_30163("Update Already Downloaded! [Restart to Apply]")));
            BetterCapesUpdater.checkForUpdates(true);
            if (!BetterCapes.isUpdateDownloaded()) {
                btn.field_22763 = true;
                btn.method_47400(null);
            }
        }));
        // Reflects a download that finished earlier, so a rebuilt screen keeps the button disabled
        // with the restart tooltip instead of offering a second download.
        updateNowButton.field_22763 = !BetterCapes.isUpdateDownloaded();
        if (BetterCapes.isUpdateDownloaded()) updateNowButton.method_47400(class_7919.method_47407(class_2561.method_30163("Update Already Downloaded! [Restart to Apply]")));
        // Leaves for continueScreen rather than parent.
        method_37063(UIWrapper.createTextButton("Continue", field_22789/2-50+105, field_22790-70, 100, 20, (btn) -> class_310.method_1551().method_1507(continueScreen)));
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(field_22793, class_2561.method_30163("Outdated Client!"), field_22789/2, 20, -1);
        // Line i is drawn at y = 80 + 10*i, so five messages fill y=80..120; long lists are
        // neither wrapped nor clipped.
        for (int i=0; i<updateTexts.length; i++) {
            context.method_27534(field_22793, updateTexts[i], field_22789/2, 80+(i*10), -1);
        }
    }

}
