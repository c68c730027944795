/*
 * Shows the user's shipping addresses, lets them pick one, and then either hands the pick back to
 * the caller (award mode) or spends points on a gift (exchange mode). onCreate reads the launch
 * extras and calls init, which wires the views and calls startDownloadListData; that request fills
 * mAddressList through mJson and enables or disables the bottom button. The selected index lives
 * in flag and is shared by the adapter, the exchange button, showConfirmDialog and getPost. In
 * exchange mode the order is: bottom button, then the confirm bar, then the dialog, then getPost,
 * whose response goes to mPostHandler. Address screens opened from here report back through
 * onActivityResult, which rebuilds or extends the list.
 */
package com.solrenix.lib.lib_store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.AddCommaUtil;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.NetWorkUtils;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_store.adapter.SelectAddressAdapter;
import com.solrenix.lib.lib_store.bean.AddressInfo;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity {
    /**
     * Result code set after a successful exchange; the intent carries mNeedScore under
     * GIFTCOSTSCORE.
     */
    public static final int RESULT_GIFT = 12;
    private static final String GIFTCOSTSCORE = "costs_core";
    //商品ID标识
    private static final String GOOD_ID = "good_id";
    /**
     * Result code for award mode; the selected address travels under the ID, NAME, PHONE and
     * ADDRESS keys below, and finish() sends them all empty when no address exists.
     */
    public static final int RESULT_ADDRESS_INFO = 100;
    public static final String ID = "SelectAddressActivity.ID";
    public static final String NAME = "SelectAddressActivity.NAME";
    public static final String PHONE = "SelectAddressActivity.PHONE";
    public static final String ADDRESS = "SelectAddressActivity.ADDRESS";

    /**
     * Path suffixes appended to the service base address in each request.
     */
    public static String URL_SET_MORENADDR = "w.php?action=set_morenaddr";
    private static String ADDRESSURL = "w.php?action=shippingaddr_list";
    public static final String EXCHANGEGIFT = "w.php?action=lipin";
    /**
     * Extra key read into mUrl in onCreate; getPost later overwrites mUrl with the string it
     * hashes for the key.
     */
    private static final String URL_ID = "url_id";
    private Context mContext;
    private RecyclerView lv_address;
    private SelectAddressAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter, so adding or clearing entries here changes
     * what the adapter shows once it is refreshed.
     */
    private List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();
    /**
     * Index of the selected address in mAddressList; it starts at 0, and -1 marks "none", which is
     * set only when the manage screen returns an empty list.
     */
    private int flag = 0;
    private View arrowView;
    private TextView text_manage;
    private View line_bottom;
    private RelativeLayout layout_noaddress;
    private LinearLayout layout_addaddress;
    private TextView mExchange;
    /**
     * Kept so that a reload or onDestroy can cancel the list request still in flight.
     */
    private Call mAddressHttpCall;
    private String mGoodId = "";
    private String mGoodTitle = "";
    private String mMsg = "";
    /**
     * Holds the raw POST body until the handler replaces it with the value of "ok".
     */
    private String mResponse = "";
    private String mNeedScore = "";
    private String mUrl = "";
    private TextView mConfirm;
    private AnimationController animationController;
    //是否从领取奖品界面传来
    public static final String FROM_DRUG_WELFARE_RECEIVE_AWARD = "SelectAddressActivity.FROM_DRUG_WELFARE_RECEIVE_AWARD";
    private boolean mFromDrugWelfareReceiveAward = false;
    /**
     * Set true while the exchange POST runs and cleared when its reply is handled.
     */
    private Boolean mKeyDownMark = false;
    /**
     * Built during field initialisation on the main thread, so handleMessage runs there: the
     * toasts and activity changes stay on the UI thread whatever thread the network callback uses.
     */
    private Handler mPostHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getPost sends only this code, and it does so after storing the response body in
            // mResponse.
            if (msg.what == 291) {
                LoadingDialog.hides();
                mKeyDownMark = false;

                try {
                    // If parsing fails, mResponse keeps the raw body, so success then needs the
                    // body itself to be "1". Example: {"ok":"1","msg":"x"} sets mResponse to "1"
                    // and takes the success branch.
                    JSONObject returnObj = new JSONObject(mResponse);
                    if (returnObj.has("ok")) {
                        mResponse = returnObj.getString("ok");
                    }
                    if (returnObj.has("msg")) {
                        mMsg = returnObj.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On success the caller gets RESULT_GIFT with the cost, the exchange record screen
                // opens, and this screen closes.
                if (mResponse.equals("1")) {
                    mKeyDownMark = false;
                    Toast.makeText(getApplicationContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                    Intent ii = new Intent();
                    ii.putExtra(GIFTCOSTSCORE, mNeedScore);
                    setResult(RESULT_GIFT, ii);

                    Intent exchangeIntent = new Intent(SelectAddressActivity.this, ExchangeRecordActivity.class);
                    startActivity(exchangeIntent);
                    finish();
                } else {
                    // On failure the server's msg is shown if the network is up; mMsg stays ""
                    // when the reply had no msg.
                    if (NetWorkUtils.isNetworkAvailable(mContext)) {
                        mKeyDownMark = false;

                        Toast.makeText(getApplicationContext(), mMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /**
     * 启动当前Activity
     *
     * @param activity
     * @param fromDrugWelfareReceiveAward
     * @param url_id
     * @param goodId
     * @param goodName
     * @param goodPrice
     * @param requestCode
     */
    public static void startAction(Activity activity, boolean fromDrugWelfareReceiveAward, String url_id, String goodId, String goodName, String goodPrice, int requestCode) {
        // goodName and goodPrice go under "giftname" and "giftcredit", the keys onCreate reads
        // back.
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra(SelectAddressActivity.FROM_DRUG_WELFARE_RECEIVE_AWARD, fromDrugWelfareReceiveAward);
        intent.putExtra(URL_ID, url_id);
        intent.putExtra(GOOD_ID, goodId);
        intent.putExtra("giftname", goodName);
        intent.putExtra("giftcredit", goodPrice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selectaddress);
        // The loading dialog stays up until the list request in startDownloadListData calls back.
        LoadingDialog.newInstance(this).show(true, true);

        //初始化传入的数据
        Intent intent = getIntent();
        if (intent != null) {
            mFromDrugWelfareReceiveAward = intent.getBooleanExtra(FROM_DRUG_WELFARE_RECEIVE_AWARD, false);
        }
        // The goods fields are read only in exchange mode; in award mode mGoodId and the other
        // fields stay "".
        if (!mFromDrugWelfareReceiveAward) {
            String urlId = intent.getStringExtra(URL_ID);
            mGoodId = intent.getStringExtra(GOOD_ID);
            mGoodTitle = intent.getStringExtra("giftname");
            mUrl = urlId;
            mNeedScore = intent.getStringExtra("giftcredit");
        }
        animationController = new AnimationController();
        // init must run after the mode flag and animationController are set, because it reads
        // both.
        init();
    }

    private void init() {
        mContext = getApplicationContext();
        lv_address = (RecyclerView) findViewById(R.id.lv_address);
        arrowView = findViewById(R.id.arrowView);
        arrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_noaddress = (RelativeLayout) findViewById(R.id.layout_noaddress);
        text_manage = (TextView) findViewById(R.id.text_manage);
        text_manage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SelectAddressActivity.this, ManageAddressActivity.class);
                // Request code 0 is handled by the first branch of onActivityResult, which
                // replaces the whole list.
                startActivityForResult(intent, 0);
            }
        });
        line_bottom = findViewById(R.id.line_bottom);
        layout_addaddress = (LinearLayout) findViewById(R.id.layout_addaddress);
        layout_addaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManageAddressActivity.isNew = true;
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                // Request code 1 is handled by the second branch of onActivityResult, which puts
                // the new address first and selects it.
                startActivityForResult(intent, 1);
            }
        });
        // The adapter starts with selection 0, matching the initial value of flag.
        mAdapter = new SelectAddressAdapter(mAddressList, 0);
        lv_address.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lv_address.setLayoutManager(linearLayoutManager);
        mAdapter.setOnSelectAddressListener(new SelectAddressAdapter.OnSelectAddressListener() {
            @Override
            public void onSelectAddress(int position) {
                // The adapter reports the tapped row; storing it in flag is what the exchange
                // button, the dialog and getPost later read.
                flag = position;
                mAdapter.setFlag(flag);
            }
        });
        mExchange = (TextView) findViewById(R.id.exchange_text);
        mConfirm = findViewById(R.id.confirm_text);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // The label depends on the mode; the list callbacks and onActivityResult reapply it
        // whenever they refresh the button.
        if (mFromDrugWelfareReceiveAward) {
            mExchange.setText("确认");
        } else {
            mExchange.setText("兑换");
        }
        mExchange.setTextColor(Color.parseColor("#ffffff"));
        mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
        mExchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -1 can only come from onActivityResult after the manage screen returns no
                // addresses.
                if (flag == -1) {
                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    // Award mode returns the chosen address at once; an exception from the list
                    // lookup is caught and printed, and the screen stays open.
                    if (mFromDrugWelfareReceiveAward) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra(ID, mAddressList.get(flag).id);
                            intent.putExtra(NAME, mAddressList.get(flag).name);
                            intent.putExtra(PHONE, mAddressList.get(flag).phone);
                            intent.putExtra(ADDRESS, mAddressList.get(flag).addr);
                            setResult(RESULT_ADDRESS_INFO, intent);
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Exchange mode does not post yet: it slides in the confirm bar showing
                        // the cost, and tapping that bar opens the dialog.
                        animationController.slideIn(mConfirm, 300L, 0L);
                        mConfirm.setText("确认花费" + AddCommaUtil.addComma(mNeedScore) + "学分");
                        mConfirm.setVisibility(View.VISIBLE);
                        mConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_confirm));
                    }
                }
            }
        });
        // The list load runs last, after the adapter and the button are ready for its callback.
        startDownloadListData();
    }

    /**
     * Builds the address and contact text from the entry at flag. The dialog cannot be cancelled,
     * so only its two buttons close it; the right button dismisses it and then calls getPost.
     */
    public void showConfirmDialog() {
        String message = "请您再次确认您本次的收获地址为：" + mAddressList.get(flag).addr + "\n联系人：" + mAddressList.get(flag).name + "  " + mAddressList.get(flag).phone;
        SpannableString spanMsg = new SpannableString(message);
        final ExchangeDialog dialog = new ExchangeDialog(this, "提示", spanMsg, "取消", "确定", R.style.dialog);
        dialog.setCancelable(false);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.tv_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.tv_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getPost();
            }
        });
        dialog.show();
    }

    public void getPost() {
        // Unix time in seconds; the same timestamp goes into the form and into UtilsTool.getSign,
        // and both are sent.
        String unixTime = "" + System.currentTimeMillis() / 1000L;
        String sign = UtilsTool.getSign(unixTime).trim();
        LoadingDialog.newInstance(SelectAddressActivity.this).show(false, false);
        mKeyDownMark = true;

        // Uses the same values as the form fields, joined in this order; getKey hashes this
        // string, so any change to its order or content changes the key sent.
        mUrl = "use_score=" + mNeedScore + "&addr_id="
                + mAddressList.get(flag).id
                + "&goods_id=" + mGoodId
                + "&goods_title=" + mGoodTitle
                + "&member_phone=" + Constant.mUserName
                + "&version=" + Constant.mVersion;
        String url = "https://api.giftstore.example/wap/" + EXCHANGEGIFT;
        FormBody body = new FormBody.Builder()
            .add("use_score", mNeedScore)
            .add("addr_id", mAddressList.get(flag).id)
            .add("goods_id", mGoodId)
            .add("goods_title", mGoodTitle)
            .add("member_phone", Constant.mUserName)
            .add("version", Constant.mVersion)
            .add("key", getKey(mUrl))
            .add("unixtime", unixTime)
            .add("sign", sign).build();
        // The success path stores the body and hands it to mPostHandler with code 291. The failure
        // path only hides the loading dialog, so mKeyDownMark stays true.
        MyOkHttp.requestPostBySyn(this, url, body, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                mResponse = result;
                mPostHandler.sendEmptyMessage(291);
            }

            @Override
            public void onReqFailed(String error) {
                LoadingDialog.hides();
            }
        });
    }

    /**
     * Returns null for null input; otherwise it gives 32 lowercase hex characters of the MD5 of
     * the platform-default bytes of s, and any exception is rethrown unchecked.
     */
    public static String MD5(String s) {
        if (s == null)
            return null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(s.getBytes());
            return getFormattedText(messagedigest.digest());
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two hex characters, high nibble first. The & 0x0f removes sign extension:
     * byte -1 shifted right by 4 is still -1, and masking gives 15, so 'f'.
     */
    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int j = 0; j < len; j++) {
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }

    /**
     * Takes the 32-character MD5 of url, picks 16 characters at the 1-based positions in a (hence
     * the -1), hashes that twice, keeps characters 6 to 31 (26 characters) and puts 6 random
     * characters in front, giving 32 characters in all.
     */
    public static String getKey(String url) {
        url = MD5(url);
        String s = "";
        int[] a = {15, 6, 27, 31, 3, 17, 25, 14, 8, 19, 22, 28, 32, 11, 13, 7};
        for (int i = 0; i < a.length; i++) {
            s += url.charAt(a[i] - 1);
        }
        s = MD5(MD5(s)).substring(6, 32);
        return create_str() + s;
    }

    /**
     * Builds the six random characters that getKey puts in front, each drawn from chs by a fresh
     * Random.
     */
    private static String create_str() {
        String chs = "abcdef0123456789";
        String str = "";
        for (int i = 0; i < 6; i++) {
            str += chs.charAt(0 + new Random().nextInt(15) % (15 - 0 + 1));
        }
        return str;
    }

    /**
     * Cancelling the previous call first keeps two list loads from both appending to mAddressList.
     */
    private void startDownloadListData() {
        if (mAddressHttpCall != null) {
            mAddressHttpCall.cancel();
        }
        mAddressHttpCall = MyOkHttp.requestGetBySyn(this, "https://api.giftstore.example/wap/" + ADDRESSURL, "selectAddressActivity.json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // mJson appends the parsed entries and the adapter is then refreshed. An empty
                // result disables the button and shows the empty-state layout; otherwise the
                // button is enabled and that layout is hidden.
                mJson(result);
                mAdapter.notifyDataSetChanged();
                if (mAddressList.size() == 0) {
                    if (mFromDrugWelfareReceiveAward) {
                        mExchange.setText("确认");
                    } else {
                        mExchange.setText("兑换");
                    }
                    mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setEnabled(false);
                    line_bottom.setVisibility(View.VISIBLE);
                    layout_noaddress.setVisibility(View.VISIBLE);
                } else {
                    if (mFromDrugWelfareReceiveAward) {
                        mExchange.setText("确认");
                    } else {
                        mExchange.setText("兑换");
                    }
                    mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                    mExchange.setTextColor(Color.parseColor("#ffffff"));
                    mExchange.setEnabled(true);
                    layout_noaddress.setVisibility(View.GONE);
                    line_bottom.setVisibility(View.GONE);
                }
                LoadingDialog.hides();
            }

            @Override
            public void onReqFailed(String error) {
                LoadingDialog.hides();
            }
        });
    }

    /**
     * "detail" is read as a string and parsed as a JSON array. Every element must have addr, id,
     * name, phone and postcode; a missing key throws and stops the loop, but the entries already
     * added stay. The list is never cleared here.
     */
    private void mJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("detail")) {
                String detail = jsonObject.getString("detail");
                JSONArray jsonArray = new JSONArray(detail);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.addr = jsonObject.getString("addr");
                    addressInfo.id = jsonObject.getString("id");
                    addressInfo.name = jsonObject.getString("name");
                    addressInfo.phone = jsonObject.getString("phone");
                    addressInfo.postcode = jsonObject.getString("postcode");
                    mAddressList.add(addressInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 from the manage screen replaces the list with the serialized "addrinfo"
        // and takes the selection from "moren". An empty list sets flag to -1 so the exchange
        // button reports that nothing is selected.
        if (requestCode == 0 && resultCode == 0) {
            if (null != data) {
                mAddressList.clear();
                mAddressList.addAll((List<AddressInfo>) data.getExtras().getSerializable("addrinfo"));
                flag = data.getExtras().getInt("moren");

                if (mAddressList != null && mAddressList.size() == 0) {
                    flag = -1;
                }

            }
            // Runs even when data is null, so the button and layouts are refreshed from the
            // unchanged list.
            mAdapter.setFlag(flag);
            lv_address.scrollToPosition(0);
            if (mAddressList.size() == 0) {
                if (mFromDrugWelfareReceiveAward) {
                    mExchange.setText("确认");
                } else {
                    mExchange.setText("兑换");
                }
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setEnabled(false);
                line_bottom.setVisibility(View.VISIBLE);
                layout_noaddress.setVisibility(View.VISIBLE);
            } else {
                if (mFromDrugWelfareReceiveAward) {
                    mExchange.setText("确认");
                } else {
                    mExchange.setText("兑换");
                }
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setEnabled(true);
                layout_noaddress.setVisibility(View.GONE);
                line_bottom.setVisibility(View.GONE);
            }

        } else if (requestCode == 1 && resultCode == 0 && data != null) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.name = data.getExtras().getString("name");
            addressInfo.phone = data.getExtras().getString("phone");
            addressInfo.addr = data.getExtras().getString("addr");
            addressInfo.postcode = data.getExtras().getString("postcode");
            addressInfo.id = data.getExtras().getString("addr_id");
            mAddressList.add(0, addressInfo);

            setDefaultAddr(0);

            flag = 0;

            mAdapter.setFlag(flag);
            lv_address.scrollTo(0, 0);
            if (mAddressList.size() == 0) {
                if (mFromDrugWelfareReceiveAward) {
                    mExchange.setText("确认");
                } else {
                    mExchange.setText("兑换");
                }
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_audit));
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setEnabled(false);
                line_bottom.setVisibility(View.VISIBLE);
                layout_noaddress.setVisibility(View.VISIBLE);
            } else {
                if (mFromDrugWelfareReceiveAward) {
                    mExchange.setText("确认");
                } else {
                    mExchange.setText("兑换");
                }
                mExchange.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn));
                mExchange.setTextColor(Color.parseColor("#ffffff"));
                mExchange.setEnabled(true);
                layout_noaddress.setVisibility(View.GONE);
                line_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the phone and id of entry i with a fresh timestamp and signature. Both callbacks are
     * empty, so the reply is ignored and the UI does not change.
     */
    private void setDefaultAddr(int i) {
        String unixTime = "" + System.currentTimeMillis() / 1000L;
        String sign = UtilsTool.getSign(unixTime).trim();
        FormBody setDefaultBody = new FormBody.Builder()
            .add("phone", mAddressList.get(i).phone)
            .add("addr_id", mAddressList.get(i).id)
            .add("version", Constant.mVersion)
            .add("member_phone", Constant.mUserName)
            .add("unixtime", unixTime)
            .add("sign", sign).build();
        MyOkHttp.requestPostBySyn(this, "https://api.giftstore.example/wap/" + URL_SET_MORENADDR, setDefaultBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {

            }

            @Override
            public void onReqFailed(String error) {
            }
        });
    }

    @Override
    public void finish() {
        // In award mode with no addresses the caller still receives RESULT_ADDRESS_INFO, with
        // every field empty. With addresses present, a result is set only by the award-mode
        // exchange button.
        if (mFromDrugWelfareReceiveAward) {
            try {
                if (mAddressList.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(ID, "");
                    intent.putExtra(NAME, "");
                    intent.putExtra(PHONE, "");
                    intent.putExtra(ADDRESS, "");
                    setResult(RESULT_ADDRESS_INFO, intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending list request so that its callback does not update this screen after
        // it is destroyed.
        if (mAddressHttpCall != null) {
            mAddressHttpCall.cancel();
        }
        super.onDestroy();
    }
}
