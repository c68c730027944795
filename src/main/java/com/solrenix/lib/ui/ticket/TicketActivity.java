/*
 * Main ticket screen with two tabs: the upload page and the list page. Both pages get copies of
 * this screen's extras. The upload page opens the bottom sheet through SlideInBottom. The sheet's
 * buttons call back into that page, which then calls takePhoto or pickPhoto here. The result is
 * saved as a local jpg and handed to UpTicketToNetActivity, along with the static drugInfo that
 * the page filled in. When that screen reports an upload, the list page gets the new ticket and is
 * shown.
 */
package com.solrenix.lib.ui.ticket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 小票首页：上传小票（选活动药、拍照）和我的小票两页。solrenix://invoice/upload/&lt;步骤&gt;/&lt;药品id&gt;，
 * 步骤 1 打开我的小票，步骤 2 打开我的处方（IS_CHUFANG），其余打开上传小票。收到的 extras 原样交给两个页面。
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener {
    public static final String DRUG_ID = "TicketActivity.DRUG_ID";
    public static final String COMPANY_ID = "TicketActivity.COMPANY_ID";
    public static final String SHOW_COMMON_TICKET = "com.solrenix.app.activityactivity.show_common_ticket";
    public static final String IS_CHUFANG = "com.solrenix.app.ticketactivity.is_chufang";
    public static final String FROM_ID = "com.solrenix.app.webactivity.fromid";
    public static final String EVENT = "com.solrenix.newapp.WebActivity.EVENT";
    /** 上传界面的结果：已上传、重拍、取消 */
    public static final int RESULT_UPLOADED = 1111, RESULT_RETAKE = 3, RESULT_CANCEL = 4;
    private static final int REQUEST_UPLOAD = 5;

    /** 正在拍小票的活动药，上传页填好后随照片交给上传界面 */
    public static DrugInfo drugInfo;

    public static class DrugInfo {
        public String id = "", changshang = "", topicid = "", yaoqingjifen = "", name = "", code_name = "", picurl = "", jifen = "";
        public int scannable, chances;
        public boolean isAct;
    }

    private UploadTicketFragment mUploadFragment;
    private TicketInfoFragment mInfoFragment;
    private TextView mTabUpload, mTabInfo, mSlideRule;
    private View mLoading, mSlideLayout;
    // 底部弹出框对应的行：组为 -1 时子项是搜索列表的位置
    private int mSlideGroup, mSlideChild;

    public static void initializeDrugInfo() {
        drugInfo = new DrugInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        // A new DrugInfo per screen stops a drug chosen on an earlier visit from being sent with a
        // new photo.
        initializeDrugInfo();
        mTabUpload = (TextView) findViewById(R.id.tab_upload);
        mTabInfo = (TextView) findViewById(R.id.tab_info);
        mLoading = findViewById(R.id.ticket_loading);
        mSlideLayout = findViewById(R.id.slide_layout);
        mSlideRule = (TextView) findViewById(R.id.slide_rule);
        for (int id : new int[]{R.id.ticket_back, R.id.tab_upload, R.id.tab_info, R.id.slide_layout, R.id.slide_take, R.id.slide_pick, R.id.slide_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        // Each page gets its own copy of the extras, so a change made by one page does not reach
        // the other.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if ("2".equals(args.getString(SHOW_COMMON_TICKET))) args.putBoolean(IS_CHUFANG, true);
        // After the screen is recreated, the pages are looked up by tag so they are not added a
        // second time.
        mUploadFragment = savedInstanceState == null ? null : (UploadTicketFragment) getSupportFragmentManager().findFragmentByTag("upload");
        mInfoFragment = savedInstanceState == null ? null : (TicketInfoFragment) getSupportFragmentManager().findFragmentByTag("info");
        if (mUploadFragment == null || mInfoFragment == null) {
            mUploadFragment = new UploadTicketFragment();
            mUploadFragment.setArguments(new Bundle(args));
            mInfoFragment = new TicketInfoFragment();
            mInfoFragment.setArguments(new Bundle(args));
            // commitNow adds the pages at once, so showPage can show and hide them in the same
            // call.
            getSupportFragmentManager().beginTransaction().add(R.id.ticket_content, mUploadFragment, "upload")
                    .add(R.id.ticket_content, mInfoFragment, "info").commitNow();
        }
        showPage("1".equals(args.getString(SHOW_COMMON_TICKET)) || args.getBoolean(IS_CHUFANG) ? 1 : 0);
    }

    private void showPage(int page) {
        // Both pages stay added. Switching tabs only shows one and hides the other, so each keeps
        // its state.
        getSupportFragmentManager().beginTransaction().show(page == 0 ? mUploadFragment : mInfoFragment)
                .hide(page == 0 ? mInfoFragment : mUploadFragment).commitNow();
        mTabUpload.setSelected(page == 0);
        mTabInfo.setSelected(page == 1);
    }

    /** 活动药列表加载完，收起加载提示 */
    public void StopShow() {
        mLoading.setVisibility(View.GONE);
    }

    /** 底部弹出拍照规则和拍照、相册两个选项（分组列表的行） */
    public void SlideInBottom(int groupPosition, int childPosition, String rule) {
        // The sheet's buttons later send the photo request back to this row.
        mSlideGroup = groupPosition;
        mSlideChild = childPosition;
        mSlideRule.setText(rule);
        mSlideLayout.setVisibility(View.VISIBLE);
        mSlideLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
    }

    /** 同上，搜索列表的行 */
    public void SlideInBottom(int position, String rule) {
        // A group of -1 marks a row of the search list. onClick then passes only the position.
        SlideInBottom(-1, position, rule);
    }

    public void takePhoto(final int requestCode) {
        PermissionUtil.requestPermission(this, PermissionUtil.CAMERA, new PermissionUtil.PermissionCallBack() {
            @Override
            public void granted(String permission) {
                // No output file is given to the camera, so the result carries a small bitmap in
                // the "data" extra, which savePhoto compresses. If permission is denied, nothing
                // happens.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
            }

            @Override
            public void denied(String permission) {
            }
        });
    }

    public void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the camera and 4 is the gallery. Both save the image and then start
        // the upload; a failed save starts nothing.
        if ((requestCode == 3 || requestCode == 4) && resultCode == RESULT_OK && data != null) {
            String path = savePhoto(requestCode, data);
            if (path != null) {
                startUpload(path);
            }
        } else if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_UPLOADED && data != null) {
            // The list page is shown first, then it receives the ticket that was just uploaded.
            showPage(1);
            mInfoFragment.getNewTicketInfo(data.getStringExtra("com.solrenix.app.ticketactivity.photouri"),
                    data.getStringExtra("com.solrenix.app.ticketactivity.picbitmap"),
                    data.getStringExtra("com.solrenix.app.ticketactivity.picthumb"),
                    data.getStringExtra("com.solrenix.app.ticketactivity.phototime"),
                    data.getStringExtra("com.solrenix.app.ticketactivity.photoerwei"),
                    data.getBooleanExtra("com.solrenix.app.ticketactivity.photoisact", false));
        } else if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_RETAKE) {
            // For a retake, the camera opens again with the same request code, so the new photo
            // goes through the same path.
            takePhoto(3);
        }
    }

    /** 相机给的缩略图或相册选的图片存成本地 jpg，返回路径 */
    private String savePhoto(int requestCode, Intent data) {
        // The file name combines the current time in milliseconds with the user name, so photos
        // taken one after another get different names.
        File file = new File(getFilesDir(), System.currentTimeMillis() + Constant.mUserName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == 3) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, and that ends the copy.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startUpload(String path) {
        Intent intent = new Intent(this, UpTicketToNetActivity.class);
        intent.putExtra("photo_path", path);
        intent.putExtra("filename", new File(path).getName());
        intent.putExtra("id", drugInfo.id);
        intent.putExtra("isAct", drugInfo.isAct);
        intent.putExtra("drugname", drugInfo.name);
        intent.putExtra("topicid", drugInfo.topicid);
        intent.putExtra("yaoqingjifen", drugInfo.yaoqingjifen);
        // The from-id and event extras this screen received are passed on unchanged to the upload
        // screen.
        intent.putExtra(FROM_ID, getIntent().getStringExtra(FROM_ID));
        intent.putExtra(EVENT, getIntent().getStringExtra(EVENT));
        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    /** 从学习、扫码等页面回来时刷新活动药（机会数、学习状态） */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the upload page's drugs, because chances and study
        // state may have changed meanwhile.
        mUploadFragment.refreshData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_back) {
            finish();
        } else if (id == R.id.tab_upload) {
            showPage(0);
        } else if (id == R.id.tab_info) {
            showPage(1);
        } else {
            // Any tap on the sheet, its background or cancel hides it. Only take and pick go on to
            // a photo.
            mSlideLayout.setVisibility(View.GONE);
            if (id == R.id.slide_take) {
                if (mSlideGroup >= 0) mUploadFragment.TakePhoto(mSlideGroup, mSlideChild);
                else mUploadFragment.TakePhoto(mSlideChild);
            } else if (id == R.id.slide_pick) {
                if (mSlideGroup >= 0) mUploadFragment.pickPhoto(mSlideGroup, mSlideChild);
                else mUploadFragment.pickPhoto(mSlideChild);
            }
        }
    }
}
