/*
 * A RecyclerView holder that looks up child views by id once, caches them in a SparseArray, and
 * offers chained setters. Each setter fetches its view through get, applies one property and
 * returns the holder, so calls can be chained on one line.
 */
package com.solrenix.lib.lib_store.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    //使用sparseArray来缓存控件
    private SparseArray<View> mViews;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    //通过id去获取控件的实例
    public <T extends View> T get(int viewId) {
        // A null result from findViewById is stored too, but SparseArray returns null for it as
        // well, so a missing id is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; a view of the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    //给文本框设置文本
    public BaseViewHolder setText(int viewId, String text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }
    /**
     * TextView treats the int as a string resource id, not as a number to display.
     */
    public BaseViewHolder setText(int viewId, int text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = get(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, int textSize) {
        TextView view = get(viewId);
        // The float overload of setTextSize interprets the value in sp.
        view.setTextSize(textSize);
        return this;
    }

    //给图片控件设置图片
    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = get(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = get(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = get(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    //给控件设置背景色
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    //给控件设置背景资源
    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        View view = get(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    //设置控件可见性
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = get(viewId);
        // false maps to GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes a raw View visibility constant, such as INVISIBLE, which the boolean overload cannot
     * express.
     */
    public BaseViewHolder setVisible(int viewId, int visible) {
        View view = get(viewId);
        view.setVisibility(visible);
        return this;
    }

}
