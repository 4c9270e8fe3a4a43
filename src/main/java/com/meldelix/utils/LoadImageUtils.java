/*
 * Wraps Universal Image Loader in a setter chain: callers set a target view, a URL, optional
 * placeholder images and listeners, then call load. load builds display options and hands
 * everything to the shared ImageLoader. Placeholders go into one static
 * DisplayImageOptions.Builder, while the view, URL and listeners are kept on the instance. Each
 * setter returns the static newInstance, so a chain started on any object continues on that one.
 * Nothing in this class resets the builder, so a placeholder set for one load stays in effect for
 * later loads until it is replaced.
 */
package com.meldelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Used to deal with the create process of images
 *
 */
public class LoadImageUtils {

    /**
     * The shared object that every setter returns; load uses whichever fields were last set on it.
     */
    public static LoadImageUtils newInstance = new LoadImageUtils();

    public ImageLoader loader = ImageLoader.getInstance();

    /**
     * Default BitmapFactory options, handed to the builder as the decoding options for every load.
     */
    static BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

    private ImageView imageView;

    private String url;

    // empty load or not found
    private int defaultRes, loadingRes, errorRes;

    // empty or not found
    private Drawable defaultDrawable, loadDrawable, failDrawable;

    // the loading listener
    private ImageLoadingListener loadingListener;

    // the loading listener progress percentage
    private ImageLoadingProgressListener progressListener;

    /**
     * Static, so its cache, scaling and RGB_565 settings apply to every load, together with any
     * placeholders the setters add.
     */
    private static DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(decodingOptions)
            .resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .displayer(new FadeInBitmapDisplayer(100));

    public LoadImageUtils setDisplay(ImageView imageView) {
        this.imageView = imageView;
        return this.newInstance;
    }

    public LoadImageUtils setUrl(String url) {
        this.url = url;
        return newInstance;
    }

    public LoadImageUtils setEmpty(int res) {
        this.defaultRes = res;
        builder.showImageForEmptyUri(this.defaultRes);
        return this.newInstance;
    }

    public LoadImageUtils setEmpty(Drawable dr) {
        this.defaultDrawable = dr;
        builder.showImageForEmptyUri(this.defaultDrawable);
        return this.newInstance;
    }

    public LoadImageUtils setLoading(int res) {
        this.loadingRes = res;
        builder.showImageOnLoading(this.loadingRes);
        return this.newInstance;
    }

    public LoadImageUtils setLoading(Drawable dr) {
        this.loadDrawable = dr;
        builder.showImageOnLoading(this.loadDrawable);
        return this.newInstance;
    }

    public LoadImageUtils setFail(Drawable dr) {
        this.failDrawable = dr;
        builder.showImageOnFail(this.failDrawable);
        return newInstance;
    }

    public LoadImageUtils setFail(int res) {
        this.errorRes = res;
        builder.showImageOnFail(this.errorRes);
        return newInstance;
    }

    public void load() {
        loader.displayImage(url, imageView, builder.build(),
                loadingListener, progressListener);
        // Listeners are cleared after each call, so a later load gets them only if they are set
        // again; the URL, view and placeholders are kept.
        loadingListener = null;
        progressListener = null;
    }

    public LoadImageUtils setLoadingListener(ImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
        return newInstance;
    }

    public LoadImageUtils setProgressListener(ImageLoadingProgressListener progressListener) {
        this.progressListener = progressListener;
        return newInstance;
    }

}
