/*
 * Shows its content as a bottom sheet driven by BottomSheetBehavior inside a full-window layout.
 * show() expands the sheet on the next animation frame. cancel() and dismiss() first slide the
 * sheet to hidden, and the callback finishes the close once STATE_HIDDEN is reached.
 * mAnimateToCancel and mAnimateToDismiss record which close was asked for, and show() clears both.
 * Tapping outside cancels, and content goes into the sheet's LinearLayout through addContentView.
 */
package com.solrenix.lib.lib_store.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solrenix.lib.R;

public class YDBottomDialog extends AppCompatDialog {

    /**
     * The sheet container that holds all content; it is handed out by getRootView.
     */
    private LinearLayout mRootView;
    private BottomSheetBehavior<LinearLayout> mBehavior;

    /**
     * Set when cancel or dismiss starts a hide animation, so the hidden callback knows which one
     * to finish.
     */
    private boolean mAnimateToCancel = false;
    private boolean mAnimateToDismiss = false;

    public YDBottomDialog(@NonNull Context context) {
        this(context, 0);
    }

    public YDBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // Must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.layout_yd_bottom_dialog, null);
        mRootView = view.findViewById(R.id.bottom_dialog);

        mBehavior = new BottomSheetBehavior<>();
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reaching hidden by a swipe, with neither flag set, counts as a cancel.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mAnimateToCancel) {
                        YDBottomDialog.this.cancel();
                    } else if (mAnimateToDismiss) {
                        YDBottomDialog.this.dismiss();
                    } else {
                        YDBottomDialog.this.cancel();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // With collapsing skipped and a zero peek height, a swipe down goes straight to hidden
        // instead of stopping at a collapsed height.
        mBehavior.setSkipCollapsed(true);
        mBehavior.setPeekHeight(0);
        mBehavior.setHideable(true);

        ((CoordinatorLayout.LayoutParams) mRootView.getLayoutParams()).setBehavior(mBehavior);

        view.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the sheet is still animating.
                if (mBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    return;
                }

                if (isShowing()) {
                    cancel();
                }
            }
        });

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });

        // Full-window size, so the touch_outside area can cover everything around the sheet.
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // On API 21 and above, the translucent status flag is dropped and the window draws the
            // system bar backgrounds.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Makes container view process window insets
        ViewCompat.requestApplyInsets(mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A dialog shown again after a hide starts from collapsed rather than hidden, so that
        // show() can expand it.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void cancel() {

        // When already hidden, this calls the real cancel. Otherwise it starts the hide, and the
        // callback calls cancel again once hidden, which then takes this branch.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mAnimateToCancel = false;
            super.cancel();
        } else {
            mAnimateToCancel = true;
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void dismiss() {

        // Same two-step pattern as cancel: hide first, then the callback calls dismiss again,
        // which reaches super.dismiss.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mAnimateToDismiss = false;
            super.dismiss();
        } else {
            mAnimateToDismiss = true;
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public LinearLayout getRootView() {
        return mRootView;
    }

    private OnBottomSheetShowListener mOnBottomSheetShowListener;

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener l) {
        mOnBottomSheetShowListener = l;
    }

    @Override
    public void show() {
        super.show();

        // Copied to a local before the null check and the call.
        final OnBottomSheetShowListener l = mOnBottomSheetShowListener;
        if (l != null) {
            l.onShow();
        }

        // Expansion is posted to the next animation frame so it runs after the sheet has been laid
        // out.
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mRootView.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }

        // Clears any flag left over from an earlier close that did not finish.
        mAnimateToCancel = false;
        mAnimateToDismiss = false;
    }

    public void addContentView(View view, LinearLayout.LayoutParams params) {
        mRootView.addView(view, params);
    }

    /**
     * Default params give full width and a height that wraps the content.
     */
    public void addContentView(View view) {
        mRootView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }
}
