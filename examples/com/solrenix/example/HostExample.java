/*
 * Drives the plug-in the way a uni-app host would, inside a Robolectric test that main starts
 * through JUnitCore. main copies its arguments into system properties, and run reads them back.
 * run starts BackendServer and sets solrenix.api to its address, creates the app proxy, passes the
 * member data to SolreNixModule.loadData, then calls startAction or startHomePage. It then follows
 * every activity the current screen starts, prints the last screen's visible texts and saves that
 * screen as a PNG. printer turns each callback into a printed line, and collectTexts walks the
 * view tree.
 */
package com.solrenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrenix.server.BackendServer;
import com.solrenix.uniplugin.SolreNixAppProxy;
import com.solrenix.uniplugin.SolreNixModule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/**
 * The host's part, as a uni-app host runs the plug-in: starts the backend stand-in, creates the
 * Application and a host Activity under Robolectric, runs SolreNixAppProxy.onCreate, calls the
 * module's loadData with the phone and store given, then the method given (startHomePage, or
 * startAction with its JSON), prints the callbacks, opens the screen that the call started and
 * prints its class and texts, and saves a screenshot under target/.
 * Arguments: PHONE STORE METHOD [ACTION_JSON]; the JSON may come as -Dexample.action=JSON instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    public static void main(String[] args) {
        // Set before JUnitCore starts, so the Robolectric runner already sees it when it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("example.phone", args.length > 0 ? args[0] : "13800000001");
        System.setProperty("example.store", args.length > 1 ? args[1] : "康宁大药房");
        System.setProperty("example.method", args.length > 2 ? args[2] : "startHomePage");
        // A fourth argument wins. Otherwise an existing -Dexample.action is kept, and with neither
        // the action is the empty string.
        System.setProperty("example.action", args.length > 3 ? args[3] : System.getProperty("example.action", ""));
        Result result = new JUnitCore().run(HostExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Failure traces are printed first; the exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        // Set before the plug-in is created, so anything that reads solrenix.api during setup sees
        // the local server's address.
        System.setProperty("solrenix.api", server.baseUrl());
        Application application = RuntimeEnvironment.getApplication();
        new SolreNixAppProxy().onCreate(application);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        SolreNixModule module = new SolreNixModule();
        // Given before any module call, so the calls below run against the host Activity built
        // above.
        module.mUniSDKInstance = new UniSDKInstance(host);
        JSONObject data = new JSONObject();
        data.put("phoneNum", System.getProperty("example.phone"));
        data.put("storeName", System.getProperty("example.store"));
        module.loadData(data, printer("loadData"));
        String method = System.getProperty("example.method");
        // Any method name other than startAction falls back to startHomePage. The action JSON is
        // parsed only on this branch.
        if ("startAction".equals(method)) {
            module.startAction(JSONObject.parseObject(System.getProperty("example.action")), printer("success"), printer("failure"));
        } else {
            module.startHomePage(printer("success"), printer("failure"));
        }

        // follow the screens that open one another (WebActivity hands a link on to its screen)
        Activity screen = host;
        // Each pass idles the main looper so posted work and callbacks run, then checks whether
        // the current screen started another activity. A new screen sets i back to 0 and so gets a
        // fresh wait. Once off the host, about 40 quiet passes (roughly two seconds of 50 ms
        // sleeps) end the loop. If the host never starts anything, the loop runs all 100 passes.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The screen is built from the started Intent itself, so it receives its extras,
                // such as the link WebActivity hands on.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                i = 0;
            } else if (screen != host && i > 40) {
                break;
            }
            Thread.sleep(50);
        }
        // One more idle, so work posted during the last screen's setup is done before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("texts: " + texts);
        // Measuring and laying out at exactly 1080 by 1920 makes the decor fill the bitmap of the
        // same size that it is drawn into below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", screen.getClass().getSimpleName() + ".png");
        // target/ may not exist yet. The file is named after the screen's simple class name, so a
        // later run that ends on the same screen overwrites it.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Both callback methods print the same "name: data" line, so keep-alive callbacks look the
     * same as one-shot ones.
     */
    private static UniJSCallback printer(final String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + ": " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view returns before the recursion, so its whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses count too. Empty texts are left out, and the list
        // is in depth-first order, following child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
