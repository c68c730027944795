package com.solrenix.lib.lib_store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrenix.TestSupport;
import com.solrenix.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the welfare, exchange and draw tests: the backend stand-in and a few look-ups. */
abstract class WelfareTestBase {

    BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startBackend();
    }

    /** Closes the screens a test opened (their timers stop), then the server. */
    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Opens the screen and hands back its controller, for a test that recreates it. */
    <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app(), type));
        screens.add(screen);
        return screen.setup();
    }

    /** Waits for the condition while network answers arrive and the main looper's clock moves on (frames, layouts). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        if (!TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        })) {
            throw new AssertionError("timed out");
        }
    }

    /** The first visible TextView under root whose text contains text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    JsonObject member() {
        return server.data.getAsJsonArray("members").get(0).getAsJsonObject();
    }

    int score() {
        synchronized (server.data) {
            return member().get("score").getAsInt();
        }
    }

    JsonObject welfare() {
        return server.data.getAsJsonObject("welfare");
    }

    JsonObject account() {
        return welfare().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** The element of the welfare array name whose key is value. */
    JsonObject find(String name, String key, String value) {
        for (JsonElement e : welfare().getAsJsonArray(name)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Posts a form straight to the stand-in (as the member) and returns the answer's state. */
    String post(String script, String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/wap/" + script + "?action=" + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&member_phone=" + TestSupport.PHONE).getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().get("state").getAsString();
    }

    long requests(String action) {
        return server.received.stream().filter(r -> r.action.equals(action)).count();
    }
}
