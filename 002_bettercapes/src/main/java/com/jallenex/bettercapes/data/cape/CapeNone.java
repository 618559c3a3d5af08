/*
 * Represents choosing no cape: type NONE, always drawn with the registry's noneCape texture, never
 * null as the default cape is.
 */
package com.jallenex.bettercapes.data.cape;

import com.jallenex.bettercapes.registry.TextureRegistry;

import net.minecraft.class_2960;

/**
 * No cape at all: drawn with the empty cape texture.
 */
public class CapeNone extends Cape {
    public CapeNone() {
        super(CapeType.NONE);
    }

    @Override
    public class_2960 getCapeTexture() {
        return TextureRegistry.noneCape;
    }
}
