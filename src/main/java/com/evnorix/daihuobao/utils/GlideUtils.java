/*
 * Static helpers that each build a fresh Glide RequestOptions and load a path into an ImageView.
 * Most use one resource as both placeholder and error image and call dontAnimate, so the image
 * appears without a transition; the last two methods clear Glide's caches.
 */
package com.evnorix.daihuobao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnorix.daihuobao.R;

public class GlideUtils {
    //用户图片
    public static void loadImageViewUser(Context mContext, String path, ImageView mImage) {
        // centerCrop scales the image to fill the view and crops what overflows; the user
        // placeholder also stands in when loading fails.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.mipmap.user_empty);
        options.error(R.mipmap.user_empty);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }
    public static void loadImageView(Context mContext, String path, ImageView mImage) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.divider);
        options.error(R.color.divider);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }

    /**
     * img is a resource id shown both while loading and when loading fails.
     */
    public static void loadImageView(Context mContext, String path, ImageView mImage,int img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(img);
        options.error(img);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }

    /**
     * Uses the same options and target as the four-argument loadImageView, so the image is set as
     * the view's content.
     */
    public static void loadImageViewBackgroung(Context mContext, String path, ImageView mImage,int img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(img);
        options.error(img);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }

    public static void loadImageViewBlack(Context mContext, String path, ImageView mImage) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.black);
        options.error(R.color.black);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }

    public static void loadImageViewError(Context mContext, String path, ImageView mImage,int error) {
        RequestOptions options = new RequestOptions();
        options.placeholder(error);
        options.error(error);
        options.dontAnimate();
        Glide.with(mContext).load(path).apply(options).into(mImage);
    }
    /**
     * 加载图片（磁盘缓存）
     */
    public static  void loadImageViewDiskCache(Context context,String path,ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // RESOURCE keeps only the decoded, transformed image on disk, not the original download.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    /**
     * 加载图片(缩略图)
     */
    public static void loadImageViewThumbnail(Context context,String path,ImageView imageView){
        // thumbnail(0.1f) first shows a copy at a tenth of the full size, then replaces it with
        // the full image.
        Glide.with(context).load(path).thumbnail(0.1f).into(imageView);
    }

    /**
     * 清楚图片磁盘缓存（需要在子线程中执行）
     */
    public static void GuideClearDiskCache(Context context) {
        // Glide checks the thread here and throws if it is the main thread.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清楚图片内存缓存（真在主线程中执行）
     */
    public static void GuideClearMemory(Context context) {
        // Glide checks the thread here and throws on any thread but the main one.
        Glide.get(context).clearMemory();
    }

}
