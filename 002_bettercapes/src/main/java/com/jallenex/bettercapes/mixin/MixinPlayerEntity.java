/*
 * Replaces the cape in the class_8685 skin record that method_52814 returns, but only when the
 * waveycapes mod is loaded. When method_7340 is true the cape comes from ConfigHandler; otherwise
 * PlayerCapeDataHandler looks it up by method_5667. A null cape, a null type or a DEFAULT type
 * leaves the vanilla value as it is. Otherwise both cape components are rebuilt from the cape's
 * texture, and a full record is built from SkinApi if vanilla returned none.
 */
package com.jallenex.bettercapes.mixin;

import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.data.cape.Cape;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12079;
import net.minecraft.class_742;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_742.class, priority = 1100)
public class MixinPlayerEntity {

    /**
     * At RETURN the vanilla body has run, so the return value seen here is the player's own skin
     * textures and only the cape components are replaced.
     */
    @Inject(at = @At("RETURN"), method = "method_52814", cancellable = true)
    public void getSkin(CallbackInfoReturnable<class_8685> cir) {
        // Without waveycapes the return value is never touched; the render-state mixin patches
        // capes whether or not waveycapes is loaded.
        if (FabricLoader.getInstance().isModLoaded("waveycapes")) {
            class_8685 skinTextures = cir.getReturnValue();
            // The cast goes through Object because the mixin class is not a class_742 at compile
            // time; at runtime this is the target instance.
            class_742 player = (class_742) (Object) this;

            Cape cape;
            if (player.method_7340()) {
                cape = ConfigHandler.getInstance().getPlayerCape();
            } else {
                cape = PlayerCapeDataHandler.getInstance().getPlayerCape(player.method_5667());
            }

            if (cape == null || cape.type == null) {
                return;
            }

            if (cape.type.equals(Cape.CapeType.DEFAULT)) {
                return;
            }

            // One class_12080 fills both the second and third record components below, so those
            // two slots always show the same texture.
            class_12079.class_12080 capeTexture = new class_12079.class_12080(cape.getCapeTexture(), "");

            // With no vanilla value, a full record is built from SkinApi. The local player gets
            // its own skin, and others get a default picked by UUID.
            if (skinTextures == null) {
                SkinApi.SkinTextures skinTexture = player.method_7340()
                        ? SkinApi.getPlayerSkin()
                        : SkinApi.getDefaultSkin(player.method_5667());

                // The slim flag picks field_41122 and the wide case field_41123, and the last
                // component is fixed to true.
                cir.setReturnValue(new class_8685(
                        new class_12079.class_12080(skinTexture.texture(), ""),
                        capeTexture,
                        capeTexture,
                        skinTexture.slim() ? class_7920.field_41122 : class_7920.field_41123,
                        true
                ));

                return;
            }

            if (skinTextures != null) {
                // The first, fourth and fifth components are copied from the vanilla record, so
                // only the two cape slots change.
                cir.setReturnValue(new class_8685(
                        skinTextures.comp_1626(),
                        capeTexture,
                        capeTexture,
                        skinTextures.comp_1629(),
                        skinTextures.comp_1630()
                ));
            }
        }
    }
}
