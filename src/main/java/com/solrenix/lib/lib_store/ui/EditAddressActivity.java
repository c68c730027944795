/*
 * Lets the user create a new delivery address or edit an existing one, then posts it to the store
 * server and returns the saved values to the calling screen. The static
 * ManageAddressActivity.isNew flag, read once per instance, picks the title, whether fields are
 * prefilled from the launching intent, and which URL and form body are sent. initView wires
 * watchers that swap each field's clear button in and out, plus a contact picker that fills the
 * phone field after READ_CONTACTS is granted. A successful save returns result code 0 with the
 * address extras and finishes. Back and the arrow return code 1.
 */
package com.solrenix.lib.lib_store.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenix.lib.R;
import com.solrenix.lib.lib_base.Constant;
import com.solrenix.lib.lib_base.LoadingDialog;
import com.solrenix.lib.lib_base.MyOkHttp;
import com.solrenix.lib.lib_base.NetWorkUtils;
import com.solrenix.lib.lib_base.PermissionUtil;
import com.solrenix.lib.lib_base.ReqCallBack;
import com.solrenix.lib.lib_base.Utils;
import com.solrenix.lib.lib_base.UtilsTool;
import com.solrenix.lib_common_ui.BaseActivity;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {
    private EditText editPhoneNumber;
    private EditText editConsignee, editAddress, editPostCode;
    private Button mKeep;
    private Context mContext;
    private TextView text_title;
    private View leftArrow;
    private View viewAddrBook, viewNumberClear, viewAddrClear, viewPostcodeClear, viewNameClear;
    ImageView mAddrBook, mNumberClear, mNameClear, mAddrClear, mPostcodeClear;

    public final static String URL_ADD_ADDRESS = "w.php?action=add_addr";
    public final static String URL_UPDATE_ADDRESS = "w.php?action=update_addr";


    private boolean isMoren;
    private int position;

    /**
     * Copied from ManageAddressActivity when this instance is constructed, so later changes to
     * that static flag do not affect an open screen. It decides the title, whether extras are
     * read, the endpoint and body, and whether "ismoren" is returned.
     */
    boolean isNew = ManageAddressActivity.isNew;
    /**
     * Address id. It stays empty for a new address, comes from the intent when editing, and is
     * replaced by the server's "addr_id" after a successful save.
     */
    private String id_2 = "";
    private LinearLayout mScreenLayout;
    /**
     * Sent only in the add body. This class never reassigns it.
     */
    private String moren = "0";
    private boolean mselect = false;
    private int height;
    /**
     * Kept so finish() can cancel a request that is still running when the screen closes.
     */
    private Call mHttpCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_editaddress);

        initView();

        Intent intent = getIntent();
        // Prefill runs after initView, so the text watchers are already attached and the clear
        // buttons appear for every field that receives text here.
        if (!isNew) {
            id_2 = intent.getExtras().getString(ManageAddressActivity.ID);
            position = (Integer) intent.getExtras().getInt("position");
            isMoren = intent.getExtras().getBoolean("ismoren");
            editConsignee.setText(intent.getExtras().get(ManageAddressActivity.NAME) + "");
            editPhoneNumber.setText(intent.getExtras().get(ManageAddressActivity.PHONE) + "");
            editAddress.setText(intent.getExtras().get(ManageAddressActivity.ADDR) + "");
            editPostCode.setText(intent.getExtras().get(ManageAddressActivity.POSTCODE) + "");
        }

    }

    /**
     * Finds every view and attaches listeners. The watchers refer to clear views that are looked
     * up later in this method, which works because no field text changes until initView has
     * returned.
     */
    private void initView() {
        mContext = getApplicationContext();
        mScreenLayout = findViewById(R.id.layout);
        mAddrBook = findViewById(R.id.img_addrbook);
        mNumberClear = findViewById(R.id.img_clear);
        mNameClear = findViewById(R.id.img_nameclear);
        mAddrClear = findViewById(R.id.img_addrclear);
        mPostcodeClear = findViewById(R.id.img_postcoedclear);
        text_title = findViewById(R.id.text_title);
        if (isNew) {
            text_title.setText("新建收货地址");
        } else {
            text_title.setText("编辑收货地址");
        }
        leftArrow = findViewById(R.id.arrowLayout);
        //left Arrow
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 tells the caller nothing was saved. A successful save uses 0.
                EditAddressActivity.this.setResult(1);
                EditAddressActivity.this.finish();
            }
        });

        viewAddrBook = findViewById(R.id.view_addrbook);
        viewAddrBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked before the picker opens. If it is denied nothing
                // happens and the phone field is left as it is.
                PermissionUtil.requestPermission(EditAddressActivity.this, PermissionUtil.READ_CONTACTS, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        Intent peoples = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // The picked contact comes back through onActivityResult under
                        // PICK_CONTACT.
                        startActivityForResult(peoples, PICK_CONTACT);
                    }

                    @Override
                    public void denied(String permission) {

                    }
                });


            }
        });


        editPhoneNumber = findViewById(R.id.edit_phonenumber);
        editPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The address book icon and the phone clear button share one slot. An empty field
                // shows the picker, and any text shows the clear button instead.
                if (TextUtils.isEmpty(editPhoneNumber.getText().toString())) {
                    mAddrBook.setVisibility(View.VISIBLE);
                    mNumberClear.setVisibility(View.GONE);
                    viewAddrBook.setVisibility(View.VISIBLE);
                    viewNumberClear.setVisibility(View.GONE);
                } else {
                    mAddrBook.setVisibility(View.GONE);
                    mNumberClear.setVisibility(View.VISIBLE);
                    viewAddrBook.setVisibility(View.GONE);
                    viewNumberClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mKeep = findViewById(R.id.btn_keep);
        mKeep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeAllKeyoard();
                // The single-bar OR evaluates all three checks. Name, phone and address are
                // required, and the postcode may be left empty.
                if (TextUtils.isEmpty(editConsignee.getText().toString()) | TextUtils.isEmpty(editPhoneNumber.getText().toString())
                        | TextUtils.isEmpty(editAddress.getText().toString())) {
                    Toast.makeText(EditAddressActivity.this, "请将信息输入完整！",
                            Toast.LENGTH_LONG).show();
                } else {
                    postData();
                }
            }
        });


        editConsignee = findViewById(R.id.edit_consignee);
        editConsignee.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(editConsignee.getText().toString())) {
                    mNameClear.setVisibility(View.GONE);
                    viewNameClear.setVisibility(View.GONE);
                } else {
                    mNameClear.setVisibility(View.VISIBLE);
                    viewNameClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        editAddress = findViewById(R.id.edit_address);
        editAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER moves focus to the postcode field and returns true, which consumes the key
                // so no newline reaches the address text.
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //按下回车键，隐藏软键盘并跳到邮编输入框
                    editPostCode.setFocusable(true);
                    closeKoard(mContext, editAddress);
                    Utils.showSoftKeyboard(EditAddressActivity.this, editPostCode);
                    return true;
                }
                return false;
            }
        });

        //让地址输入框在60dp高的区域内垂直居中
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        editAddress.measure(w, h);
        int measuredHeight = editAddress.getMeasuredHeight();
        // With a density of 3.0, 60dp becomes (int)(60*3.0+0.5) = 180 px.
        int dp = dip2px(60);
        // A measured height of 120 px gives (180-120)/2 = 30 px above and below. A field taller
        // than 180 px would get negative margins.
        int margins = (dp - measuredHeight) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editAddress.getLayoutParams();
        layoutParams.setMargins(dip2px(12), margins, dip2px(12), margins);
        editAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(editAddress.getText().toString())) {
                    mAddrClear.setVisibility(View.GONE);
                    viewAddrClear.setVisibility(View.GONE);
                } else {
                    mAddrClear.setVisibility(View.VISIBLE);
                    viewAddrClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        editPostCode = findViewById(R.id.edit_postcode);
        editPostCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(editPostCode.getText().toString())) {
                    mPostcodeClear.setVisibility(View.GONE);
                    viewPostcodeClear.setVisibility(View.GONE);
                } else {
                    mPostcodeClear.setVisibility(View.VISIBLE);
                    viewPostcodeClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        viewNumberClear = findViewById(R.id.view_clear);
        viewNumberClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneNumber.setText("");
            }
        });

        viewAddrClear = findViewById(R.id.addr_alldel);
        viewAddrClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress.setText("");
            }
        });

        viewPostcodeClear = findViewById(R.id.postcode_alldel);
        viewPostcodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPostCode.setText("");
            }
        });

        viewNameClear = findViewById(R.id.name_alldel);
        viewNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConsignee.setText("");
            }
        });

        mScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllKeyoard();
            }
        });

        // The keyboard opens on the consignee field as soon as the screen appears.
        Utils.showSoftKeyboard(this, editConsignee);
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 so the cast rounds to nearest.
     * For example, 12dp at density 2.75 gives 33.5, which becomes 33.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void postData() {
        // Seconds since the epoch. The same string feeds both the "unixtime" field and the sign
        // computation, so the two stay consistent.
        String unixtime = "" + (System.currentTimeMillis() / 1000);
        String sign = UtilsTool.getSign(unixtime);
        sign = sign.trim();
        // Both the success and failure callbacks hide this dialog, and finish() hides it as well.
        LoadingDialog.newInstance(EditAddressActivity.this).show(false, false);
        // Body for a new address: it has no id, and moren is added under
        // ManageAddressActivity.MOREN as well as the literal "moren" key.
        FormBody body = new FormBody.Builder()
                .add(ManageAddressActivity.MEMBERPHONE, Constant.mUserName)
                .add(ManageAddressActivity.NAME, editConsignee.getText().toString())
                .add(ManageAddressActivity.PHONE, editPhoneNumber.getText().toString())
                .add(ManageAddressActivity.ADDR, editAddress.getText().toString())
                .add(ManageAddressActivity.POSTCODE, editPostCode.getText().toString())
                .add(ManageAddressActivity.VERSION, Constant.mVersion)
                .add("unixtime", unixtime)
                .add("sign", sign)
                .add(ManageAddressActivity.MOREN, moren)
                .add("moren", moren)
                .build();
        // Body for an update: it carries id_2 and adds member phone and version under literal keys
        // as well as the ManageAddressActivity keys. It has no moren field.
        FormBody body_2 = new FormBody.Builder()
                .add("member_phone", Constant.mUserName)
                .add("version", Constant.mVersion)
                .add(ManageAddressActivity.MEMBERPHONE, Constant.mUserName)
                .add(ManageAddressActivity.ID, id_2)
                .add(ManageAddressActivity.NAME, editConsignee.getText().toString())
                .add(ManageAddressActivity.PHONE, editPhoneNumber.getText().toString())
                .add(ManageAddressActivity.ADDR, editAddress.getText().toString())
                .add(ManageAddressActivity.VERSION, Constant.mVersion)
                .add("unixtime", unixtime)
                .add("sign", sign)
                .add(ManageAddressActivity.POSTCODE, editPostCode.getText().toString())
                .build();
        // isNew selects both the action path appended to the base address and the body, so the add
        // URL always goes with body and the update URL with body_2.
        mHttpCall = MyOkHttp.requestPostBySyn(this, "https://api.store.example/wap/" + (isNew ? URL_ADD_ADDRESS
                : URL_UPDATE_ADDRESS), isNew ? body : body_2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                LoadingDialog.hides();
                mselect = true;
                try {
                    JSONObject jobj = new JSONObject(result);
                    // If the response is not JSON or lacks "addr_id", the exception is only
                    // printed and id_2 keeps its earlier value: the intent's id when editing, or
                    // an empty string for a new address.
                    id_2 = jobj.getString("addr_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.putExtra(ManageAddressActivity.ID, id_2);
                intent.putExtra(ManageAddressActivity.NAME, editConsignee.getText().toString());
                intent.putExtra(ManageAddressActivity.PHONE, editPhoneNumber.getText().toString());
                intent.putExtra(ManageAddressActivity.ADDR, editAddress.getText().toString());
                intent.putExtra(ManageAddressActivity.POSTCODE, editPostCode.getText().toString());
                // The default flag is passed back only when editing. For a new address the caller
                // gets no "ismoren" extra.
                if (!isNew) {
                    intent.putExtra("ismoren", isMoren);
                }
                // For a new address position was never set, so it goes back as 0.
                intent.putExtra("position", position);
                // Result code 0 marks a successful save. finish() then also cancels mHttpCall,
                // which has already delivered this response.
                EditAddressActivity.this.setResult(0, intent);
                LoadingDialog.hides();
                EditAddressActivity.this.finish();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                mselect = false;
                // A failure with a live network shows a generic save error. With no network the
                // message says the network is unavailable instead.
                if (NetWorkUtils.isNetworkAvailable(mContext)) {
                    Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.hides();
            }
        });
    }

    public static final int PICK_CONTACT = 1;



    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only a picker result with RESULT_OK is handled. Cancelling the picker leaves the phone
        // field unchanged.
        if (reqCode == PICK_CONTACT && resCode == RESULT_OK) {
            if (resCode == RESULT_OK) {
                // READ_CONTACTS is requested again before the picked contact is read. Any
                // exception while reading is only printed, leaving the field as it was.
                PermissionUtil.requestPermission(EditAddressActivity.this, PermissionUtil.READ_CONTACTS, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void granted(String permission) {
                        try {
                            Uri contactData = data.getData();
                            // The cursor comes from managedQuery, so the activity manages its
                            // lifecycle. A null cursor skips filling the phone field.
                            Cursor c = managedQuery(contactData, null, null, null, null);
                            if (c != null) {
                                c.moveToFirst();
                                // Spaces are removed first, then only the last 11 characters are
                                // kept. For example, "0086 139 1234 5678" becomes
                                // "008613912345678" (15 chars) and then "13912345678".
                                String phoneNum = getContactPhone(c).replace(" ", "");
                                if (phoneNum.length() > 11) {
                                    phoneNum = phoneNum.substring(phoneNum.length() - 11);
                                }
                                editPhoneNumber.setText(phoneNum);
                                // Places the cursor after the inserted number.
                                editPhoneNumber.setSelection(phoneNum.length());
                                String str = editPhoneNumber.getText().toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void denied(String permission) {

                    }
                });

            }
        }
    }

    /**
     * Returns the contact's mobile number, or "" when the cursor is empty, the contact has no
     * phone, or none of its phones has the mobile type. The method moves the cursor back to its
     * first row itself.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = 0;
        if (cursor.moveToFirst()) {
            phoneNum = cursor.getInt(phoneColumn);
        } else {
            return "";
        }
        String phoneResult = "";
        if (phoneNum > 0) {
// 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
// 获得联系人的电话号码的cursor;
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (phones.moveToFirst()) {
// 遍历所有的电话号码，取手机号码
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    // Type 2 is ContactsContract Phone.TYPE_MOBILE. Other types are skipped, and
                    // if there are several mobile numbers the last one read wins.
                    switch (phone_type) {
                        case 2:
                            phoneResult = phoneNumber;
                            break;
                    }
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity loses focus.
        closeAllKeyoard();
        super.onPause();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the loading dialog is hidden and any pending
        // request is cancelled before its callback can touch this finished screen.
        LoadingDialog.hides();
        if (mHttpCall != null){
            mHttpCall.cancel();
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel result must be set before super, which finishes the activity.
        EditAddressActivity.this.setResult(1);
        super.onBackPressed();
    }

    /**
     * Hides the soft keyboard using the given field's window token. The context argument is not
     * used.
     */
    public void closeKoard(Context mContext, EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * Called on save, on pause and on a tap on the background layout. Since all fields share one
     * window, any of the calls is enough to hide the keyboard.
     */
    private void closeAllKeyoard() {
        closeKoard(mContext, editAddress);
        closeKoard(mContext, editConsignee);
        closeKoard(mContext, editPhoneNumber);
        closeKoard(mContext, editPostCode);
    }


}
