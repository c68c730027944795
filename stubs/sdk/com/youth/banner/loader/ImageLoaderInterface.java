package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Stand-in for youth banner 1.4's com.youth.banner.loader.ImageLoaderInterface (see com.youth.banner.Banner):
 * makes a page's view (null: the banner makes an ImageView) and shows an image item in it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
