/*
 * Builds the display settings the list adapters share: one cart drawable shows while loading, for
 * an empty URL and on failure, and loaded images go to both the memory and the disk cache.
 */
package com.veldeza.zhejiang.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldeza.zhejiang.R;

/**
 * Universal Image Loader display settings shared by the list adapters.
 */
public class Options {

    /**
     * List images: the cart icon while loading, for an empty URL and on failure; loaded images are
     * cached in memory and on disk.
     */
    public static DisplayImageOptions getListOptions() {
        // Each call builds a new options object, so callers never share one instance.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.item_shopping_car_icon)
                .showImageForEmptyUri(R.drawable.item_shopping_car_icon)
                .showImageOnFail(R.drawable.item_shopping_car_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
