/*
 * Gives each class_638 world its own cape data holder named "capes_world", created at the end of
 * its constructor, exposed through ICapeDataHolderInfo and closed together with the world. The
 * player and player-info mixins read cape data through this holder.
 */
package dev.solrarix.custom_capes.mixin;

import dev.solrarix.custom_capes.CapeDataHolderImpl;
import dev.solrarix.custom_capes.ICapeDataHolderInfo;
import dev.solrarix.custom_capes.api.ICapeDataHolder;

import java.io.IOException;

import net.minecraft.class_12204;
import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_5269;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public abstract class ClientLevelMixin extends class_1937 implements ICapeDataHolderInfo {

	@Unique @Mutable @Final private CapeDataHolderImpl capeData;

    protected ClientLevelMixin(class_5269 properties, class_5321<class_1937> registryRef, class_5455 registryManager, class_6880<class_2874> dimensionEntry, boolean isClient, boolean debugWorld, long biomeAccess, int maxChainedNeighborUpdates) {
        super(properties, registryRef, registryManager, dimensionEntry, isClient, debugWorld, biomeAccess, maxChainedNeighborUpdates);
    }

    @Inject(method = "<init>(Lnet/minecraft/class_634;Lnet/minecraft/class_638$class_5271;Lnet/minecraft/class_5321;Lnet/minecraft/class_6880;IILnet/minecraft/class_761;ZJI)V", at = @At("TAIL"))
	public void init(class_634 networkHandler, class_638.class_5271 properties, class_5321<class_1937> registryRef, class_6880<class_2874> dimensionType, int loadDistance, int simulationDistance, class_761 worldRenderer, boolean debugWorld, long seed, int seaLevel, CallbackInfo ci) {
		capeData = new CapeDataHolderImpl("capes_world");
	}

	@Override
	public ICapeDataHolder epcc$getCapeDataHolder() {
		return capeData;
	}

	@Override
	public void close() throws IOException {
		// The world closes first; if super.close throws, the holder is not closed.
		super.close();
		capeData.close();
	}

    /**
     * Calls the class_1937 implementation of method_75728 directly through super.
     */
    public class_12204 method_75598() {
		return super.method_75728();
	}

    /**
     * Passes both coordinates unchanged to class_1937's method_8497.
     */
    public class_2791 method_8392(int chunkX, int chunkZ) {
		return super.method_8497(chunkX, chunkZ);
	}

}
