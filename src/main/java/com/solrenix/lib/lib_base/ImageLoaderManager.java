/*
 * Wraps Glide behind one shared instance, with overloads that load a URL into an ImageView as a
 * still bitmap, a GIF, a cropped or fitted image, or a circle. Most overloads return early on a
 * null view, build RequestOptions from one of the private initCommonRequestOption helpers,
 * optionally add a transform or scale mode, and then hand the request to Glide with the view's
 * context. The helpers all set automatic disk caching, the memory cache and normal priority, and
 * differ only in which placeholder and error drawables they set.
 */
package com.solrenix.lib.lib_base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;

public class ImageLoaderManager {

    private ImageLoaderManager() {

    }

    /**
     * The holder class is loaded on the first call, so the instance is created then, and JVM class
     * initialization runs that creation once.
     */
    public static ImageLoaderManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ImageLoaderManager instance = new ImageLoaderManager();
    }

    public void displayImageForView(final ImageView view, String url) {
        if (null == view) {
            return;
        }
        // Forces bitmap decoding, so an animated source shows only a still frame.
        Glide.with(view.getContext()).asBitmap().load(url).into(view);
    }

    /**
     * Loads url into view and hides progress once the picture has loaded or failed.
     */
    public void displayImageHidingProgress(ImageView view, String url, final View progress) {
        // There is no null check here, so view and progress must be non-null. Both listener
        // methods return false, so Glide still puts the image or its error drawable into view
        // after progress is hidden.
        Glide.with(view.getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(view);
    }

    public void displayGifForView(ImageView view, String url) {
        if (null == view) {
            return;
        }
        // asGif expects a GIF source; a non-GIF URL goes through Glide's failure path.
        Glide.with(view.getContext()).asGif().load(url).into(view);
    }

    /**
     * 加载原始动画效果以及原始GIF图片
     */
    public void displayImageForViewAnimate(ImageView view, String url) {
        if (null == view) {
            return;
        }
        RequestOptions options = initCommonRequestOption();
        options.dontAnimate();
        Glide.with(view.getContext()).asGif().load(url).into(view);
    }

    public void displayImageForView(ImageView view, String url, SimpleTarget<Bitmap> fileTarget) {
        // The decoded bitmap goes to fileTarget, not to view; view only supplies the context for
        // Glide.with.
        Glide.with(view.getContext()).asBitmap().load(url).apply(initCommonRequestOption()).into(fileTarget);
    }

    /**
     * 加载原始动画图片，该图片适应ImageView的宽度
     */
    public void displayImageForViewAnimateCenter(ImageView view, String url, int placeHolderId, int loadErrorId) {
        if (null == view) {
            return;
        }
        RequestOptions options = initCommonRequestOption(placeHolderId, loadErrorId);
        // fitCenter scales the GIF to fit within the view while keeping its aspect ratio.
        options.fitCenter();
        Glide.with(view.getContext()).asGif().load(url).apply(options).into(view);
    }

    //加载圆形图片
    public void displayImageForView(ImageView view, String url, GlideCircleTransform circleCrop) {
        if (null == view) {
            return;
        }
        RequestOptions options = initCommonRequestOption();
        // Applies the given circle transformation on top of the common options, with no
        // placeholder or error image.
        options.transform(circleCrop);
        Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(view);
    }

    //加载圆形Gif图片
    public void displayImageForViewAnimate(ImageView view, String url, GlideCircleTransform circleCrop) {
        if (null == view) {
            return;
        }
        RequestOptions options = initCommonRequestOption();
        options.transform(circleCrop);
        Glide.with(view.getContext()).asGif().load(url).apply(options).into(view);
    }

    /**
     * The parameters come as error then placeholder, while the helper takes placeholder then
     * error. The call swaps them back, so each drawable lands in its intended slot.
     */
    public void displayImageForView(ImageView view, String url, int loadErrorId, int placeHolderId) {
        if (null == view) {
            return;
        }
        if (view.getTag() != null) {
            view.setTag(null);
        }
        Glide.with(view.getContext()).asBitmap().load(url).apply(initCommonRequestOption(placeHolderId, loadErrorId)).into(view);
    }


    /**
     * 加载原始图片，该图片按比例裁剪
     */
    public void displayImageForViewCrop(ImageView view, String url, int loadErrorId, int placeHolderId) {
        if (null == view) {
            return;
        }
        if (view.getTag() != null) {
            view.setTag(null);
        }
        RequestOptions options = initCommonRequestOption(placeHolderId, loadErrorId);
        // centerCrop fills the view and cuts off the overflow, keeping the aspect ratio.
        options.centerCrop();
        Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(view);
    }

    /**
     * Takes the same argument order as the overload above, but accepts any Bitmap transformation
     * rather than only GlideCircleTransform.
     */
    public void displayImageForView(final ImageView view, String url, int loadErrorId, int placeHolderId, Transformation<Bitmap> circleCrop) {
        if (null == view) {
            return;
        }
        RequestOptions options = initCommonRequestOption(placeHolderId, loadErrorId);
        options.transform(circleCrop);
        Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(view);
    }

    public void displayImageForCircle(ImageView imageView, String url) {
        // Rounds the bitmap at display time with RoundedBitmapDrawable instead of a Glide
        // transformation, so no transformed copy is cached. imageView must be non-null.
        Glide.with(imageView.getContext()).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Uses one drawable for both the placeholder and the error image.
     */
    private RequestOptions initCommonRequestOption(int defaultImage) {
        RequestOptions options = new RequestOptions();
        // RequestOptions methods change this object and return it, so the chain's result need not
        // be reassigned.
        options.placeholder(defaultImage)
                .error(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//AUTOMATIC 自动模式，根据情况来存储
                .skipMemoryCache(false)//不跳过内存缓存
                .priority(Priority.NORMAL);
        return options;
    }

    private RequestOptions initCommonRequestOption(int placeHolderId, int loadErrorId) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderId)
                .error(loadErrorId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//AUTOMATIC 自动模式，根据情况来存储
                .skipMemoryCache(false)//不跳过内存缓存
                .priority(Priority.NORMAL);
        return options;
    }

    /**
     * Sets no placeholder or error drawable; the overloads that take no resource ids use this one.
     */
    private RequestOptions initCommonRequestOption() {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//AUTOMATIC 自动模式，根据情况来存储
                .skipMemoryCache(false)//不跳过内存缓存
                .priority(Priority.NORMAL);
        return options;
    }
}
