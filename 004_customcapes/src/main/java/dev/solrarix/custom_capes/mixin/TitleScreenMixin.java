/*
 * Starts one background update check once the title screen's fade-in is nearly done, and shows a
 * notification when a newer version is reported.
 */
package dev.solrarix.custom_capes.mixin;

import dev.solrarix.custom_capes.NotificationHandler;
import dev.solrarix.custom_capes.api.CustomCapesAPI;

import net.minecraft.class_155;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public class TitleScreenMixin {

    @Shadow private long field_17772;
    @Shadow private boolean field_18222;

    /**
     * Static, so the check runs at most once per JVM run across all title screen instances.
     */
    @Unique private static boolean requestedVersionInfo = false;

    @Inject(method = "method_25394(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"))
    public void render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // With field_18222 set, progress is the difference from field_17772 divided by 1000, e.g.
        // 960 gives 0.96, which passes the 0.95 test; otherwise it counts as complete.
        float fadeProgress = field_18222 ? (class_156.method_658() - field_17772) / 1000.0f : 1f;
        if(fadeProgress > 0.95) {
            if(!requestedVersionInfo) {
                // Runs on the API's executor so rendering does not wait; a null result shows
                // nothing.
                CustomCapesAPI.executorService.submit(() -> {
                    String version = CustomCapesAPI.checkUpdates(class_155.method_16673().comp_4025());
                    if(version != null) {
                        NotificationHandler.showNotification(class_2561.method_43471("epcc.notification.new_version_available.title"),
                                class_2561.method_43469("epcc.notification.new_version_available.description", CustomCapesAPI.CURRENT_VERSION, version));
                    }
                });
            }
            // Set as soon as the task is submitted, so a failed check is not retried.
            requestedVersionInfo = true;
        }
    }

}
