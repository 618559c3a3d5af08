/*
 * Collects free-text feedback, optionally with the client's latest.log, and sends it as a
 * SendFeedbackC2SPacket through ConnectionHandler. The sending flag and the send button's enabled
 * state move together: onChange clears the flag and enables sending only for non-blank text,
 * sendFeedback sets the flag, and render keeps the button disabled every frame while the flag is
 * set. setSendingFalse lets other code release the lock while this screen is showing.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.utils.UIWrapper;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.SendFeedbackC2SPacket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7529;

public class FeedbackScreen extends class_437 {
    private class_7529 feedbackBox;
    private class_4185 sendButton;
    private class_4286 checkboxWidget;

    public final class_437 parent;

    /**
     * Blocks a second send. Cleared by onChange, which runs on init, on every edit and from
     * setSendingFalse, and kept across a resize.
     */
    private boolean sending = false;
    private boolean includeLog = false;

    public FeedbackScreen(class_437 parent) {
        super(class_2561.method_30163(""));
        this.parent = parent;
    }

    @Override
    public void method_25426() {
        this.method_37063(UIWrapper.createBackButton(10, 8, this.parent));

        // Every edit goes through onChange, so editing after a send clears the flag and re-enables
        // sending.
        this.feedbackBox = this.method_37063(UIWrapper.createEditBoxWidget(10, 75, this.field_22789 - 20, this.field_22790 - 140, class_2561.method_30163("Enter Feedback Here :)"), class_2561.method_30163(""), s -> onChange()));

        this.checkboxWidget = this.method_37063(UIWrapper.createCheckBoxWidget("Include Minecraft Log", 10, this.field_22790 - 60, false, (c, v) -> {
            this.includeLog = v;
        }));

        this.sendButton = this.method_37063(UIWrapper.createTextButton("Send Feedback!", this.field_22789 / 2 - 50, this.field_22790 - 40, 100, 20, button -> {
            this.sendFeedback();
        }));

        // Must run after sendButton exists, since onChange writes to it; with the empty box this
        // leaves sending disabled.
        onChange();

    }

    public static void setSendingFalse() {
        // Does nothing unless the current screen in field_1755 is a FeedbackScreen.
        if(class_310.method_1551().field_1755 instanceof FeedbackScreen) {
            ((FeedbackScreen) class_310.method_1551().field_1755).onChange();
        }
    }

    public void sendFeedback() {
        if(this.sending)return;
        this.sending = true;

        BetterCapes.showInfoToast("Sending feedback...", null);

        String log = "";
        if(this.includeLog) {
            // The log is read from logs/latest.log under field_1697; if that file is absent the
            // packet carries an empty string.
            Path logFile = class_310.method_1551().field_1697.toPath().resolve("logs").resolve("latest.log");
            if(logFile.toFile().exists()) {
                try {
                    byte[] data = Files.readAllBytes(logFile);
                    // Decoded with the platform default charset.
                    log = new String(data);
                } catch (IOException e) {
                    // A read failure is rethrown unchecked after the flag is set, so no packet is
                    // sent and sending stays blocked until onChange runs.
                    throw new RuntimeException(e);
                }
            }
        }

        ConnectionHandler.getInstance().sendC2SPacket(new SendFeedbackC2SPacket(this.feedbackBox.method_44405(), log));
    }

    @Override
    protected void method_48640() {
        String feedback = this.feedbackBox.method_44405();
        // The flag is saved because onChange below clears it, and enabled is saved so the rebuilt
        // checkbox can be toggled back to match.
        boolean sending = this.sending;
        boolean enabled = this.includeLog;
        super.method_48640();
        this.feedbackBox.method_44400(feedback);
        // the checkbox is rebuilt unchecked, so toggle it back on
        if (enabled) {
            this.checkboxWidget.method_25306(null);
        }

        this.onChange();
        // Restored after onChange, which clears it, so a send in progress still blocks another.
        this.sending = sending;
    }

    private void onChange() {
        this.sending = false;
        // Whitespace-only text counts as blank, so "   " leaves the button disabled.
        this.sendButton.field_22763 = !this.feedbackBox.method_44405().isEmpty() && !this.feedbackBox.method_44405().isBlank();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Feedback!"), this.field_22789 / 2, 10, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Share thoughts, report bugs or suggest ideas!"), this.field_22789 / 2, 30, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("It all helps to improve this mod!"), this.field_22789 / 2, 40, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Thank you :D"), this.field_22789 / 2, 50, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("(Please include your email address if you’d like a reply!)"), this.field_22789 / 2, 60, -1);

        // Reasserted every frame while a send is pending.
        if (this.sending) {
            this.sendButton.field_22763 = false;
        }
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }
}
