/*
 * RecyclerView adapter over a list of HiDataItem in which each item binds its own data.
 * getItemViewType uses the item's class hash code as the view type and remembers an item for that
 * type; onCreateViewHolder later uses that item to inflate its layout and to build the holder by
 * reflection. Binding is handed to the item at the position.
 */
package com.solrenix.lib_common_ui.refresh;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of HiDataItems. Each item class is one view type; its holder is made from the
 * item's layout with the holder class named in the item's type arguments.
 */
public class HiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<HiDataItem> mDataSets = new ArrayList<>();
    /** view type -> an item of that type, used to create its holders */
    private final SparseArray<HiDataItem> mTypeItems = new SparseArray<>();

    public HiAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends after the current items; e.g. 5 items plus 3 new ones notifies 3 insertions starting
     * at position 5.
     */
    public void addItems(List<HiDataItem> items, boolean notify) {
        int start = mDataSets.size();
        mDataSets.addAll(items);
        if (notify) {
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clearItems() {
        mDataSets.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        HiDataItem item = mDataSets.get(position);
        // Items of the same class share one view type, and the map keeps the latest item seen for
        // it.
        int type = item.getClass().hashCode();
        mTypeItems.put(type, item);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType having been called for this type first, which stores the item
        // used here.
        HiDataItem item = mTypeItems.get(viewType);
        View view = mInflater.inflate(item.getItemLayoutRes(), parent, false);
        return createViewHolder(item, view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mDataSets.get(position).onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataSets.size();
    }

    /**
     * Finds the holder class in the item's type arguments and calls its (View) constructor, or
     * (item, View) for a holder that is an inner class of the item.
     */
    private RecyclerView.ViewHolder createViewHolder(HiDataItem item, View view) {
        Class<?> cls = item.getClass();
        // Climbs to the class that extends HiDataItem directly, since only its generic superclass
        // carries the type arguments.
        while (cls != null && cls.getSuperclass() != HiDataItem.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls == null ? null : cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                // Takes the first type argument that is a ViewHolder class; type variables and
                // other arguments are skipped.
                if (arg instanceof Class && RecyclerView.ViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    Class<?> holderClass = (Class<?>) arg;
                    try {
                        Class<?> outer = holderClass.getEnclosingClass();
                        // A non-static inner holder's constructor takes the enclosing instance
                        // first, so the item is passed as that instance and must be of the outer
                        // class.
                        if (outer != null && !Modifier.isStatic(holderClass.getModifiers())) {
                            Constructor<?> c = holderClass.getDeclaredConstructor(outer, View.class);
                            c.setAccessible(true);
                            return (RecyclerView.ViewHolder) c.newInstance(item, view);
                        }
                        Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                        c.setAccessible(true);
                        return (RecyclerView.ViewHolder) c.newInstance(view);
                    } catch (Exception e) {
                        // Reflection failures, such as a missing constructor, surface as
                        // IllegalStateException with the cause attached.
                        throw new IllegalStateException("cannot create " + holderClass.getName(), e);
                    }
                }
            }
        }
        // Falls back to a plain HiViewHolder when no ViewHolder type argument is found.
        return new HiViewHolder(view);
    }
}
