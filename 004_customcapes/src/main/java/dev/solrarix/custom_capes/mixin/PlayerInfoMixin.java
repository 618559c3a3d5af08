/*
 * Replaces the cape in the class_8685 texture set returned by class_640 with a cape loaded for
 * that profile, read from the current client world's holder.
 */
package dev.solrarix.custom_capes.mixin;

import com.mojang.authlib.GameProfile;

import dev.solrarix.custom_capes.ICapeDataHolderInfo;

import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_640.class, priority = 2000)
public class PlayerInfoMixin {

	@Shadow @Final private GameProfile field_3741;

	@Inject(method = "method_52810()Lnet/minecraft/class_8685;", at = @At("RETURN"), cancellable = true)
	public void getSkinTextures(CallbackInfoReturnable<class_8685> cir) {
		if(class_310.method_1551().field_1687 instanceof ICapeDataHolderInfo cd) {
			// Keyed by the shadowed profile's id; if the client world is null or has no holder, or
			// no cape is loaded, the original result is kept.
			class_2960 cape = cd.epcc$getCapeDataHolder().getLoadedPlayerCape(field_3741.id());
			if(cape != null) {
				var current = cir.getReturnValue();
				cir.setReturnValue(new class_8685(current.comp_1626(), new class_12079.class_12080(cape, null), current.comp_1628(), current.comp_1629(), current.comp_1630()));
			}
		}
	}

}
