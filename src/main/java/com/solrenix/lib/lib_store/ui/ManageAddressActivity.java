/*
 * Shows the signed-in user's shipping addresses in a RecyclerView and lets the user add, edit,
 * delete or pick a default address. initView shows a loading dialog and calls getData, whose
 * response mJson parses into three parallel lists: addrInfos, list_moren and list_del. The inner
 * adapter binds rows from those lists by position and changes them in its click handlers, sending
 * signed POST requests for delete and set-default. Add and edit are handed to EditAddressActivity
 * through startActivityForResult, and onActivityResult merges the returned extras back into the
 * lists. finish returns the whole list and the index of the default entry to the caller.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib.lib_store.bean.AddressInfo;
import com.solrenix.lib_common_ui.AnimationController;
import com.solrenix.lib_common_ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理地址界面
 */
public class ManageAddressActivity extends BaseActivity {

    // 收货人姓名的字段值
    public static String NAME = "name";
    // 地址内容的字段值
    public static String ADDR = "addr";
    // 电话的字段值
    public static String PHONE = "phone";
    // 是否默认
    public static String MOREN = "moren";
    // 版本信息
    public static String VERSION = "version";
    // 用户手机号
    public static String MEMBERPHONE = "member_phone";
    // 收货人地址id
    public static String ID = "addr_id";
    // 邮编
    public static String POSTCODE = "postcode";
    // 是否为新建地址
    public static boolean isNew = true;
    /**
     * Application context captured in initView; the add-address click listener uses it to build
     * its Intent.
     */
    private Context mContext;
    private TextView tv_nulladdress;
    private RecyclerView lv_manageaddress;
    private View arrowLayout;// 返回
    private LinearLayout layout_newaddress;// 添加新地址
    private ManageAddressAdapter adapter;
    private AnimationController animationController = new AnimationController();
    public static final String URL_GET_ADDRESS = "w.php?action=shippingaddr_list";//获取地址列表的地址
    public static final String URL_DELETE_ADDRESS = "w.php?action=del_addr";//删除地址的地址
    public static final String URL_SET_MORENADDR = "w.php?action=set_morenaddr";//设置默认地址的地址
    /**
     * Holds the Call returned by getData; it is only assigned here.
     */
    private Call mAddressHttpCall;


    /**
     * Address rows in display order. list_del and list_moren below must stay the same length and
     * index-aligned with this list, since the adapter reads all three with one position.
     */
    private List<AddressInfo> addrInfos = new ArrayList<AddressInfo>();

    // 是否显示确认删除按钮的集合
    public List<Boolean> list_del = new ArrayList<Boolean>();
    /**
     * One flag per address; the set-default click handler clears all flags before setting one, so
     * that path leaves at most one true entry.
     */
    public List<Boolean> list_moren = new ArrayList<Boolean>();// 是否设置为默认地址的集合

    public View mHeadView;//列表头


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manageaddress);
        initView();
    }

    private void initView() {
        mContext = getApplicationContext();
        tv_nulladdress = findViewById(R.id.tv_nulladdress);
        lv_manageaddress = findViewById(R.id.lv_manageaddress);
        // The adapter inflates rows and resolves drawables with the application context rather
        // than the activity.
        adapter = new ManageAddressAdapter(getApplicationContext());
        lv_manageaddress.setLayoutManager(new LinearLayoutManager(this));
        lv_manageaddress.setAdapter(adapter);
        arrowLayout = findViewById(R.id.arrowLayout);
        arrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        layout_newaddress = findViewById(R.id.layout_newaddress);
        layout_newaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//添加地址按钮
                // Static flag set before launching the editor with request code 0, the code
                // onActivityResult handles as a newly added address.
                isNew = true;
                startActivityForResult(new Intent(mContext, EditAddressActivity.class), 0);
            }
        });
        //获取address的数据
        LoadingDialog.newInstance(this).show(false, true);
        getData();
    }


    /**
     * Appends parsed entries to the existing lists without clearing them first. Fields missing
     * from an entry keep the AddressInfo defaults, and if a JSONException is thrown partway, the
     * entries already appended stay in the lists.
     */
    private void mJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("detail")) {
                JSONArray jsonarray = jsonObject.getJSONArray("detail");
                // An empty array serialises to "[]", so this selects the empty-state text instead
                // of the list.
                if (jsonarray.toString().equals("[]")) {
                    tv_nulladdress.setVisibility(View.VISIBLE);
                    lv_manageaddress.setVisibility(View.GONE);
                } else {
                    tv_nulladdress.setVisibility(View.GONE);
                    lv_manageaddress.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jsonarray.length(); i++) {
                    AddressInfo addressInfo = new AddressInfo();
                    JSONObject json = jsonarray.getJSONObject(i);
                    if (json.has("id")) {
                        addressInfo.id = json.getString("id");
                    }
                    if (json.has(NAME)) {
                        addressInfo.name = json.getString(NAME);
                    }
                    if (json.has(PHONE)) {
                        addressInfo.phone = json.getString(PHONE);
                    }
                    if (json.has(ADDR)) {
                        addressInfo.addr = json.getString(ADDR);
                    }
                    if (json.has(POSTCODE)) {
                        addressInfo.postcode = json.getString(POSTCODE);
                    }
                    // Each new entry starts with its confirm-delete button hidden.
                    list_del.add(i, false);
                    if (json.has(MOREN)) {
                        // Only a string "1" marks the default. A numeric 1 comes back from get as
                        // an Integer, which never equals the String "1", so it counts as not
                        // default.
                        if (json.get(MOREN).equals("1")) {
                            list_moren.add(true);
                        } else {
                            list_moren.add(false);
                        }
                    } else {
                        list_moren.add(false);
                    }
                    addrInfos.add(addressInfo);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 设置默认地址
     *
     * @param position
     */
    private void setDefaultAddr(int position) {
        // Current time in whole seconds as a string, for example 1234567890123 ms becomes
        // "1234567890". It is both sent as unixtime and fed to getSign.
        String unixtime = System.currentTimeMillis() / 1000 + "";
        // The signature is derived from the same unixtime string and trimmed before it goes into
        // the form.
        String sign = UtilsTool.getSign(unixtime);
        sign = sign.trim();
        // Form fields: the user's phone from Constant, the address id at position, the app
        // version, the timestamp and the signature.
        FormBody formBody = new FormBody.Builder()
                .add(MEMBERPHONE, Constant.mUserName)
                .add(ManageAddressActivity.ID, addrInfos.get(position).id)
                .add(VERSION, Constant.mVersion)
                .add("unixtime", unixtime)
                .add("sign",
                        sign).build();
        // Both callbacks are empty, so the server's answer is not checked and no local state
        // changes here; callers update list_moren themselves.
        MyOkHttp.requestPostBySyn(ManageAddressActivity.this, "https://api.shop.example/wap/w.php?action=set_morenaddr",
                formBody, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }


    /**
     * Converts dp to pixels, rounding to nearest for positive values. For example, 16 dp at
     * density 2.0 gives 32 + 0.5 = 32.5, which truncates to 32; at density 1.5 it gives 24.5,
     * which truncates to 24.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //下载json数据
    private void getData() {
        // GET for the address list; the third argument is a name string handed to MyOkHttp.
        // Parsing and UI updates happen only in onReqSuccess.
        mAddressHttpCall = MyOkHttp.requestGetBySyn(this, "https://api.shop.example/wap/w.php?action=shippingaddr_list", "ManageAddressActivity.json", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Parse first so the lists are filled before notifyDataSetChanged asks the adapter
                // to rebind.
                mJson(result);
                LoadingDialog.hides();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure hides the loading dialog shown in initView.
                LoadingDialog.hides();
            }
        });
    }


    /**
     * Holds no data of its own. Each bind reads addrInfos, list_moren and list_del from the
     * enclosing activity by position, and its handlers change those lists before refreshing.
     */
    public class ManageAddressAdapter extends RecyclerView.Adapter<ManageAddressAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;

        public ManageAddressAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.manageaddress_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int finalPosition) {
            // The checkbox icon is sized to a 16 dp square and placed on the left of its text.
            int widthAndHeight = dip2px(context, 16);
            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_select_defaultaddr);
            drawable.setBounds(0, 0, widthAndHeight, widthAndHeight);
            holder.cb_defaultaddress.setCompoundDrawables(drawable, null, null, null);
            final AddressInfo info = addrInfos.get(finalPosition);
            holder.cb_defaultaddress.setCompoundDrawablePadding(10);
            holder.tv_consignee.setText(info.name);//收货人名字
            holder.tv_phonenumber.setText(info.phone);//收货人电话
            holder.tv_address.setText(info.addr + "  " + info.postcode);//详细地址
            // Binding a default row also calls setDefaultAddr for that position, so the request is
            // sent each time such a row is bound.
            if (list_moren.get(finalPosition)) {//如果是默认地址
                holder.cb_defaultaddress.setChecked(true);
                holder.cb_defaultaddress.setText("默认地址");
                setDefaultAddr(finalPosition);
            } else {
                holder.cb_defaultaddress.setChecked(false);
                holder.cb_defaultaddress.setText("设为默认地址");
            }
            // The flag in list_del keeps the confirm-delete state when a row is recycled and
            // rebound.
            if (list_del.get(finalPosition)) {//如果要删除  出现右侧的确认删除按钮
                holder.tv_confirmdelete.setVisibility(View.VISIBLE);
                holder.layout_delete1.setVisibility(View.GONE);
            } else {
                holder.tv_confirmdelete.setVisibility(View.GONE);
                holder.layout_delete1.setVisibility(View.VISIBLE);
            }
            //根据索引，来显示分隔线或上下间距
            if (finalPosition == addrInfos.size() - 1) {//最后一项，没有分隔线
                holder.lastLine.setVisibility(View.GONE);
            } else {
                holder.lastLine.setVisibility(View.VISIBLE);
            }
            // Only the first row shows the top spacing view.
            if (finalPosition == 0) {//第一项
                holder.topLayout.setVisibility(View.VISIBLE);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }

            //点击删除图标，出现确认删除按钮
            holder.layout_delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_del.set(finalPosition, true);
                    holder.tv_confirmdelete.setVisibility(View.VISIBLE);
                    holder.layout_delete1.setVisibility(View.GONE);
                    animationController.slideInfromright(holder.tv_confirmdelete, 300, 0);//动画效果
                }
            });
            // finalPosition is captured at bind time; notifyDataSetChanged at the end rebinds all
            // rows, so the remaining rows get listeners with their new positions.
            holder.tv_confirmdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确认删除操作
                    String unixTime = System.currentTimeMillis() / 1000 + "";
                    // The signature is built the same way as in setDefaultAddr, from a fresh
                    // seconds timestamp.
                    String sign = UtilsTool.getSign(unixTime).trim();
                    FormBody formBody = new FormBody.Builder().add(MEMBERPHONE, Constant.mUserName)
                            .add(ID, addrInfos.get(finalPosition).id)
                            .add(VERSION, Constant.mVersion).add("unixtime", unixTime)
                            .add("sign", sign).build();

                    //删除请求
                    MyOkHttp.requestPostBySyn(ManageAddressActivity.this, "https://api.shop.example/wap/w.php?action=del_addr", formBody, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(String result) {

                        }

                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                    });
                    // The row is removed locally right after the request is issued, without
                    // waiting for its result. All three lists lose the same index so they stay
                    // aligned.
                    list_moren.remove(finalPosition);
                    list_del.remove(finalPosition);
                    addrInfos.remove(finalPosition);
                    // list_del has the same length as addrInfos, so a size of 0 means no addresses
                    // are left and the empty-state text is shown.
                    if (list_del.size() == 0) {
                        lv_manageaddress.setVisibility(View.GONE);
                        tv_nulladdress.setVisibility(View.VISIBLE);
                    } else {
                        lv_manageaddress.setVisibility(View.VISIBLE);
                        tv_nulladdress.setVisibility(View.GONE);
                    }
                    ManageAddressAdapter.this.notifyDataSetChanged();
                }
            });
            // Clears every flag, then marks this row, then sends the request. The rebind that
            // follows shows only this row as the default.
            holder.cb_defaultaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//设为默认地址
                    for (int i = 0; i < list_moren.size(); i++) {
                        list_moren.set(i, false);
                    }
                    list_moren.set(finalPosition, true);
                    setDefaultAddr(finalPosition);//设置默认地址Http
                    ManageAddressAdapter.this.notifyDataSetChanged();
                }
            });
            // Passes the row's fields plus its position. onActivityResult reads "position" under
            // request code 1 to replace the same index.
            holder.layout_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNew = false;
                    Intent intent = new Intent(ManageAddressActivity.this, EditAddressActivity.class);
                    // 设置收获人
                    intent.putExtra(NAME, addrInfos.get(finalPosition).name);
                    // 设置电话
                    intent.putExtra(PHONE, addrInfos.get(finalPosition).phone);
                    // 设置地址
                    intent.putExtra(ADDR, addrInfos.get(finalPosition).addr);
                    // 设置ID
                    intent.putExtra(ID, addrInfos.get(finalPosition).id);
                    // 设置默认
                    intent.putExtra("ismoren", list_moren.get(finalPosition));
                    // 设置邮编
                    intent.putExtra(POSTCODE, addrInfos.get(finalPosition).postcode);
                    // 设置修改的Item位置
                    intent.putExtra("position", finalPosition);
                    startActivityForResult(intent, 1);
                }
            });
            // Tapping anywhere on the row opens the editor with the same extras and request code
            // as the edit button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNew = false;
                    Intent intent = new Intent(ManageAddressActivity.this, EditAddressActivity.class);
                    // 设置收获人
                    intent.putExtra(NAME, addrInfos.get(finalPosition).name);
                    // 设置电话
                    intent.putExtra(PHONE, addrInfos.get(finalPosition).phone);
                    // 设置地址
                    intent.putExtra(ADDR, addrInfos.get(finalPosition).addr);
                    // 设置ID
                    intent.putExtra(ID, addrInfos.get(finalPosition).id);
                    // 设置默认
                    intent.putExtra("ismoren", list_moren.get(finalPosition));
                    // 设置邮编
                    intent.putExtra(POSTCODE, addrInfos.get(finalPosition).postcode);
                    // 设置修改的Item位置
                    intent.putExtra("position", finalPosition);
                    startActivityForResult(intent, 1);
                }
            });
        }

        /**
         * 代表有多少行
         *
         * @return
         */
        @Override
        public int getItemCount() {
            return addrInfos.size();
        }

        /**
         * Resolves the row's child views once per inflated item so binding can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout_delete;
            TextView tv_confirmdelete;
            Button btn_confirmdelete;
            TextView tv_consignee;
            TextView tv_phonenumber;
            TextView tv_address;
            CheckBox cb_defaultaddress;
            RelativeLayout layout_edit;
            LinearLayout layout_delete1;
            View lastLine;
            View topLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                lastLine = itemView.findViewById(R.id.lastLine);
                layout_delete = itemView.findViewById(R.id.layout_delete);
                tv_confirmdelete = itemView.findViewById(R.id.tv_confirmdelete);
                tv_consignee = itemView.findViewById(R.id.tv_consignee);
                tv_phonenumber = itemView.findViewById(R.id.tv_phonenumber);
                tv_address = itemView.findViewById(R.id.tv_address);
                cb_defaultaddress = itemView.findViewById(R.id.cb_defaultaddress);
                layout_edit = itemView.findViewById(R.id.layout_edit);
                topLayout = itemView.findViewById(R.id.topLayout);
                layout_delete1 = itemView.findViewById(R.id.layout_delete1);
            }
        }

    }

    /**
     * Both branches act only when resultCode is RESULT_CANCELED and read their values from data's
     * extras. A null data or extras throws, which the catch below absorbs, leaving the lists
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // added address
            if (requestCode == 0 && resultCode == RESULT_CANCELED) {
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.name = data.getExtras().getString(NAME);
                addressInfo.addr = data.getExtras().getString(ADDR);
                addressInfo.phone = data.getExtras().getString(PHONE);
                addressInfo.postcode = data.getExtras().getString(POSTCODE);
                addressInfo.id = data.getExtras().getString(ID);
                // A new address is put at index 0, and matching false flags are inserted at index
                // 0 in the other two lists so all three stay aligned.
                addrInfos.add(0, addressInfo);
                list_moren.add(0, false);
                list_del.add(0, false);
                //判断刷新页面
                if (addrInfos.size() != 0) {
                    lv_manageaddress.setVisibility(View.VISIBLE);
                    tv_nulladdress.setVisibility(View.GONE);
                } else {
                    lv_manageaddress.setVisibility(View.GONE);
                    tv_nulladdress.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                // edited address
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.name = data.getExtras().getString(NAME);
                addressInfo.addr = data.getExtras().getString(ADDR);
                addressInfo.phone = data.getExtras().getString(PHONE);
                addressInfo.postcode = data.getExtras().getString(POSTCODE);
                // "addr_id" is the same key as ID.
                addressInfo.id = data.getExtras().getString("addr_id");
                // Bundle.getInt returns 0 when "position" is absent, so such a result overwrites
                // the first row. An index outside the list throws and is caught below.
                int index = data.getExtras().getInt("position");
                // The edited entry replaces the old one in place; its list_del flag is left as it
                // was.
                addrInfos.set(index, addressInfo);
                boolean bool = data.getExtras().getBoolean("ismoren");//是否为默认地址
                list_moren.set(index, bool);
                adapter.notifyDataSetChanged();
            }
            // Runs after either branch and also for any other request or result code, then scrolls
            // to the top where a new address was inserted.
            adapter.notifyDataSetChanged();
            lv_manageaddress.scrollToPosition(0);
        } catch (Exception e) {// data 或 extras 可能为空
            e.printStackTrace();
        }

    }

    /**
     * 返回地址列表和默认地址的位置
     */
    @Override
    public void finish() {
        // Keeps the last index whose flag is true, so [false, true, false] gives 1. If no flag is
        // set, 0 is returned.
        int index = 0;
        for (int i = 0; i < list_moren.size(); i++) {
            if (list_moren.get(i)) {
                index = i;
            }
        }
        Intent intent_finish = new Intent();
        // Passes the addrInfos list object itself as a Serializable extra.
        intent_finish.putExtra("addrinfo", (Serializable) addrInfos);
        intent_finish.putExtra("moren", index);
        // The result is always set before closing, whether the user leaves through the back arrow
        // or any other call to finish.
        setResult(RESULT_CANCELED, intent_finish);
        super.finish();
    }

}
