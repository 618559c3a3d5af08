/*
 * Queues toasts onto the client thread, so API worker threads can report results without touching
 * the UI themselves.
 */
package dev.solrarix.custom_capes;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_370;

/**
 * Shows notifications as toasts, from any thread.
 */
public class NotificationHandler {

    public static void showNotification(class_2561 title, class_2561 description) {
        // The toast manager is fetched inside the queued task, on the client thread, and not by
        // the caller.
        class_310.method_1551().execute(() -> class_370.method_27024(class_310.method_1551().method_1566(), class_370.class_9037.field_47588, title, description));
    }

    /** Title and description from epcc.notification.<key>.title and .description. */
    public static void showTranslatableNotification(String key) {
        showNotification(class_2561.method_43471("epcc.notification." + key + ".title"), class_2561.method_43471("epcc.notification." + key + ".description"));
    }

}
