/*
 * Every position lookup walks the groups from the first, asking the subclass for header, footer
 * and child counts each time, so it always follows the subclass's current answers and costs time
 * in proportion to the group count. mShownChildren is the only state kept between calls:
 * getItemCount and notifyChildrenInserted write each group's shown count into it, and
 * notifyChildrenRemoved reads it back to know how many rows went away. Taps are mapped to a group
 * and child when they happen; header and child taps reach their listeners, and footer taps reach
 * neither.
 */
package com.solrenix.lib.lib_store.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.lib_store.view.BaseViewHolder;

/**
 * 分组列表：每组由可选的组头、子项和可选的组尾组成。子类给出数量、布局和绑定，这里把列表位置换算成组和子项。
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * getItemViewType returns one of these, and onCreateViewHolder hands the same value to the
     * matching layout getter, so getHeaderLayout gets TYPE_HEADER, getFooterLayout gets
     * TYPE_FOOTER and getChildLayout gets TYPE_CHILD.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;
    // 上次布局时每组显示的子项数，折叠后用来算出要移除的行数
    private final SparseIntArray mShownChildren = new SparseIntArray();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int children = getChildrenCount(i);
            // This also refreshes every group's entry, so the counts notifyChildrenRemoved reads
            // are those of the last time RecyclerView asked for the size.
            mShownChildren.put(i, children);
            // For example, a group with a header, 3 children and no footer adds 4.
            count += (hasHeader(i) ? 1 : 0) + children + (hasFooter(i) ? 1 : 0);
        }
        return count;
    }

    /** 返回 {组, 子项}，子项 -1 为组头，-2 为组尾 */
    private int[] locate(int position) {
        // Takes each group's rows off position until it falls inside one. With group 0 = header, 2
        // children, footer and group 1 = header, 1 child, position 3 gives {0, -2}, 4 gives {1,
        // -1} and 5 gives {1, 0}.
        for (int i = 0; i < getGroupCount(); i++) {
            if (hasHeader(i)) {
                if (position == 0) return new int[]{i, -1};
                position--;
            }
            int children = getChildrenCount(i);
            if (position < children) return new int[]{i, position};
            position -= children;
            if (hasFooter(i)) {
                if (position == 0) return new int[]{i, -2};
                position--;
            }
        }
        // Reached only for a position at or past the total row count.
        return new int[]{-1, -1};
    }

    /** 组内第一个子项的列表位置 */
    private int childStart(int groupPosition) {
        // Adds up the rows of the earlier groups, then skips this group's header; with the groups
        // above, childStart(1) is 4 + 1 = 5. The group's own child count is never read.
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += (hasHeader(i) ? 1 : 0) + getChildrenCount(i) + (hasFooter(i) ? 1 : 0);
        }
        return position + (hasHeader(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int child = locate(position)[1];
        return child == -1 ? TYPE_HEADER : child == -2 ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == -2) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
        }
        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up again here because rows inserted or removed after
                // binding shift it, so the group and child bound above may be out of date.
                int[] now = locate(holder.getAdapterPosition());
                if (now[1] == -1 && mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, now[0]);
                } else if (now[1] >= 0 && mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[0], now[1]);
                }
            }
        });
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        // For example, child 0 of group 1 above is row 5 + 0 = 5.
        notifyItemChanged(childStart(groupPosition) + childPosition);
    }

    public void notifyChildrenInserted(int groupPosition) {
        // getChildrenCount must already report the unfolded count; recording it lets a later
        // removal take away the same rows.
        int count = getChildrenCount(groupPosition);
        mShownChildren.put(groupPosition, count);
        notifyItemRangeInserted(childStart(groupPosition), count);
    }

    public void notifyChildrenRemoved(int groupPosition) {
        // Uses the recorded count because getChildrenCount may already report the folded count.
        // SparseIntArray.get gives 0 for a group never recorded, and 0 is stored afterwards, so a
        // repeated call removes no rows.
        int count = mShownChildren.get(groupPosition);
        mShownChildren.put(groupPosition, 0);
        notifyItemRangeRemoved(childStart(groupPosition), count);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
