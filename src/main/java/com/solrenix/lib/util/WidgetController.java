/*
 * Places a view at (x, y) in a RelativeLayout parent by copying its width and height into new
 * params whose left and top margins are x and y.
 */
package com.solrenix.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 控件位置：把控件放到父 RelativeLayout 中 (x, y) 处，保持它的宽高
 */
public class WidgetController {

    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(margin));
    }
}
