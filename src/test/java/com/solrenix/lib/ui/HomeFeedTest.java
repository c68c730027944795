/*
 * Tests the home feed and the search screen. For the feed: a cached page appears first, then
 * server pages replace it, scrolling loads more pages, and a pull refreshes. For the search: hot
 * keywords, a tag search, a typed search paged by scrolling, and an empty result. The static
 * helpers startHome and pull are also used by HomeCreditTest and HomeRulesTest. Feed paging is
 * checked through the nowpage parameter of verifyMemberStatus requests, and search paging through
 * the page parameter of search_key requests.
 */
package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed and its search. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends HomeTestBase {

    /**
     * The home is started the way callers start it, through startAction from a bare host activity.
     * Its intent is then built into the real screen by start, which also checks the target class.
     */
    static SolreNixHomeActivity startHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SolreNixHomeActivity.startAction(host);
        return start(shadowOf(host).getNextStartedActivity(), SolreNixHomeActivity.class);
    }

    /** A finger pulling the list down far enough to refresh. */
    static void pull(View refreshLayout) {
        // All four events share down time t and are 50 ms apart. The finger goes from y 10 to
        // 1200, a drag of 1190 px, ending with ACTION_UP where the move ended.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void homeShowsCachedPageThenServerPagesAndRefreshes() throws Exception {
        // The cached page must be stored before the home starts, since the home reads it while
        // being created.
        SPUtils.putString("newhome", "{\"totalpage\":1,\"button8_list\":[{},{},{},{}],\"main_list\":[{},{},{}],"
                + "\"zixun_list\":[{\"title\":\"上次的资讯\"}]}");
        final SolreNixHomeActivity home;
        final RecyclerView list;
        // The count of 3 must be checked before any server page replaces the cached one.
        synchronized (server.data) { // the server answers only after this block
            home = startHome();
            list = home.findViewById(R.id.rv_solrenix_home);
            assertEquals(3, list.getAdapter().getItemCount()); // header, cached news, footer
        }
        // Page 1 from the server gives 7 items: the two fixed rows plus 5 news rows.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7));
        assertTrue(shows(home, "品牌任务"));
        assertTrue(shows(home, "问卷调查"));
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.solrenix_home_large_icon)).getChildCount());
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.solrenix_home_small_icon)).getChildCount());
        // Reaching the end asks for page 2, giving 12 items (2 + 10) and nowpage 2 in the request.
        scrollToEnd(list);
        assertTrue(shows(home, "资讯5：药店服务要点"));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12));
        assertEquals("2", last("verifyMemberStatus").get("nowpage"));
        scrollToEnd(list);
        assertTrue(TestSupport.waitFor(() -> shows(home, "资讯11：药店服务要点"))); // page 3 has come before the pull
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pull must bring back page 1 alone: 7 items and nowpage 1.
        pull(home.findViewById(R.id.refresh_solrenix_home));
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7 && last("verifyMemberStatus").get("nowpage").equals("1")));
    }

    @Test
    public void searchShowsHotKeywordsAndResultsByPage() throws Exception {
        SolreNixHomeActivity home = startHome();
        // Clicking the search bar starts SolreNixSearchActivity, which is built from that intent.
        home.findViewById(R.id.search_layout).performClick();
        final SolreNixSearchActivity search = start(shadowOf(home).getNextStartedActivity(), SolreNixSearchActivity.class);
        // Hot keywords come from the backend, so the test waits for them.
        assertTrue(TestSupport.waitFor(() -> shows(search, "维生素")));
        assertTrue(shows(search, "热门搜索"));
        search.findViewById(R.id.tag_text_1).performClick(); // 感冒
        assertTrue(TestSupport.waitFor(() -> shows(search, "感冒药的联合推荐")));
        assertTrue(shows(search, "降压药与感冒药的联合用药"));
        assertTrue(shows(search, "3学分")); // the speaking row shows its credits
        EditText edit = search.findViewById(R.id.search_edit);
        edit.requestFocus(); // the finger on the search box
        // The activity's current focus is also set, so any code that reads it gets the edit box.
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("药");
        // This acts as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> shows(search, "高血压用药问答")));
        assertFalse(shows(search, "胃药的联合推荐")); // the 6th result is on page 2
        // Scrolling the content far past its end loads the next page, which the test expects to be
        // page 2.
        search.findViewById(R.id.content_scroll).scrollTo(0, 100000);
        assertTrue(TestSupport.waitFor(() -> shows(search, "胃药的联合推荐")));
        assertEquals("2", last("search_key").get("page"));
        // A keyword with no match must show the empty-result text.
        edit.setText("没有这个词");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> shows(search, "暂无搜索结果")));
    }
}
