/*
 * Applies pressed and disabled alpha to a target view for another view that reports its state
 * changes; the target is held weakly so the helper does not keep it alive.
 */
package com.solrenix.lib_common_ui.layout;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Sets a view's alpha from its pressed and enabled state: half transparent while pressed or
 * disabled, opaque otherwise.
 */
public class YDAlphaViewHelper {
    private static final float NORMAL_ALPHA = 1f, PRESSED_ALPHA = 0.5f, DISABLED_ALPHA = 0.5f;

    private final WeakReference<View> mTarget;

    public YDAlphaViewHelper(View target) {
        mTarget = new WeakReference<>(target);
    }

    public void onPressedChanged(View current, boolean pressed) {
        View target = mTarget.get();
        if (target == null) {
            return;
        }
        if (current.isEnabled()) {
            // Pressing a view that is not clickable keeps the target opaque; a disabled view stays
            // at half alpha whether or not it is pressed.
            target.setAlpha(pressed && current.isClickable() ? PRESSED_ALPHA : NORMAL_ALPHA);
        } else {
            target.setAlpha(DISABLED_ALPHA);
        }
    }

    public void onEnableChanged(View current, boolean enabled) {
        View target = mTarget.get();
        if (target != null) {
            target.setAlpha(enabled ? NORMAL_ALPHA : DISABLED_ALPHA);
        }
    }
}
