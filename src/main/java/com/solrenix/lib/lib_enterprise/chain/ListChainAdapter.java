/*
 * Binds a list of CompanyZqone records into a RecyclerView through six row layouts, picking one
 * per row from the record's getContent_type() string. The base adapter asks getContentItemViewType
 * for the type, onContentCreateViewHolder inflates the matching layout and holder, and
 * onContentBindViewHolder hands the record to that holder's bindTo and attaches the tap handler.
 * Each holder fills in title, text, pictures, a "+N" badge or unread dot, and most of them a digit
 * panel: a five-digit getRpeople() count or a day or hour-minute-second countdown from getRtime().
 * The adapter keeps the caller's list and listener in two fields, and image views remember their
 * last URL in their tag so rebinding the same record does not restart its download. setLisenter
 * has to run before the first tap, and setDatas swaps the list and redraws every row.
 */
package com.solrenix.lib.lib_enterprise.chain;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_enterprise.BaseRecyclerAdapter;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

import java.util.List;

/**
 * Content-only adapter: the header or footer handling and the mapping from adapter position to
 * content position belong to BaseRecyclerAdapter. Every method below works on content positions,
 * so index 0 here is the first record in mList.
 */
public class ListChainAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * The six constants are the parsed getContent_type() values. Each one selects a layout and
     * holder in onContentCreateViewHolder: 0 to channelnew_item6, 1 to item5, 2 to item2, 3 to
     * item1, 4 to item3, 5 to item4.
     */
    private static final int CONTENT_TYPE0 = 0;
    private static final int CONTENT_TYPE1 = 1;
    private static final int CONTENT_TYPE2 = 2;
    private static final int CONTENT_TYPE3 = 3;
    private static final int CONTENT_TYPE4 = 4;
    private static final int CONTENT_TYPE5 = 5;
    /**
     * The adapter stores the list reference it is given and does not copy it. Changes the caller
     * makes to that list show up only after a notify call, for example through setDatas.
     */
    private List<CompanyZqone> mList;
    /**
     * Receives the content position of a tapped row. It is read inside every row's click handler
     * and is not checked for null there.
     */
    private OnItemClickLisenter mLisenter;



    /**
     * A null list is accepted: getContentItemCount then reports 0 and getContentItemViewType falls
     * back to the base class.
     */
    public ListChainAdapter(List<CompanyZqone> mList) {
        this.mList=mList;
    }

    /**
     * Parses the record's getContent_type() string into the view type. "3", for example, becomes
     * CONTENT_TYPE3 and later inflates channelnew_item1 with ViewHolder3.
     */
    @Override
    public int getContentItemViewType(int position) {
        // The base-class fallback is used only when the list is null or empty. With any records
        // present, the position is looked up directly, so it must be below mList.size().
        if(mList!=null && mList.size()>0){
            CompanyZqone companyZqone=mList.get(position);
            // Integer.parseInt throws NumberFormatException on a null, blank or non-numeric type
            // string. A number outside 0..5 parses without error but reaches the default branch of
            // onContentCreateViewHolder.
            return Integer.parseInt(companyZqone.getContent_type());
        }else{
            return super.getContentItemViewType(position);
        }
    }




    /**
     * Creates a holder from the view type alone. Each case inflates its own layout and wraps it in
     * the holder class whose findViewById lookups match the ids in that layout.
     */
    @Override
    public RecyclerView.ViewHolder onContentCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout and holder must stay paired. A holder's constructor and bindTo call methods on
        // views found by id, so giving it a layout that lacks those ids makes the lookups return
        // null and binding then throws.
        switch (viewType) {
            case CONTENT_TYPE0:
                // Inflating with the parent and attachToRoot false applies the parent's layout
                // params to the row without adding it, which leaves the attaching to RecyclerView.
                return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item6, parent,false));
            case CONTENT_TYPE1:
                return new ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item5, parent,false));
            case CONTENT_TYPE2:
                return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item2, parent,false));
            case CONTENT_TYPE3:
                return new ViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item1, parent,false));
            case CONTENT_TYPE4:
                return new ViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item3, parent,false));
            case CONTENT_TYPE5:
                return new ViewHolder5(LayoutInflater.from(parent.getContext()).inflate(R.layout.channelnew_item4, parent,false));
            // Any view type other than 0..5 gets a null holder here.
            default:
                return null;
        }
    }

    /**
     * Null-safe count: a null list yields 0 rows rather than throwing.
     */
    @Override
    public int getContentItemCount() {
        return mList==null?0:mList.size();
    }

    /**
     * Binding has two steps: the holder fills its views from the record, then the row gets a fresh
     * click listener. The holder is used only through the BaseViewHolder type, so any new holder
     * class must extend it.
     */
    @Override
    public void onContentBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast succeeds for every holder this adapter creates, because each of the six holder
        // classes extends BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder)holder;
        // Passes the record and its content position. Some holders use the position only to choose
        // which divider view to hide.
        viewHolder.bindTo(mList.get(position),position);
        // A new listener replaces the old one on every bind, so a recycled row never reports the
        // position it had before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the value captured at bind time. If items move without a rebind,
                // the callback reports the old index.
                mLisenter.onItemClick(position);
            }
        });
    }


    /**
     * Shared base for the six row holders. It provides the image display options and the bindTo
     * contract that onContentBindViewHolder calls.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        DisplayImageOptions mOptions;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Each holder builds its own options. Memory and disk caching let a row that scrolls
            // back in reuse its bitmap, and RGB_565 uses two bytes per pixel instead of four, at
            // the cost of any alpha channel.
            mOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /**
         * Called on every bind, including rebinds of a recycled holder. Implementations therefore
         * set every view they touch on each call rather than relying on values left from the
         * previous record.
         */
        abstract void bindTo(CompanyZqone mList, int position);

    }

    /**
     * Holder for content type 5 (layout channelnew_item4): one picture with an overlay view that
     * appears only after that picture has loaded, plus the digit panel and badge logic shared with
     * types 2, 3 and 4.
     */
    class ViewHolder5 extends BaseViewHolder {

        TextView mRemainpeoplenum0;
        TextView mRemainpeoplenum3;
        TextView mRemainpeoplenum4;
        ImageView mRedReleasetime;
        ImageView mIvCheckReleasetime;
        TextView mContentTv;
        ImageView mIvCheck;
        RectangleImageView mPic;
        /**
         * Overlay laid over mPic. The image-loading callbacks show or hide it depending on whether
         * the current URL finished loading.
         */
        private View mViewMenglayer;
        private View mViewLine;
        private TextView mRemainnum00;
        private TextView mRemainnum0;
        private RelativeLayout mRemainlayout;
        private TextView mRemainnum1;
        private RelativeLayout mRemainlayout00;
        private View mView1;
        private TextView mRemainnum11;
        private View mView2;
        private RelativeLayout mRemainlayout0;
        private TextView mRemainnum2;
        private RelativeLayout mRemainlayout1;
        private TextView mRemainnum3;
        private RelativeLayout mRemainlayout11;
        private TextView mRemainnum22;
        private RelativeLayout mRemainlayout2;
        private TextView mReleasetimeTv;
        private RelativeLayout mRemainlayout22;
        private RelativeLayout mRemainlayout3;
        private LinearLayout mRemainpeoplelayout;
        private ImageView mRed;
        private TextView mRemainpeoplenum1;
        private TextView mRedText;
        private TextView mRemainpeoplenum2;
        private LinearLayout mRemaintimelayout;
        private TextView mTitle;
        private TextView mSubtitle1;
        private RelativeLayout mRemainpeoplelayout4;
        private RelativeLayout mRemainpeoplelayout3;
        private LinearLayout mTitletextlayout;
        private RelativeLayout mRemainpeoplelayout2;
        private RelativeLayout mRemainpeoplelayout1;
        private RelativeLayout mRemainpeoplelayout0;
        private TextView mSubtitle2;
        private TextView mSubtitle3;

        /**
         * Looks up every child once, so bindTo only sets properties. Several of these fields are
         * never read in bindTo.
         */
        ViewHolder5(View itemView) {
            super(itemView);
            mViewLine = itemView.findViewById(R.id.view_line);
            mView2 = itemView.findViewById(R.id.view2);
            mRedReleasetime = (ImageView) itemView.findViewById(R.id.red_releasetime);
            mIvCheckReleasetime = (ImageView) itemView.findViewById(R.id.iv_check_releasetime);
            mReleasetimeTv = (TextView) itemView.findViewById(R.id.releasetime_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.content_tv);
            mRemainlayout = (RelativeLayout) itemView.findViewById(R.id.remainlayout);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRemainpeoplelayout = (LinearLayout) itemView.findViewById(R.id.remainpeoplelayout);
            mRemainpeoplelayout4 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout4);
            mRemainpeoplelayout3 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout3);
            mRemainpeoplelayout2 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout2);
            mRemainpeoplenum2 = (TextView) itemView.findViewById(R.id.remainpeoplenum2);
            mRemainpeoplelayout1 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout1);
            mRemainpeoplenum1 = (TextView) itemView.findViewById(R.id.remainpeoplenum1);
            mRemainpeoplelayout0 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout0);
            mRemainpeoplenum0 = (TextView) itemView.findViewById(R.id.remainpeoplenum0);
            mRemainpeoplenum3 = (TextView) itemView.findViewById(R.id.remainpeoplenum3);
            mRemainpeoplenum4 = (TextView) itemView.findViewById(R.id.remainpeoplenum4);
            mPic = (RectangleImageView) itemView.findViewById(R.id.pic);
            mViewMenglayer = itemView.findViewById(R.id.view_menglayer);
            mRemaintimelayout = (LinearLayout) itemView.findViewById(R.id.remaintimelayout);
            mRemainlayout3 = (RelativeLayout) itemView.findViewById(R.id.remainlayout3);
            mRemainnum3 = (TextView) itemView.findViewById(R.id.remainnum3);
            mRemainlayout22 = (RelativeLayout) itemView.findViewById(R.id.remainlayout22);
            mRemainnum22 = (TextView) itemView.findViewById(R.id.remainnum22);
            mView1 = itemView.findViewById(R.id.view1);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            mSubtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            mSubtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
            mTitletextlayout = (LinearLayout) itemView.findViewById(R.id.titletextlayout);
            mRemainnum0 = (TextView) itemView.findViewById(R.id.remainnum0);
            mRemainlayout0 = (RelativeLayout) itemView.findViewById(R.id.remainlayout0);
            mRemainnum00 = (TextView) itemView.findViewById(R.id.remainnum00);
            mRemainlayout00 = (RelativeLayout) itemView.findViewById(R.id.remainlayout00);
            mRemainnum1 = (TextView) itemView.findViewById(R.id.remainnum1);
            mRemainlayout1 = (RelativeLayout) itemView.findViewById(R.id.remainlayout1);
            mRemainnum11 = (TextView) itemView.findViewById(R.id.remainnum11);
            mRemainlayout11 = (RelativeLayout) itemView.findViewById(R.id.remainlayout11);
            mRemainnum2 = (TextView) itemView.findViewById(R.id.remainnum2);
            mRemainlayout2 = (RelativeLayout) itemView.findViewById(R.id.remainlayout2);


        }

        /**
         * Order matters here. The Is_setxf block sets mRemainlayout's visibility before the point
         * block reads it to choose between the two unread dots, so moving the point block earlier
         * would make it read the previous record's state.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {

            // The title comes straight from the record. The next line puts the fixed label string
            // before getCeate_time().
            mTitle.setText(companyZqone.getContent_title());
            mReleasetimeTv.setText("发布时间：" + companyZqone.getCeate_time());

            // This first point check shows the "+N" text. The point block near the end sets the
            // same view again, along with its background and both dots, so that later block
            // decides the final state.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRedText.setText("+" + companyZqone.getPoint());
            } else {
                mRedText.setVisibility(View.GONE);
            }

            mContentTv.setText(companyZqone.getAbstrct());
            // getContent_pic() must not be null here, because size() is called on it directly.
            // Only the first URL is shown in this layout.
            if (companyZqone.getContent_pic().size() > 0) {
                // The URL is kept in the image view's tag. When a recycled holder is rebound to
                // the same record, the tag matches, the block is skipped, and the picture and
                // overlay stay as they were instead of blinking through a new load.
                if (!companyZqone.getContent_pic().get(0).equals(mPic.getTag())) {
                    mPic.setTag(companyZqone.getContent_pic().get(0));
                    // The overlay is hidden as soon as a new URL is requested, so the previous
                    // record's overlay does not stay over a picture that is still loading.
                    mViewMenglayer.setVisibility(View.GONE);
                    // A listener is attached so the overlay can follow the load. The display call
                    // itself goes through the cache set up in mOptions.
                    ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(0), mPic, mOptions,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    try {
                                        if (companyZqone.getContent_pic().get(0).equals(view.getTag())) {
                                            mViewMenglayer.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    try {
                                        // Any exception thrown during the check, such as the
                                        // record's picture list changing in the meantime, is
                                        // caught and printed, so a callback never crashes the UI
                                        // thread.
                                        if (companyZqone.getContent_pic().get(0).equals(view.getTag())) {
                                            mViewMenglayer.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    try {
                                        if (companyZqone.getContent_pic().get(0).equals(view.getTag())) {
                                            mViewMenglayer.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }


            } else {
                // Three steps reset the view for a record without pictures. Cancelling the pending
                // task stops an earlier URL from landing here, clearing the tag forces the next
                // record with a URL to load, and removing the drawable stops the old bitmap from
                // showing.
                ImageLoader.getInstance().cancelDisplayTask(mPic);
                mPic.setTag(null);
                mPic.setImageDrawable(null);
            }
            // Is_setxf equal to "0" hides the whole digit panel, and any other value, null
            // included, shows it. TextUtils.equals accepts a null argument without throwing.
            if (TextUtils.equals(companyZqone.getIs_setxf(), "0")) {
                //不设置参与
                //不设置任何倒计时或者已满
                mRemainlayout.setVisibility(View.GONE);

            } else {
                //可参与
                mRemainlayout.setVisibility(View.VISIBLE);


                // A positive getRpeople() shows the five-digit count and hides the countdown. Zero
                // or below switches to the countdown driven by getRtime().
                if (companyZqone.getRpeople() > 0) {
                    //当前还有名额 显示剩余人数
                    mRemainpeoplelayout.setVisibility(View.VISIBLE);
                    mRemaintimelayout.setVisibility(View.GONE);
                    int remain_render = companyZqone.getRpeople();

                    // Each remainN is one decimal digit, counted from the right. For 1234:
                    // remain0=4, remain1=3, remain2=2, remain3=1, remain4=0.
                    int remain0 = remain_render % 10;
                    int remain1 = remain_render / 10 % 10;
                    int remain2 = remain_render / 100 % 10;
                    int remain3 = remain_render / 1000 % 10;
                    // Only the five lowest digits survive. For 123456, remain4 is 123456/10000%10
                    // = 12%10 = 2, so the panel reads 2 3 4 5 6 and the leading 1 is dropped.
                    int remain4 = remain_render / 10000 % 10;

                    // The boxes fill left to right from the highest digit: mRemainpeoplenum0 gets
                    // remain4 and mRemainpeoplenum4 gets remain0, so 1234 displays as 0 1 2 3 4
                    // with a leading zero.
                    mRemainpeoplenum0.setText(remain4 + "");
                    mRemainpeoplenum1.setText(remain3 + "");
                    mRemainpeoplenum2.setText(remain2 + "");
                    mRemainpeoplenum3.setText(remain1 + "");
                    mRemainpeoplenum4.setText(remain0 + "");
                } else {
                    // In the countdown branch a negative getRtime() skips all the digit work. The
                    // time boxes then keep whatever text and visibility they last had on this
                    // holder.
                    mRemainpeoplelayout.setVisibility(View.GONE);
                    mRemaintimelayout.setVisibility(View.VISIBLE);
                    //当名额已满的时候根据时间来计算
                    if (companyZqone.getRtime() >= 0) {
                        //正在计算时间
                        int remains = companyZqone.getRtime();
                        // The chained integer divisions treat getRtime() as seconds. With 90061:
                        // 90061/24 = 3752, /60 = 62, /60 = 1 day, hour = 90061/3600 % 24 = 1, min
                        // = 1501 % 60 = 1, second = 1.
                        int day = remains / 24 / 60 / 60;
                        int hour = remains / 60 / 60 % 24;
                        int min = remains / 60 % 60;
                        int second = remains % 60;
                        // When at least one day remains, only the day pair (mRemainlayout0 and
                        // mRemainlayout00) is shown and the hour, minute and second boxes are
                        // hidden. 90061 seconds therefore displays just "01".
                        if (day > 0) {
                            mRemainlayout0.setVisibility(View.VISIBLE);
                            mRemainlayout00.setVisibility(View.VISIBLE);
                            mRemainlayout1.setVisibility(View.GONE);
                            mRemainlayout11.setVisibility(View.GONE);
                            mRemainlayout2.setVisibility(View.GONE);
                            mRemainlayout22.setVisibility(View.GONE);
                            mRemainlayout3.setVisibility(View.GONE);
                            // Days below 10 get a leading zero, so 3 shows as "03" and 12 as "12".
                            // A value of 100 or more days shows all its digits.
                            if (day < 10) {
                                mRemainnum0.setText("0"+day );
                            } else {
                                mRemainnum0.setText("" +day );
                            }
                        } else {
                            // Under one day, the day pair is hidden and the hour, minute and
                            // second boxes with their companion views are shown. For 3725 seconds:
                            // hour=1, min=62%60=2, second=5.
                            mRemainlayout0.setVisibility(View.GONE);
                            mRemainlayout00.setVisibility(View.GONE);
                            mRemainlayout1.setVisibility(View.VISIBLE);
                            mRemainlayout11.setVisibility(View.VISIBLE);
                            mRemainlayout2.setVisibility(View.VISIBLE);
                            mRemainlayout22.setVisibility(View.VISIBLE);
                            mRemainlayout3.setVisibility(View.VISIBLE);
                            // Each unit is padded to two characters the same way, so 3725 seconds
                            // reads "01", "02", "05".
                            if (hour < 10) {
                                mRemainnum1.setText("0" + hour);
                            } else {
                                mRemainnum1.setText("" + hour);
                            }
                            if (min < 10) {
                                mRemainnum2.setText("0" + min);
                            } else {
                                mRemainnum2.setText("" + min);
                            }
                            if (second < 10) {
                                mRemainnum3.setText("0" + second);
                            } else {
                                mRemainnum3.setText("" + second);
                            }
                        }
                    }

                }


            }

            // Point_time equal to "1" gives every digit box the main_item_tag9 background, and any
            // other value gives main_item_tag_green. Both the countdown and the count boxes are
            // set on each bind, whichever panel is currently visible, so recycled holders never
            // keep the wrong color.
            if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
            } else {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);

            }


            // A positive point hides both unread dots in favour of the "+N" text. Its background
            // follows the same Point_time rule as the digit boxes: gray_round_point for "1",
            // red_round otherwise.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedReleasetime.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                // With no points, Isseen equal to "1" hides both dots. Any other value shows
                // exactly one of them, chosen in the next step.
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                    mRedReleasetime.setVisibility(View.GONE);
                } else {
                    // The panel's visibility, set earlier in this method by the Is_setxf check,
                    // picks which dot appears. With the panel hidden the dot next to the release
                    // time is shown; with the panel visible mRed is shown instead.
                    if (mRemainlayout.getVisibility() == View.GONE) {
                        mRedReleasetime.setVisibility(View.VISIBLE);
                        mRed.setVisibility(View.GONE);
                    } else {
                        mRedReleasetime.setVisibility(View.GONE);
                        mRed.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Both branches hide mView1, so the row position has no visible effect in this holder.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for content type 4 (layout channelnew_item3): text-only rows with the title, release
     * time, abstract, digit panel and badge. No picture is loaded.
     */
    class ViewHolder4 extends BaseViewHolder {

        private RelativeLayout mGuideScoreLayout;
        private ImageView mGuideScore;
        private TextView mRemainpeoplenum3;
        private TextView mRemainpeoplenum0;
        private TextView mRemainpeoplenum4;

        private ImageView mIvCheckReleasetime;

        TextView mContentTv;
        private View mViewLine;
        private ImageView mRedReleasetime;
        private TextView mRemainnum00;
        private TextView mRemainnum0;
        private RelativeLayout mRemainlayout;
        private TextView mRemainnum1;
        private RelativeLayout mRemainlayout00;
        private View mView1;
        private TextView mRemainnum11;
        private View mView2;
        private RelativeLayout mRemainlayout0;
        private TextView mRemainnum2;
        private RelativeLayout mRemainlayout1;
        private TextView mRemainnum3;
        private RelativeLayout mRemainlayout11;
        private TextView mRemainnum22;
        private RelativeLayout mRemainlayout2;
        private TextView mReleasetimeTv;
        private RelativeLayout mRemainlayout22;
        private RelativeLayout mRemainlayout3;
        private LinearLayout mRemainpeoplelayout;
        private ImageView mRed;
        private TextView mRemainpeoplenum1;
        private TextView mRedText;
        private TextView mRemainpeoplenum2;
        private LinearLayout mRemaintimelayout;
        private TextView mTitle;
        private TextView mSubtitle1;
        private RelativeLayout mRemainpeoplelayout4;
        private RelativeLayout mRemainpeoplelayout3;
        private LinearLayout mTitletextlayout;
        private RelativeLayout mRemainpeoplelayout2;
        private RelativeLayout mRemainpeoplelayout1;
        private RelativeLayout mRemainpeoplelayout0;
        private TextView mSubtitle2;
        private TextView mSubtitle3;
        private ImageView mIvCheck;

        /**
         * Same id lookups as ViewHolder5 apart from the picture and overlay, which this layout
         * does not use.
         */
        ViewHolder4(View itemView) {
            super(itemView);
            mViewLine = itemView.findViewById(R.id.view_line);
            mView2 = itemView.findViewById(R.id.view2);
            mRedReleasetime = (ImageView) itemView.findViewById(R.id.red_releasetime);
            mIvCheckReleasetime = (ImageView) itemView.findViewById(R.id.iv_check_releasetime);
            mReleasetimeTv = (TextView) itemView.findViewById(R.id.releasetime_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.content_tv);
            mRemainlayout = (RelativeLayout) itemView.findViewById(R.id.remainlayout);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRemainpeoplelayout = (LinearLayout) itemView.findViewById(R.id.remainpeoplelayout);
            mRemainpeoplelayout4 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout4);
            mRemainpeoplelayout3 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout3);
            mRemainpeoplelayout2 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout2);
            mRemainpeoplenum2 = (TextView) itemView.findViewById(R.id.remainpeoplenum2);
            mRemainpeoplelayout1 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout1);
            mRemainpeoplenum1 = (TextView) itemView.findViewById(R.id.remainpeoplenum1);
            mRemainpeoplelayout0 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout0);
            mRemainpeoplenum0 = (TextView) itemView.findViewById(R.id.remainpeoplenum0);
            mRemainpeoplenum3 = (TextView) itemView.findViewById(R.id.remainpeoplenum3);
            mRemainpeoplenum4 = (TextView) itemView.findViewById(R.id.remainpeoplenum4);
            mRemaintimelayout = (LinearLayout) itemView.findViewById(R.id.remaintimelayout);
            mRemainlayout3 = (RelativeLayout) itemView.findViewById(R.id.remainlayout3);
            mRemainnum3 = (TextView) itemView.findViewById(R.id.remainnum3);
            mRemainlayout22 = (RelativeLayout) itemView.findViewById(R.id.remainlayout22);
            mRemainnum22 = (TextView) itemView.findViewById(R.id.remainnum22);
            mView1 = itemView.findViewById(R.id.view1);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            mSubtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            mSubtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
            mTitletextlayout = (LinearLayout) itemView.findViewById(R.id.titletextlayout);
            mRemainnum0 = (TextView) itemView.findViewById(R.id.remainnum0);
            mRemainlayout0 = (RelativeLayout) itemView.findViewById(R.id.remainlayout0);
            mRemainnum00 = (TextView) itemView.findViewById(R.id.remainnum00);
            mRemainlayout00 = (RelativeLayout) itemView.findViewById(R.id.remainlayout00);
            mRemainnum1 = (TextView) itemView.findViewById(R.id.remainnum1);
            mRemainlayout1 = (RelativeLayout) itemView.findViewById(R.id.remainlayout1);
            mRemainnum11 = (TextView) itemView.findViewById(R.id.remainnum11);
            mRemainlayout11 = (RelativeLayout) itemView.findViewById(R.id.remainlayout11);
            mRemainnum2 = (TextView) itemView.findViewById(R.id.remainnum2);
            mRemainlayout2 = (RelativeLayout) itemView.findViewById(R.id.remainlayout2);

        }

        /**
         * Same steps as ViewHolder5 without the picture. The Is_setxf block must still run before
         * the point block, because the dot choice reads mRemainlayout's visibility.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {

            mTitle.setText(companyZqone.getContent_title());
            mReleasetimeTv.setText("发布时间：" + companyZqone.getCeate_time());

            // getAbstrct() is shown as the body text. A null value leaves the TextView empty.
            mContentTv.setText(companyZqone.getAbstrct());

            // "0" hides the digit panel, and any other Is_setxf value, including null, shows it.
            if (TextUtils.equals(companyZqone.getIs_setxf(), "0")) {
                //不设置参与
                //不设置任何倒计时或者已满
                mRemainlayout.setVisibility(View.GONE);

            } else {
                //可参与
                mRemainlayout.setVisibility(View.VISIBLE);


                // getRpeople() above zero selects the count panel. Zero or a negative value
                // selects the countdown.
                if (companyZqone.getRpeople() > 0) {
                    //当前还有名额 显示剩余人数
                    mRemainpeoplelayout.setVisibility(View.VISIBLE);
                    mRemaintimelayout.setVisibility(View.GONE);
                    int remain_render = companyZqone.getRpeople();

                    // Same digit split as in ViewHolder5: 507 gives remain0=7, remain1=0,
                    // remain2=5, remain3=0, remain4=0 and displays 0 0 5 0 7.
                    int remain0 = remain_render % 10;
                    int remain1 = remain_render / 10 % 10;
                    int remain2 = remain_render / 100 % 10;
                    int remain3 = remain_render / 1000 % 10;
                    int remain4 = remain_render / 10000 % 10;

                    mRemainpeoplenum0.setText(remain4 + "");
                    mRemainpeoplenum1.setText(remain3 + "");
                    mRemainpeoplenum2.setText(remain2 + "");
                    mRemainpeoplenum3.setText(remain1 + "");
                    mRemainpeoplenum4.setText(remain0 + "");
                } else {
                    mRemainpeoplelayout.setVisibility(View.GONE);
                    mRemaintimelayout.setVisibility(View.VISIBLE);
                    //当名额已满的时候根据时间来计算
                    if (companyZqone.getRtime() >= 0) {
                        //正在计算时间
                        int remains = companyZqone.getRtime();
                        // getRtime() is treated as seconds. 86399 gives day 0, hour 23, min 59,
                        // second 59, so the hour-minute-second boxes show "23", "59", "59".
                        int day = remains / 24 / 60 / 60;
                        int hour = remains / 60 / 60 % 24;
                        int min = remains / 60 % 60;
                        int second = remains % 60;
                        // One day or more shows only the padded day count. 172800 seconds is
                        // exactly 2 days and shows "02".
                        if (day > 0) {
                            mRemainlayout0.setVisibility(View.VISIBLE);
                            mRemainlayout00.setVisibility(View.VISIBLE);
                            mRemainlayout1.setVisibility(View.GONE);
                            mRemainlayout11.setVisibility(View.GONE);
                            mRemainlayout2.setVisibility(View.GONE);
                            mRemainlayout22.setVisibility(View.GONE);
                            mRemainlayout3.setVisibility(View.GONE);
                            if (day < 10) {
                                mRemainnum0.setText("0"+day );
                            } else {
                                mRemainnum0.setText("" +day );
                            }
                        } else {
                            mRemainlayout0.setVisibility(View.GONE);
                            mRemainlayout00.setVisibility(View.GONE);
                            mRemainlayout1.setVisibility(View.VISIBLE);
                            mRemainlayout11.setVisibility(View.VISIBLE);
                            mRemainlayout2.setVisibility(View.VISIBLE);
                            mRemainlayout22.setVisibility(View.VISIBLE);
                            mRemainlayout3.setVisibility(View.VISIBLE);
                            if (hour < 10) {
                                mRemainnum1.setText("0" + hour);
                            } else {
                                mRemainnum1.setText("" + hour);
                            }
                            if (min < 10) {
                                mRemainnum2.setText("0" + min);
                            } else {
                                mRemainnum2.setText("" + min);
                            }
                            if (second < 10) {
                                mRemainnum3.setText("0" + second);
                            } else {
                                mRemainnum3.setText("" + second);
                            }
                        }
                    }

                }


            }

            // Every digit box is recolored on each bind: main_item_tag9 for Point_time "1", green
            // otherwise.
            if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
            } else {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);

            }


            // The point badge takes priority over both dots, and its background again follows
            // Point_time.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedReleasetime.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                    mRedReleasetime.setVisibility(View.GONE);
                } else {
                    // A hidden panel (Is_setxf "0") puts the unread dot by the release time.
                    // Otherwise the dot goes beside the panel.
                    if (mRemainlayout.getVisibility() == View.GONE) {
                        mRedReleasetime.setVisibility(View.VISIBLE);
                        mRed.setVisibility(View.GONE);
                    } else {
                        mRedReleasetime.setVisibility(View.GONE);
                        mRed.setVisibility(View.VISIBLE);
                    }
                }
            }



            // Both branches hide mView1 whatever the position.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for content type 3 (layout channelnew_item1): up to three pictures side by side, plus
     * the digit panel and badge.
     */
    class ViewHolder3 extends BaseViewHolder {

        private View mView1;
        private TextView mTitle;
        private TextView mSubtitle1;
        private TextView mSubtitle2;
        private TextView mSubtitle3;
        private LinearLayout mTitletextlayout;
        private TextView mRemainnum0;
        private RelativeLayout mRemainlayout0;
        private TextView mRemainnum00;
        private RelativeLayout mRemainlayout00;
        private TextView mRemainnum1;
        private RelativeLayout mRemainlayout1;
        private TextView mRemainnum11;
        private RelativeLayout mRemainlayout11;
        private TextView mRemainnum2;
        private RelativeLayout mRemainlayout2;
        private TextView mRemainnum22;
        private RelativeLayout mRemainlayout22;
        private TextView mRemainnum3;
        private RelativeLayout mRemainlayout3;
        private LinearLayout mRemaintimelayout;
        private TextView mRemainpeoplenum0;
        private RelativeLayout mRemainpeoplelayout0;
        private TextView mRemainpeoplenum1;
        private RelativeLayout mRemainpeoplelayout1;
        private TextView mRemainpeoplenum2;
        private RelativeLayout mRemainpeoplelayout2;
        private TextView mRemainpeoplenum3;
        private RelativeLayout mRemainpeoplelayout3;
        private TextView mRemainpeoplenum4;
        private RelativeLayout mRemainpeoplelayout4;
        private LinearLayout mRemainpeoplelayout;
        private ImageView mIvCheck;
        private TextView mRedText;
        private ImageView mRed;
        private RelativeLayout mRemainlayout;
        /**
         * The three picture views. Each one keeps its last URL in its own tag, independently of
         * the others.
         */
        private RectangleImageView mImageOne1;
        private View mView2;
        private ImageView mRedReleasetime;
        private ImageView mIvCheckReleasetime;
        private TextView mReleasetimeTv;
        private LinearLayout mLinearLayout1;
        private RelativeLayout mImageoneLayout;
        private RectangleImageView mImageOne3;
        private RelativeLayout mImageoneLayout2;
        private RectangleImageView mImageOne2;
        private RelativeLayout mImageoneLayout1;
        private View mViewLine;

        /**
         * All ids are looked up once here, and several of the fields are not read in bindTo.
         */
        ViewHolder3(View itemView) {
            super(itemView);
            mView1 = itemView.findViewById(R.id.view1);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            mSubtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            mSubtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
            mTitletextlayout = (LinearLayout) itemView.findViewById(R.id.titletextlayout);
            mRemainnum0 = (TextView) itemView.findViewById(R.id.remainnum0);
            mRemainlayout0 = (RelativeLayout) itemView.findViewById(R.id.remainlayout0);
            mRemainnum00 = (TextView) itemView.findViewById(R.id.remainnum00);
            mRemainlayout00 = (RelativeLayout) itemView.findViewById(R.id.remainlayout00);
            mRemainnum1 = (TextView) itemView.findViewById(R.id.remainnum1);
            mRemainlayout1 = (RelativeLayout) itemView.findViewById(R.id.remainlayout1);
            mRemainnum11 = (TextView) itemView.findViewById(R.id.remainnum11);
            mRemainlayout11 = (RelativeLayout) itemView.findViewById(R.id.remainlayout11);
            mRemainnum2 = (TextView) itemView.findViewById(R.id.remainnum2);
            mRemainlayout2 = (RelativeLayout) itemView.findViewById(R.id.remainlayout2);
            mRemainnum22 = (TextView) itemView.findViewById(R.id.remainnum22);
            mRemainlayout22 = (RelativeLayout) itemView.findViewById(R.id.remainlayout22);
            mRemainnum3 = (TextView) itemView.findViewById(R.id.remainnum3);
            mRemainlayout3 = (RelativeLayout) itemView.findViewById(R.id.remainlayout3);
            mRemaintimelayout = (LinearLayout) itemView.findViewById(R.id.remaintimelayout);
            mRemainpeoplenum0 = (TextView) itemView.findViewById(R.id.remainpeoplenum0);
            mRemainpeoplelayout0 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout0);
            mRemainpeoplenum1 = (TextView) itemView.findViewById(R.id.remainpeoplenum1);
            mRemainpeoplelayout1 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout1);
            mRemainpeoplenum2 = (TextView) itemView.findViewById(R.id.remainpeoplenum2);
            mRemainpeoplelayout2 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout2);
            mRemainpeoplenum3 = (TextView) itemView.findViewById(R.id.remainpeoplenum3);
            mRemainpeoplelayout3 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout3);
            mRemainpeoplenum4 = (TextView) itemView.findViewById(R.id.remainpeoplenum4);
            mRemainpeoplelayout4 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout4);
            mRemainpeoplelayout = (LinearLayout) itemView.findViewById(R.id.remainpeoplelayout);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mRemainlayout = (RelativeLayout) itemView.findViewById(R.id.remainlayout);
            mImageOne1 = (RectangleImageView) itemView.findViewById(R.id.image_one1);
            mView2 = itemView.findViewById(R.id.view2);
            mRedReleasetime = (ImageView) itemView.findViewById(R.id.red_releasetime);
            mIvCheckReleasetime = (ImageView) itemView.findViewById(R.id.iv_check_releasetime);
            mReleasetimeTv = (TextView) itemView.findViewById(R.id.releasetime_tv);
            mLinearLayout1 = (LinearLayout) itemView.findViewById(R.id.linearLayout1);
            mImageoneLayout = (RelativeLayout) itemView.findViewById(R.id.imageone_layout);
            mImageOne3 = (RectangleImageView) itemView.findViewById(R.id.image_one3);
            mImageoneLayout2 = (RelativeLayout) itemView.findViewById(R.id.imageone_layout2);
            mImageOne2 = (RectangleImageView) itemView.findViewById(R.id.image_one2);
            mImageoneLayout1 = (RelativeLayout) itemView.findViewById(R.id.imageone_layout1);
            mViewLine = itemView.findViewById(R.id.view_line);


        }

        /**
         * Shows as many of the three image slots as the record has URLs, hiding the rest, then
         * applies the same panel and badge steps as types 2, 4 and 5.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {
            mTitle.setText(companyZqone.getContent_title());
            mReleasetimeTv.setText("发布时间：" + companyZqone.getCeate_time());

            // With one URL, only the first slot is visible. With two, the first two. With three or
            // more, all three, and any URLs after the third are ignored.
            if (companyZqone.getContent_pic().size() > 0) {
                mImageOne1.setVisibility(View.VISIBLE);
                // The tag comparison skips reloading when this view already shows that URL. A
                // recycled holder rebound to the same record therefore keeps its bitmaps without a
                // new request.
                if (!companyZqone.getContent_pic().get(0).equals(mImageOne1.getTag())) {
                    mImageOne1.setTag(companyZqone.getContent_pic().get(0));
                    ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(0), mImageOne1, mOptions);
                }

                // The second slot is tested only inside the first-slot branch, because a second
                // URL can exist only when the list has at least one.
                if (companyZqone.getContent_pic().size() > 1) {
                    mImageOne2.setVisibility(View.VISIBLE);
                    if (!companyZqone.getContent_pic().get(1).equals(mImageOne2.getTag())) {
                        mImageOne2.setTag(companyZqone.getContent_pic().get(1));
                        ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(1), mImageOne2, mOptions);
                    }
                    // Hiding a slot does not clear its tag or cancel its load, so it still holds
                    // the old URL and bitmap if a later record shows it again with the same URL.
                    if(companyZqone.getContent_pic().size() >2){
                        mImageOne3.setVisibility(View.VISIBLE);
                        if (!companyZqone.getContent_pic().get(2).equals(mImageOne3.getTag())) {
                            mImageOne3.setTag(companyZqone.getContent_pic().get(2));
                            ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(2), mImageOne3, mOptions);
                        }
                    }else{
                        // Exactly two URLs: the third slot is hidden.
                        mImageOne3.setVisibility(View.GONE);
                    }

                } else {
                    mImageOne2.setVisibility(View.GONE);
                    mImageOne3.setVisibility(View.GONE);
                }

            } else {
                // No URLs at all hides every slot. Their tags are left in place, unlike in the
                // single-picture holders.
                mImageOne1.setVisibility(View.GONE);
                mImageOne2.setVisibility(View.GONE);
                mImageOne3.setVisibility(View.GONE);
            }


            // The digit panel is shown unless Is_setxf is exactly "0".
            if (TextUtils.equals(companyZqone.getIs_setxf(), "0")) {
                //不设置参与
                //不设置任何倒计时或者已满
                mRemainlayout.setVisibility(View.GONE);

            } else {
                //可参与
                mRemainlayout.setVisibility(View.VISIBLE);


                // Count panel for a positive getRpeople(), countdown panel otherwise.
                if (companyZqone.getRpeople() > 0) {
                    //当前还有名额 显示剩余人数
                    mRemainpeoplelayout.setVisibility(View.VISIBLE);
                    mRemaintimelayout.setVisibility(View.GONE);
                    int remain_render = companyZqone.getRpeople();

                    int remain0 = remain_render % 10;
                    int remain1 = remain_render / 10 % 10;
                    int remain2 = remain_render / 100 % 10;
                    int remain3 = remain_render / 1000 % 10;
                    int remain4 = remain_render / 10000 % 10;

                    mRemainpeoplenum0.setText(remain4 + "");
                    mRemainpeoplenum1.setText(remain3 + "");
                    mRemainpeoplenum2.setText(remain2 + "");
                    mRemainpeoplenum3.setText(remain1 + "");
                    mRemainpeoplenum4.setText(remain0 + "");
                } else {
                    mRemainpeoplelayout.setVisibility(View.GONE);
                    mRemaintimelayout.setVisibility(View.VISIBLE);
                    //当名额已满的时候根据时间来计算
                    if (companyZqone.getRtime() >= 0) {
                        //正在计算时间
                        int remains = companyZqone.getRtime();
                        // Same seconds split as in the other holders. 45 seconds gives day 0, hour
                        // 0, min 0, second 45 and displays "00", "00", "45".
                        int day = remains / 24 / 60 / 60;
                        int hour = remains / 60 / 60 % 24;
                        int min = remains / 60 % 60;
                        int second = remains % 60;
                        if (day > 0) {
                            mRemainlayout0.setVisibility(View.VISIBLE);
                            mRemainlayout00.setVisibility(View.VISIBLE);
                            mRemainlayout1.setVisibility(View.GONE);
                            mRemainlayout11.setVisibility(View.GONE);
                            mRemainlayout2.setVisibility(View.GONE);
                            mRemainlayout22.setVisibility(View.GONE);
                            mRemainlayout3.setVisibility(View.GONE);
                            if (day < 10) {
                                mRemainnum0.setText("0"+day );
                            } else {
                                mRemainnum0.setText("" +day );
                            }
                        } else {
                            mRemainlayout0.setVisibility(View.GONE);
                            mRemainlayout00.setVisibility(View.GONE);
                            mRemainlayout1.setVisibility(View.VISIBLE);
                            mRemainlayout11.setVisibility(View.VISIBLE);
                            mRemainlayout2.setVisibility(View.VISIBLE);
                            mRemainlayout22.setVisibility(View.VISIBLE);
                            mRemainlayout3.setVisibility(View.VISIBLE);
                            if (hour < 10) {
                                mRemainnum1.setText("0" + hour);
                            } else {
                                mRemainnum1.setText("" + hour);
                            }
                            if (min < 10) {
                                mRemainnum2.setText("0" + min);
                            } else {
                                mRemainnum2.setText("" + min);
                            }
                            if (second < 10) {
                                mRemainnum3.setText("0" + second);
                            } else {
                                mRemainnum3.setText("" + second);
                            }
                        }
                    }

                }


            }

            // The Point_time rule recolors both panels' boxes on each bind.
            if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
            } else {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);

            }


            // A positive point shows "+N" and hides both dots, for example "+5" on red_round when
            // Point_time is not "1".
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedReleasetime.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                    mRedReleasetime.setVisibility(View.GONE);
                } else {
                    // Depends on the Is_setxf block above having already set mRemainlayout for
                    // this record.
                    if (mRemainlayout.getVisibility() == View.GONE) {
                        mRedReleasetime.setVisibility(View.VISIBLE);
                        mRed.setVisibility(View.GONE);
                    } else {
                        mRedReleasetime.setVisibility(View.GONE);
                        mRed.setVisibility(View.VISIBLE);
                    }
                }
            }



            // On the first row mView1 is hidden, and on every other row mView2 is hidden. Neither
            // view is made visible again in this method.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for content type 2 (layout channelnew_item2): one picture without an overlay, plus
     * the digit panel and badge.
     */
    class ViewHolder2 extends BaseViewHolder {

        private View mView1;
        private TextView mTitle;
        private TextView mSubtitle1;
        private TextView mSubtitle2;
        private TextView mSubtitle3;
        private LinearLayout mTitletextlayout;
        private TextView mRemainnum0;
        private RelativeLayout mRemainlayout0;
        private TextView mRemainnum00;
        private RelativeLayout mRemainlayout00;
        private TextView mRemainnum1;
        private RelativeLayout mRemainlayout1;
        private TextView mRemainnum11;
        private RelativeLayout mRemainlayout11;
        private TextView mRemainnum2;
        private RelativeLayout mRemainlayout2;
        private TextView mRemainnum22;
        private RelativeLayout mRemainlayout22;
        private TextView mRemainnum3;
        private RelativeLayout mRemainlayout3;
        private LinearLayout mRemaintimelayout;
        private TextView mRemainpeoplenum0;
        private RelativeLayout mRemainpeoplelayout0;
        private TextView mRemainpeoplenum1;
        private RelativeLayout mRemainpeoplelayout1;
        private TextView mRemainpeoplenum2;
        private RelativeLayout mRemainpeoplelayout2;
        private TextView mRemainpeoplenum3;
        private RelativeLayout mRemainpeoplelayout3;
        private TextView mRemainpeoplenum4;
        private RelativeLayout mRemainpeoplelayout4;
        private LinearLayout mRemainpeoplelayout;
        private ImageView mIvCheck;
        private TextView mRedText;
        private ImageView mRed;
        private RelativeLayout mRemainlayout;
        private RectangleImageView mPic;
        private TextView mReleasetimeTv;
        private ImageView mIvCheckReleasetime;
        private ImageView mRedReleasetime;
        private View mView2;
        private View mViewLine;

        /**
         * The lookups match channelnew_item2's ids, and the remaining fields are found but not
         * read in bindTo.
         */
        ViewHolder2(View itemView) {
            super(itemView);
            mView1 = itemView.findViewById(R.id.view1);
            mPic = (RectangleImageView) itemView.findViewById(R.id.pic);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            mSubtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            mSubtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
            mTitletextlayout = (LinearLayout) itemView.findViewById(R.id.titletextlayout);
            mRemainnum0 = (TextView) itemView.findViewById(R.id.remainnum0);
            mRemainlayout0 = (RelativeLayout) itemView.findViewById(R.id.remainlayout0);
            mRemainnum00 = (TextView) itemView.findViewById(R.id.remainnum00);
            mRemainlayout00 = (RelativeLayout) itemView.findViewById(R.id.remainlayout00);
            mRemainnum1 = (TextView) itemView.findViewById(R.id.remainnum1);
            mRemainlayout1 = (RelativeLayout) itemView.findViewById(R.id.remainlayout1);
            mRemainnum11 = (TextView) itemView.findViewById(R.id.remainnum11);
            mRemainlayout11 = (RelativeLayout) itemView.findViewById(R.id.remainlayout11);
            mRemainnum2 = (TextView) itemView.findViewById(R.id.remainnum2);
            mRemainlayout2 = (RelativeLayout) itemView.findViewById(R.id.remainlayout2);
            mRemainnum22 = (TextView) itemView.findViewById(R.id.remainnum22);
            mRemainlayout22 = (RelativeLayout) itemView.findViewById(R.id.remainlayout22);
            mRemainnum3 = (TextView) itemView.findViewById(R.id.remainnum3);
            mRemainlayout3 = (RelativeLayout) itemView.findViewById(R.id.remainlayout3);
            mRemaintimelayout = (LinearLayout) itemView.findViewById(R.id.remaintimelayout);
            mRemainpeoplenum0 = (TextView) itemView.findViewById(R.id.remainpeoplenum0);
            mRemainpeoplelayout0 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout0);
            mRemainpeoplenum1 = (TextView) itemView.findViewById(R.id.remainpeoplenum1);
            mRemainpeoplelayout1 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout1);
            mRemainpeoplenum2 = (TextView) itemView.findViewById(R.id.remainpeoplenum2);
            mRemainpeoplelayout2 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout2);
            mRemainpeoplenum3 = (TextView) itemView.findViewById(R.id.remainpeoplenum3);
            mRemainpeoplelayout3 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout3);
            mRemainpeoplenum4 = (TextView) itemView.findViewById(R.id.remainpeoplenum4);
            mRemainpeoplelayout4 = (RelativeLayout) itemView.findViewById(R.id.remainpeoplelayout4);
            mRemainpeoplelayout = (LinearLayout) itemView.findViewById(R.id.remainpeoplelayout);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mRemainlayout = (RelativeLayout) itemView.findViewById(R.id.remainlayout);
            mReleasetimeTv = (TextView) itemView.findViewById(R.id.releasetime_tv);
            mIvCheckReleasetime = (ImageView) itemView.findViewById(R.id.iv_check_releasetime);
            mRedReleasetime = (ImageView) itemView.findViewById(R.id.red_releasetime);
            mView2 = itemView.findViewById(R.id.view2);
            mViewLine = itemView.findViewById(R.id.view_line);
            mViewLine = itemView.findViewById(R.id.view_line);

        }


        /**
         * Order: text first, then the picture, then the Is_setxf panel, then the recoloring, then
         * the badge and dots, which read the panel's visibility.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {
            mTitle.setText(companyZqone.getContent_title());
            mReleasetimeTv.setText("发布时间：" + companyZqone.getCeate_time());

            // With no pictures, the view's pending load, image and tag are cleared.
            if (companyZqone.getContent_pic().size() > 0) {
                // Loads only when the first URL differs from the one remembered in the tag. A null
                // tag never equals a URL, so the first bind of a fresh holder always loads.
                if (!companyZqone.getContent_pic().get(0).equals(mPic.getTag())) {
                    mPic.setTag(companyZqone.getContent_pic().get(0));
                    ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(0), mPic, mOptions);
                }


            } else {
                ImageLoader.getInstance().cancelDisplayTask(mPic);
                mPic.setTag(null);
                mPic.setImageDrawable(null);
            }

            // Is_setxf "0" hides the panel, which later sends the unread dot to the release-time
            // position.
            if (TextUtils.equals(companyZqone.getIs_setxf(), "0")) {
                //不设置参与
                //不设置任何倒计时或者已满
                mRemainlayout.setVisibility(View.GONE);

            } else {
                //可参与
                mRemainlayout.setVisibility(View.VISIBLE);


                // A positive getRpeople() shows its lowest five digits. Otherwise the countdown is
                // used.
                if (companyZqone.getRpeople() > 0) {
                    //当前还有名额 显示剩余人数
                    mRemainpeoplelayout.setVisibility(View.VISIBLE);
                    mRemaintimelayout.setVisibility(View.GONE);
                    int remain_render = companyZqone.getRpeople();

                    // Digit split example: 42 gives remain0=2, remain1=4 and zeros above, shown as
                    // 0 0 0 4 2.
                    int remain0 = remain_render % 10;
                    int remain1 = remain_render / 10 % 10;
                    int remain2 = remain_render / 100 % 10;
                    int remain3 = remain_render / 1000 % 10;
                    int remain4 = remain_render / 10000 % 10;

                    mRemainpeoplenum0.setText(remain4 + "");
                    mRemainpeoplenum1.setText(remain3 + "");
                    mRemainpeoplenum2.setText(remain2 + "");
                    mRemainpeoplenum3.setText(remain1 + "");
                    mRemainpeoplenum4.setText(remain0 + "");
                } else {
                    mRemainpeoplelayout.setVisibility(View.GONE);
                    mRemaintimelayout.setVisibility(View.VISIBLE);
                    //当名额已满的时候根据时间来计算
                    if (companyZqone.getRtime() >= 0) {
                        //正在计算时间
                        int remains = companyZqone.getRtime();
                        // For 604800 seconds, 604800/86400 = 7, so the day branch shows "07" and
                        // hides the smaller units.
                        int day = remains / 24 / 60 / 60;
                        int hour = remains / 60 / 60 % 24;
                        int min = remains / 60 % 60;
                        int second = remains % 60;
                        if (day > 0) {
                            mRemainlayout0.setVisibility(View.VISIBLE);
                            mRemainlayout00.setVisibility(View.VISIBLE);
                            mRemainlayout1.setVisibility(View.GONE);
                            mRemainlayout11.setVisibility(View.GONE);
                            mRemainlayout2.setVisibility(View.GONE);
                            mRemainlayout22.setVisibility(View.GONE);
                            mRemainlayout3.setVisibility(View.GONE);
                            if (day < 10) {
                                mRemainnum0.setText("0"+day );
                            } else {
                                mRemainnum0.setText("" +day );
                            }
                        } else {
                            mRemainlayout0.setVisibility(View.GONE);
                            mRemainlayout00.setVisibility(View.GONE);
                            mRemainlayout1.setVisibility(View.VISIBLE);
                            mRemainlayout11.setVisibility(View.VISIBLE);
                            mRemainlayout2.setVisibility(View.VISIBLE);
                            mRemainlayout22.setVisibility(View.VISIBLE);
                            mRemainlayout3.setVisibility(View.VISIBLE);
                            if (hour < 10) {
                                mRemainnum1.setText("0" + hour);
                            } else {
                                mRemainnum1.setText("" + hour);
                            }
                            if (min < 10) {
                                mRemainnum2.setText("0" + min);
                            } else {
                                mRemainnum2.setText("" + min);
                            }
                            if (second < 10) {
                                mRemainnum3.setText("0" + second);
                            } else {
                                mRemainnum3.setText("" + second);
                            }
                        }
                    }

                }


            }

            // Drawables for both panels are chosen by Point_time and set on every bind.
            if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
            } else {
                mRemainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                mRemainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);

            }


            // The badge text and background follow the point value and Point_time. Without points,
            // Isseen and the panel decide which dot shows.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedReleasetime.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                    mRedReleasetime.setVisibility(View.GONE);
                } else {
                    // Dot position follows the panel: next to the release time when the panel is
                    // hidden, as mRed when it is shown.
                    if (mRemainlayout.getVisibility() == View.GONE) {
                        mRedReleasetime.setVisibility(View.VISIBLE);
                        mRed.setVisibility(View.GONE);
                    } else {
                        mRedReleasetime.setVisibility(View.GONE);
                        mRed.setVisibility(View.VISIBLE);
                    }
                }
            }



            // mView1 is hidden in both branches, so position changes nothing in this holder.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for content type 1 (layout channelnew_item5): one picture, the badge or dot, and a
     * plan status icon. It has no text fields and no digit panel.
     */
    class ViewHolder1 extends BaseViewHolder {

        private View mView1;
        /**
         * Shown only for records with Is_plan "1". Its background drawable is switched between the
         * two status icons.
         */
        private ImageView mIvPlanStatus;
        private ImageView mIvCheck;
        private ImageView mRed;
        private TextView mRedText;
        private View mView2;
        private View mViewLine;
        RectangleImageView mPic;
        /**
         * Every field is looked up here and used in bindTo except mIvCheck, mView2 and mViewLine.
         */
        ViewHolder1(View itemView) {
            super(itemView);
            mView1 = itemView.findViewById(R.id.view1);
            mPic = (RectangleImageView) itemView.findViewById(R.id.pic);
            mIvPlanStatus = (ImageView) itemView.findViewById(R.id.iv_plan_status);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mView2 = itemView.findViewById(R.id.view2);
            mViewLine = itemView.findViewById(R.id.view_line);
        }


        /**
         * This layout has no release-time dot, so only mRed is toggled, without the
         * panel-visibility test the other holders use.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {

            // Here a positive point count shows the badge and hides mRed. When the count is zero
            // or less, Isseen decides the dot.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                } else {
                    mRed.setVisibility(View.VISIBLE);
                }
            }
            // The first URL is loaded only when it differs from the tag, as in the other
            // single-picture holders.
            if(companyZqone.getContent_pic().size() >0){
                if (!companyZqone.getContent_pic().get(0).equals(mPic.getTag())) {
                    mPic.setTag(companyZqone.getContent_pic().get(0));
                    ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(0), mPic, mOptions);
                }
            } else {
                // Cancels a pending load, clears the tag so a later record with a URL is always
                // loaded, and blanks the picture.
                ImageLoader.getInstance().cancelDisplayTask(mPic);
                mPic.setTag(null);
                mPic.setImageDrawable(null);
            }



            // Is_plan "1" shows the status icon. Any other value, null included, hides it.
            if (TextUtils.equals(companyZqone.getIs_plan(), "1")) {
                mIvPlanStatus.setVisibility(View.VISIBLE);
                // Plan_status "1" shows icon_finish, and any other value shows icon_unfinish. It
                // is set as the background, not the image source.
                if (TextUtils.equals(companyZqone.getPlan_status(), "1")) {
                    mIvPlanStatus.setBackgroundResource(R.drawable.icon_finish);
                } else {
                    mIvPlanStatus.setBackgroundResource(R.drawable.icon_unfinish);
                }
            } else {
                mIvPlanStatus.setVisibility(View.GONE);
            }
            // Both branches hide mView1.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for content type 0 (layout channelnew_item6): title, one picture, and the badge or
     * dot.
     */
    class ViewHolder0 extends BaseViewHolder {


        private View mView1;
        /**
         * Declared as a plain ImageView, unlike the RectangleImageView in the other holders, and
         * it does not use the URL tag.
         */
        ImageView mPic;
        private ImageView mRed;
        private ImageView mIvCheck;
        private TextView mRedText;
        private TextView mTitle;

        private View mViewLine;
        private RelativeLayout mRlItem;
        private View mView;
        private ImageView mGuideScore;
        private RelativeLayout mGuideScoreLayout;
        /**
         * Finds the views from channelnew_item6. mRlItem, mView, mViewLine and mIvCheck are found
         * but not used in bindTo, and the two guide-score fields are never assigned.
         */
        ViewHolder0(View itemView) {
            super(itemView);
            mView1 = itemView.findViewById(R.id.view1);
            mPic = (ImageView) itemView.findViewById(R.id.pic);
            mRed = (ImageView) itemView.findViewById(R.id.red);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            mRedText = (TextView) itemView.findViewById(R.id.red_text);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mViewLine = itemView.findViewById(R.id.view_line);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mView = itemView.findViewById(R.id.view);

        }



        /**
         * Title, then badge or dot, then picture, then divider. There is no digit panel here, so
         * the dot choice depends only on the point value and Isseen.
         */
        @Override
        void bindTo(final CompanyZqone companyZqone, final int position) {
            // A null title leaves the TextView empty rather than throwing.
            mTitle.setText(companyZqone.getContent_title());

            // A positive point count shows the "+N" badge and hides mRed.
            if (companyZqone.getPoint() > 0) {
                mRedText.setVisibility(View.VISIBLE);
                mRed.setVisibility(View.GONE);
                mRedText.setText("+" + companyZqone.getPoint());
                if (TextUtils.equals(companyZqone.getPoint_time(), "1")) {
                    mRedText.setBackgroundResource(R.drawable.gray_round_point);
                } else {
                    mRedText.setBackgroundResource(R.drawable.red_round);
                }
            } else {
                mRedText.setVisibility(View.GONE);
                if (TextUtils.equals(companyZqone.getIsseen(), "1")) {
                    mRed.setVisibility(View.GONE);
                } else {
                    mRed.setVisibility(View.VISIBLE);
                }
            }

            // With no tag check, every bind, including a rebind of the same record, starts a new
            // display request. Hits from mOptions' memory cache keep that inexpensive.
            if(companyZqone.getContent_pic().size() >0){
                ImageLoader.getInstance().displayImage(companyZqone.getContent_pic().get(0), mPic, mOptions);
            } else {
                // Without a URL, the pending load is cancelled so an earlier record's picture
                // cannot arrive later, and the view is blanked. There is no tag to clear in this
                // holder.
                ImageLoader.getInstance().cancelDisplayTask(mPic);
                mPic.setImageDrawable(null);
            }

            // mView1 is hidden whatever the position.
            if (position == 0) {
                mView1.setVisibility(View.GONE);
            } else {
                mView1.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Replaces the list reference, which may be null and then shows zero rows, and redraws
     * everything. There is no diffing, so every visible row is rebound.
     */
    public void setDatas(List<CompanyZqone> mList) {
        this.mList=mList;
        // A full refresh rebinds every visible holder. The URL tags keep unchanged pictures in the
        // single-picture and three-picture holders from being requested again.
        notifyDataSetChanged();
    }

    /**
     * Must be called before the user can tap a row, because every row's click handler calls
     * mLisenter directly.
     */
    public void setLisenter(OnItemClickLisenter mLisenter) {
        this.mLisenter=mLisenter;
    }

    /**
     * Callback for row taps. The index is the content position captured when the row was bound.
     */
    public interface OnItemClickLisenter{
        /**
         * The argument indexes mList as it was at bind time and can be passed to mList.get to
         * reach the tapped record.
         */
        void onItemClick(int position);
    }


}
