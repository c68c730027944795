/*
 * Checks the exchange record screen against the test backend. It waits for the first page and
 * checks rows built straight from the list adapter. It then scrolls to the end and calls the
 * list's scroll listener with an idle state, so that the second page is requested. Finally it
 * opens the parcel trace dialog from a row of that second page. The open, waitFor and text helpers
 * and the server field all come from the superclass.
 */
package com.solrenix.lib.lib_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_store.ui.ExchangeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The exchange record, page by page as the list is scrolled to its end, and a parcel's trace. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordTest extends WelfareTestBase {

    /** The row the list shows for position, as its adapter builds it. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row for any position, on
        // screen or not, so the assertions do not depend on what the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void recordPagesOnScrollAndShowsParcelTrace() throws Exception {
        ExchangeRecordActivity a = open(ExchangeRecordActivity.class, new Intent());
        ListView list = a.findViewById(R.id.record_listview);
        // five records and the loading row
        waitFor(() -> list.getAdapter().getCount() == 6);
        assertNotNull(text(row(list, 0), "雨伞"));
        assertEquals("兑换失败", ((TextView) row(list, 2).findViewById(R.id.option_text)).getText().toString());
        assertEquals("物流状态：暂无物流信息", ((TextView) row(list, 3).findViewById(R.id.tv_express_state)).getText().toString());

        // Selecting the last position, which is the loading row, and idling until it is the last
        // visible one, puts the list where its end-of-list check can fire.
        list.setSelection(5);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The framework listener is read from AbsListView's private field and called by hand with
        // SCROLL_STATE_IDLE, because no real scroll gesture happens here; this depends on the
        // framework keeping that field name.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count is still 6, but position 5 now holds a record instead of the loading row,
        // which shows that the next page was appended.
        waitFor(() -> list.getAdapter().getCount() == 6 && text(row(list, 5), "保温杯") != null);
        // The last request the backend received carries page "2", so the scroll fetched the next
        // page rather than reloading the first.
        assertEquals("2", server.received.get(server.received.size() - 1).get("page"));

        row(list, 5).findViewById(R.id.details_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog trace = ShadowDialog.getLatestDialog();
        assertEquals("顺丰速运", ((TextView) trace.findViewById(R.id.tv_express_name)).getText().toString());
        assertEquals(4, ((RecyclerView) trace.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The text lookup finds no "查看物流" link on the row at position 4.
        assertNull(text(row(list, 4), "查看物流"));
    }
}
