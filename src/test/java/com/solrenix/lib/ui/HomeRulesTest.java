/*
 * Checks rules the home screens rest on. A channel sub-category list picks each row's view type
 * from the item data. Paging stops at totalpage in both the recommended list and the home feed. An
 * empty keyword gives a toast and sends no search request. A failed home load leads to the empty
 * screen. Answers are shaped by changing server.data before a screen opens, and the requests
 * helper counts what was actually asked for.
 */
package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.ui.item.ChannelArticleImage0Item;
import com.solrenix.lib.ui.item.ChannelArticleImage1Item;
import com.solrenix.lib.ui.item.ChannelArticleImage3Item;
import com.solrenix.lib.ui.item.ChannelArticleImageOnlyItem;
import com.solrenix.lib.ui.item.ChannelArticleImageTextLineItem;
import com.solrenix.lib.ui.item.ChannelArticleShadowItem;
import com.solrenix.lib.ui.item.ChannelSpeaksItem;
import com.solrenix.lib.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the home screens rest on: row kinds, paging against totalpage, empty keywords, failures. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeTestBase {

    /** content_type 3, 2, 4, 5, 1, 0 pick the article rows; a speak_id picks the speak row. */
    @Test
    public void rowKindFollowsContentTypeAndSpeakId() throws Exception {
        // a channel with more sub-categories than tabs: the ones past the tabs open on their own screen
        JsonArray subs = server.data.getAsJsonObject("home").getAsJsonObject("channels").getAsJsonArray("21");
        // Appends 20 sub-categories named 分类0 to 分类19. Their cate_id is "9" joined with i, so i =
        // 12 gives "912". This makes more sub-categories than the tabs can hold.
        for (int i = 0; i < 20; i++) {
            JsonObject sub = new JsonObject();
            sub.addProperty("name", "分类" + i);
            sub.addProperty("cate_id", "9" + i);
            subs.add(sub);
        }
        // The renamed entry gets a text that no other entry has, so withText finds exactly it on
        // the all-classification screen.
        subs.get(0).getAsJsonObject().addProperty("name", "感冒全部");
        subs.add(subs.remove(0)); // 211 is now the 23rd
        final ChannelNewPublicActivity channel = openLink("solrenix://channelnew/21", ChannelNewPublicActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(channel, "分类0")));
        // The all-classification screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        channel.findViewById(R.id.ll_more_columns).performClick();
        ChannelNewAllClassificationActivity all = start(shadowOf(channel).getNextStartedActivityForResult().intent, ChannelNewAllClassificationActivity.class);
        withText(all.getWindow().getDecorView(), "感冒全部").performClick();
        final GeneralPurposeSingleActivity single = start(shadowOf(all).getNextStartedActivity(), GeneralPurposeSingleActivity.class);
        assertTrue(shows(single, "感冒全部"));
        // childList searches the fragment tree to any depth for the child fragment whose catId
        // argument is 211.
        final RecyclerView list = childList(single.getSupportFragmentManager().getFragments(), "211");
        // The first page gives 5 rows; scrolling loads the rest, giving 7, one for each row kind
        // below.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5));
        list.scrollBy(0, 300);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7));
        Class<?>[] kinds = {ChannelArticleImage3Item.class, ChannelArticleImage1Item.class, ChannelArticleImage0Item.class,
                ChannelArticleShadowItem.class, ChannelArticleImageOnlyItem.class, ChannelArticleImageTextLineItem.class, ChannelSpeaksItem.class};
        for (int i = 0; i < kinds.length; i++) {
            // The test expects the adapter's view type at row i to equal the hashCode of the i-th
            // item class. The class's simple name is used as the failure message.
            assertEquals(kinds[i].getSimpleName(), kinds[i].hashCode(), list.getAdapter().getItemViewType(i));
        }
    }

    /** Lists stop asking for pages once the next page passes totalpage. */
    @Test
    public void pagingStopsAtTotalPage() throws Exception {
        final AllRecommentActivity all = openLink("solrenix://homeMoreActivity", AllRecommentActivity.class);
        final ListView list = all.<com.solrenix.lib_common_ui.pull_refresh.PullToRefreshListView>findViewById(R.id.mian_list).getRefreshableView();
        // Page 1 gives 6 entries: its rows plus the loading row.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6));
        list.setSelection(5);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 7)); // no loading row after the last page
        // The last row is selected and the looper idled twice, with a 300 ms sleep between. This
        // gives a third request time to reach the backend and its answer time to post; the count
        // must still be 2.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests("moreselected"));

        final SolreNixHomeActivity home = HomeFeedTest.startHome();
        final RecyclerView feed = home.findViewById(R.id.rv_solrenix_home);
        for (int page = 2; page <= 3; page++) {
            // Two fixed rows plus 5 news rows per page, except page 3, which holds 3 fewer. Page 2
            // gives 2*5+2 = 12; page 3 gives 15-3+2 = 14.
            final int count = page * 5 - (page == 3 ? 3 : 0) + 2;
            // Waiting for more than the two fixed rows keeps the first scroll from running before
            // page 1 has loaded.
            assertTrue(TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 2));
            scrollToEnd(feed);
            assertTrue(TestSupport.waitFor(() -> feed.getAdapter().getItemCount() == count));
        }
        // One more scroll past page 3 must not send a fourth verifyMemberStatus request.
        scrollToEnd(feed);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, requests("verifyMemberStatus"));
    }

    @Test
    public void emptyKeywordAsksForInput() throws Exception {
        // The search screen is started directly, so its edit box is empty.
        SolreNixSearchActivity search = start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SolreNixSearchActivity.class), SolreNixSearchActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        shadowOf(search).setCurrentFocus(edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The channel/11 screen's own search entry must give the same toast. Neither entry may
        // send a search_key request.
        SolreNixActivityActivity cat = openLink("solrenix://channel/11", SolreNixActivityActivity.class);
        ShadowToast.reset();
        cat.findViewById(R.id.search_text).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("search_key"));
    }

    @Test
    public void failedHomeLoadOpensTheEmptyScreen() throws Exception {
        // With this store_name stored before start, the test expects the home to finish itself and
        // start SolreNixEmptyActivity.
        SPUtils.putString("store_name", "未开通药房");
        final SolreNixHomeActivity home = HomeFeedTest.startHome();
        assertTrue(TestSupport.waitFor(home::isFinishing));
        assertEquals(SolreNixEmptyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
