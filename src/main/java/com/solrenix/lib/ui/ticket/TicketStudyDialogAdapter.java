/*
 * A RecyclerView adapter over a list of UploadTicketStudy tasks. Each row shows the title,
 * "+score分", a fixed "去完成" button and a cropped picture. Tapping the button passes the row's
 * position to the RecyclerItemClickLisenter given to the constructor. A null list yields zero
 * rows.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.ui.view.GuideTextView;
import com.solrenix.lib_common_ui.utils.RecyclerItemClickLisenter;

import java.util.ArrayList;

/**
 * 弹屏 任务adapter
 */

public class TicketStudyDialogAdapter extends RecyclerView.Adapter<TicketStudyDialogAdapter.ViewHolder> {
    private final ArrayList<UploadTicketStudy> mDataList;
    private Context mContext;
    private final RecyclerItemClickLisenter mListener;

    public TicketStudyDialogAdapter(ArrayList<UploadTicketStudy> mDataList, RecyclerItemClickLisenter listener) {
        // The constructor stores the caller's list reference. Changes the caller makes appear here
        // once the RecyclerView is notified.
        this.mDataList=mDataList;
        this.mListener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a row is inflated.
        mContext=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_study_dialog, parent, false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvTaskTitle.setText(mDataList.get(position).getTitle());
        holder.mTvTaskComplete.setText("去完成");
        // The score is concatenated as text, so a score of 5 shows as "+5分".
        holder.mTvTaskScore.setText("+"+mDataList.get(position).getScore()+"分");
        ImageLoaderManager.getInstance().displayImageForViewCrop(holder.mIvTaskPic,
                mDataList.get(position).getPic(), R.drawable.public_loader_74_74, R.drawable.public_loader_74_74);
        // A new listener is set on every bind. It reports the position captured when the row was
        // bound.
        holder.mTvTaskComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; taps are then ignored.
                if (mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from ever indexing into it.
        return mDataList==null?0:mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTaskTitle;
        private final TextView mTvTaskScore;
        private final TextView mTvTaskComplete;
        private final ImageView mIvTaskPic;
        private final GuideTextView mGuideTaskItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTaskTitle = (TextView) itemView.findViewById(R.id.tv_task_title);
            mTvTaskScore = (TextView) itemView.findViewById(R.id.tv_task_score);
            mTvTaskComplete = (TextView) itemView.findViewById(R.id.tv_task_complete);
            mIvTaskPic = (ImageView) itemView.findViewById(R.id.iv_task_pic);
            mGuideTaskItem = (GuideTextView) itemView.findViewById(R.id.guide_task_item);
        }
    }
}
