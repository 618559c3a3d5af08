/*
 * Builds a custom cape from a dropped image file or from a gif picked in a paged, searchable grid,
 * shows it on a player preview and stores it in the config. A dropped file or a chosen gif goes
 * through loadGifToCape, which parses the bytes into a CustomCapeCreationSession. renderCape then
 * renders that session on a background thread into currentCape, which the preview draws and the
 * Add Cape button saves. Gif pages are asked for by requestGifs, sized by getGifsPerPageCount, and
 * come back through loadGifs, which drops any reply whose id is not the latest one sent. Search
 * text passes through SearchDebouncer, polled from method_25393. The reformat checkbox, format
 * toggle and resolution slider each write a field and re-render, and the last three are visible
 * only while reformat is on.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.registry.TextureRegistry;
import com.jallenex.bettercapes.screen.widget.GifSelectionButton;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerRenderer;
import com.jallenex.bettercapes.utils.CustomCapeCreationSession;
import com.jallenex.bettercapes.utils.UIWrapper;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestsGifsC2SPacket;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7529;

public class CreateCustomCapeScreen extends class_437 {

    private class_7529 nameBox;
    /**
     * Stays null when the gif selector is turned off in the config, which is why method_48640
     * checks it before reading or writing its text.
     */
    private class_7529 searchBox;
    private final class_437 parent;
    /**
     * Holds search input until 300 ms pass with no new typing, then sets the search, goes back to
     * the first page and requests again.
     */
    private final SearchDebouncer searchDebouncer;
    private static final class_2960 BUTTON_DOWNLOAD = UIWrapper.createSpriteIdentifier("button_download");

    private boolean showElytra;
    /**
     * Starts with field_22763 false in method_25426 and is set true only after loadGifToCape
     * parses data, so there is nothing to add before an image arrives.
     */
    private class_4185 addCapeButton;
    /**
     * Null until the first successful parse; renderCape returns at once while it is null, so the
     * settings controls do nothing before an image is loaded.
     */
    private CustomCapeCreationSession customCapeCreationSession;
    /**
     * Result of the last render that was not interrupted. While null, the preview shows the
     * unknown cape and the Add Cape button does nothing.
     */
    private CapeCustom currentCape;
    private class_4286 reformatButton;
    private class_4286 applyBackgroundButton;
    private class_4185 formatButton;
    private UIWrapper.RangeSliderWidget resolutionSlider;
    /**
     * Render settings passed to the session on every render. The defaults are background on,
     * STRETCH and resolution 7.9. renderCape may lower resolution when the session reports that it
     * had to shrink the scale.
     */
    private boolean reformat;
    private boolean applyBackgroundColor = true;
    private CustomCapeCreationSession.Formatting formatting = CustomCapeCreationSession.Formatting.STRETCH;
    private double resolution = 7.9;

    /**
     * Zero-based page index; it is sent to the server as page + 1 and drawn on screen as page + 1.
     */
    private int page = 0;
    /**
     * Gif count per page, computed from the current window size in method_25426 before the first
     * request, so the server returns as many entries as the grid can place.
     */
    private int perPageCount = 0;
    private String search = "";
    /**
     * Every gif button currently on screen, kept so unloadGifs can remove each one and release its
     * gif.
     */
    List<GifSelectionButton> gifButtons = new ArrayList<>();
    private final boolean showGifSelector;
    /**
     * Random id made once per screen instance and sent with each gif request.
     */
    private final String session;
    /**
     * Shared by all instances, so it is looked up once and reused for the rest of the run.
     */
    private static String customerId;
    /**
     * Static counter shared across instances; only the reply carrying the latest value is laid
     * out.
     */
    private static int requestId = 0;
    private List<String> gifUrls = new ArrayList<>();

    /**
     * Starting cell size for the gif grid. Cells can grow past maxSize later because the leftover
     * width is shared out after the clamp.
     */
    private static final int minSize = 50;
    private static final int maxSize = 80;
    /**
     * Only the most recent render thread is kept, so a new render can interrupt one still running.
     */
    private Thread renderThread;

    public CreateCustomCapeScreen(class_437 parent) {
        super(class_2561.method_30163("Drag and drop Cape Texture!"));
        this.parent = parent;
        showGifSelector = ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.SHOW_GIF_SELECTOR, Boolean.class);
        session = UUID.randomUUID().toString();
        // customerId is static, so it is resolved once and reused by every instance in the same
        // run. A random UUID is the fallback when the session has none.
        if (customerId == null) {
            customerId = Objects.toString(class_310.method_1551().method_1548().method_44717(), null);
            if (customerId == null) {
                customerId = UUID.randomUUID().toString();
            }
        }
        // Going back to page 0 before requesting stops a new search from opening on a page the old
        // search had reached.
        searchDebouncer = new SearchDebouncer(300, s -> {
            search = s;
            page = 0;
            unloadGifs();
            requestGifs();
        });
    }

    public void loadGifs(List<String> gifUrls, int requestId) {
        // Replies are ignored when the selector is off and also when their id is older than the
        // last request. For example, if page 2 was requested (id 4) and then page 3 (id 5), a late
        // reply for id 4 is dropped.
        if (!showGifSelector) return;
        if (CreateCustomCapeScreen.requestId != requestId) {
            return;
        }
        // The list is kept so the render pass can tell when it is empty and show the loading text.
        this.gifUrls = gifUrls;
        layoutGifs(minSize, maxSize, 5, 10, 10, gifUrls);
    }

    /**
     * Each button is removed with method_37066 and its gif is released before the lists are
     * cleared, so no button stays on screen after its entry is gone.
     */
    private void unloadGifs() {
        for (GifSelectionButton button : gifButtons) {
            method_37066(button);
            button.unloadGif();
        }

        gifUrls.clear();
        gifButtons.clear();
    }

    private void requestGifs() {
        // The id goes up before sending, so this request becomes the only one whose reply loadGifs
        // will accept.
        requestId++;
        ConnectionHandler.getInstance().sendC2SPacket(
                new RequestsGifsC2SPacket(perPageCount, page + 1, search, customerId, session, requestId)
        );
    }

    @Override
    public void method_25393() {
        super.method_25393();

        // The debouncer has no timer of its own; it only fires when this override polls it.
        searchDebouncer.tick();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void method_25426() {
        // The page size must be known before the request goes out, since the request carries it.
        // Previous buttons are cleared first so they are not stacked under the new page.
        this.perPageCount = getGifsPerPageCount(minSize, maxSize, 5, 10, 10);
        unloadGifs();
        requestGifs();
        method_37063(UIWrapper.createBackButton(10, 8, parent));

        int offsetY = 10;
        int offsetX = 32;

        method_37063(UIWrapper.createTexturedButton(
                "Download Cape Template",
                52,
                8,
                BUTTON_DOWNLOAD,
                button -> {
                    saveTemplateDataToFile();
                }
        ));

        method_37063(UIWrapper.createOpenPremiumPageButton(76, 8, this));

        method_37063(UIWrapper.createToggleElytraButton(100, 8, button -> {
            showElytra = !showElytra;
        }));

        // Ticking this box shows or hides the background checkbox, the format toggle and the
        // slider, and it re-renders with the new setting.
        this.reformatButton = method_37063(UIWrapper.createCheckBoxWidget(
                "Reformat Image",
                field_22789 - 160 + offsetX,
                offsetY,
                reformat,
                (checkbox, checked) -> {
                    reformat = checked;
                    // These three fields are assigned further down in this method, but the
                    // callback only runs after the method has finished, so they are set by then.
                    this.applyBackgroundButton.field_22764 = checked;
                    this.formatButton.field_22764 = checked;
                    this.resolutionSlider.field_22764 = checked;
                    renderCape();
                }
        ));

        this.applyBackgroundButton = method_37063(UIWrapper.createCheckBoxWidget(
                "Apply Background",
                field_22789 - 160 + offsetX,
                offsetY + 20,
                applyBackgroundColor,
                (checkbox, checked) -> {
                    applyBackgroundColor = checked;
                    renderCape();
                }
        ));

        this.formatButton = method_37063(new UIWrapper.EnumToggleButton<>(
                field_22789 - 160 + offsetX,
                offsetY + 40,
                50,
                20,
                CustomCapeCreationSession.Formatting.class,
                formatting,
                v -> {
                    formatting = v;
                    renderCape();
                }
        ));

        // The start position is passed as resolution / 16, so the default 7.9 becomes about 0.494,
        // with 0.19 and 16.0 as the other two arguments.
        this.resolutionSlider = method_37063(new UIWrapper.RangeSliderWidget(
                field_22789 - 160 + offsetX,
                offsetY + 65,
                65,
                20,
                1.0D * resolution / 16.0D,
                0.19D,
                16.0D,
                v -> {
                    resolution = v;
                    renderCape();
                }
        ));

        // name box
        nameBox = method_37063(UIWrapper.createEditBoxWidget(10, 8 + 25, 110, 17, class_2561.method_30163("Enter Cape Name..."),
                class_2561.method_30163(""), s -> {}));

        // Paging and search controls exist only when the config enables the gif selector.
        if (showGifSelector) {
            method_37063(UIWrapper.createPreviousPageButton(120, 47 + 8, button -> {
                // Clamped at 0; going back from the first page calls setPage(0), which returns
                // without a request.
                setPage(Math.max(0, page - 1));
            }));
            method_37063(UIWrapper.createNextPageButton(170, 47 + 8, button -> {
                // There is no upper bound here; a page past the end simply gets whatever the
                // server returns.
                setPage(page + 1);
            }));

            // Each change to the text goes to the debouncer rather than straight into a request.
            this.searchBox = method_37063(UIWrapper.createEditBoxWidget(120, 69 + 8, 78, 17, class_2561.method_30163("Search KLIPY"),
                    class_2561.method_30163(""), searchDebouncer::onInput));
        }

        this.addCapeButton = method_37063(UIWrapper.createTextButton("Add Cape!", 20, 200, 80, 20, button -> {
            // Nothing is saved until a render has produced a cape, even if the button was enabled.
            if (currentCape == null) return;
            String name = nameBox.method_44405();
            // A null or empty name becomes "Custom Cape!".
            if (name == null || name.isEmpty()) {
                name = "Custom Cape!";
            }
            currentCape.name = name;
            currentCape.favourite = false;
            // The new cape is placed first in the config list. A CustomCapeSelectScreen parent is
            // reloaded through its own method; any other parent is simply shown again.
            ConfigHandler.getInstance().addCapeCustomInFront(currentCape);
            if (this.parent instanceof CustomCapeSelectScreen customCapeSelectScreen) {
                customCapeSelectScreen.reloadAndSetScreen();
            } else class_310.method_1551().method_1507(parent);
        }));
        // Disabled until loadGifToCape accepts some data.
        addCapeButton.field_22763 = false;

        // Applies the reformat state to the three dependent controls at startup, so they are
        // hidden unless reformat is already on.
        this.resolutionSlider.field_22764 = this.formatButton.field_22764 = this.applyBackgroundButton.field_22764 = this.reformat;
    }

    private void setPage(int page) {
        // Asking for the current page again does not clear the grid or send a new request.
        if (page == this.page) return;
        this.page = page;
        unloadGifs();
        requestGifs();
    }

    private boolean rendering = false;
    private long renderStart;

    private void renderCape() {
        // Settings changes made before any image is loaded come here and stop at this check.
        if (customCapeCreationSession == null) return;
        renderStart = System.currentTimeMillis();
        rendering = true;

        // A render still running for older settings is interrupted; its result is then dropped by
        // the isInterrupted check inside that thread.
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
        }

        // The settings fields are read when the thread runs, so the render uses the values present
        // at that moment.
        renderThread = new Thread(() -> {
            CapeCustom result = customCapeCreationSession
                    .applyBackgroundColor(applyBackgroundColor)
                    .imageFormatting(formatting)
                    .reformatImage(reformat)
                    .setResolution(resolution)
                    .render();
            // Only a thread that was not interrupted publishes its cape and clears rendering. An
            // interrupted thread leaves rendering true for the newer thread to finish.
            if (!Thread.currentThread().isInterrupted()) {
                // When the session had to shrink the scale, that scale replaces the chosen
                // resolution and moves the slider. The toast shows it times 64, so a scale of 4
                // reads as 256.
                if (customCapeCreationSession.didLastRenderChangeScale()) {
                    resolution = customCapeCreationSession.getLastFinalScaleUsed();
                    resolutionSlider.setSliderValue(resolution);
                    BetterCapes.showInfoToast("Cape File To Big!", "Reduced Selected Resolution To: " + Math.round(resolution * 64));
                }
                currentCape = result;
                rendering = false;
            }
        });
        renderThread.start();
    }

    public static void saveTemplateDataToFile() {
        // Template files go into bettercapes/temp under the config directory, which is created if
        // it is missing. Failure to create it is rethrown unchecked.
        Path path = FabricLoader.getInstance().getConfigDir().resolve("bettercapes/temp/");
        if (!path.toFile().exists()) {
            try {
                Files.createDirectories(path);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create " + path, e);
            }
        }

        // A name that is already taken is not overwritten; a numbered variant is used instead.
        Path availablePath = getAvailableFile(path.resolve("cape_template_download.png"));

        String capeTemplateBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAYAAACinX6EAAAAxHpUWHRSYXcgcHJvZmlsZSB0eXBlIGV4aWYAAHjabVBBDsMgDLvzij0B4kDDc+jaSfvBnj9TwtRus4RJYuSEhP31fIRbhyQNmhcrtZRIaNUqjYHFgXZwinrwAXWJ+aUeZArCEnhjpFb8/aynj8G4GqN8MrK7C+tVqN5a7MvIO6NP1OPNjaobQYaQ3KCNb8VSbTl/Yd3jFTZO6KR2HfsnX7i9LbMPRHYkRDJgYwD0kwMag0xOqHyYoIwVhQzMSbiQf3uaCG/fHVkccnDvSQAAAYNpQ0NQSUNDIHByb2ZpbGUAAHicfZE9SMNAHMVfU0tFKiLtIOKQoTq1i4o4lioWwUJpK7TqYHLpFzQxJCkujoJrwcGPxaqDi7OuDq6CIPgB4i44KbpIif9LCi1iPDjux7t7j7t3gNCqM9XsSwCqZhnZVFIsFFfE4CsCCCOEGIYlZurp3EIenuPrHj6+3sV5lve5P8egUjIZ4BOJE0w3LOJ14plNS+e8TxxhVUkhPieOGXRB4keuyy6/ca44LPDMiJHPzhFHiMVKD8s9zKqGSjxNHFVUjfKFgssK5y3Oar3BOvfkLwyVtOUc12mOIYVFpJGBCBkN1FCHhTitGikmsrSf9PCPOv4MuWRy1cDIMY8NqJAcP/gf/O7WLE9NukmhJBB4se2PcSC4C7Sbtv19bNvtE8D/DFxpXf9GC5j9JL3Z1aJHwNA2cHHd1eQ94HIHGHnSJUNyJD9NoVwG3s/om4pA+BYYWHV76+zj9AHIU1dLN8DBITBRoew1j3f39/b275lOfz+ywnLAxELCtwAADXZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+Cjx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IlhNUCBDb3JlIDQuNC4wLUV4aXYyIj4KIDxyZGY6UkRGIHhtbG5zOnJkZj0iaHR0cDovL3d3dy53My5vcmcvMTk5OS8wMi8yMi1yZGYtc3ludGF4LW5zIyI+CiAgPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIKICAgIHhtbG5zOnhtcE1NPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvbW0vIgogICAgeG1sbnM6c3RFdnQ9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZUV2ZW50IyIKICAgIHhtbG5zOmRjPSJodHRwOi8vcHVybC5vcmcvZGMvZWxlbWVudHMvMS4xLyIKICAgIHhtbG5zOkdJTVA9Imh0dHA6Ly93d3cuZ2ltcC5vcmcveG1wLyIKICAgIHhtbG5zOnRpZmY9Imh0dHA6Ly9ucy5hZG9iZS5jb20vdGlmZi8xLjAvIgogICAgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIgogICB4bXBNTTpEb2N1bWVudElEPSJnaW1wOmRvY2lkOmdpbXA6NDJhOTk1YzgtZThiZC00Y2NmLTg4NTMtNWI5Y2E4OTEzNWQxIgogICB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjgxYTA3Mzk0LWYwNWQtNDdiMy05Njc2LWJhZWJmMTllMTgzZSIKICAgeG1wTU06T3JpZ2luYWxEb2N1bWVudElEPSJ4bXAuZGlkOjM1ZGRjMjk5LThmZjItNDE0NC04OGIxLTcwYTllZmFmNzlmZiIKICAgZGM6Rm9ybWF0PSJpbWFnZS9wbmciCiAgIEdJTVA6QVBJPSIyLjAiCiAgIEdJTVA6UGxhdGZvcm09IldpbmRvd3MiCiAgIEdJTVA6VGltZVN0YW1wPSIxNzQ3NjU4Nzk2OTIwMjAwIgogICBHSU1QOlZlcnNpb249IjIuMTAuMzgiCiAgIHRpZmY6T3JpZW50YXRpb249IjEiCiAgIHhtcDpDcmVhdG9yVG9vbD0iR0lNUCAyLjEwIgogICB4bXA6TWV0YWRhdGFEYXRlPSIyMDI1OjA1OjE5VDE0OjQ2OjM0KzAyOjAwIgogICB4bXA6TW9kaWZ5RGF0ZT0iMjAyNTowNToxOVQxNDo0NjozNCswMjowMCI+CiAgIDx4bXBNTTpIaXN0b3J5PgogICAgPHJkZjpTZXE+CiAgICAgPHJkZjpsaQogICAgICBzdEV2dDphY3Rpb249InNhdmVkIgogICAgICBzdEV2dDpjaGFuZ2VkPSIvIgogICAgICBzdEV2dDppbnN0YW5jZUlEPSJ4bXAuaWlkOjI5Y2Q3OTJmLTVlYWUtNDAzYi1hNzM5LTZkYzA5Y2EyNjdhZCIKICAgICAgc3RFdnQ6c29mdHdhcmVBZ2VudD0iR2ltcCAyLjEwIChXaW5kb3dzKSIKICAgICAgc3RFdnQ6d2hlbj0iMjAyNS0wNS0xOVQxNDo0NjozNiIvPgogICAgPC9yZGY6U2VxPgogICA8L3htcE1NOkhpc3Rvcnk+CiAgPC9yZGY6RGVzY3JpcHRpb24+CiA8L3JkZjpSREY+CjwveDp4bXBtZXRhPgogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgCjw/eHBhY2tldCBlbmQ9InciPz5h/94ZAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH6QUTDC4kSc2DcgAAAMVJREFUaN7tmMENwjAQBHcRnVAChfCiDktUEDogdfCiETqgluWBlFcQ5ygX2WLnm5MvntzZsQkAuEsIoDMjYSAQChz1mPKW42s+6HmJJV0IBQkKTowCFB2ZVRIKT6kTbVbAVF3lM/L1Nv98IFIE7dAJg8Lq+xTA8fcXzpDQTQVkYQG9vfDabeAKsAALSEKH6l6NbIVrrwOuAAuwAAto60cn6dT3jT3BipTRq45lu4ArwAK2bwNXQLOnvo0XQ2OMMcYY82+8AYb/LxiIZ405AAAAAElFTkSuQmCC";
        // The template image is embedded as Base64 and decoded to raw bytes before writing.
        byte[] data = Base64.getDecoder().decode(capeTemplateBase64);
        try {
            // A write failure is only logged; the method still goes on to the next step.
            Files.write(availablePath, data);
        } catch (IOException e) {
            BetterCapes.getLogger().error("Failed to save cape template to: {}", availablePath.toString(), e);
        }

        // Passes the folder itself, not the written file, to class_156.method_668().method_672.
        class_156.method_668().method_672(path.toFile());
    }

    private static Path getAvailableFile(Path basePath) {
        // Returns the base path itself when no file of that name exists yet.
        if (!Files.exists(basePath)) {
            return basePath;
        }

        String filename = basePath.getFileName().toString();
        Path directory = basePath.getParent();

        // A bare file name has no parent, so the current directory is used instead.
        if (directory == null) {
            directory = Paths.get(".");
        }

        String name = filename;
        String extension = "";
        // Splits at the last dot, so the extension keeps its dot. A name with no dot is kept whole
        // and gets no extension.
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex != -1) {
            name = filename.substring(0, dotIndex);
            extension = filename.substring(dotIndex);
        }

        int counter = 1;
        Path newPath;

        // Tries name(1), name(2) and so on until one is free. For example, if
        // cape_template_download.png and cape_template_download(1).png both exist,
        // cape_template_download(2).png is returned.
        while (true) {
            String newFilename = name + "(" + counter + ")" + extension;
            newPath = directory.resolve(newFilename);
            counter++;

            if (!Files.exists(newPath)) {
                return newPath;
            }
        }
    }

    @Override
    public void method_25419() {
        // Gif buttons are released before the parent screen is shown again.
        unloadGifs();
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);


        if (showGifSelector) {
            // The one-based page number is drawn between the previous and next page buttons.
            context.method_27534(field_22793, class_2561.method_30163((page + 1) + ""), 120 + 35, 55 + 10 - 4, -1);
        }

        int offsetY = 10;
        int offsetX = 32;
        int textX = field_22789 / 2 + 40;
        // With the gif grid on, the hint sits near the bottom edge; without it, it sits just below
        // the vertical middle.
        int textY = showGifSelector ? (field_22790 - 20) : (field_22790 / 2 + 10);
        context.method_27534(field_22793, class_2561.method_30163("Drag and Drop Image or Gif File!"), textX, textY, -1);

        if (this.reformat)
            context.method_27534(field_22793, class_2561.method_30163("Formatting"), field_22789 - 80 + offsetX, offsetY + 46, -1);
        if (this.reformat)
            context.method_27534(field_22793, class_2561.method_30163("Resolution"), field_22789 - 65 + offsetX, offsetY + 71, -1);

        // A render that ends within 250 ms never swaps the preview to the unknown cape, so the old
        // cape stays on show until the new one is ready.
        boolean showQuestionMarkCape = currentCape == null || (rendering && System.currentTimeMillis() - renderStart > 250);

        CapePlayerRenderer.drawPreview(context,
                60, 150 + 48, 72,
                mouseX, mouseY,
                SkinApi.getPlayerSkin().texture(), SkinApi.getPlayerSkin().slim(),
                showQuestionMarkCape ? TextureRegistry.unknownCape : currentCape.getCapeTexture(),
                showElytra);

        // animated loading dots
        long frame = System.currentTimeMillis() / 200L;
        // frame moves on every 200 ms, and frame % 4 gives 0 to 3 dots, so the cycle repeats every
        // 800 ms. For example, at 1000 ms frame is 5, which gives 1 dot.
        int dotCount = (int) (frame % 4);
        String dots = ".".repeat(dotCount);

        // The loading text stays up for as long as gifUrls is empty, which includes a search that
        // returned nothing.
        if (showGifSelector && gifUrls.isEmpty()) {
            context.method_27534(field_22793, class_2561.method_30163("Loading Gifs" + dots), field_22789 / 2 + 40, field_22790 / 2 + 10, -1);
        }

        // Uses the same 250 ms delay as the preview, so the rendering notice and the unknown cape
        // appear together.
        if (rendering && System.currentTimeMillis() - renderStart > 250) {
            context.method_27535(field_22793, class_2561.method_30163("Rendering" + dots), 32, 225, 0xFFFF0000);
        }
    }

    private void layoutGifs(int minSize, int maxSize, int spacing, int maxRows, int maxColumns, List<String> gifs) {
        // A null or empty reply adds no buttons.
        if (gifs == null || gifs.isEmpty()) return;

        int startX = 120;
        int endX = field_22789 - 10;
        int startY = 100;
        int endY = field_22790 - 25;

        int availableWidth = endX - startX;
        int availableHeight = endY - startY;

        // The sizing steps match getGifsPerPageCount, so the number of cells placed here equals
        // the page size that was requested.
        int gifSize = minSize;
        if (gifSize > maxSize) {
            gifSize = maxSize;
        }
        if (gifSize < 1) {
            gifSize = 1;
        }

        // Example with width 430 and height 300: available width 300 and height 175, so countX is
        // 305 / 55 = 5. The used width is 270, so the 30 left over adds 6 to each cell, making it
        // 56. Then countY is 180 / 61 = 2, giving 10 cells.
        int countX = (availableWidth + spacing) / (gifSize + spacing);
        if (countX > maxColumns) {
            countX = maxColumns;
        }
        if (countX < 1) {
            countX = 1;
        }

        // Widening is applied only with two or more columns, and integer division leaves a few
        // pixels over at the right edge.
        if (countX > 1) {
            int usedWidth = countX * gifSize + (countX - 1) * spacing;
            int leftoverWidth = availableWidth - usedWidth;

            if (leftoverWidth > 0) {
                gifSize += leftoverWidth / countX;
            }
        }

        // Rows are counted after the widening, so larger cells can mean fewer rows.
        int countY = (availableHeight + spacing) / (gifSize + spacing);
        if (countY > maxRows) {
            countY = maxRows;
        }
        if (countY < 1) {
            countY = 1;
        }

        int gifsPerPage = countX * countY;

        // When the reply holds more entries than the grid can place, the extras are not shown.
        int endIndex = Math.min(gifsPerPage, gifs.size());

        int i = 0;
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (i >= endIndex) break; // Stop after rendering the specified range of GIFs
                int xPos = startX + x * (gifSize + spacing);
                int yPos = startY + y * (gifSize + spacing);

                String gifUrl = gifs.get(i);
                // A null entry is skipped but still uses up its cell, leaving a gap in the grid.
                if (gifUrl == null) {
                    i++;
                    continue;
                }

                // A picked gif always goes through with reformat forced on. A gif with null or
                // empty bytes is ignored.
                gifButtons.add(method_37063(new GifSelectionButton(xPos, yPos, gifSize, gifSize, class_2561.method_30163("Select Gif"), gifUrl, gifTexture -> {
                    byte[] data = gifTexture.getGifBytes();
                    if (data == null || data.length == 0) {
                        return;
                    }
                    loadGifToCape(data, true);
                })));
                i++;
            }
        }
    }

    /**
     * This mirrors the sizing math in layoutGifs line for line and must stay in step with it, or
     * the requested page size and the placed grid disagree. Example: an available width of 400 and
     * height of 175 with size 50 and spacing 5 give 7 columns. The size grows to 52, which gives 3
     * rows, so 21 gifs per page.
     */
    public int getGifsPerPageCount(int minSize, int maxSize, int spacing, int maxRows, int maxColumns) {
        int startX = 120;
        int endX = field_22789 - 10;
        int startY = 100;
        int endY = field_22790 - 25;

        int availableWidth = endX - startX;
        int availableHeight = endY - startY;

        int gifSize = minSize;
        if (gifSize > maxSize) {
            gifSize = maxSize;
        }
        if (gifSize < 1) {
            gifSize = 1;
        }

        int countX = (availableWidth + spacing) / (gifSize + spacing);
        if (countX > maxColumns) {
            countX = maxColumns;
        }
        if (countX < 1) {
            countX = 1;
        }

        if (countX > 1) {
            int usedWidth = countX * gifSize + (countX - 1) * spacing;
            int leftoverWidth = availableWidth - usedWidth;

            if (leftoverWidth > 0) {
                gifSize += leftoverWidth / countX;
            }
        }

        int countY = (availableHeight + spacing) / (gifSize + spacing);
        if (countY > maxRows) {
            countY = maxRows;
        }
        if (countY < 1) {
            countY = 1;
        }
        // Rows times columns; with the defaults this is at most 10 by 10.
        return countX * countY;
    }

    @Override
    protected void method_48640() {
        // The name text, search text, current cape and the add button's field_22763 flag are saved
        // before super.method_48640 and put back after it, so whatever it does to the widgets
        // these values survive.
        String name = nameBox.method_44405();
        String search = searchBox == null ? "" : searchBox.method_44405();
        CapeCustom cape = currentCape;
        boolean buttonActive = addCapeButton.field_22763;
        super.method_48640();
        this.addCapeButton.field_22763 = buttonActive;
        this.currentCape = cape;
        nameBox.method_44400(name);
        if (searchBox != null) {
            searchBox.method_44400(search);
        }
    }

    @Override
    public void method_29638(List<Path> paths) {
        try {
            // Only the first dropped path is used; any others are ignored.
            File file = paths.get(0).toFile();

            if (!file.exists()) {
                throw new FileNotFoundException("File does not exist!");
            }
            if (!file.isFile()) {
                throw new IOException("Not a file!");
            }

            // A dropped file goes in without forced reformatting, so its aspect ratio alone
            // decides reformat.
            loadGifToCape(Files.readAllBytes(file.toPath()), false);
        } catch (IOException e) {
            BetterCapes.showInfoToast("Failed to read image file! " + e.getMessage(), null);
        }
    }

    private void loadGifToCape(byte[] data, boolean forceReformat) {

        try {
            // When parsing fails, the previous session, cape and settings are left as they were
            // and only a toast is shown.
            customCapeCreationSession = CustomCapeCreationSession.parse(data);
        } catch (IOException e) {
            BetterCapes.showInfoToast("Failed to read image file! " + e.getMessage(), null);
            return;
        }
        // An image without the standard cape aspect ratio turns reformat on; a gif from the grid
        // always turns it on.
        this.reformat = !customCapeCreationSession.hasStandardCapeAspectRatio();
        if (forceReformat) {
            this.reformat = true;
        }
        // The checkbox is only pushed with method_25348 when its checked state from method_20372
        // disagrees with reformat.
        if (this.reformatButton.method_20372() != this.reformat) {
            this.reformatButton.method_25348(null, false);
        }
        // Renders explicitly and then enables Add Cape, so saving is possible once the render
        // thread sets currentCape.
        renderCape();
        addCapeButton.field_22763 = true;
    }

    /**
     * Time-based debouncer: onInput records the text and time, and tick runs the action once the
     * input has been quiet for delayMs.
     */
    public static class SearchDebouncer {
        private final long delayMs;
        private final Consumer<String> action;

        private String pendingText = "";
        /**
         * Starts as null so the first settled input always fires, even when it is empty.
         */
        private String lastExecutedText = null;
        private long lastInputTime = 0;
        private boolean dirty = false;

        public SearchDebouncer(long delayMs, Consumer<String> action) {
            this.delayMs = delayMs;
            this.action = action;
        }

        /**
         * Each call restarts the wait. For example, with a 300 ms delay, input at 1000 ms and
         * again at 1100 ms delays firing until a tick at 1400 ms or later.
         */
        public void onInput(String text) {
            this.pendingText = text;
            this.lastInputTime = System.currentTimeMillis();
            this.dirty = true;
        }

        public void tick() {
            if (!dirty) return;

            // Once the delay has passed, dirty is cleared whether or not the action runs, so the
            // same pending text is only checked once.
            if (System.currentTimeMillis() - lastInputTime >= delayMs) {
                dirty = false;
                // Text equal to the last text sent is not sent again. For example, typing "a",
                // then "ab", then back to "a" inside the delay fires nothing when "a" was already
                // searched.
                if (!pendingText.equals(lastExecutedText)) {
                    lastExecutedText = pendingText;
                    action.accept(pendingText);
                }
            }
        }
    }
}
