/*
 * Promotes premium with five cape previews on the player's skin and an Open Shop button that
 * starts disabled. Building the screen sends a RequestPaymentAccessTokenC2SPacket. setShopLink,
 * called with the shop link and login state, then enables and positions the button. A click opens
 * the link directly when not logged in, or goes through OpenOneTimeLinkScreen when logged in. The
 * same login flag lowers the preview row by 10 pixels and hides the red account warning.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerRenderer;
import com.jallenex.bettercapes.utils.UIWrapper;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestPaymentAccessTokenC2SPacket;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PremiumScreen extends class_437 {

    private final class_2960 premiumTexture = class_2960.method_60655("bettercapes", "textures/icon_premium.png");

    private String shopLink;
    private class_4185 openShopButton;
    private boolean isLoggedIn;
    private final class_437 parent;
    /**
     * Centre preview cape; a null argument falls back to CapeBuiltin(100).
     */
    private final Cape cape;

    public PremiumScreen(class_437 parent, Cape cape) {
        super(class_2561.method_30163("Config Menu"));
        this.parent = parent;
        if (cape == null) {
            this.cape = new CapeBuiltin(100);
        } else
            this.cape = cape;
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25426() {
        method_37063(UIWrapper.createBackButton(10, 8, parent));

        // Sent each time the buttons are built; the shop button stays disabled until setShopLink
        // supplies a link.
        ConnectionHandler.getInstance().sendC2SPacket(new RequestPaymentAccessTokenC2SPacket());

        openShopButton = method_37063(UIWrapper.createTextButton(class_2561.method_30163("Open Shop!"), field_22789/2-50, field_22790-40, 100, 20, (btn) -> {
            if (!isLoggedIn) {
                class_156.method_668().method_670(shopLink);
            }
            else
                class_310.method_1551().method_1507(new OpenOneTimeLinkScreen(this, shopLink));
        }));
        openShopButton.field_22763 = false;
    }

    /**
     * Must run after method_25426 has created openShopButton, or the field is null and this
     * throws. When not logged in the button sits 15 pixels higher, leaving the bottom line free
     * for the red warning drawn at height-15.
     */
    public void setShopLink(String shopLink, boolean isLoggedIn) {
        this.shopLink = shopLink;
        openShopButton.field_22763 = true;
        this.isLoggedIn = isLoggedIn;
        if (!isLoggedIn)
            openShopButton.method_46419(field_22790-40);
        else
            openShopButton.method_46419(field_22790-25);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Horizontal spread of the side previews from the centre: width/3.5, at least 120. A width
        // of 854 gives 244; a width of 300 gives 85, raised to 120.
        int betweenVal = (int) (field_22789 / 3.5f);
        if (betweenVal < 120)
            betweenVal = 120;

        UIWrapper.drawTexture(context, premiumTexture, field_22789/2-125, 15, 250, 44);

        // Base y for the centre preview, 209 when logged in. Small previews sit 30 above it and
        // the large outer ones 20 below it.
        int offsetY = 199;
        if (isLoggedIn)
            offsetY += 10;
        // The four side capes use fixed builtin ids and are created anew on every frame.
        Cape rightCape = new CapeBuiltin(1008);
        Cape leftCape = new CapeBuiltin(1004);
        Cape rightSmallCape = new CapeBuiltin(1003);
        Cape leftSmallCape = new CapeBuiltin(1006);
        // Small previews are inset 60 from the large outer ones and pass true for the final flag,
        // where the others pass false.
        CapePlayerRenderer.drawPreview(context, (int) (field_22789 / 2f) - betweenVal + 60, offsetY - 30, 55, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), leftSmallCape.getCapeTexture(), true);
        CapePlayerRenderer.drawPreview(context, (int) (field_22789 / 2f) - betweenVal, offsetY + 20, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), leftCape.getCapeTexture(), false);
        CapePlayerRenderer.drawPreview(context, (int) (field_22789 / 2f) + betweenVal - 60, offsetY - 30, 55, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), rightSmallCape.getCapeTexture(), true);
        CapePlayerRenderer.drawPreview(context, (int) (field_22789 / 2f) + betweenVal, offsetY + 20, 75, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), rightCape.getCapeTexture(), false);
        CapePlayerRenderer.drawPreview(context, (int) (field_22789 / 2f), offsetY, 70, mouseX, mouseY, SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(), cape.getCapeTexture(), false);

        if (!isLoggedIn) {
            context.method_27534(field_22793, class_2561.method_30163("Better Capes Premium Requires A Microsoft Account!"), field_22789/2, field_22790-15, 0xFFFF0000);
        }

    }

}
