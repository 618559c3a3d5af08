// Stand-in for Mod Menu's mod list: the start action "modmenu <modid>" opens that mod's config screen from its "modmenu" entrypoint.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_437;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Output;

public class ModMenuStandIn implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Actions.register("modmenu", (client, args) -> {
            for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class, args[0])) {
                class_437 screen = api.getModConfigScreenFactory().create(client.field_1755);
                if (screen != null) {
                    client.method_1507(screen);
                    return;
                }
            }
            Output.println("modmenu: " + args[0] + " has no config screen");
        });
    }
}
