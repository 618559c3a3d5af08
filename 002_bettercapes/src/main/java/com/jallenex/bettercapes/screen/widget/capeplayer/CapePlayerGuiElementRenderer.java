/*
 * Bridges a queued preview state to the actual drawing: method_70903 ties this renderer to
 * CapePlayerGuiElementRenderState, and method_70905 unpacks each state into one call to
 * CapePlayerRenderer.render.
 */
package com.jallenex.bettercapes.screen.widget.capeplayer;

import net.minecraft.class_11239;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class CapePlayerGuiElementRenderer extends class_11239<CapePlayerGuiElementRenderState> {
    public CapePlayerGuiElementRenderer(class_4597.class_4598 immediate) {
        super(immediate);
    }

    @Override
    public Class<CapePlayerGuiElementRenderState> method_70903() {
        return CapePlayerGuiElementRenderState.class;
    }

    @Override
    protected void method_70905(CapePlayerGuiElementRenderState capePlayerGuiElementRenderState,
                                class_4587 matrixStack) {
        // Only the anchor, size, mouse, skin, cape and flag fields are forwarded; the box, scale,
        // scissor area and bounds are not passed to the model drawing.
        CapePlayerRenderer.render(matrixStack, capePlayerGuiElementRenderState.x(), capePlayerGuiElementRenderState.y(),
                capePlayerGuiElementRenderState.size(), capePlayerGuiElementRenderState.mouseX(), capePlayerGuiElementRenderState.mouseY(),
                capePlayerGuiElementRenderState.skin(), capePlayerGuiElementRenderState.slim(), capePlayerGuiElementRenderState.cape(),
                capePlayerGuiElementRenderState.showElytra());
    }

    @Override
    protected String method_70906() {
        return "cape player";
    }
}
