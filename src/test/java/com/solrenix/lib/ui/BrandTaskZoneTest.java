package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.SolreNixConfig;
import com.solrenix.lib.ui.speak.SolreNixSpeakActivity;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrandTaskZoneTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startBackend();
        // The config is set up after the server starts and before any screen is built in a test.
        SolreNixConfig.init(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a solrenix:// link through WebActivity and builds the screen it starts. */
    public static <T extends Activity> T openLink(String link, Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra(WebActivity.URL_ID, link);
        // The started intent is reused unchanged below, so every extra WebActivity put into it
        // reaches the target screen.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so nothing under a GONE or INVISIBLE
        // parent is collected.
        if (root.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are skipped. The walk is depth first in child order, so a tab strip
        // yields its titles left to right, for example the three tabs "感冒用药", "开口说" and "品牌课堂".
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private int requests(String action) {
        int n = 0;
        // The count is taken under server.received's lock, since requests may arrive while the
        // test thread reads the list.
        synchronized (server.received) {
            for (BackendServer.Req r : server.received) if (r.action.equals(action)) n++;
        }
        return n;
    }

    /** Clicks child c of group g as a tap on that row does. */
    private static void clickChild(ExpandableListView list, int g, int c) {
        // The packed position is converted to a flat position, which counts the group rows and the
        // expanded children before it. For example, with only group 0 expanded, child 3 of group 0
        // sits at flat position 4: the group row at 0 and its children at 1 to 4.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        // performItemClick with that flat position goes through the list's own child-click
        // handling, so the screen reacts as it would to a real tap.
        list.performItemClick(null, flat, c);
    }

    @Test
    public void zoneShowsBannerRulesOnceTabsAndTheirTasks() throws Exception {
        final BrandTaskZoneActivity zone = openLink("solrenix://brandtask/hor/1", BrandTaskZoneActivity.class);
        final LinearLayout tabs = zone.findViewById(R.id.mRadioGroup_content);
        final ViewPager pages = zone.findViewById(R.id.mViewPager);
        // The zone is ready when it has three tabs, the first page shows an article title, and the
        // rules panel is open.
        assertTrue(TestSupport.waitFor(() -> tabs.getChildCount() == 3 && texts(pages).contains("感冒药怎么选")
                && zone.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, zone.findViewById(R.id.banner_layout).getVisibility());
        // The banner pager holds two banners.
        assertEquals(2, ((ViewPager) zone.findViewById(R.id.showview_virepager)).getAdapter().getCount());
        assertEquals(Arrays.asList("感冒用药", "开口说", "品牌课堂"), texts(tabs));
        // the rules close on back; a second visit does not show them again, the 规则 button does
        zone.onBackPressed();
        assertEquals(View.GONE, zone.findViewById(R.id.scrollview).getVisibility());
        // This is a new activity instance in the same test, so whatever records that the rules
        // were seen outlives the first instance.
        final BrandTaskZoneActivity again = openLink("solrenix://brandtask/hor/1", BrandTaskZoneActivity.class);
        assertTrue(TestSupport.waitFor(() -> again.findViewById(R.id.righttitle_text).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, again.findViewById(R.id.scrollview).getVisibility());
        again.findViewById(R.id.righttitle_text).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.scrollview).getVisibility());
    }

    @Test
    public void swipingToACategoryPastTheTwentiethTabKeepsTheZoneOpen() throws Exception {
        // The first activity's category list is extended before the screen opens. Each added
        // category has an empty task list.
        JsonArray cates = server.data.getAsJsonObject("speak").getAsJsonArray("activities").get(0).getAsJsonObject().getAsJsonArray("cates");
        for (int i = 0; i < 20; i++) {
            JsonObject cate = new JsonObject();
            cate.addProperty("title", "分类" + i);
            cate.addProperty("type", "9" + i);
            cate.add("list", new JsonArray());
            cates.add(cate);
        }
        final BrandTaskZoneActivity zone = openLink("solrenix://brandtask/hor/1", BrandTaskZoneActivity.class);
        final LinearLayout tabs = zone.findViewById(R.id.mRadioGroup_content);
        final ViewPager pages = zone.findViewById(R.id.mViewPager);
        // The tab strip is built with no more than 20 tabs, while the pager has a page for every
        // category.
        assertTrue(TestSupport.waitFor(() -> tabs.getChildCount() == 20 && pages.getAdapter() != null));
        // With the existing 3 plus the 20 added categories, index 22 is the last page.
        pages.setCurrentItem(22, false); // the 23rd category has no tab of its own
        assertEquals(22, pages.getCurrentItem());
    }

    @Test
    public void moreOpensAllCategoriesAndItsResultSelectsThatTab() throws Exception {
        // The yxb_ link form opens the same zone screen.
        final BrandTaskZoneActivity zone = openLink("solrenix://yxb_brandtask/hor/1", BrandTaskZoneActivity.class);
        final LinearLayout tabs = zone.findViewById(R.id.mRadioGroup_content);
        assertTrue(TestSupport.waitFor(() -> tabs.getChildCount() == 3));
        zone.findViewById(R.id.ll_more_columns).performClick();
        ShadowActivity.IntentForResult more = shadowOf(zone).getNextStartedActivityForResult();
        assertEquals(ChannelNewAllClassificationActivity.class.getName(), more.intent.getComponent().getClassName());
        // The all-categories screen receives the full list of three categories.
        assertEquals(3, ((List<?>) more.intent.getSerializableExtra(ChannelNewAllClassificationActivity.LIST_TAG)).size());
        // a category picked there comes back as result 1 and selects its tab; other results leave the tab
        Intent picked = new Intent().putExtra(BrandTaskZoneActivity.CATID, "13");
        // Result code 0 is ignored even though it carries a category.
        shadowOf(zone).receiveResult(more.intent, 0, picked);
        assertEquals(0, ((ViewPager) zone.findViewById(R.id.mViewPager)).getCurrentItem());
        shadowOf(zone).receiveResult(more.intent, 1, picked);
        // With result code 1, category "13" selects the third page, and its tab is marked selected
        // while the first one is not.
        assertEquals(2, ((ViewPager) zone.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
    }

    @Test
    public void listShowsEachCategoryGroupAndLoadsItsNextPage() throws Exception {
        final BrandTaskZoneListActivity list = openLink("solrenix://brandtask/ver/1", BrandTaskZoneListActivity.class);
        final ExpandableListView groups = list.findViewById(R.id.elv_brand_task);
        final BrandTaskZoneAdapter adapter = (BrandTaskZoneAdapter) groups.getExpandableListAdapter();
        // Three groups are expected, with 4, 3 and 1 child rows.
        assertTrue(TestSupport.waitFor(() -> adapter.getGroupCount() == 3 && adapter.getChildrenCount(0) == 4
                && adapter.getChildrenCount(1) == 3 && adapter.getChildrenCount(2) == 1));
        // group 0 has a second page: 3 tasks and the load-more row; the others end with their last task
        assertEquals("感冒用药", ((CatesBean) adapter.getGroup(0)).getName());
        // The footer view is built through the adapter itself, so its text can be read without
        // scrolling it into view.
        TextView footer = adapter.getChildView(0, 3, true, null, groups).findViewById(R.id.tv_refresh);
        assertEquals("点击加载更多", footer.getText().toString());
        clickChild(groups, 0, 3);
        // After the next page loads, group 0 holds 4 tasks and no footer, so the child count stays
        // 4.
        assertTrue(TestSupport.waitFor(() -> adapter.getChildrenCount(0) == 4
                && ((CatesBean) adapter.getGroup(0)).getList().size() == 4));
        assertEquals("感冒期间的饮食建议", ((CatesBean.CateBean) adapter.getChild(0, 3)).getContent_title());
        assertEquals(BrandTaskZoneListActivity.RefreshType.notMoreRefresh, ((CatesBean) adapter.getGroup(0)).getRefreshType());
        // The four cate_list requests by now include the one for group 0's next page.
        assertEquals(4, requests("cate_list"));
        // a speak row opens speaking practice over the group's speak items; its result 20 reloads the list
        clickChild(groups, 1, 1);
        ShadowActivity.IntentForResult speak = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SolreNixSpeakActivity.class.getName(), speak.intent.getComponent().getClassName());
        // The practice screen receives the speak ids of group 1 and starts on the tapped one.
        // Request code 20 is the one whose result triggers the reload.
        assertEquals(Arrays.asList("1", "2", "3"), speak.intent.getStringArrayListExtra(SolreNixSpeakActivity.SPEAK_IDS));
        assertEquals("2", speak.intent.getStringExtra(SolreNixSpeakActivity.INTENT_SPEAK_ID));
        assertEquals(20, speak.requestCode);
        shadowOf(list).receiveResult(speak.intent, SolreNixSpeakActivity.RESULT_SPEAK, null);
        // The reload sends 3 more cate_list requests (4 + 3 = 7), and group 0 is back to its first
        // page of 3 tasks.
        assertTrue(TestSupport.waitFor(() -> requests("cateSign") == 2 && requests("cate_list") == 7
                && ((CatesBean) adapter.getGroup(0)).getList().size() == 3)); // the reloaded first page is shown
        // an article row opens its link
        clickChild(groups, 0, 0);
        // An article row starts a WebActivity with the row's link.
        assertEquals("solrenix://channel/11", shadowOf(list).getNextStartedActivity().getStringExtra(WebActivity.URL_ID));
    }
}
