package com.solrenix.lib.lib_enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the backend for each test and holds the few steps the enterprise tests share. */
abstract class EnterpriseTestBase {

    BackendServer server;
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The member area's notice ticker animates without end: frames are run only as the
        // clock is moved on (waitFor below), not all at once by an idle.
        ShadowChoreographer.setPaused(true);
        // The screens read today's date (this month's ranking); the backend's months are real ones.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis());
        server = TestSupport.startBackend();
        SolreNixConfig.init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void stopBackend() {
        // closes the screens, so none stays subscribed (EventBus) into the next test
        for (ActivityController<?> screen : STARTED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that a failed step left half closed
            }
        }
        STARTED.clear();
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
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Lets the screen run (network answers, frames) until the condition holds; false after 10 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                // one more frame, so views laid out from the answer are in place
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
