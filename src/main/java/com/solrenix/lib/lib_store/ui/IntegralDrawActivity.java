/*
 * Runs a nine-cell prize draw. The eight outer cells hold prizes loaded from the server and cached
 * in the app files directory, and the centre cell is the draw button. Pressing it starts a
 * background thread that steps a highlight around the ring through mHandler on the UI thread.
 * Meanwhile IntegralKey fetches a one-time key, and Get_zhongNum then asks the server which prize
 * was drawn and sets resultIndex. The thread's slow phase is sized so the highlight stops on
 * resultIndex, and MESSAGE_STOP then adds that cell's credits and reports the outcome. The balance
 * in int_Available comes from the starting intent and goes back to the caller when the screen is
 * left.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.ImageLoaderManager;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_store.view.IntegralDrawDialog;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;
import com.solrenix.lib_common_ui.other.AutoText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDrawActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the starting balance as a decimal string;
     * onCreate parses it with Integer.valueOf, so it must be present and numeric.
     */
    public static final String EX_MYSCORE = "com.solrenix.app.integraldrawactivity.myscore";
    /**
     * Extra key under which the balance left after drawing goes back to the caller, again as a
     * string.
     */
    public static final String INTEGRALCOSTSCORE = "com.solrenix.app.integraldrawactivity.costscore";
    private TextView mTvMyScore;
    /**
     * Nine grid cells in on-screen order, row by row, built by changeJson from the server list
     * with an empty placeholder at index 4 for the draw button.
     */
    private ArrayList<Exam> mExamAble2 = new ArrayList<Exam>();// 转圈圈的所有物品
    /**
     * Prizes in server order; index i here is also the i-th ring position counted clockwise from
     * the top-left cell, which is the index space resultIndex uses.
     */
    private ArrayList<Exam> mExamAble = new ArrayList<Exam>();// 转圈圈的所有物品
    /**
     * Scrolling line that shows the "string" field of the prize reply.
     */
    public AutoText recordinfo_text;
    /**
     * Relative path of the prize list request; the user name is appended after the trailing '='.
     */
    public static final String GETCATETOPICID = "w.php?action=jiangxiang&member_phone=";
    public static final String PRAISEKEY = "w.php?action=post_randkey";
    public static final String PRAISEURL = "w.php?action=choujiang";
    /**
     * Kept so the spin thread can cancel a key or draw request that is still running when the spin
     * ends.
     */
    private Call mGet_jxCall, mGet_zhongNumCall, mGet_zhongKeyCall;
    private GridViewAdapter myAdapter;
    /**
     * Also the minimum balance that enables the draw button and passes the checks in IntegralKey
     * and the click handler.
     */
    private static int SINGLE_TAKE_CREDIT = 10;     //单次扣除的学分
    private int int_Available = 0;       //学习币余额
    private String mAvailable = "0";       //学习币余额
    public GridView gridView1;
    /**
     * Delay of the current slow-phase step; it grows toward INTERVAL_FINAL_IN_MILLISECOND during a
     * spin and is reset to the fast delay afterwards.
     */
    long rotateInterval = 100;
    private static long INTERVAL_FAST_IN_MILLISECOND = 100;
    private static long INTERVAL_FINAL_IN_MILLISECOND = 900;
    /**
     * Number of prize cells on the ring; every step position is taken modulo this.
     */
    private static int PRESENT_COUNT = 8;
    /**
     * Full laps run at the fast delay before slowing: 8 * 5 = 40 steps.
     */
    private static int FAST_ROTATION_LOOPS = 5;
    private AnimationController animationController;
    private View arrowView;
    private View recordView;
    public boolean IsLongPass = false;
    /**
     * True from a draw click until the result is handled; getView then keeps the disabled draw
     * button shown.
     */
    public boolean IsLongImage = false;
    /**
     * True from a draw click until the outcome is handled; while set, back, the arrow view and the
     * record view do nothing.
     */
    public boolean IsLongback = false;
    private String mRecordString = "";
    private IntegralDrawDialog mIntegralDrawDialog;
    public static final int MESSAGE_STOP = 10;
    /**
     * Step counter of the spin thread, read and written from that thread and reset to 0 at the end
     * of each spin.
     */
    int number = 0;
    /**
     * MESSAGE_1 to MESSAGE_8 each ask mHandler to highlight one ring cell; the thread picks
     * MESSAGE_8 for ring position 0 and MESSAGE_k for position k.
     */
    public static final int MESSAGE_1 = 1;
    public static final int MESSAGE_2 = 2;
    public static final int MESSAGE_3 = 3;
    public static final int MESSAGE_4 = 4;
    public static final int MESSAGE_5 = 5;
    public static final int MESSAGE_6 = 6;
    public static final int MESSAGE_7 = 7;
    public static final int MESSAGE_8 = 8;
    /**
     * Used as the result code, not a request code, when the screen returns the balance.
     */
    public static final int REQUEST_INTERADRAW = 0x11;
    /**
     * Ring position (index into mExamAble) the spin will stop on; set to resultOutdex on each
     * click until the draw reply says otherwise.
     */
    private int resultIndex = 0;
    /**
     * Name of the last winning prize in the list whose name does not contain 学分; set by
     * changeJson.
     */
    private String strBigJiang = "";
    /**
     * Index of the last prize in the list whose "jiang" is false, used as the landing place
     * whenever no draw result applies.
     */
    private int resultOutdex = 0;
    /**
     * Ring position where the previous spin stopped, so the next spin starts stepping from there;
     * 0 before the first spin.
     */
    private int resultIndexOld = 0;
    /**
     * One-time key from the post_randkey reply, mixed into the key field by Get_zhongNum.
     */
    public String KEY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_integral_draw);
        animationController = new AnimationController();
        Intent intent = getIntent();
        mAvailable = intent.getStringExtra(EX_MYSCORE);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric extra, so callers
        // must pass EX_MYSCORE.
        int_Available = Integer.valueOf(mAvailable);
        // The loading dialog stays up until Get_jiangxiang's callback hides it, on success or
        // failure.
        LoadingDialog.newInstance(this).show(true,true);
        init();
    }

    private void init() {
        arrowView = findViewById(R.id.arrowView);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a draw is pending, so the screen cannot close mid-draw and the
                // returned balance includes the finished draw.
                if (!IsLongback) {
                    Intent data = new Intent();
                    data.putExtra(INTEGRALCOSTSCORE, int_Available + "");
                    setResult(REQUEST_INTERADRAW, data);
                    finish();
                }
            }
        });
        recordView = findViewById(R.id.recordView);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IsLongback) {
                    Intent intent = new Intent(IntegralDrawActivity.this, WinningRecordActivity.class);//跳转到WinningRecordActivity活动
                    startActivity(intent);
                }
            }
        });
        mTvMyScore = (TextView) findViewById(R.id.tv_myscore);
        mTvMyScore.setText("当前学分:" + int_Available);
        recordinfo_text = (AutoText) findViewById(R.id.recordinfo_text);
        recordinfo_text.init(getWindowManager());
        // The cached reply from the previous visit fills the record line before the network reply;
        // on first launch the file is absent, getRecordFromDir returns "" and changeJsonOld fails
        // its parse and shows nothing.
        String json_jiangxiang_old = getRecordFromDir();
        changeJsonOld(json_jiangxiang_old);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        myAdapter = new GridViewAdapter();
        // mExamAble2 is still empty here, so the grid shows no cells until changeJson fills it and
        // the callback notifies the adapter.
        gridView1.setAdapter(myAdapter);
        Get_jiangxiang();
    }

    @Override
    protected void onDestroy() {
        // Drops pending highlight messages and the delayed MESSAGE_STOP so they do not touch views
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A win leaves IsLongback and IsLongImage set while its dialog shows; this branch
        // dismisses that dialog when the screen pauses, clears both flags and restores the centre
        // cell's buttons from the current balance.
        if (mIntegralDrawDialog != null && mIntegralDrawDialog.isShowing()) {
            mIntegralDrawDialog.dismiss();
            IsLongImage = false;
            IsLongback = false;
            // getChildAt counts laid-out children, so index 4 is the centre cell only while all
            // nine cells are on screen.
            View child = gridView1.getChildAt(4);
            ImageView imageView2 = (ImageView) child.findViewById(R.id.imageView2);
            ImageView imageView3 = (ImageView) child.findViewById(R.id.imageView3);
            ImageView imageView4 = (ImageView) child.findViewById(R.id.imageView4);
            // Same rule as getView: enough credits show the draw button (id imageView2), otherwise
            // the imageView4 view shows instead.
            if (int_Available >= SINGLE_TAKE_CREDIT) {
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
                imageView3.setEnabled(true);
                imageView2.setEnabled(true);
            } else {
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.VISIBLE);
                imageView3.setEnabled(true);
                imageView2.setEnabled(true);
            }
            recordinfo_text.startScroll();
        }
        super.onPause();
    }

    /**
     * 获取奖项列表
     */
    public void Get_jiangxiang() {
        // The request is given the same file that saveText writes and getRecordFromDir reads:
        // jiangxiang.json in the app's files directory.
        final String path = getApplicationContext().getFilesDir().getAbsolutePath();
        mGet_jxCall = MyOkHttp.requestGetBySyn(IntegralDrawActivity.this, "https://api.drawapp.example/wap/" + GETCATETOPICID + Constant.mUserName,
                path + "/jiangxiang.json", new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        // changeJson must run before notifyDataSetChanged so getCount sees the
                        // nine cells.
                        changeJson(result);
                        // Overwrites the cache with the fresh reply for the next visit's
                        // changeJsonOld.
                        saveText(result, path, "jiangxiang.json");
                        myAdapter.notifyDataSetChanged();
                        LoadingDialog.hides();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LoadingDialog.hides();
                    }

                });

    }


    public void Get_zhongNum() {
        long longTime = System.currentTimeMillis();
        // Milliseconds divided by 1000 give whole seconds, truncating the remainder.
        long unixtime = longTime / 1000;
        String varun = unixtime + "";
        String varsign = UtilsTool.getSign(unixtime + "");
        String sign = varsign.trim();
        // The key field is derived from this string, which embeds the KEY returned by IntegralKey;
        // that order holds because IntegralKey calls this method from its success callback.
        String strKey = "member_phone=" + Constant.mUserName + "&version=" + Constant.mVersion + "&key=" + KEY;
        RequestBody formBody = new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("version", Constant.mVersion)
                .add("unixtime", varun)
                .add("sign", sign)
                .add("key", getKey(strKey))
                .build();
        mGet_zhongNumCall = MyOkHttp.requestPostBySyn(IntegralDrawActivity.this, "https://api.drawapp.example/wap/" + PRAISEURL,
                formBody, new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int id = jsonObject.getInt("id");
                            // Maps the returned prize id to its ring position; if several prizes
                            // share the id the last one wins, and an unknown id leaves resultIndex
                            // at resultOutdex from the click.
                            for (int i = 0; i < mExamAble.size(); i++) {
                                if (id == mExamAble.get(i).id) {
                                    // A reply naming the winning prize recorded in strBigJiang is
                                    // turned into a stop on resultOutdex, a non-winning cell.
                                    if (mExamAble.get(i).Whetherwinning && mExamAble.get(i).name.equals(strBigJiang)) {
                                        resultIndex = resultOutdex;
                                    } else {
                                        resultIndex = i;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            t("抽奖失败");
                        }
                        // These lines run after the try, so a reply that fails to parse still
                        // deducts SINGLE_TAKE_CREDIT from the local balance.
                        IsLongPass = true;
                        int_Available -= SINGLE_TAKE_CREDIT;
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request keeps the spin landing on the non-winning cell and
                        // deducts nothing.
                        resultIndex = resultOutdex;
                    }

                });
    }

    /**
     * 每次调用前已获取好sign,在此加密得到用户_key.
     */
    public String getKey(String strSource) {
        // MD5 of the source gives 32 lowercase hex characters.
        String unknow = MD5(strSource);
        //获取第 15,6,27,31,3,17,25,14,8,19,22,28,32,11,13,7个字符
        Integer[] varInt = {15, 6, 27, 31, 3, 17, 25, 14, 8, 19, 22, 28, 32, 11, 13, 7};
        String result = "";
        for (int i = 0; i < 16; i++) {
            result += unknow.charAt(varInt[i] - 1);
        }
        // Hashing twice yields 32 characters again; substring(6, 32) keeps the last 26.
        result = MD5(MD5(result));
        String priKey = result.substring(6, 32);
        // 前面拼接6位随机字符
        String priKeyFirst = create_str();
        // Six random characters plus 26 hash characters give a 32-character key whose first six
        // vary on every call.
        result = priKeyFirst + priKey;
        return result;
    }

    private static String create_str() {
        String uuid = "";
        String str_chars = "abcdef0123456789";
        int position_a = 0;
        int position_f = 15;
        //随机产生6个字符
        for (int i = 0; i < 6; i++) {
            Random r = new Random();
            // position_f - position_a + 1 is 16, so nextInt returns 0..15, each a valid index into
            // the 16-character alphabet; the result is six lowercase hex digits.
            int num = r.nextInt(position_f - position_a + 1) + position_a; //产生随机数
            uuid += str_chars.charAt(num);
        }
        return uuid;
    }


    public String MD5(String source) {
        // Null input gives null rather than a digest.
        if (source == null) {
            return null;
        }
        String result = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
            // input hashes as its UTF-8 bytes.
            mdInst.update(source.getBytes());
            // 获得密文
            byte[] md = mdInst.digest();
            result = getFormattedText(md);
        } catch (Exception e) {
            // MessageDigest.getInstance throws NoSuchAlgorithmException for an unknown algorithm;
            // it is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return result;
    }


    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        // Two characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        StringBuilder buf = new StringBuilder(len * 2);
        // 把密文转换成十六进制的字符串形式
        for (int j = 0; j < len; j++) {
            // A byte is signed, so >> 4 sign-extends and & 0x0f keeps only the high nibble.
            // Example: byte 0xA7 (-89) >> 4 is -6, and -6 & 0x0f is 10, giving 'a'; then 0xA7 &
            // 0x0f is 7, giving '7'.
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }

    /**
     * 先获取抽奖key,成功后再请求抽奖结果
     */
    public void IntegralKey() {
        // Repeats the click handler's balance check, so a direct call returns before sending any
        // request when the balance cannot pay.
        if (int_Available < SINGLE_TAKE_CREDIT) {
            t("学分不足");
            return;
        }

        long longTime = System.currentTimeMillis();
        long unixtime = longTime / 1000;
        String varun = unixtime + "";
        String varsign = UtilsTool.getSign(unixtime + "");
        String sign = varsign.trim();
        // Unlike Get_zhongNum, this request carries no key field; its reply supplies KEY.
        RequestBody formBody = new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("version", Constant.mVersion)
                .add("unixtime", varun)
                .add("sign", sign)
                .build();

        mGet_zhongKeyCall = MyOkHttp.requestPostBySyn(IntegralDrawActivity.this, "https://api.drawapp.example/wap/" + PRAISEKEY,
                formBody, new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On a parse error KEY keeps its previous value, and Get_zhongNum
                            // still runs with it.
                            KEY = jsonObject.getString("key");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Get_zhongNum();
                    }

                    // A failed key request never reaches Get_zhongNum, so resultIndex stays at
                    // resultOutdex and no credits are deducted.
                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                });

    }


    /**
     * 解析本地缓存的奖项json,只取中奖记录文字
     *
     * @param result json data
     */
    public boolean changeJsonOld(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Only the record text is taken from the cache; the prize cells come from the network
            // reply.
            if (jsonObject.has("string")) {
                mRecordString = jsonObject.getString("string");
                recordinfo_text.setText(mRecordString);
                recordinfo_text.init(getWindowManager());
                recordinfo_text.startScroll();
                recordinfo_text.setVisibility(View.VISIBLE);
            }
            // Returns true for any valid JSON object, with or without "string".
            return true;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 解析奖项列表json
     *
     * @param result json data
     */
    public boolean changeJson(String result) {
        // Clearing first makes the server list replace, not extend, the previous prizes.
        mExamAble.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("jianglist")) {
                String jianglist = jsonObject.getString("jianglist");
                JSONArray listObj = new JSONArray(jianglist);
                // Missing optional fields keep Exam's defaults: id 0, empty name and pic, 0
                // credits, not winning.
                for (int i = 0; i < listObj.length(); i++) {
                    Exam info = new Exam();
                    JSONObject obj = listObj.getJSONObject(i);
                    if (obj.has("id")) {
                        info.id = obj.getInt("id");
                    }

                    if (obj.has("name")) {
                        info.name = obj.getString("name");
                    }

                    if (obj.has("icon")) {
                        info.pic = obj.getString("icon");
                    }

                    if (obj.has("jiang")) {
                        info.Whetherwinning = obj.getBoolean("jiang");
                    }

                    if (obj.has("fen")) {
                        info.fen = obj.getInt("fen");
                    }
                    info.colorb = false;
                    // Each winning prize whose name lacks 学分 overwrites strBigJiang, so the last
                    // such prize in the list is the one kept.
                    if (obj.has("jiang") && obj.getBoolean("jiang")) {
                        if (obj.has("name") && obj.getString("name").indexOf("学分") == -1) {
                            strBigJiang = obj.getString("name");
                        }
                    }

                    // This getBoolean has no has() guard, so an entry without "jiang" throws
                    // JSONException here and the method returns false.
                    if (!obj.getBoolean("jiang")) {
                        resultOutdex = i;
                    }


                    info.notib = false;
                    mExamAble.add(info);
                }
            }

            // Placeholder for centre cell 4, which getView draws as the draw button instead of a
            // prize.
            Exam examBrank = new Exam();
            examBrank.id = 4;
            examBrank.name = "";
            examBrank.pic = "";
            examBrank.fen = 0;
            examBrank.colorb = false;
            examBrank.Whetherwinning = false;
            examBrank.notib = false;

            // Lays the eight prizes clockwise from the top-left cell: ring positions 0, 1, 2 fill
            // the top row, 3 goes to cell 5, 4 to cell 8, 5 to cell 7, 6 to cell 6 and 7 to cell
            // 3. This needs at least eight prizes; with fewer, get throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle.
            mExamAble2.add(0, mExamAble.get(0));
            mExamAble2.add(1, mExamAble.get(1));
            mExamAble2.add(2, mExamAble.get(2));
            mExamAble2.add(3, mExamAble.get(7));
            mExamAble2.add(4, examBrank);
            mExamAble2.add(5, mExamAble.get(3));
            mExamAble2.add(6, mExamAble.get(6));
            mExamAble2.add(7, mExamAble.get(5));
            mExamAble2.add(8, mExamAble.get(4));

            if (jsonObject.has("string")) {
                mRecordString = jsonObject.getString("string");
                recordinfo_text.setText(mRecordString);
                recordinfo_text.init(getWindowManager());
                recordinfo_text.startScroll();
                recordinfo_text.setVisibility(View.VISIBLE);
            }

            return true;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 存储数据。
     *
     * @param content 文字内容
     * @param path    目录路径
     * @param file    文件名称
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void saveText(String content, String path, String file) {
        FileOutputStream fos = null;
        String fullPath = path + "/" + file;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
        }
        // mkdirs creates any missing parent directories; its result is not checked, and a failure
        // shows up as the FileNotFoundException below.
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        try {
            // FileOutputStream without append truncates, so the file holds only the latest
            // content.
            fos = new FileOutputStream(new File(fullPath));
            fos.write(new String(content).getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run even after a write error, each guarded on its own so a flush
            // failure still lets close run.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取 json字符串
     *
     * @return Json格式字符串
     */
    public String getRecordFromDir() {
        String str = "";
        try {
            // openFileInput reads from the app's files directory, the same place Get_jiangxiang
            // saves jiangxiang.json.
            FileInputStream fin = getApplicationContext().openFileInput("jiangxiang.json");
            str = UtilsTool.convertStreamToString(fin);
        } catch (Exception e) {
            str = "";
        }

        return str;
    }


    /**
     * 根据nIdx计算中奖后的学分余额
     *
     * @param nIdx 列表索引
     * @return 该项学分加上当前余额
     */
    public int getScore(int nIdx) {
        // nIdx is a grid cell index, not a ring position. Example: balance 90 after the deduction
        // and a landing cell worth 20 gives 110; a cell with fen 0 leaves the balance unchanged.
        return mExamAble2.get(nIdx).fen + int_Available;
    }


    /**
     * 抽奖九宫格的适配器
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 0 until changeJson fills mExamAble2, then 9.
            return mExamAble2.size();
        }


        @Override
        public Object getItem(int position) {
            // The adapter reads mExamAble2 directly, so getItem and getItemId just echo the
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View buildAnItemView() {
            View view;
            ViewHolder holder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

            // Inflating with a null parent ignores the item's root layout params; the tag set
            // below marks the view as reusable by getView.
            view = mInflater.inflate(R.layout.integral_item, null);
            holder.Itemlayout = (RelativeLayout) view.findViewById(R.id.Itemlayout);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.imageView1 = (ImageView) view.findViewById(R.id.imageView2);
            holder.imageView2 = (ImageView) view.findViewById(R.id.imageView3);
            holder.imageView3 = (ImageView) view.findViewById(R.id.imageView4);
            holder.textView = (TextView) view.findViewById(R.id.textView1);

            view.setTag(holder);

            return view;
        }

        @Override
        public View getView(final int arg0, View arg1,
                            ViewGroup arg2) {
            View view = arg1;
            final ViewHolder mHolder;
            // Positions 0..8 are the 3x3 grid.
            if (arg0 < 9) {
                if (arg1 == null) {
                    view = buildAnItemView();
                } else {
                    // A recycled view without a holder tag is replaced rather than cast.
                    if (arg1.getTag() == null) {
                        view = buildAnItemView();
                    } else {
                        view = arg1;
                    }
                }
                mHolder = (ViewHolder) view.getTag();
                // Centre cell: hides prize text and image and picks which of the three overlay
                // images shows.
                if (arg0 == 4) {
                    mHolder.textView.setVisibility(View.GONE);
                    mHolder.imageView.setVisibility(View.GONE);
                    // During a spin the draw button (id imageView2) stays visible, disabled by the
                    // click handler, and the imageView4 view is made invisible.
                    if (IsLongImage) {
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.GONE);
                        mHolder.imageView3.setVisibility(View.INVISIBLE);
                    } else if (int_Available >= SINGLE_TAKE_CREDIT) {
                        mHolder.Itemlayout.setBackground(null);
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.imageView2.setVisibility(View.GONE);
                        mHolder.imageView3.setVisibility(View.GONE);
                    } else {
                        mHolder.imageView1.setVisibility(View.GONE);
                        mHolder.imageView2.setVisibility(View.GONE);
                        mHolder.imageView3.setVisibility(View.VISIBLE);
                    }

                    // A fresh listener is set on every bind, which happens on each highlight step;
                    // each one reads the shared fields, so they behave alike.
                    mHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (int_Available < SINGLE_TAKE_CREDIT) {
                                t("学分不足");
                                return;
                            }
                            // Set before any request so back, the record view and the next rebind
                            // see the spin as started.
                            IsLongback = true;
                            IsLongPass = false;
                            IsLongImage = true;
                            mHolder.imageView3.setVisibility(View.INVISIBLE);
                            mHolder.imageView2.setVisibility(View.GONE);
                            mHolder.imageView2.setEnabled(false);
                            mHolder.imageView1.setEnabled(false);
                            // Start from the non-winning cell; the draw reply may move the target
                            // later while the thread is still stepping.
                            resultIndex = resultOutdex;
                            // The key and draw requests run alongside the thread; the slow phase
                            // re-reads resultIndex every step, so a reply arriving before the last
                            // step still decides where it stops.
                            IntegralKey();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 8 * 5 = 40 fast steps.
                                    int fastSteps = PRESENT_COUNT * FAST_ROTATION_LOOPS;
                                    // 快速转完后还需慢速转动的步数,随抽奖结果更新
                                    int nCount = 0;
                                    // nCount is recomputed each slow step, so the loop end moves
                                    // with resultIndex; the last step number is fastSteps +
                                    // nCount.
                                    while (number <= fastSteps + nCount) {
                                        Message message = new Message();

                                        // Step number plus the previous stop gives the ring
                                        // position. Example: previous stop 2 and number 3 give
                                        // position 5, posted as MESSAGE_5 and drawn on cell 7.
                                        switch ((number + resultIndexOld) % PRESENT_COUNT) {
                                            case 0:
                                                message.what = MESSAGE_8;          //控制图标白色上下滚动
                                                break;
                                            case 1:
                                                message.what = MESSAGE_1;          //控制图标白色上下滚动
                                                break;
                                            case 2:
                                                message.what = MESSAGE_2;          //控制图标白色上下滚动
                                                break;
                                            case 3:
                                                message.what = MESSAGE_3;          //控制图标白色上下滚动
                                                break;
                                            case 4:
                                                message.what = MESSAGE_4;          //控制图标白色上下滚动
                                                break;
                                            case 5:
                                                message.what = MESSAGE_5;          //控制图标白色上下滚动
                                                break;
                                            case 6:
                                                message.what = MESSAGE_6;          //控制图标白色上下滚动
                                                break;
                                            case 7:
                                                message.what = MESSAGE_7;          //控制图标白色上下滚动
                                                break;
                                            case 8:
                                                message.what = MESSAGE_8;          //控制图标白色上下滚动
                                                break;
                                        }
                                        mHandler.sendMessage(message);

                                        // Steps 0..39 use the fixed fast delay.
                                        if (number < fastSteps) {
                                            try {
                                                Thread.sleep(INTERVAL_FAST_IN_MILLISECOND);
                                            } catch (InterruptedException e) {
                                            }
                                        } else {
                                            try {
                                                Thread.sleep(rotateInterval);
                                            } catch (InterruptedException e) {
                                            }

                                            // nNext is the number of steps after the 40 fast ones
                                            // at which the ring position equals resultIndex,
                                            // always 8..15. Example: previous stop 2 and result 5
                                            // give 5 - 2 + 8 = 11, so the last step is 51, and (51
                                            // + 2) % 8 is 5. Previous stop 6 and result 1 give 1 -
                                            // 6 + 16 = 11, and (51 + 6) % 8 is 1. The fast laps do
                                            // not shift the position because 40 is a multiple of
                                            // 8.
                                            int nNext;
                                            if (resultIndex >= resultIndexOld)
                                                nNext = (resultIndex - resultIndexOld + PRESENT_COUNT);
                                            else
                                                nNext = (resultIndex - resultIndexOld + PRESENT_COUNT * 2);
                                            // If a later reply moves the target to a smaller
                                            // count, one extra lap keeps the end from falling
                                            // behind steps already taken; nNext + 8 is at least
                                            // 16, above any earlier count.
                                            if (nNext < nCount) {
                                                nNext += PRESENT_COUNT;
                                            }
                                            nCount = nNext;
                                            // Spreads the remaining gap to 900 ms over the steps
                                            // left, so the last step reaches 900 exactly. Example
                                            // with nCount 11: at number 40 the divisor is 12, so
                                            // 100 + 800 / 12 = 166 ms; at 41 it becomes 166 + 734
                                            // / 11 = 232 ms; at 51 the divisor is 1 and the
                                            // interval becomes 900.
                                            rotateInterval += (INTERVAL_FINAL_IN_MILLISECOND - rotateInterval) / (fastSteps + nCount - number + 1);
                                        }
                                        number++;
                                    }

                                    // The stop message carries resultIndex as it stands after the
                                    // last step.
                                    message = new Message();
                                    message.what = MESSAGE_STOP;          //停止转动并显示结果
                                    bundle = new Bundle();
                                    bundle.putInt("msg", resultIndex);
                                    message.setData(bundle);
                                    // The next spin starts counting from where this one stopped.
                                    resultIndexOld = resultIndex;
                                    number = 0;
                                    // The one-second delay lets the final highlight show before
                                    // the result.
                                    mHandler.sendMessageDelayed(message, 1000);
                                    // Cancelling means a reply arriving after the spin can no
                                    // longer change resultIndex or the balance.
                                    if (mGet_zhongKeyCall != null)
                                        mGet_zhongKeyCall.cancel();
                                    if (mGet_zhongNumCall != null)
                                        mGet_zhongNumCall.cancel();
                                    rotateInterval = INTERVAL_FAST_IN_MILLISECOND;
                                }
                            }).start();
                        }
                    });
                } else {
                    mHolder.imageView2.setVisibility(View.GONE);
                    mHolder.textView.setVisibility(View.VISIBLE);
                    mHolder.imageView.setVisibility(View.VISIBLE);
                    mHolder.imageView1.setVisibility(View.GONE);
                    mHolder.imageView3.setVisibility(View.GONE);
                    // notib marks a prize already given its name and image, so the rebind on every
                    // highlight step does not reload the image; only the background is refreshed
                    // each time.
                    if (!mExamAble2.get(arg0).notib) {
                        mHolder.textView.setText(mExamAble2.get(arg0).name);
                        ImageLoaderManager.getInstance().displayImageForView(mHolder.imageView,
                                mExamAble2.get(arg0).pic);
                        mHolder.textView.setText(mExamAble2.get(arg0).name);
                        mExamAble2.get(arg0).notib = true;
                    }

                    // colorb, set by foList, marks the one highlighted cell.
                    if (mExamAble2.get(arg0).colorb) {
                        mHolder.Itemlayout.setBackgroundResource(R.drawable.ic_cj_circle);
                    } else {
                        mHolder.Itemlayout.setBackgroundResource(R.drawable.ic_cj_item_bg);
                    }
                }
            }


            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    /**
     * Field names are offset from the layout ids: imageView1 holds R.id.imageView2 (the draw
     * button), imageView2 holds R.id.imageView3 and imageView3 holds R.id.imageView4.
     */
    private static class ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        RelativeLayout Itemlayout;
    }

    int time = 0;
    Bundle bundle = null;
    Message message = null;
    /**
     * Created on the UI thread with the no-argument constructor, so it runs on that thread's
     * Looper; the spin thread sends its messages here because views may only be changed on the UI
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 高亮当前转到的格子
            switch (msg.what) {
                // MESSAGE_k maps ring positions to grid cells clockwise: 1 to 1, 2 to 2, 3 to 5, 4
                // to 8, 5 to 7, 6 to 6, 7 to 3, and MESSAGE_8 (position 0) to 0, matching the
                // layout built in changeJson.
                case MESSAGE_1:
                    foList(1);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_2:
                    foList(2);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_3:
                    foList(5);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_4:
                    foList(8);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_5:
                    foList(7);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_6:
                    foList(6);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_7:
                    foList(3);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_8:
                    foList(0);
                    myAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_STOP:
                    recordinfo_text.stopScroll();
                    Bundle bundle = new Bundle();
                    int  msgg = msg.getData().getInt("msg");
                    // Converts the ring position back to its grid cell with the same clockwise
                    // mapping, adds that cell's credits to the balance and reports the outcome.
                    switch (msgg % PRESENT_COUNT) {
                        case 0:
                            int_Available = getScore(0);
                            showThinkChangeDialog(mExamAble2.get(0).Whetherwinning, mExamAble2.get(0).name + "", int_Available);
                            break;
                        case 1:
                            int_Available = getScore(1);
                            showThinkChangeDialog(mExamAble2.get(1).Whetherwinning, mExamAble2.get(1).name + "", int_Available);
                            break;
                        case 2:
                            int_Available = getScore(2);
                            showThinkChangeDialog(mExamAble2.get(2).Whetherwinning, mExamAble2.get(2).name + "", int_Available);
                            break;
                        case 3:
                            int_Available = getScore(5);
                            showThinkChangeDialog(mExamAble2.get(5).Whetherwinning, mExamAble2.get(5).name + "", int_Available);
                            break;
                        case 4:
                            int_Available = getScore(8);
                            showThinkChangeDialog(mExamAble2.get(8).Whetherwinning, mExamAble2.get(8).name + "", int_Available);
                            break;
                        case 5:
                            int_Available = getScore(7);
                            showThinkChangeDialog(mExamAble2.get(7).Whetherwinning, mExamAble2.get(7).name + "", int_Available);
                            break;
                        case 6:
                            int_Available = getScore(6);
                            showThinkChangeDialog(mExamAble2.get(6).Whetherwinning, mExamAble2.get(6).name + "", int_Available);
                            break;
                        case 7:
                            int_Available = getScore(3);
                            showThinkChangeDialog(mExamAble2.get(3).Whetherwinning, mExamAble2.get(3).name + "", int_Available);
                            break;
                    }
                    break;
            }
            return;
        }
    };


    /**
     * 颜色的变化
     * <p>
     * 数据
     */
    public void foList(int fors) {
        // Exactly one cell is highlighted after each call with a value in 0..8; a value outside
        // that range clears them all.
        for (int i = 0; i < mExamAble2.size(); i++) {
            if (fors == i) {
                mExamAble2.get(i).colorb = true;
            } else {
                mExamAble2.get(i).colorb = false;
            }
        }
    }

    /**
     * 中奖对话框
     *
     * @param bDesc    是否中奖
     * @param strJiang 奖项名称
     * @param score    当前学分
     */
    private void showThinkChangeDialog(boolean bDesc, String strJiang, int score) {
        TextView textView = (TextView) findViewById(R.id.tv_cj_zj);
        TextView textViewScore = (TextView) findViewById(R.id.tv_myscore);
        // A losing draw ends here: the flags are cleared at once, so back and the next draw work
        // again.
        if (!bDesc) {
            t("好遗憾，没有中奖");
            View child = gridView1.getChildAt(4);
            ImageView imageView2 = (ImageView) child.findViewById(R.id.imageView2);
            imageView2.setVisibility(View.VISIBLE);
            // With too few credits left, the draw button stays hidden.
            if (score >= SINGLE_TAKE_CREDIT) {
                imageView2.setEnabled(true);
            } else {
                imageView2.setVisibility(View.GONE);
            }
            IsLongImage = false;
            IsLongback = false;
        } else {
            // A win shows a non-cancelable dialog and leaves IsLongback and IsLongImage set;
            // onPause clears them when it dismisses that dialog.
            textView.setText("恭喜你！刚刚" + strJiang);
            mIntegralDrawDialog = new IntegralDrawDialog(this, R.style.ThinkDialog, bDesc, strJiang, score);
            mIntegralDrawDialog.setCancelable(false);
            mIntegralDrawDialog.show();
        }
        textViewScore.setText("当前学分:" + score);
        // Clears any highlight messages still queued so they cannot change the highlight after the
        // result.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a draw is pending; otherwise it returns the balance just as the
        // arrow view does.
        if (!IsLongback) {
            Intent data = new Intent();
            data.putExtra(INTEGRALCOSTSCORE, int_Available + "");
            setResult(REQUEST_INTERADRAW, data);
            finish();
        }
    }

    /**
     * 转圈圈的所有配置
     */
    public class Exam {
        /**
         * Server id matched against the draw reply in Get_zhongNum.
         */
        public int id = 0;
        public String name = "";
        public String pic = "";
        /**
         * Credits added to the balance when the spin stops on this prize.
         */
        public int fen = 0;
        /**
         * True only for the cell currently highlighted by foList.
         */
        public boolean colorb = false;
        /**
         * Set once the cell's name and image have been bound by getView.
         */
        public boolean notib = false;
        /**
         * Copied from the prize's "jiang" field; decides between the win dialog and the losing
         * path in showThinkChangeDialog.
         */
        public boolean Whetherwinning = false;
    }
}
