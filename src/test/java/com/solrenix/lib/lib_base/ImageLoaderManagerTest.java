/*
 * Drives ImageLoaderManager against a backend started for each test, under Robolectric with native
 * graphics so decoded bitmaps have real pixels to compare. Each test adds ImageViews to a
 * LinearLayout set as the activity's content, starts loads, then polls with TestSupport.waitFor
 * until the views' drawables change. The helpers tell drawables apart by their top-left pixel or
 * read a shown bitmap's size. Any drawable that is not a BitmapDrawable reads as colour 0 or a
 * null bitmap, so a GIF or empty view never matches an expected colour.
 */
package com.solrenix.lib.lib_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ImageLoaderManager's options: views that are null are skipped; the (error, placeholder) overloads show the
 * placeholder while loading and the error picture when the load fails, after clearing the view's tag; the crop
 * overload fills the view while the plain one keeps the picture's proportions; the GIF loader shows the home
 * feed's activity banner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderManagerTest {

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, stopped in tearDown so it does not outlive the test.
        server = TestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a 100 by 60 pixel ImageView to root; the crop assertions below measure against exactly
     * this width 100 and height 60.
     */
    private ImageView view(LinearLayout root) {
        ImageView view = new ImageView(activity);
        root.addView(view, new LinearLayout.LayoutParams(100, 60));
        return view;
    }

    /**
     * Names a drawable by the colour of its pixel (0,0); null or any non-bitmap drawable gives 0,
     * because instanceof is false for both.
     */
    private static int colour(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    /**
     * Null until the view shows a BitmapDrawable, so the polling conditions can test for a
     * finished load.
     */
    private static Bitmap bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void placeholderErrorAndCropOptions() throws Exception {
        ImageLoaderManager loader = ImageLoaderManager.getInstance();
        String missing = server.baseUrl() + "/none/missing.png";
        // Every overload gets a null view first; the test passes this part only if none of them
        // throws.
        loader.displayImageForView(null, missing);
        loader.displayGifForView(null, missing);
        loader.displayImageForView(null, missing, R.drawable.loader96, R.drawable.public_loader_210_120);
        loader.displayImageForViewCrop(null, missing, R.drawable.loader96, R.drawable.public_loader_210_120);

        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        // The error and placeholder resources are told apart only by their first pixel, so the
        // checks below depend on those two colours differing.
        final int error = colour(activity.getDrawable(R.drawable.loader96));
        int placeholder = colour(activity.getDrawable(R.drawable.public_loader_210_120));
        final ImageView failing = view(root);
        // A tag set beforehand lets the test see that the loader clears it.
        failing.setTag("previous");
        loader.displayImageForView(failing, missing, R.drawable.loader96, R.drawable.public_loader_210_120);
        assertNull(failing.getTag());
        // Checked straight after the call, before any frame or network answer, so the placeholder
        // must be set synchronously.
        assertEquals(placeholder, colour(failing.getDrawable()));
        // In this overload the third argument is the error picture and the fourth the placeholder;
        // the missing URL fails, so polling must end on the error colour.
        assertTrue(TestSupport.waitFor(() -> colour(failing.getDrawable()) == error));

        final ImageView cropped = view(root);
        final ImageView plain = view(root);
        // Both views get the same square picture, so the only difference between them is the crop
        // option.
        loader.displayImageForViewCrop(cropped, server.img("square"), R.drawable.loader96, R.drawable.public_loader_210_120);
        loader.displayImageForView(plain, server.img("square"), R.drawable.loader96, R.drawable.public_loader_210_120);
        // Waits until both loads finish; the plain bitmap is only required to have a width other
        // than 24.
        assertTrue(TestSupport.waitFor(() -> bitmap(cropped) != null && bitmap(cropped).getWidth() == 100
                && bitmap(plain) != null && bitmap(plain).getWidth() != 24));
        // With crop the bitmap matches the view exactly, 100 by 60.
        assertEquals(60, bitmap(cropped).getHeight());
        // Without crop the square picture stays square, whatever size it is scaled to.
        assertEquals(bitmap(plain).getWidth(), bitmap(plain).getHeight());
    }

    @Test
    public void gifLoaderShowsTheHomeActivityBanner() throws Exception {
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        final ImageView banner = view(root);
        // The banner path is read from the home section of the backend's data instead of a fixed
        // URL.
        ImageLoaderManager.getInstance().displayGifForView(banner, server.baseUrl() + server.data.getAsJsonObject("home").get("activity_banner_img").getAsString());
        // Only the drawable type is checked, since colour() would read a GifDrawable as 0.
        assertTrue(TestSupport.waitFor(() -> banner.getDrawable() instanceof GifDrawable));

        // the fit-center GIF loader shows the GIF, and its error picture when the load fails
        String gif = server.baseUrl() + server.data.getAsJsonObject("home").get("activity_banner_img").getAsString();
        final ImageView centered = view(root);
        final ImageView failing = view(root);
        // displayImageForViewAnimateCenter takes the placeholder third and the error picture
        // fourth, the reverse of displayImageForView's order above.
        ImageLoaderManager.getInstance().displayImageForViewAnimateCenter(centered, gif, R.drawable.public_loader_210_120, R.drawable.loader96);
        ImageLoaderManager.getInstance().displayImageForViewAnimateCenter(failing, server.baseUrl() + "/none/missing.gif", R.drawable.public_loader_210_120, R.drawable.loader96);
        final int error = colour(activity.getDrawable(R.drawable.loader96));
        // Both loads run at once, so one poll waits for the GIF in one view and the error colour
        // in the other.
        assertTrue(TestSupport.waitFor(() -> centered.getDrawable() instanceof GifDrawable && colour(failing.getDrawable()) == error));
    }
}
