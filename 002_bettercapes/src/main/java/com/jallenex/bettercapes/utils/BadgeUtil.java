/*
 * Builds player name text with a badge character in the bettercapes:better_capes_icon font placed
 * before or after the name. Three constant texts each hold one styled character in color
 * 0xFFFFFFFF. formatName joins the chosen icon, distanceModifier, a space and the name, in an
 * order set by the badge position.
 */
package com.jallenex.bettercapes.utils;

import com.jallenex.bettercapes.config.ConfigHandler;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;

public class BadgeUtil {

    /**
     * The plain icon and the premium icon differ only in their character, which the styled font
     * decides how to draw; distanceModifier is a third character in the same font.
     */
    public static final class_2561 iconText = class_2561.method_30163("").method_27661()
            .method_10852(class_2561.method_30163("\u2588").method_27661()
                    .method_10862(class_2583.field_24360
                            .method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon")))
                            .method_36139(0xFFFFFFFF)));

    public static final class_2561 premiumIconText = class_2561.method_30163("").method_27661()
            .method_10852(class_2561.method_30163("x").method_27661()
                    .method_10862(class_2583.field_24360
                            .method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon")))
                            .method_36139(0xFFFFFFFF)));

    public static final class_2561 distanceModifier = class_2561.method_30163("").method_27661()
            .method_10852(class_2561.method_30163("-").method_27661()
                    .method_10862(class_2583.field_24360
                            .method_27704(new class_11719.class_11721(class_2960.method_60655("bettercapes", "better_capes_icon")))
                            .method_36139(0xFFFFFFFF)));

    /**
     * Example with BEFORE and isPremium: premium icon, distanceModifier, a space, then the name.
     * AFTER mirrors this as name, space, distanceModifier, icon. Any other position, null
     * included, returns the name untouched.
     */
    public static class_2561 formatName(class_2561 name, ConfigHandler.BadgeRenderPosition badgeRenderPosition, boolean isPremium) {
        // Format name
        if (badgeRenderPosition == ConfigHandler.BadgeRenderPosition.BEFORE) {
            return (isPremium ? premiumIconText : iconText).method_27661()
                    .method_10852(distanceModifier)
                    .method_27693(" ").method_27661().method_10852(name);
        } else if (badgeRenderPosition == ConfigHandler.BadgeRenderPosition.AFTER) {
            return name.method_27661()
                    .method_27693(" ")
                    .method_10852(distanceModifier)
                    .method_10852(isPremium ? premiumIconText : iconText);
        } else {
            return name;
        }
    }

}
