package com.prideren.cn.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cc.dagger.photopicker.PhotoLoader;

/**
 * The photo picker's thumbnails, loaded from local files with Universal Image Loader (which App
 * has already initialised).
 */
public class UILImageLoader implements PhotoLoader {
    /**
     * One options object serves every call. The view is cleared before loading, so a recycled cell
     * never shows its old picture. RGB_565 uses half the memory per pixel of ARGB_8888, and
     * IN_SAMPLE_INT downsamples by whole-number factors.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int size) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
    }
}
