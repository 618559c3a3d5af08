/*
 * When waveycapes is loaded, rewrites the cape components of the class_8685 record that
 * class_640's method_52810 returns, using the GameProfile id of the entry. An id equal to the
 * session's method_44717 takes its cape from ConfigHandler, and any other id takes it from
 * PlayerCapeDataHandler. A null, untyped or DEFAULT cape leaves the return value unchanged, and so
 * does a null vanilla record.
 */
package com.jallenex.bettercapes.mixin;

import com.mojang.authlib.GameProfile;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.data.cape.Cape;

import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12079;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_640.class)
public class MixinWaveyCapeFix {

    @Shadow
    @Final
    private GameProfile field_3741;

    /**
     * At TAIL the final vanilla record is available, and cancellable is required for
     * setReturnValue.
     */
    @Inject(method = "method_52810", at = @At("TAIL"), cancellable = true)
    private void getCapeTexture(CallbackInfoReturnable<class_8685> cir) {
        if (FabricLoader.getInstance().isModLoaded("waveycapes")) {
            class_8685 skinTextures = cir.getReturnValue();

            UUID uuid = this.field_3741.id();

            Cape cape;
            // A class_640 is matched by its profile id, so the local check compares against the
            // session's UUID rather than an entity flag.
            if (uuid.equals(class_310.method_1551().method_1548().method_44717())) {
                cape = ConfigHandler.getInstance().getPlayerCape();
            } else {
                cape = PlayerCapeDataHandler.getInstance().getPlayerCape(uuid);
            }

            if (cape == null || cape.type == null) {
                return;
            }

            if (cape.type.equals(Cape.CapeType.DEFAULT)) {
                return;
            }

            // The same texture object fills both cape slots of the new record.
            class_12079.class_12080 capeTexture = new class_12079.class_12080(cape.getCapeTexture(), "");

            // A null vanilla record stays null, and an existing one keeps its first, fourth and
            // fifth components.
            if (skinTextures != null) {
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
