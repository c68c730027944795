/*
 * Opens the real-time sales screen by deep link with id 1 and waits until the total reads
 * 25287.00. It then checks the title, that the list holds 15 rows including a given store name,
 * and that the first yxb_real_time_sales request sent id 1.
 */
package com.solrenix.lib.lib_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.solrenix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealTimeSalesTest extends EnterpriseTestBase {

    @Test
    public void showsTheTotalAndEachSaleOfThisMonth() throws Exception {
        final RealTimeSalesActivity sales = openLink("solrenix://yxb_real/1", RealTimeSalesActivity.class);
        assertTrue(waitFor(() -> "25287.00".contentEquals(((TextView) sales.findViewById(R.id.tv_total)).getText())));
        assertEquals("云销宝月度活动", ((TextView) sales.findViewById(R.id.tv_title)).getText().toString());
        ListView list = sales.findViewById(R.id.listview);
        assertEquals(15, list.getAdapter().getCount());
        assertTrue(texts(list).contains("康宁大药房"));
        assertEquals("1", requests("yxb_real_time_sales").get(0).get("id"));
    }
}
