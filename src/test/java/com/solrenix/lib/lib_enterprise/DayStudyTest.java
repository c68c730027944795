/*
 * Runs the daily study screen end to end against the backend's enterprise data: opening it from
 * the member home, its outline, question and comments tabs, sending comments, liking comments and
 * the course, answering single and multiple choice questions, and paging comments. Screens open
 * through EnterpriseTestBase.start, and open then waits until the comments tab's fragment has a
 * view, because the pager builds its pages after the activity starts. Backend state is read back
 * through course(), which searches the day_study array by course_id. The assertions therefore
 * check both what the screen shows and what the backend stored.
 */
package com.solrenix.lib.lib_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solrenix.TestSupport;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_enterprise.day_study.DayStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Extends EnterpriseTestBase, which starts a backend before each test and closes every screen
 * opened through start() afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class DayStudyTest extends EnterpriseTestBase {

    /**
     * The user's phone as a JSON value, so a likes array of phones can be checked with
     * JsonArray.contains.
     */
    private static final JsonPrimitive ME = new JsonPrimitive(TestSupport.PHONE);

    /**
     * Returns the matching object from the backend's day_study array; an unknown id fails the test
     * with that id as the message.
     */
    private JsonObject course(String id) {
        for (JsonElement e : server.data.getAsJsonObject("enterprise").getAsJsonArray("day_study")) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Waits for page 2, the comments tab, because the tab fragments exist only once the pager has
     * built them.
     */
    private static DayStudyActivity open(Intent intent) throws Exception {
        final DayStudyActivity study = start(intent, DayStudyActivity.class);
        assertTrue(waitFor(() -> page(study, 2) != null));
        return study;
    }

    /**
     * Starts the course the way another screen would, through startAction with request code 20,
     * then opens the intent that call recorded.
     */
    private static DayStudyActivity openCourse(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DayStudyActivity.startAction(host, id, 20);
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /** The view of tab i: 0 outline, 1 question, 2 comments. */
    private static View page(DayStudyActivity study, int i) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so a page
        // can be found without the adapter; the result is null until that page is built.
        androidx.fragment.app.Fragment f = study.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
        return f == null ? null : f.getView();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void courseShowsItsOutlineTakesCommentsAndLikesAndReturnsItsCounts() throws Exception {
        final SolreNixEnterpriseActivity home = openLink("solrenix://ZQ_HomeVC", SolreNixEnterpriseActivity.class);
        // Home's watch count starts at 120; opening the course raises it.
        assertTrue(waitFor(() -> "120".equals(text(home.getWindow().getDecorView(), R.id.tv_watch_num))));
        home.findViewById(R.id.day_study_layout).performClick();
        // The course is started for a result, so its counts can be handed back to home at the end.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        final DayStudyActivity study = open(request);
        final View decor = study.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(decor).contains("降压药知识点1的讲解")));
        assertTrue(texts(decor).contains("高血压患者的用药指导"));
        // Opening the course adds one watch: 120 on home becomes 121 here.
        assertEquals("121", text(decor, R.id.tv_watch_num));
        final RecyclerView comments = page(study, 2).findViewById(R.id.recyclerView);
        // The first comments page gives 11 items; the child count check waits for rows to be laid
        // out so view holders exist.
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 11 && comments.getChildCount() > 1));

        ((EditText) study.findViewById(R.id.et_comment)).setText("讲得很实用");
        study.findViewById(R.id.tv_send).performClick();
        // Sending moves the comment count to 13, puts the new comment first in the backend's list,
        // and grows the adapter to 12 with it at position 0.
        assertTrue(waitFor(() -> "13".equals(text(decor, R.id.tv_comment_num))));
        assertEquals("讲得很实用", course("31").getAsJsonArray("comments").get(0).getAsJsonObject().get("comment_content").getAsString());
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 12
                && texts(comments.findViewHolderForAdapterPosition(0).itemView).contains("讲得很实用")));

        // a like on 店员1's comment (one like already) is counted
        final View row = comments.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.zan_layout).performClick();
        // Position 1 is looked up again after the click in case the row was rebound; its like
        // count goes from 1 to 2 and the user's phone joins that comment's likes.
        assertTrue(waitFor(() -> "2".equals(text(comments.findViewHolderForAdapterPosition(1).itemView, R.id.tv_zan))));
        assertTrue(course("31").getAsJsonArray("comments").get(1).getAsJsonObject().getAsJsonArray("likes").contains(ME));
        study.findViewById(R.id.like_layout).performClick();
        study.findViewById(R.id.like_layout).performClick(); // a second tap before the answer sends nothing more
        assertTrue(waitFor(() -> "1".equals(text(decor, R.id.tv_like_num))));
        assertTrue(course("31").getAsJsonArray("likes").contains(ME));
        // Two like requests in all, one for the comment and one for the course, so the second tap
        // on the course sent nothing.
        assertEquals(2, requests("dayStudyLike").size());

        // The back arrow finishes with result code 20; feeding that result to home updates it to
        // 121 watches, 13 comments and 1 in its collect count.
        study.findViewById(R.id.arrowView).performClick();
        assertEquals(20, shadowOf(study).getResultCode());
        shadowOf(home).receiveResult(request, shadowOf(study).getResultCode(), shadowOf(study).getResultIntent());
        View homeView = home.getWindow().getDecorView();
        assertEquals("121", text(homeView, R.id.tv_watch_num));
        assertEquals("13", text(homeView, R.id.tv_comment_num));
        assertEquals("1", text(homeView, R.id.tv_collect_num));
    }

    @Test
    public void anAnswerIsMarkedRightOrWrongAndStaysAnswered() throws Exception {
        // Course 31 holds a single choice question with three options, and B is the right answer.
        DayStudyActivity single = openCourse("31");
        final View q1 = page(single, 1);
        ViewGroup options = q1.findViewById(R.id.options_layout);
        assertEquals(3, options.getChildCount());
        q1.findViewById(R.id.tv_commit).performClick(); // nothing chosen: nothing is sent
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick(); // single choice: B replaces A
        assertFalse(options.getChildAt(0).findViewById(R.id.iv_option).isSelected());
        q1.findViewById(R.id.tv_commit).performClick();
        // The result icon appears once the answer is back; exactly one question request proves the
        // empty commit sent nothing.
        assertTrue(waitFor(() -> q1.findViewById(R.id.iv_result).getVisibility() == View.VISIBLE));
        assertEquals(1, requests("dayStudyQuestion").size());
        assertEquals("正确答案：B", text(q1, R.id.tv_right_answer));
        // The icon is identified by the resource its background was made from, here the
        // right-answer picture.
        assertEquals(R.drawable.icon_day_study_answer_right, shadowOf(q1.findViewById(R.id.iv_result).getBackground()).getCreatedFromResId());
        assertEquals("1", course("31").getAsJsonObject("answers").getAsJsonObject(TestSupport.PHONE).get("is_right").getAsString());

        DayStudyActivity multi = openCourse("32");
        final View q2 = page(multi, 1);
        ((ViewGroup) q2.findViewById(R.id.options_layout)).getChildAt(0).performClick(); // A of A and B
        q2.findViewById(R.id.tv_commit).performClick();
        assertTrue(waitFor(() -> q2.findViewById(R.id.iv_result).getVisibility() == View.VISIBLE));
        // Course 32 wants A and B, so choosing only A is marked wrong and stored with is_right 0.
        assertEquals("正确答案：AB", text(q2, R.id.tv_right_answer));
        assertEquals(R.drawable.icon_day_study_answer_error, shadowOf(q2.findViewById(R.id.iv_result).getBackground()).getCreatedFromResId());
        assertEquals("0", course("32").getAsJsonObject("answers").getAsJsonObject(TestSupport.PHONE).get("is_right").getAsString());

        // opened again, the course shows the answer given and takes no other
        View again = page(openCourse("31"), 1);
        ViewGroup shown = again.findViewById(R.id.options_layout);
        // An answered course hides the commit button, keeps B selected and disables the options.
        assertEquals(View.GONE, again.findViewById(R.id.tv_commit).getVisibility());
        assertTrue(shown.getChildAt(1).findViewById(R.id.iv_option).isSelected());
        assertFalse(shown.getChildAt(0).isEnabled());
    }

    @Test
    public void anEarlierAnswerMarksOnlyTheOptionsChosen() throws Exception {
        // Before the course opens, gives the third option id 12 and records an earlier wrong
        // answer of 12 for this user.
        course("31").getAsJsonObject("question").getAsJsonArray("option_list").get(2).getAsJsonObject().addProperty("option_id", "12");
        JsonObject mine = new JsonObject();
        mine.addProperty("optionIds", "12");
        mine.addProperty("is_right", "0");
        course("31").getAsJsonObject("answers").add(TestSupport.PHONE, mine);
        // Only the option whose id is in the stored optionIds may show as selected, here the
        // third.
        ViewGroup shown = page(openCourse("31"), 1).findViewById(R.id.options_layout);
        assertFalse(shown.getChildAt(0).findViewById(R.id.iv_option).isSelected());
        assertFalse(shown.getChildAt(1).findViewById(R.id.iv_option).isSelected());
        assertTrue(shown.getChildAt(2).findViewById(R.id.iv_option).isSelected());
    }

    @Test
    public void commentsPageOnAndALikeCanBeTakenBack() throws Exception {
        DayStudyActivity study = openCourse("31");
        final RecyclerView comments = page(study, 2).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 11 && comments.getChildCount() > 1));
        // Scrolling past the 11 rows asks for page 2, which the second dayStudyCommentList request
        // carries as nowpage, and grows the list to 13.
        scrollToEnd(comments);
        assertTrue(waitFor(() -> comments.getAdapter().getItemCount() == 13));
        assertEquals("2", requests("dayStudyCommentList").get(1).get("nowpage"));

        comments.scrollToPosition(0);
        // Holds the backend's first comment object, so its likes array can be checked after each
        // tap.
        final JsonObject first = course("31").getAsJsonArray("comments").get(0).getAsJsonObject();
        // After scrolling back, position 0 has a holder only after a layout pass, so the test
        // waits for it.
        assertTrue(waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null));
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zan_layout).performClick();
        // The first tap adds the like (count 1 to 2); the second takes it back (2 to 1), removes
        // the phone, and sends a like request with type 0.
        assertTrue(waitFor(() -> first.getAsJsonArray("likes").contains(ME)));
        assertTrue(waitFor(() -> "2".equals(text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.tv_zan))));
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zan_layout).performClick();
        assertTrue(waitFor(() -> "1".equals(text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.tv_zan))));
        assertFalse(first.getAsJsonArray("likes").contains(ME));
        assertEquals("0", requests("dayStudyLike").get(1).get("type"));
    }
}
