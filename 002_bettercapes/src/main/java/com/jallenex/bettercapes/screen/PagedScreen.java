/*
 * Base for screens that page through content: it adds back, previous and next buttons, tracks a
 * zero-based page, and draws a "page: n/m" label. Subclasses build their widgets in
 * initPagedScreen, switch visible content in setPagePagedScreen, and draw extra content in
 * renderPagedScreen. method_25426 calls initPagedScreen before the first setPage, so subclass
 * widgets exist when the page hook first runs.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class PagedScreen extends class_437 {

    protected int page = 0;
    /**
     * Highest valid page index, not a count: the label shows maxPages + 1 pages.
     */
    protected int maxPages;
    protected final class_437 parent;

    public PagedScreen(class_2561 title, int maxPages, class_437 parent) {
        super(title);
        this.maxPages = maxPages;
        this.parent = parent;
    }

    public PagedScreen(class_2561 title, int page, int maxPages, class_437 parent) {
        super(title);
        // Only the upper bound is clamped; a negative page stays as given.
        this.page = Math.min(page, maxPages);
        this.maxPages = maxPages;
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    protected void method_25426() {
        method_37063(UIWrapper.createBackButton(10, 8, parent));
        // Both buttons clamp, so clicking past either end re-applies the current page instead of
        // moving.
        method_37063(UIWrapper.createPreviousPageButton(field_22789/2-60, 8, (btn) -> this.setPage(Math.max(0, page-1))));
        method_37063(UIWrapper.createNextPageButton(field_22789/2+40, 8, (btn) -> this.setPage(Math.min(maxPages, page+1))));

        initPagedScreen();
        this.setPage(page);
    }
    protected abstract void initPagedScreen();

    @Override
    protected void method_48640() {
        // The page is captured before the superclass call and pushed through setPage afterwards,
        // so setPagePagedScreen runs again with the same page after whatever the superclass does.
        int safePage = page;
        super.method_48640();
        setPage(safePage);
    }

    private void setPage(int page) {
        this.page = page;
        this.setPagePagedScreen(page);
    }
    protected abstract void setPagePagedScreen(int page);


    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Example: page 0 with maxPages 2 reads "page: 1/3".
        context.method_35719(field_22793, class_2561.method_30163("page: " + (page + 1) + "/" + (maxPages + 1)).method_30937(), field_22789/2, 15, -1);

        this.renderPagedScreen(context, mouseX, mouseY, delta);
    }
    protected abstract void renderPagedScreen(class_332 context, int mouseX, int mouseY, float delta);

}
