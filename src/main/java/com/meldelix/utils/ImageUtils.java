/*
 * Loads network images into ImageViews through Glide, with a shared loading placeholder and an
 * error image chosen per kind. The head-image loaders first pick a URL with headUrl, preferring
 * the social image over the ID-card one.
 */
package com.meldelix.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldelix.R;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.responsedata.Image;

/**
 * 头像、项目、公司等网络图片的加载
 */
public class ImageUtils {

    public static String bitmaptoString(Bitmap bitmap) {
        // Gives the same quality-100 JPEG, no-wrap Base64 as FileUtils.bitmapToString.
        return FileUtils.bitmapToString(bitmap);
    }

    /**
     * 头像: 有社交头像用社交头像, 否则用身份证头像, 都没有时显示默认头像
     */
    public static void loadImgHead(Image snsHeadImg, Image idcardHeadImg, ImageView imageView) {
        load(headUrl(snsHeadImg, idcardHeadImg), imageView, R.mipmap.error_people_img);
    }

    /**
     * 同 loadImgHead, 但都没有时不显示默认头像
     */
    public static void loadImgNoHead(Image snsHeadImg, Image idcardHeadImg, ImageView imageView) {
        String url = headUrl(snsHeadImg, idcardHeadImg);
        // Empty covers both a null URL and "", so the view is cleared and no load is started.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
        } else {
            load(url, imageView, R.mipmap.error_people_img);
        }
    }

    public static void loadProjectImg(Image image, ImageView imageView) {
        // A null Image passes a null URL on to Glide.
        loadProjectImg(image != null ? image.getImage_url() : null, imageView);
    }

    public static void loadProjectImg(String url, ImageView imageView) {
        load(url, imageView, R.mipmap.empty_photo);
    }

    public static void loadCompanyImg(String url, ImageView imageView) {
        load(url, imageView, R.mipmap.empty_photo);
    }

    public static void loadCommentImageThumb(ImageThumb image, ImageView imageView) {
        // image must not be null; unlike loadProjectImg(Image), there is no null check.
        load(image.getImage_url(), imageView, R.mipmap.empty_photo);
    }

    private static String headUrl(Image snsHeadImg, Image idcardHeadImg) {
        // The social image wins only when its URL is non-empty. Otherwise the ID-card URL is
        // returned even when it is empty, and null comes back when both images are absent.
        if (snsHeadImg != null && !TextUtils.isEmpty(snsHeadImg.getImage_url())) {
            return snsHeadImg.getImage_url();
        }
        return idcardHeadImg != null ? idcardHeadImg.getImage_url() : null;
    }

    private static void load(String url, ImageView imageView, int defaultRes) {
        // Glide is started from the view's own context, so callers need not pass an Activity.
        Glide.with(imageView.getContext()).load(url).placeholder(R.mipmap.img_loading)
                .error(defaultRes).into(imageView);
    }
}
