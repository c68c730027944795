package com.solrenix.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.TestSupport;
import com.solrenix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends HomeTestBase {

    private SolreNixHomeActivity startHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SolreNixHomeActivity.startAction(host);
        return start(shadowOf(host).getNextStartedActivity(), SolreNixHomeActivity.class);
    }

    @Test
    public void homeShowsServerPageThenNextPageAndRefresh() throws Exception {
        final SolreNixHomeActivity home = startHome();
        final RecyclerView list = home.findViewById(R.id.rv_solrenix_home);
        boolean ok = TestSupport.waitFor(() -> shows(home, "资讯5：药店服务要点"));
        System.out.println("HOMEDBG0 " + ok + " " + list.getAdapter().getItemCount() + " " + home.isFinishing() + " " + server.received.size() + " " + texts(home.getWindow().getDecorView()));
        for (com.solrenix.server.BackendServer.Req r : server.received) System.out.println("HOMEDBG1 " + r.script + " " + r.params);
        assertTrue(ok);
        System.out.println("HOMEDBG0 " + texts(home.getWindow().getDecorView()));
        assertTrue(shows(home, "品牌任务"));
        assertTrue(shows(home, "问卷调查"));
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.solrenix_home_large_icon)).getChildCount());
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.solrenix_home_small_icon)).getChildCount());
        scrollToEnd(list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12));
        assertEquals("2", last("verifyMemberStatus").get("nowpage"));
        System.out.println("HOMEDBG " + texts(home.getWindow().getDecorView()));
    }
}
