/*
 * Binds one ChannelNewModel to a channelnew_item4 list row: title, release time, abstract, first
 * picture, up to three sign labels, a points badge, and a remaining area. The remaining area shows
 * either a five-digit people count or a countdown in days or in hours, minutes and seconds.
 * onBindData sets visible and gone states on every call because holder views are reused between
 * rows. The badge block near the end reads remainlayout's visibility, so it must run after the
 * remaining-area block of the same bind. Clicks go to the listener given through
 * setOnDataItemClickListener, which must be set before the row can be clicked.
 */
package com.solrenix.lib.ui.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.ui.ChannelNewModel;
import com.solrenix.lib.ui.OnDataItemClickListener;
import com.solrenix.lib_common_ui.refresh.HiDataItem;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

public class ChannelArticleShadowItem extends HiDataItem<ChannelNewModel,ChannelArticleShadowItem.ViewHolder> {

    /**
     * The same object is passed to super; onBindData and the click handler read only this field.
     */
    private final ChannelNewModel mData;
    /**
     * Stays null until setOnDataItemClickListener is called.
     */
    private OnDataItemClickListener mItemClickListener;

    public ChannelArticleShadowItem(ChannelNewModel data) {
        super(data);
        mData = data;
    }

    @Override
    public int getItemLayoutRes() {
        // The ViewHolder constructor looks up its ids in this row; an id the row lacks leaves that
        // field null, and the first call on it in onBindData throws.
        return R.layout.channelnew_item4;
    }

    @Override
    public void onBindData(ViewHolder viewHolder, int position) {
        viewHolder.title.setText(mData.getContent_title());
        // A fixed label goes before the create time, which is shown exactly as the model returns
        // it.
        viewHolder.releasetime_tv.setText("发布时间："+mData.getCeate_time());
        // The badge is set again in full near the end of this method, where its background is also
        // chosen, so that later block decides the final state.
        if (mData.getPoint()>0){
            viewHolder.red_text.setVisibility(View.VISIBLE);
            viewHolder.red_text.setText("+" + mData.getPoint());
        }else {
            viewHolder.red_text.setVisibility(View.GONE);
        }
        viewHolder.content_tv.setText(mData.getAbstrct());
        // The first picture URL is kept in the view's tag, so rebinding the same URL skips
        // reloading and avoids flicker. An empty picture list clears the tag and shows the
        // placeholder.
        if (mData.getContent_pic().size() > 0 && !mData.getContent_pic().get(0).equals(viewHolder.mPic.getTag())) {
            viewHolder.mPic.setTag(mData.getContent_pic().get(0));
            // The overlay is hidden only when a new URL is loaded, so a rebind with the same URL
            // leaves it as it was.
            viewHolder.view_menglayer.setVisibility(View.GONE);
            ImageLoaderManager.getInstance().displayImageForView(viewHolder.mPic, mData.getContent_pic().get(0), R.drawable.rectangle_green, R.drawable.rectangle_green);
        } else if (mData.getContent_pic().size() == 0) {
            ImageLoaderManager.getInstance().displayImageForView(viewHolder.mPic, null, R.drawable.rectangle_green, R.drawable.rectangle_green);
        }
        // Signs fill subtitle1 to subtitle3 in order, and each slot without a sign is set GONE so
        // a reused row loses the extra labels. Signs past the third are not shown. Example: two
        // signs show subtitle1 and subtitle2 and hide subtitle3.
        if (mData.getSign().size()>0){
            viewHolder.subtitle1.setVisibility(View.VISIBLE);
            viewHolder.subtitle1.setText(mData.getSign().get(0));
            if (mData.getSign().size()>1){
                viewHolder.subtitle2.setVisibility(View.VISIBLE);
                viewHolder.subtitle2.setText(mData.getSign().get(1));
                if (mData.getSign().size()>2){
                    viewHolder.subtitle3.setVisibility(View.VISIBLE);
                    viewHolder.subtitle3.setText(mData.getSign().get(2));
                }else {
                    viewHolder.subtitle3.setVisibility(View.GONE);
                }
            }else {
                viewHolder.subtitle2.setVisibility(View.GONE);
                viewHolder.subtitle3.setVisibility(View.GONE);
            }
        }else {
            viewHolder.subtitle1.setVisibility(View.GONE);
            viewHolder.subtitle2.setVisibility(View.GONE);
            viewHolder.subtitle3.setVisibility(View.GONE);
        }


        // Only "0" hides the whole remaining area; any other value, null included, shows it.
        if (TextUtils.equals(mData.getIs_setxf(), "0")) {
            viewHolder.remainlayout.setVisibility(View.GONE);
        } else {
            viewHolder.remainlayout.setVisibility(View.VISIBLE);
            // A positive people count wins over the countdown, while zero or a negative count
            // falls through to the time branch.
            if (mData.getRpeople() > 0) {
                viewHolder.remainpeoplelayout.setVisibility(View.VISIBLE);
                viewHolder.remaintimelayout.setVisibility(View.GONE);
                int num = mData.getRpeople();
                // Each cell gets one decimal digit, from units in num0 up to ten-thousands in
                // num4. Example: 1234 gives num4 to num0 as 0, 1, 2, 3, 4. Counts of 100000 or
                // more lose their higher digits, so 123456 shows 2 3 4 5 6.
                int num0 = (num / 1) % 10;
                int num1 = (num / 10) % 10;
                int num2 = (num / (10 * 10)) % 10;
                int num3 = (num / (10 * 10 * 10)) % 10;
                int num4 = (num / (10 * 10 * 10 * 10)) % 10;
                // highest digit first
                viewHolder.remainpeoplenum0.setText(num4 + "");
                viewHolder.remainpeoplenum1.setText(num3 + "");
                viewHolder.remainpeoplenum2.setText(num2 + "");
                viewHolder.remainpeoplenum3.setText(num1 + "");
                viewHolder.remainpeoplenum4.setText(num0 + "");

            } else {
                viewHolder.remainpeoplelayout.setVisibility(View.GONE);
                viewHolder.remaintimelayout.setVisibility(View.VISIBLE);
                // A negative rtime hides the time cells.
                if (mData.getRtime() >= 0) {
                    // Example: 3725 s gives day 0, lastday 3725, hour 1, lasthour 125, minute 2
                    // and lastSecond 5.
                    int time = mData.getRtime();//       对应的秒
                    int day = time / (24 * 3600);//     之类为对应天数
                    int lastday = time % (24 * 3600);//  求完天数所剩的秒
                    int hour = lastday / 3600;//         用剩余的秒除以3600为对应的小时
                    int lasthour = lastday % 3600;//     用剩余的秒求完小时以后所剩的秒
                    int minute = lasthour / 60;//        用所剩的秒除以60为对应的分钟
                    int lastSecond = lasthour % 60;//    用所剩的秒除以60取余为对应的秒

                    // With a day or more left, only the day cells are shown, with the day padded
                    // to two digits. The hour, minute and second cells are hidden and keep their
                    // text from earlier binds. Example: 90061 s gives day 1 and shows "01".
                    if (day > 0) {//大于一天
                        viewHolder.remainlayout0.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout00.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout1.setVisibility(View.GONE);
                        viewHolder.remainlayout11.setVisibility(View.GONE);
                        viewHolder.remainlayout2.setVisibility(View.GONE);
                        viewHolder.remainlayout22.setVisibility(View.GONE);
                        viewHolder.remainlayout3.setVisibility(View.GONE);
                        if (day < 10) {
                            viewHolder.remainnum0.setText("0" + day);
                        } else {
                            viewHolder.remainnum0.setText("" + day);
                        }

                    } else {
                        // Under one day the day cells are hidden and hour, minute and second are
                        // each padded to two digits, so 3725 s shows 01 02 05.
                        viewHolder.remainlayout0.setVisibility(View.GONE);
                        viewHolder.remainlayout00.setVisibility(View.GONE);
                        viewHolder.remainlayout1.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout11.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout2.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout22.setVisibility(View.VISIBLE);
                        viewHolder.remainlayout3.setVisibility(View.VISIBLE);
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
                    }
                } else {
                    viewHolder.remaintimelayout.setVisibility(View.GONE);
                }
            }
        }

        // When point_time is "1", every countdown and people cell gets the tag9 background,
        // otherwise the green one. This runs whichever branch above was taken, so hidden cells are
        // restyled too.
        if (TextUtils.equals(mData.getPoint_time(),"1")){
            viewHolder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);

            viewHolder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
            viewHolder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);

        }else {

            viewHolder.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);

            viewHolder.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
            viewHolder.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
        }

        // A positive point shows the "+n" text and hides both marker images. The text gets a gray
        // background when point_time is "1" and a red one otherwise.
        if (mData.getPoint() > 0) {
            viewHolder.red_text.setVisibility(View.VISIBLE);
            viewHolder.red.setVisibility(View.GONE);
            viewHolder.red_releasetime.setVisibility(View.GONE);
            viewHolder.red_text.setText("+" + mData.getPoint());
            if (TextUtils.equals(mData.getPoint_time(), "1")) {
                viewHolder.red_text.setBackgroundResource(R.drawable.gray_round_point);
            } else {
                viewHolder.red_text.setBackgroundResource(R.drawable.red_round);
            }
        } else {
            viewHolder.red_text.setVisibility(View.GONE);
            // Without points, isseen "1" hides both markers. Otherwise red_releasetime shows when
            // the remaining area was hidden above, and red shows when it is visible.
            if (TextUtils.equals(mData.getIsseen(), "1")) {
                viewHolder.red.setVisibility(View.GONE);
                viewHolder.red_releasetime.setVisibility(View.GONE);
            } else if (viewHolder.remainlayout.getVisibility()==View.GONE){
                viewHolder.red_releasetime.setVisibility(View.VISIBLE);
                viewHolder.red.setVisibility(View.GONE);
            }else {
                viewHolder.red_releasetime.setVisibility(View.GONE);
                viewHolder.red.setVisibility(View.VISIBLE);
            }

        }

        // view1 is hidden on every bind of this item type.
        viewHolder.view1.setVisibility(View.GONE);



        // A new listener is set on each bind, so a click uses this item's mData even when the
        // holder is reused. The markers are hidden at once, and a later bind shows them again
        // unless isseen is then "1".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.red.setVisibility(View.GONE);
                viewHolder.red_releasetime.setVisibility(View.GONE);
                mItemClickListener.onItemClick(mData);
            }
        });

    }



    /**
     * Must be called before the row is clicked, since onClick calls the listener directly.
     */
    public void setOnDataItemClickListener(OnDataItemClickListener l){
        mItemClickListener = l;
    }


    /**
     * Looks up each view once from the row, and onBindData then writes to these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, red_text;
        public ImageView red,red_releasetime;
        public TextView releasetime_tv, content_tv;
        public RectangleImageView mPic;
        public View view_menglayer;
        View view1,view2;

        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;

        public RelativeLayout remainlayout;
        public LinearLayout remaintimelayout;
        public LinearLayout remainpeoplelayout;

        /**
         * remainlayout0 and remainlayout00 are shown or hidden together with the day text in
         * remainnum0. remainlayout1 to remainlayout3, with 11 and 22, go with the hour, minute and
         * second texts in remainnum1 to remainnum3.
         */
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

        /**
         * Five people-count cells: remainpeoplenum0 holds the highest digit and remainpeoplenum4
         * holds the units.
         */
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

        /**
         * Each id must be present in the row view; otherwise the field stays null and onBindData
         * throws on its first use.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            red_text = itemView.findViewById(R.id.red_text);
            red = itemView.findViewById(R.id.red);
            red_releasetime = itemView.findViewById(R.id.red_releasetime);
            releasetime_tv = itemView.findViewById(R.id.releasetime_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            mPic = itemView.findViewById(R.id.pic);
            view_menglayer=itemView.findViewById(R.id.view_menglayer);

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
