/*
 * Gives the home, feed, credit, survey and rules tests a fresh backend for each test, plus shared
 * steps to open screens and inspect them. Screens are always built from intents the app itself
 * started, and start checks the target class before building. Screen content is read as the texts
 * of visible TextViews. Backend traffic is read from server.received by action name, so tests can
 * check both what the user sees and what was asked of the server.
 */
package com.solrenix.lib.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.TestSupport;
import com.solrenix.server.BackendServer;
import com.solrenix.uniplugin.SolreNixAppProxy;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The backend for each test of the home, channel, credit and survey screens, and their shared steps. */
abstract class HomeTestBase {

    /**
     * Set anew before each test and stopped after it. Tests change server.data to shape the
     * answers.
     */
    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestSupport.startBackend();
        new SolreNixAppProxy().onCreate(RuntimeEnvironment.getApplication()); // as the host does
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Opens a solrenix:// link as the app does (WebActivity) and builds the screen it starts. */
    static <T extends Activity> T openLink(String link, Class<T> screen) {
        // The link goes through WebActivity as its start URL, the same path real links take. The
        // screen WebActivity starts during setup is then built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, link);
        intent.putExtra(WebActivity.TITLE_ID, "标题");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return start(shadowOf(web).getNextStartedActivity(), screen);
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // If nothing was started, the intent is null and this line throws NullPointerException. A
        // different target fails with the actually started class name.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree. Texts are
        // collected depth first, parent before children, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        // Matches whole texts only: "20" matches a TextView reading exactly 20, not one reading
        // +20.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Scrolls a list to its end as a finger does, so its end-of-list listeners fire. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // setScrollState is private, so it is called by reflection. Setting DRAGGING before the
        // scroll and IDLE after it gives scroll listeners a drag that ends in idle. The 100000 px
        // scroll goes past any list end.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 100000);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The list of the ChannelNewPublicChildFragment showing category catId, at any depth. */
    static RecyclerView childList(List<Fragment> fragments, String catId) {
        // Depth first: a fragment's child fragments are searched only when it is added. Returns
        // null if no fragment matches.
        for (Fragment f : fragments) {
            if (f instanceof ChannelNewPublicChildFragment && catId.equals(f.getArguments().getString("catId"))) {
                return f.getView().findViewById(com.solrenix.lib_common_ui.R.id.recycler_view);
            }
            RecyclerView found = f.isAdded() ? childList(f.getChildFragmentManager().getFragments(), catId) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view under root whose text is text. */
    static View withText(View root, String text) {
        // Returns the first match in depth-first order, or null if there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    int requests(String action) {
        int n = 0;
        // Iterates over a copy of the received list, so requests the backend adds meanwhile do not
        // disturb the loop.
        for (BackendServer.Req req : new ArrayList<>(server.received)) {
            if (req.action.equals(action)) n++;
        }
        return n;
    }

    /**
     * The latest matching request wins, since later matches overwrite found. Returns null when the
     * action was never requested.
     */
    BackendServer.Req last(String action) {
        BackendServer.Req found = null;
        for (BackendServer.Req req : new ArrayList<>(server.received)) {
            if (req.action.equals(action)) found = req;
        }
        return found;
    }
}
