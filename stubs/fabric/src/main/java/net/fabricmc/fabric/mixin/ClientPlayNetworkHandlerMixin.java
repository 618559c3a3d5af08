// Part of the Fabric API stand-in: a command the client command dispatcher knows is run there, not sent.
package net.fabricmc.fabric.mixin;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @Inject(method = "method_45730", at = @At("HEAD"), cancellable = true)
    private void fabric$clientCommand(String command, CallbackInfo ci) {
        if (ClientCommandInternals.executeCommand(command)) ci.cancel();
    }
}
