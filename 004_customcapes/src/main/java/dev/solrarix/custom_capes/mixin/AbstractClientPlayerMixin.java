/*
 * Adds custom cape handling to class_742 players: a pending request switches the
 * class_1664.field_7559 model part on in the client options, and cape loading follows that part's
 * visibility. When tracked data field_62514 changes, the cape is loaded into or unloaded from the
 * world's holder, and the returned class_8685 texture set has its cape entry swapped for any
 * loaded cape.
 */
package dev.solrarix.custom_capes.mixin;

import com.mojang.authlib.GameProfile;

import dev.solrarix.custom_capes.ICapeDataHolderInfo;
import dev.solrarix.custom_capes.ICapeEnabler;

import net.minecraft.class_12079;
import net.minecraft.class_1657;
import net.minecraft.class_1664;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_742.class, priority = 2000)
public abstract class AbstractClientPlayerMixin extends class_1657 implements ICapeEnabler {

    /**
     * Set by epcc$enableCapeNextTick and cleared by tick only once it has switched the option on;
     * while the part is already shown the flag stays set.
     */
    @Unique
    private boolean enableCape;

    @Inject(method = "method_5773()V", at = @At("HEAD"))
    public void tick(CallbackInfo ci) {
        // Runs at the head of each method_5773 call, so a request takes effect on the next tick.
        if(!method_74091(class_1664.field_7559) && enableCape) {
            class_310.method_1551().field_1690.method_1635(class_1664.field_7559, true);
            class_310.method_1551().field_1690.method_1643();
            enableCape = false;
        }
    }

    @Override
    public void epcc$enableCapeNextTick() {
        enableCape = true;
    }

    public AbstractClientPlayerMixin(class_1937 clientLevel, GameProfile gameProfile) {
        super(clientLevel, gameProfile);
    }

    @Inject(method = "method_52814()Lnet/minecraft/class_8685;", at = @At("RETURN"), cancellable = true)
    public void getSkinTextures(CallbackInfoReturnable<class_8685> cir) {
        if(method_73183() instanceof ICapeDataHolderInfo cd) {
            // Keyed by field_6021; a null result leaves the original textures unchanged.
            class_2960 cape = cd.epcc$getCapeDataHolder().getLoadedPlayerCape(field_6021);
            if(cape != null) {
                var current = cir.getReturnValue();
                // Only the second component is replaced, wrapping the cape id with a null second
                // argument.
                cir.setReturnValue(new class_8685(current.comp_1626(), new class_12079.class_12080(cape, null), current.comp_1628(), current.comp_1629(), current.comp_1630()));
            }
        }
    }

    /**
     * Last seen visibility, so the holder is called only on a change: false to true loads, true to
     * false unloads.
     */
    @Unique
    private boolean shownCape = false;

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        if (field_62514.equals(data)) {
            boolean showCape = this.method_74091(class_1664.field_7559);
            if(showCape != shownCape) {
                if(method_73183() instanceof ICapeDataHolderInfo cd) {
                    if(showCape) {
                        cd.epcc$getCapeDataHolder().loadPlayerCape(method_5667());
                    } else {
                        cd.epcc$getCapeDataHolder().unloadPlayerCape(method_5667());
                    }
                }
            }
            // Updated even when the world has no cape holder, so that change is not retried.
            shownCape = showCape;
        }
    }

}
