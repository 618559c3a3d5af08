/*
 * Incoming result of a feedback submission. On success it shows a thank-you toast and, if
 * field_1755 holds a FeedbackScreen, switches back to that screen's parent. On failure it shows
 * the server's message and calls FeedbackScreen.setSendingFalse.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.screen.FeedbackScreen;

import net.minecraft.class_310;

public class FeedbackS2CPacket extends S2CPacket {

    public boolean success;
    public String message;

    @Override
    public void handleResponse() {
        if (success) {
            BetterCapes.showInfoToast("Successfully sent feedback!", "Thank you!");
            if (class_310.method_1551().field_1755 instanceof FeedbackScreen feedbackScreen) {
                // The screen switch is queued through execute, while the toast above is shown
                // directly.
                class_310.method_1551().execute(() -> {
                    class_310.method_1551().method_1507(feedbackScreen.parent);
                });
            }
        } else {
            BetterCapes.showInfoToast("Failed to send feedback!", message);
            FeedbackScreen.setSendingFalse();
        }
    }
}
