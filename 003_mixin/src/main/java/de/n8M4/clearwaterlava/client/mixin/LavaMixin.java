/*
 * Injects at the start of method_42591 in class_11401, sets four float fields of the passed
 * class_7285, then cancels, so the target's own body never runs for that call. The camera, world,
 * tick delta and tick counter are unused and are present only to match the target's descriptor.
 */
package de.n8M4.clearwaterlava.client.mixin;

import net.minecraft.class_11401;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_7285;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11401.class)
public class LavaMixin {

    // Push the start and end distances out to the maximum and skip the vanilla modifier
    @Inject(method = "method_42591(Lnet/minecraft/class_7285;Lnet/minecraft/class_4184;Lnet/minecraft/class_638;FLnet/minecraft/class_9779;)V",
            at = @At("HEAD"), cancellable = true)
    public void applyStartEndModifier(class_7285 data, class_4184 camera, class_638 clientWorld, float tickDelta, class_9779 renderTickCounter,
                                      CallbackInfo ci) {
        // Float.MAX_VALUE is the largest finite float, so these fields stay finite rather than
        // becoming infinity.
        data.field_60582 = Float.MAX_VALUE;
        data.field_60584 = Float.MAX_VALUE;
        data.field_60099 = data.field_60584;
        data.field_60100 = data.field_60584;
        // Cancelling relies on cancellable = true; without it the target's body would still run
        // after this code.
        ci.cancel();
    }
}
