/*
 * Gives screen mixins shadow access to method_37063 and method_25396 of class_437. It also injects
 * an empty hook at the head of method_25394, which subclasses such as MixinSkinOptionsScreen
 * override to run code before each render.
 */
package com.jallenex.bettercapes.mixin;

import java.util.List;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class MixinScreen {

    @Shadow
    protected abstract <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement);

    @Shadow
    public abstract List<? extends class_364> method_25396();

    /**
     * The injection applies to every class_437, and only overriding subclasses do anything in it.
     */
    @Inject(method = "method_25394", at = @At("HEAD"))
    protected void render(CallbackInfo info) {
        // NOOP
    }

}
