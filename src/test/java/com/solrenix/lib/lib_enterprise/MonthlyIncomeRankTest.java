/*
 * Robolectric tests for the monthly income ranking screen. The screen is opened by a deep link and
 * has a total tab and a brand tab inside a ViewPager. Each test first calls open, which waits
 * until both tabs show 11 rows. It then drives the UI by scrolling, tapping and using the month
 * picker dialog. It checks the rows shown and the parameters of the last request the backend
 * recorded for each ranking action. Every list lookup reads the rank field, and only open sets it,
 * so open must run first in each test.
 */
package com.solrenix.lib.lib_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.solrenix.lib.R;
import com.solrenix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthlyIncomeRankTest extends EnterpriseTestBase {

    /**
     * Null until open sets it; list calls rank.getSupportFragmentManager(), so any lookup before
     * open throws NullPointerException.
     */
    private MonthlyIncomeRankActivity rank;

    private MonthlyIncomeRankActivity open() throws Exception {
        rank = openLink("solrenix://yxb_ranking/1", MonthlyIncomeRankActivity.class);
        // Both tabs must finish their first load before a test touches them; each is expected to
        // reach 11 adapter items.
        assertTrue(waitFor(() -> total().getAdapter().getItemCount() == 11 && right().getAdapter().getItemCount() == 11));
        return rank;
    }

    /** The list of tab i (0 total, 1 brand) with the given id. */
    private RecyclerView list(int tab, int id) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so position 0 is the total tab and 1 the brand tab; the lookup returns null
        // until the pager has created that page.
        androidx.fragment.app.Fragment f = rank.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        // Gives null when the page fragment or its view does not exist yet, instead of failing on
        // the cast or findViewById.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(id);
    }

    private RecyclerView total() {
        return list(0, R.id.recyclerView);
    }

    /**
     * On the brand tab, recyclerView holds the store rows on the right; the brand rows sit in
     * recyclerViewLeft.
     */
    private RecyclerView right() {
        return list(1, R.id.recyclerView);
    }

    /**
     * Needs at least one recorded request for the action; with none, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private BackendServer.Req last(String action) {
        List<BackendServer.Req> all = requests(action);
        return all.get(all.size() - 1);
    }

    /**
     * Pre-order, depth-first walk: v is checked before its children, so matches come out in layout
     * order and index 0 is the first one drawn in the tree.
     */
    private static void collect(View v, Class<?> type, List<View> into) {
        if (type.isInstance(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    /** Turns the picker's wheels to the given month, as a user's swipe does, and confirms. */
    private static void pick(int year, int month) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The first two NumberPickers in layout order are taken as the year and month wheels; the
        // dialog must hold at least two.
        NumberPicker yearWheel = (NumberPicker) wheels.get(0), monthWheel = (NumberPicker) wheels.get(1);
        // NumberPicker.setValue does not notify the listener, so the private listener is read by
        // reflection and called by hand for the year wheel, as a swipe would; the month wheel is
        // only set.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        int old = yearWheel.getValue();
        yearWheel.setValue(year);
        ((NumberPicker.OnValueChangeListener) listener.get(yearWheel)).onValueChange(yearWheel, old, year);
        monthWheel.setValue(month);
        List<View> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), Button.class, buttons);
        for (View b : buttons) {
            // Clicks every button whose text equals 确定; contentEquals compares against the
            // CharSequence without converting it to a String first.
            if ("确定".contentEquals(((Button) b).getText())) {
                b.performClick();
            }
        }
    }

    @Test
    public void totalAndBrandTabsRankThisMonthsStores() throws Exception {
        open();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; on first load the label has no space before
        // 月, while after a pick the month-change test expects "N 月" with a space.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", ((TextView) rank.findViewById(R.id.tv_month)).getText().toString());
        List<String> shown = texts(total());
        assertEquals("康宁大药房", shown.get(1));
        assertTrue(shown.toString(), shown.contains("3500.00"));
        // Scrolling to the end loads a second page: 11 rows grow to 13, and the last total request
        // carries nowpage 2.
        scrollToEnd(total());
        assertTrue(waitFor(() -> total().getAdapter().getItemCount() == 13));
        assertEquals("2", last("yxb_all_revenue_ranking").get("nowpage"));

        // the brand tab asks for the same ranking as the total tab
        assertEquals("1", last("yxb_brand_revenue_ranking").get("id"));
        // The brand tab loads two brand rows, one of them 感冒药品牌, and the right list already shows
        // the first brand's stores.
        assertEquals(2, list(1, R.id.recyclerViewLeft).getAdapter().getItemCount());
        assertTrue(texts(list(1, R.id.recyclerViewLeft)).contains("感冒药品牌"));
        assertTrue(texts(right()).contains("3000.00"));
        // Tapping the brand income header moves the pager to position 1.
        rank.findViewById(R.id.tv_brand_income).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) rank.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aMonthChangeReloadsBothTabsFromPageOne() throws Exception {
        open();
        // The total tab is taken to page 2 first, so the test can show that a month change resets
        // paging to 1.
        scrollToEnd(total());
        assertTrue(waitFor(() -> total().getAdapter().getItemCount() == 13));
        Calendar month = Calendar.getInstance();
        // Calendar.add rolls the year too: in January the previous month is month 12 of the year
        // before, so both values come from this Calendar.
        month.add(Calendar.MONTH, -1);
        rank.findViewById(R.id.month_layout).performClick();
        pick(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);

        assertEquals((month.get(Calendar.MONTH) + 1) + " 月", ((TextView) rank.findViewById(R.id.tv_month)).getText().toString());
        // After the month change both tabs hold 5 rows, replacing the 13 loaded earlier rather
        // than appending to them.
        assertTrue(waitFor(() -> total().getAdapter().getItemCount() == 5 && right().getAdapter().getItemCount() == 5));
        // Both ranking actions must restart at nowpage 1 and send the picked month and year as
        // decimal strings.
        for (String action : new String[]{"yxb_all_revenue_ranking", "yxb_brand_revenue_ranking"}) {
            assertEquals("1", last(action).get("nowpage"));
            assertEquals(String.valueOf(month.get(Calendar.MONTH) + 1), last(action).get("month"));
            assertEquals(String.valueOf(month.get(Calendar.YEAR)), last(action).get("year"));
        }
        assertTrue(texts(total()).contains("1400.00"));
        assertEquals(2, list(1, R.id.recyclerViewLeft).getAdapter().getItemCount());
    }

    @Test
    public void aMonthWithNoBrandsShowsNoBrandRows() throws Exception {
        open();
        // Empties enterprise.rankings."1".brands in the server data before the month change, so
        // the reload returns no brands.
        server.data.getAsJsonObject("enterprise").getAsJsonObject("rankings").getAsJsonObject("1").add("brands", new JsonArray());
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        rank.findViewById(R.id.month_layout).performClick();
        pick(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        // The left list is captured once, so the wait passes only if this same RecyclerView is
        // emptied.
        final RecyclerView left = list(1, R.id.recyclerViewLeft);
        // no old brand row stays to be tapped
        assertTrue(waitFor(() -> requests("yxb_brand_revenue_ranking").size() == 2 && left.getChildCount() == 0));
    }

    @Test
    public void eachBrandKeepsItsOwnPages() throws Exception {
        open();
        // The first brand is paged to page 2 (13 rows) before switching brands.
        scrollToEnd(right());
        assertTrue(waitFor(() -> right().getAdapter().getItemCount() == 13));
        assertEquals("2", last("yxb_brand_revenue_ranking").get("nowpage"));

        RecyclerView left = list(1, R.id.recyclerViewLeft);
        // The brand at position 1 has brand_id 12; switching to it starts at nowpage 1 with 4
        // rows.
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> right().getAdapter().getItemCount() == 4));
        assertEquals("12", last("yxb_brand_revenue_ranking").get("brand_id"));
        assertEquals("1", last("yxb_brand_revenue_ranking").get("nowpage"));
        assertTrue(texts(right()).contains("500.00"));

        // Counts brand requests before going back; returning to the first brand must show its 13
        // rows again without a new request.
        int asked = requests("yxb_brand_revenue_ranking").size();
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> right().getAdapter().getItemCount() == 13));
        assertEquals(asked, requests("yxb_brand_revenue_ranking").size());
    }
}
