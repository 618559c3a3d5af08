package com.evnerio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Makes players never report themselves as invisible on the client.
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class EntityInvisibilityMixin {
    @Inject(method = "method_5767", at = @At("HEAD"), cancellable = true)
    private void antiInv$forceVisible(CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_1657) cir.setReturnValue(false);
    }

    @Inject(method = "method_5756", at = @At("HEAD"), cancellable = true)
    private void antiInv$forceVisibleTo(class_1657 viewer, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_1657) cir.setReturnValue(false);
    }
}
