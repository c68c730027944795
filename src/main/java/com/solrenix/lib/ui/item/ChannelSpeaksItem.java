/*
 * Binds one ChannelNewModel to a channelnew_item7 list row: title, a points label, the first
 * picture, and a remaining area that shows either the people count as one number or a countdown.
 * onBindData sets each view's visibility on every call because holders are reused. The click
 * handler passes mData to the listener from setOnDataItemClickListener and does nothing while none
 * is set.
 */
package com.solrenix.lib.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.ui.ChannelNewModel;
import com.solrenix.lib.ui.OnDataItemClickListener;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.refresh.HiViewHolder;

public class ChannelSpeaksItem extends HiDataItem<ChannelNewModel, ChannelSpeaksItem.ChannelSpeakViewHolder> {

    /**
     * The same model is given to super, and it is read by onBindData and the click handler.
     */
    private final ChannelNewModel mData;
    private OnDataItemClickListener mItemClickListener;


    public ChannelSpeaksItem(ChannelNewModel data) {
        super(data);
        mData = data;
    }


    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item7;
    }

    @Override
    public void onBindData(final ChannelSpeakViewHolder viewHolder, int position) {
        viewHolder.title.setText(mData.getContent_title());
        // Only a point of exactly 0 hides the score layout. Any other value, negative included,
        // shows the number followed by a fixed suffix, so 5 shows "5" and the suffix.
        if (mData.getPoint()==0){
            viewHolder.mScoreLayout.setVisibility(View.GONE);
        }else {
            viewHolder.mScoreLayout.setVisibility(View.VISIBLE);
            viewHolder.red_text.setText(mData.getPoint()+"学分");
        }

        // There is no tag check here, so the first picture is requested again on every bind. An
        // empty list shows the placeholder.
        if(mData.getContent_pic().size() > 0) {
            ImageLoaderManager.getInstance().displayImageForView(viewHolder.mPic,
                    mData.getContent_pic().get(0), R.drawable.public_loader_210_120, R.drawable.public_loader_210_120);
        } else {
            ImageLoaderManager.getInstance().displayImageForView(viewHolder.mPic, null, R.drawable.public_loader_210_120, R.drawable.public_loader_210_120);
        }

        if (TextUtils.equals(mData.getIs_setxf(), "0")) {
            viewHolder.remainlayout.setVisibility(View.GONE);

        } else {
            viewHolder.remainlayout.setVisibility(View.VISIBLE);
            // A positive count is shown as one plain number, with no padding or digit split. Zero
            // or a negative count falls through to the countdown.
            if (mData.getRpeople() > 0) {
                viewHolder.remainpeoplelayout.setVisibility(View.VISIBLE);
                viewHolder.remaintimelayout.setVisibility(View.GONE);
                viewHolder.remainpeoplenum.setText(mData.getRpeople() + "");

            } else {
                viewHolder.remainpeoplelayout.setVisibility(View.GONE);
                viewHolder.remaintimelayout.setVisibility(View.VISIBLE);
                // A negative rtime hides the time cells.
                if (mData.getRtime() >= 0) {
                    // Example: 90061 s gives day 1, lastday 3661, hour 1, lasthour 61, minute 1
                    // and lastSecond 1.
                    int time = mData.getRtime();//       对应的秒
                    int day = time / (24 * 3600);//     之类为对应天数
                    int lastday = time % (24 * 3600);//  求完天数所剩的秒
                    int hour = lastday / 3600;//         用剩余的秒除以3600为对应的小时
                    int lasthour = lastday % 3600;//     用剩余的秒求完小时以后所剩的秒
                    int minute = lasthour / 60;//        用所剩的秒除以60为对应的分钟
                    int lastSecond = lasthour % 60;//    用所剩的秒除以60取余为对应的秒

                    // With a day or more left every cell is shown, day cells included, while under
                    // one day only the day cells are hidden. Example: 90061 s shows 01 for the day
                    // and 01, 01, 01 for hour, minute and second.
                    if (day > 0) {//大于一天
                        viewHolder.remainlayout0.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout00.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout1.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout11.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout2.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout22.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout3.setVisibility(View.VISIBLE);
                        if (day < 10) {
                            viewHolder.remainnum0.setText("0" + day);
                        } else {
                            viewHolder.remainnum0.setText("" + day);
                        }

                    } else {
                        viewHolder.remainlayout0.setVisibility(View.GONE);
                        viewHolder.remainlayout00.setVisibility(View.GONE);
                        viewHolder.remainlayout1.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout11.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout2.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout22.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout3.setVisibility(View.VISIBLE);
                    }

                    // Hour, minute and second are padded to two digits on both branches, so the
                    // visible time cells never keep text from an earlier bind.
                    if (hour < 10) {
                        viewHolder.remainnum1.setText("0" + hour);
                    } else {
                        viewHolder.remainnum1.setText("" + hour);
                    }

                    if (minute < 10) {
                        viewHolder.remainnum2.setText("0" + minute);
                    } else {
                        viewHolder.remainnum2.setText("" + minute);
                    }

                    if (lastSecond < 10) {
                        viewHolder.remainnum3.setText("0" + lastSecond);
                    } else {
                        viewHolder.remainnum3.setText("" + lastSecond);
                    }
                } else {
                    viewHolder.remaintimelayout.setVisibility(View.GONE);
                }
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(mData);
                }
            }
        });

    }




    /**
     * Replaces any earlier listener, and null turns clicks off.
     */
    public void setOnDataItemClickListener(OnDataItemClickListener l){
        mItemClickListener = l;
    }



    /**
     * A static holder built on HiViewHolder, whose view fields are looked up once in the
     * constructor.
     */
    public static class ChannelSpeakViewHolder extends HiViewHolder {
        public TextView title;
        public TextView red_text;
        public ImageView mPic;
        public LinearLayout mScoreLayout;

        public RelativeLayout remainlayout;
        public LinearLayout remaintimelayout;
        public LinearLayout remainpeoplelayout;

        public RelativeLayout remainlayout0;
        public RelativeLayout remainlayout00;
        public RelativeLayout remainlayout1;
        public RelativeLayout remainlayout11;
        public RelativeLayout remainlayout2;
        public RelativeLayout remainlayout22;
        public RelativeLayout remainlayout3;
        public TextView remainnum0;
        public TextView remainnum00;
        public TextView remainnum1;
        public TextView remainnum11;
        public TextView remainnum2;
        public TextView remainnum22;
        public TextView remainnum3;
        public TextView remainpeoplenum;

        /**
         * These ids differ from the other item's (tv_title, tv_score, iv_pic, score_layout). Each
         * must be present in the row view; otherwise the field stays null and onBindData throws on
         * its first use.
         */
        public ChannelSpeakViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            red_text = itemView.findViewById(R.id.tv_score);
            mPic = itemView.findViewById(R.id.iv_pic);
            mScoreLayout = itemView.findViewById(R.id.score_layout);

            remainlayout = itemView.findViewById(R.id.remainlayout);
            remaintimelayout = itemView.findViewById(R.id.remaintimelayout);
            remainpeoplelayout = itemView.findViewById(R.id.remainpeoplelayout);

            remainlayout0 = itemView.findViewById(R.id.remainlayout0);
            remainlayout00 = itemView.findViewById(R.id.remainlayout00);
            remainlayout1 = itemView.findViewById(R.id.remainlayout1);
            remainlayout11 = itemView.findViewById(R.id.remainlayout11);
            remainlayout2 = itemView.findViewById(R.id.remainlayout2);
            remainlayout22 = itemView.findViewById(R.id.remainlayout22);
            remainlayout3 = itemView.findViewById(R.id.remainlayout3);
            remainnum0 = itemView.findViewById(R.id.remainnum0);
            remainnum00 = itemView.findViewById(R.id.remainnum00);
            remainnum1 = itemView.findViewById(R.id.remainnum1);
            remainnum11 = itemView.findViewById(R.id.remainnum11);
            remainnum2 = itemView.findViewById(R.id.remainnum2);
            remainnum22 = itemView.findViewById(R.id.remainnum22);
            remainnum3 = itemView.findViewById(R.id.remainnum3);
            remainpeoplenum = itemView.findViewById(R.id.remainpeoplenum);

        }
    }

}
