/*
 * Incoming shop token: when field_1755 holds a PremiumScreen, only accessToken.loginUrl and
 * loggedIn reach setShopLink; token and expiresAt are not read here.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.screen.PremiumScreen;

import java.time.Instant;

import net.minecraft.class_310;

public class PaymentAccessTokenS2CPacket extends S2CPacket {

    public boolean loggedIn;
    public MintedAccessToken accessToken;

    @Override
    public void handleResponse() {
        if (class_310.method_1551().field_1755 instanceof PremiumScreen premiumScreen) {
            // accessToken is dereferenced here, so it must be non-null whenever a PremiumScreen is
            // showing.
            premiumScreen.setShopLink(accessToken.loginUrl, loggedIn);
        }
    }

    public record MintedAccessToken(String token, Instant expiresAt, String loginUrl) {}
}
