// Part of the Fabric API stand-in: the end-of-tick event, and a data-generation run instead of the game loop.
package net.fabricmc.fabric.mixin;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.client.main.Output;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class ClientMixin {
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void fabric$endTick(CallbackInfo ci) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick((class_310) (Object) this);
    }

    /** With -Dfabric-api.datagen=true the client runs each mod's "fabric-datagen" entrypoints, then stops without playing. */
    @Inject(method = "run", at = @At("HEAD"), cancellable = true)
    private void fabric$dataGeneration(CallbackInfo ci) {
        // Here data generation only calls each entrypoint and then stops the client. In Fabric API
        // it also runs the registered providers and writes their output.
        if (!Boolean.getBoolean("fabric-api.datagen")) return;
        for (ModContainer mod : FabricLoaderImpl.INSTANCE.getAllMods()) {
            String id = mod.getMetadata().getId();
            for (DataGeneratorEntrypoint entrypoint : FabricLoaderImpl.INSTANCE.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class, id)) {
                entrypoint.onInitializeDataGenerator(new FabricDataGenerator(id));
                Output.println("data generation: ran " + id + "'s " + entrypoint.getClass().getName());
            }
        }
        Output.println("data generation done, stopping");
        ((class_310) (Object) this).method_1592();
        ((class_310) (Object) this).method_22683().close();
        ci.cancel();
    }
}
