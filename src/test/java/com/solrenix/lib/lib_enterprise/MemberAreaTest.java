package com.solrenix.lib.lib_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_enterprise.chain.GridAdapter;
import com.solrenix.lib.lib_enterprise.chain.ListChainAdapter;
import com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity;
import com.solrenix.lib.ui.WebActivity;
import com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView;
import com.solrenix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Each test opens its own home screen through openHome; the base class closes it after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest extends EnterpriseTestBase {

    /**
     * Fails the test if the index has not loaded within waitFor's limit; the screen returned is
     * already laid out.
     */
    private SolreNixEnterpriseActivity openHome() throws Exception {
        final SolreNixEnterpriseActivity home = openLink("solrenix://ZQ_HomeVC", SolreNixEnterpriseActivity.class);
        final RecyclerView credits = home.findViewById(R.id.rv_credit_reward);
        assertTrue(waitFor(() -> credits.getAdapter().getItemCount() == 4
                && texts(home.getWindow().getDecorView()).contains("五分钟讲清常见降压药的用法")));
        return home;
    }

    @Test
    public void homeShowsTheIndexAndOpensItsScreens() throws Exception {
        SolreNixEnterpriseActivity home = openHome();
        List<String> shown = texts(home.getWindow().getDecorView());
        // Each text must come from a visible TextView; the message lists everything shown, so a
        // miss can be read.
        for (String text : new String[]{"月收益排行", "学分任务", "3", "120", "连锁通知1：本周门店培训安排", "连锁专区", "品牌活动", "付费资源"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
        // With this data the banner is shown and the live section hidden.
        assertEquals(View.GONE, home.findViewById(R.id.live_layout).getVisibility());
        // the notices take turns in order: the first line's next title is the third notice
        final TextView first = (TextView) ((ViewGroup) home.findViewById(R.id.mnv_notice)).getChildAt(0);
        assertTrue(waitFor(() -> !first.getText().toString().startsWith("连锁通知1")));
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("连锁通知3"));

        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.day_study_layout).performClick();
        // The daily study card starts DayStudyActivity for a result with request code 20, the code
        // DayStudyTest sees returned.
        ShadowActivity.IntentForResult study = shadow.getNextStartedActivityForResult();
        assertEquals(DayStudyActivity.class.getName(), study.intent.getComponent().getClassName());
        assertEquals(20, study.requestCode);
        ((RecyclerView) home.findViewById(R.id.rv_credit_reward)).getChildAt(0).performClick();
        // The first credit row opens the ranking link as a web screen URL.
        assertEquals("solrenix://yxb_ranking/1", shadow.getNextStartedActivity().getStringExtra(WebActivity.URL_ID));
    }

    @Test
    public void tabsShowTheChainGridBrandActivitiesAndPaidResources() throws Exception {
        final SolreNixEnterpriseActivity home = openHome();
        final RecyclerView chain = home.findViewById(R.id.rv_chain);
        final RecyclerView brand = home.findViewById(R.id.rv_brand);
        final RecyclerView pay = home.findViewById(R.id.rv_pay);
        // the grid request is not cancelled by the list request that starts after it
        assertTrue(waitFor(() -> chain.getAdapter() instanceof GridAdapter && chain.getAdapter().getItemCount() == 2
                && brand.getAdapter().getItemCount() == 6 && pay.getAdapter().getItemCount() == 3));
        // Exactly one index content request, so neither tab request repeated the other.
        assertEquals(1, requests("zq_index_content").size());
        assertTrue(texts(chain).contains("门店管理"));
        assertTrue(texts(pay).contains("¥19.00"));
        assertTrue(texts(brand).contains("品牌活动1：新品推广"));

        // The brand list starts with 6 rows; reaching its end asks for page 2, which adds one row.
        scrollToEnd(brand);
        assertTrue(waitFor(() -> brand.getAdapter().getItemCount() == 7));
        assertEquals("2", requests("pingpaiActive").get(1).get("nowpage"));
    }

    @Test
    public void aFailedBrandPageKeepsTheRowsAndIsAskedForAgain() throws Exception {
        final RecyclerView brand = openHome().findViewById(R.id.rv_brand);
        assertTrue(waitFor(() -> brand.getAdapter().getItemCount() == 6));
        // From here every pingpaiActive request fails with this message, which the screen shows as
        // a toast while the list stays visible.
        server.on("newzq.php", "pingpaiActive", req -> BackendServer.fail("系统繁忙"));
        scrollToEnd(brand);
        assertTrue(waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, brand.getVisibility());
        // The next scroll asks for page 2 again as the third request, so the failed page did not
        // move the page number on.
        scrollToEnd(brand);
        assertTrue(waitFor(() -> requests("pingpaiActive").size() == 3));
        assertEquals("2", requests("pingpaiActive").get(2).get("nowpage"));
    }

    @Test
    public void chainListBindsEveryRowKindAndPages() throws Exception {
        // Empties the companyzqtow array before opening, so the grid has nothing to show.
        server.data.getAsJsonObject("enterprise").getAsJsonObject("zqindex").add("companyzqtow", new JsonArray());
        final SolreNixEnterpriseActivity home = openHome();
        final RecyclerView chain = home.findViewById(R.id.rv_chain);
        assertTrue(waitFor(() -> chain.getAdapter() instanceof ListChainAdapter && chain.getAdapter().getItemCount() == 6));
        scrollToEnd(chain);
        // Six list rows, and page 2 adds two for 8.
        assertTrue(waitFor(() -> chain.getAdapter().getItemCount() == 8));
        // one opening asks for page 1 once, though the empty grid falls back to the list
        assertEquals(2, requests("zq_index_content").size());
        // The paging parameter here is named page, not nowpage as in the other lists.
        assertEquals("2", requests("zq_index_content").get(1).get("page"));

        // every row kind (0 to 5) binds into its layout; rows 4 and 7 (kinds 5 and 4) have 1234 places left
        String[] titles = new String[7];
        View[] rows = new View[7];
        for (int i = 0; i < 7; i++) {
            // Builds and binds a holder by hand for each position and view type, so every row is
            // bound even if off screen.
            RecyclerView.ViewHolder holder = chain.getAdapter().createViewHolder(chain, chain.getAdapter().getItemViewType(i));
            chain.getAdapter().bindViewHolder(holder, i);
            rows[i] = holder.itemView;
            titles[i] = String.join("|", texts(holder.itemView));
        }
        for (int i : new int[]{0, 1, 2, 3, 5, 6}) { // kind 1 (row 5) is a picture only
            assertTrue(titles[i], titles[i].contains("连锁专区" + (i + 1)));
        }
        for (int i : new int[]{3, 6}) {
            // Indexes 3 and 6 are the rows the comment above counts from 1; each digit of the
            // remaining places has its own TextView.
            assertEquals("0", ((TextView) rows[i].findViewById(R.id.remainpeoplenum0)).getText().toString());
            assertEquals("3", ((TextView) rows[i].findViewById(R.id.remainpeoplenum3)).getText().toString());
            assertEquals("4", ((TextView) rows[i].findViewById(R.id.remainpeoplenum4)).getText().toString());
        }
        // Row index 2 shows 01 in its first remaining-number view.
        assertEquals("01", ((TextView) rows[2].findViewById(R.id.remainnum0)).getText().toString());
    }

    @Test
    public void noticesPageAndPullToRefresh() throws Exception {
        SolreNixEnterpriseActivity home = openHome();
        ((ViewGroup) home.findViewById(R.id.mnv_notice)).getChildAt(0).performClick();
        // Tapping the first ticker line opens the chain notices screen.
        final ChainNotificationActivity notices = start(shadowOf(home).getNextStartedActivity(), ChainNotificationActivity.class);
        final PullToRefreshListView pull = notices.findViewById(R.id.listview);
        final ListView list = pull.getRefreshableView();
        // The first page holds at least 10 notices; selecting the last one loads more, up to 12.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 10));
        assertTrue(texts(list).contains("连锁通知1：本周门店培训安排"));
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));

        list.setSelection(0); // a pull works from the top of the list
        assertTrue(waitFor(() -> list.getFirstVisiblePosition() == 0));
        // Counts the companyMsglist requests so far, so the refresh's request is the one at index
        // before.
        final int before = requests("companyMsglist").size();
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 900 in steps of 100, every event with the same timestamp, then
        // a release at 900.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(waitFor(() -> requests("companyMsglist").size() > before));
        // The refresh asks for page 1 again, and the list drops back from 12 to 11 items.
        assertEquals("1", requests("companyMsglist").get(before).get("nowpage"));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 11));
    }

    @Test
    public void searchFindsAreaContent() throws Exception {
        SolreNixEnterpriseActivity home = openHome();
        home.findViewById(R.id.iv_member_are_search).performClick();
        final SearchMemberAreaActivity search = start(shadowOf(home).getNextStartedActivity(), SearchMemberAreaActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("活动");
        search.findViewById(R.id.tv_search).performClick();
        final RecyclerView results = search.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> results.getAdapter().getItemCount() == 2));
        assertTrue(texts(results).contains("连锁专区4：图文活动内容"));

        ((EditText) search.findViewById(R.id.et_search)).setText("没有这个词");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }
}
