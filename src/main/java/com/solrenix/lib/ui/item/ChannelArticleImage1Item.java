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
import com.solrenix.lib_common_ui.widget.RectangleImageView;

/**
 * 频道页
 */

public class ChannelArticleImage1Item extends HiDataItem<ChannelNewModel,ChannelArticleImage1Item.ViewHolder> {

    final
    private ChannelNewModel mData;

    private OnDataItemClickListener mItemClickListener;

    /**
     * mData is the same object passed to the base class, kept here to read its fields during
     * binding.
     */
    public ChannelArticleImage1Item(ChannelNewModel data) {
        super(data);
        this.mData = data;
    }


    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item2;
    }

    @Override
    public void onBindData(final ChannelArticleImage1Item.ViewHolder holder, int position) {
        holder.title.setText(mData.getContent_title());
        holder.releasetime_tv.setText("发布时间："+mData.getCeate_time());

        if (mData.getContent_pic().size()>0) {
            // The tag holds the URL already shown in this holder, so a recycled row that already
            // shows the same first picture skips a second load. The tag must be set before the
            // load starts so that a later bind can compare against it.
            if (!mData.getContent_pic().get(0).equals(holder.mPic.getTag())) {
                holder.mPic.setTag(mData.getContent_pic().get(0));
                ImageLoaderManager.getInstance().displayImageForView(holder.mPic, mData.getContent_pic().get(0), R.drawable.public_loader_720_228, R.drawable.public_loader_720_228);
            }
        } else {
            ImageLoaderManager.getInstance().displayImageForView(holder.mPic, null, R.drawable.public_loader_720_228, R.drawable.public_loader_720_228);
        }

        // Up to three signs are shown, and any beyond the third are ignored. Every branch sets all
        // three subtitle visibilities because the holder is reused and may still show labels from
        // an earlier row.
        if (mData.getSign().size()>0) {
            holder.subtitle1.setVisibility(View.VISIBLE);
            holder.subtitle1.setText(mData.getSign().get(0));
            if (mData.getSign().size()>1) {
                holder.subtitle2.setVisibility(View.VISIBLE);
                holder.subtitle2.setText(mData.getSign().get(1));
                if (mData.getSign().size()>2) {
                    holder.subtitle3.setVisibility(View.VISIBLE);
                    holder.subtitle3.setText(mData.getSign().get(2));
                } else {
                    holder.subtitle3.setVisibility(View.GONE);
                }
            } else {
                holder.subtitle2.setVisibility(View.GONE);
                holder.subtitle3.setVisibility(View.GONE);
            }
        } else {
            holder.subtitle1.setVisibility(View.GONE);
            holder.subtitle2.setVisibility(View.GONE);
            holder.subtitle3.setVisibility(View.GONE);
        }

        // TextUtils.equals accepts null, so a null is_setxf does not throw. It takes the else
        // branch and shows the remaining panel.
        if (TextUtils.equals(mData.getIs_setxf(),"0")) {
            holder.remainlayout.setVisibility(View.GONE);
        } else {
            holder.remainlayout.setVisibility(View.VISIBLE);
            // A positive remaining-people count takes priority. Otherwise the countdown is shown.
            if (mData.getRpeople()>0) {
                // 剩余人数
                holder.remainpeoplelayout.setVisibility(View.VISIBLE);
                holder.remaintimelayout.setVisibility(View.GONE);
                int currentNum = mData.getRpeople();
                // Splits the count into its five lowest decimal digits, one per box. For example,
                // 12345 gives 1,2,3,4,5 and 7 gives 0,0,0,0,7. From 100000 up, only the last five
                // digits appear, so 123456 shows as 23456.
                int ones = currentNum%10;
                int tens = currentNum/10%10;
                int hundreds = currentNum/100%10;
                int thousands = currentNum/1000%10;
                int tenThousands = currentNum/10000%10;

                holder.remainpeoplenum0.setText(tenThousands+"");
                holder.remainpeoplenum1.setText(thousands+"");
                holder.remainpeoplenum2.setText(hundreds+"");
                holder.remainpeoplenum3.setText(tens+"");
                holder.remainpeoplenum4.setText(ones+"");
            } else {
                holder.remainpeoplelayout.setVisibility(View.GONE);
                holder.remaintimelayout.setVisibility(View.VISIBLE);
                // 剩余时间
                if (mData.getRtime()>=0) {
                    int time = mData.getRtime();
                    // The time is in seconds. For example, 90061 gives 1 day, 1 hour, 1 minute and
                    // 1 second.
                    int day = time / (24 * 3600);
                    // 计算小时数
                    int hour = (time % (24 * 3600)) / 3600;
                    // 计算分钟数
                    int minute = (time % 3600) / 60;
                    // 计算秒数
                    int second = time % 60;
                    // When at least one day remains, only the day box is shown. Below one day, the
                    // hour, minute and second boxes replace it, so the two groups are never
                    // visible together.
                    if (day > 0) {
                        holder.remainlayout0.setVisibility(View.VISIBLE);
                        holder.remainlayout00.setVisibility(View.VISIBLE);
                        holder.remainlayout1.setVisibility(View.GONE);
                        holder.remainlayout11.setVisibility(View.GONE);
                        holder.remainlayout2.setVisibility(View.GONE);
                        holder.remainlayout22.setVisibility(View.GONE);
                        holder.remainlayout3.setVisibility(View.GONE);
                        // Pads to two digits, so 5 days shows as "05". From 100 up, the day box
                        // shows three digits.
                        if (day<10) {
                            holder.remainnum0.setText("0"+day);
                        } else {
                            holder.remainnum0.setText(day+"");
                        }
                    } else {
                        holder.remainlayout0.setVisibility(View.GONE);
                        holder.remainlayout00.setVisibility(View.GONE);
                        holder.remainlayout1.setVisibility(View.VISIBLE);
                        holder.remainlayout11.setVisibility(View.VISIBLE);
                        holder.remainlayout2.setVisibility(View.VISIBLE);
                        holder.remainlayout22.setVisibility(View.VISIBLE);
                        holder.remainlayout3.setVisibility(View.VISIBLE);
                        if (hour<10) {
                            holder.remainnum1.setText("0"+hour);
                        } else {
                            holder.remainnum1.setText(hour+"");
                        }
                        if (minute<10) {
                            holder.remainnum2.setText("0"+minute);
                        } else {
                            holder.remainnum2.setText(minute+"");
                        }
                        if (second<10) {
                            holder.remainnum3.setText("0"+second);
                        } else {
                            holder.remainnum3.setText(second+"");
                        }
                    }
                } else {
                    holder.remaintimelayout.setVisibility(View.GONE);
                }
            }

        }


        // A point_time of "1" switches every countdown and count box to the grey background. The
        // same flag greys the point badge below.
        if (TextUtils.equals(mData.getPoint_time(),"1")) {
            // 灰色
            holder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
        } else {
            // 绿色
            holder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
            holder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
        }

        // A positive point value shows the "+N" badge in place of both unread dots.
        if (mData.getPoint()>0) {
            // 积分
            holder.red_text.setVisibility(View.VISIBLE);
            holder.red.setVisibility(View.GONE);
            holder.red_releasetime.setVisibility(View.GONE);

            holder.red_text.setText("+"+mData.getPoint());
            if (TextUtils.equals(mData.getPoint_time(),"1")) {
                holder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            } else {
                holder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        } else {
            // 不展示积分
            holder.red_text.setVisibility(View.GONE);
            if (TextUtils.equals(mData.getIsseen(),"1")) {
                // 已读
                holder.red.setVisibility(View.GONE);
                holder.red_releasetime.setVisibility(View.GONE);
            } else {
                // This reads the visibility set in the is_setxf block above, so that block must
                // run first. Unread rows without the remaining panel get the release-time dot, and
                // unread rows with it get the other dot.
                if (holder.remainlayout.getVisibility()==View.GONE) {
                    holder.red_releasetime.setVisibility(View.VISIBLE);
                    holder.red.setVisibility(View.GONE);
                } else {
                    holder.red_releasetime.setVisibility(View.GONE);
                    holder.red.setVisibility(View.VISIBLE);
                }
            }
        }


        // view1 is hidden on every bind.
        holder.view1.setVisibility(View.GONE);

        // Each bind replaces the previous listener, so a click always reports the data of the item
        // most recently bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both unread dots at once, without waiting for a rebind.
                // setOnDataItemClickListener must be called before the row can be clicked.
                holder.red.setVisibility(View.GONE);// 已读
                holder.red_releasetime.setVisibility(View.GONE);
                mItemClickListener.onItemClick(mData);
            }
        });

    }

    public void setOnDataItemClickListener(OnDataItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Looks up every child view once per holder so that onBindData can update them without further
     * searches.
     */
    public static class ViewHolder extends HiViewHolder {

        public TextView title;
        public TextView red_text;
        public ImageView red;
        public ImageView red_releasetime;
        public TextView releasetime_tv;
        public RectangleImageView mPic;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;
        View view1;
        View view2;

        public RelativeLayout remainlayout;
        public LinearLayout remaintimelayout;//剩余时间
        public LinearLayout remainpeoplelayout;//剩余人数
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

        public RelativeLayout remainpeoplelayout0;
        public RelativeLayout remainpeoplelayout1;
        public RelativeLayout remainpeoplelayout2;
        public RelativeLayout remainpeoplelayout3;
        public RelativeLayout remainpeoplelayout4;

        public TextView remainpeoplenum0;
        public TextView remainpeoplenum1;
        public TextView remainpeoplenum2;
        public TextView remainpeoplenum3;
        public TextView remainpeoplenum4;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            red_text = itemView.findViewById(R.id.red_text);
            red = itemView.findViewById(R.id.red);
            red_releasetime = itemView.findViewById(R.id.red_releasetime);
            releasetime_tv = itemView.findViewById(R.id.releasetime_tv);
            mPic = itemView.findViewById(R.id.pic);
            subtitle1 = itemView.findViewById(R.id.subtitle1);
            subtitle2 = itemView.findViewById(R.id.subtitle2);
            subtitle3 = itemView.findViewById(R.id.subtitle3);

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

            remainpeoplelayout0 = itemView.findViewById(R.id.remainpeoplelayout0);
            remainpeoplelayout1 = itemView.findViewById(R.id.remainpeoplelayout1);
            remainpeoplelayout2 = itemView.findViewById(R.id.remainpeoplelayout2);
            remainpeoplelayout3 = itemView.findViewById(R.id.remainpeoplelayout3);
            remainpeoplelayout4 = itemView.findViewById(R.id.remainpeoplelayout4);

            remainpeoplenum0 = itemView.findViewById(R.id.remainpeoplenum0);
            remainpeoplenum1 = itemView.findViewById(R.id.remainpeoplenum1);
            remainpeoplenum2 = itemView.findViewById(R.id.remainpeoplenum2);
            remainpeoplenum3 = itemView.findViewById(R.id.remainpeoplenum3);
            remainpeoplenum4 = itemView.findViewById(R.id.remainpeoplenum4);



            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
        }
    }
}
