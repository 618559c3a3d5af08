/*
 * After vanilla fills a class_10055 render state in method_62604, replaces its class_8685 record
 * with a copy whose two cape components use the selected cape, and sets field_53532 to true. This
 * runs whether or not waveycapes is loaded. A null, untyped, DEFAULT or PLACEHOLDER cape leaves
 * the state unchanged. method_55831 is overridden to hand the state to the parent's method_55832.
 */
package com.jallenex.bettercapes.mixin;

import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.data.cape.Cape;

import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_12079;
import net.minecraft.class_1657;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1007.class, priority = 100)
public abstract class MixinPlayerEntityRenderer extends class_922<class_742, class_10055, class_591> {

    public MixinPlayerEntityRenderer(class_5617.class_5618 ctx, class_591 model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    @Inject(at = @At("RETURN"), method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V")
    public void updateRenderStateReturn(class_11890 playerLikeEntity, class_10055 playerEntityRenderState, float tickDelta, CallbackInfo ci) {
        // Only class_1657 has the method_7340 and method_5667 calls that the cape lookup needs, so
        // other class_11890 entities are skipped.
        if ((Object) playerLikeEntity instanceof class_1657 playerEntity) {

            Cape cape;
            if (playerEntity.method_7340()) {
                cape = ConfigHandler.getInstance().getPlayerCape();
            } else {
                cape = PlayerCapeDataHandler.getInstance().getPlayerCape(playerEntity.method_5667());
            }

            if (cape == null || cape.type == null) {
                return;
            }

            if (cape.type.equals(Cape.CapeType.DEFAULT)) {
                return;
            }

            // PLACEHOLDER capes also keep the vanilla state here, so nothing in the state is
            // rewritten for them.
            if (cape.type.equals(Cape.CapeType.PLACEHOLDER)) {
                return;
            }

            // This is the record vanilla has just written, and it must be non-null because its
            // components are read without a check.
            class_8685 existing = playerEntityRenderState.field_53520;
            class_8685 patched = new class_8685(
                        existing.comp_1626(),
                        new class_12079.class_12080(cape.getCapeTexture(), ""),
                        new class_12079.class_12080(cape.getCapeTexture(), ""),
                        existing.comp_1629(),
                        existing.comp_1630()
                );

            // The flag is forced to true whatever vanilla computed, and then the patched record
            // replaces the original on the same state object.
            playerEntityRenderState.field_53532 = true;
            playerEntityRenderState.field_53520 = patched;
        }
    }

    @Override
    protected float method_55831(class_10017 state) {
        // The generic state is cast through Object to class_10042, because the two types are not
        // related statically.
        return super.method_55832((class_10042) (Object) state);
    }
}
