/*
 * Holds a player-made cape: its id, name, favourite flag and frames, with both texture and premium
 * status taken from those frames.
 */
package com.jallenex.bettercapes.data.cape;

import java.util.UUID;

import net.minecraft.class_2960;

/**
 * A cape made by the player from an image or GIF; it carries its own frames.
 */
public class CapeCustom extends Cape {
    public UUID capeUUID;
    public String name;
    public boolean favourite;
    public CapeTexture capeTexture;

    public CapeCustom(UUID capeUUID, String name, boolean favourite, CapeTexture capeTexture) {
        super(CapeType.CUSTOM);
        this.capeUUID = capeUUID;
        this.name = name;
        this.favourite = favourite;
        this.capeTexture = capeTexture;
    }

    @Override
    public class_2960 getCapeTexture() {
        return capeTexture.getCapeTexture();
    }

    /**
     * Frees the registered frame textures; the next getCapeTexture call registers them again.
     */
    public void removeCapeTexture() {
        capeTexture.unloadCapeTextures();
    }

    @Override
    public boolean isPremium() {
        // Two or more frames count as premium, one frame does not.
        return capeTexture.frames.size() > 1;
    }
}
