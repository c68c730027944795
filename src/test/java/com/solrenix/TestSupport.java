/*
 * Helpers for Robolectric tests. startBackend starts a BackendServer, puts its base URL in a
 * system property, and fills the application and member globals. waitFor runs the main looper
 * until a condition holds. text searches a view tree for visible text.
 */
package com.solrenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenix.lib.core.AppGlobal;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.util.SPUtils;
import com.solrenix.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Starts the backend stand-in for a test and sets the member as the host would. */
public final class TestSupport {

    public static final String PHONE = "13800000001";
    public static final String STORE = "康宁大药房";

    private TestSupport() {
    }

    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start();
        // System properties are process-wide, so every later read in this test JVM sees this URL.
        System.setProperty("solrenix.api", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Constant.mApplication = app;
        AppGlobal.init(app);
        Constant.mUserName = PHONE;
        Constant.mStoreName = STORE;
        SPUtils.putString("store_name", STORE);
        return server;
    }

    /** Idles the main looper until the condition holds (network answers arrive meanwhile); false after 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep give about 10 s; the condition is checked after each idle,
        // so once it holds the method returns without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView text(View root, String text) {
        // isShown also requires every ancestor to be visible and attached to a window, so hidden
        // matches are skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return (TextView) root;
        }
        // The search is depth-first over children in index order and returns the first match
        // found.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static TextView text(Activity a, String text) {
        // Starting from the decor view covers the whole window, not only the content view.
        return text(a.getWindow().getDecorView(), text);
    }
}
