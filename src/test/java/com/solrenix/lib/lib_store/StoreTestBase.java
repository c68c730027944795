/*
 * Gives each store test a fresh backend and helpers to open activities, wait for asynchronous
 * answers and read the backend's stored data. waitFor steps the main looper in 20 ms slices until
 * a condition holds, so network answers and layouts are processed in between.
 */
package com.solrenix.lib.lib_store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrenix.TestSupport;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared by the points store tests (home, sign, coupons, product, addresses, top-up). */
abstract class StoreTestBase {

    BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A new backend is started before every test and stopped after it, so data changed by one
        // test never reaches the next.
        server = TestSupport.startBackend();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the requested type, so callers can pass a bare Intent or
        // one recorded by another activity; setup takes the activity through create, start and
        // resume.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Idles the main looper (answers, frames, layouts) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each poll first advances the looper clock by 20 ms and then evaluates the condition;
        // TestSupport.waitFor decides when to give up, and a false result fails the test.
        if (!TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        })) {
            throw new AssertionError("timed out");
        }
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    JsonObject member() {
        return server.data.getAsJsonArray("members").get(0).getAsJsonObject();
    }

    int balance(String account) {
        // The lock on server.data keeps this read from interleaving with any update made under the
        // same lock.
        synchronized (server.data) {
            return member().get(account).getAsInt();
        }
    }

    JsonArray store(String name) {
        return server.data.getAsJsonObject("store").getAsJsonArray(name);
    }

    /**
     * Counts every request with this action received since the backend started for this test.
     */
    long requests(String action) {
        return server.received.stream().filter(r -> r.action.equals(action)).count();
    }
}
