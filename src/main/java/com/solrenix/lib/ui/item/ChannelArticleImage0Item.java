package com.solrenix.lib.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.ui.ChannelNewModel;
import com.solrenix.lib.ui.OnDataItemClickListener;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.refresh.HiViewHolder;

/**
 * Binds one ChannelNewModel as an article row with up to three tags, a purchase-limit counter, and
 * either a point badge or an unread dot.
 */
public class ChannelArticleImage0Item extends HiDataItem<ChannelNewModel,ChannelArticleImage0Item.ViewHolder>{

    private final ChannelNewModel mData;
    private OnDataItemClickListener mItemClickListener;

    public ChannelArticleImage0Item(ChannelNewModel data) {
        super(data);
        this.mData = data;
    }

    /**
     * Each branch sets every visibility it touches so that a recycled holder does not keep the
     * previous item's state.
     */
    @Override
    public void onBindData(final ViewHolder holder, int position) {
        holder.title.setText(mData.getContent_title());
        holder.releasetime_tv.setText("发布时间："+mData.getCeate_time());
        holder.content_tv.setText(mData.getAbstrct());
        // getSign() must not be null. Only the first three entries are shown; e.g. a size of 2
        // shows subtitle1 and subtitle2 and hides subtitle3.
        if(mData.getSign().size() > 0){
            holder.subtitle1.setVisibility(View.VISIBLE);
            holder.subtitle1.setText(mData.getSign().get(0));
            if(mData.getSign().size() > 1){
                holder.subtitle2.setVisibility(View.VISIBLE);
                holder.subtitle2.setText(mData.getSign().get(1));
                if(mData.getSign().size() > 2){
                    holder.subtitle3.setVisibility(View.VISIBLE);
                    holder.subtitle3.setText(mData.getSign().get(2));
                }else{
                    holder.subtitle3.setVisibility(View.GONE);
                }
            }else{
                holder.subtitle2.setVisibility(View.GONE);
                holder.subtitle3.setVisibility(View.GONE);
            }
        }else{
            holder.subtitle1.setVisibility(View.GONE);
            holder.subtitle2.setVisibility(View.GONE);
            holder.subtitle3.setVisibility(View.GONE);
        }

        // Any value other than "0", including null, shows the limit area.
        if(TextUtils.equals(mData.getIs_setxf(),"0")){
            //不显示限购
            holder.remainlayout.setVisibility(View.GONE);
        }else{
            //显示限购
            holder.remainlayout.setVisibility(View.VISIBLE);
            int rpeople = mData.getRpeople();
            // A positive person count takes precedence; zero or a negative count falls through to
            // the time display.
            if(rpeople > 0){
                 //人数限购
                 holder.remainpeoplelayout.setVisibility(View.VISIBLE);
                 holder.remaintimelayout.setVisibility(View.GONE);
                 // Splits the count into five digit boxes, most significant first: 1234 shows
                 // 0,1,2,3,4. Counts above 99999 keep only the lowest five digits, so 123456 shows
                 // 2,3,4,5,6.
                 int num0 = rpeople % 10;//个位
                 int num1 = (rpeople/10) % 10;//十位
                 int num2 = (rpeople/100) % 10;//百位
                 int num3 = (rpeople/1000) % 10;//千位
                 int num4 = (rpeople/10000) % 10;//万位
                 holder.remainpeoplenum0.setText(num4+"");
                 holder.remainpeoplenum1.setText(num3+"");
                 holder.remainpeoplenum2.setText(num2+"");
                 holder.remainpeoplenum3.setText(num1+"");
                 holder.remainpeoplenum4.setText(num0+"");
            }else{
                //时间限购
                holder.remainpeoplelayout.setVisibility(View.GONE);
                holder.remaintimelayout.setVisibility(View.VISIBLE);
                int rtime = mData.getRtime();
                // A negative rtime hides the time boxes.
                if(rtime >= 0){
                     // rtime is in seconds; e.g. 90061 gives day 1, hour 1, minute 1, second 1.
                     int day = rtime / (24 * 3600);
                     int hour = (rtime % (24 * 3600)) / 3600;
                     int minute = (rtime % 3600) / 60;
                     int second = rtime % 60;
                     // With one day or more, only the day count is shown and the hours, minutes
                     // and seconds are hidden.
                     if(day > 0){
                         //显示天
                         holder.remainlayout0.setVisibility(View.VISIBLE);
                         holder.remainlayout00.setVisibility(View.VISIBLE);
                         holder.remainlayout1.setVisibility(View.GONE);
                         holder.remainlayout11.setVisibility(View.GONE);
                         holder.remainlayout2.setVisibility(View.GONE);
                         holder.remainlayout22.setVisibility(View.GONE);
                         holder.remainlayout3.setVisibility(View.GONE);
                         // Zero-padded to two digits; 100 days or more shows all digits.
                         if(day < 10){
                             holder.remainnum0.setText("0"+day);
                         }else{
                             holder.remainnum0.setText(day+"");
                         }
                     }else{
                         //显示时分秒
                         holder.remainlayout0.setVisibility(View.GONE);
                         holder.remainlayout00.setVisibility(View.GONE);
                         holder.remainlayout1.setVisibility(View.VISIBLE);
                         holder.remainlayout11.setVisibility(View.VISIBLE);
                         holder.remainlayout2.setVisibility(View.VISIBLE);
                         holder.remainlayout22.setVisibility(View.VISIBLE);
                         holder.remainlayout3.setVisibility(View.VISIBLE);
                         // Below one day, each field is zero-padded, so 3725 seconds shows
                         // 01:02:05.
                         if(hour < 10){
                             holder.remainnum1.setText("0"+hour);
                         }else{
                             holder.remainnum1.setText(hour+"");
                         }
                         if(minute < 10){
                             holder.remainnum2.setText("0"+minute);
                         }else{
                             holder.remainnum2.setText(minute+"");
                         }
                         if(second < 10){
                             holder.remainnum3.setText("0"+second);
                         }else{
                             holder.remainnum3.setText(second+"");
                         }
                     }
                } else {
                    holder.remaintimelayout.setVisibility(View.GONE);
                }
            }
        }

        //判断倒计时是否结束
        if(TextUtils.equals(mData.getPoint_time(),"1")){
            holder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
            holder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
        }else{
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

        // A positive point value shows a "+5"-style badge and hides both dots.
        if(mData.getPoint() > 0){
            //消费分
            holder.red_text.setVisibility(View.VISIBLE);
            holder.red.setVisibility(View.GONE);
            holder.red_releasetime.setVisibility(View.GONE);
            holder.red_text.setText("+"+mData.getPoint());
            // The same point_time flag switches the badge to the gray background.
            if(TextUtils.equals(mData.getPoint_time(),"1")){
                holder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            }else{
                holder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        }else{
            //免费
            holder.red_text.setVisibility(View.GONE);
            // An isseen of "1" hides both dots. Otherwise exactly one dot is shown, chosen by the
            // limit area's visibility.
            if(TextUtils.equals(mData.getIsseen(), "1")){
                holder.red.setVisibility(View.GONE);
                holder.red_releasetime.setVisibility(View.GONE);
            }else{
                // Reads the visibility set in the limit section above, so this block must stay
                // after that section.
                if(holder.remainlayout.getVisibility() == View.GONE){
                    holder.red_releasetime.setVisibility(View.VISIBLE);
                    holder.red.setVisibility(View.GONE);
                }else{
                    holder.red_releasetime.setVisibility(View.GONE);
                    holder.red.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.view1.setVisibility(View.GONE);
        // Hides the dots right away on tap. setOnDataItemClickListener must have been called
        // before a click, or mItemClickListener is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.red.setVisibility(View.GONE);
                holder.red_releasetime.setVisibility(View.GONE);
                mItemClickListener.onItemClick(mData);
            }
        });
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item3;
    }

    public void setOnDataItemClickListener(OnDataItemClickListener itemClickListener1){
        this.mItemClickListener = itemClickListener1;
    }

    public static class ViewHolder extends HiViewHolder{

        public TextView title;
        public TextView red_text;//分数
        public ImageView red;//红点
        public TextView releasetime_tv;//发布时间
        public ImageView red_releasetime;//发布时间后的红点
        public TextView content_tv;
        public TextView subtitle1;//标签1
        public TextView subtitle2;//标签2
        public TextView subtitle3;//标签3
        public RelativeLayout remainlayout;//限购
        public LinearLayout remaintimelayout;//时间限购
        public LinearLayout remainpeoplelayout;//人数限购
        public RelativeLayout remainlayout0;//天
        public RelativeLayout remainlayout00;
        public TextView remainnum0;
        public TextView remainnum00;
        public RelativeLayout remainlayout1;//时
        public RelativeLayout remainlayout11;
        public TextView remainnum1;
        public TextView remainnum11;
        public RelativeLayout remainlayout2;//分
        public RelativeLayout remainlayout22;
        public TextView remainnum2;
        public TextView remainnum22;
        public RelativeLayout remainlayout3;//秒
        public TextView remainnum3;
        public RelativeLayout remainpeoplelayout0;//万
        public RelativeLayout remainpeoplelayout1;//千
        public RelativeLayout remainpeoplelayout2;//百
        public RelativeLayout remainpeoplelayout3;//十
        public RelativeLayout remainpeoplelayout4;//个
        public TextView remainpeoplenum0;
        public TextView remainpeoplenum1;
        public TextView remainpeoplenum2;
        public TextView remainpeoplenum3;
        public TextView remainpeoplenum4;
        View view1;
        View view2;

        /**
         * findViewById returns null for any id missing from channelnew_item3, and onBindData would
         * then dereference it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            red_text = itemView.findViewById(R.id.red_text);
            red = itemView.findViewById(R.id.red);
            releasetime_tv = itemView.findViewById(R.id.releasetime_tv);
            red_releasetime = itemView.findViewById(R.id.red_releasetime);
            content_tv = itemView.findViewById(R.id.content_tv);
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
