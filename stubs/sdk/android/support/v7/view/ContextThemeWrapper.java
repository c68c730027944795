package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the old support library's android.support.v7.view.ContextThemeWrapper, which the video player
 * cn.jzvd 6.4.1 unwraps when it looks for its screen (see android.support.v7.app.AppCompatActivity here).
 */
public class ContextThemeWrapper extends ContextWrapper {

    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
