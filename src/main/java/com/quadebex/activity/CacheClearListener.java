package com.quadebex.activity;

import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ImageLoader;
import com.quadebex.view.Toasts;

/**
 * Clears the image caches: the bitmaps held in memory and the downloaded files on storage.
 */
final class CacheClearListener implements View.OnClickListener {
    private CacheClearActivity activity;

    CacheClearListener(CacheClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ImageLoader.getInstance().clearCache();
        FileCache.getInstance().evictOldFiles();
        Toasts.showSuccessToastResource(activity, R.string.finished);
    }
}
