/*
 * Base for group pages that toggles a view's visibility. It runs onFirstShow only once, then
 * onShow on every show. A reload requested through markDirty is deferred until the next show.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.View;

public abstract class GroupPage implements CardItemFactory {

    protected Context context;
    private boolean firstShow;
    protected View view;
    private boolean pendingRefresh;

    public GroupPage(View view1) {
        firstShow = true;
        pendingRefresh = false;
        view = view1;
        context = view1.getContext();
    }

    public final void show() {
        view.setVisibility(View.VISIBLE);
        if(firstShow) {
            onFirstShow();
            firstShow = false;
        }
        onShow();
    }

    public final void hide() {
        view.setVisibility(View.GONE);
    }

    protected void onFirstShow() {
    }

    /**
     * Subclasses overriding onShow must call this to keep deferred reloads working.
     */
    protected void onShow() {
        if(pendingRefresh) {
            reloadData();
        }
        pendingRefresh = false;
    }

    public void reloadData() {
    }

    public final void release() {
        onRelease();
    }

    protected void onRelease() {
    }

    /**
     * Marking twice before a show still gives one reload; hiding does not trigger it.
     */
    public final void markDirty() {
        pendingRefresh = true;
    }
}
