/*
 * Resolves the cape through BuiltinCapesHandler on every call, so texture and premium status
 * follow whichever set is loaded at that moment; nothing is cached here.
 */
package com.jallenex.bettercapes.data.cape;

import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.registry.TextureRegistry;
import com.jallenex.bettercapes.websocket.packet.s2c.BuiltinCapesS2CPacket;

import net.minecraft.class_2960;

/**
 * A built-in cape, stored by id only; texture and premium status come from the loaded capes, so
 * an id not loaded shows the unknown cape and is not premium.
 */
public class CapeBuiltin extends Cape {
    public int capeId;

    public CapeBuiltin(int capeId) {
        super(CapeType.BUILTIN);
        this.capeId = capeId;
    }

    @Override
    public class_2960 getCapeTexture() {
        BuiltinCapesS2CPacket.BuiltinCape cape = BuiltinCapesHandler.getInstance().getCapeById(capeId);
        return cape == null ? TextureRegistry.unknownCape : cape.capeTexture().getCapeTexture();
    }

    @Override
    public boolean isPremium() {
        BuiltinCapesS2CPacket.BuiltinCape cape = BuiltinCapesHandler.getInstance().getCapeById(capeId);
        // Premium needs a loaded cape with more than one frame; a single-frame cape or an unloaded
        // id gives false.
        return cape != null && cape.capeTexture().frames.size() > 1;
    }
}
