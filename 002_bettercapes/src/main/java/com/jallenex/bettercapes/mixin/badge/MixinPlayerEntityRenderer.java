/*
 * At the head of method_4213, replaces the name text field_53337 of a class_10055 render state
 * with a badged version from BadgeUtil.formatName. The entity is found by field_53528 in the
 * client world. Only class_742 entities whose profile id is the local player's, or has a badge in
 * TabListDataHandler, are changed, and the premium flag and BADGE_RENDER_POSITION choose the
 * format. A disabled config, a missing player or world, or a null name returns the state
 * unchanged. method_55831 hands the state to the parent's method_55832.
 */
package com.jallenex.bettercapes.mixin.badge;

import com.mojang.authlib.GameProfile;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.TabListDataHandler;
import com.jallenex.bettercapes.utils.BadgeUtil;

import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_1007.class)
public abstract class MixinPlayerEntityRenderer extends class_922<class_742, class_10055, class_591> {

    public MixinPlayerEntityRenderer(class_5617.class_5618 ctx, class_591 model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    /**
     * With ordinal 0 and argsOnly, this targets the first class_10055 parameter, and at HEAD it
     * changes the state before the method reads it.
     */
    @ModifyVariable(method = "method_4213(Lnet/minecraft/class_10055;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V", at = @At(value = "HEAD"), ordinal = 0, argsOnly = true)
    private class_10055 addBadgeToNameTag(class_10055 playerEntityRenderState) {

        if (!ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_BADGE_ON_NAMETAG, Boolean.class)) {
            return playerEntityRenderState;
        }

        // field_1724 supplies the local id and field_1687 the entity lookup, so both must be
        // present before either is used.
        if (class_310.method_1551().field_1724 == null) {
            return playerEntityRenderState;
        }

        if (class_310.method_1551().field_1687 == null) {
            return playerEntityRenderState;
        }

        // The instanceof test below turns a null or non-class_742 result into a no-op.
        class_1297 entity = class_310.method_1551().field_1687.method_8469(playerEntityRenderState.field_53528);

        class_2561 name = playerEntityRenderState.field_53337;

        if (entity instanceof class_742 playerEntity) {
            GameProfile profile = playerEntity.method_7334();

            // A state without a name has its name tag hidden by vanilla, so it stays without one.
            if (name == null) {
                return playerEntityRenderState;
            }

            // The local player is always decorated, and any other player only when
            // TabListDataHandler reports a badge for their id.
            if (profile.id().equals(class_310.method_1551().field_1724.method_7334().id()) || TabListDataHandler.getInstance().hasBadge(profile.id())) {
                ConfigHandler.BadgeRenderPosition badgeRenderPosition = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.BADGE_RENDER_POSITION, ConfigHandler.BadgeRenderPosition.class);

                // The new name is written onto the same state object that is returned.
                playerEntityRenderState.field_53337 = BadgeUtil.formatName(name, badgeRenderPosition, TabListDataHandler.getInstance().hasPremium(profile.id()));
            }
        }

        return playerEntityRenderState;
    }

    @Override
    protected float method_55831(class_10017 state) {
        // The generic state is cast through Object to class_10042, because the two types are not
        // related statically.
        return super.method_55832((class_10042) (Object) state);
    }
}
