/*
 * Exercises the category page opened by a channel link, the newer channel pages and the
 * all-categories picker against a local backend. Individual actions can be made to fail with
 * server.on. Result flows are played through by building the screen from the for-result intent and
 * then feeding its result code and intent back to the caller with receiveResult. Request counts
 * and the parameters of an action's last request show which page a list asked for.
 */
package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The category page, the channel pages and all categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelTest extends HomeTestBase {

    @Test
    public void categoryShowsBannersNoticesArticlesSearchAndAllNotices() throws Exception {
        final SolreNixActivityActivity cat = openLink("solrenix://channel/11", SolreNixActivityActivity.class);
        // Notice 3 must show and notice 4 must not, and the banner pager holds two banners.
        assertTrue(TestSupport.waitFor(() -> shows(cat, "感冒药的联合推荐") && shows(cat, "通知3：本月学习安排")));
        assertFalse(shows(cat, "通知4：本月学习安排"));
        assertEquals(2, ((ViewPager) cat.findViewById(R.id.vp)).getAdapter().getCount());
        // An article beyond the first page appears only after scrolling to the bottom, which asks
        // for page 2.
        assertFalse(shows(cat, "儿童用药注意事项"));
        // 100000 is simply far past the end, so the scroll view lands at its bottom.
        cat.findViewById(R.id.content_scroll).scrollTo(0, 100000);
        assertTrue(TestSupport.waitFor(() -> shows(cat, "儿童用药注意事项")));
        assertEquals("2", last("actlistsecondold").get("page"));

        cat.<android.widget.EditText>findViewById(R.id.search_edit).setText("药");
        cat.findViewById(R.id.search_text).performClick();
        final View results = cat.findViewById(R.id.article_search_layout);
        assertTrue(TestSupport.waitFor(() -> texts(results).contains("高血压用药问答")));
        // The search covers only this page's category (11), so an article from category 12 is left
        // out, and the request carries cat 11.
        assertFalse(texts(results).contains("降压药与感冒药的联合用药")); // category 12
        assertEquals("11", last("search_key").get("cat"));

        View more = cat.findViewById(R.id.notification_more_layout);
        View firstRed = cat.<android.widget.LinearLayout>findViewById(R.id.notification_layout).getChildAt(0).findViewById(R.id.red);
        // Before anything is read, the first notice and the header both show their red marks.
        assertEquals(View.VISIBLE, firstRed.getVisibility());
        assertEquals(View.VISIBLE, cat.findViewById(R.id.notification_red_image).getVisibility());
        more.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(cat).getNextStartedActivityForResult();
        // The notification list is built from the for-result intent so its result can be fed back
        // to the category page.
        final NotificationActivity all = start(forResult.intent, NotificationActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(all, "通知5：本月学习安排")));
        ListView list = all.findViewById(R.id.notification_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(WebActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        // Tapping a notice opens it in a WebActivity and sets RESULT_NOTIFICATIONRED.
        assertEquals(SolreNixActivityActivity.RESULT_NOTIFICATIONRED, shadowOf(all).getResultCode());
        shadowOf(cat).receiveResult(forResult.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        View firstNotice = cat.<android.widget.LinearLayout>findViewById(R.id.notification_layout).getChildAt(0);
        // Once the result comes back, the first notice's mark is hidden.
        assertEquals(View.INVISIBLE, firstNotice.findViewById(R.id.red).getVisibility());
        final SolreNixActivityActivity again = openLink("solrenix://channel/11", SolreNixActivityActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(again, "更多通知")));
        // A fresh category page also hides the header mark, so the read state outlives the first
        // instance.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.notification_red_image).getVisibility());
    }

    @Test
    public void aFailedArticlePageIsAskedForAgainOnlyByTheNextScroll() throws Exception {
        final SolreNixActivityActivity cat = openLink("solrenix://channel/11", SolreNixActivityActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(cat, "感冒药的联合推荐")));
        // From here on, every article page request fails with "系统繁忙".
        server.on("w.php", "actlistsecondold", req -> BackendServer.fail("系统繁忙"));
        cat.findViewById(R.id.content_scroll).scrollTo(0, 100000);
        assertTrue(TestSupport.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast())));
        // The sleep and idle give the screen time to retry if it would. Only 2 requests must have
        // been sent: the first page and the failed page 2.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests("actlistsecondold"));
        cat.findViewById(R.id.content_scroll).scrollTo(0, 0);
        cat.findViewById(R.id.content_scroll).scrollTo(0, 100000);
        // Scrolling up and down again sends a third request for page 2, so the failure did not
        // advance the page number.
        assertTrue(TestSupport.waitFor(() -> requests("actlistsecondold") == 3));
        assertEquals("2", last("actlistsecondold").get("page"));
    }

    @Test
    public void channelPagesShowSubCategoryTabsAndPagedLists() throws Exception {
        final ChannelNewPublicActivity channel = openLink("solrenix://channelnew/21/212", ChannelNewPublicActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(channel, "维生素C的作用")));
        assertTrue(shows(channel, "感冒专区") && shows(channel, "口语练习"));
        // Tapping the "感冒专区" tab switches the pager to that subcategory's list.
        withText(channel.getWindow().getDecorView(), "感冒专区").performClick();
        assertTrue(TestSupport.waitFor(() -> shows(channel, "三图：感冒药陈列")));
        // The list is found through the fragment for subcategory 211.
        final RecyclerView list = childList(channel.getSupportFragmentManager().getFragments(), "211");
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 300);
        // Scrolling 300 pixels reaches the end of the 5-row first page and loads page 2, giving 7
        // rows.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7));
        assertEquals("2", last("sy_list").get("nowpage"));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull on the list's parent refreshes from page 1 and drops back to 5 rows.
        HomeFeedTest.pull((View) list.getParent());
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5 && last("sy_list").get("nowpage").equals("1")));
        // page 2 again: its speak row opens speaking practice over each speak id once
        list.scrollBy(0, 300);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7));
        // Row 6 must be laid out before its view holder can be clicked.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent speak = shadowOf(channel).getNextStartedActivity();
        assertEquals(java.util.Arrays.asList("7"), speak.getStringArrayListExtra(com.solrenix.lib.ui.speak.SolreNixSpeakActivity.SPEAK_IDS));

        // A link with no subcategory opens the same screen on category 22.
        final ChannelNewPublicActivity single = openLink("solrenix://channelnew/22", ChannelNewPublicActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(single, "胃药的推荐")));

        final com.solrenix.lib.ui.yxb_channel.ChannelNewYXBPublicActivity yxb =
                openLink("solrenix://yxb_channelnew/31", com.solrenix.lib.ui.yxb_channel.ChannelNewYXBPublicActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(yxb, "连锁活动：会员日") && shows(yxb, "品牌培训")));
        // The yxb screen asks for its list through the newzq.php script.
        assertEquals("newzq.php", last("xpfx_list").script);
    }

    @Test
    public void channelPagesComeBackWhenTheScreenIsRecreated() throws Exception {
        recreateShows(openLink("solrenix://channelnew/21/212", ChannelNewPublicActivity.class), "维生素C的作用");
        recreateShows(openLink("solrenix://channelnew/22", ChannelNewPublicActivity.class), "胃药的推荐");
        recreateShows(openLink("solrenix://yxb_channelnew/31", com.solrenix.lib.ui.yxb_channel.ChannelNewYXBPublicActivity.class), "连锁活动：会员日");
    }

    /** Starts first's screen again, recreates it as a rotation does and waits for text on the new one. */
    private static void recreateShows(Activity first, final String text) throws Exception {
        // A new controller is built from the first screen's class and intent. The first instance
        // is left as it is, and the text is awaited both before and after the recreate.
        final ActivityController<? extends Activity> screen = Robolectric.buildActivity(first.getClass(), first.getIntent()).setup();
        assertTrue(TestSupport.waitFor(() -> shows(screen.get(), text)));
        screen.recreate();
        assertTrue(TestSupport.waitFor(() -> shows(screen.get(), text)));
    }

    @Test
    public void categoryTagsTakeTheTextColourAndBackgroundSet() {
        AllClassificationTag tags = new AllClassificationTag(Robolectric.buildActivity(Activity.class).setup().get());
        // This tag is added before any colour or background is set, so it keeps the defaults:
        // black text and the tagview_allclass_true background.
        tags.addTag(1, "感冒专区");
        tags.setTagViewTextColorRes(R.color.primary_green);
        tags.setTagViewBackgroundRes(R.drawable.selector_tag_bg);
        tags.addTag(2, "维生素");
        TextView plain = (TextView) tags.getChildAt(0);
        TextView set = (TextView) tags.getChildAt(1);
        // Only the tag added after the setters takes the chosen colour and background, so the
        // setters do not reach tags already added.
        assertEquals(0xff000000, plain.getCurrentTextColor());
        assertEquals(R.drawable.tagview_allclass_true, shadowOf(plain.getBackground()).getCreatedFromResId());
        assertEquals(0xff1aad6b, set.getCurrentTextColor());
        assertEquals(R.drawable.selector_tag_bg, shadowOf(set.getBackground()).getCreatedFromResId());
    }

    @Test
    public void allCategoriesReturnTheTappedCategory() throws Exception {
        final ChannelNewPublicActivity channel = openLink("solrenix://channelnew/21", ChannelNewPublicActivity.class);
        assertTrue(TestSupport.waitFor(() -> shows(channel, "三图：感冒药陈列")));
        // ll_more_columns opens the all-categories screen for a result.
        channel.findViewById(R.id.ll_more_columns).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(channel).getNextStartedActivityForResult();
        ChannelNewAllClassificationActivity all = start(forResult.intent, ChannelNewAllClassificationActivity.class);
        assertTrue(shows(all, "感冒专区") && shows(all, "维生素"));
        withText(all.getWindow().getDecorView(), "口语练习").performClick();
        // Tapping a category finishes the picker at once with RESULT_CODE.
        assertTrue(all.isFinishing());
        assertEquals(ChannelNewAllClassificationActivity.RESULT_CODE, shadowOf(all).getResultCode());
        shadowOf(channel).receiveResult(forResult.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        // Once the result is fed back, the channel page shows the tapped category's list.
        assertTrue(TestSupport.waitFor(() -> shows(channel, "口语：维生素推荐")));
    }
}
