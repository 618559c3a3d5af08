/*
 * Shows whatever texture it was built with under type PLACEHOLDER.
 */
package com.jallenex.bettercapes.data.cape;

import net.minecraft.class_2960;

/**
 * Stands in where no real cape exists yet, shown with the given texture. The texture is not
 * stored; a stored placeholder reads back with the unknown-cape texture.
 */
public class CapePlaceholder extends Cape {
    /**
     * Transient, so Gson leaves it out and only the type field is written.
     */
    private final transient class_2960 texture;

    public CapePlaceholder(class_2960 texture) {
        super(CapeType.PLACEHOLDER);
        this.texture = texture;
    }

    @Override
    public class_2960 getCapeTexture() {
        return texture;
    }
}
