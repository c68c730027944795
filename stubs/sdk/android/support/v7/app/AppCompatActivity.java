package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's android.support.v7.app.AppCompatActivity. The served video player
 * cn.jzvd:jiaozivideoplayer 6.4.1 was built on that library and asks whether its screen is one before it turns
 * the screen or hides the action bar; this build uses androidx, so no screen is one and the player takes its
 * plain-Activity path. Only what the player names.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
