/*
 * Marks a cape as DEFAULT, whose getCapeTexture always gives null rather than a texture.
 */
package com.jallenex.bettercapes.data.cape;

import net.minecraft.class_2960;

/**
 * Leaves the cape to the game; there is no texture of its own.
 */
public class CapeDefault extends Cape {
    public CapeDefault() {
        super(CapeType.DEFAULT);
    }

    @Override
    public class_2960 getCapeTexture() {
        return null;
    }
}
