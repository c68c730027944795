/*
 * Feeds an expandable list whose groups come from a list of CatesBean objects and whose children
 * are the items in each group's getList(). getChildView picks one of seven row layouts for each
 * item, checking a non-empty, non-"0" speak_id first and content_type after that. It reuses a
 * recycled row only when the row's tag holds the matching holder class. It then binds the title,
 * pictures, tag labels, points badge, unread marker, and a strip that shows either a countdown or
 * a remaining-people count. getChildrenCount adds one trailing footer child per group unless the
 * group's refreshType is notMoreRefresh, and getChildView draws that extra position as a load-more
 * footer. Image display options are built once in the constructor and shared by every row of the
 * matching kind.
 */
package com.solrenix.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.ocr.GlideCircleTransform;
import com.solrenix.lib_common_ui.utils.YDDisplayHelper;
import com.solrenix.lib_common_ui.widget.RectangleImageView;

import java.util.List;

/**
 * As a BaseExpandableListAdapter it is driven by the hosting ExpandableListView, which calls the
 * count methods and then getGroupView and getChildView while it lays out. All of these read the
 * same mList. The list should therefore stay the same size between a data change and the
 * notifyDataSetChanged call that reports it.
 */
public class BrandTaskZoneAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to inflate row layouts and to build the picture transform for speak rows. It is
     * held for the adapter's whole lifetime.
     */
    private Context mContext;
    /**
     * Groups in display order. The caller's list reference is kept as is, not copied, so later
     * edits to that list appear after the next notifyDataSetChanged. getGroupCount and getGroup
     * treat a null list as empty.
     */
    private List<CatesBean> mList;

    /************* 展示模式 -- DisplayOptions **********************/
    private DisplayImageOptions mOnePicOptions;
    /**
     * Shared by the three thumbnail slots of the content_type "3" row. The same drawable serves as
     * the loading, empty-URI and failure image, so a slot always shows something of a fixed size.
     */
    private DisplayImageOptions mThreePicOptions;
    /**
     * Used by the thumbnail-plus-title row (content_type "0"). It sets both the stub and the
     * on-loading image to the same drawable.
     */
    private DisplayImageOptions mSmallOptions;
    /**
     * Used by the picture-only row (content_type "1"). Its placeholder drawable differs from the
     * one used by the single-picture row.
     */
    private DisplayImageOptions mVideoOptions;
    /**
     * Used by the content_type "5" row. It is the only option set with
     * resetViewBeforeLoading(false): the recycled ImageView keeps its old bitmap until the new one
     * is displayed, instead of switching to the stub first.
     */
    private DisplayImageOptions mSpeackOptions;

    /**
     * Builds all five option sets up front, so no options object is created per row. Every set
     * caches in memory and on disk. Every set also decodes as RGB_565, which uses two bytes per
     * pixel instead of four and has no alpha channel.
     */
    public BrandTaskZoneAdapter(Context pContext, List<CatesBean> pList){
        mContext  = pContext;
        // The list is stored without copying. The counts and getChildView read it again on every
        // call.
        mList = pList;

        // 多图加载的缩略图
        mThreePicOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_210_118)
                .showImageForEmptyUri(R.drawable.public_loader_210_118)
                .showImageOnFail(R.drawable.public_loader_210_118)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

        // 单图加载的缩略图
        mOnePicOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_720_228)
                .showImageForEmptyUri(R.drawable.public_loader_720_228)
                .showImageOnFail(R.drawable.public_loader_720_228)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

        // 动漫图片，加载前不重置视图
        mSpeackOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.rectangle_green)
                .showImageForEmptyUri(R.drawable.rectangle_green)
                .showImageOnFail(R.drawable.rectangle_green)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).build();

        // 视听图片的加载展示
        mVideoOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.public_loader_672_228)
                .showImageForEmptyUri(R.drawable.public_loader_672_228)
                .showImageOnFail(R.drawable.public_loader_672_228)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

        // 小图加载展示
        mSmallOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loader210_120)
                .showImageOnLoading(R.drawable.loader210_120)//默认显示图片
                .showImageForEmptyUri(R.drawable.loader210_120)
                .showImageOnFail(R.drawable.loader210_120)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Replaces the whole group list and asks the view to rebuild; the old list is no longer read
     * after this. Passing null makes getGroupCount return 0. Like any notifyDataSetChanged call on
     * an adapter, it belongs on the UI thread.
     */
    public void setData(List<CatesBean> pList) {
        mList = pList;
        // Without this call the list view keeps its old counts and rows until something else
        // forces a new layout.
        notifyDataSetChanged();
    }

    /**
     * Returns the item at childPosition inside the group's own list. It is valid only for
     * positions below that list's size, because the footer position that getChildrenCount may add
     * has no item behind it.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    /**
     * The id is just the position inside the group, so items in different groups share ids. That
     * fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Chooses the row kind in a fixed order. An item whose speak_id is non-empty and not "0"
     * always uses the BeanView7 layout, whatever its content_type. Otherwise content_type "3",
     * "2", "4", "5", "1" and "0" map to BeanView1 through BeanView6. A recycled convertView is
     * reused only when its tag is exactly the chosen holder class; any other view is replaced by a
     * freshly inflated, tagged layout, so rows of different kinds never share views. Positions at
     * or past the item count produce the load-more footer instead.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Only one of these holders is filled in any call; the rest stay null.
        BeanView1 beanView1 = null;
        BeanView2 beanView2 = null;
        BeanView3 beanView3 = null;
        BeanView4 beanView4 = null;
        BeanView5 beanView5 = null;
        BeanView6 beanView6 = null;
        BeanView7 beanView7 = null;

        // A childPosition equal to the item count is the extra footer slot that getChildrenCount
        // adds. Example: a group with 5 items and refreshType waiteRefreshing reports 6 children,
        // and position 5 falls through to the footer branch at the end.
        if( mList.get(groupPosition).getList().size()>childPosition ){
            // TextUtils.isEmpty treats both null and "" as empty, so only a non-blank id other
            // than "0" selects the speak layout. This test runs before content_type is read at
            // all.
            if (!TextUtils.isEmpty(mList.get(groupPosition).getList().get(childPosition).getSpeak_id()) && !TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getSpeak_id(), "0")){// 演讲汇视图
                // The check uses getClass() == rather than instanceof, so only an exact BeanView7
                // tag is reused. A view tagged with any other holder, or with no tag, is replaced
                // by a new inflation.
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView7.class){
                    beanView7 = (BeanView7)convertView.getTag();
                } else {
                    beanView7 = new BeanView7();
                    // The layout is inflated with a null parent, so there is no parent to build
                    // layout params from. The list view supplies default params when it adds the
                    // row.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item7, null);
                    beanView7.title = (TextView) convertView.findViewById(R.id.tv_title);

                    beanView7.red_text = (TextView) convertView.findViewById(R.id.tv_score);

                    beanView7.mPic = (ImageView)convertView.findViewById(R.id.iv_pic);

                    beanView7.mScoreLayout = (LinearLayout) convertView.findViewById(R.id.score_layout);

                    beanView7.remainlayout = (RelativeLayout)convertView.findViewById(R.id.remainlayout);
                    beanView7.remaintimelayout = (LinearLayout) convertView.findViewById(R.id.remaintimelayout);
                    beanView7.remainpeoplelayout = (LinearLayout) convertView.findViewById(R.id.remainpeoplelayout);
                    beanView7.remainlayout0 = (RelativeLayout)convertView.findViewById(R.id.remainlayout0);
                    beanView7.remainlayout00 = (RelativeLayout)convertView.findViewById(R.id.remainlayout00);
                    beanView7.remainlayout1 = (RelativeLayout)convertView.findViewById(R.id.remainlayout1);
                    beanView7.remainlayout11 = (RelativeLayout)convertView.findViewById(R.id.remainlayout11);
                    beanView7.remainlayout2 = (RelativeLayout)convertView.findViewById(R.id.remainlayout2);
                    beanView7.remainlayout22 = (RelativeLayout)convertView.findViewById(R.id.remainlayout22);
                    beanView7.remainlayout3 = (RelativeLayout)convertView.findViewById(R.id.remainlayout3);
                    beanView7.remainnum0 = (TextView)convertView.findViewById(R.id.remainnum0);
                    beanView7.remainnum00 = (TextView)convertView.findViewById(R.id.remainnum00);
                    beanView7.remainnum1 = (TextView)convertView.findViewById(R.id.remainnum1);
                    beanView7.remainnum11 = (TextView)convertView.findViewById(R.id.remainnum11);
                    beanView7.remainnum2 = (TextView)convertView.findViewById(R.id.remainnum2);
                    beanView7.remainnum22 = (TextView)convertView.findViewById(R.id.remainnum22);
                    beanView7.remainnum3 = (TextView)convertView.findViewById(R.id.remainnum3);
                    beanView7.remainpeoplenum = (TextView)convertView.findViewById(R.id.remainpeoplenum);
                    // Storing the holder in the tag lets the class check above recognise this row
                    // when the list hands it back for recycling.
                    convertView.setTag(beanView7);
                }
                // Every bind rewrites the views it shows, because the holder may come from a row
                // that displayed a different item.
                beanView7.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());

                // A point of exactly 0 hides the whole score block. Any other value, including a
                // negative one, shows the block with the number followed by the unit text.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() == 0){
                    beanView7.mScoreLayout.setVisibility(View.GONE);
                } else {
                    beanView7.mScoreLayout.setVisibility(View.VISIBLE);
                    beanView7.red_text.setText(mList.get(groupPosition).getList().get(childPosition).getPoint() + "学分");
                }

                // Only the first picture is loaded, with rounded-corner settings. An empty picture
                // list shows the placeholder.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size() >0){
                    // 专属调整
                    GlideCircleTransform transform = new GlideCircleTransform(mContext, Color.parseColor("#00000000"), YDDisplayHelper.dp2px(5.0F));
                    // A new transform is built on every bind of this row. All four corner flags
                    // are passed as false before it reaches the loader.
                    transform.setExceptCorner(false,false,false,false);

                    // Only the first URL in getContent_pic is used. It goes to ImageLoaderManager
                    // with the same drawable for the loading and failure cases, and with the
                    // transform built above.
                    ImageLoaderManager.getInstance().displayImageForView(beanView7.mPic, mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), R.drawable.public_loader_210_120, R.drawable.public_loader_210_120, transform);
                } else {
                    // In this branch no transform is passed and the URL is null, but the same two
                    // drawables are given.
                    ImageLoaderManager.getInstance().displayImageForView(beanView7.mPic, null, R.drawable.public_loader_210_120, R.drawable.public_loader_210_120);
                }

                // Only the exact string "0" hides the strip. null or any other value shows it.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIs_setxf(), "0")){// 不在部落规定时间段内的，则不展示
                    beanView7.remainlayout.setVisibility(View.GONE);
                } else {
                    beanView7.remainlayout.setVisibility(View.VISIBLE);
                    // Remaining people take priority over remaining time. Any positive count shows
                    // the people block and hides the countdown; only a count of 0 or less goes on
                    // to the time display.
                    if (mList.get(groupPosition).getList().get(childPosition).getRpeople()> 0){
                        beanView7.remainpeoplelayout.setVisibility(View.VISIBLE);
                        beanView7.remaintimelayout.setVisibility(View.GONE);
                        // The count is written as one plain number here. The other strip layouts
                        // split it into five single-digit cells instead.
                        beanView7.remainpeoplenum.setText(""+mList.get(groupPosition).getList().get(childPosition).getRpeople());
                    } else {
                        beanView7.remainpeoplelayout.setVisibility(View.GONE);
                        beanView7.remaintimelayout.setVisibility(View.VISIBLE);

                        // A negative rtime hides the countdown cells.
                        if (mList.get(groupPosition).getList().get(childPosition).getRtime() >= 0){// 尚未结束，展示时间
                            // rtime is treated as a number of seconds. The divisions below split
                            // it into days, hours, minutes and seconds.
                            int alltime = mList.get(groupPosition).getList().get(childPosition).getRtime();

                            // Example: alltime 93784 gives days 1 (one 86400 block), hours 2 (7384
                            // / 3600), minutes 3 (184 / 60) and seconds 4.
                            int days = alltime / (60*60*24);
                            int hours = (alltime % (60*60*24)) / (60 * 60);
                            int minutes = (alltime % (60 * 60)) / 60;
                            int seconds = alltime % 60;

                            // In this layout a positive day count shows the day cell and all three
                            // clock cells. With 93784 seconds the four cells read 01, 02, 03, 04.
                            if (days> 0 ) {// 天 时 分 秒
                                beanView7.remainlayout0.setVisibility(View.VISIBLE);
                                beanView7.remainlayout00.setVisibility(View.VISIBLE);
                                beanView7.remainlayout1.setVisibility(View.VISIBLE);
                                beanView7.remainlayout11.setVisibility(View.VISIBLE);
                                beanView7.remainlayout2.setVisibility(View.VISIBLE);
                                beanView7.remainlayout22.setVisibility(View.VISIBLE);
                                beanView7.remainlayout3.setVisibility(View.VISIBLE);

                                // The value is padded to two digits only below 10. A count of 100
                                // days or more prints all its digits, for example 123.
                                if (days <10){
                                    beanView7.remainnum0.setText("0"+days);
                                } else {
                                    beanView7.remainnum0.setText(""+days);
                                }
                            } else {// 时 分 秒
                                // With less than a day left, only the clock cells are shown.
                                // Example: 3725 seconds read 01, 02, 05.
                                beanView7.remainlayout0.setVisibility(View.GONE);
                                beanView7.remainlayout00.setVisibility(View.GONE);
                                beanView7.remainlayout1.setVisibility(View.VISIBLE);
                                beanView7.remainlayout11.setVisibility(View.VISIBLE);
                                beanView7.remainlayout2.setVisibility(View.VISIBLE);
                                beanView7.remainlayout22.setVisibility(View.VISIBLE);
                                beanView7.remainlayout3.setVisibility(View.VISIBLE);
                            }

                            // These three cells are written after both branches because this
                            // layout keeps the clock visible even when days are shown.
                            if (hours < 10){
                                beanView7.remainnum1.setText("0"+hours);
                            } else {
                                beanView7.remainnum1.setText(""+hours);
                            }

                            if (minutes < 10){
                                beanView7.remainnum2.setText("0"+minutes);
                            } else {
                                beanView7.remainnum2.setText(""+minutes);
                            }

                            if (seconds<10){
                                beanView7.remainnum3.setText("0"+seconds);
                            } else {
                                beanView7.remainnum3.setText(""+seconds);
                            }
                        } else {
                            // remainlayout stays visible here. So an item with a negative time and
                            // no remaining people shows the strip with neither the time block nor
                            // the people block.
                            beanView7.remaintimelayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if (mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("3")){// 3 --3 张图片+标签+倒计时(图文表单）
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView1.class){
                    beanView1 = (BeanView1)convertView.getTag();
                } else {
                    beanView1 = new BeanView1();
                    // channelnew_item1 holds three picture slots, three tag labels, the countdown
                    // cells and five digit cells for remaining people. Every one of these views is
                    // looked up once here.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item1, null);
                    beanView1.title = (TextView) convertView.findViewById(R.id.title);
                    beanView1.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView1.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView1.red_releasetime = (ImageView)convertView.findViewById(R.id.red_releasetime);
                    beanView1.releasetime_tv = (TextView)convertView.findViewById(R.id.releasetime_tv);
                    beanView1.image_one1 = (RectangleImageView)convertView.findViewById(R.id.image_one1);
                    beanView1.image_one2 = (RectangleImageView)convertView.findViewById(R.id.image_one2);
                    beanView1.image_one3 = (RectangleImageView)convertView.findViewById(R.id.image_one3);
                    beanView1.subtitle1 = (TextView)convertView.findViewById(R.id.subtitle1);
                    beanView1.subtitle2 = (TextView)convertView.findViewById(R.id.subtitle2);
                    beanView1.subtitle3 = (TextView)convertView.findViewById(R.id.subtitle3);

                    beanView1.remainlayout = (RelativeLayout)convertView.findViewById(R.id.remainlayout);
                    beanView1.remaintimelayout = (LinearLayout) convertView.findViewById(R.id.remaintimelayout);
                    beanView1.remainpeoplelayout = (LinearLayout) convertView.findViewById(R.id.remainpeoplelayout);
                    beanView1.remainlayout0 = (RelativeLayout)convertView.findViewById(R.id.remainlayout0);
                    beanView1.remainlayout00 = (RelativeLayout)convertView.findViewById(R.id.remainlayout00);
                    beanView1.remainlayout1 = (RelativeLayout)convertView.findViewById(R.id.remainlayout1);
                    beanView1.remainlayout11 = (RelativeLayout)convertView.findViewById(R.id.remainlayout11);
                    beanView1.remainlayout2 = (RelativeLayout)convertView.findViewById(R.id.remainlayout2);
                    beanView1.remainlayout22 = (RelativeLayout)convertView.findViewById(R.id.remainlayout22);
                    beanView1.remainlayout3 = (RelativeLayout)convertView.findViewById(R.id.remainlayout3);
                    beanView1.remainnum0 = (TextView)convertView.findViewById(R.id.remainnum0);
                    beanView1.remainnum00 = (TextView)convertView.findViewById(R.id.remainnum00);
                    beanView1.remainnum1 = (TextView)convertView.findViewById(R.id.remainnum1);
                    beanView1.remainnum11 = (TextView)convertView.findViewById(R.id.remainnum11);
                    beanView1.remainnum2 = (TextView)convertView.findViewById(R.id.remainnum2);
                    beanView1.remainnum22 = (TextView)convertView.findViewById(R.id.remainnum22);
                    beanView1.remainnum3 = (TextView)convertView.findViewById(R.id.remainnum3);

                    beanView1.remainpeoplelayout0 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout0);
                    beanView1.remainpeoplelayout1 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout1);
                    beanView1.remainpeoplelayout2 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout2);
                    beanView1.remainpeoplelayout3 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout3);
                    beanView1.remainpeoplelayout4 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout4);
                    beanView1.remainpeoplenum0 = (TextView)convertView.findViewById(R.id.remainpeoplenum0);
                    beanView1.remainpeoplenum1 = (TextView)convertView.findViewById(R.id.remainpeoplenum1);
                    beanView1.remainpeoplenum2 = (TextView)convertView.findViewById(R.id.remainpeoplenum2);
                    beanView1.remainpeoplenum3 = (TextView)convertView.findViewById(R.id.remainpeoplenum3);
                    beanView1.remainpeoplenum4 = (TextView)convertView.findViewById(R.id.remainpeoplenum4);
                    beanView1.view1 =  convertView.findViewById(R.id.view1);
                    beanView1.view2 =  convertView.findViewById(R.id.view2);
                    // view_line is hidden later for the last item in the group and shown for all
                    // other items.
                    beanView1.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView1);
                }
                beanView1.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());
                // The creation time is shown as received, after a fixed label; no date formatting
                // happens here.
                beanView1.releasetime_tv.setText("发布时间：" + mList.get(groupPosition).getList().get(childPosition).getCeate_time());

                // Pictures fill the slots in order and stop at three. With one URL only image_one1
                // is shown, with two the first two are shown, and any URLs past the third are
                // ignored.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size() >0){
                    beanView1.image_one1.setVisibility(View.VISIBLE);
                    // The ImageView tag remembers the URL last requested for it. When a recycled
                    // row already holds the same URL the request is skipped, because
                    // mThreePicOptions would otherwise reset the view to the stub before every
                    // reload.
                    if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0).equals(beanView1.image_one1.getTag())) {
                        // The tag is set before the request starts. A second bind with the same
                        // URL while the first load is still running therefore also skips the
                        // request.
                        beanView1.image_one1.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0));
                        ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), beanView1.image_one1, mThreePicOptions);
                    }

                    if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size()>1){
                        beanView1.image_one2.setVisibility(View.VISIBLE);
                        if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(1).equals(beanView1.image_one2.getTag())) {
                            beanView1.image_one2.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(1));
                            ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(1), beanView1.image_one2, mThreePicOptions);
                        }

                        if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size()>2){
                            beanView1.image_one3.setVisibility(View.VISIBLE);
                            if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(2).equals(beanView1.image_one3.getTag())) {
                                beanView1.image_one3.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(2));
                                ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(2), beanView1.image_one3, mThreePicOptions);
                            }
                        } else {
                            beanView1.image_one3.setVisibility(View.GONE);
                        }
                    } else {
                        beanView1.image_one2.setVisibility(View.GONE);
                        beanView1.image_one3.setVisibility(View.GONE);
                    }
                } else {
                    // With no pictures all three slots are hidden, so the row shows text only. The
                    // slot tags are left as they were.
                    beanView1.image_one1.setVisibility(View.GONE);
                    beanView1.image_one2.setVisibility(View.GONE);
                    beanView1.image_one3.setVisibility(View.GONE);
                }

                // Up to three sign entries fill the labels in the same cascading way as the
                // pictures. Entries past the third are ignored, and a missing entry hides its
                // label and every later one.
                if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>0){
                    beanView1.subtitle1.setVisibility(View.VISIBLE);
                    beanView1.subtitle1.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(0));
                    if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>1){
                        beanView1.subtitle2.setVisibility(View.VISIBLE);
                        beanView1.subtitle2.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(1));

                        if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>2){
                            beanView1.subtitle3.setVisibility(View.VISIBLE);
                            beanView1.subtitle3.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(2));
                        } else {
                            beanView1.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanView1.subtitle2.setVisibility(View.GONE);
                        beanView1.subtitle3.setVisibility(View.GONE);
                    }
                } else {
                    beanView1.subtitle1.setVisibility(View.GONE);
                    beanView1.subtitle2.setVisibility(View.GONE);
                    beanView1.subtitle3.setVisibility(View.GONE);
                }

                // The strip follows the same rules as in the speak row: only "0" hides it, and a
                // positive people count takes priority over the countdown.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIs_setxf(), "0")){// 不在部落规定时间段内的，则不展示
                    beanView1.remainlayout.setVisibility(View.GONE);
                } else {
                    beanView1.remainlayout.setVisibility(View.VISIBLE);
                    if (mList.get(groupPosition).getList().get(childPosition).getRpeople()> 0){
                        beanView1.remainpeoplelayout.setVisibility(View.VISIBLE);
                        beanView1.remaintimelayout.setVisibility(View.GONE);
                        // The count is split into five decimal digits, one per cell, most
                        // significant first. Example: 1234 gives million 0, thousand 1, hundred 2,
                        // decade 3 and bit 4, shown as 0 1 2 3 4.
                        int allPeople = mList.get(groupPosition).getList().get(childPosition).getRpeople();

                        int bit = allPeople % 10;
                        int decade = (allPeople / 10) % 10;
                        int hundred = (allPeople / 100) % 10;
                        int thousand = (allPeople / 1000) % 10;
                        // million holds the ten-thousands digit. A count of 100000 or more keeps
                        // only its last five digits: 123456 shows 2 3 4 5 6.
                        int million = (allPeople / 10000) % 10;
                        beanView1.remainpeoplenum0.setText(""+million);
                        beanView1.remainpeoplenum1.setText(""+thousand);
                        beanView1.remainpeoplenum2.setText(""+hundred);
                        beanView1.remainpeoplenum3.setText(""+decade);
                        beanView1.remainpeoplenum4.setText(""+bit);
                    } else {
                        beanView1.remainpeoplelayout.setVisibility(View.GONE);
                        beanView1.remaintimelayout.setVisibility(View.VISIBLE);

                        // Zero counts as not finished. An item with exactly 0 seconds left still
                        // shows 00 in the hour, minute and second cells.
                        if (mList.get(groupPosition).getList().get(childPosition).getRtime() >= 0){// 尚未结束，展示时间
                            int alltime = mList.get(groupPosition).getList().get(childPosition).getRtime();

                            int days = alltime / (60*60*24);
                            int hours = (alltime % (60*60*24)) / (60 * 60);
                            int minutes = (alltime % (60 * 60)) / 60;
                            int seconds = alltime % 60;

                            // Unlike the speak row, this layout hides the clock cells when at
                            // least one day is left. So 93784 seconds show only 01; hours, minutes
                            // and seconds are computed but not written.
                            if (days> 0 ) {// 仅展示天数
                                beanView1.remainlayout0.setVisibility(View.VISIBLE);
                                beanView1.remainlayout00.setVisibility(View.VISIBLE);
                                beanView1.remainlayout1.setVisibility(View.GONE);
                                beanView1.remainlayout11.setVisibility(View.GONE);
                                beanView1.remainlayout2.setVisibility(View.GONE);
                                beanView1.remainlayout22.setVisibility(View.GONE);
                                beanView1.remainlayout3.setVisibility(View.GONE);
                                if (days <10){
                                    beanView1.remainnum0.setText("0"+days);
                                } else {
                                    beanView1.remainnum0.setText(""+days);
                                }
                            } else {// 时 分 秒
                                // With less than a day left, the day cells are hidden and the
                                // three clock cells show padded values. Example: 59 seconds read
                                // 00, 00, 59.
                                beanView1.remainlayout0.setVisibility(View.GONE);
                                beanView1.remainlayout00.setVisibility(View.GONE);
                                beanView1.remainlayout1.setVisibility(View.VISIBLE);
                                beanView1.remainlayout11.setVisibility(View.VISIBLE);
                                beanView1.remainlayout2.setVisibility(View.VISIBLE);
                                beanView1.remainlayout22.setVisibility(View.VISIBLE);
                                beanView1.remainlayout3.setVisibility(View.VISIBLE);

                                if (hours < 10){
                                    beanView1.remainnum1.setText("0"+hours);
                                } else {
                                    beanView1.remainnum1.setText(""+hours);
                                }

                                if (minutes < 10){
                                    beanView1.remainnum2.setText("0"+minutes);
                                } else {
                                    beanView1.remainnum2.setText(""+minutes);
                                }

                                if (seconds<10){
                                    beanView1.remainnum3.setText("0"+seconds);
                                } else {
                                    beanView1.remainnum3.setText(""+seconds);
                                }
                            }
                        } else {
                            beanView1.remaintimelayout.setVisibility(View.GONE);
                        }
                    }
                }

                // A Point_time of "1" gives every time cell and people cell the main_item_tag9
                // background; any other value, null included, gives the green one. Backgrounds are
                // set on every bind, including for hidden cells, so a recycled row never keeps the
                // previous item's background.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                    beanView1.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView1.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                } else {
                    beanView1.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView1.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                }

                // A positive point shows the "+N" badge and hides both unread markers; point 5
                // reads "+5". The badge background follows the same Point_time "1" test as the
                // cells.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView1.red_text.setVisibility(View.VISIBLE);
                    beanView1.red.setVisibility(View.GONE);
                    beanView1.red_releasetime.setVisibility(View.GONE);
                    beanView1.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView1.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView1.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    // With no points the badge is hidden. At most one of the two markers below can
                    // appear in its place.
                    beanView1.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){ // 已经显示过了
                        beanView1.red.setVisibility(View.GONE);
                        beanView1.red_releasetime.setVisibility(View.GONE);
                    } else {// 未显示过

                        // This reads the visibility that the strip block above has just set, so
                        // the strip logic must run first; moving this check earlier would make it
                        // read the recycled row's old state. remainlayout is GONE only when
                        // Is_setxf is "0", so an unseen item with that value gets red_releasetime
                        // and any other unseen item gets red.
                        if (beanView1.remainlayout.getVisibility() == View.GONE){
                            beanView1.red_releasetime.setVisibility(View.VISIBLE);
                            beanView1.red.setVisibility(View.GONE);
                        } else {// 展示红点
                            beanView1.red_releasetime.setVisibility(View.GONE);
                            beanView1.red.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // view1 is hidden on every bind of this row kind.
                beanView1.view1.setVisibility(View.GONE);

                // The check compares against the item count, not the child count. So when a footer
                // child follows, the last real item still hides view_line.
                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView1.view_line.setVisibility(View.GONE);
                } else {
                    beanView1.view_line.setVisibility(View.VISIBLE);
                }
            } else if(mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("2")){// 2  — 1张图片+标签+倒计时（图文表单）
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView2.class){
                    beanView2 = (BeanView2)convertView.getTag();
                } else {
                    beanView2 = new BeanView2();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item2, null);
                    beanView2.title = (TextView) convertView.findViewById(R.id.title);
                    beanView2.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView2.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView2.red_releasetime = (ImageView)convertView.findViewById(R.id.red_releasetime);
                    beanView2.releasetime_tv = (TextView)convertView.findViewById(R.id.releasetime_tv);
                    beanView2.mPic = (RectangleImageView)convertView.findViewById(R.id.pic);
                    beanView2.subtitle1 = (TextView)convertView.findViewById(R.id.subtitle1);
                    beanView2.subtitle2 = (TextView)convertView.findViewById(R.id.subtitle2);
                    beanView2.subtitle3 = (TextView)convertView.findViewById(R.id.subtitle3);

                    beanView2.remainlayout = (RelativeLayout)convertView.findViewById(R.id.remainlayout);
                    beanView2.remaintimelayout = (LinearLayout) convertView.findViewById(R.id.remaintimelayout);
                    beanView2.remainpeoplelayout = (LinearLayout) convertView.findViewById(R.id.remainpeoplelayout);
                    beanView2.remainlayout0 = (RelativeLayout)convertView.findViewById(R.id.remainlayout0);
                    beanView2.remainlayout00 = (RelativeLayout)convertView.findViewById(R.id.remainlayout00);
                    beanView2.remainlayout1 = (RelativeLayout)convertView.findViewById(R.id.remainlayout1);
                    beanView2.remainlayout11 = (RelativeLayout)convertView.findViewById(R.id.remainlayout11);
                    beanView2.remainlayout2 = (RelativeLayout)convertView.findViewById(R.id.remainlayout2);
                    beanView2.remainlayout22 = (RelativeLayout)convertView.findViewById(R.id.remainlayout22);
                    beanView2.remainlayout3 = (RelativeLayout)convertView.findViewById(R.id.remainlayout3);
                    beanView2.remainnum0 = (TextView)convertView.findViewById(R.id.remainnum0);
                    beanView2.remainnum00 = (TextView)convertView.findViewById(R.id.remainnum00);
                    beanView2.remainnum1 = (TextView)convertView.findViewById(R.id.remainnum1);
                    beanView2.remainnum11 = (TextView)convertView.findViewById(R.id.remainnum11);
                    beanView2.remainnum2 = (TextView)convertView.findViewById(R.id.remainnum2);
                    beanView2.remainnum22 = (TextView)convertView.findViewById(R.id.remainnum22);
                    beanView2.remainnum3 = (TextView)convertView.findViewById(R.id.remainnum3);

                    beanView2.remainpeoplelayout0 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout0);
                    beanView2.remainpeoplelayout1 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout1);
                    beanView2.remainpeoplelayout2 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout2);
                    beanView2.remainpeoplelayout3 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout3);
                    beanView2.remainpeoplelayout4 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout4);
                    beanView2.remainpeoplenum0 = (TextView)convertView.findViewById(R.id.remainpeoplenum0);
                    beanView2.remainpeoplenum1 = (TextView)convertView.findViewById(R.id.remainpeoplenum1);
                    beanView2.remainpeoplenum2 = (TextView)convertView.findViewById(R.id.remainpeoplenum2);
                    beanView2.remainpeoplenum3 = (TextView)convertView.findViewById(R.id.remainpeoplenum3);
                    beanView2.remainpeoplenum4 = (TextView)convertView.findViewById(R.id.remainpeoplenum4);
                    beanView2.view1 =  convertView.findViewById(R.id.view1);
                    beanView2.view2 =  convertView.findViewById(R.id.view2);
                    beanView2.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView2);
                }
                beanView2.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());
                beanView2.releasetime_tv.setText("发布时间：" + mList.get(groupPosition).getList().get(childPosition).getCeate_time());

                // Only the first URL is used; any further URLs are ignored.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size() >0){
                    if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0).equals(beanView2.mPic.getTag())) {
                        beanView2.mPic.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0));
                        ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), beanView2.mPic, mOnePicOptions);
                    }
                } else {
                    // The tag is cleared before the empty-URI drawable is shown. That way the next
                    // item on this row with a real URL is never mistaken for one already loaded.
                    beanView2.mPic.setTag(null);
                    // A null URI makes the loader show the showImageForEmptyUri drawable of
                    // mOnePicOptions in place of any earlier picture.
                    ImageLoader.getInstance().displayImage(null, beanView2.mPic, mOnePicOptions);
                }
                if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>0){
                    beanView2.subtitle1.setVisibility(View.VISIBLE);
                    beanView2.subtitle1.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(0));
                    if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>1){
                        beanView2.subtitle2.setVisibility(View.VISIBLE);
                        beanView2.subtitle2.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(1));

                        if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>2){
                            beanView2.subtitle3.setVisibility(View.VISIBLE);
                            beanView2.subtitle3.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(2));
                        } else {
                            beanView2.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanView2.subtitle2.setVisibility(View.GONE);
                        beanView2.subtitle3.setVisibility(View.GONE);
                    }
                } else {
                    beanView2.subtitle1.setVisibility(View.GONE);
                    beanView2.subtitle2.setVisibility(View.GONE);
                    beanView2.subtitle3.setVisibility(View.GONE);
                }

                // From here the strip logic is the same as for content_type "3", including the
                // five-digit people split and the days-only display.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIs_setxf(), "0")){// 不在部落规定时间段内的，则不展示
                    beanView2.remainlayout.setVisibility(View.GONE);
                } else {
                    beanView2.remainlayout.setVisibility(View.VISIBLE);
                    if (mList.get(groupPosition).getList().get(childPosition).getRpeople()> 0){
                        beanView2.remainpeoplelayout.setVisibility(View.VISIBLE);
                        beanView2.remaintimelayout.setVisibility(View.GONE);

                        int allPeople = mList.get(groupPosition).getList().get(childPosition).getRpeople();

                        // Example: 42 remaining people show 0 0 0 4 2 across the five cells.
                        int bit = allPeople % 10;
                        int decade = (allPeople / 10) % 10;
                        int hundred = (allPeople / 100) % 10;
                        int thousand = (allPeople / 1000) % 10;
                        int million = (allPeople / 10000) % 10;
                        beanView2.remainpeoplenum0.setText(""+million);
                        beanView2.remainpeoplenum1.setText(""+thousand);
                        beanView2.remainpeoplenum2.setText(""+hundred);
                        beanView2.remainpeoplenum3.setText(""+decade);
                        beanView2.remainpeoplenum4.setText(""+bit);
                    } else {// 展示时间
                        beanView2.remainpeoplelayout.setVisibility(View.GONE);
                        beanView2.remaintimelayout.setVisibility(View.VISIBLE);

                        // An rtime of -1 or less hides the countdown row while the strip container
                        // stays visible.
                        if (mList.get(groupPosition).getList().get(childPosition).getRtime() >= 0){// 尚未结束，展示时间
                            int alltime = mList.get(groupPosition).getList().get(childPosition).getRtime();

                            int days = alltime / (60*60*24);
                            int hours = (alltime % (60*60*24)) / (60 * 60);
                            int minutes = (alltime % (60 * 60)) / 60;
                            int seconds = alltime % 60;

                            // Example for this row: 172800 seconds give days 2 and show only 02,
                            // while 86399 seconds give days 0 and show 23, 59, 59.
                            if (days> 0 ) {// 仅展示天数
                                beanView2.remainlayout0.setVisibility(View.VISIBLE);
                                beanView2.remainlayout00.setVisibility(View.VISIBLE);
                                beanView2.remainlayout1.setVisibility(View.GONE);
                                beanView2.remainlayout11.setVisibility(View.GONE);
                                beanView2.remainlayout2.setVisibility(View.GONE);
                                beanView2.remainlayout22.setVisibility(View.GONE);
                                beanView2.remainlayout3.setVisibility(View.GONE);
                                if (days <10){
                                    beanView2.remainnum0.setText("0"+days);
                                } else {
                                    beanView2.remainnum0.setText(""+days);
                                }
                            } else {// 时 分 秒
                                beanView2.remainlayout0.setVisibility(View.GONE);
                                beanView2.remainlayout00.setVisibility(View.GONE);
                                beanView2.remainlayout1.setVisibility(View.VISIBLE);
                                beanView2.remainlayout11.setVisibility(View.VISIBLE);
                                beanView2.remainlayout2.setVisibility(View.VISIBLE);
                                beanView2.remainlayout22.setVisibility(View.VISIBLE);
                                beanView2.remainlayout3.setVisibility(View.VISIBLE);

                                if (hours < 10){
                                    beanView2.remainnum1.setText("0"+hours);
                                } else {
                                    beanView2.remainnum1.setText(""+hours);
                                }

                                if (minutes < 10){
                                    beanView2.remainnum2.setText("0"+minutes);
                                } else {
                                    beanView2.remainnum2.setText(""+minutes);
                                }

                                if (seconds<10){
                                    beanView2.remainnum3.setText("0"+seconds);
                                } else {
                                    beanView2.remainnum3.setText(""+seconds);
                                }
                            }
                        } else {
                            beanView2.remaintimelayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Cell backgrounds are set whichever block ended up visible.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                    beanView2.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView2.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                } else {
                    beanView2.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView2.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                }

                // The badge and markers follow the same rules as in the content_type "3" row.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView2.red_text.setVisibility(View.VISIBLE);
                    beanView2.red.setVisibility(View.GONE);
                    beanView2.red_releasetime.setVisibility(View.GONE);
                    beanView2.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView2.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView2.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    beanView2.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){
                        beanView2.red.setVisibility(View.GONE);
                        beanView2.red_releasetime.setVisibility(View.GONE);
                    } else {
                        // This depends on the remainlayout visibility set earlier in this same
                        // call, so it has to stay below the strip block.
                        if (beanView2.remainlayout.getVisibility() == View.GONE){
                            beanView2.red_releasetime.setVisibility(View.VISIBLE);
                            beanView2.red.setVisibility(View.GONE);
                        } else {// 展示红点
                            beanView2.red_releasetime.setVisibility(View.GONE);
                            beanView2.red.setVisibility(View.VISIBLE);
                        }
                    }
                }
                beanView2.view1.setVisibility(View.GONE);

                // The item at the last index hides view_line; every earlier item shows it.
                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView2.view_line.setVisibility(View.GONE);
                } else {
                    beanView2.view_line.setVisibility(View.VISIBLE);
                }
            } else if(mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("4")){// 4 --文字类型+标签+倒计时（图文表单）
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView3.class){
                    beanView3 = (BeanView3)convertView.getTag();
                } else {
                    beanView3 = new BeanView3();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item3, null);
                    beanView3.title = (TextView) convertView.findViewById(R.id.title);
                    beanView3.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView3.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView3.red_releasetime = (ImageView)convertView.findViewById(R.id.red_releasetime);
                    beanView3.releasetime_tv = (TextView)convertView.findViewById(R.id.releasetime_tv);
                    beanView3.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
                    beanView3.subtitle1 = (TextView)convertView.findViewById(R.id.subtitle1);
                    beanView3.subtitle2 = (TextView)convertView.findViewById(R.id.subtitle2);
                    beanView3.subtitle3 = (TextView)convertView.findViewById(R.id.subtitle3);

                    beanView3.remainlayout = (RelativeLayout)convertView.findViewById(R.id.remainlayout);
                    beanView3.remaintimelayout = (LinearLayout) convertView.findViewById(R.id.remaintimelayout);
                    beanView3.remainpeoplelayout = (LinearLayout) convertView.findViewById(R.id.remainpeoplelayout);
                    beanView3.remainlayout0 = (RelativeLayout)convertView.findViewById(R.id.remainlayout0);
                    beanView3.remainlayout00 = (RelativeLayout)convertView.findViewById(R.id.remainlayout00);
                    beanView3.remainlayout1 = (RelativeLayout)convertView.findViewById(R.id.remainlayout1);
                    beanView3.remainlayout11 = (RelativeLayout)convertView.findViewById(R.id.remainlayout11);
                    beanView3.remainlayout2 = (RelativeLayout)convertView.findViewById(R.id.remainlayout2);
                    beanView3.remainlayout22 = (RelativeLayout)convertView.findViewById(R.id.remainlayout22);
                    beanView3.remainlayout3 = (RelativeLayout)convertView.findViewById(R.id.remainlayout3);
                    beanView3.remainnum0 = (TextView)convertView.findViewById(R.id.remainnum0);
                    beanView3.remainnum00 = (TextView)convertView.findViewById(R.id.remainnum00);
                    beanView3.remainnum1 = (TextView)convertView.findViewById(R.id.remainnum1);
                    beanView3.remainnum11 = (TextView)convertView.findViewById(R.id.remainnum11);
                    beanView3.remainnum2 = (TextView)convertView.findViewById(R.id.remainnum2);
                    beanView3.remainnum22 = (TextView)convertView.findViewById(R.id.remainnum22);
                    beanView3.remainnum3 = (TextView)convertView.findViewById(R.id.remainnum3);

                    beanView3.remainpeoplelayout0 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout0);
                    beanView3.remainpeoplelayout1 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout1);
                    beanView3.remainpeoplelayout2 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout2);
                    beanView3.remainpeoplelayout3 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout3);
                    beanView3.remainpeoplelayout4 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout4);
                    beanView3.remainpeoplenum0 = (TextView)convertView.findViewById(R.id.remainpeoplenum0);
                    beanView3.remainpeoplenum1 = (TextView)convertView.findViewById(R.id.remainpeoplenum1);
                    beanView3.remainpeoplenum2 = (TextView)convertView.findViewById(R.id.remainpeoplenum2);
                    beanView3.remainpeoplenum3 = (TextView)convertView.findViewById(R.id.remainpeoplenum3);
                    beanView3.remainpeoplenum4 = (TextView)convertView.findViewById(R.id.remainpeoplenum4);
                    beanView3.view1 =  convertView.findViewById(R.id.view1);
                    beanView3.view2 =  convertView.findViewById(R.id.view2);
                    beanView3.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView3);
                }
                beanView3.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());
                beanView3.releasetime_tv.setText("发布时间：" + mList.get(groupPosition).getList().get(childPosition).getCeate_time());
                // The abstract is passed straight to setText. A null value leaves the view empty,
                // since TextView treats null text as "".
                beanView3.content_tv.setText(mList.get(groupPosition).getList().get(childPosition).getAbstrct());

                if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>0){
                    beanView3.subtitle1.setVisibility(View.VISIBLE);
                    beanView3.subtitle1.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(0));
                    if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>1){
                        beanView3.subtitle2.setVisibility(View.VISIBLE);
                        beanView3.subtitle2.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(1));

                        if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>2){
                            beanView3.subtitle3.setVisibility(View.VISIBLE);
                            beanView3.subtitle3.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(2));
                        } else {
                            beanView3.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanView3.subtitle2.setVisibility(View.GONE);
                        beanView3.subtitle3.setVisibility(View.GONE);
                    }
                } else {
                    beanView3.subtitle1.setVisibility(View.GONE);
                    beanView3.subtitle2.setVisibility(View.GONE);
                    beanView3.subtitle3.setVisibility(View.GONE);
                }

                // The strip, cell backgrounds, badge and markers below repeat the rules of the
                // picture rows.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIs_setxf(), "0")){// 不在部落规定时间段内的，则不展示
                    beanView3.remainlayout.setVisibility(View.GONE);
                } else {
                    beanView3.remainlayout.setVisibility(View.VISIBLE);
                    if (mList.get(groupPosition).getList().get(childPosition).getRpeople()> 0){
                        beanView3.remainpeoplelayout.setVisibility(View.VISIBLE);
                        beanView3.remaintimelayout.setVisibility(View.GONE);

                        // Digits are taken with integer division and modulo. A count of 7 shows 0
                        // 0 0 0 7.
                        int allPeople = mList.get(groupPosition).getList().get(childPosition).getRpeople();

                        int bit = allPeople % 10;
                        int decade = (allPeople / 10) % 10;
                        int hundred = (allPeople / 100) % 10;
                        int thousand = (allPeople / 1000) % 10;
                        int million = (allPeople / 10000) % 10;
                        beanView3.remainpeoplenum0.setText(""+million);
                        beanView3.remainpeoplenum1.setText(""+thousand);
                        beanView3.remainpeoplenum2.setText(""+hundred);
                        beanView3.remainpeoplenum3.setText(""+decade);
                        beanView3.remainpeoplenum4.setText(""+bit);
                    } else {// 展示时间
                        beanView3.remainpeoplelayout.setVisibility(View.GONE);
                        beanView3.remaintimelayout.setVisibility(View.VISIBLE);

                        if (mList.get(groupPosition).getList().get(childPosition).getRtime() >= 0){// 尚未结束，展示时间
                            int alltime = mList.get(groupPosition).getList().get(childPosition).getRtime();

                            int days = alltime / (60*60*24);
                            int hours = (alltime % (60*60*24)) / (60 * 60);
                            int minutes = (alltime % (60 * 60)) / 60;
                            int seconds = alltime % 60;

                            // Example: 864000 seconds (10 days) fill the single day cell with 10,
                            // which needs no padding.
                            if (days> 0 ) {// 仅展示天数
                                beanView3.remainlayout0.setVisibility(View.VISIBLE);
                                beanView3.remainlayout00.setVisibility(View.VISIBLE);
                                beanView3.remainlayout1.setVisibility(View.GONE);
                                beanView3.remainlayout11.setVisibility(View.GONE);
                                beanView3.remainlayout2.setVisibility(View.GONE);
                                beanView3.remainlayout22.setVisibility(View.GONE);
                                beanView3.remainlayout3.setVisibility(View.GONE);
                                if (days <10){
                                    beanView3.remainnum0.setText("0"+days);
                                } else {
                                    beanView3.remainnum0.setText(""+days);
                                }
                            } else {// 时 分 秒
                                // Example: 61 seconds give 00, 01, 01.
                                beanView3.remainlayout0.setVisibility(View.GONE);
                                beanView3.remainlayout00.setVisibility(View.GONE);
                                beanView3.remainlayout1.setVisibility(View.VISIBLE);
                                beanView3.remainlayout11.setVisibility(View.VISIBLE);
                                beanView3.remainlayout2.setVisibility(View.VISIBLE);
                                beanView3.remainlayout22.setVisibility(View.VISIBLE);
                                beanView3.remainlayout3.setVisibility(View.VISIBLE);

                                if (hours < 10){
                                    beanView3.remainnum1.setText("0"+hours);
                                } else {
                                    beanView3.remainnum1.setText(""+hours);
                                }

                                if (minutes < 10){
                                    beanView3.remainnum2.setText("0"+minutes);
                                } else {
                                    beanView3.remainnum2.setText(""+minutes);
                                }

                                if (seconds<10){
                                    beanView3.remainnum3.setText("0"+seconds);
                                } else {
                                    beanView3.remainnum3.setText(""+seconds);
                                }
                            }
                        } else {
                            beanView3.remaintimelayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Point_time is compared as a string, so only an exact "1" matches. Values such as
                // "01" or " 1" take the green branch.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                    beanView3.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView3.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                } else {
                    beanView3.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView3.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                }

                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView3.red_text.setVisibility(View.VISIBLE);
                    beanView3.red.setVisibility(View.GONE);
                    beanView3.red_releasetime.setVisibility(View.GONE);
                    beanView3.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView3.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView3.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    beanView3.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){
                        beanView3.red.setVisibility(View.GONE);
                        beanView3.red_releasetime.setVisibility(View.GONE);
                    } else {
                        // When this unseen, pointless item's strip was hidden by Is_setxf "0", the
                        // release-time marker is shown instead of the dot.
                        if (beanView3.remainlayout.getVisibility() == View.GONE){
                            beanView3.red_releasetime.setVisibility(View.VISIBLE);
                            beanView3.red.setVisibility(View.GONE);
                        } else {// 展示红点
                            beanView3.red_releasetime.setVisibility(View.GONE);
                            beanView3.red.setVisibility(View.VISIBLE);
                        }
                    }
                }

                beanView3.view1.setVisibility(View.GONE);

                // Same last-item rule as the other rows.
                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView3.view_line.setVisibility(View.GONE);
                } else {
                    beanView3.view_line.setVisibility(View.VISIBLE);
                }
            } else if(mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("5")){// 5  — 动漫+标签
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView4.class){
                    beanView4 = (BeanView4)convertView.getTag();
                } else {
                    beanView4 = new BeanView4();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item4, null);
                    beanView4.title = (TextView) convertView.findViewById(R.id.title);
                    beanView4.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView4.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView4.red_releasetime = (ImageView)convertView.findViewById(R.id.red_releasetime);
                    beanView4.releasetime_tv = (TextView)convertView.findViewById(R.id.releasetime_tv);
                    beanView4.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
                    beanView4.mPic = (RectangleImageView)convertView.findViewById(R.id.pic);
                    beanView4.view_menglayer = convertView.findViewById(R.id.view_menglayer);
                    beanView4.subtitle1 = (TextView)convertView.findViewById(R.id.subtitle1);
                    beanView4.subtitle2 = (TextView)convertView.findViewById(R.id.subtitle2);
                    beanView4.subtitle3 = (TextView)convertView.findViewById(R.id.subtitle3);

                    beanView4.remainlayout = (RelativeLayout)convertView.findViewById(R.id.remainlayout);
                    beanView4.remaintimelayout = (LinearLayout) convertView.findViewById(R.id.remaintimelayout);
                    beanView4.remainpeoplelayout = (LinearLayout) convertView.findViewById(R.id.remainpeoplelayout);
                    beanView4.remainlayout0 = (RelativeLayout)convertView.findViewById(R.id.remainlayout0);
                    beanView4.remainlayout00 = (RelativeLayout)convertView.findViewById(R.id.remainlayout00);
                    beanView4.remainlayout1 = (RelativeLayout)convertView.findViewById(R.id.remainlayout1);
                    beanView4.remainlayout11 = (RelativeLayout)convertView.findViewById(R.id.remainlayout11);
                    beanView4.remainlayout2 = (RelativeLayout)convertView.findViewById(R.id.remainlayout2);
                    beanView4.remainlayout22 = (RelativeLayout)convertView.findViewById(R.id.remainlayout22);
                    beanView4.remainlayout3 = (RelativeLayout)convertView.findViewById(R.id.remainlayout3);
                    beanView4.remainnum0 = (TextView)convertView.findViewById(R.id.remainnum0);
                    beanView4.remainnum00 = (TextView)convertView.findViewById(R.id.remainnum00);
                    beanView4.remainnum1 = (TextView)convertView.findViewById(R.id.remainnum1);
                    beanView4.remainnum11 = (TextView)convertView.findViewById(R.id.remainnum11);
                    beanView4.remainnum2 = (TextView)convertView.findViewById(R.id.remainnum2);
                    beanView4.remainnum22 = (TextView)convertView.findViewById(R.id.remainnum22);
                    beanView4.remainnum3 = (TextView)convertView.findViewById(R.id.remainnum3);

                    beanView4.remainpeoplelayout0 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout0);
                    beanView4.remainpeoplelayout1 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout1);
                    beanView4.remainpeoplelayout2 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout2);
                    beanView4.remainpeoplelayout3 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout3);
                    beanView4.remainpeoplelayout4 = (RelativeLayout)convertView.findViewById(R.id.remainpeoplelayout4);
                    beanView4.remainpeoplenum0 = (TextView)convertView.findViewById(R.id.remainpeoplenum0);
                    beanView4.remainpeoplenum1 = (TextView)convertView.findViewById(R.id.remainpeoplenum1);
                    beanView4.remainpeoplenum2 = (TextView)convertView.findViewById(R.id.remainpeoplenum2);
                    beanView4.remainpeoplenum3 = (TextView)convertView.findViewById(R.id.remainpeoplenum3);
                    beanView4.remainpeoplenum4 = (TextView)convertView.findViewById(R.id.remainpeoplenum4);
                    beanView4.view1 =  convertView.findViewById(R.id.view1);
                    beanView4.view2 =  convertView.findViewById(R.id.view2);
                    beanView4.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView4);
                }
                beanView4.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());
                beanView4.releasetime_tv.setText("发布时间：" + mList.get(groupPosition).getList().get(childPosition).getCeate_time());

                // The badge is set here first and then set again by the points block further down,
                // which also picks its background. That later block decides the final state.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView4.red_text.setVisibility(View.VISIBLE);
                    beanView4.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());
                } else {
                    beanView4.red_text.setVisibility(View.GONE);
                }

                beanView4.content_tv.setText(mList.get(groupPosition).getList().get(childPosition).getAbstrct());

                // The overlay is reset and the listener attached only when the URL differs from
                // the tag. For a recycled row that already shows the same URL, the overlay keeps
                // the state its last load left it in.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size() >0){
                    if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0).equals(beanView4.mPic.getTag())){
                        beanView4.mPic.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0));

                        // The overlay is hidden before the request, so it never sits over a stub
                        // or a previous picture while loading.
                        beanView4.view_menglayer.setVisibility(View.GONE);
                        // The holder is copied into a final local because the anonymous listener
                        // can only capture effectively final variables, and beanView4 is assigned
                        // more than once above.
                        final BeanView4 finalBeanView4 = beanView4;
                        // mSpeackOptions does not reset the view before loading. The old bitmap
                        // therefore stays until the new one arrives, while the overlay is already
                        // hidden.
                        ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), beanView4.mPic, mSpeackOptions, new ImageLoadingListener() {
                            // Nothing is needed at start, because the overlay was hidden before
                            // the request was made.
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Failure and cancellation both leave the overlay hidden, so it
                                // only ever covers a picture that actually arrived.
                                finalBeanView4.view_menglayer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                finalBeanView4.view_menglayer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                finalBeanView4.view_menglayer.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // The tag is cleared so that a later real URL on this row is always requested
                    // again.
                    beanView4.mPic.setTag(null);
                    ImageLoader.getInstance().displayImage(null, beanView4.mPic, mSpeackOptions);
                }
                if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>0){
                    beanView4.subtitle1.setVisibility(View.VISIBLE);
                    beanView4.subtitle1.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(0));
                    if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>1){
                        beanView4.subtitle2.setVisibility(View.VISIBLE);
                        beanView4.subtitle2.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(1));

                        if ( mList.get(groupPosition).getList().get(childPosition).getSign().size()>2){
                            beanView4.subtitle3.setVisibility(View.VISIBLE);
                            beanView4.subtitle3.setText(mList.get(groupPosition).getList().get(childPosition).getSign().get(2));
                        } else {
                            beanView4.subtitle3.setVisibility(View.GONE);
                        }
                    } else {
                        beanView4.subtitle2.setVisibility(View.GONE);
                        beanView4.subtitle3.setVisibility(View.GONE);
                    }
                } else {
                    beanView4.subtitle1.setVisibility(View.GONE);
                    beanView4.subtitle2.setVisibility(View.GONE);
                    beanView4.subtitle3.setVisibility(View.GONE);
                }

                // From here on, the strip, cell backgrounds and markers repeat the content_type
                // "3" rules.
                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIs_setxf(), "0")){// 不在部落规定时间段内的，则不展示
                    beanView4.remainlayout.setVisibility(View.GONE);
                } else {
                    beanView4.remainlayout.setVisibility(View.VISIBLE);
                    if (mList.get(groupPosition).getList().get(childPosition).getRpeople()> 0){
                        beanView4.remainpeoplelayout.setVisibility(View.VISIBLE);
                        beanView4.remaintimelayout.setVisibility(View.GONE);

                        int allPeople = mList.get(groupPosition).getList().get(childPosition).getRpeople();

                        int bit = allPeople % 10;
                        int decade = (allPeople / 10) % 10;
                        int hundred = (allPeople / 100) % 10;
                        int thousand = (allPeople / 1000) % 10;
                        int million = (allPeople / 10000) % 10;
                        beanView4.remainpeoplenum0.setText(""+million);
                        beanView4.remainpeoplenum1.setText(""+thousand);
                        beanView4.remainpeoplenum2.setText(""+hundred);
                        beanView4.remainpeoplenum3.setText(""+decade);
                        beanView4.remainpeoplenum4.setText(""+bit);
                    } else {// 展示时间
                        beanView4.remainpeoplelayout.setVisibility(View.GONE);
                        beanView4.remaintimelayout.setVisibility(View.VISIBLE);

                        if (mList.get(groupPosition).getList().get(childPosition).getRtime() >= 0){// 尚未结束，展示时间
                            int alltime = mList.get(groupPosition).getList().get(childPosition).getRtime();

                            int days = alltime / (60*60*24);
                            int hours = (alltime % (60*60*24)) / (60 * 60);
                            int minutes = (alltime % (60 * 60)) / 60;
                            int seconds = alltime % 60;

                            // As in the other non-speak rows, a positive day count shows only the
                            // padded day value.
                            if (days> 0 ) {// 仅展示天数
                                beanView4.remainlayout0.setVisibility(View.VISIBLE);
                                beanView4.remainlayout00.setVisibility(View.VISIBLE);
                                beanView4.remainlayout1.setVisibility(View.GONE);
                                beanView4.remainlayout11.setVisibility(View.GONE);
                                beanView4.remainlayout2.setVisibility(View.GONE);
                                beanView4.remainlayout22.setVisibility(View.GONE);
                                beanView4.remainlayout3.setVisibility(View.GONE);
                                if (days <10){
                                    beanView4.remainnum0.setText("0"+days);
                                } else {
                                    beanView4.remainnum0.setText(""+days);
                                }
                            } else {// 时 分 秒
                                beanView4.remainlayout0.setVisibility(View.GONE);
                                beanView4.remainlayout00.setVisibility(View.GONE);
                                beanView4.remainlayout1.setVisibility(View.VISIBLE);
                                beanView4.remainlayout11.setVisibility(View.VISIBLE);
                                beanView4.remainlayout2.setVisibility(View.VISIBLE);
                                beanView4.remainlayout22.setVisibility(View.VISIBLE);
                                beanView4.remainlayout3.setVisibility(View.VISIBLE);

                                if (hours < 10){
                                    beanView4.remainnum1.setText("0"+hours);
                                } else {
                                    beanView4.remainnum1.setText(""+hours);
                                }

                                if (minutes < 10){
                                    beanView4.remainnum2.setText("0"+minutes);
                                } else {
                                    beanView4.remainnum2.setText(""+minutes);
                                }

                                if (seconds<10){
                                    beanView4.remainnum3.setText("0"+seconds);
                                } else {
                                    beanView4.remainnum3.setText(""+seconds);
                                }
                            }
                        } else {
                            beanView4.remaintimelayout.setVisibility(View.GONE);
                        }
                    }
                }

                if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                    beanView4.remainlayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainlayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainlayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainlayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag9);
                    beanView4.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag9);
                } else {
                    beanView4.remainlayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainlayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainlayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainlayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainpeoplelayout0.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainpeoplelayout1.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainpeoplelayout2.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainpeoplelayout3.setBackgroundResource(R.drawable.main_item_tag_green);
                    beanView4.remainpeoplelayout4.setBackgroundResource(R.drawable.main_item_tag_green);
                }

                // This overrides the earlier badge setting: it also hides both markers and picks
                // the badge background from Point_time.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView4.red_text.setVisibility(View.VISIBLE);
                    beanView4.red.setVisibility(View.GONE);
                    beanView4.red_releasetime.setVisibility(View.GONE);
                    beanView4.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView4.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView4.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    beanView4.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){
                        beanView4.red.setVisibility(View.GONE);
                        beanView4.red_releasetime.setVisibility(View.GONE);
                    } else {
                        // red_releasetime appears only when the strip was hidden by Is_setxf "0".
                        // Otherwise the dot is shown.
                        if (beanView4.remainlayout.getVisibility() == View.GONE){
                            beanView4.red_releasetime.setVisibility(View.VISIBLE);
                            beanView4.red.setVisibility(View.GONE);
                        } else {// 展示红点
                            beanView4.red_releasetime.setVisibility(View.GONE);
                            beanView4.red.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // view1 is hidden on every bind, as in the other rows.
                beanView4.view1.setVisibility(View.GONE);

                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView4.view_line.setVisibility(View.GONE);
                } else {
                    beanView4.view_line.setVisibility(View.VISIBLE);
                }
            } else if(mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("1")){//1  — 视听
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView5.class){
                    beanView5 = (BeanView5)convertView.getTag();
                } else {
                    beanView5 = new BeanView5();
                    // The channelnew_item5 holder keeps no title view, so no text is set for this
                    // row.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item5, null);
                    beanView5.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView5.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView5.mPic = (RectangleImageView)convertView.findViewById(R.id.pic);
                    beanView5.view1 =  convertView.findViewById(R.id.view1);
                    beanView5.view2 =  convertView.findViewById(R.id.view2);
                    beanView5.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView5);
                }

                // This row has no strip and no red_releasetime. An unseen item with no points
                // therefore always shows red, and a seen one shows nothing.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView5.red_text.setVisibility(View.VISIBLE);
                    beanView5.red.setVisibility(View.GONE);
                    beanView5.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView5.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView5.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    beanView5.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){
                        beanView5.red.setVisibility(View.GONE);
                    } else {
                        beanView5.red.setVisibility(View.VISIBLE);
                    }
                }

                // Picture loading uses the same tag check as the other picture rows, with
                // mVideoOptions.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size() >0){
                    if (!mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0).equals(beanView5.mPic.getTag())) {
                        beanView5.mPic.setTag(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0));
                        ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), beanView5.mPic, mVideoOptions);
                    }
                } else {
                    // An item without pictures clears the tag and shows mVideoOptions' empty-URI
                    // drawable.
                    beanView5.mPic.setTag(null);
                    ImageLoader.getInstance().displayImage(null, beanView5.mPic, mVideoOptions);
                }

                beanView5.view1.setVisibility(View.GONE);

                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView5.view_line.setVisibility(View.GONE);
                } else {
                    beanView5.view_line.setVisibility(View.VISIBLE);
                }
            }else if(mList.get(groupPosition).getList().get(childPosition).getContent_type().equals("0")){// 0  — 缩略图+标题
                if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == BeanView6.class){
                    beanView6 = (BeanView6)convertView.getTag();
                } else {
                    beanView6 = new BeanView6();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.channelnew_item6, null);
                    beanView6.title = (TextView) convertView.findViewById(R.id.title);
                    beanView6.red_text = (TextView) convertView.findViewById(R.id.red_text);
                    beanView6.red = (ImageView) convertView.findViewById(R.id.red);
                    beanView6.mPic = (ImageView)convertView.findViewById(R.id.pic);
                    beanView6.view1 =  convertView.findViewById(R.id.view1);
                    beanView6.view2 =  convertView.findViewById(R.id.view2);
                    beanView6.view_line = convertView.findViewById(R.id.view_line);

                    convertView.setTag(beanView6);
                }
                beanView6.title.setText(mList.get(groupPosition).getList().get(childPosition).getContent_title());

                // Same badge and dot rule as the picture-only row; there is no release-time marker
                // here.
                if (mList.get(groupPosition).getList().get(childPosition).getPoint() > 0){
                    beanView6.red_text.setVisibility(View.VISIBLE);
                    beanView6.red.setVisibility(View.GONE);
                    beanView6.red_text.setText("+" + mList.get(groupPosition).getList().get(childPosition).getPoint());

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getPoint_time(), "1")){
                        beanView6.red_text.setBackgroundResource(R.drawable.gray_round_point);
                    } else {
                        beanView6.red_text.setBackgroundResource(R.drawable.red_round);
                    }
                } else {
                    beanView6.red_text.setVisibility(View.GONE);

                    if (TextUtils.equals(mList.get(groupPosition).getList().get(childPosition).getIsseen(), "1")){
                        beanView6.red.setVisibility(View.GONE);
                    } else {
                        beanView6.red.setVisibility(View.VISIBLE);
                    }
                }

                // Unlike the other picture rows there is no tag check, so the loader is asked on
                // every bind, even when the same URL is shown again.
                if (mList.get(groupPosition).getList().get(childPosition).getContent_pic().size()> 0){
                    ImageLoader.getInstance().displayImage(mList.get(groupPosition).getList().get(childPosition).getContent_pic().get(0), beanView6.mPic, mSmallOptions);
                } else {
                    // A null URI shows mSmallOptions' empty-URI drawable in place of any picture
                    // left from the recycled row.
                    ImageLoader.getInstance().displayImage(null, beanView6.mPic, mSmallOptions);
                }

                beanView6.view1.setVisibility(View.GONE);

                if (childPosition == mList.get(groupPosition).getList().size() - 1){
                    beanView6.view_line.setVisibility(View.GONE);
                } else {
                    beanView6.view_line.setVisibility(View.VISIBLE);
                }
            } else if (convertView == null) {
                // A bare View has no tag, so the next bind of this slot with a known type always
                // inflates a fresh row.
                convertView = new View(mContext);
            }
        } else { // 滑动到末尾时，添加 loadMore的显示
            // The footer row is built from layout_bottom_refresh, and its LoadMoreHolder keeps the
            // container, the label and the spinner.
            LoadMoreHolder holder;
            if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == GroupHolder.class){
                holder = (LoadMoreHolder) convertView.getTag();
            } else {
                holder = new LoadMoreHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_refresh,null);
               holder.refresh_layout = (LinearLayout) convertView.findViewById(R.id.refresh_layout);
                holder.tvRefresh = (TextView)convertView.findViewById(R.id.tv_refresh);
                holder.pbRefresh = (ProgressBar)convertView.findViewById(R.id.pb_refresh);
                convertView.setTag(holder);
            }

            // The footer follows the group's refreshType. waiteRefreshing shows a tap prompt with
            // no spinner, isRefreshing shows the spinner, and notMoreRefresh shows the end text. A
            // value matching none of the three leaves the label and spinner as they were.
            if(mList.get(groupPosition).refreshType == BrandTaskZoneListActivity.RefreshType.waiteRefreshing){
                holder.tvRefresh.setText("点击加载更多");
                holder.pbRefresh.setVisibility(View.GONE);
            }else if(mList.get(groupPosition).refreshType == BrandTaskZoneListActivity.RefreshType.isRefreshing){
                holder.tvRefresh.setText("正在加载更多数据");
                holder.pbRefresh.setVisibility(View.VISIBLE);
            }else if(mList.get(groupPosition).refreshType == BrandTaskZoneListActivity.RefreshType.notMoreRefresh){
                holder.tvRefresh.setText("没有更多数据了");
                holder.pbRefresh.setVisibility(View.GONE);
                // Setting the container height to 0 collapses the footer, so the end text takes no
                // space in the list.
                ViewGroup.LayoutParams layoutParams = holder.refresh_layout.getLayoutParams();
                layoutParams.height = 0;
                holder.refresh_layout.setLayoutParams(layoutParams);

            }

        }

        // The result is never null. Every branch either returns the given non-null view or creates
        // one, which the list requires.
        return convertView;
    }

    /**
     * Counts one extra child for the load-more footer unless the group's refreshType is
     * notMoreRefresh. Example: 8 items in a group that is still loading give 9; the same group
     * marked notMoreRefresh gives 8.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int childNum = 0;

        // An empty group list returns 0 before any index is read.
        if (mList.size() ==0){
            return 0;
        }
        // A group with no more pages gets no footer child, so getChildView is never asked for a
        // footer position in that group.
        if ( mList.get(groupPosition).refreshType == BrandTaskZoneListActivity.RefreshType.notMoreRefresh) {
            if (mList != null && mList.get(groupPosition) != null) {
                childNum = mList.get(groupPosition).getList().size();
            }
        } else {
            if (mList != null && mList.get(groupPosition) != null) {
                childNum = mList.get(groupPosition).getList().size()+1;
            }
        }
        return childNum;
    }

    /**
     * Returns the CatesBean at the position, or null when no list has been set.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (mList != null){
            return mList.get(groupPosition);
        }
        return null;
    }

    /**
     * A null list counts as zero groups, so the view shows nothing until data arrives.
     */
    @Override
    public int getGroupCount() {
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    /**
     * The group id is simply the group's position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Draws a group header showing the group's name. A recycled view is reused only when its tag
     * is exactly a GroupHolder; otherwise layout_brandtaskzone_group is inflated.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag().getClass() == GroupHolder.class){
            holder = (GroupHolder) convertView.getTag();
        } else {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_brandtaskzone_group, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_zone_group_name);
            convertView.setTag(holder);
        }

        // getName is read on every bind, so a recycled header always shows the current group's
        // name.
        holder.groupName.setText(mList.get(groupPosition).getName());
        return convertView;
    }

    /**
     * false tells the list that ids may change when data changes, which fits ids derived from
     * positions.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child, the load-more footer included, reports itself as selectable. The list therefore
     * passes clicks on any child to its child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 三张图
     */
    public class BeanView1{
        /**
         * These are the views of the content_type "3" row. They are looked up once at inflation
         * and reused for as long as the row is recycled.
         */
        public TextView title;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;

        public TextView releasetime_tv;
        /**
         * Picture slots filled in order from getContent_pic. Each slot keeps the URL last
         * requested for it in its tag.
         */
        public RectangleImageView image_one1;
        public RectangleImageView image_one2;
        public RectangleImageView image_one3;

        /**
         * red is the unread dot shown while the strip is visible, red_releasetime is the marker
         * shown while the strip is hidden, and red_text is the "+N" points badge. At most one of
         * the three is visible after a bind.
         */
        public ImageView red;
        public ImageView red_releasetime;
        public TextView red_text;


        /**
         * The strip container. It is GONE only when Is_setxf is "0".
         */
        public RelativeLayout remainlayout;

        /**
         * The countdown row. Cell 0 holds days, 1 hours, 2 minutes and 3 seconds, and the 00, 11
         * and 22 layouts are shown and hidden together with cells 0, 1 and 2.
         */
        public LinearLayout remaintimelayout;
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
         * The people row. Cells 0 to 4 hold the digits from ten-thousands down to units.
         */
        public LinearLayout remainpeoplelayout;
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

        View view1;
        View view2;
        /**
         * Hidden for the last item of a group and shown for every other item.
         */
        public View view_line;
    }

    /**
     * 一张图
     */
    public class BeanView2{
        /**
         * The views of the content_type "2" row. The fields are the same as in BeanView1 except
         * that a single picture replaces the three slots.
         */
        public TextView title;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;
        public TextView releasetime_tv;

        /**
         * Its tag holds the URL last requested, or null after an item without pictures.
         */
        public RectangleImageView mPic;

        public ImageView red;
        public ImageView red_releasetime;
        public TextView red_text;


        public RelativeLayout remainlayout;

        /**
         * Same cell layout as BeanView1: day cell, then hour, minute and second cells, each with
         * its paired layout.
         */
        public LinearLayout remaintimelayout;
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
         * Five digit cells, filled most significant first by the binding code.
         */
        public LinearLayout remainpeoplelayout;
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

        View view1;
        View view2;
        public View view_line;
    }

    /**
     *纯文本
     */
    public class BeanView3{
        /**
         * The views of the content_type "4" row: text only, with the abstract in content_tv and no
         * picture.
         */
        public TextView title;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;
        public TextView releasetime_tv;
        /**
         * Receives getAbstrct on every bind.
         */
        public TextView content_tv;

        public ImageView red;
        public ImageView red_releasetime;
        public TextView red_text;


        public RelativeLayout remainlayout;

        public LinearLayout remaintimelayout;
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
         * The people digits and the countdown cells take the main_item_tag9 or green background,
         * chosen by Point_time.
         */
        public LinearLayout remainpeoplelayout;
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

        View view1;
        View view2;
        public View view_line;
    }

    /**
     * 动漫
     */
    public class BeanView4{
        /**
         * The views of the content_type "5" row: one picture, the abstract text, and an overlay
         * over the picture.
         */
        public TextView title;
        public TextView subtitle1;
        public TextView subtitle2;
        public TextView subtitle3;
        public TextView releasetime_tv;
        public TextView content_tv;

        /**
         * Loaded with mSpeackOptions and a listener that drives view_menglayer.
         */
        public RectangleImageView mPic;

        public ImageView red;
        public ImageView red_releasetime;
        public TextView red_text;
        /**
         * The overlay toggled by the image-loading listener. It is visible after a successful load
         * and hidden before a request and on failure or cancellation.
         */
        public View view_menglayer;

        public RelativeLayout remainlayout;

        public LinearLayout remaintimelayout;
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

        public LinearLayout remainpeoplelayout;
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

        View view1;
        View view2;
        public View view_line;
    }
    /**
     * 仅视听
     */
    public class BeanView5{
        /**
         * The views of the content_type "1" row: only the dot, the badge and the picture, with no
         * release-time marker.
         */
        public ImageView red;
        public TextView red_text;

        public RectangleImageView mPic;

        View view1;
        View view2;
        public View view_line;
    }
    /**
     * 缩略图+标题
     */
    public class BeanView6{
        /**
         * The views of the content_type "0" row. Its mPic is a plain ImageView that is loaded
         * without any tag check.
         */
        public TextView title;

        public ImageView mPic;
        public ImageView red;
        public TextView red_text;

        View view1;
        View view2;
        public View view_line;
    }

    /**
     * Holds the views of rows whose speak_id is set. A score block stands in for the badge and
     * markers, the picture goes through ImageLoaderManager, and remaining people use one text view
     * instead of digit cells.
     */
    public class BeanView7{
        public TextView title;

        public ImageView mPic;
        public TextView red_text;

        public LinearLayout mScoreLayout;


        public RelativeLayout remainlayout;

        public LinearLayout remaintimelayout;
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

        public LinearLayout remainpeoplelayout;
        public TextView remainpeoplenum;

    }

    class ChildHolder{
        private TextView childName;
    }

    /**
     * Holds the views of a group header. Its class is what getGroupView checks before reusing a
     * view.
     */
    class GroupHolder{
        private TextView groupName;
    }

    /**
     * Holds the views of the load-more footer. The enclosing adapter reads and writes all three
     * fields, including the private ones, as Java allows for inner classes.
     */
    class LoadMoreHolder{
        /**
         * Its height is set to 0 when the group's refreshType is notMoreRefresh.
         */
        public LinearLayout refresh_layout;
        private TextView tvRefresh;
        private ProgressBar pbRefresh;
    }


}
