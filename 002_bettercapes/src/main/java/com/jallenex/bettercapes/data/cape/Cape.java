/*
 * Base of all cape kinds: each subclass fixes its type in the constructor and supplies a texture,
 * and only subclasses that override isPremium can report premium.
 */
package com.jallenex.bettercapes.data.cape;

import net.minecraft.class_2960;

/**
 * A cape as stored in the config and sent to the server; "type" tells CapeDeserializer which
 * class to read it back as.
 */
public abstract class Cape {
    public CapeType type;

    protected Cape(CapeType type) {
        this.type = type;
    }

    public abstract class_2960 getCapeTexture();

    /**
     * Premium capes are the animated ones (more than one frame).
     */
    public boolean isPremium() {
        return false;
    }

    public enum CapeType {
        DEFAULT,
        NONE,
        PLACEHOLDER,
        BUILTIN,
        CUSTOM
    }
}
