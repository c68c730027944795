/*
 * Binds a list of DayStudyComment objects into rows that show avatar, name, text, time and like
 * count, with a like icon chosen from the item's is_like value. The list is held by reference, so
 * the owner mutates it and then notifies. A tap on the like area hands the row position to the
 * supplied listener and disables the area until the row is bound again. A row that is liked and
 * whose likeChange flag is set also plays a short pulse on the icon.
 */
package com.solrenix.lib.lib_enterprise.day_study;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.CircularImage;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;

import java.util.ArrayList;

public class DayStudyCommentAdapter extends RecyclerView.Adapter<DayStudyCommentAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Assigned directly, not copied, so items the fragment adds, clears or edits in its own list
     * show up here after the matching notify call.
     */
    private final ArrayList<DayStudyComment> mDataList;
    private final RecyclerItemClickLisenter mListener;

    public DayStudyCommentAdapter(Context context, ArrayList<DayStudyComment> dataList, RecyclerItemClickLisenter listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_study_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final DayStudyComment dayStudyComment = mDataList.get(position);

        ImageLoaderManager.getInstance().displayImageForViewAnimate(holder.mIvAvatar, dayStudyComment.getMember_avatar());

        holder.mTvName.setText(dayStudyComment.getMember_name());
        holder.mTvComment.setText(dayStudyComment.getComment_content());
        holder.mTvTime.setText(dayStudyComment.getComment_time());

        // The count is display text, so whatever string the item carries is shown as is.
        holder.mTvZan.setText(dayStudyComment.getLike_count());

        if (dayStudyComment.getIs_like() == 1) {
            holder.mIvZan.setBackgroundResource(R.drawable.icon_like_red);
            // likeChange is set by the fragment after a successful like request, so the pulse
            // plays on the rebind that its notifyItemChanged triggers.
            if (dayStudyComment.isLikeChange()) {
                setScaleAnimation(holder.mIvZan);
            }
        } else {
            holder.mIvZan.setBackgroundResource(R.drawable.icon_day_study_zan);
        }

        // Re-enabled on every bind because the click handler below disables it, and the fragment's
        // notifyItemChanged after a like request succeeds or fails rebinds the row, allowing the
        // next tap.
        holder.mZanLayout.setEnabled(true);

        holder.mZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                    // Disabled only once the listener has been called, which blocks repeat taps
                    // while that request is running.
                    holder.mZanLayout.setEnabled(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mViewLine;

        LinearLayout mZanLayout;
        TextView mTvZan;
        ImageView mIvZan;
        TextView mTvTime;
        TextView mTvComment;
        TextView mTvName;
        CircularImage mIvAvatar;

        ViewHolder(View view) {
            super(view);
            mViewLine = view.findViewById(R.id.view_line);
            mZanLayout = view.findViewById(R.id.zan_layout);
            mTvZan = view.findViewById(R.id.tv_zan);
            mIvZan = view.findViewById(R.id.iv_zan);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvComment = view.findViewById(R.id.tv_comment);
            mTvName = view.findViewById(R.id.tv_name);
            mIvAvatar = view.findViewById(R.id.iv_avatar);
        }
    }


    /**
     * Scales both axes together through 1.0, 1.1, 1.0, 1.1, 1.0 over 1000 ms, giving two pulses
     * that end at normal size.
     */
    private void setScaleAnimation(View view) {
        ObjectAnimator tranAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator tranAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(tranAnimatorX).with(tranAnimatorY);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }
}
