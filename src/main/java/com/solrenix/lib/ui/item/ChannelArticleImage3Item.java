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

public class ChannelArticleImage3Item extends HiDataItem<ChannelNewModel, ChannelArticleImage3Item.ViewHolder> {
    private OnDataItemClickListener mItemClickListener;
    private final ChannelNewModel mData;

    public ChannelArticleImage3Item(ChannelNewModel data) {
        super(data);
        this.mData = data;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.channelnew_item1;
    }

    @Override
    public void onBindData(ViewHolder holder, int position) {
        ViewHolder normalViewHolder = holder;
        normalViewHolder.title.setText(mData.getContent_title());
        normalViewHolder.releasetime_tv.setText("发布时间："+mData.getCeate_time());

        if (mData.getContent_pic().size() > 0) {
            normalViewHolder.image_one1.setVisibility(View.VISIBLE);
            if (!mData.getContent_pic().get(0).equals(normalViewHolder.image_one1.getTag())) {
                normalViewHolder.image_one1.setTag(mData.getContent_pic().get(0));
                ImageLoaderManager.getInstance().displayImageForView(normalViewHolder.image_one1, mData.getContent_pic().get(0), R.drawable.public_loader_210_118, R.drawable.public_loader_210_118);
            }
            if(mData.getContent_pic().size() > 1){
                normalViewHolder.image_one2.setVisibility(View.VISIBLE);
                if (!mData.getContent_pic().get(1).equals(normalViewHolder.image_one2.getTag())) {
                    normalViewHolder.image_one2.setTag(mData.getContent_pic().get(1));
                    ImageLoaderManager.getInstance().displayImageForView(normalViewHolder.image_one2, mData.getContent_pic().get(1), R.drawable.public_loader_210_118, R.drawable.public_loader_210_118);
                }
                if(mData.getContent_pic().size() > 2){
                    normalViewHolder.image_one3.setVisibility(View.VISIBLE);
                    if (!mData.getContent_pic().get(2).equals(normalViewHolder.image_one3.getTag())) {
                        normalViewHolder.image_one3.setTag(mData.getContent_pic().get(2));
                        ImageLoaderManager.getInstance().displayImageForView(normalViewHolder.image_one3, mData.getContent_pic().get(2), R.drawable.public_loader_210_118, R.drawable.public_loader_210_118);
                    }
                }
                else{
                    normalViewHolder.image_one3.setVisibility(View.GONE);
                }
            }
            else{
                normalViewHolder.image_one2.setVisibility(View.GONE);
                normalViewHolder.image_one3.setVisibility(View.GONE);
            }
        } else{
            normalViewHolder.image_one1.setVisibility(View.GONE);
            normalViewHolder.image_one2.setVisibility(View.GONE);
            normalViewHolder.image_one3.setVisibility(View.GONE);
        }

        if (mData.getSign().size()>0) {
            normalViewHolder.subtitle1.setVisibility(View.VISIBLE);
            normalViewHolder.subtitle1.setText(mData.getSign().get(0));
            if (mData.getSign().size()>1) {
                normalViewHolder.subtitle2.setVisibility(View.VISIBLE);
                normalViewHolder.subtitle2.setText(mData.getSign().get(1));
                if (mData.getSign().size()>2) {
                    normalViewHolder.subtitle3.setVisibility(View.VISIBLE);
                    normalViewHolder.subtitle3.setText(mData.getSign().get(2));
                }else{
                    normalViewHolder.subtitle3.setVisibility(View.GONE);
                }
            }else{
                normalViewHolder.subtitle2.setVisibility(View.GONE);
                normalViewHolder.subtitle3.setVisibility(View.GONE);
            }
        } else {
            normalViewHolder.subtitle1.setVisibility(View.GONE);
            normalViewHolder.subtitle2.setVisibility(View.GONE);
            normalViewHolder.subtitle3.setVisibility(View.GONE);
        }

        //是否设置倒计时(0：否；其他：是）
        if(TextUtils.equals(mData.getIs_setxf(),"0")) {
            normalViewHolder.remainlayout.setVisibility(View.GONE);
        }
        else
        {
            normalViewHolder.remainlayout.setVisibility(View.VISIBLE);
            //人数倒计时
            if(mData.getRpeople()>0) {
                normalViewHolder.remainpeoplelayout.setVisibility(View.VISIBLE);
                normalViewHolder.remaintimelayout.setVisibility(View.GONE);
                int remainpeoplenum = mData.getRpeople();
                int num0 = remainpeoplenum%10;//个位数
                int num1 = (remainpeoplenum/10)%10;//十位数
                int num2 = (remainpeoplenum/100)%10;//百位数
                int num3 = (remainpeoplenum/1000)%10;//千位数
                int num4 = (remainpeoplenum/10000)%10;//万位数
                normalViewHolder.remainpeoplenum0.setText(""+num4);
                normalViewHolder.remainpeoplenum1.setText(""+num3);
                normalViewHolder.remainpeoplenum2.setText(""+num2);
                normalViewHolder.remainpeoplenum3.setText(""+num1);
                normalViewHolder.remainpeoplenum4.setText(""+num0);
            }
            //时间倒计时
            else
            {
                normalViewHolder.remainpeoplelayout.setVisibility(View.GONE);
                normalViewHolder.remaintimelayout.setVisibility(View.VISIBLE);
                if(mData.getRtime()>=0) {
                    int remaintime = mData.getRtime();
                    int num00 = 0;//天
                    int num11 = 0;//时
                    int num22 = 0;//分
                    int num33 = 0;//秒
                    num00 = remaintime / 86400;
                    num11 = (remaintime % 86400) / 3600;
                    num22 = ((remaintime % 86400) % 3600) / 60;
                    num33 = ((remaintime % 86400) % 3600) % 60;

                    if (num00 > 0) {
                        normalViewHolder.remainlayout0.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout00.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout1.setVisibility(View.GONE);
                        normalViewHolder.remainlayout11.setVisibility(View.GONE);
                        normalViewHolder.remainlayout2.setVisibility(View.GONE);
                        normalViewHolder.remainlayout22.setVisibility(View.GONE);
                        normalViewHolder.remainlayout3.setVisibility(View.GONE);
                        if (num00 < 10) {
                            normalViewHolder.remainnum0.setText("0" + num00);
                        } else {
                            normalViewHolder.remainnum0.setText("" + num00);
                        }
                    } else {
                        normalViewHolder.remainlayout0.setVisibility(View.GONE);
                        normalViewHolder.remainlayout00.setVisibility(View.GONE);
                        normalViewHolder.remainlayout1.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout11.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout2.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout22.setVisibility(View.VISIBLE);
                        normalViewHolder.remainlayout3.setVisibility(View.VISIBLE);
                        if (num11 < 10) {
                            normalViewHolder.remainnum1.setText("0" + num11);
                        } else {
                            normalViewHolder.remainnum1.setText("" + num11);
                        }
                        if (num22 < 10) {
                            normalViewHolder.remainnum2.setText("0" + num22);
                        } else {
                            normalViewHolder.remainnum2.setText("" + num22);
                        }
                        if (num33 < 10) {
                            normalViewHolder.remainnum3.setText("0" + num33);
                        } else {
                            normalViewHolder.remainnum3.setText("" + num33);
                        }
                    }
                } else {
                    normalViewHolder.remaintimelayout.setVisibility(View.GONE);
                }
            }
        }

        //point_time 为 1 时倒计时用 main_item_tag9 背景，否则用绿色背景
        if(TextUtils.equals(mData.getPoint_time(),"1")) {
            normalViewHolder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
            normalViewHolder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
        }
        else
        {
            normalViewHolder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
            normalViewHolder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
        }

        //0：没有消分；其他：已消分
        if (mData.getPoint() > 0)
        {
            normalViewHolder.red_text.setVisibility(View.VISIBLE);
            normalViewHolder.red.setVisibility(View.GONE);
            normalViewHolder.red_releasetime.setVisibility(View.GONE);
            normalViewHolder.red_text.setText("+"+mData.getPoint());
            if(TextUtils.equals(mData.getPoint_time(),"1")) {
                normalViewHolder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            }
            else {
                normalViewHolder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        } else
        {
            normalViewHolder.red_text.setVisibility(View.GONE);
            // 0：未读；1：已读
            if (TextUtils.equals(mData.getIsseen(),"1"))
            {
                normalViewHolder.red.setVisibility(View.GONE);
                normalViewHolder.red_releasetime.setVisibility(View.GONE);
            }
            else
            {
                if(normalViewHolder.remainlayout.getVisibility() == View.GONE) {
                    normalViewHolder.red_releasetime.setVisibility(View.VISIBLE);
                    normalViewHolder.red.setVisibility(View.GONE);
                }
                else {
                    normalViewHolder.red_releasetime.setVisibility(View.GONE);
                    normalViewHolder.red.setVisibility(View.VISIBLE);
                }
            }
        }
        normalViewHolder.view1.setVisibility(View.GONE);

        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalViewHolder.red.setVisibility(View.GONE);
                normalViewHolder.red_releasetime.setVisibility(View.GONE);
                mItemClickListener.onItemClick(mData);
            }
        });

    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    public static class ViewHolder extends HiViewHolder {
        public TextView title;
        public TextView releasetime_tv;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;
        public ImageView red;
        public ImageView red_releasetime;
        public TextView red_text;
        View view1;
        View view2;
        public RectangleImageView image_one1;
        public RectangleImageView image_one2;
        public RectangleImageView image_one3;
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
            title = (TextView) itemView.findViewById(R.id.title);
            releasetime_tv = (TextView) itemView.findViewById(R.id.releasetime_tv);
            red_text = (TextView) itemView.findViewById(R.id.red_text);
            red = (ImageView) itemView.findViewById(R.id.red);
            red_releasetime = (ImageView) itemView.findViewById(R.id.red_releasetime);
            image_one1 = (RectangleImageView) itemView.findViewById(R.id.image_one1);
            image_one2 = (RectangleImageView) itemView.findViewById(R.id.image_one2);
            image_one3 = (RectangleImageView) itemView.findViewById(R.id.image_one3);
            subtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            subtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            subtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
            remainlayout = (RelativeLayout) itemView.findViewById(R.id.remainlayout);
            remaintimelayout = (LinearLayout) itemView.findViewById(R.id.remaintimelayout);
            remainpeoplelayout = (LinearLayout) itemView.findViewById(R.id.remainpeoplelayout);

            remainlayout0 = (RelativeLayout) itemView.findViewById(R.id.remainlayout0);
            remainlayout00 = (RelativeLayout) itemView.findViewById(R.id.remainlayout00);
            remainlayout1 = (RelativeLayout) itemView.findViewById(R.id.remainlayout1);
            remainlayout11 = (RelativeLayout) itemView.findViewById(R.id.remainlayout11);
            remainlayout2 = (RelativeLayout) itemView.findViewById(R.id.remainlayout2);
            remainlayout22 = (RelativeLayout) itemView.findViewById(R.id.remainlayout22);
            remainlayout3 = (RelativeLayout) itemView.findViewById(R.id.remainlayout3);
            remainnum0 = (TextView) itemView.findViewById(R.id.remainnum0);
            remainnum00 = (TextView) itemView.findViewById(R.id.remainnum00);
            remainnum1 = (TextView) itemView.findViewById(R.id.remainnum1);
            remainnum11 = (TextView) itemView.findViewById(R.id.remainnum11);
            remainnum2 = (TextView) itemView.findViewById(R.id.remainnum2);
            remainnum22 = (TextView) itemView.findViewById(R.id.remainnum22);
            remainnum3 = (TextView) itemView.findViewById(R.id.remainnum3);
            remainpeoplelayout0 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout0);
            remainpeoplelayout1 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout1);
            remainpeoplelayout2 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout2);
            remainpeoplelayout3 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout3);
            remainpeoplelayout4 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout4);
            remainpeoplenum0 = (TextView) itemView.findViewById(R.id.remainpeoplenum0);
            remainpeoplenum1 = (TextView) itemView.findViewById(R.id.remainpeoplenum1);
            remainpeoplenum2 = (TextView) itemView.findViewById(R.id.remainpeoplenum2);
            remainpeoplenum3 = (TextView) itemView.findViewById(R.id.remainpeoplenum3);
            remainpeoplenum4 = (TextView) itemView.findViewById(R.id.remainpeoplenum4);

            view1 = itemView.findViewById(R.id.view1);
            view2 = itemView.findViewById(R.id.view2);
        }
    }
}
