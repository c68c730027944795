/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, with a
 * "page/total" indicator and an optional save button. onCreate reads the URL list into mUrls, and
 * the pager adapter, the indicator and saveCurrent all read from it. The pager's current item
 * decides which URL is saved. Each page is a new ImageView that ImageLoaderManager fills and that
 * is removed when the pager destroys it. Tapping any image finishes the activity.
 */
package com.solrenix.lib.pic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片查看器：extras image_urls（图片地址列表）、image_index（起始页）、image_hide_save（隐藏保存按钮）。
 * 点击图片关闭。
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_HIDE_SAVE = "image_hide_save";

    private ArrayList<String> mUrls;
    private ViewPager mPager;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solrenix_image_pager);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list, so getCount, showIndicator and saveCurrent can
        // call size and isEmpty without a null check. With no URLs the pager has no pages and the
        // indicator reads "1/0".
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mPager = findViewById(R.id.pager);
        mIndicator = findViewById(R.id.indicator);
        View save = findViewById(R.id.save);
        // The save button is visible unless the hide extra is true; an absent extra counts as
        // false.
        save.setVisibility(getIntent().getBooleanExtra(EXTRA_IMAGE_HIDE_SAVE, false) ? View.GONE : View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent();
            }
        });
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // position indexes mUrls directly, so page n shows the n-th URL of the extra.
                ImageLoaderManager.getInstance().displayImageForView(image, mUrls.get(position));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Selecting the page the pager already holds, index 0 at start, raises no page-selected
        // event. The direct showIndicator call therefore sets the indicator in every case, e.g.
        // "1/3" for three URLs.
        mPager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Shows the one-based page over the count, e.g. position 2 of five URLs reads "3/5".
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    /**
     * 把当前图片下载到应用的图片目录
     */
    private void saveCurrent() {
        if (mUrls.isEmpty()) {
            return;
        }
        // The file goes to the app's own pictures directory and is named by the current time in
        // milliseconds, so each save gets its own name.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String target = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        // The URL saved is the one on the page shown when the button was tapped. The success toast
        // shows the path that the callback returns.
        MyOkHttp.doDownloading(this, mUrls.get(mPager.getCurrentItem()), target, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                Toast.makeText(ImagePagerActivity.this, "图片已保存到 " + result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
