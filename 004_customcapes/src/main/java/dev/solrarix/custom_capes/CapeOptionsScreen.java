/*
 * An options screen with one list widget of the player's capes. method_60329 creates the list,
 * method_48640 sizes it and starts the first load, and reloadData fetches the player's info on the
 * API executor and then fills the list on the client thread. capeData owns the textures loaded for
 * the entries. Removing the screen closes it and sets it to null, which both drops callbacks still
 * in flight and makes the next layout load again.
 */
package dev.solrarix.custom_capes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.solrarix.custom_capes.api.CustomCapesAPI;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_437;
import net.minecraft.class_4667;

/**
 * Lists the player's capes from the API, the selected one selected; its holder is closed when
 * the screen is removed.
 */
public class CapeOptionsScreen extends class_4667 {

    private CapeListWidget capeList;
    private CapeDataHolderImpl capeData;
    /**
     * Numbers each reload, so a callback can tell whether a newer request has replaced it.
     */
    private int reloads;

    public CapeOptionsScreen(class_437 parent, class_315 gameOptions) {
        super(parent, gameOptions, class_2561.method_43471("epcc.options.capeSettings"));
    }

    @Override
    protected void method_60325() {

    }

    @Override
    protected void method_60329() {
        capeList = new CapeListWidget(this, class_310.method_1551(), 50);
        method_37063(capeList);
    }

    /** Places the list between title and footer; shown again after removal, it asks the API anew. */
    @Override
    protected void method_48640() {
        super.method_48640();
        // The list is 256 wide and centred (x = width/2 - 128), and runs from y 32 down to 33
        // pixels above the bottom; on a 480-high screen it is 415 tall.
        capeList.method_48229(this.field_22789 / 2 - 128, 32);
        capeList.method_55445(256, this.field_22790 - 32 - 33);
        if(capeData == null) reloadData();
    }

    /** Asks the API for the player's capes again and rebuilds the list. */
    public void reloadData() {
        // The holder is made on first need under the name "capes_options", which the tests see as
        // the prefix of the texture ids.
        if(capeData == null) capeData = new CapeDataHolderImpl("capes_options");
        // Captured so the callback can tell whether the screen was removed (and capeData replaced
        // or cleared) in the meantime.
        CapeDataHolderImpl holder = capeData;
        int reload = ++reloads;
        // The old entries are cleared at once, before the request runs.
        capeList.method_25339();
        CustomCapesAPI.executorService.submit(() -> {
            // Runs on an API worker thread; call never returns null, and on failure "ok" is false,
            // so the check below ends the task without changing the list.
            JsonObject player = CustomCapesAPI.requestPlayerInfo(CustomCapesAPI.PLAYER_ID);
            if(!player.get("ok").getAsBoolean() || !player.has("capes")) return;
            String selected = player.get("selectedCapeId").isJsonNull() ? null : player.get("selectedCapeId").getAsString();
            // List changes are queued onto the client thread.
            class_310.method_1551().execute(() -> {
                // Only the latest request of a shown screen fills the list.
                if(reload != reloads || holder != capeData) return;
                for(JsonElement id : player.getAsJsonArray("capes")) {
                    CapeInfoEntry entry = new CapeInfoEntry(capeList, id.getAsString());
                    capeList.method_25321(entry);
                    // Only the row whose id equals the selected id is selected; when there is no
                    // selection, selected is null and no row matches.
                    if(entry.getId().equals(selected)) capeList.method_25313(entry);
                    // Texture and details arrive later through this callback and are set on the
                    // entry that is already in the list.
                    holder.loadCape(entry.getId(), true, (texture, details) -> {
                        entry.setCapeTexture(texture);
                        entry.setDetails(details);
                    });
                }
            });
        });
    }

    /**
     * Releases the textures this screen's holder registered.
     */
    @Override
    public void method_25432() {
        super.method_25432();
        // Closing releases the textures; setting the field to null makes the holder != capeData
        // check drop pending results, and the next method_48640 reloads.
        if(capeData != null) capeData.close();
        capeData = null;
    }

}
