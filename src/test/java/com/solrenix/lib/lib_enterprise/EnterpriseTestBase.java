package com.solrenix.lib.lib_enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.TestSupport;
import com.solrenix.lib.SolreNixConfig;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the backend for each test and holds the few steps the enterprise tests share. */
abstract class EnterpriseTestBase {

    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestSupport.startBackend();
        SolreNixConfig.init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Opens a solrenix:// link as the app does (WebActivity) and builds the screen it starts. */
    <T extends Activity> T openLink(String link, Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, link);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return start(shadowOf(web).getNextStartedActivity(), screen);
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Scrolls a list to its end as a user's fling does, so its load-more listener runs. */
    @SuppressWarnings("unchecked")
    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list))) {
            l.onScrolled(list, 0, 1);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** The requests of one action the server has answered. */
    List<BackendServer.Req> requests(String action) {
        List<BackendServer.Req> out = new ArrayList<>();
        synchronized (server.received) {
            for (BackendServer.Req req : server.received) {
                if (req.action.equals(action)) {
                    out.add(req);
                }
            }
        }
        return out;
    }

    static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return TestSupport.waitFor(condition);
    }
}
