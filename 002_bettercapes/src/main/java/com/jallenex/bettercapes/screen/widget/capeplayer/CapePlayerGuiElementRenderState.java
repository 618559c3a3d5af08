/*
 * Carries everything needed to draw one cape preview: the anchor point, size, mouse position, skin
 * and cape identifiers with the slim and elytra flags, plus a box x1..y2, a scale and an optional
 * scissor area. The record implements class_11256, and its accessors comp_4122 to comp_4125,
 * comp_4133, comp_4128 and comp_4274 just hand back the matching components.
 * CapePlayerGuiElementRenderer later reads the drawing fields back out of it.
 */
package com.jallenex.bettercapes.screen.widget.capeplayer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11256;
import net.minecraft.class_2960;
import net.minecraft.class_8030;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public record CapePlayerGuiElementRenderState(int x, int y, int size, double mouseX, double mouseY,
                                              class_2960 skin, boolean slim,
                                              class_2960 cape, boolean showElytra,
                                              int x1, int y1, int x2, int y2,
                                              float scale,
                                              @Nullable class_8030 scissorArea,
                                              @Nullable class_8030 bounds) implements class_11256 {

    /**
     * Shorter constructor used by drawPreview: bounds is not passed in but computed by
     * class_11256.method_71535 from the same box and scissor area, so the two always come from the
     * same numbers.
     */
    public CapePlayerGuiElementRenderState(int x, int y, int size, double mouseX, double mouseY,
                                           class_2960 skin, boolean slim,
                                           class_2960 cape, boolean showElytra,
                                           int x1, int y1, int x2, int y2,
                                           float scale,
                                           @Nullable class_8030 scissorArea) {
        this(x, y, size, mouseX, mouseY, skin, slim, cape, showElytra, x1, y1, x2, y2, scale,
                scissorArea, class_11256.method_71535(x1, y1, x2, y2, scissorArea));
    }

    @Nullable
    @Override
    public class_8030 comp_4128() {
        return this.scissorArea;
    }

    @Nullable
    @Override
    public class_8030 comp_4274() {
        return this.bounds;
    }

    @Override
    public int comp_4122() {
        return this.x1;
    }

    @Override
    public int comp_4123() {
        return this.y1;
    }

    @Override
    public int comp_4124() {
        return this.x2;
    }

    @Override
    public int comp_4125() {
        return this.y2;
    }

    @Override
    public float comp_4133() {
        return this.scale;
    }

}
