/*
 * Draws a small player model wearing a cape or elytra that turns toward the mouse. drawPreview
 * does no drawing itself: it computes a box around the anchor and queues a
 * CapePlayerGuiElementRenderState, which CapePlayerGuiElementRenderer later hands to render.
 * render turns the mouse offset into yaw and pitch and poses the matrix through setupMatrices.
 * renderEntity then builds a fresh player model, draws the skin, and draws the cape or elytra on a
 * pushed matrix.
 */
package com.jallenex.bettercapes.screen.widget.capeplayer;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_563;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_9950;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class CapePlayerRenderer {

    public static void drawPreview(class_332 drawContext, int x, int y, int size, double mouseX, double mouseY, class_2960 skin, boolean slim, class_2960 cape, boolean showElytra) {
        // Box example: x=200, y=300, size=100 gives x1=120, x2=280, y1=90, y2=310, so there are 30
        // pixels of margin at each side, twice the size above the anchor and 10 below; scale is
        // size+25 = 125.
        int x1 = x - size / 2 - 30;
        int x2 = x + size / 2 + 30;
        int y1 = y - size * 2 - 10;
        int y2 = y + 10;
        drawContext.field_59826.method_70922(new CapePlayerGuiElementRenderState(x, y, size, mouseX, mouseY, skin, slim, cape, showElytra,
                x1, y1, x2, y2, size + 25, null));
    }

    public static void render(class_4587 matrixStack, int x, int y, int size, double mouseX, double mouseY,
                              class_2960 skin, boolean slim, class_2960 cape, boolean showElytra) {
        // The mouse is mirrored around the anchor: mouseX becomes x - mouseX and mouseY becomes y
        // - 70 - mouseY, so a pointer to the left or higher up gives positive values.
        y += 40;
        mouseX *= -1;
        mouseX += x;
        mouseY *= -1;
        mouseY += y;
        mouseY -= 110;

        // Example: a pointer 140 px left of x gives mouseX=140 and atan(1)=0.785; the later factor
        // of 40 turns that into about 31 degrees. Only yaw is clamped, to ±1.1, which caps it at
        // 44 degrees, while pitch stays within atan's ±π/2.
        float yaw = (float) Math.atan(mouseX / 140.0);
        float pitch = (float) Math.atan(mouseY / 40.0);
        yaw = Math.max(-1.1f, Math.min(1.1f, yaw));

        // The base half turn about Y comes first, and pitch and then yaw are multiplied onto it;
        // each is scaled to degrees (×20, ×40) and then converted to radians by 0.017453292.
        Quaternionf entityRotation = new Quaternionf().rotateY((float) Math.toRadians(180));
        Quaternionf pitchRotation = new Quaternionf().rotateX(pitch * 20.0f * 0.017453292F);
        Quaternionf yawRotation = new Quaternionf().rotateY(yaw * 40.0f * 0.017453292F);

        entityRotation.mul(pitchRotation);
        entityRotation.mul(yawRotation);

        matrixStack.method_22903();
        setupMatrices(matrixStack, x, y, size, entityRotation);

        renderEntity(matrixStack, yaw * 40.0f * 0.017453292F, -pitch * 20.0f * 0.017453292F, skin, slim, cape, showElytra);

        matrixStack.method_22909();
    }

    private static void setupMatrices(class_4587 matrices, int x, int y, int size, Quaternionf entityRotation) {
        matrices.method_22903();
        // The downward shift of 1.2 comes before the scaling, so it is in unscaled units; size/100
        // draws size=100 at unit scale, and the rotation is applied last.
        matrices.method_22904(0, -1.2, 0);
        matrices.method_34425(new Matrix4f().scaling(size / 100.0f, size / 100.0f, size / 100.0f));
        matrices.method_22907(entityRotation);

        class_310.method_1551().field_1773.method_71114().method_71034(class_308.class_11274.field_60029);
    }

    private static void renderEntity(class_4587 matrices, float yaw, float pitch, class_2960 skin,
                                     boolean slim, class_2960 cape, boolean showElytra) {
        class_5609 modelData = class_591.method_32028(class_5605.field_27715, slim);
        // A new model is baked from a 64×64 texture layout on every call, and the slim flag
        // selects the arm variant in both the model data and NoEntityPlayerModel.
        NoEntityPlayerModel skinModel = new NoEntityPlayerModel(class_5607.method_32110(modelData, 64, 64)
                .method_32109(), slim);

        skinModel.setHeadPos(yaw, pitch);

        class_4597.class_4598 vertexConsumers = class_310.method_1551().method_22940().method_23000();
        // Drawn with light 0xf000f0, overlay class_4608.field_21444 and color -1; the cape or
        // elytra below uses the same light value.
        skinModel.method_62100(matrices, vertexConsumers.method_73477(class_12249.method_76000(skin)), 0xf000f0, class_4608.field_21444, -1);

        matrices.method_22903();
        matrices.method_46416(0.0f, 0.0f, 0.2f);

        if (showElytra) {
            renderElytra(matrices, class_310.method_1551().method_22940().method_23000(), 0xf000f0, cape);
        } else {
            renderCape(matrices, class_310.method_1551().method_22940().method_23000(), 0xf000f0, cape);
        }
        matrices.method_22909();

        vertexConsumers.method_22993();
    }

    public static void renderElytra(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_2960 capeTexture) {
        // A null cape texture draws nothing here, so the preview then shows only the skin.
        if (capeTexture == null) return;
        class_563 elytraEntityModel = new class_563(class_310.method_1551().method_31974()
                .method_32072(class_5602.field_27559));
        matrixStack.method_22903();
        matrixStack.method_46416(0.0F, 0.01f, -0.09f);
        class_10034 bipedEntityRenderState = new class_10034();
        bipedEntityRenderState.field_53415 = 0.26179928F;
        bipedEntityRenderState.field_53417 = -0.26179928F;
        elytraEntityModel.method_17079(bipedEntityRenderState);
        class_310.method_1551().method_1478();
        class_4588 vertexConsumer = vertexConsumerProvider.method_73477(class_12249.method_75966(capeTexture));
        elytraEntityModel.method_60879(matrixStack, vertexConsumer, light, class_4608.field_21444); // light, OverlayTexture.DEFAULT_UV
        matrixStack.method_22909();
    }

    public static void renderCape(class_4587 matrixStack, class_4597 vertexConsumerProvider, int light, class_2960 capeTexture) {
        if (capeTexture == null) return;
        matrixStack.method_22903();
        // The cape is moved slightly up and back and then tilted 0.170 radians (about 9.7 degrees)
        // about X.
        matrixStack.method_46416(0.0F, 0.021f, -0.2F);
        Quaternionf rotation = (new Quaternionf()).rotateX(0.170f);
        matrixStack.method_22907(rotation);

        class_572<class_10055> model = new class_9950(class_310.method_1551().method_31974().method_32072(class_5602.field_52980));
        class_4588 vertexConsumer = vertexConsumerProvider.method_73477(class_12249.method_75966(capeTexture));
        model.method_60879(matrixStack, vertexConsumer, light, class_4608.field_21444); // light, OverlayTexture.DEFAULT_UV
        matrixStack.method_22909();
    }

    /**
     * Sets the two head angles on field_3398 directly from the arguments and sets field_3665 to
     * true, so the preview can pose the head without any entity.
     */
    public static class NoEntityPlayerModel extends class_591 {
        public NoEntityPlayerModel(class_630 root, boolean thinArms) {
            super(root, thinArms);
        }

        public void setHeadPos(float headYaw, float headPitch) {
            this.field_3398.field_3675 = headYaw;
            this.field_3398.field_3654 = headPitch;
            this.field_3398.field_3665 = true;
        }
    }
}
