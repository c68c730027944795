/*
 * Robolectric tests drive a paging list fragment inside a plain FragmentActivity and observe its
 * loading view, empty view, adapter count, page index and pull-refresh header. The test subclass
 * records each page index its load-more listener receives and counts its onRefresh calls. Data is
 * fed in through finishRefresh, and user actions are simulated by scrolling the recycler view far
 * down and by dispatching a synthetic downward drag to the refresh layout. A separate test checks
 * that LoadMoreWrapper passes a row move in its inner adapter through to the recycler view.
 */
package com.solrenix.lib_common_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.refresh.HiOverView;
import com.solrenix.lib_common_ui.refresh.HiRecyclerView;
import com.solrenix.lib_common_ui.refresh.HiRefreshLayout;
import com.solrenix.lib_common_ui.refresh.HiViewHolder;
import com.solrenix.lib_common_ui.utils.LoadMoreWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseListFragment's rules: the first page replaces the list (empty view when nothing came), later
 * pages append, the page index counts up before a page is asked for, and a pull refresh and a page
 * load never run at the same time. The load-more footer's wrapper shows the changes of the list it wraps.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** A list screen that records which page each request asked for. */
    public static class PagedFragment extends BaseListFragment {
        /**
         * Holds the value of mPageIndex at the moment each load-more starts, so it shows the index
         * after the fragment has advanced it.
         */
        final List<Integer> requestedPages = new ArrayList<>();
        /**
         * Counts every onRefresh call, including a pull that the base class then cancels.
         */
        int refreshes;

        @Override
        public void onActivityCreated(android.os.Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Registered after super.onActivityCreated so the base class has already set up its
            // views.
            enableLoadMore(new HiRecyclerView.OnLoadMoreListener() {
                @Override
                public void onStartNewPageLoad() {
                    requestedPages.add(mPageIndex);
                }
            });
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            refreshes++;
        }
    }

    static class Row extends HiDataItem<String, HiViewHolder> {
        Row(String text) {
            super(text);
        }

        @Override
        public int getItemLayoutRes() {
            // The root of simple_list_item_1 is a TextView, which is what the cast in onBindData
            // relies on.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBindData(HiViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mData);
        }
    }

    private PagedFragment fragment;
    private HiRecyclerView list;
    private HiRefreshLayout refreshLayout;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PagedFragment();
        // commitNow followed by idle makes sure the fragment's view and its onActivityCreated hook
        // exist before the views are looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        list = fragment.getView().findViewById(R.id.recycler_view);
        refreshLayout = fragment.getView().findViewById(R.id.refresh_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds count rows labelled prefix plus index; for example, page("a", 3) gives a0, a1 and a2.
     */
    private static List<HiDataItem> page(String prefix, int count) {
        List<HiDataItem> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(new Row(prefix + i));
        }
        return rows;
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void scrollToEnd() {
        // 100000 px is far past the end of any list used here, so the scroll lands on the last row
        // and can trigger load-more.
        list.scrollBy(0, 100000);
        idle();
    }

    /**
     * A drag at x=100 from y=10 through 200 to 400, with moves 20 ms apart and the release at 100
     * ms; the pull tests count on this 390 px drag to start a refresh.
     */
    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 200, 400};
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[2], 0));
        idle();
    }

    @Test
    public void firstPageReplacesAndShowsEmptyViewOnlyWhenNothingCame() {
        // Before any data arrives, the loading view shows and the empty view stays hidden.
        assertEquals(View.VISIBLE, view(R.id.content_loading).getVisibility());
        assertEquals(View.GONE, view(R.id.empty_view).getVisibility());

        // A null first page hides the loading view and shows the empty view.
        fragment.finishRefresh(null);
        assertEquals(View.GONE, view(R.id.content_loading).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.empty_view).getVisibility());

        fragment.finishRefresh(page("a", 3));
        // A second first-page result replaces the first, so the list holds 2 rows rather than 5.
        fragment.finishRefresh(page("b", 2));
        idle();
        assertEquals(View.GONE, view(R.id.empty_view).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // An empty first page keeps the rows already shown and shows no empty view over them.
        fragment.finishRefresh(new ArrayList<HiDataItem>());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.empty_view).getVisibility());
    }

    @Test
    public void laterPagesAppendAndAFailedPageEndsTheLoad() {
        fragment.finishRefresh(page("a", 20));
        idle();

        scrollToEnd();
        // The index goes from 1 to 2 before the listener fires, so page 2 is requested.
        assertEquals("asks for page 2", 2, (int) fragment.requestedPages.get(0));
        assertTrue(list.isLoading());
        // Scrolling again while that page is loading must not start a second request.
        scrollToEnd();
        assertEquals("one page at a time", 1, fragment.requestedPages.size());

        fragment.finishRefresh(page("b", 20));
        idle();
        assertEquals(40, list.getAdapter().getItemCount());
        assertFalse(list.isLoading());

        scrollToEnd();
        assertEquals(3, (int) fragment.requestedPages.get(1));
        // A null later page ends the loading state but keeps the 40 rows and shows no empty view.
        fragment.finishRefresh(null);
        assertFalse(list.isLoading());
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.empty_view).getVisibility());

        // the next scroll asks for the failed page again
        list.scrollBy(0, -100);
        scrollToEnd();
        assertEquals(3, (int) fragment.requestedPages.get(2));
    }

    @Test
    public void pullRefreshAndPageLoadNeverOverlap() {
        fragment.finishRefresh(page("a", 20));
        idle();

        // A pull while a page is loading is cancelled and keeps the page index.
        scrollToEnd();
        // The list is brought back to the top so the drag reaches the refresh layout as a pull.
        list.scrollToPosition(0);
        idle();
        pullDown();
        // onRefresh ran once, yet the page index stays at 2 and the header returns to its initial
        // state.
        assertEquals(1, fragment.refreshes);
        assertEquals(2, fragment.mPageIndex);
        assertEquals(HiOverView.HiRefreshState.STATE_INIT, textOverViewState());

        // A page load during a pull refresh is refused; the refresh starts again at page 1.
        fragment.finishRefresh(page("b", 20));
        list.scrollToPosition(0);
        idle();
        pullDown();
        assertEquals(2, fragment.refreshes);
        // A pull that is allowed to run resets the index to 1 and leaves the header refreshing.
        assertEquals(1, fragment.mPageIndex);
        assertEquals(HiOverView.HiRefreshState.STATE_REFRESH, textOverViewState());
        // Reaching the end during that refresh starts no page load and leaves the index unchanged.
        scrollToEnd();
        assertEquals(1, fragment.requestedPages.size());
        assertFalse(list.isLoading());
        assertEquals(1, fragment.mPageIndex);

        // Finishing the refresh replaces the list with 5 rows and resets the header.
        fragment.finishRefresh(page("c", 5));
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(HiOverView.HiRefreshState.STATE_INIT, textOverViewState());
    }

    @Test
    public void loadMoreWrapperShowsARowMovedInTheWrappedList() {
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // A minimal adapter over the mutable rows list; it notifies changes itself.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        RecyclerView shown = new RecyclerView(fragment.getActivity());
        shown.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // Without an item animator the move is applied at once, so view positions can be checked
        // right after idle.
        shown.setItemAnimator(null);
        shown.setAdapter(new LoadMoreWrapper(inner));
        fragment.getActivity().setContentView(shown);
        idle();
        assertEquals("a", ((TextView) shown.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // Moves "a" from the front to the end: [a, b, c] becomes [b, c, a].
        rows.add(2, rows.remove(0));
        // Only the inner adapter is notified; the assertions below pass only if the wrapper passes
        // the move through.
        inner.notifyItemMoved(0, 2);
        idle();
        assertEquals("b", ((TextView) shown.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("a", ((TextView) shown.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    private HiOverView.HiRefreshState textOverViewState() {
        // Takes the refresh layout's first child as its header view.
        return ((HiOverView) refreshLayout.getChildAt(0)).getRefreshState();
    }
}
