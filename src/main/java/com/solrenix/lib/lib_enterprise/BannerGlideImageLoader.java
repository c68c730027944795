/*
 * Displays each banner item by casting it to AreaBannerData and passing its picture to Glide for
 * the given view, so a banner item of any other type throws ClassCastException.
 */
package com.solrenix.lib.lib_enterprise;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        AreaBannerData areaBannerData = (AreaBannerData) path;
        Glide.with(context)
                .load(areaBannerData.getPic())
                .into(imageView);
    }


}
