/*
 * Banner pages get their images through displayImage, which loads any path or URL that Glide
 * accepts into the page's ImageView.
 */
package com.evnorix.daihuobao.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnorix.daihuobao.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Shows a banner page's image (its URL or path) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The divider colour fills the view while the image loads and when it fails; dontAnimate
        // skips the fade-in.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.divider)
                .error(R.color.divider)
                .dontAnimate();
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
