package com.solrenix.lib.lib_enterprise.day_study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;

import java.util.ArrayList;

public class DayStudyCourseDescAdapter extends RecyclerView.Adapter<DayStudyCourseDescAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<CourseDesc> mDataList;

    public DayStudyCourseDescAdapter(Context context, ArrayList<CourseDesc> dataList) {
        mContext = context;
        mDataList = dataList;

    }

    @Override
    public DayStudyCourseDescAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_study_course_desc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DayStudyCourseDescAdapter.ViewHolder holder, final int position) {


        CourseDesc courseDesc = mDataList.get(position);
        holder.mTvTitle.setText(courseDesc.getTitle());
        holder.mTvContent.setText(courseDesc.getContent());

        // Position is never negative, so exactly one branch matches: 0, 3, 6 get the first icon,
        // 1, 4, 7 the second, and 2, 5, 8 the third.
        if (position % 3 == 0) {
            holder.mIvIcon.setBackgroundResource(R.drawable.icon_course_desc1);
        } else if (position % 3 == 1) {
            holder.mIvIcon.setBackgroundResource(R.drawable.icon_course_desc2);
        } else if (position % 3 == 2) {
            holder.mIvIcon.setBackgroundResource(R.drawable.icon_course_desc3);
        }


        // Posted so it runs after the content view is attached and laid out. New params are built
        // on every bind, so a top or bottom margin from a recycled holder's earlier first or last
        // position does not carry over.
        holder.mTvContent.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(YDDisplayHelper.dp2px(0.5f), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The top and bottom alignment rules override the MATCH_PARENT height, so the line
                // stretches from the parent's top to the content text's bottom and grows with
                // longer text.
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_content);
                layoutParams.leftMargin = YDDisplayHelper.dp2px(14.5f);

                if (position == 0) {
                    layoutParams.topMargin = YDDisplayHelper.dp2px(4f);
                }
                // The list size is read when the runnable runs, so the last-row check uses the
                // list as it is at that moment.
                if (position == mDataList.size() - 1) {
                    layoutParams.bottomMargin = YDDisplayHelper.dp2px(35f);
                }
                holder.mViewLine.setLayoutParams(layoutParams);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTvContent;
        public final TextView mTvTitle;
        public final ImageView mIvIcon;


        /**
         * Private, but the outer adapter can still set its layout params because ViewHolder is an
         * inner class.
         */
        private final View mViewLine;

        public ViewHolder(View view) {
            super(view);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTitle = view.findViewById(R.id.tv_title);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mViewLine = view.findViewById(R.id.view_line);

        }
    }

}
