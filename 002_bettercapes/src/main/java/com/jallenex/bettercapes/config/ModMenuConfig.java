/*
 * Gives Mod Menu a factory that opens the mod's ConfigScreen.
 */
package com.jallenex.bettercapes.config;

import com.jallenex.bettercapes.screen.ConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuConfig implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
