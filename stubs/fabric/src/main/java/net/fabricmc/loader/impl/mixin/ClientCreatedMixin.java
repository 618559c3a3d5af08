// Part of the loader stand-in: runs the mods' entrypoints once the client has been created.
package net.fabricmc.loader.impl.mixin;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class ClientCreatedMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void loader$runEntrypoints(String[] args, CallbackInfo ci) {
        FabricLoaderImpl.INSTANCE.onClientCreated((class_310) (Object) this);
    }
}
