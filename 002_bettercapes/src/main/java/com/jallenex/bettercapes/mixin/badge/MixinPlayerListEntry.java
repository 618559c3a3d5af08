/*
 * Adds badges at TAIL to the text that class_640's method_2971 returns. Entries whose profile id
 * is the local player's, or has a badge in TabListDataHandler, get BadgeUtil.formatName with their
 * premium flag. When badges go BEFORE the name and ALIGN_PLAYER_NAMES is on, every other entry
 * gets four spaces and BadgeUtil.distanceModifier in front, so that names line up. A disabled
 * setting or a missing local player leaves the text as it is.
 */
package com.jallenex.bettercapes.mixin.badge;

import com.mojang.authlib.GameProfile;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.TabListDataHandler;
import com.jallenex.bettercapes.utils.BadgeUtil;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_640.class)
public class MixinPlayerListEntry {

    @Shadow @Final private GameProfile field_3741;

    @Inject(at = @At("TAIL"), method = "method_2971", cancellable = true)
    public void getDisplayName(CallbackInfoReturnable<class_2561> cir) {

        if (!ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_IN_TABLIST, Boolean.class)) {
            return;
        }

        // field_1724 supplies the local profile id compared below.
        if (class_310.method_1551().field_1724 == null) {
            return;
        }

        ConfigHandler.BadgeRenderPosition badgeRenderPosition = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION, ConfigHandler.BadgeRenderPosition.class);

        class_2561 name = cir.getReturnValue();

        // With no vanilla text, the profile name becomes a literal so the badge still has text to
        // wrap.
        if (name == null) {
            name = class_2561.method_30163(this.field_3741.name());
        }

        if (name == null) {
            return;
        }

        // The local player is always badged, whatever TabListDataHandler holds.
        if (this.field_3741.id().equals(class_310.method_1551().field_1724.method_7334().id()) || TabListDataHandler.getInstance().hasBadge(this.field_3741.id())) {
            cir.setReturnValue(BadgeUtil.formatName(name, badgeRenderPosition, TabListDataHandler.getInstance().hasPremium(this.field_3741.id())));
        } else if (badgeRenderPosition == ConfigHandler.BadgeRenderPosition.BEFORE && ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.ALIGN_PLAYER_NAMES, Boolean.class)) {
            // Unbadged entries get padding in place of a badge, so their names start where badged
            // names start.
            cir.setReturnValue(class_2561.method_30163("    ").method_27661().method_10852(BadgeUtil.distanceModifier).method_10852(name));
        }

    }
}
